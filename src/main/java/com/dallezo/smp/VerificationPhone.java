/*
 * Runs the first step of phone sign-in: it collects a country code and mobile number and asks the
 * server to send a verification code, then opens VerificationCode. On creation it starts Firebase
 * and fetches the messaging token in the background, saving it as "fcmtoken" for
 * VerificationCode's request. Unless it was opened with edit="yes", a number already in
 * preferences sends the user straight on to VerificationCode. requestCode hides the form behind a
 * progress overlay, posts the number and, on success, stores it with verified="0" before moving
 * on.
 */
package com.dallezo.smp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dallezo.smp.manager.PrefManager_common;
import com.dallezo.smp.utils.ViewAnimation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationPhone extends AppCompatActivity {

    /**
     * Form container, hidden while requestCode waits for the server and shown again on any
     * failure.
     */
    private LinearLayout phonlayout;

    private TextInputEditText phone_ver_countrycode ;
    private EditText phone_veri_mobile ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_phone);

        // Firebase is initialised and auto-init enabled before the token is requested in the next
        // call.
        FirebaseApp.initializeApp(this);
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // On failure nothing is stored, so "fcmtoken" keeps whatever value it had
                        // before, and VerificationCode sends that.
                        if (!task.isSuccessful()) {
                            Log.w("", "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        String token = task.getResult().getToken();
                        // The callback runs asynchronously; if it has not finished,
                        // VerificationCode can send its request before the token is saved.
                        PrefManager_common manager = new PrefManager_common(getApplicationContext());
                        manager.setString("fcmtoken",token);
                        Log.d("fcmtoken", token);
                    }
                });


        phone_ver_countrycode=findViewById(R.id.phone_ver_countrycode);
        phone_veri_mobile=findViewById(R.id.phone_veri_mobile);

        PrefManager_common manager = new PrefManager_common(getApplicationContext());
        try {


        // With edit="yes" (sent by VerificationCode's edit button) the stored country and number
        // are prefilled so they can be changed.
        if(getIntent().getStringExtra("edit").equals("yes")){
            phone_ver_countrycode.setText(manager.getString("country"));
            phone_veri_mobile.setText(manager.getString("mobile"));

        }else {

            // A number saved by an earlier successful request skips this screen, so relaunching
            // resumes at the code step.
            if(!manager.getString("mobile").equals("")){
                Intent intent = new Intent(VerificationPhone.this, VerificationCode.class);
                startActivity(intent);
                finish();
            }
        }}catch (Exception e){
            // Without an "edit" extra, getStringExtra returns null and equals throws
            // NullPointerException; this handler repeats the redirect check, so a plain launch
            // behaves like the else branch above.
            if(!manager.getString("mobile").equals("")){
            Intent intent = new Intent(VerificationPhone.this, VerificationCode.class);
            startActivity(intent);
            finish();
        }
        }


        phonlayout=findViewById(R.id.phonlayout);

        AppCompatButton phone_ver_button_conti = (AppCompatButton)findViewById(R.id.phone_ver_button_conti);

        phone_ver_button_conti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.e("code  _____ ",phone_ver_countrycode.getText().toString());
                Log.e("code     mobil______",phone_veri_mobile.getText().toString());
                // The fields are sent as typed; only the server's reply decides whether the number
                // is accepted.
                requestCode(phone_ver_countrycode.getText().toString(),phone_veri_mobile.getText().toString());


            }
        });
    }

    /**
     * Posts country_code and mobileno to Constants.REQUEST_CODE; the reply is handled on the main
     * thread.
     */
    private void requestCode(final String code, final String mobile) {

        phonlayout.setVisibility(View.GONE);

        final LinearLayout lyt_progress = (LinearLayout) findViewById(R.id.lyt_progress);

        lyt_progress.setVisibility(View.VISIBLE);
        lyt_progress.setAlpha(1);

        final StringRequest postRequest = new StringRequest(
                Request.Method.POST,
                Constants.REQUEST_CODE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The raw server reply is logged before parsing.
                        Log.e("otp", response);
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            // throws when the response carries no "otpdata" array
                            jsonObject.getJSONArray("otpdata");

                            // Reached only when "otpdata" is present; a missing array throws and
                            // lands in the handler below, which shows the exception text.
                            if(jsonObject.getString("success").equals("1")){

                                PrefManager_common manager = new PrefManager_common(getApplicationContext());
                                // These values are what VerificationCode displays and later sends
                                // as "mobileno".
                                manager.setString("mobile", mobile);
                                manager.setString("country", code);

                                // Marks the number as waiting for a code; VerificationCode writes
                                // "1" after the server accepts the code.
                                manager.setString("verified", "0");

                                // finish() drops this screen, so Back from VerificationCode does
                                // not return here; its edit button reopens it instead.
                                Intent intent = new Intent(VerificationPhone.this, VerificationCode.class);
                                startActivity(intent);
                                finish();
                            }else{
                                // A rejected number shows the server's message and restores the
                                // form for another try.
                                Toast.makeText(VerificationPhone.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                ViewAnimation.fadeOut(lyt_progress);
                                phonlayout.setVisibility(View.VISIBLE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Parse failures show the JSON exception text, unlike
                            // VerificationCode, which shows nothing.
                            Toast.makeText(VerificationPhone.this, e.getMessage(), Toast.LENGTH_LONG).show();
                            ViewAnimation.fadeOut(lyt_progress);
                            phonlayout.setVisibility(View.VISIBLE);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP errors restore the form and show Volley's message.
                        ViewAnimation.fadeOut(lyt_progress);
                        phonlayout.setVisibility(View.VISIBLE);
                        Toast.makeText(VerificationPhone.this, error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The body carries only the country code and number; the Firebase token is sent
                // later by VerificationCode.
                Map<String, String> params = new HashMap<String, String>();
                params.put("country_code", code);
                params.put("mobileno", mobile);
                Log.e("map...", params.toString());
                return params;
            }
        };

        // A new queue is created for every request; it stops once its request finishes.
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
