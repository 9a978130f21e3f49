/*
 * Fetches teacher-subject details for a whole school in one academic year, returned as a
 * JsonObject.
 */
package com.synetix.sgps.interfaceapi;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TeacherSubjectAPI {
    @GET("getteachersubjdetails")
    Call<JsonObject> getteachersubjdetails(@Query("schoolid") String schoolid, @Query("year") String year);

}
