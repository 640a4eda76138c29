/*
 * Shows exam results as one flat list in which rows with an empty marks id act as exam-name
 * headers and all other rows are per-subject mark rows. getItemViewType picks the view type from
 * that id, and onCreateViewHolder inflates item_section_result or item_marks to match.
 * onBindViewHolder repeats the same test, so each holder is cast to the class it was created as.
 * Mark rows show subject, assessment and theory marks, obtained and maximum totals, and a comment
 * that is hidden when empty.
 */
package com.dallezo.smp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallezo.smp.R;
import com.dallezo.smp.domain.Result_Domain;

import java.util.ArrayList;
import java.util.List;

public class ResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Result_Domain> items = new ArrayList<>();
    private Context ctx;

    private final int VIEW_ITEM = 1;
    private final int VIEW_SECTION = 0;

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, Result_Domain obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    // The items to display in your RecyclerView
    public ResultAdapter(Context context, List<Result_Domain> items ) {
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

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        private final TextView result_subjectname;
        private final TextView result_assment;
        private final TextView result_theory;


        private final TextView result_sum_obtained;
        private final TextView result_sum_max;
        private final TextView result_comment;


        public OriginalViewHolder(View v) {
            super(v);
            result_subjectname = (TextView) v.findViewById(R.id.result_subjectname);
            result_assment = (TextView) v.findViewById(R.id.result_assment);
            result_theory = (TextView) v.findViewById(R.id.result_theory);
            result_sum_obtained = (TextView) v.findViewById(R.id.result_sum_obtained);
            result_sum_max = (TextView) v.findViewById(R.id.result_sum_max);
            result_comment = (TextView) v.findViewById(R.id.result_comment);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // VIEW_ITEM gets item_marks; any other value, which from getItemViewType can only be
        // VIEW_SECTION, gets the header layout.
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_marks, parent, false);
            vh = new OriginalViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_section_result, parent, false);
            vh = new SectionViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Result_Domain item = items.get(position);
        // Same empty-marks-id test as getItemViewType; if the two tests ever disagreed, the casts
        // below would throw ClassCastException.
        if (!item.getMarksid().equals("")) {
            OriginalViewHolder view = (OriginalViewHolder) holder;

            view.result_subjectname.setText(item.getSubjectname());
            view.result_assment.setText(item.getAss_obtain());
            view.result_theory.setText(item.getTheory_obtained());
            view.result_sum_obtained.setText(item.getMark_obtained_sum());
            view.result_sum_max.setText(item.getMark_max_sum());
            view.result_comment.setText(item.getComment());
            // Visibility is set in both branches because holders are reused, so a row with a
            // comment that follows one without stays visible.
            if(item.getComment().equals("")){
                view.result_comment.setVisibility(View.GONE);
            } else {
                view.result_comment.setVisibility(View.VISIBLE);
            }
        } else {
            SectionViewHolder view = (SectionViewHolder) holder;
            // Header rows show only the exam name, and the item's other fields are ignored.
            view.title_section.setText(item.getExamname());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, ids "", "12", "13", "" give VIEW_SECTION, VIEW_ITEM, VIEW_ITEM, VIEW_SECTION.
        return items.get(position).getMarksid().equals("") ? VIEW_SECTION : VIEW_ITEM;
    }

    /**
     * Adds to the list passed to the constructor; the new item's marks id decides whether it
     * appears as a header or a mark row.
     */
    public void insertItem(int position, Result_Domain domain) {
        items.add(position, domain);
        notifyItemInserted(position);
    }
}
