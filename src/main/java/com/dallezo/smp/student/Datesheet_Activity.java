/*
 * Shows the active student's exam schedule, fetched in one POST when the screen opens. Opening the
 * screen first clears the stored datesheet notification value for that student, then builds a
 * one-column list and starts get_exam_Task. The task reads the active student and the saved mobile
 * and passcode, posts them, and turns each entry of the reply's data array into an Exam_Domain in
 * its own list. onPostExecute copies those into the adapter's list, refreshes it, toasts any error
 * and hides the loading row. Back and the home button both leave with a slide animation.
 */
package com.dallezo.smp.student;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableRow;
import android.widget.Toast;

import com.dallezo.smp.Constants;
import com.dallezo.smp.DbAdapter;
import com.dallezo.smp.R;
import com.dallezo.smp.adapter.Exam_Adapter;
import com.dallezo.smp.domain.Exam_Domain;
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

public class Datesheet_Activity extends AppCompatActivity {
    private Exam_Adapter mAdapter;
    private RecyclerView datesheet_recycle;
    private List<Exam_Domain> items = new ArrayList<Exam_Domain>();
    private GridLayoutManager gridLayoutManager;
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;
    private TableRow datesheet_tablerow;
    private String lastid="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datesheet);
        DbAdapter dbh = new DbAdapter(this);
        Student_domain dm = dbh.get_active_student();
        // The database is closed after the one read; dm keeps the student id for the key below.
        dbh.close();
        PrefManager_notification prefManager_notification = new PrefManager_notification(getApplicationContext());
        // The entry is keyed per student as datesheet_ plus the student id, for example
        // datesheet_17 for id 17. It is set to empty each time the screen opens.
        prefManager_notification.setString("datesheet_"+dm.getStudent_id(),"");
        datesheet_tablerow = (TableRow) findViewById(R.id.datesheet_tableRow2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        datesheet_recycle = (RecyclerView) findViewById(R.id.datesheet_recycle);
        // A span count of 1 gives a single vertical column.
        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.VERTICAL, false);
        datesheet_recycle.setHasFixedSize(true);
        // The adapter holds the same items list that onPostExecute appends to, so a refresh is
        // enough to show new rows.
        mAdapter = new Exam_Adapter(Datesheet_Activity.this,items);
        datesheet_recycle.setAdapter(mAdapter);
        datesheet_recycle.setLayoutManager(gridLayoutManager);

        // On downward scrolls this only records the position counts; it never fetches more exams.
        datesheet_recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = gridLayoutManager.getChildCount();
                    totalItemCount = gridLayoutManager.getItemCount();
                    pastVisiblesItems = gridLayoutManager.findFirstVisibleItemPosition();
                }
            }
        });



        // The loading row is visible until onPostExecute fades it out and removes it.
        datesheet_tablerow.setVisibility(View.VISIBLE);
        datesheet_tablerow.setAlpha(1);
        new get_exam_Task().execute();
    }

    public class get_exam_Task extends AsyncTask<Void, Void, String> {

        /** Exams of this reply, added to the adapter's list on the UI thread in onPostExecute. */
        private final List<Exam_Domain> loaded = new ArrayList<Exam_Domain>();

        @Override
        protected String doInBackground(Void... params) {
            // These are the same six fields the classmates request sends: class, section, student,
            // mobile, passcode as passauth, and year.
            List<NameValuePair> qparams = new ArrayList<NameValuePair>(2);
            String errMsg = null;
            DbAdapter dbh = new DbAdapter(Datesheet_Activity.this);
            Student_domain dm = dbh.get_active_student();
            dbh.close();
            PrefManager_common preferences = new PrefManager_common(getApplicationContext());
            qparams.add(new BasicNameValuePair("class_id", dm.getClass_id()));
            qparams.add(new BasicNameValuePair("section_id", dm.getSection_id()));
            qparams.add(new BasicNameValuePair("system_student_id", dm.getStudent_system_id()));
            qparams.add(new BasicNameValuePair("mobile", preferences.getString("mobile")));
            qparams.add(new BasicNameValuePair("passauth", preferences.getString("passcode")));
            qparams.add(new BasicNameValuePair("year", dm.getYear()));
            JSONParser jParser = new JSONParser();
            try {
                // This is a blocking request to the datesheet endpoint, made on the task's worker
                // thread.
                String json = jParser.makeHttpRequest(Constants.STUDENT_DATESHEET, "POST", qparams);
                JSONObject jObj = new JSONObject(json);
                // An explicit responce of false yields the server's error text. Without the key,
                // the reply is read as data.
                if (jObj.has("responce") && !jObj.getBoolean("responce")) {

                    errMsg = jObj.getString("error");
                } else {
                    // A missing data key gives "User not found". An empty data array gives no
                    // message and an empty list.
                    if (jObj.has("data")) {
                        JSONArray exams = jObj.getJSONArray("data");
                        Exam_Domain item;
                        for (int i = 0; i < exams.length(); i++) {
                            JSONObject exam = exams.getJSONObject(i);
                            item = new Exam_Domain();
                            lastid = exam.getString("schedule_id");
                            item.setSchedule_id(exam.getString("schedule_id"));
                            item.setSchedule_subject_id(exam.getString("subject_name"));
                            item.setSchedule_date(exam.getString("schedule_date"));
                            item.setSchedule_start(exam.getString("schedule_start"));
                            item.setSchedule_end(exam.getString("schedule_end"));
                            // All six keys are read with getString, so a missing key throws and
                            // ends the loop. Exams parsed before it remain in loaded and are still
                            // displayed.
                            item.setSchedule_room(exam.getString("schedule_room"));
                            // onPostExecute appends each item to the list the adapter already
                            // holds and refreshes it.
                            loaded.add(item);
                        }
                    }else{
                        errMsg = "User not found";
                    }
                }
            } catch (JSONException e) {
                // The parser's message is returned as the status and shown as a toast in
                // onPostExecute.
                errMsg = e.getMessage();
                // Views can only be touched on the UI thread, so hiding the row is posted there
                // from the worker.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewAnimation.fadeOut(datesheet_tablerow);
                        datesheet_tablerow.setVisibility(View.GONE);
                    }
                });
            }catch (IOException e) {
                errMsg = e.getMessage();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewAnimation.fadeOut(datesheet_tablerow);
                        datesheet_tablerow.setVisibility(View.GONE);
                    }
                });
            }

            return errMsg;
        }

        @Override
        protected void onPostExecute(final String status) {

            // This runs on the UI thread, so the adapter's list is only changed on that thread.
            items.addAll(loaded);
            mAdapter.notifyDataSetChanged();
            if (status != null) {
                Toast.makeText(getApplicationContext(), status, Toast.LENGTH_LONG).show();
            }
            ViewAnimation.fadeOut(datesheet_tablerow);
            datesheet_tablerow.setVisibility(View.GONE);
        }

        @Override
        protected void onCancelled() {

        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        if (item.getItemId() == android.R.id.home) {
            // Home bypasses this class's onBackPressed and repeats its slide animation directly.
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }
}
