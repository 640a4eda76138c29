/*
 * Lists the student's teachers, one item_myteacher row per Myteacher_Domain, with a labelled name,
 * a labelled subject and a photo loaded by Picasso. The constructor keeps the caller's list rather
 * than a copy, and getItemCount and onBindViewHolder both read it, so the row count and the bound
 * data come from the same entries.
 */
package com.dallezo.smp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallezo.smp.Constants;
import com.dallezo.smp.R;
import com.dallezo.smp.domain.Myteacher_Domain;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyTeacher_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Myteacher_Domain> items = new ArrayList<>();
    private Context ctx;
    private OnItemClickListener mOnItemClickListener;
    public interface OnItemClickListener {
        void onItemClick(View view, Myteacher_Domain obj, int pos);
    }
    public void setOnItemClickListener(final MyTeacher_Adapter.OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        private final TextView teacher_name;
        private final TextView teacher_subject;
        public View lyt_parent;

        /**
         * Looks up the photo and the two text views once per inflated row.
         */
        public OriginalViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.teacher_image);
            teacher_name = (TextView) v.findViewById(R.id.teacher_name);
            teacher_subject = (TextView) v.findViewById(R.id.teacher_subject);
        }
    }

    public MyTeacher_Adapter(Context ctx, List<Myteacher_Domain> items) {

        this.items = items;
        this.ctx = ctx;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myteacher, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // onCreateViewHolder only builds OriginalViewHolder, so this test passes for every row and
        // guards the cast below.
        if (holder instanceof OriginalViewHolder) {

            OriginalViewHolder vItem = (OriginalViewHolder) holder;
            final Myteacher_Domain o = items.get(position);
            // The prefixes are fixed text, so a teacher named X with subject Y shows as "Name - X"
            // and "Subject : Y".
            vItem.teacher_name.setText("Name - "+o.getTeacher_name());
            vItem.teacher_subject.setText("Subject : "+o.getTeacher_subject());
            // The photo URL is STAFF_IMAGE_URL plus the teacher id and .jpg, built the same way as
            // teacher photos in HomeWorkAdapter; the person icon covers loading and failure.
            Picasso.with(ctx).load(Constants.STAFF_IMAGE_URL
                    + o.getTeacher_id() + ".jpg").placeholder(R.drawable.ic_person_black_24dp).error(R.drawable.ic_person_black_24dp).into(vItem.image);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return items.size();
    }

}
