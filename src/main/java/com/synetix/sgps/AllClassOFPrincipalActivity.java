/*
 * Shows a principal the classes of their school and opens a class's teachers, assignments, exams
 * or students. onCreate reads the signed-in user's details from shared preferences, binds a
 * vertical list to mySubjectClassesList, attaches a tap handler and then calls allclassofschool.
 * That method fetches the classes with Retrofit and fills the list asynchronously. Tapping a row
 * opens a four-button dialog, and each button starts another activity with that row's class and
 * division ids as extras; the exam button first asks for a year. The row list, the adapter,
 * school_id and school_year are shared by the network callback and the tap handlers.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.AllClassesAdaoptor;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.interfaceapi.PrincipalAPI;
import com.synetix.sgps.model.MySubjectClasses;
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

public class AllClassOFPrincipalActivity extends AppCompatActivity {
 /**
  * Filled from preferences in onCreate. school_year must hold integer text, because the exam
  * button parses it.
  */
 String tid,school_year,school_id;
String dname,doc,sid,tname,subj;
    /**
     * Rows shown in the list, appended to only by the allclassofschool response. A tap position is
     * used directly as an index here, so rows and list positions stay in the same order.
     */
    List<MySubjectClasses> mySubjectClassesList = new ArrayList<>();
    /**
     * A new dialog is made on every load, and every outcome of the request cancels it.
     */
    private ProgressDialog progress;
    RecyclerView recyclerView,recyclerView1;
  String std_id,admission_id,std_class;
MySubjectClasses mySubjectClasses;
/**
 * BASE_URL and BASE_URL2 both come from ConnectionUrl, and Retrofit is built with BASE_URL2. IP_OP
 * keeps the last response as text for logging.
 */
String BASE_URL,BASE_URL2,IP_OP;
    SharedPreferences settings;
    /**
     * Every preference read in onCreate uses this file, and any missing key reads as an empty
     * string.
     */
    String PREFS_NAME = "SchoolUserInfo";
    EditText searchMrd;
    Button srch_mrd,teach,std,exam,assign;
    String user_name,user_type,user_id,school_name,academic_year,std_name,division_id,class_id;
    Button camcel_search;
    /**
     * Created over the empty list in onCreate and replaced after each successful load.
     */
    AllClassesAdaoptor allClassesAdaoptor;


    /**
     * The order matters: preferences first, because the title and the later request use
     * school_name and school_id; then the list and the tap handler; the load starts last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_teacher_subject_fab);
        ConnectionUrl co = new ConnectionUrl();
        BASE_URL= co.getBaseurl();
        BASE_URL2 = co.getBaseurl();

        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        user_id = settings.getString("user_id", "");
		System.out.println("USERID = "+user_id);

        tid = settings.getString("tid", "");

        user_type = settings.getString("user_type", "");
        user_name = settings.getString("user_name","");

        school_id = settings.getString("school_id","");
        school_name = settings.getString("school_name","");
        school_year = settings.getString("school_year","");
        academic_year = settings.getString("academic_year","");
        std_id = settings.getString("std_id", "");
        admission_id = settings.getString("admission_id", "");
        std_name = settings.getString("std_name", "");
        class_id = settings.getString("class_id", "");
        division_id = settings.getString("division_id", "");
        std_class = settings.getString("std_class", "");

        // The whole title gets the custom typeface span, e.g. school "green hill" gives "All
        // CLASSES OF GREEN HILL".
        SpannableString s = new SpannableString("All CLASSES OF "+school_name.toUpperCase());
        s.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //-------------------------- toolbar ---------------------------------------------------
        getSupportActionBar().setTitle(s);

        // The layout has a floating button that this screen hides.
        FloatingActionButton fab = findViewById(R.id.fab);

            fab.setVisibility(View.GONE);


        // Both fields point to the same view, found by the same id.
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        recyclerView1 = (RecyclerView)findViewById(R.id.recycler_view);

        // An adapter is set before any data arrives, so the list starts out empty instead of
        // having no adapter.
        allClassesAdaoptor = new AllClassesAdaoptor(mySubjectClassesList);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(AllClassOFPrincipalActivity.this);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL ));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(allClassesAdaoptor);

        // The position passed to onClick indexes mySubjectClassesList. Taps only work on rows the
        // response has already added.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(AllClassOFPrincipalActivity.this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // This local hides the field of the same name. The students button reads this
                // local, so it always names the tapped row.
                MySubjectClasses mySubjectClasses = mySubjectClassesList.get(position);
                final String classid=mySubjectClasses.getClassid();
                final String divisionid=mySubjectClasses.getDivisionid();
                final String subject=mySubjectClasses.getSubject();
                // The return value is discarded.
                mySubjectClasses.getSubjectid();
                final String classname=mySubjectClasses.getClassname();
                final String division=mySubjectClasses.getDivision();

                // Option dialog: teachers, assignments, exams or students of the selected class
                final View mView = LayoutInflater.from(AllClassOFPrincipalActivity.this).inflate(R.layout.select_option_layout, null);
                // The option dialog is rebuilt on each tap. Its button fields are reassigned to
                // the views of the new dialog, and the teachers and assignments buttons are shown
                // explicitly.
                AlertDialog alert = new AlertDialog.Builder(
                        AllClassOFPrincipalActivity.this).create();
                alert.setTitle("SEARCH ");
                alert.setCancelable(true);

                exam = (Button)mView.findViewById(R.id.exam);
                std = (Button)mView.findViewById(R.id.std);
                teach = (Button)mView.findViewById(R.id.teach);
                assign = (Button)mView.findViewById(R.id.assign);
                teach.setVisibility(View.VISIBLE);assign.setVisibility(View.VISIBLE);

                teach.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Each target gets cid, did and a label joined as "classname - division",
                        // e.g. "3 - B".
                        Intent in = new Intent(getApplicationContext(), AllTeacherOfClassActivity.class);
                        in.putExtra("cid",classid);
                        in.putExtra("did",divisionid);
                        in.putExtra("classname",classname+" - "+division);

                        startActivity(in);
                    }
                });

                assign.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Besides the class ids, this target receives school_id and the school
                        // year as "ayear".
                        Intent in = new Intent(getApplicationContext(), AllAssignmentOfClassPrincipalActivity.class);
                        in.putExtra("cid",classid);
                        in.putExtra("did",divisionid);
                        in.putExtra("school_id",school_id);
                        in.putExtra("ayear",school_year);
                        in.putExtra("classname",classname+" - "+division);
                        startActivity(in);
                    }
                });
                exam.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Year choices for the spinner, built fresh on each press.
                        final List<String> years = new ArrayList<>();

                        final View mView = LayoutInflater.from(AllClassOFPrincipalActivity.this).inflate(R.layout.year_spinner_dialog, null);
                        final AlertDialog alert1 = new AlertDialog.Builder(
                                AllClassOFPrincipalActivity.this).create();
                        // Back and outside touches do not close this dialog; button7 is the only
                        // way it is cancelled.
                        alert1.setCancelable(false);




                        Button button7 = (Button)mView.findViewById(R.id.button7);
                        Spinner spyear = (Spinner)mView.findViewById(R.id.spyear);
                        // The adapter holds the years list itself, so items added below still
                        // appear in the spinner.
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AllClassOFPrincipalActivity.this,
                                android.R.layout.simple_spinner_item, years);


                        // Offer the current school year and the one before it
                        years.clear();
                        // An empty or non-numeric school_year makes parseInt throw here. A value
                        // of 7 gives the items "7" and "6", current year first.
                        int a = Integer.parseInt(school_year);
                        years.add(String.valueOf(a));
                        years.add(String.valueOf(a-1));

                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spyear.setAdapter(dataAdapter);
                        // Both callbacks are empty; the chosen year is read only when button7 is
                        // pressed.
                        spyear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                        button7.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // With no user choice, the spinner's first item, the current year,
                                // is taken.
                                String tempyear = spyear.getSelectedItem().toString();
                                Intent in = new Intent(getApplicationContext(), SelectSubjectOfClassActivity.class);
                                in.putExtra("cid",classid);
                                in.putExtra("did",divisionid);
                                in.putExtra("tempyear",tempyear);
                                in.putExtra("classname",classname+" - "+division);
                                startActivity(in);
                                // The year dialog is cancelled after the next activity starts. The
                                // option dialog behind it stays open.
                                alert1.cancel();
                            }
                        });



                        alert1.setView(mView);
                        alert1.show();
                    }
                });

                std.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Marked with request_type "principal", and it passes the tapped row's
                        // subject value along with the class label.
                        Intent in = new Intent(getApplicationContext(), StudentsInClassActivity.class);
                        in.putExtra("cid",classid);
                        in.putExtra("did",divisionid);
                        in.putExtra("classess",mySubjectClasses.getClassname()+" - "+mySubjectClasses.getDivision());
                        in.putExtra("request_type","principal");
                        in.putExtra("subject",subject);

                        startActivity(in);
                    }
                });


                alert.setView(mView);
                alert.show();
            }
            @Override
            public void onLongClick(View view, int position) {

            }
        }  ));

        // Started after the adapter and the tap handler are in place, so the list is ready to show
        // rows when the callback fills it.
        allclassofschool();
    }

//---------------------------------------SEARCH TEACHER DIALOGUE--------------------------------------------------------

    public void displaySearchDialog() {
        // Inflates the search layout and keeps its text field and button in fields. The button's
        // handler has an empty body, so pressing it only leaves the dialog open.
        final View mView = LayoutInflater.from(this).inflate(R.layout.search_layout, null);

        AlertDialog alertDialog = new AlertDialog.Builder(
                this).create();

        alertDialog.setTitle("TEACHER SEARCH");
        alertDialog.setCancelable(true);


        searchMrd = (EditText) mView.findViewById(R.id.mrd);
        srch_mrd = (Button) mView.findViewById(R.id.srch);

        srch_mrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        alertDialog.setView(mView);
        alertDialog.show();
    }

    //---------------- ALL CLASSES OF SCHOOL --------------------

    public void allclassofschool() {
        // Cancelable, so the user can dismiss it while the request is still running; the callbacks
        // cancel it again anyway.
        progress = new ProgressDialog(AllClassOFPrincipalActivity.this);
        progress.setTitle("PLEASE WAIT");
        progress.setMessage("Loading information . . .");
        progress.setIndeterminate(false);
        progress.setCancelable(true);
        progress.show();

        // A new Retrofit client is built on every call. Retrofit requires BASE_URL2 to end with
        // "/" or building fails.
        final Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        PrincipalAPI principalAPI = retrofit.create(PrincipalAPI.class);
        Call<JsonObject> call = principalAPI.getclasssectionname(school_id);

        // Logs a URL assembled by hand from BASE_URL2 and school_id.
        System.out.println("OUTPUT URL = "+BASE_URL2+"appgetallclass?schoolid="+school_id);

        // The request runs asynchronously. On Android, Retrofit delivers these callbacks on the
        // main thread, so the list and the dialogs can be touched directly here.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("OUTPUT RESPONSE CODE "+response.code());
                    // The Gson object is turned into an org.json object through its text. A
                    // non-success response has a null body, and the resulting exception goes to
                    // the catch below.
                    JSONObject obj = new JSONObject(response.body().toString());
                    IP_OP = String.valueOf(obj);
                    System.out.println("OUTPUT RESPONSE JSON OBJ "+IP_OP);
                    // A missing "classmast" key throws JSONException, which also ends in the "NO
                    // DATA FOUND" toast.
                    JSONArray jsonArray = obj.getJSONArray("classmast");
System.out.println("OUTPUT JARY IP  "+jsonArray);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            // Fields are mapped in an unusual way: the int "id" becomes both the
                            // first argument and the classname text, "classconfigid" becomes the
                            // second argument and "classname" the division. For
                            // {"id":3,"classconfigid":"9","classname":"B","schoolid":"1"} the call
                            // is (3, "9", "3", "B", "1").
                            int classconfigid = jsonObject.getInt("id");
                            String classesid = jsonObject.getString("classconfigid");
                            String classname = String.valueOf(classconfigid);
                            String division = jsonObject.getString("classname");


                            String subjectid = jsonObject.getString("schoolid");

                            mySubjectClasses = new MySubjectClasses(classconfigid,classesid,classname, division,subjectid);
                            // Rows are appended and the list is never cleared first, so a second
                            // load adds its rows after the earlier ones.
                            mySubjectClassesList.add(mySubjectClasses);


                        }
                    // The new adapter wraps the same list object, so tap positions still match
                    // mySubjectClassesList.
                    allClassesAdaoptor = new AllClassesAdaoptor(mySubjectClassesList);
                    recyclerView.setAdapter(allClassesAdaoptor);
                        // The progress dialog closes here after a fully parsed response; the catch
                        // and onFailure close it too.
                        progress.cancel();

                } catch (Exception e) {
                    // Any parse or null-body error lands here. Rows added before the failure stay
                    // in the list.
                    progress.cancel();

                    Toast.makeText(getBaseContext(), "NO DATA FOUND", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Reached on network or conversion errors, when no response arrived at all.
                System.out.println("OUTPUT "+t.toString());
                progress.cancel();
                Toast.makeText(getBaseContext(), "UNABLE TO LOAD CLASSES", Toast.LENGTH_LONG).show();
            }
        });
    }
//-------------------------------------------------------------------------------------------------


    //-------override-----------
    @Override
    public void onBackPressed() {
        // Closes this screen directly.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true shows the inflated menu.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The settings item closes this screen; the event is still passed to the superclass
        // afterward.
        if(id == R.id.action_settings){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
