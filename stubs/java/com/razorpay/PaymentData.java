// Stand-in for the Razorpay Android checkout (com.razorpay), answering unpaid.
package com.razorpay;

/**
 * Stand-in for PaymentData of the Razorpay Android checkout: the payment id, order id and
 * signature that come with a checkout outcome (all null when nothing was paid).
 */
public class PaymentData {

    private final String paymentId;
    private final String orderId;
    private final String signature;

    public PaymentData(String paymentId, String orderId, String signature) {
        this.paymentId = paymentId;
        this.orderId = orderId;
        this.signature = signature;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSignature() {
        return signature;
    }
}
