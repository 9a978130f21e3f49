/*
 * Runs a countdown as a started service and opens TestActivity when it finishes. onCreate builds
 * one MyCountDownTimer from TimerValue's start time with 1-second ticks. Each onStart resets the
 * tick count, stores the classname extra and starts that timer. onTick counts ticks and cancels
 * the timer once the count equals TimerValue's seconds value, so TestActivity opens, with
 * classname passed on, only if the timer runs out first.
 */
package com.synetix.sgps.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Button;
import android.widget.TextView;

import com.synetix.sgps.TestActivity;
import com.synetix.sgps.model.TimerValue;

public class TestService extends Service
{

    Handler handler;
    private boolean isRunning = false;
    TextView ed;
    Button logout, retry;
    MyCountDownTimer countDownTimer;
    String PREFS_NAME = "SchoolUserInfo";
    SharedPreferences settings;
    String sid;
    long tmpc = 0;
    long countlimit = new TimerValue().getSeconds();
    String classname = "";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        System.out.println("TEST BLINK : Service Called ");
        TimerValue tv = new TimerValue();
        // getStartTime is used as the total length in milliseconds, and this one timer object is
        // reused by every onStart.
        countDownTimer = new MyCountDownTimer(tv.getStartTime(), 1000);
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // A null intent carries no classname, so the timer is not started.
        if (intent == null) {
            return;
        }
        tmpc = 0;
        classname = intent.getStringExtra("classname");
        System.out.println("TEST BLINK :" + classname + " Service Started");
        countDownTimer.start();
    }

    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            countDownTimer.cancel();
            tmpc = 0;
            Intent i = new Intent(TestService.this, TestActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("classname", classname);
            startActivity(i);
            System.out.println("TEST BLINK :" + classname + " Finished");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // With countlimit 3, ticks take tmpc from 0 to 1 to 2 to 3 and the fourth tick cancels
            // the timer, so onFinish never runs and TestActivity does not open.
            if (tmpc == countlimit) {
                countDownTimer.cancel();
                tmpc = 0;
            } else {
                System.out.println("TEST BLINK :" + classname + " # " + tmpc);
                tmpc++;
            }
        }
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        // Cancelling stops both ticks and onFinish, so TestActivity is not opened after the
        // service stops.
        countDownTimer.cancel();
        tmpc = 0;
        System.out.println("TEST BLINK :" + classname + " Service Stopped ");
    }
}
