/*
 * Shows ItemMaster entries in store_master_item_edit rows with a serial number, the specification,
 * the code, a save status and a checkbox. MyViewHolder looks up the views once; quantity is bound
 * to R.id.totalamount and storestat to R.id.total. onBindViewHolder fills the row for a position
 * and treats an item whose specification is "NO ITEM ADDED" as a placeholder row. getItemCount
 * returns the list size.
 */
package com.synetix.sgps.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synetix.sgps.R;
import com.synetix.sgps.model.ItemMaster;

import java.util.List;

public class StoreEditListAdapter extends RecyclerView.Adapter<StoreEditListAdapter.MyViewHolder> {

    private List<ItemMaster> itemMasterList;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView slno, name, type, quantity,storestat;
        public CheckBox cb;

        public MyViewHolder(View view) {
            super(view);
            System.out.println("TEST: MyViewHolder");
            slno = (TextView) view.findViewById(R.id.slno);
            name = (TextView) view.findViewById(R.id.name);
            type = (TextView) view.findViewById(R.id.type);
            quantity = (TextView) view.findViewById(R.id.totalamount);
            storestat = (TextView) view.findViewById(R.id.total);
            cb = (CheckBox) view.findViewById(R.id.checkBox);


        }

    }
    public StoreEditListAdapter(List<ItemMaster> itemMasterList) {
        this.itemMasterList = itemMasterList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        System.out.println("TEST: OnCreateViewHolder");
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.store_master_item_edit, parent, false);

        System.out.println("TEST: View Created");
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        System.out.println("TEST: OnBindViewHolder");
        ItemMaster itemMaster = itemMasterList.get(position);
        // Serial numbers start at 1 and get a leading zero only below 10, so position 3 shows "04"
        // and position 12 shows "13".
        String s = "";
        if(position+1<10){
            s = "0"+(position+1);
        }
        else  if(position<100){
            s = ""+(position+1);
        }

        else {
            s = ""+(position+1);
        }

        holder.slno.setText(s);

        holder.name.setText(itemMaster.getItem_specification());

        // The view called quantity shows the item's code.
        holder.quantity.setText(itemMaster.getCode());
        // An active value of exactly "Y" shows SAVED and anything else shows NOT SAVED; a null
        // value throws.
        if(itemMaster.getActive().equals("Y")) {
            holder.storestat.setText("SAVED");
        }
        else
            holder.storestat.setText("NOT SAVED");

        // The check reads back the text just set, so it matches only when getItem_specification
        // returned exactly "NO ITEM ADDED". Such a row loses its serial and code and hides its
        // checkbox, but keeps the status text set above. Both branches set the visibility because
        // holders are reused: a checkbox hidden for a placeholder must be shown again when the
        // holder is bound to a real item.
        if(holder.name.getText().toString().equals("NO ITEM ADDED")){
            holder.slno.setText("");
            holder.quantity.setText("");
            holder.cb.setVisibility(View.GONE);
        }
        else
            holder.cb.setVisibility(View.VISIBLE);


    }

    @Override
    public int getItemCount() {
        return itemMasterList.size();
    }
}
