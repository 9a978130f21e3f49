/*
 * Exam results, question papers and academic terms. Reads are GETs filtered by school and year,
 * plus class, division, subject or exam keys. appUpdateExamination also uses GET and carries every
 * field it changes in the query string. The question paper upload is the single multipart POST.
 * All replies come back as JsonObject trees.
 */
package com.synetix.sgps.interfaceapi;

import com.google.gson.JsonObject;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ExamResultAPI {
    /**
     * Results for one student, selected by admno within a school and year.
     */
    @GET("getExamResults")
     Call<JsonObject> getExamResults(@Query("schoolid") String schoolid, @Query("year") String year,
                                    @Query("admno") String admno);

    /**
     * Takes the same six keys in the same order as getapprovedmarks, so a caller can switch
     * between the two lists by changing only the method called.
     */
    @GET("examresultnotapproved")
     Call<JsonObject> examresultnotapproved(@Query("schoolid") String schoolid, @Query("year") String year,
                                           @Query("cid") String cid, @Query("did") String did,
                                           @Query("subj") String subj, @Query("exam") String exam);

    /**
     * The method name differs from its path getExamResultsOfClassBySubject, so search by the path
     * when tracing server calls.
     */
    @GET("getExamResultsOfClassBySubject")
     Call<JsonObject> getapprovedmarks(@Query("schoolid") String schoolid, @Query("year") String year,
                                      @Query("cid") String cid, @Query("did") String did,
                                      @Query("subj") String subj, @Query("exam") String exam);

    @GET("getsubjforstudmrkinfo")
     Call<JsonObject> getsubjforstudmrkinfo(@Query("schoolid") String schoolid,@Query("classid") String classid,
                                           @Query("division") String division,@Query("examid") String examid,
                                           @Query("year") String year);

    /**
     * Every field, including status and approvedby, travels as a query parameter on a GET, so each
     * value appears in the request URL.
     */
    @GET("appUpdateExamination")
     Call<JsonObject> appUpdateExamination(@Query("id") String id, @Query("schoolid") String schoolid,
                                          @Query("exam") String exam, @Query("examdt") String examdt,
                                          @Query("subject") String subject, @Query("mark") String mark,
                                          @Query("starttime") String starttime, @Query("endtime") String endtime,
                                          @Query("status") String status, @Query("approvedby") String approvedby);

    @Multipart
    @POST("appUploadQuestionpaper")
     Call<JsonObject> appUploadQuestionpaper(@Part MultipartBody.Part fileName, @Query("schoolid") String schoolid,
                                            @Query("exam") String exam, @Query("examdt") String examdt,
                                            @Query("classid") String classid, @Query("section") String section,
                                            @Query("subject") String subject, @Query("mark") String mark,
                                            @Query("enteredby") String enteredby, @Query("starttime") String starttime,
                                            @Query("endtime") String endtime, @Query("acyear") String acyear);

    /**
     * Filters question papers by the enteredby value, the same key that appUploadQuestionpaper
     * sends.
     */
    @GET("appQuestionsByStaff")
     Call<JsonObject> appQuestionsByStaff(@Query("enteredby") String enteredby,
                                         @Query("schoolid") String schoolid, @Query("acyear") String acyear);

    @GET("appApprovedQuestions")
     Call<JsonObject> appApprovedQuestions(@Query("schoolid") String schoolid, @Query("acyear") String acyear);

    /**
     * Restricts the approved list to one class and section, while appApprovedQuestions returns the
     * school-wide list.
     */
    @GET("appApprovedQuestionsOfClass")
     Call<JsonObject> appApprovedQuestionsOfClass(@Query("classid") String classid,
                                                 @Query("section") String section, @Query("schoolid") String schoolid,
                                                 @Query("acyear") String acyear);

    @GET("appNotApprovedQuestions")
     Call<JsonObject> appNotApprovedQuestions(@Query("schoolid") String schoolid, @Query("acyear") String acyear);

    /**
     * The method name drops the app prefix of its path, appgetacademicterm.
     */
    @GET("appgetacademicterm")
     Call<JsonObject> getacademicterm(@Query("schoolid") String schoolid, @Query("year") String year);

}
