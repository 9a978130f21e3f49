/*
 * Posts a LeaveRequest body and returns the reply as a JsonObject.
 */
package com.synetix.sgps.interfaceapi;

import com.google.gson.JsonObject;
import com.synetix.sgps.model.LeaveRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LeaveRequestAPI
{
    /**
     * The leading slash makes Retrofit resolve the path from the host root, dropping any path
     * segments of the base URL.
     */
    @POST("/addleavereq")
     Call<JsonObject> request(@Body LeaveRequest leaveRequest);

}
