/*
 * Shows one student's academic summary: subject count, assignment counts, the timetable for the
 * next school day, and links to attendance and exam results. onCreate reads the session from
 * shared preferences, picks the timetable day, and for the four known request types calls
 * getStudent. getStudent stores the student's class and division, fills hidden fields that the
 * panel click handlers later read, and then starts getSubject and getAllAssignmentOfClass. The
 * screen also offers a leave request dialog with date pickers. An inactivity countdown, restarted
 * on every user touch, ends the session with a logout dialog.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.interfaceapi.AssignmentOfClassAPI;
import com.synetix.sgps.interfaceapi.GetStudentsAPI;
import com.synetix.sgps.interfaceapi.LeaveRequestAPI;
import com.synetix.sgps.interfaceapi.MyStudentsAPI;
import com.synetix.sgps.interfaceapi.SubjectOfClassAPI;
import com.synetix.sgps.model.LeaveRequest;
import com.synetix.sgps.model.TimerValue;
import com.synetix.sgps.util.CustomTypefaceSpan;
import com.synetix.sgps.util.DateAndTime;
import com.synetix.sgps.util.DateChecker;
import com.synetix.sgps.util.DayInWeek;
import com.synetix.sgps.util.TypefaceSpan;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Also serves as the navigation drawer listener, so drawer items are routed to
 * onNavigationItemSelected.
 */
public class MyStudentsAcademicsActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {


    TextView tv1, tv2, tv3,tv5,tv6,s_name,s_id,timetableday,ap,op,assignmentcount,studentname,hcid,hsid,hyear,hdiv,ip;
    SharedPreferences settings;
    /**
     * Name of the preferences file read in onCreate and written by getStudent, getAllStudents and
     * the logout dialog.
     */
    String PREFS_NAME = "SchoolUserInfo";

    private View navHeader;
    TextView subjcount,timetabletitle;
    DrawerLayout drawer;
    Spinner spin;
    AlertDialog ad;
    Button b1,b2;
    Typeface type,myFont;
    int backpress=0;
    /**
     * Both are set from the same ConnectionUrl base URL in onCreate. The subject and student calls
     * use BASE_URL2; the others use BASE_URL.
     */
    String BASE_URL,BASE_URL2;

    /**
     * Panels of the layout. Each has a click handler set in onCreate, except sp_ll, which is only
     * hidden.
     */
    LinearLayout tmll,subll,asll,sp_ll,att_ll,ex_ll;
    JSONArray jarrayip;
    /**
     * Running totals that the network callbacks fill. Each fetch method resets its own counters at
     * the start, so a repeated call does not add onto old totals.
     */
    int subjcou=0;
    int acount=0;
    int excount=0;



    /**
     * Session values copied from preferences once in onCreate. getStudent writes new values back
     * to preferences, but these fields keep the values read at start.
     */
    String user_id;
    String user_type;
    String user_name;
    String school_id;
    String school_name;
    String school_year;
    String academic_year;
    String subject;
    String std_id;
    String admission_id;
    String std_name;
    String class_id;
    String division_id;
    String std_class;
    String request_type;
    String stdpos;
    /**
     * Fields of the leave request dialog. They are reassigned each time leaverequest builds the
     * dialog, and displaydatepicker writes into them, so the picker only works after leaverequest
     * has run.
     */
    EditText frmdt,todt,reason;

    /**
     * Last date chosen in the picker, formatted as year-month-day.
     */
    String appo_date;
    /**
     * Inactivity timer. onUserInteraction restarts it, onDestroy cancels it, and onFinish shows
     * the logout dialog.
     */
    MyCountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_my_students_academics);

        // The timer starts before anything loads, so the session countdown runs from the moment
        // the screen opens.
        TimerValue obTimer = new TimerValue();

        countDownTimer = new MyCountDownTimer(obTimer.getStartTime(),obTimer.getInterval());
        countDownTimer.start();

        // Decides which data loads below and where the settings menu item leads.
        request_type  = getIntent().getStringExtra("request_type");
        System.out.println("REQUEST TYPE :" +request_type);

        stdpos = getIntent().getStringExtra("position");

        type = Typeface.createFromAsset(getAssets(),"fonts/font.otf");

        subjcount=(TextView) findViewById(R.id.myclass);
        assignmentcount=(TextView) findViewById(R.id.assignmentcount);
        timetableday=(TextView)findViewById(R.id.timetableday);
        timetabletitle=(TextView)findViewById(R.id.timetabletitle);

        hcid=(TextView)findViewById(R.id.classid);
        hsid=(TextView)findViewById(R.id.schoolid);
        hyear=(TextView)findViewById(R.id.year);
        hdiv=(TextView)findViewById(R.id.div);
        subll=(LinearLayout)findViewById(R.id.attend);
        asll=(LinearLayout)findViewById(R.id.assigncount);
        tmll=(LinearLayout)findViewById(R.id.timetable);
        sp_ll=(LinearLayout)findViewById(R.id.spinner_layout);
        att_ll=(LinearLayout)findViewById(R.id.atendence);
        ex_ll=(LinearLayout)findViewById(R.id.examresult);



        // Both base URLs come from the same getBaseurl call, so they hold the same value here.
        ConnectionUrl url = new ConnectionUrl();
        BASE_URL = url.getBaseurl();
        BASE_URL2 = url.getBaseurl();


        // Every key defaults to an empty string when it is missing, so later code sees "" rather
        // than null for these values.
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        user_id= settings.getString("user_id","");
        user_type = settings.getString("user_type","");
        user_name = settings.getString("user_name","");
        school_id = settings.getString("school_id","");
        school_name = settings.getString("school_name","");
        school_year = settings.getString("school_year","");
        academic_year = settings.getString("academic_year","");
        subject = settings.getString("subject", "");
        std_id = settings.getString("std_id","");
        admission_id= settings.getString("admission_id", "");
        std_name = settings.getString("std_name","");
        class_id=settings.getString("class_id","");
        division_id =settings.getString("division_id","");
        std_class =settings.getString("std_class","");

        // Title shows the stored name with the class in brackets, for example "NAME  (CLASS)".
        // Both parts come from preferences, so an empty name still gives "  ()".
        SpannableString s = new SpannableString(std_name+"  ("+std_class+")");
        s.setSpan(new TypefaceSpan(this, "font.otf"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString ss = new SpannableString("ACADEMIC DETAILS");
        ss.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, ss.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // getSupportActionBar can return null when the theme has no action bar. Here it is used
        // without a check.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(s);
        actionBar.setSubtitle(ss);

        DayInWeek w=new DayInWeek();
        DateAndTime d=new DateAndTime();

        // After hour 12 the next day's timetable is shown; otherwise today's is shown. If getHrs
        // returns 13, tomorrow's date is used; if it returns 12, today's is used. In both branches
        // a Saturday or Sunday result is replaced by MONDAY with a "Next working day" title.
        if(d.getHrs()>12)
        {
            timetabletitle.setText("Tomorrow's Timetable");

            // getDay must return upper-case English day names, because the comparisons here and in
            // the timetable click handler match them exactly.
            String day=w.getDay(d.getTomorrowDate());
            if(day.equals("SUNDAY"))
            {
                timetabletitle.setText("Next working day's Timetable");
                timetableday.setText("MONDAY");
            }
            else if(day.equals("SATURDAY"))
            {
                timetabletitle.setText("Next working day's Timetable");
                timetableday.setText("MONDAY");
            }
            else{
                timetableday.setText(day);
            }

        }
        else{
            timetabletitle.setText("Today's timetable");
            String day=w.getDay(new Date());
            if(day.equals("SUNDAY"))
            {
                timetabletitle.setText("Next working day's Timetable");
                timetableday.setText("MONDAY");
            }
            else if(day.equals("SATURDAY"))
            {
                timetabletitle.setText("Next working day's Timetable");
                timetableday.setText("MONDAY");
            }
            else{
                timetableday.setText(day);
            }

        }

        System.out.println("PLING "+request_type);


        // Only these four request types load anything. Any other value, such as the "all" that the
        // drawer sends to other screens, leaves the counts blank. Every branch fetches the student
        // stored under std_id.
        if(request_type.equals("single")){
            getStudent(std_id);
            sp_ll.setVisibility(View.GONE);
        }
        else if(request_type.equals("classteacher")){
            getStudent(std_id);
            sp_ll.setVisibility(View.GONE);
        }
        else if(request_type.equals("subjectteacher")){
            getStudent(std_id);
            sp_ll.setVisibility(View.GONE);
            subll.setVisibility(View.GONE);
        }
        else if(request_type.equals("principal")){
            getStudent(std_id);
            sp_ll.setVisibility(View.GONE);
        }


        // Opens exam results using the class, division and class name read from preferences at
        // start. Subject and subject id are sent empty, and the caller is marked as the student
        // profile.
        ex_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent t=new Intent(getApplicationContext(),StudentExamTypeListActivity.class);
                t.putExtra("cid",class_id);
                t.putExtra("did",division_id);
                t.putExtra("classess",std_class);
                t.putExtra("request_type", request_type);
                t.putExtra("subject","");
                t.putExtra("subjectid","");
                t.putExtra("requestfrom","stdprofile");
                startActivity(t);
            }
        });


        subll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "----" is the marker that getSubject writes on failure or on a parse error, and
                // getStudent when the student cannot be read. While it is shown, a tap opens a "no data" dialog instead of the subject list.
                if(subjcount.getText().toString().equals("----")){
                    LayoutInflater li = LayoutInflater.from(MyStudentsAcademicsActivity.this);
                    View promptsView = li.inflate(R.layout.layout_alert_dialog, null);

                    AlertDialog ad = new AlertDialog.Builder(MyStudentsAcademicsActivity.this).create();
                    ad.setCancelable(true);

                    TextView dialogText = (TextView) promptsView.findViewById(R.id.dialogtext);
                    Button btnreconnect = (Button) promptsView.findViewById(R.id.reconnect);
                    GifImageView imgview=(GifImageView)promptsView.findViewById(R.id.imgview);
                    imgview.setImageResource(R.drawable.db_alert);

                    dialogText.setText("NO DATA AVAILABLE NOW");

                    btnreconnect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ad.cancel();
                        }
                    });

                    ad.setView(promptsView);
                    ad.show();
                }
                else{
                    Intent t=new Intent(getApplicationContext(),AllSubjectOfClassActivity.class);
                    startActivity(t);
                }

            }
        });
        asll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same "----" marker as the subject panel, written by getAllAssignmentOfClass or
                // getStudent on failure. While it is shown, the assignment list is not opened.
                if(assignmentcount.getText().toString().equals("----")){
                    LayoutInflater li = LayoutInflater.from(MyStudentsAcademicsActivity.this);
                    View promptsView = li.inflate(R.layout.layout_alert_dialog, null);

                    AlertDialog ad = new AlertDialog.Builder(MyStudentsAcademicsActivity.this).create();
                    ad.setCancelable(true);

                    TextView dialogText = (TextView) promptsView.findViewById(R.id.dialogtext);
                    Button btnreconnect = (Button) promptsView.findViewById(R.id.reconnect);
                    GifImageView imgview=(GifImageView)promptsView.findViewById(R.id.imgview);
                    imgview.setImageResource(R.drawable.db_alert);

                    dialogText.setText("NO DATA AVAILABLE NOW");

                    btnreconnect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ad.cancel();
                        }
                    });

                    ad.setView(promptsView);
                    ad.show();
                }
                else{
                    // Passes the values that getStudent placed in the hidden class, school, year
                    // and division fields. These fields are empty if getStudent has not yet
                    // succeeded.
                    Intent t=new Intent(getApplicationContext(),AllAssignmentOfClassActivity.class);
                    t.putExtra("cid",hcid.getText().toString());
                    t.putExtra("sid",hsid.getText().toString());
                    t.putExtra("year",hyear.getText().toString());
                    t.putExtra("div",hdiv.getText().toString());
                    t.putExtra("stdname",std_name);
                    t.putExtra("request_type", request_type);
                    startActivity(t);
                }
            }
        });

        // Maps the shown day to a day number, with MONDAY as 1 up to FRIDAY as 5. SUNDAY also maps
        // to 1.
        tmll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent t=new Intent(getApplicationContext(),DayWiseTimetableActivity.class);
                if(timetableday.getText().toString().equals("SUNDAY")){
                    t.putExtra("did","1");
                    t.putExtra("studentname",std_name);
                }
                else if(timetableday.getText().toString().equals("MONDAY")){
                    t.putExtra("did","1");
                    t.putExtra("studentname",std_name);
                }
                else if(timetableday.getText().toString().equals("TUESDAY")){
                    t.putExtra("did","2");
                    t.putExtra("studentname",std_name);
                }
                else if(timetableday.getText().toString().equals("WEDNESDAY")){
                    t.putExtra("did","3");
                    t.putExtra("studentname",std_name);
                }
                else if(timetableday.getText().toString().equals("THURSDAY")){
                    t.putExtra("did","4");
                    t.putExtra("studentname",std_name);
                }
                else if(timetableday.getText().toString().equals("FRIDAY")){
                    t.putExtra("did","5");
                    t.putExtra("studentname",std_name);
                }
                else
                {
                    Toast.makeText(getBaseContext(), "HOLIDAY", Toast.LENGTH_LONG).show();
                }
                startActivity(t);

            }
        });

        // Sends the same hidden class, school, year and division values as the assignment panel.
        // Unlike that panel, it has no "----" check.
        att_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent t=new Intent(getApplicationContext(),AttendanceActivity.class);
                t.putExtra("cid",hcid.getText().toString());
                t.putExtra("sid",hsid.getText().toString());
                t.putExtra("year",hyear.getText().toString());
                t.putExtra("div",hdiv.getText().toString());
                t.putExtra("stdname",std_name);
                startActivity(t);
            }
        });
    }

    /**
     * Counts the class's assignments as new or expired and writes the two totals into the
     * assignment panel. getStudent calls it after it has resolved the class and division. On a
     * failure or a parse error the panel shows "----", which the panel's click handler treats as
     * "no data".
     */
    public void getAllAssignmentOfClass(final String class_id, final String school_id, final String year, final String div)
    {
        // The counters are fields, so they are reset here; otherwise a second fetch would add onto
        // the previous totals.
        excount=0;
        acount=0;

        Retrofit assignment_output = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();

        AssignmentOfClassAPI assignmentofclass =
                assignment_output.create(AssignmentOfClassAPI.class);

        Call<JsonObject> assignment=assignmentofclass.assignment(school_id,year,class_id,div);

        System.out.println("MyKidsAcademicsActivity URL :"+BASE_URL+"listassnmentwithclassdiv?schoolid="+school_id+"&year="+year+"&classid="+class_id+"&division="+div);

        assignment.enqueue(new Callback<JsonObject>() {
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("MyKidsAcademicsActivity : OUTPUT1 ASSIGNMENT RESPONSE CODE " + response.code());

                    // A null body, for example on an error status code, throws here and is handled
                    // by the catch as "----".
                    JSONObject output1 = new JSONObject(response.body().toString());
                    System.out.println("MyKidsAcademicsActivity : OUTPUT1 ASSIGNMENT RESPONSE JSON OBJ " + output1);

                    JSONArray j1 = output1.getJSONArray("assignsinfo");
                    System.out.println("MyKidsAcademicsActivity : OUTPUT1 ASSIGNMENT JARY  " + j1);

                    // Each entry must have a "submitdt" field; a missing field throws and replaces
                    // the whole result with "----".
                    for (int i = 0; i < j1.length(); i++)
                    {
                        JSONObject f1 = j1.getJSONObject(i);
                        String subdate=f1.getString("submitdt");

                        DateChecker dc=new DateChecker();
                        String result=dc.check(subdate);
                        System.out.println("ASS : "+result);

                        // An entry counts as expired only when the checker returns exactly this
                        // text, including its two spaces. Any other result counts as new.
                        if(result.equals("EXPIRED  : ")){
                            excount++;
                        }
                        else{
                            acount++;
                        }
                    }
                    // Three entries with one expired give "New :  2     /      Exp :  1".
                    assignmentcount.setText("New :  "+acount+"     /      Exp :  "+excount);

                } catch (Exception e) {
                    assignmentcount.setText("----");
                    System.out.println("MyKidsAcademicsActivity : OUTPUT1 ASSIGNMENT Exception  " + e);
                }
            }

            public void onFailure(Call<JsonObject> call, Throwable t) {
                assignmentcount.setText("----");
                System.out.println("MyKidsAcademicsActivity : OUTPUT1 ASSIGNMENT FAIL " + t.toString());
            }
        });
    }

    /**
     * Counts the subject entries returned for the class and division and shows the total in the
     * subject panel. A network failure, a null body, or an entry without "subjectname" shows
     * "----" instead.
     */
    private void getSubject(final String CLASS_ID, final String SCHOOL_ID, final String SCHOOL_YEAR,final String DIV_ID) {

        // Reset first because the count is a field shared across calls.
        subjcou = 0;
        System.out.println("MyStudentsAcademicsActivity : SUBJ OUTPUT");
        try {

            Retrofit subj_output = new Retrofit.Builder()
                    .baseUrl(BASE_URL2)
                    .addConverterFactory(GsonConverterFactory.create()).build();

            SubjectOfClassAPI subjectofclass =
                    subj_output.create(SubjectOfClassAPI.class);

            Call<JsonObject> subj = subjectofclass.getclssecsubj(CLASS_ID, DIV_ID,SCHOOL_ID, SCHOOL_YEAR);
            System.out.println("MyStudentsAcademicsActivity : URL " + BASE_URL2+"appgetteacherinclass?cid="+CLASS_ID+"&did="+DIV_ID+"&sid="+SCHOOL_ID+"&year="+SCHOOL_YEAR);

            subj.enqueue(new Callback<JsonObject>() {
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        System.out.println("MyKidsAcademicsActivity : SUBJ OUTPUT RESPONSE CODE " + response.code());

                        // response.body() is null on an error status, so the JSONObject
                        // constructor call throws and the catch shows "----".
                        JSONObject subjresponse = new JSONObject(response.body().toString());
                        String sub = String.valueOf(subjresponse);
                        System.out.println("MyKidsAcademicsActivity : SUBJ OUTPUT RESPONSE JSON OBJ " + sub);

                        JSONArray jarraysubj = subjresponse.getJSONArray("teachersubjectlistinfo");
                        System.out.println("MyKidsAcademicsActivity : SUBJ OUTPUT RESPONSE JSON ary " + jarraysubj);

                        // Each entry must contain "subjectname", even though the value is only
                        // logged. An entry without it throws and discards the whole count.
                        for (int i1 = 0; i1 < jarraysubj.length(); i1++) {
                            JSONObject subjectInfo = jarraysubj.getJSONObject(i1);
                            String sub2 = subjectInfo.getString("subjectname");
                            System.out.println("MyKidsAcademicsActivity : SUBJ OUTPUT JARY SUBJ  CODE " + sub2);
                            subjcou++;
                            System.out.println("MyKidsAcademicsActivity : SUBJ COUNT = " + subjcou);
                        }

                        // Four entries give "4" and an empty array gives "0". The reset after
                        // display is in addition to the reset at the start of the method.
                        if (subjcou > 0) {
                            subjcount.setText(String.valueOf(subjcou));
                            subjcou = 0;
                        } else {
                            subjcount.setText("0");
                        }
                    } catch (Exception e) {
                        subjcount.setText("----");
                        System.out.println("MyKidsAcademicsActivity : SUBJ OUTPUT CATCH EXE1" + e.toString());
                    }
                }

                public void onFailure(Call<JsonObject> call, Throwable t) {
                    subjcount.setText("----");
                    System.out.println("MyKidsAcademicsActivity :  SUBJOUTPUT  FAIL " + t.toString());
                }
            });
        } catch (Exception e) {
            // Only errors thrown while building or queueing the call reach here. In that case the
            // subject panel keeps its previous text.
            System.out.println("MyKidsAcademicsActivity : SUBJ OUTPUT CATCH EXE2" + e.toString());
        }
    }

    /**
     * Back closes this screen directly instead of using the default back handling.
     */
    public void onBackPressed() {
        finish();
    }

    /**
     * Sets the whole menu item title in font.otf by wrapping it in a CustomTypefaceSpan. The font
     * is reloaded from assets on every call.
     */
    private void applyFontToMenuItem(MenuItem mi) {
        Typeface font = Typeface.createFromAsset(getAssets(),"fonts/font.otf");
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("" , font), 0 , mNewTitle.length(),  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    /**
     * Any returning activity triggers the top-to-bottom slide animation, whatever the request or
     * result code.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.ECLAIR){
            overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
        }
    }


    /**
     * Each destination item starts its screen and then finishes this one, so back does not return
     * here. "About" only shows a dialog, and the drawer is closed after every branch.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.home) {
            Intent t = new Intent(this,ParentMainActivity.class);
            startActivityForResult(t,200);
            if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.ECLAIR){
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
            }
            finish();

        }
        else if (id == R.id.students) {
            Intent t = new Intent(this,MyKidsActivity.class);
            startActivityForResult(t,300);
            if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.ECLAIR){
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
            }
            finish();
        }else if (id == R.id.academics) {
            // The other parent screens are opened at list position 0 with request type "all".
            Intent t = new Intent(this,MyKidsAcademicsActivity.class);
            t.putExtra("position","0");
            t.putExtra("request_type", "all");
            startActivityForResult(t,400);
            if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.ECLAIR){
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
            }
            finish();
        } else if (id == R.id.teachers) {
            Intent t = new Intent(this,MyKidsTeachersActivity.class);
            t.putExtra("position","0");
            t.putExtra("request_type", "all");
            startActivityForResult(t,500);
            if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.ECLAIR){
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
            }
            finish();
        } else if (id == R.id.transaction) {
            Intent t = new Intent(this,MyKidsFeesActivity.class);
            t.putExtra("position", "0");
            t.putExtra("request_type", "all");
            startActivityForResult(t,600);
            if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.ECLAIR){
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
            }
            finish();
        } else if (id == R.id.about) {
            LayoutInflater li = LayoutInflater.from(this);
            View promptsView = li.inflate(R.layout.layout_about, null);
            AlertDialog ad = new AlertDialog.Builder(this).create();

            ad.setCancelable(true);

            Button btnok = (Button) promptsView.findViewById(R.id.okbutton);

            btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ad.cancel();
                }
            });

            ad.setView(promptsView);
            ad.show();
        } else if (id == R.id.msg) {

        } else if (id == R.id.exit) {
            // Logout gets the user id, the type code "lo" and the school id. This screen finishes
            // right after starting it.
            Intent t = new Intent(getApplicationContext(),LogoutActivity.class);
            t.putExtra("uid",user_id);
            t.putExtra("type","lo");
            t.putExtra("school",school_id);
            startActivity(t);
            finish();
        }
        // The drawer is looked up again by id rather than through the drawer field, which onCreate
        // never sets.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Loads the student record for the current school year and makes it the active student in
     * preferences. It then fills the hidden fields that the assignment and attendance panels read,
     * and starts the subject and assignment fetches. Those two fetches run only after this
     * response parses fully. On any failure, both panels show "----".
     */
    public void getStudent(final String student_id) {

        System.out.println("MyStudentsAcademicsActivity : GET STD OUTPUT JSON START  " + student_id);

        Retrofit getstudent_output = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        final GetStudentsAPI getuser = getstudent_output.create(GetStudentsAPI.class);

        // Uses the school year read from preferences in onCreate, not one from the response.
        Call<JsonObject> geting1 = getuser.studentinfo1(student_id,school_year);
        geting1.enqueue(new Callback<JsonObject>() {
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("MyKidsAcademicsActivity : GET STD  OUTPUT RESPONSE CODE " + response.code());

                    JSONObject output1 = new JSONObject(response.body().toString());
                    String s = String.valueOf(output1);
                    System.out.println("MyKidsAcademicsActivity : GET STD  OUTPUT RESPONSE JSON OBJ " + s);

                    // The response must contain studdata with both studmast and studyr objects. If
                    // any is missing, getJSONObject throws and both panels show "----".
                    JSONObject j1 = output1.getJSONObject("studdata");
                    JSONObject j2 = j1.getJSONObject("studmast");
                    JSONObject j3 = j1.getJSONObject("studyr");

                    System.out.println("ParentMainActivity : STD INFO  " + j1);
                    System.out.println("ParentMainActivity : STD MAST  " + j2);
                    System.out.println("ParentMainActivity : STD IN YEAR  " + j3);

                    // Every field read from here down is required, even the ones that are only
                    // logged. A single missing key aborts the whole update through the catch.
                    String id = String.valueOf(j2.getInt("id"));
                    String admission_no = j2.getString("admission_no");
                    String doa = j2.getString("doa");
                    String name = j2.getString("name");
                    String sex = j2.getString("sex");
                    String dob =  j2.getString("dob");
                    String f_name =  j2.getString("f_name");
                    String m_name = j2.getString("m_name");
                    String address =  j2.getString("address");
                    String e_mail =  j2.getString("e_mail");

                    String guardian =  j2.getString("guardian");
                    String smscontactno =  j2.getString("smscontactno");

                    String classSection = j3.getString("classsection");
                    String classs =  String.valueOf(j3.getInt("admissiontoclass"));

                    String adhar =  j2.getString("adharno");
                    String b_grp =  j2.getString("bloodgroup");
                    String house=j3.getString("schoolhouse");
                    String f_occ=j2.getString("f_occupation");
                    String f_ocp=j2.getString("f_ophone");
                    String transport=j3.getString("transportstatus");
                    String mess=j3.getString("mess_status");
                    String hosout=j3.getString("hostel_status");


                    System.out.println("MyStudentsAcademicsActivity : GET STD  OUTPUT admissionNo   " + admission_no);
                    System.out.println("MyStudentsAcademicsActivity : GET STD  OUTPUT doa   " + doa);
                    System.out.println("MyStudentsAcademicsActivity : GET STD  OUTPUT name   " + name);
                    System.out.println("MyStudentsAcademicsActivity : GET STD  OUTPUT sex   " + sex);
                    System.out.println("MyStudentsAcademicsActivity : GET STD  OUTPUT dob   " + dob);

                    System.out.println("MyStudentsAcademicsActivity : GET STD  OUTPUT fName   " + f_name);

                    // commit writes synchronously, so screens started afterwards read the new
                    // student, class and division. std_class is not updated here; getAllStudents
                    // writes it.
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("std_id",student_id);
                    editor.putString("admission_id",admission_no);
                    editor.putString("std_name",name);
                    editor.putString("class_id",classs);
                    editor.putString("division_id",classSection);
                    editor.commit();

                    // These hidden fields carry the resolved class, school, year and division to
                    // the assignment and attendance click handlers.
                    hcid.setText(classs);
                    hsid.setText(school_id);
                    hyear.setText(school_year);
                    hdiv.setText(classSection);

                    // Both requests start in parallel and each updates its own panel when it
                    // completes.
                    getSubject(classs, school_id,school_year,classSection);
                    getAllAssignmentOfClass(classs,school_id,school_year,classSection);

                } catch (Exception e) {
                    System.out.println("MyStudentsAcademicsActivity : GET STD  ERR OUTPUT " + e.toString());
                    subjcount.setText("----");
                    assignmentcount.setText("----");

                }

            }

            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("MyStudentsAcademicsActivity : GET STD  FAIL OUTPUT " + t.toString());
                subjcount.setText("----");
                assignmentcount.setText("----");
            }
        });
    }

    /**
     * Looks up the students linked to a parent phone number, picks the one at index pos, and
     * stores its class section as std_class. It then loads that student through getStudent. A
     * failure or an index outside the list is only logged, and the screen is left unchanged.
     */
    public void getAllStudents(String parent_phone_no, final int pos)
    {
        Retrofit getstudentid_output = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        final MyStudentsAPI getuserid = getstudentid_output.create(MyStudentsAPI.class);

        Call<JsonObject> getidno = getuserid.getstudentinfobysmsno(parent_phone_no,school_year,school_id);
        getidno.enqueue(new Callback<JsonObject>() {
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("MyStudentsAcademicsActivity : GET ALL STD OUTPUT PARENT PHONE "+parent_phone_no);
                    System.out.println("MyStudentsAcademicsActivity : GET ALL STD OUTPUT RESPONSE CODE "+response.code());

                    JSONObject j1 = new JSONObject(response.body().toString());

                    String s=String.valueOf(j1);
                    System.out.println("MyStudentsAcademicsActivity : GET ALL STD OUTPUT RESPONSE JSON OBJ " + s);

                    JSONArray jarray = j1.getJSONArray(("studlist"));

                    System.out.println("MyStudentsAcademicsActivity : GET ALL STD OUTPUT JARY IP  " + jarray);

                    // pos is an index into studlist, starting at 0. A value past the end makes
                    // getJSONObject throw.
                    JSONObject j2 = jarray.getJSONObject(pos);

                    String stdid= String.valueOf(j2.getInt("id"));
                    String admissionno = j2.getString("admissionNo");
                    String class_section = j2.getString("classsec");

                    // std_class is saved before getStudent runs, but the action bar title is not
                    // rebuilt from it on this screen.
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("std_class",class_section);
                    editor.commit();

                    getStudent(stdid);

                } catch (Exception e) {
                    System.out.println("MyStudentsAcademicsActivity : GET ALL STD OUTPUT EXE" + e.toString());

                }
            }
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("MyStudentsAcademicsActivity : GET ALL STD OUTPUT FAIL" + t.toString());
            }
        });
    }

    /**
     * Builds and shows the leave request dialog. Tapping either date field opens a picker that
     * fills that field. OK posts the admission id, the dates and the reason, and the dialog closes
     * only when the server answers with a success code.
     */
    public void leaverequest(View view){
        LayoutInflater li1 = LayoutInflater.from(this);
        final View promptsView1 = li1.inflate(R.layout.layout_leave_request,null);

        final AlertDialog ad1 = new AlertDialog.Builder(this).create();
        ad1.setCancelable(true);

        System.out.println("MyStudentsAcademicsActivity : LVR  STARTED "+admission_id);

        // These fields are stored on the activity so that displaydatepicker can write the chosen
        // date back into this dialog.
        frmdt=(EditText)promptsView1.findViewById(R.id.frmdt);
        todt=(EditText)promptsView1.findViewById(R.id.todt);
        reason=(EditText)promptsView1.findViewById(R.id.reason);

        frmdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displaydatepicker("frm");
            }
        });

        todt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displaydatepicker("to");
            }
        });

        Button btnok1 = (Button) promptsView1.findViewById(R.id.okbutton);
        btnok1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The & binds tighter than &&, so this reads as from-empty && (to-empty &
                // reason-empty). Nothing is sent only when all three are blank; a single filled
                // field is enough to send.
                if(frmdt.getText().toString().trim().equals("")&&todt.getText().toString().trim().equals("")&reason.getText().toString().trim().equals("")){

                }
                else{
                    try{
                        System.out.println("MyStudentsAcademicsActivity : LVR RETROFIT STARTED "+admission_id);

                        // Constructor order is admission id, from date, reason, then to date.
                        // admission_id is the value read from preferences when the screen opened.
                        final LeaveRequest userdata = new LeaveRequest(admission_id,frmdt.getText().toString().trim(),reason.getText().toString().trim(),todt.getText().toString().trim());

                        Retrofit retrofit = new Retrofit.Builder()
                                .baseUrl(BASE_URL)
                                .addConverterFactory(GsonConverterFactory.create())
                                .build();

                        final LeaveRequestAPI lrapi = retrofit.create(LeaveRequestAPI.class);

                        // Calling the method from interface
                        final Call<JsonObject> userCall = lrapi.request(userdata);
                        System.out.println("MyStudentsAcademicsActivity : LVR  OUTPUT DO CALL");


                        userCall.enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                try {

                                    System.out.println("MyStudentsAcademicsActivity : LVR  OUTPUT RESPONSE CODE " + response.code());

                                    // The dialog closes only on a successful response; an error
                                    // code or a network failure leaves it open with a message.
                                    if (response.isSuccessful()) {
                                        ad1.cancel();
                                    } else {
                                        Toast.makeText(getBaseContext(), "Leave request could not be sent", Toast.LENGTH_LONG).show();
                                    }


                                } catch (Exception e) {
                                    Toast.makeText(getBaseContext(), "NO USER FOUND", Toast.LENGTH_LONG).show();
                                    System.out.println("MyStudentsAcademicsActivity : LVR OUTPUT  EX " + e.toString());
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                System.out.println("MyStudentsAcademicsActivity : LVR OUTPUT  FAIL " + t.toString());
                                Toast.makeText(getBaseContext(), "Leave request could not be sent", Toast.LENGTH_LONG).show();

                            }
                        });
                    }
                    catch (Exception e){
                        System.out.println("MyStudentsAcademicsActivity : LVR OUTPUT CATCH EXE"+ e.toString());
                        System.out.println("MyStudentsAcademicsActivity : LVR OUTPUT CATCH EXE"+ e.toString());
                    }
                }
            }
        });

        ad1.setView(promptsView1);
        ad1.show();
    }

    /**
     * Opens a date picker starting at today's date and writes the chosen date into the from field
     * when target is "frm". Any other target writes into the to field.
     */
    public void displaydatepicker(final String target) {

        android.app.DatePickerDialog.OnDateSetListener date  = new android.app.DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                StringBuffer strbuf = new StringBuffer();
                strbuf.append(year).append("-");
                // The picker's month is zero-based, so 1 is added, and no zero padding is applied.
                // Month 0 and day 7 are written as year-1-7.
                strbuf.append(month+1).append("-");
                strbuf.append(dayOfMonth);

                appo_date=String.valueOf(strbuf);

                if(target.equals("frm")){
                    frmdt.setText(appo_date);
                }
                else{
                    todt.setText(appo_date);
                }
            }
        };

        // The picker opens at the device's current date.
        Calendar calendar = Calendar.getInstance();
        int int_year  = calendar.get(Calendar.YEAR);
        int int_month = calendar.get(Calendar.MONTH);
        int int_day   = calendar.get(Calendar.DAY_OF_MONTH);

        android.app.DatePickerDialog datePickerDialog = new android.app.DatePickerDialog(this, date, int_year, int_month, int_day);
        datePickerDialog.setIcon(android.R.drawable.ic_menu_my_calendar);
        datePickerDialog.setTitle("Please select date.");
        datePickerDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    /**
     * The settings item acts as a close action. Class and subject teachers are sent back to the
     * teacher home screen; every other type just finishes.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId()==R.id.action_settings)
        {
            if(request_type.equals("single")){
                finish();
            }
            else if(request_type.equals("classteacher")){
                Intent t = new Intent(getApplicationContext(), TeacherMainActivity.class);
                startActivity(t);
                finish();
            }
            else if(request_type.equals("subjectteacher")){
                Intent t = new Intent(getApplicationContext(), TeacherMainActivity.class);
                startActivity(t);
                finish();
            }
            else{
                finish();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * onTick is empty; only the end of the countdown matters.
     */
    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        /**
         * When the countdown ends without user interaction, the logout dialog is shown.
         */
        public void onFinish() {
            displaylogoutdialog();
        }

        public void onTick(long millisUntilFinished) {
        }

    }

    /**
     * Every touch or key press restarts the full countdown, so only continuous inactivity reaches
     * onFinish.
     */
    @Override
    public void onUserInteraction(){
        super.onUserInteraction();
        countDownTimer.cancel();
        countDownTimer.start();
    }

    /**
     * Cancelling the timer here stops onFinish from trying to show a dialog for an activity that
     * has been destroyed.
     */
    @Override
    protected void onDestroy() {
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Shows the "INVALID SESSION" dialog that ends the session. It cannot be dismissed except
     * through its button.
     */
    private void displaylogoutdialog() {

        System.out.println("LOGIN : PARENT  Loginretrofit Exception : ELSE");
        LayoutInflater li1 = LayoutInflater.from(this);
        View promptsView = li1.inflate(R.layout.layout_ok_only, null);

        AlertDialog ad1 = new AlertDialog.Builder(this).create();

        // Non-cancelable, so back or an outside tap cannot skip the logout.
        ad1.setCancelable(false);

        TextView txtpass = (TextView) promptsView.findViewById(R.id.pass);

        Button btnok = (Button) promptsView.findViewById(R.id.button);
        txtpass.setText("INVALID SESSION");

        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blanks every session and student key rather than removing it. Later reads
                // therefore get "", the same value as the defaults used in onCreate.
                SharedPreferences.Editor editor = settings.edit();

                editor.putString("tid", "");
                editor.putString("user_id", "");
                editor.putString("user_type", "");
                editor.putString("user_name", "");
                editor.putString("school_id", "");
                editor.putString("school_name", "");
                editor.putString("school_year", "");
                editor.putString("academic_year", "");

                editor.putString("rollid", "");

                editor.putString("std_id", "");
                editor.putString("admission_id", "");
                editor.putString("std_name", "");
                editor.putString("class_id", "");
                editor.putString("division_id", "");
                editor.putString("std_class", "");

                editor.commit();

                // Returns to the first screen and finishes this one. The dialog is cancelled last.
                Intent h = new Intent(getApplicationContext(), FirstActivity.class);
                startActivity(h);
                finish();
                ad1.cancel();
            }
        });

        ad1.setView(promptsView);
        ad1.show();
    }
}
