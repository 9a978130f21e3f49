/*
 * Attendance queries over a fromdt to todt range, either for one student or for a whole class
 * section. Both return a JsonObject, and the date strings are passed through in whatever format
 * the caller supplies.
 */
package com.synetix.sgps.interfaceapi;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AttendanceAPI
{
    /**
     * Adds admission_no to the class and section filters, which narrows the report to one
     * student's records.
     */
    @GET("appattendancedetails")
     Call<JsonObject> getattstudentwiselist(@Query("schoolid") String schoolid,
                                           @Query("acyear") String acyear, @Query("classid") String classid,
                                           @Query("section") String section, @Query("admission_no") String admission_no,
                                           @Query("fromdt") String fromdt, @Query("todt") String todt);
    /**
     * Identical in path and parameters to AbsentAPI.appattendanceclassdetails, so either interface
     * serves the class-level view.
     */
    @GET("appattendanceclassdetails")
     Call<JsonObject> appattendanceclassdetails(@Query("schoolid") String schoolid,
                                               @Query("acyear") String acyear, @Query("classid") String classid,
                                               @Query("section") String section, @Query("fromdt") String fromdt,
                                               @Query("todt") String todt);

}
