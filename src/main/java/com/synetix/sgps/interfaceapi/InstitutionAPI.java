/*
 * Loads the institutions linked to a contactno for a given acyear, returned as a JsonObject.
 */
package com.synetix.sgps.interfaceapi;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface InstitutionAPI {
    @GET("loaduserinstitutions")
     Call<JsonObject> loaduserinstitutions(@Query("contactno") String contactno,
                                          @Query("acyear") String acyear);
}
