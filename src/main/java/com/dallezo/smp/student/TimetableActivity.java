/*
 * Loads the active student's class timetable from the server once and shows it as a list, with a
 * header row before each new day. onCreate sets up the list, shows the progress row and starts
 * gettimetableTask. In the background, the task posts the student's class, section and system id
 * together with the stored mobile number and passcode. It then parses the JSON reply into its own
 * list. On the main thread, onPostExecute appends those rows to the adapter's list, shows any
 * error message as a toast and hides the progress row. The days field carries the day of the last
 * parsed row from one row to the next.
 */
package com.dallezo.smp.student;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableRow;
import android.widget.Toast;

import com.dallezo.smp.Constants;
import com.dallezo.smp.DbAdapter;
import com.dallezo.smp.R;
import com.dallezo.smp.adapter.Timetable_Adapter;
import com.dallezo.smp.domain.Student_domain;
import com.dallezo.smp.domain.Timetable_Domain;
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

public class TimetableActivity extends AppCompatActivity {
    private RecyclerView timetable_recycle;
    private Timetable_Adapter mAdapter;
    private List<Timetable_Domain> items = new ArrayList<>();
    private TableRow timetable_tableRow2;
    /**
     * Day of the last parsed row; each new row's day is compared with it to decide where a header
     * goes.
     */
    String days="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timetable);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        timetable_tableRow2 = (TableRow) findViewById(R.id.timetable_tableRow2);
        timetable_recycle = (RecyclerView) findViewById(R.id.timetable_recycle);
        timetable_recycle.setLayoutManager(new LinearLayoutManager(this));
        timetable_recycle.setHasFixedSize(true);
        mAdapter = new Timetable_Adapter(this, items);
        timetable_recycle.setAdapter(mAdapter);
        timetable_tableRow2.setVisibility(View.VISIBLE);
        timetable_tableRow2.setAlpha(1.0f);

        // The timetable is fetched only here; onStart does not reload it.
        new gettimetableTask().execute();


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
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }


    public class gettimetableTask extends AsyncTask<Void, Void, String> {

        /** Rows of this reply, added to the adapter's list on the UI thread in onPostExecute. */
        private final List<Timetable_Domain> loaded = new ArrayList<Timetable_Domain>();

        @Override
        protected String doInBackground(Void... params) {
            String msg = null;
            // The capacity of 2 only sets the list's starting size; five pairs are added and the
            // list grows.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);


            // get student details
            DbAdapter db = new DbAdapter(TimetableActivity.this);
            // The active student is read on the background thread before the request is built.
            Student_domain dm = db.get_active_student();
            db.close();
            PrefManager_common pref=new PrefManager_common(getApplicationContext());
            nameValuePairs.add(new BasicNameValuePair("class_id", dm.getClass_id()));
            nameValuePairs.add(new BasicNameValuePair("section_id", dm.getSection_id()));
            nameValuePairs.add(new BasicNameValuePair("system_student_id", dm.getStudent_system_id()));
            nameValuePairs.add(new BasicNameValuePair("mobile", pref.getString("mobile")));
            // The stored passcode is sent under the key "passauth".
            nameValuePairs.add(new BasicNameValuePair("passauth", pref.getString("passcode")));
            JSONParser jsonParser = new JSONParser();
            String json=null;
            // get Json Response from URL
            try
            {

                json = jsonParser.makeHttpRequest(Constants.STUDENT_TIMETABLE, "POST", nameValuePairs);
                Log.e("attend ..............",json.toString());

                JSONObject c = new JSONObject(json);
                // A reply whose "responce" is false yields the text of "error" and no rows; a
                // reply without "responce" but with "data" is still parsed.
                if (c.has("responce") && !c.getBoolean("responce")) {
                    msg = c.getString("error");
                } else if (c.has("data")) {
                    JSONArray data = c.getJSONArray("data");
                    // Example: rows for Monday, Monday, Tuesday give a Monday header, two rows, a
                    // Tuesday header and one row, five entries in all.
                    for (int i=0;i<data.length();i++){
                        JSONObject e=data.getJSONObject(i);
                        // a header row is added whenever the day changes
                        if (!days.equals(e.getString("day"))){
                            days=e.getString("day");
                            Timetable_Domain header=new Timetable_Domain();
                            // Header rows carry "0" as the routine id and only the day; their
                            // times, subject and teacher stay unset.
                            header.setClass_routine_i("0");
                            header.setDay(e.getString("day"));
                            loaded.add(header);
                        }

                        Timetable_Domain domain=new Timetable_Domain();
                        domain.setClass_routine_i(e.getString("class_routine_id"));
                        domain.setDay(e.getString("day"));
                        domain.setTime_start(e.getString("time_start"));
                        domain.setTime_end(e.getString("time_end"));
                        domain.setSubject_id(e.getString("subject"));
                        domain.setTeacher_id(e.getString("teacher_id"));
                        loaded.add(domain);

                    }
                }
                else
                {
                    // A reply with neither an error flag nor a data array is reported with this
                    // fixed message.
                    msg="User not found";
                }
            }catch (JSONException e)
            {
                // Rows parsed before a parse failure are still shown, together
                // with the error message.
                msg=e.getMessage();
            }catch (IOException e)
            {
                // Network errors from the request end up here, and their message is shown as the
                // toast.
                msg=e.getMessage();
                e.printStackTrace();
            }

            // A null result means no error, so onPostExecute shows no toast.
            return msg;

        }



        @Override
        protected void onPostExecute(final String msg) {


            // Runs on the main thread, so the rows parsed in the background are added and the
            // adapter told here.
            items.addAll(loaded);
            mAdapter.notifyDataSetChanged();
            if (msg!=null)
            {
                Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_LONG).show();
            }
            ViewAnimation.fadeOut(timetable_tableRow2);
            timetable_tableRow2.setVisibility(View.GONE);

        }

        /**
         * Cancelling does nothing here; AsyncTask then skips onPostExecute, so no rows are added
         * and the progress row stays as it is.
         */
        @Override
        protected void onCancelled() {
        }
    }
}
