/*
 * Fetches the timetable records for one class division on one day of a school year, returned as a
 * JsonObject. The dayid value is forwarded exactly as the caller gives it.
 */
package com.synetix.sgps.interfaceapi;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DayWiseTimetableAPI
{
    @GET("getdaywisetimetblrecords")
     Call<JsonObject> gettimetable(@Query("schoolid") String schoolid,
                                  @Query("year") String year, @Query("classid") String classid,
                                  @Query("divisionid") String divisionid, @Query("dayid") String dayid);

}
