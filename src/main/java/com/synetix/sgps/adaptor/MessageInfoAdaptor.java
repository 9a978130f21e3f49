/*
 * Lists messages in a RecyclerView, one layout_sms_item row per Messageinfo, showing id, text,
 * date, a name after the prefix Message For, and a new-message marker. onBindViewHolder reads the
 * item at its position and sets each view. It chooses the marker's visibility from the status
 * field.
 */
package com.synetix.sgps.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synetix.sgps.R;
import com.synetix.sgps.model.Messageinfo;

import java.util.List;

public class MessageInfoAdaptor extends RecyclerView.Adapter<MessageInfoAdaptor.MyViewHolder> {

    /**
     * Holds the row's views, found once per inflated row. The name view is found under the id
     * feetype.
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


    private List<Messageinfo> messageinfolist;

    public MessageInfoAdaptor(List<Messageinfo> messageinfolist) {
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
        Messageinfo  messageinfo= messageinfolist.get(position);
        String msgid=  messageinfo.getMsgid();
        String msgtx=  messageinfo.getMsgtx();
        String msgdt=  messageinfo.getMsgdt();
        String stat = messageinfo.getStat();
        String name=  messageinfo.getName();


        holder.smsid.setText(msgid);
       holder.message.setText(msgtx);
       holder.date.setText(msgdt);
        holder.name.setText("Message For  "+name);
        // Only a status of exactly N shows the new marker, and any other value hides it. Both
        // branches set visibility because RecyclerView reuses rows, and a reused row would
        // otherwise keep the marker of the item it showed before. stat must not be null, since
        // equals is called on it.
        if(stat.equals("N"))
        {
            holder.newtext.setVisibility(View.VISIBLE);
        }
        else
            holder.newtext.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        return messageinfolist.size();
    }
}
