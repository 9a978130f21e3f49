/*
 * Fetches login session data for a school from apploginsession, the path that
 * GetSchoolSessionAPI.getschool also uses.
 */
package com.synetix.sgps.interfaceapi;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LoginSessionAPI
{
    @GET("apploginsession")
     Call<JsonObject> getloginsession(@Query("schoolid") String schoolid);
}
