/*
 * Runs the staff home screen of the school app and signs the user out after a period with no
 * input. An inactivity countdown starts first and restarts on every user interaction; when it runs
 * out, the screen closes and opens TestActivity. Without a network connection the screen hands off
 * to CheckConnectionActivity. Otherwise it loads the saved user fields from the "SchoolUserInfo"
 * preferences, styles the toolbar and drawer, and fires asynchronous Retrofit calls that fill the
 * class, subject and staff name views. In both cases the new-admission and TC counts are requested
 * last. Most tile and menu handlers cancel the timer, reset tickCount, finish this screen and open
 * another.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.synetix.sgps.connection.CheckConnection;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.interfaceapi.GetSubjetTeacherNameAPI;
import com.synetix.sgps.interfaceapi.NewAdmissionAPI;
import com.synetix.sgps.interfaceapi.TCStatusAPI;
import com.synetix.sgps.model.TimerValue;
import com.synetix.sgps.util.CustomTypefaceSpan;
import com.synetix.sgps.util.TypefaceSpan;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The tile click handlers are named in the layout XML and take a View. The drawer selections
 * arrive through onNavigationItemSelected.
 */
public class AdminMainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    DrawerLayout drawer;
    /**
     * Filled from SharedPreferences in onCreate. Each one is an empty string when its key has
     * never been saved.
     */
    String school_name, user_id, school_id, school_year, user_name, user_type, tid, std_id, admission_id, std_name, class_id, division_id, std_class, rollid, academic_year;
    TextView kidsCount, myclass, mysubject;
    LinearLayout allclass, myclassabsent, mysubclass, mclass, myassignment;
    String BASE_URL;
    String classname, division;
    SharedPreferences settings;
    /**
     * Name of the preferences file that the session fields are read from and that getstaffinfo
     * writes "parentteachername" into.
     */
    String PREFS_NAME = "SchoolUserInfo";
    int appuserid;
    /**
     * Class and division ids of the timetable entry whose "classname - division" equals its
     * "classteacher" value. They are set by getClassAndSubject and stay null when no entry
     * matches.
     */
    String ctcid, ctdid;
    JSONArray jarrayip;
    /**
     * Counts back presses while the drawer is closed. Nothing in this class resets it, so every
     * press after the first opens the exit dialog.
     */
    int backpress = 0;
    /**
     * stdcnt receives the number of entries in the "teacherinfo" array.
     */
    int stdcnt = 0, acount = 0, excount = 0;
    TextView newMessageBadge;
    CheckConnection connectionChecker;
    /**
     * Inactivity timer shared by every handler here. It must be cancelled before this screen
     * finishes so that onFinish cannot open TestActivity afterwards.
     */
    MyCountDownTimer countDownTimer;
    TextView colc, assg, ipLabel, faculty_count, facultyLabel, newadmtxt, tctxt, tv1;
    TextView s_id, s_name, studentname;
    private View navHeader;
    AlertDialog alertDialog;
    Button primaryButton, secondaryButton;
    ExpandableRelativeLayout expandableLayout1;
    /**
     * Collects distinct subject names across the timetable entries. It is a field, so entries from
     * an earlier response would still be in it.
     */
    List<String> subjectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_main);


        // TimerValue supplies the total countdown length and the tick interval passed to
        // CountDownTimer, both in milliseconds.
        TimerValue obj = new TimerValue();
        countDownTimer = new MyCountDownTimer(obj.getStartTime(), obj.getInterval());
        countDownTimer.start();


        newadmtxt = (TextView) findViewById(R.id.newadmtxt);
        tctxt = (TextView) findViewById(R.id.tctxt);


        connectionChecker = new CheckConnection(AdminMainActivity.this);
        // Offline branch: the timer is stopped and the user is sent to CheckConnectionActivity.
        if (!connectionChecker.isConected()) {

            // BASE_URL is set even here because getnewAdmission and getTcStatus run after this
            // if/else, and Retrofit needs a base URL to build.
            BASE_URL = new ConnectionUrl().getBaseurl();
            countDownTimer.cancel();
            tickCount = 0;
            startActivity(new Intent(getApplicationContext(), CheckConnectionActivity.class));
            finish();

        } else {
            kidsCount = (TextView) findViewById(R.id.kidscount);
            myclass = (TextView) findViewById(R.id.myclass);
            mysubject = (TextView) findViewById(R.id.mysubject);
            colc = (TextView) findViewById(R.id.collcount);
            facultyLabel = (TextView) findViewById(R.id.faculty);
            assg = (TextView) findViewById(R.id.academic);

            // faculty_count and facultyLabel both look up the same view id.
            faculty_count = (TextView) findViewById(R.id.faculty);


            ConnectionUrl url = new ConnectionUrl();
            BASE_URL = url.getBaseurl();


            // Each read below falls back to "" when the key is missing, so later string
            // comparisons and concatenations never see null.
            settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

            user_id = settings.getString("user_id", "");
            System.out.println("USERID = " + user_id);
            tid = settings.getString("tid", "");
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
            rollid = settings.getString("rollid", "");

            System.out.println("APPUSERID " + appuserid);

            // The span applies the "font.otf" face to the whole title, from 0 to its length.
            SpannableString s = new SpannableString("MAPLE VALLEY ACADEMY");
            s.setSpan(new TypefaceSpan(this, "font.otf"), 0, s.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            // The subtitle combines name and id, so a school named "X" with id "12" shows as "X
            // (12)".
            SpannableString s2 = new SpannableString(school_name + " (" + school_id + ")");
            s2.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, s2.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            getSupportActionBar().setTitle(s);
            getSupportActionBar().setSubtitle(s2);

            drawer = findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            toggle.syncState();


            NavigationView navigationView = findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);

            // CUPCAKE is API level 3, so on any device that can run AppCompat these checks always
            // pass and mi is never left null.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.CUPCAKE) {
                MenuItem mi = navigationView.getMenu().getItem(0);
                mi.setChecked(true);
            }

            // Walks every top-level drawer item and, one level deep, the items of its submenu,
            // applying the menu font to each title.
            Menu m = navigationView.getMenu();
            for (int i = 0; i < m.size(); i++) {
                MenuItem mi = null;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.CUPCAKE) {
                    mi = m.getItem(i);
                }
                // getSubMenu returns null for a plain item, which the size check below treats as
                // having nothing to restyle.
                SubMenu subMenu = mi.getSubMenu();

                if (subMenu != null && subMenu.size() > 0) {
                    for (int j = 0; j < subMenu.size(); j++) {
                        MenuItem subMenuItem = null;

                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.CUPCAKE) {
                            subMenuItem = subMenu.getItem(j);
                        }
                        applyFontToMenuItem(subMenuItem);
                    }
                }

                applyFontToMenuItem(mi);
            }


            //HEADER
            navHeader = navigationView.getHeaderView(0);
            s_id = (TextView) navHeader.findViewById(R.id.staffid);
            s_name = (TextView) navHeader.findViewById(R.id.sname);
            studentname = (TextView) navHeader.findViewById(R.id.classname);

            s_id.setText(user_id);
            // Only the "parent" user type gets a "new" badge, built in the action view of the msg
            // menu item. That action view is cast to TextView, so the menu layout must supply one.
            if (user_type.equals("parent")) {
                MenuItem menuItem = navigationView.getMenu().findItem(R.id.msg);
                newMessageBadge = (TextView) MenuItemCompat.getActionView(menuItem);
                newMessageBadge.setGravity(Gravity.CENTER_VERTICAL);
                newMessageBadge.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                newMessageBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                newMessageBadge.setTextColor(getResources().getColor(R.color.color_white));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    newMessageBadge.setBackground(getResources().getDrawable(R.drawable.custom_button_login));
                }

                newMessageBadge.setText("new");


            }
            s_name.setText(user_name);
            // The third header line reads "<rollid> of <school_name>".
            studentname.setText(rollid + " of " + school_name);


            // The class/subject request and the staff request run in parallel. When the staff
            // reply arrives it replaces the header name, which until then shows user_name from
            // preferences.
            getClassAndSubject(school_id, school_year, user_id);


            getstaffinfo(user_id);

        }
        // These two calls sit outside the if/else, so they are also queued on the offline path
        // after finish().
        getnewAdmission(school_id, school_year);
        getTcStatus(school_id, school_year);

    }

    /**
     * Requests the admission summary for the school and year, then adds up the "description" field
     * of every element of the "admission" array as an integer. For example, descriptions "3" and
     * "2" give "5 New Admission", and an empty array gives "0 New Admission". A null body, a
     * missing key or a non-numeric description throws inside the try, and the label keeps its
     * previous text.
     */
    private void getnewAdmission(String school_id, String school_year) {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();

        NewAdmissionAPI mInterface = retrofit.create(NewAdmissionAPI.class);
        Call<JsonObject> connection = mInterface.getnewadmission(school_id, school_year);
        System.out.println("NEW ADMISSION url : " + BASE_URL + "getnewadmission?schoolid=" + school_id + "&acyear=" + school_year);
        connection.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("NEW ADMISSION RESPONSE CODE " + response.code());
                    // response.body() is null for non-2xx replies, so the toString call throws
                    // into the catch below.
                    JSONObject jobj = new JSONObject(response.body().toString());
                    JSONArray jarrayip = jobj.getJSONArray("admission");
                    System.out.println("NEW ADMISSION JARY IP  " + jarrayip);
                    int cnt = 0, i;
                    for (i = 0; i < jarrayip.length(); i++) {
                        JSONObject jsonObject = jarrayip.getJSONObject(i);
                        cnt = cnt + Integer.parseInt(jsonObject.getString("description"));

                    }


                    newadmtxt.setText(cnt + " New Admission");


                } catch (Exception exe) {
                    System.out.println("NEW ADMISSION :EXE 1 " + exe);


                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("NEW ADMISSION : EXE 2 " + t);
            }
        });

    }

    /**
     * Works like getnewAdmission but calls gettcstatus with only the school id. It sums the
     * "description" values of the reply's "admission" array and shows the total as "<n> TC". For
     * example, descriptions "1" and "4" give "5 TC". Any parse or null-body error is caught and
     * only printed, leaving tctxt unchanged.
     */
    private void getTcStatus(String school_id, String school_year) {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();

        TCStatusAPI mInterface = retrofit.create(TCStatusAPI.class);
        Call<JsonObject> connection = mInterface.gettcstatus(school_id);
        System.out.println("NEW ADMISSION url : " + BASE_URL + "gettcstatus?schoolid=" + school_id);
        connection.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("NEW ADMISSION RESPONSE CODE " + response.code());
                    JSONObject jobj = new JSONObject(response.body().toString());
                    JSONArray jarrayip = jobj.getJSONArray("admission");
                    System.out.println("NEW ADMISSION JARY IP  " + jarrayip);
                    int cnt = 0, i;
                    for (i = 0; i < jarrayip.length(); i++) {
                        JSONObject jsonObject = jarrayip.getJSONObject(i);
                        cnt = cnt + Integer.parseInt(jsonObject.getString("description"));

                    }


                    tctxt.setText(cnt + " TC");


                } catch (Exception exe) {
                    System.out.println("NEW ADMISSION :EXE 1 " + exe);


                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("NEW ADMISSION : EXE 2 " + t);
            }
        });

    }

    /**
     * Shows a cancelable dialog with three report choices. Each choice opens
     * FeeDueFullReportAdminActivity with the extra "reqtype" set to "std", "cat" or "route". The
     * dialog is created before its view is attached, and setView must run before show for the
     * buttons to appear.
     */
    public void feedues(View v) {
        LayoutInflater factory = LayoutInflater.from(this);
        final View textEntryView = factory.inflate(R.layout.layout_due_options, null);


        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final AlertDialog alertDialog = alert.create();


        alertDialog.setCancelable(true);


        Button std = (Button) textEntryView.findViewById(R.id.std);
        Button claswise = (Button) textEntryView.findViewById(R.id.claswise);
        Button routewise = (Button) textEntryView.findViewById(R.id.routewise);

        std.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stopping the timer before finish keeps onFinish from opening TestActivity after
                // this screen has been left.
                countDownTimer.cancel();
                tickCount = 0;
                finish();
                Intent stdintent = new Intent(getApplicationContext(), FeeDueFullReportAdminActivity.class);
                stdintent.putExtra("reqtype", "std");
                startActivity(stdintent);
            }
        });

        claswise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countDownTimer.cancel();
                tickCount = 0;
                finish();
                Intent claswiseintent = new Intent(getApplicationContext(), FeeDueFullReportAdminActivity.class);
                claswiseintent.putExtra("reqtype", "cat");
                startActivity(claswiseintent);


            }
        });

        routewise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countDownTimer.cancel();
                tickCount = 0;
                finish();

                Intent routewiseintent = new Intent(getApplicationContext(), FeeDueFullReportAdminActivity.class);
                routewiseintent.putExtra("reqtype", "route");
                startActivity(routewiseintent);
            }
        });

        alertDialog.setView(textEntryView);
        alertDialog.show();
    }

    /**
     * Opens the class list in paid-fees mode through the extra "req_type" = "paid", stopping the
     * timer first.
     */
    public void feepaid(View v) {
        countDownTimer.cancel();
        tickCount = 0;
        finish();
        Intent i = new Intent(getApplicationContext(), AllClassOFSchoolActivity.class);
        i.putExtra("req_type", "paid");
        startActivity(i);
    }

    /**
     * Opens the assignment list. The timer is stopped before this screen finishes.
     */
    public void mykidsacademics(View v) {
        countDownTimer.cancel();
        tickCount = 0;
        startActivity(new Intent(getApplicationContext(), AllAssignmentByTeacherActivity.class));
        finish();
    }

    /**
     * Opens the school video link list, stopping the inactivity timer first.
     */
    public void classvideos(View v) {
        countDownTimer.cancel();
        tickCount = 0;
        startActivity(new Intent(getApplicationContext(), SchoolVideoLinkListActivity.class));
        finish();
    }

    /**
     * Re-reads the expandable layout on each click and flips it between expanded and collapsed.
     */
    public void expandableButton1(View view) {
        expandableLayout1 = (ExpandableRelativeLayout) findViewById(R.id.expandableLayout1);
        expandableLayout1.toggle();
    }

    /**
     * An open drawer is closed first. With the drawer closed, the first press only shows a toast
     * and the second opens the exit dialog.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            backpress = backpress + 1;
            if (backpress > 1) {
                exit();
            } else {
                Toast.makeText(getApplicationContext(), " Press Back again to Exit ", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Confirmation dialog. The first button stops the timer, finishes and opens LogoutActivity
     * with the user id, type "ex" and the school id. The second button only cancels the dialog.
     */
    private void exit() {
        LayoutInflater factory = LayoutInflater.from(this);
        final View textEntryView = factory.inflate(R.layout.layout_yes_no, null);


        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final AlertDialog alertDialog = alert.create();

        alertDialog.setCancelable(true);
        Button button = (Button) textEntryView.findViewById(R.id.button);
        Button button1 = (Button) textEntryView.findViewById(R.id.button1);


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countDownTimer.cancel();
                tickCount = 0;
                finish();
                Intent in = new Intent(getApplicationContext(), LogoutActivity.class);
                in.putExtra("uid", user_id);
                in.putExtra("type", "ex");
                in.putExtra("school", school_id);
                startActivity(in);
            }
        });
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
            }
        });


        alertDialog.setView(textEntryView);
        alertDialog.show();

    }

    /**
     * Loads fonts/font.otf from assets on every call and spans it across the whole title. mi must
     * not be null, since its title is read directly.
     */
    private void applyFontToMenuItem(MenuItem mi) {

        // applying a font...
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/font.otf");
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    /**
     * Only plays the slide-in-top and slide-out-bottom transition. ECLAIR is API 5, so the check
     * always passes on supported devices.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR) {
            overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
        }
    }


    /**
     * Only the msg and exit entries do anything; every other entry just closes the drawer. msg
     * opens VoiceMessageActivity with "0" as both the user name and the id, using request code
     * 700, then stops the timer and finishes this screen.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {


        int id = item.getItemId();

        if (id == R.id.home) {

        } else if (id == R.id.students) {

        } else if (id == R.id.academics) {


        } else if (id == R.id.teachers) {


        } else if (id == R.id.transaction) {


        } else if (id == R.id.about) {


        } else if (id == R.id.msg) {
            Intent i = new Intent(getApplicationContext(), VoiceMessageActivity.class);
            i.putExtra("usnm", "0");
            i.putExtra("usid", "0");
            // This screen finishes right after the start, so no result for code 700 will arrive
            // here.
            startActivityForResult(i, 700);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
            countDownTimer.cancel();
            tickCount = 0;
            finish();


        } else if (id == R.id.exit) {

            exit();

        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    //get staff info
    public void getstaffinfo(String staff_id) {
        if (!connectionChecker.isConected()) {

            startActivity(new Intent(getApplicationContext(), CheckConnectionActivity.class));
            finish();

        } else {
            Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create()).build();

            GetSubjetTeacherNameAPI mInterface = retrofit.create(GetSubjetTeacherNameAPI.class);
            Call<JsonObject> connection = mInterface.getgpsemployeeinfo(staff_id);
            connection.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        System.out.println("ParentMainActivity : ALL STD RESPONSE CODE " + response.code());
                        JSONObject jobj = new JSONObject(response.body().toString());
                        String res = String.valueOf(jobj);
                        System.out.println("ParentMainActivity : ALL STD RESPONSE JSON OBJ " + res);

                        JSONObject myObject = jobj.getJSONObject("hemployeemast");
                        String teachername = myObject.getString("hempname");
                        s_name.setText(teachername);


                        System.out.println("ParentMainActivity : OK");

                        SharedPreferences.Editor editor = settings.edit();

                        editor.putString("parentteachername", teachername);
                        editor.commit();

                    } catch (Exception e) {
                        kidsCount.setText("----");
                        System.out.println("ParentMainActivity : ALL STD exe1" + e.toString());
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    System.out.println("ParentMainActivity : ALL STD exe 2" + t.toString());
                    kidsCount.setText("----");
                }
            });


        }
    }


    public void studymeterial(View v) {
        countDownTimer.cancel();
        tickCount = 0;
        startActivity(new Intent(getApplicationContext(), StudyMeterialPrincipalListActivity.class));
        finish();
    }

    /**
     * Loads the timetable entries for this teacher from the "teacherinfo" array. The class label
     * ends up showing the "classteacher" value of the last entry. Subjects are collected without
     * repeats and then joined into mysubject with " , ". For example, entries with the subjects
     * Math, Science and Math give a two-item list, shown as "Math , Science" or "Science , Math".
     * The order depends on the HashSet pass below.
     */
    public void getClassAndSubject(String schoolid, String academic_year, String faculty_user_id) {
        if (!connectionChecker.isConected()) {

            startActivity(new Intent(getApplicationContext(), CheckConnectionActivity.class));
            finish();

        } else {
            Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create()).build();

            GetSubjetTeacherNameAPI mInterface = retrofit.create(GetSubjetTeacherNameAPI.class);
            Call<JsonObject> connection = mInterface.gettimetablewiseteacherinfo(schoolid, academic_year, faculty_user_id);
            connection.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        System.out.println("ParentMainActivity : ALL STD RESPONSE CODE " + response.code());
                        JSONObject jobj = new JSONObject(response.body().toString());
                        String res = String.valueOf(jobj);
                        System.out.println("ParentMainActivity : ALL STD RESPONSE JSON OBJ " + res);

                        JSONArray jarray = jobj.getJSONArray("teacherinfo");
                        stdcnt = jarray.length();
                        System.out.println("ParentMainActivity : ALL STD JARY IP  " + jarray + " " + stdcnt);
                        System.out.println("ParentMainActivity : ALL STD STD COUNT : " + stdcnt);
                        int i;

                        for (i = 0; i < jarray.length(); i++) {
                            JSONObject jrobj = jarray.getJSONObject(i);
                            System.out.println("ParentMainActivity : ALL STD JOBJ :" + jrobj);

                            String response_subject = jrobj.getString("subject");
                            String response_class = jrobj.getString("classteacher");
                            classname = jrobj.getString("classname");
                            division = jrobj.getString("division");
                            String response_class_id = jrobj.getString("classid");
                            String response_division_id = jrobj.getString("divisionid");
                            // The class is built as "<classname> - <division>". For example, "5"
                            // and "A" give "5 - A", and ctcid and ctdid are kept only when the
                            // entry's classteacher value is exactly that.
                            if ((classname + " - " + division).equals(response_class)) {
                                ctcid = response_class_id;
                                ctdid = response_division_id;

                            }


                            myclass.setText(response_class);

                            // The first entry is added without a check. For later entries, the
                            // contains test inside the loop adds the subject at most once, however
                            // many existing items it differs from.
                            if (i == 0) {
                                subjectList.add(response_subject);
                                System.out.println("SUBJECTS : ADDED AT ZERO");
                            } else {


                                for (int j = 0; j < subjectList.size(); j++) {
                                    if (response_subject.equals(subjectList.get(j))) {
                                        System.out.println("SUBJECTS : SAME ALV = " + subjectList.get(j) + "  JSV = " + response_subject);
                                        System.out.println("SUBJECTS : NOT ADDED ");
                                    } else {
                                        System.out.println("SUBJECTS: DIF ALV = " + subjectList.get(j) + "  JSV = " + response_subject);
                                        System.out.println("SUBJECTS : ADDED " + j);
                                        if (!subjectList.contains(response_subject)) {
                                            subjectList.add(response_subject);
                                        }
                                    }
                                }

                            }
                        }

                        System.out.println("SUBJECTS : SIZE " + subjectList.size());
                        // Copying through a HashSet removes any duplicates left over but gives up
                        // insertion order.
                        Set<String> hs = new HashSet<>();
                        hs.addAll(subjectList);
                        subjectList.clear();
                        subjectList.addAll(hs);
                        System.out.println("SUBJECTS : NEW SIZE " + subjectList.size());
                        for (int j = 0; j < subjectList.size(); j++) {
                            // Text is appended to whatever mysubject already shows, so the
                            // separator goes in only once the view is no longer empty.
                            if (mysubject.getText().equals("")) {
                                mysubject.setText(subjectList.get(j));
                            } else {
                                mysubject.setText(mysubject.getText() + " , " + subjectList.get(j));
                            }


                        }

                        System.out.println("ParentMainActivity : OK");

                    } catch (Exception e) {
                        kidsCount.setText("----");
                        System.out.println("ParentMainActivity : ALL STD exe1" + e.toString());
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    System.out.println("ParentMainActivity : ALL STD exe 2" + t.toString());
                    kidsCount.setText("----");
                }
            });


        }
    }

    /**
     * Stops the timer, finishes and opens the new-admission list.
     */
    public void newadmission(View v) {
        countDownTimer.cancel();
        tickCount = 0;
        finish();

        Intent i = new Intent(getApplicationContext(), NewAdmissionOfSchoolActivity.class);
        startActivity(i);
    }

    /**
     * Stops the timer, finishes and opens the TC list for the school.
     */
    public void tcdetails(View v) {
        countDownTimer.cancel();
        tickCount = 0;
        finish();

        Intent i = new Intent(getApplicationContext(), TcOfSchoolActivity.class);
        startActivity(i);
    }


    /**
     * Unlike the other handlers, this one leaves both the timer and this screen running while the
     * settings screen is open.
     */
    public void psettings(View v) {
        Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
        intent.putExtra("user_id" , user_id);
        startActivity(intent);
    }

    /**
     * Inner class so that its callbacks can reach countDownTimer and tickCount. onTick only counts
     * ticks for the log; onFinish stops the timer, resets the count and leaves through
     * displaylogoutdialog.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            countDownTimer.cancel();
            tickCount = 0;
            System.out.println("Ticking: Finished from AdminMain");
            displaylogoutdialog();

        }

        @Override
        public void onTick(long millisUntilFinished) {
            tickCount++;

            System.out.println("Ticking " + tickCount + " from AdminMain");

        }
    }


    /**
     * Number of ticks since the timer last started. Every cancel or restart in this class sets it
     * back to 0.
     */
    int tickCount = 0;

    /**
     * Every touch or key event restarts the full countdown, so the timer only finishes after a
     * whole period with no input.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        countDownTimer.cancel();
        tickCount = 0;

        countDownTimer.start();

    }

    /**
     * Shows no dialog. It stops the timer, finishes this screen and opens TestActivity.
     */
    private void displaylogoutdialog() {
        countDownTimer.cancel();
        tickCount = 0;
        finish();
        startActivity(new Intent(getApplicationContext(), TestActivity.class));

    }


}
