/*
 * Posts an AttendanceSave body either to save attendance or to update it, and returns the server
 * reply as JSON.
 */
package com.synetix.sgps.interfaceapi;

import com.google.gson.JsonObject;
import com.synetix.sgps.model.AttendanceSave;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TestJsonAPI {
    @POST("appstdattsave")
    Call<JsonObject> appstdattsave(@Body AttendanceSave attendanceSave);

    @POST("appstdattupdate")
    Call<JsonObject> appstdattupdate(@Body AttendanceSave attendanceSave);
}
