/*
 * Shows a teacher's classroom video links in a list and lets the teacher open a link, switch
 * between the approved and not-approved lists, filter by class and division, by title prefix or by
 * date prefix, or go to the add-link screen. onCreate reads the saved session from
 * SharedPreferences and wires the buttons. It then opens a year dialog, and that dialog's OK
 * button sets tempyear and triggers the first Retrofit fetch. Every fetch replaces
 * schoolVideoLinkList; every filter builds sortlist from it and sets the flag all to false, so
 * item taps know which list the adapter shows. A countdown timer, restarted on each user
 * interaction, opens a session dialog when it runs out, and that dialog clears the saved session.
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
import android.widget.AdapterView;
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
import com.synetix.sgps.interfaceapi.ClassAndDivisionAPI;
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

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SchoolVideoLinkListTeacherActivity extends AppCompatActivity {

    RecyclerView recyclerView;

    FloatingActionButton fab;

    SchoolVideoLink schoolVideoLink;
    /**
     * The last fetched list, approved or not approved. Each response clears and refills this same
     * instance in place, so the adapters built on it and all three filters read one shared object.
     */
    List<SchoolVideoLink> schoolVideoLinkList = new ArrayList<>();

    SchoolvideoLinkAdaptor schoolvideoLinkAdaptor;
    String BASE_URL,IP_OP,BASE_URL2;
    String user_id, user_type, user_name;
    String school_id, school_name, school_year, academic_year;
    String std_id, admission_id, std_name;
    String class_id, division_id, std_class;

    /**
     * Result of the latest class, title or date filter. Each filter assigns a fresh list here
     * before filling it.
     */
    List<SchoolVideoLink> sortlist;
    /**
     * True while the adapter shows schoolVideoLinkList and false while it shows sortlist. The item
     * tap handler picks the list to index by this flag, so every adapter swap must set it to
     * match.
     */
    boolean all = true;

    LinearLayout appll,noappll;

    SharedPreferences settings;
    String PREFS_NAME = "SchoolUserInfo";

    String dname;
    Spinner spyear, spclass, spdiv;
    /**
     * tempyear holds the academic year picked in the year dialog. It is null until that dialog's
     * OK is pressed, and both link fetches send it as their year argument.
     */
    String tempyear, sid, ph, sname;
    LinearLayout btnll;
    String staffid, staffname;
    EditText staffidet;
    Button srch_mrd;
    EditText searchMrd;
    /**
     * Inner timer that measures idle time; onCreate starts it and onUserInteraction restarts it.
     */
    MyCountDownTimer countDownTimer;
    /**
     * Progress dialog shared by the fetches and the filters. Every completion path cancels
     * whatever dialog this field holds at that moment.
     */
    AlertDialog ad;
    FloatingActionMenu materialDesignFAM;
    com.github.clans.fab.FloatingActionButton fab1, fab2, fab3, fab5, fab6, fab4;
    Button camcel_search, classdivselect, classdivselect1;
    EditText datetext;
    String flag = "A";
    /**
     * classList and classStringList are filled in step from the same JSON array, so a spinner
     * position picks the Due at the same index. divList and divStringList keep the same pairing.
     */
    List<Due> classList = new ArrayList<>();
    List<String> classStringList = new ArrayList<>();
    List<Due> divList = new ArrayList<>();
    List<String> divStringList = new ArrayList<>();
    /**
     * adapter1 and adapter2 wrap classStringList and divStringList directly, so refilling those
     * lists changes what the spinners show once the adapter is set on the spinner again.
     */
    ArrayAdapter<String> adapter1, adapter2;
    String schoolid,schoolname;
    String year,sw,doc;
    List<String> yearlist = new ArrayList<>();
    AllSubjectTeacherOfClass allSubjectTeacherOfClass;
    Due clas,divis;

    /**
     * Builds the screen in a fixed order: start the idle timer, load the session strings, bind
     * views and listeners, set up the RecyclerView, and open the year dialog last. The year dialog
     * has to come first among user actions because both fetches send tempyear.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_meterial_fab1);
        TimerValue timerValue = new TimerValue();
        // TimerValue supplies the total time and tick interval in milliseconds, as CountDownTimer
        // expects.
        countDownTimer = new MyCountDownTimer(timerValue.getStartTime(), timerValue.getInterval());
        countDownTimer.start();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
        }

        // Missing keys come back as empty strings rather than null. school_year must still hold an
        // integer for displayyeardialog to parse.
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        user_id = settings.getString("user_id", "");
        user_type = settings.getString("user_type", "");
        user_name = settings.getString("user_name", "");
        //PRIMARY INFORMATION
        school_id = settings.getString("school_id", "");
        school_name = settings.getString("school_name", "");
        System.out.println("SCHOOL NAME = " + school_name);
        school_year = settings.getString("school_year", "");
        academic_year = settings.getString("academic_year", "");
        //STUDENT INFORMATION
        std_id = settings.getString("std_id", "");
        admission_id = settings.getString("admission_id", "");
        std_name = settings.getString("std_name", "");
        class_id = settings.getString("class_id", "");
        division_id = settings.getString("division_id", "");
        std_class = settings.getString("std_class", "");

        btnll = findViewById(R.id.btnll);
        appll = (LinearLayout) findViewById(R.id.appll);
        noappll = (LinearLayout) findViewById(R.id.noappll);
        btnll.setVisibility(View.VISIBLE);

        ConnectionUrl connectionUrl = new ConnectionUrl();
        BASE_URL = connectionUrl.getBaseurl();
        // Second base URL, used only by loadintospinner1 and loadintospinner2 for the class and
        // division lookups; every link fetch uses BASE_URL.
        BASE_URL2 = "https://erp.schoolportal.example/onlineapp/";

        materialDesignFAM = (FloatingActionMenu) findViewById(R.id.material_design_android_floating_action_menu);
        fab1 = (com.github.clans.fab.FloatingActionButton) findViewById(R.id.search);
        fab2 = (com.github.clans.fab.FloatingActionButton) findViewById(R.id.addnew);
        fab3 = (com.github.clans.fab.FloatingActionButton) findViewById(R.id.user);
        fab4 = (com.github.clans.fab.FloatingActionButton) findViewById(R.id.searchtitle);
        fab5 = (com.github.clans.fab.FloatingActionButton) findViewById(R.id.searchdate);
        fab6 = (com.github.clans.fab.FloatingActionButton) findViewById(R.id.all);
        // The user and show-all buttons start hidden. fab6 appears only after a title or date
        // search.
        fab6.setVisibility(View.GONE);
        fab3.setVisibility(View.GONE);

        // The search button opens the class and division filter dialog.
        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayclassdivdialog();
            }
        });
        // Opens the add-link screen with an empty videolink extra and finishes this activity, so
        // this screen is not left on the back stack.
        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AddNewLinkTeacherActivity.class);
                intent.putExtra("videolink", "");
                startActivity(intent);
                finish();
            }
        });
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
        // Show all puts a new adapter on the full list and sets all back to true, so taps index
        // schoolVideoLinkList again. The button then hides itself until the next title or date
        // search.
        fab6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fab6.setVisibility(View.GONE);
                schoolvideoLinkAdaptor = new SchoolvideoLinkAdaptor(schoolVideoLinkList);
                recyclerView.removeAllViewsInLayout();
                recyclerView.setAdapter(schoolvideoLinkAdaptor);
                all = true;
            }
        });
        // A SpannableString lets TypefaceSpan apply the font.otf face across the whole title.
        SpannableString s = new SpannableString("CLASS ROOM VIDEO LIBRARY");
        s.setSpan(new TypefaceSpan(this, "font.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);

        // This button does the same as fab2: it opens the add-link screen with an empty videolink
        // extra and finishes this activity.
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AddNewLinkTeacherActivity.class);
                intent.putExtra("videolink", "");
                startActivity(intent);
                finish();
            }
        });

        // The adapter starts on the empty list. After every fetch or filter it is replaced by a
        // new adapter instead of being notified of changes.
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        schoolvideoLinkAdaptor = new SchoolvideoLinkAdaptor(schoolVideoLinkList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(schoolvideoLinkAdaptor);
        // position is an index into whichever list the current adapter was built from, and the all
        // flag tells the two apart.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                // Example: after a title search keeps 2 of 5 links, all is false, and a tap at
                // position 1 opens sortlist.get(1), not the second of the full five.
                if(all == true) {
                    String link = String.valueOf(schoolVideoLinkList.get(position).getLink());
                    // ACTION_VIEW hands the link to any app that can handle its URI. If
                    // startActivity throws, for example ActivityNotFoundException, an identical
                    // intent is retried through a chooser titled Open with.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    try {
                        startActivity(intent);
                    } catch (Exception exception) {
                        startActivity(Intent.createChooser(intent1, "Open with"));
                    }
                }
                else{
                    String link = String.valueOf(sortlist.get(position).getLink());
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    try {
                        startActivity(intent);
                    } catch (Exception exception) {
                        startActivity(Intent.createChooser(intent1, "Open with"));
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        // The two tabs load the approved or the not-approved links for tempyear and highlight the
        // chosen tab. Both fetches overwrite the same schoolVideoLinkList, so the filters work on
        // whichever list loaded last.
        appll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getvideolink();
                appll.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                noappll.setBackgroundColor(getResources().getColor(R.color.color_gray_dark));
            }
        });
        noappll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getNotApprovedVideoLinks();
                noappll.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                appll.setBackgroundColor(getResources().getColor(R.color.color_gray_dark));
            }
        });
        // Nothing is fetched until this dialog's OK button calls getvideolink.
        displayyeardialog();
    }

    /**
     * Shows a cancelable STAFF SEARCH dialog built from search_layout and keeps its text field and
     * button in the fields searchMrd and srch_mrd.
     */
    public void displaySearchDialog() {
        LayoutInflater dialog = LayoutInflater.from(this);
        final View searchView = dialog.inflate(R.layout.search_layout, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("STAFF SEARCH");
        alertDialog.setCancelable(true);

        searchMrd = (EditText) searchView.findViewById(R.id.mrd);
        srch_mrd = (Button) searchView.findViewById(R.id.srch);
        srch_mrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        alertDialog.setView(searchView);
        alertDialog.show();
    }

    /**
     * Fetches the staff member's links through getschoolvideoforstaff for user_id and tempyear,
     * the counterpart of getNotApprovedVideoLinks. A new Retrofit instance with the Gson converter
     * is built on each call. The Gson JsonObject body is turned back into text and parsed again
     * with org.json. Every outcome (a list, the no-link status, a parse error or a network
     * failure) ends with a new adapter on schoolVideoLinkList and with ad cancelled.
     */
    public void getvideolink(){
        ad = new MyProgressDialog(SchoolVideoLinkListTeacherActivity.this).display("Loading . . . ");
        ad.show();

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();

        SchoolVideoLinkAPI schoolVideoLinkAPI = retrofit.create(SchoolVideoLinkAPI.class);
        Call<JsonObject> call = schoolVideoLinkAPI.getschoolvideoforstaff(user_id,tempyear);
        System.out.println("TEST OUTPUT URL :"+BASE_URL+"getschoolvideoforstaff?staffid="+user_id+"&ayear="+tempyear);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try{
                    // on below line we are extracting our json response.
                    System.out.println("TEST OUTPUT RESPONSE CODE "+response.code());
                    // response.body() is null for a non-2xx status, so toString throws here and
                    // control goes to the catch branch. A missing key read by getJSONArray,
                    // getString or getInt also ends there.
                    JSONObject json = new JSONObject(response.body().toString());
                    IP_OP = String.valueOf(json);
                    System.out.println("TEST OUTPUT RESPONSE JSON OBJ "+IP_OP);
                    // The array is read before statusMessage is checked. A response without
                    // appSchoolVideoLinkList therefore goes to the catch branch even when its
                    // status is the no-link text.
                    JSONArray jsonArray = json.getJSONArray("appSchoolVideoLinkList");
                    System.out.println("TEST OUTPUT JARY IP  "+jsonArray);
                    System.out.println("TEST OUTPUT JARY LENGTH  "+jsonArray.length());
                    String stmessage = json.getString("statusMessage");
                    // Only the exact text "no link available" counts as empty. Any other status
                    // goes through the parse loop, where an empty array gives an empty list and no
                    // dialog.
                    if (stmessage.equals("no link available")){
                        schoolVideoLinkList.clear();
                        schoolvideoLinkAdaptor = new SchoolvideoLinkAdaptor(schoolVideoLinkList);
                        recyclerView.setAdapter(schoolvideoLinkAdaptor);
                        LayoutInflater dialog = LayoutInflater.from(SchoolVideoLinkListTeacherActivity.this);
                        final View myView = dialog.inflate(R.layout.layout_ok_only, null);
                        AlertDialog alertDialog = new AlertDialog.Builder(SchoolVideoLinkListTeacherActivity.this).create();
                        alertDialog.setCancelable(true);
                        TextView mess = (TextView) myView.findViewById(R.id.pass);
                        Button btnOK = (Button) myView.findViewById(R.id.button);
                        btnOK.setText("OK");
                        mess.setText("Error : No video link available");
                        btnOK.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.cancel();
                            }
                        });
                        alertDialog.setView(myView);
                        alertDialog.show();
                        ad.cancel();
                    }
                    else {
                        // Cleared before the loop so a reload never appends to the previous
                        // result. A bad entry midway throws to the catch branch, which clears the
                        // list again.
                        schoolVideoLinkList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            int id  = jsonObject.getInt("id");
                            String title = jsonObject.getString("title");
                            String description = jsonObject.getString("description");
                            String entereddt = jsonObject.getString("entereddt");
                            String link = jsonObject.getString("link");
                            String active = jsonObject.getString("active");

                            // The last argument joins the class id and division id with a hyphen;
                            // for example, classid 4 and divisionid 7 give 4-7.
                            // displayclassdivdialog matches against this exact string.
                            schoolVideoLink = new SchoolVideoLink(id,title,description,link,entereddt,active,user_id,jsonObject.getString("classid") + "-" + jsonObject.getString("divisionid"));
                            schoolVideoLinkList.add(schoolVideoLink);
                        }
                        schoolvideoLinkAdaptor = new SchoolvideoLinkAdaptor(schoolVideoLinkList);
                        recyclerView.setAdapter(schoolvideoLinkAdaptor);
                        ad.cancel();
                    }
                }
                catch (Exception exception){
                    // Parse errors empty the list so nothing stale stays visible, then show the
                    // same message as the no-link case.
                    schoolVideoLinkList.clear();
                    schoolvideoLinkAdaptor = new SchoolvideoLinkAdaptor(schoolVideoLinkList);
                    recyclerView.setAdapter(schoolvideoLinkAdaptor);
                    System.out.println("OUTPUT RESPONSE Exception  "+exception);
                    LayoutInflater dialog = LayoutInflater.from(SchoolVideoLinkListTeacherActivity.this);
                    final View myView = dialog.inflate(R.layout.layout_ok_only, null);
                    AlertDialog alertDialog = new AlertDialog.Builder(SchoolVideoLinkListTeacherActivity.this).create();
                    alertDialog.setCancelable(true);
                    TextView mess = (TextView) myView.findViewById(R.id.pass);
                    Button btnOK = (Button) myView.findViewById(R.id.button);
                    btnOK.setText("OK");
                    mess.setText("Error : No video link available");
                    btnOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.cancel();
                        }
                    });
                    alertDialog.setView(myView);
                    alertDialog.show();
                    ad.cancel();
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Runs when no HTTP response arrives, for example on a network or conversion
                // failure. The list is emptied and the same message is shown.
                schoolVideoLinkList.clear();
                schoolvideoLinkAdaptor = new SchoolvideoLinkAdaptor(schoolVideoLinkList);
                recyclerView.setAdapter(schoolvideoLinkAdaptor);
                System.out.println("OUTPUT FAIL"+t.toString());
                LayoutInflater dialog = LayoutInflater.from(SchoolVideoLinkListTeacherActivity.this);
                final View myView = dialog.inflate(R.layout.layout_ok_only, null);
                AlertDialog alertDialog = new AlertDialog.Builder(SchoolVideoLinkListTeacherActivity.this).create();
                alertDialog.setCancelable(true);
                TextView mess = (TextView) myView.findViewById(R.id.pass);
                Button btnOK = (Button) myView.findViewById(R.id.button);
                btnOK.setText("OK");
                mess.setText("Error : No video link available");
                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.cancel();
                    }
                });
                alertDialog.setView(myView);
                alertDialog.show();
                ad.cancel();
            }
        });
    }
    /**
     * Same flow as getvideolink, but calls getschoolvideoforstaffnotapproved and reports through
     * layout_alert_dialog with the db_alert image. The no-link status shows NO VIDEO LINKS
     * AVAILABLE NOW, while parse errors and failures show NO DATA AVAILABLE NOW.
     */
    public void getNotApprovedVideoLinks(){
        ad = new MyProgressDialog(SchoolVideoLinkListTeacherActivity.this).display("Loading . . . ");
        ad.show();

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();

        SchoolVideoLinkAPI schoolVideoLinkAPI = retrofit.create(SchoolVideoLinkAPI.class);
        Call<JsonObject> call = schoolVideoLinkAPI.getschoolvideoforstaffnotapproved(user_id,tempyear);
        System.out.println("TEST OUTPUT URL :"+BASE_URL+"getschoolvideoforstaffnotapproved?staffid="+user_id+"&ayear="+tempyear);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try{
                    // on below line we are extracting our json response.
                    System.out.println("TEST OUTPUT RESPONSE CODE "+response.code());
                    JSONObject json = new JSONObject(response.body().toString());
                    IP_OP = String.valueOf(json);
                    System.out.println("TEST OUTPUT RESPONSE JSON OBJ "+IP_OP);
                    // As in getvideolink, a missing array throws before the status check and lands
                    // in the catch branch.
                    JSONArray jsonArray = json.getJSONArray("appSchoolVideoLinkList");
                    System.out.println("TEST OUTPUT JARY IP  "+jsonArray);
                    System.out.println("TEST OUTPUT JARY LENGTH  "+jsonArray.length());
                    String stmessage = json.getString("statusMessage");
                    if (stmessage.equals("no link available")){
                        schoolVideoLinkList.clear();
                        schoolvideoLinkAdaptor = new SchoolvideoLinkAdaptor(schoolVideoLinkList);
                        recyclerView.setAdapter(schoolvideoLinkAdaptor);
                        LayoutInflater dialog = LayoutInflater.from(SchoolVideoLinkListTeacherActivity.this);
                        final View myView = dialog.inflate(R.layout.layout_alert_dialog, null);
                        AlertDialog alertDialog = new AlertDialog.Builder(SchoolVideoLinkListTeacherActivity.this).create();
                        alertDialog.setCancelable(true);
                        TextView mess = (TextView) myView.findViewById(R.id.dialogtext);
                        Button btnOK = (Button) myView.findViewById(R.id.reconnect);
                        GifImageView imgview = myView.findViewById(R.id.imgview);
                        imgview.setImageResource(R.drawable.db_alert);
                        btnOK.setText("OK");
                        mess.setText("NO VIDEO LINKS AVAILABLE NOW");
                        btnOK.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.cancel();
                            }
                        });
                        alertDialog.setView(myView);
                        alertDialog.show();
                        ad.cancel();
                    }
                    else {
                        // Cleared before refilling so switching tabs replaces the approved list
                        // rather than adding to it.
                        schoolVideoLinkList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            int id  = jsonObject.getInt("id");
                            String title = jsonObject.getString("title");
                            String description = jsonObject.getString("description");
                            String entereddt = jsonObject.getString("entereddt");
                            String link = jsonObject.getString("link");
                            String active = jsonObject.getString("active");

                            // Same class-division key format as in getvideolink, so the class
                            // filter works the same on this list.
                            schoolVideoLink = new SchoolVideoLink(id,title,description,link,entereddt,active,user_id,jsonObject.getString("classid") + "-" + jsonObject.getString("divisionid"));
                            schoolVideoLinkList.add(schoolVideoLink);
                        }
                        schoolvideoLinkAdaptor = new SchoolvideoLinkAdaptor(schoolVideoLinkList);
                        recyclerView.setAdapter(schoolvideoLinkAdaptor);
                        ad.cancel();
                    }
                }
                catch (Exception exception){
                    schoolVideoLinkList.clear();
                    schoolvideoLinkAdaptor = new SchoolvideoLinkAdaptor(schoolVideoLinkList);
                    recyclerView.setAdapter(schoolvideoLinkAdaptor);
                    System.out.println("OUTPUT RESPONSE Exception  "+exception);
                    LayoutInflater dialog = LayoutInflater.from(SchoolVideoLinkListTeacherActivity.this);
                    final View myView = dialog.inflate(R.layout.layout_alert_dialog, null);
                    AlertDialog alertDialog = new AlertDialog.Builder(SchoolVideoLinkListTeacherActivity.this).create();
                    alertDialog.setCancelable(true);
                    TextView mess = (TextView) myView.findViewById(R.id.dialogtext);
                    Button btnOK = (Button) myView.findViewById(R.id.reconnect);
                    GifImageView imgview = myView.findViewById(R.id.imgview);
                    imgview.setImageResource(R.drawable.db_alert);
                    btnOK.setText("OK");
                    mess.setText("NO DATA AVAILABLE NOW");
                    btnOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.cancel();
                        }
                    });
                    alertDialog.setView(myView);
                    alertDialog.show();
                    ad.cancel();
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // No HTTP response arrived; the list is emptied and the alert image dialog is
                // shown.
                schoolVideoLinkList.clear();
                schoolvideoLinkAdaptor = new SchoolvideoLinkAdaptor(schoolVideoLinkList);
                recyclerView.setAdapter(schoolvideoLinkAdaptor);
                System.out.println("OUTPUT FAIL"+t.toString());
                LayoutInflater dialog = LayoutInflater.from(SchoolVideoLinkListTeacherActivity.this);
                final View myView = dialog.inflate(R.layout.layout_alert_dialog, null);
                AlertDialog alertDialog = new AlertDialog.Builder(SchoolVideoLinkListTeacherActivity.this).create();
                alertDialog.setCancelable(true);
                TextView mess = (TextView) myView.findViewById(R.id.dialogtext);
                Button btnOK = (Button) myView.findViewById(R.id.reconnect);
                GifImageView imgview = myView.findViewById(R.id.imgview);
                imgview.setImageResource(R.drawable.db_alert);
                btnOK.setText("OK");
                mess.setText("NO DATA AVAILABLE NOW");
                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.cancel();
                    }
                });
                alertDialog.setView(myView);
                alertDialog.show();
                ad.cancel();
            }
        });
    }

    /**
     * Back always starts FirstActivity and finishes this screen, instead of returning to whatever
     * screen came before.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), FirstActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Cancelling the timer stops onFinish from opening a dialog after the activity has been
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    /**
     * The settings item goes to FirstActivity and finishes this screen; the call still falls
     * through to the superclass, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            Intent intent = new Intent(getApplicationContext(), FirstActivity.class);
            startActivity(intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    // Requests the subject teacher's name; returns the value stored by an earlier response
    public String getTeacherName(String subjectId, String classId, String sectionId, String schoolId, String acYear) {
        // A new Retrofit instance is built on BASE_URL with the Gson converter for this single
        // request.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();

        GetSubjetTeacherNameAPI getSubjetTeacherNameAPI = retrofit.create(GetSubjetTeacherNameAPI.class);
        Call<JsonObject> call = getSubjetTeacherNameAPI.getTeachername(subjectId, classId, sectionId, schoolId, acYear);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // on below line we are extracting our json response.
                    System.out.println("TOUTPUT RESPONSE CODE " + response.code());
                    JSONObject json = new JSONObject(response.body().toString());
                    IP_OP = String.valueOf(json);
                    System.out.println("TOUTPUT RESPONSE JSON OBJ " + IP_OP);
                    JSONArray jsonArray = json.getJSONArray("teachersubj");
                    System.out.println("TOUTPUT JARY IP  " + jsonArray);
                    // Only the first element of teachersubj is read. An empty array throws here
                    // and leaves staffid and staffname unchanged.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    staffid = jsonObject.getString("staffid");
                    staffname = jsonObject.getString("staffname");
                } catch (Exception exception) {
                    System.out.println("OUTPUT " + exception.toString());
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
     * Filters the current list by a class and division chosen in two linked spinners. Opening the
     * dialog requests the class list. Once adapter1 is set, spclass selects its first entry and
     * fires onItemSelected, which requests that class's divisions; the same happens on each later
     * class change. OK builds sortlist from the entries whose class-division key matches, sets all
     * to false and shows the chosen names as the subtitle.
     */
    private void displayclassdivdialog() {
        LayoutInflater dialog = LayoutInflater.from(this);
        final View myView = dialog.inflate(R.layout.layout_class_div_select, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCancelable(true);
        classdivselect = (Button) myView.findViewById(R.id.okbutton);

        spclass = (Spinner) myView.findViewById(R.id.spclass);
        spdiv = (Spinner) myView.findViewById(R.id.spdiv);
        // Both adapters are built before any data arrives; they are attached to the spinners only
        // inside the response callbacks.
        adapter1 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, classStringList);
        adapter2 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, divStringList);

        // Loads the classes asynchronously, so both spinners stay empty until the response sets
        // adapter1 on spclass.
        loadintospinner1(school_id,tempyear);
        spclass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Indexing classList by the spinner position works because classList and
                // classStringList share one order.
                int pos = spclass.getSelectedItemPosition();
                Due d = classList.get(pos);
                String clsid = String.valueOf(d.getId());
                loadintospinner2(school_id,clsid);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        classdivselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyProgressDialog myProgressDialog = new MyProgressDialog(SchoolVideoLinkListTeacherActivity.this);
                if (spclass.getSelectedItem() == null || spdiv.getSelectedItem() == null) {
                    return;
                }
                ad = myProgressDialog.display("Loading . . . ");
                ad.show();
                String cls = spclass.getSelectedItem().toString();
                // If the division list never loaded, spdiv has no selection, and the click
                // returns above without filtering.
                String dvn = spdiv.getSelectedItem().toString();
                sortlist = new ArrayList<>();
                sortlist.clear();
                // The key uses the Due ids at the spinners' positions, not the displayed names.
                // When loadintospinner2 fell back to its single All entry, the division id is 0,
                // so class 5 gives 5-0.
                String chosen = classList.get(spclass.getSelectedItemPosition()).getId() + "-" + divList.get(spdiv.getSelectedItemPosition()).getId();
                for (int i = 0; i < schoolVideoLinkList.size(); i++) {
                    SchoolVideoLink schoolVideoLink = schoolVideoLinkList.get(i);
                    String classroom = schoolVideoLink.getClassid();
                    // An entry matches only when getClassid(), its class id and division id
                    // joined by a hyphen, equals those of the chosen class and division, for
                    // example class 13 and division 26 give "13-26".
                    if (classroom.equals(chosen)) {
                        sortlist.add(schoolVideoLink);
                    }
                }
                // Set to false before the adapter swap so a tap on the filtered view indexes
                // sortlist.
                all = false;
                schoolvideoLinkAdaptor = new SchoolvideoLinkAdaptor(sortlist);
                // The old rows are removed from the layout before the new adapter is attached.
                recyclerView.removeAllViewsInLayout();
                recyclerView.setAdapter(schoolvideoLinkAdaptor);
                SpannableString s = new SpannableString("CLASS ROOM VIDEO LIBRARY");
                s.setSpan(new TypefaceSpan(SchoolVideoLinkListTeacherActivity.this, "font.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The subtitle uses the displayed names; for example, class V and division A give
                // " of V-A".
                SpannableString ss = new SpannableString(" of " + cls + "-" + dvn);
                ss.setSpan(new TypefaceSpan(SchoolVideoLinkListTeacherActivity.this, "hnormal.otf"), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ActionBar actionBar = getSupportActionBar();
                actionBar.setTitle(s);
                actionBar.setSubtitle(ss);
                ad.cancel();
                alertDialog.cancel();
                // The floating menu is closed with animation. This filter does not reveal fab6,
                // whereas the title and date searches do.
                materialDesignFAM.close(true);
            }
        });
        alertDialog.setView(myView);
        alertDialog.show();
    }
    /**
     * Keeps the entries whose title starts with the typed text, ignoring case by upper-casing both
     * sides. An empty field matches every entry, since every string starts with the empty string.
     * Example: typing alg keeps Algebra 1 and ALGORITHMS but drops Intro to algebra. It then shows
     * fab6 so the full list can be restored.
     */
    private void displayusersrchtitle() {
        LayoutInflater dialog = LayoutInflater.from(this);
        final View myView = dialog.inflate(R.layout.layout_search, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCancelable(true);
        // classdivselect1 is reused by the date dialog; each dialog sets its own listener on the
        // button it has just inflated.
        classdivselect1 = (Button) myView.findViewById(R.id.okbutton);
        TextView mtitle = myView.findViewById(R.id.mtitle);
        TextView title = myView.findViewById(R.id.title);
        final EditText ed = myView.findViewById(R.id.content);
        mtitle.setText("SEARCH BY TITLE");
        title.setText("ENTER TITLE TO SEARCH");

        classdivselect1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyProgressDialog myProgressDialog = new MyProgressDialog(SchoolVideoLinkListTeacherActivity.this);
                ad = myProgressDialog.display("Loading . . . ");
                ad.show();
                // Trimmed so that leading or trailing spaces do not stop a prefix match.
                String title = ed.getText().toString().trim();
                sortlist = new ArrayList<>();
                sortlist.clear();
                for (int i = 0; i < schoolVideoLinkList.size(); i++) {
                    SchoolVideoLink schoolVideoLink = schoolVideoLinkList.get(i);
                    String titlein = schoolVideoLink.getTitle().toUpperCase();
                    // The filter runs over schoolVideoLinkList, never over an earlier sortlist, so
                    // searches do not narrow one another.
                    if ((titlein.startsWith(title.toUpperCase()))) {
                        sortlist.add(schoolVideoLink);
                    }
                }
                all = false;
                schoolvideoLinkAdaptor = new SchoolvideoLinkAdaptor(sortlist);
                recyclerView.removeAllViewsInLayout();
                recyclerView.setAdapter(schoolvideoLinkAdaptor);
                ad.cancel();
                alertDialog.cancel();
                materialDesignFAM.close(true);
                SpannableString s = new SpannableString("CLASS ROOM VIDEO LIBRARY");
                s.setSpan(new TypefaceSpan(SchoolVideoLinkListTeacherActivity.this, "font.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString ss = new SpannableString("SEARCH RESULT OF ( " + title + " )");
                ss.setSpan(new TypefaceSpan(SchoolVideoLinkListTeacherActivity.this, "hnormal.otf"), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ActionBar actionBar = getSupportActionBar();
                actionBar.setTitle(s);
                actionBar.setSubtitle(ss);
                fab6.setVisibility(View.VISIBLE);
            }
        });
        alertDialog.setView(myView);
        alertDialog.show();
    }
    /**
     * Runs the same prefix filter as the title search, but compares getDate() with the text of
     * datetext. In the shared layout_search view the text field is hidden and the date field
     * shown. A match needs getDate() to begin with the picked day-month-year text. Pressing OK
     * before picking a date leaves datetext empty, which matches every entry.
     */
    private void displayusersrchdate() {
        LayoutInflater dialog = LayoutInflater.from(this);
        final View myView = dialog.inflate(R.layout.layout_search, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCancelable(true);
        classdivselect1 = (Button) myView.findViewById(R.id.okbutton);
        TextView mtitle = myView.findViewById(R.id.mtitle);
        TextView title = myView.findViewById(R.id.title);
        // datetext is kept in a field because displaydatepicker writes the picked date into it
        // from its own listener.
        datetext = myView.findViewById(R.id.date);
        final EditText ed = myView.findViewById(R.id.content);
        ed.setVisibility(View.GONE);
        datetext.setVisibility(View.VISIBLE);
        mtitle.setText("SEARCH BY DATE");
        title.setText("ENTER DATE TO SEARCH");
        datetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displaydatepicker("x");
            }
        });
        classdivselect1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyProgressDialog myProgressDialog = new MyProgressDialog(SchoolVideoLinkListTeacherActivity.this);
                ad = myProgressDialog.display("Loading . . . ");
                ad.show();
                String date = datetext.getText().toString().trim();
                sortlist = new ArrayList<>();
                sortlist.clear();
                for (int i = 0; i < schoolVideoLinkList.size(); i++) {
                    SchoolVideoLink schoolVideoLink = schoolVideoLinkList.get(i);
                    String datein = schoolVideoLink.getDate().toUpperCase();
                    if ((datein.startsWith(date.toUpperCase()))) {
                        sortlist.add(schoolVideoLink);
                    }
                }
                all = false;
                schoolvideoLinkAdaptor = new SchoolvideoLinkAdaptor(sortlist);
                recyclerView.removeAllViewsInLayout();
                recyclerView.setAdapter(schoolvideoLinkAdaptor);
                ad.cancel();
                alertDialog.cancel();
                materialDesignFAM.close(true);
                SpannableString s = new SpannableString("CLASS ROOM VIDEO LIBRARY");
                s.setSpan(new TypefaceSpan(SchoolVideoLinkListTeacherActivity.this, "font.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString ss = new SpannableString("SEARCH RESULT ON ( " + date + " )");
                ss.setSpan(new TypefaceSpan(SchoolVideoLinkListTeacherActivity.this, "hnormal.otf"), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ActionBar actionBar = getSupportActionBar();
                actionBar.setTitle(s);
                actionBar.setSubtitle(ss);
                fab6.setVisibility(View.VISIBLE);
            }
        });
        alertDialog.setView(myView);
        alertDialog.show();
    }
    /**
     * Opens a date picker set to today's date and writes the choice into datetext as a two-digit
     * day, a hyphen, a two-digit month, a hyphen and the year.
     */
    public void displaydatepicker(String s) {

        DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                StringBuffer strBuf = new StringBuffer();
                // Days 1 to 9 get a leading zero, so day 5 is written as 05.
                if (selectedDay > 9) {
                    strBuf.append(selectedDay);
                } else {
                    strBuf.append("0" + selectedDay);
                }
                strBuf.append("-");
                // DatePicker months are zero-based. Index 9 or more is month 10 to 12 and already
                // has two digits; index 2, for example, becomes 03 once one is added after the
                // padding zero.
                if (selectedMonth > 8) {
                    strBuf.append((selectedMonth + 1));
                } else {
                    strBuf.append("0");
                    strBuf.append((selectedMonth + 1));
                }
                strBuf.append("-");
                strBuf.append(selectedYear);
                datetext.setText(strBuf.toString());
            }
        };


        // The starting date comes from Calendar in the device's default time zone and locale.
        Calendar calendar = Calendar.getInstance();

        int curYear = calendar.get(Calendar.YEAR);
        int curMonth = calendar.get(Calendar.MONTH);
        int curDay = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(SchoolVideoLinkListTeacherActivity.this, R.style.DialogTheme, pickerListener, curYear, curMonth, curDay);

        datePickerDialog.show();

    }
    /**
     * Requests the school's active classes from BASE_URL2 and refills classList and
     * classStringList in the callback. Setting adapter1 afterwards makes spclass show the new
     * names and select the first one, which in turn loads its divisions. A network failure leaves
     * both lists as they were. An exception after the clear leaves them partly filled, and spclass
     * does not get the adapter set at that point.
     */
    private void loadintospinner1(final String schoolid, String year) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();

        ClassAndDivisionAPI classAndDivisionAPI = retrofit.create(ClassAndDivisionAPI.class);
        Call<JsonObject> call = classAndDivisionAPI.getactiveclass(schoolid);
        System.out.println("Load Spinner load class: "+BASE_URL2+"getactiveclass?schoolid="+schoolid);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // on below line we are extracting our json response.
                    System.out.println("Load Spinner load class: JOUTPUT RESPONSE CODE " + response.code());
                    JSONObject json = new JSONObject(response.body().toString());
                    JSONArray jsonArray = json.getJSONArray("classmast");
                    classList.clear();
                    classStringList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        clas = new Due(jsonObject.getInt("id"),jsonObject.getString("classname"),jsonObject.getString("schoolid"));
                        classList.add(clas);
                        classStringList.add(jsonObject.getString("classname"));
                    }
                    // The dropdown style is set before the adapter is attached so the opened list
                    // uses dropdown rows.
                    adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spclass.setAdapter(adapter1);
                } catch (Exception exception) {
                    System.out.println("OUTPUT " + exception.toString());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("OUTPUT " + t.toString());
            }
        });
    }
    /**
     * Requests the sections of one class and refills divList and divStringList. If parsing fails,
     * for example because there is no section array, both lists are replaced with one All entry so
     * spdiv still has a selection. A network failure leaves the previous divisions in place.
     */
    private void loadintospinner2(String schoolid, String clsid) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();

        ClassAndDivisionAPI classAndDivisionAPI = retrofit.create(ClassAndDivisionAPI.class);
        Call<JsonObject> call = classAndDivisionAPI.getsectionwithclass(schoolid, clsid);
        System.out.println("Load Spinner load division: "+BASE_URL2+"getsectionwithclass?schoolid="+schoolid+"&classid="+clsid);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // on below line we are extracting our json response.
                    System.out.println("Load Spinner load division: JOUTPUT RESPONSE CODE " + response.code());
                    JSONObject json = new JSONObject(response.body().toString());
                    JSONArray jsonArray = json.getJSONArray("section");
                    // Cleared on every class change so divisions of the previous class never mix
                    // with the new ones.
                    divList.clear();
                    divStringList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        divis = new Due(jsonObject.getInt("id"),jsonObject.getString("section"),jsonObject.getString("schoolid"));
                        divList.add(divis);
                        divStringList.add(jsonObject.getString("section"));
                    }
                    adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spdiv.setAdapter(adapter2);
                } catch (Exception exception) {
                    divList.clear();
                    divStringList.clear();
                    // The fallback entry has id 0, which becomes the division part of the filter
                    // key.
                    divis = new Due(0,"All","Test");
                    divList.add(divis);
                    divStringList.add("All");
                    adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spdiv.setAdapter(adapter2);
                    System.out.println("OUTPUT " + exception.toString());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("OUTPUT " + t.toString());
            }
        });
    }

    /**
     * Counts down the session's idle time. onTick does nothing, and onFinish opens the
     * invalid-session dialog through the enclosing activity.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {

            displaylogoutdialog();
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    /**
     * Android calls this on every touch, key or trackball event. Restarting the countdown here
     * means the logout dialog appears only after a full timer period with no interaction.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        countDownTimer.cancel();
        countDownTimer.start();
    }
    /**
     * The dialog cannot be cancelled, so OK is the only way out. OK blanks every session key,
     * including tid and rollid, which this screen does not read. commit writes synchronously, so
     * the values are stored before FirstActivity starts.
     */
    private void displaylogoutdialog() {
        System.out.println("LOGIN : PARENT  Loginretrofit Exception : ELSE");
        LayoutInflater dialog = LayoutInflater.from(this);
        final View myView = dialog.inflate(R.layout.layout_ok_only, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCancelable(false);
        TextView message = (TextView) myView.findViewById(R.id.pass);
        Button btnOK = (Button) myView.findViewById(R.id.button);
        message.setText("INVALID SESSION");
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("tid", "");
                editor.putString("user_id", "");
                editor.putString("user_type", "");
                editor.putString("user_name", "");
                //PRIMARY INFORMATION
                editor.putString("school_id", "");
                editor.putString("school_name", "");
                editor.putString("school_year", "");
                editor.putString("academic_year", "");
                //STUDENT INFORMATION
                editor.putString("rollid", "");
                editor.putString("std_id", "");
                editor.putString("admission_id", "");
                editor.putString("std_name", "");
                editor.putString("class_id", "");
                editor.putString("division_id", "");
                editor.putString("std_class", "");
                editor.commit();

                Intent intent = new Intent(getApplicationContext(), FirstActivity.class);
                startActivity(intent);
                finish();
                alertDialog.cancel();
            }
        });
        alertDialog.setView(myView);
        alertDialog.show();
    }
    /**
     * Asks for the academic year before anything loads. The dialog cannot be cancelled, so the
     * list stays empty until OK. The choices are school_year and the year before it: a stored
     * value of 20 gives 20 then 19, and the first is selected by default.
     */
    private void displayyeardialog() {
        LayoutInflater dialog = LayoutInflater.from(this);
        final View myView = dialog.inflate(R.layout.year_spinner_dialog, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCancelable(false);
        Button okbutton = (Button) myView.findViewById(R.id.button7);
        spyear = (Spinner) myView.findViewById(R.id.spyear);

        // The adapter is built on yearlist before the list is refilled. It reads the list when the
        // spinner is drawn, so the two entries added below appear.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, yearlist);
        yearlist.clear();
        // school_year must parse as an integer; an empty saved value makes Integer.parseInt throw
        // NumberFormatException.
        int year = Integer.parseInt(school_year);
        yearlist.add(String.valueOf(year));
        yearlist.add(String.valueOf(year - 1));

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spyear.setAdapter(adapter);
        spyear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });
        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // tempyear is set before getvideolink runs, because that fetch sends it as the
                // year; the not-approved tab reads it later as well.
                tempyear = spyear.getSelectedItem().toString();
               getvideolink();
               alertDialog.cancel();
            }
        });
        alertDialog.setView(myView);
        alertDialog.show();
    }

}
