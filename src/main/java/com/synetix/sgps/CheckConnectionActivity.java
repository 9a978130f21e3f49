/*
 * Entry gate that checks for a network connection before moving on to FirstActivity. When
 * connected, it opens FirstActivity and finishes at once. When offline, it shows a dialog whose
 * button opens FirstActivity anyway, without checking again.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.synetix.sgps.connection.CheckConnection;

public class CheckConnectionActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();

       checkConnection();
    }

    private void checkConnection() {
        // isConected is checked only once, when the activity is created.
        if(!new CheckConnection(this).isConected()){
            View vv = LayoutInflater.from(this).inflate(R.layout.layout_ok_dialog, null);
            final AlertDialog alertD = new AlertDialog.Builder(this).create();

            // Not cancelable, so the dialog stays up over this blank screen. Back is ignored
            // there, which means only the dialog button moves on.
            alertD.setCancelable(false);
            Button btnok=(Button)vv.findViewById(R.id.reconnect);
            btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button does not test the connection again; it always opens FirstActivity
                    // and closes this screen.
                    Intent ii=new Intent(getApplicationContext(),FirstActivity.class);
                    startActivity(ii);
                    finish();
                    alertD.cancel();
                }
            });

            alertD.setView(vv);
            alertD.show();
        }
        else {
            System.out.println("NET CONNECTED");
            Intent ii = new Intent(getApplicationContext(), FirstActivity.class);
            startActivity(ii);
            finish();
        }
    }

    /**
     * Left empty, so Back neither finishes this screen nor closes the offline dialog.
     */
    @Override
    public void onBackPressed() {

    }
}
