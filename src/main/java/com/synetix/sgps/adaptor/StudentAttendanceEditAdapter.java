/*
 * Shows StudentOfParent records in std_att_list_edit_item rows, where only students flagged by
 * isBool get an absent icon. MyViewHolder holds the name, date and icon views. onBindViewHolder
 * fills them for a position, and getItemCount returns the list size. The flag is read from the
 * model on each bind, so an icon changes only when its row is bound again.
 */
package com.synetix.sgps.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synetix.sgps.R;
import com.synetix.sgps.model.StudentOfParent;

import java.util.List;

public class StudentAttendanceEditAdapter extends RecyclerView.Adapter<StudentAttendanceEditAdapter.MyViewHolder> {

    private List<StudentOfParent> studentOfParentsList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView nam, date;
        public ImageView iv;

        public MyViewHolder(View view) {
            super(view);
            System.out.println("TEST: MyViewHolder");
            nam = (TextView) view.findViewById(R.id.name);
            date = (TextView) view.findViewById(R.id.date);
            iv = (ImageView) view.findViewById(R.id.iv);

        }

    }


    public StudentAttendanceEditAdapter(List<StudentOfParent> studentOfParentsList) {
        this.studentOfParentsList = studentOfParentsList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        System.out.println("TEST: OnCreateViewHolder");
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.std_att_list_edit_item, parent, false);

        System.out.println("TEST: View Created");
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        System.out.println("TEST: OnBindViewHolder");
        StudentOfParent studentOfParent = studentOfParentsList.get(position);
        holder.nam.setText(studentOfParent.getName() + "    -         " + studentOfParent.getAdmissionNo());
        // The date view gets the admission number, so it repeats the value already shown after the
        // name.
        holder.date.setText(studentOfParent.getAdmissionNo());

        // Both branches set visibility, so a reused holder that showed the icon for a flagged
        // student hides it when bound to an unflagged one. The image is set only when the icon is
        // shown.
        if (studentOfParent.isBool() == true) {
            holder.iv.setVisibility(View.VISIBLE);
            holder.iv.setImageResource(R.drawable.absent);
        } else {
            holder.iv.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return studentOfParentsList.size();
    }
}
