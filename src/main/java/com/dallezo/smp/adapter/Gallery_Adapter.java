/*
 * Shows gallery albums as cards with a cover image, title and date, and opens Activity_image_grid
 * for the tapped album. onBindViewHolder fills each row from its Gallery_Domain, loads the cover
 * through Picasso and attaches a click handler that packs the album's id, date, title and
 * description into Intent extras. The constructor keeps the caller's list rather than a copy, so
 * binding, counting and the click handler all read that same list.
 */
package com.dallezo.smp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallezo.smp.Constants;
import com.dallezo.smp.R;
import com.dallezo.smp.domain.Gallery_Domain;
import com.dallezo.smp.student.Activity_image_grid;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class Gallery_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Gallery_Domain> items = new ArrayList<>();
    private Context ctx;
    private Classmates_Adapter.OnItemClickListener mOnItemClickListener;
    public interface OnItemClickListener {
        void onItemClick(View view, Gallery_Domain obj, int pos);
    }
    public void setOnItemClickListener(final Classmates_Adapter.OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        ImageView gallery_image;
        TextView gallery_title, gallery_date;
        public LinearLayout lyt_parent;

        /**
         * Looks up the image, the two text views and the clickable row container once per inflated
         * card.
         */
        public OriginalViewHolder(View v) {
            super(v);

            gallery_image = (ImageView) v.findViewById(R.id.gallery_image);
            gallery_title = (TextView) v.findViewById(R.id.gallery_title);
            gallery_date = (TextView) v.findViewById(R.id.gallery_date);
            lyt_parent = (LinearLayout) v.findViewById(R.id.lyt_parent);
        }
    }

    /**
     * The list is kept by reference, replacing the empty ArrayList from the field initializer.
     */
    public Gallery_Adapter(Context ctx, List<Gallery_Domain> items) {

        this.items = items;
        this.ctx = ctx;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        OriginalViewHolder vItem = (OriginalViewHolder) holder;
        final Gallery_Domain o = items.get(position);
        vItem.gallery_title.setText(o.getTitle());
        vItem.gallery_date.setText(o.getDate_added());
        // The cover URL is Constants.GALLERY_COVER with the image name appended directly, with no
        // separator added; the same gallery icon is shown while loading and when loading fails.
        Picasso.with(ctx).load(Constants.GALLERY_COVER +o.getImage()).placeholder(R.drawable.ic_menu_gallery).error(R.drawable.ic_menu_gallery).into(vItem.gallery_image);

        // Set on every bind because holders are recycled; the listener reads items.get(position)
        // at tap time, using the position captured when the row was bound.
        vItem.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ctx starts the activity, and the four extra keys below are the names the
                // receiving screen has to read to get the album's id, date, title and description.
                Intent in = new Intent(ctx, Activity_image_grid.class);
                in.putExtra("gallery_id", items.get(position).getFrontend_gallery_id());
                in.putExtra("gallery_date", items.get(position).getDate_added());
                in.putExtra("gallery_title", items.get(position).getTitle());
                in.putExtra("gallery_detail", items.get(position).getDescription());
                ctx.startActivity(in);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero albums gives an empty list with no rows.
        return items.size();
    }

}
