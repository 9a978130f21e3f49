/*
 * Shows an editable list of students' marks and asks a server for the grade of each mark as it is
 * typed. onBindViewHolder fills a row from its StudentForMark. Each holder's TextWatcher writes
 * edits back into the same model list and calls getgradeoutofmark. That method's asynchronous
 * Retrofit callback stores the returned grade in the row's model and in the shared grade field.
 * The binding flag is shared by every holder and makes the watchers ignore text that
 * onBindViewHolder sets itself.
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

import com.google.gson.JsonObject;
import com.synetix.sgps.R;
import com.synetix.sgps.interfaceapi.ExamSaveAPI;
import com.synetix.sgps.model.StudentForMark;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class StudentsForMarKListEditAdapter extends RecyclerView.Adapter<StudentsForMarKListEditAdapter.MyViewHolder> {

    /**
     * Stored by reference from the constructor, so the caller's list holds the marks and grades
     * that the watcher and the grade callback write into its elements.
     */
    private List<StudentForMark> studentForMarkList;
    /**
     * Holds the description from the most recent successful grade response of any row, since
     * onResponse writes it before copying it into a model.
     */
    String grade="";
    /** The grade lookup's school, year, class, division, exam and subject. */
    String schoolid, year, classid, division, examid, subjectid;
    /** True while onBindViewHolder fills a row, so the watcher leaves the model alone. */
    boolean binding;
    /**
     * Looks up the row's views once. It attaches one watcher that stays with the holder for its
     * whole life, across every row it is recycled into.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView nam,grade,outofmark;
        public LinearLayout llmain;
        public EditText mark;


        public MyViewHolder(View view) {
            super(view);
            System.out.println("TEST: MyViewHolder");
            nam = (TextView) view.findViewById(R.id.name);
            grade = (TextView) view.findViewById(R.id.grade);
            outofmark = (TextView) view.findViewById(R.id.outofmark);
            mark = (EditText) view.findViewById(R.id.mark);
            llmain= (LinearLayout) view.findViewById(R.id.llmain);

            // The watcher belongs to the holder, not to a row, so it reads getAdapterPosition at
            // each change to find the row the holder currently shows.
            mark.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    if (binding) {
                        return;
                    }
                    // Stores the raw field text, so clearing the field stores an empty mark rather
                    // than null.
                    studentForMarkList.get(getAdapterPosition()).setMark(mark.getText().toString());
                    // Every keystroke issues a grade request for the current field text, including
                    // an empty string. Its answer sets this row's grade.
                    getgradeoutofmark(mark.getText().toString(), getAdapterPosition());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }


    public StudentsForMarKListEditAdapter(List<StudentForMark> studentForMarkList, String schoolid, String year,
                                          String classid, String division, String examid, String subjectid) {
        this.studentForMarkList = studentForMarkList;
        this.schoolid = schoolid;
        this.year = year;
        this.classid = classid;
        this.division = division;
        this.examid = examid;
        this.subjectid = subjectid;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        System.out.println("TEST: OnCreateViewHolder");
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.std_mark_list_edit_item, parent, false);
        System.out.println("TEST: View Created");
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        System.out.println("TEST: OnBindViewHolder");
        StudentForMark studentForMark = studentForMarkList.get(position);

        // getApprove must not return null, because equals is called on it directly. Only the exact
        // text "Y" counts as approved.
        if(studentForMark.getApprove().equals("Y")){
            holder.llmain.setBackgroundColor(0x6b91f486);
        }else{
            holder.llmain.setBackgroundColor(0x6bf6e764);

        }

        // Builds the row title from the upper-cased name and the admission number in parentheses,
        // for example "ASHA ( 1024 )". getStudentname must not be null.
        holder.nam.setText(studentForMark.getStudentname().toUpperCase()+" ( "+studentForMark.getAdmission_no()+" )");
        holder.grade.setText(studentForMark.getGrade());

        // show a placeholder and highlight the row when no grade is set
        if(holder.grade.getText().toString().equals("null") || holder.grade.getText().toString().trim().equals("")){
            holder.grade.setText("-- ");
            // Replaces the approval background set above, so a row with no grade shows this
            // background whether or not it is approved.
            holder.llmain.setBackgroundColor(0x6bfb9999);
        }
        // Setting the text here fires the holder's TextWatcher, which ignores it while binding.
        binding = true;
        holder.mark.setText(studentForMark.getMark());


        // Catches a mark stored as the literal text "null". The setText below also runs while
        // binding is still true, so the watcher ignores it as well.
        if(holder.mark.getText().toString().equals("null")){
            holder.mark.setText("");
        }
        // Cleared only after both setText calls, so text the user types afterwards reaches the
        // model and triggers a grade request.
        binding = false;


        // Shows the getSeclan value after a slash as the out-of mark, so "100" reads "/100".
        holder.outofmark.setText("/"+studentForMark.getSeclan());
    }

    @Override
    public int getItemCount() {
        return studentForMarkList.size();
    }

    /**
     * Builds a new Retrofit client on every call and enqueues the request. It returns the shared
     * grade field as it stands when the method returns; onResponse sets that field and the grade
     * of the row at position later.
     */
    private String getgradeoutofmark(String mark, final int position) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://portal.example/onlinesgpspay/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ExamSaveAPI client = retrofit.create(ExamSaveAPI.class);
        // Each request carries the six ids given to the constructor plus the mark text exactly as
        // typed.
        Call<JsonObject> call = client.displaygradeforexammark(schoolid, year, classid, division, examid, subjectid, mark);
        System.out.println("GRADE OF MARK: URL https://portal.example/onlinesgpspay/displaygradeforexammark?schoolid="+schoolid+"&year="+year+"&classid="+classid+"&division="+division+"&examid="+examid+"&subjectid="+subjectid+"&mark="+mark);





        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("GRADE OF MARK : : OUTPUT RESPONSE CODE " + response.code());
                    // Only HTTP 200 is parsed. Any other code is logged, and the grade field and
                    // the model stay unchanged.
                    if (response.code() == 200) {


                        // The Gson body is turned back into text and parsed with org.json, so
                        // getJSONArray and getString can be used below. A null body throws here,
                        // and the catch block logs it.
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        String ipo = String.valueOf(jsonObject);
                        System.out.println("GRADE OF MARK : : OUTPUT RESPONSE JSON OBJ " + ipo);

                        JSONArray jArryIP = jsonObject.getJSONArray("commonlists");
                        String resp = jsonObject.getString("statusMessage");
                        System.out.println("GRADE OF MARK : : RESP  " + resp);
                        System.out.println("GRADE OF MARK : : OUTPUT JARY IP  " + jArryIP);


                        // Takes the first entry of "commonlists". An empty array makes
                        // getJSONObject(0) throw, so the catch block logs it and no grade is
                        // stored.
                        JSONObject jsonObject1 = jArryIP.getJSONObject(0);

                        grade = jsonObject1.getString("description");
                        // Uses the position captured when the request was sent, not the holder's
                        // position when the answer arrives.
                        studentForMarkList.get(position).setGrade(grade);



                    } else {
                        System.out.println("GRADE OF MARK : : ERROR");
                    }

                } catch (Exception e) {
                    System.out.println("GRADE OF MARK : : ERROR 1" + e.toString());
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure is only logged, so the row keeps its previous grade.
                System.out.println("GRADE OF MARK : OUTPUT FAIL" + t.toString());
            }
        });

        return grade;


    }
}
