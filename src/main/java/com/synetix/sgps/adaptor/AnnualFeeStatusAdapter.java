/*
 * Shows a list of AnnualFeeStatus records as rows of a RecyclerView, inflating
 * annual_fee_status_list_item for each row. The adapter keeps the caller's list and reports its
 * size as the row count. When a row is bound, the fee type string is split on hyphens into a
 * category, a period type and a term. The row then shows the category, the total, and either
 * "Yearly" or the term. Of the nine text views looked up in the holder, binding writes only fc,
 * tot and teerm.
 */
package com.synetix.sgps.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synetix.sgps.R;
import com.synetix.sgps.model.AnnualFeeStatus;

import java.util.List;

public class AnnualFeeStatusAdapter  extends RecyclerView.Adapter<AnnualFeeStatusAdapter.MyViewHolder> {

    /**
     * Kept by reference, so rows show whatever the list holds when each row is bound.
     */
    private List<AnnualFeeStatus> annualFeeStatusList;


    public class MyViewHolder extends RecyclerView.ViewHolder  {

        public TextView tot,fc,bl,tm,typ,fe,fn,dc,teerm;


        public MyViewHolder(View view) {
            super(view);
            System.out.println("TEST: MyViewHolder");
            bl = (TextView) view.findViewById(R.id.billid);
            fc = (TextView) view.findViewById(R.id.category);
            tm = (TextView) view.findViewById(R.id.trm);
            typ = (TextView) view.findViewById(R.id.ttype);
            fe = (TextView) view.findViewById(R.id.fees);
            fn= (TextView) view.findViewById(R.id.ffine);
            dc= (TextView) view.findViewById(R.id.fdisc);
            tot = (TextView) view.findViewById(R.id.amount);
            teerm= (TextView) view.findViewById(R.id.term);



        }
    }



    public AnnualFeeStatusAdapter(List<AnnualFeeStatus> annualFeeStatusList) {
        this.annualFeeStatusList = annualFeeStatusList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        System.out.println("TEST: OnCreateViewHolder");
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.annual_fee_status_list_item, parent, false);
        System.out.println("TEST: View Created");
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        System.out.println("TEST: OnBindViewHolder");
        AnnualFeeStatus annualFeeStatus = annualFeeStatusList.get(position);
        String tm = annualFeeStatus.getFeestype();
        // The fee type must be non-null and have at least three hyphen-separated parts, or ar[1]
        // or ar[2] throws ArrayIndexOutOfBoundsException. split also drops trailing empty parts,
        // so "A-Yearly-" yields only two parts and fails. Parts after the third are ignored.
        String[] ar = tm.split("-");
        String tt = ar[0];
        String ttype = ar[1];
        String term = ar[2];


        holder.fc.setText(tt);
        holder.tot.setText(String.valueOf(annualFeeStatus.getTotal()));

        // The match is case-sensitive. For "A-Monthly-B" the term column shows "B". For
        // "A-Yearly-B" it shows "Yearly", and the term part is ignored.
        if(ttype.equals("Yearly"))
        {
            holder.teerm.setText("Yearly");
        }
        else
        {
            holder.teerm.setText(term);
        }





    }



    @Override
    public int getItemCount() {
        return annualFeeStatusList.size();
    }
}
