/*
 * Renders AllStudents records in a RecyclerView through the student_list_item layout. MyViewHolder
 * looks up the name, id, section and termtype views once per inflated row. onBindViewHolder fills
 * them from the record at the requested position, and getItemCount returns the size of the list
 * supplied to the constructor.
 */
package com.synetix.sgps.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synetix.sgps.R;
import com.synetix.sgps.model.AllStudents;

import java.util.List;

public class AllStudentsListAdapter extends RecyclerView.Adapter<AllStudentsListAdapter.MyViewHolder> {

    private List<AllStudents> allStudentsList;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView nam,id,sec,admno;

        public MyViewHolder(View view) {
            super(view);
            nam = (TextView) view.findViewById(R.id.name);
            id = (TextView) view.findViewById(R.id.stdid);
            sec = (TextView) view.findViewById(R.id.section);
            // admno is taken from the view with id termtype, and the admission number is written
            // into that view.
            admno = (TextView) view.findViewById(R.id.termtype);
        }
    }

    public AllStudentsListAdapter(List<AllStudents> allStudentsList) {
        this.allStudentsList = allStudentsList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.student_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        AllStudents allStudents = allStudentsList.get(position);
        // The name is upper-cased before display, so a null name is not accepted here.
        holder.nam.setText(allStudents.getName().toUpperCase());
        // String.valueOf turns the id into a String, so setText always gets text.
        holder.id.setText(String.valueOf(allStudents.getId()));
        // Class and section are separated by a single space, so class 7 with section B shows as "7
        // B".
        holder.sec.setText(allStudents.getAdmissiontoclass() + " " + allStudents.getSectionid());
        holder.admno.setText(allStudents.getAdmissionNo());
    }

    @Override
    public int getItemCount() {
        return allStudentsList.size();
    }
}
