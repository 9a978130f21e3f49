/*
 * Signs a user in with a typed name and password, then opens the home screen that matches the role
 * the server returns: parent, teacher, principal or administrator. login() chooses a branch from
 * the user_type intent extra, which becomes "unknown" when the typed name differs from the
 * remembered one. Each branch sends the same login request, copies the "userinfo" object into
 * shared fields, and, where a staff member may also be a parent, shows a dialog to choose between
 * the two. getSchool() then fetches the school's current session. saveSession() writes the result
 * to the "SchoolUserInfo" preferences, starts the next activity and finishes this one. Work passes
 * between these steps only through fields and asynchronous Retrofit callbacks, so login() must
 * create the loading dialog before any callback cancels it.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;
import com.synetix.sgps.connection.CheckConnection;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.AppUserAPI;
import com.synetix.sgps.interfaceapi.GetSchoolSessionAPI;
import com.synetix.sgps.interfaceapi.LoginAPI;
import com.synetix.sgps.interfaceapi.MyStudentsAPI;
import com.synetix.sgps.model.SchoolAppUsers;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Nearly all state lives in fields rather than locals, because the Retrofit callbacks and dialog
 * click handlers run after the methods that create them have returned. Those handlers read and
 * write the same fields, for example rollid, schoolid, staff_id and mobile.
 */
public class LoginActivity extends AppCompatActivity
{
    /**
     * Counts back presses for the lifetime of this activity instance. Only onBackPressed changes
     * it, and only by adding one, so after the first press every later press opens the exit
     * dialog.
     */
    int backpress = 0;
    Button loginButton;
    ImageView rememberCheck;
    EditText userInput, passwordInput;
    /**
     * user and pass are captured, trimmed, when login() runs. saveSession stores them when
     * "remember" is on and hands them to the parent flow as extras. resp is written only inside
     * appUserCheck's callback and is returned by appUserCheck and appUserSave.
     */
    String user, pass, resp;
    /**
     * Name of the private preferences file. onCreate reads it. saveSession, gohome, appsavelogin
     * and each role branch (which stores "rollid") write to it.
     */
    String PREFS_NAME = "SchoolUserInfo";
    SharedPreferences settings;
    /**
     * user_id, username, password and schoolid start from the stored preferences. schoolid and
     * rollid are then replaced by the server's "hbrnid" and "roleid" values; rollid decides which
     * branch of login() handles the sign-in.
     */
    String user_id, username, password, user_type, user_name, school_id, schoolid, school_name, school_year, academic_year, rollid, std_id, admission_id, std_name, class_id, division_id;
    String remember;
    /**
     * tid receives the numeric "id" from userinfo in the staff branches and is saved as text under
     * "tid". appuserid is filled only by appUserCheck's lookup, and saveSession writes it under
     * "appuserid", so it stays 0 otherwise.
     */
    int tid, appuserid;
    /**
     * BASE_URL serves the parent login, appUserCheck and appsavelogin. BASE_URL1 serves every
     * other call. onCreate fills both from the same ConnectionUrl value. hashpwd keeps the
     * "password" field returned in userinfo.
     */
    String staff_id, f_name, mobile, BASE_URL, hashpwd;
    private String BASE_URL1;
    /**
     * Created in login() and cancelled by many callbacks. Each of those cancel calls assumes
     * login() has already assigned this field.
     */
    AlertDialog loadingDialog;
    /**
     * Written by the nested student lookup in checkifparent. checkifparent resets it to false at
     * the start of each call.
     */
    boolean parentFound = false;
    CheckConnection connectionChecker;
    String currentVersion = "";
    /**
     * Mirrors the "remember me" tick. It is loaded from the "remember" preference, flipped by
     * rememberme, and read only when saveSession decides whether to store the credentials.
     */
    boolean savepassword = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();

        setContentView(R.layout.activity_login_fab);
        // Immersive-sticky full screen hides the status and navigation bars. An edge swipe shows
        // them only briefly before they hide again.
        findViewById(R.id.lay).setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // Both URL fields take the same base URL, so Retrofit instances built from either one
        // target the same server.
        ConnectionUrl connectionUrl = new ConnectionUrl();
        BASE_URL = connectionUrl.getBaseurl();
        BASE_URL1 = connectionUrl.getBaseurl();
        System.out.println("Login : BASE URL = " + BASE_URL);

        try
        {
            // The app's versionName is read here. If the lookup throws, currentVersion stays the
            // empty string it was initialised with.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            currentVersion = pInfo.versionName;
        } catch (Exception e)
        {
        }

        connectionChecker = new CheckConnection(LoginActivity.this);
        // Connectivity is checked once at creation, and login() checks it again before each
        // attempt.
        boolean isConnected = connectionChecker.isConected();
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

            }
        });
        // Without a connection, the connection screen opens and this activity finishes. finish()
        // does not end onCreate, so the rest of the setup below still runs on this pass.
        if (!isConnected)
        {
            startActivity(new Intent(getApplicationContext(), CheckConnectionActivity.class));
            finish();
        }

        // Each read uses "" as its default. On a first launch, or after gohome clears the keys,
        // the fields show empty text and the remember tick is off.
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        user_id = settings.getString("user_id", "");
        username = settings.getString("username", "");
        password = settings.getString("password", "");
        schoolid = settings.getString("school_id", "");
        remember = settings.getString("remember", "");
        Intent i = getIntent();
        // user_type comes from the launching intent. login() calls equals on it unless login() has
        // first replaced it with "unknown", so the launcher is expected to supply this extra.
        user_type = i.getStringExtra("user_type");

        userInput = findViewById(R.id.user);
        passwordInput = findViewById(R.id.pass);
        rememberCheck = findViewById(R.id.ivcheck);

        // Only the exact value "yes" turns the tick on. "no", "" or any other stored value leaves
        // it hidden and savepassword false.
        if (remember.equals("yes"))
        {
            savepassword = true;
            rememberCheck.setVisibility(View.VISIBLE);
        } else
        {
            savepassword = false;
            rememberCheck.setVisibility(View.GONE);
        }

        // The saved credentials pre-fill the form. saveSession stores blanks when remember is off,
        // so in that case the fields come up empty.
        userInput.setText(username);
        passwordInput.setText(password);

        loginButton = findViewById(R.id.button);
        // Every press starts a full login() attempt, including a fresh loading dialog and a new
        // network request.
        loginButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                login();
            }
        });
    }

    /**
     * Takes a View so it can serve as a click handler. It only flips the in-memory flag and the
     * visibility of the tick image; nothing reaches preferences until saveSession runs after a
     * successful login.
     */
    public void rememberme(View view)
    {
        if (savepassword)
        {
            savepassword = false;
            rememberCheck.setVisibility(View.GONE);
        } else
        {
            savepassword = true;
            rememberCheck.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Looks up an app-user record for uid. If none exists it inserts one through appUserSave
     * ("in"); otherwise it reads the record id into appuserid and updates it ("up"). The request
     * is asynchronous, so the return value is whatever resp held when enqueue returned, not the
     * result of this lookup.
     */
    private String appUserCheck(String uid)
    {
        try
        {
            System.out.println("LOGIN : APP USAGE LOG");
            // A new Retrofit instance with the Gson converter is built per call, so each call
            // resolves BASE_URL at the moment it runs.
            Retrofit retrofitAdapter = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            AppUserAPI api = retrofitAdapter.create(AppUserAPI.class);
            Call<JsonObject> call = api.findappuserbyuserid(uid);
            System.out.println("LOGIN : APP USAGE LOG URL : " + BASE_URL + "findappuserbyuserid?id=" + uid);
            System.out.println("LOGIN : APP USAGE LOG STARTED");
            call.enqueue(new Callback<JsonObject>()
            {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
                {
                    try
                    {
                        System.out.println("LOGIN : APP USAGE LOG Response Code : " + response.code());
                        // Retrofit returns a null body for non-2xx responses. The toString call
                        // then throws, and the catch below only logs it, so no save follows.
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        System.out.println("LOGIN : APP USAGE LOG Response Body : " + response.body().toString());
                        // The status text "no user fetch" is the server's signal that no record
                        // exists, which selects the insert path. Any other status is treated as an
                        // existing record.
                        if (jsonObject.getString("statusMessage").equals("no user fetch"))
                        {
                            System.out.println("LOGIN : APP USAGE LOG : USERID AVAILABLE OK");
                            resp = "ok";
                            appUserSave(staff_id, schoolid, "in");
                        } else
                        {
                            System.out.println("LOGIN : APP USAGE LOG : USER ID AVAILABLE NOT OK");
                            // Only the first element of schoolAppUsersList is used. An empty list
                            // throws here, so neither appuserid nor the save is reached.
                            JSONObject dataObject = jsonObject.getJSONArray("schoolAppUsersList").getJSONObject(0);
                            appuserid = dataObject.getInt("id");
                            System.out.println("LOGIN : APP USAGE LOG: ID " + appuserid);
                            resp = "not ok";
                            appUserSave(staff_id, schoolid, "up");
                        }
                    } catch (Exception e)
                    {
                        System.out.println("LOGIN : APP USAGE LOG: Exception : " + e.toString());
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t)
                {
                    System.out.println("LOGIN : APP USAGE LOG: onFailure : " + t.toString());
                }
            });
        } catch (Exception e)
        {
            System.out.println("LOGIN : APP USAGE LOG:Exception Main : " + e.toString());
        }
        return resp;
    }

    /**
     * Builds a SchoolAppUsers record tagged with the app's version name and posts it with
     * saveappusers. When the response arrives it opens ParentMainActivity, cancels the loading
     * dialog and finishes. It returns the current resp value straight away, before the post
     * completes.
     */
    private String appUserSave(String uid, String usersid, String opt)
    {
        String version = "";

        try
        {
            // The version is re-read here instead of reusing currentVersion. If the lookup fails
            // the record is sent with an empty version string.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
            System.out.println("LOGIN : version " + version);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        System.out.println("LOGIN : APP USAGE LOG SAVE");
        SchoolAppUsers users = null;
        // Only the exact option "in" builds a new record without an id. Any other value, such as
        // "up", builds an update carrying appuserid.
        if (opt.equals("in"))
        {
            System.out.println("LOGIN : APP USAGE LOG SAVE :INSERT");
            users = new SchoolAppUsers("Y", "Y", usersid, uid, version);
        } else
        {
            System.out.println("LOGIN : APP USAGE LOG SAVE :UPDATE");
            // The update form puts the id first. With appuserid still 0, the record is sent with
            // id 0.
            users = new SchoolAppUsers(appuserid, "Y", "Y", usersid, uid, version);
        }

        try
        {

            System.out.println("LOGIN : APP USAGE LOG SAVE: DATA INSERTION START");
            Retrofit retrofitAdapter = new Retrofit.Builder()
                    .baseUrl(BASE_URL1)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            AppUserAPI api = retrofitAdapter.create(AppUserAPI.class);
            Call<JsonObject> call = api.saveappusers(users);
            System.out.println("LOGIN : APP USAGE LOG SAVE: SAVE API Started ");

            call.enqueue(new Callback<JsonObject>()
            {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
                {
                    try
                    {
                        System.out.println("LOGIN : APP USER USAGE LOG: SAVE / UPDATED: " + response.code());
                        System.out.println("LOGIN : APP USER USAGE LOG: SAVE / UPDATED: " + response.body());
                        // Navigation happens on any response, success or error status, because
                        // neither the code nor the body is checked. Only onFailure stops it.
                        Intent k = new Intent(getApplicationContext(), ParentMainActivity.class);
                        startActivity(k);
                        loadingDialog.cancel();
                        finish();
                    } catch (Exception e)
                    {
                        System.out.println("LOGIN : APP USAGE LOG SAVE: Exception : " + e.toString());
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t)
                {
                    System.out.println("LOGIN : APP USAGE LOG SAVE: onFailure : " + t.toString());
                }
            });
        } catch (Exception e)
        {
            System.out.println("LOGIN : APP USAGE LOG SAVE::Exception Main : " + e.toString());
        }
        return resp;
    }

    @Override
    public void onBackPressed()
    {
        // First press: backpress becomes 1 and a toast appears. Second and later presses: the
        // count exceeds 1 and a yes/no dialog opens. The default back behaviour is not invoked, so
        // back alone does not close the screen.
        backpress = (backpress + 1);
        if (backpress > 1)
        {
            LayoutInflater inflater = LayoutInflater.from(LoginActivity.this);
            final View alrtLayout = inflater.inflate(R.layout.layout_yes_no, null);
            final AlertDialog alert = new AlertDialog.Builder(LoginActivity.this).create();
            // The dialog can be dismissed with back or an outside tap, which leaves the login
            // screen as it was.
            alert.setCancelable(true);
            Button savebutton = alrtLayout.findViewById(R.id.button);
            Button cancelbutton = alrtLayout.findViewById(R.id.button1);
            savebutton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    // The confirm button closes only this activity. The dialog belongs to it and
                    // goes with it.
                    finish();
                }
            });
            cancelbutton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    alert.cancel();
                }
            });

            alert.setView(alrtLayout);
            alert.show();
        } else
        {
            Toast.makeText(getApplicationContext(), " Press Back again to Exit ", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Sends the typed credentials to applogin and routes by the role in the response. Branches
     * exist for user_type "parent", "teacher", "principal", "administrator" and "unknown". For any
     * other value no branch runs and the loading dialog stays on screen. Each branch handles three
     * failure kinds separately: network failure, unreadable responses and unrecognised roles. Each
     * shows an OK-only dialog whose Retry button opens LogoutActivity.
     */
    public void login()
    {
        System.out.println("LOGIN : LOGIN STARTED ");
        // Example: remembered username "ab12" and typed " AB12" both become "AB12", so the
        // intent's user_type is kept. Typed "cd34" differs, so user_type becomes "unknown" and the
        // branch that accepts every role is used. With no remembered name, the check is skipped
        // and the intent's type stands.
        String roll = userInput.getText().toString().trim().toUpperCase();
        if (!roll.equals(username.toUpperCase().trim()) && !username.trim().equals(""))
        {
            user_type = "unknown";
        }
        // Re-checking here covers connections lost since onCreate. The early return stops login()
        // before the loading dialog is created.
        if (!connectionChecker.isConected())
        {
            System.out.println("LOGIN : NO CONNECTION ");
            startActivity(new Intent(getApplicationContext(), CheckConnectionActivity.class));
            finish();
            return;
        }

        // The dialog is created and shown before any request, because every callback below cancels
        // this field.
        loadingDialog = new MyProgressDialog(LoginActivity.this).display("Loading . . . ");
        loadingDialog.show();

        // Both inputs are trimmed, so leading or trailing spaces in a password are not sent.
        user = userInput.getText().toString().trim();
        pass = passwordInput.getText().toString().trim();
        if (user_type.equals("parent"))
        {
            System.out.println("LOGIN : PARENT LOGIN ");
            try
            {
                Retrofit retrofitAdapter = new Retrofit.Builder()
                        .baseUrl(BASE_URL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
                LoginAPI api = retrofitAdapter.create(LoginAPI.class);
                Call<JsonObject> call = api.applogin(user, pass);
                // The logged URL masks the password with asterisks but includes the user name.
                System.out.println("LOGIN : PARENT LOGIN URL : " + BASE_URL + "applogin?user=" + user + "&pwd=****");
                call.enqueue(new Callback<JsonObject>()
                {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
                    {
                        try
                        {
                            System.out.println("LOGIN : PARENT LOGIN RESPONSE CODE : " + response.code());
                            // A null body (an error status) or an unparsable body throws into the
                            // catch below, which reports a credentials error rather than a network
                            // error.
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            System.out.println("LOGIN : PARENT LOGIN RESPONSE BODY: " + response.body().toString());

                            // Each getString throws JSONException if its key is missing from
                            // userinfo, so one absent field sends the whole attempt to the
                            // credentials-error dialog.
                            JSONObject dataObject = jsonObject.getJSONObject("userinfo");
                            hashpwd = dataObject.getString("password");
                            schoolid = dataObject.getString("hbrnid");
                            rollid = dataObject.getString("roleid");
                            mobile = dataObject.getString("loginmobileno");
                            staff_id = dataObject.getString("staffid");
                            // A plain parent role skips the choice dialog and loads a parent
                            // session straight away. staff_id keeps the server's staffid value in
                            // this case.
                            if (rollid.equals("parent"))
                            {
                                // commit() writes synchronously, so "rollid" is on disk before the
                                // session request starts.
                                SharedPreferences.Editor editor = settings.edit();
                                editor.putString("rollid", rollid);
                                editor.commit();
                                getSchool(schoolid, "parent", mobile);
                            } else if (rollid.equals("Faculty Cum Parent"))
                            {
                                LayoutInflater inflater = LayoutInflater.from(LoginActivity.this);
                                final View alrtLayout = inflater.inflate(R.layout.layout_parent_teacher, null);
                                final AlertDialog alert = new AlertDialog.Builder(LoginActivity.this).create();
                                alert.setCancelable(true);
                                Button parentbutton = alrtLayout.findViewById(R.id.parent);
                                Button staffbutton = alrtLayout.findViewById(R.id.subject);
                                parentbutton.setOnClickListener(new View.OnClickListener()
                                {
                                    public void onClick(View v)
                                    {
                                        SharedPreferences.Editor editor = settings.edit();
                                        editor.putString("rollid", rollid);
                                        editor.commit();

                                        // For the parent choice, staff_id is replaced with the
                                        // login mobile number, so saveSession stores that number
                                        // as user_id. saveSession also overwrites "user_id" with
                                        // mobile for parent sessions.
                                        staff_id = mobile;
                                        getSchool(schoolid, "parent", mobile);
                                        alert.cancel();
                                    }
                                });
                                staffbutton.setOnClickListener(new View.OnClickListener()
                                {
                                    public void onClick(View v)
                                    {

                                        SharedPreferences.Editor editor = settings.edit();
                                        editor.putString("rollid", rollid);
                                        editor.commit();
                                        // The staff choice keeps the server's staffid in staff_id,
                                        // and getSchool saves a teacher session with it.
                                        getSchool(schoolid, "teacher", mobile);
                                        alert.cancel();
                                    }
                                });
                                alert.setView(alrtLayout);
                                alert.show();
                                // The loading dialog is cancelled after the choice dialog is
                                // shown, so only the choice dialog stays on screen.
                                loadingDialog.cancel();
                            }
                            else if (rollid.equals("NonFaculty Cum Parent"))
                            {
                                SharedPreferences.Editor editor = settings.edit();
                                editor.putString("rollid", rollid);
                                editor.commit();
                                staff_id = mobile;
                                getSchool(schoolid, "parent", mobile);
                            }
                            else if (rollid.equals("Faculty"))
                            {
                                LayoutInflater inflater = LayoutInflater.from(LoginActivity.this);
                                final View alrtLayout = inflater.inflate(R.layout.layout_parent_teacher, null);
                                final AlertDialog alert = new AlertDialog.Builder(LoginActivity.this).create();
                                alert.setCancelable(true);
                                Button parentbutton = alrtLayout.findViewById(R.id.parent);
                                Button staffbutton = alrtLayout.findViewById(R.id.subject);
                                parentbutton.setOnClickListener(new View.OnClickListener()
                                {
                                    public void onClick(View v)
                                    {
                                        SharedPreferences.Editor editor = settings.edit();
                                        editor.putString("rollid", rollid);
                                        editor.commit();

                                        staff_id = mobile;
                                        getSchool(schoolid, "parent", mobile);
                                        alert.cancel();
                                    }
                                });
                                staffbutton.setOnClickListener(new View.OnClickListener()
                                {
                                    public void onClick(View v)
                                    {

                                        SharedPreferences.Editor editor = settings.edit();
                                        editor.putString("rollid", rollid);
                                        editor.commit();
                                        getSchool(schoolid, "teacher", mobile);
                                        alert.cancel();
                                    }
                                });
                                alert.setView(alrtLayout);
                                alert.show();
                                loadingDialog.cancel();
                            } else
                            {
                                System.out.println("LOGIN : PARENT  Loginretrofit Exception : ELSE");
                                LayoutInflater inflater = LayoutInflater.from(LoginActivity.this);
                                final View alrtLayout = inflater.inflate(R.layout.layout_ok_only, null);
                                final AlertDialog alert = new AlertDialog.Builder(LoginActivity.this).create();
                                // Not cancellable, so Retry is the only way out of this dialog.
                                alert.setCancelable(false);
                                TextView txtmsg = alrtLayout.findViewById(R.id.pass);
                                Button savebutton = alrtLayout.findViewById(R.id.button);
                                txtmsg.setText("Invalid Login : No User Found !");
                                savebutton.setText("Retry");
                                // Retry restarts through LogoutActivity, passing "lo" as the type
                                // along with the user_id and school_id fields, instead of leaving
                                // the form open for another attempt.
                                savebutton.setOnClickListener(new View.OnClickListener()
                                {
                                    public void onClick(View v)
                                    {
                                        alert.cancel();
                                        // finish() is called before startActivity. Both are
                                        // allowed here because finish() only schedules the
                                        // teardown.
                                        finish();
                                        Intent is = new Intent(getApplicationContext(), LogoutActivity.class);
                                        is.putExtra("uid", user_id);
                                        is.putExtra("type", "lo");
                                        is.putExtra("school", school_id);
                                        startActivity(is);
                                    }
                                });

                                alert.setView(alrtLayout);
                                alert.show();
                                loadingDialog.cancel();
                            }

                        } catch (Exception e)
                        {
                            System.out.println("LOGIN : PARENT  Loginretrofit Exception : " + e.toString());
                            LayoutInflater inflater = LayoutInflater.from(LoginActivity.this);
                            final View alrtLayout = inflater.inflate(R.layout.layout_ok_only, null);
                            final AlertDialog alert = new AlertDialog.Builder(LoginActivity.this).create();
                            alert.setCancelable(false);
                            TextView txtmsg = alrtLayout.findViewById(R.id.pass);
                            Button savebutton = alrtLayout.findViewById(R.id.button);
                            txtmsg.setText("Login Error : Enter correct username & password !");
                            savebutton.setText("Retry");
                            savebutton.setOnClickListener(new View.OnClickListener()
                            {
                                public void onClick(View v)
                                {
                                    alert.cancel();
                                    finish();
                                    Intent is = new Intent(getApplicationContext(), LogoutActivity.class);
                                    is.putExtra("uid", user_id);
                                    is.putExtra("type", "lo");
                                    is.putExtra("school", school_id);
                                    startActivity(is);
                                }
                            });

                            alert.setView(alrtLayout);
                            alert.show();
                            loadingDialog.cancel();
                        }
                    }

                    // Called when the request could not complete, for example no route or a
                    // timeout. Server error statuses arrive in onResponse instead.
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t)
                    {
                        System.out.println("LOGIN : Loginretrofit onFailure : " + t.toString());
                        LayoutInflater inflater = LayoutInflater.from(LoginActivity.this);
                        final View alrtLayout = inflater.inflate(R.layout.layout_ok_only, null);
                        final AlertDialog alert = new AlertDialog.Builder(LoginActivity.this).create();
                        alert.setCancelable(false);
                        TextView txtmsg = alrtLayout.findViewById(R.id.pass);
                        Button savebutton = alrtLayout.findViewById(R.id.button);
                        txtmsg.setText("Network Error : Please try again ");
                        savebutton.setText("Retry");
                        savebutton.setOnClickListener(new View.OnClickListener()
                        {
                            public void onClick(View v)
                            {
                                alert.cancel();
                                finish();
                                Intent is = new Intent(getApplicationContext(), LogoutActivity.class);
                                is.putExtra("uid", user_id);
                                is.putExtra("type", "lo");
                                is.putExtra("school", school_id);
                                startActivity(is);
                            }
                        });

                        alert.setView(alrtLayout);
                        alert.show();
                        loadingDialog.cancel();
                    }
                });
            } catch (Exception e)
            {
                System.out.println("LOGIN : Loginretrofit Exception Main : " + e.toString());
                LayoutInflater inflater = LayoutInflater.from(this);
                final View alrtLayout = inflater.inflate(R.layout.layout_ok_only, null);
                final AlertDialog alert = new AlertDialog.Builder(LoginActivity.this).create();
                alert.setCancelable(false);
                TextView txtmsg = alrtLayout.findViewById(R.id.pass);
                Button savebutton = alrtLayout.findViewById(R.id.button);
                txtmsg.setText("Network Error : Please try again ");
                savebutton.setText("Retry");
                savebutton.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        alert.cancel();
                        finish();
                        Intent is = new Intent(getApplicationContext(), LogoutActivity.class);
                        is.putExtra("uid", user_id);
                        is.putExtra("type", "lo");
                        is.putExtra("school", school_id);
                        startActivity(is);
                    }
                });
                alert.setView(alrtLayout);
                alert.show();
                loadingDialog.cancel();
            }
        } else if (user_type.equals("teacher"))
        {
            System.out.println("LoginActivity : Teacher Login ");
            try
            {
                Retrofit retrofitAdapter = new Retrofit.Builder()
                        .baseUrl(BASE_URL1)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
                LoginAPI api = retrofitAdapter.create(LoginAPI.class);
                Call<JsonObject> call = api.applogin(user, pass);
                System.out.println("LoginActivity : Teacher Login Retrofit Started");
                call.enqueue(new Callback<JsonObject>()
                {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
                    {
                        try
                        {
                            System.out.println("LoginActivity : Teacher Login Retrofit Response Code : " + response.code());
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            System.out.println("LoginActivity : Teacher Login Retrofit Response  Body : " + response.body().toString());
                            JSONObject dataObject = jsonObject.getJSONObject("userinfo");
                            tid = dataObject.getInt("id");
                            staff_id = dataObject.getString("staffid");
                            f_name = dataObject.getString("username");
                            hashpwd = dataObject.getString("password");
                            schoolid = dataObject.getString("hbrnid");
                            rollid = dataObject.getString("roleid");
                            mobile = dataObject.getString("loginmobileno");

                            System.out.println("LoginActivity : Principal Logins ");

                            // Five staff role strings count as teachers. Matching is exact and
                            // case-sensitive, so a role with different spacing falls to the
                            // invalid-login branch.
                            if (rollid.equals("Teacher") || rollid.equals("Faculty") || rollid.equals("Faculty Cum Librarian") || rollid.equals("Office cum Academic") || rollid.equals("Academic Staff"))
                            {
                                // The parent-or-teacher dialog appears only when the flag returned
                                // here is true. Otherwise the teacher session loads straight away.
                                boolean found = checkifparent(mobile, schoolid);
                                if (found)
                                {
                                    SharedPreferences.Editor editor = settings.edit();
                                    editor.putString("rollid", rollid);
                                    editor.commit();

                                    LayoutInflater inflater = LayoutInflater.from(LoginActivity.this);
                                    final View alrtLayout = inflater.inflate(R.layout.layout_parent_teacher, null);
                                    final AlertDialog alert = new AlertDialog.Builder(LoginActivity.this).create();
                                    alert.setCancelable(true);
                                    Button parentbutton = alrtLayout.findViewById(R.id.parent);
                                    Button staffbutton = alrtLayout.findViewById(R.id.subject);
                                    parentbutton.setOnClickListener(new View.OnClickListener()
                                    {
                                        public void onClick(View v)
                                        {
                                            // "rollid" is written again on the chosen button, as
                                            // well as before the dialog. Either way the stored
                                            // role is the server's roleid, not the mode chosen.
                                            SharedPreferences.Editor editor = settings.edit();
                                            editor.putString("rollid", rollid);
                                            editor.commit();
                                            staff_id = mobile;
                                            getSchool(schoolid, "parent", mobile);
                                            alert.cancel();
                                        }
                                    });
                                    staffbutton.setOnClickListener(new View.OnClickListener()
                                    {
                                        public void onClick(View v)
                                        {
                                            SharedPreferences.Editor editor = settings.edit();
                                            editor.putString("rollid", rollid);
                                            editor.commit();
                                            getSchool(schoolid, "teacher", mobile);
                                            alert.cancel();
                                        }
                                    });
                                    alert.setView(alrtLayout);
                                    alert.show();
                                    loadingDialog.cancel();
                                } else
                                {
                                    SharedPreferences.Editor editor = settings.edit();
                                    editor.putString("rollid", rollid);
                                    editor.commit();
                                    // Direct path: the teacher session loads. Navigation happens
                                    // later in saveSession, once the school session response
                                    // arrives.
                                    getSchool(schoolid, "teacher", mobile);
                                }

                            }else if (rollid.equals("Faculty Cum Parent"))
                            {
                                LayoutInflater inflater = LayoutInflater.from(LoginActivity.this);
                                final View alrtLayout = inflater.inflate(R.layout.layout_parent_teacher, null);
                                final AlertDialog alert = new AlertDialog.Builder(LoginActivity.this).create();
                                alert.setCancelable(true);
                                Button parentbutton = alrtLayout.findViewById(R.id.parent);
                                Button staffbutton = alrtLayout.findViewById(R.id.subject);
                                parentbutton.setOnClickListener(new View.OnClickListener()
                                {
                                    public void onClick(View v)
                                    {
                                        SharedPreferences.Editor editor = settings.edit();
                                        editor.putString("rollid", rollid);
                                        editor.commit();
                                        staff_id = mobile;
                                        getSchool(schoolid, "parent", mobile);
                                        alert.cancel();
                                    }
                                });
                                staffbutton.setOnClickListener(new View.OnClickListener()
                                {
                                    public void onClick(View v)
                                    {

                                        SharedPreferences.Editor editor = settings.edit();
                                        editor.putString("rollid", rollid);
                                        editor.commit();
                                        getSchool(schoolid, "teacher", mobile);
                                        alert.cancel();
                                    }
                                });
                                alert.setView(alrtLayout);
                                alert.show();
                                loadingDialog.cancel();
                            }else if (rollid.equals("NonFaculty Cum Parent"))
                            {
                                SharedPreferences.Editor editor = settings.edit();
                                editor.putString("rollid", rollid);
                                editor.commit();
                                staff_id = mobile;
                                getSchool(schoolid, "parent", mobile);
                            }else
                            {
                                LayoutInflater inflater = LayoutInflater.from(LoginActivity.this);
                                final View alrtLayout = inflater.inflate(R.layout.layout_ok_only, null);
                                final AlertDialog alert = new AlertDialog.Builder(LoginActivity.this).create();
                                alert.setCancelable(false);
                                TextView txtmsg = alrtLayout.findViewById(R.id.pass);
                                Button savebutton = alrtLayout.findViewById(R.id.button);
                                txtmsg.setText("Invalid Login : No User Found !");
                                savebutton.setText("Retry");
                                savebutton.setOnClickListener(new View.OnClickListener()
                                {
                                    public void onClick(View v)
                                    {
                                        alert.cancel();
                                        finish();
                                        Intent is = new Intent(getApplicationContext(), LogoutActivity.class);
                                        is.putExtra("uid", user_id);
                                        is.putExtra("type", "lo");
                                        is.putExtra("school", school_id);
                                        startActivity(is);
                                    }
                                });

                                alert.setView(alrtLayout);
                                alert.show();
                                loadingDialog.cancel();
                            }
                            // This runs after every branch, including the direct getSchool paths.
                            // The loading dialog closes as soon as the session request is queued,
                            // while that request is still running.
                            loadingDialog.cancel();
                        } catch (Exception e)
                        {
                            System.out.println("LoginActivity : Parent Login Retrofit Exception :  " + e.toString());
                            LayoutInflater inflater = LayoutInflater.from(LoginActivity.this);
                            final View alrtLayout = inflater.inflate(R.layout.layout_ok_only, null);
                            final AlertDialog alert = new AlertDialog.Builder(LoginActivity.this).create();
                            alert.setCancelable(false);
                            TextView txtmsg = alrtLayout.findViewById(R.id.pass);
                            Button savebutton = alrtLayout.findViewById(R.id.button);
                            txtmsg.setText("Login Error : Enter correct username & password !");
                            savebutton.setText("Retry");
                            savebutton.setOnClickListener(new View.OnClickListener()
                            {
                                public void onClick(View v)
                                {
                                    alert.cancel();
                                    finish();
                                    Intent is = new Intent(getApplicationContext(), LogoutActivity.class);
                                    is.putExtra("uid", user_id);
                                    is.putExtra("type", "lo");
                                    is.putExtra("school", school_id);
                                    startActivity(is);
                                }
                            });

                            alert.setView(alrtLayout);
                            alert.show();
                            loadingDialog.cancel();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t)
                    {
                        LayoutInflater inflater = LayoutInflater.from(LoginActivity.this);
                        final View alrtLayout = inflater.inflate(R.layout.layout_ok_only, null);
                        final AlertDialog alert = new AlertDialog.Builder(LoginActivity.this).create();
                        alert.setCancelable(false);
                        TextView txtmsg = alrtLayout.findViewById(R.id.pass);
                        Button savebutton = alrtLayout.findViewById(R.id.button);
                        txtmsg.setText("Network Error : Please try again ");
                        savebutton.setText("Retry");
                        savebutton.setOnClickListener(new View.OnClickListener()
                        {
                            public void onClick(View v)
                            {
                                alert.cancel();
                                finish();
                                Intent is = new Intent(getApplicationContext(), LogoutActivity.class);
                                is.putExtra("uid", user_id);
                                is.putExtra("type", "lo");
                                is.putExtra("school", school_id);
                                startActivity(is);
                            }
                        });

                        alert.setView(alrtLayout);
                        alert.show();
                        loadingDialog.cancel();
                    }
                });
            } catch (Exception e)
            {
                // Unlike the parent branch, a synchronous failure here only closes the loading
                // dialog and leaves the form open for another try.
                System.out.println("LoginActivity : Parent Login Retrofit Exception Main " + e.toString());
                loadingDialog.cancel();
            }

        } else if (user_type.equals("principal"))
        {
            System.out.println("LoginActivity : Principal Login ");
            try
            {
                Retrofit retrofitAdapter = new Retrofit.Builder()
                        .baseUrl(BASE_URL1)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
                LoginAPI api = retrofitAdapter.create(LoginAPI.class);
                Call<JsonObject> call = api.applogin(user, pass);
                System.out.println("LoginActivity : Principal Login Retrofit Started");
                call.enqueue(new Callback<JsonObject>()
                {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
                    {
                        try
                        {
                            System.out.println("LoginActivity : Principal Login Retrofit Response Code : " + response.code());
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            System.out.println("LoginActivity : Principal Login Retrofit Response  Body : " + response.body().toString());
                            JSONObject dataObject = jsonObject.getJSONObject("userinfo");
                            // The principal branch reads id, staffid, username, password, hbrnid
                            // and roleid from userinfo.
                            tid = dataObject.getInt("id");
                            staff_id = dataObject.getString("staffid");
                            f_name = dataObject.getString("username");
                            hashpwd = dataObject.getString("password");
                            schoolid = dataObject.getString("hbrnid");
                            rollid = dataObject.getString("roleid");
                            System.out.println("LoginActivity : Principal Logins ");

                            // Three principal role strings are accepted. Any other role gets the
                            // invalid-login dialog.
                            if (rollid.equals("Principal") || rollid.equals("Vice Principal") || rollid.equals("Principal With A O"))
                            {
                                boolean found = checkifparent(mobile, schoolid);
                                if (found)
                                {
                                    LayoutInflater inflater = LayoutInflater.from(LoginActivity.this);
                                    final View alrtLayout = inflater.inflate(R.layout.layout_parent_teacher, null);
                                    final AlertDialog alert = new AlertDialog.Builder(LoginActivity.this).create();
                                    alert.setCancelable(true);
                                    Button parentbutton = alrtLayout.findViewById(R.id.parent);
                                    Button staffbutton = alrtLayout.findViewById(R.id.subject);
                                    // The second button of the shared layout is relabelled so its
                                    // click leads to the principal session.
                                    staffbutton.setText("Princial");
                                    parentbutton.setOnClickListener(new View.OnClickListener()
                                    {
                                        public void onClick(View v)
                                        {
                                            SharedPreferences.Editor editor = settings.edit();
                                            editor.putString("rollid", rollid);
                                            editor.commit();
                                            staff_id = mobile;
                                            getSchool(schoolid, "parent", mobile);
                                            alert.cancel();
                                        }
                                    });
                                    staffbutton.setOnClickListener(new View.OnClickListener()
                                    {
                                        public void onClick(View v)
                                        {
                                            SharedPreferences.Editor editor = settings.edit();
                                            editor.putString("rollid", rollid);
                                            editor.commit();
                                            // "principal" makes getSchool pass staff_id, f_name
                                            // and tid to saveSession, which then opens
                                            // PrincipalMainActivity.
                                            getSchool(schoolid, "principal", mobile);
                                            alert.cancel();
                                        }
                                    });
                                    alert.setView(alrtLayout);
                                    alert.show();
                                    loadingDialog.cancel();
                                } else
                                {
                                    SharedPreferences.Editor editor = settings.edit();
                                    editor.putString("rollid", rollid);
                                    editor.commit();
                                    // With no parent match the principal session loads straight
                                    // away. Navigation follows once getSchool's response arrives.
                                    getSchool(schoolid, "principal", mobile);
                                }

                            } else
                            {

                                LayoutInflater inflater = LayoutInflater.from(LoginActivity.this);
                                final View alrtLayout = inflater.inflate(R.layout.layout_ok_only, null);
                                final AlertDialog alert = new AlertDialog.Builder(LoginActivity.this).create();
                                alert.setCancelable(false);
                                TextView txtmsg = alrtLayout.findViewById(R.id.pass);
                                Button savebutton = alrtLayout.findViewById(R.id.button);
                                txtmsg.setText("Invalid Login : No User Found !");
                                savebutton.setText("Retry");
                                savebutton.setOnClickListener(new View.OnClickListener()
                                {
                                    public void onClick(View v)
                                    {
                                        alert.cancel();
                                        finish();
                                        Intent is = new Intent(getApplicationContext(), LogoutActivity.class);
                                        is.putExtra("uid", user_id);
                                        is.putExtra("type", "lo");
                                        is.putExtra("school", school_id);
                                        startActivity(is);
                                    }
                                });

                                alert.setView(alrtLayout);
                                alert.show();
                                loadingDialog.cancel();
                            }
                            // As in the teacher branch, the loading dialog is cancelled
                            // immediately after the branch has queued its requests.
                            loadingDialog.cancel();
                        } catch (Exception e)
                        {
                            System.out.println("LoginActivity : Principal Login Retrofit Exception :  " + e.toString());
                            LayoutInflater inflater = LayoutInflater.from(LoginActivity.this);
                            final View alrtLayout = inflater.inflate(R.layout.layout_ok_only, null);
                            final AlertDialog alert = new AlertDialog.Builder(LoginActivity.this).create();
                            alert.setCancelable(false);
                            TextView txtmsg = alrtLayout.findViewById(R.id.pass);
                            Button savebutton = alrtLayout.findViewById(R.id.button);
                            txtmsg.setText("Login Error : Enter correct username & password !");
                            savebutton.setText("Retry");
                            savebutton.setOnClickListener(new View.OnClickListener()
                            {
                                public void onClick(View v)
                                {
                                    alert.cancel();
                                    finish();
                                    Intent is = new Intent(getApplicationContext(), LogoutActivity.class);
                                    is.putExtra("uid", user_id);
                                    is.putExtra("type", "lo");
                                    is.putExtra("school", school_id);
                                    startActivity(is);
                                }
                            });

                            alert.setView(alrtLayout);
                            alert.show();
                            loadingDialog.cancel();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t)
                    {
                        LayoutInflater inflater = LayoutInflater.from(LoginActivity.this);
                        final View alrtLayout = inflater.inflate(R.layout.layout_ok_only, null);
                        final AlertDialog alert = new AlertDialog.Builder(LoginActivity.this).create();
                        alert.setCancelable(false);
                        TextView txtmsg = alrtLayout.findViewById(R.id.pass);
                        Button savebutton = alrtLayout.findViewById(R.id.button);
                        txtmsg.setText("Network Error : Please try again ");
                        savebutton.setText("Retry");
                        savebutton.setOnClickListener(new View.OnClickListener()
                        {
                            public void onClick(View v)
                            {
                                alert.cancel();
                                finish();
                                Intent is = new Intent(getApplicationContext(), LogoutActivity.class);
                                is.putExtra("uid", user_id);
                                is.putExtra("type", "lo");
                                is.putExtra("school", school_id);
                                startActivity(is);
                            }
                        });

                        alert.setView(alrtLayout);
                        alert.show();
                        loadingDialog.cancel();
                    }
                });
            } catch (Exception e)
            {
                LayoutInflater inflater = LayoutInflater.from(LoginActivity.this);
                final View alrtLayout = inflater.inflate(R.layout.layout_ok_only, null);
                final AlertDialog alert = new AlertDialog.Builder(LoginActivity.this).create();
                alert.setCancelable(false);
                TextView txtmsg = alrtLayout.findViewById(R.id.pass);
                Button savebutton = alrtLayout.findViewById(R.id.button);
                txtmsg.setText("Network Error : Please try again ");
                savebutton.setText("Retry");
                savebutton.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        alert.cancel();
                        finish();
                        Intent is = new Intent(getApplicationContext(), LogoutActivity.class);
                        is.putExtra("uid", user_id);
                        is.putExtra("type", "lo");
                        is.putExtra("school", school_id);
                        startActivity(is);
                    }
                });
                alert.setView(alrtLayout);
                alert.show();
                loadingDialog.cancel();
            }
        } else if (user_type.equals("administrator"))
        {
            System.out.println("LoginActivity : Admin Login ");
            try
            {
                Retrofit retrofitAdapter = new Retrofit.Builder()
                        .baseUrl(BASE_URL1)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
                LoginAPI api = retrofitAdapter.create(LoginAPI.class);
                Call<JsonObject> call = api.applogin(user, pass);
                System.out.println("LoginActivity : Admin Login Retrofit Started");
                call.enqueue(new Callback<JsonObject>()
                {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
                    {
                        try
                        {
                            System.out.println("LoginActivity : Admin Login Retrofit Response Code : " + response.code());
                            JSONObject jsonObject = new JSONObject(response.body().toString());

                            // Administrator accounts fill the same fields as teachers, including
                            // tid, which is logged before the rest are read.
                            JSONObject dataObject = jsonObject.getJSONObject("userinfo");
                            tid = dataObject.getInt("id");
                            System.out.println("LoginActivity : ADMIN TID : " + tid);

                            staff_id = dataObject.getString("staffid");
                            f_name = dataObject.getString("username");
                            hashpwd = dataObject.getString("password");
                            schoolid = dataObject.getString("hbrnid");
                            rollid = dataObject.getString("roleid");
                            mobile = dataObject.getString("loginmobileno");
                            System.out.println("LoginActivity : Principal Logins ");
                            // Two administrator role strings are accepted, and matching is exact.
                            if (rollid.equals("Administrator") || rollid.equals("School Admin"))
                            {
                                boolean found = checkifparent(mobile, schoolid);
                                if (found)
                                {

                                    SharedPreferences.Editor editor = settings.edit();
                                    editor.putString("rollid", rollid);
                                    editor.commit();
                                    // In this found case, an administrator session request is
                                    // queued before the choice dialog appears. The saveSession
                                    // that runs first opens AdminMainActivity.
                                    getSchool(schoolid, "administrator", mobile);
                                    LayoutInflater inflater = LayoutInflater.from(LoginActivity.this);
                                    final View alrtLayout = inflater.inflate(R.layout.layout_parent_teacher, null);
                                    final AlertDialog alert = new AlertDialog.Builder(LoginActivity.this).create();
                                    alert.setCancelable(true);
                                    Button parentbutton = alrtLayout.findViewById(R.id.parent);
                                    Button staffbutton = alrtLayout.findViewById(R.id.subject);
                                    parentbutton.setOnClickListener(new View.OnClickListener()
                                    {
                                        public void onClick(View v)
                                        {
                                            SharedPreferences.Editor editor = settings.edit();
                                            editor.putString("rollid", rollid);
                                            editor.commit();

                                            staff_id = mobile;
                                            getSchool(schoolid, "parent", mobile);
                                            alert.cancel();
                                        }
                                    });
                                    staffbutton.setOnClickListener(new View.OnClickListener()
                                    {
                                        public void onClick(View v)
                                        {
                                            SharedPreferences.Editor editor = settings.edit();
                                            editor.putString("rollid", rollid);
                                            editor.commit();

                                            // The staff button in this dialog requests a teacher
                                            // session, so TeacherMainActivity opens if its
                                            // response arrives.
                                            getSchool(schoolid, "teacher", mobile);
                                            alert.cancel();
                                        }
                                    });
                                    alert.setView(alrtLayout);
                                    alert.show();
                                    loadingDialog.cancel();
                                } else
                                {

                                    SharedPreferences.Editor editor = settings.edit();
                                    editor.putString("rollid", rollid);
                                    editor.commit();
                                    // The direct path loads an administrator session with
                                    // staff_id, f_name and tid.
                                    getSchool(schoolid, "administrator", mobile);
                                }

                            } else
                            {

                                LayoutInflater inflater = LayoutInflater.from(LoginActivity.this);
                                final View alrtLayout = inflater.inflate(R.layout.layout_ok_only, null);
                                final AlertDialog alert = new AlertDialog.Builder(LoginActivity.this).create();
                                alert.setCancelable(false);
                                TextView txtmsg = alrtLayout.findViewById(R.id.pass);
                                Button savebutton = alrtLayout.findViewById(R.id.button);
                                txtmsg.setText("Invalid Login : No User Found !");
                                savebutton.setText("Retry");
                                savebutton.setOnClickListener(new View.OnClickListener()
                                {
                                    public void onClick(View v)
                                    {
                                        alert.cancel();
                                        finish();
                                        Intent is = new Intent(getApplicationContext(), LogoutActivity.class);
                                        is.putExtra("uid", user_id);
                                        is.putExtra("type", "lo");
                                        is.putExtra("school", school_id);
                                        startActivity(is);
                                    }
                                });

                                alert.setView(alrtLayout);
                                alert.show();
                                loadingDialog.cancel();
                            }
                            loadingDialog.cancel();
                        } catch (Exception e)
                        {
                            System.out.println("LoginActivity : Principal Login Retrofit Exception :  " + e.toString());
                            LayoutInflater inflater = LayoutInflater.from(LoginActivity.this);
                            final View alrtLayout = inflater.inflate(R.layout.layout_ok_only, null);
                            final AlertDialog alert = new AlertDialog.Builder(LoginActivity.this).create();
                            alert.setCancelable(false);
                            TextView txtmsg = alrtLayout.findViewById(R.id.pass);
                            Button savebutton = alrtLayout.findViewById(R.id.button);
                            txtmsg.setText("Login Error : Enter correct username & password !");
                            savebutton.setText("Retry");
                            savebutton.setOnClickListener(new View.OnClickListener()
                            {
                                public void onClick(View v)
                                {
                                    alert.cancel();
                                    finish();
                                    Intent is = new Intent(getApplicationContext(), LogoutActivity.class);
                                    is.putExtra("uid", user_id);
                                    is.putExtra("type", "lo");
                                    is.putExtra("school", school_id);
                                    startActivity(is);
                                }
                            });

                            alert.setView(alrtLayout);
                            alert.show();
                            loadingDialog.cancel();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t)
                    {
                        LayoutInflater inflater = LayoutInflater.from(LoginActivity.this);
                        final View alrtLayout = inflater.inflate(R.layout.layout_ok_only, null);
                        final AlertDialog alert = new AlertDialog.Builder(LoginActivity.this).create();
                        alert.setCancelable(false);
                        TextView txtmsg = alrtLayout.findViewById(R.id.pass);
                        Button savebutton = alrtLayout.findViewById(R.id.button);
                        txtmsg.setText("Network Error : Please try again ");
                        savebutton.setText("Retry");
                        savebutton.setOnClickListener(new View.OnClickListener()
                        {
                            public void onClick(View v)
                            {
                                alert.cancel();
                                finish();
                                Intent is = new Intent(getApplicationContext(), LogoutActivity.class);
                                is.putExtra("uid", user_id);
                                is.putExtra("type", "lo");
                                is.putExtra("school", school_id);
                                startActivity(is);
                            }
                        });

                        alert.setView(alrtLayout);
                        alert.show();
                        loadingDialog.cancel();
                    }
                });
            } catch (Exception e)
            {
                LayoutInflater inflater = LayoutInflater.from(LoginActivity.this);
                final View alrtLayout = inflater.inflate(R.layout.layout_ok_only, null);
                final AlertDialog alert = new AlertDialog.Builder(LoginActivity.this).create();
                alert.setCancelable(false);
                TextView txtmsg = alrtLayout.findViewById(R.id.pass);
                Button savebutton = alrtLayout.findViewById(R.id.button);
                txtmsg.setText("Network Error : Please try again ");
                savebutton.setText("Retry");
                savebutton.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        alert.cancel();
                        finish();
                        Intent is = new Intent(getApplicationContext(), LogoutActivity.class);
                        is.putExtra("uid", user_id);
                        is.putExtra("type", "lo");
                        is.putExtra("school", school_id);
                        startActivity(is);
                    }
                });
                alert.setView(alrtLayout);
                alert.show();
                loadingDialog.cancel();
            }
        } else if (user_type.equals("unknown"))
        {

            System.out.println("LoginActivity : Unknown Login ");
            try
            {
                Retrofit retrofitAdapter = new Retrofit.Builder()
                        .baseUrl(BASE_URL1)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
                LoginAPI api = retrofitAdapter.create(LoginAPI.class);
                Call<JsonObject> call = api.applogin(user, pass);
                System.out.println("LoginActivity : Teacher Login Retrofit Started");
                call.enqueue(new Callback<JsonObject>()
                {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
                    {
                        try
                        {
                            System.out.println("LoginActivity : Teacher Login Retrofit Response Code : " + response.code());
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            System.out.println("LoginActivity : Teacher Login Retrofit Response  Body : " + response.body().toString());
                            JSONObject dataObject = jsonObject.getJSONObject("userinfo");
                            tid = dataObject.getInt("id");
                            staff_id = dataObject.getString("staffid");
                            f_name = dataObject.getString("username");
                            hashpwd = dataObject.getString("password");
                            schoolid = dataObject.getString("hbrnid");
                            rollid = dataObject.getString("roleid");
                            mobile = dataObject.getString("loginmobileno");

                            System.out.println("LoginActivity : ROLL  " + rollid);

                            // Unlike the parent branch, a plain parent here also has staff_id set
                            // to the mobile number before the parent session loads.
                            if (rollid.equals("parent"))
                            {
                                SharedPreferences.Editor editor = settings.edit();
                                editor.putString("rollid", rollid);
                                editor.commit();

                                staff_id = mobile;
                                getSchool(schoolid, "parent", mobile);
                            } else if (rollid.equals("Teacher") || rollid.equals("Faculty") || rollid.equals("Faculty Cum Librarian") || rollid.equals("Office cum Academic") || rollid.equals("Academic Staff"))
                            {
                                // As in the teacher branch, the flag returned here decides whether
                                // the choice dialog appears.
                                boolean found = checkifparent(mobile, schoolid);

                                if (found)
                                {
                                    SharedPreferences.Editor editor = settings.edit();
                                    editor.putString("rollid", rollid);
                                    editor.commit();
                                    LayoutInflater inflater = LayoutInflater.from(LoginActivity.this);
                                    final View alrtLayout = inflater.inflate(R.layout.layout_parent_teacher, null);
                                    final AlertDialog alert = new AlertDialog.Builder(LoginActivity.this).create();
                                    alert.setCancelable(true);
                                    Button parentbutton = alrtLayout.findViewById(R.id.parent);
                                    Button staffbutton = alrtLayout.findViewById(R.id.subject);
                                    parentbutton.setOnClickListener(new View.OnClickListener()
                                    {
                                        public void onClick(View v)
                                        {
                                            SharedPreferences.Editor editor = settings.edit();
                                            editor.putString("rollid", rollid);
                                            editor.commit();

                                            staff_id = mobile;
                                            getSchool(schoolid, "parent", mobile);
                                            alert.cancel();
                                        }
                                    });
                                    staffbutton.setOnClickListener(new View.OnClickListener()
                                    {
                                        public void onClick(View v)
                                        {

                                            SharedPreferences.Editor editor = settings.edit();
                                            editor.putString("rollid", rollid);
                                            editor.commit();
                                            getSchool(schoolid, "teacher", mobile);
                                            alert.cancel();
                                        }
                                    });
                                    alert.setView(alrtLayout);
                                    alert.show();
                                    loadingDialog.cancel();
                                } else
                                {
                                    SharedPreferences.Editor editor = settings.edit();
                                    editor.putString("rollid", rollid);
                                    editor.commit();
                                    getSchool(schoolid, "teacher", mobile);

                                }

                            }else if (rollid.equals("Faculty Cum Parent"))
                            {
                                LayoutInflater inflater = LayoutInflater.from(LoginActivity.this);
                                final View alrtLayout = inflater.inflate(R.layout.layout_parent_teacher, null);
                                final AlertDialog alert = new AlertDialog.Builder(LoginActivity.this).create();
                                alert.setCancelable(true);
                                Button parentbutton = alrtLayout.findViewById(R.id.parent);
                                Button staffbutton = alrtLayout.findViewById(R.id.subject);
                                parentbutton.setOnClickListener(new View.OnClickListener()
                                {
                                    public void onClick(View v)
                                    {
                                        SharedPreferences.Editor editor = settings.edit();
                                        editor.putString("rollid", rollid);
                                        editor.commit();

                                        staff_id = mobile;
                                        getSchool(schoolid, "parent", mobile);
                                        alert.cancel();
                                    }
                                });
                                staffbutton.setOnClickListener(new View.OnClickListener()
                                {
                                    public void onClick(View v)
                                    {

                                        SharedPreferences.Editor editor = settings.edit();
                                        editor.putString("rollid", rollid);
                                        editor.commit();
                                        getSchool(schoolid, "teacher", mobile);
                                        alert.cancel();
                                    }
                                });
                                alert.setView(alrtLayout);
                                alert.show();
                                loadingDialog.cancel();
                            }
                            else if (rollid.equals("NonFaculty Cum Parent"))
                            {
                                SharedPreferences.Editor editor = settings.edit();
                                editor.putString("rollid", rollid);
                                editor.commit();
                                staff_id = mobile;
                                // Like the parent branch, non-faculty-cum-parent accounts go
                                // straight to a parent session keyed by mobile.
                                getSchool(schoolid, "parent", mobile);
                            } else if (rollid.equals("Principal") || rollid.equals("Principal With A O") || rollid.equals("Vice Principal"))
                            {
                                boolean found = checkifparent(mobile, schoolid);
                                if (found)
                                {
                                    LayoutInflater inflater = LayoutInflater.from(LoginActivity.this);
                                    final View alrtLayout = inflater.inflate(R.layout.layout_parent_teacher, null);
                                    final AlertDialog alert = new AlertDialog.Builder(LoginActivity.this).create();
                                    alert.setCancelable(true);
                                    Button parentbutton = alrtLayout.findViewById(R.id.parent);
                                    Button staffbutton = alrtLayout.findViewById(R.id.subject);
                                    // The principal variant of the choice dialog relabels the
                                    // staff button. That button then loads a principal session,
                                    // not a teacher one.
                                    staffbutton.setText("Princial");
                                    parentbutton.setOnClickListener(new View.OnClickListener()
                                    {
                                        public void onClick(View v)
                                        {
                                            SharedPreferences.Editor editor = settings.edit();
                                            editor.putString("rollid", rollid);
                                            editor.commit();
                                            staff_id = mobile;
                                            getSchool(schoolid, "parent", mobile);
                                            alert.cancel();
                                        }
                                    });
                                    staffbutton.setOnClickListener(new View.OnClickListener()
                                    {
                                        public void onClick(View v)
                                        {
                                            SharedPreferences.Editor editor = settings.edit();
                                            editor.putString("rollid", rollid);
                                            editor.commit();
                                            getSchool(schoolid, "principal", mobile);
                                            alert.cancel();
                                        }
                                    });
                                    alert.setView(alrtLayout);
                                    alert.show();
                                    loadingDialog.cancel();
                                } else
                                {
                                    SharedPreferences.Editor editor = settings.edit();
                                    editor.putString("rollid", rollid);
                                    editor.commit();
                                    // An empty number is passed here. getSchool uses smsno only
                                    // for parent sessions, so principal and administrator sessions
                                    // do not read it.
                                    getSchool(schoolid, "principal", "");
                                }

                            } else if (rollid.equals("Administrator") || rollid.equals("School Admin"))
                            {

                                boolean found = checkifparent(mobile, schoolid);
                                if (found)
                                {
                                    LayoutInflater inflater = LayoutInflater.from(LoginActivity.this);
                                    final View alrtLayout = inflater.inflate(R.layout.layout_parent_teacher, null);
                                    final AlertDialog alert = new AlertDialog.Builder(LoginActivity.this).create();
                                    alert.setCancelable(true);
                                    Button parentbutton = alrtLayout.findViewById(R.id.parent);
                                    Button staffbutton = alrtLayout.findViewById(R.id.subject);
                                    // Relabelled for administrators. Unlike the "administrator"
                                    // branch, the staff button here does lead to an administrator
                                    // session.
                                    staffbutton.setText("Administrator");
                                    parentbutton.setOnClickListener(new View.OnClickListener()
                                    {
                                        public void onClick(View v)
                                        {
                                            SharedPreferences.Editor editor = settings.edit();
                                            editor.putString("rollid", rollid);
                                            editor.commit();
                                            staff_id = mobile;
                                            getSchool(schoolid, "parent", mobile);
                                            alert.cancel();
                                        }
                                    });
                                    staffbutton.setOnClickListener(new View.OnClickListener()
                                    {
                                        public void onClick(View v)
                                        {
                                            SharedPreferences.Editor editor = settings.edit();
                                            editor.putString("rollid", rollid);
                                            editor.commit();
                                            getSchool(schoolid, "administrator", mobile);
                                            alert.cancel();
                                        }
                                    });
                                    alert.setView(alrtLayout);
                                    alert.show();
                                    loadingDialog.cancel();
                                } else
                                {
                                    SharedPreferences.Editor editor = settings.edit();
                                    editor.putString("rollid", rollid);
                                    editor.commit();
                                    // As with principals, the empty number has no effect because
                                    // getSchool reads smsno only for parent sessions.
                                    getSchool(schoolid, "administrator", "");
                                }
                            }else
                            {
                                LayoutInflater inflater = LayoutInflater.from(LoginActivity.this);
                                final View alrtLayout = inflater.inflate(R.layout.layout_ok_only, null);
                                final AlertDialog alert = new AlertDialog.Builder(LoginActivity.this).create();
                                alert.setCancelable(false);
                                TextView txtmsg = alrtLayout.findViewById(R.id.pass);
                                Button savebutton = alrtLayout.findViewById(R.id.button);
                                txtmsg.setText("Invalid Login : No User Found !");
                                savebutton.setText("Retry");
                                savebutton.setOnClickListener(new View.OnClickListener()
                                {
                                    public void onClick(View v)
                                    {
                                        alert.cancel();
                                        finish();
                                        Intent is = new Intent(getApplicationContext(), LogoutActivity.class);
                                        is.putExtra("uid", user_id);
                                        is.putExtra("type", "lo");
                                        is.putExtra("school", school_id);
                                        startActivity(is);
                                    }
                                });

                                alert.setView(alrtLayout);
                                alert.show();
                                loadingDialog.cancel();
                            }
                            // Runs after every role case, so the loading dialog closes even while
                            // a queued getSchool request is still pending.
                            loadingDialog.cancel();
                        } catch (Exception e)
                        {
                            System.out.println("LoginActivity : Parent Login Retrofit Exception :  " + e.toString());
                            LayoutInflater inflater = LayoutInflater.from(LoginActivity.this);
                            final View alrtLayout = inflater.inflate(R.layout.layout_ok_only, null);
                            final AlertDialog alert = new AlertDialog.Builder(LoginActivity.this).create();
                            alert.setCancelable(false);
                            TextView txtmsg = alrtLayout.findViewById(R.id.pass);
                            Button savebutton = alrtLayout.findViewById(R.id.button);
                            txtmsg.setText("Login Error : Enter correct username & password !");
                            savebutton.setText("Retry");
                            savebutton.setOnClickListener(new View.OnClickListener()
                            {
                                public void onClick(View v)
                                {
                                    alert.cancel();
                                    finish();
                                    Intent is = new Intent(getApplicationContext(), LogoutActivity.class);
                                    is.putExtra("uid", user_id);
                                    is.putExtra("type", "lo");
                                    is.putExtra("school", school_id);
                                    startActivity(is);
                                }
                            });

                            alert.setView(alrtLayout);
                            alert.show();
                            loadingDialog.cancel();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t)
                    {
                        LayoutInflater inflater = LayoutInflater.from(LoginActivity.this);
                        final View alrtLayout = inflater.inflate(R.layout.layout_ok_only, null);
                        final AlertDialog alert = new AlertDialog.Builder(LoginActivity.this).create();
                        alert.setCancelable(false);
                        TextView txtmsg = alrtLayout.findViewById(R.id.pass);
                        Button savebutton = alrtLayout.findViewById(R.id.button);
                        txtmsg.setText("Network Error : Please try again ");
                        savebutton.setText("Retry");
                        savebutton.setOnClickListener(new View.OnClickListener()
                        {
                            public void onClick(View v)
                            {
                                alert.cancel();
                                finish();
                                Intent is = new Intent(getApplicationContext(), LogoutActivity.class);
                                is.putExtra("uid", user_id);
                                is.putExtra("type", "lo");
                                is.putExtra("school", school_id);
                                startActivity(is);
                            }
                        });

                        alert.setView(alrtLayout);
                        alert.show();
                        loadingDialog.cancel();
                    }
                });
            } catch (Exception e)
            {
                System.out.println("LoginActivity : Parent Login Retrofit Exception Main " + e.toString());
                // A synchronous build failure here only closes the loading dialog and leaves the
                // form open with no message.
                loadingDialog.cancel();
            }

        }
    }

    // The lookup runs asynchronously; the returned value is the flag as it stands when the method returns
    public boolean checkifparent(String smsno, String schoolidd)
    {
        // The reset comes first, so the callbacks below decide the outcome from false on every
        // call.
        parentFound = false;
        try
        {
            Retrofit retrofitAdapter = new Retrofit.Builder()
                    .baseUrl(BASE_URL1)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            GetSchoolSessionAPI api = retrofitAdapter.create(GetSchoolSessionAPI.class);
            // The school session lookup comes first because the student search needs its year and
            // school id.
            Call<JsonObject> call = api.getschool(schoolidd);
            System.out.println("LOGIN : Checking if parent");
            call.enqueue(new Callback<JsonObject>()
            {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
                {
                    try
                    {
                        System.out.println("LOGIN : Checking if parent Response code : " + response.code());
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        System.out.println("LOGIN : Checking if parent Response body : " + response.body());
                        // "acsess" is the key exactly as the server sends it. Only the first entry
                        // is used, and an empty array throws into the catch below, leaving the
                        // flag false.
                        JSONArray jsonarr = jsonObject.getJSONArray("acsess");
                        JSONObject acobj = jsonarr.getJSONObject(0);
                        String description = acobj.getString("remarks");
                        String schoolid = acobj.getString("schoolid");
                        String year = acobj.getString("year");
                        String acyearformat = acobj.getString("acyearformat");
                        Retrofit retrofitAdapter = new Retrofit.Builder()
                                .baseUrl(BASE_URL1)
                                .addConverterFactory(GsonConverterFactory.create())
                                .build();
                        MyStudentsAPI api = retrofitAdapter.create(MyStudentsAPI.class);
                        // Searches students linked to the login mobile number for the current year
                        // at that school. A match means the staff member is also a parent.
                        Call<JsonObject> call2 = api.getstudentinfobysmsno(smsno, year, schoolid);
                        System.out.println("LOGIN : Checking if parent");
                        call2.enqueue(new Callback<JsonObject>()
                        {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
                            {
                                try
                                {
                                    System.out.println("LOGIN : Checking if parent Response code : " + response.code());
                                    JSONObject jsonObject = new JSONObject(response.body().toString());
                                    System.out.println("LOGIN : Checking if parentResponse body : " + response.body());
                                    String status = jsonObject.getString("statusMessage");
                                    // Only the literal status "error" means no match. Any other
                                    // status, including an empty one, sets the flag true. A
                                    // missing statusMessage throws and leaves the flag as it was.
                                    if (status.equals("error"))
                                    {
                                        parentFound = false;
                                    } else
                                    {
                                        parentFound = true;
                                    }
                                } catch (Exception e)
                                {
                                    System.out.println("LOGIN : Checking if parent EXE1" + e.toString());
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t)
                            {
                                System.out.println("LOGIN : Checking if parent FAIL " + t.toString());
                            }
                        });
                        // The loading dialog is cancelled once the student search is queued, not
                        // when its answer arrives.
                        loadingDialog.cancel();
                    } catch (Exception e)
                    {
                        System.out.println("LOGIN : Checking if parent EXE1" + e.toString());
                        loadingDialog.cancel();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t)
                {
                    System.out.println("LOGIN : Checking if parent FAIL " + t.toString());
                }
            });
        } catch (Exception e)
        {
            System.out.println("LOGIN : Checking if parent EXE2" + e.toString());
        }
        return parentFound;
    }

    /**
     * Fetches the school's current session (remarks as the school name, school id, year and
     * academic-year format) and passes it to saveSession with the user fields that suit utype.
     * teacher, principal and administrator pass the same fields: staff_id, f_name and tid. parent
     * passes an empty name and tid plus smsno. Any other utype saves nothing and only closes the
     * loading dialog.
     */
    public void getSchool(String schoolid1, String utype, String smsno)
    {

        System.out.println("LOGIN : GETTING SCHOOL INFO");
        try
        {
            Retrofit retrofitAdapter = new Retrofit.Builder()
                    .baseUrl(BASE_URL1)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            GetSchoolSessionAPI api = retrofitAdapter.create(GetSchoolSessionAPI.class);
            Call<JsonObject> call = api.getschool(schoolid1);
            System.out.println("LOGIN : GETTING SCHOOL INFO STARTED");
            call.enqueue(new Callback<JsonObject>()
             {
                 @Override
                 public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
                 {
                     try
                     {
                         System.out.println("LOGIN : GETTING SCHOOL INFO Response code : " + response.code());
                         JSONObject jsonObject = new JSONObject(response.body().toString());
                         System.out.println("LOGIN : GETTING SCHOOL INFO Response body : " + response.body());
                         // As in checkifparent, only the first "acsess" entry counts. An empty
                         // array ends in the catch and a network-error toast.
                         JSONArray jsonarr = jsonObject.getJSONArray("acsess");
                         JSONObject acobj = jsonarr.getJSONObject(0);
                         String description = acobj.getString("remarks");
                         // This local shadows the schoolid field, so the stored school id is the
                         // one from the session response, not from userinfo.
                         String schoolid = acobj.getString("schoolid");
                         String year = acobj.getString("year");
                         String acyearformat = acobj.getString("acyearformat");
                         if (utype.equals("teacher"))
                         {

                             // tid is stored as text. Example: a userinfo id of 57 is saved as
                             // "57".
                             saveSession(staff_id, f_name, schoolid, description, year, acyearformat, String.valueOf(tid), utype, "");
                         } else if (utype.equals("parent"))
                         {
                             // The parent session carries no display name or tid. The mobile
                             // number goes through as the last argument, and saveSession uses it
                             // as the user id.
                             saveSession(staff_id, "", schoolid, description, year, acyearformat, "", utype, smsno);
                         } else if (utype.equals("principal"))
                         {
                             saveSession(staff_id, f_name, schoolid, description, year, acyearformat, String.valueOf(tid), utype, "");
                         } else if (utype.equals("administrator"))
                         {
                             saveSession(staff_id, f_name, schoolid, description, year, acyearformat, String.valueOf(tid), utype, "");
                         }
                         loadingDialog.cancel();
                     } catch (Exception e)
                     {
                         System.out.println("LOGIN : GET SCHOOL EXE1" + e.toString());
                         // Retrofit on Android delivers callbacks on the main thread, so toasts
                         // and dialog calls work here without switching threads.
                         Toast.makeText(getApplicationContext(), "Network Error : Please try again ", Toast.LENGTH_LONG).show();
                         loadingDialog.cancel();
                     }
                 }

                 @Override
                 public void onFailure(Call<JsonObject> call, Throwable t)
                 {
                     System.out.println("LOGIN : GET SCHOOL FAIL " + t.toString());
                     Toast.makeText(getApplicationContext(), "Network Error : Please try again ", Toast.LENGTH_LONG).show();
                     loadingDialog.cancel();
                 }
             });
        } catch (Exception e2)
        {
            System.out.println("LOGIN : GET SCHOOL CATCH EXE2" + e2.toString());
        }
    }

    /**
     * Writes the whole session to preferences, then opens the home screen for utype and finishes
     * this activity. Arguments map as follows: uuid to "user_id", rname to both "user_name" and
     * "std_name", sid to "school_id", sname to "school_name", yr to "school_year", acyr to
     * "academic_year", and tidtext to "tid". Student, class and division keys are blanked so no
     * earlier selection carries over.
     */
    public void saveSession(String uuid, String rname, String sid, String sname, String yr, String acyr, String tidtext, String utype, String mobile)
    {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("tid", tidtext);
        editor.putString("user_id", uuid);
        editor.putString("user_type", utype);
        editor.putString("user_name", rname);
        editor.putString("school_id", sid);
        editor.putString("school_name", sname);
        editor.putString("school_year", yr);
        editor.putString("academic_year", acyr);
        editor.putString("std_id", "");
        editor.putString("admission_id", "");
        editor.putString("std_name", rname);
        editor.putString("class_id", "");
        editor.putString("division_id", "");
        // appuserid is stored even when no app-user lookup ran, in which case it is the text "0".
        editor.putString("appuserid", String.valueOf(appuserid));
        // The credentials are stored only when the tick is on. Otherwise both are blanked and
        // "remember" is set to "no", so the next launch starts with an empty form.
        if (savepassword)
        {
            editor.putString("remember", "yes");
            editor.putString("username", user);
            editor.putString("password", pass);
        } else
        {
            editor.putString("remember", "no");
            editor.putString("username", "");
            editor.putString("password", "");
        }
        // commit() writes synchronously, so the next activity can read these values as soon as it
        // starts.
        editor.commit();
        System.out.println("LOGIN : SESSION SAVED");
        // Parent sessions go through school selection. "user_id" is overwritten with the mobile
        // number in a second commit, and the raw credentials travel as intent extras as well.
        if (utype.equals("parent"))
        {
            SharedPreferences.Editor editor1 = settings.edit();
            editor1.putString("user_id", mobile);
            editor1.commit();
            Intent i = new Intent(getApplicationContext(), SelectSchoolActivity.class);
            i.putExtra("username", user);
            i.putExtra("password", pass);
            startActivity(i);
            loadingDialog.cancel();
            finish();
        }
        else if (utype.equals("teacher"))
        {
            // teacher, principal and administrator each open their own main activity. An
            // unrecognised utype saves the session but does not navigate.
            Intent k = new Intent(getApplicationContext(), TeacherMainActivity.class);
            startActivity(k);
            loadingDialog.cancel();
            finish();
        } else if (utype.equals("principal"))
        {
            Intent k = new Intent(getApplicationContext(), PrincipalMainActivity.class);
            startActivity(k);
            loadingDialog.cancel();
            finish();
        } else if (utype.equals("administrator"))
        {
            Intent k = new Intent(getApplicationContext(), AdminMainActivity.class);
            startActivity(k);
            loadingDialog.cancel();
            finish();
        }
    }

    /**
     * Posts name, ps and sc with appsavelogininfo and stores the returned "login" object's id
     * under "loginsessionid". Errors and failures are only logged, so the stored id keeps its
     * previous value.
     */
    public void appsavelogin(String name, String ps, String sc)
    {
        try
        {
            System.out.println("LOGIN : APP USAGE LOG");
            Retrofit retrofitAdapter = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            LoginAPI api = retrofitAdapter.create(LoginAPI.class);
            Call<JsonObject> call = api.appsavelogininfo(name, ps, sc);
            System.out.println("LOGIN : APP USAGE LOG STARTED");
            call.enqueue(new Callback<JsonObject>()
            {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
                {
                    try
                    {
                        System.out.println("LOGIN : APP USAGE LOG Response Code : " + response.code());
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        System.out.println("LOGIN : APP USAGE LOG Response Body : " + response.body().toString());
                        JSONObject dataObject = jsonObject.getJSONObject("login");
                        // getInt throws if "login" or its "id" is missing, and the catch below
                        // then skips the preferences write.
                        int id = dataObject.getInt("id");

                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("loginsessionid", String.valueOf(id));
                        editor.commit();
                    } catch (Exception e)
                    {
                        System.out.println("LOGIN : APP USAGE LOG: Exception : " + e.toString());
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t)
                {
                    System.out.println("LOGIN : APP USAGE LOG: onFailure : " + t.toString());
                }
            });
        } catch (Exception e)
        {
            System.out.println("LOGIN : APP USAGE LOG:Exception Main : " + e.toString());
        }
    }

    /**
     * Clears the session keys, including "rollid" and "std_class", and sets "remember" to "no"
     * before opening FirstActivity. Keys not listed, such as "appuserid" and "loginsessionid",
     * keep their values.
     */
    public void gohome(View vvv)
    {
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
        // The commit happens before the new activity starts, so FirstActivity reads the cleared
        // values.
        editor.commit();
        startActivity(new Intent(getApplicationContext(), FirstActivity.class));
        finish();
    }
}
