/*
 * Shows attendance records as layout_attendence_item rows. Each row pairs a day label, built from
 * the day name in upper case and the date in parentheses, with the attendance status text. The row
 * count is the size of the list passed in.
 */
package com.synetix.sgps.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synetix.sgps.R;
import com.synetix.sgps.model.Attendence;

import java.util.List;

public class AttendenceAdapter extends RecyclerView.Adapter<AttendenceAdapter.MyViewHolder> {

   /**
    * Kept by reference, so the rows reflect the list's contents when each row is bound.
    */
   private List<Attendence> attendenceList;



    public class MyViewHolder extends RecyclerView.ViewHolder  {

        public TextView stat, day;


        public MyViewHolder(View view) {
            super(view);
            System.out.println("TEST: MyViewHolder");
            day = (TextView) view.findViewById(R.id.day);
            stat = (TextView) view.findViewById(R.id.stat);



        }
    }



    public AttendenceAdapter(List<Attendence> attendenceList) {
        this.attendenceList = attendenceList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        System.out.println("TEST: OnCreateViewHolder");
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_attendence_item, parent, false);
        System.out.println("TEST: View Created");
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        System.out.println("TEST: OnBindViewHolder");
        Attendence attendence = attendenceList.get(position);
        // getDay must be non-null. For day "monday" and date "x" the label reads "MONDAY ( x )". A
        // null date appears as the text "null".
        holder.day.setText(attendence.getDay().toUpperCase()+ " ( "+ attendence.getAttdate()+" )");
        String attstatus = attendence.getAttstatus();

            // The status is displayed exactly as stored, with no mapping of codes to words.
            holder.stat.setText(attstatus);


    }



    @Override
    public int getItemCount() {
        return attendenceList.size();
    }
}
