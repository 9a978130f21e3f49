/*
 * Lists the students of one class and division, named in the starting intent, and opens a
 * per-student fee-due screen when a row is tapped. On creation it reads the signed-in user's
 * stored details, then chains two requests: loadintospinner fetches fee categories into the first
 * spinner and, on success, calls getAllStudentsWithDuesInClass, which fetches the class's students
 * and installs a new RecyclerView adapter over them. reload repeats the student request from the
 * current spinner choices. resetlist and resetlist1 each query dues for a single student, add that
 * student to soplist when the server returns any due entries, and then display soplist instead. A
 * non-cancelable "no data" dialog built in onCreate is shown when the category or student request
 * fails.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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

public class StudentsInClassFeePendingActivity extends AppCompatActivity {
    /**
     * Backs fsp and wraps catStringList, so loadintospinner fills that list in place and the
     * spinner shows it once the adapter is attached.
     */
    ArrayAdapter<String> adapter;
    String BASE_URL;
    /**
     * Fixed base address used only by resetlist's due-report request; every other request uses
     * BASE_URL from ConnectionUrl.
     */
    String BASE_URL2;
    String IP_OP;
    /**
     * Id of the category at fsp's selected position, refreshed by loadintospinner and reload from
     * catList.
     */
    String catid;
    Button ok;
    Due cat;
    /**
     * catList and catStringList are parallel: entry i of each comes from the same commondata
     * element, which is what lets a spinner position index catList.
     */
    List<Due> catList = new ArrayList<>();
    List<String> catStringList = new ArrayList<>();
    Spinner fsp;
    Spinner msp;
    String year;
    Spinner ysp;
    EditText searchMrd;
    Button srch_mrd;
    Button camcel_search;
    String schoolid,schoolname;
    String sname;
    String sid;
    String dname;
    SharedPreferences settings;

    String user_id;
    String user_type;
    String user_name;
    String school_id;
    String school_name;
    String school_year;
    String academic_year;
    String std_id;
    String admission_id;
    String std_name;
    String class_id;
    String division_id;
    String std_class;
    String subj;
    String subje;
    String clid;
    String did;
    String classess;
    /**
     * Current month as a string, with January to May shifted to 13 to 17 in onCreate.
     */
    String monthval;
    /**
     * Progress dialog, created anew for each student request and cancelled on every outcome of
     * that request.
     */
    AlertDialog alertDialog;
    StudentsOfParentDuesAdapter studentsOfParentAdaptor;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    /**
     * Rows from the last student request; the tap handler also reads this list by position.
     */
    List<StudentOfParent> studentOfParentList = new ArrayList<>();
    StudentOfParent studentOfParent;
    /**
     * Students found to have dues by resetlist or resetlist1; once one of them answers, this list
     * replaces studentOfParentList as the adapter's data.
     */
    List<StudentOfParent> soplist=new ArrayList<>();
    /**
     * Set to true when a due lookup returns at least one entry; nothing in this class sets it back
     * to false.
     */
    boolean flag=false;
    String ph,doc,sw,title,entereddt;
    /**
     * Shared "no data" dialog, shown by the failure paths of loadintospinner and
     * getAllStudentsWithDuesInClass.
     */
    AlertDialog alertDialog1;
    String request_type,tid;
    RecyclerView recyclerView1;

    /**
     * Preference file read in onCreate for the signed-in user's details.
     */
    String PREFS_NAME="SchoolUserInfo";

    /**
     * Builds the no-data dialog, reads intent extras and stored user details, sets up the title
     * and the list, and starts the category request that leads to the student list; the list
     * starts empty and is filled only by that chained request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_all_std_of_class_due);
        // Built once and reused; with setCancelable(false), only the OK button, which cancels it,
        // dismisses it.
        alertDialog1 = new AlertDialog.Builder(StudentsInClassFeePendingActivity.this).create();
        LayoutInflater inflater = LayoutInflater.from(StudentsInClassFeePendingActivity.this);
        View dialogView = inflater.inflate(R.layout.layout_alert_dialog, null);
        alertDialog1.setCancelable(false);
        TextView dialogtext = (TextView) dialogView.findViewById(R.id.dialogtext);
        Button reconnect = (Button) dialogView.findViewById(R.id.reconnect);
        GifImageView imgview = (GifImageView) dialogView.findViewById(R.id.imgview);
        imgview.setImageResource(R.drawable.db_alert);
        reconnect.setText("OK");
        dialogtext.setText("NO DATA AVAILABLE NOW");
        reconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog1.cancel();
            }
        });
        alertDialog1.setView(dialogView);

        // did and cid select the division and class that every student and due request sends;
        // classess appears in the subtitle.
        Intent intent=getIntent();
        did=intent.getStringExtra("did");
        clid=intent.getStringExtra("cid");
        classess = intent.getStringExtra("classess");
        request_type = intent.getStringExtra("request_type");
        subje = intent.getStringExtra("subject");

        ok = (Button) findViewById(R.id.okbutton);
        fsp = (Spinner) findViewById(R.id.spinner3);
        msp = (Spinner) findViewById(R.id.spinner4);
        ysp=(Spinner)findViewById(R.id.spinner2);

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int date = calendar.get(Calendar.DAY_OF_MONTH);
        // Months January to May become 13 to 17, and later months keep their number: in March,
        // Calendar.MONTH is 2, month is 3 and monthval becomes "15"; in August it stays "8".
        monthval = String.valueOf(month);
        if (monthval.equals("1")) {
            monthval = "13";
        } else if (monthval.equals("2")) {
            monthval = "14";
        } else if (monthval.equals("3")) {
            monthval = "15";
        } else if (monthval.equals("4")) {
            monthval = "16";
        } else if (monthval.equals("5")) {
            monthval = "17";
        }
        // Keys that are missing read as empty strings; school_year is passed on to loadintospinner
        // as its tid.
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

        ConnectionUrl connectionUrl = new ConnectionUrl();
        BASE_URL = connectionUrl.getBaseurl();
        BASE_URL2 = "https://portal.example/online/";
        // Created before loadintospinner runs so the category callback can attach it to fsp.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, catStringList);

        // Starts the chain: on success, the category callback requests the student list.
        loadintospinner("106", school_year);

        // TypefaceSpan covers the whole text of the title and of the subtitle, so each line is
        // drawn in a single custom font.
        SpannableString s = new SpannableString("STUDENT WISE FEE DUE LIST");
        s.setSpan(new TypefaceSpan(this, "font.otf"), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString s1 = new SpannableString("of students in " + classess);
        s1.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, s1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ActionBar actionBar1 = getSupportActionBar();
        actionBar1.setTitle(s);
        actionBar1.setSubtitle(s1);

        // Both fields refer to the same RecyclerView.
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView1 = (RecyclerView) findViewById(R.id.recycler_view);

        // This first adapter wraps the still-empty studentOfParentList; later responses replace it
        // with new adapters rather than notifying it.
        studentsOfParentAdaptor = new StudentsOfParentDuesAdapter(studentOfParentList);
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(studentsOfParentAdaptor);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {

                                                @Override
                                                public void onClick(final View view, final int position) {
                                                    // The row view comes from the layout manager at the
                                                    // tapped position, and the data from
                                                    // studentOfParentList at the same index.
                                                    View v = mLayoutManager.findViewByPosition(position);
                                                    StudentOfParent sp = studentOfParentList.get(position);
                                                    String sid=String.valueOf(sp.getId());
                                                    String clss=sp.getClasssec();

                                                    TextView sname = (TextView) v.findViewById(R.id.stdstat);
                                                    TextView termtypeView = (TextView) v.findViewById(R.id.termtype);

                                                    final TextView term_type_name = (TextView) v.findViewById(R.id.name);
                                                    // Both branches start FeeDueNewStdAdminActivity with
                                                    // identical extras: category "A", the text of the
                                                    // row's termtype view as admid, and the student id
                                                    // as sdid.
                                                    if(sname.getText().toString().equals("OLD STUD")){
                                                        Intent intent = new Intent(getApplicationContext(), FeeDueNewStdAdminActivity.class);
                                                        intent.putExtra("catid", "A");
                                                        intent.putExtra("admid", termtypeView.getText().toString());
                                                        intent.putExtra("sdid", sid);
                                                        startActivity(intent);
                                                    }else{
                                                        Intent intent = new Intent(getApplicationContext(), FeeDueNewStdAdminActivity.class);
                                                        intent.putExtra("catid", "A");
                                                        intent.putExtra("admid", termtypeView.getText().toString());
                                                        intent.putExtra("sdid", sid);
                                                        startActivity(intent);
                                                    }
                                                }

                                                @Override
                                                public void onLongClick(View view, int position) {

                                                }
                                            }
        ));
    }
    /**
     * Sends clid, did, branch and the year selected in ysp to studentfullinfoapp; on a 200
     * response it rebuilds studentOfParentList from studentinyearUpdateList and installs a new
     * adapter over it.
     */
    public void getAllStudentsWithDuesInClass(String category,String month,String branch){
        alertDialog = new MyProgressDialog(StudentsInClassFeePendingActivity.this).display("Loading . . . ");
        alertDialog.show();
        // Cleared before the request, so rows from an earlier load never mix with the new
        // response.
        studentOfParentList.clear();
        final String year=ysp.getSelectedItem().toString();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();

        MyStudentsAPI api = retrofit.create(MyStudentsAPI.class);
        Call<JsonObject> call = api.studentfullinfoapp(clid,did,branch,year);
        System.out.println("StudentsWithDues : URL "+BASE_URL+"appgetallstudentinclass?cid="+clid+"&did="+did+"&sid="+branch+"&year="+year);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("StudentsWithDues : OUTPUT RESPONSE CODE " + response.code());
                    // Any other status code counts as no data: the progress dialog closes and the
                    // shared no-data dialog opens.
                    if (response.code() == 200) {
                        // The Gson JsonObject is re-parsed with org.json through its string form.
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        String r = String.valueOf(jsonObject);
                        System.out.println("StudentsWithDues : OUTPUT RESPONSE JSON OBJ " + r);
                        JSONArray studentArray = jsonObject.getJSONArray("studentinyearUpdateList");
                        System.out.println("StudentsWithDues : OUTPUT Student Array  " + studentArray);

                        for (int i = 0; i < studentArray.length(); i++) {
                            JSONObject studentObject = studentArray.getJSONObject(i);
                            // routename supplies the name and remarks the class label;
                            // admissiontoclass is read as an int and stored as a string, so a
                            // missing key or a non-integer value throws and ends the loop in the
                            // catch.
                            int id = studentObject.getInt("studentmastid");
                            String sname = studentObject.getString("routename");
                            String classs = studentObject.getString("remarks");
                            String admNo = studentObject.getString("admission_no");
                            String newStd=studentObject.getString("newadmission");
                            String nw_cls=String.valueOf(studentObject.getInt("admissiontoclass"));
                            String nw_sec=studentObject.getString("classsection");
                            System.out.println("StudentsWithDues : SNAME     "+sname);
                            System.out.println("StudentsWithDues : SNEW STD  "+newStd);
                            System.out.println("StudentsWithDues : SNEW CLASS  "+nw_cls);
                            System.out.println("StudentsWithDues : SNEW DIV  "+nw_sec);
                            // Only a newadmission value of exactly "Y" marks a new admission; any
                            // other value, such as "y" or "", gives false, and both branches
                            // otherwise build the same entry.
                            if(newStd.equals("Y")) {
                                studentOfParent = new StudentOfParent(id, admNo, sname, classs, newStd,true,nw_cls,nw_sec);
                                studentOfParentList.add(studentOfParent);
                            }else{
                                studentOfParent = new StudentOfParent(id, admNo, sname, classs, newStd,false,nw_cls,nw_sec);
                                studentOfParentList.add(studentOfParent);
                            }

                        }

                        // A fresh adapter over the refilled list, set after the old child views
                        // are removed, makes the RecyclerView redraw from scratch.
                        studentsOfParentAdaptor  = new StudentsOfParentDuesAdapter(studentOfParentList);
                        recyclerView.removeAllViewsInLayout();
                        recyclerView.setAdapter(studentsOfParentAdaptor);

                        alertDialog.cancel();
                    } else {
                        alertDialog.cancel();
                        alertDialog1.show();
                    }
                } catch (Exception exe) {
                    // Any exception, such as a missing key or a null body, closes the progress
                    // dialog and opens the no-data dialog.
                    System.out.println("StudentsWithDues : OUTPUT exe" + exe.toString());
                    alertDialog.cancel();
                    alertDialog1.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure is handled the same way as a bad response.
                System.out.println("StudentsWithDues OUTPUT fail" + t.toString());
                alertDialog.cancel();
                alertDialog1.show();
            }
        });
    }

    // Reset pending dues
    private void resetlist(String catid, String monthval, String admno,final StudentOfParent sop,final int i){
        // Clears soplist, then asks BASE_URL2 for the due report of one admission number in class
        // clid and division did for the year in ysp, with fixed category "A", month "1" and route
        // "0"; because of the clear, the list shown afterwards holds at most this one student.
        soplist.clear();
        String year1=ysp.getSelectedItem().toString();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL2).addConverterFactory(GsonConverterFactory.create()).build();
        DueAPI api = retrofit.create(DueAPI.class);
        Call<JsonObject> call = api.getfeesduereportlist("106", clid, did, "A", "1", "0",admno, year1);
        System.out.println("Reset: Due URL2 :  " + BASE_URL2 + "getfeesduereportlist?schoolid=" + 106 + "&classid=" + clid + "&section=" + did + "&category=" + "A" + "&monthval=" + "1" + "&routeid=" + "0"+ "&admno=" + admno + "&year=" + year1);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("StudentsWithDues RESPONSE CODE " + response.code());
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    String r = String.valueOf(jsonObject);
                    System.out.println("StudentsWithDues RESPONSE JSON OBJ " + r);

                    // A missing duereport key throws into the catch, and the finally block still
                    // runs.
                    JSONArray dueReport = jsonObject.getJSONArray("duereport");

                        // Any non-empty array counts as dues, whatever the amounts: sop is added
                        // and flag is set.
                        if(dueReport.length()>0) {
                            soplist.add(sop);
                            flag=true;
                        }else{
                            System.out.println("StudentsWithDues: Du" +
                                    "e DUE RESULT : NO DUES "+dueReport.length()+"\n---------------------");
                        }
                } catch (Exception e) {
                    System.out.println("ResetTest : EXE 1" + e.toString());
                }finally {
                    // Runs after success and after parse failures alike, so the display switches
                    // to soplist even when it is empty, as it is when the student has no dues.
                    studentsOfParentAdaptor  = new StudentsOfParentDuesAdapter(soplist);
                    recyclerView.removeAllViewsInLayout();
                    recyclerView.setAdapter(studentsOfParentAdaptor);
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On a network failure the display is left as it was, although soplist has already
                // been cleared.
                System.out.println("OUTPUT 2" + t.toString());
            }
        });
    }

    /**
     * Asks BASE_URL's loadfees for one student's fees and appends sop to soplist when feesdata is
     * non-empty; unlike resetlist it does not clear soplist, so successive calls accumulate
     * students, a caller starting over must clear the list first, and two calls for one student
     * add it twice.
     */
    private void resetlist1(String schoolid, String acyear, String admno, String termtypeid, String termid,String classid,String sectionid,final StudentOfParent sop) {

        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        DueAPI api = retrofit.create(DueAPI.class);
        Call<JsonObject> call = api.loadfees(schoolid, termtypeid, termid, classid,sectionid,admno, acyear);
        System.out.println("FeeDueActivity: LoadDue URL2 :  " + BASE_URL + "loadfees?schoolid="+schoolid+"&termtypeid=" + termtypeid + "&termid=" + termid +"&classid="+classid+"&sectionid="+sectionid+"&admno="+admno+"&acyear=" + acyear);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("FeeDueActivity: LoadDue RESPONSE CODE " + response.code());
                    JSONObject js = new JSONObject(response.body().toString());
                    String r = String.valueOf(js);
                    System.out.println("FeeDueActivity: LoadDue RESPONSE JSON OBJ " + r);
                    JSONArray data_array = js.getJSONArray("feesdata");
                    System.out.println("OUTPUT JARY IP  "+data_array);

                    // Any non-empty feesdata array counts as dues, whatever it holds.
                    if(data_array.length()>0) {
                        soplist.add(sop);
                        flag=true;
                    }else{
                        System.out.println("StudentsWithDues: Du" +
                                "e DUE RESULT : NO DUES "+data_array.length()+"\n---------------------");
                    }
                } catch (Exception e) {
                    System.out.println("OUTPUT 1" + e.toString());
                }finally {
                    // The adapter is rebuilt from soplist on every response, so the list grows as
                    // replies arrive, in the order the replies come back rather than the order of
                    // the calls.
                    studentsOfParentAdaptor  = new StudentsOfParentDuesAdapter(soplist);
                    recyclerView.removeAllViewsInLayout();
                    recyclerView.setAdapter(studentsOfParentAdaptor);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On failure the student is simply left out of soplist.
                System.out.println("OUTPUT 2" + t.toString());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item opens AdminMainActivity and finishes this screen; the item is still
        // passed to the superclass.
        if (item.getItemId() == R.id.action_settings) {
            final Intent intent = new Intent(getApplicationContext(), AdminMainActivity.class);
            startActivity(intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // Back always starts AdminMainActivity and finishes this screen instead of the default
        // back behaviour.
        final Intent intent = new Intent(getApplicationContext(), AdminMainActivity.class);
        startActivity(intent);
        finish();
    }
    /**
     * Fetches fee categories with feecategory(sid, tid), refills catList and catStringList,
     * attaches the adapter to fsp, and then loads the student list for the category at fsp's
     * selected position.
     */
    private void loadintospinner(String sid, String tid) {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        FeePaidStatusAPI service = retrofit.create(FeePaidStatusAPI.class);
        Call<JsonObject> call = service.feecategory(sid, tid);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("MyKidsActivity : JOUTPUT RESPONSE CODE " + response.code());
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    JSONArray catlist = jsonObject.getJSONArray("commondata");

                    // Both lists are cleared together so their indexes stay aligned.
                    catList.clear();
                    catStringList.clear();
                    for (int i = 0; i < catlist.length(); i++) {
                        JSONObject catListObject = catlist.getJSONObject(i);
                        cat = new Due(catListObject.getInt("id"), catListObject.getString("description"), catListObject.getString("secondid"));
                        catList.add(cat);
                        catStringList.add(catListObject.getString("description"));
                    }
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    fsp.setAdapter(adapter);
                    int POS1=fsp.getSelectedItemPosition();
                    int POS2=msp.getSelectedItemPosition();
                    System.out.println("OUTPUT POS 1 : "+POS1);
                    System.out.println("OUTPUT POS 2 : "+POS2);
                    // fsp's position indexes catList because catStringList, the adapter's backing
                    // list, was filled in the same loop and order. If commondata is empty there is
                    // no selection (-1), get throws, the catch reports it and the student
                    // list is never requested.
                    Due c = catList.get(POS1);
                    catid = String.valueOf(c.getId());

                    // Passes monthval from onCreate and "106" as branch; this is the only place
                    // where the student list loads without user action.
                    getAllStudentsWithDuesInClass(catid,monthval,"106");

                } catch (Exception exe) {
                    // Exceptions, including the empty-list case above, show the no-data dialog,
                    // and no student request follows.
                    System.out.println("OUTPUT exe " + exe.toString());
                    alertDialog1.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure also shows the no-data dialog and leaves the list empty.
                System.out.println("OUTPUT " + t.toString());
                alertDialog1.show();
            }
        });
    }

    /**
     * Reloads the student list from the category and month chosen in the spinners.
     */
    public void reload(View v) {
        int POS1 = fsp.getSelectedItemPosition();
        int POS2 = msp.getSelectedItemPosition();
        System.out.println("OUTPUT POS 1 : " + POS1);
        System.out.println("OUTPUT POS 2 : " + POS2);
        // Needs catList to already hold the category at fsp's position; pressed before categories
        // load, nothing is requested.
        if (POS1 < 0 || POS1 >= catList.size()) {
            return;
        }
        Due s = catList.get(POS1);
        catid = String.valueOf(s.getId());
        String month;
        // Positions 0 to 10 map to month POS2 + 1, and any other position, including 11 or -1 when
        // nothing is selected, gives "12"; for example, POS2 of 3 gives "4".
        if (POS2 == 0) {
            month = "1";
        } else if (POS2 == 1) {
            month = "2";
        } else if (POS2 == 2) {
            month = "3";
        } else if (POS2 == 3) {
            month = "4";
        } else if (POS2 == 4) {
            month = "5";
        } else if (POS2 == 5) {
            month = "6";
        } else if (POS2 == 6) {
            month = "7";
        } else if (POS2 == 7) {
            month = "8";
        } else if (POS2 == 8) {
            month = "9";
        } else if (POS2 == 9) {
            month = "10";
        } else if (POS2 == 10) {
            month = "11";
        } else {
            month = "12";
        }
        // Uses the same fixed "106" branch as the automatic load in loadintospinner.
        getAllStudentsWithDuesInClass(catid,month,"106");
    }
}
