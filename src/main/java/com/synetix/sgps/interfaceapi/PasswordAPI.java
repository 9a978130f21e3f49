/*
 * Sends a form-encoded POST with the new password, the old one under opassword, and the username,
 * and returns the reply as JSON.
 */
package com.synetix.sgps.interfaceapi;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PasswordAPI {

    @FormUrlEncoded
    @POST("appupdatepass")
    Call<JsonObject> appupdatepass(@Field("password") String password, @Field("opassword") String opassword, @Field("username") String username);

}
