/*
 * Lists the teachers of a class picked on the previous screen and shows one teacher's details when
 * a row is tapped. onCreate takes the class id, division id and class name from the launching
 * Intent and the school id and year from the "SchoolUserInfo" preferences. It then calls
 * getAllSubjectOfClass, which loads the class's teacher-subject rows into a list shared with the
 * adapter. A tap reads the row's staff id from that list and passes it to
 * displayTeacherInfoDialog. That method opens a dialog at once and fills its text views when the
 * employee record arrives. Back and the settings item both just finish the screen.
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
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.AllTeacherOfClassAdapter;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.AllStaffAPI;
import com.synetix.sgps.interfaceapi.GetSubjetTeacherNameAPI;
import com.synetix.sgps.interfaceapi.SubjectOfClassAPI;
import com.synetix.sgps.model.AllSubjectTeacherOfClass;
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

public class AllTeacherOfClassActivity extends AppCompatActivity {
    SharedPreferences settings;
    String BASE_URL,IP_OP;
    /**
     * Gets the same value as BASE_URL, since both come from getBaseurl(). The list and detail
     * requests use BASE_URL2, while getTeacherName uses BASE_URL.
     */
    String BASE_URL2;
    AlertDialog ad;
    String sname,sid,dname,doc,ph,sw,school_id,school_name;
    String year,user_id,user_type,user_name,school_year,academic_year,std_id,admission_id,std_name,class_id,division_id,std_class;
    RecyclerView recyclerView,recyclerView1;
    AllSubjectTeacherOfClass allSubjectTeacherOfClass;
    /**
     * Row list shared by the adapters and by the click listener, which indexes it by tapped
     * position. The adapter must therefore show exactly this list, in this order.
     */
    List<AllSubjectTeacherOfClass> allSubjectTeacherOfClassList =new ArrayList<>();
    AllTeacherOfClassAdapter allSubjectTeacherOfClassAdapter;
    EditText searchMrd;
    Button srch_mrd,camcel_search;
    /**
     * incid, indid and incnam hold the Intent extras "cid", "did" and "classname".
     */
    String schoolname,schoolid,staffname,staffid,incid,indid,incnam;
    String PREFS_NAME="SchoolUserInfo";
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_all_subject_of_class);
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        // getStringExtra returns null when an extra is absent. A missing classname makes the
        // subtitle read "of null", and missing ids are passed to the request as null.
        incid = getIntent().getStringExtra("cid");
        indid = getIntent().getStringExtra("did");
        incnam = getIntent().getStringExtra("classname");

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
        // Of the preference values, only school_id and school_year feed the request here. The
        // class and division come from the Intent, not from class_id and division_id.
        class_id = settings.getString("class_id", "");
        division_id = settings.getString("division_id", "");
        std_class = settings.getString("std_class", "");

        ConnectionUrl connectionUrl=new ConnectionUrl();
        BASE_URL=connectionUrl.getBaseurl();
        BASE_URL2=connectionUrl.getBaseurl();

        SpannableString s = new SpannableString("TEACHER'S LIST");
        s.setSpan(new TypefaceSpan(this, "font.otf"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString s1 = new SpannableString("of "+ incnam);
        s1.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, s1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ActionBar actionBar=getSupportActionBar();
        actionBar.setTitle(s);
        actionBar.setSubtitle(s1);

        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        recyclerView1 = (RecyclerView)findViewById(R.id.recycler_view);
        // The adapter starts over the empty shared list, and the callback later replaces it with a
        // new adapter over the same list.
        allSubjectTeacherOfClassAdapter=new AllTeacherOfClassAdapter(allSubjectTeacherOfClassList);

        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(allSubjectTeacherOfClassAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // position indexes the shared list directly. This holds because every adapter
                // installed here wraps that list: tapping the third row, for example, opens the
                // dialog for the staffid of element 2.
                String sid=allSubjectTeacherOfClassList.get(position).getStaffid();
                 displayTeacherInfoDialog(sid);
            }
            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        getAllSubjectOfClass();
    }


    /**
     * Builds and shows the details dialog right away while the employee lookup runs in the
     * background. The nine TextViews are final so the callback can fill them after show(); until
     * then they keep whatever text teacher_info_layout gives them.
     */
    public void displayTeacherInfoDialog(final String sid) {

        LayoutInflater layoutInflaterWithTitle = LayoutInflater.from(this);
        View promptViewWithTitle = layoutInflaterWithTitle.inflate(R.layout.teacher_info_layout, null);
        AlertDialog.Builder alertDialogBuilderWithTitle = new AlertDialog.Builder(this);
        final AlertDialog alarmDialogWithTitle = alertDialogBuilderWithTitle.create();

        alarmDialogWithTitle.setCancelable(true);


       final TextView name = (TextView) promptViewWithTitle.findViewById(R.id.name);
       final TextView sid_t = (TextView) promptViewWithTitle.findViewById(R.id.staffid);
       final TextView doj = (TextView) promptViewWithTitle.findViewById(R.id.doj);
       final TextView dob = (TextView) promptViewWithTitle.findViewById(R.id.dob);
       final TextView adr1 = (TextView) promptViewWithTitle.findViewById(R.id.address1);
       final TextView adr2 = (TextView) promptViewWithTitle.findViewById(R.id.address2);
       final TextView adr3 = (TextView) promptViewWithTitle.findViewById(R.id.address3);
       final TextView email = (TextView) promptViewWithTitle.findViewById(R.id.email);
       final TextView phone = (TextView) promptViewWithTitle.findViewById(R.id.phone);

        // The outer catch covers errors while building the client or enqueuing the call. It only
        // logs, and the dialog is still shown below with its fields unfilled.
        try{
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL2)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            final AllStaffAPI allStaffAPI = retrofit.create(AllStaffAPI.class);

            // sid is the staffid from the tapped row; the log line below prints it as the hempid
            // parameter.
            Call<JsonObject> call = allStaffAPI.getstaffsearch(sid);
            System.out.println("LOGIN : PARENT LOGIN STARTED ");
            System.out.println("AllTeacherOfClassInfo : URL "+BASE_URL2+"getemployeeinfo?hempid="+sid);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        System.out.println("AllTeacherOfClassInfo : PARENT LOGIN RESPONSE CODE : " + response.code());
                        // A non-2xx reply has a null body, so this line throws, the catch shows
                        // the "Could not load teacher details" toast, and the dialog stays open.
                        JSONObject jobj = new JSONObject(response.body().toString());
                        System.out.println("AllTeacherOfClassInfo : PARENT LOGIN RESPONSE BODY: "+response.body().toString());
                        // Every field comes from the nested "hemployeemast" object. A missing key
                        // throws at its setText, so that field and the ones after it stay unfilled
                        // while earlier fields keep their new text.
                        JSONObject jobj1 = jobj.getJSONObject("hemployeemast");

                        name.setText(jobj1.getString("hempname").toString().toUpperCase());
                        sid_t.setText(jobj1.getString("hempid").toString().toUpperCase());
                        doj.setText(jobj1.getString("hempjoindt").toString());
                        dob.setText(jobj1.getString("hempbirthdt").toString());
                        // The first address row joins hpreaddr1 and hpreaddr2 with one space, so
                        // "12 main road" and "north block" show as "12 MAIN ROAD NORTH BLOCK". The
                        // second row shows hpreaddr2 again, and the third shows the pin code.
                        adr1.setText(jobj1.getString("hpreaddr1").toString().toUpperCase()+" "+jobj1.getString("hpreaddr2").toString().toUpperCase());
                        adr2.setText(jobj1.getString("hpreaddr2").toString().toUpperCase());
                        adr3.setText(jobj1.getString("hprepin").toString().toUpperCase());
                        email.setText(jobj1.getString("hemailid").toString().toUpperCase());
                        phone.setText(jobj1.getString("phonenumber").toString());



                    } catch (Exception ex) {
                        System.out.println("LOGIN :  Loginretrofit Exception : "+ex.toString());
                        Toast.makeText(AllTeacherOfClassActivity.this, "Could not load teacher details", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Transport failures are only logged. No toast appears, and the fields keep
                    // their layout text.
                    System.out.println("LOGIN : Loginretrofit onFailure : "+ t.toString());


                }
            });
        }catch (Exception e) {
            System.out.println("LOGIN : Loginretrofit Exception Main : "+e.toString());

        }

        // The view is attached and the dialog shown straight after enqueuing, without waiting for
        // the reply.
        alarmDialogWithTitle.setView(promptViewWithTitle);
        alarmDialogWithTitle.show();
    }
    /**
     * Shows the progress dialog and sends incid, indid, school_id and school_year. It then parses
     * the "teachersubjectlistinfo" array in the callback, which Retrofit runs on the main thread
     * on Android.
     */
    public void getAllSubjectOfClass() {

        MyProgressDialog mpd = new MyProgressDialog(this);
        ad = mpd.display("Loading . . . ");
        ad.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        final SubjectOfClassAPI SubjectOfClassAPI = retrofit.create(SubjectOfClassAPI.class);

        Call<JsonObject> call = SubjectOfClassAPI.getclssecsubj(incid,indid,school_id,school_year);

        System.out.println("AllSubjectTeacherOfClassActivity OUTPUT URL "+BASE_URL2 +"appgetteacherinclass?cid="+incid+"&did="+indid+"&sid="+school_id+"&year="+school_year);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("TEST OUTPUT RESPONSE CODE " + response.code());
                    JSONObject jobj = new JSONObject(response.body().toString());

                    IP_OP = String.valueOf(jobj);
                    System.out.println("TEST OUTPUT RESPONSE JSON OBJ "+ IP_OP);

                    JSONArray jary = jobj.getJSONArray("teachersubjectlistinfo");

                    System.out.println("TEST OUTPUT JARY IP  "+ jary);
                    System.out.println("TEST OUTPUT JARY LENGTH  "+ jary.length());

                    // getString throws when a row lacks any key. That ends the loop and skips the
                    // adapter swap below; the catch then refreshes the rows and closes the dialog.
                    for (int i = 0; i < jary.length(); i++) {


                        JSONObject jcontact = jary.getJSONObject(i);

                        String classid = jcontact.getString("classid");
                        String sectionid = jcontact.getString("sectionid");
                        String subjectid = jcontact.getString("subjectid");
                        String staffid = jcontact.getString("staffid");
                        // The keys map to model slots differently from the subject-teacher screen:
                        // "staffname" fills the faculty slot, "section" the subjectcode slot and
                        // "subjectname" the subject slot.
                        String faculty = jcontact.getString("staffname");
                        String subjectcode = jcontact.getString("section");
                        String subject = jcontact.getString("subjectname");



                        allSubjectTeacherOfClass = new AllSubjectTeacherOfClass(classid,sectionid,subjectid,staffid,faculty,subjectcode,subject);

                        allSubjectTeacherOfClassList.add(allSubjectTeacherOfClass);
                    }
                    // The new adapter wraps the same list, so the click listener's position
                    // indexes stay valid.
                    allSubjectTeacherOfClassAdapter = new AllTeacherOfClassAdapter(allSubjectTeacherOfClassList);
                    recyclerView.setAdapter(allSubjectTeacherOfClassAdapter);
                    ad.cancel();

                } catch (Exception ex) {
                    System.out.println("OUTPUT RESPONSE Exception  "+ ex);
                    // Rows parsed before the failing one are already in the list, so notifying the
                    // current adapter shows them. For three rows where the third lacks
                    // "staffname", the first two appear.
                    allSubjectTeacherOfClassAdapter.notifyDataSetChanged();
                    ad.cancel();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("OUTPUT FAIL"+ t.toString());
                ad.cancel();
            }
        });

    }

    @Override
    public void onBackPressed() {

        // Finishing without starting another activity returns to whichever screen launched this
        // one.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // action_settings also only finishes the screen, and the superclass result is returned for
        // every item.
        switch (item.getItemId()){
            case R.id.action_settings:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Works like the lookup in the subject-teacher screen: it enqueues the request and returns the
     * staffname field as it stands at that moment. The callback sets staffid and staffname only
     * later. Its catch is empty, so a failed parse leaves nothing in the log.
     */
    public String getTeacherName(String schoolid,String year,String classid,String sectionid, String subjectid){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        final GetSubjetTeacherNameAPI staffSearchAPI = retrofit.create(GetSubjetTeacherNameAPI.class);

        Call<JsonObject> call = staffSearchAPI.getTeachername(schoolid,year,classid,sectionid,subjectid);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("TOUTPUT RESPONSE CODE " + response.code());
                    JSONObject jobj = new JSONObject(response.body().toString());

                    IP_OP = String.valueOf(jobj);
                    System.out.println("TOUTPUT RESPONSE JSON OBJ "+ IP_OP);
                    JSONArray jary = jobj.getJSONArray("teachersubj");
                    System.out.println("TOUTPUT JARY IP  "+ jary);


                    // Only the first element is read, and an empty array throws into the silent
                    // catch.
                    JSONObject jcontact = jary.getJSONObject(0);

                    staffid = jcontact.getString("staffid");
                    staffname = jcontact.getString("staffname");
                } catch (Exception ex) {
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("OUTPUT "+ t.toString());
            }
        });
        return staffname;
    }

}
