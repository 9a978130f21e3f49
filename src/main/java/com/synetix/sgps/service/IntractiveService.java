/*
 * Runs an inactivity timer that clears the stored login session and then asks the user to log in
 * again. The first onStart sets up a Handler on the main thread and a background thread that sends
 * it an empty message every second while isRunning is true. Each message raises count. When count
 * reaches time_limit, the session keys in the SchoolUserInfo preferences are blanked and an
 * overlay dialog appears whose button opens FirstActivity. Because count starts at 1 and is tested
 * after each increment, the clear happens on the 119th tick, about two minutes after the start.
 */
package com.synetix.sgps.service;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.synetix.sgps.FirstActivity;
import com.synetix.sgps.R;

public class IntractiveService extends Service {

    /**
     * Volatile because the ticking thread reads it while the main thread sets it, so a stop in
     * onDestroy is seen by the loop on its next pass.
     */
    private volatile boolean isRunning  = false;
    String PREFS_NAME = "SchoolUserInfo";
    SharedPreferences settings;
    String sid;

    Handler handler;

    /**
     * Counts ticks and is compared with == against time_limit, so the clear fires only on the tick
     * that makes count equal 120.
     */
    int count=1;
    final int time_limit=120;

    public IntractiveService() {
    }

    @Override
    public void onCreate() {
        System.out.println("INTRACTIVE SERVICE : Service Created ");
    }


    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        System.out.println("INTRACTIVE SERVICE : Service Started ");
        // settings is refreshed on every start, before the running check, and the handler writes
        // through this field when it clears the session.
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        if (isRunning) {
            return;
        }
        isRunning=true;

        // Created in onStart on the main thread, so handleMessage, the preference edits and the
        // dialog all run there even though the messages come from the worker thread.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (!isRunning) {
                    return;
                }
                System.out.println("CHECKING  INTRACTION ");

                count++;

                // once the limit is reached the stored session is cleared
                if (count==time_limit) {

                    System.out.println("INTRACTIVE SERVICE : Checked YES ");
                    // commit writes the blanked keys synchronously, so they are stored before the
                    // dialog is built.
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
                    editor.commit();
                    System.out.println("INTRACTIVE SERVICE : SESSION CLEARED");


                    displayDialog();

                } else {

                    System.out.println("INTRACTIVE SERVICE : Checked NOT " + count );
                }

            }

        };


        // Only the first onStart starts the thread and assigns the handler; later calls return early.
        // The loop runs while isRunning is true.
        new Thread (new Runnable(){
            @Override
            public void run() {
                while(isRunning)
                {
                    try {
                        // time_limit counts ticks, not seconds, so changing this sleep scales the
                        // timeout in proportion.
                        Thread.sleep(1000);

                        handler.sendEmptyMessage(0);

                    } catch (InterruptedException e) {
                        // An interrupt is only printed, and the loop keeps ticking while isRunning
                        // is true.
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }



    /**
     * Builds the re-login prompt from layout_ok_only, setting its pass text and wiring its button.
     */
    private void displayDialog() {
        System.out.println("LOGIN : PARENT  Loginretrofit Exception : ELSE");
        View alertLayout1 = LayoutInflater.from(IntractiveService.this).inflate(R.layout.layout_ok_only, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(IntractiveService.this).create();
        alertDialog.setCancelable(true);
        TextView pass = (TextView) alertLayout1.findViewById(R.id.pass);
        Button  btnok = (Button) alertLayout1.findViewById(R.id.button);

        pass.setText("INVALID SESSION");
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                 // FLAG_ACTIVITY_NEW_TASK is needed because a service is not an activity context
                 // and cannot start an activity inside an existing task.
                 Intent n=new Intent(getApplicationContext(),FirstActivity.class);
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
    public void onDestroy() {
        isRunning=false;
        // Resets the counter; the ticking thread stops and later messages are ignored.
        count=0;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service: returning null refuses binding.
        return null;
    }



    /**
     * Countdown that shows the same re-login dialog when it finishes; onTick does nothing.
     */
    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture,countDownInterval);
        }
        @Override
        public void onFinish() {
            try {
                // Any exception from showing the dialog is caught and dropped, so it does not
                // propagate out of onFinish.
                displayDialog();

            }catch(Exception e)
            {

            }

        }

        @Override
        public void onTick(long millisUntilFinished) {


        }
    }

}
