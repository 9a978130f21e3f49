/*
 * Shows a parent's dashboard for one child. On start it reads the logged-in user's stored profile,
 * sets up the toolbar and navigation drawer, and asks the server for the parent's list of
 * students. The chosen student's id feeds a second request for admission details, which are saved
 * to the "SchoolUserInfo" preferences. Those details then drive two more requests, one counting
 * the class's open assignments and one counting its subject teachers. Each result is written into
 * a dashboard TextView, where "----" marks a failed load that the tap handlers check before
 * opening a detail screen. The options menu repeats the student-list request to title one sub-menu
 * entry per student, and choosing an entry with order 0 to 3 reruns the chain for that list
 * position.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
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
import android.widget.Button;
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
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.AssignmentOfClassAPI;
import com.synetix.sgps.interfaceapi.DashBoardAPI;
import com.synetix.sgps.interfaceapi.GetStudentsAPI;
import com.synetix.sgps.interfaceapi.MyStudentsAPI;
import com.synetix.sgps.interfaceapi.TeachersInClassAPI;
import com.synetix.sgps.util.CustomTypefaceSpan;
import com.synetix.sgps.util.DateChecker;
import com.synetix.sgps.util.TypefaceSpan;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements the drawer's item listener itself, so onNavigationItemSelected handles every drawer
 * tap. Most of the other work happens in Retrofit callbacks, which on Android run back on the main
 * thread and write straight into the views found in onCreate.
 */
public class MyClassroomActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    String std_class;
    /**
     * stdc holds the student count, or "----" when the student list fails to load, which mykids
     * checks before navigating. faculty_count is looked up from the same R.id.faculty view as fac.
     */
    TextView stdc,facc,nfacc,colc,faculty_count;
    /**
     * assg shows the open-assignment count or a failure text. s_id, s_name and studentname live in
     * the drawer header, not in the main layout.
     */
    TextView tv1,s_id,s_name,studentname,assg,fac;
    String student_id,admission_id,std_name;
    /**
     * Copied from the preferences in onCreate. school_id and school_year are sent with the
     * student-list, assignment and teacher requests.
     */
    String school_id,school_year,academic_year,user_id,school_name;
    /**
     * All saved login and student data live in this private preferences file. getAllStudents and
     * getStudent write back into it.
     */
    SharedPreferences settings;
    String PREFS_NAME = "SchoolUserInfo";
    CheckConnection checkConnection;
    String BASE_URL;
    /**
     * One field shared by getAllStudents and getStudent. It holds the dialog created in
     * getAllStudents, and callbacks of both methods cancel it.
     */
    AlertDialog progressDialog;
    String user_type,user_name;
    String class_id, division_id;
    Button b1,b2;
    ExpandableRelativeLayout expandableLayout1 ;
    /**
     * backpress counts back presses made while the drawer is closed. stdcnt is the size of the
     * last student list received.
     */
    int backpress=0,stdcnt=0;
    private View navHeader;
    DrawerLayout drawer ;
    /**
     * Student list from the options-menu request, kept so the menu titles follow its entries.
     */
    JSONArray jarrayip;
    /**
     * Counts from the last assignment response: acount for entries DateChecker does not mark
     * expired, excount for the expired ones.
     */
    int acount=0,excount=0;
    TextView ip;
    int appuserid;

    /**
     * Builds the screen only when CheckConnection reports a connection. Otherwise it hands over to
     * CheckConnectionActivity and finishes, so none of the views or preference fields are set in
     * that case.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_main);

        checkConnection = new CheckConnection(MyClassroomActivity.this);
        if (checkConnection.isConected()) {
            stdc = findViewById(R.id.kidscount);
            facc = findViewById(R.id.faccount);
            nfacc = findViewById(R.id.nonfaccount);
            colc = findViewById(R.id.collcount);
            fac = findViewById(R.id.faculty);
            assg = findViewById(R.id.academic);
            faculty_count = findViewById(R.id.faculty);

            ConnectionUrl ps = new ConnectionUrl();
            BASE_URL = ps.getBaseurl();

            // Values saved at login and by earlier runs of getStudent. Missing keys read as empty
            // strings, which then pass unchanged into the request parameters.
            settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            user_id = settings.getString("user_id", "");
            user_type = settings.getString("user_type", "");
            user_name=settings.getString("user_name","");
            school_id = settings.getString("school_id", "");
            school_name = settings.getString("school_name", "");
            school_year = settings.getString("school_year", "");
            academic_year = settings.getString("academic_year", "");
            student_id = settings.getString("std_id", "");
            admission_id = settings.getString("admission_id", "");
            std_name = settings.getString("std_name", "");
            class_id = settings.getString("class_id", "");
            division_id = settings.getString("division_id", "");
            std_class = settings.getString("std_class", "");
            System.out.println("APPUSERID "+appuserid);

            // Title and subtitle get fonts through TypefaceSpan. The subtitle joins the stored
            // school name and id, so name "X" and id "12" give "X (12)".
            SpannableString s = new SpannableString("MAPLE RIDGE ACADEMY");
            s.setSpan(new TypefaceSpan(this, "font.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString s1 = new SpannableString(school_name + " (" + school_id + ")");
            s1.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(s);
            getSupportActionBar().setSubtitle(s1);


            drawer = findViewById(R.id.drawer_layout);
            // The toggle links the toolbar's menu icon to the drawer, and syncState sets the icon
            // to match the drawer's current open or closed state.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            toggle.syncState();

            NavigationView navigationView = findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);
            // Marks the first drawer entry as checked when the screen opens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                navigationView.getMenu().getItem(0).setChecked(true);
            }

            // Walks the top-level drawer entries and their sub-menus, replacing each title with a
            // copy in the custom font via applyFontToMenuItem.
            Menu m = navigationView.getMenu();
            for (int i=0;i<m.size();i++) {
                MenuItem mi=null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                    mi = m.getItem(i);
                }

                // apply the font to the sub menu items as well
                SubMenu subMenu = mi.getSubMenu();
                if (subMenu!=null && subMenu.size() >0 ) {
                    for (int j=0; j <subMenu.size();j++) {
                        MenuItem subMenuItem = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                            subMenuItem = subMenu.getItem(j);
                        }
                        applyFontToMenuItem(subMenuItem);
                    }
                }

                applyFontToMenuItem(mi);
            }

            // Header views are kept in fields because getStudent fills them later with the
            // student's and the parents' names.
            navHeader= navigationView.getHeaderView(0);
            s_id= navHeader.findViewById(R.id.sid);
            s_name= navHeader.findViewById(R.id.sname);
            studentname=navHeader.findViewById(R.id.studentname);

            // Starts the load chain with the first student, position 0. user_id is passed as the
            // parent_id argument of the student-list request.
            getAllStudents(user_id,0);
        }
        else {
            startActivity(new Intent(getApplicationContext(), CheckConnectionActivity.class));
            finish();
        }
    }

    /**
     * Click handler for the student counter. "----" is the failure marker written by
     * getAllStudents; in that case a dismiss-only dialog appears instead of MyKidsActivity.
     */
    public void mykids(View v){
        if (stdc.getText().toString().equals("----")) {
            View output = LayoutInflater.from(MyClassroomActivity.this).inflate(R.layout.layout_alert_dialog, null);
            final AlertDialog ad = new AlertDialog.Builder(MyClassroomActivity.this).create();
            ad.setCancelable(true);

            TextView tv = output.findViewById(R.id.dialogtext);
            final Button b1 = output.findViewById(R.id.reconnect);
            final GifImageView gf = output.findViewById(R.id.imgview);

            gf.setImageResource(R.drawable.db_alert);
            tv.setText("NO DATA AVAILABLE NOW");

            // The dialog's button only dismisses it; no retry is offered from this counter.
            b1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ad.cancel();
                }
            });
            ad.setView(output);
            ad.show();
        }
        else {
            // This screen finishes after starting the next one, so it does not stay on the back
            // stack.
            startActivity(new Intent(getApplicationContext(), MyKidsActivity.class));
            finish();
        }
    }

    /**
     * Applies the same check to the teacher count. Only "----", a parse failure in
     * fillSubjectTeacher, blocks navigation. "No Data" and "NO FACULTY AVAILABLE" still open
     * MyKidsTeachersActivity with position "0" and request type "all".
     */
    public void mykidsteachers(View v) {
        if (faculty_count.getText().toString().equals("----")) {
            View output = LayoutInflater.from(MyClassroomActivity.this).inflate(R.layout.layout_alert_dialog, null);
            final AlertDialog ad = new AlertDialog.Builder(MyClassroomActivity.this).create();
            ad.setCancelable(true);

            TextView tv = output.findViewById(R.id.dialogtext);
            final Button b1 = output.findViewById(R.id.reconnect);
            final GifImageView gf = output.findViewById(R.id.imgview);

            gf.setImageResource(R.drawable.db_alert);
            tv.setText("NO DATA AVAILABLE NOW");

            b1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ad.cancel();
                }
            });
            ad.setView(output);
            ad.show();
        }
        else {
            Intent i = new Intent(getApplicationContext(), MyKidsTeachersActivity.class);
            i.putExtra("position", "0");
            i.putExtra("request_type", "all");
            startActivity(i);
            finish();
        }
    }

    /**
     * Unlike the other two handlers, the failure dialog here still leads on. Its OK button opens
     * MyKidsAcademicsActivity with the same extras as the direct path, so the "----" check only
     * shows a notice first.
     */
    public void mykidsacademics(View v) {
        if (assg.getText().toString().equals("----")) {
            View output = LayoutInflater.from(MyClassroomActivity.this).inflate(R.layout.layout_alert_dialog, null);
            final  AlertDialog ad = new AlertDialog.Builder(MyClassroomActivity.this).create();
            ad.setCancelable(true);

            TextView tv = output.findViewById(R.id.dialogtext);
            final Button b1 = output.findViewById(R.id.reconnect);
            final GifImageView gf = output.findViewById(R.id.imgview);

            gf.setImageResource(R.drawable.db_alert);
            tv.setText("NO NEW DATA AVAILABLE");
            b1.setText("OK");

            b1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i=new Intent(getApplicationContext(), MyKidsAcademicsActivity.class);
                    i.putExtra("position","0");
                    i.putExtra("request_type","all");
                    startActivity(i);
                    finish();
                    ad.cancel();
                }
            });
            ad.setView(output);
            ad.show();
        }
        else {
            Intent i = new Intent(getApplicationContext(), MyKidsAcademicsActivity.class);
            i.putExtra("position", "0");
            i.putExtra("request_type", "all");
            startActivity(i);
            finish();
        }
    }

    private void fillDashboard(String user_id, String academic_year) {
        System.out.println("ParentMainActivity :  DASH BOARD STARTING ");
        try {
            final Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
            DashBoardAPI d = retrofit.create(DashBoardAPI.class);
            Call<JsonObject> call = d.getdashboardinfo(user_id,academic_year);
            System.out.println("ParentMainActivity : RETROFIT STARTED");

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        String sc, tc, non, col;
                        System.out.println("ParentMainActivity :  RESPONSE CODE " + response.code());
                        JsonObject js = response.body();
                        JSONObject jsonObject = new JSONObject(js.toString());
                        System.out.println("ParentMainActivity : RESPONSE BODY  " + js.toString());
                        JSONObject db = jsonObject.getJSONObject("dashboard");

                        sc = db.getString("studentcount");
                        tc = db.getString("teachcount");
                        non = db.getString("nonteachcount");
                        col = db.getString("collection");

                        stdc.setText(sc);
                        facc.setText(tc);
                        nfacc.setText(non);
                        colc.setText("\u20B9 " + col + " /-");

                    } catch (Exception exe) {
                        stdc.setText("----");
                        System.out.println("ParentMainActivity : CATCH EXE1" + exe.toString());
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    System.out.println("ParentMainActivity : OUTPUT  FAIL " + t.toString());

                    View output = LayoutInflater.from(MyClassroomActivity.this).inflate(R.layout.layout_alert_dialog, null);
                    final AlertDialog ad = new AlertDialog.Builder(MyClassroomActivity.this).create();
                    ad.setCancelable(true);

                    TextView tv = output.findViewById(R.id.dialogtext);
                    final Button b1 = output.findViewById(R.id.reconnect);
                    final GifImageView gf = output.findViewById(R.id.imgview);

                    gf.setImageResource(R.drawable.db_alert);
                    tv.setText("NO DATA AVAILABLE NOW");

                    b1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent ip = new Intent(getApplicationContext(), MyClassroomActivity.class);
                            startActivity(ip);
                            finish();
                            ad.cancel();
                        }
                    });
                    ad.setView(output);
                    ad.show();
                }

            });
        }
        catch (Exception exe) {
            System.out.println("ParentMainActivity : OUTPUT CATCH EXE2" + exe.toString());


            View output = LayoutInflater.from(MyClassroomActivity.this).inflate(R.layout.layout_alert_dialog, null);
            final AlertDialog ad = new AlertDialog.Builder(MyClassroomActivity.this).create();
            ad.setCancelable(true);

            TextView tv = output.findViewById(R.id.dialogtext);
            final Button b1 = output.findViewById(R.id.reconnect);
            final GifImageView gf = output.findViewById(R.id.imgview);

            gf.setImageResource(R.drawable.db_alert);
            tv.setText("NO DATA AVAILABLE NOW");

            b1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent ip = new Intent(getApplicationContext(), MyClassroomActivity.class);
                    startActivity(ip);
                    finish();
                    ad.cancel();
                }
            });
            ad.setView(output);
            ad.show();
            progressDialog.cancel();
        }
    }

    /**
     * Looks the layout up on each click and flips it between expanded and collapsed.
     */
    public void expandableButton1(View view) {
        expandableLayout1 = findViewById(R.id.expandableLayout1);
        expandableLayout1.toggle(); // toggle expand and collapse
    }

    /**
     * An open drawer is closed and the press is not counted, because the increment sits in the
     * else branch. Otherwise the first press shows a toast. backpress is not reset anywhere, so
     * every later press with the drawer closed opens the exit dialog.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        else if (++backpress > 1)
            exit();
        else
            Toast.makeText(getApplicationContext(), " Press Back again to Exit ", Toast.LENGTH_SHORT).show();
    }

    /**
     * Yes/no exit dialog. Yes hands user_id and school_id to LogoutActivity with type "ex"; the
     * drawer's logout entry takes the same route with type "lo". No just dismisses.
     */
    private void exit(){
        View output = LayoutInflater.from(MyClassroomActivity.this).inflate(R.layout.layout_yes_no, null);
        final AlertDialog ad = new AlertDialog.Builder(MyClassroomActivity.this).create();
        ad.setCancelable(true);

        Button b1 = output.findViewById(R.id.button);
        Button b2 = output.findViewById(R.id.button1);

        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), LogoutActivity.class);
                i.putExtra("uid", user_id);
                i.putExtra("type", "ex");
                i.putExtra("school",school_id);
                startActivity(i);
                finish();
            }
        });
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.cancel();
            }
        });
        ad.setView(output);
        ad.show();
    }

    /**
     * Loads the typeface from assets on every call and wraps the whole existing title in a
     * CustomTypefaceSpan. SPAN_INCLUSIVE_INCLUSIVE lets the span grow if text is added at either
     * end.
     */
    private void applyFontToMenuItem(MenuItem mi) {
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/font.otf" );
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("" , font), 0 , mNewTitle.length(),  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    /**
     * Only plays the slide-in-from-top transition; requestCode, resultCode and data are not read.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
        }
    }

    /**
     * Each data entry opens its screen with its own request code (300, 400, 500 or 600), a slide
     * transition and finish(). The academics, teachers and fees screens get position "0" and
     * request type "all". Dialog entries keep this activity open.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.home) {
            // already on this screen
        } else if (id == R.id.students) {
            Intent i=new Intent(this, MyKidsActivity.class);
            startActivityForResult(i, 300);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
            finish();

        } else if (id == R.id.academics) {
            Intent i=new Intent(this, MyKidsAcademicsActivity.class);
            i.putExtra("position","0");
            i.putExtra("request_type","all");
            startActivityForResult(i, 400);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
            finish();

        } else if (id == R.id.teachers) {
            Intent i=new Intent(this, MyKidsTeachersActivity.class);
            i.putExtra("position","0");
            i.putExtra("request_type","all");
            startActivityForResult(i, 500);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
            finish();

        } else if (id == R.id.transaction) {

            Intent i=new Intent(this, MyKidsFeesActivity.class);
            i.putExtra("position","0");
            i.putExtra("request_type","all");
            startActivityForResult(i, 600);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
            finish();

        } else if (id == R.id.about) {
            // About dialog whose single button only dismisses it.
            View output = LayoutInflater.from(MyClassroomActivity.this).inflate(R.layout.layout_about, null);
            final AlertDialog ad = new AlertDialog.Builder(MyClassroomActivity.this).create();
            ad.setCancelable(true);

            Button b1 = output.findViewById(R.id.okbutton);

            b1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ad.cancel();
                }
            });
            ad.setView(output);
            ad.show();
        }  else if (id == R.id.msg) {
            // messages entry has no action here

        } else if (id == R.id.exit) {
            // Logout confirmation. The yes button passes type "lo" to LogoutActivity, which tells
            // this path apart from the back-button exit that uses "ex".
            View output = LayoutInflater.from(MyClassroomActivity.this).inflate(R.layout.layout_yes_no_logout, null);
            final AlertDialog ad = new AlertDialog.Builder(MyClassroomActivity.this).create();
            ad.setCancelable(true);

            Button b1 = output.findViewById(R.id.button);
            Button b2 = output.findViewById(R.id.button1);

            b1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getApplicationContext(), LogoutActivity.class);
                    i.putExtra("uid", user_id);
                    i.putExtra("type", "lo");
                    i.putExtra("school",school_id);
                    startActivity(i);
                    finish();
                }
            });
            b2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ad.cancel();
                }
            });
            ad.setView(output);
            ad.show();
        }

        // Runs for every branch, including those that already called finish(). Returning true
        // tells NavigationView to show the tapped entry as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Second step of the load chain: fetches the admission record for one student id and then
     * starts the assignment and teacher requests. It reads the studentadmn object and the first
     * entry of its siy array, so a record without them throws and ends in the no-data dialog.
     */
    public void getStudent(final String sid) {
        if (checkConnection.isConected()) {
            System.out.println("ParentMainActivity : GETSTUDENT JSON START  " +sid);
            Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create()).build();
            GetStudentsAPI basic = retrofit.create(GetStudentsAPI.class);
            Call<JsonObject> call = basic.studentinfo(sid);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        System.out.println("ParentMainActivity : GETSTUDENT RESPONSE CODE " + response.code());
                        JsonObject student_data = response.body();
                        JSONObject jsonObject = new JSONObject(student_data.toString());
                        String result = String.valueOf(jsonObject);
                        System.out.println("ParentMainActivity : GETSTUDENT RESPONSE JSON OBJ " + result);

                        JSONObject jstu = jsonObject.getJSONObject("studentadmn");
                        System.out.println("ParentMainActivity : GETSTUDENT JARY IP  " + jstu);

                        String id = jstu.getString("admissionNo");
                        String doa = jstu.getString("doa");
                        String name = jstu.getString("name");
                        String sex = jstu.getString("sex");
                        String dob = jstu.getString("dob");
                        String fname = jstu.getString("fName");
                        String mname = jstu.getString("mName");

                        studentname.setText(name);

                        JSONArray siy = jstu.getJSONArray("siy");
                        System.out.println("ParentMainActivity : GETSTUDENT SIY ARRAY  " + siy);
                        // Only the first year entry is read. Its classsection becomes the division
                        // and its admissiontoclass the class id, and both are used by the two
                        // follow-up requests.
                        JSONObject siyjsonobj = siy.getJSONObject(0);
                        String division = siyjsonobj.getString("classsection");
                        // This local class_id shadows the field of the same name, which keeps the
                        // value read in onCreate.
                        String class_id = String.valueOf(siyjsonobj.getInt("admissiontoclass"));

                        System.out.println("ParentMainActivity : GETSTUDENT admissionNo   " + id);
                        System.out.println("ParentMainActivity : GETSTUDENT doa   " + doa);
                        System.out.println("ParentMainActivity : GETSTUDENT name   " + name);
                        System.out.println("ParentMainActivity : GETSTUDENT sex   " + sex);
                        System.out.println("ParentMainActivity : GETSTUDENT dob   " + dob);
                        System.out.println("ParentMainActivity : GETSTUDENT fName   " + fname);

                        // commit writes synchronously, so screens opened afterwards read the new
                        // std_id, admission_id, std_name, class_id and division_id.
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("std_id", sid);
                        editor.putString("admission_id", id);
                        editor.putString("std_name", name);
                        editor.putString("class_id", class_id);
                        editor.putString("division_id", division);
                        editor.commit();

                        // The header id view is hidden and the name view reused for the parents'
                        // names. For example, fName "A" and mName "B" give the three lines "Mr .
                        // A", "&" and "Mrs . B".
                        s_id.setVisibility(View.GONE);

                        s_name.setText("Mr . " + fname + "\n" + "&" + "\n" + "Mrs . " + mname);
                        // Both follow-up requests are enqueued here and each writes only its own
                        // view, so the order in which they finish does not matter.
                        getAllAssignmentOfClass(class_id, school_id, school_year,division);

                        fillSubjectTeacher(class_id,division,school_id,school_year);

                        progressDialog.cancel();

                    } catch (Exception e) {
                        // Any parse error lands here, including a null body, which Retrofit
                        // returns for a non-2xx response. The dialog's button restarts this
                        // activity to retry the whole chain.
                        System.out.println("ParentMainActivity : GETSTUDENT NO DATA FOUND  " + e.toString());
                        View output = LayoutInflater.from(MyClassroomActivity.this).inflate(R.layout.layout_alert_dialog, null);
                        final AlertDialog ad = new AlertDialog.Builder(MyClassroomActivity.this).create();
                        ad.setCancelable(true);

                        TextView tv = output.findViewById(R.id.dialogtext);
                        final Button b1 = output.findViewById(R.id.reconnect);
                        final GifImageView gf = output.findViewById(R.id.imgview);

                        gf.setImageResource(R.drawable.db_alert);
                        tv.setText("NO DATA AVAILABLE NOW");
                        progressDialog.cancel();

                        b1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Starting a new instance and finishing this one reruns onCreate,
                                // and with it the chain from position 0.
                                Intent ip = new Intent(getApplicationContext(), MyClassroomActivity.class);
                                startActivity(ip);
                                finish();
                                ad.cancel();
                            }
                        });
                        ad.setView(output);
                        ad.show();

                        progressDialog.cancel();
                    }
                }
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Network-level failure; shows the same retry dialog as a parse error.
                    System.out.println("ParentMainActivity : GETSTUDENT OUTPUT " + t.toString());
                    View output = LayoutInflater.from(MyClassroomActivity.this).inflate(R.layout.layout_alert_dialog, null);
                    final AlertDialog ad = new AlertDialog.Builder(MyClassroomActivity.this).create();
                    ad.setCancelable(true);

                    TextView tv = output.findViewById(R.id.dialogtext);
                    final Button b1 = output.findViewById(R.id.reconnect);
                    final GifImageView gf = output.findViewById(R.id.imgview);

                    gf.setImageResource(R.drawable.db_alert);
                    tv.setText("NO DATA AVAILABLE NOW");

                    b1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent ip = new Intent(getApplicationContext(), MyClassroomActivity.class);
                            startActivity(ip);
                            finish();
                            ad.cancel();
                        }
                    });
                    ad.setView(output);
                    ad.show();
                    progressDialog.cancel();
                }
            });
        }
        else {
            // Offline at the moment of the call: hands over to CheckConnectionActivity instead of
            // requesting.
            startActivity(new Intent(getApplicationContext(), CheckConnectionActivity.class));
            finish();
        }


    }

    /**
     * First step of the load chain: requests the parent's student list for the stored school year
     * and school, shows the list size in stdc, and passes the entry at position to getStudent. A
     * position past the end makes getJSONObject throw. That case, any parse error and a network
     * failure all leave "----" in stdc.
     */
    public void getAllStudents(final String parent_id, final int position) {
        if (checkConnection.isConected()) {
            // The dialog is stored in the shared field so the callbacks here and in getStudent can
            // close it.
            MyProgressDialog mpd = new MyProgressDialog(MyClassroomActivity.this);
            progressDialog = mpd.display("Loading . . . ");
            progressDialog.show();

            Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create()).build();
            MyStudentsAPI basic = retrofit.create(MyStudentsAPI.class);
            Call<JsonObject> call = basic.getstudentinfobysmsno(parent_id, school_year, school_id);

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        System.out.println("ParentMainActivity : ALL STD PARENT PHONE " + parent_id);
                        System.out.println("ParentMainActivity : ALL STD RESPONSE CODE " + response.code());
                        JsonObject student_data = response.body();
                        JSONObject jsonObject = new JSONObject(student_data.toString());
                        String result = String.valueOf(jsonObject);
                        System.out.println("ParentMainActivity : ALL STD RESPONSE JSON OBJ " + result);
                        JSONArray array = jsonObject.getJSONArray("studlist");
                        // Example: a list of 2 students with position 1 shows "2" in stdc and
                        // continues with the second entry's id.
                        stdcnt = array.length();
                        System.out.println("ParentMainActivity : ALL STD JARY IP  " + array+" "+stdcnt);
                        System.out.println("ParentMainActivity : ALL STD STD COUNT : " + stdcnt);
                        JSONObject jobject = array.getJSONObject(position);
                        System.out.println("ParentMainActivity : ALL STD JOBJ :" + jobject);
                        String id = String.valueOf(jobject.getInt("id"));
                        String s1= jobject.getString("classsec");

                        // classsec of the chosen entry is saved as std_class; getStudent saves the
                        // rest of the student's fields.
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("std_class", s1);
                        editor.commit();
                        System.out.println("ParentMainActivity : ALL STD STD ID : " + id);
                        stdc.setText(String.valueOf(stdcnt));
                        System.out.println("ParentMainActivity : OK");
                        // getStudent only enqueues its request, so the dialog closes here before
                        // the student details arrive.
                        getStudent(id);
                        progressDialog.cancel();
                    } catch (Exception exe) {
                        stdc.setText("----");
                        progressDialog.cancel();
                        System.out.println("ParentMainActivity : ALL STD exe1" + exe.toString());
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    System.out.println("ParentMainActivity : ALL STD exe 2" + t.toString());
                    stdc.setText("----");
                    progressDialog.cancel();
                }
            });
        }
        else {
            startActivity(new Intent(getApplicationContext(), CheckConnectionActivity.class));
            finish();
        }
    }

    /**
     * Inflates the menu and, without waiting, repeats the student-list request. Titles are filled
     * in when the response arrives, after this method has already returned true.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.main_kids_menu, menu);
        // Offline: switches to CheckConnectionActivity instead of loading titles, still returning
        // true so the inflated menu is shown.
        if (!checkConnection.isConected()) {
            startActivity(new Intent(getApplicationContext(), CheckConnectionActivity.class));
            finish();
            return true;
        }

        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();
        MyStudentsAPI basic = retrofit.create(MyStudentsAPI.class);
        Call<JsonObject> ip = basic.getstudentinfobysmsno(user_id, school_year, school_id);
        ip.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("ParentMainActivity : MENU PARENT PHONE " + user_id);
                    System.out.println("ParentMainActivity : MENU  RESPONSE CODE " + response.code());
                    JsonObject student_data = response.body();
                    JSONObject jsonObject = new JSONObject(student_data.toString());
                    String result = String.valueOf(jsonObject);
                    System.out.println("ParentMainActivity : MENU  RESPONSE JSON OBJ " + result);
                    jarrayip = jsonObject.getJSONArray("studlist");
                    System.out.println("ParentMainActivity : MENU  JARY IP  " + jarrayip);
                    JSONObject jobject = jarrayip.getJSONObject(0);
                    String id = String.valueOf(jobject.getInt("id"));


                    // Student i titles sub-menu entry i of the first menu item, following the list
                    // order that getAllStudents uses for positions.
                    for (int i = 0; i < jarrayip.length(); i++) {
                        JSONObject jsonObject1 = jarrayip.getJSONObject(i);
                        String name = jsonObject1.getString("name");
                        setMenuItem(i, name, menu);
                    }
                    // hide the unused student entries of the sub menu
                    for (int i = jarrayip.length(); i < 6; i++) {
                        MenuItem item = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                            item = menu.getItem(0);
                        }
                        // Entries from the list length up to index 5 are hidden. For example, 2
                        // students leave entries 2 to 5 invisible.
                        SubMenu subMenu = item.getSubMenu();

                        MenuItem subMenuItem = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                            subMenuItem = subMenu.getItem(i);
                        }
                        subMenuItem.setVisible(false);
                    }
                } catch (Exception exe) {

                    // Errors here leave the titles as inflated; nothing else on screen depends on
                    // them.
                    System.out.println("ParentMainActivity : MENU exe 1" + exe.toString());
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
     * Sets the title of entry id in the sub-menu of the menu's first item. id must lie within that
     * sub-menu.
     */
    public void setMenuItem(int id, String st, Menu menu) {
        MenuItem item = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            item = menu.getItem(0);
        }
        SubMenu subMenu = item.getSubMenu();

        MenuItem subMenuItem = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            subMenuItem = subMenu.getItem(id);
        }
        subMenuItem.setTitle(st);
    }

    /**
     * Picks a student by the item's order value from the menu resource, not by its id. Orders 0 to
     * 3 reload the chain at that list position. The back item and any other order fall through to
     * the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.back) {
            return super.onOptionsItemSelected(item);
        }
        switch (item.getOrder()) {
            case 0:
                getAllStudents(user_id, 0);
                return true;

            case 1:
                getAllStudents(user_id, 1);
                return true;

            case 2:
                getAllStudents(user_id, 2);
                return true;

            case 3:
                getAllStudents(user_id, 3);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Counts the class's assignments that DateChecker does not report as expired and shows that
     * number. The arguments are sent to the API in the order school, year, class, section.
     */
    public void getAllAssignmentOfClass(String cid, String sid, String sy, String sec) {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();
        AssignmentOfClassAPI basic = retrofit.create(AssignmentOfClassAPI.class);
        Call<JsonObject> call = basic.assignment(sid, sy, cid,sec);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    System.out.println("OUTPUT1 RESPONSE CODE " + response.code());
                    JsonObject assignment_data = response.body();
                    JSONObject jsonObject = new JSONObject(assignment_data.toString());
                    System.out.println("OUTPUT1 RESPONSE JSON OBJ ");
                    JSONArray array = jsonObject.getJSONArray("assignsinfo");
                    System.out.println("OUTPUT1 JARY IP  " + array);

                    // Reset per response, so reloading for another student does not add to the old
                    // counts.
                    excount = 0;
                    acount = 0;
                    for (int i=0;i<array.length();i++) {
                        JSONObject jobj=array.getJSONObject(i);
                        String submit_date=jobj.getString("submitdt");
                        String s=new DateChecker().check(submit_date);
                        System.out.println("ASS : "+ s);
                        // Only this exact returned text marks an expired assignment; anything else
                        // counts as open. Example: three entries with one expired give acount 2,
                        // excount 1 and "New Assignment(s) :   2".
                        if(s.equals("EXPIRED  : ")){
                            excount++;
                        } else{
                            acount++;
                        }
                    }
                    assg.setText("New Assignment(s) :   " + acount);

                } catch (Exception exe) {
                    // Parse errors write "----", the marker mykidsacademics checks. A network
                    // failure writes "No Data" instead, which that handler does not treat as
                    // missing.
                    assg.setText("----");
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("OUTPUT " + t.toString());
                assg.setText("No Data");
            }
        });
    }


    /**
     * Asks for the subject teachers of one class section and shows how many there are. The outer
     * catch covers errors while building the call; the inner ones cover errors in the reply.
     */
    private void fillSubjectTeacher(String class_id , String div_id , String school_id , String school_year) {
        System.out.println("MyKidsTeachersActivity :  DASH BOARD STARTING ");
        try {
            final Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
            TeachersInClassAPI d = retrofit.create(TeachersInClassAPI.class);
            Call<JsonObject> call = d.getallclasswisesubjteachers(school_id, school_year,class_id,div_id);
            System.out.println("MyKidsTeachersActivity : RETROFIT STARTED");

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        int n;
                        System.out.println("MyKidsTeachersActivity :OUTPUT RESPONSE CODE " + response.code());
                        JsonObject teacher_data = response.body();
                        JSONObject jsonObject = new JSONObject(teacher_data.toString());
                        System.out.println("ParentMainActivity :OUTPUT JSON OBJECT" + jsonObject);
                        JSONArray array = jsonObject.getJSONArray("subjteachers");
                        System.out.println("MyKidsTeachersActivity :OUTPUT JSON DATA" + array);
                        n=array.length();
                        // An empty list is reported in words rather than as 0: 0 entries show "NO
                        // FACULTY AVAILABLE", while 5 show "5".
                        if(n>0){
                            faculty_count.setText(String.valueOf(n));
                        }else{
                            faculty_count.setText("NO FACULTY AVAILABLE");
                        }

                    } catch (Exception exe) {
                        System.out.println("ParentMainActivity : CATCH EXE 1  STEACHER" + exe.toString());
                        // Only this parse-failure text blocks mykidsteachers.
                        faculty_count.setText("----");
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    System.out.println("MyKidsTeachersActivity : OUTPUT  FAIL  STEACHER" + t.toString());
                    // Network failure text; mykidsteachers still navigates when it sees this.
                    faculty_count.setText("No Data");
                }
            });
        }
        catch (Exception exe) {
            System.out.println("MyKidsTeachersActivity : OUTPUT CATCH EXE2   STEACHER" + exe.toString());
            faculty_count.setText("No Data");
        }
    }
}
