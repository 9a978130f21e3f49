package com.synetix.sgps.interfaceapi;

import com.google.gson.JsonObject;
import com.synetix.sgps.model.CustomAppSchoolVideoLink;
import com.synetix.sgps.model.SchoolVideoLink;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SchoolVideoLinkAPI {

    @GET("getschoolvideoforschool")
    Call<JsonObject> getschoolvideoforschool(@Query("schoolid") String schoolid, @Query("ayear") String ayear);

    @GET("updateschoolvideo")
    Call<JsonObject> updateschoolvideo(@Query("id") String id, @Query("stat")String stat);

    @GET("getschoolvideoforschoolnotapproved")
    Call<JsonObject> getschoolvideoforschoolnotapproved(@Query("schoolid") String schoolid, @Query("ayear") String ayear);

    //To get VIDEOS for SCHOOL END

    //For school Image Gallery Start

    @POST("saveallschoolvideolink")
    Call<JsonObject> saveallschoolvideolink(@Body CustomAppSchoolVideoLink customAppSchoolVideoLink);


    //For school Image Gallery END

    @POST("saveschoolvideolink")
    Call<JsonObject> saveschoolvideolink(@Body SchoolVideoLink schoolVideoLink);

    @POST("saveschoolvideolink1")
    Call<JsonObject> saveschoolvideolink1(@Body SchoolVideoLink schoolVideoLink, @Query("division[]") ArrayList<String> divisions);

    //For Approving and disapproving school videos due to updateallschoolvideo for particular school start

    @GET("updateallschoolvideo")
    Call<JsonObject> updateallschoolvideo(@Query("schoolid") String schoolid, @Query("acyear")String acyear);

    //For Approving and disapproving school videos due to updateallschoolvideo for particular school end

    //To update hit counter for videos

    @GET("appupdatevideolinkstat")
    Call<JsonObject> appupdatevideolinkstat(@Query("videoid") String videoid, @Query("accessedby") String accessedby, @Query("schoolid") String schoolid);


    //STAFF ID WISE ALL VIDEOS Start

    @GET("getschoolvideoforstaff")
    Call<JsonObject> getschoolvideoforstaff(@Query("staffid") String staffid, @Query("ayear") String ayear);

    //STAFF ID WISE ALL VIDEOS END

    //STAFF ID WISE ALL VIDEOS NOT APPROVED START

    @GET("getschoolvideoforstaffnotapproved")
    Call<JsonObject> getschoolvideoforstaffnotapproved(@Query("staffid") String staffid, @Query("ayear") String ayear);

    //STAFF ID WISE ALL VIDEOS NOT APPROVED END

    //CLASS, DIVISION STAFF ID WISE ALL VIDEOS Start

    @GET("getschoolvideoforclass")
    Call<JsonObject> getschoolvideoforclass(@Query("classid") String classid, @Query("divid") String divid, @Query("schoolid")String schoolid, @Query("ayear") String ayear);

    //CLASS, DIVISION STAFF ID WISE ALL VIDEOS END

    //For working on VIDEOS APPROVAL

    @POST("saveschoolvideolink")
    Call<ResponseBody> saveschoolvideolinktest(@Body SchoolVideoLink regArray);

    @POST("saveschoolvideolink1")
    Call<ResponseBody> saveschoolvideolink1test(@Body SchoolVideoLink schoolVideoLink,  @Query("division[]")
            ArrayList<String> divisions);

    //For working on VIDEOS APPROVAL


    @GET("getschoolvideoforschoolstat")
    Call<JsonObject> getschoolvideoforschoolstat(@Query("schoolid") String schoolid, @Query("ayear") String ayear);




}
