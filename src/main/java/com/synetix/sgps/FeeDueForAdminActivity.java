/*
 * Shows the fee dues of one student, chosen through intent extras, in a list. onCreate reads the
 * extras and stored login values, sets up the toolbar and RecyclerView, then does one of two
 * things: it fetches the dues at once, or it first opens a dialog where a fee category list loads
 * and a month is picked. getDue asynchronously refills the shared dueList and installs a fresh
 * adapter. It shows a dialog when the result is empty, cannot be parsed, or the request fails. An
 * inactivity CountDownTimer restarts on every user interaction and, once it expires, forces a
 * logout dialog that clears the stored login keys.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.DueNewAdapter;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.interfaceapi.DueAPI;
import com.synetix.sgps.interfaceapi.FeePaidStatusAPI;
import com.synetix.sgps.interfaceapi.GetStudentsAPI;
import com.synetix.sgps.model.Due;
import com.synetix.sgps.model.DueNew;
import com.synetix.sgps.model.TimerValue;
import com.synetix.sgps.util.RecyclerTouchListener;
import com.synetix.sgps.util.TypefaceSpan;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FeeDueForAdminActivity extends AppCompatActivity {

    /**
     * Filled from intent extras in onCreate; adm, catid and acyear are the values getDue receives
     * when the request type is "cat".
     */
    String adm,catid,mval,stud_name,acyear;
    TextView totalamount,tottv;
    LinearLayout totll;
    String BASE_URL,BASE_URL2;
    RecyclerView recyclerView,recyclerView1;
    /**
     * Shared by the initial adapter, the touch listener and getDue, which clears and refills it on
     * every response.
     */
    List<Due> dueList = new ArrayList<>();
    List<DueNew> duenewList = new ArrayList<>();
    Button ok,b1,b2;
    Spinner sp,msp,spin;
    String monthval;
    String schoolid,schoolname,academic_year ;
    ArrayAdapter<String> adapter;
    Due cat,due;
    /**
     * Filled in step by loadintospinner, so index i of catList is the Due object behind spinner
     * entry i of catStringList.
     */
    List<Due> catList = new ArrayList<>();
    List<String> catStringList = new ArrayList<>();
    DueNewAdapter dueAdapter;
    TextView studentname,s_id,s_name,tv1,ttv1,ttv2,ap,op,ip;
    String school_id,school_name,school_year,std_id,std_name,user_id,user_type,user_name,std_class,admission_id,class_id,division_id;
    SharedPreferences settings;
    String PREFS_NAME = "SchoolUserInfo";
    JSONArray jarrayip;
    LinearLayout asll,tmll,subll;
    /**
     * Created and started in onCreate, restarted in onUserInteraction and cancelled in onDestroy.
     */
    MyCountDownTimer countDownTimer;
    String sid,sname,stdname,stdpos,stdclass,clid,dvid,year,admid,reqtype,classid,division;
    String request_type,sw;
    AlertDialog ad;
    private View navHeader;
    int backpress = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_fee_due_fab);
        TimerValue tv = new TimerValue();
        // Start time and tick interval come from TimerValue, so the idle timeout is set there
        // rather than here.
        countDownTimer = new FeeDueForAdminActivity.MyCountDownTimer(tv.getStartTime(), tv.getInterval());
        countDownTimer.start();
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setVisibility(View.GONE);

        final Calendar c = Calendar.getInstance();
        c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to get 1 to 12.
        monthval = String.valueOf(c.get(Calendar.MONTH) + 1);
        c.get(Calendar.DATE);
        // January to May are sent as months 13 to 17
        if (monthval.equals("1")){
            monthval="13";
        }else if (monthval.equals("2")){
            monthval="14";
        }else if (monthval.equals("3")){
            monthval="15";
        }else if (monthval.equals("4")){
            monthval="16";
        }else if (monthval.equals("5")){
            monthval="17";
        }
        // Backs the category spinner with catStringList; displaydialog replaces it with a new
        // adapter over the same list.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, catStringList);
        totalamount = (TextView)findViewById(R.id.totamount);
        tottv = (TextView)findViewById(R.id.totaltv);
        totll = (LinearLayout)findViewById(R.id.totll);

        totll.setVisibility(View.VISIBLE);

        // The "reqtype" extra must be present, because equals is called on it below; a missing
        // extra there throws a NullPointerException.
        adm=getIntent().getStringExtra("adm");
        catid=getIntent().getStringExtra("catid");
        mval=getIntent().getStringExtra("mval");
        stud_name=getIntent().getStringExtra("stdname");
        acyear=getIntent().getStringExtra("yer");
        clid=getIntent().getStringExtra("clid");
        dvid=getIntent().getStringExtra("did");
        stdclass=getIntent().getStringExtra("stdclass");
        reqtype=getIntent().getStringExtra("reqtype");

        ConnectionUrl obj = new ConnectionUrl();

        // BASE_URL is read from ConnectionUrl, while every request in this class is built on
        // BASE_URL2.
        BASE_URL = obj.getBaseurl();
        BASE_URL2 = "https://school.example/online/";

        // Absent keys read as empty strings; displaylogoutdialog later blanks these same keys.
        settings = getSharedPreferences(PREFS_NAME, FeeDueForAdminActivity.MODE_PRIVATE);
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

        System.out.println("FEE DETAILS ADMID = "+admission_id);

        SpannableString s = new SpannableString("FEE DUE STATUS");
        s.setSpan(new TypefaceSpan(this, "font.otf"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Built by string concatenation, so a missing extra shows up as the text "null" in the
        // subtitle.
        SpannableString s2 = new SpannableString("of "+stud_name+"("+adm+")"+stdclass);
        s2.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, s2.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(s);
        getSupportActionBar().setSubtitle(s2);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Both fields are bound to the same view id; only recyclerView is configured and given
        // adapters.
        recyclerView1 = (RecyclerView) findViewById(R.id.recycler_view);

        // Starts over the still-empty dueList, so the list shows nothing until getDue installs a
        // new adapter.
        dueAdapter = new DueNewAdapter(dueList);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(dueAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Only reads the tapped row's Due; no action follows a click or a long click.
                Due movie = dueList.get(position);

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        // With "cat", the category and month already came in the extras, so dues load straight
        // away; any other value asks for them in a dialog first.
        if (reqtype.equals("cat")){
            getDue("106",acyear,adm,catid,mval);
        }else{
            displaydialog("106",acyear,adm);
        }

    }

    /**
     * Opens the category and month picker and starts loading the categories into it. The OK
     * handler turns the month spinner position into a month number and calls getDue with the field
     * catid and the given year and admission number. It then closes the dialog before the response
     * arrives.
     */
    private void displaydialog(String schoolid,String year,String adm) {

        LayoutInflater li = LayoutInflater.from(this);
        final View promptsView = li.inflate(R.layout.layout_fee_cat1, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCancelable(true);

        ok = (Button) promptsView.findViewById(R.id.okbutton);
        sp = (Spinner) promptsView.findViewById(R.id.spinner2);
        msp = (Spinner) promptsView.findViewById(R.id.spinner4);

        // A new adapter over the same catStringList, so the entries that loadintospinner adds
        // become visible once it calls sp.setAdapter.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, catStringList);
        // Asynchronous, so the category spinner stays empty until the response is handled.
        loadintospinner(schoolid,year);

        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {

                int pos1 = sp.getSelectedItemPosition();
                int pos2 = msp.getSelectedItemPosition();
                System.out.println("OUTPUT POS 1 : "+pos1);
                System.out.println("OUTPUT POS 2 : "+pos2);
                String mval;
                // Position p from 0 to 10 maps to month p + 1, for example position 3 gives "4".
                // Every other position, including 11 and -1 when nothing is selected, gives "12".
                if (pos2 == 0){
                    mval="1";
                }else if (pos2 == 1) {
                    mval = "2";
                }else if (pos2 == 2){
                    mval="3";
                }else if (pos2 == 3){
                    mval="4";
                }else if (pos2 == 4){
                    mval="5";
                }else if (pos2 == 5){
                    mval="6";
                }else if (pos2 == 6){
                    mval="7";
                }else if (pos2 == 7){
                    mval="8";
                }else if (pos2 == 8){
                    mval="9";
                }else if (pos2 == 9){
                    mval="10";
                }else if (pos2 == 10){
                    mval="11";
                }else{
                    mval="12";
                }

                getDue("106",year,adm,catid,mval);
                // The getDue call only enqueues the request, so the dialog closes first and the
                // result or error dialog appears later.
                alertDialog.cancel();

            }
        });

        alertDialog.setView(promptsView);
        alertDialog.show();

    }

    /**
     * Requests the fee categories for a school and year and expects a "commondata" array whose
     * objects carry id, description and secondid.
     */
    private void loadintospinner(String schoolid,String year) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        FeePaidStatusAPI apiInt = retrofit.create(FeePaidStatusAPI.class);

        Call<JsonObject> call = apiInt.feecategory(schoolid,year);

        call.enqueue(new Callback<JsonObject>() {
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("MyKidsActivity : JOUTPUT RESPONSE CODE "+response.code());
                    // response.body() is null for an unsuccessful HTTP status, so toString throws;
                    // the empty catch then leaves the spinner unchanged.
                    JSONObject jObj = new JSONObject(response.body().toString());
                    JSONArray jarrayip = jObj.getJSONArray("commondata");
                    // Clearing both lists first keeps entries from piling up when the dialog is
                    // opened again, and keeps the two lists index-aligned.
                    catList.clear();
                    catStringList.clear();
                    for (int i=0; i<jarrayip.length();i++) {
                        JSONObject jobjip = jarrayip.getJSONObject(i);
                        cat = new Due(jobjip.getInt("id"), jobjip.getString("description"), jobjip.getString("secondid"));
                        catList.add(cat);
                        catStringList.add(jobjip.getString("description"));
                    }

                    // The dropdown layout is set before the adapter is attached, so the open
                    // spinner uses the dropdown row style.
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sp.setAdapter(adapter);

                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("OUTPUT "+t.toString());
            }
        });
    }

    /**
     * Loads one student's details for school_year and shows the name and parents in the toolbar
     * and text views. It saves the admission number, name, class and division to the preferences
     * under "admissionid", "stdname", "classid" and "division". These keys differ from the
     * underscored ones read in onCreate.
     */
    public void getStudent(String studentid) {
        System.out.println("JOUTPUT JSON START  "+studentid);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        GetStudentsAPI apiInt = retrofit.create(GetStudentsAPI.class);

        Call<JsonObject> call = apiInt.studentinfo1(studentid,school_year);

        call.enqueue(new Callback<JsonObject>() {
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("MyKidsActivity : JOUTPUT RESPONSE CODE "+response.code());
                    JSONObject jObj = new JSONObject(response.body().toString());
                    String jsonString = String.valueOf(jObj);
                    System.out.println("MyKidsActivity : JOUTPUT RESPONSE JSON OBJ "+jsonString);
                    // Expects the student object under "studdata", with master fields in
                    // "studmast" and year fields in "studyr".
                    JSONObject jsonob = jObj.getJSONObject("studdata");
                    JSONObject studmast = jsonob.getJSONObject("studmast");
                    JSONObject studyr = jsonob.getJSONObject("studyr");
                    String admno = studmast.getString("admission_no");
                    String dor = studmast.getString("doa");
                    String name = studmast.getString("name");
                    String sex = studmast.getString("sex");
                    String dob = studmast.getString("dob");
                    String fname = studmast.getString("f_name");
                    String mname = studmast.getString("m_name");
                    // Both the subtitle and the stored name are built from this view's text.
                    studentname.setText(name);

                    SpannableString s = new SpannableString("FEE PAID STATUS");
                    s.setSpan(new TypefaceSpan(FeeDueForAdminActivity.this, "font.otf"), 0, s.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    SpannableString s2 = new SpannableString("of "+studentname.getText().toString()+" in the year "+year);
                    s2.setSpan(new TypefaceSpan(FeeDueForAdminActivity.this, "hnormal.otf"), 0, s2.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    getSupportActionBar().setTitle(s);
                    getSupportActionBar().setSubtitle(s2);
                    String admissiontoclassection = studyr.getString("classsection");
                    // getInt requires a number, or a string org.json can parse as one; anything
                    // else throws into the empty catch, skipping the saves and label updates
                    // below.
                    String admissiontoclass = String.valueOf(studyr.getInt("admissiontoclass"));

                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("admissionid", admno);
                    editor.putString("stdname", name);
                    editor.putString("classid", admissiontoclass);
                    editor.putString("division", admissiontoclassection);
                    // commit writes synchronously on this callback's thread, so the values are
                    // stored before the views below are touched.
                    editor.commit();

                    s_id.setVisibility(View.GONE);
                    // Puts the father's and mother's names on separate lines joined by an
                    // ampersand line.
                    s_name.setText("Mr . "+fname+"\n&\nMrs . "+mname);

                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("OUTPUT "+t.toString());
            }
        });
    }

    /**
     * Requests the dues report and rebuilds the list from it. The sid, year, adm and month
     * parameters come from the caller, while class and division come from the clid and dvid
     * extras. The report's "duereport" array holds objects, each with its own "feesduelist" array
     * of due rows.
     */
    private void getDue(String sid,String year,String adm,String catid,String month) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        DueAPI apiInt = retrofit.create(DueAPI.class);

        // The category "A" and route "0" are fixed in every request; the log line below shows the
        // query names the parameters map to.
        Call<JsonObject> call = apiInt.getfeesduereportlist(sid,clid,dvid,"A",month,"0",adm,year);
        System.out.println("Reset: Due URL2 :  "+BASE_URL2+"getfeesduereportlist?schoolid="+sid+"&classid="+clid+"&section="+dvid+"&category=A"+"&monthval="+month+"&routeid="+"0&admno="+adm+"&year="+year);
        call.enqueue(new Callback<JsonObject>() {
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("OUTPUT RESPONSE CODE "+response.code());
                    JSONObject jObj = new JSONObject(response.body().toString());
                    String jsonString = String.valueOf(jObj);
                    System.out.println("OUTPUT RESPONSE JSON OBJ "+jsonString);
                    JSONArray jarrayip = jObj.getJSONArray("duereport");
                    System.out.println("OUTPUT JARY IP  "+jarrayip);

                    // An empty report opens a dialog, but processing still goes on below, so the
                    // list is cleared and shown empty behind it.
                    if(jarrayip.length() == 0){
                        LayoutInflater li = LayoutInflater.from(FeeDueForAdminActivity.this);
                        final View promptsView = li.inflate(R.layout.layout_alert_dialog, null);
                        final AlertDialog alertDialog = new AlertDialog.Builder(FeeDueForAdminActivity.this).create();
                        alertDialog.setCancelable(true);

                        TextView tv1 = (TextView) promptsView.findViewById(R.id.dialogtext);
                        Button ok = (Button) promptsView.findViewById(R.id.reconnect);
                        GifImageView gf = (GifImageView) promptsView.findViewById(R.id.imgview);
                        gf.setImageResource(R.drawable.db_alert);

                        tv1.setText("NO DATA FOUND");

                        ok.setOnClickListener(new View.OnClickListener() {
                            public void onClick(final View v) {

                                alertDialog.cancel();
                                // Reopens the picker with the same school id, year and admission
                                // number, so another month can be tried.
                                displaydialog(sid,year,adm);

                            }
                        });

                        alertDialog.setView(promptsView);
                        alertDialog.show();

                    }

                    // Cleared before the refill so each response replaces the previous rows
                    // instead of adding to them; duenewList is cleared but not refilled here.
                    dueList.clear();
                    duenewList.clear();
                    for (int i=0; i<jarrayip.length(); i++) {

                        JSONObject jobjin = jarrayip.getJSONObject(i);
                        JSONArray jarrayin = jobjin.getJSONArray("feesduelist");
                        for (int j=0; j<jarrayin.length(); j++) {

                            JSONObject jobj = jarrayin.getJSONObject(j);

                            int id = jobj.getInt("id");
                            String category = jobj.getString("category");
                            String month = jobj.getString("month");
                            // The displayed amount is taken from the "name" key of each row.
                            String amount = jobj.getString("name");
                            String admno = jobj.getString("admissionno");

                            // Keeps the text before the first "(", so "123(A)" gives "123";
                            // without a "(", the whole string is kept.
                            String[]amt = admno.split("[(]");

                            due = new Due(category, month, amount, amt[0]);
                            dueList.add(due);

                        }
                    }

                    // A new adapter is installed on each response instead of notifying the old
                    // one, which still holds the same list object.
                    dueAdapter = new DueNewAdapter(dueList);
                    recyclerView.setAdapter(dueAdapter);

                } catch (Exception e) {

                    System.out.println("OUTPUT 1"+e.toString());

                    LayoutInflater li = LayoutInflater.from(FeeDueForAdminActivity.this);
                    final View promptsView = li.inflate(R.layout.layout_alert_dialog, null);
                    final AlertDialog alertDialog = new AlertDialog.Builder(FeeDueForAdminActivity.this).create();
                    alertDialog.setCancelable(true);

                    TextView tv1 = (TextView) promptsView.findViewById(R.id.dialogtext);
                    Button ok = (Button) promptsView.findViewById(R.id.reconnect);
                    GifImageView gf = (GifImageView) promptsView.findViewById(R.id.imgview);
                    gf.setImageResource(R.drawable.db_alert);

                    tv1.setText("NO FEE DUES 2");
                    ok.setText("OK");

                    ok.setOnClickListener(new View.OnClickListener() {
                        public void onClick(final View v) {
                            // finish comes before cancel, so the dialog is dismissed as the
                            // activity closes.
                            FeeDueForAdminActivity.this.finish();
                            alertDialog.cancel();
                        }

                    });
                    alertDialog.setView(promptsView);
                    alertDialog.show();

                }
            }

            @Override
            public void onFailure(Call<JsonObject>call, Throwable t) {
                System.out.println("OUTPUT 2"+t.toString());

                LayoutInflater li = LayoutInflater.from(FeeDueForAdminActivity.this);
                final View promptsView = li.inflate(R.layout.layout_alert_dialog, null);
                final AlertDialog alertDialog = new AlertDialog.Builder(FeeDueForAdminActivity.this).create();
                alertDialog.setCancelable(true);

                TextView tv1 = (TextView) promptsView.findViewById(R.id.dialogtext);
                Button ok = (Button) promptsView.findViewById(R.id.reconnect);
                GifImageView gf = (GifImageView) promptsView.findViewById(R.id.imgview);
                gf.setImageResource(R.drawable.db_alert);

                tv1.setText("NO FEE DUES 1");
                ok.setText("OK");

                ok.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View v) {
                        FeeDueForAdminActivity.this.finish();
                        alertDialog.cancel();
                    }

                });
                alertDialog.setView(promptsView);
                alertDialog.show();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Closes the activity at once without going through the default back handling.
        FeeDueForAdminActivity.this.finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelled here so onFinish cannot fire after destruction and try to show the logout
        // dialog on a finished activity.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Only onFinish acts; ticks are ignored, so this works purely as an idle timeout.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            displaylogoutdialog();
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Cancel then start restarts the countdown from the full start time, so the logout dialog
        // appears only after an uninterrupted idle period.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    /**
     * Shows a dialog that cannot be dismissed by back or outside taps, so OK is the only way out.
     * OK blanks the stored login keys, including "tid" and "rollid", which this activity does not
     * read. It then opens FirstActivity and finishes this one.
     */
    private void displaylogoutdialog() {

        System.out.println("LOGIN : PARENT  Loginretrofit Exception : ELSE");
        LayoutInflater li = LayoutInflater.from(FeeDueForAdminActivity.this);
        final View promptsView = li.inflate(R.layout.layout_ok_only, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(FeeDueForAdminActivity.this).create();
        alertDialog.setCancelable(false);
        TextView tv1 = (TextView) promptsView.findViewById(R.id.pass);
        Button ok = (Button) promptsView.findViewById(R.id.button);
        tv1.setText("INVALID SESSION");
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                SharedPreferences.Editor edt = settings.edit();
                edt.putString("tid", "");
                edt.putString("user_id", "");
                edt.putString("user_type", "");
                edt.putString("user_name", "");
                edt.putString("school_id", "");
                edt.putString("school_name", "");
                edt.putString("school_year", "");
                edt.putString("academic_year", "");
                edt.putString("rollid", "");
                edt.putString("std_id", "");
                edt.putString("admission_id", "");
                edt.putString("std_name", "");
                edt.putString("class_id", "");
                edt.putString("division_id", "");
                edt.putString("std_class", "");
                // commit is synchronous, so the blank values are stored before FirstActivity
                // starts and reads them.
                edt.commit();

                Intent intent = new Intent(getApplicationContext(), FirstActivity.class);
                startActivity(intent);
                FeeDueForAdminActivity.this.finish();

                alertDialog.cancel();
            }
        });

        alertDialog.setView(promptsView);
        alertDialog.show();

    }

}
