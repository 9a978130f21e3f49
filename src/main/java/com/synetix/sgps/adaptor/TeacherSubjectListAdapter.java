/*
 * Shows a list of TeacherSubject records in a RecyclerView, one row per record, using the
 * teacher_subject layout. The RecyclerView asks getItemCount for the number of rows and
 * onCreateViewHolder for new row views. It calls onBindViewHolder to fill a recycled row with the
 * record at that position.
 */
package com.synetix.sgps.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synetix.sgps.R;
import com.synetix.sgps.model.TeacherSubject;

import java.util.List;

public class TeacherSubjectListAdapter extends RecyclerView.Adapter<TeacherSubjectListAdapter.MyViewHolder> {

    private List<TeacherSubject> teacherSubjectList;

    /**
     * Caches the three TextViews of one row, so binding does not search the view tree again for
     * every position.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView nam, id, sub;
        public MyViewHolder(View view) {
            super(view);
            System.out.println("TEST: MyViewHolder");
            nam = (TextView) view.findViewById(R.id.tname);
            id = (TextView) view.findViewById(R.id.sid);
            sub = (TextView) view.findViewById(R.id.subject);
        }
    }


    /**
     * Keeps the caller's list object itself, so later edits to that list appear only after the
     * adapter is notified of them.
     */
    public TeacherSubjectListAdapter(List<TeacherSubject> teacherSubjectList) {
        this.teacherSubjectList = teacherSubjectList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        System.out.println("TEST: OnCreateViewHolder");
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.teacher_subject, parent, false);
        System.out.println("TEST: View Created");
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        System.out.println("TEST: OnBindViewHolder");
        TeacherSubject ts = teacherSubjectList.get(position);
        holder.nam.setText(ts.getStaffname());
        holder.id.setText(ts.getStaffid());
        holder.sub.setText(ts.getSubjectname());

    }

    @Override
    public int getItemCount() {
        return teacherSubjectList.size();
    }
}
