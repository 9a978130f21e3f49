/*
 * Lists the school's study materials with two toggles that switch between approved and pending
 * items. onCreate reads the user's type, school and year from shared preferences, sets up the
 * list, toggles and add button, and then loads once. Each toggle tap sets flag and reloads.
 * getstudymeterial fetches every item for the school and year, keeps those whose status matches
 * the current flag, and refills the one list that both the adapter and the tap handler read.
 * Tapping an item, pressing the add button or pressing back each starts the next screen and then
 * finishes this one.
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
 * The school's study materials for the principal and the administrator
 * (getallschoolimagebyschool): the approved ones (status Y) or those waiting for approval (P). A
 * picture opens DisplayImagePrincipalActivity and a PDF opens PdfViewer, both with approve and
 * reject; the add button opens the upload screen (NewClinicalImageActivity).
 */
public class StudyMeterialPrincipalListActivity extends AppCompatActivity {
    List<StudyMeterial> studyMeterialList = new ArrayList<>();
    StudyMeterialAdaptor studyMeterialAdaptor;
    RecyclerView recyclerView;
    AlertDialog ad;
    LinearLayout appll, noappll;
    String PREFS_NAME = "SchoolUserInfo", BASE_URL;
    SharedPreferences settings;
    String user_type, school_id, school_year;
    /**
     * "A" while the approved items show, "N" while the pending ones show.
     */
    String flag = "A";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_meterial_fab1);

        // These values are read once here. A missing key becomes an empty string, which is then
        // sent as is to the server and checked in onBackPressed.
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        user_type = settings.getString("user_type", "");
        school_id = settings.getString("school_id", "");
        school_year = settings.getString("school_year", "");
        BASE_URL = new ConnectionUrl().getBaseurl();

        LinearLayout btnll = (LinearLayout) findViewById(R.id.btnll);
        btnll.setVisibility(View.VISIBLE);
        appll = (LinearLayout) findViewById(R.id.appll);
        noappll = (LinearLayout) findViewById(R.id.noappll);
        FloatingActionMenu materialDesignFAM = (FloatingActionMenu) findViewById(R.id.material_design_android_floating_action_menu);
        // The layout's floating menu is hidden, so only the single add button and the
        // approved/pending toggle row (btnll) are used.
        materialDesignFAM.setVisibility(View.GONE);

        SpannableString s = new SpannableString("STUDY MATERIALS");
        s.setSpan(new TypefaceSpan(this, "font.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), NewClinicalImageActivity.class));
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        studyMeterialAdaptor = new StudyMeterialAdaptor(studyMeterialList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(studyMeterialAdaptor);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // position indexes studyMeterialList, the same list object each new adapter is
                // built on, so it matches the tapped row after every reload.
                StudyMeterial studyMeterial = studyMeterialList.get(position);
                String id = String.valueOf(studyMeterial.getId());
                Intent intent;
                // Only an exact, case-sensitive "PDF" category opens the PDF viewer. Every other
                // category, "pdf" included, goes to the image screen.
                if (studyMeterial.getCategory().equals("PDF")) {
                    intent = new Intent(getApplicationContext(), PdfViewer.class);
                } else {
                    intent = new Intent(getApplicationContext(), DisplayImagePrincipalActivity.class);
                }
                intent.putExtra("id", id);
                // The id is passed as a string, and flag is "Y" whichever toggle is active.
                intent.putExtra("flag", "Y");
                startActivity(intent);
                finish();
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        appll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = "A";
                // The fetch starts before the colours change. The filter reads flag only when the
                // response arrives, so the last toggle tapped decides what shows.
                getstudymeterial();
                appll.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                noappll.setBackgroundColor(getResources().getColor(R.color.color_gray_dark));
            }
        });
        noappll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = "N";
                getstudymeterial();
                noappll.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                appll.setBackgroundColor(getResources().getColor(R.color.color_gray_dark));
            }
        });

        getstudymeterial();
    }

    /**
     * Shows a progress dialog and asks the server for every item of the school and year, leaving
     * the status filtering to the client. The dialog is cancelled after a good response, after a
     * parse error and after a network failure.
     */
    public void getstudymeterial() {
        ad = new MyProgressDialog(this).display("Loading . . . ");
        ad.show();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();
        Call<JsonObject> call = retrofit.create(StudyMeterialAPI.class).getallschoolimagebyschool(school_id, school_year);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // A non-success response has a null body, so this line throws and ends in the
                    // toast below, with the list left as it was. A missing key in the JSON does
                    // the same.
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    JSONArray jsonArray = jsonObject.getJSONArray("appSchoolImageGalleryList");
                    List<StudyMeterial> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jObject = jsonArray.getJSONObject(i);
                        String status = jObject.getString("status");
                        // Example: with flag "N", only items of status "P" are kept and a "Y" item
                        // is dropped. An item with any status other than "Y" or "P" shows under
                        // neither toggle.
                        if (status.equals(flag.equals("A") ? "Y" : "P")) {
                            list.add(new StudyMeterial(jObject.getInt("id"), jObject.getString("category"),
                                    jObject.getString("title"), jObject.getString("uploaddt"), jObject.getString("userid"),
                                    status, jObject.getString("username")));
                        }
                    }
                    // The shared list is refilled in place only after every entry has parsed, so
                    // one bad entry leaves the previous contents on screen.
                    studyMeterialList.clear();
                    studyMeterialList.addAll(list);
                    studyMeterialAdaptor = new StudyMeterialAdaptor(studyMeterialList);
                    recyclerView.setAdapter(studyMeterialAdaptor);
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), "Unable to load study materials", Toast.LENGTH_SHORT).show();
                }
                ad.cancel();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure only closes the dialog. No message is shown, and the list
                // keeps its old items.
                ad.cancel();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Any user_type other than "administrator", including the empty default, returns to the
        // principal's main screen.
        if (user_type.equals("administrator")) {
            startActivity(new Intent(getApplicationContext(), AdminMainActivity.class));
        } else {
            startActivity(new Intent(getApplicationContext(), PrincipalMainActivity.class));
        }
        finish();
    }
}
