/*
 * Binds each StudentForMark to a row showing the name with admission number, the grade, the mark
 * and the out-of mark. It picks a background from the approval flag and from whether a mark is
 * present. While binding, it also sets each model's empty flag from the mark shown. As a result,
 * the list given to the constructor records which students have no mark, but only for rows that
 * have been bound at least once.
 */
package com.synetix.sgps.adaptor;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synetix.sgps.R;
import com.synetix.sgps.model.StudentForMark;

import java.util.List;

public class StudentsForMarkListAdapter extends RecyclerView.Adapter<StudentsForMarkListAdapter.MyViewHolder> {



    /**
     * Stored by reference, so the empty flags set during binding are visible to the caller through
     * the same list.
     */
    private List<StudentForMark> studentForMarkList;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView nam,grade,outofmark;
        public EditText mark;
        public LinearLayout llmain;


        public MyViewHolder(View view) {
            super(view);

            System.out.println("TEST: MyViewHolder");
            nam = (TextView) view.findViewById(R.id.name);
            grade = (TextView) view.findViewById(R.id.grade);
            outofmark = (TextView) view.findViewById(R.id.outofmark);
            mark = (EditText) view.findViewById(R.id.mark);
            llmain= (LinearLayout) view.findViewById(R.id.llmain);

            // All three callbacks are empty, so typing in the field changes neither the model's
            // mark nor its empty flag.
            mark.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }


    public StudentsForMarkListAdapter(List<StudentForMark> studentList) {
        this.studentForMarkList = studentList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        System.out.println("TEST: OnCreateViewHolder");
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.std_mark_list_item, parent, false);
        System.out.println("TEST: View Created");
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        System.out.println("TEST: OnBindViewHolder");
        StudentForMark studentForMark = studentForMarkList.get(position);

        // Always overwritten by one of the four branches below. All of them set the background
        // again once the mark is known.
        if(studentForMark.getApprove().equals("Y")){
            holder.llmain.setBackgroundColor(0x6b91f486);
        }else{
            holder.llmain.setBackgroundColor(0x6bf6e764);
        }

        holder.nam.setText(studentForMark.getStudentname().toUpperCase()+" ( "+studentForMark.getAdmission_no()+" )");
        holder.grade.setText(studentForMark.getGrade());
        // If the model holds the literal text "null", the check below turns it into an empty field
        // before the emptiness test.
        holder.mark.setText(studentForMark.getMark());


        if(holder.mark.getText().toString().equals("null")){
            holder.mark.setText("");
        }

            // Trims before testing, so a mark made only of spaces counts as empty. For example, "
            // " leads to setEmpty(true) and a "-- " grade.
            if(holder.mark.getText().toString().trim().equals("")){

                studentForMarkList.get(position).setEmpty(true);
                // An approved row with no mark keeps the approval background. An unapproved one
                // gets a third background value instead.
                if(studentForMark.getApprove().equals("Y")){

                    holder.grade.setText("-- ");
                    holder.llmain.setBackgroundColor(0x6b91f486);
                }else{

                    holder.grade.setText("-- ");
                    holder.llmain.setBackgroundColor(0x6bfb9999);
                }

            }
            else{

                studentForMarkList.get(position).setEmpty(false);
                if(studentForMark.getApprove().equals("Y")){
                    holder.llmain.setBackgroundColor(0x6b91f486);
                }else{
                    holder.llmain.setBackgroundColor(0x6bf6e764);

                }
            }


        // Shows the getSeclan value after a slash as the out-of mark.
        holder.outofmark.setText("/"+studentForMark.getSeclan());



    }

    @Override
    public int getItemCount() {
        return studentForMarkList.size();
    }
}
