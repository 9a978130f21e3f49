/*
 * Shows the installed version from the "ov" intent extra and a computed next version, and offers
 * two buttons: one opens the app's store page and the other returns to FirstActivity. The next
 * version is always the old one plus 0.01, rounded to at most two decimals. If the two version
 * strings differ, getinfo fetches the school's notification list asynchronously. It then writes
 * the first notification's message into the what's-new view as one bullet per sentence.
 */
package com.synetix.sgps;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.synetix.sgps.interfaceapi.NotificationAPI;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UpdateActivity extends AppCompatActivity {
    TextView tvold, tvnew, tvwhats;

    String ov, nv, wn;

    LinearLayout update;
    Button later;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getSupportActionBar().hide();
        setContentView(R.layout.update_dialog);

        tvold = (TextView) findViewById(R.id.oldver);
        tvnew = (TextView) findViewById(R.id.newver);
        tvwhats = (TextView) findViewById(R.id.whatsnew);

        update = (LinearLayout) findViewById(R.id.button2);
        later = (Button) findViewById(R.id.button1);

        // The extra must be present and numeric. Float.valueOf throws on null or non-numeric text,
        // which ends onCreate before any view is filled.
        ov = getIntent().getStringExtra("ov");

        float fovf=Float.valueOf(ov);
        float updv=Float.valueOf("0.01");

        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);

        System.out.println("CHECK VERSION : Old Version = "+fovf);
        System.out.println("CHECK VERSION : Upd Version = "+updv);
        System.out.println("CHECK VERSION : New Version = "+df.format(fovf+updv));

        // Example: ov "1.25" gives 1.25f + 0.01f, which df rounds to two fraction digits, so nv is
        // "1.26". Rounding also hides float error such as 1.2599999.
        nv=String.valueOf(df.format(fovf+updv));

        tvold.setText(ov);
        tvnew.setText(nv);


        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // FLAG_LAYOUT_NO_LIMITS lets the window draw past the screen bounds and under the
            // system bars.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String package_name = getPackageName();
                try {
                    // The market: scheme needs a store app to handle it. Without one,
                    // startActivity throws ActivityNotFoundException and the catch opens the same
                    // page on the web instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + package_name)));
                    finish();
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + package_name)));
                    finish();
                }
            }
        });


        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent ins=new Intent(getApplicationContext(), FirstActivity.class);

                startActivity(ins);

                finish();

            }
        });


        // This compares the raw extra with the formatted sum as strings, so "1.2" versus "1.21"
        // takes the network path.
        if(ov.equals(nv)){
            tvwhats.setText("THIS APP IS UPTODATE. NO NEW UPDATES ARE AVAILABLE ");
        }else{
            getinfo();
        }


    }

    public void getinfo()
    {

        String BASE_URL="https://erp.school-portal.example/onlinesgpspay/";

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        NotificationAPI notificationAPI = retrofit.create(NotificationAPI.class);


        // The request is queued off the main thread, and Retrofit on Android runs onResponse and
        // onFailure on the main thread, so they may touch tvwhats directly.
        Call<JsonObject> call = notificationAPI.appgetnotificationsbyschool("SGPS");

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {


                try {


                    System.out.println("TTOUTPUT : URL = "+BASE_URL+"appgetnotificationsbyschool?schoolid=SGPS");

                    System.out.println("TTOUTPUT RESPONSE CODE "+response.code());

                    // A null body throws here. So does an empty list at getJSONObject(0) or a
                    // missing key. The catch only logs, so tvwhats keeps its layout text.
                    JSONObject jo = new JSONObject(response.body().toString());
                    System.out.println("TTOUTPUT RESPONSE JSON OBJ "+jo);

                    JSONArray appNotificationsList = jo.getJSONArray("appNotificationsList");

                    String content = "";
                    // The loop runs once, so only the first notification's message is used.
                    for (int j = 0; j < 1; j++) {

                        JSONObject appNotificationsListobj = appNotificationsList.getJSONObject(j);

                        content = appNotificationsListobj.getString("message");
                    }

                    // The message is split on literal periods. For example "Fix A. Add B" becomes
                    // ["Fix A", " Add B"].
                    String[] splited = content.split("\\.");

                    System.out.println("CONTENT "+content);
                    System.out.println("CONTENT SPLIT 1 "+splited.toString());
                    System.out.println("CONTENT SPLIT 1 "+splited[0]);
                    // With no period in the message, splited has one element and this index
                    // throws. Control then jumps to the catch and the bullets are never shown.
                    System.out.println("CONTENT SPLIT 2 "+splited[1]);

                    String tmpspli = "";
                    for(int k=0; k<splited.length; k++) {
                        // Each piece gets a "* " prefix and a blank line after it, so the example
                        // gives "* Fix A" and "*  Add B" as separate bullets.
                        tmpspli = tmpspli + "* "+splited[k] + "\n\n";
                    }

                    tvwhats.setText(tmpspli);

                } catch (Exception e) {
                    System.out.println("TTOUTPUT  EXE "+e.toString());
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("TTOUTPUT  FAILE"+t.toString());
            }

        });

    }

}
