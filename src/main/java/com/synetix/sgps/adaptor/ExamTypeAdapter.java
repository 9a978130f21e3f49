/*
 * Lists exam terms in a RecyclerView, one exam_type_list_item row per ExamType from the caller's
 * list. Each row shows the term name, its id as text and its date range on one line.
 */
package com.synetix.sgps.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synetix.sgps.R;
import com.synetix.sgps.model.ExamType;

import java.util.List;

public class ExamTypeAdapter extends RecyclerView.Adapter<ExamTypeAdapter.MyViewHolder> {

    /**
     * Views are found once per inflated row, and binding then only sets text on the termname,
     * termid and duration views.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, tid,duration;


        public MyViewHolder(View view) {
            super(view);
            System.out.println("TEST: MyViewHolder");
            name = (TextView) view.findViewById(R.id.termname);
            tid = (TextView) view.findViewById(R.id.termid);
            duration = (TextView) view.findViewById(R.id.duration);


        }
    }


    private List<ExamType> examTypeList;

    public ExamTypeAdapter(List<ExamType> examTypeList) {
        this.examTypeList = examTypeList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        System.out.println("TEST: OnCreateViewHolder");
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.exam_type_list_item, parent, false);
        System.out.println("TEST: View Created");
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        System.out.println("TEST: OnBindViewHolder");
        ExamType examType = examTypeList.get(position);
        holder.name.setText(examType.getTermname());
        // String.valueOf turns the id into its text form before it is shown, so 3 becomes "3".
        holder.tid.setText(String.valueOf(examType.getId()));
        // Start and end dates are shown as given, with fixed spacing, so values S and E give "From
        // S    To    E". No parsing or reformatting is applied.
        holder.duration.setText("From   "+examType.getTermstartdate()+"    To    "+examType.getTermenddate());
    }

    @Override
    public int getItemCount() {
        return examTypeList.size();
    }
}
