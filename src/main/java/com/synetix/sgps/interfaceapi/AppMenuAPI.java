/*
 * Retrofit interface that requests the app menu for a role as untyped JSON.
 */
package com.synetix.sgps.interfaceapi;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AppMenuAPI {
    /**
     * The role id goes in the query string as roleid, relative to the Retrofit base URL.
     */
    @GET("getappmenu")
     Call<JsonObject> getappmenu(@Query("roleid") String roleid);

}
