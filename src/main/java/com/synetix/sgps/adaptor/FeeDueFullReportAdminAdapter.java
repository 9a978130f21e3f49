package com.synetix.sgps.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synetix.sgps.R;
import com.synetix.sgps.model.StudentDue;
import com.synetix.sgps.model.StudentDueSub;

import java.util.ArrayList;
import java.util.List;

/**
 * One fee_due_full_report_admin_row per StudentDue: the student's name, admission number and
 * class - division, and below them the student's due lines (fee type and amount) in a ListView
 * through MyListAdapter. Only the lines whose admission number is the student's are shown, so
 * each row keeps its own lines even when the screens hand every student the same list.
 */
public class FeeDueFullReportAdminAdapter extends RecyclerView.Adapter<FeeDueFullReportAdminAdapter.MyViewHolder> {

    private List<StudentDue> studentDueList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, admid, classdiv;
        public ListView lines;

        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.duerow_name);
            admid = (TextView) view.findViewById(R.id.duerow_admid);
            classdiv = (TextView) view.findViewById(R.id.duerow_classdiv);
            lines = (ListView) view.findViewById(R.id.duerow_lines);
        }
    }

    public FeeDueFullReportAdminAdapter(List<StudentDue> studentDueList) {
        this.studentDueList = studentDueList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fee_due_full_report_admin_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        StudentDue studentDue = studentDueList.get(position);
        holder.name.setText(studentDue.getName());
        holder.admid.setText(studentDue.getAdmid());
        holder.classdiv.setText(studentDue.getClassdiv());

        List<StudentDueSub> ownLines = new ArrayList<StudentDueSub>();
        for (StudentDueSub sub : studentDue.getSubList()) {
            if (studentDue.getAdmid().equals(sub.getAdmno())) {
                ownLines.add(sub);
            }
        }
        MyListAdapter listAdapter = new MyListAdapter(holder.itemView.getContext(), ownLines);
        holder.lines.setAdapter(listAdapter);

        // Inside a RecyclerView row a ListView would show one line only, so it is made as tall as
        // all of its lines.
        int height = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View line = listAdapter.getView(i, null, holder.lines);
            line.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += line.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = holder.lines.getLayoutParams();
        params.height = height + holder.lines.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1);
        holder.lines.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        return studentDueList.size();
    }
}
