/*
 * Lists ItemMaster entries in store_master_item_approved rows, each with a serial number, the item
 * specification and two more text fields. MyViewHolder looks up four TextViews once for each
 * inflated row. onBindViewHolder works out a serial number from the position and then copies item
 * values into the row. getItemCount returns the list size.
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

public class StoreBillAdapter extends RecyclerView.Adapter<StoreBillAdapter.MyViewHolder> {

    private List<ItemMaster> itemMasterList;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView slno, name, total, totalamount;
        public CheckBox cb;

        public MyViewHolder(View view) {
            super(view);
            System.out.println("TEST: MyViewHolder");
            slno = (TextView) view.findViewById(R.id.slno);
            name = (TextView) view.findViewById(R.id.name);
            total = (TextView) view.findViewById(R.id.total);
            totalamount = (TextView) view.findViewById(R.id.totalamount);


        }

    }
    public StoreBillAdapter(List<ItemMaster> itemMasterList) {
        this.itemMasterList = itemMasterList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        System.out.println("TEST: OnCreateViewHolder");
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.store_master_item_approved, parent, false);

        System.out.println("TEST: View Created");
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        System.out.println("TEST: OnBindViewHolder");
        ItemMaster itemMaster = itemMasterList.get(position);
        // Serial numbers start at 1 and get a leading zero below 10: position 0 shows "01",
        // position 8 shows "09" and position 9 shows "10". The two remaining branches build the
        // same unpadded number, so position 150 shows "151".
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
        // The view found as total shows the item's active value, and totalamount shows its
        // remarks, following the getters used rather than the view ids.
        holder.total.setText(itemMaster.getActive());
        holder.totalamount.setText(itemMaster.getRemarks());

    }

    @Override
    public int getItemCount() {
        return itemMasterList.size();
    }
}
