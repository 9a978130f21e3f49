/*
 * Lists the subjects taught in the logged-in student's class and division and shows a subject's
 * teacher on tap. onCreate reads the student's details from the preferences for the action bar and
 * the request, builds the list and calls getAllSubjectOfClass. The callback there appends one row
 * per entry and sets a new adapter over the same list. The tap handler reads that list by position
 * and passes the subject and staff names to displayTeacherDialog, which builds a one-off dialog.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.AllSubjectOfClassAdapter;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.SubjectOfClassAPI;
import com.synetix.sgps.model.AllSubjectOfClass;
import com.synetix.sgps.util.InitCap;
import com.synetix.sgps.util.RecyclerTouchListener;
import com.synetix.sgps.util.TypefaceSpan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Lists the subjects of the current student's class and division (class_id and division_id from
 * the preferences); tapping a subject shows who teaches it.
 */
public class AllSubjectOfClassActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    List<AllSubjectOfClass> allSubjectOfClassList = new ArrayList<>();
    AllSubjectOfClassAdapter allSubjectOfClassAdapter;
    SharedPreferences settings;
    String PREFS_NAME = "SchoolUserInfo";
    /**
     * All of these are read from the preferences in onCreate. A missing key becomes an empty
     * string, so the subtitle and the request then carry empty parts.
     */
    String school_id, school_name, school_year, std_name, admission_id, std_class, class_id, division_id;
    String BASE_URL;
    AlertDialog ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_subject_of_class);

        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        school_id = settings.getString("school_id", "");
        school_name = settings.getString("school_name", "");
        school_year = settings.getString("school_year", "");
        std_name = settings.getString("std_name", "");
        admission_id = settings.getString("admission_id", "");
        std_class = settings.getString("std_class", "");
        class_id = settings.getString("class_id", "");
        division_id = settings.getString("division_id", "");

        BASE_URL = new ConnectionUrl().getBaseurl();

        SpannableString s = new SpannableString("SUBJECTS");
        s.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Example: name "a", admission "12", class "5" and school "X" give "A(12) : 5 , X".
        SpannableString s1 = new SpannableString(std_name.toUpperCase() + "(" + admission_id + ") : " + std_class + " , " + school_name);
        s1.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ActionBar ab = getSupportActionBar();
        ab.setTitle(s);
        ab.setSubtitle(s1);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        allSubjectOfClassAdapter = new AllSubjectOfClassAdapter(allSubjectOfClassList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // LinearLayoutManager.VERTICAL has the same value as DividerItemDecoration.VERTICAL, so
        // the dividers are lines between rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(allSubjectOfClassAdapter);

        // The position indexes allSubjectOfClassList, which the adapter wraps, so the tapped row
        // and the row read here are the same.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                AllSubjectOfClass subject = allSubjectOfClassList.get(position);
                // InitCap already converted the staff name when the row was built.
                displayTeacherDialog(subject.getSubjectname(), subject.getStaffname());
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        // Rows are appended rather than cleared, and this is the only call, so the list holds the
        // rows of a single load.
        getAllSubjectOfClass();
    }

    /**
     * One row per subject teacher of the class and division ("teachersubjectlistinfo").
     */
    public void getAllSubjectOfClass() {
        // The dialog is cancelled in both callbacks.
        ad = new MyProgressDialog(this).display("Loading . . . ");
        ad.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        SubjectOfClassAPI api = retrofit.create(SubjectOfClassAPI.class);
        // The class and division come from the stored student rather than from an intent, so the
        // screen always shows that student's class.
        Call<JsonObject> call = api.getclssecsubj(class_id, division_id, school_id, school_year);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // A null body on a non-success status throws here and ends in the catch with
                    // the toast. onFailure only logs and closes the progress dialog, with no
                    // message to the user.
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    JSONArray jsonArray = jsonObject.getJSONArray("teachersubjectlistinfo");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject row = jsonArray.getJSONObject(i);
                        // Each entry needs all five keys. If one is missing, the loop stops, the
                        // rows added so far stay in the list and the toast is shown.
                        allSubjectOfClassList.add(new AllSubjectOfClass(row.getString("classname"), row.getString("section"),
                                row.getString("subjectid"), row.getString("subjectname"),
                                new InitCap().convert(row.getString("staffname"))));
                    }
                    allSubjectOfClassAdapter = new AllSubjectOfClassAdapter(allSubjectOfClassList);
                    recyclerView.setAdapter(allSubjectOfClassAdapter);
                } catch (Exception e) {
                    System.out.println("AllSubjectOfClassActivity : SUBJECTS EXE " + e.toString());
                    Toast.makeText(AllSubjectOfClassActivity.this, "Unable to load subjects", Toast.LENGTH_LONG).show();
                }
                ad.cancel();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("AllSubjectOfClassActivity : SUBJECTS FAIL " + t.toString());
                ad.cancel();
            }
        });
    }

    /**
     * The subject in upper case as the heading, then the teacher's name and the subject.
     */
    public void displayTeacherDialog(String sub_name, String teachername) {
        // The view is inflated with a null parent because the dialog sets it as its own view.
        View dialogueView = LayoutInflater.from(this).inflate(R.layout.layout_subject, null);
        final AlertDialog alertdialog = new AlertDialog.Builder(this).create();
        // The dialog is cancelable, so back or a tap outside closes it as well as the OK button.
        alertdialog.setCancelable(true);
        TextView tv = (TextView) dialogueView.findViewById(R.id.dialogtext);
        TextView subject = (TextView) dialogueView.findViewById(R.id.subject);
        TextView classid = (TextView) dialogueView.findViewById(R.id.classid);
        TextView subj = (TextView) dialogueView.findViewById(R.id.subj);
        Button button = (Button) dialogueView.findViewById(R.id.okbutton);
        tv.setText(sub_name.toUpperCase());
        subject.setText(teachername);
        // The class label comes from the stored std_class and is the same for every subject.
        classid.setText(std_class);
        subj.setText(sub_name);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button only dismisses the dialog, and nothing is saved.
                alertdialog.cancel();
            }
        });
        alertdialog.setView(dialogueView);
        alertdialog.show();
    }
}
