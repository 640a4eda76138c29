/*
 * Runs the second step of phone sign-in: it shows the number saved by VerificationPhone, starts a
 * two-minute countdown and submits the entered code. Submission is triggered both when the pin
 * field fills and when the continue button is pressed, and both paths call verifyCode with the
 * stored mobile number. verifyCode hides the form behind a progress overlay and posts the code
 * with the stored Firebase token to the server. On success it saves the credentials, writes the
 * returned student and teacher accounts to the local database and opens Splash; on any failure it
 * brings the form back.
 */
package com.dallezo.smp;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.dallezo.smp.domain.Student_domain;
import com.dallezo.smp.domain.Teacher_Domain;
import com.dallezo.smp.manager.PrefManager_common;
import com.dallezo.smp.utils.ViewAnimation;
import com.poovam.pinedittextfield.LinePinField;
import com.poovam.pinedittextfield.PinField;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VerificationCode extends AppCompatActivity {

    /**
     * Form container; verifyCode hides it while a request is in flight and shows it again when the
     * request fails.
     */
    private LinearLayout ver_code_layout;
    private TextInputEditText veri_code_countrycode ;
    private TextInputEditText veri_code_mobile_number ;
    private ImageButton ver_code_editnum;

    private TextView tv_coundown;
    /**
     * Kept as a field so onDestroy can cancel the same timer that countDownTimer() started.
     */
    private CountDownTimer countDownTimer;
    /**
     * Pin input whose text is read by both submit paths.
     */
    private LinePinField lineField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_code);
        ver_code_layout=findViewById(R.id.ver_code_layout);


        veri_code_countrycode=findViewById(R.id.veri_code_countrycode);
        veri_code_mobile_number=findViewById(R.id.veri_code_mobile_number);
        ver_code_editnum=findViewById(R.id.ver_code_editnum);

        // Goes back to VerificationPhone with edit="yes", which makes that screen prefill the
        // stored number instead of redirecting straight back here.
        ver_code_editnum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VerificationCode.this, VerificationPhone.class);
                intent.putExtra("edit", "yes");
                startActivity(intent);
                finish();
            }
        });

        PrefManager_common manager = new PrefManager_common(getApplicationContext());

        // These keys are written by VerificationPhone after the server accepts the number, so they
        // show what the code was sent to.
        veri_code_countrycode.setText(manager.getString("country"));
        veri_code_mobile_number.setText(manager.getString("mobile"));

        tv_coundown=findViewById(R.id.tv_coundown);
        // Started on every onCreate, so recreating the screen restarts the display at 02:00.
        countDownTimer();

        lineField = findViewById(R.id.lineField);

        // Fires once every pin slot is filled, so the code is submitted without pressing the
        // button.
        lineField.setOnTextCompleteListener(new PinField.OnTextCompleteListener() {
            @Override
            public boolean onTextComplete(@NotNull String s) {
                PrefManager_common manager = new PrefManager_common(getApplicationContext());
                verifyCode(manager.getString("mobile"), lineField.getText().toString());
                return false;
            }
        });

        AppCompatButton phone_ver_button_conti = (AppCompatButton) findViewById(R.id.veri_code_conti);
        // Manual submit through the same path, for example after a failed attempt leaves the
        // digits in place.
        phone_ver_button_conti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrefManager_common manager = new PrefManager_common(getApplicationContext());
                verifyCode(manager.getString("mobile"), lineField.getText().toString());

            }
        });

    }

    /**
     * Counts down 120000 ms in 1000 ms steps and only updates the label; nothing else is tied to
     * it finishing.
     */
    private void countDownTimer(){
        countDownTimer = new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Formats as minutes and seconds, e.g. 95000 ms gives toMinutes 1 and toSeconds 95
                // % 60 = 35, so "01:35".
                String text = String.format(Locale.getDefault(), "%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);
                tv_coundown.setText(text);
            }

            @Override
            public void onFinish() {
               // Set explicitly because the last onTick can arrive with up to a second still left,
               // leaving "00:01" on screen.
               tv_coundown.setText("00:00");
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // The timer would otherwise tick on, holding this screen, after it is finished.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // The toolbar's up arrow closes the screen; any other item only shows its title. Both
        // cases still pass through to the superclass.
        if (id == android.R.id.home) {
            finish();
        } else {
            Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the mobile number and entered code to Constants.VERIFY_OTP and handles the reply on
     * the main thread through Volley's listeners.
     */
    private void verifyCode(final String mobile, final String otp) {

        ver_code_layout.setVisibility(View.GONE);

        final RelativeLayout lyt_progress = (RelativeLayout) findViewById(R.id.lyt_progress);

        lyt_progress.setVisibility(View.VISIBLE);
        lyt_progress.setAlpha(1);

        final StringRequest postRequest = new StringRequest(
                Request.Method.POST,
                Constants.VERIFY_OTP,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            DbAdapter db = new DbAdapter(VerificationCode.this);

                            // A missing "success" key makes getString throw, which lands in the
                            // JSONException handler below instead of either branch.
                            if (jsonObject.getString("success").equals("1")){

                                // verified="1" and the server's "authpassword" are stored here;
                                // VerificationPhone sets verified back to "0" when a new code is
                                // requested.
                                PrefManager_common manager = new PrefManager_common(getApplicationContext());
                                manager.setString("mobile", mobile);
                                manager.setString("otp", otp);
                                manager.setString("verified", "1");
                                manager.setString("passcode", jsonObject.getString("authpassword"));

                                JSONArray jsonArray = jsonObject.getJSONArray("student_account");

                                // One local student row per array element; every key listed is
                                // required, and a missing one throws after the earlier rows were
                                // already inserted.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsn = jsonArray.getJSONObject(i);
                                    Student_domain domain = new Student_domain();
                                    domain.setStudent_id(jsn.getString("student_id"));
                                    domain.setStudent_system_id(jsn.getString("student_system_id"));
                                    domain.setStudent_name(jsn.getString("name"));
                                    domain.setYear(jsn.getString("year"));
                                    domain.setSclass(jsn.getString("classname"));
                                    domain.setSecion(jsn.getString("sectionname"));
                                    domain.setClass_id(jsn.getString("class_id"));
                                    domain.setSection_id(jsn.getString("section_id"));
                                    db.insert_student(domain);
                                }


                                JSONArray jsonArrayteacher = jsonObject.getJSONArray("teacher_account");

                                // Teacher rows take their id from "user_id" and their system id
                                // from "user_system_id".
                                for (int i = 0; i < jsonArrayteacher.length(); i++) {
                                    JSONObject jsn_teacher = jsonArrayteacher.getJSONObject(i);
                                    Teacher_Domain teacher_domain = new Teacher_Domain();
                                    teacher_domain.setTeacher_id(jsn_teacher.getString("user_id"));
                                    teacher_domain.setTeacher_name(jsn_teacher.getString("name"));
                                    teacher_domain.setTeacher_system_id(jsn_teacher.getString("user_system_id"));
                                    db.insert_teacher(teacher_domain);
                                }
                                // Splash is opened only after both arrays and running_year have
                                // been stored, and finish() removes this screen from the back
                                // stack.
                                manager.setString("running_year", jsonObject.getString("running_year"));
                                Intent intent = new Intent(VerificationCode.this, Splash.class);
                                startActivity(intent);
                                finish();
                            }else{
                                // The server's message is shown and the form restored, so the user
                                // can correct the code and submit again.
                                Toast.makeText(VerificationCode.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                ViewAnimation.fadeOut(lyt_progress);
                                lyt_progress.setVisibility(View.GONE);
                                ver_code_layout.setVisibility(View.VISIBLE);
                            }

                        } catch (JSONException e) {
                            // A response that is not valid JSON or lacks a required key ends here:
                            // the overlay fades and the form returns, but no message is shown.
                            e.printStackTrace();
                            ViewAnimation.fadeOut(lyt_progress);
                            ver_code_layout.setVisibility(View.VISIBLE);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP errors restore the form the same way and show Volley's
                        // error message.
                        ViewAnimation.fadeOut(lyt_progress);
                        ver_code_layout.setVisibility(View.VISIBLE);
                        Toast.makeText(VerificationCode.this, error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Posted as form fields; fcmtoken is the token VerificationPhone saved from
                // Firebase and is read again here at send time.
                Map<String, String> params = new HashMap<String, String>();
                PrefManager_common manager = new PrefManager_common(getApplicationContext());
                params.put("otp", otp);
                params.put("mobileno", mobile);
                params.put("fcmtoken", manager.getString("fcmtoken"));
                // only the keys are logged, the OTP stays out of the log
                Log.e("map...", params.keySet().toString());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Declares the form-encoded body that the parameters from getParams are sent as.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        // A new queue is created for every submission; it stops once its request finishes.
        final RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                requestQueue.stop();
            }
        });
        requestQueue.add(postRequest);

    }
}
