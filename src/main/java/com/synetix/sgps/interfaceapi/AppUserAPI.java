/*
 * App user records: lookups by school or by id through GET, and saving through a POST whose body
 * is a SchoolAppUsers object.
 */
package com.synetix.sgps.interfaceapi;

import com.google.gson.JsonObject;
import com.synetix.sgps.model.SchoolAppUsers;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AppUserAPI {
    @GET("findappuserbyschool")
     Call<JsonObject> findappuserbyschool(@Query("school") String school );

    @GET("findappuserbyuserid")
     Call<JsonObject> findappuserbyuserid( @Query("id") String id);

    /**
     * The Retrofit instance's converter serializes schoolAppUsers into the request body, and
     * nothing goes in the query string.
     */
    @POST("saveappusers")
     Call<JsonObject> saveappusers(@Body SchoolAppUsers schoolAppUsers);
}
