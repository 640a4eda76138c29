/*
 * Shows the students stored in the local database as a vertical list so the user can pick one.
 * Tapping a row marks that student as active through DbAdapter.update_activestudent. It then opens
 * Student_Dashboard and finishes this screen, so pressing back from the dashboard does not return
 * to the picker.
 */
package com.dallezo.smp.student;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.dallezo.smp.DbAdapter;
import com.dallezo.smp.R;
import com.dallezo.smp.adapter.Adapter_select_student;
import com.dallezo.smp.domain.Student_domain;

import java.util.List;

public class Select_student extends AppCompatActivity {

    private RecyclerView recyclerView;
    private Adapter_select_student mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_student);
        initComponent();
    }

    private void initComponent() {
        recyclerView = (RecyclerView) findViewById(R.id.select_student_recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        DbAdapter dbDetails = new DbAdapter(this);
        // The list is read once, when the screen is created, and is not refreshed while the screen
        // stays open.
        List<Student_domain> items = dbDetails.get_student_list();
        mAdapter = new Adapter_select_student(this, items);
        recyclerView.setAdapter(mAdapter);

        // on item list clicked
        mAdapter.setOnItemClickListener(new Adapter_select_student.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Student_domain obj, int position) {
                Toast.makeText(Select_student.this, obj.getStudent_name(), Toast.LENGTH_LONG).show();
                // A separate connection is opened for each tap and closed right after the update,
                // before the next screen is started.
                DbAdapter dbConn=new DbAdapter(Select_student.this);
                dbConn.update_activestudent(obj);
                dbConn.close();
                Intent intent = new Intent(Select_student.this, Student_Dashboard.class);
                startActivity(intent);
                // Finishing removes the picker from the back stack.
                finish();


            }
        });

    }
}
