/*
 * Shows the delivery state of one message per recipient as msg_view_list_item rows. Each row has a
 * label built from the recipient name and a status phrase and icon picked by a one-letter status
 * code. The row count is the size of the list passed in.
 */
package com.synetix.sgps.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synetix.sgps.R;
import com.synetix.sgps.model.AppSchoolVoiceMessageInfo;

import java.util.List;

public class AppSchoolVoiceMessageInfoAdapter extends RecyclerView.Adapter<AppSchoolVoiceMessageInfoAdapter.MyViewHolder> {

    private List<AppSchoolVoiceMessageInfo> appSchoolVoiceMessageInfoList;



    public class MyViewHolder extends RecyclerView.ViewHolder  {

        public TextView user,stat;
        public ImageView iv;


        public MyViewHolder(View view) {
            super(view);
            System.out.println("TEST: MyViewHolder");
            user = (TextView) view.findViewById(R.id.user);
            stat = (TextView) view.findViewById(R.id.stat);
            iv = (ImageView)view.findViewById(R.id.iv);



        }
    }



    public AppSchoolVoiceMessageInfoAdapter(List<AppSchoolVoiceMessageInfo> appSchoolVoiceMessageInfoList) {
        this.appSchoolVoiceMessageInfoList = appSchoolVoiceMessageInfoList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        System.out.println("TEST: OnCreateViewHolder");
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.msg_view_list_item, parent, false);
        System.out.println("TEST: View Created");
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        System.out.println("TEST: OnBindViewHolder");
        AppSchoolVoiceMessageInfo appSchoolVoiceMessageInfo = appSchoolVoiceMessageInfoList.get(position);

        // For example, a recipient "abc" is shown as "ABC 's PARENT(s)". getMsgto must be
        // non-null.
        holder.user.setText(appSchoolVoiceMessageInfo.getMsgto().toUpperCase() + " 's PARENT(s)");

        // "Y" shows NOT YET RECEIVED BY with down_no, "P" shows RECEIVED BY with down_yes, and "R"
        // shows READ BY with msg_read. For any other code neither view is written, so a recycled
        // holder keeps the previous row's text and icon. The status must be non-null.
        if(appSchoolVoiceMessageInfo.getStatus().equals("Y"))
        {
            holder.stat.setText("NOT YET RECEIVED BY");

            holder.iv.setImageResource(R.drawable.down_no);

        }
        else if(appSchoolVoiceMessageInfo.getStatus().equals("P"))
        {
            holder.stat.setText("RECEIVED BY");
            holder.iv.setImageResource(R.drawable.down_yes);
        }
        else if(appSchoolVoiceMessageInfo.getStatus().equals("R"))
        {
            holder.stat.setText("READ BY");
            holder.iv.setImageResource(R.drawable.msg_read);
        }





    }



    @Override
    public int getItemCount() {
        return appSchoolVoiceMessageInfoList.size();
    }
}
