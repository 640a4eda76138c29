/*
 * Shows gallery entries for the active student in a single-column list and loads them page by page
 * through a Retrofit call. onCreate clears the student's "gallery_" notification value, sets up
 * the list and calls download_gallery. The scroll listener calls download_gallery again when the
 * last row is visible and no request is out, showing the loading row first. download_gallery sends
 * the student's class, section, system id, year and id, the stored mobile and passcode, and the
 * lastid cursor. onResponse appends the entries and moves lastid to the last entry's gallery id;
 * both callbacks clear loading and hide the row.
 */
package com.dallezo.smp.student;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableRow;

import com.dallezo.smp.DbAdapter;
import com.dallezo.smp.R;
import com.dallezo.smp.adapter.Gallery_Adapter;
import com.dallezo.smp.api.apiClient;
import com.dallezo.smp.api.apiRest;
import com.dallezo.smp.domain.Gallery_Domain;
import com.dallezo.smp.domain.Student_domain;
import com.dallezo.smp.manager.PrefManager_common;
import com.dallezo.smp.manager.PrefManager_notification;
import com.dallezo.smp.utils.ViewAnimation;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Gallery extends AppCompatActivity {
    private TableRow gallery_tableRow2;
    private RecyclerView gallery_recycle;
    /**
     * Backing list shared with Gallery_Adapter; entries are only ever appended, in onResponse.
     */
    List<Gallery_Domain> items = new ArrayList<Gallery_Domain>();
    private Gallery_Adapter mAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Paging cursor, empty for the first page, then set to the gallery id of the last entry
     * received.
     */
    private String lastid = "";
    /** True while a page request is out, so scrolling starts no second one with the same cursor. */
    private boolean loading;
    /**
     * Scratch values refreshed by the scroll listener on each downward scroll.
     */
    private int pastVisiblesItems;
    private int totalItemCount;
    private int visibleItemCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        gallery_tableRow2 = findViewById(R.id.gallery_tableRow2);
        DbAdapter db = new DbAdapter(Gallery.this);
        Student_domain dm = db.get_active_student();
        db.close();
        // Clears the stored "gallery_" notification value for this student.
        PrefManager_notification n_manager = new PrefManager_notification(getApplicationContext());
        n_manager.setString("gallery_" + dm.getStudent_id(), "");
        gallery_recycle = findViewById(R.id.gallery_recycle);
        // A span count of 1 with vertical orientation makes the grid a single column.
        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.VERTICAL, false);
        gallery_recycle.setLayoutManager(gridLayoutManager);
        gallery_recycle.setHasFixedSize(true);
        mAdapter = new Gallery_Adapter(Gallery.this, this.items);
        gallery_recycle.setAdapter(mAdapter);
        gallery_recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    visibleItemCount = gridLayoutManager.getChildCount();
                    totalItemCount = gridLayoutManager.getItemCount();
                    pastVisiblesItems = gridLayoutManager.findFirstVisibleItemPosition();
                    // For example, 4 visible rows from position 6 out of 10 gives 10 >= 10, so a
                    // page loads unless one is already out.
                    if (!loading && visibleItemCount + pastVisiblesItems >= totalItemCount) {
                        // The loading row is shown at full opacity before the next page is
                        // requested.
                        gallery_tableRow2.setVisibility(View.VISIBLE);
                        gallery_tableRow2.setAlpha(1.0f);
                        download_gallery();
                    }
                }
            }
        });
        gallery_tableRow2.setVisibility(View.VISIBLE);
        gallery_tableRow2.setAlpha(1.0f);
        download_gallery();
    }

    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    /**
     * The home arrow finishes like back, with the same slide animations.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    protected void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    /**
     * Sets loading before enqueueing, so the scroll listener starts no second call until a
     * callback clears it; the active student and credentials are read again on each call.
     */
    protected void download_gallery() {
        loading = true;
        DbAdapter db = new DbAdapter(Gallery.this);
        Student_domain dm = db.get_active_student();
        db.close();
        PrefManager_common cm = new PrefManager_common(getApplicationContext());
        apiClient.getClient(this).create(apiRest.class).
                get_gallery(dm.getClass_id(),
                        dm.getSection_id(),
                        dm.getStudent_system_id(),
                        cm.getString("mobile"),
                        cm.getString("passcode"),
                        this.lastid,
                        dm.getYear(),
                        dm.getStudent_id()).enqueue(new Callback<List<Gallery_Domain>>() {
            public void onResponse(Call<List<Gallery_Domain>> call, Response<List<Gallery_Domain>> response) {
                // Cleared on every response, including an empty page, so a later scroll can retry.
                loading = false;
                // Serializes the body with Gson for the debug log; a null body is logged as
                // "null".
                Log.d("result response", new Gson().toJson(response.body()));
                // isSuccessful is tested first, so body() is only read on success. An empty page
                // leaves the list and cursor unchanged, so the next load sends the same cursor.
                if (response.isSuccessful() && response.body().size() > 0) {
                    for (int i = 0; i < response.body().size(); i++) {
                        // Updated for each entry, so after the loop it holds the id of the page's
                        // last entry.
                        lastid = response.body().get(i).getFrontend_gallery_id();
                        items.add(response.body().get(i));
                    }
                    mAdapter.notifyDataSetChanged();
                    ViewAnimation.fadeOut(gallery_tableRow2);
                    gallery_tableRow2.setVisibility(View.GONE);
                }
                // The loading row is hidden on every response, whether or not rows were added.
                ViewAnimation.fadeOut(gallery_tableRow2);
                gallery_tableRow2.setVisibility(View.GONE);
            }

            // On a network or conversion failure the list and cursor are unchanged, so the next
            // scroll to the end repeats the same request.
            public void onFailure(Call<List<Gallery_Domain>> call, Throwable th) {
                loading = false;
                th.printStackTrace();
                // Log.d requires a non-null message, so a Throwable without one is logged as "null".
                Log.d("Hello", String.valueOf(th.getMessage()));
                ViewAnimation.fadeOut(gallery_tableRow2);
                gallery_tableRow2.setVisibility(View.GONE);
            }
        });
    }
}
