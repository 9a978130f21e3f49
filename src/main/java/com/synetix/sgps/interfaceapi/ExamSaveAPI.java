/*
 * Support for exam mark entry. exammarksave posts a whole list of Examinationmark objects in one
 * body. The GETs fetch the students and marks to fill in, the maximum marks, a grade for a given
 * mark, and approval counts either for a class subject or for a user. Each reply is a JsonObject.
 */
package com.synetix.sgps.interfaceapi;

import com.google.gson.JsonObject;
import com.synetix.sgps.model.Examinationmark;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ExamSaveAPI {
    /**
     * The whole list is serialized into a single request body, so all marks in it go in one call.
     */
    @POST("exammarksave")
     Call<JsonObject> exammarksave(@Body List<Examinationmark> examinationMarks);

    @GET("getmarkapprovecount")
     Call<JsonObject> getmarkapprovecount(@Query("schoolid") String schoolid, @Query("acyear") String acyear,
                                         @Query("classid") String classid, @Query("sectionid") String sectionid,
                                         @Query("examid") String examid, @Query("subjectid") String subjectid);

    /**
     * Sends year and division, where getmarkapprovecount sends acyear and sectionid for the same
     * kind of filter.
     */
    @GET("displayexamoutofmarks")
     Call<JsonObject> displayexamoutofmarks(@Query("schoolid") String schoolid, @Query("year") String year,
                                           @Query("classid") String classid, @Query("division") String division,
                                           @Query("examid") String examid, @Query("subjectid") String subjectid);

    /**
     * Passes the entered mark as a string next to the exam and subject keys, and the grade for it
     * comes back in the reply.
     */
    @GET("displaygradeforexammark")
     Call<JsonObject> displaygradeforexammark(@Query("schoolid") String schoolid,@Query("year") String year,
                                             @Query("classid") String classid,@Query("division") String division,
                                             @Query("examid") String examid,@Query("subjectid") String subjectid,
                                             @Query("mark") String mark);

    /**
     * Counts are keyed by staffid and submenuid, not by class or exam as in getmarkapprovecount.
     */
    @GET("getuserapprovecount")
     Call<JsonObject> getuserapprovecount(@Query("schoolid") String schoolid,
                                         @Query("staffid") String staffid,
                                         @Query("submenuid") String submenuid);

    /**
     * Uses activeyear and divisionid, where other methods here use year or acyear and division or
     * sectionid.
     */
    @GET("liststudentsmarkinfo")
     Call<JsonObject> liststudentsmarkinfo(@Query("examid") String examid, @Query("classid") String classid,
                                          @Query("subjectid") String subjectid, @Query("divisionid") String divisionid,
                                          @Query("schoolid") String schoolid, @Query("activeyear") String activeyear);
}
