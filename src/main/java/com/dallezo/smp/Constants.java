/*
 * Collects the portal's endpoint and upload-folder URLs along with two shared globals. Each URL is
 * a path with weburl in front of it, and the network code, such as the splash screen's code
 * request, posts to these endpoints or loads images from these folders.
 */
package com.dallezo.smp;

import org.json.JSONObject;

public class Constants {

    /**
     * This public mutable static has no initializer, so it stays null until other code assigns it,
     * and any class can read or replace it.
     */
    public static JSONObject json;

    /**
     * Everything below is built from weburl once, when the class initializes, so reassigning
     * weburl later does not change those values. The system property smp.weburl, when set, gives
     * the portal's address (the stand-in portal on this machine).
     */
    public static String weburl = System.getProperty("smp.weburl", "https://school-portal.example/");
    public static final String REQUEST_CODE = weburl + "mobile_login/request_code/";
    public static final String VERIFY_OTP =  weburl + "mobile_login/login_me/";
    public static final String Splash =  weburl + "login/splash_check/";
 public static final String STUDENT_IMAGE_URL = weburl +"uploads/student_image/";
 public static final String FATHER_IMAGE_URL = weburl +"uploads/father_image/";
 public static final String Mother_IMAGE_URL = weburl +"uploads/mother_image/";
 public static final String SLIDER = weburl +"uploads/frontend/slider/";
 public static final String GALLERY_COVER = weburl +"uploads/frontend/gallery_cover/";
 public static final String GALLERY_IMAGE = weburl +"uploads/frontend/gallery_images/";
 public static final String ABOUT_USIMAGE = weburl +"uploads/frontend/";
 public static final String STAFF_IMAGE_URL = weburl +"uploads/staff_image/";
 public static final String NOTICEBOARD_IMAGE_URL = weburl +"uploads/noticeboard/";
 public static final String Syllabus_IMAGE_syllabus = weburl +"uploads/syllabus/";
 public static final String Syllabus_IMAGE_HOMEWORK= weburl +"uploads/document/";


    /**
     * Unlike the fields around it, this one is not final, so other code can point it at a
     * different address at run time; the rest are fixed once the class loads.
     */
    public static  String STUDENT_ATTENDENCE_URL = weburl + "/mobile_data/get_student_attendence";
    public static final String STUDENT_TIMETABLE = weburl + "/mobile_data/get_class_routine";
    public static final String STUDENT_SYLLABUS = weburl + "/mobile_data/get_syllabus";
    public static final String STUDENT_NOTICEBOARD = weburl + "/mobile_data/get_notice_board";
    public static final String STUDENT_PTM = weburl + "/mobile_data/get_ptm";
    public static final String STUDENT_DATESHEET = weburl + "/mobile_data/get_datesheet";
    public static final String STUDENT_MYTEACHER = weburl + "/mobile_data/get_myteacher";
    public static final String STUDENT_FEES = weburl + "/mobile_data/get_student_fees";
    public static final String STUDENT_CLASSMATE = weburl + "/mobile_data/get_classmate";
    public static final String STUDENT_EVENTS = weburl + "/mobile_data/get_getevents";
    public static final String STUDENT_THOUGHT = weburl + "/mobile_data/get_thought";
    public static final String STUDENT_PROFILE = weburl + "/mobile_data/get_profile";
    /**
     * This is built from weburl like the upload folders above, so it names a folder of files
     * rather than a data endpoint.
     */
    public static final String STUDENT_DOCUMENT = weburl + "uploades/student_doc/";


    /**
     * parseBoolean of the literal "true" always yields true, so any code gated on DEBUG takes its
     * debug branch.
     */
    public static final boolean DEBUG = Boolean.parseBoolean("true");

}
