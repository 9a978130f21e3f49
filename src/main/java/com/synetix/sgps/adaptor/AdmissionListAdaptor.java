/*
 * Lists MySubjectClasses records in a RecyclerView using the all_adm_item row layout, with two
 * text values per row. onCreateViewHolder inflates a row and MyViewHolder finds the classname and
 * count TextViews once. onBindViewHolder fills them for the requested position, and getItemCount
 * gives the size of the held list.
 */
package com.synetix.sgps.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synetix.sgps.R;
import com.synetix.sgps.model.MySubjectClasses;

import java.util.List;

public class AdmissionListAdaptor extends RecyclerView.Adapter<AdmissionListAdaptor.MyViewHolder> {

    private List<MySubjectClasses> mySubjectClassesList;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView classname,count;

        public MyViewHolder(View view) {
            super(view);
            System.out.println("TEST: MyViewHolder" );
            classname = (TextView) view.findViewById(R.id.classname);
            count = (TextView) view.findViewById(R.id.count);

        }
    }

    public AdmissionListAdaptor(List<MySubjectClasses> mySubjectClassesList) {
        this.mySubjectClassesList = mySubjectClassesList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        System.out.println("TEST: OnCreateViewHolder" );
        // attachToRoot is false, so the RecyclerView adds the row itself once the holder is
        // returned.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.all_adm_item, parent, false);

        System.out.println("TEST: View Created" );

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        System.out.println("TEST: OnBindViewHolder" );
        MySubjectClasses myClasses = mySubjectClassesList.get(position);
        // The view named classname is given the record's class id, not its class name.
        holder.classname.setText(myClasses.getClassid());
        // The view named count is given the record's division id, and nothing is counted here.
        holder.count.setText(myClasses.getDivisionid());
    }

    @Override
    public int getItemCount() {
        return mySubjectClassesList.size();
    }
}
