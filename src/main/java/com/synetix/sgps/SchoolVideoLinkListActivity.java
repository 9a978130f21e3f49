/*
 * Shows the classroom video links for the student whose details are stored in shared preferences,
 * and opens a tapped link in whatever app handles it. onCreate reads the stored user, student and
 * class values, then sets up the action bar, the floating menu and the RecyclerView, and finally
 * calls getvideolink. That asynchronous request fills schoolVideoLinkList. The two search dialogs
 * copy matching entries into sortlist and set all to false, and fab6 switches back to the full
 * list. An inactivity CountDownTimer restarts on every user interaction; when it runs out, the
 * screen is replaced by TestActivity, while back and the settings menu item return to
 * MyKidsAcademicsActivity.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.SchoolvideoLinkAdaptor;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.GetSubjetTeacherNameAPI;
import com.synetix.sgps.interfaceapi.SchoolVideoLinkAPI;
import com.synetix.sgps.model.AllSubjectTeacherOfClass;
import com.synetix.sgps.model.Due;
import com.synetix.sgps.model.SchoolVideoLink;
import com.synetix.sgps.model.TimerValue;
import com.synetix.sgps.util.RecyclerTouchListener;
import com.synetix.sgps.util.TypefaceSpan;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * List state lives in fields shared by the tap listener, the Retrofit callbacks and the search
 * dialogs. Retrofit on Android delivers callbacks on the main thread, so all of them touch these
 * fields from that one thread.
 */
public class SchoolVideoLinkListActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    SchoolvideoLinkAdaptor schoolvideoLinkAdaptor;
    /**
     * Full list from the last fetch. Every response path rebuilds it, including errors and
     * failures, which leave it empty. The adapter shows it, and the tap handler reads it, whenever
     * all is true.
     */
    List<SchoolVideoLink> schoolVideoLinkList = new ArrayList<SchoolVideoLink>();
    SchoolVideoLink schoolVideoLink;
    SharedPreferences settings;
    String sname, std_name, std_id;
    String class_id;
    String sw;
    String admission_id;
    String year, doc, ph;
    String user_id, user_type, user_name, school_id, school_name, std_class, school_year;
    String BASE_URL, IP_OP, division_id, academic_year;
    String sid;
    String schoolid, schoolname;
    Due clas;
    Due divis;
    Spinner spclass, spdiv;
    LinearLayout btnll;
    AlertDialog ad;
    Button classdivselect;
    EditText searchMrd;
    Button srch_mrd;
    Button camcel_search;
    EditText datetext;
    EditText staffidet;
    String dname;
    FloatingActionButton fab;
    FloatingActionMenu materialDesignFAM;
    com.github.clans.fab.FloatingActionButton fab1, fab2, fab3, fab4, fab5, fab6;
    Button classdivselect1;
    List<Due> classList = new ArrayList<Due>();
    List<String> classStringList = new ArrayList<String>();
    List<Due> divList = new ArrayList<Due>();
    List<String> divStringList = new ArrayList<String>();
    ArrayAdapter<String> adapter1, adapter2;
    LinearLayout appll, noappll;
    AllSubjectTeacherOfClass allSubjectTeacherOfClass;

    /**
     * Stays null until the first search. Each search builds a new list holding the same
     * SchoolVideoLink objects as schoolVideoLinkList, not copies. It is read only while all is
     * false.
     */
    List<SchoolVideoLink> sortlist;
    /**
     * Name of the preferences file every user and student value is read from in onCreate.
     */
    String PREFS_NAME = "SchoolUserInfo";
    /**
     * True while the adapter shows schoolVideoLinkList and false while it shows sortlist. The tap
     * handler uses it to decide which list a position indexes, so every place that calls
     * setAdapter also sets it to match.
     */
    boolean all = true;

    /**
     * Inactivity timer. onUserInteraction restarts it and onFinish leaves the screen. It is
     * cancelled on back, on the settings item and in onDestroy, so it cannot fire once the
     * activity is closing.
     */
    MyCountDownTimer countDownTimer;
    /**
     * Tick count since the last restart, used only in log output; it is reset to zero whenever the
     * timer is cancelled or restarted.
     */
    int tmpc = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_meterial_fab1);

        TimerValue timerValu = new TimerValue();
        // The start time and tick interval both come from TimerValue. The timer starts before any
        // view setup, so inactivity is measured from the moment the screen opens.
        countDownTimer = new MyCountDownTimer(timerValu.getStartTime(), timerValu.getInterval());
        countDownTimer.start();

        // Window.setNavigationBarColor exists only from API 21 (Lollipop), hence the version
        // guard; older devices keep the default bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){

            // Do something for lollipop and above versions
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimary));

        }


        // A missing key reads as an empty string. class_id, division_id, school_id and school_year
        // go into the list request, user_id and school_id into the view report, and the student
        // fields into the subtitle.
        settings= getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        user_id=settings.getString("user_id", "");
        user_type=settings.getString("user_type", "");
        user_name=settings.getString("user_name", "");
        school_id=settings.getString("school_id", "");
        school_name=settings.getString("school_name", "");
        System.out.println("SCHOOL NAME = "+school_name);
        school_year=settings.getString("school_year", "");
        academic_year=settings.getString("academic_year", "");
        std_id=settings.getString("std_id", "");
        admission_id=settings.getString("admission_id", "");
        std_name=settings.getString("std_name", "");
        class_id=settings.getString("class_id", "");
        division_id=settings.getString("division_id", "");
        std_class=settings.getString("std_class", "");
        String cname = settings.getString("classnameofstd", "");


        System.out.println("TEST OUTPUT2"+class_id);


        ConnectionUrl c=new ConnectionUrl();
        // BASE_URL must be set here before getvideolink runs, because every Retrofit builder in
        // the class uses it.
        BASE_URL = c.getBaseurl();

        btnll = (LinearLayout) findViewById(R.id.btnll);
        btnll.setVisibility(View.GONE);
        materialDesignFAM = (FloatingActionMenu) findViewById(R.id.material_design_android_floating_action_menu);
        fab1 = (com.github.clans.fab.FloatingActionButton) findViewById(R.id.search);
        fab2 = (com.github.clans.fab.FloatingActionButton) findViewById(R.id.addnew);
        fab3 = (com.github.clans.fab.FloatingActionButton) findViewById(R.id.user);
        fab4 = (com.github.clans.fab.FloatingActionButton) findViewById(R.id.searchtitle);
        fab5 = (com.github.clans.fab.FloatingActionButton) findViewById(R.id.searchdate);
        fab6 = (com.github.clans.fab.FloatingActionButton) findViewById(R.id.all);
        // fab6, fab3, fab1 and fab2 are hidden here, leaving fab4 (title search) and fab5 (date
        // search) in the menu. fab6 appears only after a search has narrowed the list.
        fab6.setVisibility(View.GONE);
        fab3.setVisibility(View.GONE);
        fab1.setVisibility(View.GONE);
        fab2.setVisibility(View.GONE);

        SpannableString SpanTitle=new SpannableString("Classroom Video Links");
        SpanTitle.setSpan(new TypefaceSpan(SchoolVideoLinkListActivity.this,"font.otf"),0,SpanTitle.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Built as "name(admission) : class , school" from the stored values. It is final so
        // fab6's listener can put it back after a search has replaced the subtitle.
        final SpannableString SpanTitleshort=new SpannableString(std_name+"("+admission_id+") : "+cname+" , "+ school_name);
        SpanTitleshort.setSpan(new TypefaceSpan(SchoolVideoLinkListActivity.this,"hnormal.otf"),0,SpanTitleshort.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        final ActionBar abar = getSupportActionBar();
        abar.setTitle(SpanTitle);
        abar.setSubtitle(SpanTitleshort);


        fab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayusersrchtitle();

            }
        });
        fab5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayusersrchdate();

            }
        });
        fab6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Restores the unfiltered view: rebinds a new adapter to schoolVideoLinkList, sets
                // all back to true so taps index the full list, and restores the student subtitle.
                fab6.setVisibility(View.GONE);
                schoolvideoLinkAdaptor = new SchoolvideoLinkAdaptor(schoolVideoLinkList);
                recyclerView.removeAllViewsInLayout();
                recyclerView.setAdapter(schoolvideoLinkAdaptor);
                all = true;
                abar.setSubtitle(SpanTitleshort);

            }
        });


        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The adapter is bound to the list while it is still empty, so the RecyclerView exists
        // before the asynchronous fetch fills the list and rebinds.
        schoolvideoLinkAdaptor = new SchoolvideoLinkAdaptor(schoolVideoLinkList);
        recyclerView.setHasFixedSize(true);
        // vertical RecyclerView
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(SchoolVideoLinkListActivity.this);
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.addItemDecoration(new DividerItemDecoration(SchoolVideoLinkListActivity.this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(schoolvideoLinkAdaptor);

        // RecyclerTouchListener turns touches into item positions; only a single tap does
        // anything, and a long press is ignored.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(SchoolVideoLinkListActivity.this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The position refers to whichever list the adapter currently shows. For example,
                // after a title search with two matches, position 1 is the second match in
                // sortlist, not the second entry of the full list.
                if(all) {
                    SchoolVideoLink sn = schoolVideoLinkList.get(position);
                    String url = String.valueOf(sn.getLink());
                    System.out.println("YOUTUBE  APP Link" +url);
                    // The view report is sent before the link opens and is not awaited, so its
                    // outcome never affects whether the video opens.
                    updatevideoviewstat(String.valueOf(sn.getId()), user_id, school_id, url);

                    Intent ii = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    Intent ii1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // startActivity throws ActivityNotFoundException when no app handles
                    // ACTION_VIEW for this URI. The catch then shows the system chooser, built
                    // from a second identical intent.
                    try {
                        startActivity(ii);
                    } catch (Exception ee) {

                        startActivity(Intent.createChooser(ii1, "Open video link"));
                        System.out.println("YOUTUBE  APP ERROR" + ee);
                    }

                }else {

                    SchoolVideoLink sn = sortlist.get(position);
                    String url = String.valueOf(sn.getLink());
                    System.out.println("YOUTUBE  APP Link" +url);
                    updatevideoviewstat(String.valueOf(sn.getId()), user_id, school_id, url);

                    Intent ii = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    Intent ii1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(ii);
                    } catch (Exception ee) {

                        startActivity(Intent.createChooser(ii1, "Open video link"));
                        System.out.println("YOUTUBE  APP ERROR" + ee);
                    }

                }


            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));



        // Called last, so recyclerView and its adapter already exist when the callbacks replace
        // the adapter.
        getvideolink();
    }
    public void getvideolink1() {
        System.out.println("TEST OUTPUT2");
    }

    public void displaySearchDialog(){
        LayoutInflater layoutInflater = LayoutInflater.from(SchoolVideoLinkListActivity.this);
        View promptView = layoutInflater.inflate(R.layout.search_layout, null);
        AlertDialog alertD = new AlertDialog.Builder(SchoolVideoLinkListActivity.this).create();
        alertD.setTitle("STAFF SEARCH");
        alertD.setCancelable(true);
        searchMrd = (EditText) promptView.findViewById(R.id.mrd);
        srch_mrd = (Button) promptView.findViewById(R.id.srch);
        srch_mrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        alertD.setView(promptView);

        alertD.show();
    }
    /**
     * Shows a progress dialog and sends one asynchronous list request. Every branch of the
     * callback, whether success, empty, parse error or network failure, replaces the adapter and
     * cancels the progress dialog.
     */
    public void getvideolink() {

        // The dialog is kept in the field ad so the callbacks can cancel it. The search dialogs
        // store their own progress dialog in the same field.
        ad = new MyProgressDialog(SchoolVideoLinkListActivity.this).display("Loading . . . ");
        ad.show();
        System.out.println("TEST OUTPUT");
        SchoolVideoLinkAPI app = new Retrofit.Builder().baseUrl(BASE_URL).addConverterFactory(GsonConverterFactory.create()).build().create(SchoolVideoLinkAPI.class);

        Call<JsonObject> call4 = app.getschoolvideoforclass(class_id,division_id,school_id,school_year);
        // Logging only; the URL actually requested is built by Retrofit from the
        // SchoolVideoLinkAPI declaration and these four arguments.
        System.out.println("TEST OUTPUT URL1 :"+BASE_URL+"getschoolvideoforclass?classid="+class_id+"&divid="+division_id+"&schoolid="+school_id+"&ayear="+school_year);
        call4.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                try {
                    System.out.println("TEST OUTPUT RESPONSE CODE " + response.code());

                    // Retrofit gives a null body for a non-2xx reply, so this line throws and the
                    // catch below shows the no-link dialog.
                    JSONObject jObj = new JSONObject(response.body().toString());

                    IP_OP = String.valueOf(jObj);
                    System.out.println("TEST OUTPUT RESPONSE JSON OBJ " + IP_OP);
                    // The array is read before statusMessage is checked, so a reply without
                    // appSchoolVideoLinkList goes to the catch even when its status says there are
                    // no links.
                    JSONArray jary = jObj.getJSONArray("appSchoolVideoLinkList");
                    System.out.println("TEST OUTPUT JARY IP  " + jary);

                    System.out.println("TEST OUTPUT JARY LENGTH  " + jary.length());
                    String status = jObj.getString("statusMessage");
                    // This is an exact, case-sensitive comparison; any other status text takes the
                    // parsing branch below.
                    if (status.equals("no link available")) {
                        schoolVideoLinkList.clear();
                        schoolvideoLinkAdaptor = new SchoolvideoLinkAdaptor(schoolVideoLinkList);
                        recyclerView.setAdapter(schoolvideoLinkAdaptor);
                        View promptView = LayoutInflater.from(SchoolVideoLinkListActivity.this).inflate(R.layout.layout_ok_only, null);
                        final AlertDialog alertd = new AlertDialog.Builder(SchoolVideoLinkListActivity.this).create();
                        // The dialog cannot be dismissed by touching outside it; its button,
                        // labelled Retry, only dismisses the dialog.
                        alertd.setCancelable(false);

                        TextView pass = (TextView) promptView.findViewById(R.id.pass);
                        Button ok = (Button) promptView.findViewById(R.id.button);
                        pass.setText("Error : No video link available !");
                        ok.setText("Retry");

                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                alertd.cancel();

                            }
                        });
                        alertd.setView(promptView);
                        alertd.show();

                        ad.cancel();
                    } else {
                        // The list is emptied before parsing so it holds exactly this response's
                        // entries, in the order the server sends them.
                        schoolVideoLinkList.clear();
                        for (int i = 0; i < jary.length(); i++) {
                            JSONObject job = jary.getJSONObject(i);
                            // All six keys are required. getInt and getString throw JSONException
                            // when a key is missing, so one bad entry sends the whole response to
                            // the catch. The catch clears the list, dropping entries already
                            // parsed.
                            int id = job.getInt("id");
                            String title=job.getString("title");
                            String des = job.getString("description");
                            String date = job.getString("entereddt");
                            String vurl = job.getString("link");
                            String active = job.getString("active");

                                // The constructor takes the link before the date, in a different
                                // order from how the fields are read above.
                                schoolVideoLink = new SchoolVideoLink(id, title,des, vurl, date,active);
                                schoolVideoLinkList.add(schoolVideoLink);

                        }
                                schoolvideoLinkAdaptor = new SchoolvideoLinkAdaptor(schoolVideoLinkList);
                                recyclerView.setAdapter(schoolvideoLinkAdaptor);
                                ad.cancel();

                    }
                } catch (Exception e) {
                     // Any exception in parsing or in the dialog setup ends here, and the list is
                     // cleared so the screen never shows partial data.
                     schoolVideoLinkList.clear();
                        schoolvideoLinkAdaptor = new SchoolvideoLinkAdaptor(schoolVideoLinkList);
                        recyclerView.setAdapter(schoolvideoLinkAdaptor);

                    View promptView = LayoutInflater.from(SchoolVideoLinkListActivity.this).inflate(R.layout.layout_ok_only, null);
                    final AlertDialog alertd = new AlertDialog.Builder(SchoolVideoLinkListActivity.this).create();
                    alertd.setCancelable(false);

                    TextView pass = (TextView) promptView.findViewById(R.id.pass);
                    Button ok = (Button) promptView.findViewById(R.id.button);
                    pass.setText("Error : No video link available !");
                    ok.setText("Retry");

                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            alertd.cancel();

                        }
                    });
                    alertd.setView(promptView);
                    alertd.show();

                    ad.cancel();
                    }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Retrofit calls onFailure when no usable response arrived, for example with no
                // connection, a timeout or a body the converter could not read. It shows a network
                // message instead of the no-link one.
                schoolVideoLinkList.clear();
                schoolvideoLinkAdaptor = new SchoolvideoLinkAdaptor(schoolVideoLinkList);
                recyclerView.setAdapter(schoolvideoLinkAdaptor);
                System.out.println("OUTPUT FAIL" + t.toString());
                View promptView = LayoutInflater.from(SchoolVideoLinkListActivity.this).inflate(R.layout.layout_ok_only, null);
                final AlertDialog alertd = new AlertDialog.Builder(SchoolVideoLinkListActivity.this).create();
                alertd.setCancelable(false);

                TextView pass = (TextView) promptView.findViewById(R.id.pass);
                Button ok = (Button) promptView.findViewById(R.id.button);
                pass.setText("Network Error : Please try again!");
                ok.setText("Retry");

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        alertd.cancel();

                    }
                });
                alertd.setView(promptView);
                alertd.show();
                ad.cancel();

            }
        });
    }

    @Override
    public void onBackPressed() {
        // The timer is cancelled first so it cannot finish later and open TestActivity. finish()
        // removes this screen from the back stack before MyKidsAcademicsActivity starts with
        // position "0" and request_type "all".
        countDownTimer.cancel();
        finish();
        Intent i = new Intent(getApplicationContext(),MyKidsAcademicsActivity.class);
        i.putExtra("position", "0");
        i.putExtra("request_type", "all");
        startActivity(i);
    }

    @Override
    protected void onDestroy() {
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only action_settings is handled; it leaves the screen exactly as back does, and every
        // other item falls through to the superclass.
        if (id == R.id.action_settings) {
            countDownTimer.cancel();
            finish();
            Intent i = new Intent(getApplicationContext(),MyKidsAcademicsActivity.class);
            i.putExtra("position", "0");
            i.putExtra("request_type", "all");
            startActivity(i);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * These two fields are written from inside the getTeacherName callback, when its response
     * arrives.
     */
    String staffid, staffname;
    public String getTeacherName(String subjectId, String classId, String sectionId, String schoolId, String acYear) {

        GetSubjetTeacherNameAPI app = new Retrofit.Builder().baseUrl(BASE_URL).addConverterFactory(GsonConverterFactory.create()).build().create(GetSubjetTeacherNameAPI.class);

        Call<JsonObject> call3 = app.getTeachername(subjectId, classId, sectionId, schoolId, acYear);
        call3.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                try {
                    System.out.println("TOUTPUT RESPONSE CODE " + response.code());

                    JSONObject jObj = new JSONObject(response.body().toString());

                    IP_OP = String.valueOf(jObj);
                    System.out.println("TOUTPUT RESPONSE JSON OBJ " + IP_OP);
                    JSONArray jary = jObj.getJSONArray("teachersubj");
                    System.out.println("TOUTPUT JARY IP  " + jary);
                    // Only the first entry of teachersubj is used. An empty array or a missing key
                    // throws, and the empty catch leaves staffid and staffname as they were.
                    JSONObject job = jary.getJSONObject(0);

                    staffid = job.getString("staffid");
                    staffname = job.getString("staffname");

                } catch (Exception e) {
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("OUTPUT " + t.toString());
            }

        });
        return staffname;
    }

    /**
     * Reports that a video was opened, without waiting for the result. acessby receives the stored
     * user_id. Errors and failures are only logged, and link is used only in log lines.
     */
    public void updatevideoviewstat(String videoid, String acessby, String schoolid, String link) {
        System.out.println("TEST OUTPUT LINK = "+link);
        SchoolVideoLinkAPI app = new Retrofit.Builder().baseUrl(BASE_URL).addConverterFactory(GsonConverterFactory.create()).build().create(SchoolVideoLinkAPI.class);

        Call<JsonObject> call4 = app.appupdatevideolinkstat(videoid, acessby, schoolid);
        System.out.println("TEST OUTPUT URL1 :" + BASE_URL + "appupdatevideolink-stat?videoid=" + videoid + "&accessedby=" + acessby + "&schoolid=" + schoolid);
        call4.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                try {
                    System.out.println("TEST OUTPUT RESPONSE CODE " + response.code());

                    JSONObject jObj = new JSONObject(response.body().toString());

                    IP_OP = String.valueOf(jObj);
                    System.out.println("TEST OUTPUT RESPONSE JSON OBJ " + IP_OP);
                    JSONArray jary = jObj.getJSONArray("appSchoolVideoLinkList");
                    System.out.println("TEST OUTPUT JARY IP  " + jary);

                    System.out.println("TEST OUTPUT JARY LENGTH  " + jary.length());
                    // Android's JSONObject.getString converts a numeric value to text, so both 200
                    // and "200" from the server match this check.
                    String status = jObj.getString("statusCode");
                    if (status.equals("200")) {

                        System.out.println("YOUTUBE  LINK "+link);

                    }
                } catch (Exception e) {
                    System.out.println("OUTPUT RESPONSE Exception  "+e);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("OUTPUT FAIL" + t.toString());

            }
        });
    }
    /**
     * Builds the title search dialog from layout_search. Its OK button filters schoolVideoLinkList
     * into sortlist and shows the result. classdivselect1 is reassigned each time a dialog is
     * built.
     */
    private void displayusersrchtitle() {
        View promptView = LayoutInflater.from(SchoolVideoLinkListActivity.this).inflate(R.layout.layout_search, null);
        AlertDialog alertd = new AlertDialog.Builder(SchoolVideoLinkListActivity.this).create();
        alertd.setCancelable(true);

        classdivselect1 = (Button) promptView.findViewById(R.id.okbutton);
        TextView mt = (TextView) promptView.findViewById(R.id.mtitle);
        TextView content = (TextView) promptView.findViewById(R.id.title);
        final EditText ed = (EditText) promptView.findViewById(R.id.content);

        mt.setText("SEARCH BY TITLE");
        content.setText("ENTER TITLE TO SEARCH");

        classdivselect1 .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Filtering runs synchronously on the main thread, so this progress dialog is
                // shown and cancelled within the same click.
                MyProgressDialog pd = new MyProgressDialog(SchoolVideoLinkListActivity.this);
                ad = pd.display("Loading . . . ");
                ad.show();

                String str = ed.getText().toString().trim();

                sortlist = new ArrayList<SchoolVideoLink>();
                sortlist.clear();
                for (int i = 0; i < schoolVideoLinkList.size(); i++) {
                    SchoolVideoLink sn = schoolVideoLinkList.get(i);

                    // A case-insensitive prefix match: "ma" matches "Maths revision" but not
                    // "Applied maths". An empty entry matches every title, because every string
                    // starts with "".
                    if (sn.getTitle().toUpperCase().startsWith(str.toUpperCase())) {
                        sortlist.add(sn);
                    }
                }

                // all is set before the adapter switches, so the next tap reads positions from
                // sortlist.
                all = false;
                schoolvideoLinkAdaptor = new SchoolvideoLinkAdaptor(sortlist);
                recyclerView.removeAllViewsInLayout();
                recyclerView.setAdapter(schoolvideoLinkAdaptor);
                ad.cancel();
                alertd.cancel();
                // The floating menu is closed with animation so the search result is not covered.
                materialDesignFAM.close(true);

                SpannableString SpanTitle = new SpannableString("Classroom Video Links");
                SpanTitle.setSpan(new TypefaceSpan(SchoolVideoLinkListActivity.this, "font.otf"), 0, SpanTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The search text is echoed in the subtitle in place of the student line, which
                // fab6 puts back when it restores the full list.
                String ssub="search result of ( "+str+" )";
                SpannableString SpanTitleshort = new SpannableString(ssub);
                SpanTitleshort.setSpan(new TypefaceSpan(SchoolVideoLinkListActivity.this, "hnormal.otf"), 0, SpanTitleshort.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                final ActionBar abar = getSupportActionBar();
                abar.setTitle(SpanTitle);
                abar.setSubtitle(SpanTitleshort);
                // fab6 becomes visible as the only way back to the full list.
                fab6.setVisibility(View.VISIBLE);
            }
        });

        alertd.setView(promptView);
        alertd.show();
    }

    /**
     * Reuses layout_search with the text box hidden and the date field shown. datetext is a field,
     * not a local, so the date picker callback can write the chosen date into it.
     */
    private void displayusersrchdate() {
        final View promptView = LayoutInflater.from(SchoolVideoLinkListActivity.this).inflate(R.layout.layout_search, null);
        AlertDialog alertd = new AlertDialog.Builder(SchoolVideoLinkListActivity.this).create();
        alertd.setCancelable(true);

        classdivselect1 = (Button) promptView.findViewById(R.id.okbutton);
        TextView mt = (TextView) promptView.findViewById(R.id.mtitle);
        TextView content = (TextView) promptView.findViewById(R.id.title);
          EditText ed = (EditText) promptView.findViewById(R.id.content);
           datetext = (EditText) promptView.findViewById(R.id.date);
        ed.setVisibility(View.GONE);
        datetext.setVisibility(View.VISIBLE);


        mt.setText("SEARCH BY DATE");
        content.setText("ENTER DATE TO SEARCH");


        datetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field opens a date picker on tap instead of relying on typed input.
                displaydatepicker("x");


            }
        });

        classdivselect1 .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MyProgressDialog pd = new MyProgressDialog(SchoolVideoLinkListActivity.this);
                ad = pd.display("Loading . . . ");
                ad.show();

                // This holds the picker output as dd-MM-yyyy, or is empty when no date was picked.
                // An empty string matches every entry.
                String str = datetext.getText().toString().trim();

                sortlist = new ArrayList<SchoolVideoLink>();
                sortlist.clear();
                for (int i = 0; i < schoolVideoLinkList.size(); i++) {
                    SchoolVideoLink sn = schoolVideoLinkList.get(i);

                    // A prefix match against the entereddt text exactly as the server sent it, so
                    // an entry is kept only when its stored date begins with the same characters.
                    if (sn.getDate().toUpperCase().startsWith(str.toUpperCase())) {
                        sortlist.add(sn);
                    }
                }

                all = false;
                schoolvideoLinkAdaptor = new SchoolvideoLinkAdaptor(sortlist);
                recyclerView.removeAllViewsInLayout();
                recyclerView.setAdapter(schoolvideoLinkAdaptor);



                ad.cancel();
                alertd.cancel();
                materialDesignFAM.close(true);

                SpannableString SpanTitle = new SpannableString("Classroom Video Links");
                SpanTitle.setSpan(new TypefaceSpan(SchoolVideoLinkListActivity.this, "font.otf"), 0, SpanTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                String ssub="Search result of ( "+str+" )";
                SpannableString SpanTitleshort = new SpannableString(ssub);
                SpanTitleshort.setSpan(new TypefaceSpan(SchoolVideoLinkListActivity.this, "hnormal.otf"), 0, SpanTitleshort.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                final ActionBar abar = getSupportActionBar();
                abar.setTitle(SpanTitle);
                abar.setSubtitle(SpanTitleshort);
                fab6.setVisibility(View.VISIBLE);
            }
        });

        alertd.setView(promptView);
        alertd.show();
    }

    /**
     * Opens a picker set to today's date and writes the chosen day into datetext as dd-MM-yyyy,
     * with day and month always two digits.
     */
    public void displaydatepicker(final String date) {

        DatePickerDialog.OnDateSetListener callback = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int yr, int month, int day) {

                StringBuffer sb = new StringBuffer();
                // Days 10 and up already have two digits; lower days get a leading zero.
                if (day > 9)
                    sb.append(day);
                else
                    sb.append("0"+day);
                sb.append("-");
                // DatePicker months are zero-based, so index 9 and up (October onward) give a
                // two-digit month+1. Otherwise a "0" is prepended: day 5 with month index 2
                // becomes "05-03-" followed by the year.
                if (month > 8)
                    sb.append((month+1));
                else{
                    sb.append("0");
                    sb.append((month+1));
                }
                sb.append("-");
                sb.append(yr);
                String a =sb.toString();
                datetext.setText(a);
            }
        };
        // The picker's initial values come from the device's current date, and it uses
        // R.style.DialogTheme.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dpd = new DatePickerDialog(SchoolVideoLinkListActivity.this, R.style.DialogTheme,callback, year, month, day);
        dpd.show();

    }
    /**
     * A non-static inner class, so its callbacks can reach countDownTimer, tmpc and
     * displaylogoutdialog on the enclosing activity.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {

            // The timer ran for its full start time with no interaction since the last restart;
            // the tick count is reset and the screen is left.
            countDownTimer.cancel();
            tmpc = 0;
            System.out.println("Ticking: Finished from SchoolVideoLink");
            displaylogoutdialog();
        }

        @Override
        public void onTick(long millisUntilFinished) {

           // Counts ticks only for the log line.
           tmpc++;
            System.out.println("Ticking " + tmpc + " from SchoolVideoLink");
        }
    }

    @Override
    public void onUserInteraction() {
        // Android calls this before dispatching every key, touch or trackball event to the
        // activity. Cancelling and starting again restarts the countdown from its full start time,
        // which is how inactivity is measured.
        super.onUserInteraction();

        countDownTimer.cancel();
        tmpc = 0;
        countDownTimer.start();

    }
    /**
     * Shows no dialog: it stops the timer, closes this activity and opens TestActivity in its
     * place.
     */
    private void displaylogoutdialog() {

       countDownTimer.cancel();
        tmpc = 0;
        finish();
        startActivity(new Intent(getApplicationContext(),TestActivity.class));

    }



}
