/*
 * Shows the active student's fee invoices in a single-column list, with fee totals above it, and
 * fetches them page by page through an AsyncTask. onCreate reads the active student from the local
 * database, clears that student's "fees_" notification value, binds the labels and list, and
 * starts the first task. A scroll listener starts another task when the last row is on screen.
 * Each task posts the student's identifiers, the stored mobile and passcode, and the lastid
 * cursor, then parses the invoices into its own list. onPostExecute appends that list, shows any
 * error as a toast, fills the totals from the shared jObj and hides the loading row. The loading
 * flag stops scrolling from starting a second request while one is out.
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
import android.widget.TextView;
import android.widget.Toast;

import com.dallezo.smp.Constants;
import com.dallezo.smp.DbAdapter;
import com.dallezo.smp.R;
import com.dallezo.smp.adapter.Fees_Adapter;
import com.dallezo.smp.domain.Fees_Domain;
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

public class Fees_Activity extends AppCompatActivity {
    private GridLayoutManager gridLayoutManager;
    private RecyclerView fee_recycleview;
    private Fees_Adapter mAdapter;
    /**
     * Backing list shared with Fees_Adapter; rows are appended only in onPostExecute, followed by
     * notifyDataSetChanged.
     */
    private List<Fees_Domain> items = new ArrayList<Fees_Domain>();
    /**
     * Scratch values the scroll listener refreshes on every downward scroll before testing for the
     * end of the list.
     */
    private int pastVisiblesItems;
    private int totalItemCount;
    private int visibleItemCount;
    private TableRow fee_tableRow2;
    /**
     * Active student read once in onCreate and used only for the notification key; each task reads
     * the student again.
     */
    private Student_domain dm;

    /**
     * Paging cursor sent as "recordset", empty for the first page.
     */
    private String lastid = "";
    /** True while a page request is out, so scrolling starts no second one with the same cursor. */
    private boolean loading;
    /**
     * Last parsed reply, written in doInBackground and read in onPostExecute for the totals; it
     * stays null if the first request fails before parsing.
     */
    private JSONObject jObj;

    private TextView fee_act_currentamt;
    private TextView fee_act_oldbal;
    private TextView fee_act_amountsm;
    private TextView fee_act_paid;
    private TextView fee_act_balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fees);
        fee_tableRow2 = findViewById(R.id.fee_tableRow2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        DbAdapter db = new DbAdapter(Fees_Activity.this);
        dm = db.get_active_student();
        db.close();

        PrefManager_notification notif_pref = new PrefManager_notification(getApplicationContext());
        // Stores an empty string under "fees_" plus the student id, so opening this screen resets
        // that student's fee notification value.
        notif_pref.setString("fees_" + dm.getStudent_id(), "");
        init_labels();

        fee_recycleview = findViewById(R.id.fee_recycleview);
        // A span count of 1 with vertical orientation gives a single-column list.
        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.VERTICAL, false);

        fee_recycleview.setHasFixedSize(true);
        mAdapter = new Fees_Adapter(Fees_Activity.this, items);

        fee_recycleview.setAdapter(mAdapter);
        fee_recycleview.setLayoutManager(gridLayoutManager);

        fee_recycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger a load, so scrolling back up never starts a
                // request.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = gridLayoutManager.getChildCount();
                    totalItemCount = gridLayoutManager.getItemCount();
                    pastVisiblesItems = gridLayoutManager.findFirstVisibleItemPosition();

                    // The last item is on screen when the first visible position plus the visible
                    // count reaches the total. For example, 5 visible from position 15 out of 20
                    // gives 20 >= 20, so a load starts unless a task is still loading.
                    if (!loading && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        new get_fees_Task().execute();
                    }
                }
            }


        });

        // The loading row is shown before the first request, and onPostExecute hides it on every
        // path.
        fee_tableRow2.setVisibility(View.VISIBLE);
        fee_tableRow2.setAlpha(1.0f);
        new get_fees_Task().execute();



    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home arrow behaves like back: it finishes with the same slide
        // animations and then defers to the superclass for the return value.
        if (item.getItemId() == android.R.id.home) {

            super.onBackPressed();

            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Must run after setContentView, and before any task finishes, because onPostExecute writes to
     * these labels.
     */
    private void init_labels() {
        fee_act_currentamt = findViewById(R.id.fee_act_currentamt);
        fee_act_oldbal = findViewById(R.id.fee_act_oldbal);
        fee_act_amountsm = findViewById(R.id.fee_act_amountsm);
        fee_act_paid = findViewById(R.id.fee_act_paid);
        fee_act_balance = findViewById(R.id.fee_act_balance);

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    public class get_fees_Task extends AsyncTask<Void, Void, String> {

        /** Invoices of this reply, added to the adapter's list on the UI thread in onPostExecute. */
        private final List<Fees_Domain> loaded = new ArrayList<Fees_Domain>();

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread inside execute(), so the flag is already set before the scroll
            // listener can fire again.
            loading = true;
        }

        @Override
        protected String doInBackground(Void... voids) {

            List<NameValuePair> params = new ArrayList<NameValuePair>(2);
            // The student is read again on the background thread, so each request uses whatever
            // student is active at that moment.
            DbAdapter db = new DbAdapter(Fees_Activity.this);
            Student_domain dm = db.get_active_student();
            db.close();
            PrefManager_common cm = new PrefManager_common(getApplicationContext());

            params.add(new BasicNameValuePair("class_id", dm.getClass_id()));
            params.add(new BasicNameValuePair("section_id", dm.getSection_id()));
            params.add(new BasicNameValuePair("system_student_id", dm.getStudent_system_id()));
            params.add(new BasicNameValuePair("student_id", dm.getStudent_id()));
            params.add(new BasicNameValuePair("mobile", cm.getString("mobile")));
            // The stored passcode is sent under the key "passauth".
            params.add(new BasicNameValuePair("passauth", cm.getString("passcode")));
            // lastid starts empty and then holds the id of the last invoice received.
            params.add(new BasicNameValuePair("recordset", lastid));
            JSONParser jsonParser = new JSONParser();
            try {
                // Blocking POST to Constants.STUDENT_FEES; this is why the call runs in
                // doInBackground and not on the UI thread.
                String json = jsonParser.makeHttpRequest(Constants.STUDENT_FEES, "POST", params);

                jObj = new JSONObject(json);

                // A reply with "responce" set to false returns its "error" text for the toast and
                // adds no rows.
                if (jObj.has("responce") && (jObj.getBoolean("responce") == false)) {
                    return jObj.getString("error");
                } else {
                    if (jObj.has("invoice")) {
                        JSONArray invoicearray = jObj.getJSONArray("invoice");
                        for (int i = 0; i < invoicearray.length(); i++) {
                            JSONObject invoice = invoicearray.getJSONObject(i);
                            Fees_Domain fee = new Fees_Domain();
                            // Set on every pass, so after the loop lastid holds the id of the
                            // page's last invoice, and the next request continues after it.
                            lastid = invoice.getString("invoice_id");
                            fee.setFees_id(invoice.getString("invoice_id"));
                            fee.setFees_amount(invoice.getString("amount_paid"));
                            fee.setFees_date(invoice.getString("invoice_date"));
                            fee.setFees_remarks(invoice.getString("remarks"));
                            fee.setFees_slip(invoice.getString("receiptno"));
                            loaded.add(fee);

                        }

                    } else {
                      // A reply with no "invoice" array returns this message, and the cursor stays
                      // where it was.
                      return "User not found";

                    }


                }

            } catch (JSONException e) {
                // Any missing invoice field throws here, and the rows parsed before it are still
                // shown.
                return e.getMessage();
            } catch (IOException e) {
               // A network failure returns the exception's message, which onPostExecute shows as a
               // toast.
               e.printStackTrace();
               return e.getMessage();
            }
            // Null means the page parsed fully, so no toast is shown.
            return null;
        }

        @Override
        protected void onPostExecute(final String res) {

            // Cleared first, so that the next scroll to the end can start another page even when
            // this one failed.
            loading = false;
            // Rows are appended here on the UI thread and not in doInBackground, so the adapter's
            // list never changes off the main thread.
            items.addAll(loaded);
            mAdapter.notifyDataSetChanged();
            if (res != null) {
                Toast.makeText(getApplicationContext(), res, Toast.LENGTH_LONG).show();
            }
            try {
                // The totals come from the same reply as the page, so each page refreshes them. An
                // error reply without these keys throws JSONException, and a null jObj throws
                // NullPointerException; both branches hide the loading row.
                fee_act_currentamt.setText(jObj.getString("payablethisyear") + " /-");
                fee_act_oldbal.setText(jObj.getString("oldbalance") + " /-");
                fee_act_amountsm.setText(jObj.getString("payable") + " /-");
                fee_act_paid.setText(jObj.getString("paid") + " /-");
                fee_act_balance.setText(jObj.getString("balance") + " /-");
            } catch (JSONException e) {
                e.printStackTrace();
                ViewAnimation.fadeOut(fee_tableRow2);
                fee_tableRow2.setVisibility(View.GONE);
            } catch (NullPointerException e) {
                ViewAnimation.fadeOut(fee_tableRow2);
                fee_tableRow2.setVisibility(View.GONE);
            }
            // The loading row is hidden here whether or not the totals were filled.
            ViewAnimation.fadeOut(fee_tableRow2);
            fee_tableRow2.setVisibility(View.GONE);
        }

        @Override
        protected void onCancelled() {
        }
    }

}
