/*
 * Lists notifications in a RecyclerView, one row per MessageinfoX, using the same layout_sms_item
 * row as the other message adapters. Each bind shows the numeric id, uses msgid as the message
 * body, shows the date and labels the row with the stat value. The new marker shows only when the
 * date matches today's.
 */
package com.synetix.sgps.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synetix.sgps.R;
import com.synetix.sgps.model.MessageinfoX;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageInfopAdaptor extends RecyclerView.Adapter<MessageInfopAdaptor.MyViewHolder> {

    /**
     * Holds the row's views, found once per inflated row. The label text goes into the view with
     * id feetype.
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

    public MessageInfopAdaptor(List<MessageinfoX> messageinfolist) {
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
        String id=String.valueOf(messageinfo.getId());
        String msgid=  messageinfo.getMsgid();

        String msgdt=  messageinfo.getMsgdt();
        String stat = messageinfo.getStat();


        // Messages dated today are marked as new
        Date today=new Date();
        // Today is formatted in the device's default time zone as a two-digit day, two-digit month
        // and four-digit year joined by dashes, then compared as text with msgdt. Only a msgdt
        // written in exactly that form can match, so a date with a single-digit day or with
        // slashes never marks the row as new. Both branches set visibility because rows are
        // reused.
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        String strdt=dateFormat.format(today);
        if(strdt.equals(msgdt))
            holder.newtext.setVisibility(View.VISIBLE);
        else
            holder.newtext.setVisibility(View.GONE);
        holder.smsid.setText(id);
       // The body shown in the row comes from msgid.
       holder.message.setText(msgid);
       holder.date.setText(msgdt);
        // The stat value fills the label after the prefix "Notification for ".
        holder.name.setText("Notification for "+stat);


    }

    @Override
    public int getItemCount() {
        return messageinfolist.size();
    }
}
