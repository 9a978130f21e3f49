/*
 * Shows a parent's "other details" page for one child, with the navigation drawer, a
 * change-password dialog and links to the other parent screens. onCreate reads the signed-in user
 * and school from the "SchoolUserInfo" preferences, builds the toolbar and drawer, and, when the
 * intent asks for a "single" child, calls getAllStudents. That request finds the child at the
 * given list position and chains into getStudent, which fills the header and action bar and writes
 * the child's admission id, name, class and division back to the same preferences. Every request
 * builds its own Retrofit client on BASE_URL and is enqueued, so results arrive later in
 * callbacks. The drawer, back and toolbar handlers mostly finish this screen and start another.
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
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.AssignmentOfClassAPI;
import com.synetix.sgps.interfaceapi.GetStudentsAPI;
import com.synetix.sgps.interfaceapi.MyStudentsAPI;
import com.synetix.sgps.interfaceapi.SubjectOfClassAPI;
import com.synetix.sgps.util.CustomTypefaceSpan;
import com.synetix.sgps.util.TypefaceSpan;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyKidsMoreActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Progress dialog built in onCreate from MyProgressDialog; it is shown and cancelled within
     * onCreate.
     */
    AlertDialog ad;
    DrawerLayout drawer;
    /**
     * Filled in onCreate: most come from the preferences, with "" when a key is absent, and
     * BASE_URL comes from ConnectionUrl. BASE_URL is the base address for every Retrofit client
     * built below.
     */
    String admid,classid,division,year,schoolid,schoolname,sid,sname,stdname,sw,BASE_URL;
    /**
     * Drawer-header and dashboard labels; the network callbacks write into them, so they must be
     * bound in onCreate before any request is started.
     */
    TextView s_id,hcid,hsid,hyear,hdiv,s_name,assignmentcount,subjcount,timetableday,timetabletitle;
    TextView studentname,tv1,tv2,tv3,tv5,tv6,ap,ip,op;
    Button b1,b2;
    Spinner spin;
    JSONArray jarrayip;
    SharedPreferences settings;
    private SwitchCompat switcher;
    LinearLayout cpass_ll,fback_ll;
    /**
     * Preferences file read in onCreate and rewritten by getStudent, so later screens see the
     * child picked here.
     */
    String PREFS_NAME = "SchoolUserInfo";
    private  View navHeader;
    /**
     * request_type and stdpos come from the launching intent; stdpos holds a list index as text,
     * for example "0".
     */
    String IP_OUTPUT,OP_OUTPUT,stdpos,request_type;
    int ip_count,op_count,ap_count,cr_count,nt_count;
    String SUBJECT_URL = "http://203.0.113.100:8080/listassnmentwithteacher?schoolid=103&year=2018&teacherid=123";
    int backpress = 0 ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_kids_more);
        // The dialog is shown before the views are bound and is cancelled at the end of onCreate,
        // once the student request has been enqueued; the network reply arrives after that.
        MyProgressDialog myProDg =  new MyProgressDialog(MyKidsMoreActivity.this);
        ad = myProDg.display("Loading . . . ");
        request_type = getIntent().getStringExtra("request_type");
        stdpos = getIntent().getStringExtra("position");
        ad.show();
        subjcount = (TextView) findViewById(R.id.myclass);
        assignmentcount = (TextView) findViewById(R.id.assignmentcount);
        timetableday = (TextView) findViewById(R.id.timetableday);
        timetabletitle = (TextView) findViewById(R.id.timetabletitle);
        hcid = (TextView) findViewById(R.id.classid);
        hsid = (TextView) findViewById(R.id.schoolid);
        hyear = (TextView) findViewById(R.id.year);
        hdiv = (TextView) findViewById(R.id.div);

        cpass_ll = (LinearLayout) findViewById(R.id.change_pass);
        fback_ll = (LinearLayout) findViewById(R.id.feedback);

        ConnectionUrl cu = new ConnectionUrl();
        BASE_URL = cu.getBaseurl();
        // Each value read below falls back to "" if its key was never stored. user_id (sid) later
        // serves as the smsno argument of the student-list lookup.
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        sid = settings.getString("user_id", "");
        sname = settings.getString("sname", "");
        schoolid = settings.getString("school_id", "");
        schoolname = settings.getString("schoolname", "");
        admid = settings.getString("admissionid", "");
        year = settings.getString("year", "");
        stdname = settings.getString("stdname", "");
        classid = settings.getString("classid", "");
        division = settings.getString("division", "");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's hamburger icon to the drawer; syncState sets the icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Marks the third drawer entry (index 2) as the current page, which assumes the menu has
        // at least three items.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            navigationView.getMenu().getItem(2).setChecked(true);
        }
        Menu m = navigationView.getMenu();

        // Applies the asset font to every top-level drawer item, and first to every item of that
        // item's submenu, so nested entries match the top level.
        for (int i = 0; i < m.size(); i++) {
            MenuItem mi=null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                mi = m.getItem(i);
            }
            SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {

                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem=null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                        subMenuItem = subMenu.getItem(j);
                    }
                    applyFontToMenuItem(subMenuItem);
                }
            }
            applyFontToMenuItem(mi);
        }
        // The drawer's first header view holds the parent and student labels that getStudent fills
        // in later.
        navHeader = navigationView.getHeaderView(0);
        s_id = (TextView) navHeader.findViewById(R.id.sid);
        s_name = (TextView) navHeader.findViewById(R.id.sname);
        studentname = (TextView) navHeader.findViewById(R.id.studentname);
        System.out.println("PLING "+request_type);
        // Only the "single" mode loads a child. stdpos must be numeric because Integer.parseInt
        // throws on other text; "0" selects the first entry of the returned student list.
        if(request_type.equals("single")){
            getAllStudents(sid,Integer.parseInt(stdpos));
        }
        ad.cancel();
        // Tapping the change-password row opens the dialog built by changePassword.
        cpass_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });
    }


    /**
     * Click handler that takes a View argument. It opens StudentsActivity and finishes this one,
     * so Back from there does not return here.
     */
    public void students(View view){
        Intent re = new Intent(getApplicationContext(), StudentsActivity.class);
        startActivity(re);
        finish();
    }

    //////////////////GET ALL ASSIGNMENT OF CLASS START//////////////////////////////////////////////

    public  void getAllAssignmentOfClass(final String year,final String classid,final String division,final String schoolid){

        // A new Retrofit client is built on each call; Gson turns the reply body into a
        // JsonObject.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        //Creating object for our interface
        AssignmentOfClassAPI api = retrofit.create(AssignmentOfClassAPI.class);
        // The API takes class, division, year and school, which is not the order of this method's
        // own parameters.
        Call<JsonObject> call = api.assignment(classid,division,year,schoolid);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(final Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("OUTPUT1 RESPONSE CODE " + response.code());
                    // On a non-2xx reply Retrofit leaves body() null, so this line throws and the
                    // catch shows the toast instead of updating the count.
                    JSONObject jsonResponse = new JSONObject(response.body().toString());
                    System.out.println("OUTPUT1 RESPONSE JSON OBJ " );
                    JSONArray jarray = jsonResponse.getJSONArray("assignsinfo");
                    System.out.println("OUTPUT1 JARY IP  " + jarray);
                    int jlen = jarray.length();
                    // The label shows the length of "assignsinfo": a reply like
                    // {"assignsinfo":[a,b,c]} gives "3", and an empty array gives the
                    // no-assignment text.
                    if(jlen>0){
                        assignmentcount.setText(String.valueOf(jlen));
                    }else{
                        assignmentcount.setText("NO ASSIGNMENT TODAY");
                    }
                }catch (Exception e){
                    // A missing "assignsinfo" key, a null body and bad JSON all end here with the
                    // same toast.
                    Toast.makeText(MyKidsMoreActivity.this.getBaseContext(),"NO DATA FOUND",  Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Transport failures such as no connection or a timeout are only logged; the label
                // keeps its old text.
                System.out.println("OUTPUT "+t.toString());
            }
        });

    }

    //////////////////GET ALL ASSIGNMENT OF CLASS END//////////////////////////////////////////////

    //////////////////GET ALL SUBJECT START //////////////////////////////////////////////////////

    private void getSubject(String year, String classid, String division, String schoolid) {
        // Same pattern as the assignment lookup, but errors are only logged, so the user sees no
        // message when this fails.
        System.out.println("OUTPUT RETRO DASH BOARD STARTING ");
        try {
            // The outer try catches errors thrown while building the client, for example when
            // Retrofit rejects BASE_URL as an invalid base URL.
            Retrofit retrofit =new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            //Creating object for our interface
            SubjectOfClassAPI api = retrofit.create(SubjectOfClassAPI.class);
            Call<JsonObject> call = api.getclssecsubj(year,classid,division,schoolid);
            System.out.println("OUTPUT DO LOGIN");
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(final Call<JsonObject> call,final  Response<JsonObject> response) {
                    try {
                        System.out.println("OUTPUT RESPONSE CODE " + response.code());
                        JSONObject jsonResponse = new JSONObject(response.body().toString());
                        String jsonstr = String.valueOf(jsonResponse);
                        System.out.println("OUTPUT RESPONSE JSON OBJ " + jsonstr);
                        JSONArray jarray = jsonResponse.getJSONArray("clswisesubjname");
                        System.out.println("OUTPUT JARY IP  " + jarray);
                        int jlen = jarray.length();
                        // The subject count is the length of "clswisesubjname"; an empty array
                        // shows "0" rather than a sentence.
                        if (jlen > 0) {
                            subjcount.setText(String.valueOf(jlen));
                        } else {
                            subjcount.setText("0");
                        }
                    } catch (Exception e) {
                        System.out.println("OUTPUT CATCH EXE1" + e.toString());
                    }
                }
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    System.out.println("OUTPUT  FAIL " + t.toString());
                }
            });
        }catch (Exception e){
            System.out.println("OUTPUT CATCH EXE2"+e.toString());
        }
    }

    //////////////////GET ALL SUBJECT END //////////////////////////////////////////////////////

    @Override
    public void onBackPressed() {
        // Back always goes to ParentMainActivity and finishes this screen instead of returning to
        // whatever opened it.
        Intent ev = new Intent(getApplicationContext(), ParentMainActivity.class);
        startActivity(ev);
        finish();
    }

    /**
     * Loads the font from assets on each call and spans the whole title with it;
     * INCLUSIVE_INCLUSIVE makes the span also cover text inserted at either end.
     */
    private void applyFontToMenuItem(MenuItem mi) {
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/font.otf");
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("" , font), 0 , mNewTitle.length(),  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Most destinations are started and then this screen finishes, so Back from them does not
        // return here. The academics, teachers and payment screens get position "0" and
        // request_type "all".
        if (id == R.id.home) {
            Intent intent = new Intent(this, ParentMainActivity.class);
            startActivityForResult(intent,200);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
            this.finish();

        } else if (id == R.id.students) {
            Intent intent = new Intent(this, MyKidsActivity.class);
            startActivityForResult(intent,300);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
            this.finish();

        } else if (id == R.id.academics) {
            Intent intent = new Intent(this,MyKidsAcademicsActivity.class);
            intent.putExtra("position", "0");
            intent.putExtra("request_type", "all");
            startActivityForResult(intent,400);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
            this.finish();

        } else if (id == R.id.teachers) {
            Intent intent = new Intent(this,MyKidsTeachersActivity.class);
            intent.putExtra("position", "0");
            intent.putExtra("request_type", "all");
            startActivityForResult(intent,500);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
            this.finish();

        } else if (id == R.id.transaction) {
            // Unlike the other destinations, the payment branch does not call finish, so this
            // screen stays on the stack beneath it.
            Intent intent = new Intent(this,FeePaymentActivity.class);
            intent.putExtra("position", "0");
            intent.putExtra("request_type", "all");
            startActivityForResult(intent,600);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        } else if (id == R.id.about) {
            LayoutInflater li = LayoutInflater.from(this);
            View promptsView = li.inflate(R.layout.layout_about, null);
            // The about dialog can be dismissed with its OK button, with Back, or by touching
            // outside it.
            final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).create();
            dialog.setCancelable(true);
            Button okbutton = (Button) promptsView.findViewById(R.id.okbutton);
            okbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            dialog.setView(promptsView);
            dialog.show();
        } else if (id == R.id.msg) {

        } else if (id == R.id.exit) {
            // Logout receives the user id, the "lo" type and the school id as extras, and this
            // screen is finished.
            Intent intent = new Intent(getApplicationContext(), LogoutActivity.class);
            intent.putExtra("uid", sid);
            intent.putExtra("type", "lo");
            intent.putExtra("school", schoolid);
            startActivity(intent);
            finish();
        }

        // Runs for every branch, including about and msg, so the drawer always closes; returning
        // true marks the tapped item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Despite the parameter name, getAllStudents passes the numeric "id" from the student list
     * here, not the admission number.
     */
    public void getStudent(final String admissionid) {
        System.out.println("JOUTPUT JSON START  "+admissionid);
        Retrofit retrofit =new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        //Creating object for our interface
        GetStudentsAPI api = retrofit.create(GetStudentsAPI.class);
        Call<JsonObject> call = api.studentinfo(admissionid);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(final Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("JOUTPUT RESPONSE CODE " + response.code());
                    // Any failure from here on, such as a null body on a non-2xx reply or a
                    // missing key, falls to the catch and shows the toast.
                    JSONObject jsonResponse = new JSONObject(response.body().toString());
                    String jsonstr = String.valueOf(jsonResponse);
                    System.out.println("JOUTPUT RESPONSE JSON OBJ " + jsonstr);
                    JSONObject jstudent = jsonResponse.getJSONObject("studentadmn");
                    System.out.println("JOUTPUT JARY IP  " + jstudent);
                    // Every getString here throws if its key is absent, and that happens before
                    // any view changes, so a reply missing "eMail" leaves the whole screen as it
                    // was.
                    String admissionNo = jstudent.getString("admissionNo");
                    String doa = jstudent.getString("doa");
                    String name = jstudent.getString("name");
                    String sex = jstudent.getString("sex");
                    String dob = jstudent.getString("dob");
                    String fName = jstudent.getString("fName");
                    String mName = jstudent.getString("mName");
                    String address = jstudent.getString("address");
                    String eMail = jstudent.getString("eMail");
                    String guardian = jstudent.getString("guardian");
                    String smscontactno = jstudent.getString("smscontactno");
                    studentname.setText(name);
                    // The title and subtitle use different asset fonts; EXCLUSIVE_EXCLUSIVE limits
                    // each span to the text set here.
                    SpannableString s = new SpannableString("OTHER DETAILS");
                    s.setSpan(new TypefaceSpan(MyKidsMoreActivity.this, "font.otf"), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    SpannableString s1 = new SpannableString("Change Password ,Feedback and more ");
                    s1.setSpan(new TypefaceSpan(MyKidsMoreActivity.this, "hnormal.otf"), 0, s1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    getSupportActionBar().setTitle(s);
                    getSupportActionBar().setSubtitle(s1);
                    JSONArray jadm = jstudent.getJSONArray("siy");
                    System.out.println("JOUTPUT SIY ARRAY  " + jadm);
                    // Only the first "siy" entry is used; an empty array throws and ends in the
                    // toast, after the student name and action bar have already been set.
                    JSONObject jstudent1 = jadm.getJSONObject(0);
                    String div = jstudent1.getString("classsection");
                    // admissiontoclass is read as an int and turned into text, so
                    // {"admissiontoclass":5} becomes "5" in the header and in the preferences.
                    String clsid = String.valueOf(jstudent1.getInt("admissiontoclass"));
                    System.out.println("JOUTPUT admissionNo   " + admissionNo);
                    System.out.println("JOUTPUT doa   " + doa);
                    System.out.println("JOUTPUT name   " + name);
                    System.out.println("JOUTPUT sex   " + sex);
                    System.out.println("JOUTPUT dob   " + dob);
                    System.out.println("JOUTPUT fName   " + fName);
                    // commit writes synchronously on the main thread; only the preferences change,
                    // while this activity's classid and division fields keep the values read in
                    // onCreate.
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("admissionid", admissionNo);
                    editor.putString("stdname", name);
                    editor.putString("classid", clsid);
                    editor.putString("division",div);
                    editor.commit();
                    s_id.setVisibility(View.GONE);
                    // With fName "A" and mName "B" the label reads "Mr . A", "&", "Mrs . B" on
                    // three lines, and the id label is hidden.
                    s_name.setText("Mr . " + fName+"\n&\nMrs . "+mName);
                    hcid.setText(clsid);
                    // School id and year shown here are the values read from the preferences in
                    // onCreate, not values from this reply.
                    hsid.setText(schoolid);
                    hyear.setText(year);
                    hdiv.setText(div);

                }catch (Exception e){
                    Toast.makeText(MyKidsMoreActivity.this.getBaseContext(),"NO DATA FOUND",  Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("OUTPUT "+t.toString());
            }
        });

    }

    /**
     * Sends the same list query as getAllStudents and reads the entry at pos. The id, admission
     * number and name stay local, so a successful reply changes nothing on screen.
     */
    public void getStudentId(final String smsno,final int pos) {

        Retrofit retrofit =new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        //Creating object for our interface
        MyStudentsAPI api = retrofit.create(MyStudentsAPI.class);
        Call<JsonObject> call = api.getstudentinfobysmsno(smsno,year,schoolid);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(final Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("OUTPUT PARENT PHONE "+smsno);
                    System.out.println("OUTPUT RESPONSE CODE " + response.code());
                    JSONObject jsonResponse = new JSONObject(response.body().toString());
                    String jsonstr = String.valueOf(jsonResponse);
                    System.out.println("OUTPUT RESPONSE JSON OBJ " + jsonstr);

                    JSONArray jarray = jsonResponse.getJSONArray("studlist");
                    System.out.println("OUTPUT JARY IP  " + jarray);

                    // A pos beyond the end of "studlist" throws a JSONException, which ends in the
                    // toast.
                    JSONObject myjo = jarray.getJSONObject(pos);
                    String id = String.valueOf(myjo.getInt("id"));
                    String admissionNo = myjo.getString("admissionNo");
                    String name = myjo.getString("name");

                }catch (Exception e){
                    Toast.makeText(MyKidsMoreActivity.this.getBaseContext(),"NO DATA FOUND",  Toast.LENGTH_LONG).show();
                    System.out.println("OUTPUT 1"+e.toString());
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("OUTPUT 2"+t.toString());
            }
        });

    }

    /**
     * First half of the two-step load: it finds the child's record id in the parent's student
     * list, and getStudent then fetches the details. The second request only starts after the
     * first reply has been parsed.
     */
    public void getAllStudents(final String smsno,final int pos) {

        Retrofit retrofit =new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        //Creating object for our interface
        MyStudentsAPI api = retrofit.create(MyStudentsAPI.class);
        // The lookup key is the parent value passed in, together with the year and school id read
        // from the preferences in onCreate.
        Call<JsonObject> call = api.getstudentinfobysmsno(smsno,year,schoolid);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(final Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("OUTPUT PARENT PHONE "+smsno);
                    System.out.println("OUTPUT RESPONSE CODE " + response.code());
                    JSONObject jsonResponse = new JSONObject(response.body().toString());
                    String jsonstr = String.valueOf(jsonResponse);
                    System.out.println("OUTPUT RESPONSE JSON OBJ " + jsonstr);
                    JSONArray jarray = jsonResponse.getJSONArray("studlist");
                    System.out.println("OUTPUT JARY IP  " + jarray);
                    // pos picks the child: with studlist [{"id":7},{"id":12}] and pos 1,
                    // getStudent("12") is called. An index outside the list throws and shows the
                    // toast, and no second request is made.
                    JSONObject myjo = jarray.getJSONObject(pos);
                    String id = String.valueOf(myjo.getInt("id"));
                    String admissionNo = myjo.getString("admissionNo");
                   getStudent(id);
                }catch (Exception e){
                    Toast.makeText(MyKidsMoreActivity.this.getBaseContext(),"NO DATA FOUND",  Toast.LENGTH_LONG).show();
                    System.out.println("OUTPUT 1"+e.toString());
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("OUTPUT 2"+t.toString());
            }
        });

    }

    /**
     * Builds the change-password dialog from its layout. The three password fields are looked up,
     * but the OK button only closes the dialog; setCancelable(true) also lets Back or an outside
     * touch close it.
     */
    public void changePassword() {
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.layout_change_password, null);
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).create();
        dialog.setCancelable(true);
        EditText opass = (EditText) promptsView.findViewById(R.id.opass);
        EditText npass = (EditText) promptsView.findViewById(R.id.npass);
        EditText cpass = (EditText) promptsView.findViewById(R.id.cpass);
        Button okbutton = (Button) promptsView.findViewById(R.id.okbutton);
        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setView(promptsView);
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated options menu visible in the action bar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item works as a back action: in "single" mode it finishes and returns to
        // whatever started this screen, otherwise it opens ParentMainActivity first.
        if (item.getItemId() == R.id.action_settings) {
            if(request_type.equals("single")){
                this.finish();
            }else {
                Intent ev = new Intent(getApplicationContext(), ParentMainActivity.class);
                startActivity(ev);
                finish();
            }
        }
        // The superclass is still called for every item, including the one handled above.
        return super.onOptionsItemSelected(item);
    }

}
