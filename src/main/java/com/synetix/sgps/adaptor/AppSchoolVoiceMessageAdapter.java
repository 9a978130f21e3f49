/*
 * Lists voice messages as voice_message_item rows, each showing the sender name in upper case, the
 * message date and the sender id. Which constructor is used sets the mode. The first sets
 * user_type, and "teacher" hides the indicator image. The second keeps the default "parent" and
 * supplies a status list that runs parallel to the messages. In that mode the indicator shows when
 * the status at the same position is "Y" or "P". The row count always comes from the message list
 * alone.
 */
package com.synetix.sgps.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synetix.sgps.R;
import com.synetix.sgps.model.AppSchoolVoiceMessage;
import com.synetix.sgps.model.AppSchoolVoiceMessageInfo;

import java.util.List;

public class AppSchoolVoiceMessageAdapter extends RecyclerView.Adapter<AppSchoolVoiceMessageAdapter.MyViewHolder> {

    private List<AppSchoolVoiceMessage> appSchoolVoiceMessageList;
    /**
     * Entry i describes message i. Outside teacher mode it must be at least as long as the message
     * list, or get(position) throws. It stays null when the first constructor is used.
     */
    private List<AppSchoolVoiceMessageInfo> appSchoolVoiceMessageInfoList;
    /**
     * The default only applies under the second constructor, because the first overwrites it. A
     * null value would make bind throw at equals.
     */
    private String user_type = "parent";



    public class MyViewHolder extends RecyclerView.ViewHolder  {

        public TextView user,dateandtime,stfid;
        public ImageView iv;


        public MyViewHolder(View view) {
            super(view);
            System.out.println("TEST: MyViewHolder");
            user = (TextView) view.findViewById(R.id.user);
            dateandtime = (TextView) view.findViewById(R.id.dateandtime);
            stfid = (TextView) view.findViewById(R.id.stfid);
            iv = (ImageView)view.findViewById(R.id.newold);
        }
    }


    /**
     * The status list stays null here, so binding only works when user_type is "teacher"; any
     * other value reaches appSchoolVoiceMessageInfoList.get.
     */
    public AppSchoolVoiceMessageAdapter(List<AppSchoolVoiceMessage> appSchoolVoiceMessageList, String user_type) {
        this.appSchoolVoiceMessageList = appSchoolVoiceMessageList;
        this.user_type = user_type;
    }

    /**
     * user_type stays "parent", so every bind takes the status branch.
     */
    public AppSchoolVoiceMessageAdapter(List<AppSchoolVoiceMessage> appSchoolVoiceMessageList, List<AppSchoolVoiceMessageInfo> appSchoolVoiceMessageInfoList) {
        this.appSchoolVoiceMessageList = appSchoolVoiceMessageList;
        this.appSchoolVoiceMessageInfoList = appSchoolVoiceMessageInfoList;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        System.out.println("TEST: OnCreateViewHolder");
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.voice_message_item, parent, false);
        System.out.println("TEST: View Created");
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        System.out.println("TEST: OnBindViewHolder");

        // Compared case-sensitively, so "Teacher" falls through to the status branch.
        if (user_type.equals("teacher")) {
            AppSchoolVoiceMessage appSchoolVoiceMessage = appSchoolVoiceMessageList.get(position);
            // getFromname must be non-null. toUpperCase uses the device's default locale.
            holder.user.setText(appSchoolVoiceMessage.getFromname().toUpperCase());
            holder.dateandtime.setText(appSchoolVoiceMessage.getMsgdt());
            holder.stfid.setText(appSchoolVoiceMessage.getMsgfrom());

            holder.iv.setVisibility(View.GONE);
        } else {
            AppSchoolVoiceMessage appSchoolVoiceMessage = appSchoolVoiceMessageList.get(position);
            AppSchoolVoiceMessageInfo appSchoolVoiceMessageInfo = appSchoolVoiceMessageInfoList.get(position);

            String stats = appSchoolVoiceMessageInfo.getStatus();

            holder.user.setText(appSchoolVoiceMessage.getFromname().toUpperCase());
            holder.dateandtime.setText(appSchoolVoiceMessage.getMsgdt());
            holder.stfid.setText(appSchoolVoiceMessage.getMsgfrom());
            // For example, status "Y" or "P" shows the indicator. "R" or any other code hides it,
            // and a null status throws.
            if (stats.equals("Y") || stats.equals("P")) {
                holder.iv.setVisibility(View.VISIBLE);
            } else {
                holder.iv.setVisibility(View.GONE);
            }


        }

    }



    @Override
    public int getItemCount() {
        return appSchoolVoiceMessageList.size();
    }
}
