/*
 * Feeds a RecyclerView with one flat list of timetable entries in which day headers and class
 * periods are mixed. An entry whose class_routine_i is the string "0" is drawn as a section row
 * showing its day. Every other entry is drawn as a period row with start time, end time, subject
 * and a teacher photo loaded by Picasso. getItemViewType and onBindViewHolder apply the same test
 * to the same entry, so the cast made when binding matches the holder type built in
 * onCreateViewHolder.
 */
package com.dallezo.smp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallezo.smp.Constants;
import com.dallezo.smp.R;
import com.dallezo.smp.domain.Homework_Domain;
import com.dallezo.smp.domain.Timetable_Domain;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class Timetable_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes. onCreateViewHolder checks only for VIEW_ITEM, so any other code,
     * VIEW_SECTION included, gets the section layout.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_SECTION = 0;
    private Context ctx;
    private List<Timetable_Domain> items = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    /**
     * Keeps the caller's list object rather than a copy, so insertItem adds to that same list, and
     * changes the caller makes later reach the screen only after a notify call.
     */
    public Timetable_Adapter(Context ctx, List<Timetable_Domain> items) {
        this.items = items;
        this.ctx = ctx;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timetable, parent, false);
            vh = new OriginalViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_section, parent, false);
            vh = new SectionViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        Timetable_Domain p = items.get(position);
        // Same test as getItemViewType, so the cast below matches the holder onCreateViewHolder
        // built for this position.
        if (!p.getClass_routine_i().equals("0")) {

            OriginalViewHolder view = (OriginalViewHolder) holder;
            view.timetable_text_starttime.setText(p.getTime_start());
            view.timetable_textview_endtime.setText(p.getTime_end());
            view.timetable_subjecttitle.setText(p.getSubject_id());
            // The photo URL is the staff base plus the teacher id plus ".jpg", e.g. teacher id 12
            // gives STAFF_IMAGE_URL + "12.jpg". The blank teacher drawable shows both while
            // loading and when the load fails.
            Picasso.with(ctx)
                    .load(Constants.STAFF_IMAGE_URL + p.getTeacher_id() + ".jpg")
                    .placeholder(R.drawable.ic_teacher_blank)
                    .error(R.drawable.ic_teacher_blank)
                    .into(view.image);

        } else {
            SectionViewHolder view = (SectionViewHolder) holder;
            view.title_section.setText(p.getDay());
        }


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The check is an exact string match, so only "0" marks a section; a value such as "00" is
        // treated as a class period.
        return !items.get(position).getClass_routine_i().equals("0") ? VIEW_ITEM : VIEW_SECTION;


    }

    /**
     * position must lie from 0 to the current size, or List.add throws IndexOutOfBoundsException
     * before anything is notified. The notify follows the add so the RecyclerView sees the new
     * count when it animates the insertion.
     */
    public void insertItem(int position, Timetable_Domain data) {
        items.add(position, data);
        notifyItemInserted(position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Homework_Domain obj, int position);
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {

        public TextView title_section;

        public SectionViewHolder(View itemView) {
            super(itemView);
            title_section = (TextView) itemView.findViewById(R.id.title_section);
        }
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public CircularImageView image;
        public TextView timetable_text_starttime, timetable_textview_endtime, timetable_subjecttitle;
        public View lyt_parent;

        public OriginalViewHolder(View v) {
            super(v);

            image = (CircularImageView) v.findViewById(R.id.timetable_teacherimg);
            timetable_text_starttime = (TextView) v.findViewById(R.id.timetable_text_starttime);
            timetable_textview_endtime = (TextView) v.findViewById(R.id.timetable_textview_endtime);
            timetable_subjecttitle = (TextView) v.findViewById(R.id.timetable_subjecttitle);
            lyt_parent = v.findViewById(R.id.lyt_parent);

        }
    }
}
