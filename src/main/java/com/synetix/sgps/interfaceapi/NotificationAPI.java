/*
 * Declares Retrofit endpoints for app notifications: saving a message, listing them by school or
 * by school and academic year, fetching those for a class and division, saving a notification
 * object, and setting a notification's status. Each method returns a Call, and its reply arrives
 * as a raw Gson JsonObject tree for the caller to read.
 */
package com.synetix.sgps.interfaceapi;

import com.google.gson.JsonObject;
import com.synetix.sgps.model.CustomAppNotification;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface NotificationAPI {

    //Notifications for APP Start

    @GET("appsavenotifications")
    Call<JsonObject> appsavenotifications(@Query("message") String message, @Query("enteredby") String enteredby, @Query("schoolid") String schoolid);

    @GET("appgetnotificationsbyschool")
    Call<JsonObject> appgetnotificationsbyschool(@Query("schoolid") String schoolid);

    @POST("appnotificationdetailssave")
    Call<JsonObject> appnotificationdetailssave(@Body CustomAppNotification customAppNotification);

    /**
     * Query keys are the short cid, did and sid, so the Java parameter names differ from what the
     * server receives.
     */
    @GET("appnotificationforparent")
    Call<JsonObject> appnotificationforparent(@Query("cid") String classid, @Query("did") String divid, @Query("sid") String schoolid);

    @GET("appgetnotificationsbyschoolandyear")
    Call<JsonObject> appgetnotificationsbyschoolandyear(@Query("schoolid") String schoolid, @Query("year") String acyear);

    @GET("updatenotificationbyid")
    Call<JsonObject> updatenotificationbyid(@Query("id") String id, @Query("stat")String stat);

    //Notifications for APP End
}
