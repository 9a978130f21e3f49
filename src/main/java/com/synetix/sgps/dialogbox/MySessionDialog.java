/*
 * Builds a session-timeout dialog whose title counts down once a second. At zero it reports an
 * invalid session and swaps the continue button for the exit button. display stores the new title
 * and buttons in fields, and tick reads those fields from a posted callback. So a loop that is
 * already running keeps updating the views of the latest dialog. Both buttons only show a toast.
 */
package com.synetix.sgps.dialogbox;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.synetix.sgps.R;

/**
 * count and counting are fields that display resets, so each display counts down from 15 and
 * starts a tick loop only when none is running.
 */
public class MySessionDialog {

    Context c;
    TextView dtitle;
    Button btn,btn1;
    boolean counting=false;
    int count=15;
    public MySessionDialog(Context c) {

        this.c = c;
    }

    public AlertDialog display(String text) {
        // The old value of counting shows whether a loop is still running; calling display during
        // a countdown restarts it from 15 without starting a second loop.
        boolean running=counting;
        counting=true;
        count=15;


        LayoutInflater layoutInflater
                = LayoutInflater.from(c);

        View promptView = layoutInflater.inflate(R.layout.layout_session_timeout, null);

        AlertDialog ad = new AlertDialog.Builder(c).create();
        ad.setCancelable(true);
        dtitle=promptView.findViewById(R.id.pass);

        btn=promptView.findViewById(R.id.button);
        btn1=promptView.findViewById(R.id.button1);
        // The exit button stays hidden until the countdown reaches zero.
        btn1.setVisibility(View.GONE);
        if(!running) {
            tick();
        }
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(c,"CONTINUING",Toast.LENGTH_LONG).show();
            }
        });
      btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(c,"EXITING",Toast.LENGTH_LONG).show();
            }
        });


        ad.setView(promptView);
        return ad;


    }
    // Ticks once a second, counting down the session and then switching to the exit button
    private void tick() {
        // The Handler binds to the looper of the thread that calls tick, so the posted callback,
        // and each tick it schedules, runs there and not on the sleeping worker thread.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(counting) {
                            // Starting from 15, the title shows 15 down to 1 over fifteen ticks;
                            // the sixteenth tick finds 0, shows the expiry text and ends the loop,
                            // about sixteen seconds after display.
                            if (count > 0) {
                                dtitle.setText("Session will expire in\n" + count+" seconds");
                                count--;
                            } else if (count == 0) {
                                dtitle.setText("Invalid Session !");
                                btn.setVisibility(View.GONE);
                                btn1.setVisibility(View.VISIBLE);
                                counting = false;
                            }

                        }
                        // This reschedules only while counting is true, so the loop ends once the
                        // session has expired.
                        if(counting) {
                            tick();
                        }
                    }
                });
            }
        }).start();
    }
}
