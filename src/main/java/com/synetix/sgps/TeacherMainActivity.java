/*
 * Runs the staff home screen: it starts an idle timer, checks connectivity, reads the saved login
 * data from shared preferences and styles the toolbar and navigation drawer. It then sends network
 * requests whose callbacks fill the dashboard. getstaffinfo fetches the staff name and then the
 * staff member's class-teacher rows, and getTeacherSubjectList fetches the class count. The
 * class-teacher callback stores ctcid, ctdid and classdiv, which the class and absent-list
 * handlers later pass on to other screens. Most click handlers stop the timer, close this activity
 * and open another screen. Any user interaction restarts the timer, and if it runs out the
 * activity closes and opens TestActivity.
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.MySubjectClassesAdaoptor;
import com.synetix.sgps.connection.CheckConnection;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.interfaceapi.AllStaffAPI;
import com.synetix.sgps.interfaceapi.ClassTeacherInfoAPI;
import com.synetix.sgps.interfaceapi.GetSubjetTeacherNameAPI;
import com.synetix.sgps.model.MySubjectClasses;
import com.synetix.sgps.model.TimerValue;
import com.synetix.sgps.util.CustomTypefaceSpan;
import com.synetix.sgps.util.RecyclerTouchListener;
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
 * Registers itself in onCreate as the drawer's item listener, so drawer taps arrive in
 * onNavigationItemSelected.
 */
public class TeacherMainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Shared preferences file that onCreate reads the login values from and that getstaffinfo
     * writes the staff name back to.
     */
    String PREFS_NAME = "SchoolUserInfo";

    String user_id,BASE_URL,BASE_URL2,academic_year;

    String tid, user_type, user_name;

    /**
     * ctcid and ctdid hold the class and division ids of the class this staff member teaches as
     * class teacher. They stay null until a class-teacher response sets them, so a tap on the
     * class or absent-list panel before then sends null extras.
     */
    String school_id, school_name, school_year,ctcid,ctdid;

    String admission_id, std_name, class_id, division_id, std_class,std_id,classname,division;

    int appuserid;
    DrawerLayout drawer;
    CheckConnection connectionChecker;
    Button firstButton, secondButton;

    TextView niv,stdc,myclass,mysubject,fac,colc,ip,s_id,s_name,myclassab;

    LinearLayout cvll,attendll,mclass,myclassabsent;

    SharedPreferences settings;

    /**
     * Counts back presses made while the drawer is closed. It is never reset, so after the first
     * press shows the toast, every later press opens the exit dialog.
     */
    int backpress = 0;
    /**
     * stdcnt receives the row count in getClassAndSubject.
     */
    int stdcnt = 0,acount=0,excount=0;
    JSONArray jarrayip;
    List<String> subjectList = new ArrayList<>();
    AlertDialog loadingDialog;
    ExpandableRelativeLayout expandableLayout1;
    /**
     * Number of timer ticks since the last reset. It only feeds the log output and is set back to
     * 0 wherever the timer is cancelled or restarted.
     */
    int tmpc=0;
    /**
     * The single idle timer, created in onCreate and reused. Restarting it is always cancel()
     * followed by start(), which counts again from the full duration.
     */
    MyCountDownTimer countDownTimer;
    TextView studentname,tv1,faculty_count,assg,attendance;
    private View navHeader;

    /**
     * "class - division" label passed as "classess" to StudentsInClassActivity. It stays empty
     * until a "Classteacher" row arrives in getstaffinfo.
     */
    String classdiv="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_main);
        // The duration and tick interval come from TimerValue. The timer starts before the
        // connectivity check, and if that check closes the activity, onDestroy cancels it.
        TimerValue timerValue = new TimerValue();
        countDownTimer = new MyCountDownTimer(timerValue.getStartTime(),timerValue.getInterval());
        countDownTimer.start();

        mclass = findViewById(R.id.mclass);
        myclassabsent = findViewById(R.id.myclassabsent);
        cvll = findViewById(R.id.cvll);
        attendll = findViewById(R.id.attend);
        attendance = findViewById(R.id.attendance);


        // Registered before the connectivity branch. It reads ctcid and ctdid when tapped, not
        // now, so it picks up whatever the network callbacks have stored by then.
        myclassabsent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(getApplicationContext(), AbsentListActivity.class);
                in.putExtra("cid",ctcid);
                in.putExtra("did",ctdid);
                startActivity(in);
            }
        });


        connectionChecker = new CheckConnection(this);
        // When offline, control passes to CheckConnectionActivity and this screen closes. No views
        // below are looked up and no request is sent, so every later field stays null on that
        // path.
        if (!connectionChecker.isConected()) {
            startActivity(new Intent(getApplicationContext(), CheckConnectionActivity.class));
            finish();
        } else {
            stdc = (TextView) findViewById(R.id.kidscount);
            myclass = (TextView) findViewById(R.id.myclass);
            myclassab = (TextView) findViewById(R.id.myclassab);
            mysubject = (TextView) findViewById(R.id.mysubject);
            colc = (TextView) findViewById(R.id.collcount);
            fac = (TextView) findViewById(R.id.faculty);
            assg = (TextView) findViewById(R.id.academic);
            // faculty_count and fac both point at the same R.id.faculty view.
            faculty_count = (TextView) findViewById(R.id.faculty);
            ConnectionUrl connectionUrl = new ConnectionUrl();
            // Both base URLs come from the same getBaseurl call. BASE_URL is used only by
            // getClassAndSubject, and BASE_URL2 by every other request.
            BASE_URL = connectionUrl.getBaseurl();
            BASE_URL2 = connectionUrl.getBaseurl();


            // Each missing key reads as an empty string. user_id is used as the staff id in every
            // request, and school_id and school_year scope the class lookups.
            settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            user_id = settings.getString("user_id", "");
            System.out.println("USERID = "+user_id);
            tid = settings.getString("tid", "");
            user_type = settings.getString("user_type", "");
            user_name = settings.getString("user_name", "");
            school_id = settings.getString("school_id", "");
            school_name = settings.getString("school_name", "");
            school_year = settings.getString("school_year", "");
            academic_year=settings.getString("academic_year","");
            std_id=settings.getString("std_id","");
            admission_id = settings.getString("admission_id", "");
            std_name = settings.getString("std_name", "");
            class_id = settings.getString("class_id", "");
            division_id = settings.getString("division_id", "");
            std_class = settings.getString("std_class", "");
            System.out.println("APPUSERID "+appuserid);

            SpannableString s = new SpannableString("Riverbend Academy");
            s.setSpan(new TypefaceSpan(this, "font.otf"), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The subtitle shows the school name followed by its id in parentheses, for example a
            // name with id 12 gives "<name> (12)".
            SpannableString s2 = new SpannableString(school_name + " (" + school_id + ")");
            s2.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, s2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(s);
            getSupportActionBar().setSubtitle(s2);


            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            toggle.syncState();

            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

            navigationView.setNavigationItemSelectedListener(this);
            // Marks the first drawer item as the checked one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                navigationView.getMenu().getItem(0).setChecked(true);
            }

            // Applies the drawer font to every top-level item, and before each item to all the
            // items of its submenu, if it has one.
            Menu m = navigationView.getMenu();
            for (int i = 0; i < m.size(); i++) {
                MenuItem mi = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                    mi = m.getItem(i);
                }

                //for applying a font to subMenu ...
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
            // Header view 0 holds the staff id, the name and a role line. s_name is filled later
            // by getstaffinfo, and studentname by its class-teacher lookup.
            navHeader = navigationView.getHeaderView(0);
            s_id = (TextView) navHeader.findViewById(R.id.staffid);
            s_name = (TextView) navHeader.findViewById(R.id.sname);
            studentname = (TextView) navHeader.findViewById(R.id.classname);
            s_id.setText(user_id);

            // Only for user_type "parent", a small "new" badge is styled on the msg item. The
            // action view is cast to TextView, so that menu item must define a TextView action
            // view.
            if (user_type.equals("parent")) {
                niv = (TextView) MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.msg));
                niv.setGravity(Gravity.CENTER_VERTICAL);
                niv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                niv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                niv.setTextColor(getResources().getColor(R.color.color_white));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    niv.setBackground(getResources().getDrawable(R.drawable.custom_button_login));
                }
                niv.setText("new");
            }

            // These two requests run independently and their callbacks can arrive in either order.
            // Each one writes different views, except that the error paths of both touch stdc.
            getstaffinfo(user_id);

            getTeacherSubjectList(school_id,school_year,user_id);

        }

    }


    /**
     * Like most handlers below, this stops the idle timer and finishes this activity before
     * opening the next screen, so this screen does not stay underneath it.
     */
    public void studymeterial(View view) {
        countDownTimer.cancel();
        finish();
        startActivity(new Intent(getApplicationContext(), StudyMeterialTeacherListActivity.class));
    }

    public void classvideos(View view) {
        countDownTimer.cancel();
        finish();
        startActivity(new Intent(getApplicationContext(), SchoolVideoLinkListTeacherActivity.class));
    }

    /**
     * Opens the class-teacher student list. It passes the ids and label found by getstaffinfo and
     * sets both request_type and subject to "classteacher".
     */
    public void myclass(View view){
        countDownTimer.cancel();
        finish();
        Intent intent = new Intent(getApplicationContext(), StudentsInClassActivity.class);
        intent.putExtra("cid",ctcid);
        intent.putExtra("did",ctdid);
        intent.putExtra("classess",classdiv);
        intent.putExtra("request_type","classteacher");
        intent.putExtra("subject","classteacher");
        startActivity(intent);
    }


    /**
     * Only request_type is sent, so the next screen gets no class ids from here.
     */
    public void mysubjectclass(View view){
        countDownTimer.cancel();
        finish();
        Intent intent = new Intent(getApplicationContext(), MySubjectClassesActivity.class);
        intent.putExtra("request_type","subjectteacher");
        startActivity(intent);
    }


    public void mysubjectassignment(View view){
        countDownTimer.cancel();
        finish();
        startActivity(new Intent(getApplicationContext(),AllAssignmentByTeacherActivity.class));

    }

    /**
     * Unlike the other navigation handlers, this keeps the activity alive underneath the new
     * screen. Its idle timer is stopped meanwhile and starts again in onRestart.
     */
    public void questionpaper(View view){
        countDownTimer.cancel();
        tmpc=0;
        Intent in = new Intent(getApplicationContext(),QuestionPaperForTeacherActivity.class);
        startActivity(in);

    }


    /**
     * Looks the layout up on each tap and flips it between expanded and collapsed.
     */
    public void expandableButton1(View view) {
        expandableLayout1 = (ExpandableRelativeLayout) findViewById(R.id.expandableLayout1);
        expandableLayout1.toggle();
    }


    @Override
    public void onBackPressed() {

        // An open drawer takes the first back press, and that press is not counted toward exiting.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            backpress = (backpress + 1);
            if (backpress > 1) {
                exit();
            } else {
                Toast.makeText(getApplicationContext(), " Press Back again to Exit ", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds a confirmation dialog from layout_yes_no. "Yes" stops the timer and hands over to
     * LogoutActivity with the user id, type "ex" and school id. "No" only cancels the dialog.
     * Because the dialog is cancelable, back or an outside tap also dismiss it.
     */
    private void exit() {
        View view = LayoutInflater.from(TeacherMainActivity.this).inflate(R.layout.layout_yes_no, null);
        AlertDialog alertDialog = new AlertDialog.Builder(TeacherMainActivity.this).create();
        alertDialog.setCancelable(true);
        Button yesbtn = (Button) view.findViewById(R.id.button);
        Button nobtn = (Button) view.findViewById(R.id.button1);
        yesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countDownTimer.cancel();
                tmpc=0;
                finish();
                Intent intent = new Intent(getApplicationContext(), LogoutActivity.class);
                intent.putExtra("uid",user_id);
                intent.putExtra("type","ex");
                intent.putExtra("school",school_id);
                startActivity(intent);

            }
        });
        nobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
            }
        });
        alertDialog.setView(view);
        alertDialog.show();
    }


    /**
     * State for the attendance class picker. The list is shared by the adapter and the row click
     * listener, so a row position always indexes the same data the adapter shows.
     */
    RecyclerView recyclerView;
    MySubjectClassesAdaoptor mySubjectClassesAdaoptor;
    MySubjectClasses mySubjectClasses;
    List<MySubjectClasses> mySubjectClassesList = new ArrayList<>();

    /**
     * Shows a dialog listing the classes the staff member is in charge of. The list is bound at
     * once with whatever it already holds, empty on first use, and is then refilled from a
     * class-teacher request. Each call builds a new dialog and sends a new request.
     */
    public void displayclasslist(){
        View view = LayoutInflater.from(TeacherMainActivity.this).inflate(R.layout.activity_list_attend_class, null);
        AlertDialog alertDialog = new AlertDialog.Builder(TeacherMainActivity.this).create();
        alertDialog.setCancelable(true);

        Button yesbtn = (Button) view.findViewById(R.id.button);
        Button nobtn = (Button) view.findViewById(R.id.button1);



        recyclerView = view.findViewById(R.id.recycler_view);
        // First binding uses the current contents. The response callback replaces the adapter once
        // fresh rows are parsed.
        mySubjectClassesAdaoptor = new MySubjectClassesAdaoptor(mySubjectClassesList);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setAdapter(mySubjectClassesAdaoptor);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Uses the tapped row's class id, division id and "class - division" label, then
                // closes this screen and opens the attendance list for that class.
                MySubjectClasses items = mySubjectClassesList.get(position);
                countDownTimer.cancel();
                tmpc=0;
                finish();
                Intent in = new Intent(getApplicationContext(),StudentAttendanceListActivity.class);
                in.putExtra("cid",items.getClassid());
                in.putExtra("did",items.getDivisionid());
                in.putExtra("classess",items.getClassname()+" - "+items.getDivision());
                startActivity(in);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Retrofit retrofit2 = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // Same endpoint that getstaffinfo uses for the dashboard, here keyed by the user_id field.
        ClassTeacherInfoAPI classTeacherInfoAPI = retrofit2.create(ClassTeacherInfoAPI.class);


        Call<JsonObject> call = classTeacherInfoAPI.appexistclsteacherbystaffid(user_id,school_id,school_year);

        System.out.println("ClassTeacherMain : TEACHER INFO ");
        System.out.println("ClassTeacherMain : URL " + BASE_URL2 + "appexistclsteacherbystaffid?" + "staffid=" + user_id + "&schoolid=" + school_id + "&year=" + school_year);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    System.out.println("OUTPUT RESPONSE CODE " + response.code());
                    // A null body or a missing "clsteachinfo" key throws into the empty catch, so
                    // the dialog keeps the rows it was bound with.
                    JSONObject jsonRootObject = new JSONObject(response.body().toString());
                    JSONArray jsonArray = jsonRootObject.getJSONArray("clsteachinfo");
                    System.out.println("OUTPUT JARY IP  " + jsonArray);

                    // Cleared before parsing so repeated openings don't stack copies of the same
                    // rows.
                    mySubjectClassesList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        int id = jsonObject.getInt("id");
                        String staffid = jsonObject.getString("staffid");
                        // classid and sectionid arrive as JSON integers and are stored as strings,
                        // for example 5 becomes "5".
                        String classid = String.valueOf(jsonObject.getInt("classid"));
                        String devisionid = String.valueOf(jsonObject.getInt("sectionid"));
                        String classnm = jsonObject.getString("classname");
                        String devision = jsonObject.getString("section");
                        String incharge = jsonObject.getString("incharge");
                        // Only the exact value "Buddyteacher" gets the "Buddy Teacher" label. Any
                        // other value, "Classteacher" included, is labelled "Class Teacher".
                        if (incharge.equals("Buddyteacher")) {
                            mySubjectClasses = new MySubjectClasses(id,classid,devisionid,classnm,devision,"Buddy Teacher",staffid);
                            mySubjectClassesList.add(mySubjectClasses);

                        }else {
                            mySubjectClasses = new MySubjectClasses(id,classid,devisionid,classnm,devision,"Class Teacher",staffid);
                            mySubjectClassesList.add(mySubjectClasses);

                        }
                    }
                    // A new adapter over the refilled list makes the RecyclerView redraw with the
                    // parsed rows.
                    mySubjectClassesAdaoptor  = new  MySubjectClassesAdaoptor(mySubjectClassesList);
                    recyclerView.setAdapter(mySubjectClassesAdaoptor);
                    loadingDialog.cancel();

                } catch (Exception e) {
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }

        });

        alertDialog.setView(view);
        alertDialog.show();

    }


    /**
     * Loads fonts/font.otf from assets on each call and sets the item's title to a copy spanned
     * with that typeface over its whole length.
     */
    private void applyFontToMenuItem(MenuItem mi) {
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/font.otf");
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }


    /**
     * Ignores the request code, result and data, and only sets the slide animation for the
     * transition back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
        }
    }

    /**
     * home, students, academics, teachers and transaction do nothing here beyond closing the
     * drawer. about and msg open a screen with request code 700 and then finish this one, and exit
     * opens the confirmation dialog.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        final int id = item.getItemId();
        if (id == R.id.home) {

        } else if (id == R.id.students) {

        } else if (id == R.id.academics) {

        } else if (id == R.id.teachers) {

        } else if (id == R.id.transaction) {

        } else if (id == R.id.about) {
            Intent i = new Intent(getApplicationContext(), AppSchoolImageDataListActivity.class);
            startActivityForResult(i, 700);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
            finish();

        } else if (id == R.id.msg) {
            Intent intent = new Intent(getApplicationContext(), VoiceMessageActivity.class);
            // Same extras and request code as voicemessagestp, so both entry points open that
            // screen the same way.
            intent.putExtra("usnm", "0");
            intent.putExtra("usid", "0");
            startActivityForResult(intent, 700);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
            finish();

        } else if (id == R.id.exit) {
            exit();
        }

        // Runs for every item, even after finish() or while the exit dialog is showing. Returning
        // true shows the tapped item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Two chained requests. The first fetches the employee record for staff_id, shows and stores
     * the name, and only on success starts the second, which lists the classes this staff member
     * is in charge of. Any parse error or failure in either step writes "----" to stdc.
     */
    public void getstaffinfo(final String staff_id) {

        if (!connectionChecker.isConected()) {
            startActivity(new Intent(getApplicationContext(), CheckConnectionActivity.class));
            finish();
        } else {
            Retrofit retrofit2 = new Retrofit.Builder()
                    .baseUrl(BASE_URL2)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            AllStaffAPI allStaffAPI = retrofit2.create(AllStaffAPI.class);
            Call<JsonObject> call = allStaffAPI.getstaffsearch(staff_id);

            System.out.println("TeacherMain : TEACHER INFO ");
            System.out.println("TeacherMain : URL " + BASE_URL2 + "appgetemployeeinfo?hempid=" + staff_id);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        System.out.println("TeacherMain : Teacher info response code: " + response.code());
                        JSONObject jsonRoot = new JSONObject(response.body().toString());
                        System.out.println("TeacherMain : Teacher info response body: " + response.body().toString());
                        // Expects the object under "hemployeemast" to carry "hempname". A missing
                        // key throws to the outer catch, so the second request is never sent.
                        JSONObject jsonObject = jsonRoot.getJSONObject("hemployeemast");
                        System.out.println("TeacherMain : Teacher info JOBJ :" + jsonObject);
                        String s_nam = jsonObject.getString("hempname");


                        s_name.setText(s_nam);

                        // Saves the name under "parentteachername" in the same preferences file.
                        // commit() writes synchronously.
                        SharedPreferences.Editor editor5 = settings.edit();
                        editor5.putString("parentteachername", s_nam);
                        editor5.commit();

                        Retrofit retrofit4 = new Retrofit.Builder()
                                .baseUrl(BASE_URL2)
                                .addConverterFactory(GsonConverterFactory.create())
                                .build();
                        ClassTeacherInfoAPI classTeacherInfoAPI = retrofit4.create(ClassTeacherInfoAPI.class);


                        // Uses the staff_id parameter, which onCreate passes as user_id.
                        Call<JsonObject> call2 = classTeacherInfoAPI.appexistclsteacherbystaffid(staff_id,school_id,school_year);

                        System.out.println("ClassTeacherMain : TEACHER INFO ");
                        System.out.println("ClassTeacherMain : URL " + BASE_URL2 + "appexistclsteacherbystaffid?" + "staffid=" + staff_id + "&schoolid=" + school_id + "&year=" + school_year);
                        call2.enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                                try {
                                    System.out.println("ClassTeacherMain : Teacher info response code: " + response.code());
                                    JSONObject jsonRoot = new JSONObject(response.body().toString());
                                    System.out.println("ClassTeacherMain : Teacher info response body: " + response.body().toString());
                                    JSONArray jsonArray = jsonRoot.getJSONArray("clsteachinfo");

                                    // A non-empty list means the staff member is in charge of at
                                    // least one class. An empty one means none, which is handled
                                    // in the else branch.
                                    if (jsonArray.length() > 0) {

                                        // For example, rows A/1 "Buddyteacher" then B/2
                                        // "Classteacher" give attendance "Class A - 1  ,   B - 2",
                                        // myclass "Class B 2", classdiv "B - 2", and ctcid and
                                        // ctdid taken from the B/2 row.
                                        int tmp = 0;
                                        while (tmp < jsonArray.length()) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(tmp);
                                            System.out.println("ClassTeacherMain : Teacher info JOBJ :" + jsonObject);
                                            String incharge = jsonObject.getString("incharge");
                                            String classid = String.valueOf(jsonObject.getInt("classid"));
                                            String divisionid = String.valueOf(jsonObject.getInt("sectionid"));
                                            String classnm = jsonObject.getString("classname");
                                            String division = jsonObject.getString("section");

                                            // Only the exact value "Classteacher" sets the
                                            // class-teacher fields. If several rows match, the
                                            // last one decides ctcid, ctdid and classdiv.
                                            if (jsonObject.getString("incharge").equals("Classteacher")){
                                                myclass.setText("Class " + classnm + " " + division);
                                                classdiv=classnm + " - " + division;
                                                myclassab.setText("Todays Absent Students");
                                                ctcid=classid;
                                                ctdid=divisionid;
                                                mclass.setVisibility(View.VISIBLE);
                                                attendll.setVisibility(View.VISIBLE);
                                                studentname.setText("Class Teacher of "+ classnm + " " + division+"\n" +school_name);
                                            }
                                            // The attendance panel is shown for any row, buddy
                                            // classes included.
                                            attendll.setVisibility(View.VISIBLE);
                                            // The first row replaces the text so any earlier
                                            // content is dropped. Later rows are appended with a
                                            // comma separator.
                                            if (tmp == 0){
                                                attendance.setText("");
                                                attendance.setText("Class "+ classnm + " - " + division);
                                            }else{
                                                attendance.setText(attendance.getText()+"  ,   " +  classnm + " - " + division);
                                            }
                                            tmp = tmp + 1;
                                            System.out.println("ClassTeacherMain : OK");
                                        }
                                    } else {
                                        System.out.println("ClassTeacherMain : NOT OK");
                                        // With no classes in charge, the class panel, the
                                        // absent-list panel and the drawer's myclass item are
                                        // hidden, and the header shows a generic faculty line.
                                        mclass.setVisibility(View.GONE);
                                        myclassabsent.setVisibility(View.GONE);
                                        studentname.setText("Faculty of " +school_name);
                                        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
                                        navigationView.getMenu().findItem(R.id.myclass).setVisible(false);
                                    }

                                } catch (Exception e) {
                                    // Values already set by rows parsed before the error stay in
                                    // place.
                                    stdc.setText("----");
                                    System.out.println("ClassTeacherMain : ALL STD exe1" + e.toString());
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                System.out.println("ClassTeacherMain : ALL STD exe 2" + t.toString());
                                stdc.setText("----");
                            }

                        });


                    } catch (Exception e) {
                        stdc.setText("----");
                        System.out.println("TeacherMain : ALL STD exe1" + e.toString());
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    System.out.println("TeacherMain : ALL STD exe 2" + t.toString());
                    stdc.setText("----");
                }

            });
        }
    }

    /**
     * Fills the subject summary from the timetable-wise teacher info, requested against BASE_URL.
     * Each row can toggle the class panels, and the subjects from all rows are gathered into
     * subjectList and joined into mysubject's text.
     */
    public void getClassAndSubject(final String school_id, String school_year, String tid) {
        if (!connectionChecker.isConected()) {
            startActivity(new Intent(getApplicationContext(), CheckConnectionActivity.class));
            finish();
        } else {
            Retrofit retrofit2 = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            GetSubjetTeacherNameAPI getSubjetTeacherNameAPI = retrofit2.create(GetSubjetTeacherNameAPI.class);
            Call<JsonObject> call = getSubjetTeacherNameAPI.gettimetablewiseteacherinfo(school_id,school_year,tid);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        System.out.println("ParentMainActivity : ALL STD RESPONSE CODE " + response.code());
                        JSONObject jsonRootObject = new JSONObject(response.body().toString());
                        System.out.println("ParentMainActivity : ALL STD RESPONSE JSON OBJ " + jsonRootObject);
                        JSONArray jsonArray = jsonRootObject.getJSONArray("teacherinfo");
                        // Row count of "teacherinfo", kept in stdcnt.
                        stdcnt = jsonArray.length();
                        System.out.println("ParentMainActivity : ALL STD JARY IP  " + jsonArray + " " + stdcnt);
                        System.out.println("ParentMainActivity : ALL STD STD COUNT : " + stdcnt);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            System.out.println("ParentMainActivity : ALL STD JOBJ :" + jsonObject);
                            String subject = jsonObject.getString("subject");
                            String iclassteacher = jsonObject.getString("classteacher");
                            classname = jsonObject.getString("classname");
                            division = jsonObject.getString("division");
                            String cid=jsonObject.getString("classid");
                            String did= jsonObject.getString("divisionid");

                            // Matches when the row's classteacher value has the form "classname -
                            // division", for example classname "5" and division "A" match "5 - A".
                            // The matching row's ids become the class-teacher ids.
                            if ((classname+ " - " +division).equals(iclassteacher)){
                                ctcid=cid;
                                ctdid=did;

                            }

                            // The value "Nil" hides both class panels, and any other value shows
                            // it as the label. Each row overwrites the visibility, so the last row
                            // decides.
                            if (iclassteacher.equals("Nil")){
                                mclass.setVisibility(View.GONE);
                                myclassabsent.setVisibility(View.GONE);
                            }else{
                                myclass.setText(iclassteacher);
                                myclassab.setText(iclassteacher);
                                mclass.setVisibility(View.VISIBLE);
                                myclassabsent.setVisibility(View.VISIBLE);
                            }

                            // The first row's subject is added directly, because with an empty
                            // list the loop below never runs and would add nothing.
                            if (i==0){
                                subjectList.add(subject);
                                System.out.println("SUBJECTS : ADDED AT ZERO");
                            }else {
                                // A subject is appended only when the list does not hold it yet,
                                // so the list has no repeats.
                                int j = 0;
                                while (j < subjectList.size()) {
                                    String alv = subjectList.get(j);
                                    if (subject.equals(alv)) {
                                        System.out.println("SUBJECTS : SAME ALV = "+alv+"  JSV = "+subject);
                                        System.out.println("SUBJECTS : NOT ADDED ");

                                    } else {
                                        System.out.println("SUBJECTS: DIF ALV = "+alv+"  JSV = "+subject);
                                        System.out.println("SUBJECTS : ADDED " + j);

                                        if (!subjectList.contains(subject)) {
                                            subjectList.add(subject);
                                        }
                                    }
                                    j++;
                                }

                            }

                        }

                        System.out.println("SUBJECTS : SIZE " + subjectList.size());

                        // drop duplicate subjects
                        Set<String> uniqueWords = new HashSet<>();
                        uniqueWords.addAll(subjectList);
                        subjectList.clear();
                        subjectList.addAll(uniqueWords);
                        System.out.println("SUBJECTS : NEW SIZE " + subjectList.size());

                        // Joins the subjects onto mysubject's current text. Starting from empty,
                        // Math and Science give "Math , Science", but any text already there is
                        // kept and appended to.
                        for (int i=0;i<subjectList.size();i++){
                            if (mysubject.getText().equals("")){
                                mysubject.setText(subjectList.get(i));
                            }else{
                                mysubject.setText(mysubject.getText()+" , "+ subjectList.get(i));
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
     * Shows how many classes the staff member teaches, for example 3 rows give "3 Classes". An
     * empty list, a parse error or a failed request all show "No Classes Assigned".
     */
    public void getTeacherSubjectList(String schoolid, String year, String staffid){

        Retrofit retrofit2 = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        GetSubjetTeacherNameAPI getSubjetTeacherNameAPI = retrofit2.create(GetSubjetTeacherNameAPI.class);


        // The call reads the user_id, school_id and school_year fields, not the parameters.
        // onCreate passes the same values.
        Call<JsonObject> call = getSubjetTeacherNameAPI.allclassofteacher(user_id,school_id,school_year);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    System.out.println("OUTPUT RESPONSE CODE " + response.code());
                    JSONObject jsonRootObject = new JSONObject(response.body().toString());
                    JSONArray jsonArray = jsonRootObject.getJSONArray("teachersubjectlistinfo");
                    System.out.println("OUTPUT JARY IP  " + jsonArray);
                    if (jsonArray.length()>0){
                        mysubject.setText(jsonArray.length()+" Classes");
                    }else{
                        mysubject.setText("No Classes Assigned");
                    }
                } catch (Exception e) {
                    mysubject.setText("No Classes Assigned");
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                mysubject.setText("No Classes Assigned");
            }
        });
    }

    /**
     * Opens settings while keeping this activity and its timer running. The timer restarts in
     * onRestart on return.
     */
    public void psettings(View view) {


        Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
        intent.putExtra("user_id", user_id);
        startActivity(intent);

    }

    /**
     * Drawer-free path to the voice messages screen. The timer is not cancelled here, but finish()
     * leads to onDestroy, which cancels it.
     */
    public void voicemessagestp(View view) {

        Intent intent = new Intent(getApplicationContext(), VoiceMessageActivity.class);
        intent.putExtra("usnm", "0");
        intent.putExtra("usid", "0");
        startActivityForResult(intent, 700);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        finish();


    }


    /**
     * Each tap builds a new picker dialog and sends a new request.
     */
    public void listallclassforatt(View view){
        displayclasslist();
    }



    /**
     * The intent is built first, then the timer is stopped and this activity closed before the
     * next screen opens.
     */
    public void exammarklist(View view){

        Intent in = new Intent(getApplicationContext(),StudentsForExamMarkListActivity.class);

        countDownTimer.cancel();
        finish();
        startActivity(in);

    }


    /**
     * Inner class, so its callbacks can reach the activity's timer, tick counter and dialog
     * method. onFinish fires only when no interaction has restarted it for the full duration.
     */
    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            countDownTimer.cancel();
            tmpc=0;
            System.out.println("Ticking: Finished from TeacherMain");
            // This closes the activity and opens TestActivity. Despite its name, it shows no
            // dialog.
            displaylogoutdialog();

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Only counts ticks for the log line. The timeout itself is driven by the timer's
            // duration.
            tmpc = tmpc+1;
            System.out.println("Ticking "+tmpc+" from TeacherMain");
        }
    }


    /**
     * Every touch, key or trackball event restarts the full countdown, so the screen times out
     * only after an unbroken idle period.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        countDownTimer.cancel();
        tmpc=0;
        countDownTimer.start();

    }

    /** Back from a screen that left this one open, such as the question papers. */
    @Override
    protected void onRestart() {
        super.onRestart();
        countDownTimer.cancel();
        tmpc=0;
        countDownTimer.start();
    }

    /**
     * Cancelling here stops a late onFinish from opening TestActivity after this activity is gone.
     */
    @Override
    protected void onDestroy() {
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Stops the timer, resets the tick count, closes this screen and opens TestActivity.
     */
    private void displaylogoutdialog() {
        countDownTimer.cancel();
        tmpc=0;
        finish();
        startActivity(new Intent(getApplicationContext(),TestActivity.class));
    }
}
