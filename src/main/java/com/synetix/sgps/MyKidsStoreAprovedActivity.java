/*
 * Shows the approved store items of one bill, chosen for one student, through two chained spinners
 * and a list. getStudentForSpinner fills the student spinner from the list returned for the stored
 * user_id, keeping only students of the current school. Selecting a student makes getStudent fetch
 * that student's record and store it in the SchoolUserInfo preferences; getBillForSpinner then
 * reads the stored admission number to fill the bill spinner. Selecting a bill makes
 * getapprovedstoreitems load that bill's rows into itemMasterList, which backs the RecyclerView.
 * The preferences are state shared between these asynchronous calls, and each spinner position
 * indexes a list filled in the same order as its labels. A CountDownTimer, restarted on each user
 * interaction, opens TestActivity when it runs out.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.StoreBillAdapter;
import com.synetix.sgps.connection.CheckConnection;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.GetStudentsAPI;
import com.synetix.sgps.interfaceapi.MyStudentsAPI;
import com.synetix.sgps.interfaceapi.StoreAPI;
import com.synetix.sgps.model.Due;
import com.synetix.sgps.model.ItemMaster;
import com.synetix.sgps.model.StudentOfParent;
import com.synetix.sgps.model.StudentWiseCircular;
import com.synetix.sgps.model.TimerValue;
import com.synetix.sgps.util.InitCap;
import com.synetix.sgps.util.RecyclerTouchListener;
import com.synetix.sgps.util.TypefaceSpan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyKidsStoreAprovedActivity extends AppCompatActivity {
    /**
     * BASE_URL and BASE_URL2 both get the same value from ConnectionUrl in onCreate; the student
     * and bill requests use BASE_URL2, while getapprovedstoreitems builds its client on a fixed
     * base.
     */
    String BASE_URL,BASE_URL2,BASE_URL3;
    /**
     * Values read from preferences in onCreate; getBillForSpinner and getapprovedstoreitems
     * re-read several of them, because getStudent rewrites those keys after a student is chosen.
     */
    String admission_id,class_id,division_id,std_name,user_id,user_name,user_type,school_id,school_name,academic_year,std_class,std_id,school_year;
    SharedPreferences settings;
    RecyclerView recyclerView;
    AlertDialog ad;
    StoreBillAdapter billAdapter;
    /**
     * Filled in the same order as spinnerArray, so a student spinner position indexes this list
     * directly.
     */
    List<StudentOfParent> studentOfParentsList=new ArrayList<>();
    /**
     * Parallel to spinnerbillArray: position n of the bill spinner is billList.get(n).
     */
    List<Due> billList=new ArrayList<>();
    /**
     * Rows of the selected bill. Every StoreBillAdapter made here is built on this same list
     * object, so clearing it and calling notifyDataSetChanged on billAdapter empties whichever
     * adapter is attached.
     */
    List<ItemMaster> itemMasterList=new ArrayList<>();
    List<StudentWiseCircular> studentWiseCircularList=new ArrayList<>();
    String PREFS_NAME="SchoolUserInfo";
    Spinner kids_spinner,bill_spinner;
    /**
     * Labels for the student spinner; replaced with a new list on each student or bill load.
     */
    List<String> spinnerArray;
    /**
     * Labels for the bill spinner. It is first created in getStudentForSpinner and
     * getBillForSpinner clears it instead of replacing it, so it must already exist; bills are
     * only requested after a student has been selected from the filled spinner.
     */
    List<String> spinnerbillArray;
    MyCountDownTimer countDownTimer;
    CheckConnection cc;
    /**
     * Counts timer ticks since the last reset; every path that cancels the timer sets it back to
     * 0. It is only printed.
     */
    int tmpc=0;
    /**
     * Filled from the student record in getStudent.
     */
    String tadmno,tsname,tgender,tcnos;
    /**
     * Loaded in onCreate before the connection check and applied to the closed view of both
     * spinners.
     */
    Typeface type;
    Button fab1;
    /**
     * Starts the inactivity timer first, then either hands off to CheckConnectionActivity or wires
     * up the screen. When offline the timer is cancelled so its onFinish cannot later open
     * TestActivity, and no views or listeners are set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_kids_store_apr);

        TimerValue tv=new TimerValue();
        countDownTimer = new MyCountDownTimer(tv.getStartTime(), tv.getInterval());
        countDownTimer.start();

        cc=new CheckConnection(this);
        Boolean e=cc.isConected();
        type = Typeface.createFromAsset(getAssets(), "fonts/font.otf");


        if(!e) {
            countDownTimer.cancel();
            tmpc=0;
            startActivity(new Intent(getApplicationContext(), CheckConnectionActivity.class));
        }
        else
        {

            kids_spinner = (Spinner) findViewById(R.id.std_list);
            bill_spinner = (Spinner) findViewById(R.id.bill_list);

            // Preference values come from earlier screens; an absent key reads as an empty string.
            ConnectionUrl cu=new ConnectionUrl();
            BASE_URL=cu.getBaseurl();
            BASE_URL2=cu.getBaseurl();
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



            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            // The adapter is built on itemMasterList itself, which stays empty until a bill is
            // loaded.
            billAdapter = new StoreBillAdapter(itemMasterList);



            recyclerView.setHasFixedSize(true);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(billAdapter);

            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this,
                    recyclerView, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, final int position) {

                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));
            // The request runs asynchronously and its callback runs after onCreate returns, so the
            // listeners attached below are in place before the student spinner gets its adapter
            // and first selection.
            getStudentForSpinner();

            fab1 = (Button) findViewById(R.id.save);

            kids_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    kids_spinner.getSelectedItem().toString();
                    int studposition = kids_spinner.getSelectedItemPosition();
                    // Valid because studentOfParentsList and spinnerArray were filled together in
                    // the same order.
                    StudentOfParent selectedStudent = studentOfParentsList.get(studposition);
                    // This local shadows the std_id field, which is refreshed from preferences
                    // only in getapprovedstoreitems.
                    String std_id = String.valueOf(selectedStudent.getId());
                    // getStudent stores the selected child's admission number only after its
                    // response arrives, then calls getBillForSpinner again. The direct call on the
                    // next line still reads whatever admission_id preferences held before; its
                    // answer is dropped unless it is for the child still selected here.
                    getStudent(std_id);
                    getBillForSpinner();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            bill_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The bill position maps straight into billList; the bill id alone picks the
                    // rows to load.
                    int billposition = bill_spinner.getSelectedItemPosition();
                    Due selectedBill = billList.get(billposition);
                    String billid= String.valueOf(selectedBill.getId());
                    getapprovedstoreitems(billid);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });


        }
    }

    private void testJson(List<StudentWiseCircular> list_id) {
        Gson gson = new Gson();
        String b = gson.toJson(list_id);
        System.out.println("CONVERTED JSON "+b);
    }




    /**
     * Back cancels the timer, finishes this screen and opens ParentMainActivity.
     */
    @Override
    public void onBackPressed() {
        countDownTimer.cancel();
        tmpc=0;
        finish();
        startActivity(new Intent(getApplicationContext(),ParentMainActivity.class));
    }

    /**
     * Cancelling here stops onFinish from starting TestActivity after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        countDownTimer.cancel();
        tmpc=0;
        super.onDestroy();
    }

    /**
     * Fetches one student's record, shows the name, admission number and class in the action bar,
     * and stores the record's fields under the preference keys the bill requests read; only then
     * does it call getBillForSpinner, so that call sends this student's admission number. When
     * offline it cancels the timer and opens CheckConnectionActivity instead.
     */
    public void getStudent(final String intent_std_id)
    {
        Boolean e=cc.isConected();
        if(!e) {
            countDownTimer.cancel();
            tmpc=0;
            startActivity(new Intent(getApplicationContext(), CheckConnectionActivity.class));
        }
        else {
            System.out.println("MyKids Fee : GETSTUDENT JSON START  " + intent_std_id);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL2)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();


            GetStudentsAPI api = retrofit.create(GetStudentsAPI.class);


            // The student id and school_year are the two query values.
            Call<JsonObject> call = api.studentinfo1(intent_std_id, school_year);
            System.out.println("MyKids Fee : :URL2 " + BASE_URL2 + "appgetallstudentinfo?id=" + intent_std_id + "&acyear=" + school_year);

            call.enqueue(new Callback<JsonObject>() {

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    try {


                        System.out.println("MyKids Fee : : GETSTUDENT RESPONSE CODE " + response.code());

                        // Retrofit gives a null body for non-2xx responses, so toString throws and
                        // the catch shows the No Data Available dialog.
                        JSONObject jsonObjectmain = new JSONObject(response.body().toString());
                        String joabstr = String.valueOf(jsonObjectmain);
                        System.out.println("MyKids Fee : : GETSTUDENT RESPONSE JSON OBJ " + joabstr);

                        // studdata must hold both a studmast and a studyr object; a missing key
                        // throws JSONException into the same catch.
                        JSONObject stduinfo = jsonObjectmain.getJSONObject("studdata");
                        JSONObject stdmast = stduinfo.getJSONObject("studmast");
                        JSONObject stdyr = stduinfo.getJSONObject("studyr");


                        System.out.println("MyKids Fee : : STD INFO  " + stduinfo);
                        System.out.println("MyKids Fee : : STD MAST  " + stdmast);
                        System.out.println("MyKids Fee : : STD IN YEAR  " + stdyr);


                        String admissionNo = stdmast.getString("admission_no");
                        tadmno=stdmast.getString("admission_no");
                        String doa = stdmast.getString("doa");
                        String name = new InitCap().convert(stdmast.getString("name"));
                        tsname=new InitCap().convert(stdmast.getString("name"));
                        tgender= stdmast.getString("sex");
                        String dob = stdmast.getString("dob");
                        String fName = stdmast.getString("f_name");
                        String mName = stdmast.getString("m_name");
                        String classsection = stdyr.getString("classsection");
                        // admissiontoclass must be numeric in the JSON; it is stored as class_id
                        // text.
                        String admissiontoclass = String.valueOf(stdyr.getInt("admissiontoclass"));
                        String classnameofstd = String.valueOf(stdyr.getString("remarks"));
                        tcnos= String.valueOf(stdyr.getString("remarks"));

                        SpannableString s = new SpannableString("Store Items Approved List");
                        s.setSpan(new TypefaceSpan(MyKidsStoreAprovedActivity.this, "font.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // For name Kid, admission 1021, remarks 5-A and school_name Central, the
                        // subtitle reads "Kid(1021) : 5-A , Central".
                        SpannableString s1 = new SpannableString(name+"("+admissionNo+") : "+classnameofstd+" , "+school_name);
                        s1.setSpan(new TypefaceSpan(MyKidsStoreAprovedActivity.this, "hnormal.otf"), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                        getSupportActionBar().setTitle(s);
                        getSupportActionBar().setSubtitle(s1);


                        System.out.println("MyKids Fee : : GETSTUDENT admissionNo   " + admissionNo);
                        System.out.println("MyKids Fee : : GETSTUDENT doa   " + doa);
                        System.out.println("MyKids Fee : : GETSTUDENT name   " + name);
                        System.out.println("MyKids Fee : : GETSTUDENT sex   " + tgender);
                        System.out.println("MyKids Fee : : GETSTUDENT dob   " + dob);
                        System.out.println("MyKids Fee : : GETSTUDENT fName   " + fName);

                        // The std_id and admission_id written here are what getBillForSpinner
                        // sends and what its stale-response check is meant to match.
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("std_id",intent_std_id);
                        editor.putString("admission_id", admissionNo);
                        editor.putString("std_name", name);
                        editor.putString("class_id", admissiontoclass);
                        editor.putString("division_id", classsection);
                        editor.putString("classnameofstd",classnameofstd);


                        // commit completes before the next line, so getBillForSpinner reads the
                        // new admission_id back from the same preferences.
                        editor.commit();

                        getBillForSpinner();
                    }
                    catch (Exception e)
                    {
                        // Any parse or missing-field error lands here; the dialog's button only
                        // dismisses it, and getBillForSpinner is not called again from this path.
                        System.out.println("MyKidsTeachersActivity : GETSTUDENT NO DATA FOUND  " + e.toString());

                        LayoutInflater inflater = LayoutInflater.from(MyKidsStoreAprovedActivity.this);
                        final View layout = inflater.inflate(R.layout.layout_alert_dialog, null);

                        final AlertDialog alert = new AlertDialog.Builder(MyKidsStoreAprovedActivity.this).create();
                        alert.setCancelable(true);

                        TextView dialogmsg = (TextView) layout.findViewById(R.id.dialogtext);
                        Button reconnect=(Button)layout.findViewById(R.id.reconnect);
                        GifImageView imageView=(GifImageView)layout.findViewById(R.id.imgview);

                        imageView.setImageResource(R.drawable.db_alert);
                        dialogmsg.setText("No Data Available");


                        reconnect.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {

                                alert.cancel();
                            }
                        });


                        alert.setView(layout);
                        alert.show();



                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                    // A network failure shows the same dialog and also closes the progress dialog
                    // held in ad, if getapprovedstoreitems has created one.
                    System.out.println("MyKidsTeachersActivity : GETSTUDENT OUTPUT " + t.toString());

                    LayoutInflater inflater = LayoutInflater.from(MyKidsStoreAprovedActivity.this);
                    final View layout = inflater.inflate(R.layout.layout_alert_dialog, null);

                    final AlertDialog alert = new AlertDialog.Builder(MyKidsStoreAprovedActivity.this).create();
                    alert.setCancelable(true);

                    TextView dialogmsg = (TextView) layout.findViewById(R.id.dialogtext);
                    Button reconnect=(Button)layout.findViewById(R.id.reconnect);
                    GifImageView imageView=(GifImageView)layout.findViewById(R.id.imgview);

                    imageView.setImageResource(R.drawable.db_alert);
                    dialogmsg.setText("No Data Available");


                    reconnect.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            alert.cancel();
                        }
                    });


                    alert.setView(layout);
                    alert.show();
                    if (ad != null) {
                        ad.cancel();
                    }


                }


            });
        }
    }
    /**
     * Loads the rows of one bill into itemMasterList behind a progress dialog. Every outcome
     * closes that dialog: rows rebuild the adapter, an empty report clears the list and shows a
     * dialog, and a parse error or network failure clears the list and shows a toast.
     */
    private void getapprovedstoreitems(String intent_billid)
    {
        // Re-read because getStudent may have rewritten these keys; only school_id and the bill id
        // are sent.
        std_id = settings.getString("std_id", "");
        admission_id = settings.getString("admission_id", "");
        std_name = settings.getString("std_name", "");
        class_id = settings.getString("class_id", "");
        division_id = settings.getString("division_id", "");
        std_class = settings.getString("std_class", "");
        ad = new MyProgressDialog(MyKidsStoreAprovedActivity.this).display("Loading . . . ");



        ad.show();


        // This client uses its own fixed base instead of BASE_URL2; Retrofit requires such a base
        // to end with a slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://erp.schoolstore.example/onlinesgpspay/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        StoreAPI api = retrofit.create(StoreAPI.class);


        Call<JsonObject> call = api.appsalesdata(school_id,intent_billid);
        System.out.println("ItemMaster Approved   :URL1 "+"https://erp.schoolstore.example/onlinesgpspay/appsalesdata?schoolid="+school_id+"&id="+intent_billid);

        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    System.out.println("ItemMaster Approved   : ALL STD RESPONSE CODE " + response.code());

                    // A null body from an unsuccessful response throws here and goes to the catch.
                    JSONObject jsonObjectmain = new JSONObject(response.body().toString());
                    String joabstr = String.valueOf(jsonObjectmain);
                    System.out.println("ItemMaster Approved   : ALL RESPONSE JSON OBJ " + joabstr);

                    JSONArray jaryip = jsonObjectmain.getJSONArray("report");
                    // With an empty report the list is cleared in the else branch before the
                    // dialog is shown.
                    if(jaryip.length()>0)
                    {

                        // Cleared here once the new report has rows; the empty and failed paths
                        // clear it themselves.
                        itemMasterList.clear();

                        for (int i = 0; i < jaryip.length(); i++) {
                            JSONObject jsonObject = jaryip.getJSONObject(i);
                            System.out.println("ItemMaster Approved   : ALL STD JOBJ :" + jsonObject);


                            // "id" arrives as a string and is parsed. A non-numeric value throws
                            // NumberFormatException, which the catch handles by closing the
                            // progress dialog, clearing the list and showing "No Data Available".
                            int id = Integer.parseInt(jsonObject.getString("id"));
                            int quantity = jsonObject.getInt("item_qty");
                            String item = jsonObject.getString("item");
                            // bill_amount "499" becomes "499 ₹".
                            String amt = jsonObject.getString("bill_amount")+" \u20B9";
                            // item_price is used as sent. item_price 249.5 with item_qty 2 gives
                            // "249.5 ₹     X  2 No(s)".
                            String amt1 = jsonObject.getString("item_price")+" \u20B9     X  "+quantity+" No(s)";


                            System.out.println("ItemMaster Approved   : item " + item);

                            ItemMaster itemMaster=new ItemMaster(id, item, quantity, amt1, amt);
                            // The code field holds the quantity as text, so item_qty 3 gives code
                            // "3".
                            itemMaster.setCode(String.valueOf(quantity));

                            itemMasterList.add(itemMaster);




                        }

                        // A new adapter on the same list replaces billAdapter, so later
                        // notifyDataSetChanged calls reach the attached adapter; the old row views
                        // are removed before it is attached.
                        billAdapter = new StoreBillAdapter(itemMasterList);

                        recyclerView.removeAllViewsInLayout();

                        recyclerView.setAdapter(billAdapter);
                        ad.cancel();
                    }
                    else
                    {
                        // Empty report: close the progress dialog, empty the list so the previous
                        // bill's rows disappear, then show the alert.
                        ad.cancel();
                        itemMasterList.clear();
                        billAdapter.notifyDataSetChanged();
                        LayoutInflater inflater = LayoutInflater.from(MyKidsStoreAprovedActivity.this);
                        final View layout = inflater.inflate(R.layout.layout_alert_dialog, null);

                        final AlertDialog alert = new AlertDialog.Builder(MyKidsStoreAprovedActivity.this).create();
                        alert.setCancelable(true);

                        TextView dialogmsg = (TextView) layout.findViewById(R.id.dialogtext);
                        Button reconnect=(Button)layout.findViewById(R.id.reconnect);
                        GifImageView imageView=(GifImageView)layout.findViewById(R.id.imgview);

                        imageView.setImageResource(R.drawable.db_alert);
                        dialogmsg.setText("No Data Available");


                        reconnect.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {

                                alert.cancel();
                            }
                        });


                        alert.setView(layout);
                        alert.show();

                    }





                } catch (Exception e) {
                    // Parse errors clear the rows and use a toast instead of the dialog.
                    System.out.println("ItemMaster Approved   : : ALL STD exe1" + e.toString());
                    ad.cancel();
                    itemMasterList.clear();
                    billAdapter.notifyDataSetChanged();
                    Toast.makeText(MyKidsStoreAprovedActivity.this, "No Data Available", Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                System.out.println("ItemMaster Approved   : : ALL STD exe 2" + t.toString());

                // A network failure takes the same path as a parse error.
                ad.cancel();
                itemMasterList.clear();
                billAdapter.notifyDataSetChanged();
                Toast.makeText(MyKidsStoreAprovedActivity.this, "No Data Available", Toast.LENGTH_SHORT).show();

            }
        });
    }
    /**
     * Fills the student spinner from the student list for user_id, school_year and school_id.
     * Setting its adapter with at least one entry selects the first student, which starts the
     * getStudent and getBillForSpinner chain; with no matching entries nothing is selected and
     * nothing further loads.
     */
    public void getStudentForSpinner() {
        System.out.println("MyKidsFeesActivity :SPIN STARTED");


        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        MyStudentsAPI myStudentsAPI = retrofit.create(MyStudentsAPI.class);

        Call<JsonObject> call = myStudentsAPI.getstudentinfobysmsno(user_id, school_year, school_id);

        System.out.println("MyKidsAcademicsActivity :URL " + BASE_URL2 + "appgetstudentbysmscontactno?smscontactno=" + user_id+"&acyear="+school_year+"&schoolid="+school_id);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("MyKidsAcademicsActivity :SPIN ALL STD OUTPUT PARENT PHONE " + user_id);
                    System.out.println("MyKidsAcademicsActivity :SPIN ALL STD OUTPUT RESPONSE CODE " + response.code());


                    //...........Extracting JSON Object.............//

                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    String joabstr = String.valueOf(jsonObject);
                    System.out.println("MyKidsAcademicsActivity : SPIN ALL STD OUTPUT RESPONSE JSON OBJ " + joabstr);

                    JSONArray jaryip = jsonObject.getJSONArray("studentmasterlist");
                    System.out.println("MyKidsAcademicsActivity :SPIN ALL STD OUTPUT JARY IP  " + jaryip);


                    // spinnerbillArray is created here so that getBillForSpinner can later clear
                    // it.
                    spinnerArray = new ArrayList<String>();
                    spinnerbillArray = new ArrayList<String>();
                    // Emptied and refilled below in step with spinnerArray.
                    studentOfParentsList.clear();

                    for (int i = 0; i < jaryip.length(); i++) {
                        JSONObject job = jaryip.getJSONObject(i);
                        int id = job.getInt("id");
                        String idno = job.getString("admission_no");
                        String classsec = job.getString("remarks");


                        String sname = new InitCap().convert(job.getString("name"));
                        String schoolidofstd = job.getString("schoolid");

                        // Only list the students of the current school
                        if (schoolidofstd.equals(school_id)) {
                            // The comparison is exact text: with school_id "12", a row with
                            // schoolid "12" is kept and one with "012" or "7" is dropped.
                            StudentOfParent studentOfParent = new StudentOfParent(id, idno, sname, classsec);

                            studentOfParentsList.add(studentOfParent);
                            spinnerArray.add(sname);

                        }

                    }

                    // The closed view uses the asset font, the primary colour and size 25;
                    // drop-down rows use black at size 20 with the default font.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(MyKidsStoreAprovedActivity.this,
                            android.R.layout.simple_list_item_1, spinnerArray) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View v = super.getView(position, convertView, parent);


                            ((TextView) v).setTypeface(type);
                            ((TextView) v).setTextColor(getResources().getColor(R.color.colorPrimary));
                            ((TextView) v).setTextSize(25);

                            return v;
                        }

                        @Override
                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                            View v = super.getDropDownView(position, convertView, parent);

                            ((TextView) v).setTextColor(getResources().getColor(R.color.color_black));
                            ((TextView) v).setTextSize(20);

                            return v;
                        }
                    };

                    // Drop down layout style - list view with radio button
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    // attaching data adapter to spinner
                    kids_spinner.setAdapter(adapter);


                } catch (Exception e) {
                    // Any parse error leaves the spinner without an adapter, so no child is
                    // selected and nothing further loads; a toast says so.
                    System.out.println("MyKidsFeesActivity :SPIN ALL STD OUTPUT EXE" + e.toString());
                    Toast.makeText(MyKidsStoreAprovedActivity.this, "No Data Available", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure is only logged; the spinner stays empty and no message
                // appears.
                System.out.println("MyKidsFeesActivity :SPIN ALL STD OUTPUT FAIL" + t.toString());
            }
        });

    }
    /**
     * Fills the bill spinner for the admission number stored in preferences. It can run twice per
     * student choice, once from the listener and once from getStudent, so each response checks
     * that it still belongs to the selected student before replacing the bill data.
     */
    public void getBillForSpinner() {
        admission_id = settings.getString("admission_id", "");
        std_name = settings.getString("std_name", "");
        class_id = settings.getString("class_id", "");
        division_id = settings.getString("division_id", "");

        System.out.println("BILL SPINNER : SPIN STARTED");
        // Captured when the request is sent, so the callback can compare it with the student
        // selected when the answer arrives.
        final String requestedAdmission = admission_id;


        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        StoreAPI storeAPI = retrofit.create(StoreAPI.class);

        Call<JsonObject> call = storeAPI.appsalesbillid(school_id,admission_id);

        System.out.println("BILL SPINNER : URL " + BASE_URL2 + "appsalesbillid?schoolid="+school_id+"&admission=" + admission_id);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("BILL SPINNER : SPIN ALL STD OUTPUT PARENT PHONE " + user_id);
                    // For example, admission 1001 is requested and the user then picks a student
                    // with admission 1002: the 1001 answer is dropped. With no student selected
                    // the position is -1, get throws, and the catch logs it.
                    if (!requestedAdmission.equals(studentOfParentsList.get(kids_spinner.getSelectedItemPosition()).getAdmissionNo())) {
                        return;
                    }
                    System.out.println("BILL SPINNER : SPIN ALL STD OUTPUT RESPONSE CODE " + response.code());


                    //...........Extracting JSON Object.............//

                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    String joabstr = String.valueOf(jsonObject);
                    System.out.println("BILL SPINNER :  SPIN ALL STD OUTPUT RESPONSE JSON OBJ " + joabstr);

                    JSONArray jaryip = jsonObject.getJSONArray("common");
                    System.out.println("BILL SPINNER : SPIN ALL STD OUTPUT JARY IP  " + jaryip);


                    // Reassigning this field does not change the list the student spinner's
                    // adapter was built on.
                    spinnerArray = new ArrayList<String>();
                    // The old bills and the previous bill's rows are cleared before the new bills
                    // are added, so the item list stays empty until a bill is selected again.
                    billList.clear();
                    spinnerbillArray.clear();
                    itemMasterList.clear();
                    billAdapter.notifyDataSetChanged();

                    for (int i = 0; i < jaryip.length(); i++) {
                        JSONObject job = jaryip.getJSONObject(i);
                        int id = job.getInt("id");
                        String description = job.getString("description");




                        // Due entries and labels are added in the same order, keeping bill
                        // positions aligned with billList.
                        Due studentOfParent = new Due(id,description);
                        billList.add(studentOfParent);
                        spinnerbillArray.add(description);

                    }

                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(MyKidsStoreAprovedActivity.this,
                            android.R.layout.simple_list_item_1, spinnerbillArray) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View v = super.getView(position, convertView, parent);


                            ((TextView) v).setTypeface(type);
                            ((TextView) v).setTextColor(getResources().getColor(R.color.colorPrimary));
                            ((TextView) v).setTextSize(25);

                            return v;
                        }

                        @Override
                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                            View v = super.getDropDownView(position, convertView, parent);

                            ((TextView) v).setTextColor(getResources().getColor(R.color.color_black));
                            ((TextView) v).setTextSize(20);

                            return v;
                        }
                    };

                    // Drop down layout style - list view with radio button
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    // attaching data adapter to spinner
                    bill_spinner.setAdapter(null);

                    // With at least one bill the spinner selects the first, whose listener loads
                    // its approved items; an empty common array leaves the item list empty.
                    bill_spinner.setAdapter(adapter);
                } catch (Exception e) {
                    // Errors are only logged; anything cleared above stays cleared.
                    System.out.println("BILL SPINNER : SPIN ALL STD OUTPUT EXE" + e.toString());
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure is only logged and the previous bill spinner contents remain.
                System.out.println("BILL SPINNER : SPIN ALL STD OUTPUT FAIL" + t.toString());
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

        int id = item.getItemId();

        // The settings item leaves for ParentMainActivity in the same way as the back key,
        // cancelling the timer first.
        if (id == R.id.action_settings) {
            countDownTimer.cancel();
            tmpc=0;
            finish();
            startActivity(new Intent(getApplicationContext(),ParentMainActivity.class));
        }


        return super.onOptionsItemSelected(item);
    }

    public void getstudentfromspinnerlist(int position) {
        Toast.makeText(getBaseContext(), String.valueOf(position), Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onUserInteraction(){
        super.onUserInteraction();
        // Restart the inactivity timer on every interaction
        countDownTimer.cancel();
        tmpc=0;
        // start runs the countdown again from its full start time.
        countDownTimer.start();
    }


    // Inactivity timeout: leave this screen for TestActivity
    private void displaylogoutdialog() {
        // Cancelling first stops the timer from ticking after this screen is finished.
        countDownTimer.cancel();
        tmpc=0;
        finish();
        startActivity(new Intent(getApplicationContext(),TestActivity.class));
    }

    /**
     * An inner class, so its callbacks reach the activity's tmpc, countDownTimer and
     * displaylogoutdialog; the start time and interval come from TimerValue.
     */
    public  class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);

        }

        @Override
        public void onFinish() {
            // When the countdown ends, the tick counter is reset and the screen is left through
            // displaylogoutdialog.
            countDownTimer.cancel();
            tmpc=0;
            System.out.println("Ticking: Finished from KidsStoreApprove");


            displaylogoutdialog();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // One increment per interval since the last start, printed for each tick.
            tmpc++;
            System.out.println("Ticking "+tmpc+ " from KidsStoreApprove");
        }
    }

}
