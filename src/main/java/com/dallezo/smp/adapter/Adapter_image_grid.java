/*
 * Shows gallery images as a RecyclerView grid, one ImageView per Image_Domain. Picasso loads each
 * cell from the gallery URL constant followed by the item's image value. Taps reach the listener
 * given to setOnItemClickListener, if one is set.
 */
package com.dallezo.smp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dallezo.smp.Constants;
import com.dallezo.smp.R;
import com.dallezo.smp.domain.Image_Domain;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * One cell per gallery image. Tapping a cell reports the image and its position to the listener.
 */
public class Adapter_image_grid extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this list with the caller's list itself, so the caller's later
     * changes show once the adapter is notified.
     */
    private List<Image_Domain> items = new ArrayList<>();
    private Context ctx;
    /**
     * This stays null until setOnItemClickListener is called; taps are ignored while it is null.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, Image_Domain obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public Adapter_image_grid(Context ctx, List<Image_Domain> items) {
        this.items = items;
        this.ctx = ctx;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public OriginalViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.image);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_grid, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        OriginalViewHolder view = (OriginalViewHolder) holder;
        final Image_Domain item = items.get(position);
        // The same drawable serves as placeholder while loading and as the error image, so a cell
        // never stays blank after a failed load.
        Picasso.with(ctx).load(Constants.GALLERY_IMAGE + item.getImage())
                .placeholder(R.drawable.slider_not_avail).error(R.drawable.slider_not_avail).into(view.image);
        // Each bind sets a fresh listener that replaces the one from the holder's previous item;
        // the item and position are captured at bind time.
        view.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, item, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is read from the shared list, so it must be changed together with a notify
        // call.
        return items.size();
    }
}
