/*
 * Lists parent-teacher meeting notices for the active student, fetched page by page from the
 * server into a one-column RecyclerView. onCreate clears the student's PTM notification badge,
 * sets up the list and starts the first get_ptm_Task while a progress row is visible. Scrolling
 * down to the last item starts another task, using the loading flag to avoid overlapping requests.
 * Each task posts the student's class, section, id and stored credentials plus the lastid cursor.
 * It collects the parsed notices off the UI thread, then appends them to the adapter's list and
 * hides the progress row on the UI thread.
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
import com.dallezo.smp.adapter.PTM_Adapter;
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

public class PTMactivity extends AppCompatActivity {

    /**
     * Refreshed from the layout manager on each downward scroll to decide whether the end of the
     * list has been reached.
     */
    private int totalItemCount, pastVisiblesItems, visibleItemCount;
    private List<Noticeboard_Domain> items = new ArrayList<>();
    private GridLayoutManager gridLayoutManager;
    private RecyclerView ptm_recycle;
    private PTM_Adapter mAdapter;
    private TableRow ptm_tablerow;
    /**
     * Paging cursor sent as "recordset": empty for the first page, then the notice_id of the last
     * notice in the previous reply.
     */
    private String lastid="";
    /** True while a page request is out, so scrolling starts no second one with the same cursor. */
    private boolean loading;

    /**
     * The badge clear writes an empty string under "ptm_" plus the active student's id, so the key
     * is per student.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_ptmactivity);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            ptm_tablerow=(TableRow)findViewById(R.id.ptm_tableRow2);

        /*
        * notification badge clear
        *
        * */
        new PrefManager_notification(getApplicationContext()).setString("ptm_"+new DbAdapter(PTMactivity.this).get_active_student().getStudent_id(),"");


        ptm_recycle = (RecyclerView) findViewById(R.id.ptm_recycle);
        // A GridLayoutManager with span count 1 lays the notices out as a single vertical column.
        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.VERTICAL, false);
        ptm_recycle.setHasFixedSize(true);
        mAdapter = new PTM_Adapter(PTMactivity.this, items);
        ptm_recycle.setAdapter(mAdapter);
        ptm_recycle.setLayoutManager(gridLayoutManager);

        ptm_recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recycler_view_emp_leaves, int dx, int dy) {
                                // Only downward scrolls can trigger a load, so scrolling back up
                                // never requests more.
                                if (dy > 0) //check for scroll down
                                {
                                        visibleItemCount = gridLayoutManager.getChildCount();
                                        totalItemCount = gridLayoutManager.getItemCount();
                                        pastVisiblesItems = gridLayoutManager.findFirstVisibleItemPosition();
                                        // With 10 items, 4 visible and the first visible at
                                        // position 6, 4 + 6 >= 10 starts the next page unless a
                                        // request is already running.
                                        if (!loading && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                               new get_ptm_Task().execute();
                                            }
                                    }
                }
        });
            // The progress row is shown only for the first load; later pages are fetched without
            // showing it, but each finished task fades it out and hides it again.
            ptm_tablerow.setVisibility(View.VISIBLE);
            ptm_tablerow.setAlpha(1.0f);
            new get_ptm_Task().execute();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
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

    @Override
    protected void onStart() {
            super.onStart();
    }

    /*
    * getting notice data from server*
    * */
    public class get_ptm_Task extends AsyncTask<Void, Void, String> {

        /** Meetings of this reply, added to the adapter's list on the UI thread in onPostExecute. */
        private final List<Noticeboard_Domain> loaded = new ArrayList<Noticeboard_Domain>();

        /**
         * Runs on the UI thread inside execute(), so the flag is set before the scroll listener
         * can fire again.
         */
        @Override
        protected void onPreExecute() {
            loading = true;
        }

        /**
         * Returns null on success or an error message; the parsed notices stay in loaded until
         * onPostExecute.
         */
        @Override
        protected String doInBackground(Void... voids) {
            String error_msg = null;
            List<NameValuePair> data = new ArrayList<>(2);
            DbAdapter mDbHelper = new DbAdapter(PTMactivity.this);
            Student_domain data_student = mDbHelper.get_active_student();
            mDbHelper.close();
            PrefManager_common prefManager= new PrefManager_common(getApplicationContext());
            data.add(new BasicNameValuePair("class_id", data_student.getClass_id()));
            data.add(new BasicNameValuePair("section_id", data_student.getSection_id()));
            data.add(new BasicNameValuePair("system_student_id", data_student.getStudent_system_id()));
            data.add(new BasicNameValuePair("mobile", prefManager.getString("mobile")));
            data.add(new BasicNameValuePair("passauth", prefManager.getString("passcode")));
            // Sends the cursor so the server returns the notices after the last one already shown.
            data.add(new BasicNameValuePair("recordset", lastid));
            JSONParser jsonParser = new JSONParser();
            try {
                    String getdata = jsonParser.makeHttpRequest(Constants.STUDENT_PTM, "POST", data);
                    JSONObject jo = new JSONObject(getdata);
                    // A "responce" key that is false means the server rejected the request, and
                    // its "error" text becomes the message.
                    if (jo.has("responce") && !jo.getBoolean("responce")) {
                        error_msg = jo.getString("error");
                    } else {

                        if (jo.has("data")) {
                                JSONArray ja_data = jo.getJSONArray("data");
                                for (int i = 0; i < ja_data.length(); i++) {
                                        JSONObject jo_inside = ja_data.getJSONObject(i);
                                        Noticeboard_Domain item = new Noticeboard_Domain();
                                        // Overwritten for each notice, so after the loop it holds
                                        // the id of the last notice in the reply; an empty array
                                        // leaves it unchanged.
                                        lastid=jo_inside.getString("notice_id");
                                        item.setNotice_id(jo_inside.getString("notice_id"));
                                        item.setNotice_system_id(jo_inside.getString("notice_system_id"));
                                        item.setNotice_title(jo_inside.getString("notice_title"));
                                        item.setNotice(jo_inside.getString("notice"));
                                        item.setImage(jo_inside.getString("image"));
                                        item.setCreate_timestamp(jo_inside.getString("create_timestamp"));
                                        loaded.add(item);
                                }
                            } else {
                                        // A reply with neither a false "responce" nor a "data"
                                        // array is reported as a missing user.
                                        error_msg = "User not found";
                        }
                }
        }catch (JSONException e) {
                    // Bad JSON or a missing field stops parsing; notices already parsed before the
                    // failure are still added.
                    error_msg = e.getMessage();
            }catch (IOException e) {
                    error_msg = e.getMessage();
                    e.printStackTrace();
                    }
            // the progress row is hidden on the UI thread in onPostExecute
            return error_msg;
    }

    @Override
    protected void onCancelled() {
    }

    /**
     * Clears the loading flag, appends the page and refreshes the whole list, shows a toast only
     * when there is an error message, and then hides the progress row.
     */
    @Override
    protected void onPostExecute(String msg) {

            loading = false;
            items.addAll(loaded);
            mAdapter.notifyDataSetChanged();
            if (msg!=null) {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
            ViewAnimation.fadeOut(ptm_tablerow);
            ptm_tablerow.setVisibility(View.GONE);
        }

        }

}
