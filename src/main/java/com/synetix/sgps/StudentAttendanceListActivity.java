/*
 * Shows one class section's attendance for a day and lets the user filter it, take it when none
 * exists, or correct it, then sends it to the server. On start, loadstudentsofclass1 fetches the
 * roster names into studentnamelist and chains to getAllStudentsInClass, which keeps only
 * attendance rows whose names match and fills studentOfParentList and the total, present and
 * absent counters. The flag field decides what a row tap does: nothing in NORMAL, while in SAVE
 * (set by loadstudentsofclass) or EDIT (set by editAttendance) a tap flips the student's absent
 * state and adjusts the counters. The save button calls saveattendance, or updateAttendance when
 * it is labelled UPDATE, and a "200" status restarts this screen with the same Intent extras. A
 * countdown restarted on every user interaction finishes the screen and opens TestActivity when it
 * runs out.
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
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.StudentAttendanceAdapter;
import com.synetix.sgps.adaptor.StudentAttendanceEditAdapter;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.AttendanceAPI;
import com.synetix.sgps.interfaceapi.MyStudentsAPI;
import com.synetix.sgps.interfaceapi.TestJsonAPI;
import com.synetix.sgps.model.AttendanceMaster;
import com.synetix.sgps.model.AttendanceSave;
import com.synetix.sgps.model.StudentOfParent;
import com.synetix.sgps.model.TimerValue;
import com.synetix.sgps.util.RecyclerTouchListener;
import com.synetix.sgps.util.TypefaceSpan;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class StudentAttendanceListActivity extends AppCompatActivity {
    /**
     * Rows behind the current adapter and the only source for saveattendance and updateAttendance.
     * Loaders clear and refill it in place, and row taps replace entries by index, so its order
     * must match the adapter's positions. sort shows filtered copies, so this list keeps the whole
     * class.
     */
    List<StudentOfParent> studentOfParentList = new ArrayList<>();
    /**
     * did, clid and classess come from the launching Intent extras "did", "cid" and "classess", go
     * into every request as section and class, and are put back under the same keys whenever this
     * screen restarts itself. user_id from preferences is written into every AttendanceMaster
     * record.
     */
    String user_id, did, tid, subj, subje, sw, descr, title, clid, classess, year, doc, entereddt, assgmntdt, sid;
    /**
     * Receives the text of the from-date field each time a date is picked there.
     */
    String fdate;
    String ph, schoolid, schoolname, sname;
    //shared preferences
    SharedPreferences settings;
    /**
     * Name of the preferences file read in onCreate. Every key is read with "" as the default, so
     * a missing key yields an empty string rather than null.
     */
    String PREFS_NAME = "SchoolUserInfo";

    /**
     * user_type picks the main screen that the back key and the settings menu return to. Both base
     * URLs start from ConnectionUrl, but every request method except getAllStudentsInClass
     * overwrites one of them with a fixed address before building its Retrofit client.
     */
    String user_type, user_name, request_type, IP_OP, BASE_URL, BASE_URL2;
    /**
     * school_id and school_year are sent with every roster and attendance request and are copied
     * into each saved record.
     */
    String school_year, school_name, school_id, std_id, admission_id, std_name, std_class, class_id, division_id, dname, academic_year;
    /**
     * Reassigned by each loader loop just before the entry is added, so it always refers to the
     * newest element of studentOfParentList.
     */
    StudentOfParent studentOfParent;
    //list and adapters
    RecyclerView recyclerView, recyclerView1;
    /**
     * Read-only adapter, used after the day's attendance loads and by sort. The edit adapter below
     * is installed by editAttendance and loadstudentsofclass, when taps are meant to toggle rows.
     */
    StudentAttendanceAdapter studentsAttendanceAdapter;
    StudentAttendanceEditAdapter studentsAttendanceEditAdapter;
    /**
     * One shared dialog field. Each loader stores a fresh dialog here and the callbacks cancel
     * whatever it points to at that moment, which is how the dialog opened in loadstudentsofclass1
     * gets closed by getAllStudentsInClass.
     */
    AlertDialog progressDialog;
    FloatingActionMenu materialDesignFAM;
    /**
     * Buttons by layout id: 1 picks a date, 2 filters absentees, 3 filters those present, 4 shows
     * all, 5 starts editing, 6 saves or updates. The label text of button 6 selects its action.
     */
    FloatingActionButton floatingActionButton1, floatingActionButton2, floatingActionButton3, floatingActionButton4, floatingActionButton5, floatingActionButton6;
    /**
     * Today's date as dd/MM/yyyy. It is not reassigned after onCreate, so Edit and the
     * take-attendance flow always work on today, even after another day was viewed through the
     * date button.
     */
    String strDate;
    EditText searchMrd;
    Button srch_mrd, camcel_search;
    /**
     * Names against which attendance rows are matched. loadstudentsofclass1 and
     * loadstudentsofclass fill it from the roster and editAttendance fills it from attdata, so
     * getAllStudentsInClass matches against whichever of them ran last.
     */
    List<String> studentnamelist = new ArrayList<String>();
    LinearLayout strength;
    /**
     * Counters for total, present and absent. The tap handler parses their text back into ints, so
     * they must hold plain numbers.
     */
    TextView strtot, strpre, strabs;
    /**
     * Either NORMAL, SAVE or EDIT. Only a restart of the screen brings it back to NORMAL.
     */
    String flag = "NORMAL";

    //inactivity timer
    MyCountDownTimer myCountDownTimer;
    /**
     * Counts timer ticks since the last restart of the countdown. Every place that cancels or
     * restarts the timer sets it back to 0.
     */
    int tmpc = 0;

    /**
     * Wiring runs in a fixed order: timer, views, preferences, today's date, button listeners,
     * titles, list view. loadstudentsofclass1 comes last because its callbacks write into the
     * counters, the list view and the buttons found here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.std_att_fab);
        // start the inactivity timer
        TimerValue timer = new TimerValue();
        // TimerValue supplies the countdown length and tick interval. onUserInteraction restarts
        // this same instance on every touch or key.
        myCountDownTimer = new MyCountDownTimer(timer.getStartTime(), timer.getInterval());
        myCountDownTimer.start();

        studentnamelist.clear();
        studentOfParentList.clear();
        // The "cid" extra is stored in clid. These three extra keys must match those put on the
        // Intent in saveattendance, updateAttendance and loadstudentsofclass when the screen
        // restarts.
        did = getIntent().getStringExtra("did");
        clid = getIntent().getStringExtra("cid");
        classess = getIntent().getStringExtra("classess");
        materialDesignFAM = (FloatingActionMenu) findViewById(R.id.material_design_android_floating_action_menu);
        floatingActionButton1 = (FloatingActionButton) findViewById(R.id.date);
        floatingActionButton2 = (FloatingActionButton) findViewById(R.id.absent);
        floatingActionButton3 = (FloatingActionButton) findViewById(R.id.present);
        floatingActionButton4 = (FloatingActionButton) findViewById(R.id.showall);
        floatingActionButton5 = (FloatingActionButton) findViewById(R.id.edit);
        floatingActionButton6 = (FloatingActionButton) findViewById(R.id.save);
        // Show-all, edit and save start hidden. getAllStudentsInClass reveals buttons 1, 2, 3 and
        // 5 once rows arrive, and button 6 appears only in the take and edit flows.
        floatingActionButton4.setVisibility(View.GONE);
        floatingActionButton5.setVisibility(View.GONE);
        floatingActionButton6.setVisibility(View.GONE);

        strength = (LinearLayout) findViewById(R.id.strength);
        strtot = (TextView) findViewById(R.id.atttotal);
        strpre = (TextView) findViewById(R.id.attpresent);
        strabs = (TextView) findViewById(R.id.attabsent);
        strength.setVisibility(View.VISIBLE);

        // grab shared preferences
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // The user id is later written into every attendance record sent.
        user_id = settings.getString("user_id", "");
        user_type = settings.getString("user_type", "");
        System.out.println("USER TYPE = " + user_type);
        user_name = settings.getString("user_name", "");
        school_id = settings.getString("school_id", "");
        school_name = settings.getString("school_name", "");
        school_year = settings.getString("school_year", "");

        // getting shared value
        academic_year = settings.getString("academic_year", "");
        std_id = settings.getString("std_id", "");
        admission_id = settings.getString("admission_id", "");
        std_name = settings.getString("std_name", "");
        class_id = settings.getString("class_id", "");
        division_id = settings.getString("division_id", "");
        std_class = settings.getString("std_class", "");

        // Both base URLs start equal. loadstudentsofclass1 replaces BASE_URL2 before
        // getAllStudentsInClass, which reads it unchanged, is first reached.
        ConnectionUrl obj_url = new ConnectionUrl();
        BASE_URL = obj_url.getBaseurl();
        BASE_URL2 = obj_url.getBaseurl();
        Date date = new Date();
        // Pads day and month to two digits. The date pickers below do not pad, so a date picked
        // for the dialog can read differently from this one for the same day.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        strDate = sdf.format(date);
        // Opens a dialog with from and to fields, each filled by a DatePickerDialog. Confirming
        // reloads the list for the chosen day.
        floatingActionButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapses the floating menu, with animation, before the dialog appears.
                materialDesignFAM.close(true);
                final LayoutInflater inflater = LayoutInflater.from(StudentAttendanceListActivity.this);
                View alertLayout = inflater.inflate(R.layout.layout_select_date, null);
                final AlertDialog alertDialog = new AlertDialog.Builder(StudentAttendanceListActivity.this).create();
                alertDialog.setCancelable(true);
                final EditText fromdate = (EditText) alertLayout.findViewById(R.id.fromdate);
                final EditText todate = (EditText) alertLayout.findViewById(R.id.todate);
                Button button4 = (Button) alertLayout.findViewById(R.id.button4);

                fromdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
                                // Arguments are year, zero-based month and day, hence i2 + 1. The
                                // text is day/month/year with no zero padding, so day 5 of month
                                // index 2 gives 5/3/ followed by the year.
                                StringBuffer stringBuffer = new StringBuffer().append(i3).append("/").append(i2 + 1).append("/").append(i);
                                fromdate.setText(stringBuffer);
                                fdate = fromdate.getText().toString();
                            }
                        };
                        // The picker opens on today's date each time.
                        Calendar now = Calendar.getInstance();
                        int year = now.get(Calendar.YEAR); // current year
                        int month = now.get(Calendar.MONTH); // current month
                        int day = now.get(Calendar.DAY_OF_MONTH); // current day
                        DatePickerDialog datePickerDialog = new DatePickerDialog(StudentAttendanceListActivity.this, listener, year, month, day);
                        datePickerDialog.setIcon(android.R.drawable.ic_menu_my_calendar); // set the icon
                        datePickerDialog.setTitle("Please select date.");
                        datePickerDialog.show();
                    }
                });
                todate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
                                // Same format as the from field. Only the text field receives it.
                                StringBuffer stringBuffer = new StringBuffer().append(i3).append("/").append(i2 + 1).append("/").append(i);
                                todate.setText(stringBuffer);
                            }
                        };
                        Calendar now = Calendar.getInstance();
                        int year = now.get(Calendar.YEAR); // current year
                        int month = now.get(Calendar.MONTH); // current month
                        int day = now.get(Calendar.DAY_OF_MONTH); // current day
                        DatePickerDialog datePickerDialog = new DatePickerDialog(StudentAttendanceListActivity.this, listener, year, month, day);
                        datePickerDialog.setIcon(android.R.drawable.ic_menu_my_calendar); // set the icon
                        datePickerDialog.setTitle("Please select date.");
                        datePickerDialog.show();
                    }
                });
                button4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the from date is required. The to date may stay empty and is passed
                        // along as "".
                        if (fromdate.getText().toString().trim().equals("")) {
                            Toast toast = Toast.makeText(getBaseContext(), "PLEASE SELECT DATE", Toast.LENGTH_LONG);
                            toast.show();
                        } else {
                            // Closes the date dialog before the request starts.
                            alertDialog.cancel();
                            // Both branches set the same title and a subtitle showing only the
                            // from date. They differ only in the case of "Of".
                            if (fromdate.getText().toString().trim().equals(todate.getText().toString().trim())) {
                                SpannableString s = new SpannableString("Attendance List of Class   " + classess);
                                s.setSpan(new TypefaceSpan(StudentAttendanceListActivity.this, "font.otf"), 0, s.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                SpannableString s1 = new SpannableString("on " + (fromdate.getText().toString()));
                                s1.setSpan(new TypefaceSpan(StudentAttendanceListActivity.this, "hnormal.otf"), 0, s1.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                ActionBar actionBar = getSupportActionBar();
                                actionBar.setTitle(s);
                                actionBar.setSubtitle(s1);
                            } else {
                                SpannableString s = new SpannableString("Attendance List Of Class   " + classess);
                                s.setSpan(new TypefaceSpan(StudentAttendanceListActivity.this, "font.otf"), 0, s.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                SpannableString s1 = new SpannableString("on " + (fromdate.getText().toString()));
                                s1.setSpan(new TypefaceSpan(StudentAttendanceListActivity.this, "hnormal.otf"), 0, s1.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                ActionBar actionBar = getSupportActionBar();
                                actionBar.setTitle(s);
                                actionBar.setSubtitle(s1);
                            }
                            // Reloads without opening a new progress dialog, so its callback's
                            // cancel acts on the last dialog stored in progressDialog. Names are
                            // matched against studentnamelist as it stands, which editAttendance
                            // or loadstudentsofclass may have refilled.
                            getAllStudentsInClass(fromdate.getText().toString(), todate.getText().toString(), clid, did, school_id, school_year);
                        }
                    }
                });
                alertDialog.setView(alertLayout);
                alertDialog.show();
            }
        });
        // Absent filter: hides itself and shows the present filter and show-all, so the button of
        // the filter in force is the one hidden.
        floatingActionButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingActionButton2.setVisibility(View.GONE);
                floatingActionButton3.setVisibility(View.VISIBLE);
                floatingActionButton4.setVisibility(View.VISIBLE);
                // The list now shows only rows whose status text is not "Present".
                // studentOfParentList is unchanged.
                sort("A");
                SpannableString s = new SpannableString("ALL ABSENT LIST OF CLASS   " + classess);
                s.setSpan(new TypefaceSpan(StudentAttendanceListActivity.this, "font.otf"), 0, s.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                getSupportActionBar().setTitle(s);
            }
        });
        // Present filter, the mirror of the absent filter above.
        floatingActionButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingActionButton2.setVisibility(View.VISIBLE);
                floatingActionButton3.setVisibility(View.GONE);
                floatingActionButton4.setVisibility(View.VISIBLE);
                sort("P");
                SpannableString s = new SpannableString("ALL PRESENT LIST OF CLASS   " + classess);
                s.setSpan(new TypefaceSpan(StudentAttendanceListActivity.this, "font.otf"), 0, s.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                getSupportActionBar().setTitle(s);
            }
        });
        // Show-all puts back the full list and hides itself until a filter is chosen again.
        floatingActionButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingActionButton2.setVisibility(View.VISIBLE);
                floatingActionButton3.setVisibility(View.VISIBLE);
                floatingActionButton4.setVisibility(View.GONE);
                sort("ALL");
                SpannableString s = new SpannableString("ATTENDANCE LIST OF CLASS   " + classess);
                s.setSpan(new TypefaceSpan(StudentAttendanceListActivity.this, "font.otf"), 0, s.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                getSupportActionBar().setTitle(s);
            }
        });
        // Initial title, with today's date as subtitle. The loaders and the date dialog replace it
        // later.
        SpannableString s = new SpannableString("Attendance List Of Class   " + classess);
        s.setSpan(new TypefaceSpan(this, "font.otf"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString s1 = new SpannableString("on " + (strDate));
        s1.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, s1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(s);
        actionBar.setSubtitle(s1);
        // Edit switches to correcting today's attendance. Every other button is hidden so nothing
        // else can change the list mid-edit.
        floatingActionButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This label is what routes the next click on button 6 to updateAttendance rather
                // than saveattendance.
                floatingActionButton6.setLabelText("UPDATE");
                floatingActionButton6.setVisibility(View.VISIBLE);
                floatingActionButton1.setVisibility(View.GONE);
                floatingActionButton2.setVisibility(View.GONE);
                floatingActionButton3.setVisibility(View.GONE);
                floatingActionButton4.setVisibility(View.GONE);
                floatingActionButton5.setVisibility(View.GONE);
                editAttendance(strDate);
            }
        });
        // Save or update, chosen by the button's current label text.
        floatingActionButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (floatingActionButton6.getLabelText().equals("UPDATE")) {
                    MyProgressDialog myProgressDialog = new MyProgressDialog(StudentAttendanceListActivity.this);
                    progressDialog = myProgressDialog.display("Updating . . . ");
                    progressDialog.show();
                    progressDialog.cancel();
                    // updateAttendance opens its own Updating dialog. The "1" lands in its date
                    // parameter, which it does not read, and "A" in attStatus, which it overwrites
                    // for every student.
                    updateAttendance("1", clid, did, "A");
                } else {
                    // Any label other than UPDATE saves. Here the label is "SAVE" or whatever the
                    // layout gives it.
                    saveattendance(clid, did);
                }
            }
        });

        // Both fields are bound to the same view id, so they refer to one RecyclerView.
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView1 = (RecyclerView) findViewById(R.id.recycler_view);
        // Starts over the empty list. Each loader later installs a new adapter over the refilled
        // list.
        studentsAttendanceAdapter = new StudentAttendanceAdapter(studentOfParentList);
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(studentsAttendanceAdapter);
        // Handles row taps. The layout manager's view for the tapped position is updated directly,
        // so the absent icon changes without the adapter rebinding the row.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                View currview = mLayoutManager.findViewByPosition(position);
                LinearLayout attLL = (LinearLayout) currview.findViewById(R.id.attll);
                ImageView absentIcon = (ImageView) currview.findViewById(R.id.iv);

                // toggle absent/present only while taking or editing attendance
                if (!flag.equals("NORMAL")) {
                    // In the take flow the first tap also reveals the save button and hides the
                    // rest, because the "Take Attendance" path in getAllStudentsInClass leaves
                    // button 6 hidden for the edit case.
                    if (flag.equals("SAVE")) {
                        floatingActionButton6.setVisibility(View.VISIBLE);
                        floatingActionButton1.setVisibility(View.GONE);
                        floatingActionButton2.setVisibility(View.GONE);
                        floatingActionButton3.setVisibility(View.GONE);
                        floatingActionButton4.setVisibility(View.GONE);
                        floatingActionButton5.setVisibility(View.GONE);
                        StudentOfParent studentstatus = studentOfParentList.get(position);
                        String admissionNo = String.valueOf(studentstatus.getId());
                        String name = studentstatus.getClasssec();
                        // isBool true means absent: saveattendance and updateAttendance turn true
                        // into "A" and false into "P".
                        if (studentstatus.isBool()) {
                            studentstatus.setBool(false);
                            absentIcon.setVisibility(View.GONE);
                            String abs = strabs.getText().toString();
                            String pre = strpre.getText().toString();

                            // Turning a student present. Example: total 30, present 29, absent 1
                            // gives absent 0, present 30. When absent already reads 0 or 00,
                            // absent stays 0 and present is set to the total rather than going
                            // above it.
                            if (strabs.getText().toString().equals("00") || strabs.getText().toString().equals("0")) {
                                strabs.setText("0");
                                strpre.setText(strtot.getText().toString());
                            } else {
                                int i1 = Integer.parseInt(abs);
                                i1--;
                                int j1 = Integer.parseInt(pre);
                                j1++;
                                strabs.setText(String.valueOf(i1));
                                strpre.setText(String.valueOf(j1));
                            }


                        } else {
                            studentstatus.setBool(true);
                            absentIcon.setVisibility(View.VISIBLE);
                            String abs = strabs.getText().toString();
                            String pre = strpre.getText().toString();
                            // Turning a student absent. Example: present 30, absent 0 gives
                            // present 29, absent 1. When present already reads 0 or 00, both
                            // counters stay as they are.
                            if (strpre.getText().toString().equals("00") || strpre.getText().toString().equals("0")) {
                                strpre.setText("0");
                            } else {
                                int i1 = Integer.parseInt(abs);
                                i1++;
                                int j1 = Integer.parseInt(pre);
                                j1--;
                                strabs.setText(String.valueOf(i1));
                                strpre.setText(String.valueOf(j1));
                            }

                        }
                        // Puts the same object back at the same index, so the list size and every
                        // other position stay unchanged.
                        studentOfParentList.remove(position);
                        studentOfParentList.add(position, studentstatus);
                        // The absent image is set on every tap. The visibility set above decides
                        // whether it shows.
                        absentIcon.setImageResource(R.drawable.absent);
                    } else if (flag.equals("EDIT")) {
                        StudentOfParent studentstatus = studentOfParentList.get(position);
                        String admissionNo = String.valueOf(studentstatus.getId());
                        String name = studentstatus.getClasssec();
                        if (studentstatus.isBool()) {
                            studentstatus.setBool(false);
                            absentIcon.setVisibility(View.GONE);

                            String abs = strabs.getText().toString();
                            String pre = strpre.getText().toString();
                            // The counters here still hold the values from the last
                            // getAllStudentsInClass run, since editAttendance does not recompute
                            // them.
                            if (strabs.getText().toString().equals("00") || strabs.getText().toString().equals("0")) {
                                strabs.setText("0");
                                strpre.setText(strtot.getText().toString());
                            } else {
                                int i1 = Integer.parseInt(abs);
                                i1--;
                                int j1 = Integer.parseInt(pre);
                                j1++;
                                strabs.setText(String.valueOf(i1));
                                strpre.setText(String.valueOf(j1));
                            }
                        } else {
                            studentstatus.setBool(true);
                            absentIcon.setVisibility(View.VISIBLE);

                            String abs = strabs.getText().toString();
                            String pre = strpre.getText().toString();
                            if (strpre.getText().toString().equals("00") || strpre.getText().toString().equals("0")) {
                                strpre.setText("0");
                            } else {
                                int i1 = Integer.parseInt(abs);
                                i1++;
                                int j1 = Integer.parseInt(pre);
                                j1--;
                                strabs.setText(String.valueOf(i1));
                                strpre.setText(String.valueOf(j1));
                            }
                        }
                        // Same in-place replacement as in the SAVE branch.
                        studentOfParentList.remove(position);
                        studentOfParentList.add(position, studentstatus);
                        absentIcon.setImageResource(R.drawable.absent);
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        loadstudentsofclass1();
    }

    /**
     * Loads today's recorded attendance into the edit adapter, absentees pre-marked. When nothing
     * is recorded, it offers to take attendance instead.
     */
    private void editAttendance(String strDate) {
        // Set before the request, so row taps toggle entries at once, including the rows still
        // shown while loading.
        this.flag = "EDIT";
        MyProgressDialog myProgressDialog = new MyProgressDialog(this);
        progressDialog = myProgressDialog.display("Loading . . . ");
        progressDialog.show();
        SpannableString s = new SpannableString("Mark Absent Students   ");
        s.setSpan(new TypefaceSpan(this, "font.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString s1 = new SpannableString("Attendance Of  " + classess + " on " + strDate);
        s1.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(s);
        actionBar.setSubtitle(s1);
        // Replaces BASE_URL2 with a fixed address. getAllStudentsInClass later reads this same
        // field.
        BASE_URL2 = "https://erp.school.example/onlinepay/";
        //Building retrofit
        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL2).addConverterFactory(GsonConverterFactory.create()).build();
        AttendanceAPI api1 = retrofit.create(AttendanceAPI.class);
        // The date is sent as both the start and the end of the range.
        Call<JsonObject> call = api1.appattendanceclassdetails(school_id, school_year, clid, did, strDate, strDate);
        System.out.println("StudentInClass : URL " + BASE_URL2 + "appattendanceclassdetails" + "?schoolid=" + school_id + "&acyear=" + school_year + "&classid=" + clid + "&section=" + did + "&fromdt=" + strDate + "&todt=" + strDate);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("MyKidsActivity : OUTPUT RESPONSE CODE " + response.code());
                    // Only HTTP 200 is parsed. Any other code shows the NO DATA dialog.
                    if (response.code() == 200) {
                        // The Gson body is turned into text and parsed again with org.json. A null
                        // body or a missing "attdata" key throws inside the try and ends in the
                        // catch.
                        JSONObject obj = new JSONObject(response.body().toString());
                        String jsonStr = String.valueOf(obj);
                        System.out.println("MyKidsActivity : OUTPUT RESPONSE JSON OBJ " + jsonStr);

                        JSONArray jsonArray = obj.getJSONArray("attdata");
                        System.out.println("MyKidsActivity : OUTPUT JARY IP  " + jsonArray);
                        // Both lists are emptied before refilling, so rows from the previous load
                        // cannot remain.
                        studentOfParentList.clear();
                        studentnamelist.clear();
                        // The names come from attdata itself, which replaces the roster names
                        // loaded earlier.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                String sn = jsonObject1.getString("name");
                                studentnamelist.add(sn);
                            }
                            // Here the name list comes from attdata itself, so every row matches
                            // once. A name shared by two students is matched once, as in
                            // getAllStudentsInClass.
                            Collections.sort(studentnamelist);
                            // Row numbers follow the sorted name order and appear in the display
                            // name.
                            int sno = 0;
                            List<String> donenames = new ArrayList<>();
                            for (int i1 = 0; i1 < studentnamelist.size(); i1++) {
                                if (donenames.contains(studentnamelist.get(i1).toUpperCase())) {
                                    continue;
                                }
                                donenames.add(studentnamelist.get(i1).toUpperCase());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    int studentid = jsonObject1.getInt("id");
                                    String name = jsonObject1.getString("name");
                                    String classid = jsonObject1.getString("classname");
                                    String division = jsonObject1.getString("division");
                                    String admnno = jsonObject1.getString("admission_no");
                                    String attStatus = jsonObject1.getString("attstatus");
                                    String attDate = jsonObject1.getString("attdate");
                                    System.out.println("STATUS ::: " + attStatus);
                                    if (studentnamelist.get(i1).toUpperCase().equals(name.toUpperCase())) {
                                        // sno counts before the status check, so a row whose
                                        // status is neither "Present" nor "Absent" is dropped but
                                        // still uses a number. Sorted statuses Present, Leave,
                                        // Absent give entries numbered 1 and 3.
                                        sno++;
                                        String cname = sno + " .       " + name;
                                        // "Present" becomes not absent (false) and "Absent"
                                        // becomes absent (true). The comparison is exact and
                                        // case-sensitive.
                                        if (attStatus.equals("Present")) {
                                            studentOfParent = new StudentOfParent(studentid, admnno, cname, attDate, false);
                                            studentOfParentList.add(studentOfParent);
                                        } else if (attStatus.equals("Absent")) {
                                            studentOfParent = new StudentOfParent(studentid, admnno, cname, attDate, true);
                                            studentOfParentList.add(studentOfParent);
                                        }
                                    }
                                }
                            }
                            // The edit adapter replaces the read-only one. The counters are left
                            // as they were.
                            studentsAttendanceEditAdapter = new StudentAttendanceEditAdapter(studentOfParentList);
                            recyclerView.setAdapter(studentsAttendanceEditAdapter);
                            progressDialog.cancel();
                        } else {
                            // Empty attdata means nothing was recorded for the day. The dialog
                            // cannot be dismissed without choosing one of its two buttons.
                            progressDialog.cancel();
                            LayoutInflater inflater = LayoutInflater.from(StudentAttendanceListActivity.this);
                            View alertLayout = inflater.inflate(R.layout.dialog_layout_yes_no, null);
                            final AlertDialog alertDialog = new AlertDialog.Builder(StudentAttendanceListActivity.this).create();
                            alertDialog.setCancelable(false);
                            TextView dialogtext = (TextView) alertLayout.findViewById(R.id.msg);
                            Button btn1 = (Button) alertLayout.findViewById(R.id.btn1);
                            Button btn2 = (Button) alertLayout.findViewById(R.id.btn2);
                            btn1.setText("Take Attendance");
                            btn2.setText("View Attendance");
                            dialogtext.setText("Attendance not taken !");
                            // Take Attendance switches to the take flow. Button 6 is relabelled
                            // SAVE so its next click calls saveattendance instead of
                            // updateAttendance.
                            btn1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.cancel();
                                    floatingActionButton1.setVisibility(View.GONE);
                                    floatingActionButton2.setVisibility(View.GONE);
                                    floatingActionButton3.setVisibility(View.GONE);
                                    floatingActionButton6.setLabelText("SAVE");
                                    // Sets flag to SAVE and loads the roster with everyone
                                    // present.
                                    loadstudentsofclass();
                                }
                            });
                            // View Attendance only hides the two filters and closes the dialog.
                            // flag stays EDIT over the now empty list.
                            btn2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    floatingActionButton2.setVisibility(View.GONE);
                                    floatingActionButton3.setVisibility(View.GONE);
                                    alertDialog.cancel();
                                }
                            });
                            alertDialog.setView(alertLayout);
                            alertDialog.show();
                        }
                    } else {
                        // Non-200 reply: the Loading dialog stays up until OK is pressed, which
                        // closes both dialogs.
                        LayoutInflater inflater = LayoutInflater.from(StudentAttendanceListActivity.this);
                        View alertLayout = inflater.inflate(R.layout.layout_alert_dialog, null);
                        final AlertDialog alertDialog = new AlertDialog.Builder(StudentAttendanceListActivity.this).create();
                        alertDialog.setCancelable(true);
                        TextView dialogtext = (TextView) alertLayout.findViewById(R.id.dialogtext);
                        Button btn = (Button) alertLayout.findViewById(R.id.reconnect);
                        GifImageView gifImageView = (GifImageView) alertLayout.findViewById(R.id.imgview);
                        gifImageView.setImageResource(R.drawable.db_alert);
                        btn.setText("OK");
                        dialogtext.setText("NO DATA AVAILABLE NOW");
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                progressDialog.cancel();
                                alertDialog.cancel();
                            }
                        });
                        alertDialog.setView(alertLayout);

                        alertDialog.show();
                    }
                } catch (Exception e) {
                    // Parsing or missing-key errors close the dialog and show a toast, leaving the
                    // previous rows in place.
                    System.out.println("MyKidsActivity : OUTPUT 1" + e.toString());
                    progressDialog.cancel();
                    Toast.makeText(getApplicationContext(), "Error : No data available !", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network or conversion failure: the same message as a parse error.
                System.out.println("OUTPUT 2" + t.toString());
                progressDialog.cancel();
                Toast.makeText(getApplicationContext(), "Error : No data available !", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds the same records as saveattendance, turns them into JSON with Gson and writes it to a
     * file through commons-io instead of sending it. Any exception is only printed.
     */
    public void saveattendancetest(String clid, String did) {
        List<AttendanceMaster> save = new ArrayList<>();
        for (int i = 0; i < studentOfParentList.size(); i++) {
            StudentOfParent studentstatus = studentOfParentList.get(i);
            String admissionNo = studentstatus.getAdmissionNo();
            String attStatus;
            if (studentstatus.isBool()) {
                attStatus = "A";
            } else {
                attStatus = "P";
            }
            // One record per list entry. The last argument is the constant "N".
            save.add(new AttendanceMaster(school_id, school_year, admissionNo, attStatus, user_id, clid, did, "N"));
        }
        AttendanceSave attendanceSave = new AttendanceSave();
        attendanceSave.setAttendance(save);
        Gson gson = new Gson();
        // Serializes the wrapper object, so the JSON holds the record list under the
        // AttendanceSave field.
        String jsonpost = gson.toJson(attendanceSave);
        System.out.println("CONVERTED JSON " + jsonpost);
        try {
            File file = new File("/storage/emulated/0/sample.txt");
            FileUtils.writeStringToFile(file, jsonpost);
            System.out.println("CONVERTED JSON FILE CREATED " + new File("/storage/emulated/0/sample.txt").exists());
        } catch (Exception e) {
            System.out.println("CONVERTED JSON FILE CREATED EXE " + e);
        }
    }

    /**
     * Sends one record per entry of studentOfParentList. Filtering with sort does not change that
     * list, so the full class is always sent. Success is judged by the "statusCode" field of the
     * body, not the HTTP code. On "200" the screen restarts so it reloads from the server; any
     * other outcome closes the dialog and shows a message.
     */
    public void saveattendance(String clid, String did) {
        // Records are built before the dialog and request, from studentOfParentList as it is when
        // the button is pressed.
        List<AttendanceMaster> save = new ArrayList<>();
        MyProgressDialog myProgressDialog = new MyProgressDialog(StudentAttendanceListActivity.this);
        progressDialog = myProgressDialog.display("Saving . . . ");
        progressDialog.show();
        Date date = new Date();

        for (int i = 0; i < studentOfParentList.size(); i++) {
            StudentOfParent studentstatus = studentOfParentList.get(i);
            String admissionNo = studentstatus.getAdmissionNo();
            String attStatus;
            // Maps the toggle state to the code the server receives. Example: three students with
            // the second marked absent give P, A, P.
            if (studentstatus.isBool()) {
                attStatus = "A";
            } else {
                attStatus = "P";
            }
            // No entry id is passed, which is how these records differ from the ones
            // updateAttendance builds.
            save.add(new AttendanceMaster(school_id, school_year, admissionNo, attStatus, user_id, clid, did, "N"));
        }
        AttendanceSave attendanceSave = new AttendanceSave();
        attendanceSave.setAttendance(save);
        // Replaces BASE_URL with a fixed address for this request.
        BASE_URL = "https://erp.school.example/onlinepay/";
        //Building retrofit
        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        TestJsonAPI api = retrofit.create(TestJsonAPI.class);
        // Gson serializes attendanceSave as the request body of the appstdattsave call.
        Call<JsonObject> call = api.appstdattsave(attendanceSave);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("OUTPUT SAVE RESPONSE CODE " + response.code());
                    // A null body or missing "statusCode" throws here and ends in the catch with
                    // the not-saved message.
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    System.out.println("OUTPUT SAVE RESPONSE BPDY " + response.body().toString());
                    String statusCode = jsonObject.getString("statusCode");
                    // Compared as a string: a numeric 200 in the JSON is still read as "200" by
                    // getString.
                    if (statusCode.equals("200")) {
                        progressDialog.cancel();
                        Intent intent = new Intent(getApplicationContext(), StudentAttendanceListActivity.class);
                        intent.putExtra("cid", StudentAttendanceListActivity.this.clid);
                        intent.putExtra("did", StudentAttendanceListActivity.this.did);
                        intent.putExtra("classess", classess);
                        // The countdown is cancelled before finish. Otherwise it keeps running
                        // after this instance is gone, and its onFinish would open TestActivity.
                        myCountDownTimer.cancel();
                        tmpc = 0;
                        // The restart loads the class again with flag back to NORMAL, so the newly
                        // saved attendance is shown.
                        startActivity(intent);
                        finish();
                    } else {
                        progressDialog.cancel();
                        Toast.makeText(getApplicationContext(), "Attendance not saved !", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    System.out.println("OUTPUT SAVE RESPONSE ERROR " + ex);
                    progressDialog.cancel();
                    Toast.makeText(getApplicationContext(), "Attendance not saved !", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                System.out.println("OUTPUT SAVE RESPONSE FAIL " + t);
                progressDialog.cancel();
                Toast.makeText(getApplicationContext(), "Attendance not saved !", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds update records with entry ids and prints them as a bare JSON array, not wrapped in
     * AttendanceSave. Nothing is sent. The attStatus argument is overwritten in every iteration.
     */
    public void updateAttendancetest(String strDate, String clid, String did, String attStatus) {
        System.out.println("CONVERTED STARTED");
        List<AttendanceMaster> save = new ArrayList<>();
        for (int i = 0; i < studentOfParentList.size(); i++) {
            StudentOfParent studentstatus = studentOfParentList.get(i);
            int id = studentstatus.getId();
            String admissionNo = studentstatus.getAdmissionNo();
            if (studentstatus.isBool()) {
                attStatus = "A";
            } else {
                attStatus = "P";
            }
            save.add(new AttendanceMaster(id, school_id, school_year, admissionNo, attStatus, user_id, clid, did, "N"));
        }
        Gson gson = new Gson();
        // Unlike saveattendancetest, the list itself is serialized here.
        String jsonpost = gson.toJson(save);
        System.out.println("CONVERTED JSON " + jsonpost);
    }

    /**
     * Like saveattendance, but each record carries the entry's id from the edit list, and the same
     * appstdattsave call is used. strDate is not read, and attStatus is overwritten for every
     * student. Errors and failures close the dialog and show a message.
     */
    public void updateAttendance(String strDate, String clid, String did, String attStatus) {
        // One record per entry, including rows whose status was not changed.
        List<AttendanceMaster> update = new ArrayList<>();

        MyProgressDialog myProgressDialog = new MyProgressDialog(StudentAttendanceListActivity.this);
        progressDialog = myProgressDialog.display("Updating . . . ");
        progressDialog.show();
        for (int i = 0; i < studentOfParentList.size(); i++) {
            StudentOfParent studentstatus = studentOfParentList.get(i);
            // The id comes from the attdata "id" field set in editAttendance, so this expects the
            // list that editAttendance filled.
            int id = studentstatus.getId();
            String admissionNo = studentstatus.getAdmissionNo();
            if (studentstatus.isBool()) {
                attStatus = "A";
            } else {
                attStatus = "P";
            }
            // Same field order as saveattendance, with the id first.
            update.add(new AttendanceMaster(id, school_id, school_year, admissionNo, attStatus, user_id, clid, did, "N"));
        }
        AttendanceSave attendanceSave = new AttendanceSave();
        attendanceSave.setAttendance(update);
        Date date = new Date();

        BASE_URL = "https://erp.school.example/onlinepay/";
        //Building retrofit
        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        TestJsonAPI api = retrofit.create(TestJsonAPI.class);
        // The same endpoint as saveattendance. The records differ only by their ids.
        Call<JsonObject> call = api.appstdattsave(attendanceSave);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("OUTPUT UPDATE RESPONSE CODE " + response.code());
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    System.out.println("OUTPUT UPDATE RESPONSE " + response.body().toString());
                    String statusCode = jsonObject.getString("statusCode");
                    // On "200" the screen restarts like a save. Any other status, a parse error or
                    // a failure leaves the edited list in place with a message.
                    if (statusCode.equals("200")) {
                        progressDialog.cancel();
                        Intent intent = new Intent(getApplicationContext(), StudentAttendanceListActivity.class);
                        intent.putExtra("cid", StudentAttendanceListActivity.this.clid);
                        intent.putExtra("did", StudentAttendanceListActivity.this.did);
                        intent.putExtra("classess", classess);
                        // Cancelled for the same reason as in saveattendance.
                        myCountDownTimer.cancel();
                        tmpc = 0;
                        startActivity(intent);
                        finish();
                    } else {
                        progressDialog.cancel();
                        Toast.makeText(getApplicationContext(), "Attendance not updated !", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    progressDialog.cancel();
                    Toast.makeText(getApplicationContext(), "Attendance not updated !", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.cancel();
                Toast.makeText(getApplicationContext(), "Attendance not updated !", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Switches the read-only adapter between all rows and a filtered copy. sta "P" keeps present
     * rows, "A" keeps all others, and any other value shows the full list.
     */
    public void sort(String sta) {
        if (sta.equals("P")) {
            List<StudentOfParent> list = new ArrayList<>();
            for (int i = 0; i < studentOfParentList.size(); i++) {
                StudentOfParent studentstatus = studentOfParentList.get(i);
                // The status compared is whatever getSchoolid returns for the entry, matched
                // exactly against "Present".
                String attStatus = studentstatus.getSchoolid();
                if (attStatus.equals("Present") == true) {
                    list.add(studentstatus);
                }
            }
            // A new adapter over a new list. studentOfParentList, the counters and the tap
            // positions of the full list stay untouched.
            studentsAttendanceAdapter = new StudentAttendanceAdapter(list);
            // Drops the current row views before the new adapter binds its own.
            recyclerView.removeAllViewsInLayout();
            recyclerView.setAdapter(studentsAttendanceAdapter);
        } else if (sta.equals("A")) {
            List<StudentOfParent> list = new ArrayList<>();
            for (int i = 0; i < studentOfParentList.size(); i++) {
                StudentOfParent studentstatus = studentOfParentList.get(i);
                String attStatus = studentstatus.getSchoolid();
                // Anything that is not exactly "Present" counts as absent here, including other
                // statuses.
                if (attStatus.equals("Present") == false) {
                    list.add(studentstatus);
                }
            }
            studentsAttendanceAdapter = new StudentAttendanceAdapter(list);
            recyclerView.removeAllViewsInLayout();
            recyclerView.setAdapter(studentsAttendanceAdapter);
        } else {
            // Any value other than "P" and "A" restores the full list.
            studentsAttendanceAdapter = new StudentAttendanceAdapter(studentOfParentList);
            recyclerView.removeAllViewsInLayout();
            recyclerView.setAdapter(studentsAttendanceAdapter);
        }
    }

    /**
     * Fills and shows an assignment detail dialog. date3 goes to the subdate view and date2 to the
     * edate view. OK only closes the dialog.
     */
    public void displaySearchDialog(String title, String descr, String subj, String date2, String date3) {

        LayoutInflater inflater = LayoutInflater.from(this);
        View alertLayout = inflater.inflate(R.layout.layout_assignment, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCancelable(true);

        TextView dialogtext = (TextView) alertLayout.findViewById(R.id.dialogtext);
        TextView title1 = (TextView) alertLayout.findViewById(R.id.title);
        TextView descr1 = (TextView) alertLayout.findViewById(R.id.desc);
        TextView subj1 = (TextView) alertLayout.findViewById(R.id.subj);
        TextView date2_1 = (TextView) alertLayout.findViewById(R.id.subdate);
        TextView date3_1 = (TextView) alertLayout.findViewById(R.id.edate);
        Button btn = (Button) alertLayout.findViewById(R.id.okbutton);
        // The subject in upper case heads the dialog. A null subj would throw here.
        dialogtext.setText(subj.toUpperCase() + " ASSIGNMENT");
        title1.setText(title);
        descr1.setText(descr);
        subj1.setText(subj);
        date2_1.setText(date3);
        date3_1.setText(date2);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        alertDialog.setView(alertLayout);
        alertDialog.show();
    }

    //-----------------------------------Todays Attendance -----------------------------------------------------\\
    public void getAllStudentsInClass(String strDate, String enddate, String clid, String did, String school_id, String school_year) {
        //Building retrofit
        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL2).addConverterFactory(GsonConverterFactory.create()).build();
        // Uses BASE_URL2 as it stands, which loadstudentsofclass1 has set to the fixed address
        // before this first runs.
        AttendanceAPI api = retrofit.create(AttendanceAPI.class);
        // the start date is used for both ends of the range
        Call<JsonObject> call = api.appattendanceclassdetails(school_id, school_year, clid, did, strDate, strDate);
        System.out.println("TODAY ATTENDANCE : URL " + BASE_URL2 + "appattendanceclassdetails" + "?schoolid=" + school_id + "&acyear=" + school_year + "&classid=" + clid + "&section=" + did + "&fromdt=" + strDate + "&todt=" + strDate);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("TODAY ATTENDANCE  : OUTPUT RESPONSE CODE " + response.code());
                    // Only HTTP 200 is parsed. Other codes show a NO DATA dialog whose OK closes
                    // the progress dialog too.
                    if (response.code() == 200) {
                        JSONObject obj = new JSONObject(response.body().toString());
                        String jsonStr = String.valueOf(obj);
                        System.out.println("TODAY ATTENDANCE  : OUTPUT RESPONSE JSON OBJ " + jsonStr);

                        // A missing "attdata" key throws and ends in the catch.
                        JSONArray jsonArray = obj.getJSONArray("attdata");
                        System.out.println("TODAY ATTENDANCE  : OUTPUT JARY IP  " + jsonArray);
                        studentOfParentList.clear();
                        // Sorted in place with String order, which is case-sensitive, while the
                        // matching below ignores case. "Zoe" sorts before "amy", so sno follows
                        // that order.
                        Collections.sort(studentnamelist);
                        if (jsonArray.length() > 0) {
                            studentOfParentList.clear();
                            // The counters start at zero per response. Rows whose name is not in
                            // studentnamelist are dropped, so totcnt can be lower than the number
                            // of attdata rows.
                            int totcnt = 0, pre = 0, abs = 0, sno = 0;
                            // Each roster name is compared with every attdata row. A name shared
                            // by two students is matched on its first pass only, so names A, A, B
                            // give two A entries and one B. The work grows as roster size times
                            // row count.
                            List<String> donenames = new ArrayList<>();
                            for (int i1 = 0; i1 < studentnamelist.size(); i1++) {
                                if (donenames.contains(studentnamelist.get(i1).toUpperCase())) {
                                    continue;
                                }
                                donenames.add(studentnamelist.get(i1).toUpperCase());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    int studentid = jsonObject1.getInt("id");
                                    String name = jsonObject1.getString("name");
                                    String classid = jsonObject1.getString("classname");
                                    String division = jsonObject1.getString("division");
                                    // Class and division joined with "-" become the entry's
                                    // class-section text.
                                    String classsec = classid + "-" + division;
                                    String admnno = jsonObject1.getString("admission_no");
                                    String attStatus = jsonObject1.getString("attstatus");
                                    String attDate = jsonObject1.getString("attdate");
                                    if (studentnamelist.get(i1).toUpperCase().equals(name.toUpperCase())) {
                                        // Each matched row adds one to the total and one to either
                                        // present or absent.
                                        totcnt++;
                                        sno++;
                                        // Any status other than exactly "Present" counts as
                                        // absent. Rows Present, Absent, Present give total 3,
                                        // present 2, absent 1.
                                        if (attStatus.equals("Present")) {
                                            pre++;
                                        } else {
                                            abs++;
                                        }
                                        String cname = sno + " .       " + name;
                                        studentOfParent = new StudentOfParent(studentid, admnno, cname, classsec, attStatus, attDate);
                                        studentOfParentList.add(studentOfParent);
                                    }
                                }
                            }
                            // The counters are replaced with the fresh counts, which the tap
                            // handler later parses and adjusts.
                            strtot.setText("" + totcnt);
                            strpre.setText("" + pre);
                            strabs.setText("" + abs);
                            // A new read-only adapter over the refilled list replaces any edit
                            // adapter, so taps act as in NORMAL mode only when flag is still
                            // NORMAL.
                            studentsAttendanceAdapter = new StudentAttendanceAdapter(studentOfParentList);
                            recyclerView.setAdapter(studentsAttendanceAdapter);
                            progressDialog.cancel();

                            // With data present, the date, both filters and edit are shown.
                            // Show-all stays hidden until a filter is used.
                            floatingActionButton1.setVisibility(View.VISIBLE);
                            floatingActionButton2.setVisibility(View.VISIBLE);
                            floatingActionButton3.setVisibility(View.VISIBLE);
                            floatingActionButton5.setVisibility(View.VISIBLE);
                            // Returns straight after success. The remaining statements in this
                            // branch are the else path for empty data.
                            return;
                        } else {
                            // No rows for the day. The non-cancelable dialog offers to take
                            // attendance or just view.
                            progressDialog.cancel();
                            LayoutInflater inflater = LayoutInflater.from(StudentAttendanceListActivity.this);
                            View alertLayout = inflater.inflate(R.layout.dialog_layout_yes_no, null);
                            final AlertDialog alertDialog = new AlertDialog.Builder(StudentAttendanceListActivity.this).create();
                            alertDialog.setCancelable(false);
                            TextView dialogtext = (TextView) alertLayout.findViewById(R.id.msg);
                            Button btn1 = (Button) alertLayout.findViewById(R.id.btn1);
                            Button btn2 = (Button) alertLayout.findViewById(R.id.btn2);
                            btn1.setText("Take Attendance");
                            btn2.setText("View Attendance");
                            dialogtext.setText("Attendance not taken !");
                            // Take Attendance leaves only the save button, whose label is not
                            // changed here, so unless it reads UPDATE it will call saveattendance.
                            btn1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.cancel();
                                    floatingActionButton1.setVisibility(View.GONE);
                                    floatingActionButton2.setVisibility(View.GONE);
                                    floatingActionButton3.setVisibility(View.GONE);
                                    floatingActionButton4.setVisibility(View.GONE);
                                    floatingActionButton5.setVisibility(View.GONE);
                                    floatingActionButton6.setVisibility(View.VISIBLE);
                                    materialDesignFAM.close(true);
                                    // Sets flag to SAVE and fills the list with the roster,
                                    // everyone present.
                                    loadstudentsofclass();
                                }
                            });
                            // View Attendance leaves only the date button, so another day can be
                            // picked.
                            btn2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    floatingActionButton1.setVisibility(View.VISIBLE);
                                    floatingActionButton2.setVisibility(View.GONE);
                                    floatingActionButton3.setVisibility(View.GONE);
                                    floatingActionButton4.setVisibility(View.GONE);
                                    floatingActionButton5.setVisibility(View.GONE);
                                    floatingActionButton6.setVisibility(View.GONE);
                                    alertDialog.cancel();
                                }
                            });
                            alertDialog.setView(alertLayout);
                            alertDialog.show();
                        }
                    } else {
                        // Non-200 reply: the progress dialog stays up until OK is pressed.
                        LayoutInflater inflater = LayoutInflater.from(StudentAttendanceListActivity.this);
                        View alertLayout = inflater.inflate(R.layout.layout_alert_dialog, null);
                        final AlertDialog alertDialog = new AlertDialog.Builder(StudentAttendanceListActivity.this).create();
                        alertDialog.setCancelable(true);
                        TextView dialogtext = (TextView) alertLayout.findViewById(R.id.dialogtext);
                        Button btn = (Button) alertLayout.findViewById(R.id.reconnect);
                        GifImageView gifImageView = (GifImageView) alertLayout.findViewById(R.id.imgview);
                        gifImageView.setImageResource(R.drawable.db_alert);
                        btn.setText("OK");
                        dialogtext.setText("NO DATA AVAILABLE NOW");
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                progressDialog.cancel();
                                alertDialog.cancel();
                            }
                        });
                        alertDialog.setView(alertLayout);

                        alertDialog.show();
                    }
                } catch (Exception e) {
                    System.out.println("MyKidsActivity : OUTPUT 1" + e.toString());
                    // Parsing errors close the dialog and show a toast, leaving the list as it
                    // was.
                    progressDialog.cancel();
                    Toast.makeText(getApplicationContext(), "Error : No data available !", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("OUTPUT 2" + t.toString());
                progressDialog.cancel();
                Toast.makeText(getApplicationContext(), "Error : No data available !", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Fetches the class roster and keeps only the names, in studentnamelist, then loads today's
     * attendance. The second request starts inside the callback because getAllStudentsInClass
     * matches against that list. A non-200 reply or a failed request closes the dialog and shows a
     * message.
     */
    private void loadstudentsofclass1() {
        // Fixed address for this request. getAllStudentsInClass, called from the callback, reuses
        // this field.
        BASE_URL2 = "https://erp.school.example/onlinepay/";
        MyProgressDialog myProgressDialog = new MyProgressDialog(StudentAttendanceListActivity.this);
        progressDialog = myProgressDialog.display("Loading . . . ");
        // This dialog stays open through both requests. getAllStudentsInClass's callback cancels
        // it on every outcome.
        progressDialog.show();
        //Building retrofit
        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL2).addConverterFactory(GsonConverterFactory.create()).build();
        MyStudentsAPI api = retrofit.create(MyStudentsAPI.class);
        // Arguments in the order class, section, school, year. The printed query names them cid,
        // did, sid and year.
        Call<JsonObject> call = api.studentfullinfoapp(clid, did, school_id, school_year);
        System.out.println("StudentInClass : URL " + BASE_URL2 + "appgetallstudentinclass" + "?cid=" + clid + "&did=" + did + "&sid=" + school_id + "&year=" + school_year);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("StudentInClass : OUTPUT RESPONSE CODE " + response.code());
                    if (response.code() == 200) {
                        JSONObject obj = new JSONObject(response.body().toString());
                        String jsonStr = String.valueOf(obj);
                        System.out.println("StudentInClass : OUTPUT RESPONSE JSON OBJ " + jsonStr);
                        JSONArray jsonArray = obj.getJSONArray("studentinyearUpdateList");
                        System.out.println("StudentInClass : OUTPUT JARY IP  " + jsonArray);
                        // Filled from the roster response only. The attendance rows are matched
                        // against it afterwards.
                        studentnamelist.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            // Each roster row's "routename" field is taken as the student's name.
                            String rn = jsonObject1.getString("routename");
                            studentnamelist.add(rn);
                        }
                        // Runs with today's date only after the names are in place, because
                        // getAllStudentsInClass matches against them.
                        getAllStudentsInClass(strDate, strDate, clid, did, school_id, school_year);
                    } else {
                        System.out.println("StudentInClass : ERROR");
                        // On a non-200 reply the chain stops here, so no attendance request is
                        // made.
                        progressDialog.cancel();
                        Toast.makeText(getApplicationContext(), "Error : No data available !", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    System.out.println("StudentInClass : ERROR 1" + e.toString());
                    progressDialog.cancel();
                    Toast.makeText(getApplicationContext(), "Error : No data available !", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("ERROR OUTPUT FAIL" + t.toString());
                progressDialog.cancel();
                Toast.makeText(getApplicationContext(), "Error : No data available !", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Starts the take flow: the roster becomes the edit list with every eligible student marked
     * present, ready to be toggled and saved.
     */
    private void loadstudentsofclass() {
        // Set before the request, so taps toggle rows as soon as the list appears.
        flag = "SAVE";
        BASE_URL2 = "https://erp.school.example/onlinepay/";
        //set toolbar title and subtitle
        SpannableString s = new SpannableString("Mark Absent Students   ");
        s.setSpan(new TypefaceSpan(StudentAttendanceListActivity.this, "font.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The subtitle uses today's date, matching the day that saveattendance records.
        SpannableString s1 = new SpannableString("Attendance of  " + classess + " on " + strDate);
        s1.setSpan(new TypefaceSpan(StudentAttendanceListActivity.this, "hnormal.otf"), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(s);
        actionBar.setSubtitle(s1);

        MyProgressDialog myProgressDialog = new MyProgressDialog(StudentAttendanceListActivity.this);
        progressDialog = myProgressDialog.display("Loading . . . ");
        progressDialog.show();
        //Building retrofit
        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL2).addConverterFactory(GsonConverterFactory.create()).build();
        MyStudentsAPI api = retrofit.create(MyStudentsAPI.class);
        // Same roster request as loadstudentsofclass1, but here the rows themselves become list
        // entries.
        Call<JsonObject> call = api.studentfullinfoapp(clid, did, school_id, school_year);
        System.out.println("StudentInClass : URL " + BASE_URL2 + "appgetallstudentinclass" + "?cid=" + clid + "&did=" + did + "&sid=" + school_id + "&year=" + school_year);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("MyKidsActivity : OUTPUT RESPONSE CODE " + response.code());
                    if (response.code() == 200) {
                        JSONObject obj = new JSONObject(response.body().toString());
                        String jsonStr = String.valueOf(obj);
                        System.out.println("MyKidsActivity : OUTPUT RESPONSE JSON OBJ " + jsonStr);
                        JSONArray jsonArray = obj.getJSONArray("studentinyearUpdateList");
                        System.out.println("MyKidsActivity : OUTPUT JARY IP  " + jsonArray);
                        // Both lists are emptied so the roster fully replaces attendance rows or
                        // names from any earlier load.
                        studentOfParentList.clear();
                        studentnamelist.clear();
                        int totcnt = 0;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // totcnt counts every roster row before the studying/active filter
                            // below; the header is set again from the filtered list once it is
                            // built.
                            totcnt++;
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String rn = jsonObject1.getString("routename");
                            studentnamelist.add(rn);
                        }
                        // Everyone starts present and nobody absent. Taps then move counts between
                        // the two.
                        strtot.setText("" + totcnt);
                        strpre.setText("" + totcnt);
                        strabs.setText("0");
                        // Case-sensitive sort, with case-insensitive matching below, as in
                        // getAllStudentsInClass.
                        Collections.sort(studentnamelist);
                        int sno1 = 0;
                        List<String> donenames = new ArrayList<>();
                        for (int i1 = 0; i1 < studentnamelist.size(); i1++) {
                            // Without this check, a name appearing twice in the roster would add
                            // each of its matching rows twice.
                            if (donenames.contains(studentnamelist.get(i1).toUpperCase())) {
                                continue;
                            }
                            donenames.add(studentnamelist.get(i1).toUpperCase());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                int studentid = jsonObject1.getInt("studentmastid");
                                String name = jsonObject1.getString("routename");
                                String routeid = jsonObject1.getString("remarks");
                                String admnno = jsonObject1.getString("admission_no");
                                String stdstudying = jsonObject1.getString("studentstudying");
                                String active = jsonObject1.getString("active");
                                // Only rows with studentstudying "Y" and active "1" become
                                // entries, so others are left out of the saved attendance.
                                if (studentnamelist.get(i1).toUpperCase().equals(name.toUpperCase()) && stdstudying.equals("Y") && active.equals("1")) {
                                    sno1++;
                                    String cname = sno1 + " .       " + name;
                                    // false marks the student present. The "remarks" field is
                                    // passed as the fourth argument and studentmastid as the id.
                                    studentOfParent = new StudentOfParent(studentid, admnno, cname, routeid, false);
                                    studentOfParentList.add(studentOfParent);

                                }
                            }
                        }
                        // Resets the header to the filtered count. Example: 40 roster rows with 2
                        // not studying show 40 first, then total 38 and present 38, with absent
                        // still 0.
                        strtot.setText("" + sno1);
                        strpre.setText("" + sno1);
                        // The edit adapter makes rows respond to taps through the SAVE branch of
                        // the tap handler.
                        studentsAttendanceEditAdapter = new StudentAttendanceEditAdapter(studentOfParentList);
                        recyclerView.setAdapter(studentsAttendanceEditAdapter);
                        progressDialog.cancel();
                    } else {
                        // Non-200 reply: OK closes the dialog and restarts this screen, which goes
                        // back to NORMAL mode.
                        LayoutInflater inflater = LayoutInflater.from(StudentAttendanceListActivity.this);
                        View alertLayout = inflater.inflate(R.layout.layout_ok_only, null);
                        final AlertDialog alertDialog = new AlertDialog.Builder(StudentAttendanceListActivity.this).create();
                        alertDialog.setCancelable(true);
                        TextView dialogtext = (TextView) alertLayout.findViewById(R.id.pass);
                        Button btn = (Button) alertLayout.findViewById(R.id.button);
                        btn.setText("OK");
                        dialogtext.setText("Error : No data available !");
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                progressDialog.cancel();
                                Intent intent = new Intent(getApplicationContext(), StudentAttendanceListActivity.class);
                                intent.putExtra("cid", StudentAttendanceListActivity.this.clid);
                                intent.putExtra("did", StudentAttendanceListActivity.this.did);
                                intent.putExtra("classess", classess);
                                // Cancelled so the old countdown cannot fire after this instance
                                // is finished.
                                myCountDownTimer.cancel();
                                tmpc = 0;
                                startActivity(intent);
                                finish();
                            }
                        });
                        alertDialog.setView(alertLayout);
                        alertDialog.show();
                    }
                } catch (Exception e) {
                    System.out.println("MyKidsActivity : OUTPUT 1" + e.toString());
                    progressDialog.cancel();
                    Toast.makeText(getApplicationContext(), "Error : No data available !", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("OUTPUT 2" + t.toString());
                progressDialog.cancel();
                Toast.makeText(getApplicationContext(), "Error : No data available !", Toast.LENGTH_LONG).show();
            }
        });
    }

    //menu create
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * The settings item leaves for the main screen matching user_type. Other items fall through to
     * the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            // Only "teacher" and "principal" are handled. For any other user_type the item does
            // nothing here.
            if (user_type.equals("teacher")) {
                myCountDownTimer.cancel();
                tmpc = 0;
                // finish is called before startActivity, and the new screen still starts because
                // finishing only takes effect after this handler returns.
                finish();
                startActivity(new Intent(getApplicationContext(), TeacherMainActivity.class));
            } else if (user_type.equals("principal")) {
                myCountDownTimer.cancel();
                tmpc = 0;
                finish();
                startActivity(new Intent(getApplicationContext(), PrincipalMainActivity.class));
            }
        }
        // Reached for every item, including after the settings item has already started another
        // screen.
        return super.onOptionsItemSelected(item);
    }

    /**
     * super.onBackPressed is not called, so for a user_type other than teacher or principal the
     * back key has no effect.
     */
    @Override
    public void onBackPressed() {
        if (user_type.equals("teacher")) {
            myCountDownTimer.cancel();
            tmpc = 0;
            finish();
            startActivity(new Intent(getApplicationContext(), TeacherMainActivity.class));
        } else if (user_type.equals("principal")) {
            myCountDownTimer.cancel();
            tmpc = 0;
            finish();
            startActivity(new Intent(getApplicationContext(), PrincipalMainActivity.class));
        }
    }

    //TIMER
    @Override
    public void onUserInteraction() {
        // Called by Android on every touch, key or trackball event, so any use of the screen
        // pushes the timeout back to its full length.
        super.onUserInteraction();
        //restart the timer
        myCountDownTimer.cancel();
        tmpc = 0;
        // Restarts from the full duration. tmpc counts ticks from here.
        myCountDownTimer.start();
    }

    /**
     * Inner, non-static class, so its callbacks can reach the activity's timer field, tick counter
     * and displaylogoutdialog.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            //call logout
            myCountDownTimer.cancel();
            // The field and this instance are the same timer. Cancelling and zeroing leave a clean
            // state before the screen is left.
            tmpc = 0;
            System.out.println("Ticking: Finished from Attendance");
            // The countdown ran out with no interaction, so the screen is left.
            displaylogoutdialog();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // One increment per interval. The count is only printed.
            tmpc++;
            System.out.println("Ticking " + tmpc + " from Attendance");
        }
    }

    /**
     * Cancels the timer, finishes this screen and opens TestActivity. It shows no dialog itself.
     */
    private void displaylogoutdialog() {
        myCountDownTimer.cancel();
        tmpc = 0;
        finish();
        startActivity(new Intent(getApplicationContext(), TestActivity.class));
    }
}
