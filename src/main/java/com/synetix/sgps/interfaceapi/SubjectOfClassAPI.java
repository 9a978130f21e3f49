/*
 * Fetches the teachers assigned in a class and division, and the subjects taught there, for a
 * school and academic year.
 */
package com.synetix.sgps.interfaceapi;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SubjectOfClassAPI {
    //GET subject teacher NAME OF CLASS section WISE Start
    @GET("appgetteacherinclass")
    Call<JsonObject> getclssecsubj(@Query("cid") String cid, @Query("did") String did, @Query("sid") String sid, @Query("year") String year);


    /**
     * Takes the same four values as getclssecsubj but in another order and under longer key names.
     */
    @GET("appgetclasswisesubjects")
    Call<JsonObject> appgetclasswisesubjects(@Query("acyear") String acyear, @Query("schoolid") String schoolid, @Query("classid") String classid, @Query("sectionid") String sectionid);
}
