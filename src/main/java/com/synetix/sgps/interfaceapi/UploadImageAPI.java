/*
 * Two multipart uploads of a single file to the same upload path, differing in their query fields
 * and reply type.
 */
package com.synetix.sgps.interfaceapi;

import com.google.gson.JsonObject;
import com.synetix.sgps.util.Response;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface UploadImageAPI {

    /**
     * The leading slash resolves the path against the host root, so any path in the base URL is
     * dropped, unlike the relative paths used elsewhere.
     */
    @Multipart
    @POST("/upload")
    Call<JsonObject> uploadImagetest(@Part MultipartBody.Part file,
                                     @Query("mrd") String mrd,
                                     @Query("vid") String vid,
                                     @Query("aid") String aid,
                                     @Query("title") String title,
                                     @Query("entered") String entered,
                                     @Query("ipop") String ipop);

    /**
     * The reply is parsed into the app's Response type rather than a JsonObject.
     */
    @Multipart
    @POST("/upload")
    Call<Response> uploadImage(@Part MultipartBody.Part file, @Query("title") String title, @Query("desc") String desc, @Query("upby") String upby, @Query("updt") String updt, @Query("cid") String cid, @Query("divi") String divi, @Query("sid") String sid, @Query("year") String year);
}
