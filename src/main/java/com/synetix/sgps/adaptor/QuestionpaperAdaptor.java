/*
 * Turns a list of Questionpaper records into RecyclerView rows, one row for each element. The
 * RecyclerView calls onCreateViewHolder to inflate questionpaper_list_item and wrap it in a
 * MyViewHolder, which looks up seven TextViews once. onBindViewHolder then fills those views from
 * the element at the requested position. getItemCount tells the RecyclerView how many positions
 * exist. The constructor stores the caller's list reference as passed and does not copy it, so
 * every bind and count reads the caller's current list.
 */
package com.synetix.sgps.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synetix.sgps.R;
import com.synetix.sgps.model.Questionpaper;

import java.util.List;

public class QuestionpaperAdaptor extends RecyclerView.Adapter<QuestionpaperAdaptor.MyViewHolder> {

    private List<Questionpaper> questionpaperList;

    /**
     * Holds the row's TextViews so findViewById runs once for each inflated row, not on every
     * bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView examname, subject, mark, date, time, enteredby, status;

        public MyViewHolder(View view) {
            super(view);
            System.out.println("TEST: MyViewHolder");
            examname = (TextView) view.findViewById(R.id.examname);
            subject = (TextView) view.findViewById(R.id.subject);
            mark = (TextView) view.findViewById(R.id.mark);
            date = (TextView) view.findViewById(R.id.date);
            time = (TextView) view.findViewById(R.id.time);
            enteredby = (TextView) view.findViewById(R.id.enteredby);
            status = (TextView) view.findViewById(R.id.status);

        }

    }


    public QuestionpaperAdaptor(List<Questionpaper> questionpaperList) {
        this.questionpaperList = questionpaperList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        System.out.println("TEST: OnCreateViewHolder");
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.questionpaper_list_item, parent, false);

        System.out.println("TEST: View Created");
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        System.out.println("TEST: OnBindViewHolder");
        // Each text gets leading spaces as padding; for example exam name "MID TERM", class "5"
        // and section "A" show as "   MID TERM  OF CLASS 5-A". The subject id is upper-cased, so
        // getSubjectid must not return null or the bind throws.
        Questionpaper questionpaper = questionpaperList.get(position);
        holder.examname.setText("   " + questionpaper.getExamname() + "  OF CLASS " + questionpaper.getClassid() + "-" + questionpaper.getScctionid());
        holder.subject.setText("  " + questionpaper.getSubjectid().toUpperCase());
        holder.mark.setText("  " + questionpaper.getTotalmarks());
        holder.date.setText("  " + questionpaper.getStartdate());
        holder.time.setText("  " + questionpaper.getStarttime() + " TO " + questionpaper.getEndtime());
        holder.enteredby.setText("  " + questionpaper.getEnteredby());
        holder.status.setText("  " + questionpaper.getApproved());


    }

    @Override
    public int getItemCount() {
        // The count is the list's current size; an empty list shows no rows.
        return questionpaperList.size();
    }
}
