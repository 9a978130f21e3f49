/*
 * Runs the parent's home dashboard. It reads the session from the SchoolUserInfo preferences, then
 * starts Retrofit calls whose callbacks fill the kids count, the faculty count and the bus row,
 * and show the new-message and voice-message icons. getAllStudentsfirst opens a progress dialog
 * and calls getStudent for each of the parent's students in the current school. getStudent saves
 * that student to the preferences and chains the teacher, notification and bus lookups, whose
 * callbacks close the dialog. An inactivity countdown restarts on every user interaction and opens
 * TestActivity when it runs out. Most buttons and drawer items cancel it, finish this screen and
 * start another.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.synetix.sgps.connection.CheckConnection;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.database.DatabaseHelper;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.AssignmentOfClassAPI;
import com.synetix.sgps.interfaceapi.DashBoardAPI;
import com.synetix.sgps.interfaceapi.GetStudentsAPI;
import com.synetix.sgps.interfaceapi.InstitutionAPI;
import com.synetix.sgps.interfaceapi.MyStudentsAPI;
import com.synetix.sgps.interfaceapi.NotificationAPI;
import com.synetix.sgps.interfaceapi.SMSMessageAPI;
import com.synetix.sgps.interfaceapi.SubjectOfClassAPI;
import com.synetix.sgps.interfaceapi.VoiceMessageAPI;
import com.synetix.sgps.model.StudentOfParent;
import com.synetix.sgps.model.TimerValue;
import com.synetix.sgps.util.CustomTypefaceSpan;
import com.synetix.sgps.util.DateChecker;
import com.synetix.sgps.util.InitCap;
import com.synetix.sgps.util.TypefaceSpan;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.parser.Parser;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ParentMainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Sent as the parent's contact number in the student, institution and SMS queries, and passed
     * as uid to LogoutActivity.
     */
    String user_id;
    /**
     * Session values read once in onCreate from the SchoolUserInfo preferences, where a missing
     * key gives an empty string. school_id filters every student list down to the current school,
     * and school_year is the academic year sent with the student and institution queries.
     */
    String user_name, school_id, school_name, school_year, PREFS_NAME = "SchoolUserInfo", class_id,
            division_id, admission_id, std_class, std_id, std_name, academic_year, msg_flag, user_type;
    /**
     * backpress counts back presses that reach the exit logic. It is not reset anywhere here, so
     * every press after the first opens the exit dialog.
     */
    int backpress = 0,appuserid;
    /**
     * faculty_count and facultyView are both bound to R.id.faculty, so both names refer to the
     * same view.
     */
    TextView studentIdView, collectionView, academicView , notificationView , faculty_count , nonTeacherCountView , teacherCountView , facultyView , timetv;
    TextView parentNameView, kidsCountView, busnumber , studentname;
    CheckConnection checkConnection;
    /**
     * Created and shown in getAllStudentsfirst. The bus, notification, SMS and voice-message
     * callbacks all cancel it, so getAllStudentsfirst has to run before any of them.
     */
    AlertDialog progressDialog;
    /**
     * getAllStudents sets stdcnt from the current school's rows of the student list. acount and
     * excount hold running assignment totals.
     */
    int stdcnt = 0, acount = 0, excount = 0;
    private DatabaseHelper databaseHelper;
    /**
     * BASE_URL1 serves most Retrofit calls and BASE_URL3 serves only the notification call. result
     * holds the raw reply of the bus lookup: it is written on the AsyncTask worker thread and read
     * in onPostExecute. today is the current date as dd-MM-yyyy text.
     */
    String BASE_URL1, BASE_URL3, parentteachername, platenumber, result,today;
    /**
     * Filled by getAllStudents1 with the current school's students. Entries are only appended and
     * the list is never cleared here, so a second call would add the same students again.
     */
    List<StudentOfParent> studentOfParentList = new ArrayList<>();
    private View navHeader;
    ImageView newMessageIcon , voiceMessageIcon;
    SharedPreferences settings;
    ActionBarDrawerToggle toggle;
    DrawerLayout drawer;
    ExpandableRelativeLayout expandableLayout1;
    String flag = "N";
    /**
     * tmpc counts countdown ticks since the last reset. Each place that cancels or restarts the
     * countdown sets it back to 0.
     */
    int count = 0, min = 0, sec = 0, tmpc = 0;
    /**
     * Inactivity countdown created in onCreate. onUserInteraction restarts it, and its onFinish
     * leaves for TestActivity.
     */
    MyCountDownTimer countDownTimer;
    LinearLayout busLayout;
    Button googleMapButton;
    Button changeschool;
    /**
     * Keeps the last student list fetched for the options menu.
     */
    JSONArray studentMasterArray;

    /**
     * Starts the countdown first. If the device is offline it leaves for CheckConnectionActivity;
     * otherwise it binds views, loads the session, sets up the toolbar and drawer and starts the
     * data calls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_main);

        TimerValue tv = new TimerValue();
        // The interval is 1000 ms, so tmpc counts seconds. The total length comes from TimerValue.
        countDownTimer = new MyCountDownTimer(tv.getStartTime(), 1000);
        countDownTimer.start();

        checkConnection = new CheckConnection(ParentMainActivity.this);
        // Offline case: the countdown is cancelled so it cannot fire for a finished screen. No
        // view is bound in this branch, and the connection screen takes over.
        if (!checkConnection.isConected()) {
            countDownTimer.cancel();
            Intent intent = new Intent(getApplicationContext(), CheckConnectionActivity.class);
            startActivity(intent);
            finish();
        } else {

            kidsCountView = (TextView) findViewById(R.id.kidscount);
            teacherCountView = (TextView) findViewById(R.id.faccount);
            nonTeacherCountView = (TextView) findViewById(R.id.nonfaccount);
            collectionView = (TextView) findViewById(R.id.collcount);
            facultyView = (TextView) findViewById(R.id.faculty);

            academicView = (TextView) findViewById(R.id.academic);
            busnumber = (TextView) findViewById(R.id.busnumber);
            faculty_count = (TextView) findViewById(R.id.faculty);
            newMessageIcon = (ImageView)findViewById(R.id.newmessage);
            voiceMessageIcon = (ImageView)findViewById(R.id.vmessage);
            busLayout = (LinearLayout) findViewById(R.id.busll);
            changeschool=(Button)findViewById(R.id.changeschool);
            googleMapButton = (Button) findViewById(R.id.gmap);
            // The map button and both message icons start hidden. The bus lookup and the message
            // callbacks reveal them only when they find matching data.
            googleMapButton.setVisibility(View.GONE);
            newMessageIcon.setVisibility(View.GONE);
            voiceMessageIcon.setVisibility(View.GONE);
            databaseHelper = new DatabaseHelper(this);
            ConnectionUrl cu = new ConnectionUrl();
            BASE_URL1 = cu.getBaseurl();
            BASE_URL3 = cu.getBaseur3();

            final Calendar c = Calendar.getInstance();
            int mYear = c.get(Calendar.YEAR);
            // Calendar.MONTH counts from zero, hence the + 1. Single-digit day and month values
            // get a leading zero, so the fifth month becomes "05".
            int mMonth = c.get(Calendar.MONTH) + 1;
            int mDay = c.get(Calendar.DAY_OF_MONTH);
            String date = String.valueOf(mDay);
            String month = String.valueOf(mMonth);
            String year = String.valueOf(mYear);
            if (month.length() == 1)
                month = "0" + month;
            if (date.length() == 1)
                date = "0" + date;

            Date dt = new Date();
            String pattern = "dd-MM-yyyy";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
            // Uses the same dd-MM-yyyy pattern as the SMS check, so the notification and SMS
            // comparisons are plain text equality against this value.
            today = simpleDateFormat.format(dt);
            System.out.println(date + "-" + month + "-" + year);

            // These fields are read only here. getStudent later writes std_id, admission_id,
            // std_name, class_id and division_id back to the preferences without updating these
            // fields.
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
            msg_flag = settings.getString("msg_flag", "");

            // The change-school button shows the school name in capitals. buttonvisibility later
            // hides it when the parent belongs to only one institution.
            changeschool.setText(school_name.toUpperCase());

            System.out.println("APPUSERID " + appuserid);

            Spannable span = new SpannableString("Hillcrest Academy");
            // The toolbar title is a fixed text drawn in font.otf through TypefaceSpan.
            span.setSpan(new TypefaceSpan(this, "font.otf"), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The subtitle is the upper-cased school name followed by its id in brackets, so name
            // "green valley" with id "101" gives "GREEN VALLEY (101)". getStudent later replaces
            // this subtitle with the student line.
            Spannable span1 = new SpannableString(school_name.toUpperCase() +" (" +school_id+")");
            span1.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, span1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

             Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(span);
            getSupportActionBar().setSubtitle(span1);

            // Leaves for SelectSchoolActivity. The countdown is cancelled first so it cannot open
            // TestActivity after this screen is gone.
            changeschool.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    countDownTimer.cancel();
                    finish();
                    Intent intent = new Intent(getApplicationContext(), SelectSchoolActivity.class);
                    startActivity(intent);

                }
            });

            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            // The toggle links the toolbar's drawer button to the drawer. syncState draws the icon
            // to match the drawer's current open or closed state.
            toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            toggle.syncState();

            final NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Marks the first drawer entry as checked. Like the other menu calls here, this
                // runs only on API 11 and up.
                navigationView.getMenu().getItem(0).setChecked(true);
            }

            // Every top-level drawer item, and every item of its submenu, is passed to
            // applyFontToMenuItem so its title is drawn in font.otf.
            Menu m = navigationView.getMenu();
            for (int i = 0; i < m.size(); i++) {
                MenuItem mi = null, mi1;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    mi = m.getItem(i);
                }
                SubMenu subMenu = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    subMenu = mi.getSubMenu();
                }
                if (subMenu != null && subMenu.size() > 0) {
                    for (int j = 0; j < subMenu.size(); j++) {
                        mi1 = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            mi1 = subMenu.getItem(j);
                        }
                        applyFontToMenuItem(mi1);
                    }
                }

                applyFontToMenuItem(mi);
            }

            // The drawer header is header view 0. Its sid, sname and studentname views are filled
            // or hidden later by getStudent.
            navHeader = navigationView.getHeaderView(0);
            studentIdView = (TextView) navHeader.findViewById(R.id.sid);
            parentNameView = (TextView) navHeader.findViewById(R.id.sname);
            studentname = (TextView) navHeader.findViewById(R.id.studentname);


            // All four calls are asynchronous, so their callbacks can arrive in any order.
            // getAllStudentsfirst comes first because it creates progressDialog, which the other
            // callbacks cancel. getAllStudents1 sends the same student query again to fill
            // studentOfParentList, and then runs the SMS check.
            getAllStudentsfirst(user_id, 0);
            getAllStudents1(user_id);
            getVoiceMessageParent();
            buttonvisibility();

            if (msg_flag.equals("N"))
            {
                System.out.println("MESSAGE FLAG " + msg_flag);
            }
            else
                {
                System.out.println("MESSAGE FLAG " + msg_flag);
            }

        }
    }

    /**
     * Builds the school dialog from layout_select_school with all eight school rows hidden. The
     * layout is set as the dialog's view once for each entry of studentOfParentList, which
     * getAllStudents1 fills, and the dialog is then shown.
     */
    private void getSchool() {
        LayoutInflater inflater = LayoutInflater.from(ParentMainActivity.this);
        //Inflating the Layout
        View dialogLayout = inflater.inflate(R.layout.layout_select_school, null);
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(ParentMainActivity.this).create();
        alertDialog.setCancelable(true);


        final LinearLayout school101=(LinearLayout)dialogLayout.findViewById(R.id.school101);
        final LinearLayout school102=(LinearLayout)dialogLayout.findViewById(R.id.school102);
        final LinearLayout school103=(LinearLayout)dialogLayout.findViewById(R.id.school103);
        final LinearLayout school104=(LinearLayout)dialogLayout.findViewById(R.id.school104);

        final LinearLayout school105=(LinearLayout)dialogLayout.findViewById(R.id.school105);
        final LinearLayout school106=(LinearLayout)dialogLayout.findViewById(R.id.school106);
        final LinearLayout school107=(LinearLayout)dialogLayout.findViewById(R.id.school107);
        final LinearLayout school108=(LinearLayout)dialogLayout.findViewById(R.id.school108);

        school101.setVisibility(View.GONE);
        school102.setVisibility(View.GONE);
        school103.setVisibility(View.GONE);
        school104.setVisibility(View.GONE);

        school105.setVisibility(View.GONE);
        school106.setVisibility(View.GONE);
        school107.setVisibility(View.GONE);
        school108.setVisibility(View.GONE);

        for (int x=0; x<studentOfParentList.size();x++)
        {

            alertDialog.setView(dialogLayout);
        }

        alertDialog.show();
    }
    /**
     * Opens MyKidsActivity unless the kids count reads "----", the text written when the student
     * lookup failed. In that case it shows a "No Data Available" dialog whose button only
     * dismisses it.
     */
    public void mykids(View view) {
        if (kidsCountView.getText().toString().equals("----")) {
            LayoutInflater inflater = LayoutInflater.from(ParentMainActivity.this);
            //Inflating the Layout
            View dialogLayout = inflater.inflate(R.layout.layout_ok_only, null);
            android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(ParentMainActivity.this).create();
            alertDialog.setCancelable(true);

            final TextView txt = (TextView) dialogLayout.findViewById(R.id.pass);
            final Button b = (Button) dialogLayout.findViewById(R.id.button);
            txt.setText("No Data Available");
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.cancel();

                }
            });

            alertDialog.setView(dialogLayout);
            alertDialog.show();

        } else {
            // The countdown is stopped before this screen finishes, so it cannot later start
            // TestActivity on top of the kids list.
            countDownTimer.cancel();
            finish();
            Intent intent = new Intent(getApplicationContext(), MyKidsActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Cancelling here covers every way the screen can end, so the countdown does not keep ticking
     * after the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        countDownTimer.cancel();
        finish();
        super.onDestroy();
    }


    /**
     * Opens MyKidsTeachersActivity for all students, starting at position "0", unless the faculty
     * text reads "----". In that case an alert with the db_alert animation is shown instead, and
     * its button only dismisses it.
     */
    public void mykidsteachers(View view) {
        if (faculty_count.getText().toString().equals("----")) {

            LayoutInflater inflater = LayoutInflater.from(ParentMainActivity.this);
            //Inflating the Layout
            View dialogLayout = inflater.inflate(R.layout.layout_alert_dialog, null);
            android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(ParentMainActivity.this).create();
            alertDialog.setCancelable(true);
            final TextView txt = (TextView) dialogLayout.findViewById(R.id.dialogtext);
            final Button b = (Button) dialogLayout.findViewById(R.id.reconnect);
            GifImageView iv = (GifImageView) dialogLayout.findViewById(R.id.imgview);
            iv.setImageResource(R.drawable.db_alert);
            txt.setText("No Data Available2");
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.cancel();
                }
            });
            alertDialog.setView(dialogLayout);
            alertDialog.show();

        } else {
            countDownTimer.cancel();
            finish();
            Intent intent = new Intent(getApplicationContext(), MyKidsTeachersActivity.class);
            intent.putExtra("position", "0");
            intent.putExtra("request_type", "all");
            startActivity(intent);
        }
    }

    /**
     * When the academic text reads "----", a dialog appears first. Its OK button still opens
     * MyKidsAcademicsActivity with the same position and request_type extras as the other branch,
     * so both paths end on that screen.
     */
    public void mykidsacademics(View view) {
        if (academicView.getText().toString().equals("----"))
        {

            LayoutInflater inflater = LayoutInflater.from(ParentMainActivity.this);
            //Inflating the Layout
            View dialogLayout = inflater.inflate(R.layout.layout_alert_dialog, null);
            android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(ParentMainActivity.this).create();
            alertDialog.setCancelable(true);
            final TextView txt = (TextView) dialogLayout.findViewById(R.id.dialogtext);
            final Button b = (Button) dialogLayout.findViewById(R.id.reconnect);
            GifImageView iv = (GifImageView) dialogLayout.findViewById(R.id.imgview);
            iv.setImageResource(R.drawable.db_alert);
            txt.setText("No Data Available3");
            b.setText("OK");
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    countDownTimer.cancel();
                    finish();
                    Intent intent = new Intent(getApplicationContext(), MyKidsAcademicsActivity.class);
                    intent.putExtra("position", "0");
                    intent.putExtra("request_type", "all");
                    startActivity(intent);
                    alertDialog.cancel();
                }
            });
            alertDialog.setView(dialogLayout);
            alertDialog.show();

        } else {
            countDownTimer.cancel();
            finish();
            Intent intent = new Intent(getApplicationContext(), MyKidsAcademicsActivity.class);
            intent.putExtra("position", "0");
            intent.putExtra("request_type", "all");
            startActivity(intent);
        }
    }

    /**
     * Finishes this screen and opens the fee list for all students at position "0" with request
     * code 600, sliding in from the left on API 5 and up.
     */
    public void fee(View view) {
        countDownTimer.cancel();
        finish();
        Intent fee = new Intent(this, MyKidsFeesActivity.class);
        fee.putExtra("position", "0");
        fee.putExtra("request_type", "all");
        startActivityForResult(fee, 600);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    /**
     * Offers two choices in a dialog. The request button opens the store request list and the
     * approved button opens the approved list. Both pass position "0" and request_type "all",
     * finish this screen and dismiss the dialog.
     */
    public void store(View view) {

        LayoutInflater inflater = LayoutInflater.from(ParentMainActivity.this);
        //Inflating the Layout
        View dialogLayout = inflater.inflate(R.layout.layout_store_options, null);
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(ParentMainActivity.this).create();
        alertDialog.setCancelable(true);

        final Button req = (Button) dialogLayout.findViewById(R.id.req);
        final Button apr = (Button) dialogLayout.findViewById(R.id.apr);

        req.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countDownTimer.cancel();
                finish();
                Intent fee = new Intent(getApplicationContext(), MyKidsStoreRequestActivity.class);
                fee.putExtra("position", "0");
                fee.putExtra("request_type", "all");
                startActivityForResult(fee, 600);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
                alertDialog.cancel();
            }
        });

        apr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countDownTimer.cancel();
                finish();
                Intent fee = new Intent(getApplicationContext(), MyKidsStoreAprovedActivity.class);
                fee.putExtra("position", "0");
                fee.putExtra("request_type", "all");
                startActivityForResult(fee, 600);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
                alertDialog.cancel();
            }
        });

        alertDialog.setView(dialogLayout);
        alertDialog.show();


    }

    /**
     * Lets the parent choose between the notification list and the text message list. Either
     * choice stops the countdown and finishes this screen before the next one opens.
     */
    public void alertmessages(View view) {

        LayoutInflater inflater = LayoutInflater.from(ParentMainActivity.this);
        //Inflating the Layout
        View dialogLayout = inflater.inflate(R.layout.layout_alert_options, null);
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(ParentMainActivity.this).create();
        alertDialog.setCancelable(true);

        final Button bt = (Button) dialogLayout.findViewById(R.id.button1);
        final Button bn = (Button) dialogLayout.findViewById(R.id.button2);

        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countDownTimer.cancel();
                finish();
                Intent notifications = new Intent(ParentMainActivity.this, NotificationParentActivity.class);
                startActivityForResult(notifications, 600);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
                alertDialog.cancel();
            }
        });
        bn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countDownTimer.cancel();
                finish();
                Intent textmessage = new Intent(ParentMainActivity.this, MessageInfoListActivity.class);
                startActivityForResult(textmessage, 600);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
                alertDialog.cancel();
            }
        });

        alertDialog.setView(dialogLayout);
        alertDialog.show();

    }

    /**
     * Opens VoiceMessageActivity with usnm and usid both set to "0" and request code 700. The
     * drawer's vmsg item performs the same launch.
     */
    public void voicemessages(View view) {
        countDownTimer.cancel();
        finish();
        Intent vmessages = new Intent(getApplicationContext(), VoiceMessageActivity.class);
        vmessages.putExtra("usnm", "0");
        vmessages.putExtra("usid", "0");

        startActivityForResult(vmessages, 700);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    /**
     * Fetches the dashboard for a school and academic year and writes the teacher count, the
     * non-teacher count and the collection amount into their views. The student count is read from
     * the reply but not displayed.
     */
    private void fillDashboard(String school_id, String acyear) {
        System.out.println("ParentMainActivity :  DASH BOARD STARTING ");
        try {
            Call<JsonObject> call = new Retrofit.Builder().baseUrl(BASE_URL1)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(DashBoardAPI.class)
                    .getdashboardinfo(school_id, acyear);
            System.out.println("ParentMainActivity : RETROFIT STARTED");
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        System.out.println("ParentMainActivity :  RESPONSE CODE " + response.code());
                        JSONObject arrayObject = new JSONObject(response.body().toString());
                        System.out.println("ParentMainActivity : RESPONSE BODY  " + response.body().toString());
                        JSONObject jsonObject = arrayObject.getJSONObject("dashboard");
                        String studentCount = jsonObject.getString("studentcount");
                        String teacherCount = jsonObject.getString("teachcount");
                        String nonTeacherCount = jsonObject.getString("nonteachcount");
                        String collectionAmount = jsonObject.getString("collection");
                        teacherCountView.setText(teacherCount);
                        nonTeacherCountView.setText(nonTeacherCount);
                        // The amount is placed between the rupee sign and " /-", so "12500"
                        // becomes "₹ 12500 /-".
                        collectionView.setText("\u20B9" + " " + collectionAmount + " /-");

                    } catch (Exception e) {
                        kidsCountView.setText("----");

                        System.out.println("ParentMainActivity : CATCH EXE1" + e.toString());
                    }
                }

                // Network failure: the dialog's button starts a new ParentMainActivity and
                // finishes this one, so every dashboard call is made again from scratch.
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    System.out.println("ParentMainActivity : OUTPUT  FAIL " + t.toString());
                    LayoutInflater inflater = LayoutInflater.from(ParentMainActivity.this);
                    View dialogLayout = inflater.inflate(R.layout.layout_alert_dialog, null);

                    android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(ParentMainActivity.this).create();
                    alertDialog.setCancelable(true);
                    final TextView txt = (TextView) dialogLayout.findViewById(R.id.dialogtext);
                    final Button b = (Button) dialogLayout.findViewById(R.id.reconnect);
                    GifImageView iv = (GifImageView) dialogLayout.findViewById(R.id.imgview);
                    iv.setImageResource(R.drawable.db_alert);
                    txt.setText("No Data Available4");
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getApplicationContext(), ParentMainActivity.class);
                            startActivity(intent);
                            finish();
                            alertDialog.cancel();

                        }
                    });
                    alertDialog.setView(dialogLayout);
                    alertDialog.show();
                }
            });

        } catch (Exception e) {
            System.out.println("ParentMainActivity : OUTPUT CATCH EXE2" + e.toString());
            LayoutInflater inflater = LayoutInflater.from(ParentMainActivity.this);
            //Inflating the Layout
            View dialogLayout = inflater.inflate(R.layout.layout_alert_dialog, null);
            android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(ParentMainActivity.this).create();
            alertDialog.setCancelable(true);
            final TextView txt = (TextView) dialogLayout.findViewById(R.id.dialogtext);
            final Button b = (Button) dialogLayout.findViewById(R.id.reconnect);
            GifImageView iv = (GifImageView) dialogLayout.findViewById(R.id.imgview);
            iv.setImageResource(R.drawable.db_alert);
            txt.setText("No Data Available5");
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), ParentMainActivity.class);
                    startActivity(intent);
                    finish();
                    alertDialog.cancel();
                }
            });
            alertDialog.setView(dialogLayout);
            alertDialog.show();

            progressDialog.cancel();
        }
    }

    /**
     * Looks up the expandable layout on each click and flips it between expanded and collapsed.
     */
    public void expandableButton1(View view) {
        expandableLayout1 = (ExpandableRelativeLayout) findViewById(R.id.expandableLayout1);
        expandableLayout1.toggle(); // toggle expand and collapse
    }

    /**
     * An open drawer is closed first, and that press is not counted. Otherwise the first counted
     * press shows a toast and any later one opens the exit dialog.
     */
    @Override
    public void onBackPressed() {

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (++backpress > 1) {
                exit();
            } else {
                Toast.makeText(getApplicationContext(), " Press Back again to Exit ",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The yes button cancels the countdown, finishes this screen and hands over to LogoutActivity
     * with type "ex"; the error dialogs elsewhere pass "lo" instead. The no button only dismisses
     * the dialog.
     */
    private void exit() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogLayout = inflater.inflate(R.layout.layout_yes_no, null);
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(this).create();
        alertDialog.setCancelable(true);
        final Button b = (Button) dialogLayout.findViewById(R.id.button);
        final Button b1 = (Button) dialogLayout.findViewById(R.id.button1);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countDownTimer.cancel();
                tmpc = 0;
                finish();
                Intent intent = new Intent(getApplicationContext(), LogoutActivity.class);
                intent.putExtra("uid", user_id);
                intent.putExtra("type", "ex");
                intent.putExtra("school", school_id);
                startActivity(intent);
            }
        });
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
            }
        });
        alertDialog.setView(dialogLayout);
        alertDialog.show();
    }

    /**
     * Loads fonts/font.otf from the assets on every call and spans it over the whole title.
     * SPAN_INCLUSIVE_INCLUSIVE also covers text later inserted at either end of the title.
     */
    private void applyFontToMenuItem(MenuItem mi) {
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/font.otf");

        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    /**
     * Ignores the request code, the result code and the data. It only plays the slide-in-from-top
     * transition.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
        }

    }

    /**
     * Except for home, about and exit, each item cancels the countdown, finishes this screen and
     * starts its target with its own request code: 300 students, 400 academics, 500 teachers, 600
     * fees and text messages, 700 voice messages. The drawer is closed and true is returned for
     * every item, so every selection counts as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.home) {
            // already on the home screen
        } else if (id == R.id.students) {
            countDownTimer.cancel();
            tmpc = 0;
            finish();
            Intent intent = new Intent(this, MyKidsActivity.class);
            startActivityForResult(intent, 300);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }

        } else if (id == R.id.academics) {
            countDownTimer.cancel();
            tmpc = 0;
            finish();
            Intent intent = new Intent(this, MyKidsAcademicsActivity.class);
            intent.putExtra("position", "0");
            intent.putExtra("request_type", "all");
            startActivityForResult(intent, 400);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }

        } else if (id == R.id.teachers) {
            countDownTimer.cancel();
            tmpc = 0;
            finish();
            Intent intent = new Intent(this, MyKidsTeachersActivity.class);
            intent.putExtra("position", "0");
            intent.putExtra("request_type", "all");
            startActivityForResult(intent, 500);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }

        } else if (id == R.id.transaction) {
            countDownTimer.cancel();
            tmpc = 0;
            finish();
            Intent intent = new Intent(this, MyKidsFeesActivity.class);
            intent.putExtra("position", "0");
            intent.putExtra("request_type", "all");
            startActivityForResult(intent, 600);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }

        } else if (id == R.id.about) {
            Toast.makeText(getBaseContext(), "OPTION NOT AVAILABLE", Toast.LENGTH_LONG).show();


        } else if (id == R.id.vmsg) {
            countDownTimer.cancel();
            tmpc = 0;
            finish();
            Intent intent = new Intent(getApplicationContext(), VoiceMessageActivity.class);
            intent.putExtra("usnm", "0");
            intent.putExtra("usid", "0");
            startActivityForResult(intent, 700);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }


        } else if (id == R.id.msg) {
            countDownTimer.cancel();
            tmpc = 0;
            finish();
            Intent intent = new Intent(this, MessageInfoListActivity.class);
            startActivityForResult(intent, 600);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }


        }  else if (id == R.id.exit) {
            exit();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Loads one student's details by id and school_year, shows them in the header and toolbar,
     * saves them to the preferences, then starts the teacher, notification and bus lookups.
     * getAllStudentsfirst calls this once per matching student, so with several students the reply
     * that arrives last decides what the screen and the preferences hold.
     */
    public void getStudent(String id) {
        if (!checkConnection.isConected()) {
            Intent j = new Intent(getApplicationContext(), CheckConnectionActivity.class);
            startActivity(j);
            finish();
        } else {
            System.out.println("ParentMainActivity : GETSTUDENT JSON START  " + id);
            Call<JsonObject> call = new Retrofit.Builder().baseUrl(BASE_URL1)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(GetStudentsAPI.class)

                    .studentinfo1(id, school_year);

            System.out.println("ParentMainActivity : GETSTUDENT URL :" + BASE_URL1 + "appgetallstudentinfo?id=" + id + "&acyear=" + school_year);

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    try {
                        System.out.println("ParentMainActivity : GETSTUDENT RESPONSE CODE " + response.code());
                        JSONObject arrayObject = new JSONObject(response.body().toString());
                        String s = String.valueOf(arrayObject);
                        System.out.println("ParentMainActivity : GETSTUDENT RESPONSE JSON OBJ " + s);
                        // The reply nests the master record under studdata.studmast and the yearly
                        // record under studdata.studyr. A missing key throws and lands in the
                        // catch, which shows the logout dialog.
                        JSONObject jobj = arrayObject.getJSONObject("studdata");
                        JSONObject jobj1 = jobj.getJSONObject("studmast");
                        JSONObject jobj3 = jobj.getJSONObject("studyr");
                        System.out.println("ParentMainActivity : STD INFO  " + jobj);
                        System.out.println("ParentMainActivity : STD MAST  " + jobj1);
                        System.out.println("ParentMainActivity : STD IN YEAR  " + jobj3);


                        String admissionNo = jobj1.getString("admission_no");
                        String admissionDate = jobj1.getString("doa");
                        String studentName = new InitCap().convert(jobj1.getString("name"));
                        String sex = jobj1.getString("sex");
                        String dob = jobj1.getString("dob");
                        String fatherName = new InitCap().convert(jobj1.getString("f_name"));
                        String motherName = new InitCap().convert(jobj1.getString("m_name"));


                        studentname.setText(studentName);

                        String classSection = jobj3.getString("classsection");
                        String admissionToClass = String.valueOf(jobj3.getInt("admissiontoclass"));
                        // The bus plate is taken from the yearly record's enteredby field and also
                        // stored as busno in the preferences.
                        String busPlate = String.valueOf(jobj3.getString("enteredby"));
                        String transportStatus = String.valueOf(jobj3.getString("transportstatus"));
                        String remarks = String.valueOf(jobj3.getString("remarks"));


                        // The subtitle reads name(admission no) : remarks , school name, with no
                        // space before the opening bracket.
                        Spannable span = new SpannableString(studentName + "" + "(" + admissionNo + ") : " + remarks + " , " + school_name);
                        span.setSpan(new TypefaceSpan(ParentMainActivity.this, "hnormal.otf"), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
                        setSupportActionBar(toolbar);
                        getSupportActionBar().setSubtitle(span);


                        busnumber.setText(busPlate);

                        platenumber = busPlate;

                        // org.json returns a JSON null as the text "null", so that text means
                        // there is no bus. The bus row is hidden and, because no bus lookup will
                        // close the progress dialog, it is cancelled here.
                        if (busnumber.getText().toString().equals("null")) {
                            busLayout.setVisibility(View.GONE);
                            progressDialog.cancel();
                        } else {
                            busLayout.setVisibility(View.VISIBLE);
                            AsyncTaskExample asyncTask = new AsyncTaskExample();
                            asyncTask.execute(busPlate);
                        }
                        System.out.println("ParentMainActivity : GETSTUDENT admissionNo   " + admissionNo);
                        System.out.println("ParentMainActivity : GETSTUDENT doa   " + admissionDate);
                        System.out.println("ParentMainActivity : GETSTUDENT name   " + studentName);
                        System.out.println("ParentMainActivity : GETSTUDENT sex   " + sex);
                        System.out.println("ParentMainActivity : GETSTUDENT dob   " + dob);
                        System.out.println("ParentMainActivity : GETSTUDENT fName   " + fatherName);

                        // commit writes synchronously, so the selected student is stored before
                        // the follow-up calls start.
                        SharedPreferences.Editor editor = settings.edit();

                        editor.putString("std_id", id);
                        editor.putString("admission_id", admissionNo);
                        editor.putString("std_name", studentName);
                        editor.putString("class_id", admissionToClass);
                        editor.putString("division_id", classSection);
                        editor.putString("parentteachername", fatherName);
                        editor.putString("busno", platenumber);

                        editor.commit();

                        studentIdView.setVisibility(View.GONE);

                        // If the father's name reads "Null" after InitCap, only the mother is
                        // shown. If the mother's name reads "Null", only the father is shown.
                        // Otherwise both names are stacked on separate lines joined by "&".
                        if (fatherName.equals("Null")) {
                            parentNameView.setText("Mrs . " + motherName);

                        } else if (motherName.equals("Null")) {
                            parentNameView.setText("Mr . " + fatherName);

                        } else {
                            parentNameView.setText("Mr . " + fatherName + "\n" + "&" + "\n" + "Mrs . " + motherName);

                        }
                        // admissionToClass is passed first and classSection second, here and in
                        // getNotification.
                        fillSubjectTeacher(admissionToClass, classSection, school_id, school_year);

                        getNotification(admissionToClass, classSection, school_id);

                    } catch (Exception e) {
                        // Any parse failure, including a reply with no body, ends in a dialog that
                        // the back key cannot dismiss. Its button stops the countdown and logs out
                        // with type "lo".
                        System.out.println("ParentMainActivity : GETSTUDENT NO DATA FOUND  " + e.toString());
                        LayoutInflater inflater = LayoutInflater.from(ParentMainActivity.this);
                        //Inflating the Layout
                        View dialogLayout = inflater.inflate(R.layout.layout_ok_only, null);
                        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(ParentMainActivity.this).create();
                        alertDialog.setCancelable(false);

                        final TextView txt = (TextView) dialogLayout.findViewById(R.id.pass);
                        final Button b = (Button) dialogLayout.findViewById(R.id.button);
                        txt.setText("No Student(s) found");
                        b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                countDownTimer.cancel();
                                tmpc = 0;
                                alertDialog.cancel();
                                finish();
                                Intent intent = new Intent(getApplicationContext(), LogoutActivity.class);
                                intent.putExtra("uid", user_id);
                                intent.putExtra("type", "lo");
                                intent.putExtra("school", school_id);
                                startActivity(intent);
                            }
                        });
                        alertDialog.setView(dialogLayout);
                        alertDialog.show();

                        progressDialog.cancel();
                    }
                }

                // A network failure gets the same logout dialog as a bad reply, and the progress
                // dialog is closed.
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    System.out.println("ParentMainActivity : GETSTUDENT OUTPUT " + t.toString());
                    LayoutInflater inflater = LayoutInflater.from(ParentMainActivity.this);
                    //Inflating the Layout
                    View dialogLayout = inflater.inflate(R.layout.layout_ok_only, null);
                    final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(ParentMainActivity.this).create();
                    alertDialog.setCancelable(false);

                    final TextView txt = (TextView) dialogLayout.findViewById(R.id.pass);
                    final Button b = (Button) dialogLayout.findViewById(R.id.button);
                    txt.setText("No Student(s) found");
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            countDownTimer.cancel();
                            tmpc = 0;
                            alertDialog.cancel();
                            finish();
                            Intent intent = new Intent(getApplicationContext(), LogoutActivity.class);
                            intent.putExtra("uid", user_id);
                            intent.putExtra("type", "lo");
                            intent.putExtra("school", school_id);
                            startActivity(intent);
                        }
                    });
                    alertDialog.setView(dialogLayout);
                    alertDialog.show();

                    progressDialog.cancel();
                }

            });

        }

    }

    /**
     * Repeats the student query, without a progress dialog or a connection check, to fill
     * studentOfParentList with the current school's students, then checks for today's SMS
     * messages. Failures are only logged, and a parse failure also skips the SMS check.
     */
    public void getAllStudents1(String id) {

        Call<JsonObject> call = new Retrofit.Builder().baseUrl(BASE_URL1)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(MyStudentsAPI.class)
                .getstudentinfobysmsno(id, school_year, school_id);

        System.out.println("ParentMainActivity :" + "URL " + BASE_URL1 + "appgetstudentbysmscontactno?smscontactno=" + id + "&acyear=" + school_year);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    System.out.println("ParentMainActivity : ALL STD PARENT PHONE " + id);
                    System.out.println("ParentMainActivity : ALL STD RESPONSE CODE " + response.code());
                    JSONObject arrayObject = new JSONObject(response.body().toString());
                    String s = String.valueOf(arrayObject);
                    System.out.println("ParentMainActivity : ALL STD RESPONSE JSON OBJ " + s);
                    JSONArray jsonArray = arrayObject.getJSONArray("studentmasterlist");


                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jobj = jsonArray.getJSONObject(j);
                        int studentId = jobj.getInt("id");
                        String studentName = jobj.getString("name");
                        String remarks = jobj.getString("remarks");
                        String admissionNo = jobj.getString("admission_no");
                        String schoolId = jobj.getString("schoolid");
                        // Only rows whose schoolid equals the current school are kept. For
                        // example, rows for schools 101, 102 and 101 with school 101 add two
                        // students.
                        if (schoolId.equals(school_id)) {
                            StudentOfParent studentOfP = new StudentOfParent(studentId, admissionNo, studentName, remarks);
                            studentOfParentList.add(studentOfP);
                        }

                    }
                    getMessageParent(user_id, school_id);
                } catch (Exception e) {
                    System.out.println("ParentMainActivity : ALL STD exe1" + e.toString());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                System.out.println("ParentMainActivity : ALL STD exe 2" + t.toString());

            }
        });


    }

    /**
     * Counts the parent's students in the current school, shows that count and calls getStudent
     * for each one. An empty list or any error shows a logout dialog instead, and errors also set
     * the count to "----".
     */
    public void getAllStudentsfirst(String id, final int position) {
        if (!checkConnection.isConected()) {
            Intent j = new Intent(getApplicationContext(), CheckConnectionActivity.class);
            startActivity(j);
            finish();
        } else {

            // This dialog stays up until a later callback cancels it. That happens in the bus
            // lookup, the notification fetch, the bus-number "null" path, the no-matching-student
            // path or one of the error paths.
            progressDialog = new MyProgressDialog(this).display("Loading . . . ");
            progressDialog.show();

            Call<JsonObject> call = new Retrofit.Builder().baseUrl(BASE_URL1)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(MyStudentsAPI.class)
                    .getstudentinfobysmsno(id, school_year, school_id);

            System.out.println("ParentMainActivity :" + "URL " + BASE_URL1 + "appgetstudentbysmscontactno?smscontactno=" + id + "&acyear=" + school_year);

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        System.out.println("ParentMainActivity : ALL STD PARENT PHONE " + id);
                        System.out.println("ParentMainActivity : ALL STD RESPONSE CODE " + response.code());
                        JSONObject arrayObject = new JSONObject(response.body().toString());
                        String s = String.valueOf(arrayObject);
                        System.out.println("ParentMainActivity : ALL STD RESPONSE JSON OBJ " + s);
                        JSONArray jsonArray = arrayObject.getJSONArray("studentmasterlist");
                        // For an empty list the dialog appears and execution still continues: the
                        // loop below does nothing and the count is shown as 0.
                        if (jsonArray.length() == 0) {
                            LayoutInflater inflater = LayoutInflater.from(ParentMainActivity.this);
                            //Inflating the Layout
                            View dialogLayout = inflater.inflate(R.layout.layout_ok_only, null);
                            final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(ParentMainActivity.this).create();
                            alertDialog.setCancelable(false);

                            final TextView txt = (TextView) dialogLayout.findViewById(R.id.pass);
                            final Button b = (Button) dialogLayout.findViewById(R.id.button);
                            txt.setText("No Student(s) found");
                            b.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    countDownTimer.cancel();
                                    tmpc = 0;
                                    alertDialog.cancel();
                                    finish();
                                    Intent intent = new Intent(getApplicationContext(), LogoutActivity.class);
                                    intent.putExtra("uid", user_id);
                                    intent.putExtra("type", "lo");
                                    intent.putExtra("school", school_id);
                                    startActivity(intent);
                                }
                            });
                            alertDialog.setView(dialogLayout);
                            alertDialog.show();

                            progressDialog.cancel();
                        }

                        System.out.println("ParentMainActivity : ALL STD JARY IP  " + jsonArray + " " + stdcnt);
                        int tstdcnt = 0;

                        System.out.println("ParentMainActivity : ALL STD STD COUNT : " + stdcnt);

                        for (int j = 0; j < jsonArray.length(); j++) {

                            JSONObject jobj = jsonArray.getJSONObject(j);
                            System.out.println("ParentMainActivity : ALL STD JOBJ :" + jobj);

                            // This local std_id shadows the field of the same name, so the field
                            // keeps the value loaded from the preferences.
                            String std_id = String.valueOf(jobj.getInt("id"));

                            String cds = jobj.getString("classsection");
                            String flag = jobj.getString("schoolid");
                            if (flag.equals(school_id)) {

                                tstdcnt = tstdcnt + 1;

                                // std_class is overwritten for each matching row, so the class
                                // section of the last matching row is what stays stored.
                                SharedPreferences.Editor editor = settings.edit();
                                editor.putString("std_class", cds);
                                editor.commit();

                                System.out.println("ParentMainActivity : ALL STD STD ID : " + std_id);
                                System.out.println("ParentMainActivity : OK");


                                getStudent(std_id);
                            }
                        }

                        // With two matching rows out of three, the view shows "2" and getStudent
                        // has been called twice.
                        kidsCountView.setText(String.valueOf(tstdcnt));
                        // No matching student means no getStudent call, and so no later callback
                        // to close the dialog; it is therefore cancelled here.
                        if (tstdcnt == 0)
                            progressDialog.cancel();

                    } catch (Exception e) {
                        kidsCountView.setText("----");
                        System.out.println("ParentMainActivity : ALL STD exe1" + e.toString());

                        LayoutInflater inflater = LayoutInflater.from(ParentMainActivity.this);
                        //Inflating the Layout
                        View dialogLayout = inflater.inflate(R.layout.layout_ok_only, null);
                        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(ParentMainActivity.this).create();
                        alertDialog.setCancelable(false);

                        final TextView txt = (TextView) dialogLayout.findViewById(R.id.pass);
                        final Button b = (Button) dialogLayout.findViewById(R.id.button);
                        txt.setText("No Student(s) found");
                        b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                countDownTimer.cancel();
                                tmpc = 0;
                                alertDialog.cancel();
                                finish();
                                Intent intent = new Intent(getApplicationContext(), LogoutActivity.class);
                                intent.putExtra("uid", user_id);
                                intent.putExtra("type", "lo");
                                intent.putExtra("school", school_id);
                                startActivity(intent);
                            }
                        });
                        alertDialog.setView(dialogLayout);
                        alertDialog.show();

                        progressDialog.cancel();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                    System.out.println("ParentMainActivity : ALL STD exe 2" + t.toString());

                    kidsCountView.setText("----");
                    LayoutInflater inflater = LayoutInflater.from(ParentMainActivity.this);
                    //Inflating the Layout
                    View dialogLayout = inflater.inflate(R.layout.layout_ok_only, null);
                    final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(ParentMainActivity.this).create();
                    alertDialog.setCancelable(false);

                    final TextView txt = (TextView) dialogLayout.findViewById(R.id.pass);
                    final Button b = (Button) dialogLayout.findViewById(R.id.button);
                    txt.setText("No Student(s) found");
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            countDownTimer.cancel();
                            tmpc = 0;
                            alertDialog.cancel();
                            finish();
                            Intent intent = new Intent(getApplicationContext(), LogoutActivity.class);
                            intent.putExtra("uid", user_id);
                            intent.putExtra("type", "lo");
                            intent.putExtra("school", school_id);
                            startActivity(intent);
                        }
                    });
                    alertDialog.setView(dialogLayout);
                    alertDialog.show();

                    progressDialog.cancel();
                }
            });
        }
    }

    /**
     * Switches the screen to the parent's student at a given position among the current school's
     * rows. It recounts the matching rows, stores that student's class section, refreshes the kids
     * count and calls getStudent. Unlike getAllStudentsfirst it shows no progress dialog, and
     * errors only set the count to "----".
     */
    public void getAllStudents(String id, final int position) {
        if (!checkConnection.isConected()) {
            Intent j = new Intent(getApplicationContext(), CheckConnectionActivity.class);
            startActivity(j);
            finish();
        } else {
            Call<JsonObject> call = new Retrofit.Builder().baseUrl(BASE_URL1)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(MyStudentsAPI.class)
                    .getstudentinfobysmsno(id, school_year, school_id);

            System.out.println("ParentMainActivity :" + "URL " + BASE_URL1 + "appgetstudentbysmscontactno?smscontactno=" + id + "&acyear=" + school_year);

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        System.out.println("ParentMainActivity : ALL STD PARENT PHONE " + id);
                        System.out.println("ParentMainActivity : ALL STD RESPONSE CODE " + response.code());
                        JSONObject arrayObject = new JSONObject(response.body().toString());
                        String s = String.valueOf(arrayObject);
                        System.out.println("ParentMainActivity : ALL STD RESPONSE JSON OBJ " + s);
                        JSONArray jsonArray = arrayObject.getJSONArray("studentmasterlist");

                        // As in getAllStudentsfirst, the count and the chosen row come only from
                        // the current school's rows.
                        stdcnt = 0;
                        // Worked example: position 1 with schoolids 101, 102, 101 for school 101.
                        // k = 0 is the first match; k = 2 is the second match, so row becomes 2;
                        // stdcnt ends at 2.
                        int row = -1;
                        for (int k = 0; k < jsonArray.length(); k++) {
                            if (jsonArray.getJSONObject(k).getString("schoolid").equals(school_id)) {
                                if (stdcnt == position)
                                    row = k;
                                stdcnt = stdcnt + 1;
                            }
                        }
                        System.out.println("ParentMainActivity : ALL STD JARY IP  " + jsonArray + " " + stdcnt);
                        System.out.println("ParentMainActivity : ALL STD STD COUNT : " + stdcnt);

                        // position indexes the current school's rows. An index past the end throws,
                        // and the catch turns that into "----".
                        JSONObject jobj = jsonArray.getJSONObject(row);
                        System.out.println("ParentMainActivity : ALL STD JOBJ :" + jobj);

                        String std_id = String.valueOf(jobj.getInt("id"));

                        String cds = jobj.getString("classsection");

                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("std_class", cds);
                        editor.commit();

                        System.out.println("ParentMainActivity : ALL STD STD ID : " + std_id);

                        kidsCountView.setText(String.valueOf(stdcnt));
                        System.out.println("ParentMainActivity : OK");
                        getStudent(std_id);

                    } catch (Exception e) {
                        kidsCountView.setText("----");
                        System.out.println("ParentMainActivity : ALL STD exe1" + e.toString());
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                    System.out.println("ParentMainActivity : ALL STD exe 2" + t.toString());

                    kidsCountView.setText("----");
                }
            });
        }
    }

    /**
     * Inflates main_kids_menu, whose first item's submenu holds six student slots, and fills the
     * slots from a fresh student query when its reply arrives. The menu is returned at once, so
     * the slots keep their default titles until then. When offline it starts the connection screen
     * but still enqueues the query.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main_kids_menu, menu);
        if (!checkConnection.isConected()) {
            Intent j = new Intent(getApplicationContext(), CheckConnectionActivity.class);
            startActivity(j);
            finish();
        }

        Call<JsonObject> call = new Retrofit.Builder().baseUrl(BASE_URL1)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(MyStudentsAPI.class)
                .getstudentinfobysmsno(user_id, school_year, school_id);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("ParentMainActivity : MENU PARENT PHONE " + user_id);
                    System.out.println("ParentMainActivity : MENU  RESPONSE CODE " + response.code());
                    JSONObject arrayObject = new JSONObject(response.body().toString());
                    String s = String.valueOf(arrayObject);
                    System.out.println("ParentMainActivity : MENU  RESPONSE JSON OBJ " + s);

                    studentMasterArray = arrayObject.getJSONArray("studentmasterlist");
                    System.out.println("ParentMainActivity : MENU  JARY IP  " + studentMasterArray);
                    // An empty list throws here, before any slot is renamed or hidden, and the
                    // catch only logs it.
                    String std_id = String.valueOf(studentMasterArray.getJSONObject(0).getInt("id"));
                    int mnitm = 0;
                    for (int j = 0; j < studentMasterArray.length(); j++) {
                        JSONObject jobj = studentMasterArray.getJSONObject(j);
                        String stname = new InitCap().convert(jobj.getString("name"));
                        String name = jobj.getString("schoolid");
                        if (name.equals(school_id)) {
                            // The title goes to the next submenu slot, so slot mnitm holds the
                            // match counted by mnitm.
                            setMenuItem(mnitm, stname, menu);
                            mnitm = mnitm + 1;
                        }
                    }

                    // Slots after the last match are hidden. With two matches, slots 0 and 1 carry
                    // student names and slots 2 through 5 are hidden.
                    for (int y = mnitm; y < 6; y++) {
                        MenuItem itemmenu = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            itemmenu = menu.getItem(0);
                        }
                        SubMenu mSubMenu = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            mSubMenu = itemmenu.getSubMenu();
                        }
                        MenuItem mm = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            mm = mSubMenu.getItem(y);
                        }

                        mm.setVisible(false);

                    }


                } catch (Exception e) {
                    System.out.println("ParentMainActivity : MENU exe 1" + e.toString());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("ParentMainActivity : MENU exe 2" + t.toString());

            }
        });

        return true;

    }

    /**
     * Renames slot po of the first menu item's submenu, the slot list that onCreateOptionsMenu
     * fills in order of the matching students.
     */
    public void setMenuItem(int po, String nm, Menu menu) {
        MenuItem itemmenu = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            itemmenu = menu.getItem(0);
        }
        SubMenu mSubMenu = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mSubMenu = itemmenu.getSubMenu();
        }
        MenuItem mm = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mm = mSubMenu.getItem(po);
        }

        mm.setTitle(nm);

    }

    /**
     * The drawer toggle gets the first chance at the event. Otherwise items are told apart by
     * their order value: orders 0 to 3 load the current school's first to fourth student through
     * getAllStudents, so order 2 loads the third. The back item and any other order go to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int pos = item.getOrder();
        int id = item.getItemId();
        if (toggle.onOptionsItemSelected(item)) {
            return true;
        } else if (id == R.id.back) {
            return super.onOptionsItemSelected(item);
        } else if (pos == 0) {
            getAllStudents(user_id, 0);
            return true;
        } else if (pos == 1) {
            getAllStudents(user_id, 1);
            return true;
        } else if (pos == 2) {
            getAllStudents(user_id, 2);
            return true;
        } else if (pos == 3) {
            getAllStudents(user_id, 3);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Sorts a class's assignments for a student and year into new and expired and shows the new
     * total. acount and excount are fields that are not reset here, so repeated calls add to the
     * earlier totals.
     */
    public void getAllAssignmentOfClass(String std_id, final String cid, final String did, String year) {

        Call<JsonObject> call = new Retrofit.Builder().baseUrl(BASE_URL1)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(AssignmentOfClassAPI.class)
                .assignment(cid, did, std_id, year);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    System.out.println("OUTPUT1 RESPONSE CODE " + response.code());
                    JSONObject arrayObject = new JSONObject(response.body().toString());
                    System.out.println("OUTPUT1 RESPONSE JSON OBJ ");
                    JSONArray jsonArray = arrayObject.getJSONArray("assignsinfo");
                    System.out.println("OUTPUT1 JARY IP  " + jsonArray);
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jobj = jsonArray.getJSONObject(j);
                        String date1 = jobj.getString("submitdt");
                        String chk = new DateChecker().check(date1);
                        System.out.println("ASS : " + chk);
                        // Only the exact DateChecker result "EXPIRED  : ", with two spaces, counts
                        // as expired; every other result counts as new.
                        if (chk.equals("EXPIRED  : "))
                            excount = excount + 1;
                        else
                            acount = acount + 1;

                    }

                    academicView.setText("New Assignment(s) :   " + acount);


                } catch (Exception e) {
                    // A bad reply shows "----", while a network failure shows "No Data".
                    academicView.setText("----");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                System.out.println("OUTPUT " + t.toString());
                academicView.setText("No Data");

            }
        });


    }

    /**
     * Fetches the subject-teacher list for a class, a section, the current school_id and a year,
     * and shows how many entries came back in the faculty view. A bad reply shows "Faculty Info",
     * and a network or setup error shows "No Data".
     */
    private void fillSubjectTeacher(String cls, String did, String sid, String acadyear) {
        System.out.println("MyKidsTeachersActivity :  DASH BOARD STARTING ");
        try {
            Call<JsonObject> call = new Retrofit.Builder().baseUrl(BASE_URL1)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(SubjectOfClassAPI.class)
                    .getclssecsubj(cls, did, school_id, acadyear);
            System.out.println("MyKidsAcademicsActivity : URL " + BASE_URL1 + "appgetteacherinclass?cid=" + cls + "&did=" + did + "&sid=" + school_id + "&year=" + acadyear);

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        System.out.println("MyKidsAcademicsActivity : SUBJ OUTPUT RESPONSE CODE " + response.code());
                        JSONObject arrayObject = new JSONObject(response.body().toString());
                        String s = String.valueOf(arrayObject);
                        System.out.println("MyKidsAcademicsActivity : SUBJ OUTPUT RESPONSE JSON OBJ " + s);
                        JSONArray jsonArray = arrayObject.getJSONArray("teachersubjectlistinfo");
                        System.out.println("MyKidsAcademicsActivity : SUBJ OUTPUT RESPONSE JSON ary " + jsonArray);
                        int tsubjno = 0;
                        for (int j = 0; j < jsonArray.length(); j++) {

                            JSONObject jobj = jsonArray.getJSONObject(j);
                            String subjectName = jobj.getString("subjectname");
                            System.out.println("MyKidsAcademicsActivity : SUBJ OUTPUT JARY SUBJ  CODE " + subjectName);
                            tsubjno = tsubjno + 1;
                            System.out.println("MyKidsAcademicsActivity : SUBJ COUNT = " + tsubjno);

                        }
                        if (tsubjno > 0)
                            faculty_count.setText(String.valueOf(tsubjno));
                        else
                            faculty_count.setText("Faculty Info");

                        // The final text is the entry count followed by " Faculties", so 7 entries
                        // give "7 Faculties" and an empty list gives "0 Faculties".
                        faculty_count.setText(String.valueOf(tsubjno) + " Faculties");

                    } catch (Exception e) {
                        System.out.println("ParentMainActivity : CATCH EXE 1  STEACHER" + e.toString());
                        faculty_count.setText("Faculty Info");
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    System.out.println("MyKidsTeachersActivity : OUTPUT  FAIL  STEACHER" + t.toString());
                    faculty_count.setText("No Data");
                }
            });

        } catch (Exception e) {
            System.out.println("MyKidsTeachersActivity : OUTPUT CATCH EXE2   STEACHER" + e.toString());
            faculty_count.setText("No Data");
        }
    }

    /**
     * Checks the parent's school SMS list and shows the new-message icon when any message was
     * entered today. statusCode is compared as the text "200"; any other status is only logged.
     */
    public void getMessageParent(String id, String schoolid) {

            Call<JsonObject> call = new Retrofit.Builder().baseUrl(BASE_URL1)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(SMSMessageAPI.class)
                    .appgetschoolsms(id, schoolid);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    try {
                        System.out.println("TTOUTPUT : URL = " + BASE_URL1 + "appgetschoolsms?mobileno=" + id + "&schoolid=" + schoolid);
                        System.out.println("TTOUTPUT RESPONSE CODE " + response.code());
                        JSONObject arrayObject = new JSONObject(response.body().toString());
                        String st = arrayObject.getString("statusCode");
                        if (st.equals("200")) {
                            String s = String.valueOf(arrayObject);
                            System.out.println("TTOUTPUT RESPONSE JSON OBJ " + s);

                            JSONArray jsonArray = arrayObject.getJSONArray("smslist");

                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jobj = jsonArray.getJSONObject(j);
                                String message = jobj.getString("remarks");
                                int mid = jobj.getInt("id");
                                String receiveddt = jobj.getString("entereddt");
                                String mobile = jobj.getString("referenceno");
                                Date dt = new Date();
                                // the date part comes before the literal '|' separator
                                String[] parts = receiveddt.split("\\|");

                            String pattern = "dd-MM-yyyy";
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
                                String newDateStr = simpleDateFormat.format(dt);

                                // parts[0] is the date before the bar, compared as text with
                                // today's dd-MM-yyyy value. A date written in any other format
                                // does not match.
                                if (parts[0].trim().equals(newDateStr.trim()))
                                {
                                    newMessageIcon.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            System.out.println("TTOUTPUT  EXE ");
                        }

                    } catch (Exception e) {
                        // A bad reply shows a toast and also cancels the progress dialog.
                        System.out.println("TTOUTPUT  EXE " + e.toString());
                        Toast.makeText(getBaseContext(), "NO VOICE MESSAGE", Toast.LENGTH_LONG).show();
                        progressDialog.cancel();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    System.out.println("TTOUTPUT  FAILE" + t.toString());


                }

            });
    }

    /**
     * Shows the voice-message icon when any voice message for this user and school has status Y or
     * P. The two arrays are read in step, so entry j of appschoolvoicemessageinfolist belongs to
     * entry j of appschoolvoicemessage. A shorter info list throws, and the remaining entries are
     * skipped.
     */
    public void getVoiceMessageParent() {

        Call<JsonObject> call = new Retrofit.Builder().baseUrl(BASE_URL1)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(VoiceMessageAPI.class)

                .getvoicemessageinfobyid(user_id, school_id);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    System.out.println("TTOUTPUT : URL = " + BASE_URL1 + "getvoicemessageinfobyid?id=" + user_id + "&schoolid=" + school_id);
                    System.out.println("TTOUTPUT RESPONSE CODE " + response.code());
                    JSONObject arrayObject = new JSONObject(response.body().toString());
                    String st = arrayObject.getString("statusCode");
                    if (st.equals("200")) {
                        JSONArray jsonArray = arrayObject.getJSONArray("appschoolvoicemessage");
                        JSONArray jsonArray1 = arrayObject.getJSONArray("appschoolvoicemessageinfolist");
                        System.out.println("TTOUTPUT JARY IP  " + jsonArray);
                        int vmessage = jsonArray.length();

                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jobj = jsonArray.getJSONObject(j);
                            JSONObject jobj1 = jsonArray1.getJSONObject(j);
                            String status = jobj1.getString("status");


                            if ((status.equals("Y")) || (status.equals("P"))) {
                                voiceMessageIcon.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                } catch (Exception e) {
                    System.out.println("TTOUTPUT  EXE " + e.toString());
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("TTOUTPUT  FAILE" + t.toString());

            }

        });
    }


    /**
     * Stops the countdown, finishes this screen and opens GoogleMapActivity. The button becomes
     * visible only after the bus lookup has found a vehicle.
     */
    public void googlemap(View v) {
        countDownTimer.cancel();
        tmpc = 0;
        finish();
        startActivity(new Intent(getApplicationContext(), GoogleMapActivity.class));
    }

    /**
     * Loads parent notifications for a class, a section and a school from BASE_URL3, and shows the
     * new-message icon when an entry was entered today. The progress dialog is cancelled only
     * after a reply parses; errors are only logged.
     */
    public void getNotification(String cid, String did, String sid) {

        Call<JsonObject> call = new Retrofit.Builder().baseUrl(BASE_URL3)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(NotificationAPI.class)
                .appnotificationforparent(cid, did, sid);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    System.out.println("TTOUTPUT RESPONSE CODE " + response.code());
                    JSONObject arrayObject = new JSONObject(response.body().toString());
                    String s = String.valueOf(arrayObject);
                    System.out.println("TTOUTPUT RESPONSE JSON OBJ " + s);

                    JSONArray jsonArray = arrayObject.getJSONArray("appNotificationsList");

                    for (int j = 0; j < jsonArray.length(); j++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(j);
                        String message = jsonObject.getString("message");
                        int mid = jsonObject.getInt("id");
                        String schoolid = jsonObject.getString("schoolid");
                        String enteredby = jsonObject.getString("enteredby");
                        String receiveddt = jsonObject.getString("entereddt");
                        // Unlike the SMS check, the whole entereddt has to equal today's
                        // dd-MM-yyyy text, so a value that includes a time part does not match.
                        if(receiveddt.equals(today))
                            newMessageIcon.setVisibility(View.VISIBLE);
                    }

                    progressDialog.cancel();

                } catch (Exception e) {
                    System.out.println("TTOUTPUT  EXE " + e.toString());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("TTOUTPUT  FAILE" + t.toString());
            }

        });
    }

    /**
     * Looks up the bus by its plate number on a worker thread. Back on the main thread it shows
     * the vehicle name and plate, and reveals the map button when the reply names a vehicle.
     * Either way it cancels the progress dialog once the reply or the error text has been handled.
     */
    private class AsyncTaskExample extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {

                // strings[0] is the bus plate that getStudent passes to execute.
                String gpsno = strings[0];
                System.out.println("GPS NUMBER :  " + gpsno);
                // Base query of the vehicle snapshot lookup by plate number; the encoded plate is
                // appended as the last parameter.
                String str = "https://erp.tracking.example/onlinepay/sendvehicleapi?urlparams=getvehiclesnapshot&paramtype=platenumber&paramvalue=";
                String str2 = "";


                // plate number parts are joined with an encoded space
                String[] tokens = gpsno.split(" ");

                // Spaces in the plate become %20 for the query, so "AB 12 CD 3456" gives
                // "AB%2012%20CD%203456". One part, or more than five, is sent with each space
                // replaced the same way.
                if(tokens.length == 5)
                    str2 = tokens[0]+"%20"+tokens[1]+"%20"+tokens[2]+"%20"+tokens[3]+"%20"+tokens[4];
                else if(tokens.length == 4)
                    str2 = tokens[0]+"%20"+tokens[1]+"%20"+tokens[2]+"%20"+tokens[3];
                else if (tokens.length == 3)
                    str2 = tokens[0]+"%20"+tokens[1]+"%20"+tokens[2];
                else if (tokens.length == 2)
                    str2 = tokens[0]+"%20"+tokens[1];
                else
                    str2 = gpsno.replace(" ", "%20");
                str = str + str2;
                // A URL that cannot be built throws MalformedURLException, which the outer catch
                // turns into the result text.
                URL url = new URL(str);
                System.out.println("GPS NUMBER : URL : " + str);

                HttpURLConnection client = null;
                client = (HttpURLConnection) url.openConnection();
                try {
                    // Connecting gives up after 5000 ms, and that failure is also caught below and
                    // stored as the result.
                    client.setConnectTimeout(5000);
                    client.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    client.setDoOutput(true);
                    client.setDoInput(true);
                    // Sent as a POST with all parameters in the query string; nothing is written
                    // to the request body.
                    client.setRequestMethod("POST");

                    InputStream in = new BufferedInputStream(client.getInputStream());
                    try {
                        // Convert the InputStream into a string
                        result = IOUtils.toString(in, "UTF-8");
                    } finally {
                        in.close();
                    }
                } finally {
                    // The stream and the connection are closed in nested finally blocks, so both
                    // are released even when reading fails.
                    client.disconnect();
                }
            } catch (Exception e) {
                // Any failure stores the exception's text as the result. That text has no
                // vehicleName or plateNumber elements, so onPostExecute hides the map button.
                result = e.toString();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String res) {

            // The reply is parsed as XML. It is read from the result field, which holds the same
            // value as res.
            Document doc = Jsoup.parse(result, "", Parser.xmlParser());
            String vehicletracker = doc.select("vehicleName").text() + "   " + doc.select("plateNumber").text();
            // When both tags are missing or empty, only the three-space joiner is left, and it
            // trims to empty.
            if(vehicletracker.trim().equals(""))
            {
                googleMapButton.setVisibility(View.GONE);
            }
            else
            {
                System.out.println(doc.select("latitude").text());
                System.out.println(doc.select("longitude").text());
                busnumber.setText(doc.select("vehicleName").text() + "   " + doc.select("plateNumber").text());
                System.out.println("BUS No : "+busnumber.getText().toString());
                googleMapButton.setVisibility(View.VISIBLE);
            }
            progressDialog.cancel();

        }
    }


    /**
     * Opens SettingsActivity with user_id without finishing this screen or stopping its countdown,
     * so the countdown keeps running while the settings are open.
     */
    public void psettings(View view) {
        Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
        intent.putExtra("user_id", user_id);
        startActivity(intent);
    }


    /**
     * Asks for the parent's institutions in school_year and shows the change-school button only
     * when more than one comes back. Exactly one hides it, and an empty list or any error leaves
     * it as it was.
     */
    public void buttonvisibility()
    {
        Call<JsonObject> call = new Retrofit.Builder().baseUrl(BASE_URL1)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(InstitutionAPI.class)

                .loaduserinstitutions(user_id,school_year);

        System.out.println("Getting Schoool : URL : "+BASE_URL1+"loaduserinstitutions?contactno="+user_id+"&acyear="+school_year);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {



                try {
                    System.out.println("Getting Schoool : GETSTUDENT RESPONSE CODE "+response.code());
                    JSONObject arrayObject = new JSONObject(response.body().toString());
                    JSONArray jsonArray = arrayObject.getJSONArray("info");
                    // The info array holds one entry per institution, so its length alone decides
                    // whether the button is shown.
                    if (jsonArray.length()==1)
                        changeschool.setVisibility(View.GONE);
                    else if (jsonArray.length()>1)
                        changeschool.setVisibility(View.VISIBLE);


                } catch (Exception e) {

                    System.out.println("Getting Schoool : GETSTUDENT NO DATA FOUND  "+e.toString());

                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                System.out.println("Getting Schoool : GETSTUDENT OUTPUT "+t.toString());

            }

        });
    }

    /**
     * Every touch or key restarts the countdown from its full length, so TestActivity opens only
     * after a whole period without interaction.
     */
    @Override
    public void onUserInteraction()
    {
        super.onUserInteraction();

        countDownTimer.cancel();
        tmpc=0;
        countDownTimer.start();

    }

    /**
     * Called only from the countdown's onFinish: it stops the timer, resets the tick count, opens
     * TestActivity and finishes this screen.
     */
    private void displaylogoutdialog() {

        countDownTimer.cancel();
        tmpc=0;

        Intent intent = new Intent(getApplicationContext(), TestActivity.class);
        startActivity(intent);
        finish();

    }

    /**
     * Inactivity timer. onTick runs once per interval and counts ticks in tmpc; onFinish runs once
     * the full start time has passed without a restart.
     */
    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long startTime, long interval){
            super(startTime, interval);
        }

        @Override
        public void onFinish()
        {
            // The tick count is reset before displaylogoutdialog leaves this screen.
            countDownTimer.cancel();
            tmpc=0;
            System.out.println("Ticking: Finished from ParentMainActivity");

            displaylogoutdialog();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tmpc=tmpc+1;
            System.out.println("Ticking " + tmpc + " from ParentMainActivity");

        }

    }

}
