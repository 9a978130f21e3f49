/*
 * Lists the academic terms of one school year and opens a result screen for the term the user
 * taps. onCreate reads the caller's intent extras and the cached login values in the
 * "SchoolUserInfo" preferences, binds an empty list to the RecyclerView, starts an inactivity
 * timer and calls getexamtype. getexamtype fetches the terms with Retrofit and fills examTypeList
 * in its callback. A tap on a row picks the next screen from request_type. The shared
 * countDownTimer is restarted on every user interaction; when it runs out, the screen closes and
 * opens TestActivity, while back and the settings action return to FirstActivity.
 */
package com.synetix.sgps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.ExamTypeAdapter;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.ExamResultAPI;
import com.synetix.sgps.model.ExamType;
import com.synetix.sgps.model.TimerValue;
import com.synetix.sgps.util.RecyclerTouchListener;
import com.synetix.sgps.util.TypefaceSpan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class StudentExamTypeListActivity extends AppCompatActivity {

    RecyclerView recyclerView, recyclerView1;

    List<ExamType> examTypeList = new ArrayList<>();
    ExamTypeAdapter examTypeAdapter;

    ExamType examType;

    String sid, user_id, user_type, sname,IP_OP, ph,sw;

    Button srch_mrd, camcel_search;

    EditText searchMrd;
    String dname,did;

    /**
     * Counts timer ticks since the last reset. It is only printed to the log, and every place that
     * cancels the timer sets it back to zero.
     */
    int tmpc = 0;

    String BASE_URL, BASE_URL2;
    AlertDialog ad;
    MyCountDownTimer countDownTimer;
    /**
     * Overwritten in onCreate by the "requestfrom" extra, which becomes null when the caller does
     * not send it.
     */
    String requestfrom = "0";
    String subj, doc, entereddt, title, descr, subje, stdname, assgmntdt, classess;
    String tsubject;
    String clid;
    String subjectid;
    String schoolid;
    String request_type;
    String classid;
    String year;
    String ayear;
    String schoolname;
    String tempyear;


    String school_id;
    String division;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_all_subject_of_class);

          // TimerValue supplies the total countdown and the tick interval, in milliseconds as
          // CountDownTimer expects. Starting it here measures inactivity from the moment the
          // screen opens.
          TimerValue timerValue = new TimerValue();
        countDownTimer = new MyCountDownTimer(timerValue.getStartTime(), timerValue.getInterval());
        countDownTimer.start();

        did = getIntent().getStringExtra("did");
        clid = getIntent().getStringExtra("cid");
        classess = getIntent().getStringExtra("classess");
        request_type = getIntent().getStringExtra("request_type");
        tsubject = getIntent().getStringExtra("subject");
        subjectid = getIntent().getStringExtra("subjectid");
        requestfrom = getIntent().getStringExtra("requestfrom");
        tempyear = getIntent().getStringExtra("tempyear");
        System.out.println("JSYSTEST "+tsubject);

        // settings must be loaded before the reads below. The "sid" extra goes into school_id, but
        // the request in getexamtype sends schoolid, which comes from the preferences.
        settings = getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        classid = getIntent().getStringExtra("cid");
        school_id = getIntent().getStringExtra("sid");
        ayear = getIntent().getStringExtra("year");
        division = getIntent().getStringExtra("div");

        // Missing keys read as empty strings, so a session with no saved login still renders, but
        // the request then carries an empty school id.
        sid = settings.getString("sid", "");
        user_id = settings.getString("user_id", "");
        user_type = settings.getString("user_type", "");
        sname = settings.getString("sname", "");
        schoolid = settings.getString("school_id", "");
        schoolname = settings.getString("schoolname", "");
        year = settings.getString("school_year", "");
        stdname = settings.getString("std_name", "");

        ConnectionUrl connectionUrl = new ConnectionUrl();
        BASE_URL = connectionUrl.getBaseurl();
        BASE_URL2 = connectionUrl.getBaseurl();

        // tempyear comes straight from the intent, so a missing extra shows up in the title as the
        // text "null" through string concatenation.
        SpannableString s4 = new SpannableString("Select Academic Term of "+tempyear);
        s4.setSpan(new TypefaceSpan(this, "font.otf"), 0, s4.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString s5 = new SpannableString("of "+stdname+" in the year "+year);
        s5.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, s5.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s4);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView1 = (RecyclerView) findViewById(R.id.recycler_view);

        // The adapter starts over the still-empty list. getexamtype later fills this same list and
        // binds a new adapter to it.
        examTypeAdapter = new ExamTypeAdapter(examTypeList);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(examTypeAdapter);

        // RecyclerTouchListener turns a tap into onClick with the adapter position, which indexes
        // examTypeList directly because the adapter shows that list in order.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this,
                recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                ExamType s = examTypeList.get(position);
                String exname = s.getTermname() ;
                int exid = s.getId() ;

                // The caller must pass request_type, because equals on a null extra throws here.
                // "subjectteacher" and "principal" both lead to the class result screen, and any
                // other value leads to ExamResultActivity.
                if(request_type.equals("subjectteacher")){

                    // The subject-teacher path does not finish this activity or cancel its timer,
                    // so back from the result screen returns to this term list.
                    Intent intent = new Intent(getApplicationContext(), ExamResultOFClassActivity.class);
                    intent.putExtra("exid", String.valueOf(exid));
                    intent.putExtra("cid", clid);
                    intent.putExtra("did", did);
                    intent.putExtra("classess", classess);
                    intent.putExtra("subject", tsubject);
                    intent.putExtra("subjectid", subjectid);
                    intent.putExtra("exname", exname);
                    intent.putExtra("request_type", request_type);
                    intent.putExtra("tempyear", tempyear);
                    startActivity(intent);
                } else  if(request_type.equals("principal")){

                    // The timer is cancelled before finish so its onFinish cannot fire later and
                    // open TestActivity from a screen that is already closed.
                    countDownTimer.cancel();
                    tmpc=0;
                    finish();
                    Intent intent = new Intent(getApplicationContext(), ExamResultOFClassActivity.class);
                    intent.putExtra("exid", String.valueOf(exid));
                    intent.putExtra("cid", clid);
                    intent.putExtra("did", did);
                    intent.putExtra("classess", classess);
                    intent.putExtra("subject", tsubject);
                    intent.putExtra("subjectid", subjectid);
                    intent.putExtra("exname", exname);
                    intent.putExtra("request_type", request_type);
                    intent.putExtra("tempyear", tempyear);
                    startActivity(intent);
                }else {

                    countDownTimer.cancel();
                    tmpc=0;
                    finish();
                    // This path sends only the role, the term name and the year; the term id and
                    // the class and subject extras are not passed on.
                    Intent intent = new Intent(getApplicationContext(), ExamResultActivity.class);
                    intent.putExtra("request_type", request_type);
                    intent.putExtra("exname", exname);
                    intent.putExtra("tempyear", tempyear);
                    startActivity(intent);

                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));




        getexamtype();
    }


    /**
     * Inflates the assignment layout into a cancelable dialog and fills its fields from the
     * arguments. The heading is the subject upper-cased plus " ASSIGNMENT", so "maths" gives
     * "MATHS ASSIGNMENT", and subj must not be null. OK closes the dialog.
     */
    public void displaySearchDialog1(String title, String desc, String subj, String edate, String subdate) {
        LayoutInflater li = LayoutInflater.from(StudentExamTypeListActivity.this);
        View promptsView = li.inflate(R.layout.layout_assignment, null);
        final AlertDialog usercard = new AlertDialog.Builder(StudentExamTypeListActivity.this).create();
        usercard.setCancelable(true);

        TextView dialoguser, assignment_title, assignment_desc, assignment_subj, assignment_subdate, assignment_edate;
        Button ok;

        dialoguser = (TextView) promptsView.findViewById(R.id.dialogtext);
        assignment_title = (TextView) promptsView.findViewById(R.id.title);
        assignment_desc = (TextView) promptsView.findViewById(R.id.desc);
        assignment_subj = (TextView) promptsView.findViewById(R.id.subj);
        assignment_subdate = (TextView) promptsView.findViewById(R.id.subdate);
        assignment_edate = (TextView) promptsView.findViewById(R.id.edate);
        ok = (Button) promptsView.findViewById(R.id.okbutton);

        dialoguser.setText(subj.toUpperCase() + " ASSIGNMENT");
        assignment_title.setText(title);
        assignment_desc.setText(desc);
        assignment_subj.setText(subj);
        assignment_subdate.setText(subdate);
        assignment_edate.setText(edate);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                usercard.cancel();
            }
        });

        usercard.setView(promptsView);
        usercard.show();
    }

    /**
     * Reorders a "yyyy-MM-dd" string into "dd-MM-yyyy". Any parse failure, including null input,
     * returns an empty string instead of throwing. SimpleDateFormat is lenient by default, so an
     * out-of-range month or day rolls over into the next month or year rather than failing.
     */
    private String convertdate(String rdate) {
        try {
            SimpleDateFormat dfi = new SimpleDateFormat("yyyy-MM-dd");
            Date d1 = dfi.parse(rdate);
            System.out.println("Converted date: " + rdate + "\t" + d1);
            SimpleDateFormat dfo = new SimpleDateFormat("dd-MM-yyyy");
            String formattedDate = dfo.format(d1);
            System.out.println("Converted String: " + formattedDate);
            return formattedDate;
        } catch (Exception e) {
            String formattedDate = "";
            return formattedDate;
        }
    }


    public void getexamtype() {
        // The progress dialog is kept in a field so both callbacks can close it on every path.
        ad = new MyProgressDialog(this).display("Loading . . . ");
        ad.show();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ExamResultAPI api = retrofit.create(ExamResultAPI.class);
        // schoolid comes from the preferences and tempyear from the intent.
        Call<JsonObject> call = api.getacademicterm(schoolid, tempyear);

        // enqueue runs the request off the main thread. On Android, Retrofit delivers these
        // callbacks on the main thread, so they may change views directly.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("OUTPUT RESPONSE URL " + BASE_URL + "appgetacademicterm?schoolid=" + schoolid + "&year=" + tempyear);
                    System.out.println("OUTPUT RESPONSE CODE " + response.code());
                    // For a non-2xx reply, response.body() is null, so this line throws and the
                    // catch below shows the "no data" dialog.
                    JSONObject obj = new JSONObject(response.body().toString());

                    IP_OP = String.valueOf(obj);
                    System.out.println("OUTPUT RESPONSE JSON OBJ " + IP_OP);

                    // The expected body is an object whose "acterm" array holds objects with id,
                    // termname, termstartdate and termenddate. A missing key or a wrong type
                    // throws into the catch.
                    JSONArray jsonArray = obj.getJSONArray("acterm");
                    System.out.println("OUTPUT JARY IP  " + jsonArray);

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        int id = jsonObject.getInt("id");
                        String termname = jsonObject.getString("termname");
                        String termstartdate = convertdate(jsonObject.getString("termstartdate"));
                        String termenddate = convertdate(jsonObject.getString("termenddate"));

                        examType = new ExamType(id, termname, termstartdate, termenddate);
                        // Rows are appended, not replaced, so a second call to getexamtype on the
                        // same screen would list every term twice.
                        examTypeList.add(examType);
                    }

                    // Binding a new adapter over the filled list makes the RecyclerView redraw
                    // with the loaded rows.
                    examTypeAdapter = new ExamTypeAdapter(examTypeList);
                    recyclerView.setAdapter(examTypeAdapter);

                    ad.cancel();

                } catch (Exception e) {

                    // A parse or HTTP failure shows both a toast and a dismissible dialog, then
                    // closes the progress dialog.
                    Toast.makeText(StudentExamTypeListActivity.this.getBaseContext(), "NO DATA FOUND", Toast.LENGTH_LONG).show();
                    System.out.println("OUTPUT ERR 1  " + e);

                    LayoutInflater li = LayoutInflater.from(StudentExamTypeListActivity.this);
                    View promptsView = li.inflate(R.layout.layout_ok_only, null);

                    final AlertDialog usercard = new AlertDialog.Builder(StudentExamTypeListActivity.this).create();
                    usercard.setCancelable(true);

                    TextView pass;
                    Button ok;

                    pass = (TextView) promptsView.findViewById(R.id.pass);
                    ok = (Button) promptsView.findViewById(R.id.button);

                    pass.setText("Error : No Data availabl !");

                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            usercard.cancel();
                        }
                    });

                    usercard.setView(promptsView);
                    usercard.show();
                    ad.cancel();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Called for network errors or a body Gson cannot convert. It shows the same
                // dialog as an empty reply.
                System.out.println("OUTPUT " + t.toString());

                LayoutInflater li = LayoutInflater.from(StudentExamTypeListActivity.this);
                View promptsView = li.inflate(R.layout.layout_ok_only, null);

                final AlertDialog usercard = new AlertDialog.Builder(StudentExamTypeListActivity.this).create();
                usercard.setCancelable(true);

                TextView pass;
                Button ok;

                pass = (TextView) promptsView.findViewById(R.id.pass);
                ok = (Button) promptsView.findViewById(R.id.button);

                pass.setText("Error : No Data availabl !");

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        usercard.cancel();
                    }
                });

                usercard.setView(promptsView);
                usercard.show();

                ad.cancel();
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
        int id = item.getItemId();
        // The settings item acts as a home action: it stops the timer, closes this screen and
        // opens FirstActivity. The super call then still runs.
        if (id == R.id.action_settings) {
            countDownTimer.cancel();
            tmpc=0;
            finish();
            Intent welcome = new Intent(getApplicationContext(), FirstActivity.class);
            startActivity(welcome);
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // Back does not pop to the calling screen. It always opens FirstActivity after stopping
        // the timer.
        countDownTimer.cancel();
        tmpc=0;
        finish();
        Intent intent = new Intent(getApplicationContext(), FirstActivity.class);
        startActivity(intent);
    }

    /**
     * This is an inner class so its callbacks can reach the activity's countDownTimer and tmpc
     * fields.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {

            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            // Reached only when no interaction has restarted the timer for its full start time.
            countDownTimer.cancel();
            tmpc=0;
            System.out.println("Ticking: Finished from Examtype");
            displaylogoutdialog();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tmpc++;
            System.out.println("Ticking "+tmpc+" from Examtype");
        }
    }

    /**
     * Read in onCreate, so this field must be initialised before that runs, which Java field
     * initialisers guarantee.
     */
    SharedPreferences settings;
    String PREFS_NAME = "SchoolUserInfo";

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
       // Cancelling and restarting resets the full countdown, so the timeout counts from the last
       // touch or key press.
       countDownTimer.cancel(); tmpc=0; countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // This stops a running timer from calling back into a destroyed activity.
        countDownTimer.cancel();
        super.onDestroy();
    }

    private  void displaylogoutdialog() {
        // No dialog is shown here. The method stops the timer, closes this screen and opens
        // TestActivity.
        countDownTimer.cancel();    tmpc=0;  finish();
        Intent intent = new Intent(getApplicationContext(), TestActivity.class); startActivity(intent);
    }


}
