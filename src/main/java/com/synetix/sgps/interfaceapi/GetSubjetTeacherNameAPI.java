/*
 * Teacher lookups that return JsonObject: the teachers covering a class division subject, one
 * employee's details, a teacher's timetable entries, and all classes of a staff member.
 */
package com.synetix.sgps.interfaceapi;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GetSubjetTeacherNameAPI {
    @GET("gettimetblwiseteachers")
     Call<JsonObject> getTeachername1(@Query("schoolid")String schoolid,@Query("year")String year,
                                     @Query("classid")String classid,@Query("divisionid")String divisionid,
                                     @Query("subjectid")String subjectid);
    /**
     * Takes the same five kinds of input as getTeachername1, but on another path, in a different
     * argument order, and with sectionid in place of divisionid.
     */
    @GET("getexistclssubjteacherdetails")
     Call<JsonObject> getTeachername(@Query("subjectid")String subjectid,@Query("classid")String classid,
                                    @Query("sectionid")String sectionid,@Query("schoolid")String schoolid,
                                    @Query("year")String year);
    /**
     * Same path and key as AllStaffAPI.getstaffsearch.
     */
    @GET("appgetemployeeinfo")
     Call<JsonObject> getgpsemployeeinfo(@Query("hempid")String hempid);

    @GET("gettimetablewiseteacherinfo")
     Call<JsonObject> gettimetablewiseteacherinfo(@Query("schoolid")String schoolid,
                                                 @Query("year")String year, @Query("teacherid")String teacherid);

    /**
     * Sends staffid, sid and year in that order.
     */
    @GET("appallclassofteacher")
     Call<JsonObject> allclassofteacher(@Query("staffid") String staffid,
                                       @Query("sid") String sid, @Query("year") String year);
}
