/*
 * Shows the subject teachers of the student's class and division in a list. onCreate loads the
 * user's saved details from the "SchoolUserInfo" preferences, sets a styled action bar title with
 * the student's name as subtitle, and attaches an adapter over allSubjectTeacherOfClassList to the
 * RecyclerView before calling getAllSubjectOfClass. That method shows a progress dialog, fetches
 * the teachers with Retrofit using school, year, class and division, appends one model per JSON
 * entry to the shared list and installs a fresh adapter over it. The back key and the settings
 * menu item both open ParentMainActivity and finish this screen. getTeacherName sends a separate
 * lookup whose reply is stored in the staffid and staffname fields.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.content.Intent;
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
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.AllSubjectTeacherOfClassAdapter;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.GetSubjetTeacherNameAPI;
import com.synetix.sgps.interfaceapi.TeachersInClassAPI;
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

public class  VoiceMessageListActivity  extends AppCompatActivity {
    RecyclerView recyclerView;
    RecyclerView recyclerView1;
    /**
     * Backing list shared by every adapter built in this class; it is filled only by the response
     * callback in getAllSubjectOfClass.
     */
    List<AllSubjectTeacherOfClass> allSubjectTeacherOfClassList = new ArrayList<>();
    AlertDialog ad;
    AllSubjectTeacherOfClass allSubjectTeacherOfClass;
    AllSubjectTeacherOfClassAdapter allSubjectTeacherOfClassAdapter;
    /**
     * IP_OP holds the string form of the most recent JSON reply; both response callbacks overwrite
     * it.
     */
    String sw,sid,sname,IP_OP,std_name;
    /* SETTINGS ASSIGN START */
    String user_id,user_type,user_name,school_id,school_name,school_year,academic_year;
    String std_id,admission_id,class_id,division_id,std_class;
    SharedPreferences settings;
    String PREFS_NAME = "SchoolUserInfo";
    String BASE_URL,BASE_URL2;
    Button srch_mrd;
    EditText searchMrd;
    Button camcel_search;
    String ph;
    String doc;
    String dname;
    /**
     * staffid and staffname are written only by getTeacherName's callback; the loop in
     * getAllSubjectOfClass declares its own local staffid, which hides this field.
     */
    String schoolname,schoolid,staffname,staffid;
    String year;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_all_subject_of_class);


        /* SETTINGS ASSIGN START */
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Every key falls back to an empty string when it is absent, so the requests below send
        // empty values rather than null.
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
        ConnectionUrl ApiSetting = new ConnectionUrl();
        BASE_URL = ApiSetting.getBaseurl();
        // Both fields get the same value from getBaseurl, and the requests in this class build on
        // BASE_URL2.
        BASE_URL2 = ApiSetting.getBaseurl();

        SpannableString s = new SpannableString("SUBJECT TEACHER'S LIST");
        // The span runs from index 0 to the full length, so the whole title uses font.otf;
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps it from spreading to text inserted at either edge.
        s.setSpan(new TypefaceSpan(this, "font.otf"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // With no stored student name the subtitle is just "of ".
        SpannableString s2 = new SpannableString("of " + std_name);
        s2.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, s2.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(s);
        actionBar.setSubtitle(s2);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Both fields refer to the same recycler_view widget.
        recyclerView1 = (RecyclerView) findViewById(R.id.recycler_view);
        // The adapter starts over the still-empty list so the view has an adapter before the
        // request returns.
        allSubjectTeacherOfClassAdapter = new AllSubjectTeacherOfClassAdapter(allSubjectTeacherOfClassList);

        // Tells RecyclerView that content changes do not alter its own size, so it can skip a full
        // relayout when rows change.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(allSubjectTeacherOfClassAdapter);
        // Taps and long presses on rows are detected, but both handler bodies are empty.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {


            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        // Called last so the view and adapter are ready before any result arrives.
        getAllSubjectOfClass();

    }

    /**
     * Inflates search_layout into a cancelable dialog titled STAFF SEARCH and keeps its text field
     * and button in searchMrd and srch_mrd.
     */
    public void displaySearchDialog(){

        LayoutInflater inflater = LayoutInflater.from(this);
        // A null parent is acceptable here because the view is attached to the dialog through
        // setView.
        View sView = inflater.inflate(R.layout.search_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog alertDialog = builder.create();
        alertDialog.setTitle("STAFF SEARCH");
        alertDialog.setCancelable(true);
        searchMrd = (EditText) sView.findViewById(R.id.mrd);
        srch_mrd = (Button)sView.findViewById(R.id.srch);

        srch_mrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        alertDialog.setView(sView);
        alertDialog.show();

    }

    public void getAllSubjectOfClass() {

        // Dismissed at the end of a successful parse, and also on onFailure or an exception in
        // the parse.
        ad = new MyProgressDialog(this).display("Loading . . . " );
        ad.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        TeachersInClassAPI teachersInClassAPI = retrofit.create(TeachersInClassAPI.class);

        // Arguments go in the order school, school year, class, division, all taken from the saved
        // preferences.
        Call<JsonObject> call = teachersInClassAPI.getallclasswisesubjteachers(school_id,school_year,class_id,division_id);

        // enqueue sends the request in the background, and Retrofit on Android delivers the
        // callbacks on the main thread, so the UI can be touched directly in them.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("TEST OUTPUT RESPONSE CODE " + response.code());
                    // body() is null for an unsuccessful HTTP reply; toString then throws, and the
                    // catch below closes the dialog and shows the error toast.
                    JSONObject jobj = new JSONObject(response.body().toString());
                    IP_OP = String.valueOf(jobj);
                    System.out.println("TEST OUTPUT RESPONSE JSON OBJ " + IP_OP);
                    // A missing "subjteachers" key or a value that is not an array throws and
                    // takes the same catch path.
                    JSONArray jary = jobj.getJSONArray("subjteachers");
                    System.out.println("TEST OUTPUT JARY IP  " + jary);
                    System.out.println("TEST OUTPUT JARY LENGTH  " + jary.length());
                    // Each entry needs all seven keys; a missing one throws out of the loop after
                    // earlier entries were already appended, and no new adapter is set.
                    for (int i = 0; i < jary.length(); i++) {
                        JSONObject jsonObject = jary.getJSONObject(i);
                        String cls = jsonObject.getString("classid");
                        String div = jsonObject.getString("sectionid");
                        String subjid = jsonObject.getString("subjectid");
                        String staffid = jsonObject.getString("staffid");
                        String facultyname = jsonObject.getString("faculty");
                        String subjectcode = jsonObject.getString("subjectcode");
                        String subjectname = jsonObject.getString("subject");

                        allSubjectTeacherOfClass = new AllSubjectTeacherOfClass(cls,div,subjid,staffid,facultyname,subjectcode,subjectname);
                        // The list is appended to and never cleared here, so a second call to
                        // getAllSubjectOfClass adds every row again.
                        allSubjectTeacherOfClassList.add(allSubjectTeacherOfClass);
                    }
                    // A new adapter over the same list is set so the view binds all rows just
                    // loaded.
                    allSubjectTeacherOfClassAdapter = new AllSubjectTeacherOfClassAdapter(allSubjectTeacherOfClassList);
                    recyclerView.setAdapter(allSubjectTeacherOfClassAdapter);


                    // The progress dialog is closed only after the view has received its data.
                    ad.cancel();
                } catch (Exception e) {
                    System.out.println("OUTPUT RESPONSE Exception  " + e);
                    ad.cancel();
                    Toast.makeText(VoiceMessageListActivity.this, "Unable to load teacher list", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                System.out.println("OUTPUT FAIL" + t.toString());
                ad.cancel();
                Toast.makeText(VoiceMessageListActivity.this, "Unable to load teacher list", Toast.LENGTH_SHORT).show();

            }
        });


    }

    @Override
    public void onBackPressed() {
        // Back starts ParentMainActivity and finishes this screen instead of returning to whatever
        // opened it.
        Intent intent = new Intent(getApplicationContext(),ParentMainActivity.class);
        startActivity(intent);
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
        int id = item.getItemId();

        // The settings item behaves like the back key.
        if (id == R.id.action_settings) {
            Intent intent = new Intent(getApplicationContext(),ParentMainActivity.class);
            startActivity(intent);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    // Returns the name from an earlier lookup; this request only fills staffid/staffname when it completes.
    public String getTeacherName(String subjectId,String classId,String sectionId,String schoolId,String acYear) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        GetSubjetTeacherNameAPI teacherNameAPI = retrofit.create(GetSubjetTeacherNameAPI.class);

        // Arguments go subject, class, section, school, academic year, all supplied by the caller
        // rather than read from the fields.
        Call<JsonObject> call = teacherNameAPI.getTeachername(subjectId,classId,sectionId,schoolId,acYear);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("TOUTPUT RESPONSE CODE " + response.code());
                    JSONObject jobj = new JSONObject(response.body().toString());
                    IP_OP = String.valueOf(jobj);
                    System.out.println("TOUTPUT RESPONSE JSON OBJ " + IP_OP);
                    JSONArray jary = jobj.getJSONArray("teachersubj");
                    System.out.println("TOUTPUT JARY IP  " + jary);
                    // Only the first entry is read. An empty array throws, the exception is
                    // logged, and staffid and staffname keep their earlier values.
                    JSONObject jsonObject = jary.getJSONObject(0);
                    // These fields are set only on a parsed reply; onFailure leaves them
                    // unchanged.
                    staffid = jsonObject.getString("staffid");
                    staffname = jsonObject.getString("staffname");

                } catch (Exception e) {
                    System.out.println("TOUTPUT RESPONSE Exception  " + e);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                System.out.println("OUTPUT " + t.toString());

            }
        });

        return staffname;
    }

}
