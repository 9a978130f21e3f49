/*
 * Student list queries that return JsonObject: every student of a school for an activeyear, or
 * only those matching an admissiontoclass value.
 */
package com.synetix.sgps.interfaceapi;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AllStudentsAPI
{
    @GET("liststudentschoolwise")
     Call<JsonObject> liststudents(@Query("schoolid")String schoolid, @Query("activeyear")String activeyear);

    /**
     * admissiontoclass comes first in the argument list, unlike liststudents where schoolid leads,
     * so callers must pass values in this order.
     */
    @GET("searchstudentbyclassview")
     Call<JsonObject> searchstudentbyclassview(@Query("admissiontoclass")String admissiontoclass,
                                              @Query("schoolid") String schoolid, @Query("activeyear")String activeyear);

}
