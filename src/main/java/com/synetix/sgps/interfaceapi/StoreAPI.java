/*
 * Endpoints for school store sales and student-wise circulars: listing students or circulars
 * filtered by class, section, school, gender and year, saving or updating circular entries in
 * bulk, and reading class-wise items, student data and sales bills.
 */
package com.synetix.sgps.interfaceapi;

import com.google.gson.JsonObject;
import com.synetix.sgps.model.StudentWiseCircular;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface StoreAPI {
    //APP RELATED FOR SALES START ...

    //All user relation
    @GET("appstudentwiseclasslist")
    Call<JsonObject> appstudentwiseclasslist(@Query("clssid") String classid, @Query("sectionid") String sectionid, @Query("schoolid") String schoolid, @Query("gender") String gender, @Query("year") String year, @Query("admno") String admno);

    /**
     * Same filters as appstudentwiseclasslist minus the admission number; the class key is still
     * spelled clssid.
     */
    @GET("applistclasswisecircular")
    Call<JsonObject> applistclasswisecircular(@Query("clssid") String classid, @Query("sectionid") String sectionid, @Query("schoolid") String schoolid, @Query("gender") String gender, @Query("year") String year);

    /**
     * The whole list is posted as one request body, so one call covers many students.
     */
    @POST("appstudentwisecircularUpdate")
    Call<JsonObject> appstudentwisecircularUpdate(@Body List<StudentWiseCircular> studentWiseCirculars);

    @POST("appstudentwisecircularsave")
    Call<JsonObject> appstudentwisecircularsave(@Body List<StudentWiseCircular> studentWiseCirculars);

    @GET("getclasswiseitem")
    Call<JsonObject> getclasswiseitem(@Query("schoolid") String schoolid);

    /**
     * Uses different query keys (clss, section, admnno, yr) from the listing calls above, so
     * values cannot be passed through under the same key names.
     */
    @GET("appliststudentwisedata")
    Call<JsonObject> appliststudentwisedata(@Query("schoolid") String schoolid, @Query("clss") String classid, @Query("section") String sectionid, @Query("admnno") String admnno, @Query("yr") String yr);

    @GET("appsalesdata")
    Call<JsonObject> appsalesdata(@Query("schoolid") String schoolid, @Query("id") String billid);

    @GET("appsalesbillid")
    Call<JsonObject> appsalesbillid(@Query("schoolid") String schoolid, @Query("admission") String admission);

}
