/*
 * Fetches the TC status reply for one school as a raw JsonObject.
 */
package com.synetix.sgps.interfaceapi;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TCStatusAPI {

    @GET( "gettcstatus" )
    Call<JsonObject> gettcstatus(@Query( "schoolid" ) String schoolid );

}
