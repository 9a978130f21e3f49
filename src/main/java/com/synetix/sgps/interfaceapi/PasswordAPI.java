package com.synetix.sgps.interfaceapi;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PasswordAPI {

    @GET("appupdatepass")
    Call<JsonObject> appupdatepass(@Query("password") String password, @Query("opassword") String opassword, @Query("username") String username);

}
