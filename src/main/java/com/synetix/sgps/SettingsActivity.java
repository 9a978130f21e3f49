/*
 * Settings screen whose working action is changing the password through a dialog. onCreate sets
 * the styled action bar title and takes the server base URL from ConnectionUrl and the user id
 * from the launching intent. cpassword opens a dialog whose OK button checks the fields and sends
 * the user name, old password and new password to the update-password endpoint. When the server
 * answers with the exact status text "Password Updated Successfully", a non-cancellable dialog
 * sends the user to LogoutActivity with that user id.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.PasswordAPI;
import com.synetix.sgps.util.TypefaceSpan;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SettingsActivity extends AppCompatActivity {

    /**
     * BASE_URL comes from ConnectionUrl. user_id is the intent extra "user_id", null when absent,
     * and is handed to LogoutActivity after a successful change.
     */
    String BASE_URL,user_id;
    /**
     * Progress dialog shown while the password request is being queued.
     */
    AlertDialog ad;
    EditText un;
    /**
     * Bound anew by cpassword each time its dialog opens and read by the OK handler.
     */
    private TextInputEditText op,np,cp;
    TextInputLayout opl,npl,cpl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        SpannableString s = new SpannableString("APPLICATION SETTINGS");
        s.setSpan(new TypefaceSpan(this, "font.otf"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Relies on the theme supplying an action bar; otherwise getSupportActionBar returns null
        // and setTitle throws.
        ActionBar ab = getSupportActionBar();
        ab.setTitle(s);

        ConnectionUrl url = new ConnectionUrl();
        BASE_URL = url.getBaseurl();
        user_id = getIntent().getStringExtra("user_id");
    }

    /**
     * Each call inflates a fresh dialog and rebinds un, op, np and cp to its views, so the OK
     * handler always reads the dialog currently shown.
     */
    public void cpassword(View view) {
        View promptsView = LayoutInflater.from(this).inflate(R.layout.layout_change_pass, null);
        final AlertDialog sdf = new AlertDialog.Builder(this).create();
        sdf.setCancelable(true);
        Button okbutton = promptsView.findViewById(R.id.okbutton);

        un = promptsView.findViewById(R.id.user_name);
        op = promptsView.findViewById(R.id.oldPassword);
        np = promptsView.findViewById(R.id.newPassword);
        cp = promptsView.findViewById(R.id.conPassword);

        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Values are trimmed, so a field holding only spaces counts as empty.
                String opass = op.getText().toString().trim();
                String npass = np.getText().toString().trim();
                String cpass = cp.getText().toString().trim();
                String uname = un.getText().toString().trim();

                // Three checks run in order: all three password fields are filled, the new
                // password differs from the old one, and the confirmation matches the new one. A
                // failing check is only logged. The user name is not checked and is sent as
                // entered.
                if (!opass.equals("") && !npass.equals("") && !cpass.equals("")) {
                    if(!opass.equals(npass)){
                        if (npass.equals(cpass)) {

                            MyProgressDialog myProgressDialog = new MyProgressDialog(SettingsActivity.this);
                            ad = myProgressDialog.display("Loading . . . ");
                            ad.show();
                            Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL)
                                    .addConverterFactory(GsonConverterFactory.create())
                                    .build();
                            PasswordAPI passwordAPI = retrofit.create(PasswordAPI.class);
                            // Arguments go in the order new password, old password, user name.
                            Call<JsonObject> call = passwordAPI.appupdatepass(npass, opass, uname);
                            // The log line shows the user name but not the passwords.
                            System.out.println("OUTPUT URL = "+BASE_URL+"appupdatepass?username="+uname);

                            call.enqueue(new Callback<JsonObject>() {
                                @Override
                                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response){

                                    try {
                                        System.out.println("OUTPUT RESPONSE CODE "+response.code());
                                        // A non-2xx reply has a null body, which throws here and
                                        // is only logged.
                                        JSONObject jsonObject = new JSONObject(response.body().toString());
                                        String statusMessage = jsonObject.getString("statusMessage");

                                        // Success is recognised only by this exact message; any
                                        // other statusMessage shows nothing.
                                        if(statusMessage.equals("Password Updated Successfully")){
                                            View promptsView = LayoutInflater.from(SettingsActivity.this).inflate(R.layout.layout_yes_no_logout, null);
                                            final AlertDialog sdf = new AlertDialog.Builder(SettingsActivity.this).create();
                                            // Not cancellable, so the user has to press OK, which
                                            // leads to logout.
                                            sdf.setCancelable(false);

                                            Button button = promptsView.findViewById(R.id.button);
                                            Button button1 = promptsView.findViewById(R.id.button1);
                                            TextView textView = promptsView.findViewById(R.id.pass);
                                            textView.setText("PASSWORD CHANGE SUCCESSFULLY ! PLEASE LOGIN ");
                                            // The second button is hidden, leaving OK as the only
                                            // choice.
                                            button1.setVisibility(View.GONE);
                                            button.setText("OK");

                                            button.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // Opens LogoutActivity with the user id, type "lo"
                                                    // and an empty school, then finishes this screen so
                                                    // Back does not return to it.
                                                    Intent intent =new Intent(getApplicationContext(),LogoutActivity.class);
                                                    intent.putExtra("uid",user_id);
                                                    intent.putExtra("type","lo");
                                                    intent.putExtra("school","");
                                                    startActivity(intent);
                                                    finish();

                                                }
                                            });

                                            button1.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    sdf.cancel();
                                                }
                                            });

                                            sdf.setView(promptsView);
                                            sdf.show();

                                        }



                                    } catch (Exception e) {
                                        System.out.println("OUTPUT E"+e.toString());
                                    }
                                }
                                @Override
                                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                                    System.out.println("OUTPUT F"+t.toString());
                                }
                            });
                            // These run right after enqueue, before any reply, so both the
                            // progress dialog and the change-password dialog close at once; a
                            // success reply then opens its own dialog.
                            ad.cancel();
                            sdf.cancel();

                        }else {
                            System.out.println("OUTPUT : CPASS NOT SAME AS NPASS");
                        }
                    }else {
                        System.out.println("OUTPUT : ENTER NEW PASSWORD");
                    }

                }else {
                    System.out.println("OUTPUT : ENTER ALL FIELDS");

                }

            }
        });
        sdf.setView(promptsView);
        sdf.show();
    }

    public void fpassword(View view) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action_settings item closes the screen; every item still goes to the superclass
        // handler.
        if (id == R.id.action_settings) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Back finishes this screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
