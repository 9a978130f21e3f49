/*
 * Shows a class's subjects in a RecyclerView through the subject_of_class_list_item layout, with a
 * subject name and a subject id in each row. MyViewHolder finds the two TextViews once per
 * inflated row. onBindViewHolder fills them for the requested position, and getItemCount returns
 * the size of the list held from the constructor.
 */
package com.synetix.sgps.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synetix.sgps.R;
import com.synetix.sgps.model.AllSubjectOfClass;

import java.util.List;

public class AllSubjectOfClassAdapter extends RecyclerView.Adapter<AllSubjectOfClassAdapter.MyViewHolder> {

    private List<AllSubjectOfClass> allSubjectOfClassesList;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView nam,sub,id;

        public MyViewHolder(View view) {
            super(view);
            // The name is read into nam from the view with id subname, and the id into id from the
            // view with id subjid.
            nam = (TextView) view.findViewById(R.id.subname);
            id = (TextView) view.findViewById(R.id.subjid);
        }
    }

    public AllSubjectOfClassAdapter(List<AllSubjectOfClass> allSubjectOfClassesList) {
        this.allSubjectOfClassesList = allSubjectOfClassesList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.subject_of_class_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        AllSubjectOfClass allSubjectOfClass = allSubjectOfClassesList.get(position);
        // Rows are reused across positions, so both fields are set on every bind.
        holder.nam.setText(allSubjectOfClass.getSubjectname());

        holder.id.setText(allSubjectOfClass.getSubjectid());
    }

    @Override
    public int getItemCount() {
        return allSubjectOfClassesList.size();
    }
}
