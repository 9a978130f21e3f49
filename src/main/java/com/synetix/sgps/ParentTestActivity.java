/*
 * Runs a parent's dashboard screen: it checks connectivity, reads the logged-in user and school
 * from the "SchoolUserInfo" preferences, builds the toolbar and navigation drawer, and starts a
 * notification service. Data then flows through a chain of asynchronous Retrofit calls.
 * getAllStudents fetches the parent's children and picks one by index. getStudent loads that
 * child, saves it to preferences and fills the drawer header. fillSubjectTeacher then sets the
 * faculty label. The shared TextViews double as state: the click handlers read the "----"
 * placeholder that failed loads write, and progressDialog is shown by getAllStudents and cancelled
 * by whichever callback finishes.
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
import com.synetix.sgps.interfaceapi.AppMenuAPI;
import com.synetix.sgps.interfaceapi.AssignmentOfClassAPI;
import com.synetix.sgps.interfaceapi.DashBoardAPI;
import com.synetix.sgps.interfaceapi.GetStudentsAPI;
import com.synetix.sgps.interfaceapi.MyStudentsAPI;
import com.synetix.sgps.interfaceapi.SubjectOfClassAPI;
import com.synetix.sgps.service.NotificationService;
import com.synetix.sgps.util.CustomTypefaceSpan;
import com.synetix.sgps.util.DateChecker;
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

/**
 * Activity hosting the navigation drawer, the options menu that switches between a parent's
 * children, and the dashboard tiles; it also acts as the drawer's item listener.
 */
@SuppressWarnings("ALL")
public class ParentTestActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    
    /**
     * Header and dashboard labels; fac and faculty_count are both bound to R.id.faculty, so they
     * refer to the same view, and stdc, faculty_count and assg are read back by the tile click
     * handlers.
     */
    TextView s_id,s_name,studentname,stdc,facc,nfacc,colc,fac,ipView,assg,faculty_count;
    /**
     * Both URLs are set from the same ConnectionUrl.getBaseurl() call in onCreate; BASE_URL serves
     * the dashboard and assignment calls, BASE_URL2 the rest plus the notification service.
     */
    String BASE_URL,BASE_URL2;
    DrawerLayout drawer;
    NavigationView navigationView;
    private View navHeader;
    /**
     * Student list from the options-menu request, kept so the submenu titles match the order of
     * the entries.
     */
    JSONArray jarrayip;
    /**
     * backpress counts presses for the exit prompt; stdcnt holds the number of children last
     * returned; acount and excount are added to for each assignment and are not reset between
     * calls.
     */
    int backpress=0,stdcnt=0,acount=0,excount=0;
    int appuserid;
    SharedPreferences settings;
    /**
     * Preferences file shared with the rest of the app; the same name has to be used wherever
     * these keys are read or written.
     */
    String PREFS_NAME = "SchoolUserInfo";
    /**
     * Copies of preference values taken once in onCreate, each defaulting to an empty string when
     * the key is absent; later preference writes by getStudent do not refresh these fields.
     */
    String  user_id, user_type, user_roleid, user_name, std_id, admission_id, std_name, class_id, division_id, std_class,
            parentteachername, school_year, school_id, school_name, academic_year ;
    /**
     * One dialog shared by the student-loading chain: getAllStudents creates and shows it, and
     * both its own callbacks and getStudent's callbacks cancel it.
     */
    AlertDialog progressDialog;
    CheckConnection connectionChecker;
    /**
     * Looked up on the first toggle in expandableButton1 rather than in onCreate.
     */
    ExpandableRelativeLayout expandableLayout1;
    TextView niv,tv1;
    Button b1,b2;


    /**
     * Runs setup only when a connection is present; the offline branch hands over to
     * CheckConnectionActivity and finishes, so none of the views, preferences or menu fields below
     * get set in that case.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_test);
        connectionChecker = new CheckConnection(this);
        if (!connectionChecker.isConected()){
            startActivity(new Intent(getApplicationContext(),CheckConnectionActivity.class));
            finish();
        }else{

            stdc=findViewById(R.id.kidscount);
            facc=findViewById(R.id.faccount);
            nfacc=findViewById(R.id.nonfaccount);
            colc=findViewById(R.id.collcount);
            fac=findViewById(R.id.faculty);
            assg=findViewById(R.id.academic);
            faculty_count=findViewById(R.id.faculty);

            // Both base URLs hold the same value, so switching one call to the other changes
            // nothing unless ConnectionUrl changes.
            ConnectionUrl cUrl=new ConnectionUrl();
            BASE_URL=cUrl.getBaseurl();
            BASE_URL2=cUrl.getBaseurl();
            // MODE_PRIVATE keeps the file readable only by this app; the values read here come
            // from the login flow and earlier student selections.
            settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            user_id = settings.getString("user_id", "");
            user_type = settings.getString("user_type", "");
            user_roleid = settings.getString("user_roleid", "");
            user_name = settings.getString("user_name", "");
            school_id =settings.getString("school_id", "");
            school_name =settings.getString("school_name", "");
            school_year = settings.getString("school_year", "");
            academic_year = settings.getString("academic_year", "");
            // These student keys reflect the child chosen last time; getStudent overwrites them
            // once the current child loads.
            std_id = settings.getString("std_id", "");
            admission_id = settings.getString("admission_id", "");
            std_name = settings.getString("std_name", "");
            class_id = settings.getString("class_id", "");
            division_id = settings.getString("division_id", "");
            std_class = settings.getString("std_class", "");

            System.out.println("APPUSERID "+appuserid);


            // The toolbar title gets a custom font through TypefaceSpan across its whole length;
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing if text is inserted at either
            // edge.
            SpannableString s = new SpannableString("MAPLE VALLEY ACADEMY");
            s.setSpan(new TypefaceSpan(this, "font.otf"), 0, s.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Subtitle is the school name followed by its id in brackets, for example name
            // "Central" and id "12" give "Central (12)"; with empty preferences it reads " ()".
            SpannableString d = new SpannableString(school_name + " (" +school_id + ")");
            d.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, d.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            Toolbar toolbar =findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(s);
            getSupportActionBar().setSubtitle(d);
            drawer = findViewById(R.id.drawer_layout);
            // The toggle links the toolbar's hamburger icon to the drawer; syncState must run
            // after it is added as a listener so the icon matches the drawer's current open or
            // closed state.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            toggle.syncState();

            navigationView = findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);

            // SDK_INT is at least CUPCAKE on every API level from 3 up, so the first drawer item
            // is marked checked as the current screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                navigationView.getMenu().getItem(0).setChecked(true);
            }
            // here you can easily change the style of the title...
            Menu m = navigationView.getMenu();
            // Goes over every top-level drawer item and, where one holds a submenu, over each of
            // its children, putting the custom font on all their titles.
            for (int i = 0; i < m.size(); i++) {
                MenuItem mi=null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                    mi= m.getItem(i);
                }

                //for applying a font to subMenu ...
                SubMenu subMenu = mi.getSubMenu();
                if (subMenu != null && subMenu.size() > 0) {
                    for (int j = 0; j < subMenu.size(); j++) {
                        MenuItem subMenuItem=null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                            subMenuItem= subMenu.getItem(j);
                        }

                        applyFontToMenuItem(subMenuItem);
                    }
                }

                //the method we have create in activity
                applyFontToMenuItem(mi);
            }


            // The drawer header is a separate view, so its labels have to be found through
            // getHeaderView(0), not findViewById on the activity.
            navHeader = navigationView.getHeaderView(0);
            s_id=navHeader.findViewById(R.id.sid);
            s_name=navHeader.findViewById(R.id.sname);
            studentname = navHeader.findViewById(R.id.studentname);

            // The notification service starts before any student data loads and uses the user id
            // and base URL, not the student.
            startservice();

            // Starts the loading chain with the first child (index 0); the user id is sent as the
            // parent's contact number, as the existing note says.
            getAllStudents(user_id,0);//Parent Phone Number
            // Asks the server which menu titles this role has; runs in parallel with the student
            // chain.
            resetmenu(user_roleid);


        }
    }

    /**
     * Fetches the menu list for a role and compares each drawer title against each "menu" entry by
     * trimmed, exact text; matches are collected in a local list that is only logged, so the
     * drawer items themselves keep their visibility.
     */
    public void resetmenu(String roleId) {
        try {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL2)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            AppMenuAPI appmenuapi = retrofit.create(AppMenuAPI.class);
            // Any exception while building the call, such as a malformed base URL, lands in the
            // outer catch and is only logged.
            Call<JsonObject> call = appmenuapi.getappmenu(roleId);

            System.out.println("MyKidsAcademicsActivity : URL " + BASE_URL2 + "getappmenu?roleid=" + roleId);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        System.out.println("MyKidsAcademicsActivity : SUBJ OUTPUT RESPONSE CODE " + response.code());
                        // Retrofit returns a null body for non-2xx responses, so toString throws
                        // here and the inner catch logs it; the same pattern guards every callback
                        // in this class.
                        JSONObject jsonResponse = new JSONObject(response.body().toString());
                        String oup = String.valueOf(jsonResponse);
                        System.out.println("MyKidsAcademicsActivity : SUBJ OUTPUT RESPONSE JSON OBJ " + oup);
                        // A missing "menuList" key throws a JSONException, which skips the
                        // comparison entirely.
                        JSONArray jsonarray = jsonResponse.getJSONArray("menuList");
                        System.out.println("MyKidsAcademicsActivity : SUBJ OUTPUT RESPONSE JSON ary " + jsonarray);
                        List MenuList=new ArrayList();
                        Menu m = navigationView.getMenu();
                        // Nested loop: for each drawer item, every JSON entry is checked, so an
                        // item titled "Teachers" matches an entry " Teachers " after trimming both
                        // sides.
                        for (int i = 0; i < m.size(); i++) {
                            MenuItem mi=null;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                                mi= m.getItem(i);
                            }


                            System.out.println("NAV MENU ITEM             #"+i+"  : " + mi.getTitle().toString());

                            for (int j = 0; j < jsonarray.length(); j++) {
                                String menuitem= jsonarray.getJSONObject(j).getString("menu");
                                System.out.println("NAV MENU ITEM FROM JSON   #"+j+"  : " + menuitem);

                                if (mi.getTitle().toString().trim().equals(menuitem.trim())){
                                    System.out.println("NAV MENU MATCH");
                                    MenuList.add(menuitem);
                                }else{
                                    System.out.println("NAV MENU NOT MATCH");
                                }

                                // The font is re-applied once per JSON entry; with an empty
                                // menuList this never runs and titles keep the font set in
                                // onCreate.
                                applyFontToMenuItem(mi);
                            }
                            System.out.println("NAV MENU--------------------------------------------------------------");

                        }

                        // Logs the matched titles in drawer order, one line each.
                        for (int k = 0; k < MenuList.size(); k++) {
                            System.out.println("NAV MENU NEW LIST "+MenuList.get(k));
                        }


                    } catch (Exception e) {
                        System.out.println("ParentMainActivity : CATCH EXE 1  STEACHER" + e.toString());
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t1) {
                    System.out.println("MyKidsTeachersActivity : OUTPUT  FAIL  STEACHER" + t1.toString());
                }
            });
        } catch (Exception e) {
            System.out.println("MyKidsTeachersActivity : OUTPUT CATCH EXE2   STEACHER" + e.toString());
        }

    }




    /**
     * Click handler for the children tile; "----" is the text getAllStudents writes when loading
     * fails, so that value gets a notice dialog instead of opening the children screen.
     */
    public void mykids(View view) {

        String val=stdc.getText().toString();
        if(val.equals("----")){
                View dv= LayoutInflater.from(this).inflate(R.layout.layout_alert_dialog,null);
                AlertDialog.Builder builder= new AlertDialog.Builder(this);
                // The dialog is created first and given its custom view later with setView, before
                // show.
                final AlertDialog al= builder.create();
                al.setCancelable(true);

                TextView tv=dv.findViewById(R.id.dialogtext);
                Button btn1= dv.findViewById(R.id.reconnect);
                GifImageView giv=dv.findViewById(R.id.imgview);
                giv.setImageResource(R.drawable.db_alert);
                tv.setText("NO DATA AVAILABLE NOW");

                btn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The button only dismisses the notice; no reload is attempted here.
                        al.cancel();

                    }
                });
                al.setView(dv);
                al.show();
        }else{

            // finish removes this screen from the back stack, so returning from MyKidsActivity
            // does not land back here.
            startActivity(new Intent(getApplicationContext(),MyKidsActivity.class));
            finish();


        }
    }

    /**
     * Click handler for the faculty tile, which follows the same placeholder check as mykids;
     * faculty_count is set by fillSubjectTeacher, which writes "No Data" or "Faculty Info" on
     * errors, not "----".
     */
    public void mykidsteachers(View view) {

        String val=faculty_count.getText().toString();
        if(val.equals("----")){
            View dv= LayoutInflater.from(this).inflate(R.layout.layout_alert_dialog,null);
            AlertDialog.Builder builder= new AlertDialog.Builder(this);
            final AlertDialog al= builder.create();
            al.setCancelable(true);

            TextView tv=dv.findViewById(R.id.dialogtext);
            Button btn1= dv.findViewById(R.id.reconnect);
            GifImageView giv=dv.findViewById(R.id.imgview);
            giv.setImageResource(R.drawable.db_alert);
            tv.setText("NO DATA AVAILABLE NOW");

            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    al.cancel();

                }
            });
            al.setView(dv);
            al.show();
        }else{
            // "position" "0" and "request_type" "all" are passed as strings;
            // MyKidsTeachersActivity has to read them with getStringExtra.
            Intent in= new Intent(getApplicationContext(), MyKidsTeachersActivity.class);
            in.putExtra("position", "0");
            in.putExtra("request_type", "all");
            startActivity(in);
            finish();

        }
    }

    /**
     * Click handler for the academics tile; both branches end up opening MyKidsAcademicsActivity
     * with the same extras, the "----" case just shows a notice first and opens it from the
     * dialog's OK button.
     */
    public void mykidsacademics(View view) {

        String val=assg.getText().toString();
        if(val.equals("----")){
            View dv= LayoutInflater.from(this).inflate(R.layout.layout_alert_dialog,null);
            AlertDialog.Builder builder= new AlertDialog.Builder(this);
            final AlertDialog al= builder.create();
            al.setCancelable(true);

            TextView tv=dv.findViewById(R.id.dialogtext);
            Button btn1= dv.findViewById(R.id.reconnect);
            GifImageView giv=dv.findViewById(R.id.imgview);
            giv.setImageResource(R.drawable.db_alert);
            tv.setText("NO NEW DATA AVAILABLE");
            // The reconnect button is relabelled "OK" because here it moves on to the academics
            // screen, not a retry.
            btn1.setText("OK");

            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The new activity starts and this one finishes before the dialog is
                    // cancelled, all from the same click.
                    Intent in= new Intent(getApplicationContext(),MyKidsAcademicsActivity.class);
                    in.putExtra("position","0");
                    in.putExtra("request_type","all");
                    startActivity(in);
                    finish();
                    al.cancel();

                }
            });
            al.setView(dv);
            al.show();
        }else{

            Intent in= new Intent(getApplicationContext(),MyKidsAcademicsActivity.class);
            in.putExtra("position","0");
            in.putExtra("request_type","all");
            startActivity(in);
            finish();
        }
    }


    /**
     * Requests the school-wide counts for a school and year and writes them into the four
     * dashboard tiles; a bad body sets the children tile to "----", and a network failure or setup
     * error shows a dialog whose button restarts this activity.
     */
    private void fillDashboard(String schoolid,String schoolyear){
        System.out.println("ParentMainActivity :  DASH BOARD STARTING ");

        try{
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            DashBoardAPI dashboardapi = retrofit.create(DashBoardAPI.class);
            Call<JsonObject> call = dashboardapi.getdashboardinfo(schoolid, schoolyear);

            System.out.println("ParentMainActivity : RETROFIT STARTED");

            call.enqueue(new Callback<JsonObject>() {

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        System.out.println("ParentMainActivity :  RESPONSE CODE " + response.code());

                        // The Gson JsonObject body is turned into text and parsed again with
                        // org.json so the same getJSONObject and getString calls work here as
                        // elsewhere.
                        JSONObject jsonResponse = new JSONObject(response.body().toString());
                        System.out.println("ParentMainActivity : RESPONSE BODY  " + response.body().toString());

                        // Expects a "dashboard" object with studentcount, teachcount,
                        // nonteachcount and collection; getString also returns numbers as text,
                        // and a missing key throws into the catch.
                        JSONObject jo = jsonResponse.getJSONObject("dashboard");
                        String a = jo.getString("studentcount");
                        String b = jo.getString("teachcount");
                        String c = jo.getString("nonteachcount");
                        String d = jo.getString("collection");

                        stdc.setText(a);
                        facc.setText(b);
                        nfacc.setText(c);
                        // Formats the collection with the rupee sign and a trailing "/-", for
                        // example "1500" becomes "₹ 1500 /-".
                        String s="\u20B9 "+d+" /-";

                        colc.setText(s);

                    } catch (Exception e) {
                        // Only the children tile is reset on a parse error; the other three tiles
                        // keep whatever they showed before.
                        stdc.setText("----");
                        System.out.println("ParentMainActivity : CATCH EXE1" + e.toString());
                    }

                }
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t1) {
                    System.out.println("ParentMainActivity : OUTPUT  FAIL " + t1.toString());

                    View dv= LayoutInflater.from(ParentTestActivity.this).inflate(R.layout.layout_alert_dialog,null);
                    AlertDialog.Builder builder= new AlertDialog.Builder(ParentTestActivity.this);
                    final AlertDialog al= builder.create();
                    al.setCancelable(true);

                    TextView tv=dv.findViewById(R.id.dialogtext);
                    Button btn1= dv.findViewById(R.id.reconnect);
                    GifImageView giv=dv.findViewById(R.id.imgview);
                    giv.setImageResource(R.drawable.db_alert);
                    tv.setText("NO DATA AVAILABLE NOW");

                    btn1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The retry starts a fresh copy of this activity and finishes the
                            // current one, which reruns onCreate and every load.
                            Intent in= new Intent(ParentTestActivity.this.getApplicationContext(),ParentTestActivity.class);
                            startActivity(in);
                            finish();
                            al.cancel();

                        }
                    });
                    al.setView(dv);
                    al.show();
                }
            });
        }catch (Exception e) {
            System.out.println("ParentMainActivity : OUTPUT CATCH EXE2" + e.toString());

            // Same retry dialog as the failure callback, shown when building the Retrofit call
            // throws.
            View dv= LayoutInflater.from(this).inflate(R.layout.layout_alert_dialog,null);
            AlertDialog.Builder builder= new AlertDialog.Builder(this);
            final AlertDialog al= builder.create();
            al.setCancelable(true);

            TextView tv=dv.findViewById(R.id.dialogtext);
            Button btn1= dv.findViewById(R.id.reconnect);
            GifImageView giv=dv.findViewById(R.id.imgview);
            giv.setImageResource(R.drawable.db_alert);
            tv.setText("NO DATA AVAILABLE NOW");

            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent in= new Intent(ParentTestActivity.this.getApplicationContext(),ParentTestActivity.class);
                    startActivity(in);
                    finish();
                    al.cancel();

                }
            });
            al.setView(dv);
            al.show();

            progressDialog.cancel();
        }
    }


    /**
     * Click handler that opens or collapses the expandable section, looking the layout up on each
     * click.
     */
    public void expandableButton1(View view) {

        expandableLayout1= findViewById(R.id.expandableLayout1);
        expandableLayout1.toggle();
    }


    /**
     * Closes an open drawer first; otherwise the first press shows a toast and any later press
     * opens the exit dialog, since backpress is only ever increased here.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            backpress=backpress+1;
            // Example: first press makes backpress 1, which shows the toast; the second makes it
            // 2, which calls exit().
            if(backpress>1){
                exit();

            }else{
                Toast.makeText(getApplicationContext()," Press Back again to Exit ",Toast.LENGTH_SHORT).show();
            }


        }
    }





    /**
     * Yes/no dialog: the first button opens LogoutActivity with type "ex" plus the user and school
     * ids and finishes this screen; the second only dismisses.
     */
    private void exit(){
        View dv=LayoutInflater.from(this).inflate(R.layout.layout_yes_no,null);
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        final  AlertDialog al= builder.create();
        al.setCancelable(true);

        Button btn1,btn2;
        btn1=dv.findViewById(R.id.button);
        btn2=dv.findViewById(R.id.button1);

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in= new Intent(getApplicationContext(), LogoutActivity.class);
                in.putExtra("uid",user_id);
                // "ex" marks the exit path; the drawer's logout button sends "lo" to the same
                // activity.
                in.putExtra("type","ex");
                in.putExtra("school",school_id);
                startActivity(in);
                finish();
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                al.cancel();
            }
        });

        al.setView(dv);
        al.show();
    }
    /**
     * Replaces a menu item's title with a copy spanned in fonts/font.otf; the typeface is loaded
     * from assets on each call, and SPAN_INCLUSIVE_INCLUSIVE lets the font cover text added at
     * either end.
     */
    private void applyFontToMenuItem(MenuItem mi) {
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/font.otf");
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(),  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }


    /**
     * Any result from a child screen only plays the slide-in-top transition; request and result
     * codes and the data intent are not read.
     */
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            overridePendingTransition(R.anim.slide_in_top,
                    R.anim.slide_out_bottom);
        }
    }

    /**
     * Opens the screen for the chosen drawer item, closes the drawer and always returns true so
     * the item shows as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Home is this screen, so nothing is launched.
        if (id == R.id.home) {

        } else if (id == R.id.students) {

            Intent in= new Intent(this, MyKidsActivity.class);
            // Each destination has its own request code (300, 400, 500, 600, 700); finish right
            // after means this activity is gone and onActivityResult will not run for that
            // request.
            startActivityForResult(in, 300);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.slide_in_left,
                        R.anim.slide_out_right);
            }
            finish();

        } else if (id == R.id.academics) {

            Intent in= new Intent(this, MyKidsAcademicsActivity.class);
            in.putExtra("position","0");
            in.putExtra("request_type","all");
            startActivityForResult(in, 400);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.slide_in_left,
                        R.anim.slide_out_right);
            }
            finish();

        } else if (id == R.id.teachers) {
            Intent in= new Intent(this, MyKidsTeachersActivity.class);
            in.putExtra("position","0");
            in.putExtra("request_type","all");
            startActivityForResult(in, 500);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.slide_in_left,
                        R.anim.slide_out_right);
            }
            finish();


        } else if (id == R.id.transaction) {

            // Fees and About do not call finish, so this screen stays underneath and gets
            // onActivityResult when they return.
            Intent in= new Intent(this, MyKidsFeesActivity.class);
            in.putExtra("position","0");
            in.putExtra("request_type","all");
            startActivityForResult(in, 600);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.slide_in_left,
                        R.anim.slide_out_right);
            }

        } else if (id == R.id.about) {

            Intent in= new Intent(getApplicationContext(), CardViewActivity.class);
            startActivityForResult(in, 700);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.slide_in_left,
                        R.anim.slide_out_right);
            }




        } else if (id == R.id.msg) {

            // Passes "0" for both usnm and usid and shares request code 700 with About.
            Intent in= new Intent(getApplicationContext(), VoiceMessageActivity.class);
            in.putExtra("usnm","0");
            in.putExtra("usid","0");
            startActivityForResult(in, 700);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.slide_in_left,
                        R.anim.slide_out_right);
            }
            finish();


        }else if (id == R.id.exit){

            // The exit item shows a dialog whose first button logs out through LogoutActivity with
            // type "lo", while the second only closes it.
            View dv=LayoutInflater.from(this).inflate(R.layout.layout_yes_no_logout,null);
            AlertDialog.Builder builder=new AlertDialog.Builder(this);
            final  AlertDialog al= builder.create();
            al.setCancelable(true);

            Button logout=dv.findViewById(R.id.button);
            Button exit=dv.findViewById(R.id.button1);

            logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent in= new Intent(getApplicationContext(), LogoutActivity.class);
                    in.putExtra("uid",user_id);
                    in.putExtra("type","lo");
                    in.putExtra("school",school_id);

                    startActivity(in);
                    finish();

                }
            });
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    al.cancel();

                }
            });

            al.setView(dv);
            al.show();

        }
        // A fresh lookup of the drawer closes it after any choice, including home and the dialog
        // case.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Loads one child's full record by id for the stored school year, saves it as the current
     * student in preferences, fills the drawer header, then asks fillSubjectTeacher for the
     * faculty count; offline it redirects to CheckConnectionActivity.
     */
    public void getStudent(String student_id){

        if (!connectionChecker.isConected()){
            startActivity(new Intent(getApplicationContext(),CheckConnectionActivity.class));
            finish();
        }else{
            System.out.println("ParentMainActivity : GETSTUDENT JSON START  "+student_id);

            Retrofit retrofit=new Retrofit.Builder()
                    .baseUrl(BASE_URL2)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            GetStudentsAPI apii=retrofit.create(GetStudentsAPI.class);
            // school_year is the field read from preferences in onCreate.
            Call<JsonObject> call=apii.studentinfo1(student_id,school_year);
            call.enqueue(new Callback<JsonObject>() {

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try{


                        System.out.println("ParentMainActivity : GETSTUDENT RESPONSE CODE "+response.code());
                        JSONObject jsonResponse=new JSONObject(response.body().toString());
                        String oup=String.valueOf(jsonResponse);
                        System.out.println("ParentMainActivity : GETSTUDENT RESPONSE JSON OBJ "+oup);

                        // Expects "studdata" holding "studmast" (personal details) and "studyr"
                        // (class for the year); a missing piece throws into the catch, which shows
                        // the retry dialog.
                        JSONObject stdata=jsonResponse.getJSONObject("studdata");
                        JSONObject ms=stdata.getJSONObject("studmast");
                        JSONObject sty=stdata.getJSONObject("studyr");



                        System.out.println("ParentMainActivity : STD INFO  "+stdata);
                        System.out.println("ParentMainActivity : STD MAST  "+ms);
                        System.out.println("ParentMainActivity : STD IN YEAR  "+sty);
                        // The local std_id holds the admission number and shadows the field of the
                        // same name; the id passed in is what gets saved under "std_id".
                        String std_id = ms.getString("admission_no");
                        String admission_date = ms.getString("doa");
                        String std_name = ms.getString("name");
                        String std_sex = ms.getString("sex");
                        String std_dob = ms.getString("dob");
                        String std_f_name = ms.getString("f_name");
                        String std_m_name = ms.getString("m_name");
                        studentname.setText(std_name);
                        String class_division = sty.getString("classsection");
                        // admissiontoclass is read as an int and stored as text, for example 5
                        // becomes "5", because preferences and the next request take strings.
                        String std_class_id = String.valueOf(sty.getInt("admissiontoclass"));

                        System.out.println("ParentMainActivity : GETSTUDENT admissionNo   "+std_id);
                        System.out.println("ParentMainActivity : GETSTUDENT doa   "+admission_date);
                        System.out.println("ParentMainActivity : GETSTUDENT name   "+std_name);
                        System.out.println("ParentMainActivity : GETSTUDENT sex   "+std_sex);
                        System.out.println("ParentMainActivity : GETSTUDENT dob   "+std_dob);
                        System.out.println("ParentMainActivity : GETSTUDENT fName   "+std_f_name);
                        // commit writes synchronously, so screens started after this callback read
                        // the new student; the field copies in this activity are not updated.
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("std_id", student_id);
                        editor.putString("admission_id", std_id);
                        editor.putString("std_name", std_name);
                        editor.putString("class_id", std_class_id);
                        editor.putString("division_id", class_division);
                        editor.putString("parentteachername", std_f_name);
                        editor.commit();

                        s_id.setVisibility(View.GONE);
                        // The header shows both parents over three lines, for example "Mr .
                        // A\n&\nMrs . B"; the id label is hidden.
                        s_name.setText("Mr . " + std_f_name + "\n&\nMrs . " + std_m_name);
                        // Chains the faculty lookup with the class id and section just parsed,
                        // keeping the school from preferences.
                        fillSubjectTeacher(std_class_id,class_division,school_id,school_year);


                        // Cancels the shared loading dialog; getAllStudents may already have
                        // cancelled it, since it does so right after starting this call.
                        progressDialog.cancel();

                    }catch (Exception e){
                        System.out.println("ParentMainActivity : GETSTUDENT NO DATA FOUND  "+e.toString());
                        View dv= LayoutInflater.from(ParentTestActivity.this).inflate(R.layout.layout_alert_dialog,null);
                        AlertDialog.Builder builder= new AlertDialog.Builder(ParentTestActivity.this);
                        final AlertDialog al= builder.create();
                        al.setCancelable(true);

                        TextView tv=dv.findViewById(R.id.dialogtext);
                        Button btn1= dv.findViewById(R.id.reconnect);
                        GifImageView giv=dv.findViewById(R.id.imgview);
                        giv.setImageResource(R.drawable.db_alert);
                        tv.setText("NO DATA AVAILABLE NOW");
                        progressDialog.cancel();


                        btn1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The retry restarts this activity from scratch and finishes the
                                // current one.
                                Intent in= new Intent(getApplicationContext(), ParentTestActivity.class);
                                ParentTestActivity.this.startActivity(in);
                                finish();
                                al.cancel();

                            }
                        });
                        al.setView(dv);
                        al.show();
                        progressDialog.cancel();


                    }


                }

                // Network failure shows the same retry dialog as a parse error and cancels the
                // loading dialog.
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t2) {
                    System.out.println("ParentMainActivity : GETSTUDENT OUTPUT "+t2.toString());
                    View dv= LayoutInflater.from(ParentTestActivity.this).inflate(R.layout.layout_alert_dialog,null);
                    AlertDialog.Builder builder= new AlertDialog.Builder(ParentTestActivity.this);
                    final AlertDialog al= builder.create();
                    al.setCancelable(true);

                    TextView tv=dv.findViewById(R.id.dialogtext);
                    Button btn1= dv.findViewById(R.id.reconnect);
                    GifImageView giv=dv.findViewById(R.id.imgview);
                    giv.setImageResource(R.drawable.db_alert);
                    tv.setText("NO DATA AVAILABLE NOW");

                    btn1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent in= new Intent(getApplicationContext(), ParentTestActivity.class);
                            ParentTestActivity.this.startActivity(in);
                            finish();
                            al.cancel();

                        }
                    });
                    al.setView(dv);
                    al.show();
                    progressDialog.cancel();

                }
            });
        }

    }

    /**
     * Fetches every child registered to the parent's contact number for this school and year,
     * shows their count, stores the chosen child's class section and passes that child's id on to
     * getStudent; loc is the index of the child to load.
     */
    public void getAllStudents(String student_id, final int loc){

        if (!connectionChecker.isConected()){
            startActivity(new Intent(getApplicationContext(),CheckConnectionActivity.class));
            finish();
        }else{

            // The loading dialog is created and shown before the request and assigned to the
            // shared field, replacing any earlier one.
            progressDialog=new MyProgressDialog(this).
                    display("Loading . . . ");
            progressDialog.show();



            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL2)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            MyStudentsAPI studentsapi = retrofit.create(MyStudentsAPI.class);

            // The user id is sent as the contact number with the school year and school id from
            // preferences.
            Call<JsonObject> call2=studentsapi.getstudentinfobysmsno(student_id,school_year,school_id);
            System.out.println("ParentMainActivity :URL " + BASE_URL2 + "appgetstudentbysmscontactno?smscontactno="+student_id);

            call2.enqueue(new Callback<JsonObject>() {

                @Override
                public void onResponse(Call<JsonObject> call2, Response<JsonObject> response) {
                    try{

                        System.out.println("ParentMainActivity : ALL STD PARENT PHONE "+student_id);
                        System.out.println("ParentMainActivity : ALL STD RESPONSE CODE "+response.code());
                        JSONObject jsonResponse = new JSONObject(response.body().toString());
                        String oup = String.valueOf(jsonResponse);
                        System.out.println("ParentMainActivity : ALL STD RESPONSE JSON OBJ " + oup);

                        JSONArray jarray2 = jsonResponse.getJSONArray("studentmasterlist");
                        // stdcnt is the number of children returned; two entries show "2" in the
                        // children tile.
                        stdcnt=jarray2.length();
                        System.out.println("ParentMainActivity : ALL STD JARY IP  "+jarray2+" "+stdcnt);
                        System.out.println("ParentMainActivity : ALL STD STD COUNT : "+ stdcnt);

                        // loc must be below the list length: with two children and loc 3,
                        // getJSONObject throws, the catch writes "----" and no student is loaded.
                        JSONObject jo2=jarray2.getJSONObject(loc);
                        System.out.println("ParentMainActivity : ALL STD JOBJ :"+jo2);
                        String id1 =String.valueOf(jo2.getInt("id"));
                        // Only the class section is saved here; the remaining student keys are
                        // written by getStudent.
                        String sec = jo2.getString("classsection");
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("std_class", sec);
                        editor.commit();

                        System.out.println("ParentMainActivity : ALL STD STD ID : "+id1);
                        stdc.setText(String.valueOf(stdcnt));

                        System.out.println("ParentMainActivity : OK");
                        // getStudent runs only after a successful parse, which keeps the header
                        // and faculty tile in step with the child shown.
                        getStudent(id1);

                        // The dialog is cancelled here while getStudent's request is still
                        // running.
                        progressDialog.cancel();


                    }catch (Exception exe){
                        // "----" is the marker mykids checks before opening the children screen.
                        stdc.setText("----");
                        System.out.println("ParentMainActivity : ALL STD exe1"+exe.toString());
                        progressDialog.cancel();


                    }


                }

                @Override
                public void onFailure(Call<JsonObject> call2, Throwable t3) {
                    System.out.println("ParentMainActivity : ALL STD exe 2"+t3.toString());

                    stdc.setText("----");

                    progressDialog.cancel();

                }
            });
        }

    }




    /**
     * Inflates the children menu, then fills its first item's submenu from the same children
     * request getAllStudents makes; when offline it starts the connection screen and finishes but
     * still sends the request.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_kids_menu, menu);
        if(!connectionChecker.isConected()){
            startActivity(new Intent(getApplicationContext(),CheckConnectionActivity.class));
            finish();
        }



        //populate students_menu
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        MyStudentsAPI cirapi = retrofit.create(MyStudentsAPI.class);
        Call<JsonObject> call3=cirapi.getstudentinfobysmsno(user_id,school_year,school_id);
        call3.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call3, Response<JsonObject> response) {
                try{


                    System.out.println("ParentMainActivity : MENU PARENT PHONE "+user_id);
                    System.out.println("ParentMainActivity : MENU  RESPONSE CODE "+response.code());
                    JSONObject jsonResponse = new JSONObject(response.body().toString());
                    String oup = String.valueOf(jsonResponse);
                    System.out.println("ParentMainActivity : MENU  RESPONSE JSON OBJ " + oup);

                    // Saved in a field so the submenu entries line up with the list indexes that
                    // getAllStudents later uses.
                    jarrayip = jsonResponse.getJSONArray("studentmasterlist");
                    System.out.println("ParentMainActivity : MENU  JARY IP  "+jarrayip);
                    JSONObject jo2=jarrayip.getJSONObject(0);
                    String id =String.valueOf(jo2.getInt("id"));

                    // Slot k of the submenu gets the name of child k, in server order.
                    for(int k=0;k< jarrayip.length();k++) {

                        String title= jarrayip.getJSONObject(k).getString("name");
                        setMenuItem(k,title,menu);


                    }
                    // Submenu slots from the list length up to 6 are hidden; for example two
                    // children leave slots 2 to 5 hidden, and six or more hide none.
                    for(int k=jarrayip.length();k<6;k++){
                        MenuItem mi=null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                            mi= menu.getItem(0);
                        }

                        SubMenu subMenu= mi.getSubMenu();
                        MenuItem itm=null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                            itm= subMenu.getItem(k);
                        }
                        itm.setVisible(false);

                    }



                }catch (Exception e){
                    System.out.println("ParentMainActivity : MENU exe 1"+e.toString());
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call3, Throwable t4) {
                System.out.println("ParentMainActivity : MENU exe 2"+t4.toString());
            }
        });

        return true;
    }


    /**
     * Sets the title of slot k in the submenu of the first action-bar item; that item must have a
     * submenu with more than k entries.
     */
    public void setMenuItem(int k, String title, Menu menu) {

        MenuItem mi=null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            mi= menu.getItem(0);
        }

        SubMenu subMenu= mi.getSubMenu();
        MenuItem itm=null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            itm= subMenu.getItem(k);
        }

        itm.setTitle(title);



    }


    /**
     * Orders 0 to 3 reload the dashboard for that child index through getAllStudents; the back
     * item and any other order go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // The item's order, not its id, picks the child, so submenu order in main_kids_menu must
        // match the server list order.
        int ord= item.getOrder();

        if (id == R.id.back) {
            return super.onOptionsItemSelected(item);

        }

        // Example: the third child has order 2, which calls getAllStudents with loc 2.
        switch (ord){
            case 0:
                getAllStudents(user_id,0);
                return true;
            case 1:
                getAllStudents(user_id,1);
                return true;
            case 2:
                getAllStudents(user_id,2);
                return true;
            case 3:
                getAllStudents(user_id,3);
                return true;
            default:

                return  super.onOptionsItemSelected(item);

        }

    }

    /**
     * Counts a class's assignments by due date and shows the number that are not expired in the
     * academics tile; "----" on a parse error and "No Data" on network failure.
     */
    public void getAllAssignmentOfClass(String std_class_id,String schoolid,String div_id,String schoolyear){
        Retrofit retrofit=new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        AssignmentOfClassAPI apii11=retrofit.create(AssignmentOfClassAPI.class);
        // Arguments go in the order school, division, class, year, which differs from this
        // method's own parameter order.
        Call<JsonObject> call11=apii11.assignment(schoolid,div_id,std_class_id,schoolyear);
        call11.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call11, Response<JsonObject> response) {
                try {


                    System.out.println("OUTPUT1 RESPONSE CODE "+response.code());
                    JSONObject jsonResponse=new JSONObject(response.body().toString());

                    System.out.println("OUTPUT1 RESPONSE JSON OBJ ");
                    JSONArray jarrayip=jsonResponse.getJSONArray("assignsinfo");
                    System.out.println("OUTPUT1 JARY IP  "+jarrayip);
                    // Each "submitdt" is passed to DateChecker; the exact text "EXPIRED  : " (with
                    // two spaces) counts as expired and anything else as new.
                    for (int i=0;i<jarrayip.length();i++){
                        String date= jarrayip.getJSONObject(i).getString("submitdt");
                        String val= new DateChecker().check(date);
                        System.out.println("ASS : "+val);
                        if(val.equals("EXPIRED  : ")){
                            excount=excount+1;
                        }else{
                            acount=acount+1;
                        }

                    }
                    // acount grows across calls, so repeated calls add to the previous total.
                    assg.setText("New Assignment(s) :   "+acount);

                }catch (Exception e){
                    assg.setText("----");

                }

            }

            @Override
            public void onFailure(Call<JsonObject> call11, Throwable t11) {
                System.out.println("OUTPUT "+t11.toString());
                assg.setText("No Data");
            }
        });
    }


    /**
     * Gets the subject-teacher list for a class section and year and writes the number of entries
     * into the faculty tile; parse errors give "Faculty Info" and network or setup errors give "No
     * Data".
     */
    private void fillSubjectTeacher(String classid, String divison, String schoolid, String schoolyear) {
        System.out.println("MyKidsTeachersActivity :  DASH BOARD STARTING ");

        try{
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL2)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            SubjectOfClassAPI dashboardapi = retrofit.create(SubjectOfClassAPI.class);
            Call<JsonObject> call = dashboardapi.getclssecsubj(classid,divison, school_id, schoolyear);

            System.out.println("MyKidsAcademicsActivity : URL " + BASE_URL2 + "appgetteacherinclass?cid=" + classid + "&did=" + divison + "&sid=" + school_id + "&year=" + schoolyear);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        System.out.println("MyKidsAcademicsActivity : SUBJ OUTPUT RESPONSE CODE " + response.code());
                        JSONObject jsonResponse = new JSONObject(response.body().toString());
                        String oup = String.valueOf(jsonResponse);
                        System.out.println("MyKidsAcademicsActivity : SUBJ OUTPUT RESPONSE JSON OBJ " + oup);
                        JSONArray jarray = jsonResponse.getJSONArray("teachersubjectlistinfo");
                        System.out.println("MyKidsAcademicsActivity : SUBJ OUTPUT RESPONSE JSON ary " + jarray);
                        int count = 0;


                        // count ends up equal to the array length, since each iteration adds one
                        // after reading that entry's subject name.
                        for (int i = 0; i < jarray.length(); i++) {


                            String c = jarray.getJSONObject(i).getString("subjectname");


                            System.out.println("MyKidsAcademicsActivity : SUBJ OUTPUT JARY SUBJ  CODE " + c);
                            count++;
                            System.out.println("MyKidsAcademicsActivity : SUBJ COUNT = " + count);
                        }


                        if (count > 0) {
                            faculty_count.setText(String.valueOf(count));
                        } else {

                            faculty_count.setText("Faculty Info");
                        }
                        // This label is the one left after a parsed response, for example three
                        // entries give "3 Faculties" and an empty list gives "0 Faculties".
                        faculty_count.setText(String.valueOf(count) + " Faculties");

                    } catch (Exception e) {
                        System.out.println("ParentMainActivity : CATCH EXE 1  STEACHER" + e.toString());
                        faculty_count.setText("Faculty Info");
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t1) {
                    System.out.println("MyKidsTeachersActivity : OUTPUT  FAIL  STEACHER" + t1.toString());
                    faculty_count.setText("No Data");
                }
            });
        } catch (Exception e) {
            System.out.println("MyKidsTeachersActivity : OUTPUT CATCH EXE2   STEACHER" + e.toString());
            faculty_count.setText("No Data");
        }


    }

    /**
     * Starts NotificationService with the base URL and user id as extras; startService can be
     * called again and reaches the same running service.
     */
    public void startservice(){
        Intent intent=new Intent(this, NotificationService.class);
        intent.putExtra("BASE_URL",BASE_URL2);
        intent.putExtra("sid",user_id);
        startService(intent);

    }
    /**
     * Stops the service started by startservice by naming the same class.
     */
    public void stopservice(){
        stopService(new Intent(this,NotificationService.class));
    }

}
