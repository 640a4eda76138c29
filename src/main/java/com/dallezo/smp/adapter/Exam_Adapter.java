/*
 * Shows exam schedule entries in a RecyclerView, one item_datesheet row per Exam_Domain with
 * subject, room, date and start and end times. The constructor keeps the caller's list, so
 * insertItem adds to that same list and then tells the RecyclerView which position changed.
 * onCreateViewHolder builds only OriginalViewHolder rows and getItemViewType always reports
 * VIEW_ITEM, which is why onBindViewHolder can cast every holder without checking its type.
 */
package com.dallezo.smp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallezo.smp.R;
import com.dallezo.smp.domain.Exam_Domain;

import java.util.ArrayList;
import java.util.List;

public class Exam_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_ITEM = 1;
    private final int VIEW_SECTION = 0;
    private List<Exam_Domain> items = new ArrayList<>();
    private Context ctx;
    private Exam_Adapter.OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, Exam_Domain obj, int pos);
    }

    public void setOnItemClickListener(Exam_Adapter.OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        private final TextView datesheet_subjectname;
        public View lyt_parent;
        private final TextView datesheet_room;
        private final TextView datesheet_date;
        private final TextView start_times;
        private final TextView end_time;

        /**
         * Looks up the five text views and the row container once per inflated row, so each later
         * bind only has to set text.
         */
        public OriginalViewHolder(View v) {
            super(v);
            datesheet_subjectname = (TextView) v.findViewById(R.id.datesheet_subjectname);
            datesheet_room = (TextView) v.findViewById(R.id.datesheet_room);
            datesheet_date = (TextView) v.findViewById(R.id.datesheet_date);
            start_times = (TextView) v.findViewById(R.id.start_times);
            end_time = (TextView) v.findViewById(R.id.end_time);
            lyt_parent = v.findViewById(R.id.lyt_parent);

        }
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView title_section;

        public SectionViewHolder(View v) {
            super(v);
            title_section = (TextView) v.findViewById(R.id.title_section);
        }
    }

    /**
     * Stores the given list by reference rather than copying it, so the empty ArrayList from the
     * field initializer is replaced; a null list here would make the first getItemCount call
     * throw.
     */
    public Exam_Adapter(Context ctx, List<Exam_Domain> items) {
        this.items = items;
        this.ctx = ctx;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_datesheet, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final OriginalViewHolder vItem = (OriginalViewHolder) holder;

        // Each field is read again from the list at this position, so the row shows the entry's
        // current values at bind time.
        vItem.datesheet_subjectname.setText(items.get(position).getSchedule_subject_id());
        vItem.datesheet_room.setText(items.get(position).getSchedule_room());
        // Only the date gets a label: for a schedule date value d the row shows "Date - " followed
        // by d.
        vItem.datesheet_date.setText("Date - "+items.get(position).getSchedule_date());
        vItem.start_times.setText(items.get(position).getSchedule_start());
        vItem.end_time.setText(items.get(position).getSchedule_end());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_ITEM;
    }

    /**
     * position must be between 0 and the current size; List.add shifts later entries up by one,
     * and notifyItemInserted lets the RecyclerView update just that row instead of rebinding
     * everything.
     */
    public void insertItem(int position, Exam_Domain data) {
        items.add(position, data);
        notifyItemInserted(position);
    }
}
