/*
 * Fetches the fee view for one class, section, term and payment type in a year, returned as a
 * JsonObject.
 */
package com.synetix.sgps.interfaceapi;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AnnualFeeStructureAPI
{
    /**
     * All seven values are plain strings, and Retrofit leaves any null argument out of the URL
     * rather than sending it empty.
     */
    @GET("getfeesview")
     Call<JsonObject> getfeesview(@Query("paymenttype")String paymenttype,
                                 @Query("termid") String termid,@Query("classid") String classid,
                                 @Query("section") String section,@Query("schoolid") String schoolid,
                                 @Query("year") String year, @Query("admn") String admn);
}
