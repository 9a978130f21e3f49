/*
 * Lists study material entries in a RecyclerView. Each row shows an icon chosen by category, the
 * upper-cased title, date and author, the class name and a status label mapped from a one-letter
 * code. Every branch sets its view on each bind, so recycled rows do not keep values from earlier
 * items.
 */
package com.synetix.sgps.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synetix.sgps.R;
import com.synetix.sgps.model.StudyMeterial;

import java.util.List;

public class StudyMeterialAdaptor extends RecyclerView.Adapter<StudyMeterialAdaptor.MyViewHolder> {

    private List<StudyMeterial> studyMeterialList;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * The desc view is looked up, but binding never sets its text.
         */
        public TextView title, date,desc,enby,stat,classdiv;
        public ImageView iv;


        public MyViewHolder(View view) {
            super(view);
            System.out.println("TEST: MyViewHolder");
            title = (TextView) view.findViewById(R.id.title);
            date = (TextView) view.findViewById(R.id.date);
            desc = (TextView) view.findViewById(R.id.desc);
            // The author field uses the view id eby.
            enby = (TextView) view.findViewById(R.id.eby);
            stat = (TextView) view.findViewById(R.id.stat);
            classdiv = (TextView) view.findViewById(R.id.classdiv);
            iv = (ImageView) view.findViewById(R.id.imageView15);

        }
    }


    public StudyMeterialAdaptor(List<StudyMeterial> studyMeterialList) {
        this.studyMeterialList = studyMeterialList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        System.out.println( "TEST: OnCreateViewHolder");
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.study_meterial_list_item, parent, false);
        System.out.println("TEST: View Created");
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        System.out.println("TEST: OnBindViewHolder");
        // getCategory and getStat must not return null, because equals is called on each directly.
        StudyMeterial studyMeterial = studyMeterialList.get(position);

        // Only "PDF" and "METERIAL" set an icon. Any other category clears the icon this
        // recycled view last showed.
        if(studyMeterial.getCategory().equals("PDF")){
            holder.iv.setImageResource(R.drawable.ic_pdf);
        }else if(studyMeterial.getCategory().equals("METERIAL")){
            holder.iv.setImageResource(R.drawable.jpg);
        }else{
            holder.iv.setImageDrawable(null);
        }


        // Title, date and author are upper-cased, so none of these getters may return null. The
        // class name below is shown as given.
        holder.title.setText(studyMeterial.getTitle().toUpperCase());
        holder.date.setText(studyMeterial.getDate().toUpperCase());
        holder.enby.setText(studyMeterial.getEnt().toUpperCase());
        holder.classdiv.setText(studyMeterial.getClassname());

        // Maps Y, N and P to a label. Any other code clears the previous row's status text on the
        // recycled view.
        if(studyMeterial.getStat().equals("Y")) {
            holder.stat.setText("ACTIVE");
        }else if(studyMeterial.getStat().equals("N")){
            holder.stat.setText("REJECTED");
        }else if(studyMeterial.getStat().equals("P")){
            holder.stat.setText("PENDING");
        }else{
            holder.stat.setText("");
        }

    }

    @Override
    public int getItemCount() {
        return studyMeterialList.size();
    }
}
