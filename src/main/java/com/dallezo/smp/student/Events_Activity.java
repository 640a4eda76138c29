/*
 * Shows the active student's events as a list that grows in pages as the user scrolls. Opening the
 * screen clears that student's stored events notification value and calls download_events.
 * download_events sends the student, the credentials and the lastid cursor through the Retrofit
 * service. Its callback appends the returned notices, moves lastid to the last notice's id and
 * hides the loading row. The scroll listener calls download_events again when the end of the list
 * is visible and no request is out; the loading flag keeps these two callers from overlapping.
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
import retrofit2.Callback;
import retrofit2.Response;

public class Events_Activity extends AppCompatActivity {

    private Events_Adapter mAdapter;
    private RecyclerView events_recycle;
    private List<Noticeboard_Domain> items = new ArrayList<Noticeboard_Domain>();
    private GridLayoutManager gridLayoutManager;
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;
    private String lastid="";
    /** True while a page request is out, so scrolling starts no second one with the same cursor. */
    private boolean loading;
    private Student_domain dm;
    private TableRow events_tableRow2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events);
        events_tableRow2 = (TableRow) findViewById(R.id.events_tableRow2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        DbAdapter dbh = new DbAdapter(this);
        dm = dbh.get_active_student();
        dbh.close();
        PrefManager_notification prefManager_notification = new PrefManager_notification(getApplicationContext());
        // The key is events_ plus the student id, so each student's entry is cleared separately.
        prefManager_notification.setString("events_"+dm.getStudent_id(),"");
        events_recycle = (RecyclerView) findViewById(R.id.events_recycle);
        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.VERTICAL, false);
        events_recycle.setHasFixedSize(true);
        mAdapter = new Events_Adapter(Events_Activity.this, items , "Event");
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

                    // The end counts as reached when the first visible position plus the visible
                    // children covers the total. For example, with 10 items, first position 6 and
                    // 4 children, 6 + 4 = 10 >= 10, so the next page is requested.
                    if (!loading && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        events_tableRow2.setVisibility(View.VISIBLE);
                        events_tableRow2.setAlpha(1);
                        download_events();
                    }
                }
            }
        });



        // The first page is requested with lastid still empty.
        events_tableRow2.setVisibility(View.VISIBLE);
        events_tableRow2.setAlpha(1);
        download_events();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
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

    protected void download_events() {
        // The flag is set before the call, so scrolls that arrive while waiting start no duplicate
        // request.
        loading = true;
        DbAdapter dbh = new DbAdapter(Events_Activity.this);
        // The active student is read again on every page, into a local that hides the field of the
        // same name.
        Student_domain dm = dbh.get_active_student();
        dbh.close();
        PrefManager_common preferences = new PrefManager_common(getApplicationContext());

        apiRest apiservice = apiClient.getClient(Events_Activity.this).create(apiRest.class);
        // lastid is the empty string for the first page and afterwards the id of the last notice
        // received.
        Call<List<Noticeboard_Domain>> call = apiservice.get_events(dm.getClass_id(), dm.getSection_id(), dm.getStudent_system_id(), preferences.getString("mobile") , preferences.getString("passcode") ,lastid,dm.getYear());
        // enqueue runs the request off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, so the views can be touched directly here.
        call.enqueue(new Callback<List<Noticeboard_Domain>>() {
            @Override
            public void onResponse(Call<List<Noticeboard_Domain>> call, Response<List<Noticeboard_Domain>> response) {
                // The flag is cleared first so the next scroll to the bottom can load again, even
                // when this page added nothing.
                loading = false;
                // An unsuccessful or empty reply adds nothing and leaves lastid as it was. The
                // next scroll to the end then repeats the same request.
                if(response.isSuccessful() && response.body().size() > 0) {
                    for(int i=0; i< response.body().size(); i++){
                        // lastid is overwritten on each pass, so it ends as the id of the final
                        // notice in this page.
                        lastid = response.body().get(i).getNotice_id();
                        items.add(response.body().get(i));
                    }
                    mAdapter.notifyDataSetChanged();
                    ViewAnimation.fadeOut(events_tableRow2);
                    events_tableRow2.setVisibility(View.GONE);
                }
                ViewAnimation.fadeOut(events_tableRow2);
                events_tableRow2.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<Noticeboard_Domain>> call, Throwable t) {
                // On failure lastid is unchanged, so the next scroll to the end retries the same
                // page.
                loading = false;
                t.printStackTrace();
                Log.d("Hello", String.valueOf(t.getMessage()));
                ViewAnimation.fadeOut(events_tableRow2);
                events_tableRow2.setVisibility(View.GONE);
            }
        });

    }
}
