/*
 * Fetches a school's online payment key from GetOnlineKey and returns the reply as a raw
 * JsonObject.
 */
package com.synetix.sgps.interfaceapi;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RazorpayAPI {


    //***********************************TO get Key START************************
    @GET("GetOnlineKey")
    Call<JsonObject> GetOnlineKey(@Query("schoolid") String schoolid);

}
