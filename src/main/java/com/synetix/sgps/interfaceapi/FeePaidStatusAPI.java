/*
 * Fee categories, paid status, fee loading and fee saving. Reads are GETs that return JsonObject.
 * savefeesbyapp posts a Feescollection body, while acyear and userid travel in the query string.
 */
package com.synetix.sgps.interfaceapi;

import com.google.gson.JsonObject;
import com.synetix.sgps.model.Feescollection;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface FeePaidStatusAPI
{
    /**
     * Two category lookups with the same keys on different paths, Appfeescategories and
     * getfeescategories.
     */
    @GET("Appfeescategories")
     Call<JsonObject> feecategory(@Query("schoolid")String schoolid, @Query("year")String year);
    @GET("getfeescategories")
     Call<JsonObject> getfeescategories(@Query("schoolid")String schoolid,
                                       @Query("year")String year);
    @GET("appfeespaidstatus")
     Call<JsonObject> getFeepaid(@Query("admno")String admno, @Query("sid")String sid,
                                @Query("year")String year);
    /**
     * Same path and seven parameters as DueAPI.loadfees.
     */
    @GET("loadfees")
     Call<JsonObject> loadfees(@Query("schoolid") String schoolid,
                   @Query("termtypeid") String termtypeid,
                   @Query("termid") String termid,
                   @Query("classid") String classid,
                   @Query("sectionid") String sectionid,
                   @Query("admno") String admno,
                   @Query("acyear") String acyear);

    @POST("savefeesbyapp")
     Call<JsonObject> savefeesbyapp(@Body Feescollection feescollection, @Query("acyear")String acyear,
                                   @Query("userid")String userid);

}
