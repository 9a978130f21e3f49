/*
 * Shows the students marked absent today, either for the whole school or for one class and
 * section. onCreate reads the signed-in user's school and year from the "SchoolUserInfo"
 * preferences and the class and division from the intent extras, sets up the RecyclerView, then
 * starts one of two loaders. Both loaders build today's date, send an asynchronous Retrofit
 * request through AbsentAPI, turn the "attdata" array into AbsentList rows appended to the shared
 * absentListList, and attach a new adapter. A parse error, a missing body or a network failure
 * shows a dialog whose OK button closes the activity.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.AbsentListAdaoptor;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.interfaceapi.AbsentAPI;
import com.synetix.sgps.model.AbsentList;
import com.synetix.sgps.util.RecyclerTouchListener;
import com.synetix.sgps.util.TypefaceSpan;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AbsentListActivity extends AppCompatActivity{

    /**
     * Holds the row most recently built inside a response loop; each row is also appended to
     * absentListList, which is what the adapter shows.
     */
    AbsentList absentList;
    AbsentListAdaoptor absentListAdaoptor;
    RecyclerView recyclerView,recyclerView1;
    /**
     * The one list every adapter in this class wraps; both loaders append to it and neither clears
     * it, so rows from earlier loads stay in front of new ones.
     */
    List<AbsentList> absentListList = new ArrayList<>();

    /**
     * Root URL taken from ConnectionUrl, used for every Retrofit instance and the logged request
     * URLs; Retrofit's builder rejects a base URL that does not end in "/".
     */
    String BASE_URL;
    String class_id,division_id,std_class;
    String user_id,user_name,user_type,tname,tid,admission_id;

    /**
     * incid and indid hold the "cid" and "did" intent extras that choose between the two loaders.
     */
    String school_id,school_name,school_year,sid,std_id,std_name,subj,incid,indid;
    String academic_year;
    String dname,doc,IP_OP;
    EditText searchMrd;
    Button srch_mrd,camcel_search,std,exam;

    /**
     * Private preferences file named by PREFS_NAME; every key is read with an empty-string
     * default, so a missing key sends empty parameters rather than failing.
     */
    SharedPreferences settings;
    String PREFS_NAME = "SchoolUserInfo";
    /**
     * Reassigned on each load; the callbacks cancel whichever dialog the field holds when they
     * run, so two overlapping loads would both cancel the newer one.
     */
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_teacher_subject_fab);
        // The caller must supply "cid": equals is called on it below, "0" selects the school-wide
        // list and any other value is sent as the class id together with "did".
        incid = getIntent().getStringExtra("cid");
        indid = getIntent().getStringExtra("did");
        ConnectionUrl cu = new ConnectionUrl();
        BASE_URL = cu.getBaseurl();
        settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        user_id = settings.getString("user_id","");
        System.out.println("USERID = "+user_id);
        tid = settings.getString("tid","");
        user_type = settings.getString("user_type","");
        user_name = settings.getString("user_name","");
        school_id = settings.getString("school_id","");
        school_name = settings.getString("school_name","");
        school_year = settings.getString("school_year","");
        academic_year = settings.getString("academic_year","");
        std_id = settings.getString("std_id","");
        admission_id = settings.getString("admission_id","");
        std_name = settings.getString("std_name","");
        class_id = settings.getString("class_id","");
        division_id = settings.getString("division_id","");
        std_class = settings.getString("std_class","");

        // The title is styled across its whole length with a TypefaceSpan built from the named
        // font asset before being set on the action bar.
        SpannableString s = new SpannableString("TODAYS ABSENT STUDENTS");
        s.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);
        // The layout carries a floating action button; this screen hides it and gives it no
        // handler.
        FloatingActionButton fab = (FloatingActionButton)findViewById(R.id.fab);
        fab.setVisibility(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView1 = (RecyclerView) findViewById(R.id.recycler_view);

        // The adapter is attached to the still-empty list now so the RecyclerView has one before
        // the asynchronous response arrives; each successful response replaces it.
        absentListAdaoptor = new AbsentListAdaoptor(absentListList);
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setAdapter(absentListAdaoptor);
        // Rows get a touch listener whose click and long-click handlers both do nothing, so
        // tapping a row has no effect.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        // "0" means all classes; otherwise load the given class and division
        if(incid.equals("0")){
            getAbsentList();
        }
        else {
            getAbsentListCt(incid, indid);
        }
    }

    /**
     * Inflates search_layout into a cancellable AlertDialog and keeps its input field and button
     * in searchMrd and srch_mrd; the button's handler performs no action.
     */
    public void displaySearchDialog(){

        LayoutInflater layoutInflater = LayoutInflater.from(AbsentListActivity.this);
        View viewSearch = layoutInflater.inflate(R.layout.search_layout,null);
        AlertDialog srchDialog = new AlertDialog.Builder(AbsentListActivity.this).create();

        srchDialog.setTitle("TEACHER SEARCH");
        srchDialog.setCancelable(true);
        searchMrd = viewSearch.findViewById(R.id.mrd);
        srch_mrd = viewSearch.findViewById(R.id.srch);

        srch_mrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        srchDialog.setView(viewSearch);
        srchDialog.show();
    }


    /**
     * Requests every absence in the school for today and fills the list; the progress dialog stays
     * up until one of the two callbacks cancels it.
     */
    public void getAbsentList(){
        progress = new ProgressDialog(AbsentListActivity.this);
        progress.setTitle("PLEASE WAIT");
        progress.setMessage("Loading information . . .");
        progress.setIndeterminate(false);
        // Cancelling the dialog only hides it; the request keeps running and its callback still
        // updates the list or shows the error dialog.
        progress.setCancelable(true);
        progress.show();

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        month = month + 1;    // Calendar.MONTH is zero-based
        int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        // Fields are joined without zero padding: day 5 with Calendar month index 2 gives "5/3/"
        // followed by the four-digit year.
        String sysDates = String.valueOf(dayOfMonth) + "/" + String.valueOf(month) + "/" + String.valueOf(year);

        // A new Retrofit instance and API proxy are built on every call rather than shared.
        Retrofit rf = new Retrofit.Builder().baseUrl(BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        AbsentAPI api = rf.create(AbsentAPI.class);
        // The same date is sent as both fromdt and todt, so the server is asked for a single day;
        // arguments follow the logged order schoolid, acyear, fromdt, todt.
        Call<JsonObject> jsn = api.getallabsentlist(school_id, school_year,sysDates,sysDates);
        System.out.println("ATT OUTPUT URL : "+BASE_URL+"getallabsentlist?schoolid="+school_id
                +"&acyear="+ school_year +"&fromdt="+sysDates+"&todt="+sysDates);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, which is why they can touch views directly.
        jsn.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    System.out.println("ATT OUTPUT RESPONSE CODE " + response.code());
                    // Retrofit leaves body() null for a non-success status, so toString throws and
                    // control goes to the catch below, which reports it as no absences.
                    JSONObject jbnew = new JSONObject(response.body().toString());
                    IP_OP = String.valueOf(jbnew);
                    System.out.println("ATT OUTPUT RESPONSE JSON OBJ "+ IP_OP);
                    // A missing or non-array "attdata" throws JSONException into the catch; an
                    // empty array adds no rows and shows an empty list with no dialog.
                    JSONArray jary = jbnew.getJSONArray("attdata");
                    System.out.println("ATT OUTPUT JARY IP  "+ jary);
                    // Each element needs id, admission_no, name, classname, sectionname and
                    // academicyear; a missing field throws into the outer catch, keeping rows
                    // already appended but skipping the adapter update.
                    for (int i = 0; i < jary.length(); i++) {
                        JSONObject jb = jary.getJSONObject(i);
                        int id = jb.getInt("id");
                        String admno = jb.getString("admission_no");
                        String fname = jb.getString("name");
                        // Class and section are joined with a hyphen, so "5" and "A" become "5-A";
                        // the class-level loader uses a space instead.
                        String classsection = jb.getString("classname") +"-"+
                                              jb.getString("sectionname");
                        String sessionyear = jb.getString("academicyear");

                        // This inner try guards only the row construction and append; a failure
                        // here logs and skips that one row.
                        try {
                            System.out.println("ATT OUTPUT DATA EXIST " + admno);
                            absentList = new AbsentList(id, admno, fname, classsection, sessionyear);
                            absentListList.add(absentList);
                        } catch (Exception e) {
                            System.out.println("ATT OUTPUT NO DATA " + e);
                        }
                    }

                    // A new adapter over the same list replaces the one attached in onCreate,
                    // which also makes the view redraw all rows.
                    absentListAdaoptor = new AbsentListAdaoptor(absentListList);
                    recyclerView.setAdapter(absentListAdaoptor);
                    progress.cancel();
                }
                catch(Exception e){
                    Toast.makeText(getBaseContext(), "NO DATA FOUND", Toast.LENGTH_LONG).show();
                    LayoutInflater layoutInflater = LayoutInflater.from(AbsentListActivity.this);
                    View viewdialog = layoutInflater.inflate(R.layout.layout_alert_dialog,null);
                    AlertDialog alertDialog = new AlertDialog.Builder(AbsentListActivity.this).create();
                    alertDialog.setCancelable(true);
                    TextView dialogtext = viewdialog.findViewById(R.id.dialogtext);
                    Button reconnect = viewdialog.findViewById(R.id.reconnect);
                    GifImageView imgview = viewdialog.findViewById(R.id.imgview);
                    imgview.setImageResource(R.drawable.db_alert);
                    dialogtext.setText("NO ABSENT STUDENTS TODAY");
                    reconnect.setText("OK");
                    reconnect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.cancel();
                            // Pressing OK closes both the alert and the screen, returning to the
                            // caller.
                            AbsentListActivity.this.finish();
                        }
                    });
                    alertDialog.setView(viewdialog);
                    alertDialog.show();
                    progress.cancel();
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("OUTPUT "+t.toString());
                Toast.makeText(getBaseContext(), "NO DATA FOUND", Toast.LENGTH_LONG).show();
                LayoutInflater layoutInflater = LayoutInflater.from(AbsentListActivity.this);
                View viewdialog = layoutInflater.inflate(R.layout.layout_alert_dialog,null);
                AlertDialog alertDialog = new AlertDialog.Builder(AbsentListActivity.this).create();
                alertDialog.setCancelable(true);
                TextView dialogtext = viewdialog.findViewById(R.id.dialogtext);
                Button reconnect = viewdialog.findViewById(R.id.reconnect);
                GifImageView imgview = viewdialog.findViewById(R.id.imgview);
                imgview.setImageResource(R.drawable.db_alert);
                dialogtext.setText("NO ABSENT STUDENTS TODAY");
                reconnect.setText("OK");
                reconnect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.cancel();
                        AbsentListActivity.this.finish();
                    }
                });
                alertDialog.setView(viewdialog);
                alertDialog.show();
                progress.cancel();
            }
        });

    }


    /**
     * True for null or a zero-length string; a string of spaces such as " " counts as non-empty.
     */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }


    /**
     * Loads today's attendance for one class and section and keeps only the students whose status
     * is "Absent"; the server returns the whole class, present pupils included.
     */
    public void getAbsentListCt(String classid, String section){

        progress = new ProgressDialog(AbsentListActivity.this);
        progress.setTitle("PLEASE WAIT");
        progress.setMessage("Loading information . . .");
        progress.setIndeterminate(false);
        progress.setCancelable(true);
        progress.show();

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        month = month + 1;    // Calendar.MONTH is zero-based
        int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        String sysDates = String.valueOf(dayOfMonth) + "/" + String.valueOf(month) + "/" + String.valueOf(year);

        Retrofit rf = new Retrofit.Builder().baseUrl(BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        AbsentAPI api = rf.create(AbsentAPI.class);
        // Arguments follow the logged order schoolid, acyear, classid, section, fromdt, todt, with
        // today as both dates.
        Call<JsonObject> jsn = api.appattendanceclassdetails(school_id, school_year,
                                                             classid, section, sysDates, sysDates);
        System.out.println("AbsentList URL "+BASE_URL+"appattendanceclassdetails?schoolid="+school_id
                +"&acyear="+ school_year +"&classid="+classid+"&section="+section
                +"&fromdt="+sysDates+"&todt="+sysDates);
        // Callbacks arrive on the main thread, as in getAbsentList, and share that method's error
        // handling.
        jsn.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("OUTPUT RESPONSE CODE " + response.code());
                    // A null body on an error status throws here and is reported by the catch as
                    // no absences.
                    JSONObject jbnew = new JSONObject(response.body().toString());
                    IP_OP = String.valueOf(jbnew);
                    System.out.println("OUTPUT RESPONSE JSON OBJ "+ IP_OP);
                    JSONArray jary = jbnew.getJSONArray("attdata");
                    System.out.println("OUTPUT JARY IP  "+ jary);
                    // A row without "attstatus" throws and ends the loop; status matching is exact
                    // and case-sensitive, so "absent" is skipped.
                    for (int i = 0; i < jary.length(); i++) {
                        JSONObject jb = jary.getJSONObject(i);
                        // The class's attendance holds present pupils too; only absentees are listed.
                        if (!jb.getString("attstatus").equals("Absent")) continue;
                        int id = jb.getInt("id");
                        String admno = jb.getString("admission_no");
                        String fname = jb.getString("name");
                        // Class and section are joined with a space, so "5" and "A" become "5 A".
                        String classsection = jb.getString("classname") +" "+
                                jb.getString("sectionname");
                        String sessionyear = jb.getString("academicyear");
                        absentList = new AbsentList(id, admno, fname, classsection, sessionyear );
                        absentListList.add(absentList);
                    }

                    // The list is reattached even when every row was filtered out, giving an empty
                    // screen rather than the no-absentee dialog.
                    absentListAdaoptor = new AbsentListAdaoptor(absentListList);
                    recyclerView.setAdapter(absentListAdaoptor);
                    progress.cancel();
                }
                catch(Exception e){
                    Toast.makeText(getBaseContext(), "NO DATA FOUND", Toast.LENGTH_LONG).show();
                    Toast.makeText(getBaseContext(), "NO DATA FOUND", Toast.LENGTH_LONG).show();
                    LayoutInflater layoutInflater = LayoutInflater.from(AbsentListActivity.this);
                    View viewdialog = layoutInflater.inflate(R.layout.layout_alert_dialog,null);
                    AlertDialog alertDialog = new AlertDialog.Builder(AbsentListActivity.this).create();
                    alertDialog.setCancelable(true);
                    TextView dialogtext = viewdialog.findViewById(R.id.dialogtext);
                    Button reconnect = viewdialog.findViewById(R.id.reconnect);
                    GifImageView imgview = viewdialog.findViewById(R.id.imgview);
                    imgview.setImageResource(R.drawable.db_alert);
                    dialogtext.setText("NO ABSENT STUDENTS TODAY");
                    reconnect.setText("OK");
                    reconnect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.cancel();
                            AbsentListActivity.this.finish();
                        }
                    });
                    alertDialog.setView(viewdialog);
                    alertDialog.show();
                    progress.cancel();
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("OUTPUT "+t.toString());
                Toast.makeText(getBaseContext(), "NO DATA FOUND", Toast.LENGTH_LONG).show();
                LayoutInflater layoutInflater = LayoutInflater.from(AbsentListActivity.this);
                View viewdialog = layoutInflater.inflate(R.layout.layout_alert_dialog,null);
                AlertDialog alertDialog = new AlertDialog.Builder(AbsentListActivity.this).create();
                alertDialog.setCancelable(true);
                TextView dialogtext = viewdialog.findViewById(R.id.dialogtext);
                Button reconnect = viewdialog.findViewById(R.id.reconnect);
                GifImageView imgview = viewdialog.findViewById(R.id.imgview);
                imgview.setImageResource(R.drawable.db_alert);
                dialogtext.setText("NO ABSENT STUDENTS TODAY");
                reconnect.setText("OK");
                reconnect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.cancel();
                        AbsentListActivity.this.finish();
                    }
                });
                alertDialog.setView(viewdialog);
                alertDialog.show();
                progress.cancel();
            }
        });
    }


    @Override
    public void onBackPressed() {
        AbsentListActivity.this.finish();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The settings item is used to close this screen; after finishing, the superclass
            // result is still returned.
            case R.id.action_settings:
                AbsentListActivity.this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
