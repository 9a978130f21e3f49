/*
 * Shows a selectable list of ItemMaster entries in store_master_item_edit rows: a serial number,
 * the description, the remarks, the code and a checkbox that mirrors each item's selected flag.
 * onBindViewHolder reads that state from the model on every bind. No listener is attached to the
 * checkbox in this class, so binding only sets it from the item. getItemCount returns the list
 * size.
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

public class StoreListMainAdapter extends RecyclerView.Adapter<StoreListMainAdapter.MyViewHolder> {

    private List<ItemMaster> itemMasterList;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView slno, name, type, quantity;
        public CheckBox cb;

        public MyViewHolder(View view) {
            super(view);
            System.out.println("TEST: MyViewHolder");
            slno = (TextView) view.findViewById(R.id.slno);
            name = (TextView) view.findViewById(R.id.name);
            type = (TextView) view.findViewById(R.id.type);
            quantity = (TextView) view.findViewById(R.id.totalamount);
            cb = (CheckBox) view.findViewById(R.id.checkBox);


        }

    }
    public StoreListMainAdapter(List<ItemMaster> itemMasterList) {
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
        // Positions 0 to 8 get a leading zero ("01" to "09"); from position 9 onward the number is
        // plain ("10", "11" and so on).
        String s = "";
        if(position+1<10){
            s = "0"+(position+1);
        }
        else{
            s = ""+(position+1);
        }

        holder.slno.setText(s);

        holder.name.setText(itemMaster.getDescription());

        holder.type.setText(itemMaster.getRemarks());

        holder.quantity.setText(itemMaster.getCode());

        // The checkbox is set in both branches, so a reused holder never keeps the checked state
        // of the item it showed before.
        if(itemMaster.isSelected()){
            holder.cb.setChecked(true);
        }
        else{
            holder.cb.setChecked(false);
        }
        // Visibility is reset to VISIBLE before the placeholder test, so a reused holder that was
        // hidden reappears, and only a row whose description is "NO ITEM ADDED" ends up hidden.
        holder.cb.setVisibility(View.VISIBLE);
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
