/*
 * Shows the subjects of one class and division, fetched from the server, and opens the exam-type
 * list for a tapped subject. onCreate reads the class id, division id, class name and year from
 * the launching intent and the user and school fields from the "SchoolUserInfo" preferences. It
 * then sets up the action bar and the list and calls getAllSubjectOfClass, which parses the
 * "teachersubjectlistinfo" array into rows of the shared allSubjectOfClassList and rebinds the
 * adapter. A tap forwards that row's subject id and name, plus the intent values, to
 * StudentExamTypeListActivity. getTeacherName fetches one subject's teacher and shows it through
 * displayTeacherDialog when the name is not empty.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.AllSubjectOfClassAdapter;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.GetSubjetTeacherNameAPI;
import com.synetix.sgps.interfaceapi.SubjectOfClassAPI;
import com.synetix.sgps.model.AllSubjectOfClass;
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

public class SelectSubjectOfClassActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    RecyclerView recyclerView1;
    AllSubjectOfClassAdapter allSubjectOfClassAdaptor;
    AllSubjectOfClass allSubjectOfClass;
    /**
     * Backing list shared by the adapter and the row click handler. getAllSubjectOfClass appends
     * rows in server order, so a click position maps straight to an entry here.
     */
    List<AllSubjectOfClass> allSubjectOfClassList = new ArrayList<>();
    /**
     * BASE_URL and BASE_URL2 both get the same ConnectionUrl base: BASE_URL serves getTeacherName
     * and BASE_URL2 serves getAllSubjectOfClass.
     */
    String BASE_URL,BASE_URL2,doc,ph;
    /**
     * Progress dialog of the subject-list request, closed on every callback path.
     */
    AlertDialog ad;
    /**
     * incid, indid, incnam and tempyear come from the launching intent, and most of the rest from
     * SharedPreferences. getTeacherName overwrites staffid and staffname.
     */
    String admission_id,std_id,std_class,std_name,class_id,division_id,school_id,school_name,school_year,user_id,user_type,user_name,staffid,staffname,academic_year,incnam,incid,indid,dname,tempyear;
    EditText searchMrd;
    Button srch_mrd,camcel_search;
    SharedPreferences settings;
    /**
     * Name of the preferences file from which onCreate reads the user and school fields.
     */
    String PREFS_NAME = "SchoolUserInfo";
    /**
     * Last parsed reply as JSON text, overwritten by both request callbacks.
     */
    String IP_OP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_all_subject_of_class);
        // getStringExtra gives null for a missing extra, and that null then goes into the request
        // and the subtitle, e.g. "of null".
        incid = getIntent().getStringExtra("cid");
        indid = getIntent().getStringExtra("did");
        incnam = getIntent().getStringExtra("classname");
        tempyear = getIntent().getStringExtra("tempyear");

        // Absent keys fall back to an empty string, so school_id is sent empty if nothing was
        // stored under that key.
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

        ConnectionUrl url = new ConnectionUrl();
        BASE_URL = url.getBaseurl();
        BASE_URL2 = url.getBaseurl();

        // Title and subtitle each get a font span over their full length, e.g. the subtitle "of "
        // followed by the class name.
        SpannableString s = new SpannableString("SUBJECT LIST");
        s.setSpan(new TypefaceSpan(this, "font.otf"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString end = new SpannableString("of "+incnam);
        end.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, end.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // getSupportActionBar returns null when the theme supplies no action bar, in which case
        // the next line throws.
        ActionBar ab = getSupportActionBar();
        ab.setTitle(s);
        ab.setSubtitle(end);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView1 = (RecyclerView) findViewById(R.id.recycler_view);
        // The adapter starts on the empty list; getAllSubjectOfClass later replaces it with a new
        // adapter over the same list.
        allSubjectOfClassAdaptor = new AllSubjectOfClassAdapter(allSubjectOfClassList);

        // Tells RecyclerView that content changes don't alter its own size, so it can skip
        // relayout of the container.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(allSubjectOfClassAdaptor);

        // Taps are resolved by position into allSubjectOfClassList, which works because the
        // adapter shows that same list in the same order.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {

            @Override
            public void onClick(View view, int position) {
                AllSubjectOfClass asoc = allSubjectOfClassList.get(position);
                final String subjectid = asoc.getSubjectid();
                final String subjectname = asoc.getSubjectname();

                System.out.println("AllSubjectOfClassActivity : TOUTPUT SUBJ ID = "+subjectid);
                System.out.println("AllSubjectOfClassActivity : TOUTPUT CLASS ID = "+class_id);
                // Passes on the class and division ids from this screen's intent, not the class_id
                // from preferences, with the fixed values request_type "principal" and requestfrom
                // "0".
                Intent intent = new Intent(getApplicationContext(), StudentExamTypeListActivity.class);
                intent.putExtra("cid", incid);
                intent.putExtra("did", indid);
                intent.putExtra("classess", incnam);
                intent.putExtra("request_type", "principal");
                intent.putExtra("subject", subjectname);
                intent.putExtra("subjectid", subjectid);
                intent.putExtra("requestfrom", "0");
                intent.putExtra("tempyear",tempyear);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        // The fetch is started last, once the list and click handler are in place; rows appear
        // when the reply arrives.
        getAllSubjectOfClass();
    }
    /**
     * Inflates search_layout into a cancellable dialog titled STAFF SEARCH and keeps its input and
     * button in searchMrd and srch_mrd.
     */
    public void displaySearchDialog(){
        View promptsView = LayoutInflater.from(this).inflate(R.layout.search_layout, null);
        final AlertDialog sdf = new AlertDialog.Builder(this).create();
        sdf.setTitle("STAFF SEARCH");
        sdf.setCancelable(true);

        searchMrd = promptsView.findViewById(R.id.mrd);

        srch_mrd = promptsView.findViewById(R.id.srch);

        srch_mrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        sdf.setView(promptsView);
        sdf.show();
    }

    /**
     * Shows the progress dialog, then queues the request asynchronously. On Android, Retrofit runs
     * the callbacks on the main thread, so they can update views and dialogs directly.
     */
    public void getAllSubjectOfClass(){
        ad = new MyProgressDialog(SelectSubjectOfClassActivity.this).display("Loading . . . ");
        ad.show();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        SubjectOfClassAPI subjectOfClassAPI=retrofit.create(SubjectOfClassAPI.class);
        // Sends the intent's class id, division id and year together with the stored school id;
        // the log line below shows the matching query.
        Call<JsonObject>call=subjectOfClassAPI.getclssecsubj(incid,indid,school_id,tempyear);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                try {

                    System.out.println("SelectSubjectOfClassActivity : URL = "+BASE_URL2+"appgetteacherinclass?cid="+incid+"&did="+indid+"&sid="+school_id+"&year="+tempyear);
                    System.out.println("SelectSubjectOfClassActivity : SUB OUTPUT RESPONSE CODE "+response.code());

                    // A non-2xx reply has a null body, which throws here and goes to the catch
                    // below, which closes the progress dialog.
                    JSONObject joo=new JSONObject(response.body().toString());
                    IP_OP = String.valueOf(joo);
                    System.out.println("SelectSubjectOfClassActivity :  SUB OUTPUT RESPONSE JSON OBJ "+IP_OP);

                    // getJSONArray throws if the key is missing or is not an array; control then
                    // goes to the catch and the list stays unchanged.
                    JSONArray jary = joo.getJSONArray("teachersubjectlistinfo");
                    System.out.println("SelectSubjectOfClassActivity : SUB OUTPUT JARY IP  "+jary);

                    for (int k = 0; k < jary.length(); k++) {
                        JSONObject top = jary.getJSONObject(k);

                        // getString throws when any of these keys is missing, and rows added
                        // before the failing item stay in allSubjectOfClassList.
                        String subject_name = top.getString("subjectname");
                        String subject_id = top.getString("subjectid");
                        String Class_name = top.getString("classname");
                        String division_name = top.getString("section");
                        String subject_code = top.getString("section");
                        String staffname = top.getString("staffname");
                        System.out.println("AllSubjectOfClassActivity : SUB OUTPUT SUB CODE  "+subject_code);

                        // The constructor takes, in order, class name, section, subject id,
                        // subject name and staff name.
                        allSubjectOfClass = new AllSubjectOfClass(Class_name,division_name,subject_id,subject_name,staffname);
                        allSubjectOfClassList.add(allSubjectOfClass);
                    }
                    // Setting a new adapter over the same list makes the RecyclerView redraw every
                    // row, e.g. an array of three items gives three rows.
                    allSubjectOfClassAdaptor = new AllSubjectOfClassAdapter(allSubjectOfClassList);
                    recyclerView.setAdapter(allSubjectOfClassAdaptor);
                    // The progress dialog is closed after a successful parse, and also on an
                    // exception or onFailure.
                    ad.cancel();
                } catch (Exception e) {
                    System.out.println("AllSubjectOfClassActivity : OUTPUT EX"+e.toString());
                    ad.cancel();
                }
            }
            // On a network or conversion failure the progress dialog is closed and a short toast
            // tells the user.
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                System.out.println("AllSubjectOfClassActivity : OUTPUT FAIL"+t.toString());
                ad.cancel();
                Toast.makeText(SelectSubjectOfClassActivity.this, "Unable to load subjects", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Back finishes this screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    /**
     * The action_settings item closes the screen; every item still goes to the superclass handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the teacher of one subject in one class division and, when a name comes back, shows
     * it with displayTeacherDialog. Only the first entry of "teachersubj" is read, so an empty
     * array throws at getJSONObject(0) and is only logged. The result is stored in the staffid and
     * staffname fields.
     */
    public void getTeacherName(final String subjectid, final String class_id, String divisionId, String schoolId, String schoolYear,
                               final String sub_name, final String classs){

        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        GetSubjetTeacherNameAPI getSubjetTeacherNameAPI=retrofit.create(GetSubjetTeacherNameAPI.class);
        Call<JsonObject>call=getSubjetTeacherNameAPI.getTeachername(subjectid,class_id,divisionId,schoolId,schoolYear);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                try {

                    System.out.println("AllSubjectOfClassActivity : TOUTPUT RESPONSE CODE "+response.code());

                    JSONObject joo=new JSONObject(response.body().toString());
                    IP_OP = String.valueOf(joo);
                    System.out.println("AllSubjectOfClassActivity : TOUTPUT RESPONSE JSON OBJ "+IP_OP);

                    JSONArray jary = joo.getJSONArray("teachersubj");
                    JSONObject top = jary.getJSONObject(0);

                    staffid = top.getString("staffid");
                    staffname = top.getString("staffname");

                    // An empty name shows no dialog; sub_name and classs are passed on only for
                    // display.
                    if(!staffname.equals("")){
                        displayTeacherDialog(subjectid,class_id,sub_name,staffname,classs);
                    }



                } catch (Exception e) {
                    System.out.println("AllSubjectOfClassActivity : OUTPUT EXE"+e);
                }

            }
            // Failures are only logged; no dialog or message is shown.
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                System.out.println("AllSubjectOfClassActivity : OUTPUT FAIL"+t.toString());
            }
        });



    }

    /**
     * Builds a cancellable dialog from layout_subject with the subject name in capitals as
     * heading, then the staff name, the class text and the subject name.
     */
    public void displayTeacherDialog(String subjectid, String class_id, String sub_name,String staffname, String classs){

        View promptsView = LayoutInflater.from(this).inflate(R.layout.layout_subject, null);
        final AlertDialog sdf = new AlertDialog.Builder(this).create();
        sdf.setCancelable(true);

        TextView dialogtext = promptsView.findViewById(R.id.dialogtext);
        TextView subject = promptsView.findViewById(R.id.subject);
        TextView classid = promptsView.findViewById(R.id.classid);
        TextView subj = promptsView.findViewById(R.id.subj);
        Button okbutton = promptsView.findViewById(R.id.okbutton);

        dialogtext.setText(sub_name.toUpperCase());
        subject.setText(staffname);
        classid.setText(classs);
        subj.setText(sub_name);

        // OK only closes the dialog.
        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sdf.cancel();
            }
        });
        sdf.setView(promptsView);
        sdf.show();
    }
}
