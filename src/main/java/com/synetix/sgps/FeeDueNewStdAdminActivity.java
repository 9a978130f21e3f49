/*
 * Shows one student's fee dues to an admin, filtered by a fee category that comes in with the
 * intent. onCreate reads the intent extras and the saved login values, then getStudent fetches the
 * student's record, sets the toolbar text, fills yearList and opens the selection dialog. In that
 * dialog, a chosen year loads term types through loadintospinner1, a chosen type loads its terms
 * through loadintospinner2, and OK hands year, type, term, class and section to getDue, which
 * fills dueList for the RecyclerView. The progress dialog in ad and the request in pendingCall are
 * shared across these steps, and onDestroy cancels and dismisses them.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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

public class FeeDueNewStdAdminActivity extends AppCompatActivity {

   private View navHeader;
TextView tv1,ttv1,ttv2,totalamount,tottv;
    LinearLayout totll;

    TextView s_name,s_id;
    String request_type,school_year,school_id,school_name,user_id,user_type,user_name,std_name,class_id,division_id,std_class,std_id,sname,schoolid,schoolname;
    Spinner spttype,spterm,spyear;
    String year;
    String stdname,stdpos,sid;
    /**
     * Progress dialog currently on screen. displaydialog and getDue each replace it with a new
     * one, and the network callbacks close whichever one is current.
     */
    AlertDialog ad;
    // The request on the way, cancelled when the screen closes.
    Call<JsonObject> pendingCall;
    String sdid,admid;
    int backpress=0;
    LinearLayout tmll,subll;

    /**
     * Rows shown in the RecyclerView. getDue clears and refills this list, then wraps it in a new
     * DueParentAdapter.
     */
    List<Due> dueList = new ArrayList<>();
    List<DueNew> duenewList = new ArrayList<>();
    /**
     * Term types from loadintospinner1. Entry i here and entry i of fttypeStringList come from the
     * same JSON item, so one spinner position indexes both. feetermList and ftermStringList are
     * kept parallel the same way by loadintospinner2.
     */
    List<Due> feetermtypeList = new ArrayList<>();
    List<Due> feetermList = new ArrayList<>();
    /**
     * Spinner adapters over the string lists. onCreate creates them and every displaydialog call
     * replaces all three, so the network callbacks attach whichever set is newest.
     */
    ArrayAdapter<String>adapter1,adapter2,adapter3;
    List<String> fttypeStringList = new ArrayList<>();
    List<String> ftermStringList = new ArrayList<>();

    RecyclerView recyclerView,recyclerView1;
    DueParentAdapter dueAdapter;
    String BASE_URL;
    String BASE_URL2;
    /**
     * Scratch fields: getDue assigns each new fee row to due, and both spinner loaders assign each
     * parsed item to feetermtype before adding it to their list.
     */
    Due due,feetermtype;

    JSONArray jarrayip;

    SharedPreferences settings;
    String PREFS_NAME="SchoolUserInfo";
    Button ok;
    TextView studentname,ap,op,ip;
    /**
     * admisid comes from the intent's admid extra and goes to getDue as the admission number.
     * admissiontoclass and classsection are set by getStudent and sent as the class and section
     * ids.
     */
    String admisid,admissiontoclass,classsection,academic_year;
    /**
     * catid is the intent's category filter: "A" lists every fee row, and any other value keeps
     * only rows whose categoryid matches it as text. isnewstudent holds the newadmission flag from
     * getStudent and decides how many years are offered.
     */
    String catid,isnewstudent,sw;

    String nowyear;
    String  monthval;
    String classid,division;

    LinearLayout asll;
Button b1,b2;
    /**
     * Years offered in the year spinner. getStudent fills it, so it stays empty until that request
     * succeeds.
     */
    List<String> yearList = new ArrayList<>();

    String admission_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_bar_fee_due_fab);

        Calendar calendar = Calendar.getInstance();
        nowyear= String.valueOf(calendar.get(Calendar.YEAR));
        calendar.get(Calendar.DATE);
        // Calendar.MONTH counts from 0, so adding 1 gives 1 for January through 12 for December.
        monthval = String.valueOf(calendar.get(Calendar.MONTH)+1);

        // January to May are numbered 13 to 17
        if(monthval.equals("1")){
            monthval="13";
        }else if(monthval.equals("2")){
            monthval="14";
        }else if(monthval.equals("3")){
            monthval="15";
        }else if(monthval.equals("4")){
            monthval="16";
        }else if(monthval.equals("5")){
            monthval="17";
        }

        // Created here so the fields are never null. displaydialog builds fresh adapters over the
        // same backing lists.
        adapter1 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, fttypeStringList);
        adapter2 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, ftermStringList);
        adapter3 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, yearList);
        totalamount = (TextView) findViewById(R.id.totamount);
        tottv = (TextView) findViewById(R.id.totaltv);
        totll = (LinearLayout) findViewById(R.id.totll);
        totll.setVisibility(View.VISIBLE);

        // Intent extras: admid is the admission number for the fee query, sdid is the student id
        // for getStudent, and catid is the category filter. A missing catid reads as null, and the
        // catid.equals call in getDue then throws, which sends that response to its catch block.
        admisid = getIntent().getStringExtra("admid");
        sdid = getIntent().getStringExtra("sdid");
        catid = getIntent().getStringExtra("catid");

        System.out.println("Intent data : " + sdid);

        BASE_URL = new ConnectionUrl().getBaseurl();
        BASE_URL2 = "https://erp.portal.example/online/";

        // Values saved under SchoolUserInfo; a missing key reads as an empty string. Of these,
        // school_year is sent with the student request.
        settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        user_id=settings.getString("user_id", "");
        user_type=settings.getString("user_type", "");
        user_name=settings.getString("user_name", "");
        school_id=settings.getString("school_id", "");
        school_name=settings.getString("school_name", "");
        school_year=settings.getString("school_year", "");
        academic_year=settings.getString("academic_year", "");
        std_id=settings.getString("std_id", "");
        admission_id = settings.getString("admission_id", "");
        std_name=settings.getString("std_name", "");
        class_id=settings.getString("class_id", "");
        division_id=settings.getString("division_id", "");
        std_class=settings.getString("std_class", "");

        // The request is asynchronous, and Retrofit on Android delivers its callback on the main
        // thread after onCreate returns. The RecyclerView below is therefore set up before the
        // response opens the dialog or fills the list.
        getStudent(sdid);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // recyclerView1 looks up the same view id, so it refers to the same RecyclerView.
        recyclerView1 = (RecyclerView) findViewById(R.id.recycler_view);
        // Starts over the empty dueList; getDue later swaps in a new adapter.
        dueAdapter = new DueParentAdapter(dueList);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(dueAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this,
                recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Due user = dueList.get(position);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // Reopens the selection dialog so another year, type or term can be queried. Before
        // getStudent succeeds, the year list is empty and the dialog offers nothing to pick.
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displaydialog(school_id, school_year,admisid);
            }
        });

    }

    /**
     * Shows the year, term type and term selection dialog over a loading dialog, and admid is
     * captured by the OK handler for getDue. When the year adapter has items, the spinner selects
     * its first year, which starts loadintospinner1, and that response closes the loading dialog.
     */
    private void displaydialog(String school_id, String school_year,String admid){
        MyProgressDialog progressDialog = new MyProgressDialog(FeeDueNewStdAdminActivity.this);
        ad = progressDialog.display("Loading . . . ");
        ad.show();
        LayoutInflater inflater = LayoutInflater.from(FeeDueNewStdAdminActivity.this);
        View addview = inflater.inflate(R.layout.layout_fee_category, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(FeeDueNewStdAdminActivity.this);
        // The dialog is created before its view exists; setView attaches addview just before show.
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(true);

        ok = addview.findViewById(R.id.okbutton);

        spttype = addview.findViewById(R.id.sp1);
        spterm = addview.findViewById(R.id.sp2);
        spyear = addview.findViewById(R.id.sp3);

        adapter1 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, fttypeStringList);
        adapter2 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, ftermStringList);
        adapter3 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, yearList);
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spyear.setAdapter(adapter3);
        // Without years (the student's data has not come) no selection fires to close the loading
        // dialog.
        if (yearList.isEmpty()) {
            ad.cancel();
        }

        // Every year change reloads the term types for that year. That load sets a new adapter on
        // spttype, which leads on to the term load.
        spyear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                loadintospinner1("106",spyear.getSelectedItem().toString().trim());

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The position indexes feetermtypeList because that list and the spinner's strings are
        // filled in the same loop. The item's id selects which terms loadintospinner2 fetches.
        spttype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int i = spttype.getSelectedItemPosition();
                Due due = feetermtypeList.get(i);

                loadintospinner2("106", String.valueOf(due.getId()));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both lookups rely on each Due list being parallel to the string list that backs
                // its spinner. Without a selection in both, OK does nothing.
                int typepos = spttype.getSelectedItemPosition();
                int termpos = spterm.getSelectedItemPosition();
                if (typepos < 0 || termpos < 0 || typepos >= feetermtypeList.size() || termpos >= feetermList.size()) {
                    return;
                }
                Due due = feetermtypeList.get(typepos);

                Due due1 = feetermList.get(termpos);

                // The year text is sent as the academic year. Reaching OK needs a year, which
                // needs getStudent to have filled yearList after setting admissiontoclass and
                // classsection, so both hold that student's values here.
                String yr = spyear.getSelectedItem().toString();
                getDue("106", yr, admid,String.valueOf(due.getId()), String.valueOf(due1.getId()), admissiontoclass,classsection);
                // The selection dialog closes at once; getDue shows its own loading dialog while
                // the fees load.
                alertDialog.cancel();

            }
        });


        alertDialog.setView(addview);
        alertDialog.show();


    }

    /**
     * Fetches the term types for one academic year into spttype. Its response, whether success or
     * failure, closes the loading dialog opened by displaydialog, and a cancelled call returns
     * quietly.
     */
    private void loadintospinner1(String schoolid, String academicyear){
        // Each request in this class builds its own Retrofit client on BASE_URL with Gson
        // conversion.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        GetSchoolSessionAPI getSchoolSessionAPI = retrofit.create(GetSchoolSessionAPI.class);
        final Call<JsonObject> call = getSchoolSessionAPI.getallclassesforapp(schoolid,academicyear);
        // Only the latest stored request is kept. onDestroy cancels this one only if no later
        // request has replaced it.
        pendingCall = call;

        System.out.println("FeeDueActivity : LoadSpinner1 URL : " + BASE_URL +"getallclassesforapp?schoolid="+schoolid+"&acyear="+academicyear);

        call.enqueue(new Callback<JsonObject>()
        {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
            {
                try
                {

                    System.out.println("FeeDueActivity : LoadSpinner1 RESPONSE CODE : "+response.code());
                    // A non-success response has a null body, so toString throws here and the
                    // catch shows the no-data dialog. A missing feeterm array lands there too.
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    JSONArray jsonObjct1 = jsonObject.getJSONArray("feeterm");

                    System.out.println("FeeDueActivity : LoadSpinner1 JSON : " + jsonObjct1);

                    // Both lists are cleared together and refilled in one loop so their positions
                    // stay matched; adapter1 reads fttypeStringList directly.
                    feetermtypeList.clear();
                    fttypeStringList.clear();
                    for (int i = 0; i < jsonObjct1.length(); i++) {

                        JSONObject json_subObject = jsonObjct1.getJSONObject(i);

                        // Each item needs id, paymenttype and termwise. A missing key throws and
                        // sends the whole response to the catch.
                        feetermtype = new Due(json_subObject.getInt("id"),json_subObject.getString("paymenttype"),json_subObject.getString("termwise"));
                        feetermtypeList.add(feetermtype);
                        fttypeStringList.add(json_subObject.getString("paymenttype"));

                    }
                    adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // Setting the adapter on a non-empty list lets the spinner select the first
                    // type, which calls loadintospinner2. With an empty array, no type is selected
                    // and no terms load.
                    spttype.setAdapter(adapter1);
                    ad.cancel();
                }
                catch (Exception e){
                    LayoutInflater inflater = LayoutInflater.from(FeeDueNewStdAdminActivity.this);
                    View addview = inflater.inflate(R.layout.layout_alert_dialog, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(FeeDueNewStdAdminActivity.this);
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.setCancelable(true);
                    TextView textView = addview.findViewById(R.id.dialogtext);
                    Button button = addview.findViewById(R.id.reconnect);
                    GifImageView gifImageView = addview.findViewById(R.id.imgview);
                    gifImageView.setImageResource(R.drawable.db_alert);
                    textView.setText("NO DATA IN THE YEAR "+academicyear+"."+"\n"+"SELECT ANOTHER YEAR");
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.cancel();
                        }
                    });
                    alertDialog.setView(addview);
                    alertDialog.show();
                    ad.cancel();

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // onDestroy cancels pendingCall, and a cancelled call ends here. Returning early
                // keeps a dialog from being built for a closing activity.
                if (call.isCanceled()) {
                    return;
                }

                // Network failures show the same no-data message as a bad response.
                LayoutInflater inflater = LayoutInflater.from(FeeDueNewStdAdminActivity.this);
                View addview = inflater.inflate(R.layout.layout_alert_dialog, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(FeeDueNewStdAdminActivity.this);
                final AlertDialog alertDialog = builder.create();
                alertDialog.setCancelable(true);
                TextView textView = addview.findViewById(R.id.dialogtext);
                Button button = addview.findViewById(R.id.reconnect);
                GifImageView gifImageView = addview.findViewById(R.id.imgview);
                gifImageView.setImageResource(R.drawable.db_alert);
                textView.setText("NO DATA IN THE YEAR "+academicyear+"."+"\n"+"SELECT ANOTHER YEAR");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.cancel();
                    }


                });
                alertDialog.setView(addview);
                alertDialog.show();

                ad.cancel();
            }


        });
    }

    /**
     * Loads the terms for one term type into spterm. Errors are only logged. The term lists are
     * emptied before the request, so a failure leaves spterm empty rather than showing the
     * previous type's terms.
     */
    private void loadintospinner2(String schoolid, String termtypeid){
        feetermList.clear();
        ftermStringList.clear();
        adapter2.notifyDataSetChanged();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        GetSchoolSessionAPI getSchoolSessionAPI = retrofit.create(GetSchoolSessionAPI.class);
        // This call is not stored in pendingCall, so onDestroy does not cancel it.
        final Call<JsonObject> call = getSchoolSessionAPI.gettermdetails(schoolid,termtypeid);

        System.out.println("FeeDueActivity : LoadSpinner2 URL : " + BASE_URL +"gettermdetails?schoolid="+schoolid+"&termtypeid="+termtypeid);

        call.enqueue(new Callback<JsonObject>()
        {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
            {
                try
                {

                    System.out.println("FeeDueActivity : LoadSpinner2 RESPONSE CODE : "+response.code());
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    // Each commonfeeslist item needs id and description. The description fills
                    // both text fields of the Due and is the label shown in spterm.
                    JSONArray jsonObjct1 = jsonObject.getJSONArray("commonfeeslist");

                    System.out.println("FeeDueActivity : LoadSpinner2 JSON : " + jsonObjct1);

                    feetermList.clear();
                    ftermStringList.clear();
                    for (int i = 0; i < jsonObjct1.length(); i++) {

                        JSONObject json_subObject = jsonObjct1.getJSONObject(i);

                        feetermtype = new Due(json_subObject.getInt("id"),json_subObject.getString("description"),json_subObject.getString("description"));
                        feetermList.add(feetermtype);
                        ftermStringList.add(json_subObject.getString("description"));

                    }
                    adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // Once spterm has an adapter, a term can be picked, and OK can read
                    // feetermList at the same position.
                    spterm.setAdapter(adapter2);
                    ad.cancel();
                }
                catch (Exception e){
                    System.out.println("FeeDueActivity : LoadSpinner2 EXE : "+e);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("FeeDueActivity : LoadSpinner2 FAIL : "+t);
            }


        });
    }

    private void loadintospinner3() {
    }

/**
 * Loads the student's records for the session in school_year, then sets the toolbar text, fills
 * yearList and opens the selection dialog. Every getString and getInt here throws if its key is
 * missing, so all listed fields must be present. Any error is only logged, leaving the toolbar
 * unset and yearList as it was.
 */
public void getStudent(String studentid){
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    GetStudentsAPI getStudentsAPI = retrofit.create(GetStudentsAPI.class);
    final Call<JsonObject> call = getStudentsAPI.studentinfo1(studentid,school_year);
    // Stored so onDestroy can cancel it. Its onFailure only logs, whether the call was cancelled
    // or not.
    pendingCall = call;

    System.out.println("FeeDueActivity: loadStudent URL = " + BASE_URL +"appgetallstudentinfo?id="+studentid+"&acyear="+school_year);

    call.enqueue(new Callback<JsonObject>() {
        @Override
        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
            try {

                System.out.println("FeeDueActivity: loadStudent : JOUTPUT RESPONSE CODE "+response.code());
                JSONObject jsonObject = new JSONObject(response.body().toString());
                String str = String.valueOf(jsonObject);
                System.out.println("FeeDueActivity: loadStudent : JOUTPUT RESPONSE JSON OBJ " + str);


                // studmast supplies the admission number and name, and studyr supplies remarks,
                // class, section and the newadmission flag.
                JSONObject jsonObject1 = jsonObject.getJSONObject("studdata");
                JSONObject jsub1 = jsonObject1.getJSONObject("studmast");
                JSONObject jsub2 = jsonObject1.getJSONObject("studyr");


                String adm = jsub1.getString("admission_no");
                String doa = jsub1.getString("doa");
                String fullname = jsub1.getString("name");
                String gender = jsub1.getString("sex");
                String dob = jsub1.getString("dob");
                String fathername = jsub1.getString("f_name");
                String mothername = jsub1.getString("m_name");
                String status = jsub2.getString("remarks");
                classsection = jsub2.getString("classsection");
                // admissiontoclass must be a JSON number; it is kept as its decimal string for
                // getDue's class id.
                admissiontoclass = String.valueOf(jsub2.getInt("admissiontoclass"));
                isnewstudent = jsub2.getString("newadmission");

                //setting title and subtitle fonts using spans in the action bar
                SpannableString s1 = new SpannableString("FEE DUE STATUS");
                s1.setSpan(new TypefaceSpan(FeeDueNewStdAdminActivity.this, "font.otf"), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The subtitle reads "of NAME(ADMNO)  - REMARKS", with two spaces before the dash.
                // For name X, admission number 12 and remarks Y, it is "of X(12)  - Y".
                SpannableString s2 = new SpannableString("of "+fullname+"("+adm+")"+"  "+"-"+" "+status);
                s2.setSpan(new TypefaceSpan(FeeDueNewStdAdminActivity.this, "hnormal.otf"), 0, s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                Toolbar toolbar = findViewById(R.id.toolbar);

                // The toolbar becomes the action bar only here, so the title appears once the
                // student has loaded.
                setSupportActionBar(toolbar);
                getSupportActionBar().setTitle(s1);
                getSupportActionBar().setSubtitle(s2);


                // A newadmission flag of exactly "Y" offers only the current year. Any other value
                // offers every year from the current one down to 2018, because the loop stops at
                // 2017. A device year of 2017 or earlier would leave that list empty.
                if(isnewstudent.equals("Y")){
                    yearList.clear();
                    yearList.add(nowyear);

                }else{
                    yearList.clear();
                    int year = Integer.parseInt(nowyear);

                    while(year>2017)
                    {
                        yearList.add(String.valueOf(year));
                        year--;
                    }
                }

                System.out.println("FeeDueActivity: loadStudent : CLASS "+admissiontoclass);
                System.out.println("FeeDueActivity: loadStudent : DIVISION "+classsection);


                // Opens the selection dialog automatically; the floating button can reopen it
                // later.
                displaydialog(school_id,school_year,admisid);

            } catch (Exception e) {

                System.out.println("FeeDueActivity: loadStudent : EXE "+e);

            }
        }

        // Failures, including a cancel from onDestroy, are only logged, so no dialog opens.
        @Override
        public void onFailure(Call<JsonObject> call, Throwable t) {

            System.out.println("FeeDueActivity: loadStudent : FAIL "+t);

        }
    });

}

    /**
     * Loads fee rows for the chosen year, term type and term, and shows them in the list. Every
     * outcome but a cancel at onDestroy closes the progress dialog in ad and shows a dialog if
     * nothing is listed.
     */
    private void getDue(String schoolid,String yearid, String admissionno,String tid,String fttid,String clsid,String secid) {
        // The new loading dialog replaces ad, so every branch below closes this one.
        MyProgressDialog progressDialog = new MyProgressDialog(FeeDueNewStdAdminActivity.this);
        ad = progressDialog.display("Loading . . . ");
        ad.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        DueAPI dueAPI = retrofit.create(DueAPI.class);
        // loadfees takes its arguments in a different order from this method: school, term type
        // (tid), term (fttid), class, section, admission number, then year, as the logged URL
        // shows.
        final Call<com.google.gson.JsonObject> call = dueAPI.loadfees(schoolid,tid,fttid,clsid,secid,admissionno,yearid);
        pendingCall = call;

        System.out.println("FeeDueActivity: LoadDue URL2 :  " + BASE_URL + "loadfees?schoolid="+schoolid+"&termtypeid="+tid+"&termid="+fttid+"&classid="+clsid+"&sectionid="+secid+"&admno="+admissionno+"&acyear="+yearid);

        call.enqueue(new Callback<com.google.gson.JsonObject>() {
            @Override
            public void onResponse(Call<com.google.gson.JsonObject> call, Response<com.google.gson.JsonObject> response) {
                // Marks an empty feesdata array so the finally block does not add its own dialog
                // on top of the NO DATA FOUND one.
                boolean noRows = false;

                try {


                    System.out.println("FeeDueActivity: LoadDue RESPONSE CODE " + response.code());
                    // A non-success response has a null body; the resulting exception goes to the
                    // catch.
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    String str = String.valueOf(jsonObject);
                    System.out.println("FeeDueActivity: LoadDue RESPONSE JSON OBJ " + str);


                    JSONArray jarray = jsonObject.getJSONArray("feesdata");
                    System.out.println("OUTPUT JARY IP  " + jarray);

                    // Execution continues after this dialog. With an empty array dueList stays
                    // empty, and the finally block skips its "NO FEE DUES" dialog.
                    if(jarray.length() == 0)
                    {
                        noRows = true;
                        LayoutInflater inflater = LayoutInflater.from(FeeDueNewStdAdminActivity.this);
                        View addview = inflater.inflate(R.layout.layout_alert_dialog, null);
                        AlertDialog.Builder builder = new AlertDialog.Builder(FeeDueNewStdAdminActivity.this);
                        final AlertDialog alertDialog = builder.create();
                        alertDialog.setCancelable(true);
                        TextView textView = addview.findViewById(R.id.dialogtext);
                        Button button = addview.findViewById(R.id.reconnect);
                        GifImageView gifImageView = addview.findViewById(R.id.imgview);
                        gifImageView.setImageResource(R.drawable.db_alert);
                        textView.setText("NO DATA FOUND");
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Reopens selection for the admisid that came with the intent.
                                displaydialog(school_id,school_year,admisid);

                                alertDialog.cancel();
                            }
                        });
                        alertDialog.setView(addview);
                        alertDialog.show();
                        // The loading dialog is closed here and again by whichever category branch
                        // runs next.
                        ad.cancel();

                    }


                    // With catid "A", all rows are listed. Otherwise categoryid is read as an int
                    // and compared as text: catid "3" keeps a row with categoryid 3 and drops one
                    // with 5. If no row matches, dueList is empty and the finally block shows NO
                    // FEE DUES.
                    if(catid.equals("A")){

                        dueList.clear();
                        duenewList.clear();



                            for (int i = 0; i < jarray.length(); i++) {

                                // Every row must have id, feestype and total, and total must be
                                // readable as a JSON int. Otherwise the catch runs.
                                JSONObject json_subObject = jarray.getJSONObject(i);

                                int cateid = json_subObject.getInt("id");
                                String cname = json_subObject.getString("feestype");
                                String total = String.valueOf(json_subObject.getInt("total"));

                                due = new Due(cname, total, "","");
                                dueList.add(due);

                            }


                        // A new adapter is set each time instead of notifying the old one.
                        dueAdapter = new DueParentAdapter(dueList);

                        recyclerView.setAdapter(dueAdapter);
                        ad.cancel();

                    }
                    else {
                        dueList.clear();
                        duenewList.clear();

                        for (int i = 0; i < jarray.length(); i++) {

                            JSONObject json_subObject = jarray.getJSONObject(i);

                            int cateid = json_subObject.getInt("id");
                            String cname = json_subObject.getString("feestype");
                            String total = String.valueOf(json_subObject.getInt("total"));
                            String catname = String.valueOf(json_subObject.getInt("categoryid"));

                            // only fees of the requested category
                            if (catid.equals(catname)) {
                                due = new Due(cname, total, "","");
                                dueList.add(due);
                            }
                        }


                        dueAdapter = new DueParentAdapter(dueList);

                        recyclerView.setAdapter(dueAdapter);
                        ad.cancel();
                    }



                } catch (Exception e) {
                    // Errors from the body, the JSON or a null catid land here, and OK on this
                    // message closes the activity. The finally block still runs afterwards, so
                    // when dueList is empty a second NO FEE DUES dialog follows.
                    System.out.println("OUTPUT 1"+e.toString());
                    LayoutInflater inflater = LayoutInflater.from(FeeDueNewStdAdminActivity.this);
                    View addview = inflater.inflate(R.layout.layout_alert_dialog, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(FeeDueNewStdAdminActivity.this);
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.setCancelable(true);
                    TextView textView = addview.findViewById(R.id.dialogtext);
                    Button button = addview.findViewById(R.id.reconnect);
                    GifImageView gifImageView = addview.findViewById(R.id.imgview);
                    gifImageView.setImageResource(R.drawable.db_alert);
                    textView.setText("NO FEE DUES 2");
                    button.setText("OK");
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                            alertDialog.cancel();
                        }
                    });
                    alertDialog.setView(addview);
                    alertDialog.show();
                    ad.cancel();
                } finally {
                    // Runs after the try or the catch. It stays silent when rows are listed or
                    // when the empty-array dialog was already shown. Otherwise it reports that
                    // there are no dues, and its OK closes the activity.
                    if (dueList.size() > 0 || noRows) {

                    } else {
                        LayoutInflater inflater = LayoutInflater.from(FeeDueNewStdAdminActivity.this);
                        View addview = inflater.inflate(R.layout.layout_alert_dialog, null);
                        AlertDialog.Builder builder = new AlertDialog.Builder(FeeDueNewStdAdminActivity.this);
                        final AlertDialog alertDialog = builder.create();
                        alertDialog.setCancelable(true);
                        TextView textView = addview.findViewById(R.id.dialogtext);
                        Button button = addview.findViewById(R.id.reconnect);
                        GifImageView gifImageView = addview.findViewById(R.id.imgview);
                        gifImageView.setImageResource(R.drawable.db_alert);
                        textView.setText("NO FEE DUES");
                        button.setText("OK");
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                                alertDialog.cancel();
                            }
                        });
                        alertDialog.setView(addview);
                        alertDialog.show();
                        ad.cancel();
                    }
                }


            }

            @Override
            public void onFailure(Call<com.google.gson.JsonObject> call, Throwable t) {
                // A cancel from onDestroy ends here without building a dialog.
                if (call.isCanceled()) {
                    return;
                }

                System.out.println("OUTPUT 2"+t.toString());
                LayoutInflater inflater = LayoutInflater.from(FeeDueNewStdAdminActivity.this);
                View addview = inflater.inflate(R.layout.layout_alert_dialog, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(FeeDueNewStdAdminActivity.this);
                final AlertDialog alertDialog = builder.create();
                alertDialog.setCancelable(true);
                TextView textView = addview.findViewById(R.id.dialogtext);
                Button button = addview.findViewById(R.id.reconnect);
                GifImageView gifImageView = addview.findViewById(R.id.imgview);
                gifImageView.setImageResource(R.drawable.db_alert);
                textView.setText("NO FEE DUES 1");
                button.setText("OK");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                        alertDialog.cancel();
                    }
                });
                alertDialog.setView(addview);
                alertDialog.show();
                ad.cancel();

            }
        });
    }



    @Override
    public void onBackPressed() {
            // Back finishes this activity, and onDestroy then cancels the pending request.
            finish();

    }

    @Override
    protected void onDestroy() {
        // Cancels only the request last stored in pendingCall. The callbacks of loadintospinner1
        // and getDue see isCanceled and return without showing dialogs.
        if (pendingCall != null) {
            pendingCall.cancel();
        }
        // Dismisses the progress dialog so it does not stay attached to the destroyed window.
        if (ad != null) {
            ad.dismiss();
        }
        super.onDestroy();
    }
}
