/*
 * Retrofit endpoints for the school image gallery: multipart uploads of one image file with its
 * title, uploader, category, school and year, plus listing images and setting an image's status.
 * Each upload sends the caller-built MultipartBody.Part as the only file part, while the
 * descriptive fields ride in the URL query string. Some variants share a path but differ in reply
 * type, so callers pick the one that matches how they read the reply.
 */
package com.synetix.sgps.interfaceapi;

import com.google.gson.JsonObject;
import com.synetix.sgps.model.CustomAppSchoolVideoLink;
import com.synetix.sgps.util.Response;

import java.util.ArrayList;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface SchoolImageGalleryAPI {

    /**
     * The Part carries its own form field name and content type, so the caller decides how the
     * server sees the file; a null query value is left out of the URL.
     */
    @Multipart
    @POST("schoolimageupload")
    Call<JsonObject> schoolimageupload(@Part MultipartBody.Part file,
                          @Query("title") String title,
                          @Query("userid") String userid,
                          @Query("username") String username,
                          @Query("category") String category,
                          @Query("schoolid") String schoolid,
                          @Query("year") String year );

    /**
     * Same parameter shape as schoolimageupload but posted to a separate path.
     */
    @Multipart
    @POST("schoolimageuploadforprincipal")
    Call<JsonObject> schoolimageuploadforprincipal(@Part MultipartBody.Part file,
                                       @Query("title") String title,
                                       @Query("userid") String userid,
                                       @Query("username") String username,
                                       @Query("category") String category,
                                       @Query("schoolid") String schoolid,
                                       @Query("year") String year );


    /**
     * Takes no parameters, so nothing here narrows the listing by school or year.
     */
    @GET("getallschoolimage")
    Call<JsonObject> getallschoolimage();


    //For school Image Gallery Start

    @Multipart
    @POST("allschoolimageupload")
    Call<JsonObject> allschoolimageupload(@Part MultipartBody.Part file,@Part("json") CustomAppSchoolVideoLink customAppSchoolVideoLink);


    /**
     * Sends the image id as imid with a status value; both are plain strings, so the caller must
     * supply the codes the server expects.
     */
    @GET("schoolimageinfoupdate")
    Call<JsonObject> schoolimageinfoupdate(@Query("imid") String imid, @Query("stat") String stat);


    //For school Image Gallery END

    @Multipart
    @POST("schoolimageupload")
    Call<Response> schoolimageuploadtest(@Part MultipartBody.Part file,  @Query("title") String title,
                               @Query("userid") String userid, @Query("username") String username,
                               @Query("category") String category);


    //newshoolimageuploadCALL
    @Multipart
    @POST("newschoolimageupload1")
    Call<JsonObject> newschoolimageupload1(@Part MultipartBody.Part file,
                                       @Query("title") String title,
                                       @Query("userid") String userid,
                                       @Query("username[]") ArrayList<String> username,
                                       @Query("category") String category,
                                       @Query("schoolid") String schoolid,
                                       @Query("year") String year );


    /**
     * The username list goes out as repeated username[] query entries, one per element in list
     * order; an empty list adds none and null elements are skipped. This call differs from
     * newschoolimageupload1 only in its path.
     */
    @Multipart
    @POST("newschoolimageupload2")
    Call<JsonObject> newschoolimageupload2(@Part MultipartBody.Part file,
                                          @Query("title") String title,
                                          @Query("userid") String userid,
                                          @Query("username[]") ArrayList<String> username,
                                          @Query("category") String category,
                                          @Query("schoolid") String schoolid,
                                          @Query("year") String year );


}
