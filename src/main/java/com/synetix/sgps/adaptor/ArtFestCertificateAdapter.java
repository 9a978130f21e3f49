/*
 * Binds SchoolVideoLink records into art_fest_list_item rows. Each row shows the record's date in
 * upper case in the date view and the value of getActive, as given, in the item view. The row
 * count is the size of the list passed in.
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

public class ArtFestCertificateAdapter extends RecyclerView.Adapter<ArtFestCertificateAdapter.MyViewHolder>{

    /**
     * Kept by reference, and read at bind time for each position.
     */
    private List<SchoolVideoLink> schoolVideoLinkList;


    public class MyViewHolder extends RecyclerView.ViewHolder  {
        public TextView title, desc, date,item;

        public MyViewHolder(View view) {
            super(view);
            System.out.println("TEST: MyViewHolder");
            date = (TextView) view.findViewById(R.id.date);
            item = (TextView) view.findViewById(R.id.item);


        }
    }


    public ArtFestCertificateAdapter(List<SchoolVideoLink> schoolVideoLinkList) {
        this.schoolVideoLinkList = schoolVideoLinkList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        System.out.println("TEST: OnCreateViewHolder");
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.art_fest_list_item, parent, false);
        System.out.println("TEST: View Created");
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        System.out.println("TEST: OnBindViewHolder");
        SchoolVideoLink schoolVideoLink = schoolVideoLinkList.get(position);
        // getDate must be non-null because it is upper-cased. getActive is passed through
        // unchanged.
        holder.date.setText(schoolVideoLink.getDate().toUpperCase());
        holder.item.setText(schoolVideoLink.getActive());





    }



    @Override
    public int getItemCount() {
        return schoolVideoLinkList.size();
    }

}
