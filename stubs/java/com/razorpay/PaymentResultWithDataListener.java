// Stand-in for the Razorpay Android checkout (com.razorpay), answering unpaid.
package com.razorpay;

/**
 * Stand-in for PaymentResultWithDataListener of the Razorpay Android checkout: the activity that
 * opens Checkout implements it and hears the outcome here.
 */
public interface PaymentResultWithDataListener {

    void onPaymentSuccess(String razorpayPaymentId, PaymentData paymentData);

    void onPaymentError(int code, String description, PaymentData paymentData);
}
