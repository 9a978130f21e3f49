/*
 * Works like SchoolvideoLinkAdaptor but inflates study_meterial_list_item3 and also shows the
 * class id and who entered each video link. MyViewHolder looks up six TextViews and the entll
 * LinearLayout once for each row; entll is stored but not changed during binding here.
 * onBindViewHolder reads the element at the position and writes each field. getItemCount returns
 * the list size.
 */
package com.synetix.sgps.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synetix.sgps.R;
import com.synetix.sgps.model.SchoolVideoLink;

import java.util.List;

public class SchoolvideoLinkPrincipalAdaptor extends RecyclerView.Adapter<SchoolvideoLinkPrincipalAdaptor.MyViewHolder> {

    private List<SchoolVideoLink> schoolVideoLinkList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, date, desc, stat,classdiv,enter;
        public LinearLayout entll;

        public MyViewHolder(View view) {
            super(view);
            System.out.println("TEST: MyViewHolder");
            title = (TextView) view.findViewById(R.id.title);
            date = (TextView) view.findViewById(R.id.date);
            desc = (TextView) view.findViewById(R.id.description);
            classdiv = view.findViewById(R.id.classdiv);
            stat = view.findViewById(R.id.stat);
            enter = view.findViewById(R.id.entered);
            entll = view.findViewById(R.id.entll);

        }

    }


    public SchoolvideoLinkPrincipalAdaptor(List<SchoolVideoLink> schoolVideoLinkList) {
        this.schoolVideoLinkList = schoolVideoLinkList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        System.out.println("TEST: OnCreateViewHolder");
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.study_meterial_list_item3, parent, false);

        System.out.println("TEST: View Created");
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        System.out.println("TEST: OnBindViewHolder");
        SchoolVideoLink schoolVideoLink = schoolVideoLinkList.get(position);
        // Title, date, description and entered-by are upper-cased, so none of them may be null;
        // the class id is shown unchanged.
        holder.title.setText(schoolVideoLink.getTitle().toUpperCase());
        holder.date.setText(schoolVideoLink.getDate().toUpperCase());
        holder.desc.setText(schoolVideoLink.getDescription().toUpperCase());
        holder.enter.setText(schoolVideoLink.getEnteredby().toUpperCase());
        holder.classdiv.setText(schoolVideoLink.getClassid());
        // Approval follows the same exact, case-sensitive "Y" test: any other value shows NOT
        // APPROVED, and a null value throws.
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
