/*
 * Runs the voice-message screen for the three user types stored in the "SchoolUserInfo"
 * preferences: principal, teacher and parent. onCreate reads the session, fits the title and
 * floating button to the user type, and starts one Retrofit loader that fills
 * appSchoolVoiceMessageList and swaps in a new adapter. Tapping a row either plays the message or
 * opens an options dialog; playback first downloads the audio with DownloadFileFromURL into one
 * fixed local file. Recording goes START, STOP, PLAY, then send: the upload's returned id feeds a
 * class picker, each ticked class is posted, and the activity restarts itself. The two dialogs
 * share the mediaPlayer, chronometer and button fields, and a "P" or "R" flag chooses which
 * dialog's button the player code updates. A countdown timer restarts on every user interaction
 * and, when it runs out, leaves for TestActivity.
 */
package com.synetix.sgps;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.AppSchoolVoiceMessageAdapter;
import com.synetix.sgps.adaptor.TeacherClassListAdaptor;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.GetSubjetTeacherNameAPI;
import com.synetix.sgps.interfaceapi.PrincipalAPI;
import com.synetix.sgps.interfaceapi.VoiceMessageAPI;
import com.synetix.sgps.model.AppSchoolVoiceMessage;
import com.synetix.sgps.model.AppSchoolVoiceMessageInfo;
import com.synetix.sgps.model.MySubjectClasses;
import com.synetix.sgps.model.TimerValue;
import com.synetix.sgps.util.RecyclerTouchListener;
import com.synetix.sgps.util.TypefaceSpan;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Keeps almost all of its state in package-private fields shared by onCreate, the dialogs, the
 * Retrofit callbacks and the inner AsyncTask and timer, so the order in which dialogs are opened
 * decides which views those fields point to.
 */
public class VoiceMessageActivity extends AppCompatActivity {

    /**
     * Holds the loading dialog that was shown most recently. Each loader, the Sending dialog and
     * the download task put a new dialog here, so a later cancel() closes whichever one was stored
     * last.
     */
    AlertDialog progressDialog;
    /**
     * Keeps the last response body as a string, only for the console log.
     */
    String IP_OP;
    /**
     * Both are set to the same literal in onCreate and used as Retrofit base URLs; BASE_URL is
     * used only by getTeacherSubjectList.
     */
    String BASE_URL, BASE_URL2;
    RecyclerView recyclerView;
    AppSchoolVoiceMessageAdapter appSchoolVoiceMessageAdapter;
    AppSchoolVoiceMessage appSchoolVoiceMessage;
    AppSchoolVoiceMessageInfo appSchoolVoiceMessageInfo;
    /**
     * Message rows shown by the RecyclerView. A loader refills this list and then builds a fresh
     * adapter around it.
     */
    List<AppSchoolVoiceMessage> appSchoolVoiceMessageList = new ArrayList<>();
    /**
     * Used only for parents and kept parallel to appSchoolVoiceMessageList: index i in both lists
     * describes the same message. The row click handler depends on that pairing.
     */
    List<AppSchoolVoiceMessageInfo> appSchoolVoiceMessageInfoList = new ArrayList<>();
    Button dbutton, dcancel;
    TextView textvoice;
    Chronometer chronometer;
    /**
     * Overwritten in onCreate from BASE_URL2; a message id is appended to it to form the download
     * request.
     */
    String vmsgurl = "https://erp.schoolpay.example/onlinesgpspay/voicedownload?id=";
    /**
     * A single player shared by the playback and recording dialogs. killMediaPlayer sets it back
     * to null, and play() builds a new one only when it is null.
     */
    MediaPlayer mediaPlayer;
    /**
     * Playback position in milliseconds, saved by pause() and handed to seekTo() by resume().
     */
    int mplength = 0;
    //    Voice message class list variable
    MySubjectClasses mySubjectClasses;
    /**
     * The first list holds raw class rows from the server. The second is that list with
     * back-to-back duplicates removed, and it is the list the picker shows and the OK button
     * scans.
     */
    List<MySubjectClasses> mySubjectClassesList, newmySubjectClassesList;
    TeacherClassListAdaptor teacherClassListAdaptor;
    ListView listView;
    //alertdialog
    Button okbutton;
    /**
     * Chronometer offset saved at pause, computed as base minus now, so it is zero or negative.
     * play() and killMediaPlayer reset it to 0, and the playback dialog's cancel button reads 0 as
     * meaning nothing is paused.
     */
    long timeWhenStopped = 0;
    //    record var
    private String fileName = "0";
    private MediaRecorder mRecorder;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private int RECORD_AUDIO_REQUEST_CODE = 123;
    //    Timer var
    MyCountDownTimer countDownTimer;
    /**
     * Counts timer ticks for the log; it is set to 0 each time the timer is cancelled or
     * restarted.
     */
    int tmpc = 0;
    //   Session variable
    SharedPreferences settings;
    String PREFS_NAME = "SchoolUserInfo";
    /**
     * Session values read in onCreate, each defaulting to "" when the key is absent, so the
     * user_type comparisons fall through to the parent branch.
     */
    String user_id, user_type, user_name, school_id, school_name, school_year, academic_year, parentteachername,
            std_id,admission_id, std_name, class_id, division_id, std_class;
    //    Data Get variable
    String msgdt, to, from, did, usnm, usid, tempname, std, namef, usnamfrm, usnamto, doc,ph,dname;
    //    default
    String ret = "";
    /**
     * Buttons of the recording dialog, assigned each time displayrecordingDialog runs.
     */
    Button vbutton, cbutton, sndbutton, camcel_search;
    //   PARENT VOICE MESSAGE NEW
    LinearLayout btnll, appll, noappll;
    /**
     * Id of the row parsed most recently by a loader.
     */
    long id;
    /**
     * Handler created on the main thread, so the refresh runnable runs on the UI thread.
     */
    private Handler handler = new Handler();
    private Runnable runnable;
    //    Search type 1
    EditText searchMrd;
    Button srch_mrd;
    InputStream inputStream;
    //    Flag
    String flag = "A";
    // Floating Action button
    FloatingActionMenu materialDesignFAM;
    FloatingActionButton floatingActionButton1;
    //    Check count
    int chkcount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain btnll, appll, noappll, recycler_view and the floating action
        // menu; each is looked up below without a null check.
        setContentView(R.layout.activity_voice_message_fab);

        // The timer starts before anything else, so the idle timeout counts from the moment the
        // screen opens.
        TimerValue timerValue = new TimerValue();
        countDownTimer = new MyCountDownTimer(timerValue.getStartTime(), timerValue.getInterval());
        countDownTimer.start();

        //Record permission
        getPermissionToRecordAudio();
        //Get parent or teacher data from intent
        Intent intent = getIntent();
        // usnm and usid are passed on to the upload call. getclassdialog restarts this activity
        // with both set to "0".
        usnm = intent.getStringExtra("usnm");
        usid = intent.getStringExtra("usid");
        //Session data retrieve
        settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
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
        //PARENT CLASS VOICE MESSAGE
        btnll = (LinearLayout) findViewById(R.id.btnll);
        appll = (LinearLayout) findViewById(R.id.appll);
        noappll = (LinearLayout) findViewById(R.id.noappll);
        // Only the principal gets the approved / pending filter bar. The title text depends on the
        // role, and any other user_type is handled as a parent.
        if (user_type.equals("principal")) {
            btnll.setVisibility(View.VISIBLE);
            SpannableString s = new SpannableString("ALL VOICE MESSAGE LIST");
            s.setSpan(new TypefaceSpan(this, "font.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
        } else if (user_type.equals("teacher")) {
            btnll.setVisibility(View.GONE);

            SpannableString s = new SpannableString("VOICE MESSAGE LIST");
            s.setSpan(new TypefaceSpan(this, "font.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
        } else {
            btnll.setVisibility(View.GONE);

            SpannableString s = new SpannableString("VOICE MESSAGE INBOX");
            s.setSpan(new TypefaceSpan(this, "font.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
        }
        new ConnectionUrl();
        BASE_URL2 = "https://erp.schoolpay.example/onlinesgpspay/";
        BASE_URL = "https://erp.schoolpay.example/onlinesgpspay/";
        // Rebuilt from BASE_URL2 so that downloads go to the same host as the API calls.
        vmsgurl = BASE_URL2 + "voicedownload?id=";
        materialDesignFAM = (FloatingActionMenu) findViewById(R.id.material_design_android_floating_action_menu);
        floatingActionButton1 = (FloatingActionButton) findViewById(R.id.fab_new);

        // Parents only receive messages, so the record button and its menu are hidden for them.
        if (user_type.equals("parent")) {
            floatingActionButton1.setVisibility(View.GONE);
            materialDesignFAM.setVisibility(View.GONE);
        }
        // The floating button opens the recorder, and the upload started from there leads on to
        // the class picker.
        floatingActionButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayrecordingDialog();
            }
        });
        System.out.println("OUTPUT BASE URL" + BASE_URL);

        recyclerView = findViewById(R.id.recycler_view);
        // Teachers get the adapter that takes only the message list plus a mode string. Principals
        // and parents start with the two-list adapter, but getVoiceMessagePrincipal replaces it
        // with the "teacher" form once its data arrives.
        if (user_type.equals("teacher")) {
            appSchoolVoiceMessageAdapter = new AppSchoolVoiceMessageAdapter(appSchoolVoiceMessageList, "teacher");
        } else {
            appSchoolVoiceMessageAdapter = new AppSchoolVoiceMessageAdapter(appSchoolVoiceMessageList, appSchoolVoiceMessageInfoList);
        }
        recyclerView.setHasFixedSize(true);

        // vertical RecyclerView
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(VoiceMessageActivity.this);
        recyclerView.setLayoutManager(mLayoutManager);

        // Vertical dividers and the default animator only change how the rows look.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(appSchoolVoiceMessageAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The message id is taken from the same position in appSchoolVoiceMessageList,
                // which the current adapter displays.
                long msgid = appSchoolVoiceMessageList.get(position).getId();
                // Parents go straight to playback. Teachers and principals first get the PLAY /
                // INFO / approve dialog.
                if (user_type.equals("parent")) {
                    displayVoiceDialog(String.valueOf(msgid));
                } else {
                    displaydialogs(String.valueOf(msgid));
                }
                ImageView newold = (ImageView) view.findViewById(R.id.newold);
                // For a parent, the info entry at the same index is the delivery record for this
                // message. The unread marker is hidden and the local status is set to "R" at once,
                // and the server is then told through updatevoiceinfo.
                if (user_type.equals("parent")) {
                    AppSchoolVoiceMessageInfo msg = appSchoolVoiceMessageInfoList.get(position);
                    long iid = msg.getId();
                    newold.setVisibility(View.GONE);
                    msg.setStatus("R");
                    updatevoiceinfo(String.valueOf(iid));
                }

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // The approved tab loads status "Y" messages. The pending tab passes "P" to the loader,
        // which then shows both pending and rejected rows, and it stores "N" in flag. Colors mark
        // the active tab.
        appll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVoiceMessagePrincipal("A");
                flag = "A";
                appll.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                noappll.setBackgroundColor(getResources().getColor(R.color.color_gray_dark));
            }
        });
        noappll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVoiceMessagePrincipal("P");
                flag = "N";
                noappll.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                appll.setBackgroundColor(getResources().getColor(R.color.color_gray_dark));
            }
        });

        System.out.println("USER TYPE : " + user_type);

        // Retrofit call
        if (user_type.equals("teacher")) {
            getVoiceMessage();
        }
        //Retrofit call
        if (user_type.equals("principal")) {
            getVoiceMessagePrincipal("A");
        } else if (user_type.equals("parent")) {
            getVoiceMessageParent();
        }
    }

    /**
     * Options dialog for message id s: PLAY opens the player, INFO opens
     * VoiceMessageInfoListActivity, and a principal also gets an approve/reject button. Every
     * button closes the dialog after acting.
     */
    public void displaydialogs(String s) {

        LayoutInflater layoutInflater = LayoutInflater.from(VoiceMessageActivity.this);
        View promptView = layoutInflater.inflate(R.layout.select_option_layouts, null);
        final AlertDialog alertD = new AlertDialog.Builder(VoiceMessageActivity.this).create();
        alertD.setCancelable(true);
        Button playButton = (Button) promptView.findViewById(R.id.std);
        Button infoButton = (Button) promptView.findViewById(R.id.exam);
        Button approve = (Button) promptView.findViewById(R.id.approve);
        // The approve button is made visible only for the principal here, and its default
        // visibility comes from the layout. On the approved tab it offers REJECT; on the other tab
        // it offers APPROVE.
        if (user_type.equals("principal")) {
            approve.setVisibility(View.VISIBLE);
            if (flag.equals("A")) {
                approve.setText("REJECT");
            } else {
                approve.setText("APPROVE");
            }
        }
        playButton.setText("PLAY");
        infoButton.setText("INFO");
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayVoiceDialog(String.valueOf(s));
                alertD.cancel();
            }
        });
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), VoiceMessageInfoListActivity.class);
                // The info screen receives the message id in the "mid" extra.
                intent.putExtra("mid", s);
                startActivity(intent);
                alertD.cancel();
            }
        });

        approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // REJECT sends status "R" and APPROVE sends "Y". Both then reload the approved
                // list and switch the tab highlight and flag back to "A".
                if (flag.equals("A")) {
                    approvevoicemessage(s, "R");
                    getVoiceMessagePrincipal("A");
                    flag = "A";
                    appll.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    noappll.setBackgroundColor(getResources().getColor(R.color.color_gray_dark));
                    alertD.cancel();
                } else {
                    approvevoicemessage(s, "Y");
                    getVoiceMessagePrincipal("A");
                    flag = "A";
                    appll.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    noappll.setBackgroundColor(getResources().getColor(R.color.color_gray_dark));
                    alertD.cancel();
                }
            }
        });
        alertD.setView(promptView);
        alertD.show();
    }

    //voice approve
    private String approvevoicemessage(String id, String flag) {
        // Sends the new status for message id with voiceupdate. The callback sets ret to "success"
        // only when statusMessage equals "file stat updated", to "err" when parsing fails, and to
        // "fail" on a network failure.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        VoiceMessageAPI retro = retrofit.create(VoiceMessageAPI.class);
        Call<JsonObject> call = retro.voiceupdate(id, flag);
        System.out.println("APPROVE VOICE URL : " + BASE_URL2 + "voiceupdate?id=" + id + "&stat=" + flag);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {


                try {

                    System.out.println("APPROVE VOICE  :  RESPONSE CODE " + response.code());

                    // On an HTTP error body() is null, so building the JSONObject throws and the
                    // catch branch stores "err".
                    JSONObject json = new JSONObject(response.body().toString());
                    String status = json.getString("statusMessage");
                    if(status.equals("file stat updated")){
                        ret = "success";
                    }


                } catch (Exception e) {
                    System.out.println("APPROVE VOICE  : EXE " + e);
                    ret = "err";
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("APPROVE VOICE  : FAIL " + t.toString());
                ret = "fail";
            }
        });
        return ret;
    }

    //voice dialog----------------------------------------
    public void displayVoiceDialog(String s) {

        // Builds the playback dialog and stores its button, chronometer and text view in the
        // shared fields, so that play, pause, resume and killMediaPlayer called with "P" act on
        // this dialog.
        LayoutInflater layoutInflater = LayoutInflater.from(VoiceMessageActivity.this);
        View promptView = layoutInflater.inflate(R.layout.voice_dialog, null);
        final AlertDialog alertD = new AlertDialog.Builder(VoiceMessageActivity.this).create();
        alertD.setCancelable(true);

        dbutton = (Button) promptView.findViewById(R.id.voicebutton);
        dcancel = (Button) promptView.findViewById(R.id.cancel);
        textvoice = (TextView) promptView.findViewById(R.id.textvoice);
        chronometer = (Chronometer) promptView.findViewById(R.id.chronometerTimer);
        // The chronometer starts from zero; play() sets the base again once audio actually starts.
        chronometer.setBase(SystemClock.elapsedRealtime());
        textvoice.setVisibility(View.GONE);

        // The download starts as soon as the dialog opens, but only on API 23 and above; on older
        // devices nothing is fetched. The outer CUPCAKE test is already implied by the inner one.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.CUPCAKE) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                DownloadFileFromURL asynctask = new DownloadFileFromURL();
                asynctask.execute(vmsgurl + s);
            }
        }
        // The button's text doubles as the player state. PLAY downloads the message again and
        // plays it when the download finishes, PAUSE pauses, and any other text (RESUME, set by
        // pause()) resumes.
        dbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dbutton.getText().toString().equals("PLAY")) {
                    dbutton.setText("PAUSE");
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.CUPCAKE) {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            DownloadFileFromURL asynctask = new DownloadFileFromURL();
                            asynctask.execute(vmsgurl + s);
                        }
                    }
                } else if (dbutton.getText().toString().equals("PAUSE")) {
                    dbutton.setText("PLAY");
                    pause("P");
                } else {
                    dbutton.setText("PAUSE");
                    resume("P");
                }
            }
        });
        // The PLAY label with a zero offset means nothing is loaded or paused, so the dialog just
        // closes. In every other state the player is released first, so the audio stops along with
        // the dialog.
        dcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dbutton.getText().toString().equals("PLAY")) {
                    if (timeWhenStopped == 0) {
                        alertD.cancel();
                    } else {
                        killMediaPlayer("P");
                        alertD.cancel();
                    }
                } else if (dbutton.getText().toString().equals("PAUSE")) {
                    killMediaPlayer("P");
                    alertD.cancel();
                } else {
                    killMediaPlayer("P");
                    alertD.cancel();
                }
            }
        });
        alertD.setView(promptView);
        alertD.show();
    }

    public void displayrecordingDialog() {

        // Builds the recording dialog and stores its widgets in the shared fields that
        // startRecording, play, pause and resume with "R" update.
        LayoutInflater layoutInflater = LayoutInflater.from(VoiceMessageActivity.this);
        View promptView = layoutInflater.inflate(R.layout.record_dialog, null);
        final AlertDialog alertD = new AlertDialog.Builder(VoiceMessageActivity.this).create();
        alertD.setCancelable(true);

        textvoice = (TextView) promptView.findViewById(R.id.textvoice);
        vbutton = (Button) promptView.findViewById(R.id.voicebutton);
        cbutton = (Button) promptView.findViewById(R.id.cancel);
        sndbutton = (Button) promptView.findViewById(R.id.send);
        chronometer = (Chronometer) promptView.findViewById(R.id.chronometerTimer);
        chronometer.setBase(SystemClock.elapsedRealtime());

        // The button text is the recorder's state machine: START records, STOP saves the file and
        // shows Send, PLAY plays the recording, PAUSE pauses it, and RESUME (set by pause())
        // continues playback.
        vbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vbutton.getText().toString().equals("START")) {
                    textvoice.setText("RECORDING...");
                    vbutton.setText("STOP");
                    startRecording();

                } else if (vbutton.getText().toString().equals("STOP")) {
                    vbutton.setText("PLAY");
                    textvoice.setText("RECORDING SAVED");
                    stopRecording();
                    sndbutton.setVisibility(View.VISIBLE);
                } else if (vbutton.getText().toString().equals("PLAY")) {
                    // PLAY does nothing until a recording exists, because fileName keeps its "0"
                    // placeholder until startRecording runs.
                    if (!fileName.equals("0")) {
                        play(VoiceMessageActivity.this, fileName);
                        vbutton.setText("PAUSE");
                        textvoice.setText("PLAYING...");
                    }

                } else if (vbutton.getText().toString().equals("PAUSE")) {

                    vbutton.setText("PLAY");
                    textvoice.setText("PAUSED ||");
                    pause("R");

                } else if (vbutton.getText().toString().equals("RESUME")) {
                    vbutton.setText("PAUSE");
                    textvoice.setText("PLAYING...");
                    resume("R");

                }
            }
        });

        // Send reads the whole recording into memory and uploads it as multipart field "voice"
        // named vmsgaudio.mp3, together with the sender id, the receiver id from the intent, the
        // sender name and the school. If the file is missing, only the SENDING... label changes.
        sndbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vbutton.setText("SENDING...");
                // input stream read
                File file = new File(fileName);
                if (file.exists()) {
                    try {
                        inputStream = new FileInputStream(file);
                        Retrofit retrofit = new Retrofit.Builder()
                                .baseUrl(BASE_URL2)
                                .addConverterFactory(GsonConverterFactory.create())
                                .build();
                        VoiceMessageAPI retro = retrofit.create(VoiceMessageAPI.class);
                        // The bytes are copied by getBytes before the request is built, so the
                        // stream can be closed right after this line while the upload still runs.
                        MultipartBody.Part body = MultipartBody.Part.createFormData(
                                "voice",
                                "vmsgaudio.mp3",
                                RequestBody.create(MediaType.parse("audio/mpg"), getBytes(inputStream)));
                        inputStream.close();

                        // A principal's uploads carry "Principal" as the sender name. The parent
                        // loader checks for that exact string to leave out the teacher suffix. The
                        // session field stays changed for the rest of this activity.
                        if (user_type.equals("principal")) {
                            parentteachername = "Principal";
                        }

                        Call<JsonObject> call = retro.fileupload(body, user_id, usid, parentteachername, usnm, school_id);
                        call.enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                                try {


                                    System.out.println("VOICE MESSAGE UPLOADING ");

                                    System.out.println("VOICE MESSAGE RESPONSE CODE " + response.code());

                                    JSONObject json = new JSONObject(response.body().toString());
                                    IP_OP = String.valueOf(json);
                                    System.out.println("VOICE MESSAGE RESPONSE JSON OBJ " + IP_OP);

                                    // The server's appschoolvoicemessage.id is the new message's
                                    // id, and the class picker attaches every chosen class to it.
                                    JSONObject voiceMessage = json.getJSONObject("appschoolvoicemessage");
                                    System.out.println("VOICE MESSAGE JARY IP  " + voiceMessage);
                                    int voice_id = voiceMessage.getInt("id");
                                    System.out.println("VOICE MESSAGE ID =  " + voice_id);
                                    getclassdialog(String.valueOf(voice_id));

                                    // The recording dialog closes only after a response has been
                                    // parsed; a parse error shows NO DATA FOUND and leaves the
                                    // dialog open.
                                    alertD.cancel();
                                    Toast.makeText(getBaseContext(), "MESSAGE SEND", Toast.LENGTH_LONG).show();

                                } catch (Exception e) {
                                    Toast.makeText(getBaseContext(), "NO DATA FOUND", Toast.LENGTH_LONG).show();
                                    System.out.println("VOICE MESSAGE EXE " + e.toString());

                                }
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                System.out.println("VOICE MESSAGE FAIL " + t.toString());
                                // After a network failure the label goes back to PLAY, so the user
                                // can listen again and retry Send.
                                vbutton.setText("PLAY");
                                Toast.makeText(getBaseContext(), "MESSAGE NOT SENT", Toast.LENGTH_LONG).show();
                            }
                        });
                    } catch (Exception e) {
                        // Catches errors from reading the file or building the request, before any
                        // network call is made.
                        e.printStackTrace();
                        vbutton.setText("PLAY");
                        Toast.makeText(getBaseContext(), "MESSAGE NOT SENT", Toast.LENGTH_LONG).show();
                    }
                }

            }
        });
        cbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertD.cancel();
            }
        });
        alertD.setView(promptView);
        alertD.show();
    }

    //Class/ Division List Alert Dialog
    public void getclassdialog(String s) {

        // Class picker for message s. The list is loaded asynchronously into the shared listView
        // field by the role-specific loader, so the dialog can appear before its rows do; other
        // roles load nothing here.
        LayoutInflater layoutInflater = LayoutInflater.from(VoiceMessageActivity.this);
        View promptView = layoutInflater.inflate(R.layout.activity_teacher_class_listview, null);
        final AlertDialog alertD = new AlertDialog.Builder(VoiceMessageActivity.this).create();
        alertD.setCancelable(true);
        listView = (ListView) promptView.findViewById(R.id.list_view_with_checkbox);
        Button okbutton = (Button) promptView.findViewById(R.id.selectbtn);
        // OK stays hidden until the first tick; the item click handler shows it.
        okbutton.setVisibility(View.GONE);
        if (user_type.equals("teacher")) {
            getTeacherSubjectList(school_id, school_year, user_id);
        } else if (user_type.equals("principal")) {
            getPrincipalClassList(school_id, school_year, user_id);
        }
        // chkcount is a field, so it is reset for each new picker.
        chkcount = 0;
        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyProgressDialog myProgressDialog = new MyProgressDialog(VoiceMessageActivity.this);
                progressDialog = myProgressDialog.display("Sending . . . ");
                progressDialog.show();
                // Counts every ticked class and posts each one. sendvoicemessageinfo returns 1 per
                // call, so with three ticked classes both counters end at 3 and the screen
                // restarts. The posts are only enqueued, so the restart does not wait for their
                // responses.
                int list_count = newmySubjectClassesList.size();
                int temp_lst_cnt = 0;
                int apcls = 0;
                for (int i = 0; i < list_count; i++) {
                    if (newmySubjectClassesList.get(i).isChecked() == true) {
                        temp_lst_cnt = temp_lst_cnt + 1;
                        String classid = newmySubjectClassesList.get(i).getClassid();
                        String divisionid = newmySubjectClassesList.get(i).getDivisionid();

                        int inout = sendvoicemessageinfo(s, classid, divisionid,school_id,school_year);

                        apcls = apcls + inout;
                    }
                }

                if (temp_lst_cnt == apcls) {
                    progressDialog.cancel();
                    alertD.cancel();
                    // Relaunches this screen with both extras set to "0" and request code 700,
                    // slides it in, and finishes the current instance so the list reloads.
                    Intent intent = new Intent(getApplicationContext(), VoiceMessageActivity.class);
                    intent.putExtra("usnm", "0");
                    intent.putExtra("usid", "0");
                    startActivityForResult(intent, 700);
                    // Apply activity transition
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    }
                    finish();
                }
            }
        });
        // Flips the checkbox view and the model flag together. chkcount does not go below zero:
        // ticking two classes and unticking one leaves 1, so OK stays visible; unticking the last
        // one hides it again.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long arg3) {
                MySubjectClasses mySubjectClasses = (MySubjectClasses) parent.getAdapter().getItem(position);
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb);

                if (mySubjectClasses.isChecked()) {
                    checkBox.setChecked(false);
                    mySubjectClasses.setChecked(false);
                    if(chkcount!=0) {
                        chkcount--;
                    }
                } else {
                    checkBox.setChecked(true);


                    mySubjectClasses.setChecked(true);
                    chkcount++;

                }
                if(chkcount==0)
                {
                    okbutton.setVisibility(View.GONE);
                }else
                {
                    okbutton.setVisibility(View.VISIBLE);
                }
            }
        });

        alertD.setView(promptView);
        alertD.show();

    }

    private int sendvoicemessageinfo(String id, String classid, String divisionid,String schoolid,String year) {
        // Links message id to one class and division for the school year through
        // savevoicemessageinfo. On HTTP 200 it reads statusMessage and cancels the stored progress
        // dialog, which is the Sending dialog unless another one has replaced it. The 1 it returns
        // does not depend on the response.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        VoiceMessageAPI retro = retrofit.create(VoiceMessageAPI.class);
        Call<JsonObject> call = retro.savevoicemessageinfo(id, classid, divisionid, schoolid, year);
        System.out.println("VMI  : URL " + BASE_URL2 + "savevoicemessageinfo?mid=" + id + "&cid=" + classid + "&did=" + divisionid+ "&sid=" + schoolid + "&year=" + year);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {


                try {


                    System.out.println("VMI  : OUTPUT RESPONSE CODE " + response.code());
                    if (response.code() == 200) {
                        JSONObject json = new JSONObject(response.body().toString());
                        String output = String.valueOf(json);


                        System.out.println("MyKidsActivity : OUTPUT RESPONSE JSON OBJ " + output);

                        String status = json.getString("statusMessage");
                        System.out.println("VMI SUCCESS");
                        progressDialog.cancel();
                    } else {
                        System.out.println("VMI ERROR");
                    }
                } catch (Exception e) {
                    System.out.println("VMI : EXE 1" + e.toString());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("VMI EXE 2" + t.toString());

            }
        });
        return 1;
    }

    // Loads the school's voice messages for the principal, filtered by status
    public void getVoiceMessagePrincipal(String flg) {
        // The progress dialog is shown before the request and cancelled on every path of the
        // callback.
        MyProgressDialog myProgressDialog = new MyProgressDialog(VoiceMessageActivity.this);
        progressDialog = myProgressDialog.display("Loading . . . ");
        progressDialog.show();
        System.out.println("TTOUTPUT RESPONSE SCHOOL " + school_id);
        System.out.println("TTOUTPUT RESPONSE YEAR " + school_year);
        System.out.println("TTOUTPUT RESPONSE class " + class_id);
        System.out.println("TTOUTPUT RESPONSE div " + division_id);
        System.out.println("TTOUTPUT RESPONSE DID" + did);
        System.out.println("TTOUTPUT : URL = " + BASE_URL2 + "getvoicedatafrom?msgfrom=" + user_id);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        VoiceMessageAPI retro = retrofit.create(VoiceMessageAPI.class);
        // Fetches every voice message of the school; the status filter is applied on the device.
        Call<JsonObject> call = retro.getvoicedataofschool(school_id);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {


                try {


                    System.out.println("TTOUTPUT : URL = " + BASE_URL2 + "getvoicedataofschool?schoolid=" + school_id);
                    System.out.println("TTOUTPUT RESPONSE CODE " + response.code());

                    JSONObject json = new JSONObject(response.body().toString());
                    // The check uses the statusCode field inside the JSON body, compared as a
                    // string, not the HTTP status. Any other value shows the "No voice message"
                    // dialog.
                    if (json.getString("statusCode").equals("200")) {

                    IP_OP = String.valueOf(json);
                    System.out.println("TTOUTPUT RESPONSE JSON OBJ " + IP_OP);

                    JSONArray voiceMessages = json.getJSONArray("appschoolvoicemessagelist");
                    System.out.println("TTOUTPUT JARY IP  " + voiceMessages);
                    // The list is emptied first, so switching tabs replaces the rows instead of
                    // adding to them.
                    appSchoolVoiceMessageList.clear();
                        for (int i = 0; i < voiceMessages.length(); i++) {
                        JSONObject apparray_get = voiceMessages.getJSONObject(i);
                        id = apparray_get.getLong("id");

                        from = apparray_get.getString("msgfrom");
                        namef = usnamfrm + " to " + usnamto;
                        msgdt = apparray_get.getString("msgdt");
                        // Splitting on a literal dot drops the fraction, so 10:15:30.0 becomes
                        // 10:15:30. A value without a dot is kept as it is.
                        String date = msgdt.split("[.]")[0];
                        usnamfrm = apparray_get.getString("fromname");
                        String sid = apparray_get.getString("schoolid");
String status = apparray_get.getString("status");
                        // With "A" only status Y is kept and labelled ACTIVE. With "P" status P is
                        // labelled PENDING and status R is labelled REJECTED. Any other status is
                        // skipped. Each label is the sender name, twelve spaces, the school id and
                        // the tag.
                        if(flg.equals("A"))
                        {
                            if(status.equals("Y"))
                            {
                                sid=usnamfrm+"            "+sid+"  (ACTIVE)";
                                appSchoolVoiceMessage = new AppSchoolVoiceMessage(id, date, from, "P", sid);
                                appSchoolVoiceMessageList.add(appSchoolVoiceMessage);
                            }

                        }else if(flg.equals("P"))
                        {
                            if(status.equals("P"))
                            {
                                sid=usnamfrm+"            "+sid+"  (PENDING)";
                                appSchoolVoiceMessage = new AppSchoolVoiceMessage(id, date, from, "P", sid);
                                appSchoolVoiceMessageList.add(appSchoolVoiceMessage);
                            }else if(status.equals("R"))
                            {
                                sid=usnamfrm+"            "+sid+"  (REJECTED)";
                                appSchoolVoiceMessage = new AppSchoolVoiceMessage(id, date, from, "P", sid);
                                appSchoolVoiceMessageList.add(appSchoolVoiceMessage);
                            }
                        }


                    }

                    // A new adapter in "teacher" form is built on each load, over the same list
                    // object.
                    appSchoolVoiceMessageAdapter = new AppSchoolVoiceMessageAdapter(appSchoolVoiceMessageList, "teacher");
                    recyclerView.setAdapter(appSchoolVoiceMessageAdapter);
                    progressDialog.cancel();
                   }else
                    {
                        LayoutInflater layoutInflater = LayoutInflater.from(VoiceMessageActivity.this);
                        View promptView = layoutInflater.inflate(R.layout.layout_ok_only, null);
                        final AlertDialog alertD = new AlertDialog.Builder(VoiceMessageActivity.this).create();
                        alertD.setCancelable(true);
                        TextView title = (TextView) promptView.findViewById(R.id.pass);
                        Button button = (Button) promptView.findViewById(R.id.button);
                        title.setText("Error:  No voice message !");
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertD.cancel();
                            }
                        });
                        alertD.setView(promptView);
                        alertD.show();
                        progressDialog.cancel();

                    }
                } catch (Exception e) {
                    // Any parse failure, including a missing array or key, shows the same "No
                    // voice message" dialog and closes the loader.
                    System.out.println("TTOUTPUT  EXE " + e.toString());
                    LayoutInflater layoutInflater = LayoutInflater.from(VoiceMessageActivity.this);
                    View promptView = layoutInflater.inflate(R.layout.layout_ok_only, null);
                    final AlertDialog alertD = new AlertDialog.Builder(VoiceMessageActivity.this).create();
                    alertD.setCancelable(true);
                    TextView title = (TextView) promptView.findViewById(R.id.pass);
                    Button button = (Button) promptView.findViewById(R.id.button);
                    title.setText("Error:  No voice message !");
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertD.cancel();
                        }
                    });
                    alertD.setView(promptView);
                    alertD.show();
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure gets its own message, and the spinner is still closed.
                System.out.println("TTOUTPUT  FAILE" + t.toString());
                LayoutInflater layoutInflater = LayoutInflater.from(VoiceMessageActivity.this);
                View promptView = layoutInflater.inflate(R.layout.layout_ok_only, null);
                final AlertDialog alertD = new AlertDialog.Builder(VoiceMessageActivity.this).create();
                alertD.setCancelable(true);
                TextView title = (TextView) promptView.findViewById(R.id.pass);
                Button button = (Button) promptView.findViewById(R.id.button);
                title.setText("Network Error:  Please try again !");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertD.cancel();
                    }
                });
                alertD.setView(promptView);
                alertD.show();
                progressDialog.cancel();
            }
        });
    }

    public void getVoiceMessage() {
        // Loads the teacher's own sent messages with getvoicedatafrom(user_id). This loader does
        // not clear the list; refresh() clears it before each call.
        MyProgressDialog myProgressDialog = new MyProgressDialog(VoiceMessageActivity.this);
        progressDialog = myProgressDialog.display("Loading . . . ");
        progressDialog.show();
        System.out.println("TTOUTPUT RESPONSE SCHOOL " + school_id);
        System.out.println("TTOUTPUT RESPONSE YEAR " + school_year);
        System.out.println("TTOUTPUT RESPONSE class " + class_id);
        System.out.println("TTOUTPUT RESPONSE div " + division_id);
        System.out.println("TTOUTPUT RESPONSE DID" + did);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        VoiceMessageAPI retro = retrofit.create(VoiceMessageAPI.class);
        Call<JsonObject> call = retro.getvoicedatafrom(user_id);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {


                try {


                    System.out.println("TTOUTPUT : URL = " + BASE_URL2 + "getvoicedatafrom?msgfrom=GPS/107/0187");
                    System.out.println("TTOUTPUT RESPONSE CODE " + response.code());

                    JSONObject json = new JSONObject(response.body().toString());
                    // statusCode is read from the body as a string; anything other than "200"
                    // shows the empty-result dialog.
                    if (json.getString("statusCode").equals("200")) {

                        IP_OP = String.valueOf(json);
                        System.out.println("TTOUTPUT RESPONSE JSON OBJ " + IP_OP);

                        JSONArray voiceMessages = json.getJSONArray("appschoolvoicemessagelist");
                        System.out.println("TTOUTPUT JARY IP  " + voiceMessages);
                        for (int i = 0; i < voiceMessages.length(); i++) {
                            JSONObject apparray_get = voiceMessages.getJSONObject(i);
                            id = apparray_get.getLong("id");

                            from = apparray_get.getString("msgfrom");
                            namef = usnamfrm + " to " + usnamto;
                            msgdt = apparray_get.getString("msgdt");
                            String date = msgdt.split("[.]")[0];
                            usnamfrm = apparray_get.getString("fromname");
                            String sid = apparray_get.getString("schoolid");
                            // Status Y is labelled ACTIVE and every other status is labelled
                            // PENDING, using the same name, spacing and school-id label as the
                            // principal view.
                            if (apparray_get.getString("status").equals("Y")) {

                                sid = usnamfrm + "            " + sid + "  (ACTIVE)";
                                appSchoolVoiceMessage = new AppSchoolVoiceMessage(id, date, from, "P", sid);
                                appSchoolVoiceMessageList.add(appSchoolVoiceMessage);

                            } else {

                                sid = usnamfrm + "            " + sid + "  (PENDING)";
                                appSchoolVoiceMessage = new AppSchoolVoiceMessage(id, date, from, "P", sid);
                                appSchoolVoiceMessageList.add(appSchoolVoiceMessage);

                            }


                        }

                        // The new adapter in "teacher" form matches the one onCreate built for
                        // teachers.
                        appSchoolVoiceMessageAdapter = new AppSchoolVoiceMessageAdapter(appSchoolVoiceMessageList, "teacher");
                        recyclerView.setAdapter(appSchoolVoiceMessageAdapter);
                        progressDialog.cancel();
                    } else {
                        LayoutInflater layoutInflater = LayoutInflater.from(VoiceMessageActivity.this);
                        View promptView = layoutInflater.inflate(R.layout.layout_ok_only, null);
                        final AlertDialog alertD = new AlertDialog.Builder(VoiceMessageActivity.this).create();
                        alertD.setCancelable(true);
                        TextView title = (TextView) promptView.findViewById(R.id.pass);
                        Button button = (Button) promptView.findViewById(R.id.button);
                        title.setText("Error:  No voice message !");
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertD.cancel();
                            }
                        });
                        alertD.setView(promptView);
                        alertD.show();
                        progressDialog.cancel();
                    }
                } catch (Exception e) {
                    System.out.println("TTOUTPUT  EXE " + e.toString());
                    LayoutInflater layoutInflater = LayoutInflater.from(VoiceMessageActivity.this);
                    View promptView = layoutInflater.inflate(R.layout.layout_ok_only, null);
                    final AlertDialog alertD = new AlertDialog.Builder(VoiceMessageActivity.this).create();
                    alertD.setCancelable(true);
                    TextView title = (TextView) promptView.findViewById(R.id.pass);
                    Button button = (Button) promptView.findViewById(R.id.button);
                    title.setText("Error:  No voice message !");
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertD.cancel();
                        }
                    });
                    alertD.setView(promptView);
                    alertD.show();
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("TTOUTPUT  FAILE" + t.toString());
                LayoutInflater layoutInflater = LayoutInflater.from(VoiceMessageActivity.this);
                View promptView = layoutInflater.inflate(R.layout.layout_ok_only, null);
                final AlertDialog alertD = new AlertDialog.Builder(VoiceMessageActivity.this).create();
                alertD.setCancelable(true);
                TextView title = (TextView) promptView.findViewById(R.id.pass);
                Button button = (Button) promptView.findViewById(R.id.button);
                title.setText("Network Error:  Please try again !");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertD.cancel();
                    }
                });
                alertD.setView(promptView);
                alertD.show();
                progressDialog.cancel();

            }
        });
    }

    // Loads the voice messages received by the parent together with their delivery info
    public void getVoiceMessageParent() {
        MyProgressDialog myProgressDialog = new MyProgressDialog(VoiceMessageActivity.this);
        progressDialog = myProgressDialog.display("Loading . . . ");
        progressDialog.show();
        System.out.println("TTOUTPUT RESPONSE SCHOOL " + school_id);
        System.out.println("TTOUTPUT RESPONSE YEAR " + school_year);
        System.out.println("TTOUTPUT RESPONSE class " + class_id);
        System.out.println("TTOUTPUT RESPONSE div " + division_id);
        System.out.println("TTOUTPUT RESPONSE DID" + did);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        VoiceMessageAPI retro = retrofit.create(VoiceMessageAPI.class);
        // Asks for the parent's messages in this school with getvoicemessageinfobyid(user_id,
        // school_id).
        Call<JsonObject> call = retro.getvoicemessageinfobyid(user_id, school_id);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {


                try {


                    System.out.println("TTOUTPUT : URL = " + BASE_URL2 + "getvoicemessageinfobyid?id=" + user_id);
                    System.out.println("TTOUTPUT RESPONSE CODE " + response.code());

                    JSONObject json = new JSONObject(response.body().toString());
                    if (json.getString("statusCode").equals("200")) {
                        IP_OP = String.valueOf(json);
                        System.out.println("TTOUTPUT RESPONSE JSON OBJ " + IP_OP);

                        // The response holds two arrays: the messages and the matching delivery
                        // records, paired by index. If the info array is shorter, getJSONObject(i)
                        // throws and the catch shows the network-error dialog.
                        JSONArray voiceMessages = json.getJSONArray("appschoolvoicemessage");
                        JSONArray voiceMessageInfos = json.getJSONArray("appschoolvoicemessageinfolist");
                        System.out.println("TTOUTPUT JARY IP  " + voiceMessages);

                        // An empty list shows the dialog, but execution goes on: the loop does
                        // nothing, an empty adapter is set and the spinner is cancelled once more.
                        if (voiceMessages.length()==0){
                            LayoutInflater layoutInflater = LayoutInflater.from(VoiceMessageActivity.this);
                            View promptView = layoutInflater.inflate(R.layout.layout_ok_only, null);
                            final AlertDialog alertD = new AlertDialog.Builder(VoiceMessageActivity.this).create();
                            alertD.setCancelable(true);
                            TextView title = (TextView) promptView.findViewById(R.id.pass);
                            Button button = (Button) promptView.findViewById(R.id.button);
                            title.setText("Error:  No voice message !");
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alertD.cancel();
                                }
                            });
                            alertD.setView(promptView);
                            alertD.show();
                            progressDialog.cancel();
                        }
                        for (int i = 0; i < voiceMessages.length(); i++) {
                            JSONObject apparray_get = voiceMessages.getJSONObject(i);
                            JSONObject apparray_info = voiceMessageInfos.getJSONObject(i);
                            id = apparray_get.getLong("id");

                            from = apparray_get.getString("msgfrom");
                            namef = usnamfrm + " to " + usnamto;
                            msgdt = apparray_get.getString("msgdt");
                            // msgto is the receiver's name from the delivery record; it is used in
                            // the sender label and stored in the info model.
                            String msgto = apparray_info.getString("msgto");
                            long sft = apparray_info.getLong("id");
                            String ad = apparray_info.getString("admissionid");
                            String stt = apparray_info.getString("status");
                            String vmid = apparray_info.getString("vmessageid");
                            String cd = apparray_info.getString("classid");
                            String dd = apparray_info.getString("divisionid");
                            String sid = apparray_info.getString("schoolid");
                            // Messages from "Principal" show that name alone; any other sender is
                            // shown as "<name>  ( <msgto>'s Teacher)".
                            if (apparray_get.getString("fromname").toString().equals("Principal")) {

                                usnamfrm = apparray_get.getString("fromname");
                            } else {

                                usnamfrm = apparray_get.getString("fromname") + "  ( " + msgto + "'s Teacher)";
                            }
                            String date = msgdt.split("[.]")[0];

                            appSchoolVoiceMessage = new AppSchoolVoiceMessage(id, date, from, "P", usnamfrm);
                            // The info model keeps the delivery record's id, admission id, read
                            // status, message id, class, division, school and receiver name. The
                            // row click handler later uses its id to mark the message read.
                            appSchoolVoiceMessageInfo = new AppSchoolVoiceMessageInfo(sft, ad, stt, vmid, cd, dd, sid, msgto);
                            appSchoolVoiceMessageList.add(appSchoolVoiceMessage);
                            appSchoolVoiceMessageInfoList.add(appSchoolVoiceMessageInfo);

                        }

                        // The two-list adapter gets both parallel lists, so it can show each row's
                        // read status.
                        appSchoolVoiceMessageAdapter = new AppSchoolVoiceMessageAdapter(appSchoolVoiceMessageList, appSchoolVoiceMessageInfoList);
                        recyclerView.setAdapter(appSchoolVoiceMessageAdapter);
                        progressDialog.cancel();
                    } else {
                        LayoutInflater layoutInflater = LayoutInflater.from(VoiceMessageActivity.this);
                        View promptView = layoutInflater.inflate(R.layout.layout_ok_only, null);
                        final AlertDialog alertD = new AlertDialog.Builder(VoiceMessageActivity.this).create();
                        alertD.setCancelable(true);
                        TextView title = (TextView) promptView.findViewById(R.id.pass);
                        Button button = (Button) promptView.findViewById(R.id.button);
                        title.setText("Error:  No voice message !");
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertD.cancel();
                            }
                        });
                        alertD.setView(promptView);
                        alertD.show();
                        progressDialog.cancel();
                    }

                } catch (Exception e) {
                    System.out.println("TTOUTPUT  EXE " + e.toString());
                    LayoutInflater layoutInflater = LayoutInflater.from(VoiceMessageActivity.this);
                    View promptView = layoutInflater.inflate(R.layout.layout_ok_only, null);
                    final AlertDialog alertD = new AlertDialog.Builder(VoiceMessageActivity.this).create();
                    alertD.setCancelable(true);
                    TextView title = (TextView) promptView.findViewById(R.id.pass);
                    Button button = (Button) promptView.findViewById(R.id.button);
                    title.setText("Network Error:  Please try again !");
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertD.cancel();
                        }
                    });
                    alertD.setView(promptView);
                    alertD.show();
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("TTOUTPUT  FAILE" + t.toString());
                // The parent loader reports a network failure with a toast instead of a dialog.
                Toast.makeText(getBaseContext(), "Network Error:  Please try again !", Toast.LENGTH_LONG).show();
                progressDialog.cancel();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true shows the menu inflated from R.menu.main.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // The settings item works as a home button: it stops the idle timer, finishes, and opens
        // the main screen for the user's role, with parent as the fallback.
        if (id == R.id.action_settings) {
            if (user_type.equals("teacher")) {
                countDownTimer.cancel();
                tmpc = 0;
                finish();
                Intent intent1 = new Intent(getApplicationContext(), TeacherMainActivity.class);
                startActivity(intent1);
            } else if (user_type.equals("principal")) {
                countDownTimer.cancel();
                tmpc = 0;
                finish();
                Intent intent1 = new Intent(getApplicationContext(), PrincipalMainActivity.class);
                startActivity(intent1);
            } else {
                countDownTimer.cancel();
                tmpc = 0;
                finish();
                Intent intent1 = new Intent(getApplicationContext(), ParentMainActivity.class);
                startActivity(intent1);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the role's main screen by the same routing as the settings item, instead of
        // popping the back stack. The timer is cancelled first so its onFinish cannot fire after
        // the screen has closed.
        if (user_type.equals("teacher")) {
            countDownTimer.cancel();
            tmpc = 0;
            finish();
            Intent intent1 = new Intent(getApplicationContext(), TeacherMainActivity.class);
            startActivity(intent1);
        } else if (user_type.equals("principal")) {
            countDownTimer.cancel();
            tmpc = 0;
            finish();
            Intent intent1 = new Intent(getApplicationContext(), PrincipalMainActivity.class);
            startActivity(intent1);
        } else {
            countDownTimer.cancel();
            tmpc = 0;
            finish();
            Intent intent1 = new Intent(getApplicationContext(), ParentMainActivity.class);
            startActivity(intent1);
        }
    }

    public void play(Context c, String rid) {
        // "downloaded" selects the file written by DownloadFileFromURL and drives the playback
        // dialog's button. Any other value is treated as a recording path and drives the recording
        // dialog's button. In both cases a player that already exists is reused.
        if (rid.equals("downloaded")) {
            String localfile = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/SGPS_APP/VoiceMessages/voice_message.mp3";

            dbutton.setText("PAUSE");
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer.create(c, Uri.parse(localfile));
            }
            mediaPlayer
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Releases the player when playback ends, which puts the playback
                            // button back to PLAY and resets the chronometer.
                            killMediaPlayer("P");
                        }
                    });
            mediaPlayer.start();

            // The elapsed-time display starts from zero and the paused offset is cleared for the
            // new run.
            chronometer.setBase(SystemClock.elapsedRealtime());
            timeWhenStopped = 0;
            chronometer.start();
        } else {
            vbutton.setText("PAUSE");
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer.create(c, Uri.parse(rid));
            }
            mediaPlayer
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {

                            // Completion of a recording's playback releases the player and puts
                            // the recording button back to PLAY, so the next press plays the file
                            // again from the start.
                            killMediaPlayer("R");
                        }
                    });
            mediaPlayer.start();
            chronometer.setBase(SystemClock.elapsedRealtime());
            timeWhenStopped = 0;
            chronometer.start();
        }
    }

    public void killMediaPlayer(String flg) {
        // Does nothing when no player exists. Otherwise it resets and releases the player and sets
        // it to null so the next play() builds a fresh one, then puts the button chosen by the
        // flag back to PLAY and zeroes the chronometer.
        if (flg.equals("P")) {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    dbutton.setText("PLAY");
                    chronometer.stop();
                    chronometer.setBase(SystemClock.elapsedRealtime());
                    timeWhenStopped = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    vbutton.setText("PLAY");
                    chronometer.stop();
                    chronometer.setBase(SystemClock.elapsedRealtime());
                    timeWhenStopped = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void pause(String flg) {
        // Acts only while audio is playing. It saves the position for resume, shows RESUME, and
        // stores the chronometer offset: a base of 1000 read at 6000 gives -5000, which is 5 s
        // played.
        if (flg.equals("P")) {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mplength = mediaPlayer.getCurrentPosition();
                    dbutton.setText("RESUME");
                    timeWhenStopped = chronometer.getBase() - SystemClock.elapsedRealtime();
                    chronometer.stop();
                }
            }
        } else {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mplength = mediaPlayer.getCurrentPosition();
                    vbutton.setText("RESUME");
                    timeWhenStopped = chronometer.getBase() - SystemClock.elapsedRealtime();
                    chronometer.stop();
                }
            }
        }
    }

    public void resume(String flg) {
        // Seeks back to the saved position and restarts playback. The chronometer base becomes now
        // plus the stored offset: at 9000 with -5000 the base is 4000, so the display goes on from
        // 5 s. "P" updates the playback button and any other flag updates the recording button.
        if (flg.equals("P")) {
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(mplength);
                mediaPlayer.start();
                dbutton.setText("PAUSE");
                chronometer.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);
                chronometer.start();
            }
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(mplength);
                mediaPlayer.start();
                vbutton.setText("PAUSE");
                chronometer.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);
                chronometer.start();
            }
        }
    }

    public void getPermissionToRecordAudio() {
        // Always check for permission (even if permission has already been granted)
        // since the user can revoke permissions at any time through Settings
        if (ContextCompat.checkSelfPermission(VoiceMessageActivity.this,
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(VoiceMessageActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(VoiceMessageActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // All three permissions are requested together whenever any one of them is missing,
            // and the result arrives in onRequestPermissionsResult with the same request code.
            requestPermissions(
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    RECORD_AUDIO_REQUEST_CODE);

        }
    }


    // Callback with the request from calling requestPermissions(...)
    @Override
    public void
    onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Closes the app unless all three requested permissions were granted
        if (requestCode == RECORD_AUDIO_REQUEST_CODE) {
            // The test needs exactly three results, all granted. A denied storage permission, or
            // an empty array when the request is interrupted, shows the toast and closes every
            // activity in the task on API 16 and above.
            if (grantResults.length != 3 || grantResults[0] != PackageManager.PERMISSION_GRANTED ||
                    grantResults[1] != PackageManager.PERMISSION_GRANTED ||
                    grantResults[2] != PackageManager.PERMISSION_GRANTED) {

                Toast.makeText(this, "You must give permissions to use this app." +
                        " App is closing.", Toast.LENGTH_SHORT).show();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    finishAffinity();

                }
            }

        }

    }

    private void startRecording() {
        System.out.println("REC: STARTED");
        // The MediaRecorder calls must stay in this order: source, then output format, then file
        // and encoder, then prepare, then start. Android rejects the calls when they are made out
        // of sequence.
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // The container is 3GPP with AMR-NB audio, although the file name ends in .mp3.
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        File file = Environment.getExternalStorageDirectory();
        File dir = new File(file.getAbsolutePath() + "/SGPS_APP/Recordings");
        // The Recordings folder on external storage is created on first use.
        if (!dir.exists()) {
            dir.mkdirs();
            System.out.println("REC: DIR CREATED");

        }
        // Each recording gets a new name from the current time in milliseconds, so earlier takes
        // are not overwritten. The concatenation inside valueOf happens before the conversion, and
        // the result is the same string.
        fileName = file.getAbsolutePath() + "/SGPS_APP/Recordings/" + String.valueOf(System.currentTimeMillis() + ".mp3");
        System.out.println("REC: FILE = " + fileName);
        Log.d("filename", fileName);
        mRecorder.setOutputFile(fileName);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            mRecorder.release();
            mRecorder = null;
            vbutton.setText("START");
            textvoice.setText("RECORDING FAILED");
            return;
        }
        // The chronometer starts only after recording has really begun.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
    }

    private void stopRecording() {
        // stop() throws when the recorder is null or has captured no data; either case is caught
        // so the dialog can go on. The recorder is cleared and the success toast is shown after
        // the catch.
        try {
            mRecorder.stop();
            mRecorder.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mRecorder = null;
        chronometer.stop();
        chronometer.setBase(SystemClock.elapsedRealtime());
        Toast.makeText(this, "Recording saved successfully.", Toast.LENGTH_SHORT).show();
    }

    public byte[] getBytes(InputStream inputStream) throws IOException {
        System.out.println("IU BYTE CONVERSION STARTED");
        // Reads the stream to the end in 1024-byte chunks and returns everything read: 2500 bytes
        // arrive as 1024, 1024 and 452, and an empty stream gives an empty array. The caller
        // closes the stream.
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

private void refresh(){

    // Each run schedules the next one 10 s ahead before clearing the list and reloading the
    // teacher's messages. The reschedule comes first, so an exception during the reload still
    // leaves the next run queued.
    runnable = new Runnable() {
        public void run() {
            try {
                handler.postDelayed(this, 10000);

                appSchoolVoiceMessageList.clear();
                getVoiceMessage();




            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    // The first run is posted with no delay.
    handler.postDelayed(runnable, 0);


}

    public void getTeacherSubjectList(String schoolid, String year, String staffid) {
        MyProgressDialog myProgressDialog = new MyProgressDialog(VoiceMessageActivity.this);
        progressDialog = myProgressDialog.display("Loading . . . ");
        progressDialog.show();
        // A fresh list is built for each call, so reopening the picker does not add to the old
        // rows.
        mySubjectClassesList = new ArrayList<>();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        GetSubjetTeacherNameAPI retro = retrofit.create(GetSubjetTeacherNameAPI.class);
        // Fetches the teacher's class, section and subject rows with allclassofteacher(staffid,
        // schoolid, year).
        Call<JsonObject> call = retro.allclassofteacher(staffid, schoolid, year);
        System.out.println("CHECK DUP URL : " + BASE_URL + "appallclassofteacher?staffid=" + staffid + "&sid=" + schoolid + "&year=" + year);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {


                try {


                    System.out.println("CHECK DUP RESPONSE CODE " + response.code());
                    JSONObject json = new JSONObject(response.body().toString()); //Convert String to JSONObject
                    JSONArray teacherSubjects = json.getJSONArray("teachersubjectlistinfo");
                    System.out.println("CHECK DUP JARY IP  " + teacherSubjects);

                    String classname, classid, divisionid, division, subject, subjectid;
                    int teasubid;
                    for (int i = 0; i < teacherSubjects.length(); i++) {
                        JSONObject apparray_get = teacherSubjects.getJSONObject(i);
                        teasubid = apparray_get.getInt("id");
                        classid = apparray_get.getString("classid");
                        divisionid = apparray_get.getString("sectionid");
                        classname = apparray_get.getString("classname");
                        division = apparray_get.getString("section");
                        subject = apparray_get.getString("subjectname");
                        subjectid = apparray_get.getString("subjectid");
                        // Each row becomes a class/section entry, unticked. The subject fields are
                        // read, but the entry stores only class and section, so one class taught
                        // in several subjects appears several times in the raw list.
                        mySubjectClasses = new MySubjectClasses(classid, divisionid, classname, division, false);
                        mySubjectClassesList.add(mySubjectClasses);

                        System.out.println("\nmySubjectClasses    classid: " + classid + "     divisionid: " + divisionid + "     classname: " + classname + "     division: " + division);
                    }
                    newmySubjectClassesList = new ArrayList<>();

                    // Drops a row only when it matches the row just before it on both class id and
                    // division id. Rows (5,A),(5,A),(6,B),(5,A) become (5,A),(6,B),(5,A), so
                    // repeats that are not next to each other stay. Since p is i-1, the p < size
                    // test always passes.
                    for (int i = 0; i < mySubjectClassesList.size(); i++) {
                        if (i == 0) {
                            newmySubjectClassesList.add(mySubjectClassesList.get(0));
                        } else {
                            int p = i - 1;
                            if (p < mySubjectClassesList.size()) {
                                if (mySubjectClassesList.get(i).getClassid().equals(mySubjectClassesList.get(p).getClassid()) &&
                                        mySubjectClassesList.get(i).getDivisionid().equals(mySubjectClassesList.get(p).getDivisionid())) {

                                    System.out.println("CHECK DUP : DUPLICATE");
                                } else {
                                    newmySubjectClassesList.add(mySubjectClassesList.get(i));
                                    System.out.println("CHECK DUP : UNIQUE");
                                }
                            }
                        }
                        System.out.println("CHECK DUP : COUNT = " + i);

                    }

                    System.out.println("CHECK DUP : EXIT LOOP");

                    // The adapter is attached to the listView created by getclassdialog, which
                    // therefore has to be open before this callback runs.
                    teacherClassListAdaptor = new TeacherClassListAdaptor(getApplicationContext(), newmySubjectClassesList);
                    teacherClassListAdaptor.notifyDataSetChanged();
                    listView.setAdapter(teacherClassListAdaptor);
                    progressDialog.cancel();
                } catch (Exception e) {
                    Toast.makeText(getBaseContext(), "NO DATA FOUND", Toast.LENGTH_LONG).show();
                    System.out.println("CHECK DUP : EXE " + e);
                    progressDialog.cancel();

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("CHECK DUP  EXEXE " + t.toString());
                Toast.makeText(getBaseContext(), "Network Error:  Please try again !", Toast.LENGTH_LONG).show();
                progressDialog.cancel();

            }
        });

    }

    public void getPrincipalClassList(String schoolid, String year, String staffid) {
        MyProgressDialog myProgressDialog = new MyProgressDialog(VoiceMessageActivity.this);
        progressDialog = myProgressDialog.display("Loading . . . ");
        progressDialog.show();
        // Lists every class of the school for the principal, using the same picker and
        // de-duplication as the teacher list.
        mySubjectClassesList = new ArrayList<>();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        PrincipalAPI retro = retrofit.create(PrincipalAPI.class);
        // The request sends the school_id field as the school.
        Call<JsonObject> call = retro.getclasssectionname(school_id);
        System.out.println("OUTPUT URL = " + BASE_URL2 + "appgetallclass?schoolid=" + school_id);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {


                try {


                    System.out.println("CHECK DUP RESPONSE CODE " + response.code());
                    JSONObject json = new JSONObject(response.body().toString()); //Convert String to JSONObject
                    JSONArray classRows = json.getJSONArray("classmast");
                    System.out.println("CHECK DUP JARY IP  " + classRows);

                    String classname, classid, divisionid, division, schoolid;
                    int id;
                    for (int i = 0; i < classRows.length(); i++) {
                        JSONObject apparray_get = classRows.getJSONObject(i);
                        id = apparray_get.getInt("id");
                        // classconfigid is used as the class id and the row's own id as the
                        // division id, which sendvoicemessageinfo later sends as cid and did.
                        classid = apparray_get.getString("classconfigid");
                        divisionid = String.valueOf(id);
                        classname = apparray_get.getString("classname");
                        // The class name has the form "<class>-<division>"
                        String[] splitcdate = classname.split("-");
                        // For "X-B" the display class is "X" and the division "B". A name without
                        // a dash makes splitcdate[1] throw, and the whole list falls into the
                        // catch.
                        String shortname = splitcdate[0];
                        division = splitcdate[1];

                        schoolid = apparray_get.getString("schoolid");
                        mySubjectClasses = new MySubjectClasses(classid, divisionid, shortname, division, false);
                        mySubjectClassesList.add(mySubjectClasses);

                        System.out.println("\nmySubjectClasses    classid: " + classid + "     divisionid: " + divisionid + "     classname: " + classname + "     division: " + schoolid);
                    }
                    newmySubjectClassesList = new ArrayList<>();

                    // The same back-to-back duplicate filter as the teacher list, keyed on class
                    // id and division id.
                    for (int i = 0; i < mySubjectClassesList.size(); i++) {
                        if (i == 0) {
                            newmySubjectClassesList.add(mySubjectClassesList.get(0));
                        } else {
                            int p = i - 1;
                            if (p < mySubjectClassesList.size()) {
                                if (mySubjectClassesList.get(i).getClassid().equals(mySubjectClassesList.get(p).getClassid()) &&
                                        mySubjectClassesList.get(i).getDivisionid().equals(mySubjectClassesList.get(p).getDivisionid())) {

                                    System.out.println("CHECK DUP : DUPLICATE");
                                } else {
                                    newmySubjectClassesList.add(mySubjectClassesList.get(i));
                                    System.out.println("CHECK DUP : UNIQUE");
                                }
                            }
                        }
                        System.out.println("CHECK DUP : COUNT = " + i);

                    }

                    System.out.println("CHECK DUP : EXIT LOOP");

                    teacherClassListAdaptor = new TeacherClassListAdaptor(getApplicationContext(), newmySubjectClassesList);
                    teacherClassListAdaptor.notifyDataSetChanged();
                    listView.setAdapter(teacherClassListAdaptor);
                    progressDialog.cancel();
                } catch (Exception e) {
                    Toast.makeText(getBaseContext(), "NO DATA FOUND", Toast.LENGTH_LONG).show();
                    System.out.println("CHECK DUP : EXE " + e);

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("CHECK DUP  EXEXE " + t.toString());


            }
        });

    }

    // Marks a received voice message as read
    public void updatevoiceinfo(String iid) {
        // Replaces the class list with a new empty list.
        mySubjectClassesList = new ArrayList<>();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        VoiceMessageAPI retro = retrofit.create(VoiceMessageAPI.class);
        // Sets delivery record iid to status "R" on the server. The local status was already
        // changed by the click handler, and a network failure is only logged.
        Call<JsonObject> call = retro.updatevoicemessageinfo(iid, "R");
        System.out.println("CHECK DUP URL : " + BASE_URL2 + "updatevoicemessageinfo?iid=" + iid);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {


                try {


                    System.out.println("CHECK DUP RESPONSE CODE " + response.code());
                    JSONObject json = new JSONObject(response.body().toString());

                    String msg = json.getString("statusMessage");
                    msg.equals(" Saved successfully");
                } catch (Exception e) {
                    Toast.makeText(getBaseContext(), "NO DATA FOUND", Toast.LENGTH_LONG).show();
                    System.out.println("CHECK DUP : EXE " + e);

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("CHECK DUP  EXEXE " + t.toString());


            }
        });

    }

    // User Interaction
    @Override
    public void onUserInteraction() {
        // Any touch or key press restarts the idle countdown from its full length and resets the
        // tick count, so only a stretch without interaction ends the session.
        super.onUserInteraction();
        countDownTimer.cancel();
        tmpc = 0;
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops the timer from opening the logout screen after this activity is
        // gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Downloads one message in the background to the fixed file voice_message.mp3, replacing the
     * previous one, and starts playback on the UI thread when it finishes. doInBackground returns
     * null on success and "error" on any exception.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is stored in the shared field, replacing any dialog stored earlier.
            MyProgressDialog myProgressDialog = new MyProgressDialog(VoiceMessageActivity.this);
            progressDialog = myProgressDialog.display("Loading . . . ");
            progressDialog.show();
        }

        /**
         * Downloading file in background thread
         * */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            HttpURLConnection connection = null;
            InputStream input = null;
            OutputStream output = null;
            try {
                System.out.println("ASYNC :DO IN BG");
                // f_url[0] is the full download URL built from vmsgurl and the message id.
                URL url = new URL(f_url[0]);
                System.out.println("ASYNC :URL " + f_url[0]);
                connection = (HttpURLConnection) url.openConnection();
                System.out.println("ASYNC :CONNECTION");

                //set up some things on the connection
                connection.setRequestMethod("GET");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-type", "text/xml");
                connection.setAllowUserInteraction(false);
                connection.setRequestProperty("Content-length", "" + URLEncoder.encode("test", "UTF-8").length());
                //set timeout for connection
                connection.setReadTimeout(10000);

//and connect!
                connection.connect();
                System.out.println("ASYNC :CONNECTION TRUE");

                // The server's content length is used only to compute the progress percentage.
                int lenghtOfFile = connection.getContentLength();
                System.out.println("ASYNC :LENGTH " + lenghtOfFile);
                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(url.openStream(), 8192);
                System.out.println("ASYNC :INPUTSTREAM ");

                // Output stream to write file
                File file = Environment
                        .getExternalStorageDirectory();

                // The VoiceMessages folder on external storage is created on first use.
                File dir = new File(file.getAbsolutePath() + "/SGPS_APP/VoiceMessages");
                if (!dir.exists()) {
                    dir.mkdirs();
                    System.out.println("VM FOLDER CREATED");
                }


                // Every download writes to this one path, which play("downloaded") reads back.
                String pathname = file.getAbsolutePath() + "/SGPS_APP/VoiceMessages/voice_message.mp3";
                System.out.println("ASYNC :FILE " + pathname);


                output = new FileOutputStream(pathname);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {

                    total += count;

                    // publishing the progress....

                    // After this onProgressUpdate will be called
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.CUPCAKE) {
                        // Progress is a whole percentage: 512 of 2048 bytes gives 25.
                        // onProgressUpdate does nothing with it.
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    }

                    // writing data to file
                    output.write(data, 0, count);

                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                // Any failure ends the task with "error", so onPostExecute skips playback.
                Log.e("Error: ", e.getMessage());
                return "error";
            } finally {
                // The finally block closes the streams a second time, which is harmless, and
                // disconnects the connection on both success and failure.
                try {
                    if (output != null) {
                        output.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }

            return null;
        }

        /**
         * Progress is not shown
         * */
        @Override
        protected void onProgressUpdate(String... progress) {
        }

        /**
         * After completing background task
         * Dismiss the progress dialog and play the downloaded file
         * **/
        @Override
        protected void onPostExecute(String file_url) {
            // Closes the loading dialog first. Playback starts only when the task succeeded and
            // the file exists.
            progressDialog.cancel();
            String localfile = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/SGPS_APP/VoiceMessages/voice_message.mp3";
            File file = new File(localfile);
            if (file_url == null && file.exists()) {
                System.out.println("ASYNC :FILE EXIST " + file.getAbsolutePath());

                play(VoiceMessageActivity.this, "downloaded");
            }
        }

    }

    private void displaylogoutdialog() {

        // Despite the name, no dialog is shown: the timer is stopped, this screen finishes, and
        // TestActivity opens.
        countDownTimer.cancel();
        tmpc = 0;
        finish();
        Intent intent_opt = new Intent(getApplicationContext(), TestActivity.class);
        startActivity(intent_opt);
    }

    /**
     * Idle-logout timer built from TimerValue's start time and interval. Each tick is counted in
     * tmpc, and finishing leaves through displaylogoutdialog.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            countDownTimer.cancel();
            tmpc = 0;
            System.out.println("Ticking: Finished from VoiceMessage");
            displaylogoutdialog();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Counts ticks since the last restart; the count is used only in the log line.
            tmpc = tmpc + 1;
            System.out.println("Ticking " + tmpc + " from VoiceMessage");
        }
    }


}
