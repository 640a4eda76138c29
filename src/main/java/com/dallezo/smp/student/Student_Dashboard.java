package com.dallezo.smp.student;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.dallezo.smp.Constants;
import com.dallezo.smp.DbAdapter;
import com.dallezo.smp.R;
import com.dallezo.smp.VerificationPhone;
import com.dallezo.smp.api.apiClient;
import com.dallezo.smp.api.apiRest;
import com.dallezo.smp.domain.Dashboard_Domain;
import com.dallezo.smp.domain.Student_domain;
import com.dallezo.smp.manager.PrefManager_DashBoardsetting;
import com.dallezo.smp.manager.PrefManager_common;
import com.dallezo.smp.manager.PrefManager_notification;
import com.dallezo.smp.model.Image;
import com.dallezo.smp.utils.BottomNavigationBehavior;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.nex3z.notificationbadge.NotificationBadge;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Home screen for the active student: profile header, section tiles with unread badges, an image
 * slider and school information dialogs.
 */
public class Student_Dashboard extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    private  TextView dash_student_name,dash_class_section,dash_school_title,link_dashboard_gallery,link_aboutus,link_contact;
    private  TextView link_terms,link_privacy;
    private CircularImageView dash_image;
    private AdapterImageSlider adapterImageSlider;
    private android.support.v4.app.FragmentManager fragmentManager;
    private ViewPager viewPager;
    private Runnable runnable = null;
    /**
     * A no-argument Handler binds to the looper of the thread that creates the activity, which is
     * the main thread, so the slider runnable may touch the ViewPager.
     */
    private Handler handler = new Handler();
    /**
     * Written in download_app_front and read later in its response callback.
     */
    private   String updatedate="";


    /**
     * The three init calls only need the content view, so they must stay after setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student__dashboard);
        initbutton();
        init_frontlook_menu();
        initbadgebutton();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        dash_school_title=(TextView) findViewById(R.id.dash_school_title);
        dash_student_name=(TextView) findViewById(R.id.dash_student_name);
        dash_class_section=(TextView) findViewById(R.id.dash_class_section);
        dash_image=(CircularImageView) findViewById(R.id.dash_image);
        try {

            DbAdapter dbAdapter = new DbAdapter(Student_Dashboard.this);
            Student_domain dm = dbAdapter.get_active_student();
            dbAdapter.close();
            // A student record with an empty id means no student is active, so the user is sent to
            // pick one and this screen is finished.
            if(dm.getStudent_id()=="" || dm.getStudent_id().equals("") || dm.getStudent_id().isEmpty()){
                startActivity(new Intent(this, Select_student.class));
                finish();
            }else {
                dash_student_name.setText("Hi " + dm.getStudent_name() + ",");
                dash_class_section.setText("Class: " + dm.getSclass() + ",Sec: " + dm.getSecion());
                // The photo URL is STUDENT_IMAGE_URL + id + ".jpg", so id 42 loads ".../42.jpg".
                // The profile icon is shown while loading and if loading fails.
                Picasso.with(this).load(Constants.STUDENT_IMAGE_URL + dm.getStudent_id() + ".jpg").placeholder(R.drawable.ic_profile_icon).error(R.drawable.ic_profile_icon).into(dash_image);
            }
        }catch (Exception ex){
            Log.e("ex....",String.valueOf(ex.getMessage()));
        }
        // The download runs asynchronously, so init_slider below reads whatever title and slider
        // JSON an earlier successful download stored. A fresh response only appears on screen the
        // next time onCreate runs.
        download_app_front();
        try {
            init_slider();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The footer links open the gallery screen or the same dialogs the drawer items open.
     */
    private void init_frontlook_menu() {
        link_dashboard_gallery=(TextView) findViewById(R.id.link_dashboard_gallery);
        link_dashboard_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Student_Dashboard.this, Gallery.class);
                startActivity(intent);
            }
        });
        link_aboutus=(TextView) findViewById(R.id.link_aboutus);
        link_aboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               show_about_us();
            }
        });
        link_terms=(TextView) findViewById(R.id.link_terms);
        link_terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show_term_us();
            }
        });
        link_privacy=(TextView) findViewById(R.id.link_privacy);
        link_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show_privacy_us();
            }
        });
        link_contact=(TextView) findViewById(R.id.link_contact);
        link_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show_contact_us();
            }
        });
    }

    /**
     * Each badge reads the key "<section>_" + student id from the notification preferences, which
     * holds a JSON array. The number shown is the array length, so an array of 3 entries shows 3.
     */
    private void initbadgebutton() {

        DbAdapter dbAdapter = new DbAdapter(Student_Dashboard.this);
        Student_domain dm = dbAdapter.get_active_student();
        dbAdapter.close();

        NotificationBadge badgeattendance = (NotificationBadge)findViewById(R.id.badge_attendance);
        PrefManager_notification prfnoti = new PrefManager_notification(getApplicationContext());
        String new_arr_check = prfnoti.getString("attendance_"+dm.getStudent_id());
        // An empty stored value (the section was opened) shows no count. A value that is not a
        // JSON array is printed and skipped.
        if (!new_arr_check.equals("")) {
            try {
                JSONArray unread = new JSONArray(prfnoti.getString("attendance_"+dm.getStudent_id()));
                badgeattendance.setNumber(unread.length());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            badgeattendance.setNumber(0);
        }

        NotificationBadge badgetimetable = (NotificationBadge)findViewById(R.id.badge_timetable);
        NotificationBadge badgehomework = (NotificationBadge)findViewById(R.id.badge_homework);
        new_arr_check = prfnoti.getString("homework_"+dm.getStudent_id());
        if (!new_arr_check.equals("")) {
            try {
                JSONArray unread = new JSONArray(prfnoti.getString("homework_"+dm.getStudent_id()));
                badgehomework.setNumber(unread.length());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            badgehomework.setNumber(0);
        }

        NotificationBadge badgenoticeboard = (NotificationBadge)findViewById(R.id.badge_noticeboard);
        new_arr_check = prfnoti.getString("noticeboard_"+dm.getStudent_id());
        if (!new_arr_check.equals("")) {
            try {
                JSONArray unread = new JSONArray(prfnoti.getString("noticeboard_"+dm.getStudent_id()));
                badgenoticeboard.setNumber(unread.length());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            badgenoticeboard.setNumber(0);
        }

        NotificationBadge badgesyllabus = (NotificationBadge)findViewById(R.id.badge_syllabus);
        new_arr_check = prfnoti.getString("syllabus_"+dm.getStudent_id());
        if (!new_arr_check.equals("")) {
            try {
                JSONArray unread = new JSONArray(prfnoti.getString("syllabus_"+dm.getStudent_id()));
                badgesyllabus.setNumber(unread.length());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            badgesyllabus.setNumber(0);
        }

        NotificationBadge badgedatesheet = (NotificationBadge)findViewById(R.id.badge_datesheet);
        new_arr_check = prfnoti.getString("datesheet_"+dm.getStudent_id());
        if (!new_arr_check.equals("")) {
            try {
                JSONArray unread = new JSONArray(prfnoti.getString("datesheet_"+dm.getStudent_id()));
                badgedatesheet.setNumber(unread.length());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            badgedatesheet.setNumber(0);
        }

        NotificationBadge badgeptm = (NotificationBadge)findViewById(R.id.badge_ptm);
        new_arr_check = prfnoti.getString("ptm_"+dm.getStudent_id());
        if (!new_arr_check.equals("")) {
            try {
                JSONArray unread = new JSONArray(prfnoti.getString("ptm_"+dm.getStudent_id()));
                badgeptm.setNumber(unread.length());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            badgeptm.setNumber(0);
        }

        NotificationBadge badgecomplaint = (NotificationBadge)findViewById(R.id.badge_complaints);
        new_arr_check = prfnoti.getString("complaints_"+dm.getStudent_id());
        if (!new_arr_check.equals("")) {
            try {
                JSONArray unread = new JSONArray(prfnoti.getString("complaints_"+dm.getStudent_id()));
                badgecomplaint.setNumber(unread.length());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            badgecomplaint.setNumber(0);
        }

        NotificationBadge badgeresult = (NotificationBadge)findViewById(R.id.badge_result);
        new_arr_check = prfnoti.getString("result_"+dm.getStudent_id());
        if (!new_arr_check.equals("")) {
            try {
                JSONArray unread = new JSONArray(prfnoti.getString("result_"+dm.getStudent_id()));
                badgeresult.setNumber(unread.length());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            badgeresult.setNumber(0);
        }

        NotificationBadge badgeTeacher = (NotificationBadge)findViewById(R.id.badge_myteacher);
        NotificationBadge badgefees = (NotificationBadge)findViewById(R.id.badge_fees);
        new_arr_check = prfnoti.getString("fees_"+dm.getStudent_id());
        if (!new_arr_check.equals("")) {
            try {
                JSONArray unread = new JSONArray(prfnoti.getString("fees_"+dm.getStudent_id()));
                badgefees.setNumber(unread.length());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            badgefees.setNumber(0);
        }

        NotificationBadge badgeclassmates = (NotificationBadge)findViewById(R.id.badge_classmate);
    }

    private void initbutton() {
        // The cast below requires the bottom bar's direct parent to be a CoordinatorLayout,
        // otherwise it throws ClassCastException.
        final BottomNavigationView bnve=(BottomNavigationView)findViewById(R.id.bnve);
        ((CoordinatorLayout.LayoutParams) bnve.getLayoutParams())
                .setBehavior(new BottomNavigationBehavior());
        fragmentManager = getSupportFragmentManager();
        bnve.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                        switch (item.getItemId()) {
                            case R.id.i_profile:
                                Intent intent = new Intent(Student_Dashboard.this, Profile_Activity.class);
                                startActivity(intent);
                                break;
                            case R.id.i_studentevents:
                                Intent events = new Intent(Student_Dashboard.this, Events_Activity.class);
                                startActivity(events);
                                break;
                            case R.id.i_thought:
                                Intent thoughts = new Intent(Student_Dashboard.this, Thought_Activity.class);
                                startActivity(thoughts);
                                break;
                        }

                        // Returning true marks any tapped item as selected, including ids not
                        // handled above.
                        return true;
                    }
                });


        // Each tile below opens its section screen with a bare intent and no extras.
        LinearLayout dashboardattendancelayout=(LinearLayout)findViewById(R.id.dash_button_attendance);
        dashboardattendancelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Student_Dashboard.this, Oldattendance.class);
                startActivity(intent);
            }
        });

        LinearLayout layout_homework=(LinearLayout)findViewById(R.id.dash_homework);
        layout_homework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Student_Dashboard.this, HomeWorkActivity.class);
                startActivity(intent);
            }
        });

        LinearLayout timetablelayout=(LinearLayout)findViewById(R.id.dashbrd_timetable);
        timetablelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Student_Dashboard.this, TimetableActivity.class);
                startActivity(intent);
            }
        });

        LinearLayout linear_syllabus=(LinearLayout)findViewById(R.id.linear_syllabus);
        linear_syllabus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Student_Dashboard.this, SyllabusActivity.class);
                startActivity(intent);
            }
        });

        LinearLayout linear_notice=(LinearLayout)findViewById(R.id.dash_liner_notice);
        linear_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Student_Dashboard.this, NoticeboradActivity.class);
                startActivity(intent);
            }
        });

        LinearLayout linear_ptm=(LinearLayout)findViewById(R.id.linear_ptm);
        linear_ptm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Student_Dashboard.this, PTMactivity.class);
                startActivity(intent);
            }
        });

        LinearLayout linear_datesheet=(LinearLayout)findViewById(R.id.linear_datesheet);
        linear_datesheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Student_Dashboard.this, Datesheet_Activity.class);
                startActivity(intent);
            }
        });

        LinearLayout linear_myteacher=(LinearLayout)findViewById(R.id.linear_myteacher);
        linear_myteacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Student_Dashboard.this, MyTeacher_Activity.class);
                startActivity(intent);
            }
        });

        LinearLayout linear_fees=(LinearLayout)findViewById(R.id.linear_fees);
        linear_fees.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Student_Dashboard.this, Fees_Activity.class);
                startActivity(intent);
            }
        });

        LinearLayout linear_classmate=(LinearLayout)findViewById(R.id.linear_classmate);
        linear_classmate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Student_Dashboard.this, Classmates_Activity.class);
                startActivity(intent);
            }
        });

        LinearLayout linear_result=(LinearLayout)findViewById(R.id.linear_result);
        linear_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Student_Dashboard.this, Result_activity.class);
                startActivity(intent);
            }
        });

        LinearLayout linear_complaint=(LinearLayout)findViewById(R.id.linear_complaint);
        linear_complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Student_Dashboard.this, Activity_Complaint.class);
                startActivity(intent);
            }
        });


    }

    /**
     * An open drawer takes the back press first. Only a closed drawer lets back leave the screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.student__dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings entry opens the logout confirmation.
        if (id == R.id.action_settings) {
            this.showDialogLogout();
            return true;
        }
        // Finishing here stops back from returning to the previous student's dashboard after
        // another student is chosen.
        if (id == R.id.change_account) {
            startActivity(new Intent(Student_Dashboard.this, Select_student.class));
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Every item, handled or not, closes the drawer and is reported as handled.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_aboutus) {
            show_about_us();
        } else if (id == R.id.nav_gallery) {
            startActivity(new Intent(Student_Dashboard.this,Gallery.class));
        } else if (id == R.id.nav_policy) {
            show_privacy_us();
        } else if (id == R.id.nav_term) {
         show_term_us();
        } else if (id == R.id.nav_share) {
            // Plain-text ACTION_SEND lets any sharing app receive the message.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            String shareBody="Hey check out my Revo app at: https://play.google.com/store/apps/details?id=com.dallezo.smp";
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    private void init_slider() throws JSONException {
        viewPager = (ViewPager) findViewById(R.id.pager);
        // The adapter starts empty and is filled by setItems below.
        adapterImageSlider = new AdapterImageSlider(Student_Dashboard.this, new ArrayList<Image>());

        DbAdapter dbAdapter = new DbAdapter(Student_Dashboard.this);
        Student_domain dm = dbAdapter.get_active_student();
        dbAdapter.close();

        List<Image> items = new ArrayList<>();
        PrefManager_DashBoardsetting mprefManagerdashboard = new PrefManager_DashBoardsetting(getApplicationContext());
        dash_school_title.setText(mprefManagerdashboard.getString("system_title_"+dm.getStudent_id()));
        String sliderimages = mprefManagerdashboard.getString("system_slider_"+dm.getStudent_id());

        // Missing or malformed slider JSON is ignored, and the adapter is given an empty list.
        try{
            JSONArray Jarray = new JSONArray(sliderimages);

            for(int i=0;i<Jarray.length();i++) {
                Image obj = new Image();
                // A missing "image" key throws inside the loop. The catch below ends the loop
                // quietly, and the items added before the failure are kept.
                obj.name=Jarray.getJSONObject(i).getString("image");
                // Entries whose image name is empty are dropped. For example,
                // [{"image":"a.jpg"},{"image":""}] gives one slide.
                if(!Jarray.getJSONObject(i).getString("image").equals("")){
                    items.add(obj);
                }
            }
        }catch (Exception ex){

        }

        adapterImageSlider.setItems(items);
        viewPager.setAdapter(adapterImageSlider);

        // displaying selected image first
        viewPager.setCurrentItem(0);
        // The count is captured once, here. With 3 images the pages go 0, 1, 2, 0 and so on. With
        // 0 images, pos 1 is not below 0, so it resets to 0 on every tick.
        startAutoSlider(adapterImageSlider.getCount());
        // Visibility is only changed when at least one slide exists. With none, the pager keeps
        // the visibility the layout gives it.
        if(items.size()>0){
            viewPager.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Each run posts itself again, so a single call keeps one chain ticking every 4000 ms until
     * the handler's callbacks are removed. It is only started from init_slider.
     */
    private void startAutoSlider(final int count) {
         runnable = new Runnable() {
            @Override
            public void run() {
                int pos = viewPager.getCurrentItem();
                pos = pos + 1;
                if (pos >= count) pos = 0;
                viewPager.setCurrentItem(pos);
                handler.postDelayed(runnable, 4000);
            }
        };
        handler.postDelayed(runnable, 4000);
    }

    /**
     * Every page is the root view of item_slider_image. isViewFromObject and destroyItem cast that
     * root to RelativeLayout, so the layout's root must stay a RelativeLayout or a subclass of it.
     */
    private class AdapterImageSlider extends PagerAdapter {

        private Activity act;
        private List<Image> items;

        private AdapterImageSlider(Activity activity, List<Image> items) {
            this.act = activity;
            this.items = items;
        }
        @Override
        public int getCount() {
            return this.items.size();
        }
        public Image getItem(int pos) {
            return items.get(pos);
        }
        public void setItems(List<Image> items) {
            this.items = items;
            // Without this the pager keeps its old page count.
            notifyDataSetChanged();
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((RelativeLayout) object);
        }
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.item_slider_image, container, false);

            ImageView image = (ImageView) v.findViewById(R.id.image);
            MaterialRippleLayout lyt_parent = (MaterialRippleLayout) v.findViewById(R.id.lyt_parent);


            final Image img = items.get(position);
            // The image URL is Constants.SLIDER followed by the stored name, with a fallback
            // picture while loading and on error.
            Picasso.with(Student_Dashboard.this).load(Constants.SLIDER+img.getName()).placeholder(R.drawable.slider_not_avail)
                    .error(R.drawable.slider_not_avail).into(image);

            ((ViewPager) container).addView(v);

            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((RelativeLayout) object);
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Badges are rebuilt on every resume, so counts reflect the stored arrays when returning
        // from a section screen. On first launch they are built twice, once in onCreate and once
        // here.
        initbadgebutton();

    }

    @Override
    protected void onDestroy() {
        // Stops the slider's self-posting chain, which would otherwise keep this screen alive.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * The accept button logs out. It clears five keys of the common preferences and the local
     * database data, then opens phone verification. The dashboard and notification preferences are
     * left as they are.
     */
    private void showDialogLogout() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_logout);
        // A transparent window background leaves only what dialog_logout draws visible, without
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(true);

        Button bt_accept = (Button) dialog.findViewById(R.id.bt_join);
        bt_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PrefManager_common mprefManager = new PrefManager_common(getApplicationContext());
                mprefManager.setString("country","");
                mprefManager.setString("mobile","");
                mprefManager.setString("verified","");
                mprefManager.setString("running_year","");
                mprefManager.setString("passcode","");
                DbAdapter dbAdapter=new DbAdapter(Student_Dashboard.this);
                dbAdapter.delete_data();
                dbAdapter.close();
                // finish() stops back navigation from returning to this dashboard after the data
                // is gone.
                Intent intent = new Intent(Student_Dashboard.this, VerificationPhone.class);
                startActivity(intent);
                finish();
            }
        });

        Button bt_decline = (Button) dialog.findViewById(R.id.bt_decline);
        bt_decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();

    }

    /**
     * Fetches the school dashboard for the active student, sending its system id, the stored
     * mobile and passcode, and the student id. Results are cached per student under "system_*_" +
     * student id.
     */
    protected void download_app_front() {
        PrefManager_DashBoardsetting mprefManagerdashboard = new PrefManager_DashBoardsetting(getApplicationContext());
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Set before the call and read in onResponse, where it is stored as the student's update
        // date in yyyy-MM-dd form, 10 characters.
        updatedate = df.format(new Date());
        DbAdapter dbAdapter = new DbAdapter(Student_Dashboard.this);
        Student_domain dm = dbAdapter.get_active_student();
        dbAdapter.close();
        PrefManager_common mprefManager = new PrefManager_common(getApplicationContext());

        apiRest service = apiClient.getClient(this).create(apiRest.class);
        Call<Dashboard_Domain> call = service.download_dashboard(dm.getStudent_system_id(),mprefManager.getString("mobile"),mprefManager.getString("passcode"),dm.getStudent_id());
        // Retrofit delivers these callbacks on the main thread on Android, so the preference
        // writes happen there.
        call.enqueue(new retrofit2.Callback<Dashboard_Domain>() {
            @Override
            public void onResponse(Call<Dashboard_Domain> call, Response<Dashboard_Domain> response) {
                try {
                    // response.body() is null when the HTTP status is not a success, so the
                    // exception it causes is caught below and nothing is stored. The fields are
                    // written one by one, so a null field partway through leaves the earlier keys
                    // updated and the later ones unchanged.
                    if(!response.body().getSchooltitle().equals("")){
                    mprefManagerdashboard.setString("system_title_"+dm.getStudent_id(),response.body().getSchooltitle());
                    mprefManagerdashboard.setString("system_slider_"+dm.getStudent_id(),response.body().getSliderimages().toString());
                    mprefManagerdashboard.setString("system_update_date_"+dm.getStudent_id(),updatedate);
                    mprefManagerdashboard.setString("system_privacy_"+dm.getStudent_id(),response.body().getPrivacy_policy().toString());
                    mprefManagerdashboard.setString("system_about_"+dm.getStudent_id(),response.body().getAbout_us().toString());
                    mprefManagerdashboard.setString("system_about_image_"+dm.getStudent_id(),response.body().getAbout_us_image().toString());
                    mprefManagerdashboard.setString("system_term_"+dm.getStudent_id(),response.body().getTerms_conditions().toString());
                    mprefManagerdashboard.setString("system_address_"+dm.getStudent_id(),response.body().getAddress().toString());
                    mprefManagerdashboard.setString("system_phone_"+dm.getStudent_id(),response.body().getPhone().toString());
                    mprefManagerdashboard.setString("system_email_"+dm.getStudent_id(),response.body().getSystem_email().toString());
                    }
                }catch (Exception ex){

                }
            }
            @Override
            public void onFailure(Call<Dashboard_Domain> call, Throwable t) {
                t.printStackTrace();
                Log.d("Hello",String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Dialog text comes only from the cached preferences for the active student, never from the
     * network.
     */
    private void show_about_us(){
        final Dialog dialog = new Dialog(Student_Dashboard.this);
        PrefManager_DashBoardsetting mprefManagerdashboard = new PrefManager_DashBoardsetting(getApplicationContext());
        DbAdapter dbAdapter = new DbAdapter(Student_Dashboard.this);
        Student_domain dm = dbAdapter.get_active_student();
        dbAdapter.close();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_aboutus);
        dialog.setCancelable(true);
        // The attributes are copied before show and applied after it, so the window keeps its
        // other settings and only width and height change to wrap content.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        TextView about_us_content=(TextView)dialog.findViewById(R.id.about_us_content);
        about_us_content.setText(mprefManagerdashboard.getString("system_about_"+dm.getStudent_id()));
        ImageView about_usimage=(ImageView)dialog.findViewById(R.id.about_usimage);
        Picasso.with(Student_Dashboard.this).load(Constants.ABOUT_USIMAGE+mprefManagerdashboard.getString("system_about_image_"+dm.getStudent_id())).placeholder(R.drawable.ic_blank_image)
                .error(R.drawable.ic_blank_image).into(about_usimage);
        ImageButton bt_close = (ImageButton) dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }
    /**
     * Same layout pattern as the about dialog. It uses the cached terms text and the shared
     * about-us image.
     */
    private void show_term_us(){
        final Dialog dialog = new Dialog(Student_Dashboard.this);
        PrefManager_DashBoardsetting mprefManagerdashboard = new PrefManager_DashBoardsetting(getApplicationContext());
        DbAdapter dbAdapter = new DbAdapter(Student_Dashboard.this);
        Student_domain dm = dbAdapter.get_active_student();
        dbAdapter.close();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_terms);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        TextView about_us_content=(TextView)dialog.findViewById(R.id.about_us_content);
        about_us_content.setText(mprefManagerdashboard.getString("system_term_"+dm.getStudent_id()));
        ImageView about_usimage=(ImageView)dialog.findViewById(R.id.about_usimage);
        Picasso.with(Student_Dashboard.this).load(Constants.ABOUT_USIMAGE+mprefManagerdashboard.getString("system_about_image_"+dm.getStudent_id())).placeholder(R.drawable.ic_blank_image)
                .error(R.drawable.ic_blank_image).into(about_usimage);
        ImageButton bt_close = (ImageButton) dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }
    /**
     * Same pattern with the cached privacy text and the shared about-us image.
     */
    private void show_privacy_us(){
        final Dialog dialog = new Dialog(Student_Dashboard.this);
        PrefManager_DashBoardsetting mprefManagerdashboard = new PrefManager_DashBoardsetting(getApplicationContext());
        DbAdapter dbAdapter = new DbAdapter(Student_Dashboard.this);
        Student_domain dm = dbAdapter.get_active_student();
        dbAdapter.close();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_privacy);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        TextView about_us_content=(TextView)dialog.findViewById(R.id.about_us_content);
        about_us_content.setText(mprefManagerdashboard.getString("system_privacy_"+dm.getStudent_id()));
        ImageView about_usimage=(ImageView)dialog.findViewById(R.id.about_usimage);
        Picasso.with(Student_Dashboard.this).load(Constants.ABOUT_USIMAGE+mprefManagerdashboard.getString("system_about_image_"+dm.getStudent_id())).placeholder(R.drawable.ic_blank_image)
                .error(R.drawable.ic_blank_image).into(about_usimage);
        ImageButton bt_close = (ImageButton) dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }
    /**
     * Shows the cached address, phone and email. Tapping the phone or email acts on the value read
     * from preferences at tap time.
     */
    private void show_contact_us(){
        final Dialog dialog = new Dialog(Student_Dashboard.this);
        PrefManager_DashBoardsetting mprefManagerdashboard = new PrefManager_DashBoardsetting(getApplicationContext());
        DbAdapter dbAdapter = new DbAdapter(Student_Dashboard.this);
        Student_domain dm = dbAdapter.get_active_student();
        dbAdapter.close();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_contactus);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        TextView contact_address=(TextView)dialog.findViewById(R.id.contact_address);
        contact_address.setText(mprefManagerdashboard.getString("system_address_"+dm.getStudent_id()));
        TextView contact_phone=(TextView)dialog.findViewById(R.id.contact_phone);
        contact_phone.setText(mprefManagerdashboard.getString("system_phone_"+dm.getStudent_id()));
        contact_phone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in and places no call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + mprefManagerdashboard.getString("system_phone_"+dm.getStudent_id())));
                startActivity(intent);
            }
        });
        TextView contact_email=(TextView)dialog.findViewById(R.id.contact_email);
        contact_email.setText(mprefManagerdashboard.getString("system_email_"+dm.getStudent_id()));
        contact_email.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A mailto: URI with ACTION_SENDTO limits the choice to apps that handle email.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mprefManagerdashboard.getString("system_email_"+dm.getStudent_id())));
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                intent.putExtra(Intent.EXTRA_TEXT, "Write your message here");
                startActivity(Intent.createChooser(intent, "Chooser Title"));
            }
        });
        ImageView about_usimage=(ImageView)dialog.findViewById(R.id.about_usimage);
        Picasso.with(Student_Dashboard.this).load(Constants.ABOUT_USIMAGE+mprefManagerdashboard.getString("system_about_image_"+dm.getStudent_id())).placeholder(R.drawable.ic_blank_image)
                .error(R.drawable.ic_blank_image).into(about_usimage);
        ImageButton bt_close = (ImageButton) dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }
}
