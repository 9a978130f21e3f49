/*
 * Bundles a list of fee transaction lines with one payment record and one online payment record,
 * so they can be passed around as a single value. Each field is null until its setter is called.
 */
package com.synetix.sgps.model;

import java.util.List;

public class Feescollection {

    private List<Feestransaction> feestrans;
    private Paymenttransaction payment;
    private Onlinepayment paymentorder;

    public List<Feestransaction> getFeestrans() {
        return feestrans;
    }

    /**
     * Stores the list reference itself, so later changes to the caller's list show through
     * getFeestrans.
     */
    public void setFeestrans(List<Feestransaction> feestrans) {
        this.feestrans = feestrans;
    }

    public Paymenttransaction getPayment() {
        return payment;
    }

    public void setPayment(Paymenttransaction payment) {
        this.payment = payment;
    }

    public Onlinepayment getPaymentorder() {
        return paymentorder;
    }

    public void setPaymentorder(Onlinepayment paymentorder) {
        this.paymentorder = paymentorder;
    }
}
