/*
 * Shows a non-cancellable "Invalid Session" dialog as soon as the screen opens, and the only way
 * out is to log out. onCreate builds a countdown timer from TimerValue.startTime with one-second
 * ticks and then builds the dialog, which starts that timer. When the timer finishes, it writes
 * the same message and button states again. The logout handler uses the preferences and remember
 * flag loaded at the end of onCreate, clears stored session keys to match, and returns to
 * FirstActivity. onDestroy stops the timer and dismisses the dialog so neither outlives the
 * activity.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.synetix.sgps.model.TimerValue;

public class TestActivity extends AppCompatActivity {
    Button retry,logout;
    TextView messageView;
    SharedPreferences settings;
    /**
     * Loaded from preferences at the end of onCreate and read only inside the logout handler;
     * remember decides how many keys that handler clears.
     */
    String loginsessionid,user_id,remember,password;
    MyCountDownTimer countDownTimer;
    AlertDialog logoutDialog;
    /**
     * Same preferences file name that TestLoginActivity writes the session into.
     */
    String PREFS_NAME = "SchoolUserInfo";
    /**
     * Counts timer ticks for the log output; the retry handler resets it to 0.
     */
    int tmpc=0;
    String classname = "TestActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_test);
        TimerValue tValue = new TimerValue();
        long timervalue=tValue.startTime;
        // Must be created before displaylogoutdialog runs, because that method calls start() on
        // it; with a 1000 ms interval, onTick fires about once a second until startTime
        // milliseconds have passed.
        countDownTimer = new MyCountDownTimer(timervalue, 1000);
        // Runs before settings is assigned, which works only because settings and remember are
        // read later, when the logout button is clicked.
        displaylogoutdialog();

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
      }
      settings =   getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
      // A missing key yields "", so for remember the logout handler takes the else branch, because
      // "" is not "no".
      loginsessionid=settings.getString("loginsessionid", "");// empty if not found
      user_id=settings.getString("user_id", "");
        remember=settings.getString("remember", "");
        password=settings.getString("password", "");
    }

    @Override
    protected void onDestroy() {
        // Stops further onTick/onFinish calls from writing to views of a destroyed activity.
        countDownTimer.cancel();
        // Null check covers the case where onCreate failed before the dialog was built.
        if (logoutDialog != null) logoutDialog.dismiss();
        super.onDestroy();
    }


    //****** SHOW LOGOUT DIALOG
    private void displaylogoutdialog() {
        View v1 = LayoutInflater.from(TestActivity.this).inflate(R.layout.layout_session_timeout,null);
        final AlertDialog alert = new AlertDialog.Builder(TestActivity.this).create();
        logoutDialog = alert;
        // Back presses and outside touches cannot close the dialog, so the buttons are the only
        // exit.
        alert.setCancelable(false);
        messageView=v1.findViewById(R.id.pass);
        retry=v1.findViewById(R.id.button);
        logout=v1.findViewById(R.id.button1);

        //set text to messageview
        messageView.setText("Invalid Session");
        // Retry stays hidden from the start, and onFinish sets the same state, so only logout is
        // reachable.
        retry.setVisibility(View.GONE);
        logout.setVisibility(View.VISIBLE);

        // Started only after messageView, retry and logout are assigned, so onFinish never finds
        // them null.
        countDownTimer.start();
        //retry button onclick
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tmpc=0;
                Intent intent=new Intent(getApplicationContext(), FirstActivity.class);
                startActivity(intent);
                alert.cancel();
                finish();

            }
        });

        //logout button onclick
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cancelled first so the timer cannot update the dialog after the activity
                // finishes below.
                countDownTimer.cancel();

                // With remember "no", every session and credential key is blanked and remember is
                // written back as "no". Otherwise tid, user_id, user_type, username, password and
                // remember are kept, so the stored login details survive.
                if(remember.equals("no"))
                {
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("tid", "");
                    editor.putString("user_id", "");
                    editor.putString("user_type", "");
                    editor.putString("user_name", "");
                    editor.putString("school_id", "");
                    editor.putString("school_name","");
                    editor.putString("school_year", "");
                    editor.putString("academic_year", "");
                    editor.putString("rollid", "");
                    editor.putString("std_id", "");
                    editor.putString("admission_id","");
                    editor.putString("std_name", "");
                    editor.putString("class_id", "");
                    editor.putString("division_id","");
                    editor.putString("std_class", "");
                    editor.putString("password", "");
                    editor.putString("username", "");
                    editor.putString("remember", "no");
                    // commit writes synchronously, so the cleared values are stored before
                    // FirstActivity is started.
                    editor.commit();

                }
                else {
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("user_name", "");
                    editor.putString("school_id", "");
                    editor.putString("school_name","");
                    editor.putString("school_year", "");
                    editor.putString("academic_year", "");
                    editor.putString("rollid", "");
                    editor.putString("std_id", "");
                    editor.putString("admission_id","");
                    editor.putString("std_name", "");
                    editor.putString("class_id", "");
                    editor.putString("division_id","");
                    editor.putString("std_class", "");
                    editor.commit();
                }


                Intent intent = new Intent(getApplicationContext(), FirstActivity.class);
                startActivity(intent);

                alert.cancel();
                finish();
            }
        });

        alert.setView(v1);
        alert.show();

    }

    /**
     * Non-static inner class, so it can reach the activity's views and tmpc directly.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            //set text to messageview
            messageView.setText("Invalid Session");
            retry.setVisibility(View.GONE);
            logout.setVisibility(View.VISIBLE);

            System.out.println("Ticking finished from TestActivity");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            System.out.println("Ticking "+tmpc+ " from TestActivity");
            tmpc++;
        }

    }






}
