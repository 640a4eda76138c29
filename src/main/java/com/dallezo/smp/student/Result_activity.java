/*
 * Lists the active student's exam results one page at a time. download_result calls get_result on
 * apiRest with the lastid cursor and appends the returned rows to the list that ResultAdapter
 * shows. The first page is requested from onCreate; later pages are requested when a downward
 * scroll brings the last loaded row on screen. The loading flag is set for the life of each
 * request and cleared by both callbacks. The result_tableRow2 row serves as the loading indicator:
 * it is shown before each request and hidden when the request ends.
 */
package com.dallezo.smp.student;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableRow;

import com.dallezo.smp.DbAdapter;
import com.dallezo.smp.R;
import com.dallezo.smp.adapter.ResultAdapter;
import com.dallezo.smp.api.apiClient;
import com.dallezo.smp.api.apiRest;
import com.dallezo.smp.domain.Result_Domain;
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

public class Result_activity extends AppCompatActivity {
    /**
     * Passed to ResultAdapter as the same list object, so rows appended here appear once
     * notifyDataSetChanged is called.
     */
    List<Result_Domain> items = new ArrayList<>();
    private TableRow result_tableRow2;
    private RecyclerView result_recycle;
    private ResultAdapter mAdapter;
    private GridLayoutManager gridLayoutManager;
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;
    /**
     * Paging cursor. It is empty for the first page and afterwards holds the exam id of the last
     * row received; it is sent with every request.
     */
    private String lastid = "";
    /** True while a page request is out, so scrolling starts no second one with the same cursor. */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        result_tableRow2 = findViewById(R.id.result_tableRow2);

        PrefManager_notification notifications = new PrefManager_notification(getApplicationContext());
        DbAdapter dbAdapter = new DbAdapter(Result_activity.this);
        Student_domain student_domain = dbAdapter.get_active_student();
        dbAdapter.close();
        // Clears the stored "result_" + student id notification entry on opening this screen.
        notifications.setString("result_" + student_domain.getStudent_id(), "");

        result_recycle = findViewById(R.id.result_recycle);
        // A one-column vertical grid lays rows out as a plain list. The manager is kept in a field
        // so the scroll listener can read positions from it.
        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1, LinearLayoutManager.VERTICAL, false);
        result_recycle.setLayoutManager(gridLayoutManager);
        result_recycle.setHasFixedSize(true);

        mAdapter = new ResultAdapter(Result_activity.this, items);
        result_recycle.setAdapter(mAdapter);

        //on scroll
        result_recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked. If the first page fits on screen, no scroll
                // happens, and no further page is requested.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = gridLayoutManager.getChildCount();
                    totalItemCount = gridLayoutManager.getItemCount();
                    pastVisiblesItems = gridLayoutManager.findFirstVisibleItemPosition();

                    // True once the last loaded row is on screen, e.g. 4 visible from position 6
                    // against 10 total. It fires on such a downward scroll while no page is loading.
                    if (!loading && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        result_tableRow2.setVisibility(View.VISIBLE);
                        result_tableRow2.setAlpha(1);
                        download_result();

                    }
                }
            }
        });

        result_tableRow2.setVisibility(View.VISIBLE);
        result_tableRow2.setAlpha(1);
        download_result();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Calls the superclass back handler directly and repeats the slide transition, giving
            // the same result as onBackPressed above.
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
     * Each call reads the active student and stored credentials afresh. The current lastid decides
     * which page comes back.
     */
    protected void download_result() {
        loading = true;
        DbAdapter dbAdapter = new DbAdapter(Result_activity.this);
        Student_domain student_domain = dbAdapter.get_active_student();
        dbAdapter.close();
        PrefManager_common pref = new PrefManager_common(getApplicationContext());
        apiRest service = apiClient.getClient(Result_activity.this).create(apiRest.class);
        Call<List<Result_Domain>> call = service.get_result(student_domain.getClass_id(),
                student_domain.getSection_id(),
                student_domain.getStudent_system_id(),
                pref.getString("mobile"),
                pref.getString("passcode"),
                lastid,
                student_domain.getYear(),
                student_domain.getStudent_id());

        call.enqueue(new Callback<List<Result_Domain>>() {
            @Override
            public void onResponse(Call<List<Result_Domain>> call, Response<List<Result_Domain>> response) {
                loading = false;
                Log.d("result response", new Gson().toJson(response.body()));

                if (response.isSuccessful()) {
                    // An empty page appends nothing and leaves lastid unchanged, so the next
                    // end-of-list scroll asks for the same cursor again.
                    if (response.body().size() > 0) {
                        for (int i = 0; i < response.body().size(); i++) {
                            // Overwritten for every row, so a page of three rows leaves lastid as
                            // the third row's exam id.
                            lastid = response.body().get(i).getExam_id();
                            items.add(response.body().get(i));
                        }
                        mAdapter.notifyDataSetChanged();
                        ViewAnimation.fadeOut(result_tableRow2);
                        result_tableRow2.setVisibility(View.GONE);


                    }

                }
                // Hides the indicator on every response, successful or not, including after the
                // success branch has already hidden it.
                ViewAnimation.fadeOut(result_tableRow2);
                result_tableRow2.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<Result_Domain>> call, Throwable t) {
                // Clearing the flag lets the next end-of-list scroll try again with the same
                // lastid.
                loading = false;
                t.printStackTrace();
                Log.d("Hello", String.valueOf(t.getMessage()));
                ViewAnimation.fadeOut(result_tableRow2);
                result_tableRow2.setVisibility(View.GONE);
            }


        });

    }


}
