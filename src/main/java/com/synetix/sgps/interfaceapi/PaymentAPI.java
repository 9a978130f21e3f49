/*
 * Retrofit endpoints for online fee payment: creating a transaction order, checking a payment, and
 * saving fee records.
 */
package com.synetix.sgps.interfaceapi;

import com.google.gson.JsonObject;
import com.synetix.sgps.model.Feestransaction;
import com.synetix.sgps.model.Onlinepayment;
import com.synetix.sgps.model.Paymenttransaction;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PaymentAPI {
    /**
     * Unlike the other calls, this reply is typed as a plain String rather than a JsonObject.
     */
    @GET("Checkpayment")
    Call<String> checkpayment(@Query("orderid") String orderid, @Query("signature") String signature,
                                 @Query("paymentid") String paymentid, @Query("schoolid") String schoolid);

    @GET("Sendtransactionorder")
    Call<JsonObject> sendtransactionorder(@Query("amount") String amount, @Query("admno") String admno,
                                          @Query("schoolid") String schoolid, @Query("user") String user);


    @GET("savefeesbyapp")
    Call<JsonObject> savefeesbyapp(@Query("feestrans") List<Feestransaction> feestrans, @Query("payment") Paymenttransaction paymenttransaction, @Query("paymentorder") Onlinepayment onlinepayment);

}
