// Stand-in for the Razorpay Android checkout (com.razorpay), answering unpaid.
package com.razorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Stand-in for Checkout of the Razorpay Android checkout, a billing service that is not part of
 * this build. open() shows no payment screen and takes no payment: on the main looper it hands
 * the options and the activity (which must implement PaymentResultWithDataListener) to the
 * gateway, and the default gateway answers unpaid, with onPaymentError(PAYMENT_CANCELED, ...).
 * setKeyID and setFullScreenDisable are accepted and unused. Tests may install their own Gateway
 * with setGateway; nothing here ever reports a payment as made.
 */
public class Checkout {

    /** Error code of a checkout that ended without a payment. */
    public static final int PAYMENT_CANCELED = 2;

    /** What answers an opened checkout. */
    public interface Gateway {
        void open(JSONObject options, PaymentResultWithDataListener listener);
    }

    private static final Gateway UNPAID = new Gateway() {
        @Override
        public void open(JSONObject options, PaymentResultWithDataListener listener) {
            listener.onPaymentError(PAYMENT_CANCELED, "Payment cancelled: no payment service in this build",
                    new PaymentData(null, null, null));
        }
    };

    private static Gateway gateway = UNPAID;

    /** Replaces the gateway (for tests); null puts back the default, which answers unpaid. */
    public static void setGateway(Gateway newGateway) {
        gateway = newGateway != null ? newGateway : UNPAID;
    }

    public void setKeyID(String keyId) {
    }

    public void setFullScreenDisable(boolean disable) {
    }

    /** Answers, on the main looper, to activity's listener methods through the gateway. */
    public void open(Activity activity, final JSONObject options) {
        final PaymentResultWithDataListener listener = (PaymentResultWithDataListener) activity;
        final Gateway current = gateway;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                current.open(options, listener);
            }
        });
    }
}
