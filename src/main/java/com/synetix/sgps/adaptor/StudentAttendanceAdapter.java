/*
 * Shows StudentOfParent records as attendance rows in std_att_list_item, with the name and
 * admission number, a year value, and a present or absent icon. MyViewHolder looks up two
 * TextViews and an ImageView once for each row. onBindViewHolder fills them for the element at a
 * position, and getItemCount returns the list size.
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

public class StudentAttendanceAdapter extends RecyclerView.Adapter<StudentAttendanceAdapter.MyViewHolder> {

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


    public StudentAttendanceAdapter(List<StudentOfParent> studentOfParentsList) {
        this.studentOfParentsList = studentOfParentsList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        System.out.println("TEST: OnCreateViewHolder");
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.std_att_list_item, parent, false);

        System.out.println("TEST: View Created");
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        System.out.println("TEST: OnBindViewHolder");
        StudentOfParent studentOfParent = studentOfParentsList.get(position);
        // The name and admission number are joined by fixed runs of spaces around a dash, so
        // admission number 102 appears after the name as "    -         102".
        holder.nam.setText(studentOfParent.getName() + "    -         " + studentOfParent.getAdmissionNo());
        // String.valueOf turns the year into text, so setText gets a string rather than a number.
        holder.date.setText(String.valueOf(studentOfParent.getYear()));
        // The icon depends on the value returned by getSchoolid: only exactly "Present" shows
        // R.drawable.present, anything else, including "present", shows absent, and a null value
        // throws.
        if (studentOfParent.getSchoolid().equals("Present")) {
            holder.iv.setImageResource(R.drawable.present);
        } else {
            holder.iv.setImageResource(R.drawable.absent);
        }


    }

    @Override
    public int getItemCount() {
        return studentOfParentsList.size();
    }
}
