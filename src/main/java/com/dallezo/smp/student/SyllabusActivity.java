/*
 * Reads the active student from the local database and closes the helper, then sets the student's
 * syllabus notification entry to an empty string. The recycler and its adapter over items are set
 * up before any data exists. One Retrofit request sends the class, section, system student id and
 * the stored mobile and passcode. A successful reply is appended to items and the adapter is told
 * to redraw. On an unsuccessful reply or a failure, the loading row is still faded out and hidden.
 */
package com.dallezo.smp.student;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableRow;

import com.dallezo.smp.DbAdapter;
import com.dallezo.smp.R;
import com.dallezo.smp.adapter.Syllabus_Adapter;
import com.dallezo.smp.api.apiClient;
import com.dallezo.smp.api.apiRest;
import com.dallezo.smp.domain.Student_domain;
import com.dallezo.smp.domain.Syllabus_Domain;
import com.dallezo.smp.manager.PrefManager_common;
import com.dallezo.smp.manager.PrefManager_notification;
import com.dallezo.smp.utils.ViewAnimation;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the syllabus of the active student's class and section, loaded once when the screen opens.
 */
public class SyllabusActivity extends AppCompatActivity {
    private TableRow syllabus_tableRow2;
    private List<Syllabus_Domain> items = new ArrayList<>();
    private Syllabus_Adapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syllabus);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        syllabus_tableRow2 = findViewById(R.id.syllabus_tableRow2);
        DbAdapter db = new DbAdapter(this);
        Student_domain dm = db.get_active_student();
        db.close();
        new PrefManager_notification(getApplicationContext()).setString("syllabus_" + dm.getStudent_id(), "");
        RecyclerView syllabus_recycle = findViewById(R.id.syllabus_recycle);
        syllabus_recycle.setLayoutManager(new LinearLayoutManager(this));
        syllabus_recycle.setHasFixedSize(true);
        // items goes to the adapter here and is only filled later in onResponse, which calls
        // notifyDataSetChanged afterwards.
        mAdapter = new Syllabus_Adapter(SyllabusActivity.this, items);
        syllabus_recycle.setAdapter(mAdapter);
        // The row is shown before the request is queued and is hidden in both callbacks.
        syllabus_tableRow2.setVisibility(View.VISIBLE);
        syllabus_tableRow2.setAlpha(1f);

        PrefManager_common pref = new PrefManager_common(getApplicationContext());
        Call<List<Syllabus_Domain>> call = apiClient.getClient(this).create(apiRest.class).get_syllabus(dm.getClass_id(),
                dm.getSection_id(), dm.getStudent_system_id(), pref.getString("mobile"), pref.getString("passcode"));
        call.enqueue(new Callback<List<Syllabus_Domain>>() {
            @Override
            public void onResponse(Call<List<Syllabus_Domain>> call, Response<List<Syllabus_Domain>> response) {
                // An unsuccessful status adds nothing and shows no message. Only the loading row
                // is hidden.
                if (response.isSuccessful()) {
                    items.addAll(response.body());
                    mAdapter.notifyDataSetChanged();
                }
                ViewAnimation.fadeOut(syllabus_tableRow2);
                // GONE is set at once here, without waiting for the 200 ms fade started on the
                // line before.
                syllabus_tableRow2.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<Syllabus_Domain>> call, Throwable t) {
                // Failures are only logged, and the list keeps whatever it held.
                Log.d("Hello", String.valueOf(t.getMessage()));
                ViewAnimation.fadeOut(syllabus_tableRow2);
                syllabus_tableRow2.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Calls the parent's onBackPressed, so the slide transition is repeated here for the
            // Up arrow.
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        }
        return super.onOptionsItemSelected(item);
    }
}
