/*
 * Shows the school's question papers for the stored year, split into two lists chosen by two tab
 * layouts. getquestionpapers picks its endpoint from flag, clears and refills questionpaperList,
 * and sets a fresh adapter. Each tab click sets flag before reloading, so the request always
 * matches the highlighted tab. onResume reloads with the current flag. Coming back from
 * PdfViewerApproveActivity therefore refreshes the same tab after an approve or reject.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.QuestionpaperAdaptor;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.ExamResultAPI;
import com.synetix.sgps.model.Questionpaper;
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
 * The principal's question papers: those waiting for approval (appNotApprovedQuestions, shown
 * first) or the approved ones (appApprovedQuestions). A paper opens PdfViewerApproveActivity,
 * whose approve or reject decides what parents see; the list reloads on return.
 */
public class QuestionPaperForPrincipalActivity extends AppCompatActivity {
    List<Questionpaper> questionpaperList = new ArrayList<>();
    QuestionpaperAdaptor questionpaperAdaptor;
    RecyclerView recyclerView;
    LinearLayout appll, noappll;
    AlertDialog ad;
    String PREFS_NAME = "SchoolUserInfo", BASE_URL;
    SharedPreferences settings;
    String school_id, school_year;
    /**
     * "N" while the papers waiting for approval show, "A" while the approved ones show.
     */
    String flag = "N";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_paper_for_principal);

        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // A missing preference becomes an empty string, and it is still sent as-is in both list
        // requests.
        school_id = settings.getString("school_id", "");
        school_year = settings.getString("school_year", "");
        BASE_URL = new ConnectionUrl().getBaseurl();

        SpannableString s = new SpannableString("QUESTION PAPERS");
        s.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);

        appll = (LinearLayout) findViewById(R.id.appll);
        noappll = (LinearLayout) findViewById(R.id.noappll);
        appll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // flag must be set before the call, because getquestionpapers reads it to choose
                // the endpoint.
                flag = "A";
                getquestionpapers();
                appll.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                noappll.setBackgroundColor(getResources().getColor(R.color.color_gray_dark));
            }
        });
        noappll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = "N";
                getquestionpapers();
                noappll.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                appll.setBackgroundColor(getResources().getColor(R.color.color_gray_dark));
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        questionpaperAdaptor = new QuestionpaperAdaptor(questionpaperList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(questionpaperAdaptor);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent intent = new Intent(getApplicationContext(), PdfViewerApproveActivity.class);
                // The paper id is passed as a string extra named "fileid".
                intent.putExtra("fileid", String.valueOf(questionpaperList.get(position).getId()));
                // This screen is not finished here, so returning to it runs onResume and reloads
                // the list.
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so this covers the first load as well as returns from
        // the viewer.
        getquestionpapers();
    }

    public void getquestionpapers() {
        ad = new MyProgressDialog(this).display("Loading . . . ");
        ad.show();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();
        ExamResultAPI api = retrofit.create(ExamResultAPI.class);
        Call<JsonObject> call;
        // Any value other than "A" loads the papers not yet approved.
        if (flag.equals("A")) {
            call = api.appApprovedQuestions(school_id, school_year);
        } else {
            call = api.appNotApprovedQuestions(school_id, school_year);
        }
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    JSONArray jsonArray = jsonObject.getJSONArray("examList");
                    // The list is cleared first, so reloading on each resume does not repeat rows.
                    questionpaperList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject j = jsonArray.getJSONObject(i);
                        // schoolid holds the "class-division" label
                        String[] classdiv = j.getString("schoolid").split("-");
                        String approved = j.getString("approved");
                        String str;
                        // "Y" shows APPROVED and "N" shows NOT APPROVED. Any other value,
                        // including an empty one, shows REJECTED.
                        if (approved.equals("Y")) {
                            str = "APPROVED";
                        } else if (approved.equals("N")) {
                            str = "NOT APPROVED";
                        } else {
                            str = "REJECTED";
                        }
                        // The full "class-division" label is passed as well, and the last field is
                        // always an empty string.
                        questionpaperList.add(new Questionpaper(j.getInt("id"), j.getString("examname"), classdiv[0],
                                classdiv[1], j.getString("subjectid"), j.getString("totalmarks"), j.getString("startdate"),
                                j.getString("starttime"), j.getString("endtime"), j.getString("year"), j.getString("schoolid"),
                                j.getString("enteredby"), j.getString("entereddt"), str, j.getString("approvedby"), ""));
                    }
                    // A new adapter over the same list redraws every row instead of notifying the
                    // old adapter.
                    questionpaperAdaptor = new QuestionpaperAdaptor(questionpaperList);
                    recyclerView.setAdapter(questionpaperAdaptor);
                } catch (Exception e) {
                }
                // This sits after the try/catch so the dialog closes whether parsing succeeded or
                // not.
                ad.cancel();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On a failed request the previous rows stay on screen and no message is shown.
                ad.cancel();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back only closes this screen.
        finish();
    }
}
