package com.dallezo.smp;


import com.dallezo.smp.domain.Student_domain;
import com.dallezo.smp.manager.PrefManager_common;
import com.dallezo.smp.utils.JSONParser;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import portal.Portal;


/**
 * Base of the tests: one stand-in portal per test run on a free port of 127.0.0.1 (the app reads
 * its address from smp.weburl before Constants is first used) and a logged-in parent.
 */
public abstract class AppBase extends Screens {

    public static final String MOBILE = "9876543210";
    public static final Portal PORTAL;

    static {
        try {
            PORTAL = new Portal(0, new File("stubs/portal"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("smp.weburl", PORTAL.url());
    }

    /**
     * Logs the parent in at the portal as the code screen does, stores what it stores and makes
     * the given student active; returns that student.
     */
    public static Student_domain login(String studentId) throws Exception {
        JSONParser parser = new JSONParser();
        List<NameValuePair> form = new ArrayList<>();
        form.add(new BasicNameValuePair("country_code", "+91"));
        form.add(new BasicNameValuePair("mobileno", MOBILE));
        parser.makeHttpRequest(Constants.REQUEST_CODE, "POST", form);
        form.clear();
        form.add(new BasicNameValuePair("mobileno", MOBILE));
        form.add(new BasicNameValuePair("otp", PORTAL.codeSentTo(MOBILE)));
        JSONObject reply = new JSONObject(parser.makeHttpRequest(Constants.VERIFY_OTP, "POST", form));
        PrefManager_common prefs = new PrefManager_common(RuntimeEnvironment.getApplication());
        prefs.setString("mobile", MOBILE);
        prefs.setString("verified", "1");
        prefs.setString("passcode", reply.getString("authpassword"));
        DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication());
        JSONArray students = reply.getJSONArray("student_account");
        Student_domain active = null;
        for (int i = 0; i < students.length(); i++) {
            JSONObject s = students.getJSONObject(i);
            Student_domain student = new Student_domain();
            student.setStudent_id(s.getString("student_id"));
            student.setStudent_system_id(s.getString("student_system_id"));
            student.setStudent_name(s.getString("name"));
            student.setYear(s.getString("year"));
            student.setSclass(s.getString("classname"));
            student.setSecion(s.getString("sectionname"));
            student.setClass_id(s.getString("class_id"));
            student.setSection_id(s.getString("section_id"));
            db.insert_student(student);
            if (student.getStudent_id().equals(studentId)) {
                active = student;
            }
        }
        db.update_activestudent(active);
        db.close();
        return active;
    }

    /** Spoils the stored passcode, as an expired login would. */
    public static void expireLogin() {
        new PrefManager_common(RuntimeEnvironment.getApplication()).setString("passcode", "expired");
    }

}
