/*
 * Fetches student details as JsonObject by id, by id with acyear, or by studentmastid with acyear.
 */
package com.synetix.sgps.interfaceapi;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GetStudentsAPI
{
    /**
     * The one-argument studentinfo sends no year key.
     */
    @GET("getstudentinfo1")
     Call<JsonObject> studentinfo(@Query("id")String id);

    @GET("appgetallstudentinfo")
     Call<JsonObject> studentinfo1(@Query("id")String id,@Query("acyear")String acyear);

    @GET("studentfullinfo")
     Call<JsonObject> studentfullinfo(@Query("studentmastid")String studentmastid, @Query("acyear")String acyear);

}
