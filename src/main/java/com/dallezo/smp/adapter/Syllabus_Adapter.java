/*
 * Lists syllabus entries in item_syllabus rows with subject, title, description, teacher name, a
 * reformatted date and the uploader's photo, and lets the user open an attached file. When the
 * attachment icon is tapped and permission is granted, the file is looked up in a Revo folder on
 * external storage. It is opened directly if present, or otherwise downloaded there with
 * PRDownloader and opened once the download completes. open_file shares the file through a
 * FileProvider content URI with whatever app handles its type. Both the click path and open_file
 * check that the resolved file stays inside the folder before using it.
 */
package com.dallezo.smp.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.Status;
import com.dallezo.smp.Constants;
import com.dallezo.smp.R;
import com.dallezo.smp.domain.Syllabus_Domain;
import com.dallezo.smp.manager.Android_Permission;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Syllabus_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts as an empty list; the constructor replaces it with the caller's list.
     */
    private List<Syllabus_Domain> items = new ArrayList<>();
    private Context ctx;

    private final int VIEW_ITEM = 1;
    private final int VIEW_SECTION = 0;

    private OnItemClickListener mOnItemClickListener;

    /**
     * Declares two callback shapes: one receives the clicked view, the item and its position, the
     * other receives only the item.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, Syllabus_Domain obj, int position);
        void onItemClick(Syllabus_Domain obj);
    }
    private OnItemClickListener listener;

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    // The items to display in your RecyclerView
    public Syllabus_Adapter(Context context, List<Syllabus_Domain> items) {
        this.items = items;
        ctx = context;
        // PRDownloader is initialised here with the application context, before any row can start
        // a download.
        PRDownloader.initialize(ctx.getApplicationContext());
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView title_section;

        public SectionViewHolder(View v) {
            super(v);
            title_section = (TextView) v.findViewById(R.id.title_section);
        }
    }

    /**
     * Holds one syllabus row's views; syllabus_attachment is the icon that starts the
     * open-or-download flow.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public CircularImageView image;
        public TextView syllabus_subjecttitle;
        public TextView syllabus_title;
        public TextView syllabus_textView_detail;
        public TextView syllabus_teachername;
        public TextView syllabusdate;
        private final ImageView syllabus_attachment;
        public View lyt_parent;
        public OriginalViewHolder(View v) {
            super(v);
            image = (CircularImageView) v.findViewById(R.id.syllabus_teacherimg);
            syllabus_subjecttitle = (TextView) v.findViewById(R.id.syllabus_subjecttitle);
            syllabus_title = (TextView) v.findViewById(R.id.syllabus_title);
            syllabus_textView_detail = (TextView) v.findViewById(R.id.syllabus_textView_detail);
            syllabus_teachername = (TextView) v.findViewById(R.id.syllabus_teachername);
            syllabusdate = (TextView) v.findViewById(R.id.syllabusdate);
            syllabus_attachment = (ImageView) v.findViewById(R.id.item_syll_imageView4);
            lyt_parent = v.findViewById(R.id.lyt_parent);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_syllabus, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Syllabus_Domain item = items.get(position);
            OriginalViewHolder view = (OriginalViewHolder) holder;
            // The subject line shows the subject id exactly as stored on the item.
            view.syllabus_subjecttitle.setText(item.getSubject_id());
            view.syllabus_title.setText(item.getTitle());
            view.syllabus_textView_detail.setText(item.getDescription());
            view.syllabus_teachername.setText(item.getTeacher_name());
            // The timestamp goes through convertFormat, which returns an empty string when it
            // cannot be parsed.
            view.syllabusdate.setText(convertFormat(item.getTimestamp()));
            // Hidden first on every bind because holders are recycled; otherwise a row without a
            // file could keep the icon of an earlier row that had one.
            view.syllabus_attachment.setVisibility(View.GONE);
            // The photo URL is the staff base URL, then the uploader id, then ".jpg";
            // ic_teacher_blank shows while the photo loads and stays if the load fails.
            Picasso.with(ctx).load(Constants.STAFF_IMAGE_URL + item.getUploader_id()+".jpg")
                    .placeholder(R.drawable.ic_teacher_blank).error(R.drawable.ic_teacher_blank).into(view.image);
            try {
                // Only a non-null, non-empty file name makes the icon visible and gives it a click
                // listener.
                if (item.getFile_name() != null && !item.getFile_name().isEmpty()) {
                    view.syllabus_attachment.setVisibility(View.VISIBLE);
                    view.syllabus_attachment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Without permission, nothing is read or written and only a toast is
                            // shown.
                            if (Android_Permission.checkPermission(ctx)) {
                                File folder = new File(Environment.getExternalStorageDirectory(), "/Revo/");
                                // The file name is resolved relative to the folder, so a name such
                                // as "../x" would point outside it.
                                File inputfile = new File(folder, item.getFile_name());
                                // Rejects any name whose canonical path leaves the folder, before
                                // the existence check, the download or the open.
                                if (!isInsideFolder(folder, inputfile)) {
                                    Toast.makeText(ctx, "error .."+item.getFile_name(),Toast.LENGTH_LONG).show();
                                    return;
                                }
                                // An existing local copy is opened as it is, with no download.
                                if (inputfile.exists()) {
                                    open_file(item.getFile_name());
                                } else {

                                    // The remote URL is the syllabus base URL plus the file name,
                                    // and the download is saved under that same name in the
                                    // folder, so the next tap finds the file and skips the
                                    // download.
                                    String url = Constants.Syllabus_IMAGE_syllabus+item.getFile_name();
                                    String path = folder.toString();
                                    String fileName = item.getFile_name();
                                    int   downloadId = PRDownloader.download(url, path, fileName)
                                            .build()
                                            .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                                                @Override
                                                public void onStartOrResume() {

                                                }
                                            })
                                            .setOnPauseListener(new OnPauseListener() {
                                                @Override
                                                public void onPause() {

                                                }
                                            })
                                            .setOnCancelListener(new OnCancelListener() {
                                                @Override
                                                public void onCancel() {

                                                }
                                            })
                                            .setOnProgressListener(new OnProgressListener() {
                                                @Override
                                                public void onProgress(Progress progress) {
                                                    // Runs on each progress update, so a long download
                                                    // can show this toast many times.
                                                    Toast.makeText(ctx, "Downloading...",Toast.LENGTH_LONG).show();
                                                }
                                            })
                                            .start(new OnDownloadListener() {
                                                @Override
                                                public void onDownloadComplete() {
                                                    Toast.makeText(ctx, "Download completed",Toast.LENGTH_LONG).show();
                                                    // Opens the file just written through open_file,
                                                    // which repeats the folder check.
                                                    open_file(item.getFile_name());
                                                }

                                                @Override
                                                public void onError(com.downloader.Error error) {
                                                    Toast.makeText(ctx, "error .."+item.getFile_name(),Toast.LENGTH_LONG).show();
                                                }
                                            });
                                    // Queried right after start() returns, so the toast reports
                                    // the state at that moment, not the final outcome of the
                                    // download.
                                    Status state = PRDownloader.getStatus(downloadId);
                                    Toast.makeText(ctx, state+" status",Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(ctx, " permission problem",Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            } catch (Exception e) {
            }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * position must be between 0 and the current size inclusive or List.add throws
     * IndexOutOfBoundsException; only the inserted row is notified.
     */
    public void insertItem(int position, Syllabus_Domain domain) {
        items.add(position, domain);
        notifyItemInserted(position);
    }

    /**
     * Resolves the name under the folder and returns without doing anything if the result lies
     * outside it. Otherwise it builds a content URI through the app's FileProvider authority and
     * starts a viewer for it.
     */
    public void open_file(String file){
        File folder = new File(Environment.getExternalStorageDirectory(), "/Revo/");
        File inputfile = new File(folder, file);
        if (!isInsideFolder(folder, inputfile)) {
            return;
        }
        Uri  path = FileProvider.getUriForFile(ctx, "com.dallezo.smp",inputfile);

        // The MIME type comes from the content resolver for that URI, which lets the system pick
        // an app that handles that type.
        String type = ctx.getContentResolver().getType(path);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(path, type);
        // Grants the receiving app read access to the content URI, which it needs to read a file
        // that belongs to this app.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ctx.startActivity(intent);
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The separator added to the
     * base means a sibling folder such as "Revo2" does not match "Revo". For example, with folder
     * F, the name "notes.pdf" resolves to F/notes.pdf and passes, while "../a.pdf" resolves beside
     * F and fails. An IOException also gives false.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Parses a "yyyy-MM-dd" value and rewrites it as "dd-MM-yyyy". DateFormat.parse reads from the
     * start and may leave trailing text unread, so a value with a time of day after the date still
     * parses from its date part.
     */
    public static String convertFormat(String date){
        SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date parsed = null;
        try {
            parsed = sourceFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A parse failure leaves parsed as null, so the method returns "" instead of a formatted
        // date.
        if(parsed==null){
            return "";
        }
        SimpleDateFormat tempFormat = new SimpleDateFormat("dd-MM-yyyy");
        String display = tempFormat.format(parsed);
        return display;
    }

    /**
     * Always VIEW_ITEM, so every position uses item_syllabus.
     */
    @Override
    public int getItemViewType(int position) {
        return VIEW_ITEM;
    }

}
