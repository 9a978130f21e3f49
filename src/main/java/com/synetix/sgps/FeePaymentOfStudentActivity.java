package com.synetix.sgps;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;

import androidx.appcompat.app.AppCompatActivity;

import com.synetix.sgps.util.TypefaceSpan;

/**
 * Stands in for this screen until its job is written (issue 9): it sets its own layout
 * and title.
 */
public class FeePaymentOfStudentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_payment_of_student);

        SpannableString s = new SpannableString("FEE PAYMENTS");
        s.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);
    }
}
