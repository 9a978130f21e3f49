/*
 * Lists the students of one class and division from a server, opens a student's profile when
 * tapped, and signs the user out after a period without interaction. onCreate reads the class,
 * division, subject and request type from the launching intent and the user's details from the
 * "SchoolUserInfo" preferences. It then attaches an empty list and calls getAllStudentsInClass,
 * whose Retrofit callback fills the shared studentOfParentList and rebinds the adapter. A tap
 * writes the chosen student's id and class into the same preferences before starting
 * StudentProfileActivity. An inactivity timer restarts on every interaction and, when it runs out,
 * closes this screen and opens TestActivity; back and the settings menu item cancel it first.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.StudentsOfParentAdapter;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.MyStudentsAPI;
import com.synetix.sgps.model.StudentOfParent;
import com.synetix.sgps.model.TimerValue;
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

public class StudentsInClassActivity extends AppCompatActivity {
    RecyclerView recyclerView,recyclerView1;
    StudentsOfParentAdapter studentsOfParentAdaptor ;
    String year;
    /**
     * BASE_URL and BASE_URL2 get the same ConnectionUrl base in onCreate; only BASE_URL2 is passed
     * to Retrofit.
     */
    String IP_OP,BASE_URL,BASE_URL2;
    AlertDialog loadingDialog;
    EditText searchMrd;
    Button srch_mrd,camcel_search;
    SharedPreferences settings;
    /**
     * Most of these are filled from the intent or preferences in onCreate; the click handler
     * declares local std_id and std_class that shadow these fields.
     */
    String sid,sname,ph,doc,std_id,std_name,std_class,classess,division_id,entereddt,assgmntdt,admission_id ;
    String did,subj,descr,sw,subje, user_id, user_type,user_name,school_id,school_name,school_year,
            academic_year,title,schoolid,class_id,clid,schoolname,dname,tid,request_type;

    /**
     * The adapter is built over this same list, and the response callback appends to it without
     * clearing it, so each successful load adds its rows after any already present.
     */
    List<StudentOfParent> studentOfParentList = new ArrayList<>();
    StudentOfParent studentOfParent;
     String PREFS_NAME = "SchoolUserInfo";
    MyCountDownTimer countDownTimer;
    /**
     * Counts timer ticks since the timer last started; every cancel resets it to 0, and it is only
     * printed to the log.
     */
    int tmpc=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_all_subject_of_class);

        // The timer starts before anything else, so a user who never touches the screen is signed
        // out after TimerValue's start time.
        TimerValue timerValue=new TimerValue();
        countDownTimer=new MyCountDownTimer(timerValue.getStartTime(),timerValue.getInterval());
        countDownTimer.start();

        did = getIntent().getStringExtra("did");
        clid = getIntent().getStringExtra("cid");
        classess = getIntent().getStringExtra("classess");
        request_type=getIntent().getStringExtra("request_type");
        subje=getIntent().getStringExtra("subject");


        // Any key missing from the preferences reads as an empty string rather than null.
        settings = getSharedPreferences (PREFS_NAME, MODE_PRIVATE);

        user_id = settings.getString("user_id", "");
        user_type = settings.getString("user_type", "");
        user_name=settings.getString("user_name","");
        school_id = settings.getString("school_id", "");
        school_name = settings.getString("school_name", "");
        school_year = settings.getString("school_year", "");
        academic_year = settings.getString("academic_year", "");
        std_id = settings.getString("std_id", "");
        admission_id=settings.getString("admission_id", "");
        std_name = settings.getString("std_name", "");
        class_id=settings.getString("class_id", "");
        division_id=settings.getString("division_id", "");

        std_class = settings.getString("std_class", "");


        ConnectionUrl con=new ConnectionUrl();
        BASE_URL=con.getBaseurl();
        BASE_URL2=con.getBaseurl();

        SpannableString s = new SpannableString("STUDENTS OF CLASS "+classess);
        s.setSpan(new TypefaceSpan(this, "font.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Both fields point at the same view; only recyclerView is configured and used below.
        recyclerView1 = (RecyclerView) findViewById(R.id.recycler_view);

        // Starts empty; rows appear only after the request's success branch swaps in a new
        // adapter.
        studentsOfParentAdaptor = new StudentsOfParentAdapter(studentOfParentList);
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(studentsOfParentAdaptor);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // The position indexes studentOfParentList directly, which matches the rows
                // because the adapter is built from that list.
                StudentOfParent studentOfParent=studentOfParentList.get(position);
                String std_id=String.valueOf(studentOfParent.getId());
                String std_class=studentOfParent.getClasssec();
                SharedPreferences.Editor editor=settings.edit();
                editor.putString("std_id",std_id);
                editor.putString("std_class",std_class);
                editor.putString("subject",subje);

                // commit() writes synchronously, so the chosen student's id, class and subject are
                // stored before the profile screen starts.
                editor.commit();
                Context context=getApplicationContext();
                Intent intent=new Intent(context,StudentProfileActivity.class);
                // The position extra is passed as the string "0", not an int.
                intent.putExtra("position","0");
                intent.putExtra("request_type",request_type);
                startActivity(intent);

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));



        // The request is issued only after the RecyclerView and its click listener are set up, so
        // the callback can rebind it.
        getAllStudentsInClass();

    }

    /**
     * Fills layout_assignment with the given texts, e.g. subj "maths" gives the header "MATHS
     * ASSIGNMENT"; note edate comes before subdate in the parameters and each goes to its own
     * TextView.
     */
    public void displaySearchDialog(String title,String desc,String subj,String edate,String subdate)
    {

        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.layout_assignment, null);


        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(
                this).create();
        // Cancelable, so back or a touch outside also closes it, not only the OK button.
        alertDialog.setCancelable(true);

        TextView dialogtext=(TextView)promptsView.findViewById(R.id.dialogtext);
        final TextView title_txt=(TextView)promptsView.findViewById(R.id.title);
        final TextView descr_txt=(TextView)promptsView.findViewById(R.id.desc);
        final TextView subj_txt=(TextView)promptsView.findViewById(R.id.subj);
        final TextView subdate_txt=(TextView)promptsView.findViewById(R.id.subdate);
        final TextView edate_txt=(TextView)promptsView.findViewById(R.id.edate);

        Button ok_buttn=(Button)promptsView.findViewById(R.id.okbutton);


        dialogtext.setText(""+subj.toUpperCase()+" "+"ASSIGNMENT");
        title_txt.setText(title);
        descr_txt.setText(desc);
        subj_txt.setText(subj);
        subdate_txt.setText(subdate);
        edate_txt.setText(edate);



        ok_buttn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.cancel();

            }
        });



        alertDialog.setView(promptsView);
        alertDialog.show();

    }



    public void getAllStudentsInClass()
    {

        // The progress dialog is closed in the success branch, the non-200 branch and onFailure.
        loadingDialog=new MyProgressDialog(StudentsInClassActivity.this).display("Loading . . . ");
        loadingDialog.show();

        Retrofit retrofit = null;

        // A new Retrofit is built per call with the Gson converter, so the body arrives as a Gson
        // JsonObject.
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        MyStudentsAPI api = retrofit.create(MyStudentsAPI.class);

        // Arguments go in the order class id, division id, school id, year; the log line below
        // prints them as the cid, did, sid and year parameters.
        Call<JsonObject> call=api.studentfullinfoapp(clid,did,school_id,school_year);

        System.out.println("StudentInClass : URL "+BASE_URL2+"appgetallstudentinclass?cid="+clid+"&did="+did+"&sid="+school_id+"&year="+school_year);

        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {

                    System.out.println("MyKidsActivity : OUTPUT RESPONSE CODE "+response.code());


                    // Only an exact 200 counts as success; any other code, e.g. 204 or 404, shows
                    // the "No students found" dialog.
                    if(response.code()==200)
                    {

                        // The Gson object is turned back into text and parsed with org.json, so a
                        // missing "studentinyearUpdateList" key throws JSONException and lands in
                        // the catch below.
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        JSONArray jsonArray;
                        String jjj=String.valueOf(jsonObject);

                        System.out.println("MyKidsActivity : OUTPUT RESPONSE JSON OBJ "+jjj);
                        jsonArray = jsonObject.getJSONArray("studentinyearUpdateList");
                        System.out.println("MyKidsActivity : OUTPUT JARY IP  "+jsonArray);

                        // Every element must carry studentmastid as an int plus routename, remarks
                        // and admission_no; a missing key throws and ends the loop, skipping the
                        // adapter swap.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jobj = jsonArray.getJSONObject(i);

                            int id=jobj.getInt("studentmastid");
                            String route=jobj.getString("routename");
                            String remarks = jobj.getString("remarks");
                            String admnno=jobj.getString("admission_no");

                            // The constructor takes id, admission number, route, remarks, in a
                            // different order from the reads above.
                            studentOfParent = new StudentOfParent(id,admnno,route,remarks);

                            studentOfParentList.add(studentOfParent);

                }

                // A fresh adapter over the filled list makes the RecyclerView redraw with every
                // row.
                studentsOfParentAdaptor = new StudentsOfParentAdapter(studentOfParentList);
                recyclerView.setAdapter(studentsOfParentAdaptor);

                loadingDialog.cancel();

            }
                    else
                    {
                        // Error dialog whose OK button leaves this screen for
                        // MySubjectClassesActivity.
                        LayoutInflater li = LayoutInflater.from(StudentsInClassActivity.this);
                        View promptsView = li.inflate(R.layout.layout_ok_only, null);

                        final AlertDialog alertDialog = new AlertDialog.Builder(
                                StudentsInClassActivity.this).create();
                        alertDialog.setCancelable(true);

                        TextView pass=(TextView)promptsView.findViewById(R.id.pass);
                        Button button=(Button)promptsView.findViewById(R.id.button);

                        button.setText("OK");
                        pass.setText("Error : No students found");

                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                loadingDialog.cancel();
                                alertDialog.cancel();

                                Context context=getApplicationContext();
                                Intent intent=new Intent(context,MySubjectClassesActivity.class);
                                startActivity(intent);
                                // finish() removes this screen, so back from the subject list does
                                // not return to the failed list.
                                finish();

                            }
                        });



                        alertDialog.setView(promptsView);
                        alertDialog.show();

                        loadingDialog.cancel();
                    }

        }
        catch (Exception e)
        {
            // Parsing errors are only logged; no message reaches the user and the list keeps
            // whatever rows were added.
            System.out.println("MyKidsActivity : OUTPUT 1"+e.toString());
        }

    }

    // Network or conversion failures close the loading dialog and show a toast. The list stays as
    // it was.
    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        System.out.println("OUTPUT 2"+t.toString());
        loadingDialog.cancel();
        Toast.makeText(getBaseContext(), "Network Error : Please try again", Toast.LENGTH_LONG).show();

    }

    });

}
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true lets the menu from R.menu.main show in the action bar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item acts as navigation: a teacher with request_type "subjectteacher" goes
        // to MySubjectClassesActivity, any other teacher to TeacherMainActivity, and anyone else
        // just closes this screen; each branch cancels the timer so it cannot sign out later.
        if (id == R.id.action_settings) {

            if(user_type.equals("teacher"))
            {
                if(request_type.equals("subjectteacher"))
                {
                    countDownTimer.cancel();
                    tmpc=0;
                    // finish() only marks the activity to close, so the startActivity below still
                    // runs.
                    finish();
                    Context context=getApplicationContext();
                    Intent intent=new Intent(context,MySubjectClassesActivity.class);
                    startActivity(intent);
                }
                else
                {
                    countDownTimer.cancel();
                    tmpc=0;
                    finish();
                    Context context=getApplicationContext();
                    Intent intent=new Intent(context,TeacherMainActivity.class);
                    startActivity(intent);
                }

            }
            else
            {
                countDownTimer.cancel();
                tmpc=0;
                finish();
            }

        }

        // The superclass is still called after the navigation above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        // Unlike the menu item, back sends every teacher to TeacherMainActivity whatever
        // request_type is, and super.onBackPressed is never called.
        if(user_type.equals("teacher"))
        {
            countDownTimer.cancel();
            tmpc=0;
            finish();
            Context context=getApplicationContext();
            Intent intent=new Intent(context,TeacherMainActivity.class);
            startActivity(intent);
        }
        else
        {
            countDownTimer.cancel();
            tmpc=0;
            finish();
        }
    }

    /**
     * Android calls this on each touch or key, so the timer restarts from its full length; with a
     * five-minute start time, five idle minutes would trigger the sign-out.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        countDownTimer.cancel();
        tmpc=0;
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps onFinish from opening TestActivity after this screen is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Shows no dialog; it stops the timer, closes this screen and opens TestActivity.
     */
    private void displaylogoutdialog()
    {
        countDownTimer.cancel();
        tmpc=0;
        finish();
        startActivity(new Intent(getApplicationContext(),TestActivity.class));
    }

    /**
     * An inner class so its callbacks can reach the activity's countDownTimer, tmpc and
     * displaylogoutdialog.
     */
    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            countDownTimer.cancel();
            tmpc=0;
            System.out.println("Ticking: Finished from StudentsInClass");
            displaylogoutdialog();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Runs once per interval; tmpc only feeds the log line.
            tmpc++;
            System.out.println("Ticking "+tmpc+" from StudentsInClass");
        }
    }

}
