/*
 * Lists the classes a teacher teaches and hands the chosen one to the class students screen.
 * onCreate starts an idle countdown, reads the staff id, school and year from preferences, sets up
 * the list and calls getSubjectClasses. That method's callback clears and refills the list, then
 * installs a new adapter. Every user touch restarts the countdown through onUserInteraction, and
 * if it runs out the screen closes and TestActivity opens. The row tap, back and the settings menu
 * item each cancel the countdown before finishing, and onDestroy cancels it again, so a leftover
 * timer does not open TestActivity after the screen is gone.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.MySubjectClassesAdaoptor;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.GetSubjetTeacherNameAPI;
import com.synetix.sgps.model.MySubjectClasses;
import com.synetix.sgps.model.TimerValue;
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
 * The teacher's subject classes: each class and division the teacher teaches, with the subject,
 * from appallclassofteacher. A row opens the students of that class (StudentsInClassActivity) with
 * the request_type this screen was started with.
 */
public class MySubjectClassesActivity extends AppCompatActivity {

    String PREFS_NAME = "SchoolUserInfo";
    SharedPreferences settings;
    /**
     * request_type is copied unchanged from the starting intent into each StudentsInClassActivity
     * intent; it is null if the starting intent carried none.
     */
    String BASE_URL2, user_id, school_id, school_year, request_type;
    RecyclerView recyclerView;
    MySubjectClassesAdaoptor mySubjectClassesAdaoptor;
    List<MySubjectClasses> mySubjectClassesList = new ArrayList<>();
    AlertDialog loadingDialog;
    /**
     * One timer instance serves the whole screen; it is cancelled and restarted rather than
     * recreated.
     */
    MyCountDownTimer countDownTimer;
    /**
     * Counts timer ticks since the last reset; each touch and each exit path sets it back to zero.
     */
    int tmpc = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_subject_classes);

        TimerValue timerValue = new TimerValue();
        // Start time and tick interval come from TimerValue and are taken by CountDownTimer as
        // milliseconds.
        countDownTimer = new MyCountDownTimer(timerValue.getStartTime(), timerValue.getInterval());
        // Started before the layout and the request, so the time spent loading counts toward the
        // idle timeout.
        countDownTimer.start();

        request_type = getIntent().getStringExtra("request_type");
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        user_id = settings.getString("user_id", "");
        school_id = settings.getString("school_id", "");
        school_year = settings.getString("school_year", "");
        BASE_URL2 = new ConnectionUrl().getBaseurl();

        SpannableString s = new SpannableString("MY SUBJECT CLASSES");
        s.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mySubjectClassesAdaoptor = new MySubjectClassesAdaoptor(mySubjectClassesList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mySubjectClassesAdaoptor);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Opens the students of the tapped class; the label is "classname - division".
                MySubjectClasses items = mySubjectClassesList.get(position);
                // The timer is cancelled before finishing so its onFinish cannot open TestActivity
                // after the students screen has started.
                countDownTimer.cancel();
                tmpc = 0;
                finish();
                Intent intent = new Intent(getApplicationContext(), StudentsInClassActivity.class);
                intent.putExtra("cid", items.getClassid());
                intent.putExtra("did", items.getDivisionid());
                // For example, classname "5" and division "A" give the label "5 - A".
                intent.putExtra("classess", items.getClassname() + " - " + items.getDivision());
                intent.putExtra("request_type", request_type);
                intent.putExtra("subject", items.getSubject());
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        getSubjectClasses();
    }

    /**
     * Loads the teacher's class-division-subject rows. A parse error or a failure shows "No
     * Classes Assigned", as the teacher's home does.
     */
    public void getSubjectClasses() {
        loadingDialog = new MyProgressDialog(MySubjectClassesActivity.this).display("Loading . . . ");
        loadingDialog.show();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        GetSubjetTeacherNameAPI api = retrofit.create(GetSubjetTeacherNameAPI.class);
        // Argument order here is staff id, school, year, unlike the other screens' calls.
        Call<JsonObject> call = api.allclassofteacher(user_id, school_id, school_year);
        // The printed URL is built by string concatenation for the log only; Retrofit builds its
        // own request from the interface.
        System.out.println("MySubjectClasses : URL " + BASE_URL2 + "appallclassofteacher?staffid=" + user_id + "&sid=" + school_id + "&year=" + school_year);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JSONObject jsonRootObject = new JSONObject(response.body().toString());
                    JSONArray jsonArray = jsonRootObject.getJSONArray("teachersubjectlistinfo");
                    // Clearing first means a reload replaces the rows instead of appending; a
                    // parse error later in the loop leaves the list partly filled.
                    mySubjectClassesList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        int id = jsonObject.getInt("id");
                        String classid = jsonObject.getString("classid");
                        String sectionid = jsonObject.getString("sectionid");
                        String classname = jsonObject.getString("classname");
                        String section = jsonObject.getString("section");
                        String subjectname = jsonObject.getString("subjectname");
                        // The id is the row's own id; the teacher's user_id is stored with every
                        // row.
                        mySubjectClassesList.add(new MySubjectClasses(id, classid, sectionid, classname, section, subjectname, user_id));
                    }
                    // A new adapter over the refilled list redraws the rows without notify calls.
                    mySubjectClassesAdaoptor = new MySubjectClassesAdaoptor(mySubjectClassesList);
                    recyclerView.setAdapter(mySubjectClassesAdaoptor);
                    loadingDialog.cancel();
                } catch (Exception e) {
                    loadingDialog.cancel();
                    // Only bad JSON, a missing key or a null body from a non-2xx response land
                    // here; an empty array shows an empty list with no toast.
                    Toast.makeText(getBaseContext(), "No Classes Assigned", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                loadingDialog.cancel();
                Toast.makeText(getBaseContext(), "No Classes Assigned", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            // The settings item acts like back. onBackPressed has already finished the screen, and
            // super then reports the item as unhandled.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /** Back returns to the teacher's home, as the other teacher screens do. */
    @Override
    public void onBackPressed() {
        // Cancel before finish so the countdown cannot fire against a closed screen.
        countDownTimer.cancel();
        tmpc = 0;
        finish();
        startActivity(new Intent(getApplicationContext(), TeacherMainActivity.class));
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Cancel and then start rewinds the countdown to its full length, so the timeout counts
        // from the last touch, not from onCreate.
        countDownTimer.cancel();
        tmpc = 0;
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Covers exits that skip the other cancel calls, such as the system destroying the
        // activity.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /** Idle timeout: when it runs out the screen closes and TestActivity opens. */
    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            // Resets the tick counter and leaves the screen the same way the other exit paths do,
            // but opens TestActivity instead.
            countDownTimer.cancel();
            tmpc = 0;
            finish();
            startActivity(new Intent(getApplicationContext(), TestActivity.class));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // One increment per interval since the last reset or start.
            tmpc++;
        }
    }
}
