package com.synetix.sgps.util;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the checkbox and four text views of one class-list row, so a recycled ListView row need
 * not look them up again. The adapter sets the views after inflating the row.
 */
public class ListViewItemViewHolder extends RecyclerView.ViewHolder {

    private CheckBox itemCheckbox;

    private TextView itemTextView1;
    private TextView itemTextView2;
    private TextView itemTextView3;
    private TextView itemTextView4;

    public ListViewItemViewHolder(View itemView) {
        super(itemView);
    }

    public CheckBox getItemCheckbox() {
        return itemCheckbox;
    }

    public void setItemCheckbox(CheckBox itemCheckbox) {
        this.itemCheckbox = itemCheckbox;
    }

    public TextView getItemTextView1() {
        return itemTextView1;
    }

    public void setItemTextView1(TextView itemTextView1) {
        this.itemTextView1 = itemTextView1;
    }

    public TextView getItemTextView2() {
        return itemTextView2;
    }

    public void setItemTextView2(TextView itemTextView2) {
        this.itemTextView2 = itemTextView2;
    }

    public TextView getItemTextView3() {
        return itemTextView3;
    }

    public void setItemTextView3(TextView itemTextView3) {
        this.itemTextView3 = itemTextView3;
    }

    public TextView getItemTextView4() {
        return itemTextView4;
    }

    public void setItemTextView4(TextView itemTextView4) {
        this.itemTextView4 = itemTextView4;
    }
}
