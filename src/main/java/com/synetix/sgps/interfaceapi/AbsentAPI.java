/*
 * Declares Retrofit GET endpoints for absence and attendance reports. Each method only builds a
 * Call, which the caller must execute or enqueue, and each argument becomes a query pair named by
 * its @Query value. Replies come back as Gson JsonObject trees, so callers read fields by key
 * rather than through a typed model.
 */
package com.synetix.sgps.interfaceapi;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AbsentAPI {
    /**
     * Same path and query keys as AttendanceAPI.appattendanceclassdetails, so both interfaces
     * reach one endpoint.
     */
    @GET("appattendanceclassdetails")
     Call<JsonObject> appattendanceclassdetails(@Query("schoolid") String schoolid,
                                               @Query("acyear") String acyear, @Query("classid") String classid,
                                               @Query("section") String section, @Query("fromdt") String fromdt,
                                               @Query("todt") String todt);
    @GET("appattendanceschooldetails")
     Call<JsonObject> getallabsentlist(@Query("schoolid") String schoolid,
                           @Query("acyear") String acyear,
                           @Query("fromdt") String fromdt,
                           @Query("todt") String todt);
    /**
     * Sends year and divisionid, where the two attendance methods above send acyear and section.
     */
    @GET("getclasswiseabsentlist")
     Call<JsonObject> getclasswiseabsentlist(@Query("schoolid") String schoolid,
                                            @Query("year") String year, @Query("classid") String classid,
                                            @Query("divisionid") String divisionid);
}
