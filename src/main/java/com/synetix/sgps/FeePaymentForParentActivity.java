/*
 * Lets a parent choose an academic year, fee tenure and term, loads the student's fees for that
 * choice, pays the total through Razorpay Checkout and then records the payment on the school
 * server. onCreate reads the stored user and student from shared preferences and opens a selection
 * dialog. That dialog's spinners are filled by chained asynchronous Retrofit calls: selecting a
 * year loads the student, categories, tenures and routes, and selecting a tenure loads its terms.
 * The dialog's OK button calls getDue, which fills feestransactionList and stdDueList and writes
 * the summed total into tvtotal. The pay button then runs getorderid, getRazorpayAPI and
 * startPayment in turn; Checkout reports back to onPaymentSuccess, which verifies the payment and
 * calls savefee with the same fee rows and the total read again from tvtotal.
 */
package com.synetix.sgps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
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
import android.widget.Toast;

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
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.synetix.sgps.adaptor.FeeDetailsDialogAdapter;
import com.synetix.sgps.adaptor.FeeDueFullReportAdminAdapter;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.ClassAndDivisionAPI;
import com.synetix.sgps.interfaceapi.FeePaidStatusAPI;
import com.synetix.sgps.interfaceapi.GetSchoolSessionAPI;
import com.synetix.sgps.interfaceapi.GetStudentsAPI;
import com.synetix.sgps.interfaceapi.MyStudentsAPI;
import com.synetix.sgps.interfaceapi.PaymentAPI;
import com.synetix.sgps.interfaceapi.PrincipalAPI;
import com.synetix.sgps.interfaceapi.RazorpayAPI;
import com.synetix.sgps.model.Due;
import com.synetix.sgps.model.DueNew;
import com.synetix.sgps.model.Feescollection;
import com.synetix.sgps.model.Feestransaction;
import com.synetix.sgps.model.Onlinepayment;
import com.synetix.sgps.model.Paymenttransaction;
import com.synetix.sgps.model.StudentDue;
import com.synetix.sgps.model.StudentDueSub;
import com.synetix.sgps.model.StudentOfParent;
import com.synetix.sgps.util.CustomAutoCompleteTextChangedListener;
import com.synetix.sgps.util.CustomAutoCompleteView;
import com.synetix.sgps.util.InitCap;
import com.synetix.sgps.util.RecyclerTouchListener;
import com.synetix.sgps.util.TypefaceSpan;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Implements PaymentResultWithDataListener so that Razorpay Checkout, opened with this activity in
 * startPayment, reports its outcome to onPaymentSuccess or onPaymentError on this same instance.
 */
public class FeePaymentForParentActivity extends AppCompatActivity implements PaymentResultWithDataListener {

    /**
     * Built in getorderid with type "D" and the order amount. The record saved after a verified
     * payment is a separate Paymenttransaction built in checkpaymentsuccess with type "O".
     */
    Paymenttransaction payment;
    /**
     * Both base fields are set from the same ConnectionUrl value in onCreate. The spinner loaders
     * use BASE_URL2, while student, fee and payment calls use BASE_URL; loadyearspinner uses
     * neither.
     */
    String BASE_URL;
    String BASE_URL2;
    TextView studentname;

    StudentOfParent sop;

    /**
     * Display labels added by getStudentinClass, one per student in the order responses arrive.
     * They are kept parallel to sopList and sopStringListNum, so index i in all three refers to
     * the same student; adapter10 wraps this list.
     */
    public List<String> sopStringList = new ArrayList<String>();
    public List<String> sopStringListNum = new ArrayList<String>();
    public List<String> sopStringListnew = new ArrayList<String>();

    List<StudentOfParent> sopList = new ArrayList<StudentOfParent>();
    StudentDueSub sub;

    /**
     * Fee lines for one StudentDue, rebuilt by getDue from the feesdata array.
     */
    List<StudentDueSub> subList = new ArrayList<StudentDueSub>();

    /**
     * One StudentDue per pass of getDue's student loop; the main recycler shows this list through
     * FeeDueFullReportAdminAdapter.
     */
    List<StudentDue> stdDueList = new ArrayList<StudentDue>();

    AlertDialog ad;

    LinearLayout tmll;
    LinearLayout totll;
    TextView tottv;
    /**
     * Set from the server's order response in getorderid and handed on to getRazorpayAPI, which
     * passes it to Checkout as order_id.
     */
    String orderid;
    String academic_year;
    String acyear;
    String admission_id;
    String admid;
    String std_id;
    String std_name;
    String class_id;
    String classid;
    String clid;
    String catid;
    String division_id;
    String division;
    String dvid;
    String std_class;
    String stdclass;
    String school_year;
    String school_name;
    String school_id;
    String user_name;
    String user_type;
    String user_id;
    String mobileno;
    EditText edstd;
    Button b1;
    Button b2;

    String schoolname;
    String schoolid;
    String sname;
    Spinner spin;

    int backpress = 0;
    String stdadmbyyear;
    String stdclassidbyyear;
    String stddividbyyear;
    String stdclassnamebyyear;

    TextView s_name;
    TextView s_id;

    String intentname;

    String getReqtype;
    /**
     * Starts as "NOTHING" and is only printed in onCreate.
     */
    String reqtype = "NOTHING";

    Button discount;

    /**
     * Rebound to the views of each newly built details dialog in displaydetailsdialog, then set to
     * that dialog's three sums.
     */
    TextView feetot;
    TextView disctot;
    TextView totaltot;

    /**
     * Fee rows built by getDue from the feesdata array. displaydetailsdialog sums them, and
     * checkpaymentsuccess sends this same list to the server inside the Feescollection.
     */
    List<Feestransaction> feestransactionList = new ArrayList<>();
    Feestransaction feestransaction;
    FeeDetailsDialogAdapter fddadapter;
    String request_type;
    String sid;
    String mval;

    RecyclerView recyclerView, recyclerView1;
    String year;
    String tempyear;
    TextView totalamount;
    Button btnok;

    /**
     * Spinners of the selection dialog; displaydialog looks them up again every time it builds a
     * new dialog view.
     */
    Spinner spyear;
    Spinner spclass;
    Spinner spdiv;
    Spinner spcat;
    Spinner sptenure;
    Spinner spterm;

    Spinner sproot;

    public CustomAutoCompleteView myAutoComplete;
    CustomAutoCompleteView stdname;

    /**
     * Scratch holders reused by the loaders while they parse each response row.
     */
    Due clas;
    Due divis;
    Due cat;
    Due tenure;
    Due term;

    Due route;

    LinearLayout routell;
    LinearLayout stdll;

    String stdname1;
    String stdpos;

    String stud_name;
    String adm;

    /**
     * Year labels from loadyearspinner; the selected label is sent as the year to every
     * year-dependent request.
     */
    List<String> yearlist = new ArrayList<String>();

    ArrayAdapter<String> adapter1;
    ArrayAdapter<String> adapter2;
    ArrayAdapter<String> adapter3;
    ArrayAdapter<String> adapter4;
    ArrayAdapter<String> adapter5;
    ArrayAdapter<String> adapter6;
    ArrayAdapter<String> adapter7;
    ArrayAdapter<String> adapter8;

    public ArrayAdapter<String> adapter10;

    /**
     * Due and StudentDue objects are also built elsewhere in this class; this list is not read in
     * the shown code.
     */
    List<Due> dueList = new ArrayList<>();
    Due due;

    List<DueNew> duenewList = new ArrayList<DueNew>();
    FeeDueFullReportAdminAdapter dueAdapter;

    /**
     * tvtotal holds the fee total as plain digits. getorderid, startPayment and
     * checkpaymentsuccess all parse this text, so it must stay a whole number for the payment flow
     * to work.
     */
    TableRow trtotal;
    TextView tvtotal;
    private View navHeader;


    /**
     * Parallel lists of student names and admission numbers. getDue resets them to the single
     * stored student before building stdDueList.
     */
    List<String> studentlist1 = new ArrayList<>();
    List<String> studentlist2 = new ArrayList<>();

    /**
     * Each Due list runs parallel to its String list: the label at index i belongs to the Due at
     * index i. The selection listeners depend on this when they map a spinner position back to an
     * id.
     */
    List<Due> catList = new ArrayList<Due>();
    List<String> catStringList = new ArrayList<String>();

    List<Due> classList = new ArrayList<Due>();
    List<String> classStringList = new ArrayList<String>();

    List<Due> divList = new ArrayList<Due>();
    List<String> divStringList = new ArrayList<String>();

    List<Due> tenureList = new ArrayList<Due>();
    List<String> tenureStringList = new ArrayList<String>();

    List<Due> termList = new ArrayList<Due>();
    List<String> termStringList = new ArrayList<String>();

    List<Due> routeList = new ArrayList<Due>();
    List<String> routeStringList = new ArrayList<String>();

    TextView ttv1;
    TextView ttv2;
    TextView ip;
    TextView op;
    TextView ap;
    TextView tv1;
    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView.LayoutManager mLayoutManager1;
    LinearLayout asll;
    LinearLayout cldvll;

    /**
     * Current month as text, shifted by the mapping in onCreate.
     */
    String monthval;

    Onlinepayment paymentorder;
    Button paybutton;

    /**
     * Name of the shared preferences file that holds the logged-in user and the selected student;
     * onCreate reads both from it.
     */
    String PREFS_NAME = "SchoolUserInfo";
    SharedPreferences settings;

    JSONArray jarrayip;

    LinearLayout subll;

    String sw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_fee_due_fab);

        // Clearing FLAG_TRANSLUCENT_STATUS and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what
        // lets setStatusBarColor take effect.
        Window window = this.getWindow();       //changing status bar color
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(FeePaymentForParentActivity.this, R.color.colorPrimary));

        tvtotal= findViewById(R.id.total);

        trtotal= findViewById(R.id.trtotal);
        // Shows the button that opens displaydetailsdialog, the breakdown of feestransactionList.
        findViewById(R.id.btn_displaydetailsdialog).setVisibility(View.VISIBLE);

        paybutton = findViewById(R.id.paybutton);
        discount = findViewById(R.id.discount);

        // The total row stays hidden until getDue gets a non-empty fee list; getDue shows it
        // together with the pay and discount buttons.
        trtotal.setVisibility(View.GONE);

        Intent in = getIntent();            //getting data from previous class
        intentname = in.getStringExtra("sname");
        String n_id = in.getStringExtra("admno");

        System.out.println("INTENT DATA = " + reqtype);

        // The floating button is hidden, so its handler below runs only if something makes it
        // visible again.
        final FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setVisibility(View.GONE);

        //CALCULATING MONTH
        Calendar calendar = Calendar.getInstance();
        int y = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so adding 1 gives 1 to 12.
        int m = calendar.get(Calendar.MONTH) + 1;
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        monthval = String.valueOf(m);

        // January to May become "13" to "17", and the other months keep their own number. For
        // example, March gives m = 3, so "3" becomes "15", while June gives "6", which stays "6".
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


        // displaydialog creates new adapters over these same lists each time it opens, so these
        // first instances are replaced before any response fills a spinner.
        adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, yearlist);
        adapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, classStringList);
        adapter4 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, divStringList);
        adapter5 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, catStringList);
        adapter6 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, tenureStringList);
        adapter7 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, termStringList);

        totalamount = findViewById(R.id.totamount);
        tottv = findViewById(R.id.totaltv);

        totll = findViewById(R.id.totll);
        totll.setVisibility(View.VISIBLE);

        //  getting SCHOOL USER INFO FROM SHARED PREFERENCE
        ConnectionUrl connectionUrl = new ConnectionUrl();
        // Both fields hold the same base address.
        BASE_URL = connectionUrl.getBaseurl();
        BASE_URL2 = connectionUrl.getBaseurl();

        // Missing keys read as empty strings, so a student that was never stored gives empty ids
        // in every later request.
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        user_id = settings.getString("user_id", "");
        user_type = settings.getString("user_type", "");
        user_name = settings.getString("user_name", "");
        school_id = settings.getString("school_id", "");
        school_name = settings.getString("school_name", "");
        school_year = settings.getString("school_year", "");
        academic_year = settings.getString("academic_year", "");

        // MAPPING REMOVABLE VALUE FROM SHARED PREFERENCES
        std_id = settings.getString("std_id", "");
        // std_id is what getStudent sends. admission_id goes into the tenure, fee, order and save
        // requests, and it is also the number written into each fee row.
        admission_id = settings.getString("admission_id", "");
        std_name = settings.getString("std_name", "");
        class_id = settings.getString("class_id", "");
        division_id = settings.getString("division_id", "");
        std_class = settings.getString("std_class", "");

        System.out.println("FEE DETAILS ADMID = "+admission_id);

        // Seeds the class and division used by getDue with the stored values. getStudent
        // overwrites all three with the values for whichever year is then selected.
        stdclassidbyyear = class_id;
        stddividbyyear = division_id;
        stdclassnamebyyear  = std_class;

        // Both fields point to the same view, because they are found with the same id.
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView1 = (RecyclerView) findViewById(R.id.recycler_view);


        // dueAdapter wraps stdDueList; getDue later sets a new adapter over the same list once
        // fees have loaded.
        dueAdapter = new FeeDueFullReportAdminAdapter(stdDueList);
        recyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(dueAdapter);

        //CLICK EVENT FOR RECYCLER VIEW ITEMS
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {

            @Override
            public void onClick(View view, final int req) {
                mLayoutManager.findViewByPosition(req);

            }

            @Override
            public void onLongClick(View view2, int req) {

            }
        }));

        // Reopens the selection dialog with the stored school, year and admission number.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                displaydialog(school_id, school_year, admission_id,"");

            }
        });

        // Opens the selection dialog straight away, so the first fee list comes from the user's
        // choices in that dialog.
        displaydialog(school_id, school_year, admission_id,"");
        // The amount sent is whatever text getDue last wrote into tvtotal. Pressing the button
        // before any fees have loaded makes getorderid fail to parse it.
        paybutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getorderid(tvtotal.getText().toString(),admission_id);
            }
        });

    }




    /**
     * Its View parameter matches the signature Android uses for layout onClick handlers. It builds
     * a fresh dialog each call that lists feestransactionList and shows the sums of the amount,
     * discount and total columns.
     */
    public void displaydetailsdialog(View v) {

        View mView = LayoutInflater.from(this).inflate(R.layout.layout_fees_dialog, null);
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(this).create();
        alertDialog.setCancelable(true);

        RecyclerView dialogRecyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view3);
        Button btn = mView.findViewById(R.id.button8);

        feetot = mView.findViewById(R.id.feetot);
        disctot = mView.findViewById(R.id.disctot);
        totaltot = mView.findViewById(R.id.totaltot);

        dialogRecyclerView.setHasFixedSize(true);
        mLayoutManager1 = new LinearLayoutManager(this);
        dialogRecyclerView.setLayoutManager(mLayoutManager1);
        dialogRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        dialogRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is created after the layout manager and decoration are attached, and it
        // wraps the shared feestransactionList directly.
        dialogRecyclerView.invalidate();
        fddadapter = new FeeDetailsDialogAdapter(feestransactionList);
        dialogRecyclerView.setAdapter(fddadapter);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();

            }
        });

        // The sums use long while each row holds int values, so large totals do not overflow.
        // Example: rows with amounts 1000 and 500, discounts 100 and 0, and totals 900 and 500
        // show 1500, 100 and 1400.
        long amount = 0;
        long discount = 0;
        long total = 0;

        for(int i=0;i<feestransactionList.size();i++){
            Feestransaction f2 = feestransactionList.get(i);

            amount = amount+ f2.getAmount();
            discount= discount +f2.getDiscamount();
            total =total+f2.getTotal();
        }

        feetot.setText(String.valueOf(amount));
        disctot.setText(String.valueOf(discount));
        totaltot.setText(String.valueOf(total));

        // The view is attached just before show, after all three sums have been written into it.
        alertDialog.setView(mView);
        alertDialog.show();

    }

    /**
     * Builds and shows the selection dialog. Its spinners are filled asynchronously: the year and
     * class lists load at once, and the others load when a year or tenure is selected. admid is
     * passed on unchanged to getDue, and request_type is not read here.
     */
    private void displaydialog(String schoolid, String year, String admid, String request_type) {

        View mView = LayoutInflater.from(FeePaymentForParentActivity.this).inflate(R.layout.layout_fee_category_select, null);
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(FeePaymentForParentActivity.this).create();
        alertDialog.setCancelable(true);

        btnok = mView.findViewById(R.id.okbutton);
        spyear = mView.findViewById(R.id.spyear);
        spclass = mView.findViewById(R.id.spclass);
        spdiv = mView.findViewById(R.id.spdiv);
        spcat = mView.findViewById(R.id.spcat);
        sptenure = mView.findViewById(R.id.sptenure);
        spterm = mView.findViewById(R.id.spterm);
        sproot = mView.findViewById(R.id.sproute);

        myAutoComplete = mView.findViewById(R.id.editText);
        cldvll = mView.findViewById(R.id.cldvll);
        routell = mView.findViewById(R.id.routell);
        stdll = mView.findViewById(R.id.stdll);

        // OK stays hidden until getStudent has read the student for the selected year. The class
        // and division row is hidden because the class and division sent to getDue come from
        // getStudent, not from those spinners.
        btnok.setVisibility(View.GONE);
        cldvll.setVisibility(View.GONE);


        // adapter10 shows the student labels that getStudentinClass collects; the autocomplete
        // field gets its own text listener.
        adapter10 = new ArrayAdapter<String>(FeePaymentForParentActivity.this, android.R.layout.simple_spinner_item, sopStringList);
        adapter10.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        myAutoComplete.addTextChangedListener(new CustomAutoCompleteTextChangedListener(FeePaymentForParentActivity.this));

        // Fresh adapters are bound to this dialog's context but wrap the same shared lists. The
        // loaders clear and refill a list and then set the adapter on the spinner, so each
        // response replaces what the spinner shows.
        adapter2 = new ArrayAdapter<String>(FeePaymentForParentActivity.this, android.R.layout.simple_spinner_item, yearlist);
        adapter3 = new ArrayAdapter<String>(FeePaymentForParentActivity.this, android.R.layout.simple_spinner_item, classStringList);
        adapter4 = new ArrayAdapter<String>(FeePaymentForParentActivity.this, android.R.layout.simple_spinner_item, divStringList);
        adapter5 = new ArrayAdapter<String>(FeePaymentForParentActivity.this, android.R.layout.simple_spinner_item, catStringList);
        adapter6 = new ArrayAdapter<String>(FeePaymentForParentActivity.this, android.R.layout.simple_spinner_item, tenureStringList);
        adapter7 = new ArrayAdapter<String>(FeePaymentForParentActivity.this, android.R.layout.simple_spinner_item, termStringList);
        adapter8 = new ArrayAdapter<String>(FeePaymentForParentActivity.this, android.R.layout.simple_spinner_item, routeStringList);


        // The year list and class list are requested at once. Categories, tenures, routes and the
        // student are requested only when a year is selected.
        loadyearspinner(schoolid);
        loadintospinner3(schoolid, year);

        //SPINNER ITEM SELECTION CHANGE LISTENER

        spyear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Fires for the first year after loadyearspinner sets the adapter, and again on each
            // change. It reloads the student and every year-dependent list for the chosen year.
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                // Hides OK while the student for the new year loads; getStudent shows it again
                // only if that response parses.
                btnok.setVisibility(View.GONE);
                getStudent(std_id, spyear.getSelectedItem().toString());
                loadintospinner5(schoolid, spyear.getSelectedItem().toString());
                loadintospinner6(schoolid, spyear.getSelectedItem().toString());
                loadintospinner8(schoolid);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        spclass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {

                // classList has "All" at index 0, so the position points at the matching Due.
                // Choosing "All" requests the sections for class id 0.
                int n_pos = spclass.getSelectedItemPosition();
                Due g = classList.get(n_pos);

                int g_id = g.getId();

                // Section loading for the chosen class id fills spdiv, but the OK handler sends
                // the division from getStudent, not from spdiv.
                loadintospinner4(schoolid, String.valueOf(g_id));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        sptenure.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {

                // tenureList has no "All" entry, so position 0 is the first tenure from the
                // server.
                int n_pos = sptenure.getSelectedItemPosition();
                Due g = tenureList.get(n_pos);

                int g_id = g.getId();

                // Loads the terms for the chosen tenure. Until that response arrives, spterm is
                // empty and the OK check below asks the user to wait.
                loadintospinner7(schoolid, String.valueOf(g_id));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // These positions index the lists behind the spinners. classList and catList have
                // an "All" entry at index 0, so their positions line up with the shown strings.
                // tenureList and termList have no such entry. An empty spinner returns position
                // -1, so the click is ignored until the category, tenure and term lists have items.
                int clas_pos = spclass.getSelectedItemPosition();
                int div_pos = spdiv.getSelectedItemPosition();
                int cat_pos = spcat.getSelectedItemPosition();
                int tenure_pos = sptenure.getSelectedItemPosition();
                int term_pos = spterm.getSelectedItemPosition();

                if (cat_pos < 0 || tenure_pos < 0 || term_pos < 0) {
                    Toast.makeText(FeePaymentForParentActivity.this, "Please wait for all options to load", Toast.LENGTH_SHORT).show();
                    return;
                }
                Due c2 = catList.get(cat_pos);
                Due t2 = tenureList.get(tenure_pos);
                Due r2 = termList.get(term_pos);

                System.out.println("GETDUE : MAIN TERM id = " + r2.getId());

                String mval;
                // Choosing "All" sends the letter "A" in place of a category id; any other choice
                // sends that category's numeric id.
                if (spcat.getSelectedItem().toString().equals("All")) {
                    mval = "A";
                } else {
                    mval = String.valueOf(c2.getId());
                }

                String y = spyear.getSelectedItem().toString();
                String term_id = String.valueOf(r2.getId());
                String tenure_id = String.valueOf(t2.getId());

                // Saves the selected year in tempyear; the request below reads the spinner again
                // through y.
                tempyear = spyear.getSelectedItem().toString();

                // Only the school, tenure id, term id, class, division, admission number and year
                // reach the fee request that getDue makes. The class and division are the by-year
                // values from getStudent, or the stored ones if it has not yet succeeded.
                getDue(schoolid,y, "A" , "A", mval,"596", admid, "0",term_id, tenure_id, stdclassidbyyear, stddividbyyear, y);
                // The dialog closes at once; results or an error dialog appear on the main screen
                // when getDue's response arrives.
                alertDialog.cancel();

                int p_y = Integer.parseInt(y);
            }
        });

        alertDialog.setView(mView);
        alertDialog.show();
    }



    /**
     * Loads the list of academic years for the school into the year spinner. Unlike the other
     * loaders, it builds Retrofit on a base address written inline rather than on BASE_URL2.
     */
    private void loadyearspinner(String s_id) {

        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://erp.schoolportal.example/online/").addConverterFactory(GsonConverterFactory.create()).build();
        GetSchoolSessionAPI getSchoolSessionAPI = retrofit.create(GetSchoolSessionAPI.class);
        Call<JsonObject> call = getSchoolSessionAPI.getpromotionyear(s_id);
        System.out.println("Load Spinner load year: "  + "https://erp.schoolportal.example/online/"+"getpromotionyear?schoolid=" + s_id);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    System.out.println("Load Spinner load class: JOUTPUT RESPONSE CODE " + response.code());
                    // A non-success response leaves body() null, so toString throws, the catch
                    // only logs, and the year spinner keeps whatever it had.
                    String str = response.body().toString();
                    JSONObject jobject = new JSONObject(str);
                    JSONArray jarray = jobject.getJSONArray("iddisclist");

                    // Clearing first keeps reopened dialogs from showing duplicated years.
                    yearlist.clear();

                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject jb = jarray.getJSONObject(i);
                        yearlist.add(jb.getString("description"));

                    }

                    adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // Setting the adapter lets the spinner select its first year, which fires the
                    // year listener and starts the dependent loads.
                    spyear.setAdapter(adapter2);

                }
                catch(Exception e){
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
     * Fills classList and classStringList with an "All" entry first and then one Dueper class from
     * the classmast array. Only the school id is sent; sp_year is not part of the request.
     */
    private void loadintospinner3(String s_id, String sp_year) {

        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL2).addConverterFactory(GsonConverterFactory.create()).build();
        ClassAndDivisionAPI classanddivisionAPI = retrofit.create(ClassAndDivisionAPI.class);
        Call<JsonObject> call = classanddivisionAPI.getactiveclass(s_id);
        System.out.println("Load Spinner load class: "  + BASE_URL2+"getactiveclass?schoolid=" + s_id);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    System.out.println("Load Spinner load class: JOUTPUT RESPONSE CODE " + response.code());
                    String str = response.body().toString();
                    JSONObject jobject = new JSONObject(str);
                    JSONArray jarray = jobject.getJSONArray("classmast");

                    classList.clear();
                    classStringList.clear();

                    clas = new Due(0, "All", "Test");                 //adding "All" entry at zero position in array list
                    classList.add(clas);
                    classStringList.add("All");

                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject jb = jarray.getJSONObject(i);

                        // Each Due holds the class id, the class name and the school id as text,
                        // in that order.
                        clas = new Due(jb.getInt("id"), jb.getString("classname"), jb.getString("schoolid"));

                        classList.add(clas);
                        classStringList.add(jb.getString("classname"));

                    }

                    adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // Setting the adapter selects a class, which fires the class listener and
                    // loads sections for it.
                    spclass.setAdapter(adapter3);

                }
                catch(Exception e){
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
     * Requests the sections of one class and lists them after an "All" label in the division
     * spinner. The second parameter carries the class id.
     */
    private void loadintospinner4(String s_id, String sp_class) {

        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL2).addConverterFactory(GsonConverterFactory.create()).build();
        ClassAndDivisionAPI classanddivisionAPI = retrofit.create(ClassAndDivisionAPI.class);
        Call<JsonObject> call = classanddivisionAPI.getsectionwithclass(s_id, sp_class);
        System.out.println("Load Spinner load division: "  + BASE_URL2+"getsectionwithclass?schoolid=" + s_id+"&classid="+sp_class);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    System.out.println("Load Spinner load division: JOUTPUT RESPONSE CODE " + response.code());
                    String str = response.body().toString();
                    JSONObject jobject = new JSONObject(str);
                    JSONArray jarray = jobject.getJSONArray("section");

                    divList.clear();
                    divStringList.clear();


                    divis = new Due(0, "All", "Test");                 //adding "All" entry at zero position in array list
                    divList.add(clas);
                    divStringList.add("All");


                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject jb = jarray.getJSONObject(i);

                        divis = new Due(jb.getInt("id"), jb.getString("section"), jb.getString("schoolid"));

                        divList.add(divis);
                        divStringList.add(jb.getString("section"));
                    }

                    adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spdiv.setAdapter(adapter4);

                }
                catch(Exception e){
                    // On a parse error the label list is reduced to "All" and the spinner adapter
                    // is not set again.
                    divList.clear();
                    divStringList.clear();


                    divis = new Due(0, "All", "Test");                 //adding "All" entry at zero position in array list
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
     * Requests the fee categories for the school and year and puts them on the category spinner.
     * The OK handler sends "A" while the selected label is "All".
     */
    private void loadintospinner5(String s_id, String sp_year) {

        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL2).addConverterFactory(GsonConverterFactory.create()).build();
        FeePaidStatusAPI feePaidStatusAPI = retrofit.create(FeePaidStatusAPI.class);
        Call<JsonObject> call = feePaidStatusAPI.getfeescategories(s_id, sp_year);
        System.out.println("Load Spinner load fee cat: "  + BASE_URL2+"getfeescategories?schoolid=" + s_id+"&year="+sp_year);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    System.out.println("Load Spinner load fee cat: JOUTPUT RESPONSE CODE " + response.code());
                    String str = response.body().toString();
                    JSONObject jobject = new JSONObject(str);
                    JSONArray jarray = jobject.getJSONArray("commondata");

                    catList.clear();
                    catStringList.clear();

                    cat = new Due(0, "All", "Test");                 //adding "All" entry at zero position in array list
                    catList.add(clas);
                    catStringList.add("All");

                    adapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spcat.setAdapter(adapter5);

                }
                catch(Exception e){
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
     * Requests the fee tenures for the school, the selected year and the stored admission number,
     * which is read from the field, not from a parameter. Labels come from each row's paymenttype.
     */
    private void loadintospinner6(String s_id, String sp_year) {

        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL2).addConverterFactory(GsonConverterFactory.create()).build();
        GetSchoolSessionAPI getSchoolSessionAPI = retrofit.create(GetSchoolSessionAPI.class);
        Call<JsonObject> call = getSchoolSessionAPI.loadtenures(s_id, sp_year, admission_id);
        System.out.println("Load Spinner load tenure: "  + BASE_URL2+"loadtenures?schoolid=" + s_id+"&acyear="+sp_year+"&admno="+admission_id);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    System.out.println("Load Spinner load tenure: JOUTPUT RESPONSE CODE " + response.code());
                    String str = response.body().toString();
                    JSONObject jobject = new JSONObject(str);
                    JSONArray jarray = jobject.getJSONArray("feeterm");

                    tenureList.clear();
                    tenureStringList.clear();

                    // No "All" entry is added, so spinner positions map directly onto tenureList;
                    // an empty array leaves sptenure empty and OK refuses to proceed.
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject jb = jarray.getJSONObject(i);

                        tenure = new Due(jb.getInt("id"), jb.getString("paymenttype"),jb.getString("schoolid"));
                        tenureList.add(tenure);
                        tenureStringList.add(jb.getString("paymenttype"));
                        System.out.println("Load Spinner load tenure: Added "+jb.getString("paymenttype"));
                    }

                    adapter6.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // Setting the adapter selects the first tenure, which fires the tenure
                    // listener and loads its terms.
                    sptenure.setAdapter(adapter6);

                }
                catch(Exception e){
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
     * Requests the terms of one tenure: the second argument carries the tenure id that the tenure
     * listener passes, and it is sent as termtypeid.
     */
    private void loadintospinner7(String s_id, String sp_year) {

        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL2).addConverterFactory(GsonConverterFactory.create()).build();
        GetSchoolSessionAPI getSchoolSessionAPI = retrofit.create(GetSchoolSessionAPI.class);
        Call<JsonObject> call = getSchoolSessionAPI.gettermdetails(s_id, sp_year);
        System.out.println("Load Spinner load term: "  + BASE_URL2+"gettermdetails?schoolid=" + s_id+"&termtypeid="+sp_year);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    System.out.println("Load Spinner load term: JOUTPUT RESPONSE CODE " + response.code());
                    String str = response.body().toString();
                    JSONObject jobject = new JSONObject(str);
                    JSONArray jarray = jobject.getJSONArray("commonfeeslist");

                    termList.clear();
                    termStringList.clear();

                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject jb = jarray.getJSONObject(i);

                        // The term's description is stored as both the name and the third field of
                        // the Due.
                        term = new Due(jb.getInt("id"), jb.getString("description"),jb.getString("description"));
                        termList.add(term);
                        termStringList.add(jb.getString("description"));
                    }

                    adapter7.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spterm.setAdapter(adapter7);

                }
                catch(Exception e){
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
     * Loads the school's routes into the route spinner. Each routeno arrives as text and is parsed
     * to an int for the Due id.
     */
    private void loadintospinner8(String s_id) {

        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL2).addConverterFactory(GsonConverterFactory.create()).build();
        GetSchoolSessionAPI getSchoolSessionAPI = retrofit.create(GetSchoolSessionAPI.class);
        Call<JsonObject> call = getSchoolSessionAPI.getschoolwiseroutes(s_id);
        System.out.println("Load Spinner load route: "  + BASE_URL2+"getschoolwiseroutes?schoolid=" + s_id);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    System.out.println("Load Spinner load route:: JOUTPUT RESPONSE CODE " + response.code());
                    String str = response.body().toString();
                    JSONObject jobject = new JSONObject(str);
                    JSONArray jarray = jobject.getJSONArray("routeresp");

                    // Both lists are cleared before parsing, so a non-numeric routeno throws
                    // partway through the loop and the catch only logs, leaving just the routes
                    // added before it.
                    routeList.clear();
                    routeStringList.clear();

                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject jb = jarray.getJSONObject(i);

                        route = new Due(Integer.parseInt(jb.getString("routeno")), jb.getString("routename"),jb.getString("schoolid"));
                        routeList.add(route);
                        routeStringList.add(jb.getString("routename"));
                    }

                    adapter8.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sproot.setAdapter(adapter8);

                }
                catch(Exception e){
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
     * Uppercases only the first character and keeps the rest as given, so "abc" gives "Abc"; null
     * or empty input returns "".
     */
    public static String toInitCap(String str){                   //user define method to convert to initial capital
        if (str != null && str.length() >0)
        {
            char[] charArray = str.toCharArray();
            charArray[0] = Character.toUpperCase(charArray[0]);
            return new String(charArray);
        }
        return "";
    }

    /**
     * Reads the stored student's record for one academic year, stores that year's class, division
     * and class name for getDue, and titles the toolbar. Success makes OK visible; any exception
     * hides it.
     */
    public void getStudent(String admid, String sp_year) {                   //getting student name, class adn division

        System.out.println("JOUTPUT JSON START  " + admid);

        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        GetStudentsAPI apigetclass = retrofit.create(GetStudentsAPI.class);
        // The request is built from the field std_id and the year; the admid parameter is only
        // printed.
        Call<JsonObject> call = apigetclass.studentinfo1(std_id,sp_year);
        System.out.println("MyKidsActivity : URL" + BASE_URL + "appgetallstudentinfo?id=" +std_id + "&" + "acyear=" + sp_year);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    System.out.println("MyKidsActivity : JOUTPUT RESPONSE CODE " + response.code());

                    JSONObject jobject = new JSONObject(response.body().toString());
                    System.out.println("MyKidsActivity : JOUTPUT RESPONSE JSON OBJ " + jobject);

                    JSONObject smobj = jobject.getJSONObject("studdata");
                    JSONObject stmast = smobj.getJSONObject("studmast");
                    JSONObject styr = smobj.getJSONObject("studyr");


                    // Several of these values are read only to require that their keys exist: a
                    // missing key throws and hides OK.
                    String adm = stmast.getString("admission_no");
                    String doa = stmast.getString("doa");
                    String name = stmast.getString("name");
                    InitCap initCap = new InitCap();
                    // The display name goes through InitCap before use in the subtitle.
                    String names = initCap.convert(name);

                    String sex = stmast.getString("sex");
                    String dob = stmast.getString("dob");
                    String fname = stmast.getString("f_name");
                    String mname = stmast.getString("m_name");

                    String stdclassname = String.valueOf(styr.getString("remarks"));

                    // These by-year values replace the stored class and division, so a later OK
                    // press fetches fees for the class the student was in during the selected
                    // year.
                    stddividbyyear = styr.getString("classsection");
                    stdclassidbyyear = String.valueOf(styr.getInt("admissiontoclass"));
                    stdclassnamebyyear = styr.getString("remarks");
                    stdadmbyyear = stmast.getString("admission_no");

                    System.out.println("MyKidsActivity : CLASS " + stdclassidbyyear);
                    System.out.println("MyKidsActivity : DIVI " + stddividbyyear);
                    System.out.println("MyKidsActivity : NAME " + stdname);

                    String cls = styr.getString("remarks");

                    // A year label that is not an integer throws here, before the toolbar or OK
                    // change, and ends in the catch that hides OK.
                    int sp_year1 = Integer.parseInt(sp_year);
                    int sp_year2 = sp_year1+1;

                    // The title shows the year and the next one, so a selected year Y reads
                    // "Online Fee Payment  (Y - Y+1)".
                    SpannableString s1 = new SpannableString("Online Fee Payment  (" + sp_year + " - " + sp_year2 + ")" );
                    s1.setSpan(new TypefaceSpan(FeePaymentForParentActivity.this, "font.otf"), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    SpannableString s2 = new SpannableString(names + "(" + adm + ") : " + stdclassname + " , " + school_name );
                    s2.setSpan(new TypefaceSpan(FeePaymentForParentActivity.this, "hnormal.otf"), 0, s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The toolbar is set as the action bar on each successful response, so the
                    // title and subtitle follow the latest year selected.
                    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
                    setSupportActionBar(toolbar);

                    getSupportActionBar().setTitle(s1);
                    getSupportActionBar().setSubtitle(s2);

                    // OK becomes usable only after this point, so getDue cannot run before a
                    // year's student data has parsed.
                    btnok.setVisibility(View.VISIBLE);


                } catch (Exception e) {

                    // A year whose student data cannot be read can't be submitted, because OK
                    // stays hidden.
                    btnok.setVisibility(View.GONE);
                    System.out.println("MyKidsActivity : EXE " + e);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("MyKidsActivity : FAIL " + t);
            }
        });
    }



    /**
     * Shows a progress dialog, fetches the fee rows for one tenure and term, and turns them into
     * feestransactionList, stdDueList and the total in tvtotal. An empty list, a parse error or a
     * network failure shows an error dialog whose OK closes the screen. Each of those paths, and
     * the success path, cancels the progress dialog.
     */
    private void getDue(String schoolid, String year, String catid, String month, String mval, String mval1, String admid, String mode, String term_id, String tenure_id, String classid, String divid, String sp_year) {

        ad = new MyProgressDialog(FeePaymentForParentActivity.this).display("Loading . . . ");
        ad.show();


        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        FeePaidStatusAPI feePaidStatusAPI = retrofit.create(FeePaidStatusAPI.class);
        // The request is built from the fields school_id and admission_id plus the tenure, term,
        // class, division and year arguments; the other parameters are not part of it.
        Call<JsonObject> call = feePaidStatusAPI.loadfees(school_id, tenure_id, term_id, classid, divid, admission_id, sp_year);
        System.out.println("GETDUE : MAIN URL2 :  " + BASE_URL2+"loadfees?schoolid=" + school_id+"&termtypeid="+tenure_id+"&termid="+term_id+"&classid="+classid+"&sectionid="+divid+"&admno="+admission_id+"&acyear="+sp_year);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {

                    System.out.println("OUTPUT RESPONSE CODE " + response.code());

                    // A null body on a non-success response throws here and lands in the outer
                    // catch with the same error dialog.
                    String str = response.body().toString();
                    JSONObject jobject = new JSONObject(str);

                    String stinfdetails = String.valueOf(jobject);
                    System.out.println("GETDUE : MAIN RESPONSE JSON OBJ " + stinfdetails);

                    JSONArray jarrayip = jobject.getJSONArray("feesdata");
                    System.out.println("OUTPUT JARY IP  " + jarrayip);

                    // The method returns after this dialog, so no total or pay button is shown
                    // for an empty array.
                    if (jarrayip.length() == 0) {
                        System.out.println("GETDUE : MAIN : EMPTY ARRAY");
                        View mView = LayoutInflater.from(FeePaymentForParentActivity.this).inflate(R.layout.layout_ok_only, null);
                        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(FeePaymentForParentActivity.this).create();
                        alertDialog.setCancelable(true);

                        TextView tvp = mView.findViewById(R.id.pass);
                        Button btn = mView.findViewById(R.id.button);
                        tvp.setText("Error : No fee details found");

                        btn.setText("OK");

                        //button ok closes the dialog and this screen
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.cancel();
                                finish();

                            }
                        });


                        alertDialog.setView(mView);
                        alertDialog.show();
                        ad.cancel();
                        return;
                    }

                    // The student lists are reset to the single stored student, so the loop below
                    // makes one pass.
                    studentlist1.clear();
                    studentlist2.clear();

                    studentlist1.add(std_name);
                    studentlist2.add(admission_id);

                    // The total is an int sum of each row's "total" text. For example, rows with
                    // totals "1200" and "800" give 2000, which becomes the text of tvtotal and the
                    // amount paid.
                    int tot = 0;

                    for (int i = 0; i < jarrayip.length(); i++) {
                        JSONObject jobject2 = jarrayip.getJSONObject(i);

                        int  id = jobject2.getInt("id");
                        String feestype = jobject2.getString("feestype");
                        String total = jobject2.getString("total");
                        String categoryid = jobject2.getString("categoryid");
                        String amount = String.valueOf(jobject2.getInt("amount"));
                        String discamount = String.valueOf(jobject2.getInt("discamount"));
                        String totall = String.valueOf(jobject2.getInt("total"));

                        String termtypeid = String.valueOf(jobject2.getInt("termtypeid"));
                        String termid = String.valueOf(jobject2.getInt("termid"));
                        String filename = String.valueOf(jobject2.getInt("termid"));
                        String ftype = jobject2.getString("feestype");

                        // A row whose "total" text is not an integer throws here, and the outer
                        // catch shows the error dialog.
                        tot =tot + Integer.parseInt(total);

                        // Each row keeps the admission number, category id, row id, amount,
                        // discount, a zero, the total, tenure id, term id, the letter "N", the fee
                        // type and the school id. The row is appended to feestransactionList,
                        // which later goes to the server with the payment.
                        feestransaction = new Feestransaction(admission_id,  Integer.parseInt(categoryid), String.valueOf(id),Integer.parseInt(amount),Integer.parseInt(discamount),Integer.parseInt("0"),Integer.parseInt(totall),Integer.parseInt(termtypeid),termid,"N",ftype,school_id);

                        feestransactionList.add(feestransaction);

                    }

                    try {
                        for (int i = 0; i < studentlist2.size(); i++) {
                            System.out.println("CHECK STDLIST ITEM : " + studentlist1.get(i) + " - " + studentlist2.get(i));
                        }

                        System.out.println("CHECK STDLIST SIZE = " + studentlist2.size());
                        System.out.println("CHECK ARRAY  SIZE = " + jarrayip.length());

                        // Runs once per entry in studentlist2, which holds one entry here.
                        for (int j = 0; j < studentlist2.size(); j++) {
                            System.out.println("CHECK MATCH : STD LIST STUDENT NAME " + studentlist1.get(j));

                            subList.clear();

                            // Re-reads each fee row to build the per-line StudentDueSub entries
                            // shown in the main list, labelled with the stored student and the
                            // by-year class name.
                            for (int i = 0; i < jarrayip.length(); i++) {
                                JSONObject jobject2 = jarrayip.getJSONObject(i);

                                int  id = jobject2.getInt("id");
                                String feestype = jobject2.getString("feestype");
                                String total = jobject2.getString("total");

                                sub = new StudentDueSub(id, feestype, total,admission_id, std_name, stdclassnamebyyear);
                                subList.add(sub);
                                System.out.println("GETDUE : ADDING SUBLIST " + studentlist2.get(j));
                            }

                            // Each StudentDue gets "0" as its total text; the amount shown and
                            // paid comes from tot instead.
                            String total = String.valueOf(0);

                            System.out.println("1CHECK SUBLIST SIZE at "+j +"1 of STD "+studentlist1.get(j)+" = " + subList.size());

                            for (int k=0; k<subList.size();k++){
                                StudentDueSub subd =  subList.get(k);
                                System.out.println("1CHECK SUBLIST CAT = " + subd.getCategory());


                            }
                            stdDueList.add(new StudentDue(j, std_name, admission_id, stdclassnamebyyear,total, subList));

                            // Writing tvtotal and showing the pay and discount buttons happens
                            // only on this non-empty path, so the pay button can send only a total
                            // built from loaded rows.
                            tvtotal.setText(String.valueOf(tot));
                            trtotal.setVisibility(View.VISIBLE);
                            paybutton.setVisibility(View.VISIBLE);
                            discount.setVisibility(View.VISIBLE);

                        }

                        // A new adapter over the refilled stdDueList replaces the one set in
                        // onCreate.
                        dueAdapter = new FeeDueFullReportAdminAdapter(stdDueList);
                        recyclerView.setAdapter(dueAdapter);
                        ad.cancel();

                        // Serializes the fee rows with Jackson only to log them; a serialization
                        // error is logged and does not affect the screen.
                        try {
                            ObjectMapper objectMapper = new ObjectMapper();
                            String jsonString = objectMapper.writeValueAsString(feestransactionList);
                            System.out.println("GENERATED JSON STRING " + jsonString);
                        } catch (Exception e) {
                            System.out.println("GENERATED JSON STRING ERROR "+ e);
                        }
                    } catch (Exception e) {
                        // Any error while building the student entries shows the same error dialog
                        // as an empty list, and its OK closes the screen.
                        System.out.println("GETDUE : MAIN : EXE " + e);
                        View mView = LayoutInflater.from(FeePaymentForParentActivity.this).inflate(R.layout.layout_ok_only, null);
                        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(FeePaymentForParentActivity.this).create();
                        alertDialog.setCancelable(true);

                        TextView tvp = mView.findViewById(R.id.pass);
                        Button btn = mView.findViewById(R.id.button);
                        tvp.setText("Error : No fee details found");

                        btn.setText("OK");

                        //button ok closes the dialog and this screen
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.cancel();
                                finish();

                            }
                        });


                        alertDialog.setView(mView);
                        alertDialog.show();
                        ad.cancel();
                    }

                } catch (Exception e) {
                    // Reached when the response body is missing or feesdata cannot be read. It
                    // shows the same error dialog and cancels the progress dialog.
                    System.out.println("GETDUE : MAIN : EXE "+ e);
                    View mView = LayoutInflater.from(FeePaymentForParentActivity.this).inflate(R.layout.layout_ok_only, null);
                    android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(FeePaymentForParentActivity.this).create();
                    alertDialog.setCancelable(true);

                    TextView tvp = mView.findViewById(R.id.pass);
                    Button btn = mView.findViewById(R.id.button);
                    tvp.setText("Error : No fee details found");

                    btn.setText("OK");

                    //button ok closes the dialog and this screen
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.cancel();
                            finish();

                        }
                    });


                    alertDialog.setView(mView);
                    alertDialog.show();
                    ad.cancel();
                } finally {
                    // Runs after every outcome of onResponse, including the early return for an
                    // empty list, and only logs stdDueList as JSON.
                    try {
                        ObjectMapper objectMapper = new ObjectMapper();
                        String duelistjsonstring = objectMapper.writeValueAsString(stdDueList);

                        System.out.println("ResultingJSONstring = " + duelistjsonstring);
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                    }
                }

            }


            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure shows its own message, and OK also closes the screen.
                System.out.println("GETDUE : MAIN FAIL 2" + t.toString());
                View mView = LayoutInflater.from(FeePaymentForParentActivity.this).inflate(R.layout.layout_ok_only, null);
                android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(FeePaymentForParentActivity.this).create();
                alertDialog.setCancelable(true);

                TextView tvp = mView.findViewById(R.id.pass);
                Button btn = mView.findViewById(R.id.button);
                tvp.setText("Network Error : Pleas try again");

                btn.setText("OK");

                //button ok closes the dialog and this screen
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.cancel();
                        finish();

                    }
                });


                alertDialog.setView(mView);
                alertDialog.show();
                ad.cancel();
            }
        });

    }

    @Override
    public void onBackPressed() {

        // Back closes this screen directly.
        finish();

    }






    /**
     * Fetches every class of the school and, for each, starts getStudentinClass to collect its
     * students into the sop lists. The three lists are cleared once here and then appended to by
     * each class response, in whatever order those responses arrive.
     */
    public void allclassofschool(String s_id, String sp_year) {

        ad = new MyProgressDialog(FeePaymentForParentActivity.this).display("Loading . . . ");
        ad.show();

        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        PrincipalAPI apiclass = retrofit.create(PrincipalAPI.class);
        Call<JsonObject> call = apiclass.getclasssectionname(s_id);

        System.out.println("AllClassOfSchool URL = " + BASE_URL + "appgetallclass?schoolid=" +s_id);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    System.out.println("AllClassOfSchool RESPONSE CODE " + response.code());

                    JSONObject jobject = new JSONObject(response.body().toString());
                    System.out.println("OUTPUT RESPONSE JSON OBJ " + jobject);

                    JSONArray jarrayip = jobject.getJSONArray("classmast");
                    System.out.println("OUTPUT JARY IP  " + jarrayip);

                    sopStringList.clear();
                    sopStringListNum.clear();
                    sopList.clear();


                    for (int i=0; i<jarrayip.length(); i++){

                        JSONObject js = jarrayip.getJSONObject(i);

                        int id = js.getInt("id");
                        // classconfigid and the class id as text are passed as the first two
                        // arguments of getStudentinClass.
                        String classconfigid = js.getString("classconfigid");
                        String cid =  String.valueOf(id);

                        String classname = js.getString("classname");
                        String schoolid = js.getString("schoolid");

                        getStudentinClass(classconfigid,cid,school_id,sp_year);

                    }
                    // The progress dialog closes as soon as the class list is read, before the
                    // per-class student requests have returned.
                    ad.cancel();

                } catch (Exception e) {

                    // A missing body or classmast array shows a toast and closes the progress
                    // dialog; a network failure only logs, and the progress dialog stays open.
                    Toast.makeText(getBaseContext(), "NO DATA FOUND", Toast.LENGTH_LONG).show();
                    ad.cancel();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("OUTPUT "+ t.toString());
            }
        });
    }

    /**
     * Fetches the students of one class for a year and appends each to sopList, sopStringList and
     * sopStringListNum. Only a 200 response is parsed.
     */
    private void getStudentinClass(String cid, String did, String school_id, String year) {

        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        MyStudentsAPI myStudentsAPI = retrofit.create(MyStudentsAPI.class);
        Call<JsonObject> call = myStudentsAPI.studentfullinfoapp(cid, did, school_id, year);
        System.out.println("StudentInClass : URL "  + BASE_URL+"appgetallstudentinclass?cid="+cid+"&did="+did+"&sid="+school_id+"&year="+year);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    System.out.println("StudentInClass : OUTPUT RESPONSE CODE " + response.code());

                    int code = response.code();

                    if(code==200){

                        JSONObject jobject = new JSONObject(response.body().toString());
                        String ipjobj = String.valueOf(jobject);
                        System.out.println("MyKidsActivity : OUTPUT RESPONSE JSON OBJ " + ipjobj);

                        JSONArray jarrayip = jobject.getJSONArray("studentinyearUpdateList");
                        System.out.println("MyKidsActivity : OUTPUT JARY IP  " + jarrayip);


                        for (int i=0; i<jarrayip.length(); i++){

                            JSONObject jobject2 = jarrayip.getJSONObject(i);

                            int studentmastid = jobject2.getInt("studentmastid");
                            String routename = jobject2.getString("routename");
                            String remarks = jobject2.getString("remarks");
                            String admissiontoclass = String.valueOf(jobject2.getInt("admissiontoclass"));
                            String classsection = jobject2.getString("classsection");
                            String admno = jobject2.getString("admission_no");

                            String enteredby = jobject2.getString("enteredby");


                            sop = new StudentOfParent(studentmastid,admno,routename,remarks,admissiontoclass,classsection,enteredby);
                            sopList.add(sop);
                            // Label format: routename in upper case, the admission number in
                            // brackets, then remarks; for example "north", "A12" and "V-B" give
                            // "NORTH (A12) - V-B".
                            sopStringList.add(routename.toUpperCase()+ " ("+admno+") - "+remarks);
                            // Key format: enteredby, a hyphen, then the admission number.
                            sopStringListNum.add(enteredby+"-"+admno);

                        }

                    }else{
                        System.out.println("OUTPUT 1 : else");
                    }

                } catch (Exception e) {
                    System.out.println("OUTPUT 2 : EX " + e.toString());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("OUTPUT 3 : FAIL " + t.toString());
            }
        });
    }

    /**
     * Starts payment: creates a server order for the total, then getRazorpayAPI fetches the key
     * and startPayment opens Checkout. Failures at either step only log, so the pay button appears
     * to do nothing.
     */
    public void getorderid(String orderamount,String admno) {

        // Text that is not an integer, such as an empty total before any fees loaded, throws here
        // in the click handler before any request is sent.
        int amount = Integer.parseInt(orderamount);

        payment = new Paymenttransaction(admno, "D", amount, school_id);

        System.out.println("PAYMENT ORDER ID : GETTING");

        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create()).build();
        PaymentAPI paymentAPI = retrofit.create(PaymentAPI.class);
        // Appending "00" to the whole-rupee text gives the amount in paise, so "2000" is sent as
        // "200000". This only holds while the total has no decimal part.
        Call<JsonObject> call = paymentAPI.sendtransactionorder(orderamount+"00",admno,school_id,user_id);
        System.out.println("PAYMENT ORDER ID : URL " + BASE_URL + "Sendtransactionorder?amount="+orderamount+"00&admno="+admno+"&schoolid="+school_id+"&user="+user_id);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("PAYMENT ORDER ID : OUTPUT RESPONSE CODE " + response.code());

                    int code = response.code();

                    if (code == 200) {
                        JSONObject jobject = new JSONObject(response.body().toString());
                        // The order id is kept in the field and also passed on directly, so the
                        // next step does not depend on the field.
                        orderid = jobject.getString("orderid");
                        System.out.println("PAYMENT ORDER ID : ODR_ID =" + orderid);

                        getRazorpayAPI(orderid);

                    } else {
                        System.out.println("PAYMENT ORDER ID ERROR");
                    }


                } catch (Exception e) {
                    System.out.println("PAYMENT ORDER ID EXE " + e);

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("PAYMENT ORDER ID FAIL " + t);
            }
        });
    }

    /**
     * Fetches the school's Checkout key and, on a 200 response, opens Checkout for the given
     * order. Any other code, a parse error or a network failure only logs.
     */
    public void getRazorpayAPI(final String orderid) {

        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create()).build();
        RazorpayAPI razorpayAPI = retrofit.create(RazorpayAPI.class);
        Call<JsonObject> call = razorpayAPI.GetOnlineKey(school_id);
        System.out.println("PAYMENT ORDER ID : URL " + BASE_URL + "GetOnlineKey?schoolid="+school_id);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("PAYMENT ORDER ID : OUTPUT RESPONSE CODE " + response.code());

                    int code = response.code();

                    if (code == 200) {
                        JSONObject jobject = new JSONObject(response.body().toString());
                        JSONObject jobo = jobject.getJSONObject("onlineobj");
                        // The livekey value from the onlineobj object is the key id given to
                        // Checkout.
                        String key = jobo.getString("livekey");


                        System.out.println("PAYMENT ORDER ID : OUTPUT orderid " + orderid);

                        startPayment(orderid,key);

                    } else {
                        System.out.println("PAYMENT ORDER ID ERROR");
                    }


                } catch (Exception e) {
                    System.out.println("PAYMENT ORDER ID EXE " + e);

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("PAYMENT ORDER ID FAIL " + t);
            }
        });
    }

    /**
     * Configures and opens Razorpay Checkout for one server order. The amount comes from tvtotal
     * again, so it must still match the amount the order was created with in getorderid.
     */
    public void startPayment(String ordid,String key) {
        /*
          You need to pass current activity in order to let Razorpay create CheckoutActivity
         */
        final Activity activity = this;

        final Checkout co = new Checkout();

        co.setKeyID(key);
        // Passing false leaves full-screen mode enabled for the Checkout screen.
        co.setFullScreenDisable(false);


        try {
            JSONObject options = new JSONObject();
            // Merchant name
            options.put("name","Fee Payment");

            options.put("description", "Green Valley School");
            options.put("image", "https://www.greenvalleyschool.example/img/logo/school-logo1.png");
            options.put("order_id", ordid);

            options.put("currency", "INR");
            // The total is parsed as a double and multiplied by 100 to get paise, so "2000"
            // becomes 200000.0, the same figure getorderid sent as text.
            double y = Double.parseDouble(tvtotal.getText().toString().trim());
            System.out.println("PAYMENT ORDER ID: AMT = "+y);
            y=y*100;
            options.put("amount",  y);//pass amount in currency subunits
            options.put("prefill", new JSONObject());
            // open starts the Checkout screen; its result arrives later through onPaymentSuccess
            // or onPaymentError. Errors while building the options show a toast instead.
            co.open(activity, options);
        } catch (Exception e) {
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            System.out.println("Test Pay Error: "+e);

            e.printStackTrace();
        }
    }

    /**
     * Called by Checkout after a successful payment. It shows the payment id, signature and order
     * id in a toast and then asks the server to verify them before anything is saved.
     */
    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        System.out.println("PAYMENT ORDER ID successfull " + s.toString());

        String p_id = paymentData.getPaymentId();
        String p_sign = paymentData.getSignature();
        String p_ord = paymentData.getOrderId();

        Toast.makeText(this, "Payment successfully done! " + p_id+"\n"+ p_sign+"\n"+p_ord, Toast.LENGTH_LONG).show();

        System.out.println("PAYMENT ORDER ID : PAY_ID =" + p_id);
        System.out.println("PAYMENT ORDER ID : SGIN   =" + p_sign);
        System.out.println("PAYMENT ORDER ID : ODR_ID =" + p_ord);

        checkpaymentsuccess(p_id,p_sign,p_ord);

    }

    /**
     * Asks the server to verify the payment, order and signature, and saves the fee rows only when
     * the reply body is exactly "success". Any other reply, a non-200 code or a failure only logs,
     * so the payment is not recorded and nothing is shown.
     */
    private void checkpaymentsuccess(final String p_id,final String p_sign,final String p_ord) {
        System.out.println("PAYMENT ORDER ID : GETTING");

        // The scalars converter is registered before Gson, so this Call<String> receives the raw
        // response text that the comparison below checks.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create()).build();
        PaymentAPI paymentAPI = retrofit.create(PaymentAPI.class);
        Call<String> call = paymentAPI.checkpayment(p_ord,p_sign,p_id,school_id);
        System.out.println("PAYMENT ORDER ID : URL " + BASE_URL + "Checkpayment?orderid="+p_ord+"&signature="+p_sign+"&paymentid="+p_id);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    System.out.println("PAYMENT ORDER ID : OUTPUT RESPONSE CODE " + response.code());

                    int code = response.code();

                    if (code == 200) {
                        String s1 = response.body().toString();

                        String str = "success";

                        // The comparison is exact and case-sensitive, so "Success" or text with
                        // extra whitespace skips the save.
                        if (s1.equals(str)) {

                            Feescollection feesCollection = new Feescollection();

                            // The saved amount is read from tvtotal once more; a different total
                            // loaded after the payment started would be saved instead of the paid
                            // one.
                            int amount2 = Integer.parseInt(tvtotal.getText().toString());

                            //ARGS ADMISSION NUMBER , TRANS TYPE, AMOUNT, SCHOOL ID
                            Paymenttransaction paymentTransaction = new Paymenttransaction(admission_id,"O",amount2, school_id);

                            //RAZORPAY AMOUNT, RAZORPAY PAYMENT ID, RAZORPAY ORDER ID,RAZORPAY SIGNATURE , ADMISSION NO
                            Onlinepayment onlinepayment = new Onlinepayment(amount2,p_id,p_ord,p_sign,admission_id);

                            // The collection carries every fee row in feestransactionList, the
                            // type "O" transaction and the Checkout ids, and savefee posts it as
                            // one request.
                            feesCollection.setFeestrans(feestransactionList);
                            feesCollection.setPayment(paymentTransaction);
                            feesCollection.setPaymentorder(onlinepayment);

                            savefee(feesCollection,p_id,p_ord,p_sign);

                        }

                        System.out.println("PAYMENT ORDER ID : OUTPUT orderid " + orderid);


                    } else {

                        System.out.println("PAYMENT ORDER ID ERROR");
                    }


                } catch (Exception e) {
                    System.out.println("PAYMENT ORDER ID EXE " + e);

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                System.out.println("PAYMENT ORDER ID FAIL " + t);
            }
        });
    }


    /**
     * Checkout reports a failed or cancelled payment here. Only a toast is shown, and pressing pay
     * again starts over with a new order.
     */
    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        System.out.println("Test Pay Error: "+s+" : "+i);

        try {
            Toast.makeText(this, "Payment error please try again", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("OnPaymentError", "Exception in onPaymentError", e);
        }
    }

    /**
     * Posts the fee collection with the school year and user id. A 200 reply carrying billno shows
     * the payment and bill numbers, and its OK opens the bill viewer. Every other outcome shows a
     * toast asking the user to contact the school with the payment id.
     */
    private void savefee(Feescollection feesCollection, final String pid, final String oid, final String sign) {

        System.out.println("PAYMENT SAVE STARTING");

        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create()).build();
        FeePaidStatusAPI feePaidStatusAPI = retrofit.create(FeePaidStatusAPI.class);
        // The Scalars converter is listed first, but it does not convert a Feescollection, so the
        // body is written by the Gson converter.
        Call<JsonObject> call = feePaidStatusAPI.savefeesbyapp(feesCollection, school_year, user_id);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    System.out.println("PAYMENT SAVE : OUTPUT RESPONSE CODE " + response.code());

                    int code = response.code();


                    if (code == 200) {
                        String str
                                = response.body().toString();
                        JSONObject jobject = new JSONObject(response.body().toString());
                        // A 200 response must carry "billno". If it is missing, getString throws and
                        // the catch shows the not-saved toast with the payment id instead of the
                        // receipt dialog.
                        String billno = jobject.getString("billno");

                        System.out.println("PAYMENT SAVE : OUTPUT  " + str);

                        // The third text view shows the bill number, not the signature its id
                        // suggests.
                        View mView = LayoutInflater.from(FeePaymentForParentActivity.this).inflate(R.layout.layout_payment_response, null);
                        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(FeePaymentForParentActivity.this).create();
                        alertDialog.setCancelable(true);

                        TextView tvpid = mView.findViewById(R.id.payid);
                        TextView tvoid = mView.findViewById(R.id.odrid);
                        TextView tvsgn = mView.findViewById(R.id.signature);
                        Button btn = mView.findViewById(R.id.okbutton);

                        //button ok opens the bill
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                //open pdf activity
                                Intent in = new Intent(getApplicationContext(),BillPDFViewer.class);
                                // The viewer receives the bill number, the school id and the
                                // school year from shared preferences.
                                in.putExtra("billid",billno);
                                in.putExtra("schoolid",school_id);
                                in.putExtra("year",school_year);
                                startActivity(in);


                                // Closing this screen after starting the viewer means going back
                                // from the bill does not return to the paid fee list.
                                finish();

                            }
                        });

                        tvpid.setText("Payment Id   : " + pid);
                        tvoid.setText("Order Id     : " + oid);
                        tvsgn.setText("Bill No      : " + billno);

                        alertDialog.setView(mView);
                        alertDialog.show();


                    } else {

                        // A non-success response has no body, so this line throws and the catch
                        // below shows the same toast.
                        String str = response.body().toString();
                        System.out.println("PAYMENT SAVE : OUTPUT  " + str);

                        System.out.println("PAYMENT SAVE R ID ERROR " + str);
                        Toast.makeText(FeePaymentForParentActivity.this, "Payment received but fee record could not be saved. Please contact the school with Payment Id " + pid, Toast.LENGTH_LONG).show();
                    }


                } catch (Exception e) {
                    System.out.println("PPAYMENT SAVE EXE " + e);
                    Toast.makeText(FeePaymentForParentActivity.this, "Payment received but fee record could not be saved. Please contact the school with Payment Id " + pid, Toast.LENGTH_LONG).show();

                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("PAYMENT SAVE  FAIL " + t);
                // A network failure while saving shows the same toast with the payment id, because
                // the payment has already gone through.
                Toast.makeText(FeePaymentForParentActivity.this, "Payment received but fee record could not be saved. Please contact the school with Payment Id " + pid, Toast.LENGTH_LONG).show();
            }
        });
    }



}
