/*
 * Shows the marks and grades that each student got for one exam subject in one class division, as
 * a scrolling list. onCreate reads the exam, class, division, subject and year from the launching
 * intent and the school id from shared preferences. It then either loads results at once or asks
 * the user in a dialog which of two result sets to load. getexamresultofclass and
 * getnotapprovedexamresultofclass follow the same path: show the progress dialog held in ad,
 * enqueue a Retrofit call held in resultCall, refill examResultsList from the "resultlist" array,
 * and rebind the adapter, or show an error dialog whose OK closes the screen. onDestroy cancels
 * resultCall and dismisses ad, and the failure callbacks then return early for a cancelled call.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.synetix.sgps.adaptor.ExamResultOfClassAdapter;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.ExamResultAPI;
import com.synetix.sgps.model.ExamOfClassResult;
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

public class ExamResultOFClassActivity extends AppCompatActivity {
    /**
     * Exam, division and class ids from the intent. Both loaders send them, with tempyear and
     * subjectid, as request parameters.
     */
    String exid;
    String did;
    String clid;
    String classess;
    String request_type;
    ExamResultOfClassAdapter examResultAdapter;
    RecyclerView recyclerView1;
    /**
     * Progress dialog that the latest load shows. Each loader replaces it, and every response
     * branch and onDestroy close it.
     */
    AlertDialog ad;
    /**
     * Holds only the most recently started request, so a second load overwrites the reference and
     * onDestroy can cancel only that one.
     */
    Call<JsonObject> resultCall;
    String sw;
    String std_id;
    String ph;
    String tsubject;
    String subj;
    String descr;
    String sid;
    String division;
    String assgmntdt;
    String schoolid;
    String tempyear;
    String dname;
    String doc;
    String entereddt;
    String school_id;
    String ayear;
    String sname;
    String schoolname;
    String classid;
    String year;
    String stdname;
    String user_type;
    String title;
    String subje;
    RecyclerView recyclerView;
    SharedPreferences settings;
    /**
     * Name of the shared-preferences file that the login data is read from, including school_id.
     */
    String PREFS_NAME = "SchoolUserInfo";
    String exname;
    String subjectid;
    EditText searchMrd;
    Button srch_mrd, camcel_search;
    String IP_OP;
    String BASE_URL;
    String BASE_URL2;
    /**
     * Scratch reference to the row most recently parsed; the list holds every row, so this field
     * keeps only the last one.
     */
    ExamOfClassResult examResult;

    /**
     * Single list instance shared with every adapter built here. Each response clears and refills
     * it in place, so the adapters always see the current rows.
     */
    List<ExamOfClassResult> examResultsList = new ArrayList<>();


    /**
     * Must run before any load, because it sets the ids, schoolid and BASE_URL2 that the loaders
     * read, and it creates the adapter that a response replaces.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_all_subject_of_class);
        // Missing extras come back as null. exname and request_type are dereferenced below, so the
        // launching screen has to supply both.
        exid = getIntent().getStringExtra("exid");
        did = getIntent().getStringExtra("did");
        clid = getIntent().getStringExtra("cid");
        classess = getIntent().getStringExtra("classess");
        request_type = getIntent().getStringExtra("request_type");
        tsubject = getIntent().getStringExtra("subject");
        subjectid = getIntent().getStringExtra("subjectid");
        exname = getIntent().getStringExtra("exname");
        tempyear = getIntent().getStringExtra("tempyear");
        // Private preferences file shared with the rest of the app. Missing keys fall back to the
        // empty string.
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        request_type = getIntent().getStringExtra("request_type");
        sid = settings.getString("sid", "");
        sname = settings.getString("sname", "");
        // The school id comes from preferences, not from the intent, and both loaders send it as
        // the schoolid parameter.
        schoolid = settings.getString("school_id", "");

        schoolname = settings.getString("schoolname", "");

        year = settings.getString("school_year", "");
        stdname = settings.getString("std_name", "");

        std_id = settings.getString("admission_id", "");

        subje = settings.getString("subject", "");
        user_type = settings.getString("user_type", "");


        ConnectionUrl con = new ConnectionUrl();
        // BASE_URL2 is the value the loaders hand to Retrofit. Retrofit rejects a base URL that
        // does not end in a slash.
        BASE_URL = con.getBaseurl();
        BASE_URL2 = con.getBaseurl();

        // The title is the exam name in upper case drawn in the custom font, for example "unit
        // test" becomes "UNIT TEST".
        SpannableString s = new SpannableString(exname.toUpperCase());
        s.setSpan(new TypefaceSpan(this, "font.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The subtitle prefixes the subject name, so "Maths" shows as "SUBJECT : Maths" in the
        // second font.
        SpannableString s2 = new SpannableString("SUBJECT : " + tsubject);
        s2.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);
        getSupportActionBar().setSubtitle(s2);
        // Both fields point to the same RecyclerView, and only recyclerView is configured and
        // rebound later.
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView1 = (RecyclerView) findViewById(R.id.recycler_view);


        // The first adapter wraps the empty shared list, so the screen shows no rows until a
        // response fills it.
        examResultAdapter = new ExamResultOfClassAdapter(examResultsList);

        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        // Vertical linear layout with a divider between rows, one row per student result.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setAdapter(examResultAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

            }

            @Override
            public void onLongClick(View view, int position) {


            }
        }));
        // The value "all" loads straight away. Any other value asks the user which set to fetch.
        // Because the dialog is cancelable, dismissing it without a choice leaves the list empty
        // and starts no request.
        if (request_type.equals("all")){

            getexamresultofclass("ALL");

        }
        else {
            LayoutInflater inflater = LayoutInflater.from(ExamResultOFClassActivity.this);
            final View promptView = inflater.inflate(R.layout.layout_exam_result_type, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(ExamResultOFClassActivity.this);
            final AlertDialog alertD = builder.create();
            alertD.setCancelable(true);
            final Button appropved_results = (Button) promptView.findViewById(R.id.approved);
            final Button notappropved_results = (Button) promptView.findViewById(R.id.notapproved);

            // Each choice starts its load first and then closes the chooser, so the progress
            // dialog appears in place of the chooser.
            appropved_results.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    getexamresultofclass("ALL");


                    alertD.cancel();
                }
            });
            notappropved_results.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {


                    getnotapprovedexamresultofclass("ALL");

                    alertD.cancel();
                }
            });

            // The custom view is attached after create() and before show(), so the dialog renders
            // the two buttons.
            alertD.setView(promptView);
            alertD.show();

        }


    }

    /**
     * Fills the assignment layout with the given strings and shows it in a cancelable dialog. The
     * header upper-cases subject, so subject must not be null; for example "science" gives
     * "SCIENCE ASSIGNMENT". The date arguments go to separate fields: sdate to subdate and edate
     * to the end-date view.
     */
    public void displaySearchDialog(final String title, final String desc, final String subject, final String edate, final String sdate) {
        LayoutInflater inflater = LayoutInflater.from(ExamResultOFClassActivity.this);
        final View promptView = inflater.inflate(R.layout.layout_assignment, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(ExamResultOFClassActivity.this);
        final AlertDialog alertD = builder.create();
        alertD.setCancelable(true);

        TextView dialogtext = (TextView) promptView.findViewById(R.id.dialogtext);
        TextView textview1 = (TextView) promptView.findViewById(R.id.title);
        TextView textview2 = (TextView) promptView.findViewById(R.id.desc);
        TextView textview3 = (TextView) promptView.findViewById(R.id.subj);
        TextView subdate = (TextView) promptView.findViewById(R.id.subdate);
        TextView enddate = (TextView) promptView.findViewById(R.id.edate);


        final Button ok = (Button) promptView.findViewById(R.id.okbutton);

        dialogtext.setText(subject.toUpperCase() + " ASSIGNMENT");

        textview1.setText(title);
        textview2.setText(desc);
        textview3.setText(subject);
        subdate.setText(sdate);
        enddate.setText(edate);


        // OK only closes the dialog, and the activity stays open.
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                alertD.cancel();


            }
        });

        alertD.setView(promptView);
        alertD.show();

    }

    /**
     * Fetches one result set for the class, division, subject and exam, and replaces the list
     * contents with it. The string argument is not read; every filter comes from fields set in
     * onCreate.
     */
    public void getexamresultofclass(String class_division_subject) {
        ad = new MyProgressDialog(ExamResultOFClassActivity.this).display("Loading . . . ");
        ad.show();
        // A new Retrofit instance with a Gson converter is built on each call, so the response
        // arrives as a Gson JsonObject.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ExamResultAPI service = retrofit.create(ExamResultAPI.class);
        resultCall = service.getapprovedmarks(schoolid, tempyear, clid, did, subjectid, exid);



        // The printed URL is assembled by hand for the log only. The real request path and
        // parameter names come from the ExamResultAPI interface.
        System.out.println("ExamResult url : " + BASE_URL2 + "getExamResultsOfClassBySubject?schoolid=" + schoolid + "&year=" + tempyear + "&cid=" + clid + "&did=" + did + "&subj=" + subjectid + "&exam=" + exid);


        // On Android, Retrofit delivers these callbacks on the main thread, which is why they can
        // touch views and dialogs directly.
        resultCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    System.out.println("ExamResult RESPONSE CODE " + response.code());


                    // The Gson object is re-parsed through its string form into org.json. An
                    // unsuccessful HTTP status gives a null body, and the resulting exception
                    // lands in the catch below, which shows the error dialog.
                    JSONObject jObj = new JSONObject(response.body().toString());
                    System.out.println("ExamResult RESPONSE JSON OBJ " + jObj);

                    // A response without a "resultlist" array throws here, so the catch branch
                    // shows the error dialog instead of an empty list.
                    JSONArray jarray = jObj.getJSONArray("resultlist");
                    System.out.println("ExamResult JARY IP  " + jarray);
                    // Clearing first makes a repeated load replace the rows instead of appending
                    // to them.
                    examResultsList.clear();
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject object = jarray.getJSONObject(i);

                        // id and admissionno are required. If either is missing from any element,
                        // the whole response is treated as an error and no rows are shown.
                        int id = object.getInt("id");

                        String admission_no = object.getString("admissionno");
                        String grade = null;
                        // A missing grade becomes "NIL" rather than failing the row. For example,
                        // {"id":5,"admissionno":"A12","marks":"40"} adds a row with marks "40" and
                        // grade "NIL".
                        try {
                            grade = object.getString("grade");
                        } catch (Exception e) {

                            grade = "NIL";
                        }
                        String marks = null;
                        try {
                            marks = object.getString("marks");
                        } catch (Exception e) {

                            marks = "NIL";
                        }


                        // The constructor takes marks before grade, so the argument order here has
                        // to match it.
                        examResult = new ExamOfClassResult(id, admission_no, marks, grade);
                        examResultsList.add(examResult);
                        System.out.println("ExamResult SUBJECT : ADDED TO LIST");

                    }
                    // At least one row: a fresh adapter over the same list is set on the view,
                    // which redraws every row, and then the progress dialog is closed.
                    if (examResultsList.size() > 0) {


                        examResultAdapter = new ExamResultOfClassAdapter(examResultsList);

                        recyclerView.setAdapter(examResultAdapter);
                        ad.cancel();

                    } else {
                        System.out.println("ExamResult : ERR 1 ");

                        LayoutInflater inflater = LayoutInflater.from(ExamResultOFClassActivity.this);
                        final View promptView = inflater.inflate(R.layout.layout_ok_only, null);
                        AlertDialog.Builder builder = new AlertDialog.Builder(ExamResultOFClassActivity.this);
                        final AlertDialog alertD = builder.create();
                        alertD.setCancelable(true);

                        TextView textview = (TextView) promptView.findViewById(R.id.pass);
                        final Button ok = (Button) promptView.findViewById(R.id.button);
                        textview.setText("Error : No exam reult found !");
                        ok.setText("OK");
                        ok.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                alertD.cancel();

                                finish();

                            }
                        });
                        alertD.setView(promptView);
                        alertD.show();
                        ad.cancel();
                    }

                } catch (Exception e) {
                    System.out.println("ExamResult : ERR 2 " + e);

                    LayoutInflater inflater = LayoutInflater.from(ExamResultOFClassActivity.this);
                    final View promptView = inflater.inflate(R.layout.layout_ok_only, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(ExamResultOFClassActivity.this);
                    final AlertDialog alertD = builder.create();
                    alertD.setCancelable(true);

                    TextView textview = (TextView) promptView.findViewById(R.id.pass);
                    final Button ok = (Button) promptView.findViewById(R.id.button);
                    textview.setText("Error : No exam reult found !");
                    ok.setText("OK");
                    ok.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            alertD.cancel();

                            finish();

                        }
                    });
                    alertD.setView(promptView);
                    alertD.show();
                    ad.cancel();

                }


            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("ExamResult FAIL " + t.toString());
                // a call cancelled as the screen closed has no screen left to tell
                if (call.isCanceled()) {
                    return;
                }

                // A real network failure shows the same message, and OK finishes the activity so
                // the user never sees an empty list.
                LayoutInflater inflater = LayoutInflater.from(ExamResultOFClassActivity.this);
                final View promptView = inflater.inflate(R.layout.layout_ok_only, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(ExamResultOFClassActivity.this);
                final AlertDialog alertD = builder.create();
                alertD.setCancelable(true);

                TextView textview = (TextView) promptView.findViewById(R.id.pass);
                final Button ok = (Button) promptView.findViewById(R.id.button);
                textview.setText("Error : No exam reult found !");
                ok.setText("OK");
                ok.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        alertD.cancel();

                        finish();

                    }
                });
                alertD.setView(promptView);
                alertD.show();
                ad.cancel();
            }
        });


    }

    /**
     * Same flow as getexamresultofclass, but it calls the examresultnotapproved endpoint. The
     * string argument is not read here either.
     */
    public void getnotapprovedexamresultofclass(String class_division_subject) {
        ad = new MyProgressDialog(ExamResultOFClassActivity.this).display("Loading . . . ");
        ad.show();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ExamResultAPI service = retrofit.create(ExamResultAPI.class);
        resultCall = service.examresultnotapproved(schoolid, tempyear, clid, did, subjectid, exid);



        System.out.println("ExamResult url : " + BASE_URL2 + "examresultnotapproved?schoolid=" + schoolid + "&year=" + tempyear + "&cid=" + clid + "&did=" + did + "&subj=" + subjectid + "&exam=" + exid);

        resultCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    System.out.println("ExamResult RESPONSE CODE " + response.code());


                    // A null body on an unsuccessful status throws here and falls into the catch
                    // branch, as in the other loader.
                    JSONObject jObj = new JSONObject(response.body().toString());
                    System.out.println("ExamResult RESPONSE JSON OBJ " + jObj);

                    JSONArray jarray = jObj.getJSONArray("resultlist");
                    System.out.println("ExamResult JARY IP  " + jarray);
                    // The shared list is cleared, so results from an earlier load of either kind
                    // are replaced.
                    examResultsList.clear();
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject object = jarray.getJSONObject(i);

                        int id = object.getInt("id");

                        String admission_no = object.getString("admissionno");
                        // Unlike the other loader, grade and marks are required here. One element
                        // lacking either one makes the whole response show the error dialog.
                        String grade = object.getString("grade");
                        String marks = object.getString("marks");


                        examResult = new ExamOfClassResult(id, admission_no, marks, grade);
                        examResultsList.add(examResult);
                        System.out.println("ExamResult SUBJECT : ADDED TO LIST");

                    }
                    // Rows were parsed: the view is rebound to a new adapter over the refilled
                    // list, and the progress dialog is closed.
                    if (examResultsList.size() > 0) {


                        examResultAdapter = new ExamResultOfClassAdapter(examResultsList);

                        recyclerView.setAdapter(examResultAdapter);
                        ad.cancel();

                    } else {
                        System.out.println("ExamResult : ERR 1 ");

                        LayoutInflater inflater = LayoutInflater.from(ExamResultOFClassActivity.this);
                        final View promptView = inflater.inflate(R.layout.layout_ok_only, null);
                        AlertDialog.Builder builder = new AlertDialog.Builder(ExamResultOFClassActivity.this);
                        final AlertDialog alertD = builder.create();
                        alertD.setCancelable(true);

                        TextView textview = (TextView) promptView.findViewById(R.id.pass);
                        final Button ok = (Button) promptView.findViewById(R.id.button);
                        textview.setText("Error : No exam reult found !");
                        ok.setText("OK");
                        ok.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                alertD.cancel();

                                finish();

                            }
                        });
                        alertD.setView(promptView);
                        alertD.show();
                        ad.cancel();
                    }

                } catch (Exception e) {
                    System.out.println("ExamResult : ERR 2 " + e);

                    LayoutInflater inflater = LayoutInflater.from(ExamResultOFClassActivity.this);
                    final View promptView = inflater.inflate(R.layout.layout_ok_only, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(ExamResultOFClassActivity.this);
                    final AlertDialog alertD = builder.create();
                    alertD.setCancelable(true);

                    TextView textview = (TextView) promptView.findViewById(R.id.pass);
                    final Button ok = (Button) promptView.findViewById(R.id.button);
                    textview.setText("Error : No exam reult found !");
                    ok.setText("OK");
                    ok.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            alertD.cancel();

                            finish();

                        }
                    });
                    alertD.setView(promptView);
                    alertD.show();
                    ad.cancel();

                }


            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("ExamResult FAIL " + t.toString());
                // a call cancelled as the screen closed has no screen left to tell
                if (call.isCanceled()) {
                    return;
                }

                // A failure that was not a cancellation gets the same message, and OK finishes the
                // activity.
                LayoutInflater inflater = LayoutInflater.from(ExamResultOFClassActivity.this);
                final View promptView = inflater.inflate(R.layout.layout_ok_only, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(ExamResultOFClassActivity.this);
                final AlertDialog alertD = builder.create();
                alertD.setCancelable(true);

                TextView textview = (TextView) promptView.findViewById(R.id.pass);
                final Button ok = (Button) promptView.findViewById(R.id.button);
                textview.setText("Error : No exam reult found !");
                ok.setText("OK");
                ok.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        alertD.cancel();

                        finish();

                    }
                });
                alertD.setView(promptView);
                alertD.show();
                ad.cancel();
            }
        });


    }

    /**
     * Adds the shared main menu to the action bar. Returning true makes the menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is used here to leave the screen. The call still passes on to the
        // superclass afterwards.
        if (id == R.id.action_settings) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Cancelling the pending request makes Retrofit call onFailure with a cancelled call, which
     * returns early and so shows no dialog on a closing screen. Dismissing ad keeps a
     * still-showing progress window from outliving the activity.
     */
    @Override
    protected void onDestroy() {
        if (resultCall != null) {
            resultCall.cancel();
        }
        if (ad != null) {
            ad.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Back always ends the activity directly and does not go through the superclass handling.
     */
    @Override
    public void onBackPressed() {

        finish();
    }

}
