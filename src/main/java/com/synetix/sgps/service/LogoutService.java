/*
 * Runs a screen-idle watch as a started service. onCreate loads the signed-in user's details from
 * the SchoolUserInfo preferences. onStart starts a background thread that every 5 seconds sends an
 * empty message to a main-thread Handler. The handler counts consecutive screen-off ticks and,
 * once enough build up, shows a system overlay dialog whose button opens FirstActivity.
 * getVoiceData, update and showNotif form a Retrofit fetch, notify and acknowledge flow for voice
 * messages; onDestroy stops the thread and calls getVoiceData with false, which only clears this
 * app's notifications.
 */
package com.synetix.sgps.service;

import android.app.AlertDialog;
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
import android.os.PowerManager;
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

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LogoutService extends Service {

    Handler handler;
    NotificationManager notificationManager;
    JSONObject jobj;
    JSONArray jsonuser;
    String msgg = "";
    String date = "";
    String BASE_URL, sid, vmcount;
    private boolean isRunning = false;
    private Thread ticker;
    String PREFS_NAME = "SchoolUserInfo";
    SharedPreferences settings;
    /**
     * Number of consecutive 5-second ticks seen with the screen off; the screen-on branch and the
     * dialog branch both set it back to 0.
     */
    int count = 0;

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
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        System.out.println("STD GET SERVICE: Service Created ");

        // Missing keys read as empty strings, so these fields are non-null even before a login has
        // saved them; user_id and school_id become the parameters of the voice-message request.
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
        vmcount = settings.getString("vmcount", "");

    }


    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        System.out.println("NOTIFICATION SERVICE STARTED ");
        isRunning = true;
        // BASE_URL is set only here, and getVoiceData(true) and update both build Retrofit from
        // it, so they depend on onStart having run; the false path of getVoiceData does not touch
        // it, which lets onDestroy call it even if onStart never ran.
        BASE_URL = new ConnectionUrl().getBaseurl();
        sid = user_id;

        // Built without a Looper argument, the Handler binds to the thread running onStart, which
        // is the main thread for a service, so handleMessage and the dialog run there while the
        // ticker thread only sleeps and sends.
        handler =new Handler()
        {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                System.out.println("CHECKING  SCREEN STATUS STARTED ");


                PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
                // isScreenOn is sampled once per tick, so the counter sees the screen state only
                // at 5-second points and misses shorter changes between them.
                boolean isScreenOn = pm.isScreenOn();
                // Once count is above 1, the dialog opens on this tick whatever the screen state.
                // count is then reset to 0, so another dialog needs a new run of screen-off ticks. Example:
                // two screen-off ticks take count from 0 to 1 to 2, and the third tick, about 15
                // seconds in, shows the dialog.
                if(count>1)
                {
                    displayDialog();
                    count=0;
                }
                else {
                    if (isScreenOn == true) {
                        System.out.println("CHECKING  SCREEN STATUS : SCREEN IS ON");
                        // One screen-on tick throws away the run counted so far; for example off,
                        // off, on leaves count at 0 again.
                        count=0;

                    } else {

                        System.out.println("CHECKING  SCREEN STATUS : SCREEN IS OFF");
                        System.out.println("CHECKING  SCREEN STATUS : SCREEN IS OFF FOR  "+count+" minutes");
                            // count counts ticks rather than minutes: each increment stands for
                            // one 5-second sleep of the ticker thread.
                            count=count+1;
                        }

                    }

            }
        };
        // Each onStart interrupts the previous thread and starts a new one. The thread reads the
        // handler field on each send, so it posts to the newest handler.
        if (ticker != null) {
            ticker.interrupt();
        }
        ticker = new Thread(new Runnable() {
            public void run( )
            {
                while (true) {
                    try {
                        // Sleep comes before send, so the first tick reaches the handler about 5
                        // seconds after onStart.
                        Thread.sleep(5000);   //1000ms = 1 sec
                        handler.sendEmptyMessage(0);
                    }catch (InterruptedException e) {
                        e.printStackTrace();
                        // Returning on interrupt is what lets ticker.interrupt() in onStart and
                        // onDestroy end this otherwise endless loop; an interrupt that lands
                        // outside the sleep leaves the flag set, so the next sleep throws at once.
                        return;
                    }
                }
            }
        });
        ticker.start();

    }

    /**
     * Builds the dialog from layout_ok_only, putting the message into its pass TextView and wiring
     * its button; only handleMessage calls it, so it runs on the main thread.
     */
    private void displayDialog() {

        System.out.println("LOGIN : PARENT  Loginretrofit Exception : ELSE");
        LayoutInflater inflater = LayoutInflater.from(LogoutService.this);
        View subView = inflater.inflate(R.layout.layout_ok_only, null);
        final AlertDialog alertDialog =new AlertDialog.Builder(LogoutService.this).create();
        // Cancelable, so the back key dismisses the dialog without opening FirstActivity; count
        // was already reset, so it comes back only after a new run of screen-off ticks.
        alertDialog.setCancelable(true);
        final TextView pass=(TextView)subView.findViewById(R.id.pass);
        final Button ok = (Button)subView.findViewById(R.id.button);
        pass.setText("PHONE IDEAL FOR LONG TIME. PLEASE LOGIN");

        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent i = new Intent(getApplicationContext(), FirstActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a
                // non-activity context such as this service.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);

                // Cancelling the dialog does not stop the service, so the screen check keeps
                // ticking after the user moves on to FirstActivity.
                alertDialog.cancel();
            }
        });




        alertDialog.setView(subView);
        // A service has no window of its own, so the dialog shows as an overlay.
        alertDialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        // An overlay window of either type needs the app to hold the draw-over-other-apps
        // permission for show() to put it on screen.
        alertDialog.show();
    }


    @Override
    public void onDestroy() {
        isRunning = false;
        if (ticker != null) {
            // Interrupting ends the ticker at its next sleep, and removing queued messages stops a
            // pending tick from reaching displayDialog after destruction.
            ticker.interrupt();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // false takes the branch that cancels all of this app's notifications and shows a toast;
        // no network request is made.
        getVoiceData(false, "0");
    }




    /**
     * With ck true, requests the voice-message lists for user_id and school_id and, for each entry
     * whose status is Y, posts a notification and calls update with the entry's id; with ck false
     * it hands straight to showNotif to clear notifications.
     */
    public void getVoiceData(boolean ck, String cnt) {
        if (ck == true) {
            System.out.println("NOTIFICATION SERVICE RETROFIT STARTED ");
            try {
                // A new Retrofit instance is built on every call; enqueue runs the request in the
                // background, so this method returns before any notification is posted.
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
                            // throws here and the catch below only logs it.
                            jobj = new JSONObject(response.body().toString());
                            System.out.println("NOTIFICATION SERVICE OP BODY " + response.body().toString());
                            jsonuser = jobj.getJSONArray("appschoolvoicemessageinfolist");
                            JSONArray jsonaa = jobj.getJSONArray("appschoolvoicemessage");
                            // The two arrays are read in step by index h, so info entry h is
                            // paired with message entry h; if the message array is shorter,
                            // getJSONObject throws and the catch skips every remaining entry.
                            for (int h = 0; h < jsonuser.length(); h++) {
                                JSONObject info = jsonuser.getJSONObject(h);

                                JSONObject message = jsonaa.getJSONObject(h);
                                String status = info.getString("status");
                                // Only an exact, case-sensitive Y counts; any other status skips
                                // the entry with no notification and no update.
                                if (status.equals("Y")) {
                                    System.out.println("NOTIFICATION SERVICE TRUE");

                                    String fromname = message.getString("fromname");
                                    String date = message.getString("msgdt");
                                    int infoId = info.getInt("id");

                                    String body = "Voice message from " + fromname + " (" + date + ")";
                                    // The notification id is the array index h, so a later post
                                    // for the same index replaces the earlier notification;
                                    // entries at index 0 and 2 give notifications 0 and 2.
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
     * Reports status P for one entry id through updatevoicemessageinfo. A reply that cannot be
     * parsed, including a null body, shows a toast; a transport failure is only logged.
     */
    private void update(int id) {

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
     * When post is true, posts notification number notificationId. Otherwise it cancels all of
     * this app's notifications and shows a toast. Tapping a notification opens VoiceMessageActivity.
     */
    public void showNotif(String title, String body, int notificationId, boolean post) {

        Intent intent = new Intent(this, VoiceMessageActivity.class);
        // Request code 0 with an intent that has no extras means every notification opens
        // VoiceMessageActivity the same way, with nothing identifying which message was tapped.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,0);
        // From Android O on, a notification must name a channel, so the id is set on the builder
        // and the channel is created before notify; creating a channel that already exists keeps
        // the existing one.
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
            notificationManager.createNotificationChannel(new   NotificationChannel("my_id_01", "Channel Name", NotificationManager.IMPORTANCE_DEFAULT));
            if (post == true) {
                notificationManager.notify(notificationId, notification);
            } else {
                // cancelAll removes every notification this app has posted, not only the
                // voice-message ones from this method.
                notificationManager.cancelAll();
                Toast.makeText(getBaseContext(), "NO NOTIF", Toast.LENGTH_LONG).show();
            }
        } else {
            // Before O there are no channels, so the same notification is built without a channel
            // id.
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
