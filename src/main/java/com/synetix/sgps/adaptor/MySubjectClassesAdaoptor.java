/*
 * Lists subject and class pairs in a RecyclerView, one my_subject_class_item row per
 * MySubjectClasses from the caller's list. Each bind shows the subject, plus a class label built
 * from the class name and division.
 */
package com.synetix.sgps.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synetix.sgps.R;
import com.synetix.sgps.model.MySubjectClasses;

import java.util.List;

public class MySubjectClassesAdaoptor extends RecyclerView.Adapter<MySubjectClassesAdaoptor.MyViewHolder> {

    /**
     * Finds the subject and class views once per inflated row, so binding only sets text.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView  sname, classes;


        public MyViewHolder(View view) {
            super(view);
            System.out.println("TEST: MyViewHolder");
            sname = (TextView) view.findViewById(R.id.subject);
            classes = (TextView) view.findViewById(R.id.classid);


        }
    }


    private List<MySubjectClasses> mySubjectClassesList;

    public MySubjectClassesAdaoptor(List<MySubjectClasses> mySubjectClassesList) {
        this.mySubjectClassesList = mySubjectClassesList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        System.out.println("TEST: OnCreateViewHolder");
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_subject_class_item, parent, false);
        System.out.println("TEST: View Created");
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        System.out.println("TEST: OnBindViewHolder");
        MySubjectClasses  mySubjectClasses= mySubjectClassesList.get(position);
       String subject = mySubjectClasses.getSubject();
        String className= mySubjectClasses.getClassname();
        String division=mySubjectClasses.getDivision();

       holder.sname.setText(subject);
        // Class name and division are joined with a spaced dash, so class 8 and division B show as
        // "8 - B". A null division would show as the text null.
        holder.classes.setText(className+" - "+division);

    }

    @Override
    public int getItemCount() {
        // The count is the list's current size, read on each call, so the list given to the
        // constructor must not be null.
        return mySubjectClassesList.size();
    }
}
