/*
 * Shows an admin the students who have unpaid fees, one entry per student, in one of three
 * selection modes taken from the intent extra reqtype: by class and division, by route, or for a
 * single student. On start and from the floating button, displaydialog opens a filter dialog whose
 * spinners are filled by chained asynchronous Retrofit calls. Choosing a year loads categories,
 * tenures, routes and the student search list; choosing a class loads divisions; choosing a tenure
 * loads terms. Each loader fills a pair of parallel lists, Due objects and their display strings,
 * so a spinner position indexes straight into its Due list. The OK handler turns the selections
 * into arguments for getDue, which fetches fee rows, groups them by admission number into
 * StudentDue entries with StudentDueSub children, shows them with a grand total, and lets a tapped
 * row be called or texted using numbers gathered by getStudentinClass.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.FeeDueFullReportAdminAdapter;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.ClassAndDivisionAPI;
import com.synetix.sgps.interfaceapi.DueAPI;
import com.synetix.sgps.interfaceapi.FeePaidStatusAPI;
import com.synetix.sgps.interfaceapi.GetSchoolSessionAPI;
import com.synetix.sgps.interfaceapi.GetStudentsAPI;
import com.synetix.sgps.interfaceapi.MyStudentsAPI;
import com.synetix.sgps.interfaceapi.PrincipalAPI;
import com.synetix.sgps.model.Due;
import com.synetix.sgps.model.DueNew;
import com.synetix.sgps.model.StudentDue;
import com.synetix.sgps.model.StudentDueSub;
import com.synetix.sgps.model.StudentOfParent;
import com.synetix.sgps.util.CustomAutoCompleteTextChangedListener;
import com.synetix.sgps.util.CustomAutoCompleteView;
import com.synetix.sgps.util.RecyclerTouchListener;
import com.synetix.sgps.util.TypefaceSpan;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Keeps all selection, lookup and result state in fields because the Retrofit callbacks and dialog
 * listeners are anonymous inner classes that read and write it across separate calls.
 */
public class FeeDueFullReportAdminActivity extends AppCompatActivity {


    String acyear,adm;

    String sw;

    /**
     * Scratch holders reused by the loaders: each loop pass replaces the field with the row just
     * parsed, so after a successful load each one refers to the last row returned, not to any user
     * selection.
     */
    Due due,clas,divis,cat,tenure,term,route;
    List<Due> dueList = new ArrayList<>();
    List <DueNew> duenewList = new ArrayList<>();

    JSONArray jarrayip;

    /**
     * studentlist1 and studentlist2 are parallel lists built by getDue from the fee rows, names in
     * the first and admission numbers in the second, and reduced there to one entry per admission
     * number.
     */
    List<String> studentlist1 = new ArrayList<>();
    List<String> studentlist2 = new ArrayList<>();

    /**
     * Each Due list is paired with a String list of the same length and order; the String list
     * feeds a spinner adapter and the spinner's selected position is used as the index into the
     * Due list, so both must be cleared and appended together.
     */
    List<Due> catList = new ArrayList<>();
    List<String> catStringList = new ArrayList<>();
    List<Due> classList = new ArrayList<>();
    List<String> classStringList = new ArrayList<>();
    List<Due> divList = new ArrayList<>();
    List<String> divStringList = new ArrayList<>();
    List<Due> tenureList = new ArrayList<>();
    List<String> tenureStringList = new ArrayList<>();
    List<Due> termList = new ArrayList<>();
    List<String> termStringList = new ArrayList<>();
    List<Due> routeList = new ArrayList<>();
    List<String> routeStringList = new ArrayList<>();


    /**
     * adapter3 to adapter8 wrap the class, division, category, tenure, term and route string lists
     * in that order; adapter10 wraps sopStringList for the student search box.
     */
    ArrayAdapter<String> adapter1;
    ArrayAdapter<String> adapter2;
    ArrayAdapter<String> adapter3;
    ArrayAdapter<String> adapter4;
    ArrayAdapter<String> adapter5;
    ArrayAdapter<String> adapter6;
    ArrayAdapter<String> adapter7;
    ArrayAdapter<String> adapter8;
    public ArrayAdapter<String> adapter10;

    String getReqtype;
    String request_type;
    String stdname1;

    LinearLayout asll;
    LinearLayout totll;
    TextView ap,ip,ttv1,ttv2;
    String schoolid;
    String division;
    String stdclass;
    String stdpos;
    String stud_name;
    Button b1,b2;
    LinearLayout cldvll,stdll, routell,tmll;
    /**
     * Dialog controls rebound by displaydialog each time it opens; a load callback writes to
     * whichever views these fields hold at the moment it returns.
     */
    Spinner spin,spyear,spclass, spdiv,spcat,sptenure,spterm,sproot;

    String  BASE_URL,BASE_URL2;



    String year;


    String mval,catid,dvid,clid,classid,admid,mobileno,sid,sname;

    /**
     * Month value sent to the due report in the class and route modes; set in onCreate from the
     * current month, see the mapping there.
     */
    String monthval;

    EditText edstd;

    CustomAutoCompleteView stdname;

    StudentOfParent sop;

    StudentDueSub sub;


    TextView  studentname, s_id ,s_name,
            totalamount,tottv;
    TextView tv1,tvtotal;
    private View navHeader;
    Button btnok;

    public CustomAutoCompleteView myAutoComplete;

    TableRow tr;




    RecyclerView recyclerView;
    RecyclerView recyclerView1;
    RecyclerView.LayoutManager mLayoutManager;

    // Endpoint names, used for logging the request URLs

    private static final String URL_SPINNER_LOADREQUEST_CLASS = "getactiveclass";
    private static final String URL_SPINNER_LOADREQUEST_DIVISION = "getsectionwithclass";
    private static final String URL_SPINNER_LOADREQUEST_CATEGORY = "getfeescategories";
    private static final String URL_SPINNER_LOADREQUEST_TENURE = "gettenures";
    private static final String URL_SPINNER_LOADREQUEST_TERM = "gettermdetails";
    private static final String URL_SPINNER_LOADREQUEST_ROUTE = "getschoolwiseroutes";

    /**
     * URL_DUE_DETAILS appears only in the log line of getDue; the request path itself comes from
     * DueAPI.
     */
    private static final String URL_DUE_DETAILS= "getduereportwithamt";

    /**
     * Progress dialog shared by getDue and allclassofschool; each assigns a new dialog here, and
     * each of their callbacks cancels whatever dialog the field holds when that callback runs.
     */
    AlertDialog ad;

    LinearLayout subll;

    String schoolname;



    SharedPreferences settings;

    TextView op;

    String std_id,admission_id,std_name,class_id,division_id,std_class;
    String user_id,user_name,school_id,school_name,school_year,academic_year,user_type;

    String PREFS_NAME = "SchoolUserInfo";

    /**
     * Report mode: replaced in onCreate by the intent extra and compared with "route", "cat" and
     * "std" in displaydialog.
     */
    String   reqtype = "NOTHING";

    int backpress = 0;


    List<StudentDueSub> subList = new ArrayList<>();


    /**
     * Rows shown by the RecyclerView; getDue clears and refills this list with one StudentDue per
     * distinct admission number.
     */
    List <StudentDue> stdDueList = new ArrayList<>();


    FeeDueFullReportAdminAdapter dueAdapter;

    /**
     * Filled together by getStudentinClass: sopList holds the parsed students, sopStringList their
     * display text for the search box, and sopStringListNum entries of the form
     * enteredby-admission_no that the row click handler splits on hyphens to find a number to
     * call.
     */
    List<StudentOfParent> sopList = new ArrayList<>();
    public List<String> sopStringList = new ArrayList<String>();
    public List<String> sopStringListNum = new ArrayList<String>();
    public List<String> sopStringListnew = new ArrayList<String>();



    /**
     * Sets up the status bar, reads the report mode and stored user details, wires the result list
     * and its click handler, then opens the filter dialog at once so the first report is chosen on
     * entry.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_bar_fee_due_fab  );

        Window window = getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // let the window draw the system bar backgrounds
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        window.setStatusBarColor(ContextCompat.getColor(this,R.color.colorPrimary));

        tvtotal = (TextView) findViewById(R.id.total) ;

        Intent i = getIntent();

        // The mode comes only from the launching intent; the floating button listener reads this
        // field again each time it is pressed.
        reqtype = i.getStringExtra("reqtype");

        System.out.println("INTENT DATA = "+reqtype);


        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);




        // Calendar.MONTH counts from zero, hence the +1 that gives 1 for January through 12 for
        // December.
        Calendar calendar = Calendar.getInstance();
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH)+1 ;
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        monthval = String.valueOf(m);

        // Months one to five are replaced by 13 to 17, the month number plus twelve; months six to
        // twelve are kept as they are. For example March gives "3", which becomes "15", while July
        // stays "7".
        if (monthval.equals("1"))
        {
            this.monthval = "13";
        }else if (monthval.equals("2"))
        {
            this.monthval = "14";
        }
        else if (monthval.equals("3"))
        {
            this.monthval = "15";
        }
        else if (monthval.equals("4"))
        {
            this.monthval = "16";
        }
        else if (monthval.equals("5"))
        {
            this.monthval = "17";
        }



        // These adapters are created again each time displaydialog opens, and displaydialog runs
        // at the end of this method, so the ones built here are replaced before any spinner
        // receives an adapter.
        adapter3 = new ArrayAdapter<String>(FeeDueFullReportAdminActivity.this, android.R.layout.simple_spinner_item,classStringList);
        adapter4 = new ArrayAdapter<String>(FeeDueFullReportAdminActivity.this, android.R.layout.simple_spinner_item,divStringList);
        adapter5 = new ArrayAdapter<String>(FeeDueFullReportAdminActivity.this, android.R.layout.simple_spinner_item,catStringList);
        adapter6 = new ArrayAdapter<String>(FeeDueFullReportAdminActivity.this, android.R.layout.simple_spinner_item,tenureStringList);
        adapter7 = new ArrayAdapter<String>(FeeDueFullReportAdminActivity.this, android.R.layout.simple_spinner_item,termStringList);

        totalamount = (TextView) findViewById(R.id.totamount);
        tottv = (TextView) findViewById(R.id.totaltv);
        tr = (TableRow) findViewById(R.id.trtotal);

        totll = (LinearLayout) findViewById(R.id.totll);

        totll.setVisibility(View.VISIBLE);




        // Two base addresses are in use: BASE_URL from ConnectionUrl serves allclassofschool and
        // getStudentinClass, while BASE_URL2 serves most spinner loaders, getStudent and the due
        // report.
        BASE_URL = new ConnectionUrl().getBaseurl() ;
        BASE_URL2 = "https://erp.school.example/onlinesgps/";

        // Values stored under SchoolUserInfo by other screens; each read falls back to an empty
        // string when the key is absent. school_id and school_year are the ones that feed the
        // requests below.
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


        System.out.println("FEE DETAILS ADMID = "+admission_id);


        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView1 = (RecyclerView) findViewById(R.id.recycler_view);



        // The adapter is built over stdDueList here, but getDue attaches a new adapter after each
        // load rather than notifying this one.
        dueAdapter = new FeeDueFullReportAdminAdapter(stdDueList);
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(dueAdapter);



        // Opens a call or text dialog for the tapped student; positions match stdDueList because
        // the adapter set by getDue is built from that list.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this,  recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {


                // Reset on every tap so a number from the previous tap is not reused; "0" also
                // serves as the not-found marker for the loop below.
                mobileno = "0";

                View child =  mLayoutManager.findViewByPosition(position);
                // The tapped row's admission number is matched against the entries collected by
                // getStudentinClass for the last year chosen in the filter dialog.
                String stdadmid = stdDueList.get(position).getAdmid();

                // find the contact number stored for this admission number
                for (int i =0;i<sopStringListNum.size();i++)
                {
                    // Each entry has the form enteredby-admission_no; for example "X-1024" gives
                    // mNum "X" and admNum "1024".
                    String[] parts = sopStringListNum.get(i).split("-");
                    String mNum = parts[0];
                    String admNum  = parts[1];

                    if  (stdadmid.equals(admNum))
                    {
                        mobileno = mNum;
                    }

                    // Stops at the first match; if nothing matches, mobileno stays "0" and the
                    // dialog still opens with that value.
                    if (!mobileno.equals("0"))
                    {
                        break;
                    }

                }



                final View dialogView = LayoutInflater.from(FeeDueFullReportAdminActivity.this).inflate(R.layout.layout_call_sms, null);
                final AlertDialog ad1 = new AlertDialog.Builder(FeeDueFullReportAdminActivity.this).create();
                ad1.setCancelable(true);
                LinearLayout llcall = (LinearLayout) dialogView.findViewById(R.id.llcall);
                LinearLayout llsms = (LinearLayout) dialogView.findViewById(R.id.llsms);

                llcall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // ACTION_DIAL only fills in the dialer with the number; the user still
                        // places the call, so this needs no call permission.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:"+mobileno));
                        startActivity(intent);
                        ad1.cancel();
                    }
                });

                llsms.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // An sms URI with ACTION_VIEW opens the messaging app addressed to the
                        // number; both handlers close the small dialog after starting the intent.
                        Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", mobileno, null));
                        startActivity(smsIntent);
                        ad1.cancel();
                    }
                });


                ad1.setView(dialogView);
                ad1.show();

            }

            @Override
            public void onLongClick(View view, int position) {


            }
        }));







        // Reopens the filter dialog in the same mode so another report can be run without leaving
        // the screen.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                displaydialog(school_id,acyear,adm,reqtype);


            }
        });






        // The dialog is not cancelable, so it stays up until an OK handler accepts the input and
        // closes it.
        displaydialog(school_id,acyear,adm,reqtype);




    }


    /**
     * Builds the filter dialog for the given mode, starts loading the class spinner, wires the
     * spinner chain and installs the mode's OK handler, which calls getDue and closes the dialog.
     * scid is captured by the listeners, so every later request from this dialog uses the school
     * id given here. The spinners and search box are stored in fields, so each call rebinds them
     * to the new dialog's views.
     */
    private void displaydialog(final String scid, String acyear, final String adm, final String reqtype) {

        final View dialogView = LayoutInflater.from(FeeDueFullReportAdminActivity.this).inflate(R.layout.layout_fee_category_select, null);
        final AlertDialog ad1 = new AlertDialog.Builder(FeeDueFullReportAdminActivity.this).create();
        // Not cancelable, so the back key and outside taps do not dismiss it; the OK handlers
        // close it with ad1.cancel after a usable selection.
        ad1.setCancelable(false);


        btnok = (Button) dialogView.findViewById(R.id.okbutton);
        spyear = (Spinner) dialogView.findViewById(R.id.spyear);
        spclass = (Spinner) dialogView.findViewById(R.id.spclass);
        spdiv = (Spinner) dialogView.findViewById(R.id.spdiv);
        spcat = (Spinner) dialogView.findViewById(R.id.spcat);
        sptenure = (Spinner) dialogView.findViewById(R.id.sptenure);
        spterm = (Spinner) dialogView.findViewById(R.id.spterm);
        sproot = (Spinner) dialogView.findViewById(R.id.sproute);

        myAutoComplete = (CustomAutoCompleteView) dialogView.findViewById(R.id.editText);

        cldvll = (LinearLayout) dialogView.findViewById(R.id.cldvll);
        routell = (LinearLayout) dialogView.findViewById(R.id.routell);
        stdll = (LinearLayout) dialogView.findViewById(R.id.stdll);

        // For route the class and division row is hidden and the route row shown; for std the
        // class and division row is hidden and the student search row shown, matching the inputs
        // each OK handler reads.
        if (reqtype.equals("route"))
        {
            cldvll.setVisibility(View.GONE);
            routell.setVisibility(View.VISIBLE);
        }

        else if (reqtype.equals("cat"))
        {
            // class and division selection stays visible
        }

        else if (reqtype.equals("std"))
        {

            cldvll.setVisibility(View.GONE);
            stdll.setVisibility(View.VISIBLE);

            // adapter10 is built over sopStringList, which getStudentinClass fills asynchronously
            // after a year is chosen, so its contents can still be growing while the user types.
            adapter10 = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item,  sopStringList) ;
            adapter10.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            myAutoComplete.addTextChangedListener(new CustomAutoCompleteTextChangedListener(this));

        }




        // Fresh adapters over the shared string lists; the loaders attach them to the spinners
        // once data arrives, so these spinners show nothing until their request succeeds.
        adapter3 = new ArrayAdapter<String>(FeeDueFullReportAdminActivity.this, android.R.layout.simple_spinner_item,classStringList);
        adapter4 = new ArrayAdapter<String>(FeeDueFullReportAdminActivity.this, android.R.layout.simple_spinner_item,divStringList);
        adapter5 = new ArrayAdapter<String>(FeeDueFullReportAdminActivity.this, android.R.layout.simple_spinner_item,catStringList);
        adapter6 = new ArrayAdapter<String>(FeeDueFullReportAdminActivity.this, android.R.layout.simple_spinner_item,tenureStringList);
        adapter7 = new ArrayAdapter<String>(FeeDueFullReportAdminActivity.this, android.R.layout.simple_spinner_item,termStringList);
        adapter8 = new ArrayAdapter<String>(FeeDueFullReportAdminActivity.this, android.R.layout.simple_spinner_item,routeStringList);


        // Only the class list is requested here; every other list is requested from the year
        // spinner's selection listener below.
        loadintospinner3(scid,acyear);

        // Each year selection reloads the student search lists, categories, tenures and routes for
        // that year; the route request sends only the school id, so its result does not depend on
        // the year.
        spyear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                allclassofschool(scid,spyear.getSelectedItem().toString());
                loadintospinner5(scid,spyear.getSelectedItem().toString());
                loadintospinner6(scid,spyear.getSelectedItem().toString());
                loadintospinner8(scid);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A class change reloads divisions for that class; the selected position indexes
        // classList, which is filled in the same load as the strings this spinner shows.
        spclass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                int indexclass;
                indexclass = spclass.getSelectedItemPosition();
                Due cls = classList.get(indexclass);
                loadintospinner4(scid,String.valueOf(cls.getId()));


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A tenure change reloads terms, so the term spinner lags behind the tenure spinner until
        // that request returns.
        sptenure.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                int indextenure;
                indextenure = sptenure.getSelectedItemPosition();
                Due tenure = tenureList.get(indextenure);
                loadintospinner7(scid,String.valueOf(tenure.getId()));


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Class mode: all five spinners must have items, because each selected position is used as
        // a list index; an empty spinner reports position -1 and the list lookup throws.
        if (reqtype.equals("cat"))
        {
            btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {



                    int indexclass,indexdiv,indexcat,indextenure,indexterm;

                    indexclass = spclass.getSelectedItemPosition();
                    indexdiv = spdiv.getSelectedItemPosition();
                    indexcat = spcat.getSelectedItemPosition();
                    indextenure = sptenure.getSelectedItemPosition();
                    indexterm = spterm.getSelectedItemPosition();



                    Due cls = classList.get(indexclass);
                    Due secid = divList.get(indexdiv);
                    Due catid = catList.get(indexcat);
                    Due tenure = tenureList.get(indextenure);
                    Due term = termList.get(indexterm);

                    System.out.println("GETDUE : MAIN TERM id = "+term.getId());



                    String caid,clsid,sid;


                    // A spinner showing "All" sends "A" instead of an id; for example class "All",
                    // a named division and category "All" give clsid "A", sid that division's id
                    // and caid "A". Term and tenure have no such option here and always send their
                    // ids.
                    if (spclass.getSelectedItem().toString().equals("All"))
                    {
                        clsid = "A";
                    }
                    else {
                        clsid = String.valueOf(cls.getId());
                    }

                    if (spdiv.getSelectedItem().toString().equals("All"))
                    {
                        sid = "A";
                    }
                    else {
                        sid = String.valueOf(secid.getId());
                    }

                    if (spcat.getSelectedItem().toString().equals("All"))
                    {
                        caid = "A";
                    }
                    else {
                        caid = String.valueOf(catid.getId());
                    }



                    String yr = spyear.getSelectedItem().toString();



                    String termid = String.valueOf(term.getId());


                    String typeid = String.valueOf(tenure.getId());


                    // Class mode sends the month value from onCreate, admission "0", route "0",
                    // and "0" for the last two class and section arguments.
                    getDue(scid,yr,clsid,sid,caid,monthval,"0","0",termid,typeid,"0","0");

                    // The dialog closes right after the request is queued; the progress dialog
                    // opened by getDue covers the wait.
                    ad1.cancel();


                    SpannableString s = new SpannableString("Classwise Due List");
                    s.setSpan(new TypefaceSpan(FeeDueFullReportAdminActivity.this, "font.otf"), 0, s.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    SpannableString s1 = new SpannableString("of "+stud_name+"("+FeeDueFullReportAdminActivity.this.adm+")"+stdclass);
                    s1.setSpan(new TypefaceSpan(FeeDueFullReportAdminActivity.this, "hnormal.otf"), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                    // Setup Toolbar
                    Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
                    // The toolbar is set as the action bar on each OK press and titled with the
                    // report kind.
                    setSupportActionBar(myToolbar);

                    getSupportActionBar().setTitle(s);


                }
            });

        }
        else  if (reqtype.equals("route"))
        {
            // Route mode reads the category, tenure, term and route spinners; the class and
            // division spinners are not read, so they need not be loaded.
            btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {



                    int iindexcat, iindextenure, iindexterm, iindexroute;


                    iindexcat = spcat.getSelectedItemPosition();
                    iindextenure = sptenure.getSelectedItemPosition();
                    iindexterm = spterm.getSelectedItemPosition();

                    iindexroute = sproot.getSelectedItemPosition();



                    Due catid = catList.get(iindexcat);
                    Due tenure = tenureList.get(iindextenure);
                    Due term = termList.get(iindexterm);
                    Due r = routeList.get(iindexroute);

                    System.out.println("GETDUE : MAIN TERM id = "+term.getId());



                    String caid,routeid;


                    if (spcat.getSelectedItem().toString().equals("All"))
                    {
                        caid = "A";
                    }
                    else {
                        caid = String.valueOf(catid.getId());
                    }

                    // A route is always sent by id, because the route list has no "All" entry; the
                    // id is the routeno parsed in loadintospinner8.
                    routeid = String.valueOf(r.getId());


                    String yr = spyear.getSelectedItem().toString();



                    String termid = String.valueOf(term.getId());


                    String typeid = String.valueOf(tenure.getId());


                    // Route mode sends "A" for class, section and the last two arguments,
                    // admission "0", the month value from onCreate and the selected route id.
                    getDue(scid,yr,"A","A",caid,monthval,"0",routeid,termid,typeid,"A","A");

                    ad1.cancel();


                    SpannableString s = new SpannableString("Route Wise Due List");
                    s.setSpan(new TypefaceSpan(FeeDueFullReportAdminActivity.this, "font.otf"), 0, s.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    SpannableString s1 = new SpannableString("of "+stud_name+"("+FeeDueFullReportAdminActivity.this.adm+")"+stdclass);
                    s1.setSpan(new TypefaceSpan(FeeDueFullReportAdminActivity.this, "hnormal.otf"), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                    // Setup Toolbar
                    Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
                    setSupportActionBar(myToolbar);

                    getSupportActionBar().setTitle(s);


                }
            });
        }
        else
        {
            // Any mode other than cat or route reaches this handler, which reads the student
            // search box instead of the class and division spinners.
            btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // the admission number is the text between the brackets
                    String ntext = myAutoComplete.getText().toString();

                    // Example: for "ABC (1024) - X" the split on "(" gives "ABC " and "1024) - X",
                    // and splitting the second part on ")" leaves "1024". Text with no "(" returns
                    // early and leaves the dialog open for another try.
                    String[] parts = ntext.split("[(]");
                    if (parts.length < 2)
                    {
                        return;
                    }
                    String p1 = parts[1];

                    String[] parts2 = p1.split("[)]");

                    String sadm = parts2[0];


                    // Class and division stay "0" when the admission number is not among the
                    // students loaded for the year, and are then sent as "0".
                    String sclass = "0";
                    String sdiv = "0";

                    for (int i=0; i<sopList.size(); i++) {


                        StudentOfParent s1 = sopList.get(i);

                        String sadmission = s1.getAdmissionNo();

                        if (sadm.equals(sadmission))
                        {
                            sclass = s1.getClassid();
                            sdiv = s1.getDivid();
                        }

                        // The loop ends once a class id other than "0" has been found, so the
                        // first matching student's class and division are used.
                        if (!sclass.equals("0"))
                        {
                            break;
                        }

                    }





                    int indexcat,indextenure,indexterm;

                    indexcat = spcat.getSelectedItemPosition();
                    indextenure = sptenure.getSelectedItemPosition();
                    indexterm = spterm.getSelectedItemPosition();



                    Due catid = catList.get(indexcat);
                    Due tenure = tenureList.get(indextenure);
                    Due term = termList.get(indexterm);

                    System.out.println("GETDUE : MAIN TERM id = "+term.getId());



                    String caid;
                    String yr = spyear.getSelectedItem().toString();



                    if (spcat.getSelectedItem().toString().equals("All"))
                    {
                        caid = "A";
                    }
                    else {
                        caid = String.valueOf(catid.getId());
                    }



                    String termid = String.valueOf(term.getId());


                    String typeid = String.valueOf(tenure.getId());


                    // Student mode sends the fixed month "596" instead of monthval, the parsed
                    // admission number, route "0", and the class and division found above; the
                    // class and section filters are "A".
                    getDue(scid,yr,"A","A",caid,"596",sadm,"0",termid,typeid,sclass,sdiv);

                    ad1.cancel();


                    SpannableString s = new SpannableString("Student Wie Due List");
                    s.setSpan(new TypefaceSpan(FeeDueFullReportAdminActivity.this, "font.otf"), 0, s.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    SpannableString s1 = new SpannableString("of "+stud_name+"("+FeeDueFullReportAdminActivity.this.adm+")"+stdclass);
                    s1.setSpan(new TypefaceSpan(FeeDueFullReportAdminActivity.this, "hnormal.otf"), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                    // Setup Toolbar
                    Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
                    setSupportActionBar(myToolbar);

                    getSupportActionBar().setTitle(s);


                }
            });
        }


        // The view is attached once all listeners are set; show returns at once while the loaders
        // keep running in the background.
        ad1.setView(dialogView);
        ad1.show();
    }




    /**
     * Requests the active classes for the school and, on success, refills classList and
     * classStringList together and attaches adapter3 to the class spinner, after which the class
     * listener loads divisions for the selected class.
     */
    private void loadintospinner3(String scid, String acyear) {


        Retrofit adapter = new Retrofit.Builder()
                .baseUrl(this.BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ClassAndDivisionAPI api = adapter.create(ClassAndDivisionAPI.class);


        Call<JsonObject> call = api.getactiveclass(scid);

        System.out.println("Load Spinner load class: "+BASE_URL2 + this.URL_SPINNER_LOADREQUEST_CLASS+"?schoolid="+scid);


        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {

                    int i;

                    System.out.println("Load Spinner load class: JOUTPUT RESPONSE CODE " + response.code());

                    // The body is turned back into text and reparsed with org.json; a missing body
                    // or classmast key throws before the lists are cleared, so they keep their old
                    // contents, while an error inside the loop leaves them partly filled and the
                    // adapter unset.
                    JSONObject jobj = new JSONObject(response.body().toString());
                    JSONArray jsonArr = jobj.getJSONArray("classmast");

                    classList.clear();
                    classStringList.clear();

                    for (i = 0; jsonArr.length() > i; i++) {
                        JSONObject jrowobj = jsonArr.getJSONObject(i);


                        clas = new Due(jrowobj.getInt("id"), jrowobj.getString("classname"), jrowobj.getString("schoolid"));
                        classList.add(clas);
                        classStringList.add(jrowobj.getString("classname"));

                    }

                    // setAdapter runs after both lists are rebuilt, so the spinner reads the
                    // complete new entries.
                    adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spclass.setAdapter(adapter3);
                } catch (Exception e) {

                    System.out.println("OUTPUT " + e.toString());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                System.out.println("OUTPUT " + t.toString());

            }
        });
    }

    /**
     * Loads the sections of one class into the division spinner, with an "All" entry at position 0
     * ahead of the returned sections.
     */
    private void loadintospinner4(String schoolid, String classid) {

        Retrofit adapter = new Retrofit.Builder()
                .baseUrl(this.BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ClassAndDivisionAPI api = adapter.create(ClassAndDivisionAPI.class);


        Call<JsonObject> call = api.getsectionwithclass(schoolid,classid);

        System.out.println("Load Spinner load division: "+BASE_URL2 + this.URL_SPINNER_LOADREQUEST_DIVISION+"?schoolid="+schoolid+"&classid="+classid);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {

                    int i;

                    System.out.println("Load Spinner load division: JOUTPUT RESPONSE CODE " + response.code());

                    JSONObject jobj = new JSONObject(response.body().toString());
                    JSONArray jsonArr = jobj.getJSONArray("section");

                    divList.clear();
                    divStringList.clear();

                    // Index 0 of divList is added together with the "All" string so that later
                    // rows sit at the same positions in both lists; the OK handler checks the
                    // spinner text for "All" and sends "A" instead of reading that element's id.
                    divis = new Due(0, "All", "Test");
                    divList.add(clas);
                    divStringList.add("All");

                    for (i = 0; jsonArr.length() > i; i++) {
                        JSONObject jrowobj = jsonArr.getJSONObject(i);

                        divis = new Due(jrowobj.getInt("id"), jrowobj.getString("section"), jrowobj.getString("schoolid"));
                        divList.add(divis);
                        divStringList.add(jrowobj.getString("section"));

                    }

                    adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spdiv.setAdapter(adapter4);
                } catch (Exception e) {

                    // On a parse error the lists are reduced to the single "All" entry.
                    divList.clear();
                    divStringList.clear();

                    divis = new Due(0, "All", "Test");
                    divList.add(clas);
                    divStringList.add("All");


                    System.out.println("OUTPUT " + e.toString());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                System.out.println("OUTPUT " + t.toString());

            }
        });

    }

    /**
     * Loads fee categories for the school and year with the same leading "All" entry as the
     * division list, so catList position 0 stands for every category.
     */
    private void loadintospinner5(String scid, String acyear) {

        Retrofit adapter = new Retrofit.Builder()
                .baseUrl(this.BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        FeePaidStatusAPI api = adapter.create(FeePaidStatusAPI.class);


        Call<JsonObject> call = api.getfeescategories(scid,acyear);

        System.out.println("Load Spinner load fee cat: "+BASE_URL2 + this.URL_SPINNER_LOADREQUEST_CATEGORY+"?schoolid="+scid+"&year="+acyear);


        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {

                    int i;

                    System.out.println("Load Spinner load fee cat: JOUTPUT RESPONSE CODE " + response.code());

                    JSONObject jobj = new JSONObject(response.body().toString());
                    JSONArray jsonArr = jobj.getJSONArray("commondata");

                    catList.clear();
                    catStringList.clear();

                    cat = new Due(0, "All", "Test");
                    catList.add(clas);
                    catStringList.add("All");

                    for (i = 0; jsonArr.length() > i; i++) {
                        JSONObject jrowobj = jsonArr.getJSONObject(i);

                        // Category rows take their third Due value from secondid, where the class,
                        // division, tenure and route loaders use schoolid.
                        cat = new Due(jrowobj.getInt("id"), jrowobj.getString("description"), jrowobj.getString("secondid"));
                        catList.add(cat);
                        catStringList.add(jrowobj.getString("description"));

                    }

                    adapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spcat.setAdapter(adapter5);
                } catch (Exception e) {

                    System.out.println("OUTPUT " + e.toString());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                System.out.println("OUTPUT " + t.toString());

            }
        });

    }

    /**
     * Loads tenures for the school and year from its own base address rather than BASE_URL2; it
     * adds no "All" entry, so the OK handlers always send a real tenure id.
     */
    private void loadintospinner6(String scid, String acyear) {


        Retrofit adapter = new Retrofit.Builder()
                .baseUrl("https://erp.school.example/onlinesgpspay/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        GetSchoolSessionAPI api = adapter.create(GetSchoolSessionAPI.class);


        Call<JsonObject> call = api.gettenures(scid,acyear);

        System.out.println("Load Spinner load tenure: https://erp.school.example/onlinesgpspay/"+ this.URL_SPINNER_LOADREQUEST_TENURE+"?school="+scid+"&year="+acyear);


        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {

                    int i;

                    System.out.println("Load Spinner load tenure: JOUTPUT RESPONSE CODE " + response.code());

                    JSONObject jobj = new JSONObject(response.body().toString());
                    JSONArray jsonArr = jobj.getJSONArray("feeterm");

                    tenureList.clear();
                    tenureStringList.clear();

                    for (i = 0; jsonArr.length() > i; i++) {
                        JSONObject jrowobj = jsonArr.getJSONObject(i);


                        tenure = new Due(jrowobj.getInt("id"), jrowobj.getString("paymenttype"), jrowobj.getString("schoolid"));
                        tenureList.add(tenure);
                        tenureStringList.add(jrowobj.getString("paymenttype"));
                        System.out.println("Load Spinner load tenure: Added "+jrowobj.getString("paymenttype"));


                    }

                    adapter6.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sptenure.setAdapter(adapter6);
                } catch (Exception e) {

                    System.out.println("Load Spinner load tenure : EXE " + e.toString());


                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                System.out.println("Load Spinner load tenure :FAILS " + t.toString());

            }
        });



    }

    /**
     * Loads the terms that belong to one tenure id; there is no "All" entry, so a term must be
     * selectable before OK is pressed.
     */
    private void loadintospinner7(final String schoolid, String acterm) {

        Retrofit adapter = new Retrofit.Builder()
                .baseUrl(this.BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        GetSchoolSessionAPI api = adapter.create(GetSchoolSessionAPI.class);


        Call<JsonObject> call = api.gettermdetails(schoolid,acterm);

        System.out.println("Load Spinner load term: "+BASE_URL2 + this.URL_SPINNER_LOADREQUEST_TERM+"?schoolid="+schoolid+"&termtypeid="+acterm);


        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {

                    int i;

                    System.out.println("Load Spinner load term: JOUTPUT RESPONSE CODE " + response.code());

                    JSONObject jobj = new JSONObject(response.body().toString());
                    JSONArray jsonArr = jobj.getJSONArray("commonfeeslist");

                    termList.clear();
                    termStringList.clear();

                    for (i = 0; jsonArr.length() > i; i++) {
                        JSONObject jrowobj = jsonArr.getJSONObject(i);

                        // Each term's description is used both as its label and as the third Due
                        // value.
                        term = new Due(jrowobj.getInt("id"), jrowobj.getString("description"), jrowobj.getString("description"));
                        termList.add(term);
                        termStringList.add(jrowobj.getString("description"));

                    }

                    adapter7.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spterm.setAdapter(adapter7);
                } catch (Exception e) {

                    System.out.println("Load Spinner load term :EXE " + e.toString());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                System.out.println("Load Spinner load term :FAIL " + t.toString());

            }
        });

    }

    /**
     * Loads routes for the school without a year filter. routeno arrives as a string and is
     * parsed; a non-numeric value throws after the lists were cleared, leaving them empty or
     * partly filled and the spinner without the new adapter.
     */
    private void loadintospinner8(String scid) {
        Retrofit adapter = new Retrofit.Builder()
                .baseUrl(this.BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        GetSchoolSessionAPI api = adapter.create(GetSchoolSessionAPI.class);


        Call<JsonObject> call = api.getschoolwiseroutes(scid);

        System.out.println("Load Spinner load route: "+BASE_URL2 + this.URL_SPINNER_LOADREQUEST_ROUTE+"?schoolid="+scid);


        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {

                    int i;

                    System.out.println("Load Spinner load route:: JOUTPUT RESPONSE CODE " + response.code());

                    JSONObject jobj = new JSONObject(response.body().toString());
                    JSONArray jsonArr = jobj.getJSONArray("routeresp");

                    routeList.clear();
                    routeStringList.clear();

                    for (i = 0; jsonArr.length() > i; i++) {
                        JSONObject jrowobj = jsonArr.getJSONObject(i);

                        route = new Due(Integer.parseInt(jrowobj.getString("routeno")), jrowobj.getString("routename"), jrowobj.getString("schoolid"));
                        routeList.add(route);
                        routeStringList.add(jrowobj.getString("routename"));

                    }

                    adapter8.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sproot.setAdapter(adapter8);
                } catch (Exception e) {

                    System.out.println("Load Spinner load route: EXE " + e.toString());

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                System.out.println("Load Spinner load route: FAIL " + t.toString());

            }
        });
    }


    /**
     * Fetches one student's master and year records for school_year, shows the name and parents in
     * the header views, titles the action bar, then saves admission number, name, class and
     * section to the preferences. Any exception in the response handler is dropped without output.
     */
    public void getStudent(String studentid) {



        System.out.println("JOUTPUT JSON START  "+studentid);



        Retrofit adapter = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        GetStudentsAPI api = adapter.create(GetStudentsAPI.class);


        // school_year from the preferences picks the year record; studentid is whatever the caller
        // passes.
        Call<JsonObject> call = api.studentinfo1(studentid,school_year);



        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {

                    System.out.println("MyKidsActivity : JOUTPUT RESPONSE CODE " + response.code());

                    JSONObject jObjOut = new JSONObject(response.body().toString());
                    String data = String.valueOf(jObjOut);

                    System.out.println("MyKidsActivity : JOUTPUT RESPONSE JSON OBJ "+data);

                    // DATA EXTRACT

                    JSONObject sDataobj =  jObjOut.getJSONObject("studdata");
                    // The response nests studmast, the personal details, and studyr, the class
                    // placement for the year, under studdata; a missing key throws and the handler
                    // stops there.
                    JSONObject sMastobj =  sDataobj.getJSONObject("studmast");
                    JSONObject sYrobj =  sDataobj.getJSONObject("studyr");


                    final String stu_adission_no  = sMastobj.getString("admission_no");
                    String stu_doa= sMastobj.getString("doa");
                    final String stu_name= sMastobj.getString("name");
                    String stu_sex = sMastobj.getString("sex");
                    String stu_dob = sMastobj.getString("dob");
                    final String stu_father = sMastobj.getString("f_name");
                    final String stu_mother = sMastobj.getString("m_name");


                    studentname.setText(stu_name);

                    SpannableString s = new SpannableString("FEE PAID STATUS");
                    s.setSpan(new TypefaceSpan(FeeDueFullReportAdminActivity.this, "font.otf"), 0, s.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);




                    SpannableString s1 = new SpannableString("of "+studentname.getText().toString()+" in the year "+year);
                    s1.setSpan(new TypefaceSpan(FeeDueFullReportAdminActivity.this, "hnormal.otf"), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    getSupportActionBar().setTitle(s);
                    getSupportActionBar().setSubtitle(s1);

                    String stu_div = sYrobj.getString("classsection");
                    String stu_class = String.valueOf(sYrobj.getInt("admissiontoclass"));

                    // These keys differ from the ones read in onCreate, for example admissionid
                    // against admission_id, so onCreate does not read these values back; commit
                    // writes synchronously on the calling thread.
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("admissionid", stu_adission_no);
                    editor.putString("stdname", stu_name);
                    editor.putString("classid", stu_class);
                    editor.putString("division", stu_div);
                    editor.commit();

                    s_id.setVisibility(View.GONE);

                    // Parents are shown on three lines: father, an ampersand, then mother.
                    s_name.setText("Mr . "+stu_father+"\n"+"&"+"\n"+"Mrs . "+stu_mother);

                }

                catch (Exception e) {


                }


            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                System.out.println("OUTPUT "+t.toString());

            }
        });

    }


    /**
     * Requests the due report with twelve filters, groups the returned fee rows by admission
     * number and shows one entry per student with its fees and the overall total. The parameter
     * order differs from the API call: year is second here but eighth there, and admno precedes
     * routeid here but follows it there.
     */
    private void getDue(String schoolid, String year, String classid, String divid, String feecat, String month, String admno,  String routeid, String tid, String typeid, String cid,String sid) {

        // The progress dialog is kept in ad so each outcome can close it: success, empty result,
        // parse error and network failure all call ad.cancel.
        ad = new MyProgressDialog(FeeDueFullReportAdminActivity.this).display("Please wait : \nIt will take some time ! ");
        ad.show();


        // A client with three-minute connect, read and write timeouts is used for this report
        // only; the other requests use Retrofit's default client.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(3, TimeUnit.MINUTES)
                .readTimeout(3, TimeUnit.MINUTES)
                .writeTimeout(3, TimeUnit.MINUTES)
                .build();


        Retrofit adapter = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        DueAPI api = adapter.create(DueAPI.class);




        Call<JsonObject> call = api.getduereportwithamt(schoolid,classid,divid,feecat,month,routeid,admno,year,tid,typeid,cid,sid);

        System.out.println("GETDUE : MAIN URL2 : "+" "+BASE_URL2 + this.URL_DUE_DETAILS+"?schoolid="+schoolid+"&classid="+classid+"&section="+divid+"&category="+feecat+"&monthval="+ month+"&routeid="+"0" +"&admno="+ admno+"&year="+year+"&termid="+tid+"&typeid="+typeid+"&admnclsid="+cid+"&admnsec="+sid);


        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {

                    System.out.println("OUTPUT RESPONSE CODE " + response.code());

                    JSONObject jobj = new JSONObject(response.body().toString());
                    String dataE = String.valueOf(jobj);

                    System.out.println("GETDUE : MAIN RESPONSE JSON OBJ " + dataE);


                    // feedata rows carry id, feestype, amount, name and admno; name is read later
                    // as student-class-division.
                    JSONArray jarrayIP = jobj.getJSONArray("feedata");

                    System.out.println("OUTPUT JARY IP  " + jarrayIP);

                    int i;

                    // An empty array shows the message, but processing continues: the loops below
                    // run zero times, stdDueList ends cleared, an empty adapter replaces the old
                    // list, and the total text keeps its old value since it is set only inside the
                    // student loop.
                    if (jarrayIP.length() == 0)
                    {
                        System.out.println("GETDUE : MAIN : EMPTY ARRAY");

                        final View dialogView = LayoutInflater.from(FeeDueFullReportAdminActivity.this).inflate(R.layout.layout_ok_only, null);
                        final AlertDialog ad1 = new AlertDialog.Builder(FeeDueFullReportAdminActivity.this).create();
                        ad1.setCancelable(true);


                        TextView pass = (TextView) dialogView.findViewById(R.id.pass);
                        Button btnpwdcan = (Button) dialogView.findViewById(R.id.button);
                        pass.setText("Error : No Pending fees found !");

                        btnpwdcan.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                ad1.cancel();
                            }
                        });

                        ad1.setView(dialogView);
                        ad1.show();

                        ad.cancel();

                    }





                    // total is the sum of every row's amount across all students, not per student.
                    // Amounts must be integer strings: "500" and "250" give 750, while a value
                    // such as "500.00" makes parseInt throw and sends the flow to the catch
                    // dialog.
                    int total = 0;
                    studentlist1.clear();
                    studentlist2.clear();

                    // First pass: collects every row's name and admission number, duplicates
                    // included, and adds up the amounts.
                    for (i = 0; jarrayIP.length() > i; i++) {


                        JSONObject jrowobj = jarrayIP.getJSONObject(i);

                        int id = jrowobj.getInt("id");
                        String feetype = jrowobj.getString("feestype");
                        String amount = jrowobj.getString("amount");
                        String name = jrowobj.getString("name");
                        String admissionno = jrowobj.getString("admno");

                        total +=  Integer.parseInt(amount);


                        studentlist1.add(name);
                        studentlist2.add(admissionno);

                    }


                    // remove duplicates while keeping the order
                    Set<String> uniqueAdmno = new LinkedHashSet<String>(studentlist2);
                    // For each distinct admission number, indexOf returns its first position in
                    // studentlist2, so the name comes from that student's first row. Example:
                    // admission numbers [A1, B2, A1] with names [x, y, x] become [A1, B2] with
                    // names [x, y].
                    List<String> uniqueStd = new ArrayList<String>();
                    for (String a : uniqueAdmno)
                    {
                        uniqueStd.add(studentlist1.get(studentlist2.indexOf(a)));
                    }

                    // Both lists are replaced in the deduplicated order, keeping index i of one
                    // matched to index i of the other for the loop below.
                    studentlist1.clear();
                    studentlist1.addAll(uniqueStd);

                    studentlist2.clear();
                    studentlist2.addAll(uniqueAdmno);






                    for (i=0;i<studentlist2.size();i++)
                    {

                        System.out.println("CHECK STDLIST ITEM : "+studentlist1.get(i)+" - "+studentlist2.get(i));

                    }


                    System.out.println("CHECK STDLIST SIZE = "+ studentlist2.size());

                    System.out.println("CHECK ARRAY  SIZE = "+ jarrayIP.length());



                    stdDueList.clear();


                    // Builds one StudentDue per distinct admission number; its index j becomes the
                    // entry's id.
                    for (int j=0;j<studentlist2.size();j++)
                    {

                        System.out.println("CHECK MATCH : STD LIST STUDENT NAME "+studentlist1.get(j));

                        // name is given as "student-class-division"
                        String[] parts = studentlist1.get(j).split("-");
                        // The name must split into at least three hyphen-separated parts, student,
                        // class and division, or the lookup throws and the catch dialog replaces
                        // the list. Example: "abc-5-b" gives "ABC", class "5" and division "B",
                        // shown as "5 - B".
                        String studentName = parts[0].toUpperCase();
                        String studentClass = parts[1].toUpperCase();
                        String studentDiv = parts[2].toUpperCase();


                        String stdclsdiv = studentClass+" - "+studentDiv;


                        String admid =  studentlist2.get(j);
                        // Placeholder values overwritten on each pass of the inner loop; they only
                        // remain if no row is read.
                        int id = -1;
                        String feetype = "f";
                        String amount = "0";
                        String name = "n";
                        String admissionno = "a";

                        String stdname = "nnn";
                        String classname = "cc";
                        String division = "dd";

                        // A new list per student, so each StudentDue keeps its own fee rows;
                        // clearing and reusing one list would make every entry share the same
                        // rows.
                        subList = new ArrayList<>();

                        // Scans every fee row for each student, so the work grows with students
                        // times rows; rows of other students are skipped by the admission number
                        // check.
                        for (int k=0;k<jarrayIP.length();k++)
                        {


                            JSONObject jrowobj = jarrayIP.getJSONObject(k);

                            id = jrowobj.getInt("id");
                            feetype = jrowobj.getString("feestype");
                            amount = jrowobj.getString("amount");
                            name = jrowobj.getString("name");
                            admissionno = jrowobj.getString("admno");

                            System.out.println("CHECK MATCH : at  = "+j+":"+k+"   ADMID = "+admid+" AND ADMISSION = "+admissionno);

                            if (!admissionno.equals(admid))
                            {
                                continue;
                            }


                            String[] parts1 = name.split("-");
                            stdname = parts1[0].toUpperCase();
                            classname = parts1[1].toUpperCase();
                            division = parts1[2].toUpperCase();


                            // Each matching row becomes a StudentDueSub holding the row id, fee
                            // type, amount, admission number, upper-cased student name and "class
                            // - division" text.
                            sub = new StudentDueSub(id,feetype,amount,admissionno,stdname,classname +" - "+division);
                            subList.add(sub);

                            System.out.println("GETDUE : ADDING SUBLIST "+studentlist2.get(j));

                        }

                        String sdno = String.valueOf(0);

                        System.out.println("1CHECK SUBLIST SIZE at "+j+"1 of STD "+studentlist1.get(j)+" = "+subList.size());

                        for (int s=0;s<subList.size();s++)
                        {
                            StudentDueSub s1 = subList.get(s);
                            System.out.println("1CHECK SUBLIST CAT = "+s1.getCategory());

                        }


                        // StudentDue receives the index, the upper-cased name from the
                        // deduplicated list, the admission number, the "class - division" text,
                        // "0" and this student's fee rows.
                        StudentDue std1 = new StudentDue(j,studentName,admid,stdclsdiv,sdno,subList);
                        stdDueList.add(std1);

                        // The total and its row are set on every pass with the same grand total,
                        // so they appear only when at least one student was built.
                        tvtotal.setText(String.valueOf(total));

                        tr.setVisibility(View.VISIBLE);
                    }




                    // A new adapter is attached instead of notifying the old one; the row click
                    // handler indexes stdDueList, which this adapter wraps.
                    dueAdapter = new FeeDueFullReportAdminAdapter(stdDueList);

                    recyclerView.setAdapter(dueAdapter);

                    ad.cancel();


                } catch (Exception e) {

                    // Any parsing problem, such as a missing body, a missing feedata key, a
                    // non-integer amount or a short name, ends here with much the same message as
                    // an empty result.
                    System.out.println("GETDUE : MAIN : EXE "+e);


                    final View dialogView = LayoutInflater.from(FeeDueFullReportAdminActivity.this).inflate(R.layout.layout_ok_only, null);
                    final AlertDialog ad1 = new AlertDialog.Builder(FeeDueFullReportAdminActivity.this).create();
                    ad1.setCancelable(true);


                    TextView pass = (TextView) dialogView.findViewById(R.id.pass);
                    Button btnpwdcan = (Button) dialogView.findViewById(R.id.button);
                    pass.setText("Error : No pending fees");
                    btnpwdcan.setText("OK");

                    btnpwdcan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            ad1.cancel();
                        }
                    });

                    ad1.setView(dialogView);
                    ad1.show();

                    ad.cancel();

                }
                finally {

                    // Runs on every path, after the catch as well, and logs stdDueList as JSON
                    // through Jackson; on the error path the list holds whatever it contained when
                    // the exception was thrown.
                    ObjectMapper Obj = new ObjectMapper();


                    try {
                        String jsonStr = Obj.writeValueAsString(stdDueList);
                        System.out.println("ResultingJSONstring = " + jsonStr);
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                    }
                }





            }

            // Called for transport failures such as a timeout after three minutes or no
            // connection; an HTTP error status still reaches onResponse.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                System.out.println("GETDUE : MAIN FAIL 2" + t.toString());


                final View dialogView = LayoutInflater.from(FeeDueFullReportAdminActivity.this).inflate(R.layout.layout_ok_only, null);
                final AlertDialog ad1 = new AlertDialog.Builder(FeeDueFullReportAdminActivity.this).create();
                ad1.setCancelable(true);


                TextView pass = (TextView) dialogView.findViewById(R.id.pass);
                Button btnpwdcan = (Button) dialogView.findViewById(R.id.button);
                pass.setText("Network Error : Please try again");
                btnpwdcan.setText("OK");

                btnpwdcan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        ad1.cancel();
                    }
                });

                ad1.setView(dialogView);
                ad1.show();

                ad.cancel();

            }
        });





    }

    @Override
    public void onBackPressed() {
        // Back opens AdminMainActivity as a new activity and finishes this one, instead of
        // returning to whatever screen started it.
        startActivity(new Intent(getApplicationContext(),AdminMainActivity.class));
        finish();
    }


    /**
     * Rebuilds the student search lists for a year: it clears them, fetches every class of the
     * school and starts one getStudentinClass request per class, each of which appends its
     * students when it returns. The progress dialog closes once the requests are queued, so the
     * lists may still be filling after it disappears.
     */
    public void allclassofschool(final String scid, String academicyear2)
    {

        ad = new MyProgressDialog(FeeDueFullReportAdminActivity.this).display("Loading . . . ");
        ad.show();


        Retrofit adapter = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        PrincipalAPI api = adapter.create(PrincipalAPI.class);


        Call<JsonObject> call = api.getclasssectionname(scid);


        System.out.println("AllClassOfSchool URL = "+BASE_URL+"appgetallclass?schoolid="+scid);


        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {

                    System.out.println("AllClassOfSchool RESPONSE CODE " + response.code());

                    JSONObject jobj = new JSONObject(response.body().toString());
                    String dataE = String.valueOf(jobj);

                    System.out.println("OUTPUT RESPONSE JSON OBJ " + dataE);


                    JSONArray jarrayIP = jobj.getJSONArray("classmast");

                    System.out.println("OUTPUT JARY IP  " + jarrayIP);


                    int j;

                    // Cleared here rather than in getStudentinClass because the per-class requests
                    // all append to the same lists.
                    sopStringList.clear();
                    sopStringListNum.clear();
                    sopList.clear();



                    for (j=0;j<jarrayIP.length();j++)
                    {
                        JSONObject jrowobject = jarrayIP.getJSONObject(j);

                        // The row's classconfigid is sent as the class argument and its id as the
                        // division argument.
                        int cid = jrowobject.getInt("id");
                        String ccid = jrowobject.getString("classconfigid");
                        String divid = String.valueOf(cid);
                        String cname = jrowobject.getString("classname");
                        String sid = jrowobject.getString("schoolid");


                        // school_id from the preferences is sent here rather than scid; both hold
                        // the same value when the dialog was opened from this activity.
                        getStudentinClass(ccid,divid,school_id,academicyear2);




                    }


                    ad.cancel();


                } catch (Exception e) {

                    ad.cancel();

                }




            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                System.out.println("OUTPUT " + t.toString());

                // On failure the search lists stay cleared, so the student search and the row
                // click lookup find nothing until a year is chosen again.
                ad.cancel();

            }
        });

    }


    /**
     * Fetches the students of one class configuration and division for the year and appends each
     * to sopList, sopStringList and sopStringListNum, one after another, keeping the three lists
     * index-aligned.
     */
    private void getStudentinClass(String classid, String didid, String scid, String acyear) {


        Retrofit adapter = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        MyStudentsAPI api = adapter.create(MyStudentsAPI.class);


        Call<JsonObject> call = api.studentfullinfoapp(classid,didid,scid,acyear);



        System.out.println("StudentInClass : URL "+BASE_URL+"appgetallstudentinclass?cid="+classid+"&did="+didid+"&sid="+scid+"&year="+acyear);


        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {

                    System.out.println("StudentInClass : OUTPUT RESPONSE CODE " + response.code());


                    // Only status 200 is parsed; other codes are logged and add no students.
                    if (response.code() == 200)
                    {


                        JSONObject jObjOut = new JSONObject(response.body().toString());
                        String data = String.valueOf(jObjOut);

                        System.out.println("MyKidsActivity : OUTPUT RESPONSE JSON OBJ "+data);

                        JSONArray jarraystudent = jObjOut.getJSONArray("studentinyearUpdateList");

                        System.out.println("MyKidsActivity : OUTPUT JARY IP  " + jarraystudent);


                        int i;

                        for (i = 0; jarraystudent.length() > i; i++)
                        {
                            JSONObject jrowobj = jarraystudent.getJSONObject(i);

                            int sudentmastid = jrowobj.getInt("studentmastid");
                            String routename = jrowobj.getString("routename");
                            String remarks = jrowobj.getString("remarks");
                            String admissiontoclass = String.valueOf(jrowobj.getInt("admissiontoclass"));
                            String classsection = jrowobj.getString("classsection");
                            String admission_no = jrowobj.getString("admission_no");
                            String enteredby = jrowobj.getString("enteredby");


                            // StudentOfParent is built from these fields in this order; the
                            // student-mode OK handler reads back the admission number, class id
                            // and division id from it.
                            sop = new StudentOfParent(sudentmastid,admission_no,routename,remarks,admissiontoclass,classsection,enteredby);
                            sopList.add(sop);
                            // The search text is the upper-cased routename field, the admission
                            // number in brackets, then the remarks; the student-mode OK handler
                            // depends on this bracket format. Example: routename "abc", admission
                            // "1024" and remarks "x" give "ABC (1024) - x".
                            sopStringList.add(routename.toUpperCase() + " ("+admission_no+")"+" - "+remarks);
                            // Number-admission pairs read by the row click handler, which splits
                            // each entry on hyphens.
                            sopStringListNum.add(enteredby + "-"+admission_no);

                        }


                    }
                    else {

                        System.out.println("OUTPUT 1 : else");

                    }




                } catch (Exception e) {

                    System.out.println("OUTPUT 2 : EX "+e.toString());

                }



            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                // A failed request leaves that one class out of the search lists while the other
                // classes still append their students.
                System.out.println("OUTPUT 3 : FAIL "+t.toString());

            }
        });





    }





}
