/*
 * Lists the students of one class and division who have fee rows in a chosen fee category, for a
 * chosen year, term type and term, and opens a per-student due screen when a row is tapped. The
 * spinners fill in a chain: loadintospinner1 loads categories when the screen opens, a year
 * selection loads term types through loadintospinner2, and a term-type selection loads terms
 * through loadintospinner3. reload reads the chosen category and calls
 * getAllStudentsWithDuesInClass, which fetches the class roster and then sends one resetlist1
 * request per student. Each resetlist1 reply may append that student to soplist, the shared list
 * the RecyclerView shows and the tap handler indexes. A check delayed by 2 seconds then closes the
 * progress dialog, or shows the no-data dialog.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.StudentsOfParentDuesAdapter;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.DueAPI;
import com.synetix.sgps.interfaceapi.FeePaidStatusAPI;
import com.synetix.sgps.interfaceapi.GetSchoolSessionAPI;
import com.synetix.sgps.interfaceapi.MyStudentsAPI;
import com.synetix.sgps.model.Due;
import com.synetix.sgps.model.StudentOfParent;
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
 * All screen state lives in fields shared by the Retrofit callbacks and the spinner listeners, so
 * the order in which requests return decides what the lists and spinners hold.
 */
public class StudentsInClassFeePendingByCatActivity extends AppCompatActivity {

    /**
     * Full roster for the class, rebuilt by getAllStudentsWithDuesInClass from the server reply
     * and cleared at the start of each request; it backs the adapter only until the first filtered
     * result replaces that adapter.
     */
    List<StudentOfParent> studentOfParentList = new ArrayList<>();
    /**
     * Students kept after the category check in resetlist1 or the due-report check in resetlist;
     * every adapter set after a list request is built from this list, so tap positions index into
     * it.
     */
    List<StudentOfParent> soplist = new ArrayList<>();
    String user_type;
    String user_id;
    String user_name;
    String school_id;
    String school_name;
    String school_year;
    String academic_year;
    String std_id;
    String std_name;
    String std_class;
    String admission_id;
    String class_id;
    String division_id;
    String ph;
    String title;
    String doc;
    String monthval;
    String sname;
    String dname;
    String year;

    StudentsOfParentDuesAdapter studentsOfParentAdaptor;
    RecyclerView recyclerView;
    RecyclerView recyclerView1;
    RecyclerView.LayoutManager mLayoutManager;
    SharedPreferences settings;
    StudentOfParent studentOfParent;
    String IP_OP;
    String BASE_URL;
    String BASE_URL2;
    /**
     * Progress dialog created and shown by getAllStudentsWithDuesInClass; it stays null until that
     * method first runs, and is cancelled by the delayed display step, that method's onFailure,
     * loadintospinner2's failure path and loadintospinner3's success path.
     */
    AlertDialog ad;
    /**
     * Set to true by resetlist and resetlist1 whenever they append a student to soplist.
     */
    boolean flag = false;
    /**
     * Name of the SharedPreferences file that onCreate reads the stored user and school values
     * from.
     */
    String PREFS_NAME = "SchoolUserInfo";
    String did;
    String clid;
    /**
     * These fields are bound in onCreate to views whose ids differ from the field names: spcat to
     * spmonth, spttype to spclass and spterm to spcat; spcat shows fee categories, spttype term
     * types and spterm terms.
     */
    Spinner spyear, spcat, spttype, spterm;
    /**
     * adapter1 to adapter3 wrap catStringList, fttypeStringList and ftermStringList directly, so
     * refilling those lists and then calling setAdapter shows the new entries.
     */
    ArrayAdapter<String> adapter, adapter1, adapter2, adapter3;
    /**
     * catList and catStringList are filled in step, so a position in spcat is also the index of
     * the matching Due in catList.
     */
    List<Due> catList = new ArrayList<>();
    List<String> catStringList = new ArrayList<>();
    /**
     * feetermtypeList pairs with fttypeStringList, and feetermList with ftermStringList, in the
     * same way; the tap handler and the list step read Due ids from them at the selected spinner
     * positions.
     */
    List<Due> feetermtypeList = new ArrayList<>();
    List<Due> feetermList = new ArrayList<>();
    List<String> fttypeStringList = new ArrayList<>();
    List<String> ftermStringList = new ArrayList<>();
    List<String> yearList = new ArrayList<>();

    /**
     * catid holds the category id stored by the last reload; it is forwarded as an extra on tap,
     * while the list step works from its own captured copy.
     */
    String schoolid, schoolname, entereddt, sid, tid, sw, subj, subje, classess, catid, request_type;
    Due cat, feetermtype;
    /**
     * "No data" dialog, built once in onCreate and shown when the list request fails or finds no
     * matching students.
     */
    AlertDialog alertDialog1;
    Button ok, srch_mrd;
    EditText searchMrd;
    Button camcel_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_std_of_class_layout_not_payed_cat);

        // The dialog is built up front so that the delayed display step and the list request's
        // onFailure only need to call show. setCancelable(false) blocks the back key and outside
        // touches, so only its OK button closes it.
        alertDialog1 = new AlertDialog.Builder(StudentsInClassFeePendingByCatActivity.this).create();
        LayoutInflater lf = LayoutInflater.from(StudentsInClassFeePendingByCatActivity.this);
        View alertv = lf.inflate(R.layout.layout_alert_dialog, null);

        alertDialog1.setCancelable(false);
        TextView alerttext = (TextView) alertv.findViewById(R.id.dialogtext);
        Button okbt = (Button) alertv.findViewById(R.id.reconnect);
        GifImageView imgview = (GifImageView) alertv.findViewById(R.id.imgview);
        imgview.setImageResource(R.drawable.db_alert);
        okbt.setText("OK");
        alerttext.setText("NO DATA AVAILABLE NOW");
        okbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog1.cancel();
            }
        });
        alertDialog1.setView(alertv);

        // did and cid come from the starting Intent and are sent as the class and section values
        // of the roster and due-report requests; classess appears only in the action-bar subtitle.
        did = getIntent().getStringExtra("did");
        clid = getIntent().getStringExtra("cid");
        classess=getIntent().getStringExtra("classess");

        request_type = getIntent().getStringExtra("request_type");
        subje = getIntent().getStringExtra("subject");

        ok = (Button) findViewById(R.id.okbutton);

        // spcat's position indexes catList in reload; spyear's selected text is used as the year.
        spcat=(Spinner)findViewById(R.id.spmonth);
        spyear=(Spinner)findViewById(R.id.spyear);
        spttype=(Spinner)findViewById(R.id.spclass);
        spterm=(Spinner)findViewById(R.id.spcat);


        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH)+1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // monthval is the current month number as text, with January to May raised by 12: February
        // (2) becomes "14" and May becomes "17", while June stays "6" and December stays "12".
        monthval=String.valueOf(month);
        if(monthval.equals("1")){
            monthval="13";
        }
        else if(monthval.equals("2")){
            monthval="14";
        }
        else if(monthval.equals("3")){
            monthval="15";
        }
        else if(monthval.equals("4")){
            monthval="16";
        }
        else if(monthval.equals("5")){
            monthval="17";
        }

        // Each stored value defaults to the empty string when absent; school_year from here is the
        // year sent both for the first category load and for every per-student fee request in the
        // list step.
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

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
        // BASE_URL serves the roster, spinner and loadfees requests; BASE_URL2 is used only by
        // resetlist's due-report request.
        BASE_URL = new ConnectionUrl().getBaseurl();
        BASE_URL2 = "https://erp.example/online/";

        // The adapters must exist before loadintospinner1 runs, because its callback hands
        // adapter1 to spcat; adapter2 and adapter3 are used in the same way by the later spinner
        // loads.
        adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, catStringList);
        adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, fttypeStringList);
        adapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ftermStringList);

        // Categories are fetched for the stored school_year, not for spyear's choice, so they do
        // not change when another year is picked.
        loadintospinner1("106", school_year);

        // Every year selection, including the one the spinner fires by itself once it is laid out
        // with entries, reloads the term types for that year; the selected text is trimmed before
        // it is sent.
        spyear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                loadintospinner2("106", spyear.getSelectedItem().toString().trim());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spttype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // The position is read from the spinner instead of pos; both refer to the same
                // selection. The Due at that index in feetermtypeList supplies the term-type id
                // whose terms are then loaded into spterm.
                int pos1 = spttype.getSelectedItemPosition();
                Due feettyp = feetermtypeList.get(pos1);
                loadintospinner3("106", String.valueOf(feettyp.getId()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Both title parts carry a custom font span across their whole text; the subtitle appends
        // the class name from the Intent, so a missing extra shows as "OF CLASS null" by string
        // concatenation.
        SpannableString s = new SpannableString("CATEGORY WISE FEE DUE LIST ");
        s.setSpan(new TypefaceSpan(this, "font.otf"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString s1 = new SpannableString("OF CLASS "+classess);
        s1.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, s1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(s);
        actionBar.setSubtitle(s1);

        // Both fields look up recycler_view and so refer to the same view; every list update in
        // this class goes through recyclerView.
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView1 = (RecyclerView) findViewById(R.id.recycler_view);


        // The first adapter wraps studentOfParentList, which is empty until a list request runs;
        // each later update replaces this adapter with one over soplist.
        studentsOfParentAdaptor = new StudentsOfParentDuesAdapter(studentOfParentList);

        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(studentsOfParentAdaptor);


        // Taps are resolved against soplist by adapter position, which lines up because every
        // adapter attached after a list request wraps soplist.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The row view is taken from the layout manager so that its status,
                // admission-number and name TextViews can be read as they appear on screen.
                View v = mLayoutManager.findViewByPosition(position);

                StudentOfParent sop=soplist.get(position);
                String sid=String.valueOf(sop.getId());
                System.out.println("STUDENT ID "+sid);
                String sclass=sop.getClasssec();

                TextView stdstat = (TextView) v.findViewById(R.id.stdstat);
                TextView admid= (TextView) v.findViewById(R.id.termtype);
                TextView stdname= (TextView) v.findViewById(R.id.name);
                String std_status = stdstat.getText().toString();

                // The status text picks the branch. In both branches the selected term-type and
                // term positions pick Due ids from feetermtypeList and feetermList, so those
                // spinners still need selections. The category sent is the one stored by the last
                // reload, not spcat's current choice.
                if (std_status.equals("OLD STUD")) {

                   int pos_ttype = spttype.getSelectedItemPosition();
                   int pos_term=spterm.getSelectedItemPosition();
                   Due feettyp = feetermtypeList.get(pos_ttype);
                   Due feeterm=feetermList.get(pos_term);
                    Intent mIntent = new Intent(getApplicationContext(), FeeDueNewStdAdminByCatActivity.class);
                    // Admission number and name come from the row's TextViews; id, class and
                    // division come from the StudentOfParent; the year comes from spyear's text.
                    mIntent.putExtra("catid",catid);
                    mIntent.putExtra("admid",admid.getText().toString());
                    mIntent.putExtra("sdid",sid);
                    mIntent.putExtra("acyear",spyear.getSelectedItem().toString());
                    mIntent.putExtra("ttype",String.valueOf(feettyp.getId()));
                    mIntent.putExtra("term",String.valueOf(feeterm.getId()));
                    mIntent.putExtra("classid", sop.getClassid());
                    mIntent.putExtra("divid", sop.getDivid());
                    mIntent.putExtra("stdname", stdname.getText().toString());
                    mIntent.putExtra("stdclass", sclass);
                    startActivity(mIntent);


                } else {

                    int pos_ttype = spttype.getSelectedItemPosition();
                    int pos_term=spterm.getSelectedItemPosition();
                    Due feettyp = feetermtypeList.get(pos_ttype);
                    Due feeterm=feetermList.get(pos_term);
                    Intent mIntent = new Intent(getApplicationContext(), FeeDueNewStdAdminByCatActivity.class);
                    mIntent.putExtra("catid",catid);
                    mIntent.putExtra("admid",admid.getText().toString());
                    mIntent.putExtra("sdid",sid);
                    mIntent.putExtra("acyear",spyear.getSelectedItem().toString());
                    mIntent.putExtra("ttype",String.valueOf(feettyp.getId()));
                    mIntent.putExtra("term",String.valueOf(feeterm.getId()));
                    mIntent.putExtra("classid", sop.getClassid());
                    mIntent.putExtra("divid", sop.getDivid());
                    mIntent.putExtra("stdname", stdname.getText().toString());
                    mIntent.putExtra("stdclass", sclass);
                    startActivity(mIntent);

                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    //----------------------------------------------All Students Of Class---------------------------------------------------------------
    public void getAllStudentsWithDuesInClass(String catid, String mnthval, String schoolId) {

        // A new progress dialog is created and shown on every call and stored in ad; it stays up
        // until the delayed display step or onFailure cancels it.
        ad = new MyProgressDialog(StudentsInClassFeePendingByCatActivity.this).display("Loading . . . ");
        ad.show();

        // The roster is cleared first, so a non-200 reply leaves it empty and the display step
        // then shows the no-data dialog.
        studentOfParentList.clear();

        // The roster year is spyear's selected text, while the per-student fee requests in the
        // finally block send the stored school_year.
        String yearsess=spyear.getSelectedItem().toString();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        MyStudentsAPI jsonApi = retrofit.create(MyStudentsAPI.class);
        Call<JsonObject> call = jsonApi.studentfullinfoapp(clid, did, schoolId,yearsess);
        System.out.println("CATEGORY WISE STUDENT MAIN LIST : URL " + BASE_URL + "appgetallstudentinclass?cid=" + clid + "&did=" + did + "&sid=" + schoolId + "&year=" + yearsess);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    System.out.println("StudentsWithDues : OUTPUT RESPONSE CODE " + response.code());
                    // Only HTTP 200 is parsed; any other code goes straight to the finally block
                    // with an empty roster.
                    if (response.code() == 200) {
                        JSONObject jsonRootObject = new JSONObject(response.body().toString());
                        String ipresponse = String.valueOf(jsonRootObject);
                        System.out.println("StudentsWithDues : OUTPUT RESPONSE JSON OBJ " + ipresponse);

                        // Each element needs all seven keys read below. JSONObject throws on a
                        // missing or non-numeric value, which ends the loop and keeps only the
                        // students parsed before it.
                        JSONArray jsonArray = jsonRootObject.getJSONArray("studentinyearUpdateList");
                        System.out.println("StudentsWithDues : OUTPUT Student Array  " + jsonArray);
                        int id;
                        String sname, newstd, adno, remarks,newclasspres,newclassid;


                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            id = jsonObject.getInt("studentmastid");
                            sname = jsonObject.getString("routename");
                            remarks = jsonObject.getString("remarks");
                            adno = jsonObject.getString("admission_no");
                            newstd = jsonObject.getString("newadmission");
                            newclassid=String.valueOf(jsonObject.getInt("admissiontoclass"));
                            newclasspres=jsonObject.getString("classsection");
                            System.out.println("StudentsWithDues : SNAME     " + sname);
                            System.out.println("StudentsWithDues : SNEW STD  " + newstd);
                            System.out.println("StudentsWithDues : SNEW CLASS  " + newclassid);
                            System.out.println("StudentsWithDues : SNEW DIV  " + newclasspres);

                            // newadmission "Y" gives a StudentOfParent with "Y" and true; any
                            // other value, including lower-case "y", gives "N" and false.
                            if (newstd.equals("Y")) {
                                studentOfParent=new StudentOfParent(id, adno, sname, remarks, "Y", true,newclassid,newclasspres);
                                studentOfParentList.add(studentOfParent);
                            }
                           else {
                                studentOfParent = new StudentOfParent(id, adno, sname, remarks, "N", false, newclassid,newclasspres);
                                studentOfParentList.add(studentOfParent);
                            }

                        }
                    }

                } catch (Exception e) {
                    System.out.println("StudentsWithDues : OUTPUT exe" + e.toString());
                } finally {
                    // Runs whether or not parsing succeeded. soplist is emptied, then one
                    // resetlist1 request is sent per roster student, all running at once, each
                    // carrying that student's admission number, class and division.
                    try {
                        soplist.clear();
                        for (int i = 0; i < studentOfParentList.size(); i++) {
                            StudentOfParent studentOfParent = studentOfParentList.get(i);

                            // Positions are read inside the loop, so each request uses whatever
                            // term type and term are selected at that moment. An empty
                            // feetermtypeList or feetermList, or no selection (position -1), makes
                            // get throw; the inner catch logs it and no further requests are sent.
                            int pos_ttype = spttype.getSelectedItemPosition();
                            int pos_term=spterm.getSelectedItemPosition();
                            Due feettyp = feetermtypeList.get(pos_ttype);
                            Due feeterm=feetermList.get(pos_term);
                            // resetlist1 gets the "106" literal as its school argument, the stored
                            // school_year as its year, and the catid this method received from
                            // reload.
                            resetlist1("106", school_year, studentOfParent.getAdmissionNo(), String.valueOf(feettyp.getId()), String.valueOf(feeterm.getId()), studentOfParent.getClassid(), studentOfParent.getDivid(), studentOfParent,catid);
                        }
                    } catch (Exception e) {
                        System.out.println("Reset: EXE " + e);
                    } finally {
                        System.out.println("Reset: LIST SIZE " + soplist.size());
                        // The display step is posted to the main thread and delayed 2000 ms so the
                        // per-student requests have time to return; it reads soplist as it stands
                        // at that moment. Replies arriving later still add to soplist and rebuild
                        // the adapter inside resetlist1.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new Handler().postDelayed(
                                        new Runnable() {
                                            public void run() {
                                                // Both branches rebuild the adapter over soplist and
                                                // close the progress dialog; only an empty soplist
                                                // also shows the no-data dialog. Example: with 30
                                                // roster students of whom 4 have rows in the
                                                // category, those whose replies came within 2
                                                // seconds are shown, and the rest appear as their
                                                // replies arrive.
                                                if (soplist.size() > 0) {
                                                    System.out.println("ResetTest : AD cancel");
                                                    studentsOfParentAdaptor = new StudentsOfParentDuesAdapter(soplist);
                                                    recyclerView.removeAllViewsInLayout();
                                                    recyclerView.setAdapter(studentsOfParentAdaptor);
                                                    ad.cancel();
                                                } else {
                                                    studentsOfParentAdaptor = new StudentsOfParentDuesAdapter(soplist);
                                                    recyclerView.removeAllViewsInLayout();
                                                    recyclerView.setAdapter(studentsOfParentAdaptor);
                                                    ad.cancel();
                                                    alertDialog1.show();
                                                    System.out.println("ResetTest : AD SHOWING FIRSTTIME");
                                                }
                                            }
                                        }, 2000);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network or conversion failure never reaches the display step, so the progress
                // dialog is closed here and the no-data dialog shown instead; soplist keeps
                // whatever it held.
                System.out.println("StudentsWithDues OUTPUT fail" + t.toString());
                ad.cancel();
                alertDialog1.show();
            }
        });


    }
    /**
     * Checks one student against the due report on BASE_URL2 and appends sop to soplist when the
     * "duereport" array is not empty. soplist is cleared on every call, before the request is
     * sent.
     */
    private void resetlist(String sclid, String sdi, String adno, StudentOfParent sop, int i) {
        soplist.clear();
        String yearsess=spyear.getSelectedItem().toString();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        DueAPI jsonApi = retrofit.create(DueAPI.class);
        // Arguments are sent in this order: the "106" literal, the Intent's class and division,
        // sclid and sdi, a fixed "0", the admission number and spyear's year.
        Call<JsonObject> call = jsonApi.getfeesduereportlist("106", clid, did, sclid, sdi,"0",adno,yearsess);
        System.out.println("Reset: Due URL2 :  " + BASE_URL2 + "getfeesduereportlist?schoolid=106&classid=" + clid + "&section=" + did + "&category=A&monthval=" + "1" + "&routeid=0" + "&admno=" + adno+"&year="+yearsess);


        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // The body is parsed without a status check; a null body on an error reply throws,
                // the catch only logs it, and the student is not added.
                try {
                    System.out.println("StudentsWithDues RESPONSE CODE " + response.code());
                    JSONObject jsonRootObject = new JSONObject(response.body().toString());
                    String ipresponse = String.valueOf(jsonRootObject);
                    System.out.println("StudentsWithDues RESPONSE JSON OBJ " + ipresponse);
                    JSONArray jsonArray = jsonRootObject.getJSONArray("duereport");

                    // Any non-empty "duereport" array counts as a due; its entries are not
                    // examined.
                    if (jsonArray.length() > 0) {
                        soplist.add(sop);
                        flag = true;
                    } else {
                        System.out.println("StudentsWithDues: Du e DUE RESULT : NO DUES " + jsonArray.length() + "\n---------------------");
                    }

                } catch (Exception e) {
                    System.out.println("ResetTest : EXE 1" + e.toString());
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("OUTPUT 2" + t.toString());

            }
        });


    }

    /**
     * Fetches one student's fee rows for a term type and term, and appends sop to soplist when any
     * row's categoryid equals catid. The clid and catid parameters hide the fields of the same
     * names, so here they hold the student's own class id and the category captured by
     * getAllStudentsWithDuesInClass.
     */
    private void resetlist1(String school_id, String year, String adno, String feetyp, String term, String clid, String divid, StudentOfParent sop,String catid) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        DueAPI jsonApi = retrofit.create(DueAPI.class);
        // loadfees takes its arguments in the order school, term type, term, class, division,
        // admission number, year, which differs from the order of this method's own parameters.
        Call<JsonObject> call = jsonApi.loadfees(school_id,feetyp,term,clid,divid,adno,year);
        System.out.println("CATEGORY WISE STUDENT DUE LISTT: LoadDue URL2 :  " + BASE_URL + "loadfees?schoolid=" + school_id + "&termtypeid=" + feetyp + "&termid=" + term + "&classid=" + clid + "&sectionid=" + divid + "&admno=" + adno+"&acyear="+year);


        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    System.out.println("FeeDueActivity: LoadDue RESPONSE CODE " + response.code());
                    JSONObject jsonRootObject = new JSONObject(response.body().toString());
                    String ipresponse = String.valueOf(jsonRootObject);
                    System.out.println("FeeDueActivity: LoadDue RESPONSE JSON OBJ " + ipresponse);
                    // A reply without "feesdata", or with a null body, throws here; the catch logs
                    // it and the finally block still refreshes the list.
                    JSONArray jsonArray = jsonRootObject.getJSONArray("feesdata");
                    System.out.println("OUTPUT JARY IP  " + jsonArray);

                    if (jsonArray.length() > 0) {

                        System.out.println("CATEGORY WISE STUDENT INFO : "+sop.getName());
                        // keep the student only if one of the fee rows belongs to the chosen category
                        int catid1;
                        String catid2="";
                        // When the loop ends, catid2 holds either the matching id or, if nothing
                        // matched, the last row's id, so the single check after the loop covers
                        // both cases. Example: rows with categoryid 3, 5 and 7 and catid "5" stop
                        // at 5 and add the student; with catid "9", catid2 ends as "7" and nothing
                        // is added.
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            catid1=jsonObject.getInt("categoryid");
                            catid2=String.valueOf(catid1);
                            System.out.println("CATEGORY WISE CATID" +catid2);

                            // Both sides are made by String.valueOf of an int, so the string
                            // comparison matches exactly when the ids are equal.
                            if(catid2.equals(catid)){
                                break;
                            }
                        }
                        if(catid2.equals(catid)){

                            soplist.add(sop);
                            System.out.println("CATEGORY WISE CATEGORY =  "+catid2+"    CATID = "+catid);
                            flag = true;

                        }

                    } else {
                        System.out.println("StudentsWithDues: Du e DUE RESULT : NO DUES " + jsonArray.length() + "\n---------------------");
                    }

                } catch (Exception e) {
                    System.out.println("OUTPUT 1" + e.toString());
                }
                finally {
                    // The adapter is rebuilt over soplist after every reply, match or not, so the
                    // list grows as replies arrive, and a late reply still refreshes the screen
                    // after the delayed display step has run.
                    studentsOfParentAdaptor = new StudentsOfParentDuesAdapter(soplist);
                    recyclerView.removeAllViewsInLayout();
                    recyclerView.setAdapter(studentsOfParentAdaptor);
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                // A failed request is only logged; that student is left out of soplist and the
                // progress dialog is not touched here.
                System.out.println("OUTPUT 2" + t.toString());

            }
        });
    }

    //*****************************************OPTIONS MENU*****************************************************
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The action_settings item starts AdminMainActivity and finishes this activity, the same
        // as back; every other item falls through to the superclass.
        if (id == R.id.action_settings) {

            Intent i = new Intent(getApplicationContext(), AdminMainActivity.class);
            startActivity(i);
            finish();

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called: AdminMainActivity is started and this activity
        // finished instead.
        Intent i = new Intent(getApplicationContext(), AdminMainActivity.class);
        startActivity(i);
        finish();
    }

    //**********************************************LOAD SPINNERS**************************************************************************
    private void loadintospinner1(String school_id, String year) {
        // Fills catList and spcat from the "commondata" array. The lists are cleared only after
        // the root object and array have parsed, so a reply without "commondata" keeps the
        // previous entries. A failure part way through the loop leaves the entries added so far,
        // and spcat gets no new adapter.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        FeePaidStatusAPI stuapi = retrofit.create(FeePaidStatusAPI.class);
        Call<JsonObject> call = stuapi.feecategory(school_id, year);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    System.out.println("MyKidsActivity : JOUTPUT RESPONSE CODE " + response.code());
                    JSONObject jsonRootObject = new JSONObject(response.body().toString());
                    JSONArray jsonArray = jsonRootObject.getJSONArray("commondata");
                    catList.clear();
                    catStringList.clear();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // Of each category Due, this class reads back only the id, in reload;
                        // spcat's text comes from catStringList.
                        cat = new Due(jsonObject.getInt("id"), jsonObject.getString("description"), jsonObject.getString("secondid"));

                        catList.add(cat);
                        catStringList.add(jsonObject.getString("description"));
                    }

                    // spcat's choice is read when reload runs.
                    adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spcat.setAdapter(adapter1);

                } catch (Exception e) {
                    System.out.println("OUTPUT " + e.toString());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A failed category request is only logged; spcat gets no adapter from this call.
                System.out.println("OUTPUT " + t.toString());
            }
        });
    }
    /**
     * Fills feetermtypeList and spttype for the given year from the "feeterm" array. Setting
     * spttype's adapter lets it select its first entry, which fires the listener set in onCreate
     * and so loads that term type's terms.
     */
    private void loadintospinner2(String school_id, String year) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        GetSchoolSessionAPI stuapi = retrofit.create(GetSchoolSessionAPI.class);
        Call<JsonObject> call = stuapi.getallclassesforapp(school_id, year);
        System.out.println("FeeDueActivity : LoadSpinner1 URL : " + BASE_URL + "getallclassesforapp?schoolid=" + school_id + "&acyear=" + year);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    System.out.println("FeeDueActivity : LoadSpinner1 RESPONSE CODE : " + response.code());
                    JSONObject jsonRootObject = new JSONObject(response.body().toString());
                    JSONArray jsonArray = jsonRootObject.getJSONArray("feeterm");
                    System.out.println("FeeDueActivity : LoadSpinner1 JSON : " + jsonArray);
                    //adding list
                    feetermtypeList.clear();
                    fttypeStringList.clear();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // Only the id of these Due objects is read back, by spttype's listener,
                        // the list step and the tap handler; the spinner text comes from
                        // fttypeStringList.
                        feetermtype = new Due(jsonObject.getInt("id"), jsonObject.getString("paymenttype"), jsonObject.getString("termwise"));

                        feetermtypeList.add(feetermtype);
                        fttypeStringList.add(jsonObject.getString("paymenttype"));
                    }
                    adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spttype.setAdapter(adapter2);
                } catch (Exception e) {
                    // Any parse problem, including a reply without "feeterm", shows a cancellable
                    // "NO DATA IN THE YEAR" dialog built here; its OK button only closes it.
                    System.out.println("FeeDueActivity : LoadSpinner1 EXE " + e);
                    LayoutInflater lf = LayoutInflater.from(StudentsInClassFeePendingByCatActivity.this);
                    View alertv = lf.inflate(R.layout.layout_alert_dialog, null);
                    final AlertDialog alertDialog = new AlertDialog.Builder(StudentsInClassFeePendingByCatActivity.this).create();
                    alertDialog.setCancelable(true);
                    TextView alerttext = (TextView) alertv.findViewById(R.id.dialogtext);
                    Button okbt = (Button) alertv.findViewById(R.id.reconnect);
                    GifImageView imgview = (GifImageView) alertv.findViewById(R.id.imgview);
                    imgview.setImageResource(R.drawable.db_alert);
                    alerttext.setText("NO DATA IN THE YEAR ");
                    okbt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.cancel();
                        }
                    });
                    alertDialog.setView(alertv);
                    alertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A failed request shows the same dialog as a parse problem, and also closes any
                // progress dialog.
                System.out.println("FeeDueActivity : LoadSpinner1 FAIL " + t);
                LayoutInflater lf = LayoutInflater.from(StudentsInClassFeePendingByCatActivity.this);
                View alertv = lf.inflate(R.layout.layout_alert_dialog, null);
                final AlertDialog alertDialog = new AlertDialog.Builder(StudentsInClassFeePendingByCatActivity.this).create();
                alertDialog.setCancelable(true);
                TextView alerttext = (TextView) alertv.findViewById(R.id.dialogtext);
                Button okbt = (Button) alertv.findViewById(R.id.reconnect);
                GifImageView imgview = (GifImageView) alertv.findViewById(R.id.imgview);
                imgview.setImageResource(R.drawable.db_alert);
                alerttext.setText("NO DATA IN THE YEAR ");
                okbt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.cancel();
                    }
                });
                alertDialog.setView(alertv);
                alertDialog.show();
                // the progress dialog only exists once a list has been requested
                if (ad != null) {
                    ad.cancel();
                }
            }
        });

    }
    /**
     * Fills feetermList and spterm from the "commonfeeslist" array for one term-type id; both text
     * fields of each Due hold the description.
     */
    private void loadintospinner3(String school_id, String feetyp) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        GetSchoolSessionAPI stuapi = retrofit.create(GetSchoolSessionAPI.class);
        Call<JsonObject> call = stuapi.gettermdetails(school_id, feetyp);
        System.out.println("FeeDueActivity : LoadSpinner2 URL : " + BASE_URL + "gettermdetails?schoolid=" + school_id + "&termtypeid=" + feetyp);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    System.out.println("FeeDueActivity : LoadSpinner2 RESPONSE CODE : " + response.code());
                    JSONObject jsonRootObject = new JSONObject(response.body().toString());
                    JSONArray jsonArray = jsonRootObject.getJSONArray("commonfeeslist");
                    System.out.println("FeeDueActivity : LoadSpinner2 JSON : " + jsonArray);
                    //adding list
                    feetermList.clear();
                    ftermStringList.clear();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        feetermtype = new Due(jsonObject.getInt("id"), jsonObject.getString("description"), jsonObject.getString("description"));

                        feetermList.add(feetermtype);
                        ftermStringList.add(jsonObject.getString("description"));
                    }
                    adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spterm.setAdapter(adapter3);
                    // ad is assigned only in getAllStudentsWithDuesInClass; spterm has already
                    // been given its adapter before this line runs.
                    ad.cancel();
                } catch (Exception e) {
                    System.out.println("FeeDueActivity : LoadSpinner2 EXE : " + e);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A failed term request is only logged; spterm keeps its previous entries.
                System.out.println("FeeDueActivity : LoadSpinner2 FAIL : " + t);
            }
        });
    }

    /**
     * Starts a list request for the category selected in spcat and stores its id in the catid
     * field, which the tap handler later forwards. spcat needs a selection: with no categories
     * loaded, the position is -1 and catList.get throws. "106" becomes the school argument of the
     * list request.
     */
    public void reload(View view){
        int pos = spcat.getSelectedItemPosition();
        System.out.println("OUTPUT POS 1 : "+pos);
        int pos1=2;
        System.out.println("OUTPUT POS 2 : "+pos1);
        Due cat = catList.get(pos);
        catid= String.valueOf(cat.getId());
        getAllStudentsWithDuesInClass(catid,"3","106");
    }
}
