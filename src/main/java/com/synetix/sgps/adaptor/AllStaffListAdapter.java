/*
 * Lists AllStaff records in a RecyclerView using the all_staff row layout, showing each entry's
 * first name, staff id and phone number. onCreateViewHolder inflates a row and MyViewHolder finds
 * its three TextViews once. onBindViewHolder fills them from the record at the given position, and
 * getItemCount returns the size of the list passed in.
 */
package com.synetix.sgps.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synetix.sgps.R;
import com.synetix.sgps.model.AllStaff;

import java.util.List;

public class AllStaffListAdapter extends RecyclerView.Adapter<AllStaffListAdapter.MyViewHolder> {

    private List<AllStaff> allStaffList;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView nam,phone,id;

        public MyViewHolder(View view) {
            super(view);
            System.out.println("TEST: MyViewHolder" );
            // The name goes into the view with id tname and the staff id into the view with id
            // sid.
            nam = (TextView) view.findViewById(R.id.tname);
            id = (TextView) view.findViewById(R.id.sid);
            phone = (TextView) view.findViewById(R.id.phone);
        }
    }

    /**
     * The list is stored without copying.
     */
    public AllStaffListAdapter(List<AllStaff> allStaffList) {
        this.allStaffList = allStaffList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With false as the third argument, the RecyclerView attaches the inflated row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.all_staff, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        AllStaff staff = allStaffList.get(position);
        // Only the first name is shown.
        holder.nam.setText(staff.getFirstname());
        holder.id.setText(staff.getStaffid());
        holder.phone.setText(staff.getPhoneno());
    }

    @Override
    public int getItemCount() {
        return allStaffList.size();
    }
}
