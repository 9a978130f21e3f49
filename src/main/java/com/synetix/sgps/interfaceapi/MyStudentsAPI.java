/*
 * Student lists returned as JsonObject: either those linked to an smscontactno within a school and
 * acyear, or all students of one class division.
 */
package com.synetix.sgps.interfaceapi;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MyStudentsAPI
{
    @GET("appgetstudentbysmscontactno")
     Call<JsonObject> getstudentinfobysmsno(@Query("smscontactno") String smscontactno,
                                           @Query("acyear")String acyear,@Query("schoolid")String schoolid);
    /**
     * Uses the short keys cid, did and sid, together with year.
     */
    @GET("appgetallstudentinclass")
     Call<JsonObject> studentfullinfoapp(@Query("cid")String cid,@Query("did")String did,
                                        @Query("sid")String sid,@Query("year")String year);

}
