/*
 * Shows a parent the fee dues of the signed-in student for a chosen year, fee term type and term,
 * fetched from a web service through Retrofit. onCreate reads the stored login values, starts an
 * idle timer and requests the student record. That callback fills the year list and opens the
 * selection dialog. In the dialog, a year loads the term types, a term type loads its terms, and
 * OK requests the dues that fill the list. When the timer runs out with no user input, a dialog
 * blanks the stored login and returns to the first screen.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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
import com.synetix.sgps.adaptor.DueParentAdapter;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.DueAPI;
import com.synetix.sgps.interfaceapi.GetSchoolSessionAPI;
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

/**
 * Selection state lives in fields that the dialogs, the spinners and the Retrofit callbacks all
 * share. Retrofit on Android delivers enqueue callbacks on the main thread, so these fields are
 * read and written from that one thread.
 */
public class FeeDueFullReportParentActivity extends AppCompatActivity {

    Button b1,b2;
    TextView tv1,ap,ttv1,ttv2,op,ip,tottv,totalamount;
    RecyclerView recyclerView,recyclerView1;
    private View navHeader;
    Button ok ;
    SharedPreferences settings;
    DueParentAdapter dueAdapter;
    Spinner spterm;
    /**
     * admissiontoclass, classsection and isnewstudent are set only in the getStudent callback, and
     * they stay null until it succeeds. getDue sends the first two as the class and section of the
     * dues request.
     */
    String std_class,  isnewstudent, admissiontoclass,classsection,division_id, sname, user_id, user_type, user_name, school_id, school_name, school_year, academic_year, std_id, admission_id, std_name, class_id;

    /**
     * Backs the dues RecyclerView. getDue clears and refills this same list object, and the row
     * click reads from it by position, so a tapped position always matches the row shown.
     */
    List<Due> dueList = new ArrayList<>();
    List<DueNew> duenewList = new ArrayList<>();

    Due due;
    String monthval, sid, admid, schoolname, year, stdname, nowyear, sw;
    ArrayAdapter<String> adapter1, adapter2, adapter3;
    Spinner spttype, spyear;
    /**
     * feetermtypeList and fttypeStringList are cleared and filled together in the same order, so a
     * position in spttype indexes the matching Due in feetermtypeList.
     */
    List<Due> feetermtypeList = new ArrayList<>();
    /**
     * feetermList and ftermStringList pair up the same way for spterm, and the OK handler indexes
     * feetermList with the spterm position.
     */
    List<Due> feetermList = new ArrayList<>();
    List<String> fttypeStringList = new ArrayList<>();
    List<String> ftermStringList = new ArrayList<>();
    /**
     * Years offered in spyear, newest first. getStudent fills it, and it stays empty until that
     * call succeeds.
     */
    List<String> yearList = new ArrayList<>();
    /**
     * Name of the preferences file that onCreate reads the login values from and
     * displaylogoutdialog blanks.
     */
    String PREFS_NAME = "SchoolUserInfo";
    String schoolid, division;
    TextView s_name, s_id, studentname;
    Due feetermtype;
    int backpress = 0;
    LinearLayout asll, subll, tmll,totll;
    String classid;
    JSONArray jarrayip;
    String stdpos;
    String request_type;
    String BASE_URL,BASE_URL2;
    /**
     * Progress dialog that displaydialog and getDue each replace with a new one. The spinner and
     * dues callbacks cancel whichever one is current when they finish.
     */
    AlertDialog ad;
    /**
     * Idle timer. It is started in onCreate, restarted on every user interaction and cancelled in
     * onDestroy.
     */
    MyCountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_fee_due_fab);


        // TimerValue supplies the total timeout and the tick interval, both in milliseconds as
        // CountDownTimer takes them. Because onUserInteraction restarts the timer, it measures
        // idle time, not time on screen.
        TimerValue tt = new TimerValue();
        long startt = tt.getStartTime();
        long interval = tt.getInterval();

        countDownTimer = new MyCountDownTimer(startt, interval);
        countDownTimer.start();



        // nowyear is the device's current calendar year as text. getStudent builds the year list
        // from it.
        Calendar c = Calendar.getInstance();
        nowyear = String.valueOf(c.get(Calendar.YEAR));

        int monthint = (c.get(Calendar.MONTH)) + 1; // starts with 0
        int dayo = (c.get(Calendar.DAY_OF_MONTH) ); // starts with 1
        monthval = String.valueOf(monthint);

        if ((monthval).equals("1")) {
            monthval = "13";
        } else if ((monthval).equals("2")) {
            monthval = "14";
        } else if ((monthval).equals("3")) {
            monthval = "15";
        } else if ((monthval).equals("4")) {
            monthval = "16";
        } else if ((monthval).equals("5")) {
            monthval = "17";
        }

        // These adapters wrap the shared string lists. displaydialog makes new adapters over the
        // same lists each time it opens, so these first ones are replaced.
        adapter1 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, fttypeStringList);
        adapter2 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, ftermStringList);
        adapter3 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, yearList);



        // Extras from the launching Intent. Each is null when the extra is missing.
        request_type = getIntent().getStringExtra("request_type");
        stdpos = getIntent().getStringExtra("position");

        totalamount = (TextView) findViewById(R.id.totamount);
        tottv = (TextView) findViewById(R.id.totaltv);
        totll = (LinearLayout) findViewById(R.id.totll);

        totll.setVisibility(View.VISIBLE);

        // BASE_URL has to be set before getStudent is called below, because every Retrofit builder
        // in this class uses it as its base URL.
        ConnectionUrl connectionUrl = new ConnectionUrl();
        BASE_URL = connectionUrl.getBaseurl();
        BASE_URL2 = "https://portal.example/onlinefees/";

        // Each value defaults to an empty string when its key is absent. It is also empty after
        // displaylogoutdialog has blanked the keys.
        settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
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
        System.out.println("FEE DETAILS ADMID " + "  =  " + admission_id);
        // The request runs asynchronously. The selection dialog opens from its callback once
        // yearList exists, not from here.
        getStudent(std_id);
        // The title and subtitle are drawn with fonts loaded through TypefaceSpan across the whole
        // text. The subtitle is built as "of " + name + "(" + admission id + ")  - " + class, all
        // taken from the stored values.
        SpannableString s = new SpannableString("FEE DUE STATUS");
        s.setSpan(new com.synetix.sgps.util.TypefaceSpan(this, "font.otf"), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString subtitle = new SpannableString("of "+std_name+"("+admission_id+")"+"  - "+std_class);
        subtitle.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, subtitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        Toolbar toolbar = findViewById(R.id.toolbar);
        (this).setSupportActionBar(toolbar);
        (this).getSupportActionBar().setTitle(s);
        (this).getSupportActionBar().setSubtitle(subtitle);


        // recyclerView and recyclerView1 both look up R.id.recycler_view, so they are the same
        // view. Only recyclerView is configured below.
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The adapter starts over the empty dueList, and getDue later swaps in a new adapter over
        // the refilled list.
        dueAdapter = new DueParentAdapter(dueList);
        recyclerView1 = (RecyclerView) findViewById(R.id.recycler_view);




        // Marks the RecyclerView's own size as independent of its contents, so content changes do
        // not force it to be measured again.
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(dueAdapter);

        // Tapping a due row opens a yes/no dialog about paying that row online. The row is read
        // from dueList at the tapped position.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Due mlistfees = dueList.get(position);

                View pass1 = LayoutInflater.from(FeeDueFullReportParentActivity.this).inflate(R.layout.layout_yes_noo, null);
                final AlertDialog alertDialog = new AlertDialog.Builder(FeeDueFullReportParentActivity.this).create();
                alertDialog.setCancelable(true);
                TextView pass = (TextView) pass1.findViewById(R.id.pass);
                Button button = (Button) pass1.findViewById(R.id.button);
                Button button1 = (Button) pass1.findViewById(R.id.button1);

                pass.setText("DO YOU WANT TO PAY THE AMOUNT ₹ "+mlistfees.getMonth()+"  THROUGH ONLINE TRANSACTION ?");

                // Yes closes the question and shows a payment popup whose only button closes that
                // popup. This handler makes no network request.
                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        View popUpView = LayoutInflater.from(FeeDueFullReportParentActivity.this).inflate(R.layout.layout_pay_success, null);
                        final AlertDialog alertDialog1 = new AlertDialog.Builder(FeeDueFullReportParentActivity.this).create();
                        alertDialog.setCancelable(true);
                        Button button3 = (Button) popUpView.findViewById(R.id.button);
                        button3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                alertDialog1.cancel();

                            }

                        });




                        alertDialog1.setView(popUpView);
                        alertDialog1.show();
                        alertDialog.cancel();


                    }
                });
                // No closes the question and reopens the selection dialog, so another year, type
                // or term can be chosen.
                button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        displaydialog(school_id, school_year, admission_id);
                        alertDialog.cancel();
                    }
                });
                alertDialog.setView(pass1);
                alertDialog.show();

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // The floating button reopens the selection dialog at any time. If yearList is still
        // empty, the dialog opens with nothing to choose.
        FloatingActionButton fl = (FloatingActionButton) findViewById(R.id.fab);
        fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                displaydialog(school_id, school_year, admission_id);
            }
        });

    }

    /**
     * Builds the selection dialog whose three spinners are chained by their listeners: a year
     * loads the term types, a term type loads its terms, and OK requests the dues. A Spinner given
     * a non-empty adapter selects position 0 and fires its listener, so opening the dialog with
     * years present starts the chain without a tap. The school_id and admission_id arguments are
     * captured by the listeners, while the year sent in every request is read from spyear.
     */
    private void displaydialog(String school_id,String school_year, String admission_id) {

      // The loadintospinner1 callback closes this on every path. If yearList is empty, no year
      // gets selected and no request is made, so it is closed here straight away.
      ad = new MyProgressDialog(this).display("Loading . . . ");
                     ad.show();
                     if (yearList.isEmpty()) {
                         ad.cancel();
                     }

        View pass = LayoutInflater.from(this).inflate(R.layout.layout_fee_category, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCancelable(true);
        ok = (Button) pass.findViewById(R.id.okbutton);
        spttype = (Spinner) pass.findViewById(R.id.sp1);
        spterm = (Spinner) pass.findViewById(R.id.sp2);
        spyear = (Spinner) pass.findViewById(R.id.sp3);


        // New adapters over the shared lists. spyear gets its adapter here, while spttype and
        // spterm get theirs only when their callbacks have refilled the lists.
        adapter1 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, fttypeStringList);
        adapter2 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, ftermStringList);
        adapter3 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, yearList);
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spyear.setAdapter(adapter3);
        // Each year selection, including the automatic first one, requests the term types for that
        // year. The response replaces the type list and, through spttype, the term list.
        spyear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {



                // The year text is trimmed before being sent as the academic year.
                loadintospinner1(school_id, spyear.getSelectedItem().toString().trim());

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {


            }

        });



        // The spttype position indexes feetermtypeList because fttypeStringList, the adapter's
        // data, was built alongside it. The Due id of that position is sent as the term type.
        spttype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int postt = spttype.getSelectedItemPosition();
                Due select = feetermtypeList.get(postt);


                loadintospinner2(school_id,String.valueOf(select.getId()));


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {


            }

        });

        ok.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Both positions index the Due lists kept in step with the spinners, so OK
                        // works only after both spinners hold items. With no selection the
                        // position is -1 and nothing is requested.
                        int postt = spttype.getSelectedItemPosition();
                        int postrm = spterm.getSelectedItemPosition();
                        if (postt < 0 || postrm < 0 || postt >= feetermtypeList.size() || postrm >= feetermList.size()) {
                            return;
                        }
                        Due select = feetermtypeList.get(postt);
                        Due due = feetermList.get(postrm);

                        // The year is read from the spinner, so the dues request uses the same
                        // year that was selected when the types were loaded.
                        String getyear = spyear.getSelectedItem().toString();


                        // admissiontoclass and classsection come from the getStudent callback, so
                        // the request carries the class and section of the student's year record.
                        getDue(school_id, getyear, admission_id, String.valueOf(select.getId()),String.valueOf(due.getId()), admissiontoclass, classsection);

                        // The dialog closes as soon as the request is queued. Results and error
                        // dialogs arrive later through the getDue callbacks.
                        alertDialog.cancel();

                    }
                });

        alertDialog.setView(pass);
        alertDialog.show();
    }

    private void loadintospinner3() {
    }

    /**
     * Fetches the fee term types for a school and year and loads them into spttype. On success it
     * refills both type lists in step, then sets the adapter, which selects the first type and so
     * calls loadintospinner2. A null body, a missing "feeterm" array or a failed call ends in the
     * same "no data" dialog. The progress dialog is cancelled on every path.
     */
    private void loadintospinner1(final String schoolid,String school_year) {

        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        GetSchoolSessionAPI getschoolsession = retrofit.create(GetSchoolSessionAPI.class);

        Call<JsonObject> call = getschoolsession.getallclassesforapp(schoolid, school_year);

        System.out.println("FeeDueFullReportParentActivity : LoadSpinner1 URL : "+BASE_URL + "getallclassesforapp?schoolid=" + schoolid + "&acyear="+school_year);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {

                    System.out.println("FeeDueFullReportParentActivity : LoadSpinner1 RESPONSE CODE : " + response.code());
                    // A null body makes toString throw here, which sends an error response such as
                    // a non-2xx code to the catch.
                    JSONObject jsonObject = new JSONObject(response.body().toString());

                    JSONArray jsonArray = jsonObject.getJSONArray("feeterm");
                    System.out.println("FeeDueFullReportParentActivity : LoadSpinner1 JSON : " + jsonArray);
                    feetermtypeList.clear();
                    fttypeStringList.clear();
                    // Each entry needs id, paymenttype and termwise. A missing key throws partway
                    // through, leaving the entries read before it in the lists while spttype keeps
                    // its earlier adapter.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject output = jsonArray.getJSONObject(i);
                        int id = output.getInt("id");
                        String paymenttype = output.getString("paymenttype");

                        String termwise = output.getString("termwise");

                        feetermtype = new Due(id, paymenttype,termwise );
                        feetermtypeList.add(feetermtype);
                        fttypeStringList.add(output.getString("paymenttype"));
                    }
                    adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spttype.setAdapter(adapter1);
                    ad.cancel();
                } catch (Exception e) {
                    View pass1 = LayoutInflater.from(FeeDueFullReportParentActivity.this).inflate(R.layout.layout_alert_dialog, null);
                    final AlertDialog alertDialog = new AlertDialog.Builder(FeeDueFullReportParentActivity.this).create();
                    alertDialog.setCancelable(true);
                    TextView pass = (TextView) pass1.findViewById(R.id.dialogtext);
                    Button button = (Button) pass1.findViewById(R.id.reconnect);
                    GifImageView dialogimg=  (GifImageView)pass1.findViewById(R.id.imgview);
                    dialogimg.setImageResource(R.drawable.db_alert);
                    // The text shows the requested year, e.g. the year just selected in spyear, so
                    // another year can be tried.
                    pass.setText("NO DATA IN THE YEAR "+school_year+".\nSELECT ANOTHER YEAR");
                    button.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            alertDialog.cancel();
                        }
                    });
                    alertDialog.setView(pass1);
                    alertDialog.show();

                    ad.cancel();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure shows the same dialog as a parse error, so both cases read as
                // no data for that year.
                View pass1 = LayoutInflater.from(FeeDueFullReportParentActivity.this).inflate(R.layout.layout_alert_dialog, null);
                final AlertDialog alertDialog = new AlertDialog.Builder(FeeDueFullReportParentActivity.this).create();
                alertDialog.setCancelable(true);
                TextView pass = (TextView) pass1.findViewById(R.id.dialogtext);
                Button button = (Button) pass1.findViewById(R.id.reconnect);
                GifImageView dialogimg=  (GifImageView)pass1.findViewById(R.id.imgview);
                dialogimg.setImageResource(R.drawable.db_alert);
                pass.setText("NO DATA IN THE YEAR "+school_year+".\nSELECT ANOTHER YEAR");
                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        alertDialog.cancel();
                    }
                });
                alertDialog.setView(pass1);
                alertDialog.show();

                ad.cancel();
            }
        });


    }

    /**
     * Fetches the terms of one term type and loads them into spterm, pairing each term's Due with
     * its description. On success the adapter is set, which selects the first term. On a parse
     * error or failure, both term lists are emptied and the adapter notified, leaving spterm with
     * no items. Only the success path cancels ad.
     */
    private void loadintospinner2(final String schoolid,String termtype) {

            Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
            GetSchoolSessionAPI getschoolsession = retrofit.create(GetSchoolSessionAPI.class);

            Call<JsonObject> call = getschoolsession.gettermdetails(schoolid, termtype);

            System.out.println("FeeDueFullReportParentActivity : LoadSpinner2 URL : "+BASE_URL + "gettermdetails?schoolid=" + schoolid + "&termtypeid="+termtype);

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {

                        System.out.println("FeeDueFullReportParentActivity : LoadSpinner2 RESPONSE CODE : " + response.code());
                        JSONObject jsonObject = new JSONObject(response.body().toString());

                        // Terms come from the "commonfeeslist" array, and each entry needs an id
                        // and a description.
                        JSONArray jsonArray = jsonObject.getJSONArray("commonfeeslist");
                        System.out.println("FeeDueFullReportParentActivity : LoadSpinner2 JSON : " + jsonArray);
                        feetermList.clear();
                        ftermStringList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject output = jsonArray.getJSONObject(i);
                            int id = output.getInt("id");
                            String description = output.getString("description");
                            // The description fills both text slots of the Due. Only the id is
                            // later sent, as the term of the dues request.
                            feetermtype = new Due(id, description, description);
                            feetermList.add(feetermtype);
                            ftermStringList.add(output.getString("description"));

                        }
                        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spterm.setAdapter(adapter2);
                        ad.cancel();
                    } catch (Exception e) {
                        System.out.println("FeeDueFullReportParentActivity : LoadSpinner2 EXE : " + e);
                        // Clearing both lists together keeps positions aligned, so any stale term
                        // from an earlier type is dropped.
                        feetermList.clear();
                        ftermStringList.clear();
                        adapter2.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    System.out.println("FeeDueFullReportParentActivity : LoadSpinner2 FAIL : " + t);
                    feetermList.clear();
                    ftermStringList.clear();
                    adapter2.notifyDataSetChanged();
                }
            });

        }

    /**
     * Loads the student's record for the stored school_year. It takes the section, class and
     * new-admission flag from the "studyr" object, then builds yearList and opens the selection
     * dialog. If the body is null or a key is missing, the exception is only printed, so no dialog
     * opens and the floating button is the way to continue.
     */
    public void getStudent(String studentId ){

        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        GetStudentsAPI ss= retrofit.create(GetStudentsAPI.class);
        Call<JsonObject> call = ss.studentinfo1(studentId, school_year);

        System.out.println("FeeDueFullReportParentActivity: loadStudent URL = "+BASE_URL + "appgetallstudentinfo?id=" + studentId + "&acyear=" + school_year);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("FeeDueFullReportParentActivity: loadStudent : JOUTPUT RESPONSE CODE " + response.code());
                    JSONObject main = new JSONObject(response.body().toString());
                    String x1 = String.valueOf(main);
                    System.out.println("FeeDueFullReportParentActivity: loadStudent : JOUTPUT RESPONSE JSON OBJ " + x1);
                    JSONObject object = main.getJSONObject("studdata");
                    JSONObject jobj1 = object.getJSONObject("studmast");
                    JSONObject  jobjyear = object.getJSONObject("studyr");
                    String admno = jobj1.getString("admission_no");
                    String doa = jobj1.getString("doa");
                    String name = jobj1.getString("name");
                    String gender = jobj1.getString("sex");
                    String dob = jobj1.getString("dob");
                    String f_name = jobj1.getString("f_name");
                    String m_name = jobj1.getString("m_name");

                    classsection = jobjyear.getString("classsection");
                    // admissiontoclass is read as a number and turned back into text. If the value
                    // cannot be read as a number, getInt throws and the catch is reached.
                    admissiontoclass = String.valueOf(jobjyear.getInt("admissiontoclass"));
                    isnewstudent = jobjyear.getString("newadmission");


                    // A new admission ("Y") is offered only the current year.
                    if(isnewstudent.equals("Y")){
                        yearList.clear();
                        yearList.add(nowyear);

                    }else{
                        yearList.clear();
                        int sz = Integer.parseInt(nowyear);
                        // Other students get every year from nowyear down to 2018, newest first.
                        // For example, nowyear N yields N, N-1 … 2018, which is N minus 2017
                        // entries, and the current year is the first one selected.
                        for(int i=sz; i>2017;i--) {
                            yearList.add(String.valueOf(i));
                        }
                    }






                    System.out.println("FeeDueFullReportParentActivity: loadStudent : CLASS " + admissiontoclass);
                    System.out.println("FeeDueFullReportParentActivity: loadStudent : DIVISION " + classsection);




                    // Opened here because the year spinner needs yearList. Its first year is
                    // selected at once and starts the term-type request.
                    displaydialog(school_id, school_year, admission_id);


                } catch (Exception e) {
                    System.out.println("FeeDueFullReportParentActivity: loadStudent : EXE " + e);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A failed call is only printed, so no dialog and no progress indicator follow.
                System.out.println("FeeDueFullReportParentActivity: loadStudent : FAIL " + t);
            }
        });
    }

    /**
     * Requests the dues for the given school, year, admission number, term type, term, class and
     * section, then lists each fee type with its total. On success the same dueList is refilled
     * and handed to a new adapter. A parse error or a failed call shows a dialog whose button ends
     * the activity.
     */
    private void getDue(final String schoolid, String year, String admid,String termtypeid, String termid,String admissiontoclass,String division) {

        ad = new MyProgressDialog(this).display("Loading . . . ");
        ad.show();


        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();

        DueAPI dueAPI = retrofit.create(DueAPI.class); //Here we are getting the api interface data
        Call<JsonObject> call = dueAPI.loadfees(schoolid, termtypeid, termid, admissiontoclass, division, admid,year);

        System.out.println("FeeDueFullReportParentActivity: LoadDue URL2 :  " + BASE_URL +"loadfees?schoolid=" + schoolid+ "&termtypeid="+termtypeid + "&termid="+termid + "&classid="+admissiontoclass + "&sectionid="+  division + "&admno="+admid + "&acyear="+ year);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, final Response<JsonObject> response) {


                try {


                    System.out.println("FeeDueFullReportParentActivity: LoadDue RESPONSE CODE " + response.code());
                    JSONObject main = new JSONObject(response.body().toString());
                    String x1 = String.valueOf(main);
                    System.out.println("FeeDueFullReportParentActivity: LoadDue RESPONSE JSON OBJ " + x1);
                    JSONArray object = main.getJSONArray("feesdata");
                    System.out.println("OUTPUT JARY IP  " + object);
                    // An empty "feesdata" array shows a dialog whose button reopens the selection
                    // dialog. Execution still continues below, so the list is cleared and shown
                    // empty behind that dialog.
                    if(object.length()==0){
                        View pass1 = LayoutInflater.from(FeeDueFullReportParentActivity.this).inflate(R.layout.layout_alert_dialog, null);
                        final AlertDialog alertDialog = new AlertDialog.Builder(FeeDueFullReportParentActivity.this).create();
                        alertDialog.setCancelable(true);
                        TextView pass = (TextView) pass1.findViewById(R.id.dialogtext);
                        Button button = (Button) pass1.findViewById(R.id.reconnect);
                        GifImageView dialogimg=  (GifImageView)pass1.findViewById(R.id.imgview);
                        dialogimg.setImageResource(R.drawable.db_alert);
                        pass.setText("NO DATA FOUND");
                        button.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {

                                displaydialog(school_id, school_year, admission_id);
                                alertDialog.cancel();
                            }
                        });
                        alertDialog.setView(pass1);
                        alertDialog.show();

                        ad.cancel();
                    }

                    // Clearing before the loop means a new result replaces the old rows, not
                    // adding to them.
                    dueList.clear();
                    duenewList.clear();

                    for (int i = 0; i < object.length(); i++) {
                        JSONObject object2 = object.getJSONObject(i);

                        int id = object2.getInt("id");
                        String feestype = object2.getString("feestype");
                        // total is read with getInt and kept as text, e.g. 1500 becomes "1500". A
                        // missing key throws and goes to the catch.
                        String total = String.valueOf(object2.getInt("total"));


                        due = new Due(feestype, total,"","");
                        dueList.add(due);

                    }

                    // A new adapter over the same list makes the RecyclerView bind every row again
                    // from the refilled dueList.
                    dueAdapter = new DueParentAdapter(dueList);

                    recyclerView.setAdapter(dueAdapter);

                    ad.cancel();

                } catch (Exception e) {
                    System.out.println("OUTPUT 1" + e.toString());

                    View pass1 = LayoutInflater.from(FeeDueFullReportParentActivity.this).inflate(R.layout.layout_alert_dialog, null);
                    final AlertDialog alertDialog = new AlertDialog.Builder(FeeDueFullReportParentActivity.this).create();
                    alertDialog.setCancelable(true);
                    TextView pass = (TextView) pass1.findViewById(R.id.dialogtext);
                    Button button = (Button) pass1.findViewById(R.id.reconnect);
                    GifImageView dialogimg=  (GifImageView)pass1.findViewById(R.id.imgview);
                    dialogimg.setImageResource(R.drawable.db_alert);
                    pass.setText("NO FEE DUES 2");
                    button.setText("OK");
                    button.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // finish() closes this screen, so after this error the list is left
                            // only by leaving the activity.
                            finish();
                            alertDialog.cancel();
                        }
                    });
                    alertDialog.setView(pass1);
                    alertDialog.show();

                    ad.cancel();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("OUTPUT 2" + t.toString());
                View pass1 = LayoutInflater.from(FeeDueFullReportParentActivity.this).inflate(R.layout.layout_alert_dialog, null);
                final AlertDialog alertDialog = new AlertDialog.Builder(FeeDueFullReportParentActivity.this).create();
                alertDialog.setCancelable(true);
                TextView pass = (TextView) pass1.findViewById(R.id.dialogtext);
                Button button = (Button) pass1.findViewById(R.id.reconnect);
                GifImageView dialogimg=  (GifImageView)pass1.findViewById(R.id.imgview);
                dialogimg.setImageResource(R.drawable.db_alert);
                pass.setText("NO FEE DUES 1");
                button.setText("OK");
                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // A network failure also ends the activity, with a different message than
                        // the parse-error path.
                        finish();
                        alertDialog.cancel();
                    }
                });
                alertDialog.setView(pass1);
                alertDialog.show();

                ad.cancel();
            }
        });
    }

        /**
         * Back always starts the parent main screen and closes this one, rather than returning to
         * whatever screen was below it.
         */
        @Override
        public void onBackPressed () {
            startActivity(new Intent(getApplicationContext(), ParentMainActivity.class));
            finish();

        }

    @Override
    protected void onDestroy() {
        // Stops the timer so its onFinish cannot try to show the logout dialog for an activity
        // that is being destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Counts down the idle timeout. Only the end matters, and each tick does nothing.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            FeeDueFullReportParentActivity.this.displaylogoutdialog();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    /**
     * Every touch or key event restarts the countdown from its full start time, so the logout
     * dialog appears only after a full idle period.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        countDownTimer.cancel();
        countDownTimer.start();
    }


    /**
     * Shows a session-expired dialog with one button. The button blanks each stored login key,
     * commits, then starts FirstActivity and closes this screen.
     */
    private void displaylogoutdialog() {


        System.out.println("LOGIN : PARENT  Loginretrofit Exception : ELSE");
        View pass = LayoutInflater.from(FeeDueFullReportParentActivity.this).inflate(R.layout.layout_ok_only, null);
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(this).create();
        // Not cancelable, so back or a tap outside cannot dismiss it, and the button is the only
        // way forward.
        alertDialog.setCancelable(false);
        TextView passw = (TextView) pass.findViewById(R.id.pass);
        Button proo = (Button) pass.findViewById(R.id.button);
        passw.setText("INVALID SESSION");

        proo.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {

                        // Each key is set to an empty string rather than removed. onCreate reads
                        // these with an empty default, so both forms read back as empty.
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

                        // commit writes synchronously, so the blank values are saved before
                        // FirstActivity is started.
                        editor.commit();
                        Intent gotoNextIntent = new Intent(getApplicationContext(), FirstActivity.class);
                        startActivity(gotoNextIntent);
                        finish();
                        alertDialog.cancel();


                    }
                });


        alertDialog.setView(pass);
        alertDialog.show();
    }
}
