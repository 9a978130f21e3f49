/*
 * Staff lookups that return JsonObject: a school-wide employee list, and one employee by hempid
 * through the path that GetSubjetTeacherNameAPI also calls.
 */
package com.synetix.sgps.interfaceapi;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AllStaffAPI
{
    @GET("getgpsemployees")
     Call<JsonObject> getgpsemployees(@Query("schoolid")String schoolid);

    @GET("appgetemployeeinfo")
     Call<JsonObject> getstaffsearch(@Query("hempid")String hempid);
}
