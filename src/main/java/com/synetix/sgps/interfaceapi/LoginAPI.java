/*
 * Login and session logging. applogin sends the credentials, while appsavelogininfo and
 * appsavelogoutinfo record sign-in details and sign-out.
 */
package com.synetix.sgps.interfaceapi;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoginAPI
{
    @FormUrlEncoded
    @POST("applogin")
     Call<JsonObject>applogin(@Field("user") String user, @Field("pwd") String pwd);

    /**
     * appVersion is sent as a query value next to userid and schoolid.
     */
    @GET("appsavelogininfo")
     Call<JsonObject>appsavelogininfo(@Query("userid") String userid,
                                @Query("appVersion") String appVersion, @Query("schoolid") String schoolid);

    @GET("appsavelogoutinfo")
    Call<JsonObject> appsavelogoutinfo(@Query("id") String id);
}
