/*
 * Shows one student's attendance month by month over an academic year that runs from June of
 * school_year to March of the following year. onCreate reads the student and school values from
 * the SchoolUserInfo preferences and fills the ViewPager with one page per month, from June up to
 * the current month. It loads the current month and wires page swipes and the prev and next bars
 * to dogetatt. dogetatt turns an upper-case month name into first-day and last-day strings in
 * d/M/yyyy form and passes them to getAttendance, which queries the attendance API through
 * Retrofit, rebuilds attendenceList with its adapter, and sets the working-day, present and absent
 * counters. A CountDownTimer restarts on every user interaction; when it runs out it closes the
 * screen and opens TestActivity. school_year must parse as an integer, because updatemonth,
 * dogetatt and getmonthyear all call Integer.parseInt on it.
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.AltAttendenceAdapter;
import com.synetix.sgps.adaptor.CustomviewPagerMonthAdaptor;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.AttendanceAPI;
import com.synetix.sgps.interfaceapi.GetSubjetTeacherNameAPI;
import com.synetix.sgps.model.Attendence;
import com.synetix.sgps.model.MonthModel;
import com.synetix.sgps.model.TimerValue;
import com.synetix.sgps.util.RecyclerTouchListener;
import com.synetix.sgps.util.TypefaceSpan;
import com.viewpagerindicator.CirclePageIndicator;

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
 * All screen state lives in fields shared by onCreate's listeners and the Retrofit callbacks.
 * Retrofit on Android delivers those callbacks on the main thread, so the callbacks can update the
 * views directly.
 */
public class AltAttendanceActivity extends AppCompatActivity {

    RecyclerView recyclerView;

    /**
     * Backing list for the recycler. getAttendance clears it and refills it from each response,
     * then wraps it in a new AltAttendenceAdapter.
     */
    List<Attendence> attendenceList = new ArrayList<>();
    AltAttendenceAdapter attendenceAdapter;

    TextView tv,monthname;
    EditText ed;
    int ady,wdy,pdy;
    Button srch_mrd, camcel_search;
    ImageView ivprev,ivnext;
    String dname, did, std,doc,std_class,classnameofstd;
    /**
     * Progress dialog from MyProgressDialog. getAttendance shows it and its callbacks cancel it.
     * Each call to getAttendance replaces the reference.
     */
    AlertDialog ad;

    /**
     * On-screen counters: wtv gets the number of records returned, ptv the records with status
     * Present, and atv all the others.
     */
    TextView atv,ptv,wtv;
    String ph,monthyear;
    String dayname,selectedDate;
    /**
     * BASE_URL serves getTeacherName and BASE_URL2 serves getAttendance; onCreate sets both from
     * ConnectionUrl.getBaseurl(). IP_OP keeps the last teacher response as text.
     */
    String BASE_URL,BASE_URL2,IP_OP;
    /**
     * onCreate copies these from SharedPreferences, with empty-string defaults. school_id,
     * school_year, class_id, division_id and admission_id make up the attendance query.
     */
    String user_id,user_type,user_name,school_id,school_name,school_year,academic_year,std_id,admission_id,std_name,class_id,division_id;
    String PREFS_NAME = "SchoolUserInfo";

    SharedPreferences settings;
    List<String> list = new ArrayList<>();
    /**
     * monthcount is the calendar month (1 to 12) that the next prev or next click tries to load;
     * it starts at June. currentpage records the last page selected in the ViewPager.
     */
    int monthcount=6,currentpage;

    // Layout views

    ViewPager viewPager;
    LinearLayout prevll,nextll;
    /**
     * Pages for the ViewPager, appended by updatemonth in academic order, so a page's position
     * equals its month's academicIndex (June 0, March 9).
     */
    List<MonthModel> monthList = new ArrayList<>();
    MonthModel monthmodel;
    CustomviewPagerMonthAdaptor customMonthAdapter;

    MyCountDownTimer countDownTimer;
    /**
     * Counts timer ticks since the last restart. It is reset to 0 whenever the timer is restarted
     * or stopped.
     */
    int tmpc=0;

    /**
     * The row built last in getAttendance's loop.
     */
    Attendence attendence;
    EditText searchMrd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_parent);

        // For controlling auto logout
        TimerValue timerValue = new TimerValue();
        // The inactivity countdown begins at creation. onUserInteraction restarts it from the full
        // TimerValue start time, and onFinish ends the screen.
        countDownTimer = new MyCountDownTimer(timerValue.getStartTime(), timerValue.getInterval());
        countDownTimer.start();

        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        ed = (EditText) findViewById(R.id.dt);     // for set date
        tv = (TextView) findViewById(R.id.select);
        monthname= (TextView) this.findViewById(R.id.kidscount);
        prevll = (LinearLayout) findViewById(R.id.prevll);
        nextll = (LinearLayout) findViewById(R.id.nextll);
        ivprev = (ImageView) findViewById(R.id.ivprev);
        ivnext = (ImageView) findViewById(R.id.ivnext);
        list.clear();

        wtv=(TextView)findViewById(R.id.wd);
        ptv=(TextView)findViewById(R.id.pr);
        atv=(TextView)findViewById(R.id.ab);

        // The counters read zero until a getAttendance response arrives.
        wtv.setText("0");
        ptv.setText("0");
        atv.setText("0");

        // for init user details
        user_id  = settings.getString("user_id","");
        user_type= settings.getString("user_type","");
        user_name= settings.getString("user_name","");
        school_id= settings.getString("school_id", "");
        school_name= settings.getString("school_name","");
        school_year= settings.getString("school_year","");
        academic_year= settings.getString("academic_year","");
        std_id= settings.getString("std_id","");
        admission_id= settings.getString("admission_id","");
        std_name= settings.getString("std_name","");
        class_id= settings.getString("class_id","");
        division_id= settings.getString("division_id","");
        std_class=settings.getString("std_class","");
        classnameofstd=settings.getString("classnameofstd","");

        // The title and subtitle are SpannableStrings with a TypefaceSpan over their whole length,
        // each using its own font asset.
        SpannableString s = new SpannableString("Attendance Status ");
        s.setSpan(new TypefaceSpan(this, "font.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //set subtitle
        SpannableString s2 = new SpannableString(std_name+"("+admission_id+") : "+classnameofstd+" , "+school_name);
        s2.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Update the action bar title with the TypefaceSpan instance
        getSupportActionBar().setTitle(s);
        getSupportActionBar().setSubtitle(s2);

        ConnectionUrl connectionUrl    = new ConnectionUrl();
        BASE_URL= connectionUrl.getBaseurl(); // used by getTeacherName
        BASE_URL2= connectionUrl.getBaseurl();


        viewPager=(ViewPager)findViewById(R.id.viewpager);

        // This first adapter wraps the still-empty monthList. updatemonth below installs a new
        // adapter once the months are added.
        viewPager.setAdapter(new CustomviewPagerMonthAdaptor(AltAttendanceActivity.this,monthList));

        CirclePageIndicator titleIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        titleIndicator.setViewPager(viewPager);

        Date c = new Date();
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(c);
        // Calendar.MONTH counts from 0, so adding 1 gives the usual 1 to 12; for example, October
        // gives 10.
        int month = calendar1.get(Calendar.MONTH) + 1;

        // Only June to March match. In April or May no month is fetched here, and updatemonth adds
        // no pages either.
        if (month == 6) {
            dogetatt("JUNE");
        } else if (month == 7) {
            dogetatt("JULY");
        } else if (month == 8) {
            dogetatt("AUGUST");
        } else if (month == 9) {
            dogetatt("SEPTEMBER");
        } else if (month == 10) {
            dogetatt("OCTOBER");
        } else if (month == 11) {
            dogetatt("NOVEMBER");
        } else if (month == 12) {
            dogetatt("DECEMBER");
        } else if (month == 1) {
            dogetatt("JANUARY");
        } else if (month == 2) {
            dogetatt("FEBRUARY");
        } else if (month == 3) {
            dogetatt("MARCH");
        }
        // Runs after the first fetch has been enqueued. It fills monthList and selects the page
        // for the current month.
        updatemonth();

        // The listener is registered after updatemonth, so updatemonth's setCurrentItem does not
        // reach it and the current month is fetched only once, by the call above. After this
        // point, each page selection fetches that page's month.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentpage=position;
                // The page's month name is upper-cased so that it matches dogetatt's branch names.
                String month_name = monthList.get(position).getMonth();
                dogetatt(month_name.toUpperCase());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // loads the attendance of the next month on click
        nextll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                int month = c.get(Calendar.MONTH) + 1;
                String str = "";

                // A month is fetched only while monthcount comes before the current calendar month
                // in the academic year (June to March).
                // For example, in October with monthcount 6, a click shows "June <school_year>"
                // and loads June, and monthcount ends at 7. Otherwise monthcount goes back to 6
                // and nothing is fetched.
                if (academicIndex(monthcount) < academicIndex(month)) {
                    // Each branch pairs a calendar month with the getmonthyear position equal to
                    // its academicIndex, for example 12 with 6 and 1 with 7. monthcount 4 passes
                    // the bound only in May and matches no branch, so that click fetches nothing
                    // and blanks the label.
                    if (monthcount == 6) {
                        str = getmonthyear(0);
                        dogetatt("JUNE");
                    } else if (monthcount == 7) {
                        str = getmonthyear(1);
                        dogetatt("JULY");
                    } else if (monthcount == 8) {
                        str = getmonthyear(2);
                        dogetatt("AUGUST");
                    } else if (monthcount == 9) {
                        str = getmonthyear(3);
                        dogetatt("SEPTEMBER");
                    } else if (monthcount == 10) {
                        str = getmonthyear(4);
                        dogetatt("OCTOBER");
                    } else if (monthcount == 11) {
                        str = getmonthyear(5);
                        dogetatt("NOVEMBER");
                    } else if (monthcount == 12) {
                        str = getmonthyear(6);
                        dogetatt("DECEMBER");
                    } else if (monthcount == 1) {
                        str = getmonthyear(7);
                        dogetatt("JANUARY");
                    } else if (monthcount == 2) {
                        str = getmonthyear(8);
                        dogetatt("FEBRUARY");
                    } else if (monthcount == 3) {
                        str = getmonthyear(9);
                        dogetatt("MARCH");
                    }
                } else {
                    if (monthcount == month) {
                        monthcount = 6;
                    } else {
                        monthcount = 6;
                    }
                }

                // On the reset path str is still empty, so the month label is blanked.
                monthname.setText(str);
                // Steps forward one calendar month with wraparound: 6 becomes 7 and 12 becomes 1.
                // After a reset it ends at 7, so the next click tries July.
                monthcount = monthcount % 12 + 1;
            }
        });

        // loads the attendance of the previous month on click
        prevll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                int month = c.get(Calendar.MONTH) + 1;
                String str = "";

                // Same bound as the next click: nothing is fetched once monthcount has reached or
                // passed today's month in academic order, for example monthcount 10 in October.
                if (academicIndex(monthcount) < academicIndex(month)) {
                    if (monthcount == 6) {
                        str = getmonthyear(0);
                        dogetatt("JUNE");

                    } else if (monthcount == 7) {
                        str = getmonthyear(1);
                        dogetatt("JULY");
                    } else if (monthcount == 8) {
                        str = getmonthyear(2);
                        dogetatt("AUGUST");
                    } else if (monthcount == 9) {
                        str = getmonthyear(3);
                        dogetatt("SEPTEMBER");
                    } else if (monthcount == 10) {
                        str = getmonthyear(4);
                        dogetatt("OCTOBER");
                    } else if (monthcount == 11) {
                        str = getmonthyear(5);
                        dogetatt("NOVEMBER");
                    } else if (monthcount == 12) {
                        str = getmonthyear(6);
                        dogetatt("DECEMBER");

                    } else if (monthcount == 1) {
                        str = getmonthyear(7);
                        dogetatt("JANUARY");
                    } else if (monthcount == 2) {
                        str = getmonthyear(8);
                        dogetatt("FEBRUARY");
                    } else if (monthcount == 3) {
                        str = getmonthyear(9);
                        dogetatt("MARCH");
                    }
                } else {
                    if (monthcount == month) {
                        monthcount = 6;
                    } else {
                        monthcount = 6;
                    }
                }

                // After the label is set, monthcount steps back one month. In October (month 10),
                // 6 becomes (10+10)%12+1 = 9, which is September. From 9 it becomes 19%12+1 = 8,
                // and from 1 it becomes 11%12+1 = 12.
                monthname.setText(str);
                // The decrement also runs after a reset; from June it wraps to the month before
                // the current one.
                monthcount = monthcount == 6 ? (month + 10) % 12 + 1 : (monthcount + 10) % 12 + 1;

            }
        });

        // for fetching the extra values fromm the activity
        System.out.println("OUTPUT BASE URL" + BASE_URL);
        // These extras come from the Intent that opened the screen. did appears only in
        // getAttendance's logging, and neither value is sent to the API.
        did = getIntent().getStringExtra("did");
        std = getIntent().getStringExtra("studentname");

        // for mapping the view element
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // for assigning the attendanceList
        attendenceAdapter = new AltAttendenceAdapter( attendenceList);

        // setHasFixedSize tells the RecyclerView that its own size does not depend on the
        // adapter's contents, so item changes need not re-measure the view itself.
        recyclerView.setHasFixedSize(true);
        // for setting the top level orientation to the recyclerView
        RecyclerView.LayoutManager layoutMgr = new LinearLayoutManager(AltAttendanceActivity.this);
        recyclerView.setLayoutManager(layoutMgr);
        // for adding the lines/dividers between list items in the recyclerView
        recyclerView.addItemDecoration(new DividerItemDecoration(AltAttendanceActivity.this, DividerItemDecoration.VERTICAL));
        // for setting animations on the list items
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // for setting the adapter to the recyclerView
        recyclerView.setAdapter(attendenceAdapter);

        // for adding the ability to perform some action on clicking an item of the recyclerView
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(AltAttendanceActivity.this, recyclerView, new RecyclerTouchListener.ClickListener() {

            // Both touch handlers have empty bodies, so rows respond to neither a tap nor a long
            // press.
            @Override
            // for a single tap
            public void onClick(View view, final int position) {

            }

            @Override
            // for a long press
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Appends one MonthModel per month, from June of school_year through the current calendar
     * month. It installs a new CustomviewPagerMonthAdaptor over monthList and selects the last
     * page, the current month. Ids start at 1 and the selected index is the page count minus one;
     * in February, for example, there are nine pages and index 8, February of school_year+1, is
     * selected. monthList is appended to and never cleared, so this is meant to run once, from
     * onCreate.
     */
    private void updatemonth() {
        String month_jun = "";
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);

        // for June month
        if (month == 6) {
            // Integer.parseInt throws NumberFormatException if school_year is empty (the
            // preference default) or not a number. Nothing in this method catches it.
            int year2 = Integer.parseInt(school_year);
            month_jun = "June " + year2;
            monthmodel = new MonthModel(1, "JUNE", month_jun, R.layout.view_pager_month);
            monthList.add(monthmodel);

            viewPager.setAdapter(new CustomviewPagerMonthAdaptor(this, monthList));
            viewPager.setCurrentItem(0);

        } else if (month == 7) {
            int year2 = Integer.parseInt(school_year);
            month_jun = "June " + year2;
            String month_jul = "July " + year2;
            MonthModel monthmodel1 = new MonthModel(1, "JUNE", month_jun, R.layout.view_pager_month);
            MonthModel monthmodel2 = new MonthModel(2, "JULY", month_jul, R.layout.view_pager_month);
            monthList.add(monthmodel1);
            monthList.add(monthmodel2);

            viewPager.setAdapter(new CustomviewPagerMonthAdaptor(this, monthList));
            viewPager.setCurrentItem(1);

        } else if (month == 8) {
            int year2 = Integer.parseInt(school_year);
            month_jun = "June " + year2;
            String month_jul = "July " + year2;
            String month_aug = "August " + year2;

            MonthModel monthmodel1 = new MonthModel(1, "JUNE", month_jun, R.layout.view_pager_month);
            MonthModel monthmodel2 = new MonthModel(2, "JULY", month_jul, R.layout.view_pager_month);
            MonthModel monthmodel3 = new MonthModel(3, "AUGUST", month_aug, R.layout.view_pager_month);
            monthList.add(monthmodel1);
            monthList.add(monthmodel2);
            monthList.add(monthmodel3);

            viewPager.setAdapter(new CustomviewPagerMonthAdaptor(this, monthList));
            viewPager.setCurrentItem(2);

        } else if (month == 9) {
            int year2 = Integer.parseInt(school_year);
            month_jun = "June " + year2;
            String month_jul = "July " + year2;
            String month_aug = "August " + year2;
            String month_sep = "September " + year2;

            MonthModel monthmodel1 = new MonthModel(1, "JUNE", month_jun, R.layout.view_pager_month);
            MonthModel monthmodel2 = new MonthModel(2, "JULY", month_jul, R.layout.view_pager_month);
            MonthModel monthmodel3 = new MonthModel(3, "AUGUST", month_aug, R.layout.view_pager_month);
            MonthModel monthmodel4 = new MonthModel(4, "SEPTEMBER", month_sep, R.layout.view_pager_month);
            monthList.add(monthmodel1);
            monthList.add(monthmodel2);
            monthList.add(monthmodel3);
            monthList.add(monthmodel4);

            viewPager.setAdapter(new CustomviewPagerMonthAdaptor(this, monthList));
            viewPager.setCurrentItem(3);

        } else if (month == 10) {
            int year2 = Integer.parseInt(school_year);
            month_jun = "June " + year2;
            String month_jul = "July " + year2;
            String month_aug = "August " + year2;
            String month_sep = "September " + year2;
            String month_oct = "October " + year2;
            MonthModel monthmodel1 = new MonthModel(1, "JUNE", month_jun, R.layout.view_pager_month);
            MonthModel monthmodel2 = new MonthModel(2, "JULY", month_jul, R.layout.view_pager_month);
            MonthModel monthmodel3 = new MonthModel(3, "AUGUST", month_aug, R.layout.view_pager_month);
            MonthModel monthmodel4 = new MonthModel(4, "SEPTEMBER", month_sep, R.layout.view_pager_month);
            MonthModel monthmodel5 = new MonthModel(5, "OCTOBER", month_oct, R.layout.view_pager_month);
            monthList.add(monthmodel1);
            monthList.add(monthmodel2);
            monthList.add(monthmodel3);
            monthList.add(monthmodel4);
            monthList.add(monthmodel5);

            viewPager.setAdapter(new CustomviewPagerMonthAdaptor(AltAttendanceActivity.this, monthList));
            viewPager.setCurrentItem(4);
        } else if (month == 11) {
            int year2 = Integer.parseInt(school_year);
            month_jun = "June " + year2;
            String month_jul = "July " + year2;
            String month_aug = "August " + year2;
            String month_sep = "September " + year2;
            String month_oct = "October " + year2;
            String month_nov = "November " + year2;
            MonthModel monthmodel1 = new MonthModel(1, "JUNE", month_jun, R.layout.view_pager_month);
            MonthModel monthmodel2 = new MonthModel(2, "JULY", month_jul, R.layout.view_pager_month);
            MonthModel monthmodel3 = new MonthModel(3, "AUGUST", month_aug, R.layout.view_pager_month);
            MonthModel monthmodel4 = new MonthModel(4, "SEPTEMBER", month_sep, R.layout.view_pager_month);
            MonthModel monthmodel5 = new MonthModel(5, "OCTOBER", month_oct, R.layout.view_pager_month);
            MonthModel monthmodel6 = new MonthModel(6, "NOVEMBER", month_nov, R.layout.view_pager_month);
            monthList.add(monthmodel1);
            monthList.add(monthmodel2);
            monthList.add(monthmodel3);
            monthList.add(monthmodel4);
            monthList.add(monthmodel5);
            monthList.add(monthmodel6);

            viewPager.setAdapter(new CustomviewPagerMonthAdaptor(this, monthList));
            viewPager.setCurrentItem(5);
        } else if (month == 12) {
            int year2 = Integer.parseInt(school_year);
            month_jun = "June " + year2;
            String month_jul = "July " + year2;
            String month_aug = "August " + year2;
            String month_sep = "September " + year2;
            String month_oct = "October " + year2;
            String month_nov = "November " + year2;
            String month_dec = "December " + year2;
            MonthModel monthmodel1 = new MonthModel(1, "JUNE", month_jun, R.layout.view_pager_month);
            MonthModel monthmodel2 = new MonthModel(2, "JULY", month_jul, R.layout.view_pager_month);
            MonthModel monthmodel3 = new MonthModel(3, "AUGUST", month_aug, R.layout.view_pager_month);
            MonthModel monthmodel4 = new MonthModel(4, "SEPTEMBER", month_sep, R.layout.view_pager_month);
            MonthModel monthmodel5 = new MonthModel(5, "OCTOBER", month_oct, R.layout.view_pager_month);
            MonthModel monthmodel6 = new MonthModel(6, "NOVEMBER", month_nov, R.layout.view_pager_month);
            MonthModel monthmodel7 = new MonthModel(7, "DECEMBER", month_dec, R.layout.view_pager_month);
            monthList.add(monthmodel1);
            monthList.add(monthmodel2);
            monthList.add(monthmodel3);
            monthList.add(monthmodel4);
            monthList.add(monthmodel5);
            monthList.add(monthmodel6);
            monthList.add(monthmodel7);

            viewPager.setAdapter(new CustomviewPagerMonthAdaptor(this, monthList));
            viewPager.setCurrentItem(6);
        } else if (month == 1) {
            int year2 = Integer.parseInt(school_year);
            month_jun = "June " + year2;
            String month_jul = "July " + year2;
            String month_aug = "August " + year2;
            String month_sep = "September " + year2;
            String month_oct = "October " + year2;
            String month_nov = "November " + year2;
            String month_dec = "December " + year2;
            int year1 = year2 + 1;
            String month_jan = "January " + year1;

            MonthModel monthmodel1 = new MonthModel(1, "JUNE", month_jun, R.layout.view_pager_month);
            MonthModel monthmodel2 = new MonthModel(2, "JULY", month_jul, R.layout.view_pager_month);
            MonthModel monthmodel3 = new MonthModel(3, "AUGUST", month_aug, R.layout.view_pager_month);
            MonthModel monthmodel4 = new MonthModel(4, "SEPTEMBER", month_sep, R.layout.view_pager_month);
            MonthModel monthmodel5 = new MonthModel(5, "OCTOBER", month_oct, R.layout.view_pager_month);
            MonthModel monthmodel6 = new MonthModel(6, "NOVEMBER", month_nov, R.layout.view_pager_month);
            MonthModel monthmodel7 = new MonthModel(7, "DECEMBER", month_dec, R.layout.view_pager_month);
            MonthModel monthmodel8 = new MonthModel(8, "JANUARY", month_jan, R.layout.view_pager_month);

            monthList.add(monthmodel1);
            monthList.add(monthmodel2);
            monthList.add(monthmodel3);
            monthList.add(monthmodel4);
            monthList.add(monthmodel5);
            monthList.add(monthmodel6);
            monthList.add(monthmodel7);
            monthList.add(monthmodel8);

            viewPager.setAdapter(new CustomviewPagerMonthAdaptor(this, monthList));
            viewPager.setCurrentItem(7);
        } else if (month == 2) {
            int year2 = Integer.parseInt(school_year);
            month_jun = "June " + year2;
            String month_jul = "July " + year2;
            String month_aug = "August " + year2;
            String month_sep = "September " + year2;
            String month_oct = "October " + year2;
            String month_nov = "November " + year2;
            String month_dec = "December " + year2;
            int year1 = year2 + 1;
            String month_jan = "January " + year1;
            String month_feb = "February " + year1;

            MonthModel monthmodel1 = new MonthModel(1, "JUNE", month_jun, R.layout.view_pager_month);
            MonthModel monthmodel2 = new MonthModel(2, "JULY", month_jul, R.layout.view_pager_month);
            MonthModel monthmodel3 = new MonthModel(3, "AUGUST", month_aug, R.layout.view_pager_month);
            MonthModel monthmodel4 = new MonthModel(4, "SEPTEMBER", month_sep, R.layout.view_pager_month);
            MonthModel monthmodel5 = new MonthModel(5, "OCTOBER", month_oct, R.layout.view_pager_month);
            MonthModel monthmodel6 = new MonthModel(6, "NOVEMBER", month_nov, R.layout.view_pager_month);
            MonthModel monthmodel7 = new MonthModel(7, "DECEMBER", month_dec, R.layout.view_pager_month);
            MonthModel monthmodel8 = new MonthModel(8, "JANUARY", month_jan, R.layout.view_pager_month);
            MonthModel monthmodel9 = new MonthModel(9, "FEBRUARY", month_feb, R.layout.view_pager_month);

            monthList.add(monthmodel1);
            monthList.add(monthmodel2);
            monthList.add(monthmodel3);
            monthList.add(monthmodel4);
            monthList.add(monthmodel5);
            monthList.add(monthmodel6);
            monthList.add(monthmodel7);
            monthList.add(monthmodel8);
            monthList.add(monthmodel9);

            viewPager.setAdapter(new CustomviewPagerMonthAdaptor(this, monthList));
            viewPager.setCurrentItem(8);
        } else if (month == 3) {
            int year2 = Integer.parseInt(school_year);
            month_jun = "June " + year2;
            String month_jul = "July " + year2;
            String month_aug = "August " + year2;
            String month_sep = "September " + year2;
            String month_oct = "October " + year2;
            String month_nov = "November " + year2;
            String month_dec = "December " + year2;
            int year1 = year2 + 1;
            String month_jan = "January " + year1;
            String month_feb = "February " + year1;
            String month_mar = "March " + year1;

            MonthModel monthmodel1 = new MonthModel(1, "JUNE", month_jun, R.layout.view_pager_month);
            MonthModel monthmodel2 = new MonthModel(2, "JULY", month_jul, R.layout.view_pager_month);
            MonthModel monthmodel3 = new MonthModel(3, "AUGUST", month_aug, R.layout.view_pager_month);
            MonthModel monthmodel4 = new MonthModel(4, "SEPTEMBER", month_sep, R.layout.view_pager_month);
            MonthModel monthmodel5 = new MonthModel(5, "OCTOBER", month_oct, R.layout.view_pager_month);
            MonthModel monthmodel6 = new MonthModel(6, "NOVEMBER", month_nov, R.layout.view_pager_month);
            MonthModel monthmodel7 = new MonthModel(7, "DECEMBER", month_dec, R.layout.view_pager_month);
            MonthModel monthmodel8 = new MonthModel(8, "JANUARY", month_jan, R.layout.view_pager_month);
            MonthModel monthmodel9 = new MonthModel(9, "FEBRUARY", month_feb, R.layout.view_pager_month);
            MonthModel monthmodel10 = new MonthModel(10, "MARCH", month_mar, R.layout.view_pager_month);

            monthList.add(monthmodel1);
            monthList.add(monthmodel2);
            monthList.add(monthmodel3);
            monthList.add(monthmodel4);
            monthList.add(monthmodel5);
            monthList.add(monthmodel6);
            monthList.add(monthmodel7);
            monthList.add(monthmodel8);
            monthList.add(monthmodel9);
            monthList.add(monthmodel10);

            viewPager.setAdapter(new CustomviewPagerMonthAdaptor(this, monthList));
            viewPager.setCurrentItem(9);

        }
    }


    /**
     * Maps an upper-case month name to its date range in the academic year and calls
     * getAttendance. June to December use school_year, and January to March use school_year + 1.
     * Each range runs from the 1st to the month's last day, written d/M/yyyy without zero padding.
     * For example, SEPTEMBER with school_year Y gives 1/9/Y and 30/9/Y. Any other string, such as
     * APRIL or a mixed-case name, matches no branch and fetches nothing.
     */
    public void dogetatt(String monthname2) {

        // Parsed up front, so an empty or non-numeric school_year throws NumberFormatException
        // before any branch runs, even for a name that would match none.
        int schoolYear=Integer.parseInt(school_year);

        System.out.println("ATTOUTPUT : URL MONTH = "+monthname2);

        if (monthname2.equals("JUNE")) {
            Calendar now = Calendar.getInstance();

            // for fetching current year
            int year = now.get(Calendar.YEAR);

            // for mapping June month
            int month = Calendar.JUNE;
            // Setting year, month and day 1 makes getActualMaximum below return the length of that
            // specific month, for example 30 for June and 31 for July.
            now.set(schoolYear, month, 1);

            // for fetching the month number
            int month1 = now.get(Calendar.MONTH) + 1;
            // for fetching year
            int year1 = now.get(Calendar.YEAR);

            // first day of the month
            String startDay = "1/" + month1 + "/" + year1;

            // Set the last date of the month dynamically
            int numDays = now.getActualMaximum(Calendar.DAY_OF_MONTH);
            String lastDay = numDays + "/" + month1 + "/" + year1;

            System.out.println("First Day of month: " + startDay);

            now.add(Calendar.DAY_OF_MONTH, (numDays - 1));
            System.out.println("Last Day of month: " + lastDay);

            getAttendance(startDay,lastDay);
        }

        else if (monthname2.equals("JULY")) {
            Calendar now = Calendar.getInstance();

            // for fetching current year
            int year = now.get(Calendar.YEAR);

            // for mapping July month
            int month = Calendar.JULY;
            now.set(schoolYear, month, 1);

            // for fetching the month number
            int month1 = now.get(Calendar.MONTH) + 1;
            // for fetching year
            int year1 = now.get(Calendar.YEAR);

            // first day of the month
            String startDay = "1/" + month1 + "/" + year1;

            // Set the last date of the month dynamically
            int numDays = now.getActualMaximum(Calendar.DAY_OF_MONTH);
            String lastDay = numDays + "/" + month1 + "/" + year1;

            System.out.println("First Day of month: " + startDay);

            now.add(Calendar.DAY_OF_MONTH, (numDays - 1));
            System.out.println("Last Day of month: " + lastDay);

            getAttendance(startDay,lastDay);
        }

        else if (monthname2.equals("AUGUST")) {
            Calendar now = Calendar.getInstance();

            // for fetching current year
            int year = now.get(Calendar.YEAR);

            // for mapping August month
            int month = Calendar.AUGUST;
            now.set(schoolYear, month, 1);

            // for fetching the month number
            int month1 = now.get(Calendar.MONTH) + 1;
            // for fetching year
            int year1 = now.get(Calendar.YEAR);

            // first day of the month
            String startDay = "1/" + month1 + "/" + year1;

            // Set the last date of the month dynamically
            int numDays = now.getActualMaximum(Calendar.DAY_OF_MONTH);
            String lastDay = numDays + "/" + month1 + "/" + year1;

            System.out.println("First Day of month: " + startDay);

            now.add(Calendar.DAY_OF_MONTH, (numDays - 1));
            System.out.println("Last Day of month: " + lastDay);

            getAttendance(startDay,lastDay);
        }

        else if (monthname2.equals("SEPTEMBER")) {
            Calendar now = Calendar.getInstance();

            // for fetching current year
            int year = now.get(Calendar.YEAR);

            // for mapping September month
            int month = Calendar.SEPTEMBER;
            now.set(schoolYear, month, 1);

            // for fetching the month number
            int month1 = now.get(Calendar.MONTH) + 1;
            // for fetching year
            int year1 = now.get(Calendar.YEAR);

            // first day of the month
            String startDay = "1/" + month1 + "/" + year1;

            // Set the last date of the month dynamically
            int numDays = now.getActualMaximum(Calendar.DAY_OF_MONTH);
            String lastDay = numDays + "/" + month1 + "/" + year1;

            System.out.println("First Day of month: " + startDay);

            now.add(Calendar.DAY_OF_MONTH, (numDays - 1));
            System.out.println("Last Day of month: " + lastDay);

            getAttendance(startDay,lastDay);

        } else if (monthname2.equals("OCTOBER")) {
            Calendar now = Calendar.getInstance();

            // for fetching current year
            int year = now.get(Calendar.YEAR);

            // for mapping October month
            int month = Calendar.OCTOBER;
            now.set(schoolYear, month, 1);

            // for fetching the month number
            int month1 = now.get(Calendar.MONTH) + 1;
            // for fetching year
            int year1 = now.get(Calendar.YEAR);

            // first day of the month
            String startDay = "1/" + month1 + "/" + year1;

            // Set the last date of the month dynamically
            int numDays = now.getActualMaximum(Calendar.DAY_OF_MONTH);
            String lastDay = numDays + "/" + month1 + "/" + year1;

            System.out.println("First Day of month: " + startDay);

            now.add(Calendar.DAY_OF_MONTH, (numDays - 1));
            System.out.println("Last Day of month: " + lastDay);
            getAttendance(startDay,lastDay);

        } else if (monthname2.equals("NOVEMBER")) {
            Calendar now = Calendar.getInstance();

            // for fetching current year
            int year = now.get(Calendar.YEAR);

            // for mapping November month
            int month = Calendar.NOVEMBER;
            now.set(schoolYear, month, 1);

            // for fetching the month number
            int month1 = now.get(Calendar.MONTH) + 1;
            // for fetching year
            int year1 = now.get(Calendar.YEAR);

            // first day of the month
            String startDay = "1/" + month1 + "/" + year1;

            // Set the last date of the month dynamically
            int numDays = now.getActualMaximum(Calendar.DAY_OF_MONTH);
            String lastDay = numDays + "/" + month1 + "/" + year1;

            System.out.println("First Day of month: " + startDay);

            now.add(Calendar.DAY_OF_MONTH, (numDays - 1));
            System.out.println("Last Day of month: " + lastDay);

            getAttendance(startDay,lastDay);

        } else if (monthname2.equals("DECEMBER")) {
            Calendar now = Calendar.getInstance();

            // for fetching current year
            int year = now.get(Calendar.YEAR);

            // for mapping December month
            int month = Calendar.DECEMBER;
            now.set(schoolYear, month, 1);

            // for fetching the month number
            int month1 = now.get(Calendar.MONTH) + 1;
            // for fetching year
            int year1 = now.get(Calendar.YEAR);

            // first day of the month
            String startDay = "1/" + month1 + "/" + year1;

            // Set the last date of the month dynamically
            int numDays = now.getActualMaximum(Calendar.DAY_OF_MONTH);
            String lastDay = numDays + "/" + month1 + "/" + year1;

            System.out.println("First Day of month: " + startDay);

            now.add(Calendar.DAY_OF_MONTH, (numDays - 1));
            System.out.println("Last Day of month: " + lastDay);

            getAttendance(startDay,lastDay);

        } else if (monthname2.equals("JANUARY")) {
            Calendar now = Calendar.getInstance();

            // for fetching current year
            int year = now.get(Calendar.YEAR);

            // for mapping January month of the next year
            int month = Calendar.JANUARY;
            // January, February and March fall in the second half of the academic year, so they
            // take schoolYear + 1.
            now.set(schoolYear+1, month, 1);

            // for fetching the month number
            int month1 = now.get(Calendar.MONTH) + 1;
            // for fetching year
            int year1 = now.get(Calendar.YEAR);

            // first day of the month
            String startDay = "1/" + month1 + "/" + year1;

            // Set the last date of the month dynamically
            int numDays = now.getActualMaximum(Calendar.DAY_OF_MONTH);
            String lastDay = numDays + "/" + month1 + "/" + year1;

            System.out.println("First Day of month: " + startDay);

            now.add(Calendar.DAY_OF_MONTH, (numDays - 1));
            System.out.println("Last Day of month: " + lastDay);

            getAttendance(startDay,lastDay);

        } else if (monthname2.equals("FEBRUARY")) {
            Calendar now = Calendar.getInstance();

            // for fetching current year
            int year = now.get(Calendar.YEAR);

            // for mapping February month of the next year
            int month = Calendar.FEBRUARY;
            // getActualMaximum on February of schoolYear + 1 gives 29 in a leap year and 28
            // otherwise, so the range ends on that February's real last day.
            now.set(schoolYear+1, month, 1);

            // for fetching the month number
            int month1 = now.get(Calendar.MONTH) + 1;
            // for fetching year
            int year1 = now.get(Calendar.YEAR);

            // first day of the month
            String startDay = "1/" + month1 + "/" + year1;

            // Set the last date of the month dynamically
            int numDays = now.getActualMaximum(Calendar.DAY_OF_MONTH);
            String lastDay = numDays + "/" + month1 + "/" + year1;

            System.out.println("First Day of month: " + startDay);

            now.add(Calendar.DAY_OF_MONTH, (numDays - 1));
            System.out.println("Last Day of month: " + lastDay);
            getAttendance(startDay,lastDay);

        } else if (monthname2.equals("MARCH")) {
            Calendar now = Calendar.getInstance();

            // for fetching current year
            int year = now.get(Calendar.YEAR);

            // for mapping March month of the next year
            int month = Calendar.MARCH;
            now.set(schoolYear+1, month, 1);

            // for fetching the month number
            int month1 = now.get(Calendar.MONTH) + 1;
            // for fetching year
            int year1 = now.get(Calendar.YEAR);

            // first day of the month
            String startDay = "1/" + month1 + "/" + year1;

            // Set the last date of the month dynamically
            int numDays = now.getActualMaximum(Calendar.DAY_OF_MONTH);
            String lastDay = numDays + "/" + month1 + "/" + year1;

            System.out.println("First Day of month: " + startDay);

            now.add(Calendar.DAY_OF_MONTH, (numDays - 1));
            System.out.println("Last Day of month: " + lastDay);

            getAttendance(startDay,lastDay);
        }
    }

    /** Position of calendar month m (1 to 12) in the school year: June 0 … March 9, April 10, May 11. */
    private int academicIndex(int m) {
        // For example, 10 gives 4, 3 gives 9 and 5 gives 11. Comparing these values instead of raw
        // month numbers places March after October.
        return m >= 6 ? m - 6 : m + 6;
    }

    /**
     * Returns the label for a position in the academic year: 0 is June of school_year and 9 is
     * March of school_year + 1. The labels match the text updatemonth puts on the pages. The list
     * is rebuilt on every call. A position outside 0 to 9 throws IndexOutOfBoundsException, and an
     * unparsable school_year throws NumberFormatException.
     */
    public String getmonthyear(int position) {
        String month = "";

        int year12 = Integer.parseInt(school_year);
        List<String> listfm = new ArrayList<>();
        listfm.add("June " + year12);
        listfm.add("July " + year12);
        listfm.add("August " + year12);
        listfm.add("September " + year12);
        listfm.add("October " + year12);
        listfm.add("November " + year12);
        listfm.add("December " + year12);

        // Months after December roll into the next calendar year.
        int year1 = year12 + 1;
        listfm.add("January " + year1);
        listfm.add("February " + year1);
        listfm.add("March " + year1);

        month = listfm.get(position);
        return month;
    }

    /**
     * Inflates search_layout into a cancelable dialog titled STAFF SEARCH and keeps its field and
     * button in searchMrd and srch_mrd. The button's click handler has an empty body, so the
     * dialog closes only by cancelling.
     */
    public void displaySearchDialog() {

        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.search_layout, null);
        final AlertDialog.Builder adb = new AlertDialog.Builder(this);
        final AlertDialog ad = adb.create();

        ad.setTitle("STAFF SEARCH");
        ad.setCancelable(true);

        searchMrd = (EditText) dialogView.findViewById(R.id.mrd);
        srch_mrd = (Button) dialogView.findViewById(R.id.srch);

        srch_mrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }

        });
        ad.setView(dialogView);
        ad.show();
    }

    /**
     * Fetches the records for one student between fromdate and todate (d/M/yyyy strings) and shows
     * them. It clears the list, shows a progress dialog and enqueues an asynchronous Retrofit
     * call; the callback rebuilds the list and adapter and sets the counters. Every callback path
     * calls ad.cancel(). Failures and unparsable responses show a NO NEW DATA AVAILABLE alert
     * instead of data.
     */
    public void getAttendance(String fromdate,String todate) {

        attendenceList.clear();

        Calendar now1 = Calendar.getInstance();
        int year = now1.get(Calendar.YEAR);
        int month = now1.get(Calendar.MONTH) + 1;
        int day = now1.get(Calendar.DAY_OF_MONTH);

        // The dialog is kept in the field ad so the callbacks, which run later, can cancel it.
        ad = new MyProgressDialog(this).display("Loading . . . ");
        ad.show();

        System.out.println("ATTOUTPUT RESPONSE SCHOOL " + school_id);
        System.out.println("ATTOUTPUT RESPONSE YEAR " + school_year);
        System.out.println("ATTOUTPUT RESPONSE class " + class_id);
        System.out.println("ATTOUTPUT RESPONSE div " + division_id);
        System.out.println("ATTOUTPUT RESPONSE DID" + did);


        // A new Retrofit client with a Gson converter is built on each call. Retrofit rejects a
        // base URL whose path does not end in a slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        AttendanceAPI attendanceAPI = retrofit.create(AttendanceAPI.class);

        // Arguments are school, academic year, class, division, admission number, from date and to
        // date. enqueue returns at once, and the result arrives in one of the two callbacks.
        Call<JsonObject> call = attendanceAPI.getattstudentwiselist(school_id, school_year, class_id, division_id, admission_id, fromdate, todate) ;
         // for making query string
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // The list is cleared and a fresh adapter attached before parsing, so a
                    // response with no records, or one that fails to parse here, leaves the
                    // recycler empty.
                    attendenceList.clear();
                    attendenceAdapter = new AltAttendenceAdapter(attendenceList);
                    recyclerView.setAdapter(attendenceAdapter);

                    System.out.println("ATTOUTPUT : URL = "+BASE_URL2+"appattendancedetails?schoolid="+school_id+"&acyear="+school_year+"&classid="+class_id+"&section="+division_id+"&admission_no="+admission_id+"&fromdt="+fromdate+"&todt="+todate);

                    System.out.println("ATTOUTPUT RESPONSE CODE " + response.code());
                    // For a non-2xx reply Retrofit leaves body() null, so this call throws and the
                    // catch below shows the alert.
                    System.out.println("ATTOUTPUT RESPONSE JSON OBJ " + response.body().toString());
                    // The Gson JsonObject is turned back into text and reparsed with org.json.
                    JSONObject joob = new JSONObject(response.body().toString()); // getting the json object output from the API

                    // A missing attdata key throws JSONException, which the catch also handles.
                    JSONArray jary = joob.getJSONArray("attdata"); // for setting the details to the json array
                    System.out.println("ATTOUTPUT JARY IP  " + jary);

                    int jlen = jary.length();
                    // The working-day counter is the number of records returned, whatever their
                    // status.
                    wtv.setText(String.valueOf(jlen));
                    if (jlen == 0) {
                        ptv.setText(String.valueOf("0"));
                        atv.setText(String.valueOf("0"));

                        ad.cancel();
                    } else {
                        // pr counts records whose attstatus is exactly Present; every other
                        // status, in any spelling or case, counts as absent. For example, 22
                        // records with 20 Present give 22, 20 and 2 on the three counters.
                        int pr=0,ab=0;
                        for (int ma = 0; ma < jary.length(); ma++) {
                            System.out.println("ATTOUTPUT FOR LOOP " + jary);
                            JSONObject job = jary.getJSONObject(ma);
                            System.out.println("ATTOUTPUT FOR JOB" + job);

                            // Each record needs academicyear, attstatus and attdate; getString
                            // throws JSONException if any of them is missing.
                            String academicyear = job.getString("academicyear");
                            String attstatus = job.getString("attstatus");
                            String attdate = job.getString("attdate");

                            // Dates are parsed as year-month-day, and unpadded month and day are
                            // accepted. A date in any other layout throws ParseException and jumps
                            // to the catch. In that case the working-day counter is already set,
                            // but the present and absent counters keep their old values.
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-M-d");
                            Date date = formatter.parse(attdate);

                            Calendar cal = Calendar.getInstance();
                            cal.setTime(date);

                            // DAY_OF_WEEK is read in the device's default time zone, the same one
                            // the formatter parsed in, so the weekday matches the calendar date.
                            int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
                            System.out.println("dayOfWeek " + dayOfWeek);

                            // All seven weekday constants are covered, so dayname is set for every
                            // row.
                            if (dayOfWeek == Calendar.MONDAY) {
                                dayname = "Monday";
                            } else if (dayOfWeek == Calendar.TUESDAY) {
                                dayname = "Tuesday";
                            } else if (dayOfWeek == Calendar.WEDNESDAY) {
                                dayname = "Wednesday";
                            } else if (dayOfWeek == Calendar.THURSDAY) {
                                dayname = "Thursday";
                            } else if (dayOfWeek == Calendar.FRIDAY) {
                                dayname = "Friday";
                            } else if (dayOfWeek == Calendar.SATURDAY) {
                                dayname = "Saturday";
                            } else if (dayOfWeek == Calendar.SUNDAY) {
                                dayname = "Sunday";
                            }

                            System.out.println("ATTOUTPUT FOR DAY" + dayname);

                            attendence = new Attendence(academicyear, attstatus, attdate, dayname);
                            attendenceList.add(attendence);
                            if(attstatus.equals("Present")){
                                pr=pr+1;
                            }else{
                                ab=ab+1;
                            }
                        }

                        ptv.setText(String.valueOf(pr));
                        atv.setText(String.valueOf(ab));
                        // A new adapter is attached after the loop so the recycler redraws with
                        // the full list.
                        attendenceAdapter = new AltAttendenceAdapter(attendenceList);
                        recyclerView.setAdapter(attendenceAdapter);
                        ad.cancel();
                    }
                } catch (Exception e) {
                    // ad here is still the progress dialog field. The ad declared a few lines
                    // below is a separate local alert, and it shadows the field only from its
                    // declaration on.
                    ad.cancel();
                    System.out.println("ATTOUTPUT  EXE " + e.toString());
                    LayoutInflater inflater = LayoutInflater.from(AltAttendanceActivity.this);
                    View dialogView = inflater.inflate(R.layout.layout_alert_dialog, null);
                    final AlertDialog.Builder adb = new AlertDialog.Builder(AltAttendanceActivity.this);
                    final AlertDialog ad = adb.create();
                    ad.setCancelable(true);

                    // for mapping the view elemnets
                    TextView dialogtext = (TextView) dialogView.findViewById(R.id.dialogtext);
                    Button reconnect = (Button) dialogView.findViewById(R.id.reconnect);
                    GifImageView gif_imgview = (GifImageView) dialogView.findViewById(R.id.imgview);
                    gif_imgview.setImageResource(R.drawable.db_alert);
                    dialogtext.setText("NO NEW DATA AVAILABLE");
                    reconnect.setText("OK");
                    // The OK button only dismisses the alert; no new request is made.
                    reconnect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ad.cancel();
                        }
                    });
                    ad.setView(dialogView);
                    ad.show();
                }
            }//onresponse

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Called when no usable response was produced, such as a network error or a
                // conversion failure. The progress dialog is cancelled and the same alert is
                // shown.
                System.out.println("ATTOUTPUT  FAILE" + t.toString());
                ad.cancel();
                LayoutInflater inflater = LayoutInflater.from(AltAttendanceActivity.this);
                View dialogView = inflater.inflate(R.layout.layout_alert_dialog, null);
                final AlertDialog.Builder adb = new AlertDialog.Builder(AltAttendanceActivity.this);
                final AlertDialog ad = adb.create();
                ad.setCancelable(true);

                // for mapping the view elemnets
                TextView dialogtext = (TextView) dialogView.findViewById(R.id.dialogtext);
                Button reconnect = (Button) dialogView.findViewById(R.id.reconnect);
                GifImageView gif_imgview = (GifImageView) dialogView.findViewById(R.id.imgview);
                gif_imgview.setImageResource(R.drawable.db_alert);
                dialogtext.setText("NO NEW DATA AVAILABLE");
                reconnect.setText("OK");
                reconnect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ad.cancel();
                    }
                });
                ad.setView(dialogView);
                ad.show();
            }//onfailure
        });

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

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item leaves the screen the same way the back button does. The timer is
            // stopped first so onFinish cannot open TestActivity after the screen closes.
            // MyKidsAcademicsActivity then opens with position 0 and request_type all.
            countDownTimer.cancel();
            finish();
            Intent i_hldrlst = new Intent(getApplicationContext(),MyKidsAcademicsActivity.class);
            i_hldrlst.putExtra("position","0");
            i_hldrlst.putExtra("request_type","all");
            startActivity(i_hldrlst);
        }

        // Every item, including a handled settings item, is still passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Looks up the teacher for a subject, class and section and, if a non-empty name comes back,
     * opens displayTeacherDialog. The call is asynchronous and uses its own Retrofit client over
     * BASE_URL. Any exception while parsing is caught and ignored, so no dialog appears; this
     * covers a null body, a missing teachers key and an empty array. Network failures are only
     * printed.
     */
    public void getTeacherName(String check_subid,String check_clsid,String check_seccid,String check_schid,String check_acayear,String rcheck_subnme) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        GetSubjetTeacherNameAPI getSubjetTeacherNameAPI = retrofit.create(GetSubjetTeacherNameAPI.class);
        // The API takes school, academic year, class, section and subject, which is not the order
        // of this method's parameters.
        Call<JsonObject> call = getSubjetTeacherNameAPI.getTeachername1(check_schid, check_acayear, check_clsid, check_seccid, check_subid); // for making query string
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {

                    System.out.println("TOUTPUT RESPONSE CODE " + response.code());
                    JSONObject joob = new JSONObject(response.body().toString()); // getting the json object output from the API

                    // The full response text is kept in IP_OP.
                    IP_OP = String.valueOf(joob);
                    System.out.println("TOUTPUT RESPONSE JSON OBJ " + IP_OP);

                    JSONArray jary = joob.getJSONArray("teachers"); // for setting the details to the json array
                    System.out.println("TOUTPUT JARY IP  " + jary);

                    // Only the first teacher in the array is used.
                    JSONObject job = jary.getJSONObject(0);
                    String teacherid = job.getString("teacherid");
                    String teachername = job.getString("teachername");

                    if (!teachername.equals("")) {
                        displayTeacherDialog(check_subid,check_clsid, rcheck_subnme, teachername);
                    }

                } catch (Exception e) {
                }
            }//onresponse

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("OUTPUT " + t.toString());
            }//onfailure
        });

    }

    /**
     * Shows a cancelable layout_subject dialog. The heading is the subject name in upper case, and
     * the fields below show the teacher name, class id and subject name. Its OK button only
     * dismisses it.
     */
    public void displayTeacherDialog(String subid,String clsid,String sname,String tname) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.layout_subject, null);
        final AlertDialog.Builder adb = new AlertDialog.Builder(this);
        final AlertDialog ad = adb.create();

        ad.setCancelable(true);
        // for mapping the view elemnets
        TextView dialogtext = (TextView) dialogView.findViewById(R.id.dialogtext);
        TextView ttext10 = (TextView) dialogView.findViewById(R.id.subject);
        TextView ttext20 = (TextView) dialogView.findViewById(R.id.classid);
        TextView ttext30 = (TextView) dialogView.findViewById(R.id.subj);
        Button click = (Button) dialogView.findViewById(R.id.okbutton);

        dialogtext.setText(sname.toUpperCase());
        ttext10.setText(tname); // for teachername
        ttext20.setText(clsid); // for class id
        ttext30.setText(sname); // for subject name

        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.cancel();
            }
        });
        ad.setView(dialogView);
        ad.show();
    }

    /**
     * Opens a date picker set to today. Choosing a day writes it into ed as d/M/yyyy and fetches
     * attendance for that one day, using it as both ends of the range.
     */
    public void displaydatepicker() {
        DatePickerDialog.OnDateSetListener oDateCheckListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                StringBuffer strBuf = new StringBuffer();
                // monthOfYear from the picker counts from 0, so 1 is added. For example, the 5th
                // with monthOfYear 2 gives 5/3/ followed by the year.
                strBuf.append(dayOfMonth).append("/").append(monthOfYear + 1).append("/").
                        append(year);
                selectedDate = strBuf.toString();
                ed.setText(selectedDate);
                getAttendance(selectedDate,selectedDate);
            }
        };

        // To get the date and time
        Calendar calendar = Calendar.getInstance();
        int year_x = calendar.get(Calendar.YEAR);
        int month_x = calendar.get(Calendar.MONTH);
        int day_x = calendar.get(Calendar.DATE);
        DatePickerDialog datePickerDialog = new
                DatePickerDialog(this, oDateCheckListener, year_x, month_x, day_x);
        datePickerDialog.setIcon( android.R.drawable.ic_menu_my_calendar );
        datePickerDialog.setTitle("Please select date.");
        datePickerDialog.show();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called. After stopping the timer, the screen finishes and
        // opens MyKidsAcademicsActivity explicitly, with the same extras as the settings item.
        countDownTimer.cancel();
        finish();
        Intent i_hldrlst = new Intent(getApplicationContext(),MyKidsAcademicsActivity.class);
        i_hldrlst.putExtra("position","0");
        i_hldrlst.putExtra("request_type","all");
        startActivity(i_hldrlst);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Cancelling and then starting restarts the countdown from its full start time, so the
        // timeout measures time since the last touch or key.
        countDownTimer.cancel();

        tmpc = 0;
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops a pending onFinish from opening TestActivity after this screen is
        // gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    // Ends the session after the timeout and opens TestActivity
    private void displaylogoutdialog() {
        // Stopping the timer first keeps it from ticking after finish(). TestActivity is started
        // without extras.
        countDownTimer.cancel();
        tmpc = 0;
        finish();
        Intent testIntent = new Intent(getApplicationContext(), TestActivity.class);
        startActivity(testIntent);
    }

    /**
     * An inner class, so its callbacks can reach countDownTimer, tmpc and displaylogoutdialog of
     * the enclosing activity. It is created in onCreate on the main thread, and its onTick and
     * onFinish run there.
     */
    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long startTime, long interval) {
            // startTime is the total countdown and interval the spacing between ticks, both in
            // milliseconds as CountDownTimer expects. TimerValue supplies both.
            super(startTime, interval);
        }

        @Override
        public void onFinish() {

            countDownTimer.cancel();
            tmpc = 0;
            System.out.println("Ticking: Finished from Attendance");
            displaylogoutdialog();

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // tmpc counts ticks since the last restart and is printed for logging.
            tmpc++;
            System.out.println("Ticking " + tmpc + " from Attendance");
        }
    }

}
