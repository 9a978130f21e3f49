/*
 * School session data returned as JsonObject: tenures, term details, routes, classes, the login
 * session and the promotion year. Most lookups are keyed by schoolid, and some also take a year
 * key.
 */
package com.synetix.sgps.interfaceapi;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GetSchoolSessionAPI
{
    @GET("loadtenures")
     Call<JsonObject> loadtenures(@Query("schoolid")String schoolid,
                                 @Query("acyear")String acyear, @Query("admno")String admno);

    @GET("gettermdetails")
     Call<JsonObject> gettermdetails(@Query("schoolid")String schoolid,
                                    @Query("termtypeid")String termtypeid);

    /**
     * Uses the key school rather than schoolid, and year rather than acyear.
     */
    @GET("gettenures")
     Call<JsonObject> gettenures(@Query("school")String school, @Query("year")String year);

    @GET("getschoolwiseroutes")
     Call<JsonObject> getschoolwiseroutes(@Query("schoolid")String schoolid);

    @GET("getallclassesforapp")
     Call<JsonObject> getallclassesforapp(@Query("schoolid")String schoolid, @Query("acyear")String acyear);

    /**
     * Calls apploginsession, the same path and key that LoginSessionAPI.getloginsession uses.
     */
    @GET("apploginsession")
     Call<JsonObject> getschool(@Query("schoolid")String schoolid);

    @GET("getpromotionyear")
     Call<JsonObject> getpromotionyear(@Query("schoolid")String schoolid);
}
