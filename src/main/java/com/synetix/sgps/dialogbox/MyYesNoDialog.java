/*
 * Builds a cancelable AlertDialog from a newly inflated layout_progress_dialog, the same layout
 * MyProgressDialog uses, with the given text in its dialogtext view. The dialog is returned
 * without being shown, for the caller to show.
 */
package com.synetix.sgps.dialogbox;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.synetix.sgps.R;

public class MyYesNoDialog {
    Context c;
    public MyYesNoDialog(Context c) {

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
