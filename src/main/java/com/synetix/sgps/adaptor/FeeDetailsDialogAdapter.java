/*
 * Fills a fee-details list, one layout_fees_dialog_list_item row per Feestransaction, with the fee
 * type and its amount, discount and total. The adapter reads the caller's list at every bind and
 * count, so rows reflect that list as it stands when RecyclerView asks.
 */
package com.synetix.sgps.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synetix.sgps.R;
import com.synetix.sgps.model.Feestransaction;

import java.util.ArrayList;
import java.util.List;

public class FeeDetailsDialogAdapter extends RecyclerView.Adapter<FeeDetailsDialogAdapter.MyViewHolder> {
    /**
     * Holds the four text views of one row, looked up once when the row is inflated.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView item, amount, disc, total;
        private Context context;

        public MyViewHolder(View view) {
            super(view);
            System.out.println("TEST: MyViewHolder");
            item = view.findViewById(R.id.item);
            amount = view.findViewById(R.id.fee);
            disc = view.findViewById(R.id.disc);
            total = view.findViewById(R.id.total);
        }
    }

    Feestransaction feestransaction;
    /**
     * The constructor replaces this empty list with its argument, so the adapter works on the
     * caller's list.
     */
    List<Feestransaction> feestransactionList = new ArrayList<>();

    public FeeDetailsDialogAdapter(List<Feestransaction> feestransactionList) {
        this.feestransactionList = feestransactionList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_fees_dialog_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Feestransaction feestransaction = feestransactionList.get(position);
        holder.item.setText(feestransaction.getFeestype());
        // Amount, discount and total each pass through String.valueOf, so an amount of 1200 shows
        // as "1200". Every value is shown as sent, and the adapter computes none of them.
        holder.amount.setText(String.valueOf(feestransaction.getAmount()));
        holder.disc.setText(String.valueOf(feestransaction.getDiscamount()));
        holder.total.setText(String.valueOf(feestransaction.getTotal()));
    }

    @Override
    public int getItemCount() {
        return feestransactionList.size();
    }
}
