/*
 * Shows the school's class-divisions for the fee screens and opens the fee list of the tapped one.
 * onCreate reads req_type from the intent and school_id from the preferences, and builds the list
 * over mySubjectClassesList. It then calls allclassofschool, whose Retrofit callback refills that
 * same list and sets a fresh adapter over it. The tap handler reads the list by position, so the
 * list and the adapter must change together. The chosen class is passed on as the cid, did,
 * classess and request_type extras.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.AllClassesAdaoptor;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.PrincipalAPI;
import com.synetix.sgps.model.MySubjectClasses;
import com.synetix.sgps.util.RecyclerTouchListener;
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
 * Admin list of the school's classes and divisions for the fee status. A class opens its students:
 * with req_type "paid" their payments (StudentsInClassFeePaidActivity), with "pending" their dues
 * (StudentsInClassFeePendingActivity) and with "pendingcat" their dues by category
 * (StudentsInClassFeePendingByCatActivity).
 */
public class AllClassOFSchoolActivity extends AppCompatActivity {

    /**
     * This is the same preference file the other screens here read, and a missing key reads back
     * as an empty string.
     */
    String PREFS_NAME = "SchoolUserInfo";
    SharedPreferences settings;
    String BASE_URL, school_id, school_name, req_type;

    /**
     * Both the adapter and the tap handler use this list, and it is refilled in place rather than
     * replaced, so both always see the same rows.
     */
    List<MySubjectClasses> mySubjectClassesList = new ArrayList<>();
    AllClassesAdaoptor allClassesAdaoptor;
    RecyclerView recyclerView;
    AlertDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_class_of_school);

        // This is null when the extra is absent, and the tap handler then falls back to the paid
        // screen.
        req_type = getIntent().getStringExtra("req_type");

        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        school_id = settings.getString("school_id", "");
        school_name = settings.getString("school_name", "");

        BASE_URL = new ConnectionUrl().getBaseurl();

        SpannableString s = new SpannableString("CLASSES");
        s.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        allClassesAdaoptor = new AllClassesAdaoptor(mySubjectClassesList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(allClassesAdaoptor);

        // A tap maps to a position in mySubjectClassesList, and a long press does nothing.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                MySubjectClasses allClass = mySubjectClassesList.get(position);

                // Paid is the default, and only the exact strings "pending" and "pendingcat"
                // choose another screen. Calling equals on the literals keeps a null req_type from
                // throwing. Example: req_type "pendingcat" opens
                // StudentsInClassFeePendingByCatActivity.
                Class<?> next = StudentsInClassFeePaidActivity.class;
                if ("pending".equals(req_type)) {
                    next = StudentsInClassFeePendingActivity.class;
                } else if ("pendingcat".equals(req_type)) {
                    next = StudentsInClassFeePendingByCatActivity.class;
                }
                Intent i = new Intent(getApplicationContext(), next);
                i.putExtra("cid", allClass.getClassid());
                i.putExtra("did", allClass.getDivisionid());
                i.putExtra("classess", allClass.getClassname());
                // The request type is passed on under the key request_type, which differs from the
                // req_type key this screen reads.
                i.putExtra("request_type", req_type);
                startActivity(i);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        // This runs once per creation, and the list stays empty until the callback fills it.
        allclassofschool();
    }

    /** Loads the school's class-divisions (appgetallclass: classconfigid is the class, id the division). */
    public void allclassofschool() {
        // The dialog is shown before the call and cancelled at the end of both callbacks.
        loadingDialog = new MyProgressDialog(AllClassOFSchoolActivity.this).display("Loading . . . ");
        loadingDialog.show();

        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();
        PrincipalAPI api = retrofit.create(PrincipalAPI.class);
        Call<JsonObject> call = api.getclasssectionname(school_id);
        // enqueue runs the request off the main thread and delivers the callback on the main
        // thread, so the list and the views can be changed there.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // A non-success HTTP status gives a null body, so toString throws and the
                    // catch shows NO DATA FOUND. A missing classmast key or field ends the same
                    // way.
                    JSONObject jObj = new JSONObject(response.body().toString());
                    JSONArray jsonArray = jObj.getJSONArray("classmast");
                    // Clearing first keeps a reload from duplicating rows. An empty classmast
                    // array ends with an empty list and no message.
                    mySubjectClassesList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jobj = jsonArray.getJSONObject(i);
                        // The row id is stored twice, once as the int and once as its text.
                        // Example: id 7 gives 7 and "7".
                        int id = jobj.getInt("id");
                        mySubjectClassesList.add(new MySubjectClasses(id, jobj.getString("classconfigid"),
                                String.valueOf(id), jobj.getString("classname"), jobj.getString("schoolid")));
                    }
                    // A new adapter over the same list makes the view redraw from the refilled
                    // rows.
                    allClassesAdaoptor = new AllClassesAdaoptor(mySubjectClassesList);
                    recyclerView.setAdapter(allClassesAdaoptor);
                } catch (Exception e) {
                    Toast.makeText(getBaseContext(), "NO DATA FOUND", Toast.LENGTH_LONG).show();
                }
                // This sits after the try, so it runs on both the success path and the exception
                // path.
                loadingDialog.cancel();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                loadingDialog.cancel();
                Toast.makeText(getBaseContext(), "Network Error : Please try again", Toast.LENGTH_LONG).show();
            }
        });
    }

    /** The admin home was finished when this screen opened, so back opens it again. */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), AdminMainActivity.class));
        finish();
    }
}
