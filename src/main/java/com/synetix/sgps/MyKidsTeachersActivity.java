/*
 * Shows a parent user the class teacher and the number of subject faculties for one child, with a
 * drawer menu to the other parent screens and an inactivity timer that ends the session. onCreate
 * reads the saved login and child data from SharedPreferences. It then either loads the saved
 * child directly when request_type is "single", or fills a spinner of the parent's children whose
 * selection loads the chosen child. getStudent fetches that child's record, saves its class and
 * division back to preferences, and then starts the class teacher and subject teacher requests
 * with them. Leaving the screen cancels countDownTimer first, and any user interaction restarts
 * it.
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
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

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
import com.synetix.sgps.interfaceapi.ClassTeacherInfoAPI;
import com.synetix.sgps.interfaceapi.GetStudentsAPI;
import com.synetix.sgps.interfaceapi.MyStudentsAPI;
import com.synetix.sgps.interfaceapi.SubjectOfClassAPI;
import com.synetix.sgps.model.StudentOfParent;
import com.synetix.sgps.model.TimerValue;
import com.synetix.sgps.util.CustomTypefaceSpan;
import com.synetix.sgps.util.InitCap;
import com.synetix.sgps.util.TypefaceSpan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyKidsTeachersActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    DrawerLayout drawer;
    Button firstButton,secondButton;
    ExpandableRelativeLayout expandableLayout1;
    /**
     * Name of the preferences file that holds the logged-in user's data and the currently chosen
     * child; read in onCreate and written by getStudent.
     */
    String PREFS_NAME = "SchoolUserInfo";
    SharedPreferences settings;
    /**
     * tmpc counts timer ticks since the last restart and is set back to zero wherever the timer is
     * cancelled for a navigation or a restart.
     */
    int stdcnt=0,tcount = 0,tmpc = 0;
    /**
     * classteid holds the class teacher's staff id as text. The voice message click reads it back
     * and passes it on, so it carries data as well as display.
     */
    TextView stdc,facc,nfacc,colc,classteacher,teachercount,classteid;
    String std_id,admission_id,std_name,admid,sid,sname,sw,posi;
    String stdname,stdpos;
    Typeface type;
    CheckConnection cc;
    AlertDialog alertDialog;
    /**
     * Comes from the launching intent. "single" shows only the child saved in preferences and
     * hides the spinner. "vm" also makes the class teacher row open voice messaging. Any other
     * value shows the spinner.
     */
    String request_type;
    String class_id,division_id;

    private View navHeader;
    TextView s_id;
    TextView s_name;
    TextView studentname,titleText,ip;
    JSONArray jarrayip;
    String user_name,user_type,school_id,school_name,school_year,academic_year;
    String user_id;
    /**
     * Both are set from the same ConnectionUrl value; every request in this class builds its
     * Retrofit client from BASE_URL2.
     */
    String BASE_URL,BASE_URL2;

    Spinner kids_spinner;
    String year,schoolname,schoolid,std_class,division;
    String classid;
    List<String> spinnerArray;
    /**
     * Runs parallel to spinnerArray: entry i of this list is the child shown at spinner position
     * i, because getStudentForSpinner appends to both together.
     */
    List<StudentOfParent> studentOfParentsList = new ArrayList<>();
    int backpress = 0;
    LinearLayout ct_ll,te_ll,sp_ll;
    /**
     * Inactivity timer. Its onFinish sends the user to TestActivity unless onUserInteraction keeps
     * restarting it.
     */
    MyCountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_kids_teachers);

        // TimerValue supplies the total duration and the tick interval. The timer starts before
        // the connectivity check, so the offline branch below has to cancel it.
        TimerValue tv = new TimerValue();
        countDownTimer = new MyCountDownTimer(tv.getStartTime(), tv.getInterval());
        countDownTimer.start();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Both extras come from the caller. request_type must be present, because it is compared
        // with equals further down without a null check.
        request_type = getIntent().getStringExtra("request_type");
        stdpos = getIntent().getStringExtra("position");

        cc = new CheckConnection(MyKidsTeachersActivity.this);

        boolean isConnected = cc.isConected();

        type = Typeface.createFromAsset(getAssets(),"fonts/bold.ttf");

        // When offline, the screen is replaced by CheckConnectionActivity and the rest of onCreate
        // does not run, so the view and preference fields stay unset.
        if(!isConnected) {
            countDownTimer.cancel();
            startActivity(new Intent(getApplicationContext(),CheckConnectionActivity.class));
            finish();
        }
        else
        {
            stdc = findViewById(R.id.kidscount);
            facc = findViewById(R.id.faccount);
            nfacc = findViewById(R.id.nonfaccount);
            colc = findViewById(R.id.collcount);
            classteacher = findViewById(R.id.clasteacher);
            teachercount = findViewById(R.id.facultycount);
            classteid = findViewById(R.id.clasteacherid);

            kids_spinner = findViewById(R.id.std_list);

            ct_ll = findViewById(R.id.cteacher);
            te_ll = findViewById(R.id.teachers);
            sp_ll = findViewById(R.id.spinner_layout);

            ConnectionUrl cu = new ConnectionUrl();
            BASE_URL = cu.getBaseurl();
            BASE_URL2 = cu.getBaseurl();

            // Each key defaults to an empty string when absent. std_id is the child id used by the
            // "single" path; getStudent later overwrites std_id, admission_id, std_name, class_id
            // and division_id.
            settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

            user_id = settings.getString("user_id", "");
            user_type = settings.getString("user_type","");
            user_name = settings.getString("user_name","");
            school_id = settings.getString("school_id","");
            school_name = settings.getString("school_name","");
            school_year = settings.getString("school_year","");
            academic_year = settings.getString("academic_year","");
            std_id = settings.getString("std_id","");
            admission_id = settings.getString("admission_id","");
            std_name = settings.getString("std_name","");
            class_id = settings.getString("class_id","");
            division_id = settings.getString("division_id","");
            std_class = settings.getString("std_class","");


            drawer = findViewById(R.id.drawer_layout);
            // The toggle links the toolbar's navigation icon to the drawer, and syncState makes
            // the icon match the drawer's current open or closed state.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    MyKidsTeachersActivity.this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            toggle.syncState();

            NavigationView navigationView = findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(MyKidsTeachersActivity.this);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                // Marks the drawer item at index 3, the fourth one, as checked, so the drawer
                // highlights it while this screen is open.
                navigationView.getMenu().getItem(3).setChecked(true);
            }

            // Walks each top-level drawer item. It restyles the titles of any submenu items first
            // and then the item itself, using the custom font from applyFontToMenuItem.
            Menu m = navigationView.getMenu();
            for (int i=0; i < m.size(); i++) {
                MenuItem mi = null;
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                    mi = m.getItem(i);
                }
                //for applying a font to subMenu ...
                SubMenu subMenu = mi.getSubMenu();
                if (subMenu!=null && subMenu.size() >0 ) {
                    for (int j=0; j <subMenu.size(); j++) {
                        MenuItem subMenuItem = null;
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                            subMenuItem = subMenu.getItem(j);
                        }
                        applyFontToMenuItem(subMenuItem);
                    }
                }
                applyFontToMenuItem(mi);
            }

            // The header view holds the parent-name and child-name labels that getStudent fills;
            // s_id is hidden once a child loads.
            navHeader = navigationView.getHeaderView(0);
            s_id = navHeader.findViewById(R.id.sid);
            s_name =  navHeader.findViewById(R.id.sname);
            studentname = navHeader.findViewById(R.id.studentname);

            System.out.println("PLING " + request_type);

            // "single" loads the saved child at once and hides the spinner row. Otherwise the
            // spinner is filled asynchronously, and the first child loads when the spinner reports
            // its initial selection.
            if (request_type.equals("single")) {
                getStudent(std_id);
                sp_ll.setVisibility(View.GONE);
            }
            else{
                getStudentForSpinner();
            }

            // Each selection reloads the child at that position, including the automatic first
            // selection after the adapter is set. The check against "single" keeps that mode from
            // sending a second student request.
            kids_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    String item = kids_spinner.getSelectedItem().toString();
                    if (!request_type.equals("single")) {
                        getstudentfromspinnerlist(position);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // A tap here only does something in "vm" mode. It passes the displayed class teacher
            // name and staff id to VoiceMessageActivity as usnm and usid, then leaves this screen.
            // If the class teacher lookup failed, these are "----" and an empty id.
            ct_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (request_type.equals("vm")) {
                        Intent intent = new Intent(getApplicationContext(), VoiceMessageActivity.class);
                        intent.putExtra("usnm",classteacher.getText());
                        intent.putExtra("usid",classteid.getText());

                        countDownTimer.cancel();
                        tmpc = 0;
                        startActivity(intent);
                        finish();
                    }
                }
            });

            // Opens the full subject teacher list in "all" mode at position "0". Calling finish
            // before startActivity still launches the next screen, because finish only schedules
            // this activity's teardown.
            te_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("Test");
                    countDownTimer.cancel();
                    tmpc = 0;
                    finish();
                    Intent intent = new Intent(getApplicationContext(),AllSubjectTeacherOfClassActivity.class);
                    intent.putExtra("position","0");
                    intent.putExtra("request_type","all");
                    startActivity(intent);
                }
            });

        }
    }


    /**
     * Public with a single View parameter, the signature a layout onClick attribute needs. It
     * stops the timer and leaves for MyKidsActivity.
     */
    public void mykids(View view) {
        countDownTimer.cancel();
        tmpc = 0;
        startActivity(new Intent(getApplicationContext(),MyKidsActivity.class));
        finish();
    }

    /**
     * Follows the same pattern as mykids, but goes to StudentsActivity.
     */
    public void students(View view) {
        countDownTimer.cancel();
        tmpc = 0;
        startActivity(new Intent(getApplicationContext(),StudentsActivity.class));
        finish();
    }

    /**
     * Requests the class teacher for a class, division, school and year, and shows the staff name
     * and id. Three paths end in the same "Class teacher not assigned" dialog: building or
     * enqueuing the call throws, the call fails, or the response cannot be read.
     */
    private void fillClassTeacher(final String cl_id,final String divi, final String sch, final String yer)
    {

        System.out.println("MyKidsTeachersActivity :  DASH BOARD STARTING " );

        try {
            System.out.println("MyKidsTeachersActivity :CT  STUDENT " + std_name);
            System.out.println("MyKidsTeachersActivity :CT  CLASSID =  " + cl_id);
            System.out.println("MyKidsTeachersActivity :CT  DIVISI =  " + divi);
            System.out.println("MyKidsTeachersActivity :CT  SCHOO =  " + sch);
            System.out.println("MyKidsTeachersActivity :CT  YEARR =  " + yer);

            // A new Retrofit client is built for each call. Retrofit requires the base URL to end
            // in a slash; a malformed URL throws here and lands in the outer catch.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL2)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            ClassTeacherInfoAPI api = retrofit.create(ClassTeacherInfoAPI.class);
            Call<JsonObject> call = api.getclassteacherinfolist(cl_id,divi,sch,yer);

            System.out.println("MyKidsTeachersActivity : URL " + BASE_URL2 + "appgetclassteacher?cid=" + cl_id + "&did=" + divi+"&sid=" + sch+"&yer=" + yer);

            // enqueue runs the request in the background. On Android, Retrofit delivers these
            // callbacks on the main thread, which is why they can update views directly.
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
    
                    JSONObject jsonObject1 = null, jsonObject2 = null;

                    try {
                        System.out.println("MyKidsTeachersActivity CLASS TEACHER : URL = " + BASE_URL2 + "appgetclassteacher?cid=" + cl_id + "&did=" + divi+"&sid=" + sch+"&yer=" + yer);
                        System.out.println("MyKidsTeachersActivity :OUTPUT RESPONSE CODE " + response.code());

                        // A non-success status leaves body() null, so toString throws and control
                        // drops into the catch below, just as it does for malformed JSON.
                        jsonObject1 = new JSONObject(response.body().toString());

                        System.out.println("MyKidsTeachersActivity :OUTPUT JSON OBJECT" + jsonObject1);

                        JSONArray jsonArray = jsonObject1.getJSONArray("clsteachinfo");

                        System.out.println("MyKidsTeachersActivity :OUTPUT JSON DATA" + jsonArray);

                        // Only the first entry of clsteachinfo is used. An empty array makes
                        // getJSONObject(0) throw, and the user is told no class teacher is
                        // assigned.
                        jsonObject2 = jsonArray.getJSONObject(0);
    
                        System.out.println("MyKidsTeachersActivity :OUTPUT JS OBJ "+ jsonObject2);
    
                        String stfid = jsonObject2.getString("staffid");
                        // The name passes through InitCap before display, while the raw staffid is
                        // kept in classteid for the voice message path.
                        String stfname = new InitCap().convert(jsonObject2.getString("staffname"));
    
                        System.out.println("MyKidsTeachersActivity :OUTPUT TEACHER"+ stfname);
    
                        classteacher.setText(stfname);
                        classteid.setText(stfid);

                    } catch (Exception e) {

                        System.out.println("MyKidsTeachersActivity : CATCH EXE cteacher 1" + e.toString());

                        // The dialog cannot be dismissed with back or an outside touch, so OK is
                        // the only way out. OK also puts placeholder text in both class teacher
                        // fields.
                        View dialog_view = LayoutInflater.from(MyKidsTeachersActivity.this).inflate(R.layout.layout_ok_only, null);
                        final AlertDialog alertDialog = new AlertDialog.Builder(MyKidsTeachersActivity.this).create();
                        alertDialog.setCancelable(false);
                        final TextView ctext = dialog_view.findViewById(R.id.pass);
                        final Button ok = dialog_view.findViewById(R.id.button);

                        ctext.setText("Class teacher not assigned");

                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Either branch dismisses the dialog, shows "----" as the teacher
                                // name and empties the stored staff id.
                                if(request_type.equals("single")) {
                                    alertDialog.cancel();
                                    classteacher.setText("----");
                                    classteid.setText("");
                                }
                                else {
                                    alertDialog.cancel();
                                    classteacher.setText("----");
                                    classteid.setText("");
                                }
                            }
                        });

                        alertDialog.setView(dialog_view);
                        alertDialog.show();

                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
    
                    // Covers a network or conversion failure reported by Retrofit; it is handled
                    // the same way as an unreadable response.
                    System.out.println("MyKidsTeachersActivity : CATCH EXE  FAIL CLASS TEACHER " + t.toString());

                    View dialog_view = LayoutInflater.from(MyKidsTeachersActivity.this).inflate(R.layout.layout_ok_only, null);
                    final AlertDialog alertDialog = new AlertDialog.Builder(MyKidsTeachersActivity.this).create();
                    alertDialog.setCancelable(false);
                    final TextView ctext = dialog_view.findViewById(R.id.pass);
                    final Button ok = dialog_view.findViewById(R.id.button);

                    ctext.setText("Class teacher not assigned");

                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(request_type.equals("single")) {
                                alertDialog.cancel();
                                classteacher.setText("----");
                                classteid.setText("");
                            }
                            else {
                                alertDialog.cancel();
                                classteacher.setText("----");
                                classteid.setText("");
                            }
                        }
                    });

                    alertDialog.setView(dialog_view);
                    alertDialog.show();
    
    
                }
            });

        } catch (Exception e) {

            // Reached only if building or enqueuing the call throws, before any response exists;
            // the user sees the same dialog.
            System.out.println("MyKidsTeachersActivity : CATCH EXE 2 CTEACHER" + e.toString());

            View dialog_view = LayoutInflater.from(MyKidsTeachersActivity.this).inflate(R.layout.layout_ok_only, null);
            final AlertDialog alertDialog = new AlertDialog.Builder(MyKidsTeachersActivity.this).create();
            alertDialog.setCancelable(false);
            final TextView ctext = dialog_view.findViewById(R.id.pass);
            final Button ok = dialog_view.findViewById(R.id.button);

            ctext.setText("Class teacher not assigned");

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(request_type.equals("single")) {
                        alertDialog.cancel();
                        classteacher.setText("----");
                        classteid.setText("");
                    }
                    else {
                        alertDialog.cancel();
                        classteacher.setText("----");
                        classteid.setText("");
                    }
                }
            });

            alertDialog.setView(dialog_view);
            alertDialog.show();
        }

    }

    /**
     * Counts the subject teacher entries returned for a class and division and shows that count as
     * the faculty total. Any error shows a "Subject teachers not assigned" dialog instead.
     */
    private void fillSubjectTeacher(final String cl_id, final String divi, final String sch, final String yer)
    {
        // tcount is reset to zero at the start of every call.
        tcount = 0;
        System.out.println("MyKidsTeachersActivity :  DASH BOARD STARTING " );

        try {


            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL2)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            SubjectOfClassAPI api = retrofit.create(SubjectOfClassAPI.class);
            // The request sends the school_id field for the school, alongside the class, division
            // and year passed in.
            Call<JsonObject> call = api.getclssecsubj(cl_id,divi,school_id,yer);

            System.out.println("MyKidsAcademicsActivity : URL " + BASE_URL2 + "appgetteacherinclass?cid=" + cl_id + "&did=" + divi+"&sid=" + school_id+"&year=" + yer);

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    String sjna;
                    JSONObject jsonObject1 = null, jsonObject2 = null;
                    JSONArray jsonArray = null;

                    try {
                        System.out.println("MyKidsAcademicsActivity : SUBJ OUTPUT RESPONSE CODE " + response.code());

                        jsonObject1 = new JSONObject(response.body().toString());

                        System.out.println("MyKidsAcademicsActivity : SUBJ OUTPUT RESPONSE JSON OBJ " + jsonObject1);

                        jsonArray = jsonObject1.getJSONArray("teachersubjectlistinfo");

                        System.out.println("MyKidsAcademicsActivity : SUBJ OUTPUT RESPONSE JSON ary " + jsonArray);

                        int sccnt = 0;

                        // Each entry must have a subjectname string. A missing one throws and
                        // abandons the whole count in favour of the error dialog, even when
                        // earlier entries were read.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            jsonObject2 = jsonArray.getJSONObject(i);

                            sjna = jsonObject2.getString("subjectname");

                            System.out.println("MyKidsAcademicsActivity : SUBJ OUTPUT JARY SUBJ  CODE " + sjna);

                            sccnt++;

                            System.out.println("MyKidsAcademicsActivity : SUBJ COUNT = " + sccnt);

                        }

                        if (sccnt > 0)
                            teachercount.setText(String.valueOf(sccnt));
                        else
                            teachercount.setText("----");

                        // The text left on screen is the entry count followed by " Faculties".
                        // Three entries show "3 Faculties" and an empty list shows "0 Faculties";
                        // only the error paths produce "----".
                        teachercount.setText(String.valueOf(sccnt) + " Faculties");

                    } catch (Exception e) {

                        System.out.println("MyKidsTeachersActivity : CATCH EXE 3  STEACHER" + e.toString());

                        View dialog_view = LayoutInflater.from(MyKidsTeachersActivity.this).inflate(R.layout.layout_ok_only, null);
                        final AlertDialog alertDialog = new AlertDialog.Builder(MyKidsTeachersActivity.this).create();
                        alertDialog.setCancelable(false);
                        final TextView ctext = dialog_view.findViewById(R.id.pass);
                        final Button ok = dialog_view.findViewById(R.id.button);

                        ctext.setText("Subject teachers not assigned");

                        // OK dismisses the dialog and shows "----" in place of the count.
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(request_type.equals("single")) {
                                    alertDialog.cancel();
                                    teachercount.setText("----");
                                }
                                else {
                                    alertDialog.cancel();
                                    teachercount.setText("----");
                                }
                            }
                        });

                        alertDialog.setView(dialog_view);
                        alertDialog.show();

                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                    // A network or conversion failure of the subject teacher call ends in the same
                    // non-cancelable dialog as a parse error.
                    System.out.println("MyKidsTeachersActivity : CATCH EXE  FAIL 2 STEACHER" + t.toString());

                    View dialog_view = LayoutInflater.from(MyKidsTeachersActivity.this).inflate(R.layout.layout_ok_only, null);
                    final AlertDialog alertDialog = new AlertDialog.Builder(MyKidsTeachersActivity.this).create();
                    alertDialog.setCancelable(false);
                    final TextView ctext = dialog_view.findViewById(R.id.pass);
                    final Button ok = dialog_view.findViewById(R.id.button);

                    ctext.setText("Subject teachers not assigned");

                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(request_type.equals("single")) {
                                alertDialog.cancel();
                                teachercount.setText("----");
                            }
                            else {
                                alertDialog.cancel();
                                teachercount.setText("----");
                            }
                        }
                    });

                    alertDialog.setView(dialog_view);
                    alertDialog.show();


                }
            });

        } catch (Exception e) {

            // Reached only if building or enqueuing the subject teacher call throws, before any
            // response arrives.
            System.out.println("MyKidsTeachersActivity : CATCH EXE 3   STEACHER" + e.toString());

            View dialog_view = LayoutInflater.from(MyKidsTeachersActivity.this).inflate(R.layout.layout_ok_only, null);
            final AlertDialog alertDialog = new AlertDialog.Builder(MyKidsTeachersActivity.this).create();
            alertDialog.setCancelable(false);
            final TextView ctext = dialog_view.findViewById(R.id.pass);
            final Button ok = dialog_view.findViewById(R.id.button);

            ctext.setText("Subject teachers not assigned");

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(request_type.equals("single")) {
                        alertDialog.cancel();
                        teachercount.setText("----");
                    }
                    else {
                        alertDialog.cancel();
                        teachercount.setText("----");
                    }
                }
            });

            alertDialog.setView(dialog_view);
            alertDialog.show();
        }

    }


    /**
     * Looks up the expandable layout on every click and flips it between expanded and collapsed;
     * the field keeps the most recently looked-up view.
     */
    public void expandableButton1(View view) {

        expandableLayout1 = (ExpandableRelativeLayout) findViewById(R.id.expandableLayout1);

        expandableLayout1.toggle(); // toggle expand and collapse


    }

    /**
     * Back does not simply return to the previous screen in the stack: it stops the timer,
     * finishes this screen and opens ParentMainActivity.
     */
    @Override
    public void onBackPressed() {

        countDownTimer.cancel();
        tmpc = 0;
        finish();
        startActivity(new Intent(getApplicationContext(),ParentMainActivity.class));
    }

    /**
     * Wraps the whole title in a span that draws it with fonts/font.otf. The font is loaded from
     * assets on every call, so once per menu item styled.
     */
    private void applyFontToMenuItem(MenuItem mi) {
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/font.otf");
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("" , font), 0 , mNewTitle.length(),  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    /**
     * Whatever result arrives, this only applies the top-to-bottom slide transition.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
        }
    }

    /**
     * Each item with a body stops the timer, finishes this screen and opens its target, passing
     * position "0" and request_type "all" where the target takes them. The teachers and about
     * items leave the user here. The drawer is closed at the end in every case.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Home opens ParentMainActivity with a left-to-right slide, under request code 200.
        if (id == R.id.home) {
            countDownTimer.cancel();
            tmpc = 0;
            finish();
            Intent intent = new Intent(this, ParentMainActivity.class);
            startActivityForResult(intent, 200);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
            }

            finish();
        } else if (id == R.id.students) {
            countDownTimer.cancel();
            tmpc = 0;

            finish();
            Intent intent = new Intent(this, MyKidsActivity.class);
            startActivityForResult(intent, 300);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
            }
        } else if (id == R.id.academics) {
            countDownTimer.cancel();
            tmpc = 0;
            finish();

            Intent intent = new Intent(this, MyKidsAcademicsActivity.class);
            intent.putExtra("position","0");
            intent.putExtra("request_type","all");
            startActivityForResult(intent, 400);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
            }
        } else if (id == R.id.teachers) {

        }  else if (id == R.id.transaction) {
            countDownTimer.cancel();
            tmpc = 0;
            finish();
            Intent intent = new Intent(this, MyKidsFeesActivity.class);
            intent.putExtra("position","0");
            intent.putExtra("request_type","all");
            startActivityForResult(intent, 600);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
            }

        } else if (id == R.id.about) {

        } else if (id == R.id.msg) {
            countDownTimer.cancel();
            tmpc = 0;
            finish();

            Intent intent = new Intent(getApplicationContext(), MessageInfoListActivity.class);
            intent.putExtra("position","0");
            intent.putExtra("request_type","all");

            startActivityForResult(intent,700);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
            }
        } else if (id == R.id.exit) {

            // Exit first asks for confirmation in a cancelable yes/no dialog. Yes passes the user
            // id, the school id and type "ex" to LogoutActivity; no just dismisses the dialog.
            View dialog_view = LayoutInflater.from(MyKidsTeachersActivity.this).inflate(R.layout.layout_yes_no, null);
            final AlertDialog alertDialog = new AlertDialog.Builder(MyKidsTeachersActivity.this).create();
            alertDialog.setCancelable(true);
            Button yes = dialog_view.findViewById(R.id.button);
            Button no = dialog_view.findViewById(R.id.button1);

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    countDownTimer.cancel();
                    tmpc = 0;
                    finish();
                    Intent l_intent = new Intent(getApplicationContext(),LogoutActivity.class);
                    l_intent.putExtra("uid",user_id);
                    l_intent.putExtra("type","ex");
                    l_intent.putExtra("school",school_id);

                    startActivity(l_intent);
                }
            });

            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.cancel();
                }
            });

            alertDialog.setView(dialog_view);
            alertDialog.show();

        }

        // Looks the drawer up again by the same R.id.drawer_layout that the drawer field was taken
        // from in onCreate.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Loads one child's record by id and shows the name in the drawer header and action bar. It
     * saves the child and class to preferences, then starts both teacher requests with the class
     * and division from this record. Without a connection it leaves for CheckConnectionActivity
     * instead.
     */
    public void getStudent(final String admno) {

        boolean isConnected = cc.isConected();

        if(!isConnected) {

            countDownTimer.cancel();
            tmpc = 0;
            startActivity(new Intent(getApplicationContext(),CheckConnectionActivity.class));
            finish();
        }

        else {

            System.out.println("MyKidsTeachersActivity : GETSTUDENT JSON START  " + admno);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL2)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            GetStudentsAPI api = retrofit.create(GetStudentsAPI.class);
            // The record is requested for the given child id and the school_year read from
            // preferences.
            Call<JsonObject> call =  api.studentinfo1(admno,school_year);

            System.out.println("MyKidsTeachersActivity : URL " + BASE_URL2 + "appgetallstudentinfo?id=" + admno+"&acyear=" + school_year);

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    // The local std_name shadows the field of the same name, so the value saved
                    // below comes from the response, not from preferences.
                    String admiNo,std_name,doa,sex,bloodgrp,dob,mphone,fname,mname,adhar,schoolhouse,address,gname,dtpt,e_mail,remarks,admissiontoclass,classsection,father_occupation,father_ophone,mess_status,hostel_status ;

                    try {
                        System.out.println("MyKidsTeachersActivity : GETSTUDENT RESPONSE CODE " + response.code());

                        JSONObject main = new JSONObject(response.body().toString());
                        System.out.println("MyKidsTeachersActivity : GETSTUDENT RESPONSE JSON OBJ " + main);

                        // Expected response shape: studdata holds studmast with personal fields
                        // and studyr with this year's fields. Any missing object or key throws and
                        // shows the no-data dialog.
                        JSONObject jsonObject = main.getJSONObject("studdata");
                        JSONObject jsonObject1 = jsonObject.getJSONObject("studmast");
                        JSONObject jsonObject2 = jsonObject.getJSONObject("studyr");

                        System.out.println("ParentMainActivity : STD INFO  "+ jsonObject);
                        System.out.println("ParentMainActivity : STD MAST  "+ jsonObject1);
                        System.out.println("ParentMainActivity : STD IN YEAR  "+ jsonObject2);

                        admiNo = jsonObject1.getString("admission_no");
                        doa = jsonObject1.getString("doa");
                        std_name = new InitCap().convert(jsonObject1.getString("name"));
                        sex = jsonObject1.getString("sex");
                        dob = jsonObject1.getString("dob");
                        fname = jsonObject1.getString("f_name");
                        mname = jsonObject1.getString("m_name");
                        address = jsonObject1.getString("address");
                        e_mail = jsonObject1.getString("e_mail");
                        gname = jsonObject1.getString("guardian");
                        mphone = jsonObject1.getString("smscontactno");
                        adhar = jsonObject1.getString("adharno");
                        bloodgrp = jsonObject1.getString("bloodgroup");
                        schoolhouse = jsonObject2.getString("schoolhouse");
                        father_occupation = jsonObject1.getString("f_occupation");
                        father_ophone = jsonObject1.getString("f_ophone");
                        dtpt = jsonObject2.getString("transportstatus");
                        mess_status = jsonObject2.getString("mess_status");
                        hostel_status = jsonObject2.getString("hostel_status");
                        remarks = String.valueOf(jsonObject2.getString("remarks"));
                        // admissiontoclass is read as an integer and turned into text, because it
                        // is passed on as the class id for both teacher requests and saved as
                        // class_id.
                        admissiontoclass = String.valueOf(jsonObject2.getInt("admissiontoclass"));
                        classsection = jsonObject2.getString("classsection");

                        studentname.setText(std_name);

                        SpannableString word1 = new SpannableString("FACULTY DETAILS");
                        word1.setSpan(new TypefaceSpan(MyKidsTeachersActivity.this, "font.otf"), 0, word1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        getSupportActionBar().setTitle(word1);

                        // For example, name "ab cd", admission number "1021", remarks "V A" and
                        // school name "S" give the subtitle "AB CD(1021) : V A , S".
                        SpannableString word = new SpannableString(std_name.toUpperCase()+"("+admiNo+") : "+remarks + " , "+ school_name );
                        word.setSpan(new TypefaceSpan(MyKidsTeachersActivity.this, "hnormal.otf"), 0, word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        Toolbar toolbar = findViewById(R.id.toolbar);
                        setSupportActionBar(toolbar);

                        getSupportActionBar().setSubtitle(word);

                        System.out.println("MyKidsTeachersActivity : STD NAME SET " + studentname.getText());


                        System.out.println("MyKidsTeachersActivity : GETSTUDENT admissionNo   " + admiNo);
                        System.out.println("MyKidsTeachersActivity : GETSTUDENT doa   " + doa);
                        System.out.println("MyKidsTeachersActivity : GETSTUDENT name   " + std_name);
                        System.out.println("MyKidsTeachersActivity : GETSTUDENT sex   " + sex);
                        System.out.println("MyKidsTeachersActivity : GETSTUDENT dob   " + dob);
                        System.out.println("MyKidsTeachersActivity : GETSTUDENT fName   " + fname);

                        // commit writes synchronously, so these values are stored before the
                        // teacher requests start and before a reconnect restart reads std_id in
                        // onCreate.
                        SharedPreferences.Editor editor = settings.edit();

                        editor.putString("std_id", admno);
                        editor.putString("admission_id", admiNo);
                        editor.putString("std_name", std_name);
                        editor.putString("class_id",admissiontoclass);
                        editor.putString("division_id",classsection);
                        // remarks is stored under classnameofstd, the same value shown in the
                        // subtitle.
                        editor.putString("classnameofstd",remarks);

                        editor.commit();

                        s_id.setVisibility(View.GONE);

                        // The literal string "Null" in a parent field counts as missing. If fname
                        // is "Null", the label shows "Mrs . " with the mother's name. If mname is
                        // "Null", it shows "Mr . " with the father's name. Otherwise both appear
                        // on three lines joined by "&". If both are "Null", the first branch wins
                        // and shows "Mrs . Null".
                        if(fname.equals("Null"))
                            s_name.setText("Mrs . " + mname);
                        else if(mname.equals("Null"))
                            s_name.setText("Mr . " + fname);
                        else
                            s_name.setText("Mr . " + fname+"\n&\nMrs . " + mname);

                        // Both teacher requests start only after this record is parsed, because
                        // they need its class and division. They run concurrently and may finish
                        // in either order.
                        fillClassTeacher(admissiontoclass,classsection,school_id,school_year);
                        fillSubjectTeacher(admissiontoclass,classsection,school_id,school_year);

                        if(request_type.equals("single")) {

                        }

                    } catch (Exception e) {

                        System.out.println("MyKidsTeachersActivity : CATCH EXE 4 NO DATA FOUND  " + e.toString());

                        // A cancelable dialog whose reconnect button restarts this screen with the
                        // same request_type and position extras.
                        View dialog_view = LayoutInflater.from(MyKidsTeachersActivity.this).inflate(R.layout.layout_alert_dialog, null);
                        final AlertDialog alertDialog = new AlertDialog.Builder(MyKidsTeachersActivity.this).create();
                        alertDialog.setCancelable(true);
                        final TextView dtext = dialog_view.findViewById(R.id.dialogtext);
                        final Button rebtn = dialog_view.findViewById(R.id.reconnect);
                        final GifImageView dgif = dialog_view.findViewById(R.id.imgview);

                        dgif.setImageResource(R.drawable.db_alert);

                        dtext.setText("NO DATA AVAILABLE NOW");

                        rebtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Starting a fresh instance and finishing this one reruns
                                // onCreate, which checks connectivity again and reloads the child
                                // from preferences.
                                Intent intent = new Intent(getApplicationContext(), MyKidsTeachersActivity.class);
                                intent.putExtra("request_type", request_type);
                                intent.putExtra("position", stdpos);
                                countDownTimer.cancel();
                                tmpc = 0;
                                startActivity(intent);
                                finish();
                                alertDialog.cancel();
                            }
                        });

                        alertDialog.setView(dialog_view);
                        alertDialog.show();

                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                    System.out.println("MyKidsTeachersActivity : CATCH EXE FAIL 3 GETSTUDENT OUTPUT " + t.toString());


                    // A failed student call shows the same reconnect dialog as an unreadable
                    // response.
                    View dialog_view = LayoutInflater.from(MyKidsTeachersActivity.this).inflate(R.layout.layout_alert_dialog, null);
                    final AlertDialog alertDialog = new AlertDialog.Builder(MyKidsTeachersActivity.this).create();
                    alertDialog.setCancelable(true);
                    final TextView dtext = dialog_view.findViewById(R.id.dialogtext);
                    final Button rebtn = dialog_view.findViewById(R.id.reconnect);
                    final GifImageView dgif = dialog_view.findViewById(R.id.imgview);

                    dgif.setImageResource(R.drawable.db_alert);

                    dtext.setText("NO DATA AVAILABLE NOW");

                    rebtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(getApplicationContext(), MyKidsTeachersActivity.class);
                            intent.putExtra("request_type", request_type);
                            intent.putExtra("position", stdpos);
                            countDownTimer.cancel();
                            tmpc = 0;
                            startActivity(intent);
                            finish();
                            alertDialog.cancel();
                        }
                    });

                    alertDialog.setView(dialog_view);
                    alertDialog.show();

                    // The activity-level alertDialog field, separate from the local dialog just
                    // shown, is cancelled if it has been set.
                    if (MyKidsTeachersActivity.this.alertDialog != null) {
                        MyKidsTeachersActivity.this.alertDialog.cancel();
                    }

                }
            });
        }

    }

    /**
     * Relies on studentOfParentsList lining up with spinner positions; a position past the end of
     * the list would throw IndexOutOfBoundsException. It passes the numeric id, not the admission
     * number.
     */
    public void getstudentfromspinnerlist(int pos) {

        getStudent(String.valueOf(studentOfParentsList.get(pos).getId()));

    }

    /**
     * Fetches the children linked to the logged-in user for this year and school, keeps those
     * whose schoolid matches school_id, and binds their names to the spinner. Errors and failures
     * are only logged, so the spinner stays empty and no child loads.
     */
    public void getStudentForSpinner() {

        System.out.println("MyKidsAcademicsActivity :SPIN STARTED" );

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        MyStudentsAPI api = retrofit.create(MyStudentsAPI.class);

        Call<JsonObject> call = api.getstudentinfobysmsno(user_id,school_year,school_id);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                String st_admission_no, st_classsec,st_name;
                int int_st_id;
                JSONObject jsonObject1 = null, jsonObject2 = null;
                JSONArray jsonArray = null;

                try {

                    System.out.println("MyKidsAcademicsActivity :SPIN ALL STD OUTPUT PARENT PHONE " + user_id);
                    System.out.println("MyKidsAcademicsActivity :SPIN ALL STD OUTPUT RESPONSE CODE " + response.code());

                    jsonObject1 = new JSONObject(response.body().toString());

                    System.out.println("MyKidsAcademicsActivity : SPIN ALL STD OUTPUT RESPONSE JSON OBJ " + jsonObject1);

                    jsonArray = jsonObject1.getJSONArray("studentmasterlist");

                    System.out.println("MyKidsAcademicsActivity :SPIN ALL STD OUTPUT JARY IP  " + jsonArray);

                    // Both lists are rebuilt together so their indexes stay aligned. For example,
                    // three records where the second has a different schoolid give two spinner
                    // rows, with positions 0 and 1 mapping to the first and third records.
                    spinnerArray =  new ArrayList<>();
                    studentOfParentsList.clear();

                    for (int i = 0; i < jsonArray.length(); i++)
                    {

                        jsonObject2 = jsonArray.getJSONObject(i);

                        int_st_id = jsonObject2.getInt("id");
                        st_admission_no = jsonObject2.getString("admission_no");
                        st_classsec = jsonObject2.getString("remarks");
                        st_name = new InitCap().convert(jsonObject2.getString("name"));

                        // The schoolid comparison is on strings, so "12" and "012" count as
                        // different schools.
                        if(jsonObject2.getString("schoolid").equals(school_id)) {

                            StudentOfParent studentOfParent = new StudentOfParent(int_st_id, st_admission_no, st_name, st_classsec);

                            studentOfParentsList.add(studentOfParent);

                            spinnerArray.add(st_name);
                        }



                    }

                    // The closed spinner shows the selected name in the bold font at 18sp in the
                    // primary colour; the open list uses the default font at 20sp in black.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(MyKidsTeachersActivity.this,
                            android.R.layout.simple_list_item_1, spinnerArray) {

                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View v = super.getView(position, convertView, parent);

                            ((TextView) v).setTypeface(type);
                            ((TextView) v).setTextColor(getResources().getColor(R.color.colorPrimary));
                            ((TextView) v).setTextSize(18);

                            return v;

                        }

                        @Override
                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                            View v = super.getDropDownView(position, convertView, parent);

                            ((TextView) v).setTextColor(getResources().getColor(R.color.color_black));
                            ((TextView) v).setTextSize(20);

                            return v;

                        }
                    };

                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    // Setting the adapter on a non-empty list makes the spinner select position 0
                    // and fire onItemSelected, which loads the first child.
                    kids_spinner.setAdapter(adapter);


                } catch (Exception e) {
                    System.out.println("MyKidsAcademicsActivity :SPIN ALL STD OUTPUT EXE" + e.toString());
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                System.out.println("MyKidsAcademicsActivity :SPIN ALL STD OUTPUT FAIL" + t.toString());


            }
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
        // Handle action bar item clicks here.
        int id = item.getItemId();


        // In "single" mode this only finishes, returning to whatever screen lies beneath. In other
        // modes it also opens ParentMainActivity. The call then still falls through to the
        // superclass.
        if (id == R.id.action_settings) {
            if(request_type.equals("single")) {
                countDownTimer.cancel();
                tmpc = 0;
                finish();
            }
            else {
                countDownTimer.cancel();
                tmpc = 0;
                finish();
                startActivity(new Intent(getApplicationContext(),ParentMainActivity.class));
            }

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Every touch, key or trackball event restarts the countdown from its full length, so the
     * timeout measures idle time rather than total time on screen.
     */
    @Override
    public void onUserInteraction() {
        //Reset the timer on user interaction...
        super.onUserInteraction();
        //stop the current timer...
        countDownTimer.cancel();
        tmpc = 0;
        //restart the timer...
        countDownTimer.start();
    }

    /**
     * Called when the timer expires; it stops the timer, zeroes the tick counter and replaces this
     * screen with TestActivity.
     */
    private void displaylogoutdialog(){
        countDownTimer.cancel();
        tmpc = 0;
        finish();
        startActivity(new Intent(getApplicationContext(),TestActivity.class));
    }

    /**
     * An inner class, so that onFinish and onTick can reach the activity's timer field, tick
     * counter and displaylogoutdialog.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            // Cancels the timer and zeroes the counter before leaving, in the same order as the
            // other exit paths.
            countDownTimer.cancel();
            tmpc = 0;
            System.out.println("Ticking: Finished from MyKidsTeachers");
            displaylogoutdialog();
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // tmpc only counts ticks since the last restart for logging; the finish time comes
            // from the duration passed to the constructor.
            tmpc++;

            System.out.println("Ticking "+ tmpc +" from MyKidsTeachers");


        }
    }


}
