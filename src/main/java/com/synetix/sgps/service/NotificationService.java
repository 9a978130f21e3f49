/*
 * Polls the server for the signed-in parent's voice messages while the service runs. onStart
 * starts one background thread that every 5 seconds pings a main-thread Handler, which calls
 * getVoiceData when the user type is parent. Each reply is walked entry by entry; an entry with
 * status Y that has not been seen yet gets a notification and an update call reporting status P.
 * notifiedIds holds the ids already announced so repeat polls skip them, and a failed update
 * removes its id again. onDestroy stops the loop and clears this app's notifications.
 */
package com.synetix.sgps.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.synetix.sgps.R;
import com.synetix.sgps.VoiceMessageActivity;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.interfaceapi.VoiceMessageAPI;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NotificationService extends Service {

    Handler handler;
    NotificationManager notificationManager;
    JSONObject jobj;
    JSONArray jsonuser;
    String msgg = "";
    String date = "";
    String BASE_URL, sid, vmcount;
    /**
     * volatile because the ticker thread reads it in its loop condition while onStart and
     * onDestroy write it on the main thread.
     */
    private volatile boolean isRunning = false;
    /**
     * Ids of entries announced by this service instance; it starts empty, so a new instance
     * announces still-pending entries again.
     */
    private final Set<Integer> notifiedIds = new HashSet<Integer>();
    String PREFS_NAME = "SchoolUserInfo";
    SharedPreferences settings;

    String user_id;
    String user_type;
    String user_name;
    String school_id;
    String school_name;
    String school_year;
    String academic_year;
    String std_id;
    String admission_id;
    String std_name;
    String class_id;
    String division_id;
    String std_class;
    String tid;


    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        System.out.println("STD GET SERVICE: Service Created ");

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
        // Missing keys give empty strings, so user_type.equals in the handler never meets null.
        vmcount = settings.getString("vmcount", "");

    }


    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        System.out.println("NOTIFICATION SERVICE STARTED ");
        // Read before the flag is set, so a repeat onStart sees true here while the first sees
        // false.
        boolean wasRunning = isRunning;
        isRunning = true;
        BASE_URL = new ConnectionUrl().getBaseurl();
        sid = user_id;
        // Created on the main thread that runs onStart, so each poll starts there; on a repeat
        // start this replaces the handler that the running thread sends to.
        handler =new Handler()
        {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                System.out.println("NOTIFICATION SERV CALLING DATA ");
                // isRunning is checked again because a tick sent after onDestroy cleared the queue
                // can still be delivered; with the flag false no request is made. For non-parent
                // users the ticks still arrive but nothing is fetched.
                if(isRunning && user_type.equals("parent"))
                {
                    getVoiceData(true,vmcount);
                }

            }
        };


        // Only the first onStart adds a thread; it posts to the newest handler until the service
        // is destroyed. An interrupt is only logged.
        if (!wasRunning) new Thread(new Runnable() {
            public void run( )
            {
                // The loop condition is checked only after each sleep and send, so one more tick
                // can be sent after onDestroy clears the flag.
                while (isRunning) {
                    try {
                        Thread.sleep(5000);   //1000ms = 1 sec
                        handler.sendEmptyMessage(0);
                    }catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    @Override
    public void onDestroy() {
        isRunning = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // false selects the branch that cancels all of this app's notifications and shows a toast,
        // with no network request.
        getVoiceData(false, "0");
    }




    /**
     * With ck true, fetches the voice-message lists for user_id and school_id in the background
     * and announces new Y entries; with ck false it only clears notifications through showNotif.
     */
    public void getVoiceData(boolean ck, String cnt) {
        if (ck == true) {
            System.out.println("NOTIFICATION SERVICE RETROFIT STARTED ");
            try {
                Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
                final VoiceMessageAPI textRestApi = retrofit.create(VoiceMessageAPI.class);
                Call<JsonObject> call = textRestApi.getvoicemessageinfobyid(user_id,school_id);
                System.out.println("NOTIFICATION SERVICE URL .... ");
                call.enqueue(new retrofit2.Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        try {
                            System.out.println("NOTIFICATION SERVICE RESPONSE" + response.code());
                            // Retrofit gives a null body for a non-2xx response, so toString
                            // throws and the catch below logs it and skips the whole poll.
                            jobj = new JSONObject(response.body().toString());
                            System.out.println("NOTIFICATION SERVICE OP BODY " + response.body().toString());
                            jsonuser = jobj.getJSONArray("appschoolvoicemessageinfolist");
                            JSONArray jsonaa = jobj.getJSONArray("appschoolvoicemessage");
                            for (int h = 0; h < jsonuser.length(); h++) {
                                JSONObject info = jsonuser.getJSONObject(h);

                                // The info and message arrays are paired by index h; a shorter
                                // message array makes getJSONObject throw, and every remaining
                                // entry is skipped.
                                JSONObject message = jsonaa.getJSONObject(h);
                                String status = info.getString("status");
                                if (status.equals("Y")) {
                                    System.out.println("NOTIFICATION SERVICE TRUE");

                                    String fromname = message.getString("fromname");
                                    String date = message.getString("msgdt");
                                    int infoId = info.getInt("id");
                                    // Set.add returns false when the id is already present, so an
                                    // entry that stays Y is announced once per instance; id 42
                                    // seen on two polls gives one notification and one update
                                    // call.
                                    if (!notifiedIds.add(infoId)) {
                                        continue;
                                    }

                                    String body = "Voice message from " + fromname + " (" + date + ")";
                                    // The notification id is the array index h, so a new entry at
                                    // the same index on a later poll replaces the earlier
                                    // notification.
                                    showNotif("New Voice Message ", body, h, true);
                                    update(infoId);
                                }

                            }

                        } catch (Exception e)
                        {
                            System.out.println("ERRRR " + e);
                        }
                    }
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                        System.out.println("OUTPUT  FAIL " + t.toString());

                    }
                });
            } catch (Exception e) {
                System.out.println("OUTPUT CATCH EXE" + e.toString());
            }
        } else {

            showNotif("", "", 1, false);
        }
    }
    /**
     * final so the failure callback can reach id. Reports status P for that entry through
     * updatevoicemessageinfo.
     */
    private void update(final int id) {

        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        final VoiceMessageAPI textRestApi = retrofit.create(VoiceMessageAPI.class);
        Call<JsonObject> call = textRestApi.updatevoicemessageinfo(String.valueOf(id), "P");
        System.out.println("CHECK DUP URL : " + BASE_URL + "updatevoicemessageinfo?iid=" + id + "&stat=P");
        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
            {
                try
                {
                    System.out.println("CHECK DUP RESPONSE CODE "+response.code());
                    JSONObject jobj = new JSONObject(response.body().toString());
                    String messages = jobj.getString("statusMessage");
                    if (messages.equals(" Saved successfully")) {
                    }
                } catch (Exception e) {
                    // An unparsable reply or null body only shows a toast; the id stays in
                    // notifiedIds, so that entry is not announced again in this instance.
                    Toast.makeText(getBaseContext(), "NO DATA FOUND FOR TEST", Toast.LENGTH_LONG).show();
                    System.out.println("CHECK DUP : EXE " + e);
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("CHECK DUP  EXEXE " + t.toString());
                // Dropping the id after a failed report lets the next poll that still sees the
                // entry as Y notify and report it again.
                notifiedIds.remove(Integer.valueOf(id));
            }
        });
    }


    /**
     * Posts notification notificationId when post is true, otherwise cancels every notification of
     * this app and shows a toast; tapping a notification opens VoiceMessageActivity.
     */
    public void showNotif(String title, String body, int notificationId, boolean post) {

        Intent intent = new Intent(this, VoiceMessageActivity.class);
        // Request code 0 with an extra-free intent means every notification opens
        // VoiceMessageActivity the same way.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification =
                    new Notification.Builder(this)
                            .setContentTitle(title)
                            .setContentText(body)
                            .setSmallIcon(R.drawable.speaker)
                            .setContentIntent(pendingIntent)
                            .setChannelId("my_id_01")
                            .setAutoCancel(true).build();
            NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels are required from O on; creating one that already exists keeps the existing
            // channel, so calling this on every post is harmless.
            notificationManager.createNotificationChannel(new   NotificationChannel("my_id_01", "Channel Name", NotificationManager.IMPORTANCE_DEFAULT));
            if (post == true) {
                notificationManager.notify(notificationId, notification);
            } else {
                notificationManager.cancelAll();
                Toast.makeText(getBaseContext(), "NO NOTIF", Toast.LENGTH_LONG).show();
            }
        } else {
            Notification notification =
                    new Notification.Builder(this)
                            .setContentTitle(title)
                            .setContentText(body)
                            .setSmallIcon(R.drawable.speaker)
                            .setContentIntent(pendingIntent)
                            .setAutoCancel(true).build();
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (post == true) {
                notificationManager.notify(notificationId, notification);
            } else {
                notificationManager.cancelAll();
                Toast.makeText(getBaseContext(), "NO NOTIF", Toast.LENGTH_LONG).show();
            }
        }
    }
}
