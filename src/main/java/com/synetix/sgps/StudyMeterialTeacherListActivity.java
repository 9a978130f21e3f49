/*
 * Shows the signed-in teacher's uploaded study materials for the stored school year and sends each
 * tap to a viewer chosen by category. onCreate reads user_id and school_year from the
 * SchoolUserInfo preferences and builds the list with an empty adapter. It then calls
 * getstudymeterial, whose Retrofit callback refills the shared studyMeterialList and sets a new
 * adapter over it. The tap handler reads that same list by position, so rows and items line up
 * only while the adapter and the handler share one list instance. Back and the add button both
 * finish this screen after starting the next one.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.StudyMeterialAdaptor;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.StudyMeterialAPI;
import com.synetix.sgps.model.StudyMeterial;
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
 * The teacher's study materials: what the teacher uploaded this year (getallschoolimagebystaff)
 * with its approval state. A PDF opens PdfViewer, a picture DisplayImageActivity; the add button
 * opens the upload screen (NewClinicalImageActivity).
 */
public class StudyMeterialTeacherListActivity extends AppCompatActivity {
    /**
     * Filled only by the response callback. The adapter and the tap handler both read this same
     * instance, so it is cleared and refilled rather than replaced.
     */
    List<StudyMeterial> studyMeterialList = new ArrayList<>();
    StudyMeterialAdaptor studyMeterialAdaptor;
    RecyclerView recyclerView;
    AlertDialog ad;
    /**
     * BASE_URL is set in onCreate from ConnectionUrl and must be set before getstudymeterial
     * builds Retrofit.
     */
    String PREFS_NAME = "SchoolUserInfo", BASE_URL;
    SharedPreferences settings;
    String user_id, school_year;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_meterial_fab2);

        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Missing keys give empty strings, which are sent to the server unchanged.
        user_id = settings.getString("user_id", "");
        school_year = settings.getString("school_year", "");
        BASE_URL = new ConnectionUrl().getBaseurl();

        LinearLayout btnll = (LinearLayout) findViewById(R.id.btnll);
        // The layout's btnll container and floating action menu are hidden; only the single fab
        // below is used.
        btnll.setVisibility(View.GONE);
        FloatingActionMenu materialDesignFAM = (FloatingActionMenu) findViewById(R.id.material_design_android_floating_action_menu);
        materialDesignFAM.setVisibility(View.GONE);

        SpannableString s = new SpannableString("STUDY MATERIALS");
        // The span covers the whole title, from index 0 to its length.
        s.setSpan(new TypefaceSpan(this, "font.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), NewClinicalImageActivity.class));
                // Finishing here means this list is not left under the upload screen in the back
                // stack.
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        studyMeterialAdaptor = new StudyMeterialAdaptor(studyMeterialList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts empty; rows appear once the response callback swaps in a filled
        // adapter.
        recyclerView.setAdapter(studyMeterialAdaptor);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                StudyMeterial studyMeterial = studyMeterialList.get(position);
                String id = String.valueOf(studyMeterial.getId());
                // The match is exact and case-sensitive: "PDF" opens the PDF viewer, and every
                // other category, including "pdf", goes to the image viewer. The id travels as a
                // string, so id 42 becomes "42".
                if (studyMeterial.getCategory().equals("PDF")) {
                    Intent intent = new Intent(getApplicationContext(), PdfViewer.class);
                    intent.putExtra("id", id);
                    // Only the PDF path sets this flag; the viewer reads its value.
                    intent.putExtra("flag", "N");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getApplicationContext(), DisplayImageActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        getstudymeterial();
    }

    public void getstudymeterial() {
        // The dialog stays up until one of the two callbacks cancels it.
        ad = new MyProgressDialog(this).display("Loading . . . ");
        ad.show();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();
        Call<JsonObject> call = retrofit.create(StudyMeterialAPI.class).getallschoolimagebystaff(user_id, school_year);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, so the views can be changed there.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // A null body, a missing key or a field of the wrong type throws inside the
                    // try and ends in the toast. In every case the dialog is cancelled afterwards.
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    JSONArray jsonArray = jsonObject.getJSONArray("appSchoolImageGalleryList");
                    // Cleared before the loop so that a repeated load does not append duplicates.
                    studyMeterialList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jObject = jsonArray.getJSONObject(i);
                        studyMeterialList.add(new StudyMeterial(jObject.getInt("id"), jObject.getString("category"),
                                jObject.getString("title"), jObject.getString("uploaddt"), jObject.getString("userid"),
                                jObject.getString("status"), jObject.getString("username")));
                    }
                    studyMeterialAdaptor = new StudyMeterialAdaptor(studyMeterialList);
                    recyclerView.setAdapter(studyMeterialAdaptor);
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), "Unable to load study materials", Toast.LENGTH_SHORT).show();
                }
                ad.cancel();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure only closes the dialog, with no message, and the list stays as
                // it was.
                ad.cancel();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back starts the teacher home explicitly instead of returning through the back stack.
        startActivity(new Intent(getApplicationContext(), TeacherMainActivity.class));
        finish();
    }
}
