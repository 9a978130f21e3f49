/*
 * Posts a VehicleModel body to sendvehicleapi together with three query values.
 */
package com.synetix.sgps.interfaceapi;

import com.synetix.sgps.model.VehicleModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LocatonAPI {
    /**
     * Returns Call<String>, so the Retrofit instance that builds this interface needs a converter
     * able to produce String, unlike the JsonObject interfaces.
     */
    @POST("sendvehicleapi")
     Call<String> sendvehicleapi(@Query("urlparams") String urlparams,
                    @Query("paramtype") String paramtype,
                    @Query("paramvalue") String paramvalue,
                    @Body VehicleModel vehicleModel);
}
