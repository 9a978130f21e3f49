/*
 * Shows a parent the annual fee breakdown for one of their children, with a navigation drawer and
 * a student picker in the options menu. onCreate reads the stored login values, sets up the drawer
 * and the list, and calls getAllStudents(sid, 0). The load runs as a chain of Retrofit callbacks:
 * getAllStudents picks a student id from studlist, getStudent loads that student and stores
 * admission, class and division, and getAnnualFeeStatus fills the fee rows. The progress dialog
 * held in ad is opened at the start of this chain and closed at its end. onCreateOptionsMenu
 * fetches the same list to title the picker entries, and choosing one restarts the chain with that
 * entry's index.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Button;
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.AnnualFeeStatusAdapter;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.AnnualFeeStructureAPI;
import com.synetix.sgps.interfaceapi.GetStudentsAPI;
import com.synetix.sgps.interfaceapi.MyStudentsAPI;
import com.synetix.sgps.model.AnnualFeeStatus;
import com.synetix.sgps.util.CustomTypefaceSpan;
import com.synetix.sgps.util.RecyclerTouchListener;
import com.synetix.sgps.util.TypefaceSpan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Also acts as the drawer's item listener, which onCreate registers on the NavigationView.
 */
public class AnnualFeeStructureActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Filled in onCreate from ConnectionUrl and used as the base URL by every Retrofit builder
     * below, so it must be set before any request is made.
     */
    String BASE_URL;
    DrawerLayout drawer;
    private View navHeader;
    private SwitchCompat switcher;
    Button b1, b2;
    TextView ttv1, ttv2;
    TextView tv1, op, ip, ap, s_name, s_id;
    TextView studentname;
    LinearLayout tmll;
    LinearLayout subll;
    LinearLayout asll;
    String stdname;

    String schoolname;
    RecyclerView recyclerView, recyclerView1;
    AnnualFeeStatusAdapter annualFeeStatusAdapter;
    /**
     * Backing list for the fee rows. getAnnualFeeStatus clears and refills this same instance, so
     * each load replaces the earlier student's rows instead of adding to them.
     */
    List<AnnualFeeStatus> annualFeeStatusArrayList = new ArrayList<>();

    String year;
    String sid;
    String schoolid;
    String sname;
    String IP_OUTPUT;
    String OP_OUTPUT;
    int ip_count;
    int op_count;
    int ap_count;
    int cr_count;
    int nt_count;
    /**
     * Name of the SharedPreferences file read in onCreate and written by getStudent and the exit
     * branch of the drawer.
     */
    String PREFS_NAME = "SchoolUserInfo";
    String classid;
    String division;
    String admid;
    String sw;

    SharedPreferences settings;
    AnnualFeeStatus annualFeeStatus;
    Spinner spin;
    /**
     * Holds the studlist array from the last options menu fetch. The picker titles and the hidden
     * slots are both derived from its length.
     */
    JSONArray jarrayip;
    int backpress = 0;
    /**
     * Progress dialog shared by the load chain. getAllStudents replaces it on every call, and the
     * callbacks cancel whichever dialog this field holds at that moment.
     */
    AlertDialog ad;
    String SUBJECT_URL = "http://192.168.1.100:8080/listassnmentwithteacher?schoolid=103&year=2018&teacherid=123";

    /**
     * Order matters here: settings, BASE_URL and the header views must all exist before
     * getAllStudents runs, because its callbacks use them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_payment);

        ttv1 = (TextView) findViewById(R.id.textView1);
        ttv2 = (TextView) findViewById(R.id.textView2);
        // ttv2 is shown in the accent colour to mark the annual structure tab as the current one.
        // ttv1, in white, links to the other fee screen.
        ttv2.setTextColor(getResources().getColor(R.color.colorAccent));
        ttv1.setTextColor(getResources().getColor(R.color.color_white));
        ConnectionUrl cp = new ConnectionUrl();
        BASE_URL = cp.getBaseurl();

        // Every read below falls back to an empty string, so a missing key sends "" as that
        // request parameter instead of failing here.
        settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        sid = settings.getString("user_id", "");
        sname = settings.getString("sname", "");
        schoolid = settings.getString("school_id", "");
        schoolname = settings.getString("schoolname", "");
        admid = settings.getString("admissionid", "");
        year = settings.getString("school_year", "");
        stdname = settings.getString("stdname", "");
        classid = settings.getString("classid", "");
        division = settings.getString("division", "");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            // Marks the drawer item at index 3 as checked so the drawer highlights this section.
            navigationView.getMenu().getItem(3).setChecked(true);
        }

        Menu m = navigationView.getMenu();
        // Restyles each top-level drawer item and every item of its submenu with the asset font by
        // replacing their titles.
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

            //the method we have create in activity
            applyFontToMenuItem(mi);
        }

        // Header view 0 holds the sid, parent-name and student-name views that getStudent fills in
        // later.
        navHeader = navigationView.getHeaderView(0);
        s_id = (TextView) navHeader.findViewById(R.id.sid);
        s_name = (TextView) navHeader.findViewById(R.id.sname);
        studentname = (TextView) navHeader.findViewById(R.id.studentname);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView1 = (RecyclerView) findViewById(R.id.recycler_view);
        // The first adapter is empty. getAnnualFeeStatus sets a new adapter over the same list
        // once the rows arrive.
        annualFeeStatusAdapter = new AnnualFeeStatusAdapter(annualFeeStatusArrayList);

        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(annualFeeStatusAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                AnnualFeeStatus us = annualFeeStatusArrayList.get(position);

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        // Starts the load with index 0, which is the first entry of studlist.
        getAllStudents(sid, 0);
        ttv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the tab colours before leaving, so ttv1 shows as selected during the
                // transition.
                ttv1.setTextColor(getResources().getColor(R.color.colorAccent));
                ttv2.setTextColor(getResources().getColor(R.color.color_white));


                Intent myIntent = new Intent(getApplicationContext(), FeePaymentActivity.class);
                myIntent.putExtra("request_type", "all");
                // Request code 600 is not checked anywhere. onActivityResult only plays a
                // transition for every result.
                startActivityForResult(myIntent, 600);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
                // Finishing right away removes this screen from the back stack, so back from the
                // payment screen does not return here.
                finish();
            }
        });

    }

    /**
     * Ignores requestCode, resultCode and data, and only applies the slide animation for any
     * returning activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
        }
    }

    /**
     * Back always opens ParentMainActivity and finishes this screen, instead of popping to
     * whatever screen came before.
     */
    @Override
    public void onBackPressed() {
        Intent main = new Intent(getApplicationContext(), ParentMainActivity.class);
        startActivity(main);
        finish();
    }

    /**
     * Loads the font from assets on every call, then wraps the item's whole title in a
     * CustomTypefaceSpan. INCLUSIVE_INCLUSIVE lets the span cover the full title length.
     */
    private void applyFontToMenuItem(MenuItem mi) {
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/font.otf");
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    /**
     * Each destination branch starts its activity and then finishes this one. The transaction item
     * starts nothing, so this screen stays open.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.home) {
            Intent main = new Intent(getApplicationContext(), ParentMainActivity.class);
            startActivity(main);
            finish();

        } else if (id == R.id.students) {
            Intent main = new Intent(getApplicationContext(), MyKidsActivity.class);
            startActivity(main);
            finish();

        } else if (id == R.id.academics) {
            Intent main = new Intent(getApplicationContext(), MyKidsAcademicsActivity.class);
            startActivity(main);
            finish();
        } else if (id == R.id.transaction) {

        } else if (id == R.id.msg) {
            Intent main = new Intent(getApplicationContext(), MyFeedbacksListActivity.class);
            startActivity(main);
            finish();
        } else if (id == R.id.exit) {

            // Logging out overwrites each listed key with an empty string. commit() writes to disk
            // before FirstActivity starts, so the next screen reads the cleared values.
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("sid", "");
            editor.putString("school_id", "");
            editor.putString("school_year", "");
            editor.putString("utype", "");
            editor.putString("sname", "");
            editor.putString("schoolid", "");
            editor.putString("schoolname", "");
            editor.putString("year", "");
            editor.putString("acyearformat", "");
            editor.putString("admissionid", "");
            editor.putString("stdname", "");
            editor.putString("classid", "");
            editor.putString("division", "");
            editor.commit();

            Intent i = new Intent(getApplicationContext(), FirstActivity.class);
            startActivity(i);
            finish();
        }

        // Runs for every item, including branches that have already called finish().
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Fetches one student by the id that getAllStudents or onCreateOptionsMenu picked from
     * studlist. It fills the header and the action bar titles, saves admission number, name, class
     * and division to preferences, then requests the fee rows. Any missing JSON key throws inside
     * the try, which shows the toast and cancels the dialog.
     */
    public void getStudent(String sid) {
        System.out.println("JOUTPUT JSON START  " + sid);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        GetStudentsAPI api = retrofit.create(GetStudentsAPI.class);
        Call<JsonObject> call = api.studentinfo(sid);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("JOUTPUT RESPONSE CODE " + response.code());

                    // Retrofit gives a null body for a non-success response, so res.toString()
                    // then throws and the catch block handles it.
                    JsonObject res = response.body();
                    // Re-parses the Gson object as org.json so the getJSONObject and getString
                    // lookups below can be used.
                    JSONObject jobj = new JSONObject(res.toString());
                    String jobjstr = String.valueOf(jobj);
                    System.out.println("JOUTPUT RESPONSE JSON OBJ " + jobjstr);
                    JSONObject jstu = jobj.getJSONObject("studentadmn");
                    System.out.println("JOUTPUT JARY IP  " + jstu);

                    String admissionno = jstu.getString("admissionNo");
                    String doa = jstu.getString("doa");
                    String name = jstu.getString("name");
                    String sex = jstu.getString("sex");
                    String dob = jstu.getString("dob");
                    String fname = jstu.getString("fName");
                    String mname = jstu.getString("mName");
                    String address = jstu.getString("address");
                    String mailid = jstu.getString("eMail");
                    String guardian = jstu.getString("guardian");
                    String contactno = jstu.getString("smscontactno");

                    studentname.setText(name);

                    SpannableString s1 = new SpannableString("ANNUAL FEE DETAILS");
                    s1.setSpan(new TypefaceSpan(AnnualFeeStructureActivity.this, "font.otf"), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The subtitle reads the name just set on studentname. For a name of Asha and
                    // a stored year of 2018, it becomes "of Asha in the year 2018".
                    SpannableString s2 = new SpannableString("of "+studentname.getText().toString() + " in the year " + year);
                    s2.setSpan(new TypefaceSpan(AnnualFeeStructureActivity.this, "hnormal.otf"), 0, s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    getSupportActionBar().setTitle(s1);
                    getSupportActionBar().setSubtitle(s2);
                    JSONArray jprollst = jstu.getJSONArray("siy");
                    System.out.println("JOUTPUT SIY ARRAY  " + jprollst);
                    // Only the first siy entry is used for the class and section, and an empty siy
                    // array throws here.
                    JSONObject jrollobj = jprollst.getJSONObject(0);
                    String classsection = jrollobj.getString("classsection");
                    // getInt fails if admissiontoclass is not numeric. The value is then kept as a
                    // string for both preferences and the fee request.
                    String admissiontoclass = String.valueOf(jrollobj.getInt("admissiontoclass"));

                    System.out.println("JOUTPUT admissionNo   " + admissionno);
                    System.out.println("JOUTPUT doa   " + doa);
                    System.out.println("JOUTPUT name   " + name);
                    System.out.println("JOUTPUT sex   " + sex);
                    System.out.println("JOUTPUT dob   " + dob);
                    System.out.println("JOUTPUT fName   " + fname);

                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("admissionid", admissionno);
                    editor.putString("stdname", name);
                    editor.putString("classid", admissiontoclass);
                    editor.putString("division", classsection);
                    editor.commit();
                    s_id.setVisibility(View.GONE);
                    // Shows both parents on three lines, for example "Mr . Ravi", then "&", then
                    // "Mrs . Meena".
                    s_name.setText("Mr . " + fname + "" + "\n" + "&" + "\n" + "Mrs . " + mname);
                    // The class id passed here is admissiontoclass, stored just above. The
                    // division argument also uses the fresh classsection.
                    getAnnualFeeStatus(admissiontoclass, classsection, schoolid, year, admissionno);

                } catch (Exception e) {
                    Toast.makeText(getBaseContext(), "NO DATA FOUND", Toast.LENGTH_LONG).show();
                    ad.cancel();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("OUTPUT " + t.toString());
                ad.cancel();

            }
        });

    }



    /*
     * Fee Status
     */
    private void getAnnualFeeStatus(String classid, String division, String schoolid, String year, String admid) {
        // A fresh Retrofit instance is built on every call, the same way as in the other request
        // methods.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        AnnualFeeStructureAPI api = retrofit.create(AnnualFeeStructureAPI.class);
        // The first two arguments are fixed values sent on every request. The rest are the class,
        // division and admission number just parsed from the student record, plus the stored
        // school id and year.
        Call<JsonObject> call = api.getfeesview("39", "461", classid, division, schoolid, year, admid);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("OUTPUT RESPONSE CODE " + response.code());

                    JsonObject res = response.body();
                    JSONObject jobj = new JSONObject(res.toString());
                    String jobjstr = String.valueOf(jobj);
                    System.out.println("OUTPUT RESPONSE JSON OBJ " + jobjstr);

                    JSONArray jary = jobj.getJSONArray("feesview");
                    System.out.println("OUTPUT JARY IP  " + jary);
                    // replace the rows of a previously loaded student
                    annualFeeStatusArrayList.clear();
                    // Each feesview entry becomes one row holding a fee type and its total. A
                    // total that is not an integer makes getInt throw, which abandons the whole
                    // list for this load.
                    for (int j = 0; j < jary.length(); j++) {
                        JSONObject jinner = jary.getJSONObject(j);
                        String feestype = jinner.getString("feestype");
                        int total = jinner.getInt("total");

                        annualFeeStatus = new AnnualFeeStatus(feestype, total);
                        annualFeeStatusArrayList.add(annualFeeStatus);
                    }
                    // A new adapter is set instead of notifying the old one, which redraws the
                    // list with the refilled rows.
                    annualFeeStatusAdapter = new AnnualFeeStatusAdapter(annualFeeStatusArrayList);
                    recyclerView.setAdapter(annualFeeStatusAdapter);
                    // This success path dismisses the loading dialog opened in getAllStudents.
                    // A failed call or a caught exception anywhere in the chain
                    // getAllStudents, getStudent, getAnnualFeeStatus dismisses it too.
                    ad.cancel();

                } catch (Exception e) {
                    Toast.makeText(getBaseContext(), "NO DATA FOUND", Toast.LENGTH_LONG).show();
                    System.out.println("OUTPUT 1" + e.toString());
                    ad.cancel();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("OUTPUT 2" + t.toString());
                ad.cancel();

            }
        });

    }

    /**
     * Sends the same studlist request as getAllStudents, but opens no dialog and starts no further
     * load. Its catch block only shows the toast.
     */
    public void getStudentId(String smsno, final int count) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        MyStudentsAPI api = retrofit.create(MyStudentsAPI.class);
        Call<JsonObject> call = api.getstudentinfobysmsno(smsno, year, schoolid);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("OUTPUT PARENT PHONE " + smsno);
                    System.out.println("OUTPUT RESPONSE CODE " + response.code());

                    JsonObject res = response.body();
                    JSONObject jobj = new JSONObject(res.toString());
                    String jobjstr = String.valueOf(jobj);
                    System.out.println("OUTPUT RESPONSE JSON OBJ " + jobjstr);

                    JSONArray jary = jobj.getJSONArray("studlist");
                    System.out.println("OUTPUT JARY IP  " + jary);
                    // Indexing by count past the end of studlist throws, and this method only
                    // reports that as the toast.
                    JSONObject jinner = jary.getJSONObject(count);
                    String sid = String.valueOf(jinner.getInt("id"));
                    String admid = jinner.getString("admissionNo");
                    String name = jinner.getString("name");

                } catch (Exception e) {
                    Toast.makeText(getBaseContext(), "NO DATA FOUND", Toast.LENGTH_LONG).show();
                    System.out.println("OUTPUT 1" + e.toString());
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("OUTPUT 2" + t.toString());

            }
        });
    }

    /**
     * Callers pass the stored sid as the number to look up. index picks the entry in studlist. An
     * index past the end makes getJSONObject throw, which shows the toast and closes the dialog.
     */
    public void getAllStudents(String smsno, final int index) {
        // A new dialog is created and shown for every call, replacing the earlier one in ad. Any
        // callback still pending from an earlier load will cancel this new dialog instead.
        ad = new MyProgressDialog(this).display("Loading . . . ");
        ad.show();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        MyStudentsAPI api = retrofit.create(MyStudentsAPI.class);
        // The smsno argument is sent together with the stored year and school id. Callers in this
        // file always pass the stored sid.
        Call<JsonObject> call = api.getstudentinfobysmsno(smsno, year, schoolid);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("OUTPUT PARENT PHONE " + smsno);
                    System.out.println("OUTPUT RESPONSE CODE " + response.code());

                    JsonObject res = response.body();
                    JSONObject jobj = new JSONObject(res.toString());
                    String jobjstr = String.valueOf(jobj);
                    System.out.println("OUTPUT RESPONSE JSON OBJ " + jobjstr);

                    JSONArray jary = jobj.getJSONArray("studlist");
                    System.out.println("OUTPUT JARY IP  " + jary);
                    JSONObject jinner = jary.getJSONObject(index);
                    String sid = String.valueOf(jinner.getInt("id"));
                    String admid = jinner.getString("admissionNo");
                    // The dialog stays open here. The remaining steps of the chain are responsible
                    // for closing it.
                    getStudent(sid);

                } catch (Exception e) {
                    Toast.makeText(getBaseContext(), "NO DATA FOUND", Toast.LENGTH_LONG).show();
                    System.out.println("OUTPUT 1" + e.toString());
                    ad.cancel();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("OUTPUT 2" + t.toString());
                ad.cancel();

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the kids_menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.kids_menu, menu);
        // The options menu starts its own studlist fetch, separate from the one in onCreate, so
        // the picker titles come from this response.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        MyStudentsAPI api = retrofit.create(MyStudentsAPI.class);
        Call<JsonObject> call = api.getstudentinfobysmsno(sid, year, schoolid);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("OUTPUT PARENT PHONE " + sid);
                    System.out.println("OUTPUT RESPONSE CODE " + response.code());

                    JsonObject res = response.body();
                    JSONObject jobj = new JSONObject(res.toString());
                    String jobjstr = String.valueOf(jobj);
                    System.out.println("OUTPUT RESPONSE JSON OBJ " + jobjstr);

                    jarrayip = jobj.getJSONArray("studlist");
                    System.out.println("OUTPUT JARY IP  " + jarrayip);
                    // Always starts with the first student. This calls getStudent a second time
                    // alongside the load from onCreate, and that call reuses whatever dialog ad
                    // holds.
                    JSONObject jinner = jarrayip.getJSONObject(0);
                    String new_sid = String.valueOf(jinner.getInt("id"));
                    String new_admid = jinner.getString("admissionNo");
                    getStudent(new_sid);

                    // Titles picker slot j with the name of the j-th student, using the same order
                    // as studlist, so slot j matches index j in getAllStudents.
                    for (int j = 0; j < jarrayip.length(); j++) {
                        JSONObject jinner1 = jarrayip.getJSONObject(j);

                        int id = jinner1.getInt("id");
                        String str = jinner1.getString("name");
                        setMenuItem(j, str, menu);

                    }
                    // hide the unused student entries of the sub menu
                    for (int k = jarrayip.length(); k < 6; k++) {
                        MenuItem mi = null;
                        SubMenu subMenu = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                            // Menu item 1 is the one whose submenu holds the student slots, the
                            // same index setMenuItem uses. With two students, slots 2 to 5 are
                            // hidden here.
                            mi = menu.getItem(1);
                            subMenu = mi.getSubMenu();
                        }

                        MenuItem mi1 = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                            mi1 = subMenu.getItem(k);
                        }
                        mi1.setVisible(false);

                    }
                } catch (Exception e) {
                    Toast.makeText(getBaseContext(), "NO DATA FOUND", Toast.LENGTH_LONG).show();
                    System.out.println("OUTPUT 1" + e.toString());
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("OUTPUT 2" + t.toString());

            }
        });

        // Returns true right away, so the menu appears before the titles arrive and is updated in
        // place when the response comes back.
        return true;
    }

    /**
     * Renames slot x of the student submenu under menu item 1. The menu passed in must be the one
     * inflated from kids_menu.
     */
    public void setMenuItem(int x, String value, Menu menu) {
        MenuItem mi = null;
        SubMenu subMenu = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            mi = menu.getItem(1);
            subMenu = mi.getSubMenu();
        }

        MenuItem mi1 = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            mi1 = subMenu.getItem(x);
        }
        mi1.setTitle(value);
    }

    /**
     * Except for the back item, the tapped item's order value picks which studlist entry to load.
     * Orders 0 to 3 each restart the full load chain with a new dialog, and other orders go to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int key = item.getOrder();
        int id = item.getItemId();
        if (id == R.id.back) {
            Intent i = new Intent(AnnualFeeStructureActivity.this, ParentMainActivity.class);
            startActivityForResult(i, 200);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
            finish();
        } else {
            // The title is the student name set by setMenuItem, and it is only used for orders 2
            // and 3.
            String val = item.getTitle().toString();
            switch (key) {
                case 0:
                    getAllStudents(sid, 0);
                    return true;
                case 1:
                    getAllStudents(sid, 1);
                    return true;
                case 2:
                    // For orders 2 and 3, the header name is set at once. For 0 and 1, it changes
                    // only when getStudent's response arrives.
                    studentname.setText(val);
                    getAllStudents(sid, 2);
                    return true;
                case 3:
                    studentname.setText(val);
                    getAllStudents(sid, 3);
                    return true;
                default:
                    return super.onOptionsItemSelected(item);
            }
        }
        // Reached only after the back branch, which has already started ParentMainActivity and
        // finished this screen.
        return super.onOptionsItemSelected(item);
    }

}
