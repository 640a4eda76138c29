/*
 * Shows classmates as rows with a photo, a name and a roll number, all read from Student_domain
 * objects. Picasso loads the photo by student id. No click handling is wired here.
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
import com.dallezo.smp.domain.Student_domain;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists classmates with photo, name and roll number. Classmates_Activity keeps the roll in the
 * item's section id.
 */
public class Classmates_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor keeps the caller's list itself rather than this empty default.
     */
    private List<Student_domain> items = new ArrayList<>();
    /**
     * ctx is used only to give Picasso its context.
     */
    private Context ctx;

    public interface OnItemClickListener {
        void onItemClick(View view, Student_domain obj, int pos);
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        private final TextView classmate_name;
        private final TextView classmate_roll;

        public OriginalViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.classmate_image);
            classmate_name = (TextView) v.findViewById(R.id.classmate_name);
            classmate_roll = (TextView) v.findViewById(R.id.classmate_roll);
        }
    }

    public Classmates_Adapter(Context ctx, List<Student_domain> items) {
        this.items = items;
        this.ctx = ctx;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classmate, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        OriginalViewHolder vItem = (OriginalViewHolder) holder;
        final Student_domain o = items.get(position);
        // Both labels get fixed prefixes; an empty name shows as "Name - ".
        vItem.classmate_name.setText("Name - " + o.getStudent_name());
        vItem.classmate_roll.setText("Roll no : " + o.getSection_id());
        // The photo URL is STUDENT_IMAGE_URL, then the student id, then ".jpg"; for example, id
        // "42" loads the prefix followed by "42.jpg".
        Picasso.with(ctx).load(Constants.STUDENT_IMAGE_URL + o.getStudent_id() + ".jpg")
                .placeholder(R.drawable.ic_person_black_24dp).error(R.drawable.ic_person_black_24dp).into(vItem.image);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
