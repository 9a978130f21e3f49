/*
 * Shows the subject-wise teacher list for the student whose details are stored in shared
 * preferences, lets the user dial a listed teacher, and closes the screen after a period without
 * interaction. onCreate reads the stored student and school values, sets the action bar text,
 * attaches an adapter over a shared list to the recycler view, then requests the list. The
 * response appends rows to that list and swaps in a new adapter over it. Tapping a row binds its
 * call button to a staff lookup that opens the dialer with the returned phone number. A countdown
 * timer started in onCreate restarts on every user interaction; when it finishes, the activity
 * closes and opens TestActivity.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.AllSubjectTeacherOfClassAdapter;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.AllStaffAPI;
import com.synetix.sgps.interfaceapi.GetSubjetTeacherNameAPI;
import com.synetix.sgps.interfaceapi.SubjectOfClassAPI;
import com.synetix.sgps.model.AllSubjectTeacherOfClass;
import com.synetix.sgps.model.TimerValue;
import com.synetix.sgps.util.InitCap;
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

public class AllSubjectTeacherOfClassActivity extends AppCompatActivity {

    RecyclerView recyclerView, recyclerView1;
    String BASE_URL, BASE_URL2;
    String IP_OP;
    /**
     * Shared by the response handler, which appends rows, and the touch listener, which reads the
     * tapped row by adapter position; both adapters created here wrap this same list.
     */
    List<AllSubjectTeacherOfClass> allSubjectTeacherOfClassList =new ArrayList<>();
    AllSubjectTeacherOfClass allSubjectTeacherOfClass;
    AllSubjectTeacherOfClassAdapter allSubjectTeacherOfClassAdapter;
    EditText searchMrd;
    Button srch_mrd, camcel_search;
    
    String sid, ph, sname, dname, school_id,
            stdpos, std_name, std_id, std_class, class_id, division_id,
            schoolname, schoolid, staffname, staffid;

    String doc, school_name, school_year, admission_id, user_type, user_id, user_name, PREFS_NAME = "SchoolUserInfo",
            academic_year, request_type;

    SharedPreferences settings;

    AlertDialog ad;
    MyCountDownTimer countDownTimer;
    String year;
    /**
     * Counts timer ticks since the last restart and is reset to 0 on interaction, on finish and on
     * logout; it is only used in log output.
     */
    int tmpc=0;
    String sw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_all_subject_of_class);

        // The inactivity timer starts before anything else is set up, so the logout countdown
        // covers the loading time as well.
        TimerValue timerValue = new TimerValue();
        countDownTimer = new MyCountDownTimer(timerValue.getStartTime(), timerValue.getInterval());
        countDownTimer.start();


        request_type = getIntent().getStringExtra("request_type");


        stdpos = getIntent().getStringExtra("position");


        // Any missing key yields an empty string, which then flows into the subtitle and into the
        // list request's query values.
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        user_id = settings.getString("user_id", "");
        user_type = settings.getString("user_type", "");
        user_name = settings.getString("user_name", "");
        school_id = settings.getString("school_id", "");
        school_name = settings.getString("school_name", "");
        school_year = settings.getString("school_year", "");
        academic_year = settings.getString("academic_year", "");
        std_id = settings.getString("std_id", "");
        admission_id = settings.getString("admission_id", "");
        std_name = settings.getString("std_name", "");
        class_id = settings.getString("class_id", "");
        division_id = settings.getString("division_id", "");
        std_class = settings.getString("classnameofstd", "");


        ConnectionUrl connectionUrl = new ConnectionUrl();
        BASE_URL = connectionUrl.getBaseurl();
        // Both base URLs come from the same getter; getTeacherName uses BASE_URL and the other
        // requests use BASE_URL2.
        BASE_URL2 = connectionUrl.getBaseurl();

        SpannableString s = new SpannableString("Subject Wise Faculty List");
        // SPAN_EXCLUSIVE_EXCLUSIVE over the whole length applies the font to every character of
        // the title.
        s.setSpan(new TypefaceSpan(this, "font.otf"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // With name "Name", admission "101", class "5A" and school "School", the subtitle reads
        // "Name(101) : 5A , School".
        SpannableString ss0 = new SpannableString(std_name + "(" + admission_id + ") : " + std_class + " , " + school_name);
        ss0.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, ss0.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        ActionBar ab = getSupportActionBar();
        ab.setTitle(s);
        ab.setSubtitle(ss0);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView1 = (RecyclerView) findViewById(R.id.recycler_view);

        // Gives the recycler view an adapter over the still-empty list so it can lay out before
        // data arrives; the response handler later replaces it.
        allSubjectTeacherOfClassAdapter = new AllSubjectTeacherOfClassAdapter(allSubjectTeacherOfClassList);

        recyclerView.setHasFixedSize(true);

        // Kept final because the touch listener below uses it to find the tapped row's view.
        final RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(allSubjectTeacherOfClassAdapter);

        // Tapping a row wires its call button to dial that row's teacher
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                // The position indexes the shared list directly, which matches the adapter because
                // the adapter wraps that same list.
                final AllSubjectTeacherOfClass astc = allSubjectTeacherOfClassList.get(position);
                View itemView = mLayoutManager.findViewByPosition(position);

                // Each tap replaces the button's click listener with one bound to this row's staff
                // id, so the button dials the teacher of the row it belongs to.
                Button callButton = (Button) itemView.findViewById(R.id.cvaprov);
                callButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getstaffinfo(astc.getStaffid());
                    }
                });


            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));


        getAllSubjectOfClass();

    }

    /**
     * Inflates the search layout into a cancellable dialog titled STAFF SEARCH and keeps its text
     * field and button in fields.
     */
    public void displaySearchDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View alertLayout = inflater.inflate(R.layout.search_layout, null);
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle("STAFF SEARCH");
        dialog.setCancelable(true);
        searchMrd = (EditText) alertLayout.findViewById(R.id.mrd);

        srch_mrd = (Button) alertLayout.findViewById(R.id.srch);

        srch_mrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
        dialog.setView(alertLayout);
        dialog.show();
    }

    /**
     * Builds a Retrofit client for each call and looks up one staff record asynchronously; the
     * dialer opens from the callback, not from this method.
     */
    public void getstaffinfo(String sid) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        AllStaffAPI allStaffAPI = retrofit.create(AllStaffAPI.class);

        // The staff id is sent as hempid, as the logged URL shows.
        Call<JsonObject> call = allStaffAPI.getstaffsearch(sid);
        System.out.println("TeacherMain : TEACHER INFO ");
        System.out.println("TeacherMain : URL " + BASE_URL2 + "appgetemployeeinfo?hempid=" + sid);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("TeacherMain : Teacher info response code: " + response.code());
                    // response.body() is null for a non-2xx reply. The resulting exception is
                    // caught below, which shows a toast.
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    System.out.println("TeacherMain : Teacher info response body: " + response.body().toString());
                    // The reply must hold an object "hemployeemast" with a "phonenumber" string; a
                    // missing key throws and ends in the toast.
                    JSONObject jsonObject1 = jsonObject.getJSONObject("hemployeemast");
                    System.out.println("TeacherMain : Teacher info JOBJ :" + jsonObject1);

                    String phone = jsonObject1.getString("phonenumber");

                    // ACTION_DIAL only opens the dialer with the number filled in, without placing
                    // the call; for phone 12345 the URI is "tel:12345".
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    startActivity(intent);

                } catch (Exception exe) {
                    System.out.println("TeacherMain : ALL STD exe1" + exe.toString());
                    Toast.makeText(AllSubjectTeacherOfClassActivity.this, "Unable to get staff phone number", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("TeacherMain : ALL STD exe 2" + t.toString());
            }
        });

    }


    /**
     * Shows a progress dialog, then loads the subject and teacher rows for the stored class,
     * division, school and year. The dialog is cancelled once the response has parsed, and also on a
     * parse error or a failed request.
     */
    public void getAllSubjectOfClass() {

        // Stored in a field so both callbacks can cancel the same dialog.
        ad = new MyProgressDialog(AllSubjectTeacherOfClassActivity.this).display("Loading . . . ");
        ad.show();


        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        SubjectOfClassAPI api = retrofit.create(SubjectOfClassAPI.class);

        // Sends the stored class, division, school and school year, which the logged URL shows as
        // cid, did, sid and year.
        Call<JsonObject> call = api.getclssecsubj(class_id, division_id, school_id, school_year);
        System.out.println("AllSubjectTeacherOfClassActivity OUTPUT URL " + BASE_URL2 + "appgetteacherinclass?cid=" + class_id + "&did=" + division_id + "&sid=" + school_id + "&year=" + school_year);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("TEST OUTPUT RESPONSE CODE " + response.code());
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    // IP_OP holds the text of the last parsed reply; getTeacherName writes the
                    // same field.
                    IP_OP = String.valueOf(jsonObject);
                    System.out.println("TEST OUTPUT RESPONSE JSON OBJ " + IP_OP);
                    JSONArray jsonArray = jsonObject.getJSONArray("teachersubjectlistinfo");
                    System.out.println("TEST OUTPUT JARY IP  " + jsonArray);
                    System.out.println("TEST OUTPUT JARY LENGTH  " + jsonArray.length());
                    // A missing key in any entry throws and skips the rest of the loop and the
                    // adapter swap; the catch closes the dialog. The shared list still keeps the
                    // rows added before it.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject0 = jsonArray.getJSONObject(i);
                        String classId = jsonObject0.getString("classid");
                        String sectionId = jsonObject0.getString("sectionid");
                        String subjectId = jsonObject0.getString("subjectid");
                        String staffId = jsonObject0.getString("staffid");
                        String name = jsonObject0.getString("staffname");
                        // Staff names pass through InitCap before display; other fields are stored
                        // as received.
                        String staffName = new InitCap().convert(name);
                        String section = jsonObject0.getString("section");
                        String subjectName = jsonObject0.getString("subjectname");

                        // Fields are passed in the order class id, section id, subject id, staff
                        // id, staff name, section, subject name.
                        allSubjectTeacherOfClass = new AllSubjectTeacherOfClass(classId, sectionId, subjectId, staffId, staffName, section, subjectName);

                        // Rows are only appended and nothing here clears the list, so each call
                        // adds to whatever rows it already holds.
                        allSubjectTeacherOfClassList.add(allSubjectTeacherOfClass);
                    }
                    // The new adapter wraps the same list, so positions used by the touch listener
                    // still match.
                    allSubjectTeacherOfClassAdapter = new AllSubjectTeacherOfClassAdapter(allSubjectTeacherOfClassList);
                    recyclerView.setAdapter(allSubjectTeacherOfClassAdapter);
                    ad.cancel();

                } catch (Exception e) {
                    System.out.println("OUTPUT RESPONSE Exception  " + e);
                    ad.cancel();
                    Toast.makeText(AllSubjectTeacherOfClassActivity.this, "Unable to load faculty list", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("OUTPUT FAIL" + t.toString());
                // Only the dialog is closed; no message is shown, and the list stays as it was.
                ad.cancel();
            }
        });

    }


    @Override
    public void onBackPressed() {
        // The timer is cancelled first so its finish cannot start the logout screen after this
        // activity has been left.
        countDownTimer.cancel();
        finish();
        // The previous screen is reopened with position "0" and request type "all".
        Intent intent = new Intent(getApplicationContext(), MyKidsTeachersActivity.class);
        intent.putExtra("position", "0");
        intent.putExtra("request_type", "all");
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item behaves exactly like the back button.
        if (id == R.id.action_settings) {
            countDownTimer.cancel();
            finish();
            Intent intent = new Intent(getApplicationContext(), MyKidsTeachersActivity.class);
            intent.putExtra("position", "0");
            intent.putExtra("request_type", "all");
            startActivity(intent);
        }

        // The superclass call's result is returned for every item, including the one handled
        // above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Requests the teacher for one class, section, subject, school and year; the callback stores
     * the first result's staffid and staffname in the activity fields.
     */
    public String getTeacherName(String class_id, String section_id, String subject_id, String school_id, String school_year) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        GetSubjetTeacherNameAPI api = retrofit.create(GetSubjetTeacherNameAPI.class);

        Call<JsonObject> call = api.getTeachername(class_id, section_id, subject_id, school_id, school_year);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("TOUTPUT RESPONSE CODE " + response.code());
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    IP_OP = String.valueOf(jsonObject);
                    System.out.println("TOUTPUT RESPONSE JSON OBJ " + IP_OP);
                    JSONArray jsonArray = jsonObject.getJSONArray("teachersubj");
                    System.out.println("TOUTPUT JARY IP  " + jsonArray);

                    // Only the first entry of "teachersubj" is read; an empty array throws and is
                    // only logged.
                    JSONObject jsonObject0 = jsonArray.getJSONObject(0);
                    staffid = jsonObject0.getString("staffid");
                    staffname = jsonObject0.getString("staffname");


                } catch (Exception exe) {
                    System.out.println("TOUTPUT RESPONSE Exception " + exe.toString());

                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("OUTPUT " + t.toString());
            }
        });

        return staffname;

    }

    //-------------------------------------------------------------------------
    //restart the inactivity timer whenever the user touches the screen

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Cancelling and starting again restarts the full countdown, so the logout happens only
        // after the whole period passes without a touch.
        countDownTimer.cancel();
        tmpc = 0;
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelled here so the timer cannot call finish or start TestActivity once the activity
        // is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }
    //-------------------------------------------------------------------------

    //end the session after inactivity and open TestActivity
    private void displaylogoutdialog() {
        countDownTimer.cancel();
        tmpc = 0;
        // finish runs before TestActivity starts, so back from that screen does not return here.
        finish();
        startActivity(new Intent(getApplicationContext(), TestActivity.class));
    }

    /**
     * A non-static inner class, so its callbacks reach the activity's countDownTimer, tmpc and
     * displaylogoutdialog directly.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            // Cancelling here and again in displaylogoutdialog has no further effect once the
            // countdown has finished.
            countDownTimer.cancel();
            tmpc = 0;
            System.out.println("Ticking: Finished from MyKidsSubjTeacher");
            displaylogoutdialog();

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Runs once per interval until the start time runs out, so tmpc shows how far the
            // countdown has gone since the last touch.
            tmpc++;
            System.out.println("Ticking "+tmpc+" from MyKidsSubjTeacher");
        }

    }
}
