/*
 * Shows one day's periods as timetable_list_item rows. Each row shows the subject in upper case,
 * the period id, and a type label derived from a one-letter code. The row count is the size of the
 * list passed in.
 */
package com.synetix.sgps.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synetix.sgps.R;
import com.synetix.sgps.model.DayWiseTimetable;

import java.util.List;

public class DayWiseTimetableAdaptorAdapter extends RecyclerView.Adapter<DayWiseTimetableAdaptorAdapter.MyViewHolder> {

    /**
     * Kept by reference and indexed directly by adapter position.
     */
    private List<DayWiseTimetable> dayWiseTimetableList;



    public class MyViewHolder extends RecyclerView.ViewHolder  {

        public TextView snam,pid,stype;


        public MyViewHolder(View view) {
            super(view);
            System.out.println("TEST: MyViewHolder");
            snam = (TextView) view.findViewById(R.id.sname);
            pid = (TextView) view.findViewById(R.id.pid);
            stype = (TextView) view.findViewById(R.id.type);


        }
    }



    public DayWiseTimetableAdaptorAdapter(List<DayWiseTimetable> dayWiseTimetableList) {
        this.dayWiseTimetableList = dayWiseTimetableList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        System.out.println("TEST: OnCreateViewHolder");
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.timetable_list_item, parent, false);
        System.out.println("TEST: View Created");
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        System.out.println("TEST: OnBindViewHolder");
        DayWiseTimetable timetable = dayWiseTimetableList.get(position);
        // getSubject must be non-null, because it is upper-cased.
        holder.snam.setText(timetable.getSubject().toUpperCase());
        holder.pid.setText(timetable.getPeriodid());


        // Codes are matched case-sensitively: "L" is language, "S" subject and "P" practical.
        // getLangtype must be non-null, and any other code leaves the type blank.
        if(timetable.getLangtype().equals("L"))
        {
            holder.stype.setText("LANGUAGE");
        }
        else if (timetable.getLangtype().equals("S"))
        {
            holder.stype.setText("SUBJECT");
        }
        else if (timetable.getLangtype().equals("P"))
        {
            holder.stype.setText("PRACTICAL");
        }
        else
        {
            // Blanking the label explicitly matters because holders are recycled. Without it, a
            // row with an unknown code would keep the label of the row the holder showed before.
            holder.stype.setText("");
        }



    }



    @Override
    public int getItemCount() {
        return dayWiseTimetableList.size();
    }
}
