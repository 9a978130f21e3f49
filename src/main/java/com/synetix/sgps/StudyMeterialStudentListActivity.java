/*
 * Lists a student's study materials fetched from the school server, lets the user narrow the list
 * by title prefix or by date prefix, opens a tapped item in a PDF or image viewer, and sends the
 * user to a login-type screen after a spell of inactivity. onCreate reads the session values from
 * shared preferences, sets up the action bar, floating buttons and RecyclerView, starts the
 * inactivity timer and calls getstudymeterial. That request asks for the class-division key; if
 * parsing its reply throws or the request fails, getstudymeterialalldiv repeats it with the
 * division set to "ALL". Both fill studyMeterialList with items whose status is "Y". The search
 * dialogs build sortlist from that list and clear the all flag, and the tap handler uses the flag
 * to pick which list a row position indexes. Every user interaction restarts the timer, and when
 * it finishes the activity closes and opens TestActivity.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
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
import com.synetix.sgps.interfaceapi.GetSubjetTeacherNameAPI;
import com.synetix.sgps.interfaceapi.StudyMeterialAPI;
import com.synetix.sgps.model.AllSubjectTeacherOfClass;
import com.synetix.sgps.model.StudyMeterial;
import com.synetix.sgps.model.TimerValue;
import com.synetix.sgps.util.RecyclerTouchListener;
import com.synetix.sgps.util.TypefaceSpan;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds both the full server list and the latest search result, and swaps adapters between them;
 * the all flag records which one is on screen.
 */
public class StudyMeterialStudentListActivity extends AppCompatActivity {

    /**
     * Full list from the server; each successful fetch clears and refills it, and every search
     * filters this list rather than an earlier result.
     */
    List<StudyMeterial> studyMeterialList = new ArrayList<>();
    /**
     * IP_OP keeps the last response JSON as text for logging; BASE_URL is set in onCreate before
     * the first fetch, and every Retrofit builder here depends on it.
     */
    String IP_OP, sw, BASE_URL, user_id, user_type;
    StudyMeterialAdaptor studyMeterialAdaptor;
    StudyMeterial studyMeterial;

    AlertDialog ad;

    /**
     * Session values copied from shared preferences in onCreate; a missing key becomes an empty
     * string, which then appears as an empty segment in the request key and in the subtitle.
     */
    String user_name, school_id, school_name, school_year, academic_year, std_id, admission_id, std_name, class_id,
            division_id;
    String PREFS_NAME = "SchoolUserInfo", std_class, classnameofstd;
    SharedPreferences settings;

    FloatingActionButton fab;
    com.github.clans.fab.FloatingActionButton fab1, fab2, fab3, fab4, fab5, fab6;
    FloatingActionMenu materialDesignFAM;
    LinearLayout btnll;

    EditText searchMrd, datetext;
    Button srch_mrd,camcel_search;
    RecyclerView recyclerView;
    /**
     * Result of the latest title or date search; null until the first search runs.
     */
    List<StudyMeterial> sortlist;
    /**
     * Chooses the list the tap handler reads from, so it must match the adapter shown or a row
     * position would index the wrong list; the search buttons set it to false and fab6 sets it
     * back to true.
     */
    boolean all = true;

    /**
     * Shared inactivity timer; tmpc counts ticks since the last reset and is used only for
     * logging.
     */
    MyCountDownTimer countDownTimer;
    int tmpc = 0;


    /**
     * Inner class so its callbacks can reach the activity's timer, counter and logout method.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            // Resets the shared timer state the same way onUserInteraction does, before leaving
            // the screen.
            countDownTimer.cancel();
            tmpc = 0;
            System.out.println("Ticking: Finished from StudyMaterial");

            // Despite its name, this closes the activity and opens TestActivity without showing a
            // dialog.
            displaylogoutdialog();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Counts ticks only; nothing here ends the timer early.
            tmpc = tmpc + 1;
            System.out.println("Ticking " + tmpc + " from StudyMaterial");
        }
    }


    /**
     * Of these, only staffid and staffname are written in the shown code, by the getTeacherName
     * callback.
     */
    String dname, ph, doc, sid, sname, year, schoolid, schoolname, staffid, staffname;
    AllSubjectTeacherOfClass allSubjectTeacherOfClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_meterial_fab2);

        // The timer starts before any view lookup, so inactivity is counted from the moment the
        // screen is created; its length and tick interval come from TimerValue.
        TimerValue timerValue = new TimerValue();
        countDownTimer = new MyCountDownTimer(timerValue.getStartTime(), timerValue.getInterval());
        countDownTimer.start();

        // setNavigationBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
        }
        // All later requests and titles read these fields, so this block must run before
        // getstudymeterial.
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
        std_class = settings.getString("std_class", "");
        classnameofstd = settings.getString("classnameofstd", "");

        // The layout's button row is not used on this screen.
        btnll = (LinearLayout) findViewById(R.id.btnll);
        btnll.setVisibility(View.GONE);

        materialDesignFAM = (FloatingActionMenu) findViewById(R.id.material_design_android_floating_action_menu);
        fab1 = (com.github.clans.fab.FloatingActionButton) findViewById(R.id.search);
        fab2 = (com.github.clans.fab.FloatingActionButton) findViewById(R.id.addnew);
        fab3 = (com.github.clans.fab.FloatingActionButton) findViewById(R.id.user);
        fab4 = (com.github.clans.fab.FloatingActionButton) findViewById(R.id.searchtitle);
        fab5 = (com.github.clans.fab.FloatingActionButton) findViewById(R.id.searchdate);
        fab6 = (com.github.clans.fab.FloatingActionButton) findViewById(R.id.all);

        // Only the title and date search buttons are shown; fab6's starting visibility comes from
        // the layout, the search dialogs show it and its own click hides it.
        fab1.setVisibility(View.GONE);
        fab2.setVisibility(View.GONE);
        fab3.setVisibility(View.GONE);
        fab4.setVisibility(View.VISIBLE);
        fab5.setVisibility(View.VISIBLE);

        fab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayusersrchdialogfortitle();
            }
        });


        fab5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayusersrchdialogfordate();
            }
        });

        // Returns to the full list: the adapter is rebound to the cached studyMeterialList
        // straight away, so old items show until the fresh fetch replaces them, and all is set
        // back to true so taps read the full list again.
        fab6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fab6.setVisibility(View.GONE);
                studyMeterialAdaptor = new StudyMeterialAdaptor(studyMeterialList);
                recyclerView.setAdapter(studyMeterialAdaptor);
                getstudymeterial();
                materialDesignFAM.close(true);
                all = true;
            }
        });

        // Must be set before the getstudymeterial call at the end of onCreate.
        BASE_URL = new ConnectionUrl().getBaseurl();

        // The title and subtitle are styled with custom fonts loaded through TypefaceSpan.
        SpannableString s = new SpannableString("Study Materials");
        s.setSpan(new TypefaceSpan(this, "font.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Update the action bar title with the TypefaceSpan instance
        String xx = std_name + "(" + admission_id + ") : " + classnameofstd + " , " + school_name;
        // For a student named N, admission id 101, class name 5 and school S, the subtitle reads
        // "N(101) : 5 , S".
        SpannableString ss1 = new SpannableString(xx);
        ss1.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Assumes the activity theme supplies an action bar; the title is replaced later by the
        // search subtitles.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(s);
        actionBar.setSubtitle(ss1);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setVisibility(View.GONE);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // The first adapter wraps the still-empty list; each fetch replaces it with a new adapter
        // rather than notifying this one.
        studyMeterialAdaptor = new StudyMeterialAdaptor(studyMeterialList);
        recyclerView.setHasFixedSize(true);
        // vertical RecyclerView
        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager1);

        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(studyMeterialAdaptor);

        // Tap handling goes through RecyclerTouchListener; position is the adapter position of the
        // tapped row.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener
                .ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                if (all) {
                    StudyMeterial studyMeterial10 = studyMeterialList.get(position);

                    // The numeric id is passed as a string extra to both viewers.
                    String id = String.valueOf(studyMeterial10.getId());

                    // Only an exact, case-sensitive "PDF" category goes to PdfViewer with flag
                    // "N"; every other category opens DisplayImageActivity.
                    if (studyMeterial10.getCategory().equals("PDF")) {
                        Intent intent = new Intent(getApplicationContext(), PdfViewer.class);
                        intent.putExtra("id", id);
                        intent.putExtra("flag", "N");
                        startActivity(intent);

                    } else {
                        Intent intent1 = new Intent(getApplicationContext(), DisplayImageActivity.class);
                        intent1.putExtra("id", id);
                        startActivity(intent1);

                    }
                } else {

                    // During a search the rows come from sortlist, so the same position must be
                    // looked up there.
                    StudyMeterial studyMeterialsort = sortlist.get(position);
                    String id1 = String.valueOf(studyMeterialsort.getId());

                    if (studyMeterialsort.getCategory().equals("PDF")) {
                        Intent intent = new Intent(getApplicationContext(), PdfViewer.class);
                        intent.putExtra("id", id1);
                        intent.putExtra("flag", "N");
                        startActivity(intent);

                    } else {
                        Intent intent1 = new Intent(getApplicationContext(), DisplayImageActivity.class);
                        intent1.putExtra("id", id1);
                        startActivity(intent1);
                    }
                }

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // First load; the progress dialog it opens is closed by whichever callback ends the
        // request chain.
        getstudymeterial();

    }

    /**
     * Builds a staff search dialog from search_layout and keeps its field and button in searchMrd
     * and srch_mrd.
     */
    public void displaySearchDialog() {

        View view1 = LayoutInflater.from(this).inflate(R.layout.search_layout, null);
        AlertDialog.Builder viewDialog = new AlertDialog.Builder(this);
        AlertDialog alertDialog = viewDialog.create();
        alertDialog.setTitle("STAFF SEARCH");
        alertDialog.setCancelable(true);

        searchMrd = (EditText) view1.findViewById(R.id.mrd);
        srch_mrd = (Button) view1.findViewById(R.id.srch);

        srch_mrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        alertDialog.setView(view1);
        alertDialog.show();
    }

    /**
     * Opens the progress dialog and keeps it in ad; getstudymeterialalldiv opens none of its own
     * and closes this same dialog, so it depends on ad being set here first.
     */
    public void getstudymeterial() {

        MyProgressDialog progressDialog = new MyProgressDialog(StudyMeterialStudentListActivity.this);
        ad = progressDialog.display("Loading . . . ");
        ad.show();

        // A new Retrofit instance with the Gson converter is built on every call.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();

        StudyMeterialAPI api = retrofit.create(StudyMeterialAPI.class);

        // The key joins class, division and school with dashes: class 5, division A and school 12
        // give "5-A-12", sent with school_year as the year.
        Call<JsonObject> call = api.getallschoolimagebyclassdiv(class_id + "-" + division_id + "-" + school_id, school_year);

        System.out.println("TEST OUTPUT URL :" + BASE_URL + "getallschoolimagebyclassdiv?" + "classdiv=" + class_id + "-" + division_id + "-" + school_id + "&year=" + school_year);


        // The request runs asynchronously; Retrofit on Android delivers these callbacks on the
        // main thread, so they can touch the views directly.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {

                    System.out.println("TEST OUTPUT RESPONSE CODE " + response.code());

                    // A non-success response has a null body, so this line throws and the catch
                    // starts the fallback; a reply without appSchoolImageGalleryList goes the same
                    // way.
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    IP_OP = String.valueOf(jsonObject);
                    System.out.println("TEST OUTPUT RESPONSE JSON OBJ " + IP_OP);
                    JSONArray jsonArray = jsonObject.getJSONArray("appSchoolImageGalleryList");
                    System.out.println("TEST OUTPUT JARY IP  " + jsonArray);
                    System.out.println("TEST OUTPUT JARY LENGTH  " + jsonArray.length());
                    // The list is cleared only after the array has been read, so a reply that
                    // cannot be parsed leaves the earlier items in place.
                    studyMeterialList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jObject = jsonArray.getJSONObject(i);
                        int id = jObject.getInt("id");
                        String category = jObject.getString("category");
                        String title = jObject.getString("title");
                        String uploaddt = jObject.getString("uploaddt");
                        String status = jObject.getString("status");
                        String userid = jObject.getString("userid");
                        // Items whose status is not exactly "Y" are skipped; each kept item also
                        // carries the student's class name for the adapter.
                        if (status.equals("Y")) {
                            studyMeterial = new StudyMeterial(id, category, title, uploaddt, userid, status, classnameofstd);
                            studyMeterialList.add(studyMeterial);
                        }

                    }
                    // A new adapter is bound instead of notifying the old one, so any previous
                    // adapter over this list is dropped.
                    studyMeterialAdaptor = new StudyMeterialAdaptor(studyMeterialList);
                    recyclerView.setAdapter(studyMeterialAdaptor);
                    ad.cancel();

                } catch (Exception ex) {
                    // Any exception from this response leads to the all-divisions request, and the
                    // progress dialog stays up until that request ends.
                    getstudymeterialalldiv();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                // A network failure starts the fallback request and also shows an error dialog at
                // once; the progress dialog is cancelled here and cancelled again when the
                // fallback ends.
                getstudymeterialalldiv();

                // The Retry button in this dialog only dismisses it; it does not request the data
                // again.
                View view = LayoutInflater.from(StudyMeterialStudentListActivity.this).inflate(R.layout.layout_ok_only, null);
                AlertDialog.Builder viewDialog = new AlertDialog.Builder(StudyMeterialStudentListActivity.this);
                AlertDialog alertDialog = viewDialog.create();
                alertDialog.setCancelable(false);

                TextView title = (TextView) view.findViewById(R.id.pass);
                Button retryButton = (Button) view.findViewById(R.id.button);

                title.setText("Network Error : PLease try again!");
                retryButton.setText("Retry");

                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.cancel();
                    }
                });

                alertDialog.setView(view);
                alertDialog.show();
                ad.cancel();

            }
        });
    }

    /**
     * Same request with the division replaced by "ALL", for example "5-ALL-12"; this is the last
     * step of the chain, so each path here cancels ad.
     */
    public void getstudymeterialalldiv() {

        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();

        StudyMeterialAPI api = retrofit.create(StudyMeterialAPI.class);

        Call<JsonObject> call = api.getallschoolimagebyclassdiv(class_id + "-ALL-" + school_id, school_year);

        System.out.println("TEST OUTPUT URL :" + BASE_URL + "getallschoolimagebyclassdiv?" + "classdiv=" + class_id + "-ALL-" + school_id + "&year=2020");


        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {

                    System.out.println("TEST OUTPUT RESPONSE CODE " + response.code());

                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    IP_OP = String.valueOf(jsonObject);
                    System.out.println("TEST OUTPUT RESPONSE JSON OBJ " + IP_OP);
                    JSONArray jsonArray = jsonObject.getJSONArray("appSchoolImageGalleryList");
                    System.out.println("TEST OUTPUT JARY IP  " + jsonArray);
                    System.out.println("TEST OUTPUT JARY LENGTH  " + jsonArray.length());
                    // An empty array leaves studyMeterialList as it was and shows the no-items
                    // dialog instead.
                    if (jsonArray.length() > 0) {
                        // studyMeterialList is cleared first, so these items replace whatever the
                        // division query already put there.
                        studyMeterialList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jObject = jsonArray.getJSONObject(i);
                            int id = jObject.getInt("id");
                            String category = jObject.getString("category");
                            String title = jObject.getString("title");
                            String uploaddt = jObject.getString("uploaddt");
                            String status = jObject.getString("status");
                            String userid = jObject.getString("userid");
                            if (status.equals("Y")) {
                                studyMeterial = new StudyMeterial(id, category, title, uploaddt, userid, status, classnameofstd);
                                studyMeterialList.add(studyMeterial);
                            }

                        }
                        studyMeterialAdaptor = new StudyMeterialAdaptor(studyMeterialList);
                        recyclerView.setAdapter(studyMeterialAdaptor);
                        ad.cancel();
                    } else {

                        // Rebinds whatever the list already holds, which may include items added
                        // before a failed division reply.
                        studyMeterialAdaptor = new StudyMeterialAdaptor(studyMeterialList);
                        recyclerView.setAdapter(studyMeterialAdaptor);
                        View view = LayoutInflater.from(StudyMeterialStudentListActivity.this).inflate(R.layout.layout_ok_only, null);
                        AlertDialog.Builder viewDialog = new AlertDialog.Builder(StudyMeterialStudentListActivity.this);
                        AlertDialog alertDialog = viewDialog.create();
                        alertDialog.setCancelable(false);

                        TextView title = (TextView) view.findViewById(R.id.pass);
                        Button retryButton = (Button) view.findViewById(R.id.button);

                        title.setText("Error : No items found!");
                        retryButton.setText("Retry");

                        retryButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.cancel();
                            }
                        });

                        alertDialog.setView(view);
                        alertDialog.show();
                        ad.cancel();
                    }

                } catch (Exception ex) {

                    // A reply that cannot be parsed shows the same no-items dialog and leaves the
                    // list untouched.
                    View view = LayoutInflater.from(StudyMeterialStudentListActivity.this).inflate(R.layout.layout_ok_only, null);
                    AlertDialog.Builder viewDialog = new AlertDialog.Builder(StudyMeterialStudentListActivity.this);
                    AlertDialog alertDialog = viewDialog.create();
                    alertDialog.setCancelable(false);

                    TextView title = (TextView) view.findViewById(R.id.pass);
                    Button retryButton = (Button) view.findViewById(R.id.button);

                    title.setText("Error : No items found!");
                    retryButton.setText("Retry");

                    retryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.cancel();
                        }
                    });

                    alertDialog.setView(view);
                    alertDialog.show();
                    ad.cancel();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                // A failure here shows the network error dialog and ends the chain; no further
                // request is made.
                View view = LayoutInflater.from(StudyMeterialStudentListActivity.this).inflate(R.layout.layout_ok_only, null);
                AlertDialog.Builder viewDialog = new AlertDialog.Builder(StudyMeterialStudentListActivity.this);
                AlertDialog alertDialog = viewDialog.create();
                alertDialog.setCancelable(false);

                TextView title = (TextView) view.findViewById(R.id.pass);
                Button retryButton = (Button) view.findViewById(R.id.button);

                title.setText("Network Error : PLease try again!");
                retryButton.setText("Retry");

                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.cancel();
                    }
                });

                alertDialog.setView(view);
                alertDialog.show();
                ad.cancel();

            }
        });
    }


    /**
     * Cancels the timer so it cannot fire a logout after leaving, then finishes and opens
     * MyKidsAcademicsActivity with position "0" and request_type "all" instead of calling the
     * default back handling.
     */
    @Override
    public void onBackPressed() {

        countDownTimer.cancel();
        finish();
        Intent intent = new Intent(getApplicationContext(), MyKidsAcademicsActivity.class);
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
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The settings item behaves exactly like the back button.
        if (id == R.id.action_settings) {

            countDownTimer.cancel();
            finish();

            Intent intent = new Intent(getApplicationContext(), MyKidsAcademicsActivity.class);
            intent.putExtra("position", "0");
            intent.putExtra("request_type", "all");
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The request runs asynchronously, so the value returned is whatever staffname holds when the
     * call is made; the callback only updates staffid and staffname later.
     */
    public String getTeacherName(String subject, String stdclass, String stddiv, String stdschool, String sessionyear) {

        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();

        GetSubjetTeacherNameAPI api = retrofit.create(GetSubjetTeacherNameAPI.class);

        Call<JsonObject> call = api.getTeachername(subject, stdclass, stddiv, stdschool, sessionyear);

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

                    // Only the first teacher entry is read; an empty array throws and the catch
                    // leaves both fields unchanged.
                    JSONObject jObject = jsonArray.getJSONObject(0);
                    staffid = jObject.getString("staffid");
                    staffname = jObject.getString("staffname");


                } catch (Exception ex) {

                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("OUTPUT " + t.toString());
            }
        });

        return staffname;
    }

    /**
     * Shows fab6 as soon as the dialog opens, so the user can return to the full list even if they
     * cancel the search.
     */
    private void displayusersrchdialogfortitle() {
        fab6.setVisibility(View.VISIBLE);
        View view1 = LayoutInflater.from(this).inflate(R.layout.layout_search, null);
        AlertDialog.Builder viewDialog = new AlertDialog.Builder(this);
        AlertDialog alertDialog = viewDialog.create();
        alertDialog.setCancelable(true);
        Button okbutton = (Button) view1.findViewById(R.id.okbutton);
        final EditText content = (EditText) view1.findViewById(R.id.content);

        TextView title = (TextView) view1.findViewById(R.id.title);
        TextView mtitle = (TextView) view1.findViewById(R.id.mtitle);

        title.setText("ENTER TITLE TO SEARCH");
        mtitle.setText("SEARCH BY TITLE");

        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MyProgressDialog progressDialog = new MyProgressDialog(StudyMeterialStudentListActivity.this);
                ad = progressDialog.display("Loading . . . ");
                ad.show();

                // Leading and trailing spaces are trimmed before matching.
                String xx = content.getText().toString().trim();

                // A new list each time, so results from an earlier search are not carried over.
                sortlist = new ArrayList<>();
                sortlist.clear();

                System.out.println("SMLIST " + studyMeterialList.size());
                // Case-insensitive prefix match on the title over the full list: titles "Algebra
                // Notes", "algorithms" and "Biology" searched with "AL" keep the first two.
                for (int i = 0; i < studyMeterialList.size(); i++) {

                    StudyMeterial xval = studyMeterialList.get(i);
                    if (xval.getTitle().toUpperCase().startsWith(xx.toUpperCase())) {
                        sortlist.add(xval);
                    }
                }

                // The old row views are removed before the new adapter is bound.
                studyMeterialAdaptor = new StudyMeterialAdaptor(sortlist);
                recyclerView.removeAllViewsInLayout();
                recyclerView.setAdapter(studyMeterialAdaptor);
                // From here, taps index sortlist until fab6 sets all back to true.
                all = false;

                fab6.setVisibility(View.VISIBLE);
                ad.cancel();
                alertDialog.cancel();
                materialDesignFAM.close(true);

                // The subtitle shows the query, for example "search result of ( AL )", until fab6
                // restores the list.
                SpannableString title = new SpannableString("Study Materials");
                title.setSpan(new TypefaceSpan(StudyMeterialStudentListActivity.this, "font.otf"), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                String xx1 = "search result of ( " + xx + " )";
                SpannableString ss1 = new SpannableString(xx1);
                ss1.setSpan(new TypefaceSpan(StudyMeterialStudentListActivity.this, "hnormal.otf"), 0, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ActionBar actionBar = getSupportActionBar();
                actionBar.setTitle(title);
                actionBar.setSubtitle(ss1);
            }
        });

        alertDialog.setView(view1);
        alertDialog.show();
    }

    /**
     * Reuses the search layout but hides the text field and shows the date field, which is kept in
     * the datetext field so the date picker can write into it.
     */
    private void displayusersrchdialogfordate() {
        fab6.setVisibility(View.VISIBLE);
        View view1 = LayoutInflater.from(this).inflate(R.layout.layout_search, null);
        AlertDialog.Builder viewDialog = new AlertDialog.Builder(this);
        AlertDialog alertDialog = viewDialog.create();
        alertDialog.setCancelable(true);
        Button okbutton = (Button) view1.findViewById(R.id.okbutton);
        datetext = (EditText) view1.findViewById(R.id.date);
        final EditText content = (EditText) view1.findViewById(R.id.content);

        content.setVisibility(View.GONE);
        datetext.setVisibility(View.VISIBLE);

        TextView title = (TextView) view1.findViewById(R.id.title);
        TextView mtitle = (TextView) view1.findViewById(R.id.mtitle);

        title.setText("SELECT DATE TO SEARCH");
        datetext.setHint("CLICK TO SELECT DATE");
        mtitle.setText("SEARCH BY DATE");

        datetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker fills datetext; the OK button reads whatever text is there at the
                // time it is pressed.
                displaydatepicker("x");
            }
        });

        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MyProgressDialog progressDialog = new MyProgressDialog(StudyMeterialStudentListActivity.this);
                ad = progressDialog.display("Loading . . . ");
                ad.show();

                String xx = datetext.getText().toString().trim();

                sortlist = new ArrayList<>();
                sortlist.clear();

                System.out.println("SMLIST " + studyMeterialList.size());
                for (int i = 0; i < studyMeterialList.size(); i++) {

                    StudyMeterial xval = studyMeterialList.get(i);
                    // Prefix match of the picked text against each item's date string, so only
                    // items whose date text begins with the same day-month-year pattern are kept.
                    if (xval.getDate().toUpperCase().startsWith(xx.toUpperCase())) {
                        sortlist.add(xval);
                    }
                }

                studyMeterialAdaptor = new StudyMeterialAdaptor(sortlist);
                recyclerView.removeAllViewsInLayout();
                recyclerView.setAdapter(studyMeterialAdaptor);
                all = false;

                fab6.setVisibility(View.VISIBLE);
                ad.cancel();
                alertDialog.cancel();
                materialDesignFAM.close(true);

                SpannableString title = new SpannableString("Study Materials");
                title.setSpan(new TypefaceSpan(StudyMeterialStudentListActivity.this, "font.otf"), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                String xx1 = "search result of ( " + xx + " )";
                SpannableString ss1 = new SpannableString(xx1);
                ss1.setSpan(new TypefaceSpan(StudyMeterialStudentListActivity.this, "hnormal.otf"), 0, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ActionBar actionBar = getSupportActionBar();
                actionBar.setTitle(title);
                actionBar.setSubtitle(ss1);

            }
        });

        alertDialog.setView(view1);
        alertDialog.show();
    }


    /**
     * Opens a picker set to today, and on confirmation writes the choice into datetext as
     * day-month-year with a two-digit day and month; datetext must already be set, which
     * displayusersrchdialogfordate does.
     */
    public void displaydatepicker(String tag) {

        DatePickerDialog.OnDateSetListener dateSetListener;
        dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                StringBuffer date = new StringBuffer();


                // Pads days below 10: day 5 gives "05", day 12 stays "12".
                if (day > 9) {
                    date.append(day);
                } else {
                    date.append("0" + day);
                }
                date.append("-");

                // The picker's month is zero-based: index 9 to 11 is written as 10 to 12, and
                // index 0 to 8 gets a leading zero, so index 2 becomes "03".
                if (month > 8) {
                    date.append(month + 1);
                } else {
                    date.append("0");
                    date.append(month + 1);
                }
                date.append("-").append(year);
                datetext.setText(date.toString());
            }
        };

        // The picker opens on the current day, using the default locale's calendar.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dpd = new DatePickerDialog(this, R.style.DialogTheme, dateSetListener, year, month, day);
        dpd.show();
    }

    /**
     * Every touch or key press restarts the timer from its full length, so the logout happens only
     * after an unbroken spell of inactivity.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        countDownTimer.cancel();
        tmpc = 0;
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so it cannot finish after the activity is gone and start TestActivity.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Stops the timer, closes this screen and opens TestActivity.
     */
    private void displaylogoutdialog() {

        countDownTimer.cancel();
        tmpc = 0;
        finish();
        Intent intent = new Intent(getApplicationContext(), TestActivity.class);
        startActivity(intent);

    }

}
