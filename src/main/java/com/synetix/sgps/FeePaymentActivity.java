/*
 * Shows a student's paid fee lines for one school year. On creation it reads the school, year,
 * admission id and student name from the SchoolUserInfo preferences and puts them in the toolbar.
 * It then requests that admission's paid fee lines from a Retrofit service. The asynchronous
 * callback parses the JSON "paidlist" array into FeePaidStatus items, refills the shared
 * feePaidStatusList, attaches a fresh adapter and closes the progress dialog opened before the
 * request. Tapping the second tab starts the annual fee structure screen and finishes this one.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.FeePaymentStatusParentAdapter;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.FeePaidStatusAPI;
import com.synetix.sgps.model.FeePaidStatus;
import com.synetix.sgps.util.TypefaceSpan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Shows the fees paid for the parent's child last shown (std_name, admission_id in preferences):
 * one row per paid fee line from appfeespaidstatus. The second tab opens the annual fee structure.
 */
public class FeePaymentActivity extends AppCompatActivity {

    String BASE_URL;
    TextView ttv1, ttv2;
    RecyclerView recyclerView;
    FeePaymentStatusParentAdapter feePaymentStatusAdapter;
    /**
     * The adapter made in onCreate and the network callback share this list; the callback clears
     * and refills it.
     */
    List<FeePaidStatus> feePaidStatusList = new ArrayList<>();
    String PREFS_NAME = "SchoolUserInfo";
    SharedPreferences settings;
    String school_id, school_year, admission_id, std_name;
    /**
     * Kept as a field so both callbacks can cancel the dialog that getFeePaid opened; each
     * getFeePaid call replaces it.
     */
    AlertDialog ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_payment);

        ttv1 = (TextView) findViewById(R.id.textView1);
        ttv2 = (TextView) findViewById(R.id.textView2);
        // The first tab is the current one here.
        ttv1.setTextColor(getResources().getColor(R.color.colorAccent));
        ttv2.setTextColor(getResources().getColor(R.color.color_white));

        ConnectionUrl cp = new ConnectionUrl();
        BASE_URL = cp.getBaseurl();

        settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Missing keys come back as empty strings, so the request below is still sent with
        // whatever these hold.
        school_id = settings.getString("school_id", "");
        school_year = settings.getString("school_year", "");
        admission_id = settings.getString("admission_id", "");
        std_name = settings.getString("std_name", "");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        SpannableString s = new SpannableString("FEES PAID");
        s.setSpan(new TypefaceSpan(this, "font.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // With std_name S and admission_id 7 this begins "of S(7) in the year", with no space
        // before the parenthesis.
        SpannableString subtitle = new SpannableString("of " + std_name + "(" + admission_id + ") in the year " + school_year);
        subtitle.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, subtitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);
        getSupportActionBar().setSubtitle(subtitle);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        feePaymentStatusAdapter = new FeePaymentStatusParentAdapter(feePaidStatusList);
        // Row count changes do not resize the RecyclerView itself, which lets it skip a layout
        // pass when the list changes.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(feePaymentStatusAdapter);

        // Called after the adapter is attached, so the empty list is shown until the callback
        // swaps in a filled adapter.
        getFeePaid(admission_id, school_id, school_year);

        ttv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ttv2.setTextColor(getResources().getColor(R.color.colorAccent));
                ttv1.setTextColor(getResources().getColor(R.color.color_white));
                Intent myIntent = new Intent(getApplicationContext(), AnnualFeeStructureActivity.class);
                // finish() below closes this screen right after the fee structure screen is
                // started, after the slide transition is set for the switch.
                startActivityForResult(myIntent, 600);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
                finish();
            }
        });
    }

    /**
     * Loads the paid fee lines of the student in the year. An answer that cannot be read shows the
     * NO DATA FOUND toast.
     */
    private void getFeePaid(String admno, String schoolid, String year) {
        // Shown before the request is queued; onResponse and onFailure each cancel it.
        ad = new MyProgressDialog(this).display("Loading . . . ");
        ad.show();
        // Built on every call from BASE_URL. The Gson converter turns the response body into a
        // JsonObject.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        FeePaidStatusAPI api = retrofit.create(FeePaidStatusAPI.class);
        Call<JsonObject> call = api.getFeepaid(admno, schoolid, year);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // Retrofit gives a null body for an unsuccessful HTTP status. The
                    // NullPointerException from toString() is then caught below and shows NO DATA
                    // FOUND.
                    JSONObject jobj = new JSONObject(response.body().toString());
                    // A missing "paidlist" key throws JSONException and lands in the same catch.
                    JSONArray jary = jobj.getJSONArray("paidlist");
                    // Cleared first so a repeated load does not duplicate rows.
                    feePaidStatusList.clear();
                    for (int j = 0; j < jary.length(); j++) {
                        JSONObject jinner = jary.getJSONObject(j);
                        // Every entry must carry all nine keys, and the four amounts must be
                        // integers. One bad entry throws, skips the remaining entries and leaves
                        // the adapter unreplaced.
                        feePaidStatusList.add(new FeePaidStatus(jinner.getString("billno"), jinner.getString("billdate"),
                                jinner.getString("feescategory"), jinner.getString("termtype"), jinner.getString("term"),
                                jinner.getInt("fees"), jinner.getInt("fine"), jinner.getInt("discountamount"),
                                jinner.getInt("total")));
                    }
                    // The list is replaced in place rather than through a notify call, so a new
                    // adapter is set to make the rows appear.
                    feePaymentStatusAdapter = new FeePaymentStatusParentAdapter(feePaidStatusList);
                    recyclerView.setAdapter(feePaymentStatusAdapter);
                    // An empty array is a valid answer and gets its own message, unlike a parse
                    // failure.
                    if (feePaidStatusList.isEmpty()) {
                        Toast.makeText(getBaseContext(), "NO FEES PAID", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getBaseContext(), "NO DATA FOUND", Toast.LENGTH_LONG).show();
                }
                // Placed after the try/catch so the dialog closes whether parsing succeeded or
                // not.
                ad.cancel();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Reached on network errors or when the body cannot be converted to a JsonObject.
                Toast.makeText(getBaseContext(), "NO DATA FOUND", Toast.LENGTH_LONG).show();
                ad.cancel();
            }
        });
    }
}
