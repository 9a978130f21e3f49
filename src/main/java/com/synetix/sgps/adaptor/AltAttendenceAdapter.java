/*
 * Shows attendance records in a RecyclerView as layout_parent_att_item rows, each marked present
 * or absent by a letter, a word and a background colour. onBindViewHolder splits the record's
 * attendance timestamp into a date and a time. It reorders the date from year-month-day to
 * day-month-year and joins it with the day name. A status equal to "Present" takes the green P
 * branch, and every other value is treated as absent.
 */
package com.synetix.sgps.adaptor;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synetix.sgps.R;
import com.synetix.sgps.model.Attendence;

import java.util.List;

public class AltAttendenceAdapter extends RecyclerView.Adapter<AltAttendenceAdapter.MyViewHolder> {

    private List<Attendence> attendenceList;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView day,time,stat,status;
        public LinearLayout attll;
        public MyViewHolder(View view) {
            super(view);
            System.out.println("TEST: MyViewHolder" );
            day = (TextView) view.findViewById(R.id.date);
            time = (TextView) view.findViewById(R.id.time);
            stat = (TextView) view.findViewById(R.id.atttv);
            status = (TextView) view.findViewById(R.id.stat);
            attll = (LinearLayout) view.findViewById(R.id.attll);
        }
    }

    public AltAttendenceAdapter(List<Attendence> attendenceList) {
        this.attendenceList = attendenceList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        System.out.println("TEST: OnCreateViewHolder" );
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_parent_att_item, parent, false);
        System.out.println("TEST: View Created" );
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        System.out.println("TEST: OnBindViewHolder" );
        Attendence attendence = attendenceList.get(position);
        String datetime = attendence.getAttdate();
        // The timestamp is expected to hold a date and a time separated by a space. s[0] is the
        // yyyy-MM-dd part and s[1] is the time. Text without a space has no s[1], and reading it
        // throws ArrayIndexOutOfBoundsException.
        String[] s = datetime.split(" ");
        String date = s[0];
        String newDate = "";
        // yyyy-MM-dd -> dd-MM-yyyy
        String[] s2 = date.split("-");
        // The parts are reversed by position, so a-b-c becomes c-b-a. A date with fewer than three
        // dash-separated parts throws on s2[2].
        newDate = s2[2] + "-" + s2[1] + "-" + s2[0];
        String time = s[1];
        // equals is case-sensitive, so "present" or "PRESENT" falls into the absent branch.
        if(attendence.getAttstatus().equals("Present")){
            holder.stat.setText("P");
            holder.status.setText("Present");
            holder.day.setText(newDate + "    -   " + attendence.getDay());
            holder.time.setText(time);
            // Both branches set every text view and the background colour, so a reused row never
            // keeps the other status's look.
            holder.attll.setBackgroundColor(Color.parseColor("#538c56"));
        }else{
            holder.stat.setText("A");
            holder.status.setText("Absent");
            holder.day.setText(newDate + "    -   " + attendence.getDay());
            holder.time.setText(time);
            holder.attll.setBackgroundColor(Color.parseColor("#C65353"));
        }

    }

    @Override
    public int getItemCount() {
        return attendenceList.size();
    }
}
