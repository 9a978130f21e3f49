/*
 * Builds a long-duration Toast whose custom view, from layout_my_toast, shows the given text. It
 * sits at the bottom of the screen with an x offset of 80. The toast is returned without being
 * shown, so the caller must call show() on it.
 */
package com.synetix.sgps.dialogbox;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.synetix.sgps.R;

public class MyToast {
    Context c;
    public MyToast(Context c) {

        this.c = c;
    }


    public Toast display(String text) {


        LayoutInflater layoutInflater
                = LayoutInflater.from(c);

        View promptView = layoutInflater.inflate(R.layout.layout_my_toast, null);

        TextView txt1=promptView.findViewById(R.id.dialogtext);
        txt1.setText(text);

        Toast toastView=new Toast(c);

        toastView.setGravity(Gravity.BOTTOM, 80, 0);
        toastView.setDuration(Toast.LENGTH_LONG);
        toastView.setView(promptView);
        return toastView;


    }


}
