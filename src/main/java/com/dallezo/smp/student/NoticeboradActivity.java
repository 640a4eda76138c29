/*
 * Shows the active student's notice board as a list that loads more pages as it is scrolled.
 * onCreate loads the active student, clears that student's noticeboard notification entry, builds
 * the RecyclerView over items and calls download_noticeboard for the first page.
 * download_noticeboard sends a Retrofit request carrying lastid as a cursor. Its callback appends
 * the page, moves lastid to the last notice's id and clears loading, and the scroll listener asks
 * for the next page once the end is reached and no request is out. get_noticeboard_Task does the
 * same fetch as an AsyncTask, posting lastid as recordset; onCreate uses the Retrofit path.
 */
package com.dallezo.smp.student;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableRow;

import com.dallezo.smp.Constants;
import com.dallezo.smp.DbAdapter;
import com.dallezo.smp.R;
import com.dallezo.smp.adapter.Noticeboard_Adapter;
import com.dallezo.smp.api.apiClient;
import com.dallezo.smp.api.apiRest;
import com.dallezo.smp.domain.Noticeboard_Domain;
import com.dallezo.smp.domain.Student_domain;
import com.dallezo.smp.manager.PrefManager_common;
import com.dallezo.smp.manager.PrefManager_notification;
import com.dallezo.smp.utils.JSONParser;
import com.dallezo.smp.utils.ViewAnimation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NoticeboradActivity extends AppCompatActivity {

    private TableRow noticeboard_tableRow2;
    private GridLayoutManager gridLayoutManager;
    private Noticeboard_Adapter mAdapter;
    private RecyclerView notice_recycle;
    private List<Noticeboard_Domain> items = new ArrayList<>();
    /**
     * This is empty for the first page. After each page it holds the notice_id of the last notice
     * received, and the next request sends it as the cursor.
     */
    private String lastid = "";
    /** True while a page request is out, so scrolling starts no second one with the same cursor. */
    private boolean loading;
    /**
     * This is set in onCreate for the notification key, while download_noticeboard reads its own
     * local copy of the student.
     */
    private Student_domain dm;
    private TableRow homework_tableRow2;
    private int visibleItemCount = 0, totalItemCount = 0, pastVisiblesItems = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticeborad);
        noticeboard_tableRow2 = (TableRow) findViewById(R.id.noticeboard_tableRow2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        DbAdapter db = new DbAdapter(NoticeboradActivity.this);
        dm = db.get_active_student();
        getSupportActionBar().setTitle("Notice Board");
        db.close();

        PrefManager_notification pptt = new PrefManager_notification(getApplicationContext());
        // The value is written under a per-student key, for example noticeboard_42 for student id
        // 42.
        pptt.setString("noticeboard_" + dm.getStudent_id(), "");

        notice_recycle = (RecyclerView) findViewById(R.id.notice_recycle);
        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.VERTICAL, false);
        notice_recycle.setHasFixedSize(true);
        mAdapter = new Noticeboard_Adapter(NoticeboradActivity.this, items);
        notice_recycle.setAdapter(mAdapter);
        notice_recycle.setLayoutManager(gridLayoutManager);

        notice_recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    visibleItemCount = gridLayoutManager.getChildCount();
                    totalItemCount = gridLayoutManager.getItemCount();
                    pastVisiblesItems = gridLayoutManager.findFirstVisibleItemPosition();
                    // For example, with 5 rows visible, the first visible at position 15 and 20 in
                    // total, 5 + 15 = 20 >= 20 triggers a download. The loading check keeps a
                    // second call with the same cursor from starting.
                    if (!loading && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        download_noticeboard();
                    }
                }
            }
        });

        // The progress row is shown before the first page, and both callback branches hide it.
        noticeboard_tableRow2.setVisibility(View.VISIBLE);
        noticeboard_tableRow2.setAlpha(1f);

        download_noticeboard();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    protected void download_noticeboard() {
        // This is set before the request is queued, so scroll events during the wait fire nothing,
        // and both callbacks clear it.
        loading = true;
        // The active student is read again from the database on every page rather than taken from
        // the field.
        DbAdapter db = new DbAdapter(NoticeboradActivity.this);
        Student_domain dm = db.get_active_student();
        db.close();

        PrefManager_common pref = new PrefManager_common(getApplicationContext());

        apiRest apiService = apiClient.getClient(NoticeboradActivity.this).create(apiRest.class);
        // lastid is the last argument and is empty on the first call.
        Call<List<Noticeboard_Domain>> call = apiService.get_noticeboard(dm.getClass_id(), dm.getSection_id(), dm.getStudent_system_id(), pref.getString("mobile"), pref.getString("passcode"), lastid);
        call.enqueue(new Callback<List<Noticeboard_Domain>>() {
            @Override
            public void onResponse(Call<List<Noticeboard_Domain>> call, Response<List<Noticeboard_Domain>> response) {
                // This is cleared before the status is checked, so an unsuccessful reply or an
                // empty page still lets the next scroll at the end retry with the unchanged
                // cursor.
                loading = false;
                if (response.isSuccessful()) {
                    if (response.body().size() > 0) {
                        for (int i = 0; i < response.body().size(); i++) {
                            // Entries are walked in order, so a page [a, b, c] leaves lastid
                            // holding c's notice id.
                            lastid = response.body().get(i).getNotice_id();
                            items.add(response.body().get(i));
                        }
                        mAdapter.notifyDataSetChanged();
                        ViewAnimation.fadeOut(noticeboard_tableRow2);
                        noticeboard_tableRow2.setVisibility(View.GONE);
                    }
                }
                // This runs on every response, so the row is also hidden after an unsuccessful
                // status or an empty page.
                ViewAnimation.fadeOut(noticeboard_tableRow2);
                noticeboard_tableRow2.setVisibility(View.GONE);
            }
            @Override
            public void onFailure(Call<List<Noticeboard_Domain>> call, Throwable t) {
                // On a network failure nothing is appended and lastid is unchanged, so the next
                // scroll to the end requests the same page again.
                loading = false;
                t.printStackTrace();
                Log.d("Hello", String.valueOf(t.getMessage()));
                ViewAnimation.fadeOut(noticeboard_tableRow2);
                noticeboard_tableRow2.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Returns null on success and otherwise a message, which onPostExecute shows as a toast.
     */
    public class get_noticeboard_Task extends AsyncTask<Void, Void, String> {

        /** Notices of this reply, added to the adapter's list on the UI thread in onPostExecute. */
        private final List<Noticeboard_Domain> loaded = new ArrayList<Noticeboard_Domain>();

        @Override
        protected String doInBackground(Void... params) {

            List<NameValuePair> postParameters = new ArrayList<NameValuePair>(2);

            DbAdapter db = new DbAdapter(NoticeboradActivity.this);
            Student_domain dm = db.get_active_student();
            db.close();


            PrefManager_common pref = new PrefManager_common(getApplicationContext());

            postParameters.add(new BasicNameValuePair("class_id", dm.getClass_id()));
            postParameters.add(new BasicNameValuePair("section_id", dm.getSection_id()));
            postParameters.add(new BasicNameValuePair("system_student_id", dm.getStudent_system_id()));
            postParameters.add(new BasicNameValuePair("mobile", pref.getString("mobile")));
            postParameters.add(new BasicNameValuePair("passauth", pref.getString("passcode")));
            // recordset carries the same cursor that the Retrofit call passes as its last
            // argument.
            postParameters.add(new BasicNameValuePair("recordset", lastid));

            JSONParser parser = new JSONParser();
            String response = "";

            try {
                String URL = Constants.STUDENT_NOTICEBOARD;
                response = parser.makeHttpRequest(URL, "POST", postParameters);
                JSONObject object = new JSONObject(response);
                if (object.has("responce") && !object.getBoolean("responce")) {
                    String error = object.getString("error");
                    return error;
                } else if (object.has("data")) {
                    JSONArray jArray = object.getJSONArray("data");

                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jObj = jArray.getJSONObject(i);

                        Noticeboard_Domain mo = new Noticeboard_Domain();

                        // lastid is advanced on the background thread before the entry's other
                        // keys are read. If one of them is missing, the cursor has already moved
                        // past an entry that is never added to loaded.
                        lastid = jObj.getString("notice_id");

                        mo.setNotice_id(jObj.getString("notice_id"));
                        mo.setNotice_system_id(jObj.getString("notice_system_id"));
                        mo.setNotice_title(jObj.getString("notice_title"));
                        mo.setNotice(jObj.getString("notice"));
                        mo.setImage(jObj.getString("image"));
                        mo.setCreate_timestamp(jObj.getString("create_timestamp"));
                        loaded.add(mo);
                    }
                    // Null marks success, so onPostExecute shows no toast.
                    response = null;
                } else {
                    String error = "User not found";
                    return error;
                }
            } catch (JSONException e) {
                response = e.getMessage();
            } catch (IOException e) {
                response = e.getMessage();
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(final String result) {
            // Unlike the Retrofit callback, this leaves the progress row as it is.
            items.addAll(loaded);
            mAdapter.notifyDataSetChanged();
            if (result != null) {
                android.widget.Toast.makeText(getApplicationContext(), result, android.widget.Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onCancelled() {
        }
    }
}
