/*
 * Shows one student's attendance rows for a single day, a week of the current month or a month of
 * the school year, fetched over Retrofit and listed in a RecyclerView. onCreate reads the session
 * from SharedPreferences, loads today's attendance at once and wires the date field, the spinner
 * and three floating buttons. The buttons switch between the date field and a spinner that
 * updateweek or updatemonth fills. Each choice turns into a pair of d/M/yyyy strings for
 * getAttendance, which replaces the contents of the shared attendenceList. A countdown timer,
 * restarted on every user interaction, sends the user to TestActivity when it runs out, while back
 * and the settings item lead to MyKidsAcademicsActivity.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.AttendenceAdapter;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.AttendanceAPI;
import com.synetix.sgps.interfaceapi.GetSubjetTeacherNameAPI;
import com.synetix.sgps.model.Attendence;
import com.synetix.sgps.model.TimerValue;
import com.synetix.sgps.util.RecyclerTouchListener;
import com.synetix.sgps.util.TypefaceSpan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * An attendance screen whose state lives in plain fields shared by the listeners, the Retrofit
 * callbacks and the inner timer class. All of these run on the main thread, so the fields are read
 * and written without locking.
 */
public class AttendanceActivity extends AppCompatActivity {

    /**
     * Session values are copied from the SchoolUserInfo preferences in onCreate, and any key that
     * is absent becomes an empty string. did and std come from the launching Intent instead, so
     * they are null when those extras were not supplied. BASE_URL and BASE_URL2 get the same value
     * from ConnectionUrl: the teacher lookup uses BASE_URL and the attendance request uses
     * BASE_URL2.
     */
    String BASE_URL,BASE_URL2,class_id,admission_id,std_name,std_class,academic_year,school_id,school_year,school_name,ph
            , did, division_id, dname, doc,user_name,user_type,std,IP_OP,user_id,std_id;
    /**
     * An inactivity timer that is created and started in onCreate and restarted in
     * onUserInteraction. It is cancelled before each path that leaves the screen, so it cannot
     * finish the activity a second time.
     */
    MyCountDownTimer countDownTimer;
    Attendence attendence;
    AlertDialog ad;
    /**
     * Holds the most recent attendance request so that the next getAttendance call can cancel it
     * before it sends its own.
     */
    Call<JsonObject> attendanceCall;
    Spinner spin;
    EditText ed;
    /**
     * The single list behind the adapter. getAttendance clears it and refills it, and every
     * adapter built in this class wraps this same instance.
     */
    List<Attendence> attendenceList = new ArrayList<>();
    AttendenceAdapter attendenceAdapter;
    RecyclerView recyclerView,recyclerView1;
    SharedPreferences settings;
    String PREFS_NAME = "SchoolUserInfo";
    /**
     * Counts the timer ticks since the last restart and is reset to 0 whenever the timer restarts
     * or finishes. It is only printed.
     */
    int tmpc=0;
    EditText searchMrd;
    Button srch_mrd,camcel_search;
    String selectedDate,dayname;
    TextView tv;
    FloatingActionButton floatingActionButton1, floatingActionButton2, floatingActionButton3;
    FloatingActionMenu materialDesignFAM;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_fab);

        // The timer's total length and its tick interval both come from TimerValue.
        // MyCountDownTimer calls onTick once per interval until the total has elapsed, then calls
        // onFinish.
        TimerValue timerValue = new TimerValue();
        countDownTimer = new MyCountDownTimer(timerValue.getStartTime(), timerValue.getInterval());
        countDownTimer.start();

        // MODE_PRIVATE opens the same SchoolUserInfo file that the rest of the app writes the
        // logged-in user and student into.
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        spin = (Spinner) findViewById(R.id.spin);
        ed = (EditText) findViewById(R.id.dt);
        tv=(TextView)findViewById(R.id.select);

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

        // The title and subtitle are spans, so each one can carry its own font file through
        // TypefaceSpan across its whole length. The subtitle reads as NAME(admission) : class ,
        // school.
        SpannableString s = new SpannableString("ATTENDANCE STATUS ");
        s.setSpan(new TypefaceSpan(this, "font.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString p = new SpannableString( std_name.toUpperCase() + "(" + admission_id + ") : " + std_class + " , " + school_name);
        p.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, p.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);
        getSupportActionBar().setSubtitle(p);

        // Both base URLs are read once here and reused by every Retrofit instance this activity
        // builds later.
        ConnectionUrl cn = new ConnectionUrl();
        BASE_URL = cn.getBaseurl();
        BASE_URL2 = cn.getBaseurl();

        materialDesignFAM = (FloatingActionMenu) findViewById(R.id.material_design_android_floating_action_menu);
        floatingActionButton1 = (FloatingActionButton) findViewById(R.id.day);
        floatingActionButton2 = (FloatingActionButton) findViewById(R.id.week);
        floatingActionButton3 = (FloatingActionButton) findViewById(R.id.total);

        // Day mode shows only the date field. Tapping the field opens the date picker, and the
        // chosen day is fetched on its own.
        floatingActionButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv.setText("SELECT DAY");
                ed.setVisibility(View.VISIBLE);
                spin.setVisibility(View.GONE);
            }
        });

        // Week mode hides the date field and fills the spinner with WEEK 1 up to the current week
        // of the month. The spinner listener turns the chosen entry into that week's day range.
        floatingActionButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv.setText("SELECT WEEK");
                ed.setVisibility(View.GONE);
                spin.setVisibility(View.VISIBLE);
                updateweek();
            }
        });

        // Month mode fills the spinner with the school-year months from JUNE up to the current
        // month. The spinner listener turns the chosen entry into a whole-month range.
        floatingActionButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv.setText("SELECT MONTH");
                ed.setVisibility(View.GONE);
                spin.setVisibility(View.VISIBLE);
                updatemonth();
            }
        });

        System.out.println("OUTPUT BASE URL" + BASE_URL);

        // getStringExtra returns null for a missing extra. did is only printed in getAttendance,
        // and std is not read again in this class.
        did = getIntent().getStringExtra("did");
        std = getIntent().getStringExtra("studentname");

        // Both RecyclerView fields point to the same R.id.recycler_view view. Only recyclerView is
        // configured and given adapters.
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView1 = (RecyclerView) findViewById(R.id.recycler_view);
        // The adapter starts with the empty list and is attached before the first fetch, so the
        // list shows nothing until the first response arrives.
        attendenceAdapter = new AttendenceAdapter(attendenceList);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(attendenceAdapter);

        // Rows are fed to RecyclerTouchListener, but both of its click callbacks are empty bodies,
        // so tapping or long-pressing a row changes nothing here.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
            }
            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        // Today's date is built without zero padding, in the same d/M/yyyy shape that the picker
        // and the spinner produce. For example, 5 March 2024 becomes 5/3/2024.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        //Add one to month {0 - 11}
        int month = calendar.get(Calendar.MONTH);
        month=month + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String date = day + "/" + month + "/" + year;

        // The first fetch asks for today as both the start and the end, so the screen opens on the
        // day view. This matches the visible date field.
        ed.setText(date);
        getAttendance(date,date);
        ed.setVisibility(View.VISIBLE);

        // Any tap on the date field opens the picker. Choosing a date writes that date back into
        // the field and fetches that single day.
        ed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displaydatepicker();

            }
        });

        // Exact upper-case month names from updatemonth match, because equals is
        // case-sensitive, and the weeks from updateweek. Each month branch fetches the whole of
        // that month in the school year that began in the latest June.
        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner holds only strings from updatemonth or updateweek, so this text
                // decides which branch builds the range. Any other text matches no branch, and
                // nothing is fetched.
                String monthName = parent.getItemAtPosition(position).toString();
                if(monthName.equals("JUNE")) {

                    Calendar calendar = Calendar.getInstance();
                    // calendar.get(Calendar.MONTH) inside the set call is evaluated before set
                    // runs, so it still reads today's month. In February 2024, for instance,
                    // February comes before June, so JUNE resolves to June 2023.
                    int currentYear = calendar.get(Calendar.YEAR);
                    // Setting day 1 puts the calendar inside the chosen month, so
                    // getActualMaximum below measures that month.
                    calendar.set(calendar.get(Calendar.MONTH) < Calendar.JUNE ? currentYear - 1 : currentYear, Calendar.JUNE, 1);
                    // Calendar months run from 0, so June gives 5 + 1 = 6. The request then spans
                    // 1/6/yyyy to 30/6/yyyy.
                    int month = calendar.get(calendar.MONTH) + 1;
                    int year = calendar.get(Calendar.YEAR);
                    String firstdayofdate = ("1" + "/" + month + "/" + year);
                    // getActualMaximum reads the length of the month the calendar now holds, which
                    // is 30 for June. The last-day string is built from that count.
                    int lastdayofmonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    String lastdayofdate = (lastdayofmonth + "/" + month + "/" + year);
                    System.out.println("First Day of month: " + firstdayofdate);
                    // This add changes only the local calendar. The two strings are already built,
                    // and they are what reach getAttendance.
                    calendar.add(Calendar.DAY_OF_MONTH, lastdayofmonth-1);
                    System.out.println("Last Day of month: " + lastdayofdate);
                    getAttendance(firstdayofdate,lastdayofdate);
                }
                else if(monthName.equals("JULY")) {
                    Calendar calendar = Calendar.getInstance();
                    int currentYear = calendar.get(Calendar.YEAR);
                    // In the same way, choosing JULY in March 2025 gives July 2024 and the range
                    // 1/7/2024 to 31/7/2024. Choosing JULY in August 2024 gives July 2024 as well.
                    calendar.set(calendar.get(Calendar.MONTH) < Calendar.JUNE ? currentYear - 1 : currentYear, Calendar.JULY, 1);
                    int month = calendar.get(calendar.MONTH) + 1;
                    int year = calendar.get(Calendar.YEAR);
                    String firstdayofdate = ("1" + "/" + month + "/" + year);
                    int lastdayofmonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    String lastdayofdate = (lastdayofmonth + "/" + month + "/" + year);

                    System.out.println("First Day of month: " + firstdayofdate);
                    calendar.add(Calendar.DAY_OF_MONTH, lastdayofmonth-1);
                    System.out.println("Last Day of month: " + lastdayofdate);
                    getAttendance(firstdayofdate,lastdayofdate);
               }
                else if(monthName.equals("AUGUST")) {
                    Calendar calendar = Calendar.getInstance();
                    int currentYear = calendar.get(Calendar.YEAR);
                    calendar.set(calendar.get(Calendar.MONTH) < Calendar.JUNE ? currentYear - 1 : currentYear, Calendar.AUGUST, 1);
                    int month = calendar.get(calendar.MONTH) + 1;
                    int year = calendar.get(Calendar.YEAR);
                    String firstdayofdate = ("1" + "/" + month + "/" + year);
                    int lastdayofmonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    String lastdayofdate = (lastdayofmonth + "/" + month + "/" + year);

                    System.out.println("First Day of month: " + firstdayofdate);
                    calendar.add(Calendar.DAY_OF_MONTH, lastdayofmonth-1);
                    System.out.println("Last Day of month: " + lastdayofdate);
                    getAttendance(firstdayofdate,lastdayofdate);
                }
                else if(monthName.equals("SEPTEMBER")) {
                    Calendar calendar = Calendar.getInstance();
                    //Set current year
                    int currentYear = calendar.get(Calendar.YEAR);
                    // With today in September 2024, the test finds September not before June, so
                    // the range is 1/9/2024 to 30/9/2024. In January 2025 it falls back to 2024
                    // instead.
                    calendar.set(calendar.get(Calendar.MONTH) < Calendar.JUNE ? currentYear - 1 : currentYear, Calendar.SEPTEMBER, 1);
                    //Add one to month {0 - 11}
                    int month = calendar.get(calendar.MONTH) + 1;
                    int year = calendar.get(Calendar.YEAR);
                    //get first date of month
                    String firstdayofdate = ("1" + "/" + month + "/" + year);
                    //get last date of month
                    int lastdayofmonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    String lastdayofdate = (lastdayofmonth + "/" + month + "/" + year);

                    System.out.println("First Day of month: " + firstdayofdate);
                    calendar.add(Calendar.DAY_OF_MONTH, lastdayofmonth-1);
                    System.out.println("Last Day of month: " + lastdayofdate);

                    getAttendance(firstdayofdate,lastdayofdate);
                }
                else if(monthName.equals("OCTOBER")) {
                    Calendar calendar = Calendar.getInstance();
                    //Set current year
                    int currentYear = calendar.get(Calendar.YEAR);
                    calendar.set(calendar.get(Calendar.MONTH) < Calendar.JUNE ? currentYear - 1 : currentYear, Calendar.OCTOBER, 1);
                    //Add one to month {0 - 11}
                    int month = calendar.get(calendar.MONTH) + 1;
                    int year = calendar.get(Calendar.YEAR);
                    //get first date of month
                    String firstdayofdate = ("1" + "/" + month + "/" + year);
                    //get last date of month
                    int lastdayofmonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    String lastdayofdate = (lastdayofmonth + "/" + month + "/" + year);

                    System.out.println("First Day of month: " + firstdayofdate);
                    calendar.add(Calendar.DAY_OF_MONTH, lastdayofmonth-1);
                    System.out.println("Last Day of month: " + lastdayofdate);

                    getAttendance(firstdayofdate,lastdayofdate);
                }
                else if(monthName.equals("NOVEMBER")) {
                    Calendar calendar = Calendar.getInstance();
                    //Set current year
                    int currentYear = calendar.get(Calendar.YEAR);
                    calendar.set(calendar.get(Calendar.MONTH) < Calendar.JUNE ? currentYear - 1 : currentYear, Calendar.NOVEMBER, 1);
                    //Add one to month {0 - 11}
                    int month = calendar.get(calendar.MONTH) + 1;
                    int year = calendar.get(Calendar.YEAR);
                    //get first date of month
                    String firstdayofdate = ("1" + "/" + month + "/" + year);
                    //get last date of month
                    int lastdayofmonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    String lastdayofdate = (lastdayofmonth + "/" + month + "/" + year);

                    System.out.println("First Day of month: " + firstdayofdate);
                    calendar.add(Calendar.DAY_OF_MONTH, lastdayofmonth-1);
                    System.out.println("Last Day of month: " + lastdayofdate);

                    getAttendance(firstdayofdate,lastdayofdate);
                }
                else if(monthName.equals("DECEMBER")) {
                    Calendar calendar = Calendar.getInstance();
                    //Set current year
                    int currentYear = calendar.get(Calendar.YEAR);
                    calendar.set(calendar.get(Calendar.MONTH) < Calendar.JUNE ? currentYear - 1 : currentYear, Calendar.DECEMBER, 1);
                    //Add one to month {0 - 11}
                    int month = calendar.get(calendar.MONTH) + 1;
                    int year = calendar.get(Calendar.YEAR);
                    //get first date of month
                    String firstdayofdate = ("1" + "/" + month + "/" + year);
                    //get last date of month
                    int lastdayofmonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    String lastdayofdate = (lastdayofmonth + "/" + month + "/" + year);

                    System.out.println("First Day of month: " + firstdayofdate);
                    calendar.add(Calendar.DAY_OF_MONTH, lastdayofmonth-1);
                    System.out.println("Last Day of month: " + lastdayofdate);

                    getAttendance(firstdayofdate,lastdayofdate);
                }
                else if(monthName.equals("JANUARY")) {
                    Calendar calendar = Calendar.getInstance();
                    //Set current year
                    int currentYear = calendar.get(Calendar.YEAR);
                    // January, February and March always take the current year with no June test.
                    // Picked in November 2024, JANUARY would therefore give 1/1/2024 to 31/1/2024.
                    calendar.set(currentYear, Calendar.JANUARY, 1);
                    //Add one to month {0 - 11}
                    int month = calendar.get(calendar.MONTH) + 1;
                    int year = calendar.get(Calendar.YEAR);
                    //get first date of month
                    String firstdayofdate = ("1" + "/" + month + "/" + year);
                    //get last date of month
                    int lastdayofmonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    String lastdayofdate = (lastdayofmonth + "/" + month + "/" + year);

                    System.out.println("First Day of month: " + firstdayofdate);
                    calendar.add(Calendar.DAY_OF_MONTH, lastdayofmonth-1);
                    System.out.println("Last Day of month: " + lastdayofdate);

                    getAttendance(firstdayofdate,lastdayofdate);
                }
                else if(monthName.equals("FEBRUARY")) {
                    Calendar calendar = Calendar.getInstance();
                    //Set current year
                    int currentYear = calendar.get(Calendar.YEAR);
                    // February's last day depends on the year through getActualMaximum. It is 29
                    // in 2024, giving 1/2/2024 to 29/2/2024, and 28 in 2025.
                    calendar.set(currentYear, Calendar.FEBRUARY, 1);
                    //Add one to month {0 - 11}
                    int month = calendar.get(calendar.MONTH) + 1;
                    int year = calendar.get(Calendar.YEAR);
                    //get first date of month
                    String firstdayofdate = ("1" + "/" + month + "/" + year);
                    //get last date of month
                    int lastdayofmonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    String lastdayofdate = (lastdayofmonth + "/" + month + "/" + year);

                    System.out.println("First Day of month: " + firstdayofdate);
                    calendar.add(Calendar.DAY_OF_MONTH, lastdayofmonth-1);
                    System.out.println("Last Day of month: " + lastdayofdate);

                    getAttendance(firstdayofdate,lastdayofdate);
                }
                else if(monthName.equals("MARCH")) {
                    Calendar calendar = Calendar.getInstance();
                    //Set current year
                    int currentYear = calendar.get(Calendar.YEAR);
                    calendar.set(currentYear, Calendar.MARCH, 1);
                    //Add one to month {0 - 11}
                    int month = calendar.get(calendar.MONTH) + 1;
                    int year = calendar.get(Calendar.YEAR);
                    //get first date of month
                    String firstdayofdate = ("1" + "/" + month + "/" + year);
                    //get last date of month
                    int lastdayofmonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    String lastdayofdate = (lastdayofmonth + "/" + month + "/" + year);

                    System.out.println("First Day of month: " + firstdayofdate);
                    calendar.add(Calendar.DAY_OF_MONTH, lastdayofmonth-1);
                    System.out.println("Last Day of month: " + lastdayofdate);

                    getAttendance(firstdayofdate,lastdayofdate);
                }
                else if(monthName.startsWith("WEEK ")) {
                    // A week from updateweek: the days of the current month in that WEEK_OF_MONTH.
                    Calendar calendar = Calendar.getInstance();
                    // The text after the five characters "WEEK " is the week number, so "WEEK 3"
                    // parses to 3. Text that is not numeric would make parseInt throw.
                    int week = Integer.parseInt(monthName.substring(5));
                    // The week branch always works in the current month and year, whatever the
                    // calendar's day of month is set to later in the loop.
                    int month = calendar.get(Calendar.MONTH) + 1;
                    int year = calendar.get(Calendar.YEAR);
                    // A value of 0 marks a day not yet found, so the first matching day is kept
                    // and each later match moves lastday forward.
                    int firstday = 0, lastday = 0;
                    // Every day of the current month is visited and tested for its WEEK_OF_MONTH,
                    // which depends on the device locale's first day of the week. If a month
                    // starts on a Wednesday and weeks start on Sunday, week 1 covers days 1 to 4
                    // and week 2 covers days 5 to 11.
                    for (int d = 1; d <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
                        calendar.set(Calendar.DAY_OF_MONTH, d);
                        if (calendar.get(Calendar.WEEK_OF_MONTH) == week) {
                            firstday = firstday == 0 ? d : firstday;
                            lastday = d;
                        }
                    }
                    // The chosen week is sent as its first and last matching day in d/M/yyyy form.
                    // With the example above, WEEK 2 in March 2024 sends 5/3/2024 and 11/3/2024
                    // under that layout.
                    getAttendance(firstday + "/" + month + "/" + year, lastday + "/" + month + "/" + year);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    // Lists the school-year months from June up to the current month
    private void updatemonth()
        {

            // Only the current month number decides the list. April and May match no branch, so in
            // those months the spinner keeps whatever adapter it already had.
            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int currday = calendar.get(Calendar.DATE);

            // Each branch clears the spinner and then sets a new adapter listing JUNE through the
            // current month, in school-year order. In February, for example, it lists nine entries
            // from JUNE to FEBRUARY.
            if (month == 6) {
                spin.setAdapter(null);
                final List<String> mtdate = new ArrayList<String>();
                mtdate.add("JUNE");
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mtdate);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spin.setAdapter(dataAdapter);
            } else if (month == 7) {

                spin.setAdapter(null);
                final List<String> mtdate = new ArrayList<String>();
                mtdate.add("JUNE");
                mtdate.add("JULY");
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mtdate);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spin.setAdapter(dataAdapter);

            } else if (month == 8) {

                spin.setAdapter(null);
                final List<String> mtdate = new ArrayList<String>();
                mtdate.add("JUNE");
                mtdate.add("JULY");
                mtdate.add("AUGUST");
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mtdate);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spin.setAdapter(dataAdapter);

            } else if (month == 9) {
                spin.setAdapter(null);
                final List<String> mtdate = new ArrayList<String>();
                mtdate.add("JUNE");
                mtdate.add("JULY");
                mtdate.add("AUGUST");
                mtdate.add("SEPTEMBER");
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mtdate);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spin.setAdapter(dataAdapter);
            } else if (month == 10) {
                spin.setAdapter(null);
                final List<String> mtdate = new ArrayList<String>();
                mtdate.add("JUNE");
                mtdate.add("JULY");
                mtdate.add("AUGUST");
                mtdate.add("SEPTEMBER");
                mtdate.add("OCTOBER");
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mtdate);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spin.setAdapter(dataAdapter);
            } else if (month == 11) {
                spin.setAdapter(null);
                final List<String> mtdate = new ArrayList<String>();
                mtdate.add("JUNE");
                mtdate.add("JULY");
                mtdate.add("AUGUST");
                mtdate.add("SEPTEMBER");
                mtdate.add("OCTOBER");
                mtdate.add("NOVEMBER");
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mtdate);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spin.setAdapter(dataAdapter);
            } else if (month == 12) {
                spin.setAdapter(null);
                final List<String> mtdate = new ArrayList<String>();
                mtdate.add("JUNE");
                mtdate.add("JULY");
                mtdate.add("AUGUST");
                mtdate.add("SEPTEMBER");
                mtdate.add("OCTOBER");
                mtdate.add("NOVEMBER");
                mtdate.add("DECEMBER");
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mtdate);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spin.setAdapter(dataAdapter);
            } else if (month == 1) {
                // In January the list wraps past DECEMBER, so JANUARY comes after the months of
                // the previous calendar year. This is the same June-first order the spinner
                // listener relies on.
                spin.setAdapter(null);
                final List<String> mtdate = new ArrayList<String>();
                mtdate.add("JUNE");
                mtdate.add("JULY");
                mtdate.add("AUGUST");
                mtdate.add("SEPTEMBER");
                mtdate.add("OCTOBER");
                mtdate.add("NOVEMBER");
                mtdate.add("DECEMBER");
                mtdate.add("JANUARY");
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mtdate);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spin.setAdapter(dataAdapter);
            } else if (month == 2) {
                spin.setAdapter(null);
                final List<String> mtdate = new ArrayList<String>();
                mtdate.add("JUNE");
                mtdate.add("JULY");
                mtdate.add("AUGUST");
                mtdate.add("SEPTEMBER");
                mtdate.add("OCTOBER");
                mtdate.add("NOVEMBER");
                mtdate.add("DECEMBER");
                mtdate.add("JANUARY");
                mtdate.add("FEBRUARY");
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mtdate);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spin.setAdapter(dataAdapter);
            } else if (month == 3) {
                spin.setAdapter(null);
                final List<String> mtdate = new ArrayList<String>();
                mtdate.add("JUNE");
                mtdate.add("JULY");
                mtdate.add("AUGUST");
                mtdate.add("SEPTEMBER");
                mtdate.add("OCTOBER");
                mtdate.add("NOVEMBER");
                mtdate.add("DECEMBER");
                mtdate.add("JANUARY");
                mtdate.add("FEBRUARY");
                mtdate.add("MARCH");
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mtdate);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spin.setAdapter(dataAdapter);
            }

        }

    /**
     * currentYear, month and currday are read here, but only the week of the month picks the
     * branch.
     */
    private void updateweek()
    {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int currday = calendar.get(Calendar.DATE);
        // WEEK_OF_MONTH follows the locale's week layout, just like the loop in the spinner
        // listener, so the labels offered and the ranges they produce agree. A value of 6 or more
        // matches no branch, and the spinner keeps its previous adapter.
        int weekofmonth = calendar.get(Calendar.WEEK_OF_MONTH);

        // Each branch lists WEEK 1 through the current week. In the third week, for instance, it
        // lists WEEK 1, WEEK 2 and WEEK 3.
        if (weekofmonth == 1 ) {
            spin.setAdapter(null);
            final List<String> mtdate = new ArrayList<String>();
            mtdate.add("WEEK 1");
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mtdate);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin.setAdapter(dataAdapter);
        } else if (weekofmonth == 2) {

            spin.setAdapter(null);
            final List<String> mtdate = new ArrayList<String>();
            mtdate.add("WEEK 1");
            mtdate.add("WEEK 2");
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mtdate);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin.setAdapter(dataAdapter);

        } else if (weekofmonth == 3) {

            spin.setAdapter(null);
            final List<String> mtdate = new ArrayList<String>();
            mtdate.add("WEEK 1");
            mtdate.add("WEEK 2");
            mtdate.add("WEEK 3");
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mtdate);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin.setAdapter(dataAdapter);

        } else if (weekofmonth == 4) {
            spin.setAdapter(null);
            final List<String> mtdate = new ArrayList<String>();
            mtdate.add("WEEK 1");
            mtdate.add("WEEK 2");
            mtdate.add("WEEK 3");
            mtdate.add("WEEK 4");
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mtdate);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin.setAdapter(dataAdapter);
        } else if (weekofmonth == 5) {
            spin.setAdapter(null);
            final List<String> mtdate = new ArrayList<String>();
            mtdate.add("WEEK 1");
            mtdate.add("WEEK 2");
            mtdate.add("WEEK 3");
            mtdate.add("WEEK 4");
            mtdate.add("WEEK 5");
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mtdate);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin.setAdapter(dataAdapter);
        }

    }

    /**
     * Builds a dialog titled STAFF SEARCH from search_layout and keeps its text field and button
     * in the searchMrd and srch_mrd fields. Nothing inside this class calls it.
     */
    public void  displaySearchDialog()
    {
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.search_layout, null);
        // create() is used instead of setting a view on the builder, so the inflated layout is
        // attached through setView just before the dialog is shown.
        final AlertDialog b = new AlertDialog.Builder(this).create();
        b.setTitle("STAFF SEARCH");
        b.setCancelable(true);

        searchMrd = (EditText)promptsView.findViewById(R.id.mrd);
        srch_mrd = (Button)promptsView.findViewById(R.id.srch);

        srch_mrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        b.setView(promptsView);
        b.show();
    }


    /**
     * Fetches attendance for one student between two dates, both given as d/M/yyyy strings. The
     * list is cleared at once, and rows are shown again only when a response parses fully. ad
     * holds only the newest progress dialog, and both callbacks cancel that one. A second call
     * made while one is pending cancels the earlier request and closes its dialog.
     */
    public void getAttendance(final String frmdt, final String todt) {

        // The cancelled call still reaches a callback, where isCanceled makes it return at once.
        // Its rows therefore never mix into the list for the new range.
        if (attendanceCall != null) {
            attendanceCall.cancel();
        }
        // Clearing the list and notifying the adapter empties the screen before the request goes
        // out. Stale rows from an earlier range never stay visible while the new one loads.
        attendenceList.clear();
        attendenceAdapter.notifyDataSetChanged();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Only the newest progress dialog is kept in ad, so the previous one is closed here before
        // a new one replaces it.
        if (ad != null) {
            ad.cancel();
        }
        MyProgressDialog m = new MyProgressDialog(this);
        ad = m.display("Loading . . . ");
        ad.show();

        System.out.println("ATTOUTPUT RESPONSE SCHOOL " + school_id);
        System.out.println("ATTOUTPUT RESPONSE YEAR " + school_year);
        System.out.println("ATTOUTPUT RESPONSE class " + class_id);
        System.out.println("ATTOUTPUT RESPONSE div " + division_id);
        System.out.println("ATTOUTPUT RESPONSE DID" + did);

        // A new Retrofit instance is built on each call, using BASE_URL2 and Gson conversion, so
        // the body arrives as a Gson JsonObject.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL2).addConverterFactory(GsonConverterFactory.create()).build();
        AttendanceAPI s = retrofit.create(AttendanceAPI.class);

        // The same seven arguments are sent every time. Only the two date strings change between
        // day, week and month requests.
        Call<JsonObject> call = s.getattstudentwiselist(school_id, school_year, class_id, division_id, admission_id,frmdt,todt);
        attendanceCall = call;

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // On Android, Retrofit delivers this callback on the main thread. A response to a
                // request that a later getAttendance call cancelled is dropped here, before it can
                // touch ad or the list.
                if (call.isCanceled()) {
                    return;
                }
                try {
                    // This query string is built only for the log line. The real request path and
                    // parameters come from AttendanceAPI.
                    System.out.println("ATTOUTPUT : URL = " + BASE_URL2 + "appattendancedetails?schoolid=" + school_id + "&acyear=" + school_year + "&classid=" + class_id + "&section=" + division_id + "&admission_no=" + admission_id+"&fromdt="+frmdt+"&todt="+todt);

                    System.out.println("ATTOUTPUT RESPONSE CODE " + response.code());
                    System.out.println("ATTOUTPUT RESPONSE JSON OBJ " + response.body().toString());

                    // The Gson body is turned into a string and reparsed with org.json. A null
                    // body, from a non-2xx response for example, throws at toString and lands in
                    // the catch, which shows the no-data dialog.
                    JSONObject job_attendance_origin = new JSONObject(response.body().toString());
                    // The rows sit under attdata. A missing key throws JSONException and goes to
                    // the same dialog, while an empty array adds no rows and shows an empty list
                    // with no dialog.
                    JSONArray jarray = job_attendance_origin.getJSONArray("attdata");

                    System.out.println("ATTOUTPUT JARY IP  " + jarray);
                    for (int i = 0; i < jarray.length(); i++) {

                        System.out.println("ATTOUTPUT FOR LOOP " + jarray);
                        JSONObject job = jarray.getJSONObject(i);
                        System.out.println("ATTOUTPUT FOR JOB" + job);

                        // Each row must carry academicyear, attstatus and attdate. If any row
                        // lacks one, getString throws, and the whole response ends in the catch
                        // even after earlier rows were added.
                        String year = job.getString("academicyear");
                        String atten = job.getString("attstatus");
                        String date = job.getString("attdate");

                        // The date is expected as year-month-day with optional padding, so both
                        // 2024-3-5 and 2024-03-05 parse. A date in any other shape throws
                        // ParseException and goes to the catch.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-M-d");
                        Date date_new = formatter.parse(date);
                        Calendar c = Calendar.getInstance();
                        c.setTime(date_new);
                        // DAY_OF_WEEK gives 1 for Sunday through 7 for Saturday. Every one of
                        // these values matches one branch below, so dayname is set for each row
                        // before it is used.
                        int currentDay = c.get(Calendar.DAY_OF_WEEK);
                        System.out.println("dayOfWeek " + currentDay);

                        if (currentDay == Calendar.MONDAY) {
                            dayname = "MONDAY";
                        }
                        else if (currentDay == Calendar.TUESDAY) {
                            dayname = "TUESDAY";
                        }
                        else if (currentDay == Calendar.WEDNESDAY) {
                            dayname = "WEDNESDAY";
                        }
                        else if (currentDay == Calendar.THURSDAY) {
                            dayname = "THURSDAY";
                        }
                        else if (currentDay == Calendar.FRIDAY)
                        {
                            dayname = "FRIDAY";
                        }
                        else if (currentDay == Calendar.SATURDAY)
                        {
                            dayname = "SATURDAY";
                        }
                        else if (currentDay == Calendar.SUNDAY)
                        {
                            dayname = "SUNDAY";
                        }

                        System.out.println("ATTOUTPUT FOR DAY" + dayname);
                        // dayname is a field that is overwritten for each row. Each Attendence
                        // therefore gets the day of its own date, which is TUESDAY for 2024-3-5.
                        attendence = new Attendence(year, atten, date,dayname);
                        attendenceList.add(attendence);
                    }
                    // A new adapter wraps the same filled list and replaces the old one. This
                    // redraws the rows without a separate notify call.
                    attendenceAdapter = new AttendenceAdapter(attendenceList);
                    recyclerView.setAdapter(attendenceAdapter);
                    ad.cancel();
                } catch (Exception e) {
                    // The catch closes the progress dialog first, then tells the user through
                    // layout_alert_dialog that no data is available. Its single OK button only
                    // closes that dialog.
                    ad.cancel();
                    System.out.println("ATTOUTPUT  EXE " + e.toString());

                    LayoutInflater li = LayoutInflater.from(AttendanceActivity.this);
                    View promptsView = li.inflate(R.layout.layout_alert_dialog, null);
                    // Dialogs here use AttendanceActivity.this, because plain this inside the
                    // anonymous Callback would refer to the callback and not to a Context.
                    final AlertDialog b = new AlertDialog.Builder(AttendanceActivity.this).create();
                    b.setCancelable(true);

                    TextView dTextview = (TextView) promptsView.findViewById(R.id.dialogtext);
                    Button reConnect = (Button) promptsView.findViewById(R.id.reconnect);
                    GifImageView imgview = (GifImageView) promptsView.findViewById(R.id.imgview);

                    imgview.setImageResource(R.drawable.db_alert);
                    dTextview.setText("NO NEW DATA AVAILABLE");
                    reConnect.setText("OK");

                    reConnect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            b.cancel();

                        }
                    });

                    b.setView(promptsView);
                    b.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                // A request cancelled by a newer getAttendance call is ignored here too, so only
                // real network or conversion failures close the progress dialog and show the
                // alert.
                if (call.isCanceled()) {
                    return;
                }
                System.out.println("ATTOUTPUT  FAILE" + t.toString());
                // Failures show the same no-data dialog as a bad response does, so the user cannot
                // tell a network failure from an empty or malformed reply.
                ad.cancel();
                LayoutInflater li = LayoutInflater.from(AttendanceActivity.this);
                View promptsView = li.inflate(R.layout.layout_alert_dialog, null);
                final AlertDialog b = new AlertDialog.Builder(AttendanceActivity.this).create();
                b.setCancelable(true);

                TextView dTextview = (TextView) promptsView.findViewById(R.id.dialogtext);
                Button reConnect = (Button) promptsView.findViewById(R.id.reconnect);
                GifImageView imgview = (GifImageView) promptsView.findViewById(R.id.imgview);

                imgview.setImageResource(R.drawable.db_alert);
                dTextview.setText("NO NEW DATA AVAILABLE");
                reConnect.setText("OK");

                reConnect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        b.cancel();

                    }
                });

                b.setView(promptsView);
                b.show();
            }
        });
    }



    /**
     * Inflates R.menu.main and returns true so the menu is shown. The only item handled below is
     * action_settings.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item leaves through the same steps as back: the timer is stopped, this
        // screen finishes, and MyKidsAcademicsActivity opens with position "0" and request_type
        // "all".
        if (item.getItemId() == R.id.action_settings) {

            // Cancelling first stops onFinish from later opening TestActivity after this screen
            // has already left.
            countDownTimer.cancel();
            finish();
            Intent i = new Intent(getApplicationContext(), MyKidsAcademicsActivity.class);
            i.putExtra("position", "0");
            i.putExtra("request_type", "all");
            startActivity(i);
        }
        // Every selection, handled or not, is also passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Looks up the teacher for one subject, class and division, and shows displayTeacherDialog
     * when a non-empty name comes back. Every error is either swallowed or only printed, so a
     * failed lookup shows nothing to the user.
     */
    public void getTeacherName(final String subjectid, final String classid, final String divisionId, String schoolId,
                               String acYear,final String sub_name) {

        // This path builds its own Retrofit instance on BASE_URL. Unlike attendanceCall, it keeps
        // no reference to the call, so a lookup cannot be cancelled.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        GetSubjetTeacherNameAPI subjectTeacherNameAPI = retrofit.create(GetSubjetTeacherNameAPI.class);

        Call<JsonObject> call = subjectTeacherNameAPI.getTeachername1(schoolId, acYear, classid, divisionId, subjectid);

        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("TOUTPUT RESPONSE CODE " + response.code());
                    // As in getAttendance, the Gson body is reparsed with org.json. A null body
                    // throws here and ends silently in the empty catch.
                    JSONObject jObject = new JSONObject(response.body().toString());
                    // IP_OP keeps the raw reply text, overwritten by each lookup. It is used here
                    // only for logging.
                    IP_OP = String.valueOf(jObject);

                    System.out.println("TOUTPUT RESPONSE JSON OBJ " + IP_OP);

                    // Only the first entry of teachers is read. An empty array makes
                    // getJSONObject(0) throw, and no dialog appears.
                    JSONArray teachers = jObject.getJSONArray("teachers");
                    System.out.println("TOUTPUT JARY IP  " + teachers);

                    JSONObject jb = teachers.getJSONObject(0);
                    // The value is discarded, but the read still makes teacherid a required key:
                    // without it, a JSONException ends the lookup before the name is read.
                    jb.getString("teacherid");
                    String tname = jb.getString("teachername");

                    // An empty teacher name is treated like no result, so the dialog opens only
                    // when a name is present.
                    if (!tname.equals("")) {
                        displayTeacherDialog(subjectid, classid, sub_name, tname);
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network or conversion failure is only printed, and the user sees nothing.
                System.out.println("OUTPUT " + t.toString());
            }

        });


    }

    /**
     * Fills layout_subject with the subject in upper case as a heading, then the teacher name, the
     * class id and the subject as given. Its OK button only closes the dialog, and subjectid is
     * passed in but not shown.
     */
    public void displayTeacherDialog(String subjectid,String classid,String sub_name,String tname)
    {

        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.layout_subject, null);
        final AlertDialog b = new AlertDialog.Builder(this).create();
        b.setCancelable(true);

        TextView dTextview= (TextView)promptsView.findViewById(R.id.dialogtext);
        TextView dName= (TextView)promptsView.findViewById(R.id.subject);
        TextView clsid = (TextView)promptsView.findViewById(R.id.classid);
        TextView subname = (TextView)promptsView.findViewById(R.id.subj);

        Button subjectButton  = (Button) promptsView.findViewById(R.id.okbutton);

        // toUpperCase runs with the default locale, and sub_name must not be null, or this line
        // throws before the dialog is built.
        dTextview.setText(sub_name.toUpperCase());
        dName.setText(tname);
        clsid.setText(classid);
        subname.setText(sub_name);
        subjectButton.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                b.cancel();
            }
        });
        b.setView(promptsView);
        b.show();
    }

    /**
     * Opens a date picker that starts on today. The chosen date becomes the new day filter and is
     * fetched as a single day.
     */
    public void displaydatepicker() {

        DatePickerDialog.OnDateSetListener l=new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                // The picker passes year, month and day in that order, with the month counting
                // from 0. Choosing 5 March 2024 arrives as 2024, 2, 5 and becomes 5/3/2024.
                StringBuffer dt=new StringBuffer().append(i2).append("/").append(i1+1).append("/").append(i);
                selectedDate=dt.toString();
                ed.setText(selectedDate);
                // The same date is sent as both start and end, the same as the initial load in
                // onCreate, so any earlier request still pending is cancelled.
                getAttendance(selectedDate,selectedDate);

            }
        };
        // The picker always opens on today, not on the date last chosen and stored in
        // selectedDate.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog d=new DatePickerDialog(this,l,year,month,day);
        d.setIcon(android.R.drawable.ic_menu_my_calendar);
        d.setTitle("Please select date.");
        d.show();
    }

    /**
     * Back does not call super. It stops the timer, finishes this screen and opens
     * MyKidsAcademicsActivity with the same extras as the settings item.
     */
    @Override
    public void onBackPressed() {
        countDownTimer.cancel();
        finish();
        // A new Intent is created from the application context. Since no Intent flags are set, the
        // new activity is started without clearing any earlier task entries.
        Intent i = new Intent(getApplicationContext(), MyKidsAcademicsActivity.class);
        i.putExtra("position", "0");
        i.putExtra("request_type", "all");
        startActivity(i);

    }

    /**
     * Runs for each touch, key or trackball event sent to this activity, so any interaction pushes
     * the timeout back to its full length.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Cancel then start makes CountDownTimer begin again from its full duration. tmpc is reset
        // so its tick count matches.
        countDownTimer.cancel();
        tmpc=0;
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps a timer still pending from calling onFinish, and so from starting
        // TestActivity, after this activity has been destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * An inner class, so its callbacks can reach the enclosing activity's fields and methods. It
     * touches the countDownTimer field and tmpc directly, and ends by calling displaylogoutdialog.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            // The call acts on the countDownTimer field, which is this same instance, so the timer
            // is stopped before the screen leaves.
            countDownTimer.cancel();
            tmpc=0;
            System.out.println("Ticking: Finished from Attendance");
            displaylogoutdialog();
        }

        /**
         * Called once per interval while the timer runs. It only counts and prints, and the
         * timeout action is left to onFinish.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            tmpc++;
            System.out.println("Ticking " + tmpc + " from Attendance");
        }
    }

    /**
     * Despite its name, this method shows no dialog: it stops the timer, closes this screen and
     * opens TestActivity. It is reached only from the timer's onFinish.
     */
    private void displaylogoutdialog() {
        countDownTimer.cancel();
        tmpc=0;
        // finish runs before the new activity starts, so this attendance screen does not stay
        // behind TestActivity in the back stack.
        finish();
        Intent i = new Intent(getApplicationContext(), TestActivity.class);
        startActivity(i);

    }


}
