/*
 * Shows the active student's teachers in a one-column list. onCreate builds the RecyclerView over
 * the shared items list, shows the progress row and starts get_myteacher_Task. The task reads the
 * active student from DbAdapter and the credentials from PrefManager_common, posts them to the
 * teacher endpoint, and parses each data entry into a Myteacher_Domain on the background thread.
 * onPostExecute then appends those to items, refreshes the adapter, toasts any error text and
 * hides the progress row.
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

import com.dallezo.smp.Constants;
import com.dallezo.smp.DbAdapter;
import com.dallezo.smp.R;
import com.dallezo.smp.adapter.MyTeacher_Adapter;
import com.dallezo.smp.domain.Myteacher_Domain;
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

public class MyTeacher_Activity extends AppCompatActivity {

    private TableRow myteacher_tableRow2;
    private RecyclerView myteacher_recycle;
    private GridLayoutManager gridLayoutManager;
    private MyTeacher_Adapter mAdapter;
    private List<Myteacher_Domain> items=new ArrayList<>();

    private int visibleItemCount=0, totalItemCount=0, pastVisiblesItems=0;
    private String lastid="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_teacher);
        myteacher_tableRow2=(TableRow)findViewById(R.id.myteacher_tableRow2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        myteacher_recycle=(RecyclerView)findViewById(R.id.myteacher_recycle);
        // A span count of 1 in vertical orientation makes the grid lay out as a single-column
        // list.
        gridLayoutManager=new GridLayoutManager(getApplicationContext(),1,GridLayoutManager.VERTICAL,false);
        myteacher_recycle.setHasFixedSize(true);
        // The adapter receives the items list that onPostExecute later appends to, and
        // notifyDataSetChanged there is what redraws the rows.
        mAdapter=new MyTeacher_Adapter(MyTeacher_Activity.this,items);
        myteacher_recycle.setAdapter(mAdapter);
        myteacher_recycle.setLayoutManager(gridLayoutManager);

        myteacher_recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls (positive dy) refresh the counters, so upward or purely
                // horizontal scrolls leave the last values in place.
                if(dy>0){
                    visibleItemCount=gridLayoutManager.getChildCount();
                    totalItemCount=gridLayoutManager.getItemCount();
                    pastVisiblesItems=gridLayoutManager.findFirstVisibleItemPosition();
                }
            }
        });
        // The progress row is shown fully opaque before the request, and onPostExecute fades it
        // out and sets it GONE.
        myteacher_tableRow2.setVisibility(View.VISIBLE);
        myteacher_tableRow2.setAlpha(1f);

        new get_myteacher_Task().execute();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_enter,R.anim.slide_exit);
    }
    @Override
    public  boolean onOptionsItemSelected(MenuItem menuItem){
        // The Up arrow is treated like a back press with the same slide animation, then the call
        // still falls through to super for the return value.
        if(menuItem.getItemId()==android.R.id.home){
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_enter,R.anim.slide_exit);
        }
        return super.onOptionsItemSelected(menuItem);
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    /**
     * Returns null on success and otherwise a message, which onPostExecute shows as a toast.
     */
    public class get_myteacher_Task extends AsyncTask<Void, Void, String> {

        /** Teachers of this reply, added to the adapter's list on the UI thread in onPostExecute. */
        private final List<Myteacher_Domain> loaded = new ArrayList<Myteacher_Domain>();
        @Override
        protected String doInBackground(Void... params) {

            // The 2 is only an initial capacity, and the list grows to hold the six pairs added
            // below.
            List<NameValuePair> postParameters =new ArrayList<NameValuePair>(2);

            // A null student here would throw NullPointerException at the first getter, which
            // neither catch block below handles.
            DbAdapter db=new DbAdapter(MyTeacher_Activity.this);
            Student_domain dm=db.get_active_student();
            db.close();

            PrefManager_common pref=new PrefManager_common(getApplicationContext());

            postParameters.add(new BasicNameValuePair("class_id", dm.getClass_id()));
            postParameters.add(new BasicNameValuePair("section_id",dm.getSection_id()));
            postParameters.add(new BasicNameValuePair("system_student_id", dm.getStudent_system_id()));
            postParameters.add(new BasicNameValuePair("mobile", pref.getString("mobile")));
            postParameters.add(new BasicNameValuePair("passauth", pref.getString("passcode")));
            postParameters.add(new BasicNameValuePair("year",dm.getYear()));

            JSONParser parser= new JSONParser();
            String response="";

            try{
                response = parser.makeHttpRequest(Constants.STUDENT_MYTEACHER, "POST", postParameters);
                JSONObject object = new JSONObject(response);
                // There are three outcomes: a false responce flag returns the server's error text,
                // for example {"responce":false,"error":"x"} returns "x"; a data array is parsed;
                // anything else returns "User not found".
                if(object.has("responce") && !object.getBoolean("responce")){
                    String error = object.getString("error");
                    return error;
                }else if(object.has("data")){
                    JSONArray jArray = object.getJSONArray("data");

                    // Every entry needs teacher_id, teacher_name and subject. A missing key throws
                    // JSONException, so entries parsed before it are still shown and the exception
                    // message is returned.
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jObj = jArray.getJSONObject(i);

                        Myteacher_Domain mo=new Myteacher_Domain();
                        mo.setTeacher_id(jObj.getString("teacher_id"));
                        mo.setTeacher_name(jObj.getString("teacher_name"));
                        mo.setTeacher_subject(jObj.getString("subject"));
                        loaded.add(mo);
                    }
                    // Null marks success, so onPostExecute shows no toast.
                    response = null;
                }else{
                    String error = "User not found";
                    return error;
                }
            }catch (JSONException e){
                // Entries parsed before the failure stay in loaded and are still shown, and the
                // exception message becomes the toast.
                response = e.getMessage();
            } catch (IOException e) {
                response = e.getMessage();
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(final String result) {
            // This runs on the UI thread, so items is changed only here and never from
            // doInBackground.
            items.addAll(loaded);
            mAdapter.notifyDataSetChanged();
            if (result != null) {
                android.widget.Toast.makeText(getApplicationContext(), result, android.widget.Toast.LENGTH_LONG).show();
            }

            // The progress row is hidden whatever the result, including errors and an empty data
            // array.
            ViewAnimation.fadeOut(myteacher_tableRow2);
            myteacher_tableRow2.setVisibility(View.GONE);
        }
        @Override
        protected void onCancelled() {
        }
    }

}
