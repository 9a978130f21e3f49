/*
 * Signs a user in against a remote API, stores the session in the "SchoolUserInfo" preferences and
 * opens the screen for the user's role. A button click runs login, which sends the typed user name
 * and password. Its response callback takes the account id, school id and roles and chains into
 * getSchool. That callback reads the school details and calls saveSession, which writes the
 * preference keys and starts the parent, teacher or principal screen. The progress dialog from
 * login stays up across both requests and is cancelled in their response and failure callbacks.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.synetix.sgps.connection.CheckConnection;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.GetSchoolSessionAPI;
import com.synetix.sgps.interfaceapi.LoginAPI;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TestLoginActivity extends AppCompatActivity {

    int appuserid;
    EditText us, ps;
    /**
     * staff_id is set by the login callback and read later by the getSchool callback, so it
     * carries state between the two requests.
     */
    String resp, user, pass, staff_id, hashpwd, f_name,usertypee,user_type;
    Button but;
    String schoolid, school_id, school_year, school_name, academic_year;
    String std_id,std_name,admission_id,user_id;
    CheckConnection connectionChecker;
    String class_id;
    String division_id;
    int tid;
    String role;
    /**
     * Never reset, so once it passes 1 every later back press shows the exit dialog.
     */
    int backpress = 0;
    String rollid;
    String user_name;

    String PREFS_NAME = "SchoolUserInfo";

    SharedPreferences settings;
    /**
     * Shared by login, getSchool and saveSession; whichever path ends the request chain cancels
     * it.
     */
    AlertDialog progressDialog;
    String BASE_URL;
    private String BASE_URL1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_login);

        ConnectionUrl conurl = new ConnectionUrl();
        BASE_URL = conurl.getBaseurl();
        BASE_URL1 = BASE_URL;
        connectionChecker = new CheckConnection(TestLoginActivity.this);
        // finish() only schedules closing, so the rest of onCreate still runs and the views are
        // still set up.
        if (!connectionChecker.isConected()) {
            Intent intent = new Intent(getApplicationContext(), CheckConnectionActivity.class);
            startActivity(intent);
            finish();
        }

        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        user_id = settings.getString("user_id", "");
        // Preloaded from storage, but the login response overwrites it before getSchool uses it.
        schoolid=settings.getString("school_id","");
        // This may be null if the launching intent has no "user_type" extra. saveSession
        // uses the server-returned role instead.
        user_type=getIntent().getStringExtra("user_type");

        us = (EditText) findViewById(R.id.user);
        ps = (EditText) findViewById(R.id.pass);
        but = (Button) findViewById(R.id.button);
        but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
    }

    @Override
    public void onBackPressed() {

        // First press: backpress becomes 1 and only the toast shows. Second press: 2 > 1, so the
        // exit dialog appears.
        backpress = (backpress + 1);
        if (backpress > 1) {

            //**********************SHOWING EXIT DIALOG********************///
            View v1 = LayoutInflater.from(TestLoginActivity.this).inflate(R.layout.layout_yes_no, null);
            final AlertDialog alert = new AlertDialog.Builder(TestLoginActivity.this).create();
            // Cancelable, so back or an outside touch simply dismisses it, which is the same as
            // "stay".
            alert.setCancelable(true);
            final Button exit = (Button) v1.findViewById(R.id.button);
            final Button stay = (Button) v1.findViewById(R.id.button1);

            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            stay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alert.cancel();
                }
            });
            alert.setView(v1);
            alert.show();
        } else {
            Toast.makeText(getApplicationContext(), " Press Back again to Exit ", Toast.LENGTH_SHORT).show();
            // The default back handling is never called, so the activity stays open unless "exit"
            // calls finish().
            return;
        }
    }



    public void login() {

        System.out.println("LOGIN : LOGIN STARTED ");

        // finish() does not stop this method, so it returns right after.
        if(!connectionChecker.isConected())
        {
            System.out.println("LOGIN : NO CONNECTION ");
            Intent intent = new Intent(getApplicationContext(), CheckConnectionActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        // Shown before the request goes out; each callback below must cancel it or it stays on
        // screen.
        MyProgressDialog dialog = new MyProgressDialog(TestLoginActivity.this);
        progressDialog = dialog.display("Loading . . . ");
        progressDialog.show();
        user = us.getText().toString();
        pass = ps.getText().toString();
        System.out.println("LOGIN : STARTED ");
        try {
            // A new Retrofit client is built per attempt; Retrofit's baseUrl throws
            // IllegalArgumentException for a URL without a trailing slash, and that lands in the
            // outer catch.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL1)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            LoginAPI loginapi;
            loginapi = retrofit.create(LoginAPI.class);
            Call<JsonObject> call = loginapi.applogin(user, pass);
            // The password is masked in this log line; only the user name appears.
            System.out.println("LOGIN : URL : "+BASE_URL1+"applogin?user="+ user+"&pwd=****");

            // enqueue runs the request off the main thread, and Retrofit on Android delivers these
            // callbacks on the main thread, which is why they can build dialogs directly.
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    try {
                        System.out.println("LOGIN :  LOGIN RESPONSE CODE : " + response.code());
                        // For a non-2xx reply, body() is null, so the NullPointerException falls
                        // into the catch, as do missing keys; both show "NO USER FOUND".
                        JSONObject obj = new JSONObject(response.body().toString());
                        obj = obj.getJSONObject("userinfo");
                        staff_id = obj.getString("agentid");
                        hashpwd = obj.getString("password");
                        schoolid = obj.getString("hbrnid");
                        role = obj.getString("roleid");

                        JSONArray domainarray=obj.getJSONArray("userdomainobj");

                        // Only the first domain entry's roleId is used; an empty array throws and
                        // takes the catch path.
                        JSONObject roleobj=domainarray.getJSONObject(0);
                        String userroleid=roleobj.getString("roleId");

                        // The progress dialog is left showing; getSchool's callbacks cancel it.
                        getSchool(schoolid, role,userroleid);


                    } catch (Exception e) {

                        System.out.println("LOGIN : PARENT  Loginretrofit Exception : " + e.toString());

                        //**********************SHOWING ALERT DIALOG********************///
                        View v1 = LayoutInflater.from(TestLoginActivity.this).inflate(R.layout.layout_alert_dialog, null);
                        final AlertDialog alert = new AlertDialog.Builder(TestLoginActivity.this).create();
                        alert.setCancelable(true);
                        final TextView dialogtext = (TextView) v1.findViewById(R.id.dialogtext);
                        final Button retry = (Button) v1.findViewById(R.id.reconnect);
                        final GifImageView gifImageView = (GifImageView) v1.findViewById(R.id.imgview);

                        gifImageView.setImageResource(R.drawable.db_no_user);
                        dialogtext.setText("NO USER FOUND");


                        retry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alert.cancel();
                            }
                        });

                        alert.setView(v1);
                        alert.show();
                        progressDialog.cancel();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                    System.out.println("LOGIN : Loginretrofit onFailure : " + t.toString());

                    //**********************SHOWING ALERT DIALOG********************///
                    View v1 = LayoutInflater.from(TestLoginActivity.this).inflate(R.layout.layout_alert_dialog, null);
                    final AlertDialog alert = new AlertDialog.Builder(TestLoginActivity.this).create();
                    alert.setCancelable(true);
                    final TextView dialogtext = (TextView) v1.findViewById(R.id.dialogtext);
                    final Button retry = (Button) v1.findViewById(R.id.reconnect);
                    final GifImageView gifImageView = (GifImageView) v1.findViewById(R.id.imgview);

                    gifImageView.setImageResource(R.drawable.db_alert);
                    dialogtext.setText("SOME ERROR FOUND");


                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getApplicationContext(), FirstActivity.class);
                            startActivity(intent);
                            finish();

                            alert.cancel();
                        }
                    });

                    alert.setView(v1);
                    alert.show();
                    progressDialog.cancel();
                }
            });
        } catch (Exception e) {

            System.out.println("LOGIN : Loginretrofit Exception Main : " + e.toString());

            //**********************SHOWING ALERT DIALOG********************///
            View v1 = LayoutInflater.from(TestLoginActivity.this).inflate(R.layout.layout_alert_dialog, null);
            final AlertDialog alert = new AlertDialog.Builder(TestLoginActivity.this).create();
            alert.setCancelable(true);
            final TextView dialogtext = (TextView) v1.findViewById(R.id.dialogtext);
            final Button retry = (Button) v1.findViewById(R.id.reconnect);
            final GifImageView gifImageView = (GifImageView) v1.findViewById(R.id.imgview);

            gifImageView.setImageResource(R.drawable.db_alert);
            dialogtext.setText("SOME ERROR FOUND2");


            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), FirstActivity.class);
                    startActivity(intent);
                    finish();

                    alert.cancel();
                }
            });

            alert.setView(v1);
            alert.show();
            progressDialog.cancel();
        }
    }

    /**
     * userrole is the account's "roleid" string and decides routing; userroleid is the first
     * domain entry's "roleId" and is only stored.
     */
    public void getSchool(String schoolid, final String userrole, final String userroleid) {

        System.out.println("LOGIN : GETTING SCHOOL INFO");

        try {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL1)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            GetSchoolSessionAPI  schoolApi;
            schoolApi = retrofit.create(GetSchoolSessionAPI.class);
            Call<JsonObject> call = schoolApi.getschool(schoolid);
            System.out.println("LOGIN : GETTING SCHOOL INFO STARTED");
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        System.out.println("LOGIN : GETTING SCHOOL INFO Response code : " + response.code());
                        JSONObject obj = new JSONObject(response.body().toString());
                        System.out.println("LOGIN : GETTING SCHOOL INFO Response body : " + response.body());


                        // Only the first entry of the "acsess" array is read; an empty array
                        // throws and shows the "NO SUCH USER FOUND" toast.
                        JSONArray ar = obj.getJSONArray("acsess");
                        obj = ar.getJSONObject(0);
                        String schoolname = obj.getString("remarks");
                        String id = obj.getString("schoolid");
                        String year = obj.getString("year");
                        String academicyearformat = obj.getString("acyearformat");

                        // A parent is saved with an empty name and tid. Other roles get the f_name
                        // and tid fields as they stand; String.valueOf turns an int tid of 0 into
                        // "0".
                        if(userrole.equals("parent"))
                            saveSession(staff_id, "", id, schoolname, year, academicyearformat, "", userrole,userroleid);
                        else
                        saveSession(staff_id, f_name, id, schoolname, year, academicyearformat, String.valueOf(tid), userrole,userroleid);
                        // saveSession already cancels the dialog for the three known roles; for
                        // any other role this is the only cancel.
                        progressDialog.cancel();
                    } catch (Exception e) {
                        System.out.println("LOGIN : GET SCHOOL EXE1" + e.toString());
                        Toast.makeText(getBaseContext(), "NO SUCH USER FOUND" , Toast.LENGTH_LONG).show();
                        progressDialog.cancel();

                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    System.out.println("LOGIN : GET SCHOOL FAIL " + t.toString());
                    Toast.makeText(getBaseContext(), "SOME ERROR FOUND" , Toast.LENGTH_LONG).show();
                    progressDialog.cancel();
                }
            });

        } catch (Exception e) {
            System.out.println("LOGIN : GET SCHOOL CATCH EXE2" + e.toString());
        }

    }

    /**
     * Overwrites the session keys and blanks the student-specific ones (std_id, admission_id,
     * class_id, division_id); std_name takes the same value as user_name.
     */
    public void saveSession(String staff_id,
                            String f_name,
                            String school_id,
                            String school_name,
                            String school_year,
                            String academic_year,
                            String tid,
                            String userrole,
                            String userroleid
    ) {

        SharedPreferences.Editor editor = settings.edit();
        editor.putString("tid", tid);
        editor.putString("user_id", staff_id);
        editor.putString("user_type", userrole);
        editor.putString("user_roleid",userroleid);
        editor.putString("user_name", f_name);
        editor.putString("school_id", school_id);
        editor.putString("school_name", school_name);
        editor.putString("school_year", school_year);
        editor.putString("academic_year", academic_year);
        editor.putString("std_id", "");
        editor.putString("admission_id", "");
        editor.putString("std_name", f_name);
        editor.putString("class_id", "");
        editor.putString("division_id", "");
        // The int field is stored as text, e.g. 0 becomes "0", because every key in this file is a
        // string.
        editor.putString("appuserid", String.valueOf(appuserid));
        // commit is synchronous, so the next screen finds the session already stored.
        editor.commit();

        System.out.println("LOGIN : SESSION SAVED");

        // Case-sensitive exact matches; any other role starts no screen, so the user stays on the
        // login form.
        if(userrole.equals("parent")) {
            Intent intent = new Intent(getApplicationContext(), ParentTestActivity.class);
            startActivity(intent);
            progressDialog.cancel();
            finish();
        }
        else if(userrole.equals("teacher"))
        {
            Intent intent = new Intent(getApplicationContext(), TeacherMainActivity.class);
            startActivity(intent);
            progressDialog.cancel();
            finish();
        }
        else if(userrole.equals("principal")) {
            Intent intent = new Intent(getApplicationContext(), PrincipalMainActivity.class);
            startActivity(intent);
            progressDialog.cancel();
            finish();
        }

    }
}
