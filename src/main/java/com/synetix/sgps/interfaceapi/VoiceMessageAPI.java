/*
 * Retrofit endpoints for voice messages: uploading an audio file as multipart with sender,
 * recipient and school in the query, then recording, reading and updating message info and voice
 * data by id, sender, recipient or school. fileupload and voiceupload post the same fields to the
 * same path and differ only in whether the reply is read as a JsonObject or as the app's Response
 * type.
 */
package com.synetix.sgps.interfaceapi;

import com.google.gson.JsonObject;
import com.synetix.sgps.util.Response;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface VoiceMessageAPI {

    /**
     * Links a message id to a class, division, school and year, using the short keys mid, cid, did
     * and sid.
     */
    @GET("savevoicemessageinfo")
    Call<JsonObject> savevoicemessageinfo(@Query("mid") String mid , @Query("cid") String cid, @Query("did") String did, @Query("sid") String sid, @Query("year") String year);

    @GET("getvoicemessageinfobymsgid")
    Call<JsonObject> getvoicemessageinfobymsgid(@Query("vmessageid") String vmessageid);

    @GET("getvoicedatabyid")
    Call<JsonObject> getvoicedatabyid(@Query("id") String id);

    @GET("voiceupdate")
    Call<JsonObject> voiceupdate(@Query("id") String id, @Query("stat") String stat);


    @GET("getvoicemessageinfobyid")
    Call<JsonObject> getvoicemessageinfobyid(@Query("id") String id, @Query("schoolid") String schoolid);

    @GET("getvoicedatafrom")
    Call<JsonObject> getvoicedatafrom(@Query("msgfrom") String msgfrom);

    @GET("getvoicedatato")
    Call<JsonObject> getvoicedatato(@Query("msgto") String msgto);

    @GET("getvoicedataofschool")
    Call<JsonObject> getvoicedataofschool(@Query("schoolid") String schoolid);

    /**
     * Sends the id under the key iid, unlike voiceupdate, which uses id.
     */
    @GET("updatevoicemessageinfo")
    Call<JsonObject> updatevoicemessageinfo(@Query("iid") String iid , @Query("stat") String stat);

    @Multipart
    @POST("voiceupload")
    Call<JsonObject> fileupload(@Part MultipartBody.Part file, @Query("msgfrom") String msgfrom,
                                               @Query("msgto") String msgto, @Query("fromname") String fromname,
                                               @Query("toname") String toname, @Query("schoolid") String schoolid);

    @Multipart
    @POST("voiceupload")
    Call<Response> voiceupload(@Part MultipartBody.Part file, @Query("msgfrom") String msgfrom,
                                                     @Query("msgto") String msgto, @Query("fromname") String fromname,
                                                     @Query("toname") String toname, @Query("schoolid") String schoolid);

}
