/*
 * Lists fee bills with their breakdown, one fee_payment_list_item_new2 row per FeePaidStatus,
 * showing bill number, date, category, term, fee, discount and total. onBindViewHolder copies each
 * field of the item at its position into the row. The three amounts are ints turned into text and
 * shown as the model gives them, with none derived from the others.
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

public class FeePaymentStatusParentAdapter extends RecyclerView.Adapter<FeePaymentStatusParentAdapter.MyViewHolder> {

    /**
     * Holds the row's seven text views, found once when the row is inflated so binding only sets
     * text.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView  billid, billdt,cat1,trm,amt,dsc,amt1;


        public MyViewHolder(View view) {
            super(view);
            System.out.println("TEST: MyViewHolder");
            billid = (TextView) view.findViewById(R.id.billid);
            billdt = (TextView) view.findViewById(R.id.billdt);
            cat1=(TextView) view.findViewById(R.id.category);
                trm=(TextView) view.findViewById(R.id.term);
            amt=(TextView) view.findViewById(R.id.amount);
            dsc=(TextView)view.findViewById(R.id.disc);
            amt1=(TextView) view.findViewById(R.id.amount1);



        }
    }


    private List<FeePaidStatus> feePaidStatusList;

    public FeePaymentStatusParentAdapter(List<FeePaidStatus> feePaidStatusList) {
        this.feePaidStatusList = feePaidStatusList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        System.out.println("TEST: OnCreateViewHolder");
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fee_payment_list_item_new2, parent, false);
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
       int fees= feePaidStatus.getFees();
       int discountamount= feePaidStatus.getDiscountamount();
       int total= feePaidStatus.getTotal();




        holder.billid.setText(billno);
        holder.billdt.setText(billdate);
       holder.cat1.setText(feescategory);
       // Term type and term are joined by a colon, so Term and 2 show as "Term:2".
       holder.trm.setText(termtype+":"+term);
        holder.amt1.setText(String.valueOf(total));
        // Each amount goes through String.valueOf because setText with an int would look up a
        // string resource, so fees of 5000 show as "5000".
        holder.amt.setText(String.valueOf(fees));
        holder.dsc.setText(String.valueOf(discountamount));

        holder.amt1.setText(String.valueOf(total));



    }

    @Override
    public int getItemCount() {
        // The row count is the list's current size. Because the adapter holds the caller's list,
        // later changes to it need a notify call before RecyclerView shows them.
        return feePaidStatusList.size();
    }
}
