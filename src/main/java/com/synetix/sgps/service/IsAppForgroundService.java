/*
 * Watches whether the app is in the foreground and clears the stored login session once it has
 * stayed in the background long enough; it also posts and cancels voice-message notifications.
 * onCreate copies the session values from the SchoolUserInfo preferences into fields. The first
 * onStart reads the base URL and starts a worker thread that sends an empty message to a
 * main-thread Handler every five seconds while isRunning is true. Each message checks the process
 * importance: a foreground tick resets count and a background tick raises it. Once count exceeds
 * four, the session keys are blanked and an overlay dialog sends the user to FirstActivity.
 * getVoiceData with true fetches the user's voice messages through Retrofit, notifies each entry
 * marked Y and reports it as P through update; with false, as onDestroy calls it, it cancels all
 * of the app's notifications.
 */
package com.synetix.sgps.service;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.synetix.sgps.FirstActivity;
import com.synetix.sgps.R;
import com.synetix.sgps.VoiceMessageActivity;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.interfaceapi.VoiceMessageAPI;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class IsAppForgroundService extends Service {

    /**
     * Volatile because the worker thread polls it while the main thread changes it in onStart and
     * onDestroy.
     */
    private volatile boolean isRunning = false;
    String PREFS_NAME = "SchoolUserInfo";
    SharedPreferences settings;
    String sid, BASE_URL;
    Handler handler;
    /**
     * Counts consecutive background ticks; the handler resets it to 0 whenever the app is seen in
     * the foreground or the session is cleared.
     */
    int count = 0;

    /**
     * A snapshot of the stored session taken once in onCreate; later changes to the preferences,
     * including the clear done by the handler, do not update these fields.
     */
    String user_id, user_type, user_name, school_id, school_name, school_year, academic_year, std_id, admission_id, std_name,
            class_id, division_id, std_class;

    String tid, msgg = "", date = "",vmcount;

    public IsAppForgroundService() {
    }


    @Override
    public void onCreate() {
        System.out.println("STD GET SERVICE: Service Created ");

        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);//Creating SharedPreference Object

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


        vmcount = settings.getString("vmcount", "");
    }

    /**
     * Hold the last parsed response and its info list; each successful voice-message response
     * replaces them.
     */
    JSONArray jsonuser;
    JSONObject jobj;

    NotificationManager notificationManager;

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        System.out.println("NOTIFICATION SERVICE STARTED ");
        if (isRunning) {
            return;
        }
        isRunning = true;
        // BASE_URL is set only here, after the running check, so getVoiceData(true) and update
        // depend on onStart having run, since both pass it to Retrofit's baseUrl.
        BASE_URL = new ConnectionUrl().getBaseurl();

        sid = user_id;

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);


                System.out.println("CHECKING APP FORGROUND STATUS ");


                // The foreground check runs on every tick, but its result is used only while count
                // has not yet passed four.
                boolean check = isAppForground();

                // count is reset in the foreground branch and after the session is cleared. Once
                // five background ticks in a row have passed (about 25 s), the session is cleared
                // and a dialog shown.
                if (count > 4) {

                    // count is tested before check, so this branch runs on the sixth tick even if
                    // the app has returned to the foreground by then; when the app is in the
                    // background from the first tick, ticks at 5 s to 25 s take count from 1 to 5
                    // and the clear happens at 30 s.
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("tid", "");
                    editor.putString("user_id", "");
                    editor.putString("user_type", "");
                    editor.putString("user_name", "");
                    editor.putString("school_id", "");
                    editor.putString("school_name", "");
                    editor.putString("school_year", "");
                    editor.putString("academic_year", "");
                    editor.putString("rollid", "");
                    editor.putString("std_id", "");
                    editor.putString("admission_id", "");
                    editor.putString("std_name", "");
                    editor.putString("class_id", "");
                    editor.putString("division_id", "");
                    editor.putString("std_class", "");
                    // commit stores the blanked keys synchronously, before the dialog is built.
                    editor.commit();
                    System.out.println("CHECKING APP FORGROUND : SESSION CLEARED");


                    System.out.println("CHECKING APP FORGROUND : APP IN BACKGROUND FOR  " + count + " minutes : CLEARING SESSION");
                    // Resetting count lets the idle count start again from zero while the service
                    // keeps running after the clear.
                    count = 0;
                    displayDialog();

                } else if (check) {

                    System.out.println("CHECKING APP FORGROUND : YES");
                    // Any foreground tick restarts the run, so only an unbroken stretch of
                    // background ticks leads to a clear.
                    count = 0;
                } else {

                    System.out.println("CHECKING APP FORGROUND : NO ");
                    System.out.println("CHECKING APP FORGROUND : APP IN BACKGROUND FOR  " + count + " minutes");
                    count++;
                }
            }
        };


        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isRunning) {
                    try {
                        // The clear threshold counts ticks, so changing this sleep changes the
                        // timeout in proportion.
                        Thread.sleep(1000 * 5);
                        // Checked again after the sleep so that no message is sent once onDestroy
                        // has cleared the flag during the wait; unlike the sibling timer, the
                        // handler does not check the flag itself.
                        if (isRunning) {
                            handler.sendEmptyMessage(0);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    @Override
    public void onDestroy() {
        isRunning = false;

        // Passing false skips the network path and only cancels notifications through showNotif.
        getVoiceData(false, "0");
    }


    /**
     * flag chooses between fetching and notifying (true) and cancelling all notifications (false).
     */
    public void getVoiceData(boolean flag, String code) {

        if (flag) {
            System.out.println("NOTIFICATION SERVICE RETROFIT STARTED ");

            try {
                VoiceMessageAPI service =
                        new Retrofit.Builder()
                                .baseUrl(BASE_URL)
                                .addConverterFactory(GsonConverterFactory.create())
                                .build()
                                .create(VoiceMessageAPI.class);


                // Requests the messages for the user and school loaded in onCreate; the call runs
                // asynchronously, and Retrofit delivers the callback later on the main thread.
                Call<JsonObject> call = service.getvoicemessageinfobyid(user_id, school_id);

                System.out.println("NOTIFICATION SERVICE URL .... ");


                call.enqueue(new retrofit2.Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        try {
                            System.out.println("NOTIFICATION SERVICE RESPONSE" + response.code());

                            // A null body throws here and lands in the catch, so that response
                            // produces no notifications.
                            jobj = new JSONObject(response.body().toString());
                            System.out.println("NOTIFICATION SERVICE OP BODY " + response.body().toString());

                            jsonuser = jobj.getJSONArray("appschoolvoicemessageinfolist");

                            // The two arrays are read in parallel by index, pairing info entry i
                            // with message entry i, so they must share order and length; a shorter
                            // message array throws at the first missing index and ends the loop
                            // for all remaining entries.
                            JSONArray json = jobj.getJSONArray("appschoolvoicemessage");


                            for (int i = 0; i < jsonuser.length(); i++) {
                                JSONObject info = jsonuser.getJSONObject(i);

                                JSONObject message = json.getJSONObject(i);

                                // Only entries with status Y are shown, and each shown entry is
                                // then passed to update, which reports status P for its id.
                                if (info.getString("status").equals("Y")) {

                                    System.out.println("NOTIFICATION SERVICE TRUE");

                                    String name = message.getString("fromname");
                                    String date = message.getString("msgdt");
                                    int id = info.getInt("id");

                                    String str = "Voice message from " + name + " (" + date + ")";
                                    // The loop index serves as the notification id, so a later
                                    // fetch reuses ids 0, 1 and so on and replaces any
                                    // notification still showing at the same index.
                                    showNotif("New Voice Message ", str, i, true);

                                    update(id);
                                }

                            }


                        } catch (Exception e) {
                            System.out.println("ERRRR " + e);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        System.out.println("OUTPUT  FAIL " + t.toString());
                    }
                });


            } catch (Exception e) {
                // Catches failures while building the client or enqueuing the call; errors that
                // occur at response time are handled inside the callbacks.
                System.out.println("OUTPUT CATCH EXE" + e.toString());

            }
        } else {
            // The id and empty texts do not matter here, because the false flag only cancels.
            showNotif("", "", 1, false);
        }

    }

    /**
     * One-shot status report: sends the id with status P and only logs or toasts the outcome, with
     * nothing waiting on it or retrying.
     */
    private void update(int id) {

        VoiceMessageAPI updateService =
                new Retrofit.Builder()
                        .baseUrl(BASE_URL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                        .create(VoiceMessageAPI.class);


        Call<JsonObject> call = updateService.updatevoicemessageinfo(String.valueOf(id), "P");

        System.out.println("CHECK DUP URL : " + BASE_URL + "updatevoicemessageinfo?iid=" + id + "&stat=P");


        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {


                try {

                    System.out.println("CHECK DUP RESPONSE CODE " + response.code());


                    JSONObject jobj = new JSONObject(response.body().toString());


                    // only checks that the response carries a status message
                    jobj.getString("statusMessage");

                } catch (Exception e) {
                    // A null body and a response without statusMessage both end here and show a
                    // toast from the service context.
                    Toast.makeText(getBaseContext(), "NO DATA FOUND FOR TEST", Toast.LENGTH_LONG).show();
                    System.out.println("CHECK DUP : EXE " + e);

                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("CHECK DUP  EXEXE " + t.toString());

            }
        });
    }

    /**
     * title, content and id matter only when flag is true; with false the built notification is
     * discarded and every notification of this app is cancelled.
     */
    public void showNotif(String title, String content, int id, boolean flag) {

        // The request code and intent are the same on every call, so every notification opens
        // VoiceMessageActivity through an equivalent PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, VoiceMessageActivity.class), 0);

        // On API 26 and above a notification must name a channel, so this branch sets my_id_01 on
        // the builder and registers that channel before notifying.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            Notification.Builder builder = new Notification.Builder(this)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(R.drawable.speaker)
                    .setContentIntent(pendingIntent)
                    .setChannelId("my_id_01").setAutoCancel(true);


            Notification notification = builder.build();


            NotificationManager notificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);

            String channelId = "my_id_01";
            CharSequence channelName = "Channel Name";
            // Registration runs on every call; creating a channel whose id already exists does not
            // add a duplicate.
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);

            notificationManager.createNotificationChannel(notificationChannel);

            if (flag) {
                notificationManager.notify(id, notification);

            } else {
                // cancelAll removes every notification this app has posted, not only voice
                // messages, and then a toast is shown.
                notificationManager.cancelAll();
                Toast.makeText(getBaseContext(), "NO NOTIF", Toast.LENGTH_LONG).show();
            }

        } else {


            // Below API 26 no channel is needed; otherwise the notification is built and then
            // posted or cancelled the same way.
            Notification.Builder builder = new Notification.Builder(this)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(R.drawable.speaker)
                    .setContentIntent(pendingIntent).setAutoCancel(true);


            Notification notification = builder.build();


            NotificationManager notificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);

            if (flag) {
                notificationManager.notify(id, notification);

            } else {
                notificationManager.cancelAll();
                Toast.makeText(getBaseContext(), "NO NOTIF", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Reports foreground when this app's process currently has foreground importance.
     */
    public boolean isAppForground() {
        ActivityManager mActivityManager = (ActivityManager) this.getSystemService(Service.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        // getMyMemoryState fills info for this app's own process, so no list of running processes
        // has to be searched.
        ActivityManager.getMyMemoryState(info);
        // Only the top importance counts, so a process that is merely visible or running a
        // foreground service reads as background and adds to the idle count.
        if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            return true;
        }

        return false;
    }

    /**
     * The re-login overlay used by the session-clear path; its button starts FirstActivity in a
     * new task and closes the dialog.
     */
    private void displayDialog() {
        System.out.println("LOGIN : PARENT  Loginretrofit Exception : ELSE");
        View alertLayout1 = LayoutInflater.from(IsAppForgroundService.this).inflate(R.layout.layout_ok_only, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(IsAppForgroundService.this).create();
        alertDialog.setCancelable(true);
        TextView pass = (TextView) alertLayout1.findViewById(R.id.pass);
        Button btnok = (Button) alertLayout1.findViewById(R.id.button);

        pass.setText("PHONE IDEAL FOR LONG TIME. PLEASE LOGIN");
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent n = new Intent(getApplicationContext(), FirstActivity.class);
                // NEW_TASK is required because the activity is started from a service context.
                n.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(n);
                alertDialog.cancel();
            }
        });
        alertDialog.setView(alertLayout1);
        // A service has no window of its own, so the dialog shows as an overlay.
        alertDialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        alertDialog.show();

    }


    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service, so binding is refused.
        return null;
    }
}
