/*
 * Retrieves assignment lists as JsonObject, filtered by teacher or by class and division within a
 * school year. The four methods send different key names for similar inputs, for example schoolid
 * versus sid and year versus yer. Moving a caller between them therefore means remapping the
 * arguments, not only renaming the method.
 */
package com.synetix.sgps.interfaceapi;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AssignmentOfClassAPI {
        @GET("appgetassignmentofteacher")
         Call<JsonObject> appgetassignmentofteacher(@Query("sid") String sid,
                                                   @Query("year") String year, @Query("staffid") String staffid);

    @GET("listassnmentwithclassdiv")
     Call<JsonObject> assignment(@Query("schoolid") String schoolid, @Query("year") String year,
                                @Query("classid") String classid, @Query("division") String division);

    /**
     * Sends the keys cid, did, sid and yer exactly as written, taking them in that order.
     */
    @GET("appgetassignmentinclass")
     Call<JsonObject> assignment1(@Query("cid") String cid, @Query("did") String did,
                                 @Query("sid") String sid, @Query("yer") String yer);

    /**
     * Takes teacherid with schoolid and year, while appgetassignmentofteacher sends sid and
     * staffid for similar inputs.
     */
    @GET("assignmentlistapp")
    Call<JsonObject> assignmentlistapp(@Query("schoolid") String schoolid, @Query("year") String year,
                                       @Query("teacherid") String teacherid);

}
