/*
 * Lists parent-teacher meeting records in item_ptm rows, using the same Noticeboard_Domain type as
 * notices, and shows each record's title, notice text and creation timestamp. Tapping a row opens
 * PTM_NOTICE_EVENT_THOUGHT with the record's fields as Intent extras and the type "PTM". The
 * adapter holds the caller's list by reference, and insertItem adds to it and notifies the
 * RecyclerView of the single inserted position.
 */
package com.dallezo.smp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallezo.smp.R;
import com.dallezo.smp.domain.Noticeboard_Domain;
import com.dallezo.smp.student.PTM_NOTICE_EVENT_THOUGHT;

import java.util.ArrayList;
import java.util.List;

public class PTM_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts as an empty list; the constructor replaces it with the caller's list.
     */
    private List<Noticeboard_Domain> items = new ArrayList<>();
    private Context ctx;

    private final int VIEW_ITEM = 1;
    private final int VIEW_SECTION = 0;

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, Noticeboard_Domain obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    // The items to display in your RecyclerView
    public PTM_Adapter(Context context, List<Noticeboard_Domain> items ) {
        // Keeps the passed list itself, so insertItem also grows the caller's list.
        this.items = items;
        ctx = context;
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView title_section;

        public SectionViewHolder(View v) {
            super(v);
            title_section = (TextView) v.findViewById(R.id.title_section);
        }
    }

    /**
     * Row views; text_view_item_article_title is bound to the ptm_title view, and onBindViewHolder
     * sets only the title, detail and date texts and the layout's click listener.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView text_view_item_article_title;
        public TextView ptm_detail;
        public TextView syllabus_teachername;
        public TextView syllabusdate;
        public TextView ptm_date;
        public LinearLayout lyt_parent;

        public OriginalViewHolder(View v) {
            super(v);
            text_view_item_article_title = (TextView) v.findViewById(R.id.ptm_title);
            ptm_detail = (TextView) v.findViewById(R.id.ptm_detail);
            ptm_date = (TextView) v.findViewById(R.id.ptm_date);
            syllabus_teachername = (TextView) v.findViewById(R.id.syllabus_teachername);
            syllabusdate = (TextView) v.findViewById(R.id.syllabusdate);
            lyt_parent = (LinearLayout) v.findViewById(R.id.ptmlayout);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
            // Uses the same layout for any viewType, so the cast in onBindViewHolder holds for
            // every position.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ptm, parent, false);
            return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Noticeboard_Domain item = items.get(position);
            OriginalViewHolder view = (OriginalViewHolder) holder;
            view.text_view_item_article_title.setText(item.getNotice_title());
            view.ptm_detail.setText(item.getNotice());
            view.ptm_date.setText(item.getCreate_timestamp());
            // Set again on each bind because holders are recycled; the listener captures the item
            // bound at this position.
            view.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ctx, PTM_NOTICE_EVENT_THOUGHT.class);
                    intent.putExtra("title",item.getNotice_title());
                    intent.putExtra("created",item.getCreate_timestamp());
                    intent.putExtra("content",item.getNotice());
                    // The image and video are passed even though the row does not show them, so
                    // the detail screen receives the whole record.
                    intent.putExtra("image",item.getImage());
                    intent.putExtra("video",item.getYoutube());
                    intent.putExtra("type","PTM");
                    ctx.startActivity(intent);
                }
            });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * position must be between 0 and the current size inclusive or List.add throws
     * IndexOutOfBoundsException; only the inserted row is notified.
     */
    public void insertItem(int position, Noticeboard_Domain domain) {
        items.add(position, domain);
        notifyItemInserted(position);
    }

    /**
     * Always VIEW_ITEM, so every position uses item_ptm.
     */
    @Override
    public int getItemViewType(int position) {
        return VIEW_ITEM;
    }

}
