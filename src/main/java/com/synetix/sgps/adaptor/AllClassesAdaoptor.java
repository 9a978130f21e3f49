/*
 * Displays MySubjectClasses records in a RecyclerView with the all_class_item layout, three text
 * fields per row. onCreateViewHolder inflates a row and MyViewHolder resolves the classname,
 * classid and divid views once. onBindViewHolder copies the class name, class id and division id
 * of the record at the requested position into them, and getItemCount returns the size of the held
 * list.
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

public class AllClassesAdaoptor extends RecyclerView.Adapter<AllClassesAdaoptor.MyViewHolder> {

    private List<MySubjectClasses> mySubjectClassesList;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * There is one TextView per shown field. They are looked up once per row and reused
         * whenever that row is bound to another position.
         */
        public TextView classid,classname,divid;

        public MyViewHolder(View view) {
            super(view);
            System.out.println("TEST: MyViewHolder" );
            classname = (TextView) view.findViewById(R.id.classname);
            classid = (TextView) view.findViewById(R.id.classid);
            divid = (TextView) view.findViewById(R.id.divid);

        }
    }

    public AllClassesAdaoptor(List<MySubjectClasses> mySubjectClassesList) {
        this.mySubjectClassesList = mySubjectClassesList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        System.out.println("TEST: OnCreateViewHolder" );
        // Inflating with attachToRoot false applies the parent's layout params but leaves
        // attaching the row to the RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.all_class_item, parent, false);

        System.out.println("TEST: View Created" );

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        System.out.println("TEST: OnBindViewHolder" );
        // A holder can be rebound to any position later, so all three fields are set on every
        // bind.
        MySubjectClasses myClasses = mySubjectClassesList.get(position);
        holder.classname.setText(myClasses.getClassname());
        holder.classid.setText(myClasses.getClassid());
        holder.divid.setText(myClasses.getDivisionid());
    }

    @Override
    public int getItemCount() {
        return mySubjectClassesList.size();
    }
}
