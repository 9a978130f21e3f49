/*
 * Shows one student's exam marks for a given academic year in a list, fetched from a remote
 * service. onCreate reads the request extras and the values stored in SharedPreferences, sets the
 * action bar title and subtitle, attaches an empty adapter to the RecyclerView, then calls
 * getExamResults. That call's asynchronous callback filters the returned rows by the requested
 * exam name, swaps in a new adapter and closes the loading dialog held in ad. An inactivity
 * CountDownTimer starts in onCreate and is restarted on each user interaction; when it finishes,
 * the activity closes and opens TestActivity. Back and the settings menu item both cancel the
 * timer and return to MyKidsAcademicsActivity.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.ExamResultAdapter;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.ExamResultAPI;
import com.synetix.sgps.model.ExamResult;
import com.synetix.sgps.model.TimerValue;
import com.synetix.sgps.util.RecyclerTouchListener;
import com.synetix.sgps.util.TypefaceSpan;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ExamResultActivity extends AppCompatActivity {
    Button camcel_search;
    Button srch_mrd;
    RecyclerView recyclerView;
    RecyclerView recyclerView1;
    ExamResultAdapter examResultAdapter;
    EditText searchMrd;
    String admission_id;
    /**
     * Holds the loading dialog from getExamResults so that every callback path (success, empty
     * result, parse error, network failure) can cancel it.
     */
    AlertDialog ad;
    ExamResult examResult, examResult1;
    SharedPreferences settings;
    String PREFS_NAME = "SchoolUserInfo";

    String BASE_URL, BASE_URL2;
    String sid, sname, schoolid, schoolname, school_id, school_name, std_name;
    String year, tempyear, stdname, division, classid;
    String std_id, std_class, classnameofstd;
    String subje, ayear, sw, ph;
    String subj;
    String request_type, doc, title, descr, assgmntdt, entereddt, exname;
    String dname;
    /**
     * Filled only when exname is "all", with one entry per kept row, so the same exam name appears
     * many times; duplicates are removed later.
     */
    List<String> examnamelist = new ArrayList<>();
    /**
     * Rows kept by the exam-name filter, in server order; the first adapter wraps this list while
     * it is still empty.
     */
    List<ExamResult> examResultsList = new ArrayList<>();
    /**
     * The "all" rows regrouped so that rows of the same exam sit next to each other; only used in
     * that mode.
     */
    List<ExamResult> finalexamResultsList = new ArrayList<>();
    /**
     * Created in onCreate with the start time and interval from TimerValue, so every method that
     * cancels or restarts it relies on onCreate having run first.
     */
    MyCountDownTimer countDownTimer;
    String IP_OP;
    /**
     * Tick counter used only for logging; reset to zero whenever the timer is restarted or
     * finishes.
     */
    int tmpc = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_all_subject_of_class);
        TimerValue tvalue = new TimerValue();
        // CountDownTimer takes both values in milliseconds; starting it here begins the inactivity
        // countdown before any data loads.
        countDownTimer = new MyCountDownTimer(tvalue.getStartTime(), tvalue.getInterval());
        countDownTimer.start();

        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        Intent i = getIntent();
        request_type = i.getStringExtra("request_type");
        exname = i.getStringExtra("exname");
        tempyear = i.getStringExtra("tempyear");

        // Every preference falls back to an empty string, so a missing key produces blank request
        // parameters and subtitle text rather than a null.
        sid = settings.getString("sid", "");
        sname = settings.getString("sname", "");
        schoolid = settings.getString("school_id", "");
        schoolname = settings.getString("schoolname", "");
        school_id = settings.getString("school_id", "");
        school_name = settings.getString("school_name", "");
        std_name = settings.getString("std_name", "");
        year = settings.getString("school_year", "");
        stdname = settings.getString("std_name", "");
        std_id = settings.getString("admission_id", "");
        subje = settings.getString("subject", "");
        admission_id = settings.getString("admission_id", "");
        std_class = settings.getString("std_class", "");
        classnameofstd = settings.getString("classnameofstd", "");

        ConnectionUrl connectionUrl = new ConnectionUrl();
        BASE_URL = connectionUrl.getBaseurl();
        BASE_URL2 = connectionUrl.getBaseurl();

        // tempyear must be a numeric string; a missing or non-numeric extra makes parseInt throw
        // and onCreate fails. The title then shows the start year, a hyphen and the following
        // year, e.g. "3" becomes "( 3-4)".
        int tempcurr=Integer.parseInt(tempyear);
        int acadyear=tempcurr + 1;

        SpannableString s = new SpannableString("Examination Result " + "( " + tempyear+"-"+acadyear + ")");
        s.setSpan(new TypefaceSpan(this, "font.otf"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString t = new SpannableString(stdname + "(" + admission_id + ") : " + classnameofstd + " , " + school_name);
        t.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, t.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        getSupportActionBar().setTitle(s);
        getSupportActionBar().setSubtitle(t);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView1 = (RecyclerView) findViewById(R.id.recycler_view);

        // The adapter starts on the empty examResultsList; the callback later replaces it with a
        // new adapter instead of notifying this one.
        examResultAdapter = new ExamResultAdapter(examResultsList);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(ExamResultActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(examResultAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(ExamResultActivity.this, recyclerView, new RecyclerTouchListener.ClickListener() {

            @Override
            public void onClick(View view, int position) {
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        // Runs after the adapter and layout manager are set, so the callback only has to swap
        // adapters.
        getExamResults();
    }

    /**
     * Builds a cancelable dialog from layout_assignment and fills its text views with the given
     * values; subj must not be null because it is upper-cased for the heading, e.g. "math" becomes
     * "MATH ASSIGNMENT".
     */
    public void displaySearchDialog(String title, String descr, String subj, String edt, String assgmntdt) {
        View mView = LayoutInflater.from(ExamResultActivity.this).inflate(R.layout.layout_assignment, null);
        final AlertDialog mBuilder = new AlertDialog.Builder(ExamResultActivity.this).create();
        mBuilder.setCancelable(true);

        TextView dialogtext = (TextView) mView.findViewById(R.id.dialogtext);
        final TextView title_assgmnt = (TextView) mView.findViewById(R.id.title);
        final TextView desc_assgmnt = (TextView) mView.findViewById(R.id.desc);
        final TextView subj_assgmnt = (TextView) mView.findViewById(R.id.subj);
        final TextView assmtdt_assgmnt = (TextView) mView.findViewById(R.id.subdate);
        final TextView endate_assgmnt = (TextView) mView.findViewById(R.id.edate);
        final Button btnback = (Button) mView.findViewById(R.id.okbutton);

        dialogtext.setText(subj.toUpperCase() + " ASSIGNMENT");
        title_assgmnt.setText(title);
        desc_assgmnt.setText(descr);
        subj_assgmnt.setText(subj);
        assmtdt_assgmnt.setText(assgmntdt);
        // edt goes to the end-date view and assgmntdt to the submission-date view, not in
        // parameter order.
        endate_assgmnt.setText(edt);

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button only dismisses the dialog; the activity itself is not affected.
                mBuilder.cancel();
            }
        });
        mBuilder.setView(mView);
        mBuilder.show();
    }

    /**
     * Shows a loading dialog, sends one asynchronous request for the school, year and admission
     * number, and handles the reply on the callback. The lists are fields, so calling this again
     * appends to whatever earlier calls already added.
     */
    public void getExamResults() {
        AlertDialog progress = new MyProgressDialog(ExamResultActivity.this).display("Loading . . . ");
        progress.show();
        ad = progress;

        // A new Retrofit instance is built on every call, using Gson to turn the body into a
        // JsonObject.
        Retrofit retrofitt = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ExamResultAPI examResultAPI = retrofitt.create(ExamResultAPI.class);
        Call<JsonObject> call = examResultAPI.getExamResults(schoolid, tempyear, std_id);
        // The printed URL is assembled here only for logging; the request actually sent is defined
        // by ExamResultAPI.
        System.out.println("OUTPUT url : " + BASE_URL2 + "getExamResults?schoolid=" + schoolid + "&year=" + tempyear + "&admno=" + std_id);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("OUTPUT RESPONSE CODE " + response.code());

                    // Retrofit returns a null body for unsuccessful HTTP responses, which throws
                    // here and lands in the catch below, showing the "No exam result found"
                    // dialog.
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    IP_OP = String.valueOf(jsonObject);
                    System.out.println("OUTPUT RESPONSE JSON OBJ " + IP_OP);

                    // A missing "resultlist" key throws a JSONException and takes the same catch
                    // path as an empty or bad response.
                    JSONArray jsonArray = jsonObject.getJSONArray("resultlist");
                    System.out.println("OUTPUT JARY IP  " + jsonArray);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        // id, examname, admissionno, subjectid and subjectname are required; if
                        // any one is missing, parsing of the whole response stops at that row.
                        int id = jsonObject1.getInt("id");
                        String examname = jsonObject1.getString("examname");
                        String admissionno = jsonObject1.getString("admissionno");
                        String subjectid = jsonObject1.getString("subjectid");
                        String subjectname = jsonObject1.getString("subjectname");
                        String marks, grade;
                        // marks and grade are optional per row; an absent value is shown as "--"
                        // instead of failing the whole response.
                        try {
                            marks = jsonObject1.getString("marks");
                        } catch (Exception e) {
                            marks = "--";
                        }
                        try {
                            grade = jsonObject1.getString("grade");
                        } catch (Exception e) {
                            grade = "--";
                        }

                        System.out.println("SUBJECT : EXAME NAME 1 " + examname);
                        System.out.println("SUBJECT : SUBJ NAME " + subjectname);

                        // Rows are dropped entirely when request_type is "subjectteacher"; a null
                        // request_type or exname throws and falls through to the error dialog.
                        if (!request_type.equals("subjectteacher")) {
                            // Exam names are compared without regard to case, e.g. exname "Term 1"
                            // keeps rows named "TERM 1". Only the "all" branch records names for
                            // later grouping.
                            if (exname.toUpperCase().equals(examname.toUpperCase())) {
                                System.out.println("SUBJECT : ALL ADDED TO LIST");
                                examResult = new ExamResult(id, examname, admissionno, subjectid, subjectname, marks, grade);
                                examResultsList.add(examResult);
                            } else if (exname.equalsIgnoreCase("all")) {
                                examResult = new ExamResult(id, examname, admissionno, subjectid, subjectname, marks, grade);
                                examResultsList.add(examResult);

                                examnamelist.add(examname);
                            }
                        }
                    }

                    // In "all" mode the rows are regrouped by exam; otherwise examResultsList is
                    // shown as received.
                    if (exname.equalsIgnoreCase("ALL")) {
                        if (examnamelist.size() > 0) {
                            // group the results by distinct exam name
                            List<String> listWithoutDuplicates = new ArrayList<>(new HashSet<>(examnamelist));
                            for (int i = 0; i < listWithoutDuplicates.size(); i++) {
                                String examname = listWithoutDuplicates.get(i);
                                for (int j = 0; j < examResultsList.size(); j++) {
                                    ExamResult exmR = examResultsList.get(j);
                                    // Rows are matched to their group without regard to case, the
                                    // same way the filter above compared them.
                                    if (exmR.getExamname().toUpperCase().equals(examname.toUpperCase())) {
                                        finalexamResultsList.add(exmR);
                                    }
                                }
                            }
                            // updating recycler view
                            examResultAdapter = new ExamResultAdapter(finalexamResultsList);
                            // Setting a new adapter refreshes the whole list in one step; the old
                            // adapter over examResultsList is discarded.
                            recyclerView.setAdapter(examResultAdapter);
                            ad.cancel();
                        } else {
                            // An empty examnamelist means no row was kept, either because the
                            // service returned none or because request_type was "subjectteacher".
                            System.out.println("SUBJECT : NO VALUE");
                            // displaying popup that no exam results are present
                            View mView = LayoutInflater.from(ExamResultActivity.this).inflate(R.layout.layout_ok_only, null);
                            final AlertDialog mBuilder = new AlertDialog.Builder(ExamResultActivity.this).create();
                            // Not cancelable, so the user has to press the button to close it; the
                            // button labelled Retry only dismisses the dialog and sends no new
                            // request.
                            mBuilder.setCancelable(false);

                            TextView pass = (TextView) mView.findViewById(R.id.pass);
                            final Button btnback = (Button) mView.findViewById(R.id.button);

                            pass.setText("Error : No exam result found !");
                            btnback.setText("Retry");

                            btnback.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mBuilder.cancel();
                                }
                            });
                            mBuilder.setView(mView);
                            mBuilder.show();
                            ad.cancel();
                        }
                    } else {
                        // For a named exam, the rows that match it are shown directly, with no
                        // regrouping.
                        if (examResultsList.size() > 0) {
                            examResultAdapter = new ExamResultAdapter(examResultsList);
                            recyclerView.setAdapter(examResultAdapter);
                            ad.cancel();
                        } else {
                            System.out.println("SUBJECT : NO VALUE");
                            // displaying popup that no exam results are present
                            View mView = LayoutInflater.from(ExamResultActivity.this).inflate(R.layout.layout_ok_only, null);
                            final AlertDialog mBuilder = new AlertDialog.Builder(ExamResultActivity.this).create();
                            mBuilder.setCancelable(false);

                            TextView pass = (TextView) mView.findViewById(R.id.pass);
                            final Button btnback = (Button) mView.findViewById(R.id.button);

                            pass.setText("Error : No exam result found !");
                            btnback.setText("Retry");

                            btnback.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mBuilder.cancel();
                                }
                            });
                            mBuilder.setView(mView);
                            mBuilder.show();
                            ad.cancel();

                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading the response ends up here, so a malformed reply
                    // shows the same text as an empty result.
                    System.out.println("SUBJECT :EXE 1 " + e);

                    // error dialog
                    View mView = LayoutInflater.from(ExamResultActivity.this).inflate(R.layout.layout_ok_only, null);
                    final AlertDialog mBuilder = new AlertDialog.Builder(ExamResultActivity.this).create();
                    mBuilder.setCancelable(false);

                    TextView pass = (TextView) mView.findViewById(R.id.pass);
                    final Button btnback = (Button) mView.findViewById(R.id.button);

                    pass.setText("Error : No exam result found !");
                    btnback.setText("Retry");

                    btnback.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mBuilder.cancel();
                        }
                    });
                    mBuilder.setView(mView);
                    mBuilder.show();

                    // Cancelling the loading dialog last keeps it on screen until the error dialog
                    // is already showing.
                    ad.cancel();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Reached on transport failures such as no connection or a timeout, before any
                // body exists; it uses a separate message from the empty-result case.
                System.out.println("SUBJECT : EXE 2 " + t);

                // network error dialog
                View mView = LayoutInflater.from(ExamResultActivity.this).inflate(R.layout.layout_ok_only, null);
                final AlertDialog mBuilder = new AlertDialog.Builder(ExamResultActivity.this).create();
                mBuilder.setCancelable(false);

                TextView pass = (TextView) mView.findViewById(R.id.pass);
                final Button btnback = (Button) mView.findViewById(R.id.button);

                pass.setText("Network Error : Please try again");
                btnback.setText("Retry");

                btnback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mBuilder.cancel();
                    }
                });
                mBuilder.setView(mView);
                mBuilder.show();

                ad.cancel();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared main menu; returning true makes the menu visible.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The timer is cancelled before finishing so it cannot fire onFinish and open TestActivity
        // after this screen has closed.
        if (id == R.id.action_settings) {
            countDownTimer.cancel();
            ExamResultActivity.this.finish();
            Intent intent = new Intent(getApplicationContext(), MyKidsAcademicsActivity.class);
            // MyKidsAcademicsActivity is opened with position "0" and request_type "all", the same
            // extras that onBackPressed sends.
            intent.putExtra("position", "0");
            intent.putExtra("request_type", "all");
            startActivity(intent);
        }
        // Items other than action_settings are passed to the superclass unchanged.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; the screen finishes and opens MyKidsAcademicsActivity
        // itself, with the same extras as the settings item.
        countDownTimer.cancel();
        ExamResultActivity.this.finish();
        Intent intent = new Intent(getApplicationContext(), MyKidsAcademicsActivity.class);
        intent.putExtra("position", "0");
        intent.putExtra("request_type", "all");
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Stops the timer when the activity is destroyed by any path, so it does not tick against
        // a dead activity.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onUserInteraction() {
        // Android calls this for each touch, key or trackball event that reaches the activity.
        super.onUserInteraction();
        // Cancelling and then starting restarts the countdown at its full duration, so the timer
        // only finishes after a whole period with no interaction.
        countDownTimer.cancel();
        tmpc = 0;
        countDownTimer.start();
    }

    /**
     * Called from onFinish. It stops the timer, resets the tick count, closes this screen and
     * opens TestActivity.
     */
    private void displaylogoutdialog() {
        countDownTimer.cancel();
        tmpc = 0;
        ExamResultActivity.this.finish();
        startActivity(new Intent(getApplicationContext(), TestActivity.class));
    }

    // Inactivity timer, restarted on user interaction
    public class MyCountDownTimer extends CountDownTimer {
        /**
         * Both values come from TimerValue in onCreate; CountDownTimer reads them as the total
         * duration and the tick interval in milliseconds.
         */
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            // The countdown has already ended when this runs, so this cancel only makes sure it
            // does not start again before the activity closes.
            countDownTimer.cancel();
            tmpc = 0;
            System.out.println("Ticking: Finished from ExamResult");
            displaylogoutdialog();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Counts ticks since the last restart for the log line only; nothing reads tmpc to
            // make a decision.
            tmpc = tmpc + 1;
            System.out.println("Ticking " + tmpc + " from ExamResult");
        }
    }
}
