/*
 * Lists students by name in a RecyclerView. Each row is bound from a Student_domain, and its whole
 * row layout reports taps to the listener set through setOnItemClickListener.
 */
package com.dallezo.smp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallezo.smp.R;
import com.dallezo.smp.domain.Student_domain;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stored students by name. Tapping a row reports that student to the listener.
 */
public class Adapter_select_student extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor swaps this default for the caller's list itself, so changes made by the
     * caller show after the adapter is notified.
     */
    private List<Student_domain> items = new ArrayList<>();
    private Context ctx;
    /**
     * The listener is null until it is set; a tap on a row does nothing in that state.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, Student_domain obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public Adapter_select_student(Context ctx, List<Student_domain> items) {
        this.items = items;
        this.ctx = ctx;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView student_name;
        public View lyt_parent;

        public OriginalViewHolder(View v) {
            super(v);
            student_name = (TextView) v.findViewById(R.id.student_name);
            // The click target is lyt_parent, the whole row layout, so a tap anywhere on the row
            // counts, not just on the name.
            lyt_parent = v.findViewById(R.id.lyt_parent);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_student, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        OriginalViewHolder view = (OriginalViewHolder) holder;
        final Student_domain item = items.get(position);
        view.student_name.setText(item.getStudent_name());
        // Binding again replaces the listener from the recycled holder's earlier student, so a tap
        // always reports the student shown now.
        view.lyt_parent.setOnClickListener(new View.OnClickListener() {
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
        // The row count always follows the size of the caller's list.
        return items.size();
    }
}
