/*
 * Fetches a class's assignments from a server, lists them, and opens a detail dialog when a row is
 * tapped. onCreate reads the query values (class, school, year, division, request type) from the
 * launching intent and the student and teacher profile from the "SchoolUserInfo" preferences, sets
 * up the action bar and the RecyclerView, and then starts getAllAssignmentOfClass. That method
 * makes an asynchronous Retrofit call, parses the "assignmentlist" array, keeps only entries
 * matching the stored subject when the request type is "subjectteacher", and fills the list that
 * both the adapter and the tap listener read. A loading dialog shown before the call is cancelled
 * on every outcome: rows found, no rows, a parse error or a network failure.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.AllAssignmentOfClassAdapter;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.AssignmentOfClassAPI;
import com.synetix.sgps.model.AllAssignmentOfClass;
import com.synetix.sgps.util.RecyclerTouchListener;
import com.synetix.sgps.util.TypefaceSpan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AllAssignmentOfClassActivity extends AppCompatActivity {
    RecyclerView recyclerView,recyclerView1;

    AllAssignmentOfClassAdapter allAssignmentOfClassAdaptor;

    /**
     * Backing list shared by the adapter and the tap listener; the position a tap reports is used
     * as an index into this list, so it must match what the adapter displays.
     */
    List<AllAssignmentOfClass> allAssignmentOfClassList = new ArrayList<>();
    AllAssignmentOfClass allAssignmentOfClass;

    SharedPreferences settings;
    /**
     * classid, schoolid, ayear and division come from intent extras and are the request's query
     * values; most of the snake_case names hold the profile read from preferences.
     */
    String class_id, division_id, std_id, admission_id, std_class, std_name, school_id, school_name, school_year, academic_year, request_type,classid,ayear,schoolid,division;
    String user_name, user_type, user_id;
    String PREFS_NAME = "SchoolUserInfo";
    Button srch_mrd,camcel_search;
    EditText searchMrd;

    /**
     * Scratch fields overwritten for each JSON entry in the parsing loop; going by the keys read
     * into them, assgmntdt holds the "submitdt" value and entereddt holds the "assgmntdt" value.
     */
    String title,descr,subj,assgmntdt,entereddt,doc,dname;

    /**
     * Loading dialog shown before the request; each branch of the callback cancels it.
     */
    AlertDialog ad;

    String BASE_URL;

    /**
     * Holds the parsed response as a string, used only for console output.
     */
    String IP_OP;

    /**
     * subject is filled from preferences in onCreate and compared case-insensitively with each
     * entry's subject when filtering for a subject teacher.
     */
    String stdname,subject,ph;

    /**
     * Wires the screen and then requests data; the request is started last so the adapter and the
     * tap listener exist before any result arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_all_subject_of_class);

        settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        // Absent extras come back as null and are passed unchanged into the request.
        classid = getIntent().getStringExtra("cid");
        schoolid= getIntent().getStringExtra("sid");
        ayear = getIntent().getStringExtra("year");
        division= getIntent().getStringExtra("div");
        request_type = getIntent().getStringExtra("request_type");

        // Each preference falls back to an empty string, so a missing key yields "" rather than
        // null in the subtitle.
        user_id = settings.getString("user_id", "");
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
        subject = settings.getString("subject", "");

        ConnectionUrl con = new ConnectionUrl();
        BASE_URL = con.getBaseurl();

        // Title and subtitle are drawn with font assets through TypefaceSpan; for example std_name
        // "abc", admission_id "7", std_class "V" and school_name "S" give the subtitle "ABC(7) : V
        // , S".
        SpannableString s = new SpannableString("ASSIGNMENT LIST");
        s.setSpan(new TypefaceSpan(this, "font.otf"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString s1 = new SpannableString(std_name.toUpperCase() + "(" + admission_id + ") : " + std_class + " , " + school_name);
        s1.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, s1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ActionBar ab = getSupportActionBar();
        ab.setTitle(s);
        ab.setSubtitle(s1);


        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView1 = (RecyclerView) findViewById(R.id.recycler_view);

        // The adapter starts on the empty list so the RecyclerView has an adapter before data
        // arrives; the callback replaces it once rows exist.
        allAssignmentOfClassAdaptor = new AllAssignmentOfClassAdapter(allAssignmentOfClassList);

        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(allAssignmentOfClassAdaptor);


        // A tap shows the tapped row's fields in a dialog; a long press does nothing.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                AllAssignmentOfClass asgn = allAssignmentOfClassList.get(position);
                String title = asgn.getTitle();
                String desc = asgn.getDescription();
                String subj = asgn.getSubj();
                String eddt  = asgn.getEntereddt();
                // The submit date and the entered date are passed separately and shown in
                // different fields of the dialog.
                String sdt = asgn.getSubmitdt();
                displaySearchDialog(title,desc,subj,eddt,sdt);
            }

            @Override
            public void onLongClick(View view, int position) {
              }
        }));
        getAllAssignmentOfClass();

    }


    /**
     * Builds a cancelable dialog from layout_assignment; the heading is the upper-cased subject
     * plus " ASSIGNMENT", so "math" gives "MATH ASSIGNMENT". Both dates pass through convertdate,
     * and the OK button cancels the dialog.
     */
    public void displaySearchDialog(String title, String desc, String subj, String entereddt, String subdate)
    {
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.layout_assignment, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCancelable(true);

        TextView tview1 = (TextView) promptsView.findViewById(R.id.dialogtext);
        TextView tview2 = (TextView) promptsView.findViewById(R.id.title);
        TextView tview3 = (TextView) promptsView.findViewById(R.id.desc);
        TextView tview4 = (TextView) promptsView.findViewById(R.id.subj);
        TextView tview5 = (TextView) promptsView.findViewById(R.id.subdate);
        TextView tview6 = (TextView) promptsView.findViewById(R.id.edate);
        Button dialogokbtn = (Button) promptsView.findViewById(R.id.okbutton);

        tview1.setText(subj.toUpperCase()+" ASSIGNMENT");
        tview2.setText(title);
        tview3.setText(desc);
        tview4.setText(subj);
        // A date that fails to parse is shown blank, because convertdate returns an empty string.
        tview5.setText(convertdate(subdate));
        tview6.setText(convertdate(entereddt));

        dialogokbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
            }
        });

        alertDialog.setView(promptsView);
        alertDialog.show();
    }


    // Converts yyyy-MM-dd to dd-MM-yyyy; returns an empty string if parsing fails
    private String convertdate(String date)
    {
        try {
            String d;
            // Parses the input with the year-month-day pattern, then formats the resulting Date
            // with the day-month-year pattern, so the order of the parts is reversed.
            SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date1 = inFormat.parse(date);
            System.out.println("Converted date: "+date+"\t"+date1);

            SimpleDateFormat outFormat = new SimpleDateFormat("dd-MM-yyyy");
            d = outFormat.format(date1);
            System.out.println("Converted String: "+d);
            return d;
        } catch (Exception e) {
            return "";
        }

    }




    /**
     * Shows the loading dialog and sends the request with classid, division, schoolid and ayear.
     * The response is handled asynchronously; on Android, Retrofit delivers the callback on the
     * main thread, so the views can be updated directly.
     */
    public void getAllAssignmentOfClass() {
        MyProgressDialog dialog = new MyProgressDialog(AllAssignmentOfClassActivity.this);
        ad = dialog.display("Loading . . . ");
        ad.show();
        //Creating an object of our api interface

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();


        // Retrofit builds the interface implementation; Gson turns the body into a JsonObject.
        AssignmentOfClassAPI api = retrofit.create(AssignmentOfClassAPI.class);
        Call<JsonObject> call1 = api.assignment1(classid, division, schoolid, ayear);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("ASSIGN OUTPUT RESPONSE CODE "+response.code());
                    // This URL is assembled by hand for logging only and has no effect on the
                    // request sent.
                    System.out.println("ASSIGN OUTPUT RESPONSE URLs "+BASE_URL+"appgetassignmentinclass?cid="+classid+"&did="+division+"&sid="+schoolid+"&yer="+ayear);
                        // The Gson object is re-parsed with org.json through its string form.
                        JSONObject jObj = new JSONObject(response.body().toString());
                        IP_OP = String.valueOf(jObj);
                       System.out.println("ASSIGN OUTPUT RESPONSE JSON OBJ " + IP_OP);
                      // A body without an "assignmentlist" array, or a null body from a non-2xx
                      // response, throws here and ends in the catch below, which closes the loading
                      // dialog and shows the "NO DATA FOUND" toast.
                      JSONArray jArray = jObj.getJSONArray("assignmentlist");
                       System.out.println("ASSIGN OUTPUT JARY IP  " + jArray);
                        int jval = jArray.length();
                        // Every entry must have all five keys, because getString throws on a
                        // missing key and sends control to the catch below.
                        for (int i = 0; i < jval; i++) {
                            JSONObject explrObject = jArray.getJSONObject(i);
                            assgmntdt = explrObject.getString("submitdt");
                            subj = explrObject.getString("subject");
                            descr = explrObject.getString("description");
                            entereddt = explrObject.getString("assgmntdt");
                            title = explrObject.getString("title");
                            // For a subject teacher, an entry is kept only if its subject equals
                            // the stored subject, ignoring case: "Science" against "SCIENCE" is
                            // kept, against "Maths" it is skipped. Any other request type keeps
                            // every entry.
                            if(request_type.equals("subjectteacher"))
                            {
                                if(subject.toUpperCase().equals(subj.toUpperCase())) {
                                   System.out.println("SUBJECT : TSUBJ = "+subject +"  ASUBJ = "+subj);
                                    allAssignmentOfClass = new AllAssignmentOfClass(assgmntdt, subj, descr, entereddt, title);
                                    allAssignmentOfClassList.add(allAssignmentOfClass);
                                    System.out.println("SUBJECT : ADDED TO LIST");
                                }
                                else
                                {
                                    System.out.println("SUBJECT : TSUBJ = "+subject +"  ASUBJ = "+subj);
                                    System.out.println("SUBJECT : NOT ADDED TO LIST");
                                }

                            }
                            else {

                                allAssignmentOfClass = new AllAssignmentOfClass(assgmntdt, subj, descr, entereddt, title);
                                allAssignmentOfClassList.add(allAssignmentOfClass);
                            }



                        }


                        // With at least one row, a new adapter is set on the list and the loading
                        // dialog is closed.
                        if(allAssignmentOfClassList.size()>0)
                        {
                            allAssignmentOfClassAdaptor = new AllAssignmentOfClassAdapter(allAssignmentOfClassList);
                            recyclerView.setAdapter(allAssignmentOfClassAdaptor);
                            ad.cancel();

                        }
                        else
                        {

                            System.out.println("ASSIGN OUTPUT ELSE  NO DATA ");
                            LayoutInflater li = LayoutInflater.from(AllAssignmentOfClassActivity.this);
                            View promptsView = li.inflate(R.layout.layout_alert_dialog, null);
                            final android.app.AlertDialog alertDialog = new AlertDialog.Builder(AllAssignmentOfClassActivity.this).create();

                            alertDialog.setCancelable(true);
                            TextView tview = (TextView) promptsView.findViewById(R.id.dialogtext);
                            Button reconnectbtn = (Button) promptsView.findViewById(R.id.reconnect);
                            GifImageView gif = (GifImageView) promptsView.findViewById(R.id.imgview);
                            gif.setImageResource(R.drawable.db_alert);
                            tview.setText("NO ASSIGNMENT AVAILABLE NOW");
                            reconnectbtn.setText("OK");
                            reconnectbtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alertDialog.cancel();
                                    // Closing the notice also finishes the activity, returning to
                                    // the previous screen.
                                    finish();

                                }
                            });

                            alertDialog.setView(promptsView);
                            alertDialog.show();
                            ad.cancel();
                        }
                }
                catch (Exception e) {
                    // Parse errors and a missing body end here, shown to the user as a toast.
                    System.out.println("ASSIGN OUTPUT ERROR EXE  NO DATA " + e);
                    ad.cancel();
                    Toast.makeText(getBaseContext(), "NO DATA FOUND", Toast.LENGTH_LONG).show();

                }
            }
            // Called when the request could not complete, such as a lost connection; the loading
            // dialog is closed and an error toast is shown.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {


                System.out.println("ASSIGN OUTPUT FAIL  NO DATA "+t);
                ad.cancel();
                Toast.makeText(getBaseContext(), "UNABLE TO LOAD ASSIGNMENTS", Toast.LENGTH_LONG).show();
            }
        });

    }




    /**
     * Adds the main menu to the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item closes this screen.
        if (id == R.id.action_settings) {

            finish();
        }
        return super.onOptionsItemSelected(item);



    }
    /**
     * Back simply finishes this activity.
     */
    @Override
    public void onBackPressed() {

        finish();
    }
}
