/*
 * Shows the active student's complaint history and a box to file a new complaint. onCreate clears
 * this student's complaint notifications, wires endless scrolling and the send button, then asks
 * for the first page. Every request reads the active student from DbAdapter and the mobile number
 * and passcode from PrefManager_common. Each page is appended to items, which the inner adapter
 * reads directly. lastid then moves to the id of that page's last complaint.
 */
package com.dallezo.smp.student;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.dallezo.smp.DbAdapter;
import com.dallezo.smp.R;
import com.dallezo.smp.api.apiClient;
import com.dallezo.smp.api.apiRest;
import com.dallezo.smp.domain.Complaint_Domain;
import com.dallezo.smp.domain.ResponseDomain;
import com.dallezo.smp.domain.Student_domain;
import com.dallezo.smp.manager.PrefManager_common;
import com.dallezo.smp.manager.PrefManager_notification;
import com.dallezo.smp.utils.ViewAnimation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the active student's complaints page by page, lastid being the paging cursor, and sends a
 * new one. After a stored complaint the list loads again from the start.
 */
public class Activity_Complaint extends AppCompatActivity {
    /**
     * This row is the loading indicator: it is shown when a page request starts and faded out and
     * hidden when the request ends.
     */
    private TableRow complaint_tableRow2;
    private EditText complaint_message;
    private LinearLayoutManager layoutManager;
    /**
     * The only data store for the list; ComplaintAdapter reads it directly, so every change must
     * be followed by a notify.
     */
    private List<Complaint_Domain> items = new ArrayList<>();
    private ComplaintAdapter mAdapter = new ComplaintAdapter();
    /**
     * An empty cursor asks for the first page.
     */
    private String lastid = "";
    /** True while a page request is out, so scrolling starts no second one with the same cursor. */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        complaint_tableRow2 = findViewById(R.id.complaint_tableRow2);
        complaint_message = findViewById(R.id.complaint_message);
        DbAdapter db = new DbAdapter(this);
        Student_domain dm = db.get_active_student();
        db.close();
        // Clearing "complaints_<student id>" to "" resets the unread count; MessagingService turns
        // "" back into an empty array on the next push.
        new PrefManager_notification(getApplicationContext()).setString("complaints_" + dm.getStudent_id(), "");

        RecyclerView complaint_recycle = findViewById(R.id.complaint_recycle);
        layoutManager = new LinearLayoutManager(this);
        complaint_recycle.setLayoutManager(layoutManager);
        complaint_recycle.setAdapter(mAdapter);
        complaint_recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A new page loads only on downward scrolls with no request out, when the last row
                // is visible. For example, 5 visible rows starting at position 15 out of 20 gives
                // 5 + 15 >= 20.
                if (dy > 0 && !loading && layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition() >= layoutManager.getItemCount()) {
                    download_complaints();
                }
            }
        });

        Button complaint_send = findViewById(R.id.complaint_send);
        complaint_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send_complaint(complaint_message.getText().toString());
            }
        });
        // The first page loads with lastid "", before any scrolling.
        download_complaints();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide animation must follow the finish, or the default transition plays.
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        }
        return super.onOptionsItemSelected(item);
    }

    protected void download_complaints() {
        // The flag is set before the request and cleared in both callbacks, so a failed call does
        // not block paging.
        loading = true;
        DbAdapter db = new DbAdapter(this);
        Student_domain dm = db.get_active_student();
        db.close();
        PrefManager_common pref = new PrefManager_common(getApplicationContext());
        complaint_tableRow2.setVisibility(View.VISIBLE);
        complaint_tableRow2.setAlpha(1f);
        apiClient.getClient(this).create(apiRest.class).get_complaints(dm.getClass_id(), dm.getSection_id(),
                dm.getStudent_system_id(), pref.getString("mobile"), pref.getString("passcode"), lastid)
                .enqueue(new Callback<List<Complaint_Domain>>() {
                    @Override
                    public void onResponse(Call<List<Complaint_Domain>> call, Response<List<Complaint_Domain>> response) {
                        loading = false;
                        // An empty page adds nothing and leaves lastid as it was, so scrolling to
                        // the end later asks for the same cursor again.
                        if (response.isSuccessful() && response.body().size() > 0) {
                            for (Complaint_Domain complaint : response.body()) {
                                // Each id overwrites the last one, so lastid ends as the id of the
                                // page's final complaint.
                                lastid = complaint.getComplaint_id();
                                items.add(complaint);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                        ViewAnimation.fadeOut(complaint_tableRow2);
                        // GONE is set right after the fade starts, so the row leaves the layout at
                        // once.
                        complaint_tableRow2.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<List<Complaint_Domain>> call, Throwable t) {
                        loading = false;
                        Log.d("Hello", String.valueOf(t.getMessage()));
                        ViewAnimation.fadeOut(complaint_tableRow2);
                        complaint_tableRow2.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Sends the text with the current date and time. The portal's message is shown either way.
     */
    private void send_complaint(String message) {
        DbAdapter db = new DbAdapter(this);
        Student_domain dm = db.get_active_student();
        db.close();
        PrefManager_common pref = new PrefManager_common(getApplicationContext());
        // The date uses the device's locale and time zone in 24-hour form, year to second.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        apiClient.getClient(this).create(apiRest.class).send_complaint(date, dm.getStudent_id(), dm.getClass_id(),
                dm.getSection_id(), dm.getStudent_system_id(), pref.getString("mobile"), pref.getString("passcode"), message)
                .enqueue(new Callback<ResponseDomain>() {
                    @Override
                    public void onResponse(Call<ResponseDomain> call, Response<ResponseDomain> response) {
                        // For a non-2xx reply the body is not read; the HTTP reason phrase is
                        // shown instead.
                        if (!response.isSuccessful()) {
                            Toast.makeText(Activity_Complaint.this, response.message(), Toast.LENGTH_LONG).show();
                            return;
                        }
                        Toast.makeText(Activity_Complaint.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                        // Only "1" counts as stored; any other value keeps the typed text so it
                        // can be sent again.
                        if (response.body().getSuccess().equals("1")) {
                            complaint_message.setText("");
                            // items and lastid are reset before the reload so the first page
                            // replaces the old list instead of being appended to it.
                            items.clear();
                            lastid = "";
                            mAdapter.notifyDataSetChanged();
                            download_complaints();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseDomain> call, Throwable t) {
                        Toast.makeText(Activity_Complaint.this, t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * A private adapter with no list of its own: it binds rows straight from the activity's items.
     */
    private class ComplaintAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_complaint, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is created; the
            // views are looked up at bind time instead.
            return new RecyclerView.ViewHolder(v) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // findViewById runs on every bind because the holder caches no views.
            Complaint_Domain item = items.get(position);
            ((TextView) holder.itemView.findViewById(R.id.complaint_date)).setText(item.getCompdatetime());
            ((TextView) holder.itemView.findViewById(R.id.complaint_text)).setText(item.getComplaint());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
