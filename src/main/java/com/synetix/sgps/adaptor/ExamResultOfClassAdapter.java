/*
 * Shows a class's exam results per subject in a RecyclerView, one exam_class_list_item row per
 * ExamOfClassResult from the caller's list. Rows are created in onCreateViewHolder and filled in
 * onBindViewHolder. That method first copies grade, subject name and mark into the row, then
 * replaces any of those fields that reads null with NIL.
 */
package com.synetix.sgps.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synetix.sgps.R;
import com.synetix.sgps.model.ExamOfClassResult;

import java.util.List;

public class ExamResultOfClassAdapter extends RecyclerView.Adapter<ExamResultOfClassAdapter.MyViewHolder> {

    /**
     * Finds the row's views once per inflated row, so binding only sets text.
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


    private List<ExamOfClassResult> examResultsList;

    public ExamResultOfClassAdapter(List<ExamOfClassResult> examResultsList) {
        this.examResultsList = examResultsList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        System.out.println("TEST: OnCreateViewHolder");
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.exam_class_list_item, parent, false);
        System.out.println("TEST: View Created");
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        System.out.println("TEST: OnBindViewHolder");
        ExamOfClassResult examResults = examResultsList.get(position);
        holder.grade.setText(examResults.getGrade());
        holder.subj.setText(examResults.getName());
        holder.mark.setText(examResults.getMark());

        // Grade and mark are checked separately after they are set, so a row with grade null and
        // mark 45 shows NIL and 45. Only the exact text null is replaced.
        if(holder.grade.getText().toString().equals("null"))
        {
            holder.grade.setText("NIL");
        }

        if(holder.mark.getText().toString().equals("null"))
        {
            holder.mark.setText("NIL");
        }




    }

    @Override
    public int getItemCount() {
        // The row count is the list's size at each call, so the list given to the constructor must
        // not be null.
        return examResultsList.size();
    }
}
