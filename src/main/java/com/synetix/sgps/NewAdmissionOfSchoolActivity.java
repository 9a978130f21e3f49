/*
 * Shows how many new admissions each class of the school has in the current year. onCreate reads
 * the school and year from preferences, titles the action bar and attaches an empty list. It then
 * calls load, whose callback refills the list and installs a new adapter. MySubjectClasses is
 * reused as a plain row holder, and back reopens AdminMainActivity.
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
import com.synetix.sgps.adaptor.AdmissionListAdaptor;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.NewAdmissionAPI;
import com.synetix.sgps.model.MySubjectClasses;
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
 * The school's new admissions of the current year per class (getnewadmission), from the admin home's new-admission card.
 */
public class NewAdmissionOfSchoolActivity extends AppCompatActivity {

    String PREFS_NAME = "SchoolUserInfo";
    SharedPreferences settings;
    String BASE_URL, school_id, school_year;
    /**
     * Holds admission rows, not subject classes; each entry keeps the class name and its count in
     * the fields AdmissionListAdaptor reads.
     */
    List<MySubjectClasses> mySubjectClassesList = new ArrayList<>();
    AdmissionListAdaptor admissionListAdaptor;
    RecyclerView recyclerView;
    AlertDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_admission_of_school);

        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        school_id = settings.getString("school_id", "");
        school_year = settings.getString("school_year", "");

        BASE_URL = new ConnectionUrl().getBaseurl();

        SpannableString s = new SpannableString("NEW ADMISSIONS");
        s.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        admissionListAdaptor = new AdmissionListAdaptor(mySubjectClassesList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(admissionListAdaptor);

        load();
    }

    /**
     * One row per class: AdmissionListAdaptor shows the class name (kept as classid) and the count
     * (the entry's description, kept as divisionid), the numbers the admin home sums for its card.
     */
    public void load() {
        loadingDialog = new MyProgressDialog(NewAdmissionOfSchoolActivity.this).display("Loading . . . ");
        loadingDialog.show();

        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();
        NewAdmissionAPI api = retrofit.create(NewAdmissionAPI.class);
        // Only school and year are sent; the response is expected to carry an "admission" array.
        Call<JsonObject> call = api.getnewadmission(school_id, school_year);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JSONObject jObj = new JSONObject(response.body().toString());
                    JSONArray jsonArray = jObj.getJSONArray("admission");
                    // Cleared before filling, so reloading replaces the rows rather than adding to
                    // them.
                    mySubjectClassesList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject js = jsonArray.getJSONObject(i);
                        String classname = js.getString("classname");
                        // For example, {"classname":"5","description":"3"} becomes new
                        // MySubjectClasses("5", "3", "5", "", false), with the class name passed
                        // twice and the count passed as text.
                        mySubjectClassesList.add(new MySubjectClasses(classname, js.getString("description"),
                                classname, "", false));
                    }
                    admissionListAdaptor = new AdmissionListAdaptor(mySubjectClassesList);
                    recyclerView.setAdapter(admissionListAdaptor);
                    // A valid but empty array still installs an empty adapter and then tells the
                    // user no data was found.
                    if (mySubjectClassesList.isEmpty()) {
                        Toast.makeText(getBaseContext(), "NO DATA FOUND", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Bad JSON, a missing key or a null body from a non-2xx response show the same
                    // message as an empty result.
                    Toast.makeText(getBaseContext(), "NO DATA FOUND", Toast.LENGTH_LONG).show();
                }
                // Closes the dialog after both the success path and the caught error; onFailure
                // closes it on its own.
                loadingDialog.cancel();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                loadingDialog.cancel();
                // A different message from the parse path, so a transport failure can be told
                // apart from a school with no admissions.
                Toast.makeText(getBaseContext(), "Network Error : Please try again", Toast.LENGTH_LONG).show();
            }
        });
    }

    /** The admin home was finished when this screen opened, so back opens it again. */
    @Override
    public void onBackPressed() {
        // Start before finish: the admin home is opened again and this screen is removed from the
        // back stack.
        startActivity(new Intent(getApplicationContext(), AdminMainActivity.class));
        finish();
    }
}
