/*
 * Shows AbsentList records in a RecyclerView, one absent_list_item row per record. The
 * RecyclerView calls onCreateViewHolder to inflate a row and wrap it in a MyViewHolder, which
 * looks up its four TextViews once. It then calls onBindViewHolder to copy the name, class,
 * admission number and contact number of the record at a position into those views. getItemCount
 * limits the positions it asks for to the size of the list given to the constructor.
 */
package com.synetix.sgps.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synetix.sgps.R;
import com.synetix.sgps.model.AbsentList;

import java.util.List;

public class AbsentListAdaoptor extends RecyclerView.Adapter<AbsentListAdaoptor.MyViewHolder> {

    private List<AbsentList> absentListList;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView student,classid,admissionno,contact;

        /**
         * Finds the four TextViews once per inflated row, so later binds only set text and never
         * search the view tree.
         */
        public MyViewHolder(View view) {
            super(view);
            System.out.println("TEST: MyViewHolder" );
            student = (TextView) view.findViewById(R.id.student);
            classid = (TextView) view.findViewById(R.id.classid);
            admissionno = (TextView) view.findViewById(R.id.admissionno);
            contact = (TextView) view.findViewById(R.id.contact);
        }
    }

    public AbsentListAdaoptor(List<AbsentList> absentListList) {
        this.absentListList = absentListList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        System.out.println("TEST: OnCreateViewHolder" );
        // Passing false for attachToRoot gives the row the parent's layout params but leaves
        // adding it to the RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.absent_list_item, parent, false);

        System.out.println("TEST: View Created" );

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        System.out.println("TEST: OnBindViewHolder" );
        // The position is always below getItemCount, so get stays in range as long as the list
        // matches what the adapter last reported.
        AbsentList absentList = absentListList.get(position);
        holder.student.setText(absentList.getName());
        holder.classid.setText(absentList.getClassname());
        holder.admissionno.setText(absentList.getAdmissionNo());
        holder.contact.setText(absentList.getContactno());
    }

    @Override
    public int getItemCount() {
        return absentListList.size();
    }
}
