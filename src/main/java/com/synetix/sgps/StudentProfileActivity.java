/*
 * Shows one student's profile, reached with a "request_type" and "position" in the launching
 * Intent, and uses session values from the "SchoolUserInfo" preferences. onCreate first reads the
 * base URL, the extras and the stored session strings, sets up the floating action buttons for the
 * request type, and binds every view. It then enqueues two independent Retrofit requests,
 * getStudent and getBloodAndOtherInfo, whose callbacks fill the text views. Both callbacks write
 * the school house, mess, hostel, bus and father-phone views, so whichever response is handled
 * last decides what those show. basicinfo, parentinfo and academicinfo switch between three tabbed
 * sections.
 */
package com.synetix.sgps;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.JsonObject;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.interfaceapi.GetStudentsAPI;
import com.synetix.sgps.util.InitCap;
import com.synetix.sgps.util.TypefaceSpan;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Keeps view references and session strings as fields, so the Retrofit callbacks and the tab
 * handlers can reach them after onCreate has finished.
 */
public class StudentProfileActivity extends AppCompatActivity {

    ExpandableRelativeLayout hi,ai, bi, mei, ci, pi;

    /**
     * Each tv/ll/bl triple with the same digit forms one tab: a header label, a header background,
     * and a body whose visibility the tab handlers switch.
     */
    TextView tv1, tv2, tv3;
    LinearLayout ll1, ll2,ll3;
    LinearLayout bl1, bl2,bl3;

    ExpandableRelativeLayout transportLayout;


    /**
     * Bound in onCreate and filled by the two response callbacks; until a response arrives they
     * show whatever the layout gives them.
     */
    TextView tname, tclass, tfname, tmname, tgname, tsid, tadmno, tschouse,
            tsex, tblood, taddress, tphone, temail, tbus, tschool;
    TextView tbroute, tbstop, tmess, thostel;
    TextView tdob, tdoa, tacyear, focc, aadhar, fph, mph, tdriver;
    TextView nation;

    /**
     * Filled from preferences in onCreate. getStudent later writes new values for some of these
     * keys to preferences but does not update these fields.
     */
    String user_name,admission_id,user_id,std_name,class_id, user_type,division_id,academic_year,std_class;
    String school_id, school_name, school_year,request_type,std_id,pos,stdid,stdpos;
    int std_pos;


    /**
     * Name of the preferences file that onCreate reads and getStudent writes back to.
     */
    String PREFS_NAME = "SchoolUserInfo";
    SharedPreferences settings;

    /**
     * Both are set to the same ConnectionUrl value. BASE_URL serves getBloodAndOtherInfo and
     * BASE_URL2 serves getStudent. Retrofit's builder rejects a base URL that does not end in "/".
     */
    String BASE_URL ;
    String BASE_URL2 ;


    FloatingActionMenu materialDesignFAM;
    FloatingActionButton floatingActionButton1,floatingActionButton2,floatingActionButton3,floatingActionButton4;



    /**
     * Order matters here: the base URLs, the extras and school_year must be set before the
     * requests are built, because both requests read them. The requests are enqueued last, after
     * every view their callbacks write to has been looked up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_profile_fab);


        // Navigation bar colouring needs API 21, so it is skipped on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
        }

        // The span covers the whole title, from 0 to length, so every character uses the custom
        // typeface.
        SpannableString s = new SpannableString("Student Profile");
        s.setSpan(new TypefaceSpan(this, "hthin.otf"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString s1 = new SpannableString("SCHOOL NAME  (123)");
        s1.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, s1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        getSupportActionBar().setTitle(s);

        ConnectionUrl BaseUrl = new ConnectionUrl();
        BASE_URL = BaseUrl.getBaseurl();
        BASE_URL2 = BaseUrl.getBaseurl();

        // "position" is never parsed here. It is passed on unchanged as an extra to every screen
        // the buttons open.
        Intent mIntent = getIntent();
        request_type = mIntent.getStringExtra("request_type");
        stdpos = mIntent.getStringExtra("position");


        // A missing key reads as an empty string, so a fresh install sends an empty id and year in
        // both requests.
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




        transportLayout = (ExpandableRelativeLayout) findViewById(R.id.transport);

        materialDesignFAM = (FloatingActionMenu) findViewById(R.id.material_design_android_floating_action_menu);
        floatingActionButton1 = (FloatingActionButton) findViewById(R.id.fab_academics);
        floatingActionButton2 = (FloatingActionButton) findViewById(R.id.fab_teachers);
        floatingActionButton3 = (FloatingActionButton) findViewById(R.id.fab_feepayment);
        floatingActionButton4 = (FloatingActionButton) findViewById(R.id.voicemsg);

        // The caller must supply request_type, because equals is called on it directly.
        // subjectteacher and principal hide the teachers and fees buttons, and their academics
        // button opens MyStudentsAcademicsActivity. classteacher hides only the teachers button
        // and adds a voice-message action. Any other value hides the whole menu and points
        // academics at MyKidsAcademicsActivity instead.
        if (request_type.equals("subjectteacher")){
            System.out.println("REQUEST TYPE :" + request_type);

            floatingActionButton2.setVisibility(View.GONE);
            floatingActionButton3.setVisibility(View.GONE);

            floatingActionButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mIntent = new Intent(getApplicationContext(), MyStudentsAcademicsActivity.class);
                    mIntent.putExtra("position", stdpos);
                    mIntent.putExtra("request_type", request_type);
                    startActivity(mIntent);
                }
            });
        }else if(request_type.equals("principal")){

            System.out.println("REQUEST TYPE :" + request_type);

            floatingActionButton2.setVisibility(View.GONE);
            floatingActionButton3.setVisibility(View.GONE);

            floatingActionButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mIntent = new Intent(getApplicationContext(), MyStudentsAcademicsActivity.class);
                    mIntent.putExtra("position", stdpos);
                    mIntent.putExtra("request_type", request_type);
                    startActivity(mIntent);
                }
            });


        }else if (request_type.equals("classteacher")){

            System.out.println("REQUEST TYPE :" + request_type);

            floatingActionButton2.setVisibility(View.GONE);

            floatingActionButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mIntent = new Intent(getApplicationContext(), MyStudentsAcademicsActivity.class);
                    mIntent.putExtra("position", stdpos);
                    mIntent.putExtra("request_type", request_type);
                    startActivity(mIntent);
                }
            });

            // The name and phone are read from the views when the button is clicked, not when it
            // is set up. They therefore carry whatever the responses have filled in by then, and
            // are passed as CharSequence values. finish closes this profile once the voice screen
            // starts.
            floatingActionButton4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(getApplicationContext(), VoiceMessageActivity.class);
                    i.putExtra("usnm", tfname.getText());
                    i.putExtra("usid", tphone.getText());
                    startActivity(i);
                    finish();

                }
            });

        }else{
            // Hiding the menu container also hides its child buttons, so none of the listeners
            // below can be reached for this request type.
            materialDesignFAM.setVisibility(View.GONE);
            System.out.println("REQUEST TYPE : P" +request_type );
            floatingActionButton4.setVisibility(View.GONE);

            floatingActionButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mIntent = new Intent(getApplicationContext(), MyKidsAcademicsActivity.class);
                    mIntent.putExtra("position", stdpos);
                    mIntent.putExtra("request_type", request_type);
                    startActivity(mIntent);
                }
            });
        }

        // Set for every request type, but reachable only where the branch above left this button
        // visible (classteacher hides it, and so does every branch that hides the whole menu).
        floatingActionButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(getApplicationContext(), MyKidsTeachersActivity.class);
                mIntent.putExtra("position", stdpos);
                mIntent.putExtra("request_type", request_type);
                startActivity(mIntent);
            }
        });

        // Set for every request type. It is reachable only for classteacher, since subjectteacher
        // and principal hide it and the last branch hides the whole menu.
        floatingActionButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(getApplicationContext(), MyKidsFeesActivity.class);
                mIntent.putExtra("position", stdpos);
                mIntent.putExtra("request_type", request_type);
                startActivity(mIntent);
            }
        });



        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);

        ll1 = (LinearLayout) findViewById(R.id.ll1);
        ll2 = (LinearLayout) findViewById(R.id.ll2);
        ll3 = (LinearLayout) findViewById(R.id.ll3);

        bl1 = (LinearLayout) findViewById(R.id.bl1);
        bl2 = (LinearLayout) findViewById(R.id.bl2);
        bl3 = (LinearLayout) findViewById(R.id.bl3);

        // The starting tab state matches basicinfo: the first tab is selected and the other two
        // bodies are gone.
        tv1.setTextColor(getResources().getColor(R.color.color_white));
        ll1.setBackgroundColor(getResources().getColor(R.color.color_gray_dark));
        bl1.setVisibility(View.VISIBLE);

        tv2.setTextColor(getResources().getColor(R.color.colorPrimary));
        ll2.setBackgroundColor(getResources().getColor(R.color.color_white));
        bl2.setVisibility(View.GONE);

        tv3.setTextColor(getResources().getColor(R.color.colorPrimary));
        ll3.setBackgroundColor(getResources().getColor(R.color.color_white));
        bl3.setVisibility(View.GONE);

        // The view ids do not match the field names; for example tname is bound to feetype and
        // tadmno to termtype. Renaming ids in the layout means changing these lookups too.
        tname = (TextView) findViewById(R.id.feetype);
        tsex = (TextView) findViewById(R.id.gender);
        tdob = (TextView) findViewById(R.id.dob);

        tblood = (TextView) findViewById(R.id.blood);

        tclass = (TextView) findViewById(R.id.calssdiv);
        tadmno = (TextView) findViewById(R.id.termtype);
        tdoa = (TextView) findViewById(R.id.doa);
        tschool = (TextView) findViewById(R.id.school);

        tfname = (TextView) findViewById(R.id.fname);
        tmname = (TextView) findViewById(R.id.mname);
        tgname = (TextView) findViewById(R.id.gname);
        taddress = (TextView) findViewById(R.id.addresss);

        tphone = (TextView) findViewById(R.id.phone);
        temail = (TextView) findViewById(R.id.email);

        tsid = (TextView) findViewById(R.id.stdid);
        tschouse = (TextView) findViewById(R.id.shouse);



        tmess = (TextView) findViewById(R.id.mess);
        thostel = (TextView) findViewById(R.id.hostel);
        tbus = (TextView) findViewById(R.id.bus);
        tbstop = (TextView) findViewById(R.id.bstop);
        tbroute = (TextView) findViewById(R.id.broute);


        focc = (TextView) findViewById(R.id.foccu);
        fph = (TextView) findViewById(R.id.fmobile);

        mph = (TextView) findViewById(R.id.mmobile);

        aadhar = (TextView) findViewById(R.id.aadhar);
        tdriver = (TextView) findViewById(R.id.driver);
        tacyear = (TextView) findViewById(R.id.acyear);
        nation = (TextView) findViewById(R.id.nation);

        // Both calls return at once, and their callbacks run later on the main thread in no fixed
        // order relative to each other.
        getStudent(std_id);
        getBloodAndOtherInfo(std_id);

    }


    /**
     * Builds a one-off Retrofit client and calls studentinfo1 with the id and the session's
     * school_year. The Gson JsonObject body is turned into text and parsed again with org.json,
     * and the values are then written into the views and back into preferences.
     */
    public void getStudent(final String student_id) {


        System.out.println("JOUTPUT JSON START  "+ student_id);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        GetStudentsAPI service = retrofit.create(GetStudentsAPI.class);
        Call<JsonObject> call = service.studentinfo1(student_id, school_year);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {

                    // This URL is only logged; the real request path comes from the studentinfo1
                    // declaration.
                    String PRO_URL = BASE_URL2+"appgetallstudentinfo?id="+student_id+"&acyear="+school_year;
                    System.out.println("PROFILE  : URL = "+ PRO_URL);

                    System.out.println("PROFILE JOUTPUT RESPONSE CODE " + response.code());

                    // A non-success status leaves body() null. toString then throws, the catch
                    // below logs it, and no view is changed.
                    JSONObject jobj = new JSONObject(response.body().toString());

                    String aaa = String.valueOf(jobj);
                    System.out.println("PROFILE JOUTPUT RESPONSE JSON OBJ " + aaa);

                    // The reply must hold a "studdata" object with "studmast" and "studyr" objects
                    // inside it; a missing object throws and ends the whole update.
                    JSONObject ainfo = jobj.getJSONObject("studdata");


                    JSONObject smast = ainfo.getJSONObject("studmast");
                    JSONObject syear = ainfo.getJSONObject("studyr");

                    System.out.println("ParentMainActivity : STD INFO  "+ ainfo );
                    System.out.println("ParentMainActivity : STD MAST  "+ smast );
                    System.out.println("ParentMainActivity : STD IN YEAR  "+ syear );


                    // org.json's getString throws when a key is absent, and turns a JSON null into
                    // the text "null". That is why later checks compare against "null". Because
                    // every key is read before the views are set, one missing key leaves all of
                    // them unchanged except tphone.
                    String stdAdmno = smast.getString("admission_no");
                   String stdnation = smast.getString("nationality");

                    String stdDoa = smast.getString("doa");
                    String stdName = smast.getString("name");

                    // The name passes through InitCap.convert before it is displayed and before it
                    // is stored in preferences.
                    InitCap myObj = new InitCap();
                    stdName = myObj.convert(stdName);
                    String stdSex = smast.getString("sex");
                    String stdDob = smast.getString("dob");
                    String fName = smast.getString("f_name");
                    String mName = smast.getString("m_name");
                    String stdAddr = smast.getString("address");
                    String stdEmail = smast.getString("e_mail");
                    // The guardian is discarded, but getString still throws when a key is
                    // absent, so the reply must contain guardian. The parent's mobile is the
                    // phone the voice message button sends to.
                    smast.getString("guardian");
                    tphone.setText(smast.getString("smscontactno"));

                    String class_admission = smast.getString("admissiontoclass");
                    String division_admission = smast.getString("classsection");
                    String stdAadhar = smast.getString("adharno");
                    // Read only so that a missing key aborts the update. The blood group and
                    // father's occupation shown on screen come from getBloodAndOtherInfo.
                    smast.getString("bloodgroup");

                    String schoolHouse = syear.getString("schoolhouse");
                    smast.getString("f_occupation");
                    String fPhone = smast.getString("f_ophone");
                    String mPhone = smast.getString("m_ophone");

                    String tstatus = syear.getString("transportstatus");

                    String mstatus = syear.getString("mess_status");
                    String hstatus = syear.getString("hostel_status");


                    System.out.println("JOUTPUT email   "+stdEmail );
                    System.out.println("JOUTPUT address   "+stdAddr );
                    System.out.println("JOUTPUT fphone   "+fPhone );
                    System.out.println("JOUTPUT mphone   "+mPhone );

                    // Stores the requested id again together with the admission number, the name,
                    // and the admission class and section, so later reads of these keys see this
                    // student. commit writes synchronously on the main thread.
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("std_id", student_id);
                    editor.putString("admission_id", stdAdmno);
                    editor.putString("std_name", stdName);
                    editor.putString("class_id", class_admission);
                    editor.putString("division_id", division_admission);

                    editor.commit();
                    // School name, class and academic year come from the session preferences, not
                    // from this response.
                    tschool.setText(school_name);
                    tclass.setText(std_class);

                    tacyear.setText(school_year);
                    tadmno.setText(stdAdmno);

                    nation.setText(stdnation.toUpperCase());

                    tname.setText(stdName);
                    tdob.setText(stdDob);
                    tdoa.setText(stdDoa);

                    tfname.setText(fName);
                    tmname.setText(mName);
                    taddress.setText(stdAddr);

                    fph.setText(fPhone);
                    mph.setText(mPhone);

                    aadhar.setText(stdAadhar);
                    // A JSON null (read as "null") or a blank value such as "  " (empty after
                    // trim) is replaced by the "NO AADHAR" label.
                    if ((aadhar.getText().toString().equals("null")) || aadhar.getText().toString().trim().equals(""))
                    {
                        aadhar.setText("NO AADHAR");
                    }

                    temail.setText(stdEmail);

                    // Same rule as the aadhar field: "null" or blank text becomes "NO EMAIL".
                    if ((temail.getText().toString().equals("null")) || temail.getText().toString().trim().equals(""))
                    {
                        temail.setText("NO EMAIL");
                    }

                    tschouse.setText(schoolHouse.toUpperCase());
                    if ((tschouse.getText().toString().equals("null")) || tschouse.getText().toString().trim().equals(""))
                    {
                        tschouse.setText("NIL");
                    }

                    // Only an exact "M" gives BOY. Every other value, including lowercase or
                    // "null", gives GIRL.
                    if (stdSex.equals("M")) {
                        tsex.setText("BOY");
                    } else {
                        tsex.setText("GIRL");
                    }

                    // In this reply only "N" means no. Any other value, including "null", shows
                    // YES for mess, hostel and bus alike.
                    if (mstatus.equals("N")) {
                        tmess.setText("NO");
                    } else {
                        tmess.setText("YES");
                    }



                    if (hstatus.equals("N")) {
                        thostel.setText("NO");
                    } else {
                        thostel.setText("YES");
                    }

                    if (tstatus.equals("N")) {
                        tbus.setText("NO");

                    } else {
                        tbus.setText("YES");
                        System.out.println("PROFILE YES BUS");
                    }


                } catch (Exception error) {
                    System.out.println("JOUTPUT EXE1   "+ error);
                }

            }

            // Network or conversion failures leave every view as it was.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("JOUTPUT OUTPUT FAIL" + t.toString());
            }
        });

    }


    // Converts a yyyy-MM-dd date to dd-MM-yyyy; returns an empty string if parsing fails.
    private String convertdate(String aaa) {

        // Stays empty when parsing fails, and is returned that way.
        String finaldate="";

        try {

            // Parsing is lenient by default, so an out-of-range field rolls over instead of
            // failing; for example month 13 becomes January of the next year.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date current = format.parse(aaa);
            System.out.println("Converted date: " + aaa + "\t" +  current );

            SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");

            finaldate = sdf1.format(current);
            System.out.println("Converted String: " +  finaldate );
        }catch (Exception e){

        }
        // Any exception, including a null or badly formed input, ends up here with the empty
        // string.
        return finaldate;
    }


    /**
     * Calls studentfullinfo with the id and school_year, then reads the reply's "studentobj"
     * object. It updates blood group, school house, father's occupation, bus stop and route,
     * driver and the father-phone view, and it also rewrites the mess, hostel and bus flags.
     */
    private void getBloodAndOtherInfo(final String std_id) {


        System.out.println("PROFILE JSON START  "+ std_id);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

       GetStudentsAPI service = retrofit.create(GetStudentsAPI.class);
        Call<JsonObject> call = service.studentfullinfo(std_id, school_year);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {

                    String PRO_URL = BASE_URL+"studentfullinfo?studentmastid="+std_id+"&acyear="+school_year;
                    System.out.println("PROFILE FULL : URL = "+ PRO_URL);

                    System.out.println("PROFILE RESPONSE CODE " + response.code());

                    // As in getStudent, a null body on a non-success status throws and is only
                    // logged.
                    JSONObject jobj = new JSONObject(response.body().toString());

                    String aaa = String.valueOf(jobj);
                    System.out.println("PROFILE RESPONSE JSON OBJ " + aaa);


                    JSONObject jList = jobj.getJSONObject("studentobj");
                    System.out.println("PROFILE JARY IP  "+ jList );

                    System.out.println("PROFILE CHECK 1");
                    // All eleven values are read before any view changes, so one missing key
                    // leaves every view this callback would set untouched. mOccupation is read
                    // only for that presence check.
                    String chostel = jList.getString("hostel");
                    System.out.println("PROFILE CHECK 2");
                    String cmess = jList.getString("mess");
                    System.out.println("PROFILE CHECK 3");
                    String ctransport = jList.getString("transport");
                    System.out.println("PROFILE CHECK 4");
                    String cbusstop = jList.getString("busstopid");
                    System.out.println("PROFILE CHECK 5");
                    String cbusroute = jList.getString("busrouteid");
                    System.out.println("PROFILE CHECK 6");
                    String cscholhouse = jList.getString("schoolhouse");
                    System.out.println("PROFILE CHECK 7");
                    String cblood = jList.getString("bloodgroup");
                    System.out.println("PROFILE CHECK 8");
                    String cfocu = jList.getString("fOccupation");
                    System.out.println("PROFILE CHECK 9");
                    String csms = jList.getString("smscontactno");
                    System.out.println("PROFILE CHECK 10");
                    jList.getString("mOccupation");

                    String cdriver = jList.getString("drivername");
                    System.out.println("PROFILE CHECK 11");

                    // "null" is the text org.json returns for a JSON null, and here it shows as
                    // NIL.
                    if(cblood.equals("null")){
                        tblood.setText("NIL") ;
                    }else{
                        tblood.setText(cblood) ;
                    }
                    System.out.println("PROFILE CHECK 12");

                    // Overwrites the school house that getStudent may already have shown, if this
                    // response is handled after it.
                    if(cscholhouse.equals("null")){
                        tschouse.setText("NIL") ;
                    }else{
                        tschouse.setText(cscholhouse.toUpperCase()) ;
                    }
                    System.out.println("PROFILE CHECK 13");

                    if(cfocu.equals("null")){
                        focc.setText("NIL") ;
                    }else{
                        focc.setText(cfocu.toUpperCase()) ;
                    }

                    System.out.println("PROFILE CHECK 14");

                    // Stop and route are shown as returned, uppercased, with no substitution.
                    tbstop.setText(cbusstop.toUpperCase());
                    System.out.println("PROFILE CHECK 15");
                    tbroute.setText(cbusroute.toUpperCase());

                    System.out.println("PROFILE CHECK 16");
                    // Replaces the f_ophone value getStudent put in this view, if this callback
                    // runs second.
                    fph.setText(csms);
                    tdriver.setText(cdriver);
                    System.out.println("PROFILE CHECK 17");


                    // This reply marks "no" with "0", not with "N" as in getStudent; any other
                    // value, including "null", shows YES.
                    if(cmess.equals("0")) {
                        tmess.setText("NO");
                        System.out.println("PROFILE NO MESS");
                    }else{
                        tmess.setText("YES");
                        System.out.println("PROFILE YES MESS");
                    }

                    if(chostel.equals("0")) {
                        thostel.setText("NO");
                        System.out.println("PROFILE NO HOSTEL");
                    }else{
                        thostel.setText("YES");
                        System.out.println("PROFILE YES HOSTEL");
                    }


                    if(ctransport.equals("0")) {
                        tbus.setText("NO");
                        System.out.println("PROFILE NO BUS");
                    }else{
                        tbus.setText("YES");
                        System.out.println("PROFILE YES BUS");
                    }



                } catch (Exception error) {
                    System.out.println("PROFILE EXE1   "+ error);
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("PROFILE OUTPUT FAIL" + t.toString());
            }
        });

    }



    /**
     * Closes the screen without calling super.
     */
    @Override
    public void onBackPressed() {
        finish();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();


        // The settings item only closes this screen; super's result is still returned afterwards.
        if (id == R.id.action_settings) {
            finish();

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Public with a single View parameter, as an XML onClick handler must be. The selected tab
     * gets white text on a dark grey header and a visible body. The other two get primary-coloured
     * text on white, with their bodies gone.
     */
    public void basicinfo(View view) {

        tv1.setTextColor(getResources().getColor(R.color.color_white));
        ll1.setBackgroundColor(getResources().getColor(R.color.color_gray_dark));
        bl1.setVisibility(View.VISIBLE);

        tv2.setTextColor(getResources().getColor(R.color.colorPrimary));
        ll2.setBackgroundColor(getResources().getColor(R.color.color_white));
        bl2.setVisibility(View.GONE);

        tv3.setTextColor(getResources().getColor(R.color.colorPrimary));
        ll3.setBackgroundColor(getResources().getColor(R.color.color_white));
        bl3.setVisibility(View.GONE);

    }
    /**
     * Selects the second tab by the same colour and visibility rule as basicinfo.
     */
    public void parentinfo(View view) {

        tv1.setTextColor(getResources().getColor(R.color.colorPrimary));
        ll1.setBackgroundColor(getResources().getColor(R.color.color_white));
        bl1.setVisibility(View.GONE);

        tv2.setTextColor(getResources().getColor(R.color.color_white));
        ll2.setBackgroundColor(getResources().getColor(R.color.color_gray_dark));
        bl2.setVisibility(View.VISIBLE);

        tv3.setTextColor(getResources().getColor(R.color.colorPrimary));
        ll3.setBackgroundColor(getResources().getColor(R.color.color_white));
        bl3.setVisibility(View.GONE);

    }

    /**
     * Selects the third tab by the same colour and visibility rule as basicinfo.
     */
    public void academicinfo(View view) {

        tv1.setTextColor(getResources().getColor(R.color.colorPrimary));
        ll1.setBackgroundColor(getResources().getColor(R.color.color_white));
        bl1.setVisibility(View.GONE);

        tv2.setTextColor(getResources().getColor(R.color.colorPrimary));
        ll2.setBackgroundColor(getResources().getColor(R.color.color_white));
        bl2.setVisibility(View.GONE);

        tv3.setTextColor(getResources().getColor(R.color.color_white));
        ll3.setBackgroundColor(getResources().getColor(R.color.color_gray_dark));
        bl3.setVisibility(View.VISIBLE);

    }

}
