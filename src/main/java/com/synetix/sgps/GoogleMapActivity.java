/*
 * Reads the saved bus plate from the shared preferences and, from onCreate, fetches that bus's
 * latest snapshot once, parsing the XML reply with Jsoup into four text views. A CountDownTimer
 * built from TimerValue runs alongside. Every user interaction restarts it from full length, and
 * if it finishes, displaylogoutdialog leaves for TestActivity. Back and the menu item both go
 * through onBackPressed, which stops the timer before reopening ParentMainActivity.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.LocatonAPI;
import com.synetix.sgps.model.TimerValue;
import com.synetix.sgps.model.VehicleModel;
import com.synetix.sgps.util.TypefaceSpan;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.parser.Parser;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Screen the parent home's map button opens: asks the bus tracker for the latest snapshot of the
 * child's bus (plate number "busno", stored by the home screen) and shows the bus and its last
 * position as text. No map is drawn. It is signed out to TestActivity after a period with no user
 * input.
 */
public class GoogleMapActivity extends AppCompatActivity {

    TextView busname, busplate, latitude, longitude;
    AlertDialog ad;
    /**
     * Fixed base for the bus tracking service; this screen does not use the ConnectionUrl base
     * that the other screens use.
     */
    String BASE_URL = "https://erp.tracking.example/onlinepay/";
    SharedPreferences settings;
    String PREFS_NAME = "SchoolUserInfo";
    String busno;

    MyCountDownTimer countDownTimer;
    /**
     * Counts timer ticks since the last restart; every path that cancels the timer sets it back to
     * 0.
     */
    int tmpc = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_map);

        // Both values are in milliseconds, as CountDownTimer expects: the total idle time allowed
        // and the spacing between ticks.
        TimerValue timerValue = new TimerValue();
        countDownTimer = new MyCountDownTimer(timerValue.getStartTime(), timerValue.getInterval());
        countDownTimer.start();

        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // With no stored plate, the default "" is sent unchanged as the plate value.
        busno = settings.getString("busno", "");

        SpannableString s = new SpannableString("SCHOOL BUS");
        s.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);

        busname = (TextView) findViewById(R.id.busname);
        busplate = (TextView) findViewById(R.id.busplate);
        latitude = (TextView) findViewById(R.id.latitude);
        longitude = (TextView) findViewById(R.id.longitude);

        getVehicle(busno);
    }

    /**
     * Posts the snapshot request for the plate and reads the XML answer. A snapshot without a
     * vehicle, or a failed request, says the position is not available.
     */
    public void getVehicle(String plate) {

        // Kept in a field so both callbacks cancel the same dialog.
        ad = new MyProgressDialog(GoogleMapActivity.this).display("Loading . . . ");
        ad.show();

        // the answer is XML text; the empty request body goes through Gson
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        LocatonAPI api = retrofit.create(LocatonAPI.class);
        // The command name, key name and value travel as separate arguments; the freshly built
        // VehicleModel is an empty request body.
        Call<String> call = api.sendvehicleapi("getvehiclesnapshot", "platenumber", plate, new VehicleModel());

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Cancelled before parsing, so it closes even when the reply holds no vehicle.
                ad.cancel();
                // A null body, as on an HTTP error, becomes the text "null", which contains no
                // tags, so the not-available branch below runs.
                Document doc = Jsoup.parse(String.valueOf(response.body()), "", Parser.xmlParser());
                // text() joins the text of every matching element with spaces, so a reply with two
                // vehicleName elements shows both names on one line.
                String vehicle = doc.select("vehicleName").text();
                String plateNumber = doc.select("plateNumber").text();
                // The reply counts as having no vehicle only when both fields are empty; an empty
                // name with plate text still takes the else branch and shows the position.
                if ((vehicle + plateNumber).trim().equals("")) {
                    busname.setText("Bus position not available");
                } else {
                    busname.setText(vehicle);
                    busplate.setText(plateNumber);
                    // The coordinates are shown as the reply's text and are never parsed as
                    // numbers.
                    latitude.setText("Latitude : " + doc.select("latitude").text());
                    longitude.setText("Longitude : " + doc.select("longitude").text());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                System.out.println("GPS NUMBER : FAIL " + t.toString());
                ad.cancel();
                // Only the log line above tells a transport failure apart from an empty snapshot.
                busname.setText("Bus position not available");
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action_settings item of the shared menu acts as back on this screen.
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
        // Cancelled first so the timer cannot fire displaylogoutdialog after this screen has gone;
        // super.onBackPressed is not called, and the explicit start takes its place.
        countDownTimer.cancel();
        tmpc = 0;
        finish();
        startActivity(new Intent(getApplicationContext(), ParentMainActivity.class));
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Calling cancel then start restarts the countdown from its full length, so signing out
        // needs one unbroken idle period.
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

    private void displaylogoutdialog() {
        countDownTimer.cancel();
        tmpc = 0;
        finish();
        startActivity(new Intent(getApplicationContext(), TestActivity.class));
    }

    /**
     * An inner class rather than a static one, so its callbacks can reach the activity's
     * countDownTimer and tmpc fields.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            countDownTimer.cancel();
            tmpc = 0;
            // Takes the same exit as an explicit logout: this screen finishes, then TestActivity
            // opens.
            displaylogoutdialog();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tmpc++;
        }
    }
}
