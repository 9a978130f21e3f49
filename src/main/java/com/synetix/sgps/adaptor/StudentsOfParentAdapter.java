/*
 * Lists a parent's students in a RecyclerView, one row per StudentOfParent, showing the name with
 * admission number, the id, the class section and the admission number again. The list is only
 * read.
 */
package com.synetix.sgps.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synetix.sgps.R;
import com.synetix.sgps.model.StudentOfParent;

import java.util.List;

public class StudentsOfParentAdapter extends RecyclerView.Adapter<StudentsOfParentAdapter.MyViewHolder> {

    private List<StudentOfParent> studentOfParentsList;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView nam,id,sec,admno;




        public MyViewHolder(View view) {
            super(view);
            System.out.println("TEST: MyViewHolder");
            nam = (TextView) view.findViewById(R.id.name);
            id = (TextView) view.findViewById(R.id.stdid);
            sec = (TextView) view.findViewById(R.id.section);
            // The admission number goes into the view with id termtype.
            admno = (TextView) view.findViewById(R.id.termtype);

        }
    }


    public StudentsOfParentAdapter(List<StudentOfParent> studentList) {
        this.studentOfParentsList = studentList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        System.out.println("TEST: OnCreateViewHolder");
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.student_list_item, parent, false);
        System.out.println("TEST: View Created");
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        System.out.println("TEST: OnBindViewHolder");
        StudentOfParent studentOfParent = studentOfParentsList.get(position);
        // The admission number appears twice in a row: joined to the name here, and on its own in
        // admno below.
        holder.nam.setText(studentOfParent.getName()+" - "+studentOfParent.getAdmissionNo());
        // String.valueOf turns the id into text, so the CharSequence overload of setText is the
        // one called.
        holder.id.setText(String.valueOf(studentOfParent.getId()));
        holder.sec.setText(studentOfParent.getClasssec());
        holder.admno.setText(studentOfParent.getAdmissionNo());

    }

    @Override
    public int getItemCount() {
        return studentOfParentsList.size();
    }
}
