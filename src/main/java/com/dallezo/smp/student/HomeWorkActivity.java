/*
 * Lists homework for the active student, grouped under date header rows, and loads it page by page
 * through a Retrofit call. onCreate clears the student's "homework_" notification value, sets up a
 * single-column list and calls download_homework; the scroll listener calls it again at the end of
 * the list when no request is out. lastdate is both the cursor sent to the server and the date of
 * the last header added. onResponse inserts a header whenever an entry's date differs from
 * lastdate. Because lastdate carries over between pages, a page that continues the previous page's
 * date adds no second header for it.
 */
package com.dallezo.smp.student;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableRow;

import com.dallezo.smp.DbAdapter;
import com.dallezo.smp.R;
import com.dallezo.smp.adapter.HomeWorkAdapter;
import com.dallezo.smp.api.apiClient;
import com.dallezo.smp.api.apiRest;
import com.dallezo.smp.domain.Homework_Domain;
import com.dallezo.smp.domain.Student_domain;
import com.dallezo.smp.manager.PrefManager_common;
import com.dallezo.smp.manager.PrefManager_notification;
import com.dallezo.smp.utils.ViewAnimation;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeWorkActivity extends AppCompatActivity {
    private GridLayoutManager gridLayoutManager;
    private TableRow homework_tableRow2;
    private RecyclerView homewrk_recycle;
    /**
     * Backing list shared with HomeWorkAdapter; it holds date header rows mixed in with homework
     * entries, in arrival order.
     */
    List<Homework_Domain> items = new ArrayList<Homework_Domain>();
    private HomeWorkAdapter mAdapter;
    private int pastVisiblesItems;
    /** True while a page request is out, so scrolling starts no second one with the same cursor. */
    private boolean loading;
    private int totalItemCount;
    private int visibleItemCount;
    /**
     * Starts empty, so the first entry of the first page always gets a header; after that it holds
     * the date of the most recent header.
     */
    String lastdate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_home_work);
        homework_tableRow2 = findViewById(R.id.homework_tableRow2);
        DbAdapter db = new DbAdapter(HomeWorkActivity.this);
        Student_domain dm = db.get_active_student();
        db.close();
        PrefManager_notification n_manager = new PrefManager_notification(getApplicationContext());
        // Stores an empty string under "homework_" plus the student id, resetting that student's
        // homework notification value.
        n_manager.setString("homework_" + dm.getStudent_id(), "");
        homewrk_recycle = findViewById(R.id.homewrk_recycle);
        // A span count of 1 with vertical orientation makes the grid a single column.
        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.VERTICAL, false);
        homewrk_recycle.setLayoutManager(gridLayoutManager);
        homewrk_recycle.setHasFixedSize(true);
        mAdapter = new HomeWorkAdapter(HomeWorkActivity.this, items);
        homewrk_recycle.setAdapter(mAdapter);

        homewrk_recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = gridLayoutManager.getChildCount();
                    totalItemCount = gridLayoutManager.getItemCount();
                    pastVisiblesItems = gridLayoutManager.findFirstVisibleItemPosition();

                    // For example, 5 visible rows from position 5 out of 10 gives 10 >= 10, so
                    // another page is requested unless one is out.
                    if (!loading && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        // The loading row is shown at full opacity before the request; both
                        // callbacks hide it again.
                        homework_tableRow2.setVisibility(View.VISIBLE);
                        homework_tableRow2.setAlpha(1);
                        download_homework();
                    }
                }
            }


        });
        homework_tableRow2.setVisibility(View.VISIBLE);
        homework_tableRow2.setAlpha(1);
        download_homework();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow finishes like back, with the slide animations.
        if (item.getItemId() == android.R.id.home) {

            super.onBackPressed();

            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Sets loading before the call is enqueued, so scrolling starts no second request until a
     * callback clears the flag. Unlike the gallery request, this one sends six values and no year
     * or student id, with lastdate as the cursor.
     */
    protected void download_homework() {
        loading = true;
        DbAdapter db = new DbAdapter(HomeWorkActivity.this);
        Student_domain dm = db.get_active_student();
        db.close();
        PrefManager_common cm = new PrefManager_common(getApplicationContext());

        Call<List<Homework_Domain>> call = apiClient.getClient(this).create(apiRest.class).get_homework(dm.getClass_id(),
                dm.getSection_id(),
                dm.getStudent_system_id(),
                cm.getString("mobile"),
                cm.getString("passcode"),
                lastdate);

        call.enqueue(new Callback<List<Homework_Domain>>() {
            @Override
            public void onResponse(Call<List<Homework_Domain>> call, Response<List<Homework_Domain>> response) {
                // Cleared on every response, even an empty one, so a later scroll can ask again.
                loading = false;

                // Reading body() only after isSuccessful avoids an error body. An empty page adds
                // nothing and leaves lastdate, so the next request is the same.
                if (response.isSuccessful() && response.body().size() > 0) {
                    for (int i = 0; i < response.body().size(); i++) {
                        // insert a date header row whenever the date changes
                        if (!TextUtils.equals(lastdate, response.body().get(i).getHomework_date())) {
                            lastdate = response.body().get(i).getHomework_date();
                            Homework_Domain header = new Homework_Domain();
                            // A header row carries id 0 and only the date; every other field is
                            // left unset.
                            header.setHomework_id(0);
                            header.setHomework_date(response.body().get(i).getHomework_date());
                            items.add(header);
                        }
                        // Each real entry follows any header, so the header sits directly above
                        // the first entry of its date.
                        items.add(response.body().get(i));
                    }
                    mAdapter.notifyDataSetChanged();
                    ViewAnimation.fadeOut(homework_tableRow2);
                    homework_tableRow2.setVisibility(View.GONE);
                }
                // Hidden on every response path, whether or not rows were added.
                ViewAnimation.fadeOut(homework_tableRow2);
                homework_tableRow2.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<List<Homework_Domain>> call, Throwable t) {
                // A failure leaves lastdate as it was, so the next scroll retries from the same
                // date.
                loading = false;
                t.printStackTrace();
                // Log.d requires a non-null message, so a Throwable without one is logged as "null".
                Log.d("Hello", String.valueOf(t.getMessage()));
                ViewAnimation.fadeOut(homework_tableRow2);
                homework_tableRow2.setVisibility(View.GONE);

            }
        });
    }
}
