package com.synetix.sgps.interfaceapi;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TeachersInClassAPI {

    //List of Subject of Class and Each Subject Teacher NAME OF CLASS section WISE Start

    @GET("getallclasswisesubjteachers")
    Call<JsonObject> getallclasswisesubjteachers(@Query("schoolid") String schoolid, @Query("year") String year, @Query("classid") String classid, @Query("sectionid") String sectionid);


}
