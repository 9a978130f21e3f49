/*
 * Class teacher lookups returned as JsonObject, found either by staff member or by class and
 * division.
 */
package com.synetix.sgps.interfaceapi;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ClassTeacherInfoAPI {
    @GET("appexistclsteacherbystaffid")
     Call<JsonObject> appexistclsteacherbystaffid(@Query("staffid") String staffid,
                                                 @Query("schoolid") String schoolid, @Query("year") String year);

    /**
     * Sends the keys cid, did, sid and yer in the same order as AssignmentOfClassAPI.assignment1.
     */
    @GET("appgetclassteacher")
     Call<JsonObject> getclassteacherinfolist(@Query("cid") String cid, @Query("did") String did,
                                             @Query("sid") String sid, @Query("yer") String yer);

}
