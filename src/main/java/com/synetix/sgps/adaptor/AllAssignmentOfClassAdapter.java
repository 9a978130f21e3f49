/*
 * Shows a class's assignments in a RecyclerView, one assigment_of_class_list_item1 row each, with
 * a header, a title, a description, an assignment date and a submission line. onBindViewHolder
 * builds the text from the AllAssignmentOfClass at the position. It reformats the yyyy-MM-dd
 * assignment date through DateAndTime.dateToString and asks DateChecker.check for a status string
 * about the submission date. That status string sets the submission line's colour and decides
 * whether the formatted date is added after it.
 */
package com.synetix.sgps.adaptor;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synetix.sgps.R;
import com.synetix.sgps.model.AllAssignmentOfClass;
import com.synetix.sgps.util.DateAndTime;
import com.synetix.sgps.util.DateChecker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class AllAssignmentOfClassAdapter  extends RecyclerView.Adapter<AllAssignmentOfClassAdapter.MyViewHolder> {

    private List<AllAssignmentOfClass> allAssignmentOfClassList;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView assignment,desc,sdate,adate,title;

        public MyViewHolder(View view) {
            super(view);
            System.out.println("TEST: MyViewHolder" );
            assignment = (TextView) view.findViewById(R.id.assignment);
            title = (TextView) view.findViewById(R.id.title);
            adate = (TextView) view.findViewById(R.id.adate);
            sdate = (TextView) view.findViewById(R.id.sdate);
            desc = (TextView) view.findViewById(R.id.desc);
        }
    }

    public AllAssignmentOfClassAdapter(List<AllAssignmentOfClass> allAssignmentOfClassList) {
        this.allAssignmentOfClassList = allAssignmentOfClassList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.assigment_of_class_list_item1, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        AllAssignmentOfClass allAssignmentOfClass = allAssignmentOfClassList.get(position);
        // For subject "maths" and class name "5A" the header reads "MATHS ASSIGNMENT OF 5A": only
        // the subject is upper-cased, and the class name is shown as stored.
        holder.assignment.setText(allAssignmentOfClass.getSubj().toUpperCase() + " ASSIGNMENT" + " OF " + allAssignmentOfClass.getClassname() );
        holder.title.setText(allAssignmentOfClass.getTitle().toUpperCase());
        holder.desc.setText(allAssignmentOfClass.getDescription().toUpperCase());
        String assignmentDate= allAssignmentOfClass.getEntereddt();
        String assignmentSubmissionDate= allAssignmentOfClass.getSubmitdt();
        try {
            // The date is parsed with the pattern yyyy-MM-dd. If parsing fails, the stack trace is
            // printed and adate keeps the text it already had, which on a reused row belongs to an
            // earlier item.
            String s = new DateAndTime().dateToString(new SimpleDateFormat("yyyy-MM-dd").parse(assignmentDate));
            holder.adate.setText(s);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        DateChecker dateChecker= new DateChecker();
        // The result is compared below by exact content, trailing spaces included, so these
        // literals have to match what DateChecker.check returns character for character.
        String check = dateChecker.check(assignmentSubmissionDate);
        System.out.println("ASS : " + check);
        // An expired assignment is shown in grey.
        if (check.equals("EXPIRED  : ")) {
            holder.sdate.setTextColor(Color.parseColor("#878787"));
            try {
                // The formatted submission date is appended after the check text.
                String s1 = new DateAndTime().dateToString(new SimpleDateFormat("yyyy-MM-dd").parse(assignmentSubmissionDate));
                holder.sdate.setText(check +s1);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if(check.equals("IMPORTANT : NEED TO SUBMIT TOMORROW ")){
            holder.sdate.setTextColor(Color.parseColor("#ff6a91"));
            holder.sdate.setText(check);

        }else if(check.equals("IMPORTANT : NEED TO SUBMIT TODAY ")){
            holder.sdate.setTextColor(Color.parseColor("#7c0510"));
            holder.sdate.setText(check);
        }else{
            holder.sdate.setTextColor(Color.parseColor("#000000"));
            holder.sdate.setText(check);
        }


    }

    @Override
    public int getItemCount() {
        return allAssignmentOfClassList.size();
    }
}
