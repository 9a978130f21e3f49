/*
 * Lists a parent's students with the same row layout as the plain student list. It adds a
 * new-or-old status label and shows or hides a dues section according to getNewstd. Binding reads
 * only the model list. The class, id and year strings taken by the longer constructor are not read
 * by any method here.
 */
package com.synetix.sgps.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synetix.sgps.R;
import com.synetix.sgps.model.StudentOfParent;

import java.util.List;

public class StudentsOfParentDuesAdapter extends RecyclerView.Adapter<StudentsOfParentDuesAdapter.MyViewHolder> {

    String BASE_URL, BASE_URL2;
    ImageView iv;
    int count = 0;

    private String cid, mid, sid, year;

    private List<StudentOfParent> studentOfParentsList;


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView nam, id, sec, dstat, admno;
        public LinearLayout ll, dll;


        public MyViewHolder(View view) {
            super(view);
            System.out.println("TEST: MyViewHolder");
            nam = (TextView) view.findViewById(R.id.name);
            id = (TextView) view.findViewById(R.id.stdid);
            sec = (TextView) view.findViewById(R.id.section);
            dstat = (TextView) view.findViewById(R.id.stdstat);
            admno = (TextView) view.findViewById(R.id.termtype);
            ll = (LinearLayout) view.findViewById(R.id.llmain);
            dll = (LinearLayout) view.findViewById(R.id.duell);
            // Assigns the shared iv field, which is overwritten by every holder created. Binding
            // looks the image up again through each holder's itemView.
            iv = (ImageView) view.findViewById(R.id.imageView9);
        }


    }

    /**
     * Leaves cid, mid, sid and year null. Binding does not read them, so either constructor
     * produces the same rows.
     */
    public StudentsOfParentDuesAdapter(List<StudentOfParent> studentList) {
        this.studentOfParentsList = studentList;
    }

    public StudentsOfParentDuesAdapter(List<StudentOfParent> studentList, String cid, String mid, String sid, String year) {
        this.studentOfParentsList = studentList;
        this.cid = cid;
        this.mid = mid;
        this.sid = sid;
        this.year = year;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        System.out.println("TEST: OnCreateViewHolder");
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.student_list_item, parent, false);
        System.out.println("TEST: View Created");
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        System.out.println("TEST: OnBindViewHolder");
        StudentOfParent studentOfParent = studentOfParentsList.get(position);
        // getName must not be null, because it is upper-cased directly.
        holder.nam.setText((studentOfParent.getName()).toUpperCase());
        holder.id.setText(String.valueOf(studentOfParent.getId()));
        holder.sec.setText(studentOfParent.getClasssec());
        holder.admno.setText(studentOfParent.getAdmissionNo());

        System.out.println("GET NEW STD " + studentOfParent.getNewstd());
        // Only the exact text "Y" shows the dues layout and the "NEW STUD" label. Any other value
        // hides the layout and labels the row "OLD STUD". A null value throws.
        if (studentOfParent.getNewstd().equals("Y")) {
            holder.dll.setVisibility(View.VISIBLE);
            holder.dstat.setText("NEW STUD");

            // Both branches hide this holder's own image.
            holder.itemView.findViewById(R.id.imageView9).setVisibility(View.GONE);

        } else {
            holder.dll.setVisibility(View.GONE);
            holder.dstat.setText("OLD STUD");

            holder.itemView.findViewById(R.id.imageView9).setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return studentOfParentsList.size();
    }

}
