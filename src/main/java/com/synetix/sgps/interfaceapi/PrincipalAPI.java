package com.synetix.sgps.interfaceapi;

import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PrincipalAPI {

    //TO GET CLASS , SECTION AND NAME OF SUBJECT START

    @GET("appgetallclass")
    Call<JsonObject> getclasssectionname(@Query("schoolid") String schoolid);

    //TO GET CLASS , SECTION AND NAME OF SUBJECT END

    @GET("appgetallclass")
    Call<ResponseBody> getclasssectionnametest(@Query("schoolid") String schoolid);

}
