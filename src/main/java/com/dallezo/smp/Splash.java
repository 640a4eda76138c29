/*
 * Picks the first screen from the saved "verified" preference and forwards there at once. "1"
 * leads to the dashboard, "0" to code entry, and any other value or a thrown exception to phone
 * entry. load_data_fromserver posts a country code and mobile number to the code-request endpoint.
 * On success it saves them with verified set to "0", the state a later launch reads to resume at
 * code entry.
 */
package com.dallezo.smp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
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
import com.dallezo.smp.student.Student_Dashboard;
import com.dallezo.smp.utils.ViewAnimation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        try {
            PrefManager_common prefManager = new PrefManager_common(this);
            String verified = prefManager.getString("verified");
            // If the preference store handed back null, calling equals on it would throw here, and
            // the catch block would send the user to the phone screen like any unknown value.
            if (verified.equals("1")) {
                //it means verification is complete
                Intent intent = new Intent(Splash.this, Student_Dashboard.class);
                startActivity(intent);
                // finish removes the splash, so Back from the next screen leaves the app instead
                // of returning here.
                finish();
            } else if (verified.equals("0")) {
                //it means verification is not complete
                Intent in = new Intent(Splash.this, VerificationCode.class);
                startActivity(in);
                finish();
            } else {
                //it means verification is not started yet
                Intent in = new Intent(Splash.this, VerificationPhone.class);
                startActivity(in);
                finish();
            }
        } catch (Exception e) {
            //it means verification is not started yet
            Intent in = new Intent(Splash.this, VerificationPhone.class);
            startActivity(in);
            finish();

        }
    }

    /**
     * Shows the progress layout and then sends the request asynchronously. Every outcome below
     * either leaves the screen or fades the progress out again.
     */
    private void load_data_fromserver(final String country_code, final String mobile_no) {
        final LinearLayout lyt_progress = (LinearLayout) findViewById(R.id.lyt_progress);
        lyt_progress.setVisibility(View.VISIBLE);
        lyt_progress.setAlpha(1.0f);
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.REQUEST_CODE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject json = new JSONObject(response);
                            // The result is discarded, but the call throws JSONException when
                            // otpdata is absent or is not an array. Such a reply ends in the catch
                            // block even if success is "1".
                            json.getJSONArray("otpdata");
                            String success = json.getString("success");

                            if (success.equals("1")) {
                                PrefManager_common session = new PrefManager_common(getApplicationContext());
                                session.setString("mobile", mobile_no);
                                session.setString("country", country_code);
                                // Setting verified to "0" before leaving is what makes onCreate
                                // route a later launch straight to VerificationCode.
                                session.setString("verified", "0");
                                Intent i = new Intent(Splash.this, VerificationCode.class);
                                startActivity(i);
                                finish();

                            } else {
                                // A failed reply must carry a message field. Without one,
                                // getString throws and the catch block fades the progress out
                                // instead of showing a toast.
                                Toast.makeText(Splash.this, json.getString("message"), Toast.LENGTH_LONG).show();
                                ViewAnimation.fadeOut(lyt_progress);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            ViewAnimation.fadeOut(lyt_progress);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley calls this for network failures and HTTP error statuses, and the
                        // toast shows whatever VolleyError.getMessage returns.
                        ViewAnimation.fadeOut(lyt_progress);
                        //Showing toast
                        Toast.makeText(Splash.this, error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            // Volley sends this map as the form-encoded POST body under the keys country_code and
            // mobileno.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating parameters
                Map<String, String> map = new HashMap<String, String>();
                //Adding parameters
                map.put("country_code", country_code);
                map.put("mobileno", mobile_no);
                Log.e("map...", map.toString());


                //returning parameters
                return map;

            }
        };

        // Each call to this method creates a new RequestQueue.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

    }

}
