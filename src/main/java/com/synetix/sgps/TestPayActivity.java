/*
 * Takes an amount typed by the user and opens the Razorpay Checkout payment sheet for it in
 * rupees. The button handler rejects an empty field and otherwise calls startPayment, which builds
 * the checkout options as JSON and opens Checkout from this activity. Because the activity
 * implements PaymentResultWithDataListener, Checkout reports the outcome through onPaymentSuccess
 * or onPaymentError, which only log it and show a toast.
 */
package com.synetix.sgps;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import org.json.JSONObject;

public class TestPayActivity extends AppCompatActivity implements PaymentResultWithDataListener {

    private Button startpayment;
    private EditText orderamount;

    private String TAG=" main";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_pay);

        startpayment=findViewById(R.id.startpayment);
        orderamount=findViewById(R.id.orderamount);

        startpayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only an exactly empty field is caught here; text that is not a number passes and
                // fails in Double.parseDouble inside startPayment.
                if(orderamount.getText().toString().equals(""))
                {
                    Toast.makeText(TestPayActivity.this,"Amount is empty",Toast.LENGTH_LONG).show();
                }
                else {
                    startPayment();
                }
            }
        });




    }

    public void startPayment() {
        /**
         * Instantiate Checkout
         */
        Checkout checkout = new Checkout();
        // Checkout needs the key set before open() is called.
        checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");

        /**
         * Pass your payment options to the Razorpay Checkout as a JSONObject
         */
        checkout.setFullScreenDisable(false);
        try {
            JSONObject options = new JSONObject();

            options.put("name", "Fee Payment");
            options.put("description", "Example Academy");
            options.put("image", "https://www.academy.example/img/logo/logo1.png");

            // The order id sent with the request ties this payment to that order; onPaymentSuccess
            // reads it back from PaymentData.
            options.put("order_id", "YOUR_ORDER_ID");

            options.put("currency", "INR");

            // The amount is sent in the smallest currency unit, paise for INR, as a whole number: 250.5
            // typed becomes 25050.
            options.put("amount",Math.round((Double.parseDouble(orderamount.getText().toString()))*100));

            //prefill the user mobile no and email
            JSONObject prefill = new JSONObject();

            prefill.put("email", "payer@mail.example");

            prefill.put("contact", "5550100000");

            options.put("prefill", prefill);
            // Passing this activity makes it both the host of the payment sheet and the listener
            // that receives the result.
            checkout.open(this, options);
        } catch (Exception e) {
            Toast.makeText(this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            System.out.println("Test Pay Error: "+e);
            e.printStackTrace();
        }
    }


    @Override
    public void onPaymentSuccess(String razorpayPaymentId, PaymentData paymentData) {

        System.out.println("TEST PAY payment successfull " + razorpayPaymentId.toString());
        // Payment id, signature and order id come from PaymentData and are only shown and printed,
        // not stored.
        String paymentid = paymentData.getPaymentId();
        String signature = paymentData.getSignature();
        String getorderid = paymentData.getOrderId();

        Toast.makeText(TestPayActivity.this, "Payment successfully done! " + paymentid + "\n" + signature + "\n" + getorderid, Toast.LENGTH_LONG).show();

        System.out.println( "Payment successfully done! " + paymentid + "\n" + signature + "\n" + getorderid);
    }

    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        // i is the error code and s the description that Checkout reports; both are logged before
        // the toast.
        Log.e(TAG, "error code " + String.valueOf(i) + " -- Payment failed " + s.toString());

        System.out.println("Test Pay Error: "+s+" : "+i);

        try {
            Toast.makeText(TestPayActivity.this, "Payment error please try again", Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            Log.e("OnPaymentError", "Exception in onPaymentError", e);
        }
    }


}
