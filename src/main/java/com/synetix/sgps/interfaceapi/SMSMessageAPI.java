/*
 * Queries appgetschoolsms with a mobile number and school id and returns the reply as a raw
 * JsonObject.
 */
package com.synetix.sgps.interfaceapi;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SMSMessageAPI {

    //SMS Related Start

    @GET("appgetschoolsms")
    Call<JsonObject> appgetschoolsms(@Query("mobileno") String mobileno, @Query("schoolid") String schoolid);

    //SMS Related End
}
