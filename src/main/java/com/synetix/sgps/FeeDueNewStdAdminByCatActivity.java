/*
 * Shows one student's fee dues in a list, loaded from the server by category, and lets the user
 * pick another year, fee type and term to reload them. onCreate reads the student and filters from
 * the intent and the saved login data, then calls getDue at once. getDue fills dueList and swaps a
 * new DueParentAdapter into the RecyclerView. When a result is empty, the alert's button reopens
 * the selection dialog. If no year list exists yet, getStudent runs first to load the class,
 * section and allowed years, then opens the dialog. In the dialog, choosing a year loads the fee
 * types, choosing a type loads its terms, and OK calls getDue with those ids.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.content.Intent;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FeeDueNewStdAdminByCatActivity extends AppCompatActivity {
    /**
     * Rows shown by the RecyclerView. getDue clears and refills it on each response, and the
     * finally block checks its size to decide whether to show the closing dialog.
     */
    List<Due> dueList = new ArrayList<>();
    List<DueNew> duenewList = new ArrayList<>();

    RecyclerView recyclerView,recyclerView1;
    Due due;
    DueParentAdapter dueAdapter;
    /**
     * catid comes from the intent and selects the rows getDue keeps. "A" keeps every row; any
     * other value is compared as a string with each row's categoryid.
     */
    String nowyear, monthval,admid, catid,acyear, ttype, term, clasid, divid, stdname, sdid, year;
    TextView s_id, s_name,ip,op,tv1,ttv1,ttv2;
    TextView studentname, totalamount,tottv;

    /**
     * admissiontoclass, classsection and isnewstudent stay null until getStudent succeeds. The
     * dialog's OK button passes the first two to getDue as the class and section.
     */
    String academic_year, admission_id, school_year, school_name, school_id, user_id, user_type, user_name, std_id, class_id, division_id, std_class, std_name, classsection, stdpos,classid,division,admissiontoclass,admisid,isnewstudent;

    private View navHeader;
    SharedPreferences settings;
    String BASE_URL,BASE_URL2,schoolid,schoolname,sw,sid,sname;
    LinearLayout asll,tmll,totll,subll;
    Due feetermtype;
    /**
     * The Due lists and the String lists are kept in step: index i of fttypeStringList labels
     * feetermtypeList[i], and the same holds for the term lists. A spinner position can therefore
     * be used directly as an index into the Due list to find the id.
     */
    List<Due> feetermtypeList = new ArrayList<>();
    List<Due> feetermList = new ArrayList<>();
    List<String> fttypeStringList = new ArrayList<String>();
    List<String> ftermStringList = new ArrayList<String>();
    ArrayAdapter<String> adapter1,adapter2,adapter3;
    /**
     * Years offered in the year spinner. getStudent fills it, and getDue's no-data alert checks
     * whether it is empty to decide whether the student must be loaded first.
     */
    List<String> yearList=new ArrayList<String>();
    Spinner spyear,spttype,spterm;
    Button ok,b1,b2;
    /**
     * Holds the most recently shown progress dialog. displaydialog and getDue each replace it, and
     * every callback cancels whichever dialog the field holds when that callback runs.
     */
    AlertDialog ad;
    JSONArray jarrayip;
    String PREFS_NAME = "SchoolUserInfo";
    String request_type;
    int backpress = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_fee_due_fab);

        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        nowyear = String.valueOf(year);

        // Calendar.MONTH is zero-based, so one is added to get 1 to 12. June to December keep
        // their numbers.
        int month = now.get(Calendar.MONTH)+1;
        int day = now.get(Calendar.DATE);

        // January to May are numbered 13 to 17
        monthval = String.valueOf(month);
        // Example: in March, MONTH is 2, month becomes 3 and monthval becomes "15". In July it
        // stays "7".
        if (monthval.equals("1")){
            monthval = "13";
        }else if (monthval.equals("2")){
            monthval = "14";
        }else if (monthval.equals("3")){
            monthval = "15";
        }else if (monthval.equals("4")){
            monthval = "16";
        }else if (monthval.equals("5")){
            monthval = "17";
        }

        // The three adapters wrap the shared String lists, so later clear and add calls on those
        // lists change what the spinners show. displaydialog replaces these adapter objects with
        // new ones over the same lists.
        adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, fttypeStringList);
        adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ftermStringList);
        adapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, yearList);

        totalamount = (TextView)findViewById(R.id.totamount);
        tottv = (TextView)findViewById(R.id.totaltv);
        totll = (LinearLayout)findViewById(R.id.totll);
        totll.setVisibility(View.VISIBLE);

        // These extras fix the first query: admission number, year, fee type, term, class and
        // division. stdname and stdclass are used only for the subtitle.
        Intent intent = getIntent();
        admisid = intent.getStringExtra("admid");
        sdid = intent.getStringExtra("sdid");
        catid = intent.getStringExtra("catid");
        acyear = intent.getStringExtra("acyear");
        ttype = intent.getStringExtra("ttype");
        term = intent.getStringExtra("term");
        clasid = intent.getStringExtra("classid");
        divid = intent.getStringExtra("divid");
        String stdname = intent.getStringExtra("stdname");
        String stdclass = intent.getStringExtra("stdclass");
        System.out.println("Intent data : " + sdid);

        ConnectionUrl getbase = new ConnectionUrl();
        BASE_URL = getbase.getBaseurl();
        BASE_URL2 = "https://erp.school.example/online/";

        // Any key missing from the preferences reads as an empty string. school_id and school_year
        // are used later by displaydialog and getStudent.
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




        // The title and subtitle use different fonts through TypefaceSpan. Example: stdname "X",
        // admisid "12" and stdclass "5A" give the subtitle "of X  (12)  - 5A".
        SpannableString s1 = new SpannableString("FEE DUE STATUS");
        s1.setSpan(new TypefaceSpan(this, "font.otf"), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Update the action bar title with the TypefaceSpan instance
        SpannableString s2 = new SpannableString("of " + stdname +"  "+"("+ admisid+")"+"  -" + " "+ stdclass);
        s2.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(s1);
        getSupportActionBar().setSubtitle(s2);

        // The request is enqueued before recyclerView is found. This is safe because Retrofit on
        // Android delivers the callback on the main thread, which runs only after onCreate has
        // finished setting up the view.
        getDue("106", acyear, admisid, ttype, term, clasid, divid);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView1 = (RecyclerView) findViewById(R.id.recycler_view);

        // The first adapter shows the empty dueList. getDue replaces it with a new adapter once
        // the rows arrive.
        dueAdapter = new DueParentAdapter(dueList);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(dueAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                Due due = dueList.get(position);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        FloatingActionButton fabo = (FloatingActionButton) findViewById(R.id.fab);
        fabo.setVisibility(View.GONE);
        fabo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displaydialog(school_id,school_year,admisid);
            }
        });
    }

    /**
     * Builds and shows the selection dialog. Only admission_id is used, passed on to getDue when
     * OK is pressed. The progress dialog shown here is closed by loadintospinner1's callbacks
     * after the year spinner's first selection triggers a request.
     */
    private void displaydialog(String school_id, String school_year, final String admission_id) {
        ad = new MyProgressDialog(FeeDueNewStdAdminByCatActivity.this).display("Loading . . . ");
        ad.show();
        LayoutInflater factory = LayoutInflater.from(FeeDueNewStdAdminByCatActivity.this);
        View dialogView = factory.inflate(R.layout.layout_fee_category, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(FeeDueNewStdAdminByCatActivity.this).create();
        alertDialog.setCancelable(true);

        ok = (Button)dialogView.findViewById(R.id.okbutton);
        spttype = (Spinner)dialogView.findViewById(R.id.sp1);
        spterm = (Spinner)dialogView.findViewById(R.id.sp2);
        spyear = (Spinner)dialogView.findViewById(R.id.sp3);

        // New adapters are created because the spinners belong to a newly inflated view each time
        // the dialog opens. They still point at the shared lists, so earlier data shows at once.
        adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, fttypeStringList);
        adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ftermStringList);
        adapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, yearList);

        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spyear.setAdapter(adapter3);
        // Setting an adapter with items makes the spinner select position 0 and call
        // onItemSelected. That call sends the first year to loadintospinner1, which starts the
        // chain of year, then type, then term.
        spyear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(android.widget.AdapterView<?> adapterView, android.view.View view, int i, long l) {
                loadintospinner1("106",spyear.getSelectedItem().toString().trim());
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> adapterView) {

            }
        });
        // A type selection reads that position's Due from feetermtypeList and requests its terms
        // by id. This works because loadintospinner1 keeps that list in step with the spinner's
        // labels.
        spttype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(android.widget.AdapterView<?> adapterView, android.view.View view, int i, long l) {

                int pos = spttype.getSelectedItemPosition();
                Due feetermtype = feetermtypeList.get(pos);
                loadintospinner2("106",String.valueOf(feetermtype.getId()));
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> adapterView) {

            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the type and term spinners must hold a selection. Without one, OK does
                // nothing.
                final int pos1 = spttype.getSelectedItemPosition();
                int pos2 = spterm.getSelectedItemPosition();
                if (pos1 < 0 || pos2 < 0 || pos1 >= feetermtypeList.size() || pos2 >= feetermList.size()) {
                    return;
                }
                // Both positions are within range because of the check above, so these get calls
                // cannot throw.
                Due feetermtype = feetermtypeList.get(pos1);
                Due feeterm = feetermList.get(pos2);
                String exyear = spyear.getSelectedItem().toString();

                // The year comes from the spinner's text, and the type and term ids come from the
                // Due objects. The class and section are the values getStudent stored. If
                // getStudent never succeeded, they are still null.
                getDue("106",exyear,admission_id,String.valueOf(feetermtype.getId()),String.valueOf(feeterm.getId()),admissiontoclass,classsection);
                // The dialog closes right away. getDue shows its own progress dialog and result
                // alerts.
                alertDialog.cancel();
            }
        });
        alertDialog.setView(dialogView);
        alertDialog.show();
    }

    /**
     * Loads the fee types for the selected year, which arrives as classid. On success it fills
     * feetermtypeList and fttypeStringList and binds spttype. Any error shows a "no data in the
     * year" alert. Both paths cancel the progress dialog.
     */
    private void loadintospinner1(String s, final String classid) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        GetSchoolSessionAPI getstudentsAPI = retrofit.create(GetSchoolSessionAPI.class);
        Call<JsonObject> call = getstudentsAPI.getallclassesforapp(s,classid);

        System.out.println("FeeDueActivity : LoadSpinner1 URL : " + BASE_URL + "getallclassesforapp?schoolid="+s+"&acyear="+classid);

        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("FeeDueActivity : LoadSpinner1 RESPONSE CODE : " + response.code());
                    // A null body throws here and so does a missing "feeterm" key. Both go to the
                    // catch block's alert.
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    JSONArray jsonArray = jsonObject.getJSONArray("feeterm");
                    System.out.println("FeeDueActivity : LoadSpinner1 JSON : " + jsonArray);
                    // Both lists are cleared before filling, so loading a second year replaces the
                    // types instead of adding to them.
                    feetermtypeList.clear();
                    fttypeStringList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // The id becomes the type's key for loadintospinner2, and paymenttype is
                        // the label shown in the spinner.
                        feetermtype = new Due(obj.getInt("id"), obj.getString("paymenttype"), obj.getString("termwise"));
                        feetermtypeList.add(feetermtype);
                        fttypeStringList.add(obj.getString("paymenttype"));
                    }
                    adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // Binding the adapter makes spttype select its first item, which starts the
                    // term request for that type.
                    spttype.setAdapter(adapter1);
                    ad.cancel();
                } catch (Exception e){

                    // Parse errors, including an empty body, show the same alert as a network
                    // failure. Its button only closes the alert, so the user can pick another
                    // year.
                    LayoutInflater factory = LayoutInflater.from(FeeDueNewStdAdminByCatActivity.this);
                    View dialogView = factory.inflate(R.layout.layout_alert_dialog, null);
                    final AlertDialog alertDialog = new AlertDialog.Builder(FeeDueNewStdAdminByCatActivity.this).create();
                    alertDialog.setCancelable(true);
                    final TextView tv = (TextView) dialogView.findViewById(R.id.dialogtext);
                    final Button button2 = (Button) dialogView.findViewById(R.id.reconnect);
                    final pl.droidsonroids.gif.GifImageView imgView = (pl.droidsonroids.gif.GifImageView) dialogView.findViewById(R.id.imgview);

                    imgView.setImageResource(R.drawable.db_alert);
                    tv.setText("NO DATA IN THE YEAR "+ classid+"."+"\n"+"SELECT ANOTHER YEAR");
                    button2.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            alertDialog.cancel();
                        }
                    });
                    alertDialog.setView(dialogView);
                    alertDialog.show();
                    ad.cancel();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                // On a network failure the selected year is named in the same alert, and the
                // progress dialog is cancelled.
                LayoutInflater factory = LayoutInflater.from(FeeDueNewStdAdminByCatActivity.this);
                View dialogView = factory.inflate(R.layout.layout_alert_dialog, null);
                final AlertDialog alertDialog = new AlertDialog.Builder(FeeDueNewStdAdminByCatActivity.this).create();
                alertDialog.setCancelable(true);
                final TextView tv = (TextView) dialogView.findViewById(R.id.dialogtext);
                final Button button2 = (Button) dialogView.findViewById(R.id.reconnect);
                final pl.droidsonroids.gif.GifImageView imgView = (pl.droidsonroids.gif.GifImageView) dialogView.findViewById(R.id.imgview);

                imgView.setImageResource(R.drawable.db_alert);
                tv.setText("NO DATA IN THE YEAR "+ classid+"."+"\n"+"SELECT ANOTHER YEAR");
                button2.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        alertDialog.cancel();
                    }
                });
                alertDialog.setView(dialogView);
                alertDialog.show();
                ad.cancel();
            }
        });
    }

    /**
     * Fills the term spinner for the chosen fee type. Errors are only logged. The term lists are
     * emptied before the request, so a failure leaves spterm empty rather than showing the
     * previous type's terms.
     */
    private void loadintospinner2(String s, String feeterm) {
        feetermList.clear();
        ftermStringList.clear();
        // notifyDataSetChanged makes a spterm already bound to adapter2 drop its old rows at once,
        // before the response arrives.
        adapter2.notifyDataSetChanged();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        GetSchoolSessionAPI getstudentsAPI = retrofit.create(GetSchoolSessionAPI.class);

        Call<JsonObject> call = getstudentsAPI.gettermdetails(s,feeterm);
        System.out.println("FeeDueActivity : LoadSpinner2 URL : " + BASE_URL + "gettermdetails?schoolid="+s+"&termtypeid="+feeterm);
        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("FeeDueActivity : LoadSpinner2 RESPONSE CODE : " + response.code());
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    JSONArray jsonArray = jsonObject.getJSONArray("commonfeeslist");
                    System.out.println("FeeDueActivity : LoadSpinner2 JSON : " + jsonArray);
                    // The lists are cleared again here. If two requests overlap, the lists then
                    // hold only the rows of the last response to arrive, not both sets joined.
                    feetermList.clear();
                    ftermStringList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // The description serves as both text fields of the Due. Only the id and
                        // the label are used later.
                        feetermtype = new Due(obj.getInt("id"), obj.getString("description"), obj.getString("description"));
                        feetermList.add(feetermtype);
                        ftermStringList.add(obj.getString("description"));
                    }
                    adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // Binding spterm here selects its first term, so OK can proceed without the
                    // user touching the term spinner.
                    spterm.setAdapter(adapter2);
                    ad.cancel();
                } catch (Exception e){
                    // On error the term lists stay empty, so pos2 fails the range check and OK
                    // does nothing.
                    System.out.println("FeeDueActivity : LoadSpinner2 EXE : " + e);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("FeeDueActivity : LoadSpinner2 FAIL : " + t);
            }
        });
    }

    private void loadintospinner3() {
    }

    /**
     * Loads the student's year record for admissionid and school_year. It sets classsection,
     * admissiontoclass and isnewstudent, rebuilds the subtitle from the server's data and fills
     * yearList, then opens the selection dialog. Any failure is only logged, so the dialog does
     * not open.
     */
    public  void getStudent(final String admissionid) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        GetStudentsAPI getstudentsAPI = retrofit.create(GetStudentsAPI.class);
        // The argument order is admission id, then year, matching the logged query string.
        Call<JsonObject> call = getstudentsAPI.studentinfo1(admissionid, school_year);

        System.out.println("FeeDueActivity: loadStudent URL = " + BASE_URL + "appgetallstudentinfo?id=" + admissionid+"&acyear="+school_year);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("FeeDueActivity: loadStudent : JOUTPUT RESPONSE CODE " + response.code());
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    System.out.println("FeeDueActivity: loadStudent : JOUTPUT RESPONSE JSON OBJ " + jsonObject);
                        // The response must hold studdata with both studmast and studyr objects.
                        // If either is missing, getJSONObject throws and the catch block only logs
                        // it.
                        JSONObject stdobj = jsonObject.getJSONObject("studdata");
                        JSONObject obj = stdobj.getJSONObject("studmast");
                        JSONObject obj1 = stdobj.getJSONObject("studyr");

                        String admissionid = obj.getString("admission_no");
                        String admissiondate = obj.getString("doa");
                        String studentname = obj.getString("name");
                        String studentgender = obj.getString("sex");
                        String studentdob = obj.getString("dob");
                        String studentfname = obj.getString("f_name");
                        String studentmname = obj.getString("m_name");

                        String studentclass = obj1.getString("remarks");
                         // These three fields are what the dialog's OK button later sends to
                         // getDue.
                         classsection = obj1.getString("classsection");
                        admissiontoclass = String.valueOf(obj1.getInt("admissiontoclass"));
                        isnewstudent = obj1.getString("newadmission");

                    // The subtitle is replaced with the server's name, admission number and
                    // remarks, so it may differ from the one built in onCreate from the intent.
                    SpannableString s1 = new SpannableString("FEE DUE STATUS");
                    s1.setSpan(new TypefaceSpan(FeeDueNewStdAdminByCatActivity.this, "font.otf"), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Update the action bar title with the TypefaceSpan instance
                    SpannableString s2 = new SpannableString("of "+studentname+"("+admissionid+")"+"  -"+" "+studentclass);
                    s2.setSpan(new TypefaceSpan(FeeDueNewStdAdminByCatActivity.this, "hnormal.otf"), 0, s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
                    setSupportActionBar(toolbar);
                    getSupportActionBar().setTitle(s1);
                    getSupportActionBar().setSubtitle(s2);

                    // A newly admitted student ("Y") is offered only the current year. Any other
                    // value gets every year from now back to 2018.
                    if (isnewstudent.equals("Y")){
                        yearList.clear();
                        yearList.add(nowyear);
                    }else {
                        yearList.clear();
                        // Example: with nowyear "2024", the loop adds "2024" down to "2018", seven
                        // entries, newest first. The newest year is then the spinner's default
                        // selection.
                        for (int i=Integer.parseInt(nowyear); i >2017; i--){
                            yearList.add(String.valueOf(i));
                        }
                    }

                    System.out.println("FeeDueActivity: loadStudent : CLASS "+admissiontoclass);
                    System.out.println("FeeDueActivity: loadStudent : DIVISION "+classsection);

                    // yearList is filled before this call, so the year spinner has items and its
                    // first selection starts the chain of loads.
                    displaydialog(school_id,school_year,admisid);

                } catch (Exception e) {
                System.out.println("FeeDueActivity: loadStudent : EXE " + e);
            }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                System.out.println("FeeDueActivity: loadStudent : FAIL " + t);
            }
        });
    }

    /**
     * Shows a progress dialog and requests the fee rows. It then fills dueList with every row, or
     * only the rows of catid, and rebinds the list. Three alerts cover no rows, a parse failure
     * and a network failure. The last two close the activity when their button is pressed.
     */
    private void getDue(String s, String ay, String admid, String tt, String term, String clas, String div) {
        ad = new MyProgressDialog(FeeDueNewStdAdminByCatActivity.this).display("Loading . . . ");
        ad.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        DueAPI getstudentsAPI = retrofit.create(DueAPI.class);
        // The API takes its arguments in a different order from this method: school, fee type,
        // term, class, section, admission number, year.
        Call<JsonObject> call = getstudentsAPI.loadfees(s,tt,term,clas,div,admid,ay);

        System.out.println("FeeDueActivity: LoadDue URL2 :  " + BASE_URL + "loadfees?schoolid="+s+
                "&termtypeid="+tt+
                "&termid="+term+
                "&classid="+clas+
                "&sectionid="+div+
                "&admno="+admid+
                "&acyear="+ay

        );

        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Set only when the server returns an empty feesdata array. It stops the finally
                // block from adding a second dialog on top of the no-data alert.
                boolean noRows = false;
                try {
                    System.out.println("FeeDueActivity: LoadDue RESPONSE CODE " + response.code());
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    System.out.println("FeeDueActivity: LoadDue RESPONSE JSON OBJ " + jsonObject);
                    // A missing "feesdata" key or a null body throws here. The catch shows "NO FEE
                    // DUES 2", and the finally block then adds its own dialog because dueList was
                    // not refilled.
                    JSONArray jsonArray = jsonObject.getJSONArray("feesdata");
                    System.out.println("OUTPUT JARY IP  "+jsonArray);
                    // Execution continues after this dialog. The loops below add nothing for an
                    // empty array, and the finally block skips its closing dialog.
                    if (jsonArray.length() == 0){
                        noRows = true;
                        LayoutInflater factory = LayoutInflater.from(FeeDueNewStdAdminByCatActivity.this);
                        View dialogView = factory.inflate(R.layout.layout_alert_dialog, null);
                        final AlertDialog alertDialog = new AlertDialog.Builder(FeeDueNewStdAdminByCatActivity.this).create();
                        alertDialog.setCancelable(true);
                        final TextView tv = (TextView) dialogView.findViewById(R.id.dialogtext);
                        final Button button2 = (Button) dialogView.findViewById(R.id.reconnect);
                        final pl.droidsonroids.gif.GifImageView imgView = (pl.droidsonroids.gif.GifImageView) dialogView.findViewById(R.id.imgview);

                        imgView.setImageResource(R.drawable.db_alert);
                        tv.setText("NO DATA FOUND");
                        button2.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Reopens the selection dialog for the admisid that came with the
                                // intent, loading the student first when no year list exists yet.
                                if (yearList.isEmpty()) {
                                    getStudent(sdid);
                                } else {
                                    displaydialog(school_id,school_year,admisid);
                                }
                            alertDialog.cancel();
                            }
                        });
                        alertDialog.setView(dialogView);
                        alertDialog.show();
                        ad.cancel();
                    }
                    // A null catid throws a NullPointerException here, which takes the catch path.
                    if (catid.equals("A")){

                        dueList.clear();
                        duenewList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            int id = obj.getInt("id");
                            String feestype = obj.getString("feestype");
                            // total is read with getInt. A row whose total is missing or not a
                            // number throws and leaves dueList partly filled.
                            String feesamount = String.valueOf(obj.getInt("total"));
                            String category = ""; String subcat = "";
                            due = new Due(feestype, feesamount, category, subcat);
                            dueList.add(due);
                        }

                        // A new adapter is set instead of notifying the old one, so the list
                        // redraws from the refilled dueList.
                        dueAdapter = new DueParentAdapter(dueList);
                        recyclerView.setAdapter(dueAdapter);
                        ad.cancel();
                    }else {

                        dueList.clear();
                        duenewList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            int id = obj.getInt("id");
                            String feestype = obj.getString("feestype");
                            String feesamount = String.valueOf(obj.getInt("total"));
                            String category = "";
                            String subcat = "";
                            // categoryid is read as an int and turned into a string so it can be
                            // compared with catid.
                            String catgid = String.valueOf(obj.getInt("categoryid"));

                            // Example: catid "3" with rows of categoryid 3, 5 and 3 keeps the
                            // first and third rows. If no row matches, dueList stays empty and the
                            // finally block offers to close the activity.
                            if (catid.equals(catgid)){
                                due = new Due(feestype, feesamount, category, subcat);
                                dueList.add(due);
                            }
                        }
                        dueAdapter = new DueParentAdapter(dueList);
                        recyclerView.setAdapter(dueAdapter);
                        ad.cancel();
                    }
                } catch (Exception e){
                        // Reached for a null body, missing keys, bad values or a null catid. The
                        // button closes the activity.
                        System.out.println("OUTPUT 1" + e.toString());
                        LayoutInflater factory = LayoutInflater.from(FeeDueNewStdAdminByCatActivity.this);
                        View dialogView = factory.inflate(R.layout.layout_alert_dialog, null);
                        final AlertDialog alertDialog = new AlertDialog.Builder(FeeDueNewStdAdminByCatActivity.this).create();
                        alertDialog.setCancelable(true);
                        final TextView tv = (TextView) dialogView.findViewById(R.id.dialogtext);
                        final Button button2 = (Button) dialogView.findViewById(R.id.reconnect);
                        final pl.droidsonroids.gif.GifImageView imgView = (pl.droidsonroids.gif.GifImageView) dialogView.findViewById(R.id.imgview);

                        imgView.setImageResource(R.drawable.db_alert);
                        tv.setText("NO FEE DUES 2");
                        button2.setText("OK");
                        button2.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                finish();
                                alertDialog.cancel();
                            }
                        });
                        alertDialog.setView(dialogView);
                        alertDialog.show();
                        ad.cancel();
                }finally {
                    // Runs after the success path and after the catch. When dueList is empty here
                    // (no row in the chosen category, or a failure after the lists were cleared),
                    // a dialog offers only closing the activity. An empty array is left to the
                    // no-data alert above. This dialog can stack on top of the catch's dialog.
                    if (dueList.size()>0 || noRows){
                    }else {
                        LayoutInflater factory = LayoutInflater.from(FeeDueNewStdAdminByCatActivity.this);
                        View dialogView = factory.inflate(R.layout.layout_alert_dialog, null);
                        final AlertDialog alertDialog = new AlertDialog.Builder(FeeDueNewStdAdminByCatActivity.this).create();
                        alertDialog.setCancelable(true);
                        final TextView tv = (TextView) dialogView.findViewById(R.id.dialogtext);
                        final Button button2 = (Button) dialogView.findViewById(R.id.reconnect);
                        final pl.droidsonroids.gif.GifImageView imgView = (pl.droidsonroids.gif.GifImageView) dialogView.findViewById(R.id.imgview);

                        imgView.setImageResource(R.drawable.db_alert);
                        tv.setText("NO FEE DUES");
                        button2.setText("OK");
                        button2.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                finish();
                                alertDialog.cancel();
                            }
                        });
                        alertDialog.setView(dialogView);
                        alertDialog.show();
                        ad.cancel();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                // Network failure: the alert's only button closes the activity, and the progress
                // dialog is cancelled.
                System.out.println("OUTPUT 2" + t.toString());
                LayoutInflater factory = LayoutInflater.from(FeeDueNewStdAdminByCatActivity.this);
                View dialogView = factory.inflate(R.layout.layout_alert_dialog, null);
                final AlertDialog alertDialog = new AlertDialog.Builder(FeeDueNewStdAdminByCatActivity.this).create();
                alertDialog.setCancelable(true);
                final TextView tv = (TextView) dialogView.findViewById(R.id.dialogtext);
                final Button button2 = (Button) dialogView.findViewById(R.id.reconnect);
                final pl.droidsonroids.gif.GifImageView imgView = (pl.droidsonroids.gif.GifImageView) dialogView.findViewById(R.id.imgview);

                imgView.setImageResource(R.drawable.db_alert);
                tv.setText("NO FEE DUES 1");
                button2.setText("OK");
                button2.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        finish();
                        alertDialog.cancel();
                    }
                });
                alertDialog.setView(dialogView);
                alertDialog.show();
                ad.cancel();
            }
        });
    }

    /**
     * Back closes this activity directly, without the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
