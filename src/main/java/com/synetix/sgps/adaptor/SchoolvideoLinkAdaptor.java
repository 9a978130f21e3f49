/*
 * Shows SchoolVideoLink entries as study_meterial_list_item2 rows, each with a title, date,
 * description and an approval label. MyViewHolder finds the four TextViews once for each inflated
 * row. onBindViewHolder fills them for the element at a position, and getItemCount reports the
 * list size. The list passed to the constructor is kept by reference and read on each bind.
 */
package com.synetix.sgps.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synetix.sgps.R;
import com.synetix.sgps.model.SchoolVideoLink;

import java.util.List;

public class SchoolvideoLinkAdaptor extends RecyclerView.Adapter<SchoolvideoLinkAdaptor.MyViewHolder> {

    private List<SchoolVideoLink> schoolVideoLinkList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, date, desc, stat;

        public MyViewHolder(View view) {
            super(view);
            System.out.println("TEST: MyViewHolder");
            title = (TextView) view.findViewById(R.id.title);
            date = (TextView) view.findViewById(R.id.date);
            desc = (TextView) view.findViewById(R.id.description);
            stat = view.findViewById(R.id.stat);

        }

    }


    public SchoolvideoLinkAdaptor(List<SchoolVideoLink> schoolVideoLinkList) {
        this.schoolVideoLinkList = schoolVideoLinkList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        System.out.println("TEST: OnCreateViewHolder");
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.study_meterial_list_item2, parent, false);

        System.out.println("TEST: View Created");
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        System.out.println("TEST: OnBindViewHolder");
        SchoolVideoLink schoolVideoLink = schoolVideoLinkList.get(position);
        // Title, date and description are upper-cased, so each getter must return non-null text or
        // the bind throws a NullPointerException.
        holder.title.setText(schoolVideoLink.getTitle().toUpperCase());
        holder.date.setText(schoolVideoLink.getDate().toUpperCase());
        holder.desc.setText(schoolVideoLink.getDescription().toUpperCase());
        // Only an active value of exactly "Y" (case-sensitive) gives APPROVED; "y", "N" or an
        // empty string all show NOT APPROVED, and a null value throws because equals is called on
        // it.
        if(schoolVideoLink.getActive().equals("Y")){
            holder.stat.setText("APPROVED");
        }
        else{
            holder.stat.setText("NOT APPROVED");
        }
    }

    @Override
    public int getItemCount() {
        return schoolVideoLinkList.size();
    }
}
