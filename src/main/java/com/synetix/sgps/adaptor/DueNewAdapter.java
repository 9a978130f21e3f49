/*
 * Shows one row per Due in fee_duelist_item, writing its category, month, getAdmno value and name
 * into four text views as uppercase text. The constructor stores the Due list, getItemCount
 * returns that list's size, and onBindViewHolder reads the Due at each position.
 */
package com.synetix.sgps.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synetix.sgps.R;
import com.synetix.sgps.model.Due;
import com.synetix.sgps.model.DueNew;

import java.util.List;

public class DueNewAdapter extends RecyclerView.Adapter<DueNewAdapter.MyViewHolder> {

    private List<DueNew> dueNewList;
    private List<Due> dueList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * cat, month, admno and stdname are bound to the layout ids term, total, termtype and
         * feetype, in that order. The bind step writes through these fields, so this pairing
         * decides where each value appears.
         */
        public TextView cat, month, admno, stdname;

        public MyViewHolder(View view) {
            super(view);
            System.out.println("TEST: MyViewHolder");
            cat = (TextView) view.findViewById(R.id.term);
            month = (TextView) view.findViewById(R.id.total);
            admno = (TextView) view.findViewById(R.id.termtype);
            stdname = (TextView) view.findViewById(R.id.feetype);
        }
    }

    public DueNewAdapter(List<Due> dueList) {
        this.dueList = dueList;
    }

    @Override
    public DueNewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        System.out.println("TEST: OnCreateViewHolder");
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fee_duelist_item, parent, false);
        System.out.println("TEST: View Created");
        return new DueNewAdapter.MyViewHolder(itemView);
    }

    /**
     * Each getter must return a non-null string, because toUpperCase is called on it directly.
     * toUpperCase uses the default locale.
     */
    @Override
    public void onBindViewHolder(DueNewAdapter.MyViewHolder holder, int position) {
        System.out.println("TEST: OnBindViewHolder");
        Due due = dueList.get(position);
        holder.cat.setText(due.getCategory().toUpperCase());
        holder.month.setText(due.getMonth().toUpperCase());
        holder.admno.setText(due.getAdmno().toUpperCase());
        holder.stdname.setText(due.getName().toUpperCase());
    }

    @Override
    public int getItemCount() {
        return dueList.size();
    }
}
