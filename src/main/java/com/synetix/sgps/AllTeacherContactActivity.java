/*
 * Shows the subject teachers of the signed-in pupil's class as a list. onCreate reads the pupil
 * and school ids from the "SchoolUserInfo" preferences, sets the action-bar titles and an empty
 * list view, then calls getAllSubjectOfClass. That method asks the server for the class's subject
 * teachers and fills the list that the adapter shares. A progress dialog held in ad stays up from
 * the request until the reply is parsed or the call fails. Back and the settings menu item both
 * open ParentMainActivity and finish this screen.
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

public class AllTeacherContactActivity extends AppCompatActivity {
    SharedPreferences settings;
    String BASE_URL,IP_OP;
    AlertDialog ad;
    String sname,sid,dname,doc,ph,sw,school_id,school_name;
    String year,user_id,user_type,user_name,school_year,academic_year,std_id,admission_id,std_name,class_id,division_id,std_class;
    RecyclerView recyclerView,recyclerView1;
    AllSubjectTeacherOfClass allSubjectTeacherOfClass;
    /**
     * Backing list for every adapter this class creates. getAllSubjectOfClass appends to it and
     * never clears it, so a second run would add its rows after the first run's rows.
     */
    List<AllSubjectTeacherOfClass> allSubjectTeacherOfClassList =new ArrayList<>();
    AllSubjectTeacherOfClassAdapter allSubjectTeacherOfClassAdapter;
    EditText searchMrd;
    Button srch_mrd,camcel_search;
    String schoolname,schoolid,staffname,staffid;
    String PREFS_NAME="SchoolUserInfo";
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_all_subject_of_class);
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        // Each key falls back to an empty string, so a missing login value reaches the request as
        // an empty parameter, not as null. school_id, school_year, class_id and division_id feed
        // the teacher request, and std_name feeds the subtitle.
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

        ConnectionUrl connectionUrl=new ConnectionUrl();
        // BASE_URL has to be set before getAllSubjectOfClass runs, because both request methods
        // build their Retrofit client from it.
        BASE_URL=connectionUrl.getBaseurl();

        SpannableString s = new SpannableString("SUBJECT TEACHER'S LIST");
        // The span runs from 0 to s.length(), so the whole title uses font.otf. The subtitle below
        // does the same with hnormal.otf.
        s.setSpan(new TypefaceSpan(this, "font.otf"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // With std_name empty, the subtitle reads just "of ".
        SpannableString s1 = new SpannableString("of "+std_name);
        s1.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, s1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // getSupportActionBar returns null when the theme has no action bar, so the two setter
        // calls rely on a theme that provides one.
        ActionBar actionBar=getSupportActionBar();
        actionBar.setTitle(s);
        actionBar.setSubtitle(s1);

        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        recyclerView1 = (RecyclerView)findViewById(R.id.recycler_view);
        // The adapter wraps the same list object that the network callback fills. It starts empty
        // and is replaced by a new adapter once rows arrive.
        allSubjectTeacherOfClassAdapter=new AllSubjectTeacherOfClassAdapter(allSubjectTeacherOfClassList);

        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(allSubjectTeacherOfClassAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

            }
            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        // Called last, so the view and adapter exist before the asynchronous reply replaces the
        // adapter.
        getAllSubjectOfClass();
    }

    /**
     * Builds a titled, cancelable dialog around the search_layout view. The view is inflated
     * without a parent and attached with setView before show(), and its EditText and button are
     * kept in fields.
     */
    public void displaySearchDialog() {
        LayoutInflater layoutInflaterWithTitle = LayoutInflater.from(this);
        View promptViewWithTitle = layoutInflaterWithTitle.inflate(R.layout.search_layout, null);
        AlertDialog.Builder alertDialogBuilderWithTitle = new AlertDialog.Builder(this);
        final AlertDialog alarmDialogWithTitle = alertDialogBuilderWithTitle.create();
        alarmDialogWithTitle.setTitle("STAFF SEARCH");
        alarmDialogWithTitle.setCancelable(true);

        searchMrd = (EditText) promptViewWithTitle.findViewById(R.id.mrd);
        srch_mrd = (Button) promptViewWithTitle.findViewById(R.id.srch);
        srch_mrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }

        });
        // Set a custom layout to alertDialog 'alarmDialogWithTitle.
        alarmDialogWithTitle.setView(promptViewWithTitle);
        //Display the alarmDialog on screen.
        alarmDialogWithTitle.show();
    }


    /**
     * Shows the progress dialog, enqueues the class-wise subject-teacher request and returns at
     * once. On Android, Retrofit runs the callback on the main thread, so the callback can touch
     * views directly.
     */
    public void getAllSubjectOfClass() {

        MyProgressDialog mpd = new MyProgressDialog(this);
        // ad is a field so that both callbacks can close this same dialog. Every path through
        // onResponse and onFailure cancels it.
        ad = mpd.display("Loading . . . ");
        ad.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        final TeachersInClassAPI TeachersInClassAPI = retrofit.create(TeachersInClassAPI.class);

        Call<JsonObject> call = TeachersInClassAPI.getallclasswisesubjteachers(school_id,school_year,class_id,division_id);

        // Only logs a hand-built form of the URL. The real query comes from the TeachersInClassAPI
        // declaration.
        System.out.println("TEST OUTPUT URL "+BASE_URL +"getallclasswisesubjteachers?schoolid="+school_id+"&year="+school_year+"&classid="+class_id+"&sectionid="+division_id);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("TEST OUTPUT RESPONSE CODE " + response.code());
                    // For a non-2xx status Retrofit leaves body() null, so toString throws.
                    // Control then jumps to the catch, which closes the dialog without any message
                    // to the user.
                    JSONObject jobj = new JSONObject(response.body().toString());

                    IP_OP = String.valueOf(jobj);
                    System.out.println("TEST OUTPUT RESPONSE JSON OBJ "+ IP_OP);

                    // A reply without a "subjteachers" array throws here and takes the same catch
                    // path.
                    JSONArray jary = jobj.getJSONArray("subjteachers");

                    System.out.println("TEST OUTPUT JARY IP  "+ jary);
                    System.out.println("TEST OUTPUT JARY LENGTH  "+ jary.length());

                    // getString throws when a row lacks any key. That ends the loop and skips the
                    // adapter swap below; the catch closes the dialog. An empty array leaves the
                    // list unchanged.
                    for (int i = 0; i < jary.length(); i++) {


                        JSONObject jcontact = jary.getJSONObject(i);

                        String classid = jcontact.getString("classid");
                        String sectionid = jcontact.getString("sectionid");
                        String subjectid = jcontact.getString("subjectid");
                        String staffid = jcontact.getString("staffid");
                        String faculty = jcontact.getString("faculty");
                        String subjectcode = jcontact.getString("subjectcode");
                        String subject = jcontact.getString("subject");



                        // The seven strings go into the constructor in the order classid,
                        // sectionid, subjectid, staffid, faculty, subjectcode, subject. A reply of
                        // three rows adds three entries after any already in the list.
                        allSubjectTeacherOfClass = new AllSubjectTeacherOfClass(classid,sectionid,subjectid,staffid,faculty,subjectcode,subject);

                        allSubjectTeacherOfClassList.add(allSubjectTeacherOfClass);
                    }
                    // A new adapter over the same list is installed instead of notifying the old
                    // one. Both wrap the list, so the new rows appear either way.
                    allSubjectTeacherOfClassAdapter = new AllSubjectTeacherOfClassAdapter(allSubjectTeacherOfClassList);
                    recyclerView.setAdapter(allSubjectTeacherOfClassAdapter);
                    ad.cancel();

                } catch (Exception ex) {
                    System.out.println("OUTPUT RESPONSE Exception  "+ ex);
                    ad.cancel();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("OUTPUT FAIL"+ t.toString());
                ad.cancel();
                // Only transport failures, such as no network or a timeout, reach this method.
                // HTTP error statuses go to onResponse instead.
                Toast.makeText(AllTeacherContactActivity.this, "Unable to load teacher list", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back does not return to the previous screen in the stack. It opens ParentMainActivity
        // explicitly and finishes this one.
        startActivity(new Intent(getApplicationContext(), ParentMainActivity.class));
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
        // Only action_settings is handled, and it navigates the same way as Back. Every item,
        // handled or not, still returns the superclass result.
        switch (item.getItemId()){
            case R.id.action_settings:
                startActivity(new Intent(getApplicationContext(), ParentMainActivity.class));
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Enqueues a lookup of the teacher for one school, year, class, section and subject, then
     * returns at once with the current value of the staffname field. The callback sets staffid and
     * staffname only when a reply arrives later. The returned name therefore comes from an earlier
     * completed lookup, or is null if none has completed.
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
                    // Only element 0 of "teachersubj" is read; any further rows are ignored.
                    JSONArray jary = jobj.getJSONArray("teachersubj");
                    System.out.println("TOUTPUT JARY IP  "+ jary);


                    // An empty "teachersubj" array throws here, and the catch only logs it and
                    // leaves staffid and staffname as they were.
                    JSONObject jcontact = jary.getJSONObject(0);

                    staffid = jcontact.getString("staffid");
                    staffname = jcontact.getString("staffname");
                } catch (Exception ex) {
                    System.out.println("TOUTPUT RESPONSE Exception  "+ ex);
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
