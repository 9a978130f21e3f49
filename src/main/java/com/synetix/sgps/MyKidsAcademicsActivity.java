/*
 * Shows the academics dashboard for one of a parent's children. The child comes either from the
 * session (request type "single") or from a spinner of the parent's children at the session's
 * school. Loading the child's record sets the class and division, and those are then used to fetch
 * the subject count and the assignment count. Every network call is a Retrofit request to the base
 * URL from ConnectionUrl; each response handler parses the body as JSON, updates views and logs
 * any error. The session lives in the "SchoolUserInfo" preferences: onCreate reads it, getStudent
 * rewrites the child's keys and the drawer's exit item blanks them. Tiles and drawer items open
 * other screens, and leaverequest posts a leave request from a dialog.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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
import com.synetix.sgps.model.StudentOfParent;
import com.synetix.sgps.util.CustomTypefaceSpan;
import com.synetix.sgps.util.DateAndTime;
import com.synetix.sgps.util.DayInWeek;
import com.synetix.sgps.util.TypefaceSpan;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The activity is its own drawer listener, so every tap on a navigation item reaches
 * onNavigationItemSelected below.
 */
public class MyKidsAcademicsActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {



    DrawerLayout drawer;
    private View navHeader;
    TextView s_id,s_name,studentname;
    LinearLayout subll,asll,timetableLayout,spinnerLayout,examResultLayout;
    Typeface type,myFont;
    TextView subjcount,assignmentcount;
    /**
     * Root URL for each Retrofit instance built in this class. It is read once in onCreate, and
     * each request method builds its own Retrofit from it.
     */
    String BASE_URL;
    JSONArray jarrayip;
    /**
     * hcid, hsid, hyear and hdiv hold the class id, school id, year and division that getStudent
     * writes. The tile click handlers read them back as strings, so they stay empty until a
     * student response has been parsed.
     */
    TextView hcid,hsid,hyear,hdiv,timetableday,timetabletitle;
    /**
     * Session values copied from the preferences in onCreate. Of these, only admission_id is
     * reassigned later, by getStudent, and it is the id that leaverequest sends.
     */
    String user_id, user_name, user_type, school_id, school_name, school_year, academic_year,std_id, admission_id,std_name,class_id,division_id, std_class;
    String PREFS_NAME = "SchoolUserInfo";
    SharedPreferences settings;
    /**
     * subjcou is getSubject's running count. It is reset at the start of each call and again after
     * a positive total is shown.
     */
    int backpress = 0, subjcou=0;
    Spinner spin,kids_spinner;
    List<String> spinnerArray;
    /**
     * Kept parallel to spinnerArray. Both lists gain an entry in the same loop and under the same
     * school filter, so a spinner position indexes the matching StudentOfParent here.
     */
    List<StudentOfParent> studentOfParentsList = new ArrayList<>();
    /**
     * request_type chooses the mode in onCreate: "single" loads the session's std_id and hides the
     * spinner, and any other value fills the spinner.
     */
    String stdpos,request_type;
    TextView textView1,textView2,textView3,textView5,textView6;
    /**
     * Fields of the leave dialog. They are reassigned on each leaverequest, so displaydatepicker
     * writes into the fields of the dialog opened most recently.
     */
    EditText frmdt,todt,reason;
    Button button1,button2;
    /**
     * Last date built by the picker, in year-month-day form without zero padding.
     */
    String appo_date;
    TextView inputView,outputView,ap;
    AlertDialog alertDialog;


    /**
     * Wires the views, reads the session, sets the timetable tile, styles the drawer and then
     * starts the student load for the chosen mode. The listeners are registered after the load is
     * enqueued. Retrofit delivers responses later on the main thread, so the spinner listener is
     * already in place when the adapter arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_kids_academics);
        // The toolbar becomes the support action bar, which lets getStudent set the title and
        // subtitle through getSupportActionBar later.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // Both extras come from the launching intent. The drawer's academics item, for example,
        // passes request_type "all" and position "0".
        request_type = getIntent().getStringExtra("request_type");
        stdpos = getIntent().getStringExtra("position");

        // Typeface used by the spinner adapter in getStudentForSpinner for the row shown when the
        // spinner is closed.
        type = Typeface.createFromAsset(getAssets(), "fonts/font.otf");

        subjcount = (TextView) findViewById(R.id.myclass);
        assignmentcount = (TextView) findViewById(R.id.assignmentcount);
        timetableday = (TextView) findViewById(R.id.timetableday);
        timetabletitle = (TextView) findViewById(R.id.timetabletitle);

        kids_spinner = (Spinner) findViewById(R.id.std_list);
        hcid = (TextView) findViewById(R.id.classid);
        hsid = (TextView) findViewById(R.id.schoolid);
        hyear = (TextView) findViewById(R.id.year);
        hdiv = (TextView) findViewById(R.id.div);

        subll = (LinearLayout) findViewById(R.id.attend);
        asll = (LinearLayout) findViewById(R.id.assigncount);
        timetableLayout = (LinearLayout) findViewById(R.id.timetable);
        spinnerLayout = (LinearLayout) findViewById(R.id.spinner_layout);
        examResultLayout = (LinearLayout) findViewById(R.id.examresult);

        BASE_URL = new ConnectionUrl().getBaseurl();

        // MODE_PRIVATE keeps this preferences file to the app. The same file is written by
        // getStudent, getAllStudents and the exit item.
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        // Each key defaults to an empty string, so a missing session gives empty ids rather than
        // null.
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


        DayInWeek dayInWeek = new DayInWeek();
        DateAndTime dateAndTime = new DateAndTime();

        // When DateAndTime's hour is above 12, the tile describes the next day; otherwise it
        // describes today. In both branches a Saturday or Sunday becomes MONDAY with the
        // next-working-day title. For example, a Friday at hour 14 gives tomorrow, which is
        // SATURDAY, so the tile reads MONDAY.
        if (dateAndTime.getHrs() > 12) {

            timetabletitle.setText("Tomorrow's Timetable");
            Date tomorrow = dateAndTime.getTomorrowDate();

            String days = dayInWeek.getDay(tomorrow);

            if (days.equals("SUNDAY")) {
                timetabletitle.setText("Next working day's Timetable");
                timetableday.setText("MONDAY");
            } else if (days.equals("SATURDAY")) {
                timetabletitle.setText("Next working day's Timetable");
                timetableday.setText("MONDAY");
            } else {
                // A weekday name passes through exactly as DayInWeek returns it. The timetable
                // click handler matches these exact upper-case strings, so the two must stay in
                // step.
                timetableday.setText(days);
            }
        } else {
            timetabletitle.setText("Today's timetable");
            Date today = new Date();

            String days = dayInWeek.getDay(today);

            if (days.equals("SUNDAY")) {
                timetabletitle.setText("Next working day's Timetable");
                timetableday.setText("MONDAY");
            } else if (days.equals("SATURDAY")) {
                timetabletitle.setText("Next working day's Timetable");
                timetableday.setText("MONDAY");
            } else {
                timetableday.setText(days);
            }
        }


        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // The toggle ties the toolbar's drawer icon to the drawer, and syncState makes the icon
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

         // Marks the third top-level drawer entry, index 2, as the current screen.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
             navigationView.getMenu().getItem(2).setChecked(true);
         }

        // Apply the custom font to every navigation menu item
        Menu m = navigationView.getMenu();

        // Walks every top-level item and every item of each non-empty submenu, giving each title
        // the asset font through applyFontToMenuItem.
        for (int i = 0; i < m.size(); i++) {
            MenuItem mi = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                mi = m.getItem(i);
            }

            // apply the font to submenu items too
            SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                        subMenuItem = subMenu.getItem(j);
                    }
                    applyFontToMenuItem(subMenuItem);
                }
            }

            applyFontToMenuItem(mi);
        }

        // navigation header views
        navHeader = navigationView.getHeaderView(0);
        // Header views: getStudent hides s_id, writes the parents' names into s_name and the
        // child's name into studentname. The assignment tile later reads studentname back.
        s_id = (TextView) navHeader.findViewById(R.id.sid);
        s_name = (TextView) navHeader.findViewById(R.id.sname);
        studentname = (TextView) navHeader.findViewById(R.id.studentname);

        System.out.println("PLING " + request_type);
        // In "single" mode the session's std_id is loaded directly and the spinner is hidden. In
        // any other mode the parent's children are fetched, and the first student load comes from
        // the spinner's selection.
        if ( request_type.equals("single")) {

            getStudent(std_id);
            spinnerLayout.setVisibility(View.GONE);
        }
        else {
            getStudentForSpinner();
        }
        // Android's Spinner reports its initial selection once an adapter is set, so in spinner
        // mode this listener also loads the first child. Each later pick loads the chosen child by
        // list position.
        kids_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The selected name is only logged; the load itself goes by position.
                String selectedStudentName = kids_spinner.getSelectedItem().toString();
                getstudentfromspinnerlist(position);
                System.out.println("MyKidsAcademicsActivity : SPINNER = " + selectedStudentName );

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        // Opens the subject list without any extras, unlike the other tiles.
        subll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), AllSubjectOfClassActivity.class);
                startActivity(intent);

            }
        });

        // Passes class and division from the holder views and std_class from the preferences, with
        // empty subject fields, the caller tag "stdprofile" and the session year.
        examResultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent t = new Intent(getApplicationContext(), StudentExamTypeListActivity.class);
                t.putExtra("cid", hcid.getText().toString());
                t.putExtra("did", hdiv.getText().toString());
                t.putExtra("classess", settings.getString("std_class", ""));
                t.putExtra("request_type", request_type);
                t.putExtra("subject", "");
                t.putExtra("subjectid", "");
                t.putExtra("requestfrom", "stdprofile");
                t.putExtra("tempyear", school_year);
                startActivity(t);
            }
        });

        // Hands over the same class, school, year and division that getAllAssignmentOfClass used,
        // plus the student name shown in the drawer header.
        asll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), AllAssignmentOfClassActivity.class);
                intent.putExtra("cid",hcid.getText().toString());
                intent.putExtra("sid",hsid.getText().toString());
                intent.putExtra("year",hyear.getText().toString());
                intent.putExtra("div",hdiv.getText().toString());
                intent.putExtra("stdname",studentname.getText().toString());
                intent.putExtra("request_type", request_type);
                startActivity(intent);

            }
        });


        // Maps the tile's day name to the day-number extra: MONDAY is 1 through FRIDAY is 5, and
        // SUNDAY is also sent as 1.
        timetableLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), DayWiseTimetableActivity.class);
                if (timetableday.getText().toString().equals("SUNDAY")) {
                    intent.putExtra("did","1");
                    intent.putExtra("studentname", studentname.getText().toString());
                } else if (timetableday.getText().toString().equals("MONDAY")) {
                    intent.putExtra("did","1");
                    intent.putExtra("studentname", studentname.getText().toString());
                } else if (timetableday.getText().toString().equals("TUESDAY")) {
                    intent.putExtra("did","2");
                    intent.putExtra("studentname", studentname.getText().toString());
                } else if (timetableday.getText().toString().equals("WEDNESDAY")) {
                    intent.putExtra("did","3");
                    intent.putExtra("studentname", studentname.getText().toString());
                } else if (timetableday.getText().toString().equals("THURSDAY")) {
                    intent.putExtra("did","4");
                    intent.putExtra("studentname", studentname.getText().toString());
                } else if (timetableday.getText().toString().equals("FRIDAY")) {
                    intent.putExtra("did","5");
                    intent.putExtra("studentname", studentname.getText().toString());
                } else {
                    Toast.makeText(getBaseContext(), "HOLIDAY", Toast.LENGTH_LONG).show();
                }

                startActivity(intent);
            }

            });
       }


    /**
     * Fetches the class's assignments and shows how many there are. The API takes school, year,
     * class and division, an order that differs from this method's parameters, so the mapping at
     * the call must be kept when editing. Retrofit runs onResponse on the main thread, so the
     * count view is set directly.
     */
    public void getAllAssignmentOfClass(String classid, String schoolid, String year, String division) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // prepare call in Retrofit 2.0
        AssignmentOfClassAPI stdapi = retrofit.create(AssignmentOfClassAPI.class);
        Call<JsonObject> call = stdapi.assignment(schoolid, year, classid,division);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {


                try {
                    System.out.println("MyKidsAcademicsActivity : OUTPUT1 ASSIGNMENT RESPONSE CODE " + response.code());

                    // An unsuccessful Retrofit response has a null body, so this line throws and
                    // the catch only logs it, leaving the count text as it was.
                    JSONObject jsonob = new JSONObject(response.body().toString());

                    System.out.println("MyKidsAcademicsActivity : OUTPUT1 ASSIGNMENT RESPONSE JSON OBJ " + jsonob);
                    JSONArray assignArray = jsonob.getJSONArray("assignsinfo");
                    System.out.println("MyKidsAcademicsActivity : OUTPUT1 ASSIGNMENT JARY  " + assignArray);
                    int lengthJsonArr=assignArray.length();
                    // The count is the array length. Three entries show "3", and an empty array
                    // shows the no-assignment text.
                    if(lengthJsonArr>0)
                    {

                        assignmentcount.setText(String.valueOf(lengthJsonArr));
                    }
                    else
                        assignmentcount.setText("NO ASSIGNMENT TODAY");
                    } catch (Exception exp) {
                    // Parse errors, including a missing assignsinfo key, are logged and leave
                    // assignmentcount unchanged.
                    System.out.println("MyKidsAcademicsActivity : OUTPUT1 ASSIGNMENT Exception  " + exp);
                }

            }

            @Override
            public void onFailure(Call<JsonObject> callec, Throwable e) {

                // A network failure is only logged, and the count view keeps its previous text.
                System.out.println("MyKidsAcademicsActivity : OUTPUT1 ASSIGNMENT FAIL " + e.toString());
            }
        });

    }

    /**
     * Counts the class's subjects whose code is "S" or "L" and shows the total. The outer try
     * covers only building and enqueuing the call; response and parse errors go to the inner
     * catch.
     */
    private void getSubject(String classid, String schoolid, String year, String division) {

        // Reset here so that a count left over from a response that threw part-way through the
        // loop does not carry into this one.
        subjcou=0;
        System.out.println("MyKidsAcademicsActivity : SUBJ OUTPUT");

        try {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            // prepare call in Retrofit 2.0
            SubjectOfClassAPI stdapi = retrofit.create(SubjectOfClassAPI.class);
            Call<JsonObject> call = stdapi.getclssecsubj(classid, schoolid, year,division);
            System.out.println("MyKidsAcademicsActivity : SUBJ OUTPUT DO RETROFIT CALL");

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    try {
                        System.out.println("MyKidsAcademicsActivity : SUBJ OUTPUT RESPONSE CODE " + response.code());
                        // An error response has a null body, so parsing throws here and the
                        // subject count keeps its old text.
                        JSONObject jsonob = new JSONObject(response.body().toString());

                        String jsonText = String.valueOf(jsonob);
                        System.out.println("MyKidsAcademicsActivity : SUBJ OUTPUT RESPONSE JSON OBJ " + jsonText);
                        JSONArray subjarray = jsonob.getJSONArray("clswisesubjname");
                        System.out.println("MyKidsAcademicsActivity : SUBJ OUTPUT RESPONSE JSON ary " + subjarray);
                        // Every entry must have a subjectcode. An entry without one throws and
                        // stops the loop, leaving the view unchanged and subjcou partly counted,
                        // which is why the count is reset at the top.
                        for (int i = 0; i < subjarray.length(); i++) {
                            JSONObject jsonsubjobj = subjarray.getJSONObject(i);
                            String subjectcode = jsonsubjobj.getString("subjectcode");

                            System.out.println("MyKidsAcademicsActivity : SUBJ OUTPUT JARY SUBJ  CODE " +subjectcode);
                            // Only the codes "S" and "L" are counted. For example, the codes S, L,
                            // X, S give a total of 3.
                            if(subjectcode.equals("S")||(subjectcode.equals("L")))
                            {

                                subjcou = subjcou + 1;
                            }
                            System.out.println("MyKidsAcademicsActivity : SUBJ COUNT = " + subjcou );


                        }
                        if(subjcou>0)
                        {
                            subjcount.setText(String.valueOf(subjcou) );
                            subjcou=0;
                        }
                        else
                            subjcount.setText("0");



                    } catch (Exception ex) {

                        System.out.println("MyKidsAcademicsActivity : SUBJ OUTPUT CATCH EXE1" + ex.toString());

                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable e) {
                    System.out.println("MyKidsAcademicsActivity :  SUBJOUTPUT  FAIL " + e.toString());
                }
            });


        } catch (Exception e) {
            System.out.println("MyKidsAcademicsActivity : SUBJ OUTPUT CATCH EXE2" + e.toString());
        }
    }




    /**
     * Back always opens ParentMainActivity and finishes this screen, instead of returning to
     * whatever lies below it in the task.
     */
    @Override
    public void onBackPressed() {


        Intent i=new Intent(getApplicationContext(),ParentMainActivity.class);
        startActivity(i);
        finish();

    }

    /**
     * Wraps the whole title in a CustomTypefaceSpan for the asset font. The inclusive flags also
     * cover text inserted at either end of the span. The font is created from assets on each call.
     */
    private void applyFontToMenuItem(MenuItem mi) {
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/font.otf");
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    /**
     * Plays the slide-in-from-top transition each time a started activity returns a result here.
     * The request code is not read.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
        }
    }


    /**
     * Each branch that navigates starts its target and then finishes this screen, so drawer moves
     * replace this screen instead of stacking on top of it. The about and msg branches only fall
     * through to close the drawer.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.home) {
            Intent intent1 = new Intent(MyKidsAcademicsActivity.this, ParentMainActivity.class);

            // This screen is finished at once, so it no longer sits beneath the screen just
            // started.
            startActivityForResult(intent1, 200);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
            finish();
        } else if (id == R.id.students) {


            Intent i2 = new Intent(MyKidsAcademicsActivity.this, MyKidsActivity.class);

            startActivityForResult(i2, 300);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }

            finish();
        } else if (id == R.id.academics) {


            // Relaunches this activity in spinner mode at position 0, which gives a fresh load of
            // the parent's children.
            Intent i2 = new Intent(MyKidsAcademicsActivity.this, MyKidsAcademicsActivity.class);
            i2.putExtra("position","0");
            i2.putExtra("request_type","all");

            startActivityForResult(i2, 400);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }

            finish();
        } else if (id == R.id.teachers) {


            // The teachers and fees screens get the same "all" mode and position "0" extras as the
            // academics relaunch.
            Intent i2 = new Intent(MyKidsAcademicsActivity.this, MyKidsTeachersActivity.class);
            i2.putExtra("position","0");
            i2.putExtra("request_type","all");

            startActivityForResult(i2, 500);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }

            finish();
        }
        else if (id == R.id.transaction) {


            Intent i2 = new Intent(MyKidsAcademicsActivity.this, MyKidsFeesActivity.class);
            i2.putExtra("position","0");
            i2.putExtra("request_type","all");

            startActivityForResult(i2, 600);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }

            finish();
        } else if (id == R.id.about) {


        } else if (id == R.id.msg) {


        }
        else if (id == R.id.exit) {

            // Blanks all thirteen session keys that onCreate reads. commit writes synchronously,
            // so FirstActivity starts with an empty session.
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("user_id", "");
            editor.putString("user_type", "");
            editor.putString("user_name", "");
            editor.putString("school_id", "");
            editor.putString("school_name", "");
            editor.putString("school_year", "");
            editor.putString("academic_year", "");
            editor.putString("std_id", "");
            editor.putString("admission_id", "");
            editor.putString("std_name", "");
            editor.putString("class_id", "");
            editor.putString("division_id", "");
            editor.putString("std_class", "");

            editor.commit();
            Intent i2 = new Intent(getApplicationContext(), FirstActivity.class);
            startActivity(i2);
            finish();
        }

        // The drawer is looked up again instead of using the field. Every path, including the
        // empty ones, closes the drawer and reports the item as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Loads one student by id, shows the name and parents, stores the class and division, then
     * chains the subject and assignment lookups. Any missing key throws, is caught, logged and
     * reported in a toast, and every step after it is skipped.
     */
    public void getStudent(final String studentid) {

        System.out.println("MyKidsAcademicsActivity : GET STD OUTPUT JSON START  " + studentid);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            // prepare call in Retrofit 2.0
            GetStudentsAPI stdapi = retrofit.create(GetStudentsAPI.class);
            Call<JsonObject> call = stdapi.studentinfo(studentid);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    try {
                        System.out.println("MyKidsAcademicsActivity : GET STD  OUTPUT RESPONSE CODE " + response.code());
                        // A non-successful response has a null body, so this throws and ends in
                        // the toast.
                        JSONObject jsonob = new JSONObject(response.body().toString());

                        String jsonText = String.valueOf(jsonob);
                        System.out.println("MyKidsAcademicsActivity : GET STD  OUTPUT RESPONSE JSON OBJ " + jsonText);
                        JSONObject jsonob2 = jsonob.getJSONObject("studentadmn");
                        System.out.println("MyKidsAcademicsActivity : GET STD  OUTPUT JARY IP  " + jsonob2);


                        // Twelve keys are read with getString, but only name, fName, mName,
                        // admissionNo and remarks are used beyond logging. The other keys must
                        // still be present for the load to succeed.
                        String admissionNo = jsonob2.getString("admissionNo");
                        String doa = jsonob2.getString("doa");
                        String name = jsonob2.getString("name");
                        String sex = jsonob2.getString("sex");
                        String dob = jsonob2.getString("dob");
                        String fName = jsonob2.getString("fName");
                        String mName = jsonob2.getString("mName");
                        String address= jsonob2.getString("address");
                        String eMail = jsonob2.getString("eMail");
                        String guardian = jsonob2.getString("guardian");
                        String smscontactno= jsonob2.getString("smscontactno");
                        String remarks = jsonob2.getString("remarks");

                        studentname.setText(name);

                        JSONArray jsonob3 = jsonob2.getJSONArray("siy");
                        System.out.println("MyKidsAcademicsActivity : GET STD  OUTPUT SIY ARRAY  " + jsonob3);

                        // Only the first enrolment entry is used, and an empty siy array throws
                        // here. admissiontoclass and admissionNo are read as ints and turned into
                        // strings.
                        JSONObject jsonobsiy = jsonob3.getJSONObject(0);
                        String classsection = jsonobsiy.getString("classsection");
                        String admissiontoclass = String.valueOf( jsonobsiy.getInt("admissiontoclass"));
                        String admno = String.valueOf(jsonobsiy.getInt("admissionNo"));
                        System.out.println("MyKidsAcademicsActivity : GET STD  OUTPUT admissionNo   " + admissionNo);
                        System.out.println("MyKidsAcademicsActivity : GET STD  OUTPUT doa   " + doa);
                        System.out.println("MyKidsAcademicsActivity : GET STD  OUTPUT name   " + name);
                        System.out.println("MyKidsAcademicsActivity : GET STD  OUTPUT sex   " + sex);
                        System.out.println("MyKidsAcademicsActivity : GET STD  OUTPUT dob   " + dob);
                        System.out.println("MyKidsAcademicsActivity : GET STD  OUTPUT fName   " + fName);

                        SpannableString s = new SpannableString("ACADEMIC DETAILS");
                        s.setSpan(new TypefaceSpan(MyKidsAcademicsActivity.this, "font.otf"), 0, s.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // Subtitle example: name "kid", admissionNo "A1", remarks "V B" and school
                        // name "S" give "KID(A1) : V B , S".
                        SpannableString s1 = new SpannableString(name.toUpperCase() + "(" + admissionNo + ") : " + remarks + " , " + school_name);
                        s1.setSpan(new TypefaceSpan(MyKidsAcademicsActivity.this, "hnormal.otf"), 0, s1.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // Update the action bar title with the TypefaceSpan instance
                        ActionBar actionBar = getSupportActionBar();
                        // getSupportActionBar is available here because onCreate set the toolbar
                        // as the support action bar.
                        actionBar.setTitle(s);
                        actionBar.setSubtitle(s1);





                        // The session and the admission_id field that leaverequest sends
                        // follow the child shown.
                        admission_id = admissionNo;
                        // class_id receives admissiontoclass and division_id receives
                        // classsection, the same pair passed on below as class and division.
                        // std_class receives remarks, replacing whatever getAllStudents stored.
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("std_id", studentid);
                        editor.putString("admission_id", admissionNo);
                        editor.putString("std_name", name);
                        editor.putString("class_id", admissiontoclass);
                        editor.putString("division_id", classsection);
                        editor.putString("std_class", remarks);

                        editor.commit();


                        s_id.setVisibility(View.GONE);
                        // The parents are shown on three lines, father first, joined by an
                        // ampersand line.
                        s_name.setText("Mr . " + fName +"\n&\nMrs . " +mName);

                        // The holder views are filled before the two lookups start, so the tile
                        // handlers read the same ids the lookups use.
                        hcid.setText(admissiontoclass);
                        hsid.setText(school_id);
                        hyear.setText(school_year);
                        hdiv.setText(classsection);
                        // The subject and assignment requests are enqueued one after the other and
                        // answer independently; neither waits for the other.
                        getSubject(admissiontoclass,school_id, school_year,classsection);

                        getAllAssignmentOfClass(admissiontoclass, school_id, school_year,classsection);




                    } catch (Exception exx) {

                        System.out.println("MyKidsAcademicsActivity : GET STD  ERR OUTPUT " + exx.toString());
                        Toast.makeText(getBaseContext(), "Unable to load student details", Toast.LENGTH_LONG).show();


                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable e) {
                    // A network failure is only logged, unlike a parse error, which also shows a
                    // toast. The previous student stays on screen.
                    System.out.println("MyKidsAcademicsActivity : GET STD  FAIL OUTPUT " + e.toString());
                }
            });
    }

    /**
     * Lists the parent's children for the spinner, using user_id as the parent key together with
     * the session's school and year. Entries from other schools are left out of both lists.
     */
    public void getStudentForSpinner() {


        System.out.println("MyKidsAcademicsActivity :SPIN STARTED");
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(BASE_URL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
                // prepare call in Retrofit 2.0
                MyStudentsAPI stdapi = retrofit.create(MyStudentsAPI.class);
                Call<JsonObject> call = stdapi.getstudentinfobysmsno(user_id, school_year, school_id);

                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        try {
                            System.out.println("MyKidsAcademicsActivity ::SPIN ALL STD OUTPUT PARENT PHONE " + user_id);
                            System.out.println("MyKidsAcademicsActivity ::SPIN ALL STD OUTPUT RESPONSE CODE " + response.code());
                            JSONObject jsonob = new JSONObject(response.body().toString());

                            String jsonText = String.valueOf(jsonob);
                            System.out.println("MyKidsAcademicsActivity1 :: SPIN ALL STD OUTPUT RESPONSE JSON OBJ " + jsonText);
                            // Each entry must carry id, admissionNo, classsec, name and schoolid.
                            // A missing key aborts the whole list, and then no adapter is set.
                            JSONArray studentArray = jsonob.getJSONArray("studentmasterlist");
                            System.out.println("MyKidsAcademicsActivity :SPIN ALL STD OUTPUT JARY IP  " + studentArray);
                            spinnerArray = new ArrayList<String>();
                            for (int i = 0; i < studentArray.length(); i++) {
                                JSONObject jObj = studentArray.getJSONObject(i);


                                int id = jObj.getInt("id");
                                String admissionNo = jObj.getString("admissionNo");
                                String studentclass = jObj.getString("classsec");
                                String name = jObj.getString("name");
                                String schoolid= jObj.getString("schoolid");
                                System.out.println("MyKidsAcademicsActivity : SPIN SCHOOL " + schoolid );
                                // One school filter feeds both lists, which keeps their indexes
                                // aligned for getstudentfromspinnerlist.
                                if(schoolid.equals(school_id)){
                                    StudentOfParent s = new StudentOfParent(id, admissionNo, name, studentclass);
                                    studentOfParentsList.add(s);

                                    spinnerArray.add(name);
                                    System.out.println("MyKidsAcademicsActivity : SPIN SCHOOL " + schoolid );
                                    System.out.println("MyKidsAcademicsActivity : SPIN NAME " + name );
                                    System.out.println("MyKidsAcademicsActivity : SPIN ADMID " + admissionNo );
                                    System.out.println("MyKidsAcademicsActivity : SPIN CLASS " + studentclass );
                                }

                            }
                            // The closed spinner shows its selection in the asset font, primary
                            // colour, at 25sp. simple_list_item_1's root is a TextView, which the
                            // casts rely on.
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                    MyKidsAcademicsActivity.this, android.R.layout.simple_list_item_1, spinnerArray) {
                                @Override
                                public View getView(int position, View convertView, ViewGroup parent) {
                                    View v = super.getView(position, convertView, parent);
                                    ((TextView) v).setTypeface(type);
                                    ((TextView) v).setTextColor(getResources().getColor(R.color.colorPrimary));
                                    ((TextView) v).setTextSize(25);
                                    return v;
                                }

                                @Override
                                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                    // The dropdown rows use the drop-down resource set below and
                                    // are recoloured black at 20sp.
                                    View v = super.getDropDownView(position, convertView, parent);

                                    ((TextView) v).setTextColor(getResources().getColor(R.color.color_black));
                                    ((TextView) v).setTextSize(20);
                                    return v;
                                }
                            };

                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            kids_spinner.setAdapter(adapter);

                        } catch (Exception ex) {
                            System.out.println("MyKidsAcademicsActivity :SPIN ALL STD OUTPUT EXE" + ex.toString());

                        }
                    }


                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable e) {

                        System.out.println("MyKidsAcademicsActivity :SPIN ALL STD OUTPUT FAIL" + e.toString());

                    }
                });


    }
    /**
     * Fetches the students for a parent phone number, takes the entry at position from "studlist",
     * stores its class-section as std_class and loads it through getStudent. A position outside
     * the array throws and is only logged.
     */
    public void getAllStudents(final String parentphno, final int position) {

                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(BASE_URL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
                // prepare call in Retrofit 2.0
                MyStudentsAPI stdapi = retrofit.create(MyStudentsAPI.class);
                Call<JsonObject> call = stdapi.getstudentinfobysmsno(parentphno, school_year, school_id);

                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        try {
                            System.out.println("MyKidsAcademicsActivity : GET ALL STD OUTPUT PARENT PHONE " + parentphno);
                            System.out.println("MyKidsAcademicsActivity : GET ALL STD OUTPUT RESPONSE CODE " + response.code());
                            JSONObject jsonob = new JSONObject(response.body().toString());

                            String jsonText = String.valueOf(jsonob);
                            System.out.println("MyKidsAcademicsActivity : GET ALL STD OUTPUT RESPONSE JSON OBJ " + jsonText);
                            JSONArray studentArray = jsonob.getJSONArray("studlist");
                            System.out.println("MyKidsAcademicsActivity : GET ALL STD OUTPUT JARY IP  " + studentArray);
                            // position is an index into the unfiltered response array, not into
                            // the spinner's school-filtered list.
                            JSONObject jObj = studentArray.getJSONObject(position);


                            // The int id becomes the string id that getStudent sends. The
                            // preference write is committed before getStudent is called.
                            String admid = String.valueOf(jObj.getInt("id"));
                            String admissionno = jObj.getString("admissionNo");
                            String classsec = jObj.getString("classsec");

                            SharedPreferences.Editor editor = settings.edit();
                            // std_class is stored before getStudent runs. getStudent then writes
                            // the student keys when its own response arrives.
                            editor.putString("std_class", classsec);

                            editor.commit();
                            getStudent(admid);

                        } catch (Exception ex) {
                            System.out.println("MyKidsAcademicsActivity : GET ALL STD OUTPUT EXE" + ex.toString());

                        }
                    }


                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable e) {

                        System.out.println("MyKidsAcademicsActivity : GET ALL STD OUTPUT FAIL" + e.toString());

                    }
                });


    }

    /** The child's attendance, the class's approved study material, question papers and videos; their back returns here. */
    public void attendance(View view) {
        startActivity(new Intent(getApplicationContext(), AttendanceActivity.class));
    }

    public void studymaterial(View view) {
        startActivity(new Intent(getApplicationContext(), StudyMeterialStudentListActivity.class));
    }

    public void questionpapers(View view) {
        startActivity(new Intent(getApplicationContext(), QuestionPaperForParentActivity.class));
    }

    public void classvideos(View view) {
        startActivity(new Intent(getApplicationContext(), SchoolVideoLinkListActivity.class));
    }

    /**
     * Shows a cancelable dialog with from-date and to-date fields, which open a date picker, and a
     * reason field; OK posts a LeaveRequest for admission_id. The dialog is a local, so each call
     * builds a new one.
     */
    public void leaverequest(View view) {

        final View layout = LayoutInflater.from(this).inflate(R.layout.layout_leave_request, null);


        final AlertDialog alertDialog = new AlertDialog.Builder(
                this).create();

        alertDialog.setCancelable(true);

        System.out.println("MyKidsAcademicsActivity : LVR  STARTED " +admission_id);





        // These lines replace the field references on each call, which is what lets
        // displaydatepicker reach the current dialog's fields.
        frmdt = (EditText) layout.findViewById(R.id.frmdt);
        todt = (EditText) layout.findViewById(R.id.todt);
        reason = (EditText) layout.findViewById(R.id.reason);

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
        Button ok = (Button) layout.findViewById(R.id.okbutton);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!frmdt.getText().toString().trim().equals("") || !(todt.getText().toString().trim().equals("") & reason.getText().toString().trim().equals(""))) {
                    try {


                        System.out.println("MyKidsAcademicsActivity : LVR RETROFIT STARTED " + admission_id);

                        // The constructor order is admission id, from date, reason, to date. The
                        // dates go in trimmed, exactly as the picker wrote them.
                        LeaveRequest leaveRequest = new LeaveRequest(admission_id, frmdt.getText().toString().trim(), reason.getText().toString().trim(), todt.getText().toString().trim());
                        Retrofit retrofit = new Retrofit.Builder()
                                .baseUrl(BASE_URL)
                                .addConverterFactory(GsonConverterFactory.create())
                                .build();
                        // prepare call in Retrofit 2.0
                        LeaveRequestAPI stdapi = retrofit.create(LeaveRequestAPI.class);
                        Call<JsonObject> call = stdapi.request(leaveRequest);
                        System.out.println("MyKidsAcademicsActivity : LVR  OUTPUT DO CALL");

                        // The callback captures the local alertDialog, so a successful reply
                        // closes the dialog that sent the request.
                        call.enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                try {
                                    System.out.println("MyKidsAcademicsActivity : LVR  OUTPUT RESPONSE CODE " + response.code());
                                    // The dialog closes only on a successful response; an error
                                    // code or a network failure leaves it open with a message.
                                    if (response.isSuccessful()) {
                                        alertDialog.cancel();
                                    } else {
                                        Toast.makeText(getBaseContext(), "Leave request could not be sent", Toast.LENGTH_LONG).show();
                                    }


                                } catch (Exception ex) {
                                    Toast.makeText(getBaseContext(), "NO USER FOUND", Toast.LENGTH_LONG).show();
                                    System.out.println("MyKidsAcademicsActivity : LVR OUTPUT  EX " + ex.toString());

                                }
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable e) {
                                System.out.println("MyKidsAcademicsActivity : LVR OUTPUT  FAIL " + e.toString());
                                Toast.makeText(getBaseContext(), "Leave request could not be sent", Toast.LENGTH_LONG).show();
                            }
                        });


                    } catch (Exception e) {
                        System.out.println("MyKidsAcademicsActivity : LVR OUTPUT CATCH EXE" + e.toString());
                    }
                }
            }
        });

        // The layout is attached only after all its listeners are set, and then the dialog is
        // shown.
        alertDialog.setView(layout);
        alertDialog.show();
    }

    /**
     * Opens a picker on today's date and writes the chosen date into the from field for "frm" and
     * into the to field for any other value. DatePicker months are zero-based, hence the +1: month
     * index 2 and day 5 give year-3-5, with no zero padding.
     */
    public void displaydatepicker(final String fieldvalue) {
        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                StringBuffer strBuf = new StringBuffer();
                strBuf.append(year).append("-").append(month + 1).append("-").append(dayOfMonth);
                appo_date = strBuf.toString();

                if (fieldvalue.equals("frm")) {
                    frmdt.setText(appo_date);

                } else {
                    todt.setText(appo_date);
                }

            }
        };
        // Calendar.getInstance gives the current date in the device's default time zone, which
        // becomes the picker's starting date.
        final Calendar c = Calendar.getInstance();
        int yearin = c.get(Calendar.YEAR);
        int monthin = c.get(Calendar.MONTH);
        int dayin = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog;

        datePickerDialog = new DatePickerDialog(MyKidsAcademicsActivity.this, dateSetListener, yearin, monthin, dayin);
        datePickerDialog.setIcon(android.R.drawable.ic_menu_my_calendar);
        datePickerDialog.setTitle("Please select date.");
        datePickerDialog.show();
    }

    /**
     * Maps a spinner position to the StudentOfParent at the same index and loads that student by
     * id. This works because both lists were filled in the same filtered loop.
     */
    public void getstudentfromspinnerlist(int positionspinner) {
        getStudent(String.valueOf(studentOfParentsList.get(positionspinner).getId()));
    }
}
