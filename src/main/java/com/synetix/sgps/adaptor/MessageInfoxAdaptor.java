/*
 * Lists school notifications in a RecyclerView, one layout_sms_item row per MessageinfoX, sharing
 * its row layout with the other message adapters. Each bind shows the numeric id, takes the body
 * from msgid and shows the date. Every row gets the same fixed label, and the new marker is
 * hidden.
 */
package com.synetix.sgps.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synetix.sgps.R;
import com.synetix.sgps.model.MessageinfoX;

import java.util.List;

public class MessageInfoxAdaptor extends RecyclerView.Adapter<MessageInfoxAdaptor.MyViewHolder> {

    /**
     * Holds the row's views, found once per inflated row. The label view has the id feetype.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
       TextView  smsid, message,date,newtext,name;


        public MyViewHolder(View view) {
            super(view);
            System.out.println("TEST: MyViewHolder");
            smsid = (TextView) view.findViewById(R.id.msgid);
            message = (TextView) view.findViewById(R.id.msg);
            date=(TextView) view.findViewById(R.id.date);
            newtext=(TextView) view.findViewById(R.id.newmsg);
            name=(TextView) view.findViewById(R.id.feetype);


        }
    }


    private List<MessageinfoX> messageinfolist;

    public MessageInfoxAdaptor(List<MessageinfoX> messageinfolist) {
        this.messageinfolist = messageinfolist;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        System.out.println("TEST: OnCreateViewHolder");
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_sms_item, parent, false);
        System.out.println("TEST: View Created");
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        System.out.println("TEST: OnBindViewHolder");
        MessageinfoX  messageinfo= messageinfolist.get(position);
        // String.valueOf turns the numeric id into text before it is shown, so 12 becomes "12".
        String id=String.valueOf(messageinfo.getId());
        String msgid=  messageinfo.getMsgid();

        String msgdt=  messageinfo.getMsgdt();
        String stat = messageinfo.getStat();



            // The marker is hidden on every bind, so a recycled row never keeps it showing.
            holder.newtext.setVisibility(View.GONE);
        holder.smsid.setText(id);
       holder.message.setText(msgid);
       holder.date.setText(msgdt);
        holder.name.setText("Notification From School");


    }

    @Override
    public int getItemCount() {
        // The row count follows the size of the caller's list, which must not be null.
        return messageinfolist.size();
    }
}
