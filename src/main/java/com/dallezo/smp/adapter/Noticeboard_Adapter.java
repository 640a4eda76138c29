/*
 * Shows notice records in a RecyclerView, one item_noticeboard row per entry, and opens a detail
 * screen when a row is tapped. The adapter keeps the caller's list and binds each row's title and
 * creation timestamp. It also binds an image that Picasso loads from a base URL plus the item's
 * image name. On a tap it passes all of the notice's fields to PTM_NOTICE_EVENT_THOUGHT as Intent
 * extras. insertItem adds to that shared list and tells the RecyclerView about the one new
 * position, and a private helper can build a pop-up dialog that shows a single notice with its
 * image and date.
 */
package com.dallezo.smp.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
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

public class Noticeboard_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts as an empty list; the constructor replaces it with the caller's list, so getItemCount
     * and onBindViewHolder read the list that was passed in.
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
    public Noticeboard_Adapter(Context context, List<Noticeboard_Domain> items ) {
        // Stores the reference rather than a copy, so insertItem also grows the caller's list, and
        // changes the caller makes to that list show up here.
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
     * Holds the views of one notice row; onBindViewHolder fills in only the title, the date and
     * the image, and sets the click listener on the parent layout.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public ImageView rounded_image_view_item_article;
        public TextView text_view_item_article_title;
        public TextView syllabus_title;
        public TextView syllabus_textView_detail;
        public TextView syllabus_teachername;
        public TextView syllabusdate;
        private final TextView notice_date;
        public RelativeLayout lyt_parent;

        public OriginalViewHolder(View v) {
            super(v);
            rounded_image_view_item_article = (ImageView) v.findViewById(R.id.rounded_image_view_item_article);
            text_view_item_article_title = (TextView) v.findViewById(R.id.text_view_item_article_title);
            syllabus_title = (TextView) v.findViewById(R.id.syllabus_title);
            syllabus_textView_detail = (TextView) v.findViewById(R.id.syllabus_textView_detail);
            syllabus_teachername = (TextView) v.findViewById(R.id.syllabus_teachername);
            syllabusdate = (TextView) v.findViewById(R.id.syllabusdate);
            notice_date = (TextView) v.findViewById(R.id.notice_date);
            lyt_parent = (RelativeLayout) v.findViewById(R.id.relative_layout_global_content);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
            // Inflates the notice layout for any viewType, which matches getItemViewType, so the
            // cast in onBindViewHolder holds for every position.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_noticeboard, parent, false);
            return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Noticeboard_Domain item = items.get(position);
            OriginalViewHolder view = (OriginalViewHolder) holder;
            view.text_view_item_article_title.setText(item.getNotice_title());
        view.notice_date.setText(item.getCreate_timestamp());
        // The image name is appended to the base URL; ic_notavailable shows while the image loads
        // and also stays if the load fails.
        Picasso.with(ctx).load(Constants.NOTICEBOARD_IMAGE_URL + item.getImage())
                .placeholder(R.drawable.ic_notavailable).error(R.drawable.ic_notavailable).into(view.rounded_image_view_item_article);

        // A new listener is set on every bind because holders are recycled, so a reused row opens
        // the notice it now shows and not the one it held before.
        view.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ctx,PTM_NOTICE_EVENT_THOUGHT.class);
                intent.putExtra("title",item.getNotice_title());
                intent.putExtra("created",item.getCreate_timestamp());
                intent.putExtra("content",item.getNotice());
                intent.putExtra("image",item.getImage());
                intent.putExtra("video",item.getYoutube());
                // "type" tells the shared detail screen what kind of record it is showing;
                // PTM_Adapter sends "PTM" to the same screen.
                intent.putExtra("type","Noticeboard");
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
     * IndexOutOfBoundsException; notifyItemInserted updates only that row instead of rebinding the
     * whole list.
     */
    public void insertItem(int position, Noticeboard_Domain domain) {
        items.add(position, domain);
        notifyItemInserted(position);
    }

    /**
     * Builds a cancelable dialog without a title bar from dialog_noticeboard. It shows the title,
     * the content, the date prefixed with "Date : " and the image from the same base URL, and its
     * close button dismisses it.
     */
    private void showCustomDialog(final String title, final String content, String image, String date) {
        final Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_noticeboard);
        dialog.setCancelable(true);
        // Copies the window's current attributes so that only width and height change, both to
        // WRAP_CONTENT.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());

        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        ((TextView)dialog.findViewById(R.id.eventtitle)).setText(title);
        ((TextView)dialog.findViewById(R.id.eventscontent)).setText(content);

        ImageView imageView = (ImageView)dialog.findViewById(R.id.image);
        TextView eventsdate = (TextView)dialog.findViewById(R.id.eventsdate);
        eventsdate.setText("Date : "+date);
        TextView eventstype = (TextView)dialog.findViewById(R.id.eventstype);

        Picasso.with(ctx).load(Constants.NOTICEBOARD_IMAGE_URL + image)
                .placeholder(R.drawable.ic_blank_image).error(R.drawable.ic_blank_image).into(imageView);

        ((ImageButton) dialog.findViewById(R.id.bt_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
        // The copied params are applied only after show(), to the window that is now displayed.
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Always VIEW_ITEM, so every position uses the single notice layout.
     */
    @Override
    public int getItemViewType(int position) {
        return VIEW_ITEM;
    }
}
