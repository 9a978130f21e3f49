/*
 * Lists question papers approved for the student's class and division, ordered by start date, and
 * opens a chosen one in PdfViewerActivity. onCreate reads the stored student and school values,
 * sets the action bar titles, hides the floating button, attaches an adapter to an empty list and
 * calls getexamofclass. That method fetches "examList" through Retrofit, rebuilds
 * questionpaperList in sorted order and installs a new adapter. A tap reads the paper's approved
 * value: "NOT STARTED" shows a notice only, "FINISH" asks before opening, and any other value
 * opens the paper at once.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.QuestionpaperAdaptor;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.ExamResultAPI;
import com.synetix.sgps.model.Questionpaper;
import com.synetix.sgps.util.RecyclerTouchListener;
import com.synetix.sgps.util.TypefaceSpan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class QuestionPaperForParentActivity extends AppCompatActivity  {

    /**
     * Backing list for the adapter; getexamofclass clears and refills it, and the tap handler
     * reads it by position.
     */
    List<Questionpaper> questionpaperList=new ArrayList<>();
    QuestionpaperAdaptor questionpaperAdaptor;
    Questionpaper questionpaper;

    /**
     * Sort keys of the form startdate + "-" + id, rebuilt on each response.
     */
    public List<String> questionStringList=new ArrayList<String>();

    /**
     * Progress dialog of the current fetch, cancelled on success, on a parse error and on failure.
     */
    AlertDialog ad;

    RecyclerView recyclerView;

    String PREFS_NAME = "SchoolUserInfo";
    /**
     * BASE_URL2 holds the same value as BASE_URL; the fetch uses BASE_URL2.
     */
    String BASE_URL,BASE_URL2;
    SharedPreferences settings;

    /**
     * All are read from SharedPreferences once in onCreate; a missing key leaves an empty string.
     */
    String user_id,tid,user_type,user_name,school_id,school_name,school_year,academic_year,std_id,admission_id,std_name,class_id,division_id,std_class;

    @Override
    protected void onCreate(Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_teacher_subject_fab);

        ConnectionUrl c = new ConnectionUrl();
        BASE_URL = c.getBaseurl();
        BASE_URL2 = BASE_URL;

        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        user_id = settings.getString("user_id", "");

        System.out.println("USERID = "+user_id);
        tid = settings.getString("tid", "");
        user_type = settings.getString("user_type", "");
        user_name = settings.getString("user_name", "");
        school_id = settings.getString("school_id", "");
        school_name = settings.getString("school_name", "");
        school_year = settings.getString("school_year", "");
        academic_year = settings.getString("academic_year", "");
        std_id = settings.getString("std_id", "");
        admission_id = settings.getString("admission_id", "");
        std_name = settings.getString("std_name", "");
        class_id = settings.getString("class_id", "");
        division_id = settings.getString("division_id", "");
        std_class = settings.getString("std_class", "");

        // The span covers the whole text, from 0 to its length; EXCLUSIVE_EXCLUSIVE keeps it from
        // spreading to text inserted at either edge.
        SpannableString s = new SpannableString("EXAMINALTION DETAILS ");
        s.setSpan(new TypefaceSpan(this, "font.otf"), 0, s.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // With empty preferences this subtitle reads "of ()".
        SpannableString s2 = new SpannableString("of " + std_name+"("+std_class+")");
        s2.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, s2.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ActionBar ab = getSupportActionBar();
        ab.setTitle(s);
        ab.setSubtitle(s2);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        // The layout's floating action button is hidden on this screen and gets no action.
        fab.setVisibility(View.GONE);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // Starts with the empty list so the view has an adapter before any data arrives.
        questionpaperAdaptor = new QuestionpaperAdaptor(questionpaperList);


        // Tells RecyclerView that changes to its items do not change its own size.
        recyclerView.setHasFixedSize(true);
        final RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(QuestionPaperForParentActivity.this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(QuestionPaperForParentActivity.this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(questionpaperAdaptor);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(QuestionPaperForParentActivity.this,recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // position comes from RecyclerTouchListener and indexes questionpaperList
                // directly, so the list must match what the current adapter shows.
                Questionpaper qp=questionpaperList.get(position);
                final int id=qp.getId();

                // The approved field drives the three branches below; the comparisons are exact
                // and case-sensitive.
                final String stat = qp.getApproved();

                if (stat.equals("NOT STARTED")){
                    View mainRowView = LayoutInflater.from(QuestionPaperForParentActivity.this).inflate(R.layout.layout_yes_no,null );
                    android.app.AlertDialog.Builder al = new android.app.AlertDialog.Builder(QuestionPaperForParentActivity.this);
                    final android.app.AlertDialog alertDialog = al.create();
                    alertDialog.setCancelable(true);
                    final TextView title = (TextView) mainRowView.findViewById(R.id.pass);
                    Button viewDb = (Button) mainRowView.findViewById(R.id.button);
                    Button btnOk = (Button) mainRowView.findViewById(R.id.button1);
                    // Only button1 stays visible, relabelled OK, and it just closes the dialog.
                    viewDb.setVisibility(View.GONE);
                    btnOk.setText("OK");
                    title.setText("QUESTION PAPER NOT AVAILABLE NOW !");
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.cancel();
                        }
                    });
                    alertDialog.setView(mainRowView);
                    alertDialog.show();
                }else if (stat.equals("FINISH")){
                    View mainRowView = LayoutInflater.from(QuestionPaperForParentActivity.this).inflate(R.layout.layout_yes_no,null );
                    android.app.AlertDialog.Builder al = new android.app.AlertDialog.Builder(QuestionPaperForParentActivity.this);
                    final android.app.AlertDialog alertDialog = al.create();
                    alertDialog.setCancelable(true);
                    final TextView title = (TextView) mainRowView.findViewById(R.id.pass);
                    Button viewDb = (Button) mainRowView.findViewById(R.id.button);
                    Button btnOk = (Button) mainRowView.findViewById(R.id.button1);
                    // In this dialog "button" confirms the download and "button1" cancels it.
                    viewDb.setText("OK");
                    btnOk.setText("CANCEL");
                    title.setText("EXAMINATION FINISHED. DOWNLOAD QUESTIONPAPER ANYWAY ?");

                    viewDb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(getApplicationContext(), PdfViewerActivity.class);
                            // The paper's int id travels as a String extra under "fileid".
                            i.putExtra("fileid",String.valueOf(id));
                            startActivity(i);
                            alertDialog.cancel();
                        }
                    });

                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.cancel();
                        }
                    });
                    alertDialog.setView(mainRowView);
                    alertDialog.show();

                }else{
                    // Any status other than "NOT STARTED" or "FINISH" opens the viewer without
                    // asking.
                    Intent i = new Intent(getApplicationContext(), PdfViewerActivity.class);
                    i.putExtra("fileid",String.valueOf(id));
                    startActivity(i);
                }
            }

            @Override
            public void onLongClick(View view, int position) {}
        }));

        getexamofclass(school_id,school_year,class_id,division_id);

    }

    /**
     * Arguments reach appApprovedQuestionsOfClass in the order class id, section, school id,
     * academic year; onCreate passes class_id, division_id, school_id and school_year.
     */
    public  void getexamofclass(String sch_id, String sch_year,String classid,String sectionid){

        ad = new MyProgressDialog(QuestionPaperForParentActivity.this).display("Loading . . . ");
        ad.show();
        Retrofit retrofit2= new Retrofit.Builder().baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create()).build();
        ExamResultAPI qp2 = retrofit2.create(ExamResultAPI.class);
        Call<JsonObject> call2 = qp2.appApprovedQuestionsOfClass(classid,sectionid,sch_id,sch_year);
        // Logging only; the request sent is call2 built by ExamResultAPI above.
        System.out.println("EXAM LIST PARENT URL = "+BASE_URL2+"appApprovedQuestionsOfClass?classid="+classid+"&section="+sectionid+"&schoolid="+sch_id+"&acyear="+sch_year);
        call2.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response ) {
                try{
                    System.out.println("EXAM LIST PARENT RESPONSE CODE "+response.code());
                    // A non-2xx response has a null body, so toString throws and control moves to
                    // the catch block.
                    JSONObject jObj = new JSONObject(response.body().toString());
                    System.out.println("EXAM LIST PARENT JSON OBJ "+jObj);

                    // A missing "examList" key also throws JSONException into the catch block.
                    JSONArray jArray = jObj.getJSONArray("examList");

                    System.out.println("OUTPUT JARY IP  "+jArray);

                    // Both lists are emptied before refilling, so a repeated call does not append
                    // to old results.
                    questionpaperList.clear();
                    questionStringList.clear();

                    for (int n = 0; n < jArray.length(); n++) {

                        JSONObject object = jArray.getJSONObject(n);

                        String sdate = object.getString("startdate");
                        // For example an entry with id 7 and start date S yields the key "S-7".
                        questionStringList.add(sdate+"-"+object.getInt("id"));
                    }

                    // Order papers by start date, then id
                    Collections.sort(questionStringList);
                    // Keys are compared as text, character by character, so equal start dates
                    // order by the digits of the id: "S-10" sorts before "S-9". Each sorted key is
                    // checked against every entry, so the work grows with the square of the list
                    // size. If two entries share both start date and id, each of their two keys
                    // matches both entries, and four papers are added.
                    for(int i=0;i<questionStringList.size();i++){
                        String sortKey = questionStringList.get(i);
                        for (int j = 0; j < jArray.length(); j++) {
                            JSONObject object = jArray.getJSONObject(j);

                            if (sortKey.equals(object.getString("startdate")+"-"+object.getInt("id"))){
                                int id = object.getInt("id");
                                String examname = object.getString("examname");
                                String clsid = String.valueOf(object.getInt("classid"));
                                String secid = String.valueOf(object.getInt("sectionid"));
                                String subid = object.getString("subjectid");
                                String totalmarks = String.valueOf(object.getString("totalmarks"));
                                String startdate = object.getString("startdate");
                                String starttime = object.getString("starttime");
                                String endtime = object.getString("endtime");
                                String year = object.getString("year");
                                String schid = object.getString("schoolid");
                                String enterby = object.getString("enteredby");
                                String entereddt = object.getString("entereddt");
                                String approved = object.getString("approved");
                                String approvedby = object.getString("approvedby");

                                // schoolid is split on "-", and its first two parts fill the third
                                // and fourth constructor arguments. A schoolid without "-" makes
                                // schidparts[1] throw ArrayIndexOutOfBoundsException, which the
                                // catch below handles, leaving the list partly filled.
                                String[] schidparts = schid.split("-");

                                Questionpaper qp=new Questionpaper(id, examname, schidparts[0], schidparts[1], subid, totalmarks, startdate,starttime,endtime, year,schid,enterby,entereddt,approved,approvedby,"");
                                questionpaperList.add(qp);

                            }
                        }
                    }

                    // A fresh adapter over the same list replaces the old one instead of notifying
                    // it of the change.
                    questionpaperAdaptor =new QuestionpaperAdaptor(questionpaperList);
                    recyclerView.setAdapter(questionpaperAdaptor);

                    ad.cancel();

                }catch (Exception e2){
                    System.out.println("EXAM LIST PARENT EXE "+e2);
                    // The adapter is told the list changed, since it may have been cleared or
                    // partly refilled. The progress dialog is also dismissed on parse errors.
                    questionpaperAdaptor.notifyDataSetChanged();
                    ad.cancel();
                }


            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A failed request only dismisses the dialog; the list keeps its previous
                // contents, which are empty on first load.
                System.out.println("EXAM LIST PARENT FAIL "+t);
                ad.cancel();

            }
        });
    }

    /**
     * Has no body, so calling it has no effect.
     */
    public void check(View v){
    }
    @Override
    public void onBackPressed() {
        // Back simply finishes this activity.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_settings is handled, and it closes the screen; super.onOptionsItemSelected
        // still runs for every item.
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
