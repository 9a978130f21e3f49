/*
 * Shows a school's notifications to a principal and lets the principal post new ones. onCreate
 * reads the signed-in user and school from the SchoolUserInfo preferences, starts an inactivity
 * timer, and then starts two Retrofit requests: allclassofschool and getNotification. Their
 * callbacks fill lists that the rest of the screen shares. Tapping a row opens a viewer whose
 * checkbox sends a Y or N status through updatenotif, which reloads the list once the server
 * confirms. The floating button opens displaydialog, where loadClassSpinner and loadDivSpinner
 * fill the class and division spinners; OK turns the chosen pair into detail rows and posts them
 * with savenotif. Any user input restarts the timer, and if it runs out the activity closes and
 * opens TestActivity.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.MessageInfoxAdaptor;
import com.synetix.sgps.adaptor.TeacherClassListAdaptor;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.database.DatabaseHelper;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.ClassAndDivisionAPI;
import com.synetix.sgps.interfaceapi.NotificationAPI;
import com.synetix.sgps.interfaceapi.PrincipalAPI;
import com.synetix.sgps.model.AppNotificationDetails;
import com.synetix.sgps.model.AppNotifications;
import com.synetix.sgps.model.CustomAppNotification;
import com.synetix.sgps.model.Due;
import com.synetix.sgps.model.Messageinfo;
import com.synetix.sgps.model.MessageinfoX;
import com.synetix.sgps.model.MySubjectClasses;
import com.synetix.sgps.model.SmsMessage;
import com.synetix.sgps.model.StudentOfParent;
import com.synetix.sgps.model.TimerValue;
import com.synetix.sgps.util.RecyclerTouchListener;
import com.synetix.sgps.util.TypefaceSpan;

import java.io.InputStream;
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
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class NotificationPrincipalActivity extends AppCompatActivity{

    EditText notif;
    Button okbutton;
    private DatabaseHelper db;
    /**
     * displaydialog rebuilds these adapters over classString_List and divString_List. The load
     * methods fill those lists in place and then set these adapters on the spinners, so an adapter
     * shows whatever its list last held.
     */
    ArrayAdapter<String> adapter_1,adapter_2;

    Spinner spclass,spdiv;

    /**
     * Holds the progress dialog for savenotif and sendnotif. displaydialog and displaydialog1
     * declare locals of the same name that hide this field inside them.
     */
    AlertDialog ad;

    InputStream is;
    /**
     * Set from ConnectionUrl in onCreate. Every Retrofit builder in this activity uses it, so it
     * must be set before any request is made.
     */
    String BASE_URL;
    /**
     * These fields and the ones below are copied from the SchoolUserInfo preferences in onCreate.
     * A missing key leaves an empty string.
     */
    String school_id, school_name, school_year, user_id, user_type, user_name;
    String std_id, std_name, std_class, class_id, division_id, admission_id;
    String academic_year, parentteachername;
    String from, to;
    List<SmsMessage> smsMessageArrayList = new ArrayList<>();
    SharedPreferences settings;

    FloatingActionButton fab;
    String PREFS_NAME = "SchoolUserInfo";


    int mplength = 0;
    String vmsgurl;
    String msgdt;
    String doc;
    long id;

    //Timer
    MyCountDownTimer countDownTimer;
    long timeWhenStopped = 0;

    String namef, usnamto, usnamfrm;
    String usnm, usid, ph, std, tempname;


    private String fileName = "0";
    private int RECORD_AUDIO_REQUEST_CODE = 123;
    /**
     * Holds the text of the last JSON reply parsed by getNotification or allclassofschool. It is
     * only printed to the log.
     */
    String IP_OP;


    //Views
    RecyclerView recyclerView;

    MessageInfoxAdaptor messageInfoAdaptor;

    SmsMessage smsMessage;
    TeacherClassListAdaptor teacherClassListAdaptor;

    MediaPlayer mediaPlayer;

    Messageinfo messageinfo;
    /**
     * Rows shown in the recycler view. getNotification clears and refills this list, and the row
     * tap handler indexes into it by adapter position.
     */
    List<MessageinfoX>messageinfolist;

    private Handler handler = new Handler();
    private Runnable runnable;

    EditText searchMrd;
    Button camcel_search,srch_mrd;
    TextView textvoice;
    Button vbutton;

    /**
     * Every class entry of the school, filled by allclassofschool. The ALL/ALL branch of the
     * compose dialog's OK handler turns each entry into one detail row.
     */
    List<MySubjectClasses> mySubjectClassesList=new ArrayList<>();
    List<MySubjectClasses> newmySubjectClassesList;
    MySubjectClasses mySubjectClasses;

    int chkcount=0;

    String mid="";
    String did;
    String dname;
    Button sndbutton,cbutton;

    Button dbutton,dcancel;
    List<Due> classList = new ArrayList<Due>();
    List<String> classStringList = new ArrayList<String>();
    Due pclass;
    List<Due> divList = new ArrayList<Due>();
    List<String> divStringList = new ArrayList<String>();
    Due pdiv;

    private MediaRecorder mRecorder;

    ListView listView;
    Chronometer chronometer;

    /**
     * class_List and classString_List are kept index-aligned, so spinner position n maps to
     * class_List.get(n). Once the lists are filled, index 0 holds the ALL entry with id 100000.
     * div_List and divString_List below follow the same rule.
     */
    List<Due> class_List = new ArrayList<Due>();
    List<String> classString_List = new ArrayList<String>();

    List<Due> div_List = new ArrayList<Due>();
    List<String> divString_List = new ArrayList<String>();

    List<String> admnolist = new ArrayList<String>();
    List<StudentOfParent> studentOfParentList = new ArrayList<StudentOfParent>();

    /**
     * Counts timer ticks. Every path that cancels the timer resets it to 0, and the count is only
     * logged.
     */
    int tmpc=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notif_fab);

        fab = (FloatingActionButton)findViewById(R.id.fab);


        //Timer
        TimerValue timerValue = new TimerValue();
        // Start time and interval come from TimerValue. onUserInteraction restarts this timer, so
        // it finishes only after a full period with no input.
        countDownTimer = new MyCountDownTimer(timerValue.getStartTime(), timerValue.getInterval());
        countDownTimer.start();
        //Timer

        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        user_id = settings.getString("user_id", "");
        user_type = settings.getString("user_type", "");
        user_name = settings.getString("user_name", "");
        school_id = settings.getString("school_id", "");
        school_name = settings.getString("school_name", "");
        school_year = settings.getString("school_year", "");
        academic_year = settings.getString("academic_year", "");
        parentteachername = settings.getString("parentteachername", "");
        std_id= settings.getString("std_id", "");
        admission_id= settings.getString("admission_id", "");
        std_name= settings.getString("std_name", "");

        class_id= settings.getString("class_id", "");
        division_id= settings.getString("division_id", "");
        std_class = settings.getString("std_class", "");

        ConnectionUrl conObj = new ConnectionUrl();
        BASE_URL = conObj.getBaseurl();

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The compose dialog's ALL/ALL case depends on mySubjectClassesList, which
                // allclassofschool fills once its reply arrives.
                displaydialog();
            }
        });


        System.out.println("OUTPUT BASE URL"+BASE_URL);
        SpannableString spanString = new SpannableString("NOTIFICATIONS BY PRINCIPAL");
        // Applies the bundled font.otf to the whole title, from index 0 to the string's length.
        spanString.setSpan(new TypefaceSpan(this, "font.otf"), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.getSupportActionBar().setTitle(spanString);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        messageinfolist=new ArrayList<>();
        // The adapter wraps messageinfolist itself. Clearing or refilling that list changes what
        // this adapter shows, even before it is notified.
        messageInfoAdaptor = new MessageInfoxAdaptor(messageinfolist);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(messageInfoAdaptor);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {

            @Override
            public void onClick(View view, final int position) {

                // position indexes messageinfolist because getNotification builds every adapter
                // over that same list.
                final MessageinfoX msginfo = messageinfolist.get(position);

                View message_dialog = LayoutInflater.from(NotificationPrincipalActivity.this).inflate(R.layout.layout_message_viewer, null);
                final AlertDialog ad = new AlertDialog.Builder(NotificationPrincipalActivity.this).create();
                // The dialog cannot be cancelled, so only the OK button closes it.
                ad.setCancelable(false);
                TextView date = (TextView) message_dialog.findViewById(R.id.date);

                final CheckBox cb = (CheckBox) message_dialog.findViewById(R.id.checkBox5);

                TextView message = (TextView) message_dialog.findViewById(R.id.message);
                TextView mid = (TextView) message_dialog.findViewById(R.id.mid);
                Button okButton = (Button) message_dialog.findViewById(R.id.button);

                cb.setVisibility(View.VISIBLE);

                date.setText("NOTIFICATION FROM SCHOOL  " + msginfo.getMsgdt());
                // getNotification fills each entry from the JSON message field, held under the
                // local name msgid. This getter's value is shown as the message body.
                message.setText(msginfo.getMsgid());
                mid.setText(String.valueOf(msginfo.getId()));

                // Status Y ticks the box; any other value leaves it clear.
                if(msginfo.getStat().equals("Y")){

                    cb.setChecked(true);

                }
                else{
                    cb.setChecked(false);

                }

                // Every click sends the new state immediately. Y is sent when the box ends up
                // ticked, N otherwise. On a confirmed save, updatenotif reloads the whole list, so
                // the viewer's row and the list can briefly disagree.
                cb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if(cb.isChecked()){

                            updatenotif(String.valueOf(msginfo.getId()),"Y");

                        }else{

                            updatenotif(String.valueOf(msginfo.getId()),"N");
                        }

                    }
                });


                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // Only closes the viewer; any status change has already been sent by the
                        // checkbox handler.
                        ad.cancel();

                    }
                });

                ad.setView(message_dialog);
                ad.show();


            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // Both requests are queued asynchronously, and their callbacks can arrive in either order.
        // The compose dialog's ALL/ALL case reads the list that this call fills.
        allclassofschool();
        // getNotification does not read this argument. It queries with the school_id and
        // school_year fields.
        getNotification(school_id);
    }


    /**
     * Builds the compose dialog. OK stays hidden until the division spinner reports a selection.
     * That happens only after three steps: loadClassSpinner sets the class adapter, the class
     * listener fills the division spinner, and that spinner selects its first item.
     */
    private void displaydialog() {
        View to_dialog = LayoutInflater.from(NotificationPrincipalActivity.this).inflate(R.layout.layout_new_notification, null);
        final android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(NotificationPrincipalActivity.this);
        // This local hides the field ad. The OK handler cancels this compose dialog, while
        // savenotif keeps its progress dialog in the field.
        final AlertDialog ad = alertDialog.create();
        ad.setCancelable(true);


        okbutton = (Button) to_dialog.findViewById(R.id.okbutton);
        spclass = (Spinner) to_dialog.findViewById(R.id.sp_class);
        spdiv = (Spinner) to_dialog.findViewById(R.id.sp_div);
        notif=(EditText)to_dialog.findViewById(R.id.notif);


        okbutton.setVisibility(View.GONE);
        // Both adapters wrap the shared string lists. The spinners are new on each opening, but
        // the lists keep entries from earlier openings until the next load clears them.
        adapter_1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, classString_List);
        adapter_2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, divString_List);

        // The request is asynchronous, and the spinner gets its adapter only in the callback. The
        // year argument is not used in the request.
        loadClassSpinner(school_id,school_year);



        spclass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Reads the spinner's current position rather than the callback's position
                // argument; both index class_List.
                int position1 = spclass.getSelectedItemPosition();

                Due result = class_List.get(position1);
                System.out.println("CLASS NAME = " + result.getCategory() + "   " + result.getId());

                // the "ALL" class entry carries the id 100000
                if (result.getId() != 100000) {

                    // Passes the school id and then the class id. loadDivSpinner receives them as
                    // id and year and sends them to getsectionwithclass in that order.
                    loadDivSpinner(school_id, String.valueOf(result.getId()));


                } else {

                    // With class ALL the division list holds only the ALL entry. OK can then only
                    // produce the ALL/ALL case, and no division request is made.
                    div_List.clear();
                    divString_List.clear();

                    pdiv = new Due(100000, "ALL", school_id);
                    div_List.add(pdiv);
                    divString_List.add("ALL");
                    adapter_2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    //add the adapter objects to spinner
                    spdiv.setAdapter(adapter_2);
                }
            }


            public void onNothingSelected(AdapterView<?> parent) {
            }
        });





        spdiv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                int position1 = spdiv.getSelectedItemPosition();
                // The first selection reveals OK, and it stays visible for as long as the dialog
                // is open.
                okbutton.setVisibility(View.VISIBLE);

            }


            public void onNothingSelected(AdapterView<?> parent) {
            }
        });





        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Blank or whitespace-only text does nothing, and the dialog stays open.
                if(!notif.getText().toString().trim().equals("")){

                    CustomAppNotification customAppNotification = new CustomAppNotification();
                    List <AppNotificationDetails> notificationDetailsList = new ArrayList<AppNotificationDetails>();

                    // Built from the text as typed, untrimmed, even though the emptiness check
                    // above trims it.
                    AppNotifications appNotifications = new AppNotifications(school_id,notif.getText().toString(),user_id,school_year,"Y");


                    int position1 = spclass.getSelectedItemPosition();
                    // OK only appears after a division selection, so both spinners have adapters
                    // and both positions index into class_List and div_List.
                    Due result_Class = class_List.get(position1);

                    int position2 = spdiv.getSelectedItemPosition();
                    Due result_Div = div_List.get(position2);

                    String s = notif.getText().toString();

                    String class_id = result_Class.getCategory();
                    String div_id = result_Div.getCategory();


                    // The branches test the category names, not the id 100000. Class ALL with
                    // division ALL gives one detail row per mySubjectClassesList entry. A class
                    // with id 7 and division ALL, over div_List [ALL, A(3), B(4)], gives rows
                    // (7,3) and (7,4). A specific class and division give one row.
                    if(result_Class.getCategory().equals("ALL") && result_Div.getCategory().equals("ALL")){
                        System.out.println("NOTIF SAVE CLASS SIZE "+class_List.size());
                        System.out.println("NOTIF SAVE CDIVI SIZE "+div_List.size());

                        System.out.println("NOTIF SAVE ALL, ALL");

                        // If allclassofschool has failed or not yet returned, this list is empty
                        // and the notification is posted with no detail rows.
                        for(int i=0; i<mySubjectClassesList.size();i++){

                            MySubjectClasses mySubjectClasses1 = mySubjectClassesList.get(i);

                            System.out.println("NOTIF SAVE CLASS : "+mySubjectClasses1.getClassname()+"-"+mySubjectClasses1.getDivision());

                            AppNotificationDetails appNotificationDetails = new AppNotificationDetails(mySubjectClasses1.getClassid(),mySubjectClasses1.getDivisionid(),school_id,school_year);
                            notificationDetailsList.add(appNotificationDetails);
                        }


                    }else if(!result_Class.getCategory().equals("ALL") && result_Div.getCategory().equals("ALL")){
                        System.out.println("NOTIF SAVE "+result_Class.getCategory()+", ALL");


                        // Starts at 1 to skip the ALL placeholder at index 0, so only real
                        // divisions get rows.
                        for(int i=1; i<div_List.size();i++){

                            Due result_Div1 = div_List.get(i);
                            AppNotificationDetails appNotificationDetails = new AppNotificationDetails(String.valueOf(result_Class.getId()),String.valueOf(result_Div1.getId()),school_id,school_year);
                            notificationDetailsList.add(appNotificationDetails);
                        }


                    }else {

                        System.out.println("NOTIF SAVE "+result_Class.getCategory()+", "+result_Div.getCategory());

                        AppNotificationDetails appNotificationDetails = new AppNotificationDetails(String.valueOf(result_Class.getId()),String.valueOf(result_Div.getId()),school_id,school_year);
                        notificationDetailsList.add(appNotificationDetails);

                    }

                    customAppNotification.setAppnotifications(appNotifications);
                    // The payload pairs one header with the detail list built above.
                    customAppNotification.setAppnotificationdetailsList(notificationDetailsList);

                    savenotif(customAppNotification);


                    // Cancels the compose dialog, the local ad, as soon as the request is queued
                    // and before any reply arrives.
                    ad.cancel();
                }

            }
        });


        ad.setView(to_dialog);
        ad.show();
    }

    /**
     * Only serializes the payload with Gson and logs it; no request is made.
     */
    private void savenotification(CustomAppNotification customAppNotification) {

        String jsonStringSchool = new Gson().toJson(customAppNotification);
        System.out.println("CONVERTED JSON "+jsonStringSchool);


    }






    /**
     * Posts the notification and its detail rows. The progress dialog is kept in the field ad,
     * which sendnotif also overwrites with its own; getNotification keeps its dialog in a local.
     */
    private void savenotif(CustomAppNotification customAppNotification) {



        SpannableString spanString = new SpannableString("Loading . . . ");
        MyProgressDialog myProgressDialog = new MyProgressDialog(NotificationPrincipalActivity.this);
        // Stores the progress dialog in the field, so the callbacks below close whichever dialog
        // the field holds when they run.
        ad = myProgressDialog.display(spanString.toString());
        ad.show();

        // This string is only logged. The request below is built from the object itself.
        String jsonStringSchool = new Gson().toJson(customAppNotification);
        System.out.println("NOTIF SAVE JSON "+jsonStringSchool);
        System.out.println("NOTIF SAVE STARTING");


        //creating retrofit object
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        //creating our api
        final NotificationAPI api = retrofit.create(NotificationAPI.class);
        // Scalars is registered before Gson, and Retrofit uses the first factory that can handle a
        // type. Scalars covers only strings and primitives, so the JsonObject reply and the object
        // argument both go to Gson.
        retrofit2.Call<JsonObject> call = api.appnotificationdetailssave(customAppNotification);

        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(retrofit2.Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                try {


                    System.out.println("NOTIF SAVE : OUTPUT RESPONSE CODE " + response.code());
                    // Only an exact 200 counts as success; any other code, including other 2xx
                    // codes, takes the error branch.
                    if (response.code() == 200) {

                        String OP = response.body().toString();
                        // The body must also parse as a JSON object. If it does not, the catch
                        // shows the save error even though the server answered 200.
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        LayoutInflater li = LayoutInflater.from(NotificationPrincipalActivity.this);
                        View promptsView = li.inflate(R.layout.layout_ok_only, null);
                        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(
                                NotificationPrincipalActivity.this);

                        alertDialogBuilder.setView(promptsView);
                        final android.app.AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.setCancelable(true);

                        TextView txt = (TextView) promptsView.findViewById(R.id.pass);
                        Button db = (Button) promptsView.findViewById(R.id.button);

                        txt.setText("Notification Saved");
                        db.setText("OK");

                        db.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                alertDialog.cancel();
                                // The list reload waits until the user dismisses the success
                                // message.
                                getNotification(school_id);
                            }
                        });

                        alertDialog.show();
                        // Closes the dialog held in the field ad. If another save or sendnotif has
                        // replaced it in the meantime, that newer dialog is the one closed.
                        ad.cancel();

                    } else {
                        // This branch and the catch below both show Notification Save Error, so
                        // every non-200 reply ends in the same message.
                        String OP = response.body().toString();
                        System.out.println("NOTIF SAVE : OUTPUT  "+OP);
                        System.out.println("NOTIF SAVE R ID ERROR "+OP);

                        LayoutInflater li = LayoutInflater.from(NotificationPrincipalActivity.this);
                        View promptsView = li.inflate(R.layout.layout_ok_only, null);
                        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(
                                NotificationPrincipalActivity.this);

                        alertDialogBuilder.setView(promptsView);
                        final android.app.AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.setCancelable(true);

                        TextView txt = (TextView) promptsView.findViewById(R.id.pass);
                        Button db = (Button) promptsView.findViewById(R.id.button);

                        txt.setText("Notification Save Error");
                        db.setText("OK");

                        db.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                alertDialog.cancel();
                            }
                        });

                        alertDialog.show();
                        ad.cancel();
                    }

                } catch (Exception e) {
                    // Any exception from either branch above lands here, and the user sees the
                    // same error as for a non-200 reply.
                    System.out.println("NOTIF SAVE EXE " + e);
                    LayoutInflater li = LayoutInflater.from(NotificationPrincipalActivity.this);
                    View promptsView = li.inflate(R.layout.layout_ok_only, null);
                    android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(
                            NotificationPrincipalActivity.this);

                    alertDialogBuilder.setView(promptsView);
                    final android.app.AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.setCancelable(true);

                    TextView txt = (TextView) promptsView.findViewById(R.id.pass);
                    Button db = (Button) promptsView.findViewById(R.id.button);

                    txt.setText("Notification Save Error");
                    db.setText("OK");

                    db.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            alertDialog.cancel();
                        }
                    });

                    alertDialog.show();
                    ad.cancel();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                // Reached on network or conversion failure. The same message is shown and the
                // progress dialog closes.
                System.out.println("NOTIF SAVE  FAIL " + t);
                LayoutInflater li = LayoutInflater.from(NotificationPrincipalActivity.this);
                View promptsView = li.inflate(R.layout.layout_ok_only, null);
                android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(
                        NotificationPrincipalActivity.this);

                alertDialogBuilder.setView(promptsView);
                final android.app.AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.setCancelable(true);

                TextView txt = (TextView) promptsView.findViewById(R.id.pass);
                Button db = (Button) promptsView.findViewById(R.id.button);

                txt.setText("Notification Save Error");
                db.setText("OK");

                db.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        alertDialog.cancel();
                    }
                });

                alertDialog.show();
                ad.cancel();
            }

        });

    }




    /**
     * Sets one notification's status to Y or N on the server, with no progress dialog. Failures
     * only log. Only a statusMessage of exactly Notification Saved triggers a reload, which resets
     * the list and shows getNotification's own progress dialog.
     */
    private void updatenotif(String dbid,String active) {

        //creating retrofit object
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        //creating our api
        final NotificationAPI api = retrofit.create(NotificationAPI.class);
        Call<JsonObject> call = api.updatenotificationbyid(dbid,active);

        System.out.println("Load Spinner load class: "+BASE_URL+"updatenotificationbyid?id="+dbid+"&stat="+active);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {

                    System.out.println("Load Spinner load class: JOUTPUT RESPONSE CODE "+response.code());

                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    String message = String.valueOf(jsonObject.getString("statusMessage"));

                    // Any other status message, or a body without statusMessage, leaves the list
                    // as it is.
                    if (message.equals("Notification Saved")) {
                        getNotification(school_id);


                    }

                } catch (Exception e) {

                    System.out.println("OUTPUT " + e.toString());


                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("OUTPUT " + t.toString());


            }
        });


    }

    /**
     * Fetches the active classes for the school id and rebuilds class_List and classString_List:
     * ALL with id 100000 first, then one entry per classmast element in server order. On failure
     * nothing is shown. The dialog's new spinner then gets no adapter, so OK never appears.
     */
    private void loadClassSpinner(String id,String year) {


        //creating retrofit object
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        //creating our api
        final ClassAndDivisionAPI api = retrofit.create(ClassAndDivisionAPI.class);
        Call<JsonObject> call = api.getactiveclass(id);

        System.out.println("Load Spinner load class: "+BASE_URL+"getactiveclass?schoolid="+id);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {

                    System.out.println("Load Spinner load class: JOUTPUT RESPONSE CODE "+response.code());

                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    JSONArray jsonArray = jsonObject.getJSONArray("classmast");

                    // The lists are cleared only after the classmast array is found, so a reply
                    // without it keeps the previous entries.
                    class_List.clear();
                    classString_List.clear();

                    pclass = new Due(100000, "ALL", school_id);
                    class_List.add(pclass);
                    classString_List.add("ALL");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject objbatch = jsonArray.getJSONObject(i);

                        // Each element needs an integer id and string classname and schoolid. A
                        // missing key throws and stops the loop, leaving the lists partly filled
                        // and no adapter set.
                        pclass = new Due(objbatch.getInt("id"), objbatch.getString("classname"),objbatch.getString("schoolid"));
                        class_List.add(pclass);
                        classString_List.add(objbatch.getString("classname"));


                    }

                    // Setting the adapter makes the spinner select position 0 and fire its
                    // listener. That first selection is ALL, which fills the division list with
                    // ALL alone.
                    adapter_1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    //add the adapter objects to spinner
                    spclass.setAdapter(adapter_1);

                } catch (Exception e) {

                    System.out.println("OUTPUT " + e.toString());


                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("OUTPUT " + t.toString());


            }
        });
    }


    /**
     * Fetches the sections for one class and rebuilds div_List and divString_List the same way as
     * loadClassSpinner: ALL first, then one entry per section element. The first argument carries
     * the school id and the second the class id.
     */
    private void loadDivSpinner(String id,String year) {


        //creating retrofit object
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        //creating our api
        final ClassAndDivisionAPI api = retrofit.create(ClassAndDivisionAPI.class);
        Call<JsonObject> call = api.getsectionwithclass(id,year);

        System.out.println("Load Spinner load division: "+BASE_URL+"getsectionwithclass?schoolid="+id+"&classid="+year);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {

                    System.out.println("Load Spinner load division: JOUTPUT RESPONSE CODE "+response.code());

                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    JSONArray jsonArray = jsonObject.getJSONArray("section");

                    // Cleared only after the section array is found, so a reply without it leaves
                    // the previous divisions in place.
                    div_List.clear();
                    divString_List.clear();

                    pdiv = new Due(100000, "ALL", school_id);
                    div_List.add(pdiv);
                    divString_List.add("ALL");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject objbatch = jsonArray.getJSONObject(i);

                        // Each element needs an integer id and string section and schoolid fields;
                        // a missing key ends the loop.
                        pdiv = new Due(objbatch.getInt("id"), objbatch.getString("section"), objbatch.getString("schoolid"));
                        div_List.add(pdiv);
                        divString_List.add(objbatch.getString("section"));


                    }

                    // A new adapter makes spdiv select its first entry, which reveals OK in the
                    // compose dialog.
                    adapter_2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    //add the adapter objects to spinner
                    spdiv.setAdapter(adapter_2);

                } catch (Exception e) {

                    System.out.println("OUTPUT " + e.toString());


                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("OUTPUT " + t.toString());


            }
        });
    }








    /**
     * Shows a dialog with a text field and a button that only closes it; the typed text is never
     * read.
     */
    private void displaydialog1() {
        View sc_dialog = LayoutInflater.from(NotificationPrincipalActivity.this).inflate(R.layout.activity_new_notif, null);
        final android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(NotificationPrincipalActivity.this);
        final AlertDialog ad = alertDialog.create();
        ad.setCancelable(true);

        EditText notifText = (EditText) sc_dialog.findViewById(R.id.notif);
        Button okButton = (Button) sc_dialog.findViewById(R.id.button3);


        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ad.cancel();
            }
        });

        ad.setView(sc_dialog);
        ad.show();
    }






    /**
     * Posts one message text with the user and school ids through appsavenotifications. Only a
     * statusMessage of exactly New Notification Saved counts as success and reloads the list. Any
     * other message, an unparsable body or a network failure closes the progress dialog and shows
     * the same NO DATA AVAILABLE NOW alert.
     */
    private void sendnotif(final String notifs) {


        SpannableString spanString = new SpannableString("Loading . . . ");
        MyProgressDialog myProgressDialog = new MyProgressDialog(NotificationPrincipalActivity.this);
        ad = myProgressDialog.display(spanString.toString());
        ad.show();


        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        //creating our api
        final NotificationAPI api = retrofit.create(NotificationAPI.class);
        Call<JsonObject> call = api.appsavenotifications(notifs,user_id,school_id);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {

                    System.out.println("TTOUTPUT : URL = "+BASE_URL+"appsavenotifications?message="+notifs+"&sendby="+user_id+"&schoolid="+school_id);
                    System.out.println("TTOUTPUT RESPONSE CODE " + response.code());
                    JSONObject json = new JSONObject(response.body().toString());
                    String message = json.getString("statusMessage");
                    // The progress dialog is closed on every path, before the reload or the alert.
                    if (message.equals("New Notification Saved")) {

                        ad.cancel();
                        getNotification(school_id);

                    }else {
                        ad.cancel();

                        LayoutInflater m_inflater = LayoutInflater.from(NotificationPrincipalActivity.this);
                        View m_promptsView = m_inflater.inflate(R.layout.layout_alert_dialog, null);
                        android.app.AlertDialog.Builder m_alertBuilder = new android.app.AlertDialog.Builder(
                                NotificationPrincipalActivity.this);

                        m_alertBuilder.setView(m_promptsView);
                        final android.app.AlertDialog m_alertDialog = m_alertBuilder.create();

                        // The alert cannot be cancelled, so its button is the only way out.
                        m_alertDialog.setCancelable(false);
                        TextView txt = (TextView) m_promptsView.findViewById(R.id.dialogtext);
                        Button reconnect_btn = (Button) m_promptsView.findViewById(R.id.reconnect);
                        GifImageView imgView = m_promptsView.findViewById(R.id.imgview);
                        imgView.setImageResource(R.drawable.db_alert);
                        txt.setText("NO DATA AVAILABLE NOW");

                        reconnect_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                m_alertDialog.cancel();
                            }
                        });

                        m_alertDialog.setView(m_promptsView);
                        m_alertDialog.show();

                    }

                } catch (Exception e) {

                    // Parse errors and a missing statusMessage end up here with the same alert as
                    // an unexpected message.
                    ad.cancel();
                    System.out.println("TTOUTPUT LIST : DB EMPTY");

                    LayoutInflater m_inflater = LayoutInflater.from(NotificationPrincipalActivity.this);
                    View m_promptsView = m_inflater.inflate(R.layout.layout_alert_dialog, null);
                    android.app.AlertDialog.Builder m_alertBuilder = new android.app.AlertDialog.Builder(
                            NotificationPrincipalActivity.this);

                    m_alertBuilder.setView(m_promptsView);
                    final android.app.AlertDialog m_alertDialog = m_alertBuilder.create();

                    m_alertDialog.setCancelable(false);
                    TextView txt = (TextView) m_promptsView.findViewById(R.id.dialogtext);
                    Button reconnect_btn = (Button) m_promptsView.findViewById(R.id.reconnect);
                    GifImageView imgView = m_promptsView.findViewById(R.id.imgview);
                    imgView.setImageResource(R.drawable.db_alert);
                    txt.setText("NO DATA AVAILABLE NOW");

                    reconnect_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            m_alertDialog.cancel();
                        }
                    });

                    m_alertDialog.setView(m_promptsView);
                    m_alertDialog.show();

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("TTOUTPUT  FAILE" + t.toString());

                ad.cancel();

                LayoutInflater m_inflater = LayoutInflater.from(NotificationPrincipalActivity.this);
                View m_promptsView = m_inflater.inflate(R.layout.layout_alert_dialog, null);
                android.app.AlertDialog.Builder m_alertBuilder = new android.app.AlertDialog.Builder(
                        NotificationPrincipalActivity.this);

                m_alertBuilder.setView(m_promptsView);
                final android.app.AlertDialog m_alertDialog = m_alertBuilder.create();

                m_alertDialog.setCancelable(false);
                TextView txt = (TextView) m_promptsView.findViewById(R.id.dialogtext);
                Button reconnect_btn = (Button) m_promptsView.findViewById(R.id.reconnect);
                GifImageView imgView = m_promptsView.findViewById(R.id.imgview);
                imgView.setImageResource(R.drawable.db_alert);
                txt.setText("NO DATA AVAILABLE NOW");

                reconnect_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        m_alertDialog.cancel();
                    }
                });

                m_alertDialog.setView(m_promptsView);
                m_alertDialog.show();
            }
        });
    }




    /**
     * Loads every notification for the school and year and shows them. The progress dialog lives
     * in a local, so overlapping reloads each close their own. Rows keep the server's order.
     */
    public void getNotification(String schoolid) {


        SpannableString spanString = new SpannableString("Loading . . . ");
        MyProgressDialog myProgressDialog = new MyProgressDialog(NotificationPrincipalActivity.this);
        final AlertDialog ad = myProgressDialog.display(spanString.toString());
        ad.show();


        //creating retrofit object
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        //creating our api
        final NotificationAPI api = retrofit.create(NotificationAPI.class);
        // The request uses the fields school_id and school_year, not the schoolid parameter.
        Call<JsonObject> call = api.appgetnotificationsbyschoolandyear(school_id,school_year);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {

                    System.out.println("TTOUTPUT : URL = "+BASE_URL+"appgetnotificationsbyschoolandyear?schoolid="+school_id+"&year="+school_year);
                    System.out.println("TTOUTPUT RESPONSE CODE " + response.code());
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    IP_OP = String.valueOf(jsonObject);
                    System.out.println("TTOUTPUT RESPONSE JSON OBJ " + IP_OP);

                    // A reply without appNotificationsList throws here, before the clear below.
                    // The old rows then stay and the No Notifications dialog appears.
                    JSONArray jsonArray = jsonObject.getJSONArray("appNotificationsList");

                    // The list is cleared before parsing. If an entry fails midway, the list holds
                    // only the entries read so far; the adapter is not replaced, and the catch
                    // notifies it.
                    messageinfolist.clear();

                    for(int i = 0; i < jsonArray.length(); i++) {

                        JSONObject objects = jsonArray.getJSONObject(i);

                        String msgid = objects.getString("message");
                        // Every entry needs all six keys, and id must be an integer.
                        int id = objects.getInt("id");
                        String schoolid = objects.getString("schoolid");
                        String enteredby = objects.getString("enteredby");
                        String entereddt = objects.getString("entereddt");
                        String stat = objects.getString("active");
                        MessageinfoX messageinfo = new MessageinfoX(id,msgid,enteredby,schoolid,entereddt,stat);
                        messageinfolist.add(messageinfo);

                    }

                    // A fresh adapter over the same list replaces the old one. The row tap handler
                    // reads messageinfolist directly, so it stays in step.
                    messageInfoAdaptor = new MessageInfoxAdaptor(messageinfolist);
                    recyclerView.setAdapter(messageInfoAdaptor);
                    ad.cancel();


                } catch (Exception e) {

                    System.out.println("TTOUTPUT  EXE " + e.toString());
                    // The old adapter also wraps messageinfolist, so this redraws whatever rows
                    // the list holds at this point: none, some or the previous set.
                    messageInfoAdaptor.notifyDataSetChanged();

                    LayoutInflater li = LayoutInflater.from(NotificationPrincipalActivity.this);
                    View promptsView = li.inflate(R.layout.layout_ok_only, null);
                    android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(
                            NotificationPrincipalActivity.this);

                    alertDialogBuilder.setView(promptsView);
                    final android.app.AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.setCancelable(true);

                    TextView txt = (TextView) promptsView.findViewById(R.id.pass);
                    Button db = (Button) promptsView.findViewById(R.id.button);

                    txt.setText("No Notifications !");
                    db.setText("OK");

                    db.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            alertDialog.cancel();
                        }
                    });
                    alertDialog.show();
                    ad.cancel();


                }



            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On network failure only the progress dialog closes; the list keeps its rows and
                // no message is shown.
                ad.cancel();
                System.out.println("TTOUTPUT  FAILE" + t.toString());
            }
        });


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


        // The settings item acts like back: it stops the timer, closes this screen and opens
        // PrincipalMainActivity.
        if (id == R.id.action_settings) {
            countDownTimer.cancel();
            tmpc = 0;
            finish();
            Intent i = new Intent(getApplicationContext(), PrincipalMainActivity.class);
            startActivity(i);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Cancelling first keeps the timer from finishing after the activity is gone and then
        // opening TestActivity.
        countDownTimer.cancel();
        tmpc = 0;
        finish();
        Intent i = new Intent(getApplicationContext(), PrincipalMainActivity.class);
        startActivity(i);
    }

    @Override
    protected void onDestroy() {
        // Covers exits that skip onBackPressed, so no tick or finish runs against a destroyed
        // activity.
        countDownTimer.cancel();
        tmpc = 0;
        super.onDestroy();
    }



    /**
     * Loads every class of the school through getclasssectionname into mySubjectClassesList; only
     * the ALL/ALL save path reads that list. A network failure only logs, and a reply that cannot
     * be parsed shows a NO DATA FOUND toast.
     */
    public void allclassofschool() {

        //creating retrofit object
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        //creating our api
        final PrincipalAPI api = retrofit.create(PrincipalAPI.class);
        Call<JsonObject> call = api.getclasssectionname(school_id);
        System.out.println("OUTPUT URL = "+BASE_URL+"appgetallclass?schoolid="+school_id);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {

                    System.out.println("OUTPUT RESPONSE CODE " + response.code());

                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    IP_OP = String.valueOf(jsonObject);
                    System.out.println("OUTPUT RESPONSE JSON OBJ " + IP_OP);
                    JSONArray jsonArray = jsonObject.getJSONArray("classmast");
                    System.out.println("OUTPUT JARY IP  " + jsonArray);
                    // Cleared only after classmast is found. A bad reply keeps the previous list,
                    // and a failure inside the loop leaves it partly filled.
                    mySubjectClassesList.clear();


                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        int id = jsonObject1.getInt("id");
                        String classconfigid = jsonObject1.getString("classconfigid");

                        // id is passed both as an int and as its string form, next to
                        // classconfigid read as a string.
                        String strId = String.valueOf(id);

                        String classname = jsonObject1.getString("classname");
                        String schoolid = jsonObject1.getString("schoolid");


                        mySubjectClasses = new MySubjectClasses(id,classconfigid,strId,classname,schoolid);

                        mySubjectClassesList.add(mySubjectClasses);

                    }


                } catch (
                        Exception e) {

                    Toast.makeText(NotificationPrincipalActivity.this.getBaseContext(), "NO DATA FOUND", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("OUTPUT " + t.toString());

            }
        });

    }







    /**
     * The inactivity timer: onTick only counts and logs, and onFinish ends the session through
     * displaylogoutdialog. onFinish cancels through the outer field countDownTimer, which holds
     * the instance onCreate created.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            // Resets the tick count before leaving; displaylogoutdialog cancels and resets again.
            countDownTimer.cancel();
            tmpc=0;
            System.out.println("Ticking: Finished from NotificPrincipal");

            displaylogoutdialog();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The count grows by one per interval and is reset whenever the timer is cancelled.
            tmpc++;
            System.out.println("Ticking "+tmpc+" from NotificPrincipal");
        }
    }

    /**
     * Android calls this for every key, touch or trackball event before dispatching it. Cancel
     * then start restarts the countdown from the full start time, so the logout fires only after
     * an unbroken quiet period of that length.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        countDownTimer.cancel();
        tmpc=0;
        countDownTimer.start();
    }

    /**
     * No dialog is shown. It cancels the timer, finishes this activity and opens TestActivity.
     */
    private void displaylogoutdialog() {

        countDownTimer.cancel();
        tmpc=0;
        finish();
        Intent i = new Intent(getApplicationContext(), TestActivity.class);
        startActivity(i);
    }
}
