/*
 * Lists the notifications for the child's class and division and opens a tapped one in a viewer
 * dialog. onCreate reads the stored ids, sets up the list and sends one request. Its callback
 * clears and refills messageinfolist, which the adapter and the tap listener also read. A
 * CountDownTimer built from TimerValue restarts on every user input. When it runs out,
 * displaylogoutdialog leaves for TestActivity. Back and the settings menu item cancel the timer
 * and return to ParentMainActivity.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.MessageInfopAdaptor;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.NotificationAPI;
import com.synetix.sgps.model.MessageinfoX;
import com.synetix.sgps.model.TimerValue;
import com.synetix.sgps.util.RecyclerTouchListener;
import com.synetix.sgps.util.TypefaceSpan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Screen where a parent reads the school's notifications sent to the child's class and division
 * (the ones the home screen's new-message icon counts), newest first; a row opens the message.
 * It is signed out to TestActivity after a period with no user input.
 */
public class NotificationParentActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    MessageInfopAdaptor messageInfopAdaptor;
    /**
     * One list object is shared by the adapter, the tap listener and the network callback. A tap
     * position indexes straight into it, which only works while the shown adapter wraps this same
     * list.
     */
    List<MessageinfoX> messageinfolist = new ArrayList<>();

    AlertDialog ad;
    String BASE_URL3;
    SharedPreferences settings;
    String PREFS_NAME = "SchoolUserInfo";
    /**
     * A missing preference becomes an empty string, and it is still sent as-is in the notification
     * request.
     */
    String school_id, std_name, class_id, division_id;

    /**
     * Counts onTick calls of the current countdown. It is set back to 0 everywhere the timer is
     * cancelled.
     */
    MyCountDownTimer countDownTimer;
    int tmpc = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_parent);

        TimerValue timerValue = new TimerValue();
        // The timer starts before the list loads, so idle time counts from the moment the screen
        // opens.
        countDownTimer = new MyCountDownTimer(timerValue.getStartTime(), timerValue.getInterval());
        countDownTimer.start();

        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        school_id = settings.getString("school_id", "");
        std_name = settings.getString("std_name", "");
        class_id = settings.getString("class_id", "");
        division_id = settings.getString("division_id", "");

        // the home screen asks the same base for the same list
        BASE_URL3 = new ConnectionUrl().getBaseur3();

        SpannableString s = new SpannableString("NOTIFICATIONS");
        // The span covers the whole title, from index 0 to its length, so every letter uses the
        // custom font.
        s.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        messageInfopAdaptor = new MessageInfopAdaptor(messageinfolist);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(messageInfopAdaptor);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // This uses messageinfolist rather than the adapter, so the position must match
                // the list as it was last refilled.
                displaymessage(messageinfolist.get(position));
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        // This is the only load, so the list is not refreshed in onResume or on return from the
        // viewer.
        getNotification(class_id, division_id, school_id);
    }

    /**
     * Shows one notification in the message viewer; the active checkbox there is the principal's
     * and stays hidden.
     */
    private void displaymessage(MessageinfoX msginfo) {
        View message_dialog = LayoutInflater.from(NotificationParentActivity.this).inflate(R.layout.layout_message_viewer, null);
        final AlertDialog viewer = new AlertDialog.Builder(NotificationParentActivity.this).create();
        viewer.setCancelable(true);

        TextView date = (TextView) message_dialog.findViewById(R.id.date);
        TextView message = (TextView) message_dialog.findViewById(R.id.message);
        TextView mid = (TextView) message_dialog.findViewById(R.id.mid);
        Button okButton = (Button) message_dialog.findViewById(R.id.button);

        date.setText("NOTIFICATION FROM SCHOOL  " + msginfo.getMsgdt());
        message.setText(msginfo.getMsgid());
        // The numeric id is turned into text for the hidden or small id field of the viewer
        // layout.
        mid.setText(String.valueOf(msginfo.getId()));

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewer.cancel();
            }
        });

        viewer.setView(message_dialog);
        viewer.show();
    }

    /**
     * Loads the active notifications of class cid and division did. An empty list, an error
     * reply or a failed request shows "No Notifications !".
     */
    public void getNotification(String cid, String did, String sid) {

        // Every path of the callback below cancels this dialog, so it never stays on screen after
        // a reply or a failure.
        ad = new MyProgressDialog(NotificationParentActivity.this).display("Loading . . . ");
        ad.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL3)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        NotificationAPI api = retrofit.create(NotificationAPI.class);
        // The arguments are class, division and school ids, in that order, matching the query
        // logged below.
        Call<JsonObject> call = api.appnotificationforparent(cid, did, sid);
        System.out.println("TTOUTPUT : URL = " + BASE_URL3 + "appnotificationforparent?cid=" + cid + "&did=" + did + "&sid=" + sid);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("TTOUTPUT RESPONSE CODE " + response.code());
                    // Retrofit gives a null body for a non-2xx reply, so such replies throw here
                    // and end in the catch block. A reply without "appNotificationsList" does the
                    // same.
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    JSONArray jsonArray = jsonObject.getJSONArray("appNotificationsList");

                    // Clearing first keeps a repeated call from adding the same rows twice.
                    messageinfolist.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objects = jsonArray.getJSONObject(i);
                        // A missing or non-integer field in any entry throws and ends the loop.
                        // Later entries are then not added, and the catch block shows its alert.
                        int id = objects.getInt("id");
                        String message = objects.getString("message");
                        String entereddt = objects.getString("entereddt");
                        // the row heading reads "Notification for <child>"
                        messageinfolist.add(new MessageinfoX(id, message, entereddt, std_name));
                    }

                    // A new adapter over the same list is set instead of notifying the old one, so
                    // the recycler redraws all rows.
                    messageInfopAdaptor = new MessageInfopAdaptor(messageinfolist);
                    recyclerView.setAdapter(messageInfopAdaptor);
                    ad.cancel();

                    // The empty check runs after the progress dialog is closed, so the alert does
                    // not appear under it.
                    if (messageinfolist.isEmpty()) {
                        displayalert("No Notifications !");
                    }

                } catch (Exception e) {
                    System.out.println("TTOUTPUT  EXE " + e.toString());
                    ad.cancel();
                    displayalert("No Notifications !");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("TTOUTPUT  FAILE" + t.toString());
                ad.cancel();
                // A failed request shows a network message instead of "No Notifications !", which
                // tells the two cases apart.
                displayalert("Network Error:  Please try again !");
            }
        });
    }

    /**
     * Shows the given text in a one-button dialog. OK only closes it, and nothing else happens.
     */
    private void displayalert(String text) {
        View promptsView = LayoutInflater.from(NotificationParentActivity.this).inflate(R.layout.layout_ok_only, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(NotificationParentActivity.this).create();
        alertDialog.setCancelable(true);

        TextView txt = (TextView) promptsView.findViewById(R.id.pass);
        Button db = (Button) promptsView.findViewById(R.id.button);
        txt.setText(text);
        db.setText("OK");
        db.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });

        alertDialog.setView(promptsView);
        alertDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item behaves like back and returns to ParentMainActivity.
        if (item.getItemId() == R.id.action_settings) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The home screen finished itself when it opened this one, so it is started again.
     */
    @Override
    public void onBackPressed() {
        // The timer is cancelled before leaving, so onFinish cannot later send the user to
        // TestActivity from a closed screen.
        countDownTimer.cancel();
        tmpc = 0;
        finish();
        startActivity(new Intent(getApplicationContext(), ParentMainActivity.class));
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Cancel followed by start restarts the countdown from its full start time, so only an
        // unbroken stretch without input reaches onFinish.
        countDownTimer.cancel();
        tmpc = 0;
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops a leftover countdown from calling finish and starting TestActivity
        // after the activity is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * It shows no dialog. It stops the timer, closes this screen and opens TestActivity straight
     * away.
     */
    private void displaylogoutdialog() {
        countDownTimer.cancel();
        tmpc = 0;
        finish();
        startActivity(new Intent(getApplicationContext(), TestActivity.class));
    }

    /**
     * This is an inner class, so its callbacks can reach countDownTimer, tmpc and
     * displaylogoutdialog of the enclosing activity.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            // Cancelling inside onFinish keeps the same timer from running again before the
            // activity finishes.
            countDownTimer.cancel();
            tmpc = 0;
            displaylogoutdialog();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // This runs once per interval from TimerValue.
            tmpc++;
        }
    }
}
