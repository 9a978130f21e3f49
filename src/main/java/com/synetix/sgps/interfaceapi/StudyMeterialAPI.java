/*
 * Lists gallery images for an academic year by staff member, by school, or by class-division, and
 * runs a bulk update on a school's images for a year; every reply is a raw JsonObject.
 */
package com.synetix.sgps.interfaceapi;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface StudyMeterialAPI {

    @GET("getallschoolimagebystaff")
    Call<JsonObject> getallschoolimagebystaff(@Query("staff") String staffid , @Query("year") String year);

    @GET("getallschoolimagebyschool")
    Call<JsonObject> getallschoolimagebyschool(@Query("school") String schoolid , @Query("year") String year);

    /**
     * Class and division travel together in the single classdiv value.
     */
    @GET("getallschoolimagebyclassdiv")
    Call<JsonObject> getallschoolimagebyclassdiv(@Query("classdiv") String cls , @Query("year") String year);

    @GET("appupdateallschoolimages")
    Call<JsonObject> appupdateallschoolimages(@Query("schoolid") String schoolid, @Query("acyear") String acyear);
}
