/*
 * Shows a class's teachers in a RecyclerView using the same subject_teacher_of_class row layout
 * and AllSubjectTeacherOfClass model as AllSubjectTeacherOfClassAdapter, but with the row's button
 * hidden. MyViewHolder looks up the views once and sets the button to GONE when the holder is
 * created. onBindViewHolder fills in the faculty, subject and staff id for the position, and
 * getItemCount returns the size of the list.
 */
package com.synetix.sgps.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synetix.sgps.R;
import com.synetix.sgps.model.AllSubjectTeacherOfClass;

import java.util.List;

public class AllTeacherOfClassAdapter extends RecyclerView.Adapter<AllTeacherOfClassAdapter.MyViewHolder> {

    private List<AllSubjectTeacherOfClass> allSubjectTeacherOfClassList;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView nam,sub,id;
        public Button callbtn;
        public MyViewHolder(View view) {
            super(view);
            // The names cross over as in the other teacher list: the subject goes into the view
            // with id subname and the faculty name into the view with id subject.
            sub = (TextView) view.findViewById(R.id.subname);
            nam = (TextView) view.findViewById(R.id.subject);
            id = (TextView) view.findViewById(R.id.stfid);
            callbtn = (Button) view.findViewById(R.id.cvaprov);
            // GONE rather than INVISIBLE makes the button take no space in the row. Since nothing
            // makes it visible again, hiding it once per holder covers every later bind.
            callbtn.setVisibility(View.GONE);
        }
    }

    public AllTeacherOfClassAdapter(List<AllSubjectTeacherOfClass> allSubjectTeacherOfClassList) {
        this.allSubjectTeacherOfClassList = allSubjectTeacherOfClassList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.subject_teacher_of_class, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        AllSubjectTeacherOfClass allSubjectTeacherOfClass = allSubjectTeacherOfClassList.get(position);
        holder.nam.setText(allSubjectTeacherOfClass.getFaculty());
        holder.sub.setText(allSubjectTeacherOfClass.getSubject());
        holder.id.setText(allSubjectTeacherOfClass.getStaffid());
    }

    @Override

    public int getItemCount() {
        return allSubjectTeacherOfClassList.size();
    }
}
