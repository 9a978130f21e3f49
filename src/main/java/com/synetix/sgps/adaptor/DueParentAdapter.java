/*
 * Shows one row per Due in fee_duelist_item2, writing its category, name, getAdmno value and month
 * as uppercase text. The constructor stores the Due list, getItemCount returns that list's size,
 * and onBindViewHolder reads the Due at each position.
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

public class DueParentAdapter extends RecyclerView.Adapter<DueParentAdapter.MyViewHolder> {

    private List<DueNew> dueNewList;
    private List<Due> dueList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Uses the same four layout ids as DueNewAdapter but maps them differently. The category
         * goes to feetype, the name to termtype, the getAdmno value to term and the month to
         * total.
         */
        public TextView ftype, ttype, term, total;

        public MyViewHolder(View view) {
            super(view);
            System.out.println("TEST: MyViewHolder");
            ftype = (TextView) view.findViewById(R.id.feetype);
            ttype = (TextView) view.findViewById(R.id.termtype);
            term = (TextView) view.findViewById(R.id.term);
            total = (TextView) view.findViewById(R.id.total);
        }
    }

    public DueParentAdapter(List<Due> dueList) {
        this.dueList = dueList;
    }

    @Override
    public DueParentAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        System.out.println("TEST: OnCreateViewHolder");
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fee_duelist_item2, parent, false);
        System.out.println("TEST: View Created");
        return new DueParentAdapter.MyViewHolder(itemView);
    }

    /**
     * Each of the four getters must return a non-null string, because toUpperCase is called on its
     * result directly, using the default locale.
     */
    @Override
    public void onBindViewHolder(DueParentAdapter.MyViewHolder holder, int position) {
        System.out.println("TEST: OnBindViewHolder");
        Due due = dueList.get(position);
        holder.ftype.setText(due.getCategory().toUpperCase());
        holder.ttype.setText(due.getName().toUpperCase());
        holder.term.setText(due.getAdmno().toUpperCase());
        holder.total.setText(due.getMonth().toUpperCase());
    }

    @Override
    public int getItemCount() {
        return dueList.size();
    }
}
