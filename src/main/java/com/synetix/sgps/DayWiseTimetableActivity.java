/*
 * Shows one school day's timetable for the class and division stored in the "SchoolUserInfo"
 * preferences, and shows a period's teacher when the user taps a row. onCreate reads the
 * preferences and the "did" extra, sets the action-bar title from did plus one, wires the five day
 * buttons and the list, and then calls getTimetable. The Retrofit callback in getTimetable fills
 * dayWiseTimetableList and rebinds the adapter. A row tap reads the same list by position and
 * passes that entry's ids to getTeacherName, whose callback opens displayTeacherDialog. Switching
 * day starts a fresh copy of this activity with a new "did" and finishes the current one, so each
 * instance shows one day and starts with an empty list.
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.DayWiseTimetableAdaptorAdapter;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.DayWiseTimetableAPI;
import com.synetix.sgps.interfaceapi.GetSubjetTeacherNameAPI;
import com.synetix.sgps.model.DayWiseTimetable;
import com.synetix.sgps.util.DayInWeek;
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

public class DayWiseTimetableActivity extends AppCompatActivity {
    /**
     * Timetable rows, in server order. Only getTimetable's success branch fills this list, and the
     * row-tap listener reads it by adapter position, so the adapter must always be built over this
     * same list.
     */
    List<DayWiseTimetable> dayWiseTimetableList = new ArrayList<>();
    DayWiseTimetable dayWiseTimetable;
    /**
     * Starts out bound to the empty list and is replaced by a new instance over the same list once
     * server data arrives.
     */
    DayWiseTimetableAdaptorAdapter dayWiseTimetableAdaptorAdapter;
    Button camcel_search, srch_mrd;
    EditText searchMrd;
    String std_name;
    String did;
    String std_id, admission_id, class_id, division_id, std_class;
    SharedPreferences settings;
    String user_id, user_type, user_name, school_id, school_name, school_year, academic_year;
    RecyclerView recyclerView, recyclerView1;
    /**
     * Name of the preferences file that every stored value in onCreate comes from. A key that is
     * missing there comes back as "" and is sent to the server as it is.
     */
    String PREFS_NAME = "SchoolUserInfo";
    String std;
    String IP_OP;
    String BASE_URL;
    /**
     * Progress dialog shown while getTimetable runs. Every path of both Retrofit callbacks cancels
     * it, including the exception path.
     */
    AlertDialog ad;
    String ph, doc, dname;
    FloatingActionButton floatingActionButton1, floatingActionButton2, floatingActionButton3, floatingActionButton4, floatingActionButton5;
    FloatingActionMenu materialDesignFAM;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_wise_timetable);

        // The school, year, class and division read here are the request parameters for
        // getTimetable, so they must be saved under these keys before this screen opens.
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

        // BASE_URL is shared by both Retrofit clients below and by the debug print of the request
        // URL.
        ConnectionUrl conn = new ConnectionUrl();
        BASE_URL = conn.getBaseurl();
        materialDesignFAM = (FloatingActionMenu)findViewById(R.id.material_design_android_floating_action_menu);
        floatingActionButton1 = (FloatingActionButton)findViewById(R.id.fab_monday);
        floatingActionButton2 = (FloatingActionButton)findViewById(R.id.fab_tuesday);
        floatingActionButton3 = (FloatingActionButton)findViewById(R.id.fab_wednesday);
        floatingActionButton4 = (FloatingActionButton)findViewById(R.id.fab_thursday);
        floatingActionButton5 = (FloatingActionButton)findViewById(R.id.fab_friday);
        // Each of the five day buttons follows the same pattern. It restarts this activity with
        // "did" set to "1" through "5" and "studentname" set to the stored std_id. It then
        // finishes the current instance, so switching days never stacks screens.
        floatingActionButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), DayWiseTimetableActivity.class);
                i.putExtra("did", "1");
                i.putExtra("studentname", std_id);
                startActivity(i);
                // Finishing after startActivity leaves a single timetable screen on the back
                // stack, whichever day is chosen.
                finish();

            }
        });
        floatingActionButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), DayWiseTimetableActivity.class);
                i.putExtra("did", "2");
                i.putExtra("studentname", std_id);
                startActivity(i);
                finish();

            }
        });
        floatingActionButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), DayWiseTimetableActivity.class);
                i.putExtra("did", "3");
                i.putExtra("studentname", std_id);
                startActivity(i);
                finish();

            }
        });
        floatingActionButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), DayWiseTimetableActivity.class);
                i.putExtra("did", "4");
                i.putExtra("studentname", std_id);
                startActivity(i);
                finish();

            }
        });
        floatingActionButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), DayWiseTimetableActivity.class);
                i.putExtra("did", "5");
                i.putExtra("studentname", std_id);
                startActivity(i);
                finish();

            }
        });
        System.out.println("OUTPUT BASE URL" + BASE_URL);

        // Both values come from the starting intent. "did" is sent unchanged as the day id in
        // getTimetable and must be a numeric string: parseInt below throws NumberFormatException
        // on null or on non-digit text, and onCreate then fails.
        did = getIntent().getStringExtra("did");
        std = getIntent().getStringExtra("studentname");
// The title's day label is looked up for did plus one. For example, did "1" gives dayNumber 2, and
// the title asks DayInWeek for "2", while the request still sends "1".
int dayNumber=Integer.parseInt(did)+1;

        // The title and subtitle each get a custom font over their whole length. The subtitle is
        // "of " followed by std_name from the preferences.
        SpannableString s = new SpannableString("TIMETABLE ( " + new DayInWeek().days(String.valueOf(dayNumber)) + " )");
        s.setSpan(new TypefaceSpan(this, "font.otf"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString s1 = new SpannableString("of " + std_name);
        s1.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, s1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // getSupportActionBar returns null when the theme has no action bar, so this screen relies
        // on a theme that supplies one.
        ActionBar ab = getSupportActionBar();
        ab.setTitle(s);
        ab.setSubtitle(s1);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView1 = (RecyclerView) findViewById(R.id.recycler_view);

        // The adapter is attached before any data exists, so the RecyclerView has an adapter from
        // the start and the tap listener can resolve positions against the same list.
        dayWiseTimetableAdaptorAdapter = new DayWiseTimetableAdaptorAdapter(dayWiseTimetableList);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(dayWiseTimetableAdaptorAdapter);

        // A tap looks up dayWiseTimetableList at the tapped position, which matches the adapter
        // because both use one list. The entry's subject, class, division and school ids, together
        // with the preference year, go to getTeacherName. The local school_id inside this handler
        // shadows the field and comes from the entry, not from the preferences.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                DayWiseTimetable timetableEntry = dayWiseTimetableList.get(position);
                String subjid = timetableEntry.getSubjectid();
                String sub_name = timetableEntry.getSubject();
                String classname = timetableEntry.getClassname();
                String divide = timetableEntry.getDivision();
                String school_id = timetableEntry.getSchoolid();
                String classid = timetableEntry.getClassid();
                String divisid = timetableEntry.getDivisionid();
                System.out.println("TOUTPUT SUBJ ID = " + subjid);
                System.out.println("TOUTPUT CLASS ID = " + classid);
                System.out.println("TOUTPUT DIV ID = " + divisid);
                System.out.println("TOUTPUT SCHOOL ID = " + school_id);
                System.out.println("TOUTPUT YEAR  = " + school_year);
                getTeacherName(subjid, classid, divisid, school_id, school_year, sub_name);

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // Called last, so the list, adapter and layout manager are in place before the callback
        // writes into them.
        getTimetable();
    }

    /**
     * Builds a cancelable "STAFF SEARCH" dialog from search_layout and keeps its text box and
     * button in the searchMrd and srch_mrd fields. The view is attached with setView just before
     * show.
     */
    public void displaySearchDialog()  /* displaying search diglog */
    {

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.search_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final AlertDialog dialog = builder.create();
        dialog.setTitle("STAFF SEARCH");

        dialog.setCancelable(true);

        searchMrd = (EditText) view.findViewById(R.id.mrd);

        srch_mrd = (Button) view.findViewById(R.id.srch);


        srch_mrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        dialog.setView(view);
        dialog.show();

    }

    /**
     * Requests the timetable for the current school, year, class, division and day id, with a
     * progress dialog open until a callback ends. The call is asynchronous, and Retrofit on
     * Android delivers both callbacks on the main thread, so they may touch views and dialogs
     * directly.
     */
    public void getTimetable() {
        MyProgressDialog progress = new MyProgressDialog(this);
        ad = progress.display("Loading . . . ");
        ad.show();
        System.out.println("TTOUTPUT RESPONSE SCHOOL "+school_id);
        System.out.println("TTOUTPUT RESPONSE YEAR "+school_year);
        System.out.println("TTOUTPUT RESPONSE class "+class_id);
        System.out.println("TTOUTPUT RESPONSE div "+division_id);
        System.out.println("TTOUTPUT RESPONSE DID"+did);
        Retrofit adapter = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        DayWiseTimetableAPI api = adapter.create(DayWiseTimetableAPI.class);

        Call<JsonObject> call = api.gettimetable(school_id, school_year, class_id,division_id,did);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    System.out.println("TTOUTPUT : URL = "+BASE_URL+"getdaywisetimetblrecords?schoolid="+school_id+"&year="+school_year+"&classid="+class_id+"&divisionid="+division_id+"&dayid="+did);
                    System.out.println("TTOUTPUT RESPONSE CODE " + response.code());

                    // The Gson body is re-parsed with org.json. A null body, as on a non-2xx
                    // reply, throws a NullPointerException here and ends in the catch, which
                    // closes the dialog and shows the no-timetable toast.
                    JSONObject jobj = new JSONObject(response.body().toString());
                    String osc=jobj.getString("statusCode");
                    // Success is decided by the "statusCode" string inside the JSON, not by the
                    // HTTP code. Any value other than "200" closes the progress dialog and shows
                    // the no-timetable alert instead.
                    if(osc.equals("200")) {
                        IP_OP = String.valueOf(jobj);
                        System.out.println("TTOUTPUT RESPONSE JSON OBJ " + IP_OP);
                        JSONArray jary = jobj.getJSONArray("datas");
                        System.out.println("TTOUTPUT JARY IP  " + jary);

                        // Each element must carry all thirteen keys read below. getString throws
                        // JSONException when a key is missing, and control then jumps to the catch
                        // before the adapter is rebound or the dialog closed there.
                        for (int i = 0; i < jary.length(); i++) {
                            JSONObject jsonObject = jary.getJSONObject(i);
                            String id = jsonObject.getString("classid");
                            String classname = jsonObject.getString("classname");
                            String divisionid = jsonObject.getString("divisionid");
                            String division = jsonObject.getString("division");
                            String dayid = jsonObject.getString("dayid");
                            String periodid = jsonObject.getString("periodid");
                            String subjectid = jsonObject.getString("subjectid");
                            String subject = jsonObject.getString("subject");
                            String teacherid = jsonObject.getString("teacherid");
                            String teachername = jsonObject.getString("teachername");
                            String langtype = jsonObject.getString("langtype");
                            String schoolid = jsonObject.getString("schoolid");
                            String year = jsonObject.getString("year");

                            // Entries are appended, not merged. The list is empty on a fresh
                            // instance because every day switch creates a new activity, so one
                            // response fills it once.
                            dayWiseTimetable = new DayWiseTimetable(id, classname, divisionid, division, dayid, periodid, subjectid, subject, teacherid, teachername, langtype, schoolid, year);
                            dayWiseTimetableList.add(dayWiseTimetable);

                        }
                        // Setting a new adapter over the filled list makes the RecyclerView
                        // rebuild all rows from scratch.
                        dayWiseTimetableAdaptorAdapter = new DayWiseTimetableAdaptorAdapter(dayWiseTimetableList);
                        recyclerView.setAdapter(dayWiseTimetableAdaptorAdapter);


                        ad.cancel();
                    }
                    else
                    {
                        ad.cancel();
                        LayoutInflater inflater = LayoutInflater.from(DayWiseTimetableActivity.this);
                        View dialogueView = inflater.inflate(R.layout.layout_alert_dialog, null);
                        AlertDialog.Builder alt = new AlertDialog.Builder(DayWiseTimetableActivity.this);
                        // The alert is built from layout_alert_dialog with an animated alert
                        // image. Its button only dismisses the alert and sends no new request.
                        final AlertDialog alertdialog = alt.create();
                        alertdialog.setCancelable(true);
                        TextView tv = (TextView) dialogueView.findViewById(R.id.dialogtext);
                        Button button = (Button) dialogueView.findViewById(R.id.reconnect);
                        GifImageView gif = (GifImageView) dialogueView.findViewById(R.id.imgview);
                        gif.setImageResource(R.drawable.db_alert);
                        tv.setText("NO TIMETABLE AVAILABLE NOW");
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertdialog.cancel();
                            }
                        });

                        alertdialog.setView(dialogueView);
                        alertdialog.show();
                    }
                } catch (Exception e) {

                    // Parse errors, a null body and missing keys all end here. The dialog is
                    // closed and the user sees the toast, while the exception is only printed.
                    System.out.println("TTOUTPUT  EXE " + e.toString());
                    ad.cancel();
                    Toast.makeText(DayWiseTimetableActivity.this, "NO TIMETABLE AVAILABLE NOW", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network or conversion failures are reported to the user the same way as an
                // unusable body.
                System.out.println("TTOUTPUT  FAILE" + t.toString());
                ad.cancel();
                Toast.makeText(DayWiseTimetableActivity.this, "NO TIMETABLE AVAILABLE NOW", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back only closes this screen. Because day switches finish the earlier instance, this
        // returns to whatever opened the first timetable screen.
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
        // The settings item closes the screen, but the call still falls through, so the returned
        // value comes from super for every item.
        if(item.getItemId() == R.id.action_settings)
        {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Looks up the teacher for one subject in one class and division. Unlike getTimetable, it
     * shows no progress dialog, and it opens displayTeacherDialog only when a non-empty name comes
     * back. A new Retrofit client is built on each tap.
     */
    public void getTeacherName(String subjid, String classid, String divisid, String school_id, String year, String sub_name) {
        Retrofit adapter = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Creating an object of our api interface
        GetSubjetTeacherNameAPI api = adapter.create(GetSubjetTeacherNameAPI.class);

        //SETUP PARAMA
        Call<JsonObject> call = api.getTeachername1(school_id, year, classid, divisid, subjid);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // Any problem in this block is swallowed by the empty catch, so the tap shows
                // nothing. That includes a null body, a missing "teachers" array, or an empty
                // array, where getJSONObject(0) throws.
                try {
                    System.out.println("TOUTPUT RESPONSE CODE " + response.code());

                    JSONObject jobj = new JSONObject(response.body().toString());
                    IP_OP = String.valueOf(jobj);
                    System.out.println("TOUTPUT RESPONSE JSON OBJ " + IP_OP);
                    JSONArray jary = jobj.getJSONArray("teachers");
                    System.out.println("TOUTPUT JARY IP  " + jary);

                    // Only the first teacher is used. For example, a "teachers" array of
                    // [{"teacherid":"7","teachername":"A"},{"teacherid":"9","teachername":"B"}]
                    // shows "A".
                    JSONObject jsonObject = jary.getJSONObject(0);
                    String teacherid = jsonObject.getString("teacherid");
                    String teachername = jsonObject.getString("teachername");
                    // An empty teacher name means no dialog at all.
                    if(!teachername.equals("")) {
                        displayTeacherDialog(subjid, classid, sub_name, teachername);
                    }
                }
                catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A failed request is only printed, and the user sees no message.
                System.out.println("OUTPUT "+t.toString());
            }
        });

    }

    /**
     * Fills layout_subject with four values: the upper-cased subject name as the heading, the
     * teacher name, the class id, and the subject name as given. The OK button dismisses the
     * dialog. For example, sub_name "Maths" gives the heading "MATHS". It is called from a
     * Retrofit callback on the main thread, which is required for building and showing the dialog.
     */
    public void displayTeacherDialog(String subjid, String classid, String sub_name, String teachername) {
        LayoutInflater inflater = LayoutInflater.from(DayWiseTimetableActivity.this);
        View dialogueView = inflater.inflate(R.layout.layout_subject, null);
        AlertDialog.Builder alt = new AlertDialog.Builder(DayWiseTimetableActivity.this);
        final AlertDialog alertdialog = alt.create();
        alertdialog.setCancelable(true);
        TextView tv = (TextView) dialogueView.findViewById(R.id.dialogtext);
        TextView subject = (TextView) dialogueView.findViewById(R.id.subject);
        TextView subje = (TextView) dialogueView.findViewById(R.id.classid);
        TextView subj = (TextView)dialogueView.findViewById(R.id.subj);
        Button button = (Button) dialogueView.findViewById(R.id.okbutton);
        tv.setText(sub_name.toUpperCase());
        subject.setText(teachername);
        subje.setText(classid);
        subj.setText(sub_name);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertdialog.cancel();
            }
        });

        alertdialog.setView(dialogueView);
        alertdialog.show();
    }

}
