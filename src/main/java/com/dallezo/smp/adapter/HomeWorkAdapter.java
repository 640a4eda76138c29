/*
 * Shows homework grouped under date headings: entries with homework id 0 are section headers
 * carrying only a date, and the rest are homework rows with teacher photo, subject, description
 * and an optional attachment icon. getItemViewType and onBindViewHolder branch on that same id
 * test, and onCreateViewHolder inflates item_home_work or item_section from the view type, so each
 * cast matches its holder. Tapping an attachment opens it from the Revo folder on external
 * storage, downloading it there first if needed.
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
import com.dallezo.smp.domain.Homework_Domain;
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

public class HomeWorkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_ITEM = 1;
    private final int VIEW_SECTION = 0;
    private List<Homework_Domain> items = new ArrayList<>();
    private Context ctx;
    private HomeWorkAdapter.OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, Homework_Domain obj, int pos);
    }

    public void setOnItemClickListener(HomeWorkAdapter.OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public CircularImageView image;
        public TextView name;
        public TextView hwrk_subjecttitle;
        public TextView hwork_detail;
        private final ImageView homework_attachment;
        public View lyt_parent;

        /**
         * Resolves the teacher image, text views, attachment icon and row container once per
         * inflated row.
         */
        public OriginalViewHolder(View v) {
            super(v);
            image = (CircularImageView) v.findViewById(R.id.homewk_teacherimg);
            name = (TextView) v.findViewById(R.id.home_teachername);
            hwrk_subjecttitle = (TextView) v.findViewById(R.id.hwrk_subjecttitle);
            hwork_detail = (TextView) v.findViewById(R.id.hwork_detail);
            homework_attachment = (ImageView) v.findViewById(R.id.homework_imageView9);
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

    public HomeWorkAdapter(Context ctx, List<Homework_Domain> items) {
        this.items = items;
        this.ctx = ctx;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        View v;
        // Only VIEW_ITEM gets a homework row; any other view type, including VIEW_SECTION,
        // inflates a section header.
        if (viewType == VIEW_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_work, parent, false);
            vh = new OriginalViewHolder(v);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_section, parent, false);
            vh = new SectionViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The id test below must stay in step with getItemViewType, since the holder was built
        // from that type and is cast here.
        final Homework_Domain p = items.get(position);
        if (p.getHomework_id() != 0) {
            final HomeWorkAdapter.OriginalViewHolder vItem = (HomeWorkAdapter.OriginalViewHolder) holder;
            vItem.name.setText(p.getTeacher_name());
            vItem.hwork_detail.setText(p.getDes());
            vItem.hwrk_subjecttitle.setText(p.getSubjectname());
            // Hidden first because holders are recycled: a row that earlier showed an attachment
            // would otherwise keep the icon when rebound to an entry without a file.
            vItem.homework_attachment.setVisibility(View.GONE);
            // The photo URL is STAFF_IMAGE_URL plus the teacher id and .jpg, so teacher 7 loads
            // from the base followed by 7.jpg; the blank-teacher drawable covers loading and
            // failure.
            Picasso.with(ctx).load(Constants.STAFF_IMAGE_URL + p.getTeacher_id() + ".jpg").placeholder(R.drawable.ic_teacher_blank).error(R.drawable.ic_teacher_blank).into(vItem.image);
            try {
                // A null or empty file name means no attachment, so the icon stays hidden and gets
                // no listener.
                if (p.getFile_name() != null && !p.getFile_name().isEmpty()) {

                    vItem.homework_attachment.setVisibility(View.VISIBLE);
                    vItem.homework_attachment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Nothing is read or downloaded without the storage permission;
                            // otherwise the user only sees a toast.
                            if (Android_Permission.checkPermission(ctx)) {
                                File path = new File(Environment.getExternalStorageDirectory(), "/Revo/");
                                // The file name from the homework data is joined to the Revo
                                // folder, and the check right after stops a name such as
                                // ../other.pdf from resolving outside that folder before anything
                                // is opened or downloaded.
                                File file = new File(path, p.getFile_name());
                                if (!isInsideDir(path, file)) {
                                    Toast.makeText(ctx, "error .." + p.getFile_name(), Toast.LENGTH_LONG).show();
                                    return;
                                }
                                // An existing local copy is opened directly, so a file downloaded
                                // earlier is not fetched again; only existence is checked, not
                                // size or content.
                                if (file.exists()) {
                                    open_file(p.getFile_name());
                                } else {

                                    // Downloads from Syllabus_IMAGE_HOMEWORK plus the file name
                                    // into the same folder under the same name, so on completion
                                    // open_file finds it at the path checked above. The start,
                                    // pause and cancel callbacks do nothing.
                                    int downloadId = PRDownloader.download(Constants.Syllabus_IMAGE_HOMEWORK + p.getFile_name(), path.toString(), p.getFile_name())   // home work syllabus image folder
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
                                                    // Called for each progress report, so a toast is
                                                    // shown per update rather than once per download.
                                                    Toast.makeText(ctx, "Downloading...", Toast.LENGTH_LONG).show();
                                                }
                                            })
                                            .start(new OnDownloadListener() {
                                                @Override
                                                public void onDownloadComplete() {
                                                    Toast.makeText(ctx, "Download completed", Toast.LENGTH_LONG).show();

                                                    // Opening only after completion means the viewer is
                                                    // not handed a partly written file.
                                                    open_file(p.getFile_name());
                                                }

                                                @Override
                                                public void onError(com.downloader.Error error) {

                                                    Toast.makeText(ctx, "error .." + p.getFile_name(), Toast.LENGTH_LONG).show();

                                                }
                                            });

                                    // Read right after start(), so this toast shows the state at
                                    // that moment; the final outcome arrives through the listener
                                    // above.
                                    com.downloader.Status status = PRDownloader.getStatus(downloadId);
                                    Toast.makeText(ctx, status + " status", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(ctx, " permission problem", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                }
            } catch (Exception e) {

            }
        } else {
            final HomeWorkAdapter.SectionViewHolder vSection = (HomeWorkAdapter.SectionViewHolder) holder;
            // Header rows carry only a date; convertFormat returns an empty string when it cannot
            // parse it, which leaves the heading blank.
            vSection.title_section.setText(HomeWorkAdapter.convertFormat(p.getHomework_date()));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A homework id of 0 marks a date header; every other id, negative ones included, is a
        // homework row.
        return (items.get(position).getHomework_id() != 0) ? VIEW_ITEM : VIEW_SECTION;
    }

    /**
     * A header inserted here must have homework id 0 and a date, or it is bound as a homework row.
     */
    public void insertItem(int position, Homework_Domain data) {
        items.add(position, data);
        notifyItemInserted(position);
    }


    /**
     * Opens a file from the Revo folder in whatever app handles its type. It repeats the
     * containment check because it is public and takes any name; a name that leaves the folder
     * makes it return without doing anything.
     */
    public void open_file(String filename) {

        File dir = new File(Environment.getExternalStorageDirectory(), "/Revo/");
        File file = new File(dir, filename);
        if (!isInsideDir(dir, file)) {
            return;
        }
        // The authority string has to match the FileProvider declared for the app, and that
        // provider's path configuration must cover the folder, or getUriForFile throws
        // IllegalArgumentException.
        Uri fileuri = FileProvider.getUriForFile(ctx, "com.dallezo.smp", file);
        // The type comes from the provider, which FileProvider derives from the file extension.
        String mimetype = ctx.getContentResolver().getType(fileuri);

        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(fileuri, mimetype);
        // Gives the receiving app temporary read access to the content URI; without it the viewer
        // could not read the file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ctx.startActivity(intent);
    }

    /**
     * Compares canonical paths so that .. segments and symbolic links are resolved first. The
     * separator appended to the folder path stops a sibling such as /Revo2/a.pdf from passing as a
     * prefix match of /Revo, and it also rejects the folder itself. An IOException while resolving
     * counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Parses a yyyy-MM-dd string and reformats it as the full weekday name followed by dd-MM-yyyy,
     * with the day name in the default locale. A string that cannot be parsed is logged and gives
     * an empty string instead of an exception.
     */
    public static String convertFormat(String inputDate) {

        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = parser.parse(inputDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) {
            return "";
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("EEEE, dd-MM-yyyy");
            return formatter.format(date);
        }
    }
}
