/*
 * Shows the classmates of the student marked active in the local database, loaded from the server
 * in one POST. onCreate builds the list, shows the loading row and starts get_classmate_Task. Its
 * doInBackground reads the active student and the saved mobile and passcode, posts them, and
 * parses the reply into its own list off the UI thread. onPostExecute then copies that list into
 * the adapter's list, refreshes the view, toasts any error text and hides the loading row. Back
 * and the toolbar home button both close the screen with the same slide animation.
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
import com.dallezo.smp.adapter.Classmates_Adapter;
import com.dallezo.smp.domain.Student_domain;
import com.dallezo.smp.manager.PrefManager_common;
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

/**
 * Screen listing the active student's classmates. The list is fetched once per onCreate by
 * get_classmate_Task and shown in a single column.
 */
public class Classmates_Activity extends AppCompatActivity {

    private Classmates_Adapter mAdapter;
    private RecyclerView classmates_recycle;
    /**
     * The adapter shares this list. The task appends to it and tells the adapter to refresh, both
     * in onPostExecute.
     */
    private List<Student_domain> items = new ArrayList<Student_domain>();
    private GridLayoutManager gridLayoutManager;
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;
    private TableRow classmate_tableRow2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classmates);
        classmate_tableRow2 = (TableRow) findViewById(R.id.classmate_tableRow2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        classmates_recycle = (RecyclerView) findViewById(R.id.classmates_recycle);
        // A span count of 1 makes the grid a plain vertical list.
        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.VERTICAL, false);
        classmates_recycle.setHasFixedSize(true);
        // The adapter receives the items list itself, so anything added to it later shows after
        // notifyDataSetChanged.
        mAdapter = new Classmates_Adapter(Classmates_Activity.this, items);
        classmates_recycle.setAdapter(mAdapter);
        classmates_recycle.setLayoutManager(gridLayoutManager);

        // On each downward scroll this only stores the three position counts in fields; nothing
        // here starts a request.
        classmates_recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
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



        // The row stays visible at full opacity while the request runs; onPostExecute hides it
        // once the task finishes.
        classmate_tableRow2.setVisibility(View.VISIBLE);
        classmate_tableRow2.setAlpha(1);
        // The task is an inner class, so it reads this activity's fields and context directly.
        new get_classmate_Task().execute();
    }

    public class get_classmate_Task extends AsyncTask<Void, Void, String> {

        /** Classmates of this reply, added to the adapter's list on the UI thread in onPostExecute. */
        private final List<Student_domain> loaded = new ArrayList<Student_domain>();

        @Override
        protected String doInBackground(Void... params) {
            // Class, section, student and year identify whose classmates to return, and the stored
            // mobile and passcode travel as mobile and passauth.
            List<NameValuePair> qparams = new ArrayList<NameValuePair>(2);
            String errMsg = null;
            DbAdapter dbh = new DbAdapter(Classmates_Activity.this);
            Student_domain dm = dbh.get_active_student();
            // The database is closed right after the single read; dm keeps the values the request
            // needs.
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
                // This call blocks, which is allowed because doInBackground runs on a worker
                // thread.
                String json = jParser.makeHttpRequest(Constants.STUDENT_CLASSMATE, "POST", qparams);
                JSONObject jObj = new JSONObject(json);
                // Only an explicit responce of false is a failure, and its error text is returned.
                // A reply with no responce key at all is parsed as data.
                if (jObj.has("responce") && !jObj.getBoolean("responce")) {

                    errMsg = jObj.getString("error");
                } else {
                    // A reply without a student array becomes the "User not found" message. An
                    // empty array gives no message and no rows.
                    if (jObj.has("student")) {
                        JSONArray student = jObj.getJSONArray("student");
                        Student_domain item;
                        for (int i = 0; i < student.length(); i++) {
                            JSONObject classmate = student.getJSONObject(i);
                            item = new Student_domain();
                            item.setStudent_name(classmate.getString("name"));
                            item.setSection_id(classmate.getString("roll"));
                            item.setStudent_id(classmate.getString("student_id"));
                            // If a later entry lacks name, roll or student_id, getString throws
                            // and the loop stops. The entries already added stay in loaded and are
                            // still shown next to the error toast.
                            loaded.add(item);
                        }
                    } else {
                        errMsg = "User not found";
                    }
                }
            } catch (JSONException e) {
                // The exception text becomes the returned status, so the user sees it as a toast.
                errMsg = e.getMessage();
                // View changes must happen on the UI thread, so the hide is posted there.
                // onPostExecute hides the row again afterwards.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewAnimation.fadeOut(classmate_tableRow2);
                        classmate_tableRow2.setVisibility(View.GONE);
                    }
                });
            } catch (IOException e) {
                errMsg = e.getMessage();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewAnimation.fadeOut(classmate_tableRow2);
                        classmate_tableRow2.setVisibility(View.GONE);
                    }
                });
            }

            return errMsg;
        }

        @Override
        protected void onPostExecute(final String status) {

            // This runs on the UI thread, so the list the adapter reads is changed only there.
            items.addAll(loaded);
            mAdapter.notifyDataSetChanged();
            if (status != null) {
                Toast.makeText(getApplicationContext(), status, Toast.LENGTH_LONG).show();
            }
            ViewAnimation.fadeOut(classmate_tableRow2);
            classmate_tableRow2.setVisibility(View.GONE);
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
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home calls the superclass back handling rather than this class's onBackPressed, then
            // applies the same slide animation itself.
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        }
        // The superclass result is returned even after home has been handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }
}
