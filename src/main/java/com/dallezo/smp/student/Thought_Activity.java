/*
 * Lists thought entries from the server, one page at a time, for the student marked active in the
 * local database. onCreate reads that student to clear its stored "events_" notification string,
 * sets up a one-column list and requests the first page. A scroll listener requests the next page
 * once the list is scrolled to its end. download_thought sends lastid as a paging cursor, appends
 * each reply to the shared items list and moves lastid to the last notice id received. The loading
 * flag keeps requests from overlapping, and the progress row events_tableRow2 is shown before each
 * request and hidden after any reply or failure.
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
import com.dallezo.smp.adapter.Events_Adapter;
import com.dallezo.smp.api.apiClient;
import com.dallezo.smp.api.apiRest;
import com.dallezo.smp.domain.Noticeboard_Domain;
import com.dallezo.smp.domain.Student_domain;
import com.dallezo.smp.manager.PrefManager_common;
import com.dallezo.smp.manager.PrefManager_notification;
import com.dallezo.smp.utils.ViewAnimation;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class Thought_Activity extends AppCompatActivity {

    private RecyclerView events_recycle;
    private GridLayoutManager gridLayoutManager;
    private TableRow events_tableRow2;

    private Events_Adapter mAdapter;
    /**
     * Used only inside the scroll listener, to decide whether the last row has come into view.
     */
    private int visibleItemCount,totalItemCount,pastVisiblesItems;
    private Student_domain dm;
    private List<Noticeboard_Domain> items = new ArrayList<>();
    /**
     * Id of the last notice received, sent as the cursor for the next page; it stays empty until
     * the first non-empty reply.
     */
    private String lastid="";
    /** True while a page request is out, so scrolling starts no second one with the same cursor. */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events);

        events_tableRow2 = (TableRow) findViewById(R.id.events_tableRow2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //clear notification

        DbAdapter db = new DbAdapter(this);
        // The field is used only for the notification key below; download_thought reads the active
        // student again on each request.
        dm = db.get_active_student();
        db.close();
        PrefManager_notification prm=new PrefManager_notification(getApplicationContext());
        // Clears the stored value under the key events_<student id> by setting it to an empty
        // string.
        prm.setString("events_"+dm.getStudent_id(),"");




        //get data and display to recycle view.
        events_recycle=(RecyclerView) findViewById(R.id.events_recycle);
        // One column, vertical, not reversed.
        gridLayoutManager =  new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.VERTICAL, false);

        events_recycle.setHasFixedSize(true);
        // The adapter holds the same items list that download_thought appends to, so
        // notifyDataSetChanged is enough to show the new rows.
        mAdapter = new Events_Adapter(Thought_Activity.this, items,"Thought");

        events_recycle.setAdapter(mAdapter);
        events_recycle.setLayoutManager(gridLayoutManager);
        events_recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = gridLayoutManager.getChildCount();
                    totalItemCount = gridLayoutManager.getItemCount();
                    pastVisiblesItems = gridLayoutManager.findFirstVisibleItemPosition();

                    // Example: with 20 rows loaded, 5 visible and the first visible at position
                    // 15, 15 + 5 = 20 >= 20, so the next page is requested unless one is already
                    // out.
                    if (!loading && (visibleItemCount + pastVisiblesItems) >= totalItemCount)
                    {
                        events_tableRow2.setVisibility(View.VISIBLE);
                        events_tableRow2.setAlpha(1.0f);
                        download_thought();
                    }
                }
            }
        });

        // The first page is requested right away, without waiting for a scroll.
        events_tableRow2.setVisibility(View.VISIBLE);
        events_tableRow2.setAlpha(1.0f);
        download_thought();

    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The home button goes back with the same slide transition as the back key.
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }


    protected void download_thought() {
        loading = true;
        DbAdapter db = new DbAdapter(this);
        // This local dm hides the field, so every request uses the active student as stored at
        // that moment.
        Student_domain dm = db.get_active_student();
        db.close();

        PrefManager_common pref=new PrefManager_common(getApplicationContext());
        apiRest apiService =
                apiClient.getClient(this).create(apiRest.class);
        retrofit2.Call<List<Noticeboard_Domain>> call = apiService.get_thought(dm.getClass_id(),dm.getSection_id(),dm.getStudent_system_id(),pref.getString("mobile"),pref.getString("passcode"),lastid,dm.getYear());
        call.enqueue(new retrofit2.Callback<List<Noticeboard_Domain>>() {
            @Override
            public void onResponse(retrofit2.Call<List<Noticeboard_Domain>> call, retrofit2.Response<List<Noticeboard_Domain>> response) {
                // Cleared before the reply is checked, so even an empty or failed reply lets the
                // next scroll ask again.
                loading = false;
                // An empty page leaves lastid and the list as they were, so a later scroll repeats
                // the same cursor.
                if ((response.isSuccessful()) && ((response.body().size()>0))) {
                    for(int i = 0; i< response.body().size(); i++){
                        // After the loop, lastid holds the id of the last element of this page.
                        lastid = response.body().get(i).getNotice_id();
                        items.add(response.body().get(i));
                    }
                    mAdapter.notifyDataSetChanged();
                    ViewAnimation.fadeOut(events_tableRow2);
                    events_tableRow2.setVisibility(View.GONE);

                }
                // Hides the progress row for every reply, including unsuccessful HTTP statuses.
                ViewAnimation.fadeOut(events_tableRow2);
                events_tableRow2.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(retrofit2.Call<List<Noticeboard_Domain>> call, Throwable t) {
                // A network failure also clears the flag, so the next scroll retries with the same
                // lastid.
                loading = false;
                t.printStackTrace();
                Log.d("Hello", String.valueOf(t.getMessage()));
                ViewAnimation.fadeOut(events_tableRow2);
                events_tableRow2.setVisibility(View.GONE);
            }
        });


    }
}
