/*
 * Shows the active student's profile: three photos load from URLs built from the student id, and
 * the text fields and document links are filled from one form-encoded POST whose reply is a flat
 * JSON object. onCreate reads the active student from the local DbAdapter, starts the image loads
 * and binds every text view, and only then calls download_studentdetail, because the response
 * listener writes straight into those views. While the request is out, the scroll content is
 * hidden and a progress layout is shown. The success, server-error and parse-failure paths each
 * show the content again. The parsed reply stays in the object field, so each document link reads
 * its file name from it when tapped.
 */
package com.dallezo.smp.student;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dallezo.smp.Constants;
import com.dallezo.smp.DbAdapter;
import com.dallezo.smp.R;
import com.dallezo.smp.domain.Student_domain;
import com.dallezo.smp.manager.PrefManager_common;
import com.dallezo.smp.utils.ViewAnimation;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Profile_Activity extends AppCompatActivity {
    private ImageView profile_father_photo, profile_mother_photo;
    /**
     * Assigned in onCreate. download_studentdetail looks up the same view again into a final local
     * of the same name, and that local is what its listeners use.
     */
    private RelativeLayout lyt_progress;
    private NestedScrollView nested_content;
    /**
     * Set on each reply before the success check. The document click listeners read it again at
     * tap time, so it must still hold the reply after onResponse returns.
     */
    private JSONObject object;
    private CircularImageView profile_image;
    private TextView
            profile_name, profile_class, profile_section, profile_rollno, profile_admissonno,
            profile_admissiondate, profile_basic_name, profile_basic_fathername, profile_mothername,
            profile_dateofbirth, profile_gender, profile_adharcard, profile_blood_group, profile_basic_bankaccount,
            profile_bankaccountno, profile_ifsccode, profile_corresponce, profile_address, profile_fathermobileno,
            profile_motherphone, profile_studentphone, profile_email, profile_dobcertificate, profile_diseability,
            profile_adharcertificate, profile_slc, profile_bankacccopy, profile_epunjab_slc_cert, profile_castecerti,
            profile_nationality;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // The up arrow shown here reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lyt_progress = findViewById(R.id.lyt_progress);
        nested_content = findViewById(R.id.nested_content);

        profile_image = findViewById(R.id.profile_image);
        // The active student is read once for the photo URLs, and the adapter is closed right
        // after that single read.
        DbAdapter dbAdapter = new DbAdapter(Profile_Activity.this);
        Student_domain student_domain = dbAdapter.get_active_student();
        dbAdapter.close();


        // Each photo URL is a base constant, then the student id, then .jpg. The placeholder shows
        // while the image loads, and the same icon stays if the load fails, so a missing photo
        // looks the same as one still loading.
        Picasso.with(Profile_Activity.this).load(Constants.STUDENT_IMAGE_URL + student_domain.getStudent_id() + ".jpg")
                .placeholder(R.drawable.ic_profile_icon)
                .error(R.drawable.ic_profile_icon)
                .into(profile_image);


        // Every view must be bound before download_studentdetail runs, because the response
        // listener calls setText on each of them with no null check.
        profile_name = findViewById(R.id.profile_name);

        profile_class = findViewById(R.id.profile_class);
        profile_section = findViewById(R.id.profile_section);
        profile_rollno = findViewById(R.id.profile_rollno);
        profile_admissonno = findViewById(R.id.profile_admisson);
        profile_admissiondate = findViewById(R.id.profile_admissiondate);
        profile_basic_name = findViewById(R.id.profile_basic_name);
        profile_basic_fathername = findViewById(R.id.profile_basic_fathername);
        profile_mothername = findViewById(R.id.profile_mothername);
        profile_dateofbirth = findViewById(R.id.profile_dateofbirth);
        profile_gender = findViewById(R.id.profile_gender);

        profile_blood_group = findViewById(R.id.profile_blood_group);
        profile_adharcard = findViewById(R.id.profile_adharcard);
        profile_basic_bankaccount = findViewById(R.id.profile_basic_bankaccount);
        profile_bankaccountno = findViewById(R.id.profile_bankaccountno);
        profile_ifsccode = findViewById(R.id.profile_ifsccode);
        profile_corresponce = findViewById(R.id.profile_corresaddress);
        profile_address = findViewById(R.id.profile_permanent);
        profile_fathermobileno = findViewById(R.id.profile_fathermobileno);
        profile_motherphone = findViewById(R.id.profile_motherphone);
        profile_studentphone = findViewById(R.id.profile_studentphone);
        profile_email = findViewById(R.id.profile_email);
        profile_dobcertificate = findViewById(R.id.profile_dobcertificate);
        profile_diseability = findViewById(R.id.profile_diseability);
        profile_adharcertificate = findViewById(R.id.profile_adharcertificate);
        profile_slc = findViewById(R.id.profile_slc);
        profile_bankacccopy = findViewById(R.id.profile_bankacccopy);
        profile_epunjab_slc_cert = findViewById(R.id.profile_epunjab_slc_cert);
        profile_castecerti = findViewById(R.id.profile_castecerti);
        profile_nationality = findViewById(R.id.profile_nationality);

        //pics
        profile_father_photo = findViewById(R.id.profile_father_photo);
        // The father and mother photos follow the same URL pattern as the profile image, each with
        // its own base constant.
        Picasso.with(Profile_Activity.this).load(Constants.FATHER_IMAGE_URL + student_domain.getStudent_id() + ".jpg")
                .placeholder(R.drawable.ic_profile_icon)
                .error(R.drawable.ic_profile_icon)
                .into(profile_father_photo);
        profile_mother_photo = findViewById(R.id.profile_mother_photo);
        Picasso.with(Profile_Activity.this).load(Constants.Mother_IMAGE_URL + student_domain.getStudent_id() + ".jpg")
                .placeholder(R.drawable.ic_profile_icon)
                .error(R.drawable.ic_profile_icon)
                .into(profile_mother_photo);
        // Called last, after all bindings, since the reply can arrive at any point after this
        // call.
        download_studentdetail();
    }

    private void download_studentdetail() {
        // The content is hidden and the progress layout shown before the request is queued, so
        // stale or empty fields are never visible while loading.
        nested_content.setVisibility(View.GONE);
        final RelativeLayout lyt_progress = findViewById(R.id.lyt_progress);
        lyt_progress.setVisibility(View.VISIBLE);

        // Alpha is forced to 1 so the progress layout is fully opaque even if its alpha was
        // changed earlier.
        lyt_progress.setAlpha(1f);
        // The form body comes from getParams below. A reply with a success status goes to
        // onResponse as a raw string, while network failures and error statuses go to
        // onErrorResponse.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.STUDENT_PROFILE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {

                            // Stored in the field, not a local, so the click listeners set up
                            // below can read it later.
                            object = new JSONObject(s);
                            // success must read as the string 1. A missing key throws
                            // JSONException and lands in the outer catch. Any other value takes
                            // the else branch and shows the server's message.
                            if (object.getString("success").equals("1")) {
                                // replace removes every occurrence of the text null, so a value
                                // that comes back from getString as null shows empty. It also
                                // strips those four letters from inside longer text. Fields set
                                // without replace would show the word itself.
                                profile_name.setText(object.getString("name").replace("null", ""));
                                profile_class.setText(object.getString("class"));
                                profile_section.setText(object.getString("section"));
                                profile_rollno.setText(object.getString("roll"));
                                profile_admissonno.setText(object.getString("admission_no").replace("null", ""));

                                // Has its own try, so a missing key or an unexpected value affects
                                // only this field and the remaining fields are still filled. Any
                                // exception here is swallowed, and the field keeps its layout
                                // default.
                                try {
                                    profile_admissiondate.setText(convertFormat(object.getString("admission_date")));
                                } catch (Exception e) {

                                }

                                // The same name also fills the basic-details section, this time
                                // without removing null.
                                profile_basic_name.setText(object.getString("name"));
                                profile_basic_fathername.setText(object.getString("fathername"));
                                profile_mothername.setText(object.getString("mothername").replace("null", ""));

                                profile_dateofbirth.setText(object.getString("birthday").replace("null", ""));
                                profile_gender.setText(object.getString("sex"));

                                profile_blood_group.setText(object.getString("blood_group").replace("null", ""));
                                profile_adharcard.setText(object.getString("bank_adhar"));

                                profile_basic_bankaccount.setText(object.getString("bank_whose"));
                                profile_bankaccountno.setText(object.getString("bank_acc"));
                                profile_ifsccode.setText(object.getString("bank_code"));

                                profile_corresponce.setText(object.getString("address2"));
                                profile_address.setText(object.getString("address"));

                                profile_fathermobileno.setText(object.getString("phone"));
                                profile_motherphone.setText(object.getString("mother_phone"));
                                profile_studentphone.setText(object.getString("student_phone"));
                                profile_email.setText(object.getString("email"));

                                // A file name longer than four characters counts as present. An
                                // empty string, or the text null (exactly four characters), fails
                                // the test and leaves the label at its layout default with no
                                // click handler. Each document key below uses the same test and
                                // handler pattern.
                                if (object.getString("dobcerti1").length() > 4) {
                                    profile_dobcertificate.setText("View");
                                    profile_dobcertificate.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            try {
                                                // The link is the document base constant followed by
                                                // the file name, read again from object at tap time.
                                                // ACTION_VIEW lets the system choose an app to open
                                                // it. A JSONException is swallowed, and the tap then
                                                // does nothing.
                                                Uri uri = Uri.parse(Constants.STUDENT_DOCUMENT + object.getString("dobcerti1"));
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                startActivity(intent);

                                            } catch (JSONException e) {

                                            }

                                        }
                                    });
                                }
                                if (object.getString("uid2").length() > 4) {
                                    profile_adharcertificate.setText("View");
                                    profile_adharcertificate.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            try {
                                                Uri uri = Uri.parse(Constants.STUDENT_DOCUMENT + object.getString("uid2"));
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                startActivity(intent);
                                            } catch (JSONException e) {

                                            }

                                        }
                                    });
                                }


                                if (object.getString("bankacc3").length() > 4) {
                                    profile_bankacccopy.setText("View");
                                    profile_bankacccopy.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            try {
                                                Uri uri = Uri.parse(Constants.STUDENT_DOCUMENT + object.getString("bankacc3"));
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                startActivity(intent);
                                            } catch (JSONException e) {

                                            }

                                        }
                                    });
                                }


                                if (object.getString("cast4").length() > 4) {
                                    profile_castecerti.setText("View");
                                    profile_castecerti.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            try {
                                                Uri uri = Uri.parse(Constants.STUDENT_DOCUMENT + object.getString("cast4"));
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                startActivity(intent);
                                            } catch (JSONException e) {

                                            }

                                        }
                                    });
                                }


                                if (object.getString("dis5").length() > 4) {
                                    profile_diseability.setText("View");
                                    profile_diseability.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            try {
                                                Uri uri = Uri.parse(Constants.STUDENT_DOCUMENT + object.getString("dis5"));
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                startActivity(intent);
                                            } catch (JSONException e) {

                                            }

                                        }
                                    });
                                }

                                if (object.getString("nationality6").length() > 4) {
                                    profile_nationality.setText("View");
                                    profile_nationality.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            try {
                                                Uri uri = Uri.parse(Constants.STUDENT_DOCUMENT + object.getString("nationality6"));
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                startActivity(intent);
                                            } catch (JSONException e) {

                                            }

                                        }
                                    });
                                }

                                if (object.getString("lastschoolslc7").length() > 4) {
                                    profile_slc.setText("View");
                                    profile_slc.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            try {
                                                Uri uri = Uri.parse(Constants.STUDENT_DOCUMENT + object.getString("lastschoolslc7"));
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                startActivity(intent);
                                            } catch (JSONException e) {

                                            }

                                        }
                                    });
                                }

                                if (object.getString("slcepunjab8").length() > 4) {
                                    profile_epunjab_slc_cert.setText("View");
                                    profile_epunjab_slc_cert.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            try {
                                                Uri uri = Uri.parse(Constants.STUDENT_DOCUMENT + object.getString("slcepunjab8"));
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                startActivity(intent);
                                            } catch (JSONException e) {

                                            }

                                        }
                                    });
                                }

                            } else {

                                // The server's message is shown as a toast. If message is missing,
                                // getString throws and control moves to the outer catch instead.
                                Toast.makeText(Profile_Activity.this, object.getString("message"), Toast.LENGTH_LONG).show();
                                ViewAnimation.fadeOut(lyt_progress);
                                lyt_progress.setVisibility(View.GONE);
                                nested_content.setVisibility(View.VISIBLE);
                            }
                            // Runs after both branches, so the success path also ends with the
                            // progress layout gone and the content shown.
                            ViewAnimation.fadeOut(lyt_progress);
                            lyt_progress.setVisibility(View.GONE);
                            nested_content.setVisibility(View.VISIBLE);

                        } catch (JSONException e) {
                            // A parse failure part-way leaves earlier fields filled and later ones
                            // at their layout defaults. The content is shown anyway, with the error.
                            e.printStackTrace();
                            Toast.makeText(Profile_Activity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                            // On this path the progress layout is only faded. Its visibility is
                            // not set to GONE as it is on the normal path.
                            ViewAnimation.fadeOut(lyt_progress);
                            nested_content.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Reached for network failures and non-2xx replies. The content is shown with
                // whatever the layout held, and the error's message is shown as a toast.
                ViewAnimation.fadeOut(lyt_progress);
                nested_content.setVisibility(View.VISIBLE);
                Toast.makeText(Profile_Activity.this, volleyError.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Volley calls this when it builds the request body. The active student and the
                // stored credentials are therefore read at send time, not when the request object
                // is created.
                Map<String, String> map = new HashMap<String, String>();
                PrefManager_common sessionManager = new PrefManager_common(getApplicationContext());
                DbAdapter dbAdapter = new DbAdapter(Profile_Activity.this);
                Student_domain student_domain = dbAdapter.get_active_student();
                dbAdapter.close();
                // The ids and year come from the local student record. mobile and passcode come
                // from PrefManager_common, and the stored passcode is sent under the key passauth.
                map.put("class_id", student_domain.getClass_id());
                map.put("section_id", student_domain.getSection_id());
                map.put("student_id", student_domain.getStudent_id());
                map.put("system_student_id",student_domain.getStudent_system_id());
                map.put("mobile", sessionManager.getString("mobile"));
                map.put("passauth", sessionManager.getString("passcode"));
                map.put("year",student_domain.getYear());
                return map;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Declares the form-urlencoded encoding of the fields that getParams returns.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        // A new queue is built on every call to this method; it stops once its request finishes.
        final RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Stopping the queue when its one request finishes ends the queue's dispatcher threads.
        // Without this listener, every call would leave a running queue behind.
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                requestQueue.stop();
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * Runs the default back behaviour, then swaps in the slide animation for the exit. The home
     * arrow also comes here through onOptionsItemSelected.
     */
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so any menu item, not only home, is reported as handled.
        return true;
    }

    /**
     * Reorders a yyyy-MM-dd value into dd-MM-yyyy, keeping the same day, month and year parts.
     * parse reads from the start and ignores trailing text, so a value with a time after the date
     * still converts. Unparseable input is logged and gives an empty string rather than an
     * exception.
     */
    public static String convertFormat(String oldstringDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(oldstringDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date == null ? "" : new SimpleDateFormat("dd-MM-yyyy").format(date);
    }
}
