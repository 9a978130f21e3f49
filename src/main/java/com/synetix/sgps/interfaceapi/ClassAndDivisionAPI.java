/*
 * Class and section lookups for a school, each returned as a JsonObject.
 */
package com.synetix.sgps.interfaceapi;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ClassAndDivisionAPI
{
    @GET("getactiveclass")
     Call<JsonObject> getactiveclass(@Query("schoolid")String schoolid);

    /**
     * Overload of getactiveclass on the same path. The one-argument form above sends no year key
     * at all, rather than an empty one.
     */
    @GET("getactiveclass")
     Call<JsonObject> getactiveclass(@Query("schoolid")String schoolid, @Query("year")String year);

    @GET("getsection")
     Call<JsonObject> getsection(@Query("schoolid")String schoolid, @Query("year")String year);

    /**
     * Filters sections by classid instead of by year.
     */
    @GET("getsectionwithclass")
     Call<JsonObject> getsectionwithclass(@Query("schoolid")String schoolid, @Query("classid")String classid);
}
