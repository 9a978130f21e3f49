package com.synetix.sgps.dialogbox;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.synetix.sgps.R;

/**
 * Builds a cancelable dialog from layout_ok_dialog and returns it unshown.
 */
public class MyOkDialog
{

        Context fa;
        public MyOkDialog(Context fa) {

            this.fa = fa;
        }

        public AlertDialog display() {


            LayoutInflater layoutInflater
                    = (LayoutInflater)fa.
                    getApplicationContext()
                    .getSystemService(Context
                            .LAYOUT_INFLATER_SERVICE);

            View promptView = layoutInflater.inflate(R.layout.layout_ok_dialog, null);

            // The inflater uses the application context of fa; the builder uses fa itself,
            // so the dialog takes its theme and window from fa.
            AlertDialog ad = new AlertDialog.Builder(
                    fa).create();
            ad.setCancelable(true);

            Button ok = promptView.findViewById(R.id.reconnect);
            ad.setView(promptView);
            return ad;


        }

}
