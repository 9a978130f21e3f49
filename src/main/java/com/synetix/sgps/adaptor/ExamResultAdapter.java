/*
 * Shows a student's exam results in a RecyclerView, one exam_list_item row per ExamResult. The
 * adapter keeps the caller's list by reference. RecyclerView asks getItemCount for the row count,
 * creates rows through onCreateViewHolder, and calls onBindViewHolder to fill each row from the
 * result at its position.
 */
package com.synetix.sgps.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synetix.sgps.R;
import com.synetix.sgps.model.ExamResult;

import java.util.List;

public class ExamResultAdapter extends RecyclerView.Adapter<ExamResultAdapter.MyViewHolder> {

    /**
     * Looks up the row's four text views once when the row is inflated, so each later bind only
     * sets text.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView grade, exam, subj,mark;


        public MyViewHolder(View view) {
            super(view);
            System.out.println("TEST: MyViewHolder");
            grade = (TextView) view.findViewById(R.id.grade);
            exam = (TextView) view.findViewById(R.id.examname);
            subj = (TextView) view.findViewById(R.id.subject);
            mark= (TextView) view.findViewById(R.id.mark);


        }
    }


    private List<ExamResult> examResultsList;

    public ExamResultAdapter(List<ExamResult> examResultsList) {
        this.examResultsList = examResultsList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        System.out.println("TEST: OnCreateViewHolder");
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.exam_list_item, parent, false);
        System.out.println("TEST: View Created");
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        System.out.println("TEST: OnBindViewHolder");
        ExamResult examResults = examResultsList.get(position);
        holder.grade.setText(examResults.getGrade());
        // The check compares the text now in the grade view with the word null, and on a match
        // both grade and mark show NIL. Otherwise the mark line joins mark and grade, so mark 78
        // with grade A shows "78  -  A". Both branches set the mark because recycled rows keep
        // their old text.
        if(holder.grade.getText().equals("null"))
        {
            holder.grade.setText("NIL");
            holder.mark.setText("NIL");
        }
        else
        holder.mark.setText(examResults.getMark()+"  -  "+examResults.getGrade());
        holder.exam.setText(examResults.getExamname());
        holder.subj.setText(examResults.getSubjectname());
    }

    @Override
    public int getItemCount() {
        return examResultsList.size();
    }
}
