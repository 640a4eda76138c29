/*
 * onCreate reads the active student into dm, then starts getattendanceTask, whose doInBackground
 * reads dm's ids from a background thread. The task fills days there, and onPostExecute reads days
 * on the UI thread to build the rows. Each day's mark is looked up in the database rather than
 * taken from the reply, so the rows depend on insert_attendence having run first. A result of null
 * means the records came through without error. Any other result is shown as a toast after the
 * rows that were collected.
 */
package com.dallezo.smp.student;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.dallezo.smp.Constants;
import com.dallezo.smp.DbAdapter;
import com.dallezo.smp.R;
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

/**
 * Loads the active student's attendance in a background task, stores it in the local database
 * and lists each day with the mark read back from there.
 */
public class Oldattendance extends AppCompatActivity {
    private TableRow attendance_tableRow2;
    private LinearLayout attendance_list;
    /**
     * Set once in onCreate before the task is started, because both task methods read its ids.
     */
    private Student_domain dm;
    /**
     * Date and remarks of each record received, in the portal's order.
     */
    private List<String[]> days = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oldattendance);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        attendance_tableRow2 = (TableRow) findViewById(R.id.attendance_tableRow2);
        attendance_list = (LinearLayout) findViewById(R.id.attendance_list);
        // The helper is closed straight after the read, and the task and onPostExecute each open
        // their own DbAdapter.
        DbAdapter db = new DbAdapter(this);
        dm = db.get_active_student();
        db.close();
        // Overwrites this student's attendance entry in the notification preferences, keyed by the
        // student id, with an empty string when the screen opens.
        new PrefManager_notification(getApplicationContext()).setString("attendance_" + dm.getStudent_id(), "");
        // The loading row stays up until onPostExecute, which fades it out for every result,
        // including errors.
        attendance_tableRow2.setVisibility(View.VISIBLE);
        attendance_tableRow2.setAlpha(1.0f);
        new getattendanceTask().execute();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called right after super.onBackPressed finishes the activity, so the closing transition
        // uses the slide animations.
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // This calls the parent's onBackPressed, not the override above, so the slide
            // transition is repeated here to make the Up arrow leave like the back key.
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * doInBackground returns null on success, or a message that onPostExecute shows as a toast.
     */
    public class getattendanceTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            // Seven form fields are sent, and the stored passcode goes under the name passauth.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            PrefManager_common pref = new PrefManager_common(getApplicationContext());
            nameValuePairs.add(new BasicNameValuePair("class_id", dm.getClass_id()));
            nameValuePairs.add(new BasicNameValuePair("section_id", dm.getSection_id()));
            nameValuePairs.add(new BasicNameValuePair("system_student_id", dm.getStudent_system_id()));
            nameValuePairs.add(new BasicNameValuePair("student_id", dm.getStudent_id()));
            nameValuePairs.add(new BasicNameValuePair("mobile", pref.getString("mobile")));
            nameValuePairs.add(new BasicNameValuePair("passauth", pref.getString("passcode")));
            nameValuePairs.add(new BasicNameValuePair("year", dm.getYear()));
            try {
                String json = new JSONParser().makeHttpRequest(Constants.STUDENT_ATTENDENCE_URL, "POST", nameValuePairs);
                JSONObject c = new JSONObject(json);
                // A reply whose responce is false returns its error text. A reply with responce
                // true or absent but no data array falls through to "User not found".
                if (c.has("responce") && !c.getBoolean("responce")) {
                    return c.getString("error");
                } else if (c.has("data")) {
                    JSONArray data = c.getJSONArray("data");
                    DbAdapter db = new DbAdapter(Oldattendance.this);
                    // Each record is passed to insert_attendence before its date joins days. If a
                    // field is missing, getString throws and the loop stops, but the days
                    // collected so far are still listed, with the exception message as the toast.
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject e = data.getJSONObject(i);
                        db.insert_attendence(e.getString("date"), e.getString("attendance"), dm.getStudent_id(),
                                e.getString("remarks"), e.getString("attendance_id"));
                        days.add(new String[]{e.getString("date"), e.getString("remarks")});
                    }
                    db.close();
                    return null;
                }
                return "User not found";
            } catch (JSONException e) {
                return e.getMessage();
            } catch (IOException e) {
                e.printStackTrace();
                return e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(final String msg) {
            // Runs on the UI thread after doInBackground, so days is complete here, and it runs
            // whether a message came back or not.
            DbAdapter db = new DbAdapter(Oldattendance.this);
            LayoutInflater inflater = LayoutInflater.from(Oldattendance.this);
            for (String[] day : days) {
                // Inflating against attendance_list with attach false gives the row that parent's
                // layout params, and addView then attaches it.
                View row = inflater.inflate(R.layout.item_attendance, attendance_list, false);
                ((TextView) row.findViewById(R.id.attendance_date)).setText(day[0]);
                ((TextView) row.findViewById(R.id.attendance_mark)).setText(db.check_attend(day[0], dm.getStudent_id()));
                ((TextView) row.findViewById(R.id.attendance_remarks)).setText(day[1]);
                attendance_list.addView(row);
            }
            db.close();
            if (msg != null) {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
            ViewAnimation.fadeOut(attendance_tableRow2);
            attendance_tableRow2.setVisibility(View.GONE);
        }
    }
}
