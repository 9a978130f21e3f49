/*
 * Loads the delivery records of one voice message, whose id comes from the "mid" intent extra, and
 * lists them in a RecyclerView. Session fields are read from the "SchoolUserInfo" preferences.
 * User type decides where back and the settings menu item lead: teachers and principals just close
 * the screen, and everyone else is sent to ParentMainActivity. An inactivity countdown runs from
 * onCreate and restarts on every user interaction. When it runs out, the screen closes and
 * TestActivity is started.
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
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.AppSchoolVoiceMessageInfoAdapter;
import com.synetix.sgps.adaptor.TeacherClassListAdaptor;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.VoiceMessageAPI;
import com.synetix.sgps.model.AppSchoolVoiceMessageInfo;
import com.synetix.sgps.model.MySubjectClasses;
import com.synetix.sgps.model.TimerValue;
import com.synetix.sgps.util.RecyclerTouchListener;
import com.synetix.sgps.util.TypefaceSpan;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class VoiceMessageInfoListActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * The same list instance is handed to both adapters and is filled by the network callback. It
     * is never cleared, so each load appends to what is already there.
     */
    List<AppSchoolVoiceMessageInfo> appSchoolVoiceMessageInfoList = new ArrayList<>();
    AppSchoolVoiceMessageInfoAdapter appSchoolVoiceMessageAdapter;
    AppSchoolVoiceMessageInfo appSchoolVoiceMessageInfo;
    String usnm,usid;
    AlertDialog ad;
    String BASE_URL,BASE_URL2,IP_OP,vmsgurl;

    MediaPlayer mediaPlayer;
    private MediaRecorder mRecorder;

    FloatingActionMenu materialDesignFAM;
    FloatingActionButton floatingActionButton1;

    String user_id,user_type,user_name,school_id,school_name,school_year,academic_year,parentteachername;
    SharedPreferences settings;
    String PREFS_NAME = "SchoolUserInfo";

    int mplength = 0;

    long timeWhenStopped = 0;
    private String fileName = "0";


    ListView listView;

    String did,ph,doc,msgdt,namef,from,to;

    private int RECORD_AUDIO_REQUEST_CODE = 123;

    Button vbutton, dbutton, sndbutton, cbutton;

    private Handler handler = new Handler();

    TextView textvoice;

    Chronometer chronometer;

    InputStream is;
    Button camcel_search,okbutton,srch_mrd,dcancel;
    EditText searchMrd;
    String admission_id,std_id,std_name,class_id,division_id,std_class,std,dname,usnamfrm,usnamto;
    MySubjectClasses mySubjectClasses;
    List<MySubjectClasses> mySubjectClassesList,newmySubjectClassesList;
    TeacherClassListAdaptor teacherClassListAdaptor;

    int chkcount = 0;

    private Runnable runnable;

    String mid="";

    String tempname;

    long id;

    //Timer vars
    MyCountDownTimer countDownTimer;
    /**
     * Counts timer ticks since the last reset and is only used for logging.
     */
    int tmpc = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_message_fab);

        // Timer setup start
        TimerValue timerValue = new TimerValue();
        // The timer starts before the layout and data are set up, so the idle countdown begins the
        // moment the screen is created.
        countDownTimer = new MyCountDownTimer(timerValue.getStartTime(), timerValue.getInterval());
        countDownTimer.start();
        // Timer setup start end

        // FAB Start

        materialDesignFAM = (FloatingActionMenu) findViewById(R.id.material_design_android_floating_action_menu);

        // The floating action menu is hidden, so this screen offers no actions beyond viewing.
        materialDesignFAM.setVisibility(View.GONE);

        // FAB end

        mid = getIntent().getStringExtra("mid");
        usnm = getIntent().getStringExtra("usnm");
        usid = getIntent().getStringExtra("usid");

        // Session management patent details

        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        // Missing keys default to empty strings rather than null. The later user_type.equals
        // checks therefore cannot throw, and an empty type takes the parent path.
        user_id = settings.getString("user_id", "");
        user_type = settings.getString("user_type", "");
        user_name = settings.getString("user_name", "");

        school_id = settings.getString("school_id", "");
        school_name = settings.getString("school_name", "");
        school_year = settings.getString("school_year", "");
        academic_year = settings.getString("academic_year", "");

        parentteachername = settings.getString("parentteachername", "");
        std_id = settings.getString("std_id", "");
        admission_id = settings.getString("admission_id", "");
        std_name = settings.getString("std_name", "");
        class_id = settings.getString("class_id", "");
        division_id = settings.getString("division_id", "");
        std_class = settings.getString("std_class", "");

        // Session management patent details end

        ConnectionUrl connurl = new ConnectionUrl();
        BASE_URL=connurl.getBaseurl();
        // Retrofit rejects a base URL whose path does not end in '/', so ConnectionUrl.getBaseurl
        // must return one that does.
        BASE_URL2=BASE_URL;

        vmsgurl=BASE_URL+"voicedownload?id=";

        System.out.println("OUTPUT BASE URL"+BASE_URL2);

        SpannableString s = new SpannableString("VOICE MESSAGE RECEIVED STATUS");
        // The custom span covers the whole title, from 0 to length, and uses exclusive bounds so
        // that text inserted at either edge would not pick up the font.
        s.setSpan(new TypefaceSpan(this, "font.otf"), 0, s.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        getSupportActionBar().setTitle(s);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // An empty adapter is attached first so the RecyclerView has an adapter before the
        // asynchronous load fills the list.
        appSchoolVoiceMessageAdapter = new AppSchoolVoiceMessageInfoAdapter(appSchoolVoiceMessageInfoList);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(this, androidx.recyclerview.widget.DividerItemDecoration.VERTICAL));

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setAdapter(appSchoolVoiceMessageAdapter);

        // Both handlers are empty, so taps and long presses on rows do nothing.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {}

            @Override
            public void onLongClick(View view, int position) {
            }
        }));


        getVoiceMessageParent(mid);


    }



    /**
     * Shows a progress dialog and then queues the request. Every outcome closes that dialog: the
     * 200 branch, the non-200 branch, a thrown exception and a network failure. The mid parameter
     * shadows the field of the same name.
     */
    public void getVoiceMessageParent(String mid)
    {
        ad = new MyProgressDialog(VoiceMessageInfoListActivity.this).display("Loading . . . ");
        ad.show();

        System.out.println("TTOUTPUT RESPONSE SCHOOL "+school_id);
        System.out.println("TTOUTPUT RESPONSE YEAR "+school_year);
        System.out.println("TTOUTPUT RESPONSE class "+class_id);
        System.out.println("TTOUTPUT RESPONSE div "+division_id);
        System.out.println("TTOUTPUT RESPONSE DID"+did);

        // Create Retrofit
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        // Create an instance of our VoiceMessageAPI interface.
        VoiceMessageAPI voicemessageapi = retrofit.create(VoiceMessageAPI.class);

        final Call<JsonObject> call = voicemessageapi.getvoicemessageinfobymsgid(mid);


        // On Android, Retrofit delivers these callbacks on the main thread, which is why they can
        // build dialogs and set the adapter directly.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {


                try {

                    System.out.println("TTOUTPUT : URL = "+BASE_URL2+"getvoicemessageinfobymsgid?vmessageid="+mid);

                    System.out.println("TTOUTPUT RESPONSE CODE "+response.code());

                    // For a non-2xx HTTP reply the body is null, so this throws. The catch then
                    // shows the same "No voice message" dialog as a non-200 statusCode.
                    JSONObject jo = new JSONObject(response.body().toString());

                    // This checks the statusCode field inside the JSON, not the HTTP status. The
                    // field must be the string "200" for the list to be built.
                    String rspcode = jo.getString("statusCode");

                    if (rspcode.equals("200")) {

                        IP_OP = String.valueOf(jo);

                        System.out.println("TTOUTPUT RESPONSE JSON OBJ " + IP_OP);

                        JSONArray appVoiceMessagesInfo = jo.getJSONArray("appschoolvoicemessageinfolist");

                        // Any entry missing one of these keys makes getString or getLong throw.
                        // The loop then stops, and entries already added remain in the list even
                        // though the adapter is not re-set.
                        for (int i = 0; i < appVoiceMessagesInfo.length(); i++) {
                            JSONObject appVoiceMessagesInfoobj = appVoiceMessagesInfo.getJSONObject(i);

                            String fs = appVoiceMessagesInfoobj.getString("msgto");

                            // This local id shadows the activity's id field.
                            long id = appVoiceMessagesInfoobj.getLong("id");
                            String admissionid = appVoiceMessagesInfoobj.getString("admissionid");
                            String status = appVoiceMessagesInfoobj.getString("status");
                            String vmessageid = appVoiceMessagesInfoobj.getString("vmessageid");

                            String classid = appVoiceMessagesInfoobj.getString("classid");
                            String divisionid = appVoiceMessagesInfoobj.getString("divisionid");
                            String schoolid = appVoiceMessagesInfoobj.getString("schoolid");

                            // The recipient string fs, taken from "msgto", is passed as the last
                            // constructor argument, after the ids.
                            appSchoolVoiceMessageInfo = new AppSchoolVoiceMessageInfo(id,admissionid,status,vmessageid,classid,divisionid,schoolid,fs);

                            appSchoolVoiceMessageInfoList.add(appSchoolVoiceMessageInfo);


                        }

                        // A fresh adapter over the same list replaces the empty one, so the rows
                        // appear without a separate notify call.
                        appSchoolVoiceMessageAdapter = new AppSchoolVoiceMessageInfoAdapter(appSchoolVoiceMessageInfoList);
                        //Setting adapter to RecylerView
                        recyclerView.setAdapter(appSchoolVoiceMessageAdapter);

                        ad.cancel();

                    }else{

                        // A statusCode other than "200" shows an OK-only dialog, and the progress
                        // dialog is closed after it.
                        LayoutInflater factory = LayoutInflater.from (VoiceMessageInfoListActivity.this);
                        final View dialogView = factory.inflate (R.layout.layout_ok_only, null);
                        final AlertDialog errorDialog = new AlertDialog.Builder (VoiceMessageInfoListActivity.this).create ();

                        errorDialog.setCancelable(true);

                        TextView pass = (TextView) dialogView.findViewById(R.id.pass);
                        Button okbutton = (Button) dialogView.findViewById(R.id.button);

                        pass.setText("Error:  No voice message !");

                        okbutton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                errorDialog.cancel();

                            }
                        });

                        errorDialog.setView (dialogView);
                        errorDialog.show();

                        ad.cancel();

                    }

                } catch (Exception e) {
                    // Parsing errors such as a null body, a missing key or a wrong type land here
                    // and show the same message as a non-200 reply.
                    System.out.println("TTOUTPUT  EXE "+e.toString());

                    LayoutInflater factory = LayoutInflater.from (VoiceMessageInfoListActivity.this);
                    final View dialogView = factory.inflate (R.layout.layout_ok_only, null);
                    final AlertDialog errorDialog = new AlertDialog.Builder (VoiceMessageInfoListActivity.this).create ();

                    errorDialog.setCancelable(true);

                    TextView pass = (TextView) dialogView.findViewById(R.id.pass);
                    Button okbutton = (Button) dialogView.findViewById(R.id.button);

                    pass.setText("Error:  No voice message !");

                    okbutton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            errorDialog.cancel();

                        }
                    });

                    errorDialog.setView (dialogView);
                    errorDialog.show();

                    ad.cancel();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Called when the request could not complete, for example when there is no
                // connection. It uses a network-error message instead of the "No voice message"
                // one.
                System.out.println("TTOUTPUT  FAILE"+t.toString());

                LayoutInflater factory = LayoutInflater.from (VoiceMessageInfoListActivity.this);
                final View dialogView = factory.inflate (R.layout.layout_ok_only, null);
                final AlertDialog errorDialog = new AlertDialog.Builder (VoiceMessageInfoListActivity.this).create ();

                errorDialog.setCancelable(true);

                TextView pass = (TextView) dialogView.findViewById(R.id.pass);
                Button okbutton = (Button) dialogView.findViewById(R.id.button);

                pass.setText("Network Error: Please try again !");

                okbutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        errorDialog.cancel();

                    }
                });

                errorDialog.setView (dialogView);
                errorDialog.show();

                ad.cancel();

            }
        });

    }


    //Inflate Menu item
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        // Returning true makes the inflated menu visible.
        return true;
    }

    //Options selected set.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items

        int id = item.getItemId();
        // Teacher and principal only finish, returning to whatever screen is beneath. Any other
        // user_type, including the empty default, opens ParentMainActivity first. The call then
        // still falls through to super.
        if (id == R.id.action_settings) {


            if (user_type.equals("teacher")) {
                finish();

            } else {

                if (user_type.equals("principal")) {
                    finish();

                } else {
                    Intent myIntent = new Intent(getApplicationContext(), ParentMainActivity.class);
                    startActivity(myIntent);
                    finish();
                }


            }

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so finish or the ParentMainActivity launch replaces
        // the default back behaviour.
        if (user_type.equals("teacher")) {
            finish();
        } else {
            if (user_type.equals("principal")) {
                finish();
            } else {
                Intent myIntent = new Intent(getApplicationContext(), ParentMainActivity.class);
                startActivity(myIntent);
                finish();
            }

        }
    }


    // Timer settings start

    public class MyCountDownTimer extends CountDownTimer {
        /**
         * An inner, non-static class, so it can reach countDownTimer, tmpc and displaylogoutdialog
         * on the enclosing activity.
         */
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {


            // The countdown is cancelled and the tick count reset before the screen closes.
            countDownTimer.cancel();
            tmpc = 0;

            System.out.println("Ticking: Finished from VoiceMessage");

            displaylogoutdialog();
        }

        @Override
        public void onTick(long millisUntilFinished) {

            tmpc++;

            System.out.println("Ticking "+tmpc+" from VoiceMessage");
        }
    }

    @Override
    public void onUserInteraction() {
        // Android calls this on every touch, key or trackball event. Cancelling and restarting
        // begins a full new countdown: if the start time were 60 s, a tap with 1 s left would give
        // 60 s again.
        super.onUserInteraction();
        //Reset the timer on user interaction...
        countDownTimer.cancel();
        tmpc = 0;
        countDownTimer.start();   //cancel current timer and start a new one
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps onFinish from firing after the activity is destroyed, which would
        // otherwise start TestActivity from a closed screen.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * No dialog is shown. The countdown is stopped, this screen finishes, and TestActivity is
     * started from the application context.
     */
    private void displaylogoutdialog() {

        countDownTimer.cancel();
        tmpc = 0;

        finish();
        Intent int1=new Intent(getApplicationContext(),TestActivity.class);
        startActivity(int1);

    }

    // Timer settings end



}
