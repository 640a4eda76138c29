/*
 * Declares the school server's mobile endpoints for Retrofit, which turns each method into a
 * form-encoded POST whose body carries the @Field keys shown and whose response is decoded into
 * the type inside the Call. Nearly every request repeats the same identity and login fields,
 * system_student_id, mobile and passauth, while class_id, section_id, recordset, year and
 * student_id narrow what comes back. A returned Call sends nothing until it is executed or
 * enqueued, and it can run once.
 */
package com.dallezo.smp.api;

import com.dallezo.smp.domain.Complaint_Domain;
import com.dallezo.smp.domain.Dashboard_Domain;
import com.dallezo.smp.domain.Gallery_Domain;
import com.dallezo.smp.domain.Homework_Domain;
import com.dallezo.smp.domain.Image_Domain;
import com.dallezo.smp.domain.Noticeboard_Domain;
import com.dallezo.smp.domain.ResponseDomain;
import com.dallezo.smp.domain.Result_Domain;
import com.dallezo.smp.domain.Syllabus_Domain;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface apiRest {


    /**
     * Because the path begins with "/", Retrofit resolves it against the host of the base URL and
     * drops any path the base URL has. Some paths here end in "/" and some do not, and each
     * request goes to exactly the spelling given.
     */
    @POST("/mobile_data/get_complaints/")
    @FormUrlEncoded
    Call<List<Complaint_Domain>> get_complaints(
            @Field("class_id") String class_id,
            @Field("section_id") String section_id,
            @Field("system_student_id") String system_student_id,
            @Field("mobile") String username,
            @Field("passauth") String password,
            @Field("recordset") String recordset


    );

    @POST("/mobile_data/send_complaint/")
    @FormUrlEncoded
    Call<ResponseDomain> send_complaint(

            @Field("compdatetime") String date,
            @Field("student_id") String student_id,
            @Field("class_id") String class_id,
            @Field("section_id") String section_id,
            @Field("system_student_id") String system_student_id,
            @Field("mobile") String username,
            @Field("passauth") String password,
            @Field("complaint") String message
    );


    @POST("/mobile_data/get_result")
    @FormUrlEncoded
    Call<List<Result_Domain>> get_result(
            @Field("class_id") String class_id,
            @Field("section_id") String section_id,
            @Field("system_student_id") String system_student_id,
            @Field("mobile") String mobile,
            @Field("passauth") String passauth,
            @Field("recordset") String recordset,
            @Field("year") String year,
            @Field("student_id") String student_id
    );

    @POST("/mobile_data/get_homework")
    @FormUrlEncoded
    Call<List<Homework_Domain>> get_homework(
            @Field("class_id") String class_id,
            @Field("section_id") String section_id,
            @Field("system_student_id") String system_student_id,
            @Field("mobile") String mobile,
            @Field("passauth") String passauth,
            @Field("recordset") String recordset

    );





    @POST("/mobile_data/get_notice_board/")
    @FormUrlEncoded
    Call<List<Noticeboard_Domain>> get_noticeboard(
            @Field("class_id") String class_id,
            @Field("section_id") String section_id,
            @Field("system_student_id") String system_student_id,
            @Field("mobile") String mobile,
            @Field("passauth") String passauth,
            @Field("recordset") String recordset

    );

    /**
     * The only list query sent without recordset or year.
     */
    @POST("/mobile_data/get_syllabus")
    @FormUrlEncoded
    Call<List<Syllabus_Domain>> get_syllabus(
            @Field("class_id") String class_id,
            @Field("section_id") String section_id,
            @Field("system_student_id") String system_student_id,
            @Field("mobile") String mobile,
            @Field("passauth") String passauth

    );


    /**
     * Notice board, thought and events all decode into Noticeboard_Domain, so the three responses
     * share one record shape.
     */
    @POST("/mobile_data/get_thought")
    @FormUrlEncoded
    Call<List<Noticeboard_Domain>> get_thought(
            @Field("class_id") String class_id,
            @Field("section_id") String section_id,
            @Field("system_student_id") String system_student_id,
            @Field("mobile") String mobile,
            @Field("passauth") String passauth,
            @Field("recordset") String recordset,
            @Field("year") String year

    );

    @POST("/mobile_data/get_gallery")
    @FormUrlEncoded
    Call<List<Gallery_Domain>> get_gallery(
            @Field("class_id") String class_id,
            @Field("section_id") String section_id,
            @Field("system_student_id") String system_student_id,
            @Field("mobile") String mobile,
            @Field("passauth") String passauth,
            @Field("recordset") String recordset,
            @Field("year") String year,
            @Field("student_id") String student_id

    );

   /**
    * Takes the same fields as get_gallery plus gallery_id, which picks the gallery whose images
    * come back as Image_Domain records.
    */
   @POST("/mobile_data/get_gallery_images")
    @FormUrlEncoded
    Call<List<Image_Domain>> get_images(
           @Field("class_id") String class_id,
           @Field("section_id") String section_id,
           @Field("system_student_id") String system_student_id,
           @Field("mobile") String mobile,
           @Field("passauth") String passauth,
           @Field("recordset") String recordset,
           @Field("year") String year,
           @Field("student_id") String student_id,
           @Field("gallery_id") String gallery_id

   );


    /**
     * Sends no class or section fields and decodes one Dashboard_Domain object, not a list.
     */
    @POST("/mobile_data/download_dashboard")
    @FormUrlEncoded
    Call<Dashboard_Domain> download_dashboard(
           @Field("system_student_id") String system_student_id,
           @Field("mobile") String mobile,
           @Field("passauth") String passauth,
            @Field("year") String year

   );






    /**
     * The URL segment reads get_getevents; renaming the method does not change it.
     */
    @POST("/mobile_data/get_getevents")
    @FormUrlEncoded
    Call<List<Noticeboard_Domain>> get_events(
            @Field("class_id") String class_id,
            @Field("section_id") String section_id,
            @Field("system_student_id") String system_student_id,
            @Field("mobile") String mobile,
            @Field("passauth") String passauth,
            @Field("recordset") String recordset,
            @Field("year") String year

    );



}
