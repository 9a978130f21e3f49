package com.synetix.sgps.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synetix.sgps.R;
import com.synetix.sgps.model.AllStaff;

import java.util.List;

/**
 * One row per staff member: first name, staff id and phone number.
 */
public class AllStaffListAdapter extends RecyclerView.Adapter<AllStaffListAdapter.MyViewHolder> {

    private List<AllStaff> allStaffList;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView nam,sub,id;

        public MyViewHolder(View view) {
            super(view);
            System.out.println("TEST: MyViewHolder" );
            nam = (TextView) view.findViewById(R.id.tname);
            id = (TextView) view.findViewById(R.id.sid);
            // The field sub holds the phone view, not a subject.
            sub = (TextView) view.findViewById(R.id.phone);
        }
    }

    /**
     * The parameter holds staff entries despite its name. It is stored without copying.
     */
    public AllStaffListAdapter(List<AllStaff> mySubjectsList) {
        this.allStaffList = mySubjectsList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.all_staff, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The local variable shares the class name. In the calls below, Java resolves the name to
        // the variable, so these are instance getters.
        AllStaff AllStaff = allStaffList.get(position);
        holder.nam.setText(AllStaff.getFirstname());
        holder.id.setText(AllStaff.getStaffid());
        holder.sub.setText(AllStaff.getPhoneno());
    }

    @Override
    public int getItemCount() {
        return allStaffList.size();
    }
}
