/*
 * Shows the logged-in parent's children as a tappable list. onCreate reads the user, school and
 * year from the "SchoolUserInfo" preferences, titles the action bar, and attaches an empty
 * RecyclerView and its touch listener. It then calls getMyKids, whose asynchronous Retrofit
 * callback fills studentOfParentList and installs a fresh adapter over it. A tap passes the chosen
 * child through the same preferences rather than through the intent, and back reopens
 * ParentMainActivity.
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.StudentsOfParentAdapter;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.MyStudentsAPI;
import com.synetix.sgps.model.StudentOfParent;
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
 * Lists the logged-in parent's children of the current school, fetched by the parent's mobile
 * number. Tapping a child stores it as the current student and opens its profile in "single"
 * mode, from where the child's other pages are reached.
 */
public class MyKidsActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    StudentsOfParentAdapter studentsOfParentAdapter;
    /**
     * Both the adapter built in onCreate and the one rebuilt after loading wrap this same list,
     * and onClick indexes it by the tapped adapter position, so list order must match the
     * displayed rows.
     */
    List<StudentOfParent> studentOfParentList = new ArrayList<>();
    SharedPreferences settings;
    String PREFS_NAME = "SchoolUserInfo";
    String user_id, school_id, school_name, school_year;
    String BASE_URL;
    /**
     * Held in a field so the asynchronous callback can cancel the same dialog that getMyKids
     * showed.
     */
    AlertDialog ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_kids);

        // Missing keys read as empty strings, and those empty values are sent to the server as
        // they are.
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // For a parent, user_id holds the mobile number the children are registered under.
        user_id = settings.getString("user_id", "");
        school_id = settings.getString("school_id", "");
        school_name = settings.getString("school_name", "");
        school_year = settings.getString("school_year", "");

        BASE_URL = new ConnectionUrl().getBaseurl();

        SpannableString s = new SpannableString("MY KIDS");
        s.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString s1 = new SpannableString(school_name);
        s1.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ActionBar ab = getSupportActionBar();
        ab.setTitle(s);
        ab.setSubtitle(s1);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        studentsOfParentAdapter = new StudentsOfParentAdapter(studentOfParentList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(studentsOfParentAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                StudentOfParent studentOfParent = studentOfParentList.get(position);
                // The profile screen loads the student stored under std_id.
                SharedPreferences.Editor editor = settings.edit();
                // The id is stored as text, so id 42 becomes "42", alongside the class-section
                // string of the same child.
                editor.putString("std_id", String.valueOf(studentOfParent.getId()));
                editor.putString("std_class", studentOfParent.getClasssec());
                // commit writes synchronously, so the new std_id and std_class are saved before
                // the profile activity starts and reads them.
                editor.commit();

                Intent intent = new Intent(getApplicationContext(), StudentProfileActivity.class);
                intent.putExtra("position", "0");
                intent.putExtra("request_type", "single");
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        // Loading starts only after the adapter and touch listener are attached, so the list
        // starts empty and fills when the response arrives.
        getMyKids();
    }

    /**
     * Fills the list from "studentmasterlist", keeping only the children of the current school.
     */
    public void getMyKids() {
        ad = new MyProgressDialog(this).display("Loading . . . ");
        ad.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        MyStudentsAPI api = retrofit.create(MyStudentsAPI.class);
        // Parameter order is mobile number, year, school; the response can contain entries of any
        // school, which the loop below filters.
        Call<JsonObject> call = api.getstudentinfobysmsno(user_id, school_year, school_id);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // For a non-2xx response Retrofit's body() is null, so toString throws and the
                    // catch shows the toast instead.
                    JSONObject jsonob = new JSONObject(response.body().toString());
                    JSONArray studentArray = jsonob.getJSONArray("studentmasterlist");
                    for (int i = 0; i < studentArray.length(); i++) {
                        JSONObject jObj = studentArray.getJSONObject(i);
                        // A plain string comparison, so a schoolid of "12" matches a stored "12"
                        // but not "012".
                        if (jObj.getString("schoolid").equals(school_id)) {
                            // getInt and getString throw on a missing key, ending the loop;
                            // entries added before it stay in the list, but the adapter swap below
                            // is skipped.
                            studentOfParentList.add(new StudentOfParent(jObj.getInt("id"), jObj.getString("admissionNo"),
                                    jObj.getString("name"), jObj.getString("classsec")));
                        }
                    }
                    // The list is not cleared before adding, so each call of getMyKids appends to
                    // what is already there.
                    studentsOfParentAdapter = new StudentsOfParentAdapter(studentOfParentList);
                    recyclerView.setAdapter(studentsOfParentAdapter);
                } catch (Exception e) {
                    System.out.println("MyKidsActivity : STUDENTS EXE " + e.toString());
                    Toast.makeText(MyKidsActivity.this, "Unable to load students. Please try again.", Toast.LENGTH_LONG).show();
                }
                // Reached after both the success path and the caught error, so the dialog closes
                // either way.
                ad.cancel();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A transport failure only logs and closes the dialog; no toast appears and the
                // list stays as it was.
                System.out.println("MyKidsActivity : STUDENTS FAIL " + t.toString());
                ad.cancel();
            }
        });
    }

    /**
     * The parent home finished itself when it opened this screen, so back opens it again.
     */
    @Override
    public void onBackPressed() {
        // Starts a new parent home, then finish removes this screen from the back stack.
        Intent intent = new Intent(getApplicationContext(), ParentMainActivity.class);
        startActivity(intent);
        finish();
    }
}
