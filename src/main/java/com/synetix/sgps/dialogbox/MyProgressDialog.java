/*
 * Builds a cancelable AlertDialog from a newly inflated layout_progress_dialog, with the given
 * text in its dialogtext view. The dialog is returned without being shown, so the caller must show
 * it and later dismiss it.
 */
package com.synetix.sgps.dialogbox;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.synetix.sgps.R;

public class MyProgressDialog {

    Context c;
    public MyProgressDialog(Context c) {

        this.c = c;
    }

    public AlertDialog display(String text) {


        LayoutInflater layoutInflater
                = LayoutInflater.from(c);

        View promptView = layoutInflater.inflate(R.layout.layout_progress_dialog, null);

        AlertDialog ad = new AlertDialog.Builder(c).create();
        ad.setCancelable(true);
        TextView txt1=promptView.findViewById(R.id.dialogtext);
        txt1.setText(text);
        ad.setView(promptView);
        return ad;


    }
}
