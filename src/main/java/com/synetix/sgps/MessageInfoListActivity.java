/*
 * Lists SMS messages the school sent to the parent's number, backed by a local DatabaseHelper
 * store. onCreate starts the inactivity timer, reads the user and school ids from the shared
 * preferences and calls getMessages, which merges the reply into the store. loaded then closes the
 * progress dialog and redraws the list from the store, so rows come from the store, not from the
 * reply itself. Tapping a row marks it read, opens a viewer dialog and redraws the list. Back and
 * the menu item reopen ParentMainActivity.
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
import com.synetix.sgps.adaptor.MessageInfoAdaptor;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.database.DatabaseHelper;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.SMSMessageAPI;
import com.synetix.sgps.model.Messageinfo;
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
 * Screen where a parent reads the school's text messages (SMS) to their mobile number. Each
 * message the server lists is kept in the phone's DatabaseHelper store, new ("N") the first time
 * it arrives; the list shows the store newest first, and opening a message marks it read ("O").
 * It is signed out to TestActivity after a period with no user input.
 */
public class MessageInfoListActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    MessageInfoAdaptor messageInfoAdaptor;
    /**
     * The one list every adapter here is built on; showmessages refills it in place, and click
     * positions index into it.
     */
    List<Messageinfo> messageinfolist = new ArrayList<>();
    DatabaseHelper databaseHelper;

    AlertDialog ad;
    String BASE_URL;
    SharedPreferences settings;
    String PREFS_NAME = "SchoolUserInfo";
    /**
     * Read once in onCreate; missing keys default to "" and are sent as they are.
     */
    String user_id, school_id;

    MyCountDownTimer countDownTimer;
    int tmpc = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_info_list);

        TimerValue timerValue = new TimerValue();
        // TimerValue gives the total idle time and the tick spacing, both in milliseconds.
        countDownTimer = new MyCountDownTimer(timerValue.getStartTime(), timerValue.getInterval());
        countDownTimer.start();

        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // a parent's user id is the mobile number the school texts
        user_id = settings.getString("user_id", "");
        school_id = settings.getString("school_id", "");

        BASE_URL = new ConnectionUrl().getBaseurl();
        // The server reply only adds rows to this store; status changes go through updateMessage.
        databaseHelper = new DatabaseHelper(this);

        SpannableString s = new SpannableString("TEXT MESSAGES");
        s.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Empty until loaded runs, so nothing shows while the request is out.
        messageInfoAdaptor = new MessageInfoAdaptor(messageinfolist);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(messageInfoAdaptor);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Read before showmessages reloads the list, so the position still refers to the
                // row the user tapped.
                Messageinfo messageinfo = messageinfolist.get(position);
                // Marked read before the reload below, so the redrawn list already shows the new
                // status.
                databaseHelper.updateMessage(messageinfo.getMsgid());
                // Shown from the object already in hand, not read again from the store.
                displaymessage(messageinfo);
                showmessages();
            }

            // Long presses do nothing.
            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        // The first redraw from the store waits for this request to end; loaded runs on success,
        // on a parse error and on failure alike.
        getMessages(user_id, school_id);
    }

    /** Fills the list from the store, newest first. */
    private void showmessages() {
        // Cleared and refilled rather than reassigned, because the click listener reads this same
        // list object.
        messageinfolist.clear();
        messageinfolist.addAll(databaseHelper.getAllmessage());
        // A fresh adapter forces every row to rebind with the new statuses.
        messageInfoAdaptor = new MessageInfoAdaptor(messageinfolist);
        recyclerView.setAdapter(messageInfoAdaptor);
    }

    private void displaymessage(Messageinfo messageinfo) {
        // Inflated with no parent; the dialog's setView attaches it.
        View message_dialog = LayoutInflater.from(MessageInfoListActivity.this).inflate(R.layout.layout_message_viewer, null);
        final AlertDialog viewer = new AlertDialog.Builder(MessageInfoListActivity.this).create();
        // Cancelable, so back or a tap outside closes it as well as the button.
        viewer.setCancelable(true);

        TextView date = (TextView) message_dialog.findViewById(R.id.date);
        TextView message = (TextView) message_dialog.findViewById(R.id.message);
        TextView mid = (TextView) message_dialog.findViewById(R.id.mid);
        Button okButton = (Button) message_dialog.findViewById(R.id.button);

        date.setText("MESSAGE FROM SCHOOL  " + messageinfo.getMsgdt());
        message.setText(messageinfo.getMsgtx());
        // The dialog also shows the message id.
        mid.setText(messageinfo.getMsgid());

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
     * Loads the school's SMS to mobile number id and stores those not stored yet. The stored
     * messages are shown whatever the answer; with none, "No Messages !" is shown.
     */
    public void getMessages(String id, String schoolid) {

        // Kept in a field because loaded, not the callback, cancels it.
        ad = new MyProgressDialog(MessageInfoListActivity.this).display("Loading . . . ");
        ad.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        SMSMessageAPI api = retrofit.create(SMSMessageAPI.class);
        // The mobile number goes first, then the school id.
        Call<JsonObject> call = api.appgetschoolsms(id, schoolid);
        System.out.println("TTOUTPUT : URL = " + BASE_URL + "appgetschoolsms?mobileno=" + id + "&schoolid=" + schoolid);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("TTOUTPUT RESPONSE CODE " + response.code());
                    // A null body from an HTTP error throws here; the catch only logs, and loaded
                    // still redraws the stored messages.
                    JSONObject arrayObject = new JSONObject(response.body().toString());
                    // Any statusCode other than "200" skips the merge, but the stored messages are
                    // still shown.
                    if (arrayObject.getString("statusCode").equals("200")) {
                        JSONArray jsonArray = arrayObject.getJSONArray("smslist");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jobj = jsonArray.getJSONObject(j);
                            // The numeric id becomes the store key; a non-int id throws and stops
                            // the merge at that entry, keeping the entries already inserted.
                            String mid = String.valueOf(jobj.getInt("id"));
                            // getMessage answers a "NO DATA" placeholder for a message not stored
                            if (databaseHelper.getMessage(mid).getStat().equals("NO DATA")) {
                                // Only unknown ids are inserted, so fetching again never turns a
                                // read "O" message back into "N". For example, with ids 5 and 6 in
                                // the reply and 5 already stored, only 6 is inserted.
                                databaseHelper.insertMsg(mid, jobj.getString("referenceno"), jobj.getString("remarks"),
                                        jobj.getString("entereddt"), "N");
                            }
                        }
                    }
                } catch (Exception e) {
                    // Logged only; the user sees the store's contents or the empty-list dialog.
                    System.out.println("TTOUTPUT  EXE " + e.toString());
                }
                // Outside the try, so it also runs after a parse error.
                loaded();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("TTOUTPUT  FAILE" + t.toString());
                // Offline, the screen still shows whatever was stored on earlier visits.
                loaded();
            }
        });
    }

    private void loaded() {
        // The progress dialog closes before any empty-list dialog opens.
        ad.cancel();
        showmessages();
        // Checked after the reload, so the dialog means the store is empty, not merely that the
        // reply was.
        if (messageinfolist.isEmpty()) {
            View promptsView = LayoutInflater.from(MessageInfoListActivity.this).inflate(R.layout.layout_ok_only, null);
            final AlertDialog alertDialog = new AlertDialog.Builder(MessageInfoListActivity.this).create();
            alertDialog.setCancelable(true);

            TextView txt = (TextView) promptsView.findViewById(R.id.pass);
            Button okButton = (Button) promptsView.findViewById(R.id.button);
            txt.setText("No Messages !");
            okButton.setText("OK");
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.cancel();
                }
            });

            alertDialog.setView(promptsView);
            alertDialog.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The shared menu's action_settings item acts as back on this screen.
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
        // Stopping the timer first keeps it from firing displaylogoutdialog after this screen is
        // gone; super.onBackPressed is not called.
        countDownTimer.cancel();
        tmpc = 0;
        finish();
        startActivity(new Intent(getApplicationContext(), ParentMainActivity.class));
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Restarts from full length on every touch or key press, so only an unbroken idle period
        // signs the user out.
        countDownTimer.cancel();
        tmpc = 0;
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Keeps a pending onFinish from opening TestActivity after the activity is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Shows no dialog; it finishes this screen and opens TestActivity directly.
     */
    private void displaylogoutdialog() {
        countDownTimer.cancel();
        tmpc = 0;
        finish();
        startActivity(new Intent(getApplicationContext(), TestActivity.class));
    }

    /**
     * An inner class, so its callbacks can reach the activity's countDownTimer and tmpc fields.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            countDownTimer.cancel();
            tmpc = 0;
            displaylogoutdialog();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // tmpc counts ticks since the last restart and goes back to 0 wherever the timer is
            // cancelled.
            tmpc++;
        }
    }
}
