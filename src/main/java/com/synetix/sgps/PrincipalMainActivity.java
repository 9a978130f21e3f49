/*
 * Runs the principal's home screen. onCreate shows the principal tiles, reads the signed-in user
 * from the SchoolUserInfo preferences, and sets up the toolbar and drawer. It then starts
 * asynchronous Retrofit calls whose callbacks fill the header name, the class and subject text,
 * and the study material and video link counts. The two approve buttons stay hidden until a count
 * reports pending items; confirming one sends a bulk approve call and, once its success dialog is
 * dismissed, reloads that count. A fifteen-minute CountDownTimer, restarted on every user
 * interaction and on return to the screen, finishes the activity and opens TestActivity when it
 * runs out.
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
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.GetSubjetTeacherNameAPI;
import com.synetix.sgps.interfaceapi.SchoolVideoLinkAPI;
import com.synetix.sgps.interfaceapi.StudyMeterialAPI;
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

public class PrincipalMainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Shared by approvevsm and the getSmCount callbacks. It stays null until the first study
     * material approval is started, which is why getSmCount checks it before cancelling.
     */
    AlertDialog progressDialog;
    LinearLayout mclass, mysubclass, myassignment, allclass, myclassabsent, notll, attendll;
    ExpandableRelativeLayout expandableLayout1;
    /**
     * Filled from SharedPreferences in onCreate only on the online path. On the offline path they
     * keep their default null, yet getSmCount and getCvCount still read school_id and school_year.
     */
    String school_name, school_year, academic_year, std_id, std_name, class_id, division_id, std_class,
            rollid, admission_id, school_id, user_name, user_type, user_id, tid;
    /**
     * Never assigned in this class, so it keeps the int default 0 that onCreate prints.
     */
    int appuserid;
    SharedPreferences settings;
    /**
     * Preference file that onCreate reads the user fields from and that getstaffinfo writes the
     * staff name into.
     */
    String PREFS_NAME = "SchoolUserInfo";
    private View navHeader;
    TextView tv1, s_name, s_id, studentname, niv, stdc, myclass, colc, fac, assg, myclassab, mysubject, faculty_count, ip, attendance;
    Button b1, b2, smaprov, cvaprov;
    TextView smcount, cvcount;
    DrawerLayout drawer;

    /**
     * BASE_URL1 serves the staff info and timetable calls. ctcid and ctdid take the class and
     * division ids of a teacherinfo entry whose "classname - division" text equals its
     * classteacher value.
     */
    String BASE_URL1, ctcid, ctdid;
    /**
     * Overwritten for every teacherinfo entry, so after the loop they hold the last entry's
     * values.
     */
    String classname, division;
    JSONArray jarrayip;


    /**
     * Base URL for the study material and video link calls. onCreate sets it in both branches of
     * the connectivity check because the two count requests run either way.
     */
    String BASE_URL3;

    /**
     * Counts Back presses made while the drawer is closed. Nothing here resets it, so only the
     * first such press shows the toast and every later one opens the exit dialog.
     */
    int backpress = 0;
    CheckConnection cc;
    /**
     * stdcnt receives the number of teacherinfo entries returned by getClassAndSubject.
     */
    int stdcnt = 0, acount = 0, excount = 0;

    /**
     * Distinct subject names from the timetable response. After getClassAndSubject its order is
     * the HashSet's iteration order, not the response order.
     */
    List<String> subjectList = new ArrayList<>();

    /**
     * One instance for the activity's lifetime. Each cancel and start pair restarts the full
     * countdown rather than creating a new timer.
     */
    MyCountDownTimer countDownTimer;
    /**
     * Ticks since the timer last started. Every cancel sets it back to 0, and it is only printed.
     */
    int tmpc = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principal_main);


        // TimerValue supplies the tick interval. 900000 ms is fifteen minutes of idleness before
        // onFinish runs. The timer starts before any view setup, so even the offline path has a
        // running timer, which that branch cancels.
        TimerValue tv = new TimerValue();
        long ml = tv.getInterval();
        countDownTimer = new MyCountDownTimer(900000, ml);
        countDownTimer.start();


        mclass = (LinearLayout) findViewById(R.id.mclass);
        mysubclass = (LinearLayout) findViewById(R.id.mysubclass);
        myassignment = (LinearLayout) findViewById(R.id.myassignment);
        allclass = (LinearLayout) findViewById(R.id.allclass);
        myclassabsent = (LinearLayout) findViewById(R.id.myclassabsent);
        notll = (LinearLayout) findViewById(R.id.notll);

        attendll = (LinearLayout) findViewById(R.id.attend);

        attendance = (TextView) findViewById(R.id.attendance);
        myclassab = (TextView) findViewById(R.id.myclassab);

        // The principal layout hides the personal class, subject, assignment and own-absent tiles,
        // leaving the all-class, notification and attendance tiles.
        attendance.setText("Attendance Of All Class");
        myclassab.setVisibility(View.GONE);
        myclassabsent.setVisibility(View.GONE);

        mclass.setVisibility(View.GONE);
        mysubclass.setVisibility(View.GONE);
        myassignment.setVisibility(View.GONE);
        allclass.setVisibility(View.VISIBLE);
        notll.setVisibility(View.VISIBLE);

        attendll.setVisibility(View.VISIBLE);

        smaprov = (Button) findViewById(R.id.smaprov);
        cvaprov = (Button) findViewById(R.id.cvaprov);


        smcount = (TextView) findViewById(R.id.smcount);
        cvcount = (TextView) findViewById(R.id.cvcount);

        // Both stay hidden until getSmCount or getCvCount finds pending items.
        smaprov.setVisibility(View.GONE);
        cvaprov.setVisibility(View.GONE);


        // Like the other launchers, it cancels the timer and clears tmpc before finishing, so the
        // fifteen-minute countdown cannot fire during the switch. Finishing first means Back from
        // the next screen does not return here.
        allclass.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                countDownTimer.cancel();
                tmpc = 0;
                PrincipalMainActivity.this.finish();
                Intent intent = new Intent(getApplicationContext(), AllClassOFPrincipalActivity.class);
                startActivity(intent);
            }
        });


        myclassabsent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                countDownTimer.cancel();
                tmpc = 0;
                PrincipalMainActivity.this.finish();
                Intent intent = new Intent(getApplicationContext(), AbsentListActivity.class);
                intent.putExtra("cid", "0");
                intent.putExtra("did", "0");
                startActivity(intent);
            }
        });


        cc = new CheckConnection(PrincipalMainActivity.this);
        // When offline, the user is sent to CheckConnectionActivity, and none of the view,
        // preference or toolbar setup in the else branch runs. The counts below still load, so
        // their base URL is set here too.
        if (!cc.isConected()) {
            // BASE_URL3 is set before the redirect because getSmCount and getCvCount at the end of
            // onCreate still use it on this path.
            BASE_URL3 = new ConnectionUrl().getBaseur3();
            countDownTimer.cancel();
            tmpc = 0;
            this.finish();
            startActivity(new Intent(getApplicationContext(), CheckConnectionActivity.class));
            this.finish();
        } else {



            stdc = (TextView) findViewById(R.id.kidscount);
            myclass = (TextView) findViewById(R.id.myclass);
            // fac and faculty_count below are bound to the same view. Whatever is written through
            // one name is seen through the other.
            mysubject = (TextView) findViewById(R.id.mysubject);
            colc = (TextView) findViewById(R.id.collcount);

            fac = (TextView) findViewById(R.id.faculty);
            assg = (TextView) findViewById(R.id.academic);
            faculty_count = (TextView) findViewById(R.id.faculty);


            // ConnectionUrl supplies both endpoints. BASE_URL1 is used by getstaffinfo and
            // getClassAndSubject, and BASE_URL3 by the four approval and count methods.
            ConnectionUrl cu = new ConnectionUrl();
            BASE_URL1 = cu.getBaseurl();
            BASE_URL3 = cu.getBaseur3();


            // Each key defaults to the empty string when it is absent, so comparisons such as
            // user_type.equals("parent") below never meet null on this path.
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


            // The title is the fixed text "DEMO ACADEMY" in font.otf. The subtitle is the school
            // name followed by the id in brackets; school_id "12" ends it with " (12)".
            SpannableString s = new SpannableString("DEMO ACADEMY");
            s.setSpan(new TypefaceSpan(this, "font.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString s_1 = new SpannableString(school_name + " (" + school_id + ")");
            s_1.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, s_1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            getSupportActionBar().setTitle(s);
            getSupportActionBar().setSubtitle(s_1);

            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            // The toggle ties the drawer to the toolbar's navigation icon. syncState must run
            // after the listener is added so the icon matches the drawer's current open or closed
            // state.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            toggle.syncState();

            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);

            // CUPCAKE is API level 3, so on any current device this check passes and the first
            // drawer item is shown as checked.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.CUPCAKE) {
                navigationView.getMenu().getItem(0).setChecked(true);
            }

            // Applies font.otf to every top-level drawer item and to every item of its submenu, if
            // it has one. Each call loads the font again from assets.
            Menu m = navigationView.getMenu();
            for (int i = 0; i < m.size(); i++) {

                MenuItem mi = null;

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.CUPCAKE) {
                    mi = m.getItem(i);
                }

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


            // Header view 0 holds the staff id, the name and a line built from rollid and the
            // school name.
            navHeader = navigationView.getHeaderView(0);
            s_id = (TextView) navHeader.findViewById(R.id.staffid);
            s_name = (TextView) navHeader.findViewById(R.id.sname);
            studentname = (TextView) navHeader.findViewById(R.id.classname);


            s_id.setText(user_id);


            // For parent accounts only, the msg item's action view gets a small white "new" badge.
            // The cast requires that action view to be a TextView.
            if (user_type.equals("parent")) {
                MenuItem m3 = navigationView.getMenu().findItem(R.id.msg);
                niv = (TextView) MenuItemCompat.getActionView(m3);
                niv.setGravity(Gravity.CENTER_VERTICAL);
                niv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                niv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                niv.setTextColor(getResources().getColor(R.color.color_white));
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    niv.setBackground(getResources().getDrawable(R.drawable.custom_button_login));
                }
                niv.setText("new");
            }

            s_name.setText(user_name);
            // The text is rollid, then " of ", then the school name, all read from preferences
            // above.
            studentname.setText(rollid + " of " + school_name);

            //FOR GETTING CLASS AND SUBJECT DETAILS
            getClassAndSubject(school_id, school_year, user_id);
            // Both requests are asynchronous. getClassAndSubject fills myclass and mysubject, and
            // getstaffinfo later replaces the header name set above with the name returned by the
            // server.
            getstaffinfo(user_id);
        }


        // Confirmation dialog built from layout_yes_noo. It is not cancelable, so it closes only
        // through Yes, which starts approvevsm, or No.
        smaprov.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LayoutInflater inflater = LayoutInflater.from(PrincipalMainActivity.this);
                View alertLayout = inflater.inflate(R.layout.layout_yes_noo, null);

                AlertDialog.Builder alert = new AlertDialog.Builder(PrincipalMainActivity.this);
                final AlertDialog alertDialog = alert.create();
                alertDialog.setCancelable(false);
                TextView passtextbox = (TextView) alertLayout.findViewById(R.id.pass);
                Button btn = (Button) alertLayout.findViewById(R.id.button);
                Button btn1 = (Button) alertLayout.findViewById(R.id.button1);
                passtextbox.setText("Do you want to approve all pending study materials ? ");

                btn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // The confirm dialog closes at once. approvevsm shows its own progress
                        // dialog while the request runs.
                        approvevsm();

                        alertDialog.cancel();
                    }
                });

                btn1.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        alertDialog.cancel();
                    }
                });


                alertDialog.setView(alertLayout);
                alertDialog.show();
            }
        });

        // Same confirm pattern for video links. approvevlink shows no progress dialog, so nothing
        // is on screen while the request runs.
        cvaprov.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LayoutInflater inflater = LayoutInflater.from(PrincipalMainActivity.this);
                View alertLayout = inflater.inflate(R.layout.layout_yes_noo, null);

                AlertDialog.Builder alert = new AlertDialog.Builder(PrincipalMainActivity.this);
                final AlertDialog alertDialog = alert.create();
                alertDialog.setCancelable(false);
                TextView passtextbox = (TextView) alertLayout.findViewById(R.id.pass);
                Button btn = (Button) alertLayout.findViewById(R.id.button);
                Button btn1 = (Button) alertLayout.findViewById(R.id.button1);
                passtextbox.setText("Do you want to approve all pending video links ? ");

                btn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        approvevlink();

                        alertDialog.cancel();
                    }
                });

                btn1.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        alertDialog.cancel();
                    }
                });


                alertDialog.setView(alertLayout);
                alertDialog.show();
            }
        });


        // These run after both branches of the connectivity check, so the counts are requested
        // even when onCreate has just redirected to CheckConnectionActivity.
        getSmCount();
        getCvCount();


    }



    /**
     * Sends one bulk approve request for the school and year. On statusMessage "file_info_updated"
     * it shows an OK dialog whose button reloads the study material count, which hides smaprov
     * once nothing is pending. Any other message only dismisses the progress dialog.
     */
    private void approvevsm() {
        progressDialog = new MyProgressDialog(PrincipalMainActivity.this).display("Loading . . . ");
        progressDialog.show();
        Retrofit retrofit;

        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL3)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        StudyMeterialAPI cr2 = retrofit.create(StudyMeterialAPI.class);
        Call<JsonObject> call = cr2.appupdateallschoolimages(school_id, school_year);
        System.out.println("TEST OUTPUT URL :"+BASE_URL3+"appupdateallschoolimages?schoolid="+school_id+"&acyear="+school_year);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {


                try {
                    System.out.println("TEST OUTPUT RESPONSE CODE " + response.code());
                    // Retrofit gives a null body for unsuccessful responses. The resulting
                    // NullPointerException lands in the catch, which still cancels the progress
                    // dialog.
                    JSONObject object = new JSONObject(response.body().toString());
                    String s = object.getString("statusMessage");
                    // Cancelled before the status check, so the spinner goes away whatever the
                    // server answered.
                    progressDialog.cancel();

                    if (s.equals("file_info_updated")) {


                        LayoutInflater inflater = LayoutInflater.from(PrincipalMainActivity.this);
                        View alertLayout = inflater.inflate(R.layout.layout_ok_only, null);

                        AlertDialog.Builder alert = new AlertDialog.Builder(PrincipalMainActivity.this);
                        final AlertDialog alertDialog = alert.create();
                        alertDialog.setCancelable(false);
                        TextView passtextbox = (TextView) alertLayout.findViewById(R.id.pass);
                        Button btn = (Button) alertLayout.findViewById(R.id.button);
                        passtextbox.setText("All pending study materials aproved !");

                        btn.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {


                                alertDialog.cancel();

                                // The count is refreshed only after OK is pressed, so smcount
                                // keeps its old numbers while the success dialog is open.
                                getSmCount();

                            }
                        });

                        alertDialog.setView(alertLayout);
                        alertDialog.show();


                    }


                } catch (Exception e) {
                    progressDialog.cancel();
                    System.out.println("OUTPUT RESPONSE Exception  " + e);
                }

            }

            // On a network failure only the spinner is dismissed, and no message is shown.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.cancel();
            }
        });


    }

    /**
     * Video link counterpart of approvevsm, expecting statusMessage "all links updated". With no
     * progress dialog and an empty onFailure, any other message, bad body or network failure
     * leaves the screen unchanged apart from a log line.
     */
    private void approvevlink() {

        Retrofit retrofit;

        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL3)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        SchoolVideoLinkAPI cr2 = retrofit.create(SchoolVideoLinkAPI.class);
        Call<JsonObject> call = cr2.updateallschoolvideo(school_id, school_year);
        System.out.println("TEST OUTPUT URL :"+BASE_URL3+"updateallschoolvideo?schoolid="+school_id+"&acyear="+school_year);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {


                try {
                    System.out.println("TEST OUTPUT RESPONSE CODE " + response.code());
                    JSONObject object = new JSONObject(response.body().toString());

                    String s = object.getString("statusMessage");

                    if (s.equals("all links updated")) {

                        LayoutInflater inflater = LayoutInflater.from(PrincipalMainActivity.this);
                        View alertLayout = inflater.inflate(R.layout.layout_ok_only, null);

                        AlertDialog.Builder alert = new AlertDialog.Builder(PrincipalMainActivity.this);
                        final AlertDialog alertDialog = alert.create();
                        alertDialog.setCancelable(false);
                        TextView passtextbox = (TextView) alertLayout.findViewById(R.id.pass);
                        Button btn = (Button) alertLayout.findViewById(R.id.button);
                        passtextbox.setText("All pending video links aproved !");

                        btn.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {


                                alertDialog.cancel();

                                // Reloads the video summary so cvaprov hides once the server
                                // reports nothing left to approve.
                                getCvCount();

                            }
                        });

                        alertDialog.setView(alertLayout);
                        alertDialog.show();

                    }


                } catch (Exception e) {

                    System.out.println("OUTPUT RESPONSE Exception  " + e);
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });


    }

    /**
     * Fetches every study material item for the school and year and counts their status values. It
     * writes the totals to smcount and shows smaprov only when at least one item is pending.
     */
    private void getSmCount() {

        Retrofit.Builder builder2 = new Retrofit.Builder()
                .baseUrl(BASE_URL3)
                .addConverterFactory(GsonConverterFactory.create());

        Retrofit retrofit2 = builder2.build();


        StudyMeterialAPI cr2 = retrofit2.create(StudyMeterialAPI.class);
        Call<JsonObject> call2 = cr2.getallschoolimagebyschool(school_id, school_year);

        System.out.println("TEST OUTPUT URL : "+BASE_URL3+"getallschoolimagebyschool/?school="+school_id+"&year="+school_year);

        call2.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {


                try {
                    System.out.println("TEST OUTPUT RESPONSE CODE " + response.code());
                    JSONObject object = new JSONObject(response.body().toString());

                    JSONArray jArry = object.getJSONArray("appSchoolImageGalleryList");
                    System.out.println("TEST OUTPUT JARY IP  " + jArry);
                    System.out.println("TEST OUTPUT JARY LENGTH  " + jArry.length());

                    // Example: statuses Y, P, Y, N give yc 2 and pc 1. A status other than "Y" or
                    // "P" is counted in neither.
                    int pc = 0, yc = 0;
                    for (int i = 0; i < jArry.length(); i++) {
                        JSONObject jObj = jArry.getJSONObject(i);
                        String out = jObj.getString("status");
                        if (out.equals("Y"))
                            yc++;
                        else if (out.equals("P"))
                            pc++;
                    }

                    // With pc 0 the text reads "Approved 2 -- Not Approved 0" and the button
                    // hides. Otherwise it reads, for example, "Approved 2 -- Pending1", with no
                    // space before the number, and the button shows.
                    if(pc==0){
                        smcount.setText("Approved " + yc + " -- Not Approved " + pc);
                        smaprov.setVisibility(View.GONE);
                    }else {
                        smcount.setText("Approved " + yc + " -- Pending" + pc);
                        smaprov.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    System.out.println("TEST OUTPUT EXE" + e);

                    // Reached for a null body, a missing appSchoolImageGalleryList key, or an item
                    // without status. Each case shows the same "No study material found" dialog
                    // and clears any spinner.
                    LayoutInflater inflater = LayoutInflater.from(PrincipalMainActivity.this);
                    View alertLayout = inflater.inflate(R.layout.layout_ok_only, null);

                    AlertDialog.Builder alert = new AlertDialog.Builder(PrincipalMainActivity.this);
                    final AlertDialog alertDialog = alert.create();
                    alertDialog.setCancelable(true);
                    TextView passtextbox = (TextView) alertLayout.findViewById(R.id.pass);
                    Button btn = (Button) alertLayout.findViewById(R.id.button);
                    btn.setText("OK");
                    passtextbox.setText("Error : No study material found");
                    btn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {


                            alertDialog.cancel();

                        }
                    });

                    alertDialog.setView(alertLayout);
                    alertDialog.show();
                    // the progress dialog only exists once an approval has been started
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                }


            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("TEST OUTPUT FAIL " + t);

                // Network failures show the same cancelable dialog, so Back also dismisses it.
                LayoutInflater inflater = LayoutInflater.from(PrincipalMainActivity.this);
                View alertLayout = inflater.inflate(R.layout.layout_ok_only, null);

                AlertDialog.Builder alert = new AlertDialog.Builder(PrincipalMainActivity.this);
                final AlertDialog alertDialog = alert.create();
                alertDialog.setCancelable(true);
                TextView passtextbox = (TextView) alertLayout.findViewById(R.id.pass);
                Button btn = (Button) alertLayout.findViewById(R.id.button);
                btn.setText("OK");
                passtextbox.setText("Error : No study material found");
                btn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {


                        alertDialog.cancel();

                    }
                });

                alertDialog.setView(alertLayout);
                alertDialog.show();
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
            }
        });


    }

    /**
     * Reads a ready-made video summary from statusMessage and shows it verbatim in cvcount. The
     * part after "--" decides whether cvaprov is shown.
     */
    public void getCvCount(){
        Retrofit retrofit;


        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL3)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        SchoolVideoLinkAPI cr2 = retrofit.create(SchoolVideoLinkAPI.class);
        Call<JsonObject> call = cr2.getschoolvideoforschoolstat(school_id,school_year);
        System.out.println("TEST OUTPUT URL :"+BASE_URL3+"getschoolvideoforschoolstat?schoolid="+school_id+"&ayear="+school_year);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {


                try {
                    System.out.println("TEST OUTPUT RESPONSE CODE " + response.code());
                    JSONObject object = new JSONObject(response.body().toString());
                    System.out.println("TEST OUTPUT RESPONSE BODY = "+object.toString());
                    String cv = object.getString("statusMessage");
                    cvcount.setText(cv);

                    // Example: "Approved 4 -- Not Approved 0" splits into "Approved 4 " and " Not
                    // Approved 0". Trimmed, the second equals "Not Approved 0", so the button
                    // hides; "Not Approved 3" shows it. A message without "--" makes separated[1]
                    // throw, and the catch only logs it, leaving the text set and the button as it
                    // was.
                    String[] separated = cv.split("--");
                    System.out.println("TEST OUTPUT RESPONSE BODY = "+separated[1]);
                    if(separated[1].trim().equals("Not Approved 0")){
                        cvaprov.setVisibility(View.GONE);
                    }else {
                        cvaprov.setVisibility(View.VISIBLE);
                    }


                } catch (Exception e) {

                    System.out.println("OUTPUT RESPONSE Exception  " + e);
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("OUTPUT RESPONSE FAIl  " + t);
            }
        });

    }

    /**
     * Stops the idle timer, finishes this activity and opens SchoolVideoLinkListPrincipalActivity.
     */
    public void classvideos(View v) {

        countDownTimer.cancel();
        tmpc = 0;
        this.finish();

        startActivity(new Intent(getApplicationContext(), SchoolVideoLinkListPrincipalActivity.class));
    }

    /**
     * Same launcher pattern, opening NotificationPrincipalActivity.
     */
    public void notif(View v) {

        countDownTimer.cancel();
        tmpc = 0;
        this.finish();
        startActivity(new Intent(getApplicationContext(), NotificationPrincipalActivity.class));
    }

    /**
     * The expandable layout is looked up on every click and toggled between expanded and
     * collapsed. No state about it is kept in this class.
     */
    public void expandableButton1(View view) {

        expandableLayout1 = (ExpandableRelativeLayout) findViewById(R.id.expandableLayout1);
        expandableLayout1.toggle(); // toggle expand and collapse
    }

    /**
     * When the drawer is open, Back only closes it and is not counted toward exiting.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            // First counted press makes backpress 1 and shows the toast; the second makes it 2 and
            // opens the exit dialog, as does every press after.
            backpress = (backpress + 1);

            if (backpress > 1) {
                exit();
            } else {
                Toast.makeText(getApplicationContext(), " Press Back again to Exit ", Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * Cancelable confirm dialog. Yes stops the timer, finishes this activity and passes the user
     * id, the type "ex" and the school id to LogoutActivity. No only closes the dialog.
     */
    private void exit() {

        LayoutInflater inflater = LayoutInflater.from(PrincipalMainActivity.this);
        View alertLayout = inflater.inflate(R.layout.layout_yes_no, null);

        AlertDialog.Builder alert = new AlertDialog.Builder(PrincipalMainActivity.this);
        final AlertDialog alertDialog = alert.create();
        alertDialog.setCancelable(true);
        Button btn = (Button) alertLayout.findViewById(R.id.button);
        Button btn1 = (Button) alertLayout.findViewById(R.id.button1);

        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                countDownTimer.cancel();
                tmpc = 0;
                PrincipalMainActivity.this.finish();
                Intent intent = new Intent(getApplicationContext(), LogoutActivity.class);
                intent.putExtra("uid", user_id);
                intent.putExtra("type", "ex");
                intent.putExtra("school", school_id);
                startActivity(intent);
            }
        });

        btn1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                alertDialog.cancel();

            }
        });

        alertDialog.setView(alertLayout);
        alertDialog.show();
    }

    /**
     * Builds a Typeface from fonts/font.otf on every call and spans the whole title with it.
     * SPAN_INCLUSIVE_INCLUSIVE makes text later inserted at either end take the same font.
     */
    private void applyFontToMenuItem(MenuItem mi) {

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/font.otf");
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    /**
     * Ignores the request code, result code and data, and only sets the slide transition for the
     * return.
     */
    protected void onActivityResult(int rc, int rcode, Intent intent) {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR) {
            overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
        }

    }

    /**
     * The home, students, teachers, academics and transaction items only close the drawer. about
     * finishes the activity, msg opens VoiceMessageActivity and finishes this one, and exit opens
     * the confirm dialog. The drawer close at the end runs for every item.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.home) {

        } else if (id == R.id.students) {

        } else if (id == R.id.teachers) {

        } else if (id == R.id.academics) {

        } else if (id == R.id.transaction) {


        } else if (id == R.id.about) {
            this.finish();
        } else if (id == R.id.msg) {
            Intent i = new Intent(getApplicationContext(), VoiceMessageActivity.class);
            i.putExtra("usnm", "0");
            i.putExtra("usid", "0");
            // Request code 700 is not checked anywhere; onActivityResult ignores the codes it
            // receives.
            startActivityForResult(i, 700);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
            this.finish();
        } else if (id == R.id.exit) {
            exit();
        }


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


/**
 * Checks connectivity again and redirects to CheckConnectionActivity when offline. Otherwise it
 * fetches the employee record for the user id, shows hempname in the drawer header and saves it in
 * preferences. On any error the "----" goes to stdc, and the header keeps user_name.
 */
public void getstaffinfo(String userid) {

    Retrofit retrofit;

    if (!cc.isConected()) {
        countDownTimer.cancel();
        tmpc = 0;
        this.finish();
        startActivity(new Intent(getApplicationContext(), CheckConnectionActivity.class));

    } else {

        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL1)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        GetSubjetTeacherNameAPI cr1 = retrofit.create(GetSubjetTeacherNameAPI.class);
        Call<JsonObject> call = cr1.getgpsemployeeinfo(userid);


        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {


                try {
                    System.out.println("ParentMainActivity : ALL STD RESPONSE CODE " + response.code());
                    JSONObject object = new JSONObject(response.body().toString());
                    String jp = String.valueOf(object);
                    System.out.println("ParentMainActivity : ALL STD RESPONSE JSON OBJ " + jp);
                    JSONObject jArry = object.getJSONObject("hemployeemast");
                    String name = jArry.getString("hempname");
                    s_name.setText(name);
                    System.out.println("ParentMainActivity : OK");

                    SharedPreferences.Editor editor = settings.edit();
                    // Saved under "parentteachername" in SchoolUserInfo. commit writes
                    // synchronously on the main thread before returning.
                    editor.putString("parentteachername", name);
                    editor.commit();

                } catch (Exception e) {

                    stdc.setText("----");
                    System.out.println("ParentMainActivity : ALL STD exe1" + e.toString());
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("ParentMainActivity : ALL STD exe 2" + t.toString());
                stdc.setText("----");
            }
        });

    }


}

    /**
     * Stops the idle timer, finishes and opens StudyMeterialPrincipalListActivity.
     */
    public void studymeterial(View v) {

        countDownTimer.cancel();
        tmpc = 0;
        this.finish();
        startActivity(new Intent(getApplicationContext(), StudyMeterialPrincipalListActivity.class));
    }

    /**
     * Checks connectivity, then loads the timetable entries for this teacher in the given school
     * year. From them it sets myclass, ctcid and ctdid, and a comma-joined list of distinct
     * subjects in mysubject. A bad body or a failure writes "----" to stdc only.
     */
    public void getClassAndSubject(String school_id, String school_year, String user_id) {

        Retrofit retrofit;

        if (!cc.isConected()) {
            countDownTimer.cancel();
            tmpc = 0;
            this.finish();
            startActivity(new Intent(getApplicationContext(), CheckConnectionActivity.class));

        } else {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL1)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();




            GetSubjetTeacherNameAPI cr1 = retrofit.create(GetSubjetTeacherNameAPI.class);
            Call<JsonObject> call = cr1.gettimetablewiseteacherinfo(school_id, school_year, user_id);

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    try {
                        System.out.println("ParentMainActivity : ALL STD RESPONSE CODE " + response.code());
                        JSONObject object = new JSONObject(response.body().toString());
                        String jp = String.valueOf(object);
                        System.out.println("ParentMainActivity : ALL STD RESPONSE JSON OBJ " + jp);
                        JSONArray jArry = object.getJSONArray("teacherinfo");
                        stdcnt = jArry.length();
                        System.out.println("ParentMainActivity : ALL STD JARY IP  " + jArry + " " + stdcnt);
                        System.out.println("ParentMainActivity : ALL STD STD COUNT : " + stdcnt);

                        for (int i = 0; i < jArry.length(); i++) {
                            JSONObject jObj = jArry.getJSONObject(i);
                            System.out.println("ParentMainActivity : ALL STD JOBJ :" + jObj);
                            String jsubjects = jObj.getString("subject");
                            String ccc = jObj.getString("classteacher");

                            String cn = jObj.getString("classname");
                            String dn = jObj.getString("division");

                            String cid = jObj.getString("classid");
                            String did = jObj.getString("divisionid");

                            classname = cn;
                            division = dn;

                            // Example: classname "5" and division "A" give "5 - A". When
                            // classteacher equals that text, this entry's class and division ids
                            // are kept, and a later match overwrites an earlier one.
                            if ((classname+" - "+division).equals(ccc)){
                                ctcid = cid;
                                ctdid = did;
                            }

                            // Set on every pass, so the text left showing is the last entry's
                            // classteacher value.
                            myclass.setText(ccc);

                            // The first subject is added unconditionally. Later ones pass through
                            // the inner loop, whose contains check adds each new subject at most
                            // once, so after the loop the list holds each distinct subject.
                            if (i == 0) {
                                subjectList.add(jsubjects);
                                System.out.println("SUBJECTS : ADDED AT ZERO");
                            } else {
                                for (int k = 0; k < subjectList.size(); k++) {

                                    if (jsubjects.equals(subjectList.get(k))) {
                                        System.out.println("SUBJECTS : SAME ALV = " + subjectList.get(k) + "  JSV = " + jsubjects);
                                        System.out.println("SUBJECTS : NOT ADDED ");
                                    } else {
                                        System.out.println("SUBJECTS: DIF ALV = " + subjectList.get(k) + "  JSV = " + jsubjects);
                                        System.out.println("SUBJECTS : ADDED " + k);
                                        if (!subjectList.contains(jsubjects)) {
                                            subjectList.add(jsubjects);
                                        }
                                    }
                                }
                            }

                        }

                        System.out.println("SUBJECTS : SIZE " + subjectList.size());

                        // drop duplicate subjects
                        Set<String> set = new HashSet<String>();
                        set.addAll(subjectList);

                        // The list now follows HashSet iteration order, so the joined text may
                        // name subjects in a different order from the response.
                        subjectList.clear();
                        subjectList.addAll(set);
                        System.out.println("SUBJECTS : NEW SIZE " + subjectList.size());

                        // The subjects are joined by " , ".
                        for (int i = 0; i < subjectList.size(); i++) {

                            // Example: subjects Maths and Science give "Maths , Science". If
                            // mysubject already holds text, the first subject is appended after it
                            // with the separator.
                            if (mysubject.getText().equals("")) {
                                mysubject.setText(subjectList.get(i));
                            } else {
                                mysubject.setText(mysubject.getText() + " , " + subjectList.get(i));
                            }
                        }

                        System.out.println("ParentMainActivity : OK");

                    } catch (Exception e) {

                        stdc.setText("----");
                        System.out.println("ParentMainActivity : ALL STD exe1" + e.toString());
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    System.out.println("ParentMainActivity : ALL STD exe 2" + t.toString());
                    stdc.setText("----");
                }
            });

        }
    }


    /**
     * Unlike the other launchers, this does not finish: Back from the question papers returns
     * here. The idle timeout is stopped meanwhile and starts again in onRestart.
     */
    public void questionpaper(View v) {

        countDownTimer.cancel();
        tmpc = 0;
        startActivity(new Intent(getApplicationContext(), QuestionPaperForPrincipalActivity.class));
    }

    /**
     * Passes the user id to SettingsActivity under the key "user_id" after stopping the timer and
     * finishing.
     */
    public void psettings(View v) {

        countDownTimer.cancel();
        tmpc = 0;
        this.finish();

        Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
        intent.putExtra("user_id", user_id);
        startActivity(intent);
    }

    /**
     * Same result as the drawer's msg item, but it stops the idle timer first.
     * overridePendingTransition after startActivityForResult applies the slide animation to this
     * switch.
     */
    public void voicemessagestp(View v) {

        countDownTimer.cancel();
        tmpc = 0;
        this.finish();
        Intent i = new Intent(getApplicationContext(), VoiceMessageActivity.class);
        i.putExtra("usnm", "0");
        i.putExtra("usid", "0");
        startActivityForResult(i, 700);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }

    }


    /**
     * Stops the idle timer, finishes and opens AllClassOFPrincipalActivity2.
     */
    public void listallclassforatt(View v) {

        countDownTimer.cancel();
        tmpc = 0;
        this.finish();
        startActivity(new Intent(getApplicationContext(), AllClassOFPrincipalActivity2.class));

    }

    /**
     * Stops the idle timer, finishes and opens StudentsForExamMarkListActivity.
     */
    public void exammarklist(View view) {
        countDownTimer.cancel();
        tmpc = 0;
        this.finish();
        startActivity(new Intent(getApplicationContext(), StudentsForExamMarkListActivity.class));
    }

    /**
     * Activity calls this for each touch, key or trackball event dispatched to it. Cancel followed
     * by start restarts the full fifteen minutes, so the timeout measures only idle time.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        //Reset the timer on user interaction...
        countDownTimer.cancel();
        tmpc = 0;

        countDownTimer.start();

    }

    /** Back from a screen that left this one open, such as the question papers. */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Cancelling before start also resets tmpc, so the tick count restarts from 0 with the new
        // countdown.
        countDownTimer.cancel();
        tmpc = 0;
        countDownTimer.start();
    }

    /**
     * Stops the countdown so its onFinish cannot open TestActivity after this activity has been
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * An inner, non-static class, so its callbacks reach the activity's countDownTimer and tmpc
     * fields. Both callbacks run on the thread that created it, here the main thread in onCreate.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        /**
         * Runs after fifteen minutes without user interaction or a restart, and passes straight to
         * displaylogoutdialog.
         */
        @Override
        public void onFinish() {

            countDownTimer.cancel();
            tmpc = 0;
            System.out.println("Ticking: Finished from PrincipalMain");
            displaylogoutdialog();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Counts ticks only for logging. The tick spacing comes from the interval given to the
            // constructor.
            tmpc++;
            System.out.println("Ticking " + tmpc + " from PrincipalMain");
        }
    }


    /**
     * Shows no dialog itself: it stops the timer, finishes this activity and starts TestActivity.
     */
    private void displaylogoutdialog() {

        countDownTimer.cancel();
        tmpc = 0;
        this.finish();

        startActivity(new Intent(getApplicationContext(),TestActivity.class));

    }

}
