/*
 * Clears the signed-in user's stored details when the screen is opened for a logout or an exit,
 * then hands control to FirstActivity. onCreate reads the 'uid', 'type' and 'school' extras and
 * the 'SchoolUserInfo' preferences, and wipes more or fewer keys depending on whether the stored
 * 'remember' flag is 'no'. Three network helpers use the base URL, preferences and fields loaded
 * in onCreate, so they can only run after it. appUserCheck looks up the user's app-usage record
 * and passes its id to appUserSave, which posts the record and then finishes the activity stack.
 * appsavelogout reports the stored login session id and blanks it once a reply arrives.
 */
package com.synetix.sgps;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.gson.JsonObject;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.interfaceapi.AppUserAPI;
import com.synetix.sgps.interfaceapi.LoginAPI;
import com.synetix.sgps.model.SchoolAppUsers;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LogoutActivity extends AppCompatActivity {
	//------------------------------------------Variable Declarations----------------------------------------------------
    String type,uid,school,user_id,remember,password;
    SharedPreferences settings;
    /**
     * Same preferences file that MainActivity reads, so the keys cleared here are the ones it
     * shows.
     */
    String PREFS_NAME = "SchoolUserInfo";
    /**
     * Set in onCreate from ConnectionUrl; every Retrofit builder below needs it, and Retrofit
     * rejects a base URL that does not end with '/'.
     */
    private String BASE_URL;
    /**
     * Read in onCreate; appsavelogout sends this value and then blanks the stored copy.
     */
    String loginsessionid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.layout_blank);
        // Hides the status and navigation bars; sticky immersive mode lets a swipe show them
        // briefly without leaving the mode.
        findViewById(R.id.lay).setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        Intent in = getIntent();
        uid = in.getStringExtra("uid");
        // Extras are read without defaults; if no 'type' extra is sent, type is null and the
        // equals call below throws.
        type = in.getStringExtra("type");
        school = in.getStringExtra("school");
        ConnectionUrl connectionurl = new ConnectionUrl();
        BASE_URL = connectionurl.getBaseurl();
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        loginsessionid = settings.getString("loginsessionid","");

        user_id = settings.getString("user_id","");
        // Decides below how much is wiped; only the exact value 'no' counts as not remembered.
        remember = settings.getString("remember","");
        password = settings.getString("password","");

        // Only 'lo' and 'ex' are handled; any other type clears nothing and leaves this blank
        // screen open.
        if(type.equals("lo")) {
        	// Not remembered: clear identity, school and student keys, the saved username and
        	// password, and rewrite remember as 'no'.
        	if(remember.equals("no")) {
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

                // Credentials are cleared only in this branch; the remembered branch below keeps
                // them.
                editor.putString("password", "");
                editor.putString("username", "");
                editor.putString("remember", "no");
                // commit writes synchronously, so the cleared values are stored before
                // FirstActivity starts.
                editor.commit();
            }
            else
            {
                // Remembered, meaning any value other than 'no', including a missing key: keep
                // tid, user_id, user_type, username, password and remember, and clear only name,
                // school and student details.
                SharedPreferences.Editor editor = settings.edit();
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
            }
            // Both branches end here; finish removes this screen so Back does not return to it.
            Intent i = new Intent(getApplicationContext(), FirstActivity.class);
            startActivity(i);
            finish();
        }
        else if(type.equals("ex"))
        {
            // onCreate treats 'ex' exactly like 'lo'; the two types lead to different results only
            // in appUserCheck and appUserSave.
            if(remember.equals("no")) {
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
                editor.putString("password", "");
                editor.putString("username", "");
                editor.putString("remember", "no");
                editor.commit();
            }
            else
            {
                SharedPreferences.Editor editor = settings.edit();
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
            }
            Intent i = new Intent(getApplicationContext(), FirstActivity.class);
            startActivity(i);
            finish();
        }
    }



    /**
     * Looks up the usage record for userid, then calls appUserSave with that record's id, or 0
     * when the server reports none. The type parameter shadows the field and is the value the
     * callback checks. The save is sent with the uid and school fields from onCreate, not with
     * userid.
     */
    private void appUserCheck (String userid,String type)
    {
        try
        {
            System.out.println("LOGIN : APP USAGE LOG");
            // A new Retrofit instance is built for each call, using the AppUserAPI interface.
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create());
            Retrofit retrofit = builder.build();
            AppUserAPI client = retrofit.create(AppUserAPI.class);
            Call<JsonObject> call = client.findappuserbyuserid(userid);
            System.out.println("LOGIN : APP USAGE LOG URL : " +BASE_URL+"findappuserbyuserid?id="+userid);
            System.out.println("LOGIN : APP USAGE LOG STARTED");
            // enqueue returns at once and runs the request in the background; on Android the
            // callbacks arrive on the main thread.
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        int sId = 0;
                        System.out.println("LOGIN : APP USAGE LOG Response Code : " + response.code());
                        // body() is null for a non-2xx reply; the resulting exception goes to the
                        // catch below, and no save happens.
                        JSONObject object = new JSONObject(response.body().toString());
                        System.out.println("LOGIN : APP USAGE LOG Response Body : " + response.body().toString());
                        String message = object.getString("statusMessage");
                        // The exact message 'no user fetch' means no record exists, so id 0 is
                        // passed to appUserSave.
                        if (message.equals("no user fetch")) {
                            System.out.println("LOGIN : APP USAGE LOG : USERID AVAILABLE OK");
                            if(type.equals("lo"))
                            {
                                appUserSave(0,uid,school,"lo");
                                System.out.println("LOGIN : LOGOUT");
                            }
                            else
                            {
                                appUserSave(0,uid,school,"ex");
                                System.out.println("LOGIN : EXIT");
                            }

                        } else {
                            System.out.println("LOGIN : APP USAGE LOG : USER ID AVAILABLE NOT OK");
                            // Otherwise the id of the first list entry is used; an empty list
                            // makes getJSONObject(0) throw, and the save is skipped.
                            JSONArray jsonarray = object.getJSONArray("schoolAppUsersList");
                            JSONObject json = jsonarray.getJSONObject(0);
                            sId = json.getInt("id");
                            System.out.println("LOGIN : APP USAGE LOG: ID " + sId);
                            if(type.equals("lo"))
                            {
                                appUserSave(sId,uid,school,"lo");
                                System.out.println("LOGIN : LOGOUT");
                            }
                            else
                            {
                                appUserSave(sId,uid,school,"ex");
                                System.out.println("LOGIN : EXIT");
                            }

                        }

                    } catch (Exception e) {

                        System.out.println("LOGIN : APP USAGE LOG: Exception : " + e.toString());

                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable e) {
                    System.out.println("LOGIN : APP USAGE LOG: onFailure : " + e.toString());
                }
            });
        }catch (Exception e)
        {
            System.out.println("LOGIN : APP USAGE LOG:Exception Main : " + e.toString());
        }
    }

    /**
     * Builds the usage record and posts it, and navigation then happens in the reply handler
     * rather than in the caller. The second and third SchoolAppUsers arguments are 'N','N' for
     * 'lo' and 'N','Y' for any other type.
     */
    private void appUserSave(int autoId,String userid,String school,String type)
    {
        String versionName = "";
        try {
            // If the package lookup fails, versionName stays empty and the record is still sent.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            System.out.println("LOGIN : version "+versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SchoolAppUsers sappusers;
        if(type.equals("lo")) {
            sappusers = new SchoolAppUsers(autoId, "N", "N", school, userid,versionName);
        }
        else
        {
            sappusers = new SchoolAppUsers(autoId, "N", "Y", school, userid,versionName);

        }
        try {
            System.out.println("LOGIN : USER LOG: DATA INSERTION START");
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create());
            retrofit2.Retrofit retrofit = builder.build();
            AppUserAPI client = retrofit.create(AppUserAPI.class);
            Call<JsonObject> call = client.saveappusers(sappusers);
            System.out.println("LOGIN : USAGE LOG: API Started ");
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        System.out.println("LOGIN : USAGE LOG: SAVE / UPDATED: "+response.code());
                        // Runs for any HTTP reply, because only response.code() is read; a network
                        // failure goes to onFailure instead and leaves this screen open.
                        if(type.equals("lo"))
                        {
                            Intent i = new Intent(getApplicationContext(),FirstActivity.class);
                            startActivity(i);
                            // The activity's own finishAffinity exists from API 16; older devices
                            // use the ActivityCompat wrapper.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                finishAffinity();
                            } else {
                                ActivityCompat.finishAffinity(LogoutActivity.this);
                            }
                            System.out.println("LOGIN : FIRST ACTIVITY");

                        }else if (type.equals("ex")) {
                            System.out.println("LOGIN : ACTIVITY FINISH");
                            finishAffinity();
                        }
                    } catch (Exception e) {
                        System.out.println("LOGIN : USAGE LOG: Exception : " + e.toString());

                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable e) {
                    System.out.println("LOGIN : USAGE LOG: onFailure : " + e.toString());
                }
            });
        } catch (Exception e)
        {
            System.out.println("LOGIN : USAGE LOG:Exception Main : " + e.toString());
        }
    }

    /**
     * Sends the stored session id to appsavelogoutinfo. The stored id is blanked only after a
     * reply whose body parses as JSON; after a failure or an error reply it stays stored, so a
     * later call sends the same id again.
     */
    public void appsavelogout()
    {
        try
        {
            System.out.println("LOGIN : APP USAGE LOG");
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create());
            Retrofit retrofit = builder.build();
            LoginAPI client = retrofit.create(LoginAPI.class);
            Call<JsonObject> call = client.appsavelogoutinfo(loginsessionid);
            System.out.println("LOGIN : APP USAGE LOG STARTED");
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {

                        System.out.println("LOGIN : APP USAGE LOG Response Code : " + response.code());
                        // The parsed object is never read; parsing only makes a null or non-JSON
                        // body throw before the id is cleared.
                        JSONObject object = new JSONObject(response.body().toString());
                        System.out.println("LOGIN : APP USAGE LOG Response Body : " + response.body().toString());
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("loginsessionid", "");
                        editor.commit();
                    } catch (Exception e) {
                        System.out.println("LOGIN : APP USAGE LOG: Exception : " + e.toString());
                    }
                }
                @Override
                public void onFailure(Call<JsonObject> call, Throwable e) {
                    System.out.println("LOGIN : APP USAGE LOG: onFailure : " + e.toString());
                }
            });
        }catch (Exception e)
        {
            System.out.println("LOGIN : APP USAGE LOG:Exception Main : " + e.toString());
        }
    }
}
