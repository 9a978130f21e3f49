/*
 * Lists fee bills in a RecyclerView, one fee_payment_list_item_new1 row per FeePaidStatus, showing
 * bill number, bill date, fee category, term and total. onBindViewHolder reads each field of the
 * item at its position into locals and writes them to the row's views. Apart from joining term
 * type and term, it computes nothing.
 */
package com.synetix.sgps.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synetix.sgps.R;
import com.synetix.sgps.model.FeePaidStatus;
import com.synetix.sgps.model.FeePaidStatusNew;

import java.util.List;

public class FeePaymentStatusAdapter extends RecyclerView.Adapter<FeePaymentStatusAdapter.MyViewHolder> {

    /**
     * Finds the row's five text views once. The category and term text go into the views with ids
     * amount and disc, and the total goes into amount1.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView  billid, billdt,cat1,term1,amt1;


        public MyViewHolder(View view) {
            super(view);
            System.out.println("TEST: MyViewHolder");
            billid = (TextView) view.findViewById(R.id.billid);
            billdt = (TextView) view.findViewById(R.id.billdt);
            cat1=(TextView) view.findViewById(R.id.amount);
            term1=(TextView) view.findViewById(R.id.disc);
            amt1=(TextView) view.findViewById(R.id.amount1);



        }
    }


    private List<FeePaidStatus> feePaidStatusList;

    public FeePaymentStatusAdapter(List<FeePaidStatus> feePaidStatusList) {
        this.feePaidStatusList = feePaidStatusList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        System.out.println("TEST: OnCreateViewHolder");
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fee_payment_list_item_new1, parent, false);
        System.out.println("TEST: View Created");
        return new MyViewHolder(itemView);
    }
    private List<FeePaidStatusNew> feePaidStatusNewList;
    int totalamt=0;

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        System.out.println("TEST: OnBindViewHolder");
        FeePaidStatus feePaidStatus = feePaidStatusList.get(position);
        totalamt=0;
       String billno= feePaidStatus.getBillno();
       String billdate= feePaidStatus.getBilldate();
       String feescategory= feePaidStatus.getFeescategory();
       String termtype= feePaidStatus.getTermtype();
       String term= feePaidStatus.getTerm();
       int total= feePaidStatus.getTotal();




        holder.billid.setText(billno);
        holder.billdt.setText(billdate);
       holder.cat1.setText(feescategory);
       // Term type and term are joined by a colon with no spaces, so Annual and 2 show as
       // "Annual:2".
       holder.term1.setText(termtype+":"+term);

        // The int total passes through String.valueOf so that setText gets text; an int passed to
        // setText would be treated as a string resource id.
        holder.amt1.setText(String.valueOf(total));



    }

    @Override
    public int getItemCount() {
        // The row count is the list's size at each call, so the list given to the constructor must
        // not be null.
        return feePaidStatusList.size();
    }
}
