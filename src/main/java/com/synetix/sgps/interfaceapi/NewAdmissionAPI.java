/*
 * Fetches new admission records for a school and acyear, returned as a JsonObject.
 */
package com.synetix.sgps.interfaceapi;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NewAdmissionAPI
{
    @GET("getnewadmission")
     Call<JsonObject> getnewadmission(@Query("schoolid")String schoolid, @Query("acyear")String acyear);
}
