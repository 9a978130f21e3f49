package com.synetix.sgps.model;

/**
 * The online payment of a fee collection: the amount paid and the payment id, order id and
 * signature the payment gateway returned, with the student's admission number. Sent by Gson as
 * "paymentorder" inside Feescollection, so the field names are the JSON names.
 */
public class Onlinepayment {
    int amount;
    String paymentid;
    String orderid;
    String signature;
    String admno;

    public Onlinepayment(int amount, String paymentid, String orderid, String signature, String admno) {
        this.amount = amount;
        this.paymentid = paymentid;
        this.orderid = orderid;
        this.signature = signature;
        this.admno = admno;
    }
}
