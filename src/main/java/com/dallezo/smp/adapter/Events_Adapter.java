/*
 * Lists notice-style items, such as events or thoughts, in the item_noticeboard row: a title, a
 * creation time and a Picasso image. A tap on a row opens PTM_NOTICE_EVENT_THOUGHT. The title,
 * creation time, text, image name and youtube value go to it as extras, and the adapter's type
 * string goes along as "type".
 */
package com.dallezo.smp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallezo.smp.Constants;
import com.dallezo.smp.R;
import com.dallezo.smp.domain.Noticeboard_Domain;
import com.dallezo.smp.student.PTM_NOTICE_EVENT_THOUGHT;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists events or thoughts in the notice row layout. Tapping a row opens the shared detail screen
 * with the adapter's type as its "type" extra.
 */
public class Events_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor swaps in the caller's list itself, not a copy.
     */
    private List<Noticeboard_Domain> items = new ArrayList<>();
    private Context ctx;
    /**
     * The type is fixed per adapter and sent unchanged with every tap, so one list shows only one
     * kind of item.
     */
    private String type;

    public Events_Adapter(Context context, List<Noticeboard_Domain> items, String type) {
        this.items = items;
        this.ctx = context;
        this.type = type;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public ImageView rounded_image_view_item_article;
        public TextView text_view_item_article_title;
        private final TextView notice_date;
        public RelativeLayout lyt_parent;

        public OriginalViewHolder(View v) {
            super(v);
            rounded_image_view_item_article = (ImageView) v.findViewById(R.id.rounded_image_view_item_article);
            text_view_item_article_title = (TextView) v.findViewById(R.id.text_view_item_article_title);
            notice_date = (TextView) v.findViewById(R.id.notice_date);
            // The tap target is the RelativeLayout relative_layout_global_content, not the whole
            // item view.
            lyt_parent = (RelativeLayout) v.findViewById(R.id.relative_layout_global_content);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_noticeboard, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Noticeboard_Domain item = items.get(position);
        OriginalViewHolder view = (OriginalViewHolder) holder;
        view.text_view_item_article_title.setText(item.getNotice_title());
        view.notice_date.setText(item.getCreate_timestamp());
        // The image URL is NOTICEBOARD_IMAGE_URL followed by the item's image value;
        // ic_notavailable shows while loading and on error.
        Picasso.with(ctx).load(Constants.NOTICEBOARD_IMAGE_URL + item.getImage())
                .placeholder(R.drawable.ic_notavailable).error(R.drawable.ic_notavailable).into(view.rounded_image_view_item_article);
        view.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Intent uses the adapter's context; starting an activity from a non-Activity
                // context outside a task may fail, so an Activity should be passed.
                Intent intent = new Intent(ctx, PTM_NOTICE_EVENT_THOUGHT.class);
                intent.putExtra("title", item.getNotice_title());
                intent.putExtra("created", item.getCreate_timestamp());
                intent.putExtra("content", item.getNotice());
                // Only the image name is sent, not the full URL, so the detail screen must add the
                // prefix itself.
                intent.putExtra("image", item.getImage());
                intent.putExtra("video", item.getYoutube());
                intent.putExtra("type", type);
                ctx.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
