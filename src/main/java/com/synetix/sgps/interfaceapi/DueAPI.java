/*
 * Fee due and fee loading queries that return JsonObject. The report methods share a filter set of
 * class, section, category, monthval, route and admission number. Some variants add term and type
 * keys, and one drops the class filters. loadfees here matches FeePaidStatusAPI.loadfees in path
 * and parameters, so both interfaces reach the same endpoint.
 */
package com.synetix.sgps.interfaceapi;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DueAPI {
    /**
     * Takes eight filters in a fixed order. A null argument drops that key from the URL instead of
     * sending it empty, which is how a caller leaves a filter unset.
     */
    @GET("getfeesduereportlist")
     Call<JsonObject> getfeesduereportlist(@Query("schoolid") String schoolid, @Query("classid") String classid,
                                          @Query("section") String section, @Query("category") String category,
                                          @Query("monthval") String monthval, @Query("routeid") String routeid,
                                          @Query("admno") String admno, @Query("year") String year);

    /**
     * Uses sectionid and acyear, where the report methods use section and year.
     */
    @GET("loadfees")
     Call<JsonObject> loadfees(@Query("schoolid") String schoolid,
                              @Query("termtypeid") String termtypeid,
                              @Query("termid") String termid,
                              @Query("classid") String classid,
                              @Query("sectionid") String sectionid,
                              @Query("admno") String admno,
                              @Query("acyear") String acyear);

    /**
     * Extends the getfeesduereportlist filters with termid, typeid, admnclsid and admnsec, giving
     * twelve query keys whose argument order must match.
     */
    @GET("getduereportwithamt")
     Call<JsonObject> getduereportwithamt(@Query("schoolid") String schoolid, @Query("classid") String classid,
                                         @Query("section") String section, @Query("category") String category,
                                         @Query("monthval") String monthval, @Query("routeid") String routeid,
                                         @Query("admno") String admno, @Query("year") String year,
                                         @Query("termid") String termid, @Query("typeid") String typeid,
                                         @Query("admnclsid") String admnclsid, @Query("admnsec") String admnsec);

    /**
     * Narrower report with only school, year, category, monthval and admno, and no class, section
     * or route keys. The path begins with a capital A and is sent with that case.
     */
    @GET("Appfeesduereportlist")
     Call<JsonObject> getduereportlist(@Query("schoolid") String schoolid, @Query("year") String year,
                                      @Query("category") String category, @Query("monthval") String monthval,
                                      @Query("admno") String admno);
}
