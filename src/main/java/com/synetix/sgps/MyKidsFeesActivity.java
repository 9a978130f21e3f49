/*
 * Shows a parent's fee options for one of their children. onCreate first checks connectivity, then
 * reads login and student values from the "SchoolUserInfo" preferences, sets up the navigation
 * drawer, and either loads one student directly (request_type "single") or fills a spinner with
 * the parent's students and loads whichever one is selected. getStudent fetches that student's
 * record, puts the names in the drawer header and toolbar, writes the student's id, admission
 * number, class and section back to preferences, and updates the admission_id field that the
 * fee-due and online-pay tiles forward. Every request is an asynchronous Retrofit call with a Gson
 * converter. Most failure paths show a "NO DATA AVAILABLE NOW" dialog whose button restarts this
 * activity or returns to the parent home screen.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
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
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.synetix.sgps.connection.CheckConnection;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.FeePaidStatusAPI;
import com.synetix.sgps.interfaceapi.GetStudentsAPI;
import com.synetix.sgps.interfaceapi.MyStudentsAPI;
import com.synetix.sgps.interfaceapi.TeachersInClassAPI;
import com.synetix.sgps.model.StudentOfParent;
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

/**
 * Activity that also acts as the drawer's item listener, so onNavigationItemSelected handles every
 * drawer tap.
 */
public class MyKidsFeesActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    DrawerLayout drawer;
    CheckConnection connectionChecker;
    /**
     * Count labels and drawer-header labels, bound in onCreate only when the device is online;
     * teachercount is written by fillSubjectTeacher.
     */
    TextView stdc,facc,nfacc,colc,s_name,s_id,studentname,teachercount,classteacher,tv1;
    Button button1,button2;
    /**
     * Progress dialog created only by getAllStudents, so it stays null in the flows started from
     * onCreate; getStudent checks it for null before cancelling.
     */
    AlertDialog progressDialog;
    private View navHeader;
    /**
     * Login and student strings; user_id, user_type, school_id, school_name, school_year and
     * admission_id are loaded from preferences in onCreate and used in requests, extras and
     * titles.
     */
    String sid,user_id,user_name,user_type,class_id,admission_id,admid,std_name,std_class,sname,stdname;
    Spinner kids_spinner;
    /**
     * Students shown in the spinner, kept in the same order as spinnerArray so that a spinner
     * position indexes straight into this list.
     */
    List<StudentOfParent> studentOfParentsList;
    List<String> spinnerArray;
    LinearLayout feepaid,feenotpaid,onlinepay,spinner_layout;
    String classid,division_id,division,year;
    String schoolid,schoolname,std_id;
    String stdpos,school_id,school_name,school_year,academic_year;
    /**
     * BASE_URL and BASE_URL2 both receive ConnectionUrl's base URL in onCreate; request_type comes
     * from the launching intent and selects single-student or spinner mode.
     */
    String  sw,posi,BASE_URL,BASE_URL2, request_type;

    JSONArray jarrayip;
    /**
     * Name of the private preferences file that onCreate reads from and that getStudent and
     * getAllStudents write back to.
     */
    String PREFS_NAME = "SchoolUserInfo";
    SharedPreferences settings;
    /**
     * stdcnt holds the length of the student list read in getAllStudents; tcount counts teacher
     * entries in fillSubjectTeacher and is reset at the start of each call.
     */
    int backpress = 0,stdcnt=0,tcount=0;
    /**
     * Bold asset font, loaded once in onCreate and applied to the spinner's collapsed item view.
     */
    Typeface type;
    ExpandableRelativeLayout expandableLayout1;
    Toolbar toolbar;

    /**
     * Builds the screen. The intent extras and the font are read before the connectivity check;
     * all view binding, preference reading and listener setup happens only on the online branch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_payment);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Created before any request is made so that the spinner callback can clear it and refill
        // it.
        studentOfParentsList= new ArrayList<>();

        // request_type "single" hides the spinner; stdpos is not used to choose a student here and
        // is only passed on when a retry dialog restarts this activity.
        request_type = getIntent().getStringExtra("request_type");
        stdpos = getIntent().getStringExtra("position");

        connectionChecker = new CheckConnection(this);
        boolean isConnected = connectionChecker.isConected();
        type = Typeface.createFromAsset(getAssets(), "fonts/bold.ttf");

        // When offline, hands over to CheckConnectionActivity and finishes, so none of the fields
        // below are bound in that case.
        if (!isConnected) {
            Intent intent = new Intent(getApplicationContext(), CheckConnectionActivity.class);
            startActivity(intent);
            finish();
        } else {

            stdc = (TextView) findViewById(R.id.kidscount);
            facc = (TextView) findViewById(R.id.faccount);
            nfacc = (TextView) findViewById(R.id.nonfaccount);
            colc = (TextView) findViewById(R.id.collcount);
            findViewById(R.id.hub_buttons).setVisibility(View.VISIBLE);
            kids_spinner = (Spinner) findViewById(R.id.std_list);

            feepaid = (LinearLayout) findViewById(R.id.paidfee);
            feenotpaid = (LinearLayout) findViewById(R.id.notpaidfee);
            onlinepay = (LinearLayout) findViewById(R.id.onlinepay);
            spinner_layout = findViewById(R.id.spinner_layout);

            // Both base URLs come from the same ConnectionUrl instance, so Retrofit calls built on
            // either one reach the same host.
            ConnectionUrl c = new ConnectionUrl();
            BASE_URL = c.getBaseurl();
            BASE_URL2 = c.getBaseurl();
            // Each preference read falls back to an empty string when the key is absent, so these
            // fields are never null after this block.
            settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            user_id = settings.getString("user_id", "");
            user_type = settings.getString("user_type", "");
            user_name = settings.getString("user_name", "");
            school_id = settings.getString("school_id", "");
            school_name = settings.getString("school_name", "");
            school_year = settings.getString("school_year", "");
            academic_year = settings.getString("academic_year", "");

            // These are the same keys that getStudent writes, so they hold whichever student was
            // loaded most recently.
            std_id = settings.getString("std_id", "");
            admission_id= settings.getString("admission_id","");
            std_name= settings.getString("std_name","");
            class_id= settings.getString("class_id", "");
            division_id= settings.getString("division_id","");
            std_class= settings.getString("std_class","");

            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            // The toggle links the toolbar's navigation icon to the drawer, and syncState makes
            // the icon match the drawer's current open or closed state.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            toggle.syncState();

            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);

            // The CUPCAKE constant is API level 3, so this check passes on any device this code
            // can run on; it marks the fifth top-level drawer item as the current screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                navigationView.getMenu().getItem(4).setChecked(true);
            }


            // Applies the custom font to every top-level drawer item and to each item of any
            // submenu; the submenu items are restyled before their parent item.
            Menu m = navigationView.getMenu();
            for (int i = 0; i < m.size(); i++) {
                MenuItem mi = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                    mi = m.getItem(i);
                }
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

            // The drawer header is taken from index 0, and its labels are filled later by
            // getStudent once a student record arrives.
            navHeader = navigationView.getHeaderView(0);
            s_id = (TextView) navHeader.findViewById(R.id.sid);
            s_name = (TextView) navHeader.findViewById(R.id.sname);
            studentname = (TextView) navHeader.findViewById(R.id.studentname);

            System.out.println("PLING "+request_type);


            // Single mode loads the student whose std_id was read from preferences above. Spinner
            // mode fetches the parent's student list, and each selection then loads one student.
            if (request_type.equals("single")){

                spinner_layout.setVisibility(View.GONE);
                getStudent(std_id);
            }
            else {
                getStudentForSpinner();
            }


            // The listener is registered before the asynchronous spinner request has finished;
            // once the adapter is set, the spinner reports its initial position 0 here, which
            // loads the first student.
            kids_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int p, long id) {

                    kids_spinner.getSelectedItem().toString();


                    // The spinner position is also the index into studentOfParentsList, because
                    // both lists are filled together in getStudentForSpinner.
                    getstudentfromspinnerlist(p);

                }


                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }


            });

            // The paid tile opens FeePaymentActivity with no extras and leaves this activity on
            // the back stack.
            feepaid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent feepaidintent = new Intent(getApplicationContext(), FeePaymentActivity.class);
                    startActivity(feepaidintent);

                }
            });

            // The unpaid tile calls finish() before building the intent; finish only schedules the
            // close, so the new activity still starts. The student name is taken from the drawer
            // header label that getStudent filled in.
            feenotpaid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    Intent feenotpaidintent = new Intent(getApplicationContext(), FeeDueFullReportParentActivity.class);
                    feenotpaidintent.putExtra("sname", studentname.getText().toString());
                    // admission_id is the field loaded in onCreate and updated by getStudent
                    // whenever another student is loaded.
                    feenotpaidintent.putExtra("admission_id", admission_id);
                    startActivity(feenotpaidintent);

                }
            });

            // The online-pay tile passes the same two extras as the unpaid tile, but keeps this
            // activity open underneath.
            onlinepay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    System.out.println("STUDENT NAMEEEEE "+studentname.getText().toString());

                    Intent onlinepayintent = new Intent(getApplicationContext(), FeePaymentForParentActivity.class);
                    onlinepayintent.putExtra("sname", studentname.getText().toString());
                    onlinepayintent.putExtra("admission_id", admission_id);
                    startActivity(onlinepayintent);
                }
            });

        }


    }

    /**
     * Click handler with a View parameter; it opens MyKidsActivity and finishes this screen.
     */
    public void mykids(View v)
    {  Intent mykids=new Intent(getApplicationContext(), MyKidsActivity.class);
        startActivity(mykids);
        finish();
    }
    /**
     * Click handler with a View parameter; it opens StudentsActivity and finishes this screen.
     */
    public void students(View v)
    {  Intent students=new Intent(getApplicationContext(), StudentsActivity.class);
        startActivity(students);
        finish();
    }

    /**
     * Requests the paid-fee list for a school, year and admission number, reads each "paidlist"
     * entry's fields into locals, and then cancels progressDialog. Exceptions raised while
     * parsing, including a null body making toString throw, are printed and nothing else happens.
     */
    private void fillPayedStatus(String schoolid,String year,String admn) {

        Retrofit retrofit = null;

        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        FeePaidStatusAPI requestinterface = retrofit.create(FeePaidStatusAPI.class);


      // The arguments are passed in the order school id, year, admission number, matching the
      // method's own parameters.
      Call<JsonObject> call = requestinterface.getFeepaid(schoolid,year,admn);

        System.out.println("MyKidsFeesActivity :URL " + BASE_URL + "/feespaidlistview?schoolid="+schoolid+"&year="+year+"&admn="+admn);

        // enqueue runs the request off the main thread, and Retrofit delivers onResponse and
        // onFailure on the main thread on Android, which is why the callbacks can touch views
        // directly.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {


                    System.out.println("OUTPUT RESPONSE CODE " + response.code());
                    JSONObject jsonResponse = new JSONObject(response.body().toString());
                    System.out.println("OUTPUT RESPONSE JSON OBJ " + String.valueOf(jsonResponse));

                    JSONArray jarray = jsonResponse.getJSONArray("paidlist");
                    System.out.println("OUTPUT JARY IP  " + jarray);

                    // For each entry, getInt or getString throws if its key is missing, which
                    // jumps straight to the catch below.
                    for (int i = 0; i < jarray.length(); i++) {


                        JSONObject jsonption = jarray.getJSONObject(i);


                        int    id = jsonption.getInt("id");
                        String billno = jsonption.getString("billno");
                        String  feescategory = jsonption.getString("feescategory");
                        String  termtype            = jsonption.getString("termtype");
                        String  term            = jsonption.getString("term");
                        int fees           = jsonption.getInt("fees");
                        int fine            = jsonption.getInt("fine");
                        int discountamount             = jsonption.getInt("discountamount");
                        int total             = jsonption.getInt("total");

                    }

                    progressDialog.cancel();

                } catch (Exception ex) {

                    System.out.println("OUTPUT 1" + ex.toString());

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                System.out.println("OUTPUT 2" + t.toString());

            }
        });

    }
    /**
     * Counts the subject teachers for a class and division and shows the count in teachercount.
     * All three failure routes (a parse error, a network failure, or an exception while building
     * the call) show the same retry dialog.
     */
    private void fillSubjectTeacher(String schoolid,String year,String clas,String division) {

        // Reset before the request so that repeated calls do not add to an earlier count.
        tcount = 0;
        System.out.println("MyKidsTeachersActivity :  DASH BOARD STARTING ");


        try {

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            TeachersInClassAPI requestinterface = retrofit.create(TeachersInClassAPI.class);
            // The API takes class and division first and school and year last, which is the
            // reverse of this method's parameter order.
            Call<JsonObject> call = requestinterface.getallclasswisesubjteachers(clas, division,schoolid, year);// RETROFIT API CALL
            System.out.println("MyKidsTeachersActivity : RETROFIT STARTED");
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {


                    try {
                        System.out.println("MyKidsTeachersActivity :OUTPUT RESPONSE CODE " + response.code());
                        JSONObject jsonResponse = new JSONObject(response.body().toString());
                        System.out.println("MyKidsTeachersActivity :OUTPUT JSON OBJECT" + String.valueOf(jsonResponse));
                        JSONArray jarray = jsonResponse.getJSONArray("subjteachers");
                        System.out.println("MyKidsTeachersActivity :OUTPUT JSON SIZE" + jarray.length());

                        // Adds one for each array entry, so tcount ends equal to the array length;
                        // for example, 4 entries make the label show "4".
                        for (int i = 0; i < jarray.length(); i++) {

                            tcount = tcount + 1;

                        }

                        teachercount.setText(String.valueOf(tcount));

                    } catch (Exception ex) {

                        System.out.println("MyKidsTeachersActivity : CATCH EXE 1  STEACHER" + ex.toString());

                        View dialogView = LayoutInflater.from(MyKidsFeesActivity.this).inflate(R.layout.layout_alert_dialog, null);
                        final AlertDialog alertDialog = new AlertDialog.Builder(MyKidsFeesActivity.this).create();
                        alertDialog.setCancelable(true);
                        TextView dialogtext = (TextView) dialogView.findViewById(R.id.dialogtext);

                        Button reconnect = (Button) dialogView.findViewById(R.id.reconnect);

                        GifImageView imgView = (GifImageView) dialogView.findViewById(R.id.imgview);

                        imgView.setImageResource(R.drawable.db_alert);

                        dialogtext.setText("NO DATA AVAILABLE NOW");

                        reconnect.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The restart passes the same two extras that onCreate reads, so
                                // the new instance opens in the same mode.
                                Intent recrct = new Intent(getApplicationContext(), MyKidsFeesActivity.class);
                                recrct.putExtra("request_type", request_type);
                                recrct.putExtra("position", stdpos);
                                startActivity(recrct);
                                MyKidsFeesActivity.this.finish();
                                alertDialog.cancel();
                            }
                        });

                        alertDialog.setView(dialogView);
                        alertDialog.show();

                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                    System.out.println("MyKidsTeachersActivity : OUTPUT  FAIL  STEACHER" + t.toString());

                    View dialogView = LayoutInflater.from(MyKidsFeesActivity.this).inflate(R.layout.layout_alert_dialog, null);
                    final AlertDialog alertDialog = new AlertDialog.Builder(MyKidsFeesActivity.this).create();
                    alertDialog.setCancelable(true);
                    TextView dialogtext = (TextView) dialogView.findViewById(R.id.dialogtext);

                    Button reconnect = (Button) dialogView.findViewById(R.id.reconnect);

                    GifImageView imgView = (GifImageView) dialogView.findViewById(R.id.imgview);

                    imgView.setImageResource(R.drawable.db_alert);


                    dialogtext.setText("NO DATA AVAILABLE NOW");


                        reconnect.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent recrct = new Intent(getApplicationContext(), MyKidsFeesActivity.class);
                                recrct.putExtra("request_type", request_type);
                                recrct.putExtra("position", stdpos);
                                startActivity(recrct);
                                MyKidsFeesActivity.this.finish();
                                alertDialog.cancel();
                            }
                        });

                        alertDialog.setView(dialogView);
                        alertDialog.show();

                    }
            });
        } catch (Exception ex) {
            System.out.println("MyKidsTeachersActivity : OUTPUT CATCH EXE2   STEACHER" + ex.toString());

            View dialogView = LayoutInflater.from(MyKidsFeesActivity.this).inflate(R.layout.layout_alert_dialog, null);
            final AlertDialog alertDialog = new AlertDialog.Builder(MyKidsFeesActivity.this).create();
            alertDialog.setCancelable(true);
            TextView dialogtext = (TextView) dialogView.findViewById(R.id.dialogtext);

            Button reconnect = (Button) dialogView.findViewById(R.id.reconnect);

            GifImageView imgView = (GifImageView) dialogView.findViewById(R.id.imgview);

            imgView.setImageResource(R.drawable.db_alert);

            dialogtext.setText("NO DATA AVAILABLE NOW");

            reconnect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent recrct = new Intent(getApplicationContext(), MyKidsFeesActivity.class);
                    recrct.putExtra("request_type", request_type);
                    recrct.putExtra("position", stdpos);
                    startActivity(recrct);
                    MyKidsFeesActivity.this.finish();
                    alertDialog.cancel();
                }
            });

            alertDialog.setView(dialogView);
            alertDialog.show();
            progressDialog.cancel();

        }

    }


    /**
     * Looks up the expandable layout on every click and switches it between expanded and
     * collapsed.
     */
    public void expandableButton1(View view) {
        expandableLayout1 = (ExpandableRelativeLayout) findViewById(R.id.expandableLayout1);
        expandableLayout1.toggle(); // toggle expand and collapse
    }

    /**
     * Back always opens ParentMainActivity and finishes this screen, no matter which screen
     * launched it.
     */
    @Override
    public void onBackPressed() {

        Intent backpage = new Intent(getApplicationContext(), ParentMainActivity.class);
        startActivity(backpage);
        finish();

    }

    /**
     * Loads the font from assets on each call and wraps the item's title in a span that covers the
     * whole title; INCLUSIVE_INCLUSIVE means text inserted at either end also takes the font.
     */
    private void applyFontToMenuItem(MenuItem mi) {
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/font.otf");
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    /**
     * Ignores the request and result codes and only sets the slide-in-top and slide-out-bottom
     * transition for the return to this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * The action_settings item works as a back action: in single mode it finishes and returns to
     * whatever screen opened this one; otherwise it opens ParentMainActivity first. Either way,
     * the call then falls through to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            if (request_type.equals("single")){
                    finish();
            }else {


                Intent backpage = new Intent(getApplicationContext(), ParentMainActivity.class);
                startActivity(backpage);

                finish();
            }

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each drawer entry opens its own screen. Home, students, academics and exit finish this
     * activity after starting the target; msg finishes before starting it; transaction keeps this
     * activity; teachers and about stay on this screen. The drawer is closed afterwards, and
     * returning true marks the tapped item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.

        int id = item.getItemId();
        if (id == R.id.home) {

            int requestcode = 200;

            Intent i = new Intent(this, ParentMainActivity.class);
            startActivityForResult(i, requestcode);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
            this.finish();

        } else if (id == R.id.students) {

            int requestcode = 300;

            Intent i = new Intent(this, MyKidsActivity.class);
            startActivityForResult(i, requestcode);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
            this.finish();



        } else if (id == R.id.academics) {

            int requestcode = 400;

            Intent i = new Intent(this, MyKidsAcademicsActivity.class);
            // Academics opens in "all" mode at position "0", which are the same extras this screen
            // reads for its own mode.
            i.putExtra("position", "0");
            i.putExtra("request_type", "all");
            startActivityForResult(i, requestcode);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
            this.finish();

        } else if (id == R.id.teachers) {

            // nothing to open from this screen

        } else if (id == R.id.transaction) {


            // The transaction entry reuses request code 600, the same code as the msg entry, and
            // this activity is not finished.
            int requestcode = 600;

            Intent i = new Intent(this, FeePaymentActivity.class);
            i.putExtra("position", "0");
            i.putExtra("request_type", "all");
            startActivityForResult(i, requestcode);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }


        } else if (id == R.id.about) {
            // The about entry only shows a long toast and opens nothing.
            Toast.makeText(getBaseContext(), "OPTION NOT AVAILABLE", Toast.LENGTH_LONG).show();

        } else if (id == R.id.msg) {

            finish();
            int requestcode = 600;

            Intent i = new Intent(this, MessageInfoListActivity.class);
            startActivityForResult(i, requestcode);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }



        } else if (id == R.id.exit) {

            // Logout receives the user id, the "lo" type and the school id that were loaded from
            // preferences in onCreate.
            Intent logintent = new Intent(getApplicationContext(), LogoutActivity.class);
            logintent.putExtra("uid", user_id);
            logintent.putExtra("type", "lo");
            logintent.putExtra("school", school_id);

            startActivity(logintent);
            finish();

        }


        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Loads one student by id for school_year. It fills the header and toolbar, updates the
     * admission_id field, and saves the student's id, admission number, name, class, section and
     * class name to preferences. The connectivity check is repeated here because each spinner
     * selection calls this method again.
     */
    public void getStudent(String  id) {

        if (!connectionChecker.isConected())
        {
            Intent intent = new Intent(getApplicationContext(), CheckConnectionActivity.class);
            startActivity(intent);
            finish();
        }
        else {


            System.out.println("MyKids Fee : GETSTUDENT JSON START  "+id);

            Retrofit retrofit = null;
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL2)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();


            GetStudentsAPI requestinterface = retrofit.create(GetStudentsAPI.class);


            // Uses school_year from preferences as the academic year argument; academic_year is
            // loaded in onCreate but is not passed here.
            Call<JsonObject> call = requestinterface.studentinfo1(id, school_year);

            System.out.println("MyKids Fee : :URL2 " + BASE_URL2 + "appgetallstudentinfo?id="+id+"&acyear="+school_year);



            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    try {
                        System.out.println("MyKids Fee : : GETSTUDENT RESPONSE CODE " + response.code());
                        JSONObject jsonResponse = new JSONObject(response.body().toString());
                        System.out.println("MyKids Fee : : GETSTUDENT RESPONSE JSON OBJ " + String.valueOf(jsonResponse));
                        // Expects a body shaped like {"studdata": {"studmast": {...}, "studyr":
                        // {...}}}; a missing level throws and leads to the retry dialog.
                        JSONObject jobj = jsonResponse.getJSONObject("studdata");
                        JSONObject jobj1 = jobj.getJSONObject("studmast");
                        JSONObject jobj2 = jobj.getJSONObject("studyr");

                        System.out.println("MyKids Fee : : STD INFO  " + jobj);
                        System.out.println("MyKids Fee : : STD MAST  " + jobj1);
                        System.out.println("MyKids Fee : : STD IN YEAR  " + jobj2);

                        String admission_no = jobj1.getString("admission_no");
                        String doa = jobj1.getString("doa");
                        String name = jobj1.getString("name");
                        InitCap initCap=new InitCap();
                        // The name is passed through InitCap before it is shown, saved, or used in
                        // the subtitle.
                        name=initCap.convert(name);
                        String sex = jobj1.getString("sex");
                        String dob = jobj1.getString("dob");
                        String f_name = jobj1.getString("f_name");
                        String m_name = jobj1.getString("m_name");

                        // The classsection value is saved as division_id further down.
                        String classsection= jobj2.getString("classsection");
                        // This class_id, and classid, admid and division below, are locals that
                        // shadow the fields of the same names. The fields keep the values read
                        // from preferences in onCreate, except admission_id, which is set below
                        // along with the preferences.
                        String class_id= String.valueOf(jobj2.getInt("admissiontoclass"));
                        String  remarks= String.valueOf( jobj2.getString("remarks"));
                        studentname.setText(name);

                        SpannableString s = new SpannableString("Fees Payment and Details");
                        s.setSpan(new TypefaceSpan(MyKidsFeesActivity.this, "font.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // Builds the subtitle from the name, admission number, remarks and school;
                        // for example, name "N", admission "A12", remarks "5 B" and school "S"
                        // give "N(A12) : 5 B , S".
                        SpannableString subtitle = new SpannableString(name+"("+admission_no+")"+" : "+remarks+" , "+school_name  );
                        subtitle.setSpan(new TypefaceSpan(MyKidsFeesActivity.this, "hnormal.otf"), 0, subtitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        getSupportActionBar().setTitle(s);
                        getSupportActionBar().setSubtitle(subtitle);


                        System.out.println("MyKids Fee : : STD NAME SET "+ studentname.getText());

                        System.out.println("MyKids Fee : : GETSTUDENT admissionNo   " + admission_no);
                        System.out.println("MyKids Fee : : GETSTUDENT doa   " + doa);
                        System.out.println("MyKids Fee : : GETSTUDENT name   " + name);
                        System.out.println("MyKids Fee : : GETSTUDENT sex   " + sex);
                        System.out.println("MyKids Fee : : GETSTUDENT dob   " + dob);
                        System.out.println("MyKids Fee : : GETSTUDENT fName   " + f_name);

                        String classid = class_id;
                        String admid = admission_no;
                        // Updating the field makes the unpaid and online-pay tiles forward this
                        // student's admission number rather than the one read at start-up.
                        admission_id = admid;
                        String division = classsection;


                        // commit writes synchronously, so the preferences hold this student before
                        // the callback returns; onCreate then reads these keys the next time the
                        // screen opens.
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("std_id", id);
                        editor.putString("admission_id", admid);
                        editor.putString("std_name", name);
                        editor.putString("class_id", classid);
                        editor.putString("division_id", division);
                        editor.putString("classnameofstd", remarks);
                        editor.commit();

                        // Hides the id label and shows the parents as "Mr . father", "&" and "Mrs
                        // . mother" on three lines.
                        s_id.setVisibility(View.GONE);
                        s_name.setText("Mr . "+f_name+"\n&\nMrs . "+m_name);
                    } catch (Exception ex) {

                        System.out.println("MyKidsTeachersActivity : GETSTUDENT NO DATA FOUND  " + ex.toString());
                        // The parse-failure dialog is the same one used in fillSubjectTeacher, and
                        // its button restarts this activity in the same mode.
                        View dialogView = LayoutInflater.from(MyKidsFeesActivity.this).inflate(R.layout.layout_alert_dialog, null);
                        final AlertDialog alertDialog = new AlertDialog.Builder(MyKidsFeesActivity.this).create();
                        alertDialog.setCancelable(true);
                        TextView dialogtext = (TextView) dialogView.findViewById(R.id.dialogtext);

                        Button reconnect = (Button) dialogView.findViewById(R.id.reconnect);

                        GifImageView imgView = (GifImageView) dialogView.findViewById(R.id.imgview);

                    imgView.setImageResource(R.drawable.db_alert);

                        dialogtext.setText("NO DATA AVAILABLE NOW");

                        reconnect.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent recrct = new Intent(getApplicationContext(), MyKidsFeesActivity.class);
                                recrct.putExtra("request_type", request_type);
                                recrct.putExtra("position", stdpos);
                                startActivity(recrct);
                                MyKidsFeesActivity.this.finish();
                                alertDialog.cancel();
                            }
                        });

                        alertDialog.setView(dialogView);
                        alertDialog.show();
                        // no progress dialog is shown when opened for a single student
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }

                    }


                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Network failure for the student request; it shows the same dialog and then
                    // cancels progressDialog only if getAllStudents created one.
                    System.out.println("MyKidsTeachersActivity : GETSTUDENT OUTPUT " + t.toString());
                    View dialogView = LayoutInflater.from(MyKidsFeesActivity.this).inflate(R.layout.layout_alert_dialog, null);
                    final AlertDialog alertDialog = new AlertDialog.Builder(MyKidsFeesActivity.this).create();
                    alertDialog.setCancelable(true);
                    TextView dialogtext = (TextView) dialogView.findViewById(R.id.dialogtext);

                    Button reconnect = (Button) dialogView.findViewById(R.id.reconnect);

                    GifImageView imgView = (GifImageView) dialogView.findViewById(R.id.imgview);

                    imgView.setImageResource(R.drawable.db_alert);

                    dialogtext.setText("NO DATA AVAILABLE NOW");

                    reconnect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent recrct = new Intent(getApplicationContext(), MyKidsFeesActivity.class);
                            recrct.putExtra("request_type", request_type);
                            recrct.putExtra("position", stdpos);
                            startActivity(recrct);
                            MyKidsFeesActivity.this.finish();
                            alertDialog.cancel();
                        }
                    });

                    alertDialog.setView(dialogView);
                    alertDialog.show();

                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                }
            });

        }

    }

    /**
     * Shows a progress dialog, fetches the parent's students for this school and year, picks the
     * entry at position, saves its remarks as std_class, and then loads it through getStudent. The
     * smsno argument is only printed; the request itself uses user_id.
     */
    public void getAllStudents(String smsno,int position) {

        if (!connectionChecker.isConected()) {
            Intent intent = new Intent(getApplicationContext(), CheckConnectionActivity.class);
            startActivity(intent);
            finish();
        } else {

            progressDialog = new MyProgressDialog(this).display("Loading . . . ");
            progressDialog.show();

            Retrofit retrofit = null;
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL2)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();


            MyStudentsAPI requestinterface = retrofit.create(MyStudentsAPI.class);


            Call<JsonObject> call = requestinterface.getstudentinfobysmsno(user_id, school_year, school_id);

            System.out.println("MyKids Fee  :URL1 " + BASE_URL2 + "appgetstudentbysmscontactno?smscontactno=" + user_id);


            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    try {
                        System.out.println("MyKids Fee  : ALL STD PARENT PHONE " + smsno);
                        System.out.println("MyKids Fee  : POS " + position);

                        System.out.println("MyKids Fee  : ALL STD RESPONSE CODE " + response.code());
                        JSONObject jsonResponse = new JSONObject(response.body().toString());
                        System.out.println("MyKids Fee  : ALL STD RESPONSE JSON OBJ " + String.valueOf(jsonResponse));

                        JSONArray jarray = jsonResponse.getJSONArray("studentmasterlist");
                        stdcnt = jarray.length();
                        System.out.println("MyKids Fee  : ALL STD JARY IP  " + jarray+" "+stdcnt);
                        System.out.println("MyKids Fee  : ALL STD STD COUNT : " + stdcnt);
                        // position must be between 0 and stdcnt - 1; for example, with 2 students,
                        // position 2 throws, which leads to the catch and its dialog.
                        JSONObject jsonption = jarray.getJSONObject(position);
                        System.out.println("MyKids Fee  : ALL STD JOBJ :" + jsonption);

                        String id1 = String.valueOf(jsonption.getInt("id"));
                        System.out.println("MyKids Fee  : ALL STD STD ID : " + id1);
                        String remarks = jsonption.getString("remarks");


                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("std_class", remarks);
                        editor.commit();
                        System.out.println("MyKidsTeachersActivity : OK");

                        // Closes this method's progress dialog before getStudent starts its own
                        // request; getStudent shows no dialog of its own.
                        progressDialog.cancel();
                        getStudent(id1);

                    } catch (Exception ex) {

                        System.out.println("MyKidsTeachersActivity : ALL STD exe1" + ex.toString());

                        View dialogView = LayoutInflater.from(MyKidsFeesActivity.this).inflate(R.layout.layout_alert_dialog, null);
                        final AlertDialog alertDialog = new AlertDialog.Builder(MyKidsFeesActivity.this).create();
                        alertDialog.setCancelable(true);
                        TextView dialogtext = (TextView) dialogView.findViewById(R.id.dialogtext);

                        Button reconnect = (Button) dialogView.findViewById(R.id.reconnect);

                        GifImageView imgView = (GifImageView) dialogView.findViewById(R.id.imgview);

                    imgView.setImageResource(R.drawable.db_alert);

                        dialogtext.setText("NO DATA AVAILABLE NOW");

                        // Unlike the other retry dialogs, this button returns to
                        // ParentMainActivity instead of restarting this activity.
                        reconnect.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent recrct = new Intent(getApplicationContext(), ParentMainActivity.class);
                                startActivity(recrct);
                                MyKidsFeesActivity.this.finish();
                                alertDialog.cancel();
                            }
                        });

                        alertDialog.setView(dialogView);
                        alertDialog.show();
                        progressDialog.cancel();

                    }


                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                    // Network failure for the list request; it shows the same dialog, which also
                    // leads back to the parent home screen.
                    System.out.println("MyKidsTeachersActivity : ALL STD exe 2" + t.toString());

                    View dialogView = LayoutInflater.from(MyKidsFeesActivity.this).inflate(R.layout.layout_alert_dialog, null);
                    final AlertDialog alertDialog = new AlertDialog.Builder(MyKidsFeesActivity.this).create();
                    alertDialog.setCancelable(true);
                    TextView dialogtext = (TextView) dialogView.findViewById(R.id.dialogtext);

                    Button reconnect = (Button) dialogView.findViewById(R.id.reconnect);

                    GifImageView imgView = (GifImageView) dialogView.findViewById(R.id.imgview);

                    imgView.setImageResource(R.drawable.db_alert);

                    dialogtext.setText("NO DATA AVAILABLE NOW");

                    reconnect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent recrct = new Intent(getApplicationContext(), ParentMainActivity.class);
                            startActivity(recrct);
                            MyKidsFeesActivity.this.finish();
                            alertDialog.cancel();
                        }
                    });

                    alertDialog.setView(dialogView);
                    alertDialog.show();

                    progressDialog.cancel();
                }
            });

        }

    }

    /**
     * Fills the spinner with the parent's students that belong to the logged-in school. There is
     * no connectivity check and no progress dialog here, and any error is only printed, which
     * leaves the spinner empty.
     */
    public void getStudentForSpinner() {

        System.out.println("MyKidsFeesActivity :SPIN STARTED");

        Retrofit retrofit = null;
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        MyStudentsAPI requestinterface = retrofit.create(MyStudentsAPI.class);


        Call<JsonObject> call = requestinterface.getstudentinfobysmsno(user_id,school_year, school_id);

        System.out.println("ParentMainActivity :URL " + BASE_URL2 + "appgetstudentbysmscontactno?smscontactno=" + user_id);



        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {

                    System.out.println("MyKidsAcademicsActivity :SPIN ALL STD OUTPUT PARENT PHONE " + user_id);
                    System.out.println("MyKidsAcademicsActivity :SPIN ALL STD OUTPUT RESPONSE CODE " + response.code());
                    JSONObject jsonResponse = new JSONObject(response.body().toString());
                    System.out.println("MyKidsAcademicsActivity : SPIN ALL STD OUTPUT RESPONSE JSON OBJ " + String.valueOf(jsonResponse));

                    JSONArray jarray = jsonResponse.getJSONArray("studentmasterlist");
                    System.out.println("MyKidsAcademicsActivity :SPIN ALL STD OUTPUT JARY IP  " + jarray);
                    // A new name list is created and the student list is cleared, so both start
                    // empty and grow together, keeping their indices aligned.
                    spinnerArray =  new ArrayList<String>();
                    studentOfParentsList.clear();
                    for (int i = 0; i < jarray.length(); i++) {

                        JSONObject jsonption = jarray.getJSONObject(i);
                        int id = jsonption.getInt("id");
                        String admission_no = jsonption.getString("admission_no");
                        String remarks = jsonption.getString("remarks");


                        String name = jsonption.getString("name");
                        InitCap initCap=new InitCap();
                        name=initCap.convert(name);

                        String schid = jsonption.getString("schoolid");

                        // only students of the logged-in school go into the spinner
                        if (schid.equals(school_id)) {
                            studentOfParentsList.add(new StudentOfParent(id,admission_no,name,remarks));
                            spinnerArray.add(name);
                        }

                    }

                    // The collapsed spinner view uses the bold font, the primary colour and 18sp;
                    // the dropdown rows use black text at 20sp and keep the default font.
                    // setTextSize with a single argument is measured in sp.
                    ArrayAdapter adapter = new ArrayAdapter(MyKidsFeesActivity.this, android.R.layout.simple_list_item_1, spinnerArray) {

                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View view = super.getView(position, convertView, parent);
                            TextView textView = (TextView) view.findViewById(android.R.id.text1);
                            textView.setTypeface(type);
                            textView.setTextColor(getResources().getColor(R.color.colorPrimary));
                            textView.setTextSize(18);
                            return view;
                        }

                        @Override
                        public View getDropDownView(int position, View convertView, ViewGroup parent) {

                            View view = super.getDropDownView(position, convertView, parent);
                            TextView textView = (TextView) view.findViewById(android.R.id.text1);
                            textView.setTextColor(getResources().getColor(R.color.color_black));
                            textView.setTextSize(20);
                            return view;
                        }
                    };
                    // Sets the row layout used in the dropdown, while the collapsed view keeps
                    // simple_list_item_1.
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    // Setting the adapter makes the spinner select position 0, which fires
                    // onItemSelected and loads the first matching student.
                    kids_spinner.setAdapter(adapter);

                } catch (Exception ex) {
                    System.out.println("MyKidsFeesActivity :SPIN ALL STD OUTPUT EXE" + ex.toString());

                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                System.out.println("MyKidsFeesActivity :SPIN ALL STD OUTPUT FAIL" + t.toString());



            }
        });
    }

    /**
     * Converts a spinner position into that student's numeric id as a string and loads the
     * student; the position must be within studentOfParentsList, which matches the spinner's
     * contents.
     */
    public void getstudentfromspinnerlist(int p)
    {

        String sid=String.valueOf(studentOfParentsList.get(p).getId());
        getStudent(sid);
    }
}
