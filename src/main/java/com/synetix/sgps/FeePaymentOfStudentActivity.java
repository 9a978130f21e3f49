/*
 * Shows a student's fee payments for one school year. onCreate reads the four intent extras,
 * titles the action bar and binds feePaidStatusList to the RecyclerView. It then calls getFeePaid,
 * which asks the server once and rebuilds that same list from the reply. The request runs
 * asynchronously behind a progress dialog, which is cancelled whether the reply parses, fails to
 * parse or never arrives.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.FeePaymentStatusAdapter;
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
 * The fees one student has paid in a year (appfeespaidstatus), one row per payment through
 * FeePaymentStatusAdapter. The school, year, admission number and name come as intent extras.
 */
public class FeePaymentOfStudentActivity extends AppCompatActivity {

    /**
     * Filled in onCreate before getFeePaid, which sends admission_id, school_id and school_year; a
     * missing extra stays null.
     */
    String BASE_URL, school_id, school_year, admission_id, std_name;
    /**
     * Every adapter this screen creates is built on this one list; getFeePaid clears and refills
     * it in place rather than replacing it.
     */
    List<FeePaidStatus> feePaidStatusList = new ArrayList<>();
    FeePaymentStatusAdapter feePaymentStatusAdapter;
    RecyclerView recyclerView;
    AlertDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_payment_of_student);

        school_id = getIntent().getStringExtra("school_id");
        school_year = getIntent().getStringExtra("school_year");
        admission_id = getIntent().getStringExtra("admission_id");
        std_name = getIntent().getStringExtra("std_name");

        BASE_URL = new ConnectionUrl().getBaseurl();

        SpannableString s = new SpannableString("FEE PAYMENTS");
        s.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);
        // A missing std_name or admission_id extra is joined as the text "null", giving "of null
        // (null)" when both are absent.
        SpannableString s1 = new SpannableString("of " + std_name + " (" + admission_id + ")");
        s1.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setSubtitle(s1);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Bound to the still-empty list, so no rows show until the reply is parsed.
        feePaymentStatusAdapter = new FeePaymentStatusAdapter(feePaidStatusList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(feePaymentStatusAdapter);

        getFeePaid();
    }

    public void getFeePaid() {
        loadingDialog = new MyProgressDialog(FeePaymentOfStudentActivity.this).display("Loading . . . ");
        loadingDialog.show();

        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();
        FeePaidStatusAPI api = retrofit.create(FeePaidStatusAPI.class);
        // The arguments go in the order admission, school, year, which is not the order the fields
        // are declared in.
        Call<JsonObject> call = api.getFeepaid(admission_id, school_id, school_year);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // A non-2xx reply has a null body, so toString throws and the catch shows "NO
                    // DATA FOUND"; a reply without "paidlist" ends the same way.
                    JSONObject jObj = new JSONObject(response.body().toString());
                    JSONArray jsonArray = jObj.getJSONArray("paidlist");
                    // Cleared only after "paidlist" is found, so a reply without it leaves the
                    // earlier rows in the list.
                    feePaidStatusList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject js = jsonArray.getJSONObject(i);
                        // Each entry needs all nine keys, and fees, fine, discountamount and total
                        // must read as ints. One bad entry throws out of the loop, skips the
                        // adapter swap below and shows "NO DATA FOUND", with the entries before it
                        // already added.
                        feePaidStatusList.add(new FeePaidStatus(js.getString("billno"), js.getString("billdate"),
                                js.getString("feescategory"), js.getString("termtype"), js.getString("term"),
                                js.getInt("fees"), js.getInt("fine"), js.getInt("discountamount"), js.getInt("total")));
                    }
                    // A new adapter on the refilled list makes the RecyclerView rebind every row.
                    feePaymentStatusAdapter = new FeePaymentStatusAdapter(feePaidStatusList);
                    recyclerView.setAdapter(feePaymentStatusAdapter);
                    // An empty "paidlist" is a valid reply: the list is shown empty and the toast
                    // explains why.
                    if (feePaidStatusList.isEmpty()) {
                        Toast.makeText(getBaseContext(), "NO PAYMENTS FOUND", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getBaseContext(), "NO DATA FOUND", Toast.LENGTH_LONG).show();
                }
                // Placed after the try and its catch, so the dialog closes whether or not parsing
                // worked.
                loadingDialog.cancel();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                loadingDialog.cancel();
                // Only transport failures land here; HTTP error codes arrive in onResponse
                // instead.
                Toast.makeText(getBaseContext(), "Network Error : Please try again", Toast.LENGTH_LONG).show();
            }
        });
    }
}
