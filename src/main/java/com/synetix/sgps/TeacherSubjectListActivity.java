/*
 * Lists each teacher-subject pairing for the stored school and year. onCreate reads school_id and
 * school_year from the SchoolUserInfo preferences, attaches an empty adapter over list and calls
 * load. The callback clears and refills list from the "teachersubj" array, one row per array item,
 * and swaps in a new adapter over it. A teacher who takes two subjects therefore shows on two
 * rows, while TeachersActivity reads the same endpoint and keeps one row per staffid.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.TeacherSubjectListAdapter;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.TeacherSubjectAPI;
import com.synetix.sgps.model.TeacherSubject;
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
 * The school's teachers with the subjects each takes this year (getteachersubjdetails), one row
 * per teacher and subject through TeacherSubjectListAdapter.
 */
public class TeacherSubjectListActivity extends AppCompatActivity {

    String PREFS_NAME = "SchoolUserInfo";
    SharedPreferences settings;
    String BASE_URL, school_id, school_year;
    /**
     * Shared with each adapter built here and refilled in place, never replaced.
     */
    List<TeacherSubject> list = new ArrayList<>();
    TeacherSubjectListAdapter adapter;
    RecyclerView recyclerView;
    AlertDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_subject_list);

        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        school_id = settings.getString("school_id", "");
        // Both values default to empty strings and are sent as stored.
        school_year = settings.getString("school_year", "");

        BASE_URL = new ConnectionUrl().getBaseurl();

        SpannableString s = new SpannableString("TEACHERS AND SUBJECTS");
        s.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new TeacherSubjectListAdapter(list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        load();
    }

    public void load() {
        loadingDialog = new MyProgressDialog(TeacherSubjectListActivity.this).display("Loading . . . ");
        loadingDialog.show();

        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();
        TeacherSubjectAPI api = retrofit.create(TeacherSubjectAPI.class);
        // The same request the teachers screen sends; only the handling of the rows differs.
        Call<JsonObject> call = api.getteachersubjdetails(school_id, school_year);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // A null body or a missing key throws here, is caught below and shows "NO DATA
                    // FOUND".
                    JSONObject jObj = new JSONObject(response.body().toString());
                    JSONArray jsonArray = jObj.getJSONArray("teachersubj");
                    list.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject js = jsonArray.getJSONObject(i);
                        // No deduplication happens here: entries (S1, Maths) and (S1, Science)
                        // give two rows, in response order. Every item must carry staffid,
                        // staffname and subjectname, or the whole load ends in the catch.
                        list.add(new TeacherSubject(js.getString("staffid"), js.getString("staffname"), js.getString("subjectname")));
                    }
                    adapter = new TeacherSubjectListAdapter(list);
                    recyclerView.setAdapter(adapter);
                    // An empty array shows "NO DATA FOUND", the same text as a parse error.
                    if (list.isEmpty()) {
                        Toast.makeText(getBaseContext(), "NO DATA FOUND", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getBaseContext(), "NO DATA FOUND", Toast.LENGTH_LONG).show();
                }
                // Cancelled on both the success path and the caught-error path.
                loadingDialog.cancel();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                loadingDialog.cancel();
                // Only a failed request shows the network message.
                Toast.makeText(getBaseContext(), "Network Error : Please try again", Toast.LENGTH_LONG).show();
            }
        });
    }

    /** The dashboard screen that opened this one finished itself, so back opens it again. */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), StudentsActivity.class));
        finish();
    }
}
