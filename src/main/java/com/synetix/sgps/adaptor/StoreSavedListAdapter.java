/*
 * Shows saved ItemMaster entries in store_master_iem_new rows with a three-digit serial number,
 * the specification and the quantity. MyViewHolder hides the checkbox and the minus and plus
 * layouts once, when the row is created. No bind step in this class shows them again, so these
 * rows are displayed without those controls. onBindViewHolder fills the text for a position, and
 * getItemCount returns the list size.
 */
package com.synetix.sgps.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synetix.sgps.R;
import com.synetix.sgps.model.ItemMaster;

import java.util.List;

public class StoreSavedListAdapter extends RecyclerView.Adapter<StoreSavedListAdapter.MyViewHolder> {

    private List<ItemMaster> itemMasterList;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView slno, name, type, quantity;
        public CheckBox cb;
        public LinearLayout mll,pll;

        public MyViewHolder(View view) {
            super(view);
            System.out.println("TEST: MyViewHolder");
            slno = (TextView) view.findViewById(R.id.slno);
            name = (TextView) view.findViewById(R.id.name);
            type = (TextView) view.findViewById(R.id.type);
            quantity = (TextView) view.findViewById(R.id.totalamount);
            cb = (CheckBox) view.findViewById(R.id.checkBox);
            mll = (LinearLayout) view.findViewById(R.id.minusll);
            pll = (LinearLayout) view.findViewById(R.id.plussll);
            // These views are hidden once for each inflated row rather than on every bind, since
            // onBindViewHolder never makes them visible.
            cb.setVisibility(View.GONE);
            mll.setVisibility(View.GONE);
            pll.setVisibility(View.GONE);



        }

    }
    public StoreSavedListAdapter(List<ItemMaster> itemMasterList) {
        this.itemMasterList = itemMasterList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        System.out.println("TEST: OnCreateViewHolder");
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.store_master_iem_new, parent, false);

        System.out.println("TEST: View Created");
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        System.out.println("TEST: OnBindViewHolder");
        ItemMaster itemMaster = itemMasterList.get(position);

        // The serial is padded to three digits: position 0 shows "001", position 9 shows "010" and
        // position 99 shows "100". From position 999 it grows past three digits ("1000").
        String s = "";
        if(position+1<10){
           s = "00"+(position+1);
        }
        else  if(position+1<100){
            s = "0"+(position+1);
        }

        else {
            s = "" + (position + 1);
        }

        holder.slno.setText(s);

        holder.name.setText(itemMaster.getItem_specification());

        // String.valueOf turns the quantity into text before setText. With a numeric value,
        // passing it directly would pick TextView's resource-id overload instead.
        holder.quantity.setText(String.valueOf(itemMaster.getQuantity()));

        // A placeholder row clears its serial and quantity; its checkbox is already hidden from
        // construction.
        if(holder.name.getText().toString().equals("NO ITEM ADDED")){
            holder.slno.setText("");
            holder.quantity.setText("");
            holder.cb.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return itemMasterList.size();
    }
}
