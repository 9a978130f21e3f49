/*
 * Fetches the school's image gallery from the server and shows it as a tappable list. Opening a
 * row shows that image, and the floating button opens the upload screen. onCreate reads the
 * signed-in user's details from shared preferences, sets up the list and starts the load.
 * getImageData turns the JSON reply into items for the list that the adapter shows. An inactivity
 * timer, restarted on every user interaction, ends the session with a dialog that clears the
 * stored user details. Back and the settings menu item both return to a home screen chosen by
 * user_type.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.AppSchoolImageGalleryAdaptor;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.interfaceapi.SchoolImageGalleryAPI;
import com.synetix.sgps.model.AppSchoolImageGallery;
import com.synetix.sgps.model.TimerValue;
import com.synetix.sgps.util.RecyclerTouchListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppSchoolImageDataListActivity extends AppCompatActivity {

    /**
     * Shared by the adapter, the response callback that appends items and the row click handler,
     * which reads an item by its adapter position.
     */
    List<AppSchoolImageGallery> appSchoolImageGalleryList = new ArrayList<>();
    AppSchoolImageGalleryAdaptor appSchoolImageGalleryAdaptor;
    /**
     * Holds the item most recently built in the parse loop.
     */
    AppSchoolImageGallery appSchoolImageGallery;

    RecyclerView recyclerView;

    /**
     * Both are filled from ConnectionUrl.getBaseurl(). Retrofit is built on BASE_URL2, and
     * BASE_URL is only used in a log line.
     */
    String BASE_URL,BASE_URL2;

    String user_id,user_type,user_name,school_id,school_name,school_year,academic_year,std_id,std_name,std_class,pname,age,sex,mrd,name,mrd_no,doc,
            dname,class_id,division_id,admission_id,vid,type,adm;
    /**
     * String form of the last parsed response, used for logging.
     */
    String IP_OP;

    SharedPreferences settings;
    /**
     * Name of the preference file that onCreate reads and the logout dialog clears.
     */
    String PREFS_NAME = "SchoolUserInfo";
    private ProgressDialog progress;
    EditText searchMrd;

    Button camcel_search, srch_mrd;

    /**
     * Session timer, restarted on each interaction. When it runs out it shows the logout dialog.
     */
    MyCountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_image_gallery_fab);

        final TimerValue timerValue = new TimerValue();

        // TimerValue supplies both the total duration and the tick interval. Starting the timer
        // here means the session countdown begins as soon as the screen opens.
        countDownTimer = new MyCountDownTimer(timerValue.getStartTime(), timerValue.getInterval());
        countDownTimer.start();


        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Each read falls back to "" when the key is absent. A missing user_type therefore reaches
        // the parent branch in onBackPressed.
        user_id = settings.getString("user_id","");
        user_type = settings.getString("user_type","");
        user_name = settings.getString("user_name", "");
        school_id = settings.getString("school_id","");
        school_name = settings.getString("school_name","");
        school_year = settings.getString("school_year","");
        academic_year = settings.getString("academic_year","");
        std_id = settings.getString("std_id","");
        admission_id = settings.getString("admission_id","");
        std_name = settings.getString("std_name","");
        class_id= settings.getString("class_id","");
        division_id= settings.getString("division_id","");
        std_class = settings.getString("std_class","");



        ConnectionUrl conurls = new ConnectionUrl();
        BASE_URL = conurls.getBaseurl();
        BASE_URL2 = conurls.getBaseurl();

        getSupportActionBar().setTitle("IMAGE GALLERY");

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addnewpic();
            }
        });


        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The adapter is bound to the list while it is still empty. Rows appear only after
        // getImageData fills the list and swaps in a new adapter.
        appSchoolImageGalleryAdaptor = new AppSchoolImageGalleryAdaptor(appSchoolImageGalleryList);


        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(appSchoolImageGalleryAdaptor);


        // A tap reads the item's id at that position and passes it as a String extra. For example,
        // id 42 is sent as "42". Long presses do nothing.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                String gotoid = String.valueOf(appSchoolImageGalleryList.get(position).getId());

                Intent i = new Intent(getApplicationContext(), DisplayImageActivity.class);
                i.putExtra("id", gotoid);

                startActivity(i);

            }

            @Override
            public void onLongClick(View view, int position) {


            }
        }));

        // The load starts right away, so the list refills each time this activity is created.
        getImageData();
    }

    /**
     * Passes the user and school identity to the upload screen under the extra names it expects.
     * finish() takes this list off the back stack.
     */
    public void addnewpic(){

        Intent i = new Intent(getApplicationContext(), NewImageUploadActivity.class);

        i.putExtra("user_id", user_id);
        i.putExtra("user_name", user_name);
        i.putExtra("schoolid", school_id);
        i.putExtra("year",academic_year);

        startActivity(i);
        finish();

    }

    /**
     * Shows a progress dialog, then sends the gallery request asynchronously through Retrofit.
     * Retrofit on Android calls back on the main thread, which lets the callbacks touch views
     * directly. Every outcome (rows found, empty array, parse error, network failure) cancels the
     * progress dialog.
     */
    public void getImageData() {

        System.out.println("OUTPUT STARTED GETTING CLINICAL DATA");

        progress = new ProgressDialog(this);
        progress.setTitle("PLEASE WAIT");
        progress.setIcon(R.drawable.logo);
        progress.setMessage("Loading information . . .");
        progress.setIndeterminate(false);
        // The user can dismiss the dialog with back, but the request keeps running and its
        // callback still updates the list.
        progress.setCancelable(true);
        progress.show();


        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        System.out.println("OUTPUT RETRO CLINICAL STARTED");

        SchoolImageGalleryAPI galleryAPI = retrofit.create(SchoolImageGalleryAPI.class);

        System.out.println("OUTPUT URL :" + BASE_URL+"getallschoolimage");

        Call<JsonObject> call = galleryAPI.getallschoolimage();

        // onResponse runs for any HTTP reply, error codes included. onFailure covers only cases
        // where no usable reply arrived, such as a network error.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {


                try {

                        System.out.println("OUTPUT CLINICAL RESPONSE CODE " + response.code());

                        // For a non-success reply the body is null. That throws here and ends in
                        // the catch block below, so HTTP errors show the "no image" dialog.
                        JSONObject galleryJson = new JSONObject(response.body().toString());
                        IP_OP = String.valueOf(galleryJson);

                        System.out.println("OUTPUT CLINICAL RESPONSE JSON OBJ " + IP_OP);

                        // The reply must hold an array under this exact key. If it is absent, a
                        // JSONException sends control to the catch block.
                        JSONArray jRootArr = galleryJson.getJSONArray("appSchoolImageGalleryList");
                        System.out.println("OUTPUT CLINICAL JARY IP  " + jRootArr);
                        if (jRootArr.length() > 0) {

                            for (int i = 0; i < jRootArr.length(); i++) {

                                JSONObject jObjSec = jRootArr.getJSONObject(i);

                                // All six fields are required. One missing field throws and
                                // abandons the whole parse, but items already appended stay in the
                                // list.
                                long id = jObjSec.getLong("id");
                                String title = jObjSec.getString("title");
                                String username = jObjSec.getString("username");
                                String userid = jObjSec.getString("userid");
                                String uploaddt = jObjSec.getString("uploaddt");
                                String category = jObjSec.getString("category");

                                // The second constructor argument is always the literal "Y" here,
                                // whatever the server sent.
                                appSchoolImageGallery = new AppSchoolImageGallery(id,"Y",title,userid,username, category, uploaddt);

                                appSchoolImageGalleryList.add(appSchoolImageGallery);
                            }


                            // Setting a new adapter over the same list makes the RecyclerView
                            // rebuild its rows from the filled data.
                            appSchoolImageGalleryAdaptor= new AppSchoolImageGalleryAdaptor(appSchoolImageGalleryList);

                            recyclerView.setAdapter(appSchoolImageGalleryAdaptor);
                            progress.cancel();

                        }

                        else {

                            // An empty array leaves the list unchanged and only shows a toast.
                            Toast.makeText(getBaseContext(),"NO IMAGE FOUND", Toast.LENGTH_LONG).show();
                            progress.cancel();

                        }

                } catch (Exception ex) {
                    // Reached on a null body, a missing key or an unparseable field. The user sees
                    // a one-button dialog instead of an error.
                    System.out.println("OUTPUT  CLINICAL DATA EXCEPTION " + ex);
                    progress.cancel();


                    android.view.LayoutInflater li = android.view.LayoutInflater.from(AppSchoolImageDataListActivity.this);
                    View promptsView = li.inflate(R.layout.layout_ok_dialog, null);


                    final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(AppSchoolImageDataListActivity.this).create();
                    // Not cancelable, so only the button inside the layout can close it.
                    alertDialog.setCancelable(false);


                    final Button reconnect = (Button) promptsView.findViewById(R.id.reconnect);

                    TextView tittle = (TextView) promptsView.findViewById(R.id.dialogtext);
                    tittle.setText("NO IMAGE AVAILABLE NOW");

                    // Pressing the button just closes the dialog. The screen stays as it was.
                    reconnect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            alertDialog.dismiss();

                        }

                    });


                    alertDialog.setView(promptsView);
                    alertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Called when no reply was received at all. The user gets a toast asking them to
                // try again.
                System.out.println("OUTPUT " + t.toString());
                progress.cancel();
                Toast.makeText(getBaseContext(),"UNABLE TO LOAD IMAGES, PLEASE TRY AGAIN", Toast.LENGTH_LONG).show();

            }
        });

    }

    /**
     * Sends "teacher" and "principal" to their own home screens and every other value, including
     * "", to the parent home. finish() keeps this screen out of the back stack.
     */
    @Override
    public void onBackPressed() {

        if(user_type.equals("teacher")) {
            startActivity(new Intent(getApplicationContext(), TeacherMainActivity.class));
            finish();
        }
        else if(user_type.equals("principal")) {
            startActivity(new Intent(getApplicationContext(), PrincipalMainActivity.class));
            finish();
        }
        else {
            startActivity(new Intent(getApplicationContext(), ParentMainActivity.class));
            finish();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int id = item.getItemId();

        // The settings item sends the user to the same home screens as back does, and then still
        // hands the item to the superclass.
        if (id == R.id.action_settings) {

            if(user_type.equals("teacher")) {
                startActivity(new Intent(getApplicationContext(), TeacherMainActivity.class));
                finish();
            }
            else if(user_type.equals("principal")) {
                startActivity(new Intent(getApplicationContext(), PrincipalMainActivity.class));
                finish();
            }
            else {
                startActivity(new Intent(getApplicationContext(), ParentMainActivity.class));
                finish();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops onFinish from showing a dialog after the activity is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onUserInteraction() {

        super.onUserInteraction();
        countDownTimer.cancel();   // reset the timer
        countDownTimer.start();

        // Any touch or interaction with the Activity restarts the countdown timer.
    }

    /**
     * Inner class so that onFinish can call the activity's own logout dialog.
     */
    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {

            displaylogoutdialog();  // session end

        }

        /**
         * Left empty: only expiry matters, not the remaining time.
         */
        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    /**
     * Shows a non-cancelable "INVALID SESSION" dialog. Its only button clears the stored session
     * and sends the user to FirstActivity.
     */
    private void displaylogoutdialog() {

        System.out.println("LOGIN : PARENT  Loginretrofit Exception : ELSE");

        LayoutInflater inflater = LayoutInflater.from(this);
        final View dialogView = inflater.inflate(R.layout.layout_ok_only, null);
        AlertDialog.Builder alertBox = new AlertDialog.Builder(this);

        final AlertDialog alertDialog = alertBox.create();

        alertDialog.setCancelable(false);

        final TextView pass = (TextView) dialogView.findViewById(R.id.pass);
        Button okBut = (Button) dialogView.findViewById(R.id.button);


        pass.setText("INVALID SESSION");

        okBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clear the stored session and return to the first screen
                SharedPreferences.Editor editor = settings.edit();
                // Keys are blanked rather than removed. getString then returns "" for them, the
                // same as for a missing key. The list also blanks "tid" and "rollid", which this
                // screen does not read.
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
                // commit() writes synchronously, so the cleared values are stored before
                // FirstActivity starts and reads them.
                editor.commit();

                Intent i = new Intent(getApplicationContext(), FirstActivity.class);
                startActivity(i);
                finish();

                alertDialog.cancel();
            }
        });



        alertDialog.setView(dialogView);
        alertDialog.show();
    }


    public void imageDelete(View view) {
    }
}
