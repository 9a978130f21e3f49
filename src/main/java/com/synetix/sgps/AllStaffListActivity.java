/*
 * Lists the school's staff fetched for the stored school_id. onCreate reads the preferences,
 * attaches an adapter over list and calls load. The Retrofit callback in load clears and refills
 * that list and then sets a new adapter over it. The rows are for display only, and no touch
 * listener is attached.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.synetix.sgps.adaptor.AllStaffListAdapter;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.AllStaffAPI;
import com.synetix.sgps.model.AllStaff;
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
 * The school's staff (getgpsemployees): id, name and phone number through AllStaffListAdapter.
 */
public class AllStaffListActivity extends AppCompatActivity {

    /**
     * This is the same preference file the other screens read, and a missing key comes back as an
     * empty string.
     */
    String PREFS_NAME = "SchoolUserInfo";
    SharedPreferences settings;
    String BASE_URL, school_id, school_year;
    /**
     * The activity owns this list, and every adapter built here wraps it, so refilling it in place
     * is what the adapters show.
     */
    List<AllStaff> list = new ArrayList<>();
    AllStaffListAdapter adapter;
    RecyclerView recyclerView;
    AlertDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_staff_list);

        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        school_id = settings.getString("school_id", "");
        school_year = settings.getString("school_year", "");

        BASE_URL = new ConnectionUrl().getBaseurl();

        SpannableString s = new SpannableString("ALL STAFF");
        s.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new AllStaffListAdapter(list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // This is called once from onCreate, and the list stays empty until the callback runs.
        load();
    }

    public void load() {
        // The dialog is shown before the request and cancelled after both callbacks.
        loadingDialog = new MyProgressDialog(AllStaffListActivity.this).display("Loading . . . ");
        loadingDialog.show();

        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();
        AllStaffAPI api = retrofit.create(AllStaffAPI.class);
        // Only school_id is sent with this request.
        Call<JsonObject> call = api.getgpsemployees(school_id);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // A non-success status leaves body() null. The resulting exception lands in
                    // the catch and shows NO DATA FOUND, as does a missing key such as
                    // employeelist or hempid.
                    JSONObject jObj = new JSONObject(response.body().toString());
                    JSONArray jsonArray = jObj.getJSONArray("employeelist");
                    list.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject js = jsonArray.getJSONObject(i);
                        // Each field is read with getString, so a missing one jumps to the catch
                        // before the new adapter is set.
                        list.add(new AllStaff(js.getString("hempid"), js.getString("hempname"), js.getString("phonenumber")));
                    }
                    adapter = new AllStaffListAdapter(list);
                    recyclerView.setAdapter(adapter);
                    // An empty employeelist gives the same message as a parse failure, so the user
                    // cannot tell the two apart.
                    if (list.isEmpty()) {
                        Toast.makeText(getBaseContext(), "NO DATA FOUND", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getBaseContext(), "NO DATA FOUND", Toast.LENGTH_LONG).show();
                }
                // This sits outside the try, so it runs on both paths.
                loadingDialog.cancel();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                loadingDialog.cancel();
                Toast.makeText(getBaseContext(), "Network Error : Please try again", Toast.LENGTH_LONG).show();
            }
        });
    }

    /** The dashboard screen that opened this one finished itself, so back opens it again. */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), StudentsActivity.class));
        finish();
    }
}
