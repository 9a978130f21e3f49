/*
 * Loads the assignments that the signed-in teacher has entered from the school server and shows
 * them in a list, where tapping a row opens a detail dialog. onCreate first reads the login fields
 * from the "SchoolUserInfo" preferences and the server base URL, then calls
 * getAllAssignmentOfClass, which sends school_id, school_year and user_id through Retrofit. The
 * async callback parses the reply into AllAssignmentOfClass objects in the shared list that the
 * adapter and the tap handler both read. An empty list, a parse error or a network failure each
 * shows a one-button dialog that returns to TeacherMainActivity.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.content.Intent;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Screen state lives in fields: the adapter, the touch handler and the network callback all work
 * on the single allAssignmentOfClassList instance, so rows and tap positions stay in step.
 */
public class AllAssignmentByTeacherActivity extends AppCompatActivity {

    //RecyclerView
    RecyclerView recyclerView;
    RecyclerView recyclerView1;
    //Adaptor
    AllAssignmentOfClassAdapter allAssignmentOfClassAdaptor;
    //Model
    AllAssignmentOfClass allAssignmentOfClass;
    //List
    List<AllAssignmentOfClass> allAssignmentOfClassList = new ArrayList<>();
    // Button
    Button camcel_search, srch_mrd;
    //EditText
    EditText searchMrd;
    //Alert dilaog
    AlertDialog loadingDialog;
    //Share preferance declaration
    SharedPreferences settings;
    // Data
    String sid, sname, descr, subj, title, sw, ph, std_id,admission_id, assgmntdt,
            std_name, std_class, classnames, division_id, tid, doc, entereddt, dname, year, user_id, user_type, user_name, school_id, school_name, school_year, academic_year,class_id;
    //connection url
    String BASE_URL;
    // Last response as a string
    String IP_OP;
    //SharedPreference Name assigning
    String PREFS_NAME = "SchoolUserInfo";
    String schoolname, schoolid;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_all_subject_of_class);
        // Each missing key falls back to "", so a user with no saved login still reaches the
        // request, just with empty parameters.
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        user_id = settings.getString("user_id", "");
        user_type = settings.getString("user_type", "");
        user_name = settings.getString("user_name", "");
        school_id = settings.getString("school_id", "");
        school_name = settings.getString("school_name", "");
        school_year = settings.getString("school_year", "");
        academic_year = settings.getString("academic_year", "");
        std_id = settings.getString("std_id", "");
        admission_id=settings.getString("admission_id","");
        std_name = settings.getString("std_name", "");
        class_id=settings.getString("class_id","");
        division_id=settings.getString("division_id","");
        std_class=settings.getString("std_class","");

        // BASE_URL must be set here, before getAllAssignmentOfClass runs, because the Retrofit
        // builder there reads it.
        ConnectionUrl connectionUrl = new ConnectionUrl();
        BASE_URL = connectionUrl.getBaseurl();

        //setting title to AppCompatActivity
        SpannableString s = new SpannableString("ASSIGNMENT LIST");
        // The span covers index 0 to the full length, so every character of the title uses the
        // custom font.
        s.setSpan(new TypefaceSpan(this, "font.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);

        //Get Recycler
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView1 = (RecyclerView) findViewById(R.id.recycler_view);
        // The adapter wraps the same list object that the response callback later fills; at this
        // point the list is still empty.
        allAssignmentOfClassAdaptor = new AllAssignmentOfClassAdapter(allAssignmentOfClassList);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(allAssignmentOfClassAdaptor);
        // Row taps are turned into positions by RecyclerTouchListener and used to index the shared
        // list directly.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
                    @Override
                    public void onClick(View view, int position) {

                        // The position is valid for this list because the adapter shown is always
                        // built from the same list object.
                        AllAssignmentOfClass mylist = allAssignmentOfClassList.get(position);
                        String title1 = mylist.getTitle();
                        String descr2 = mylist.getDescription();
                        String subj3 = mylist.getSubj();
                        String entereddt4 = mylist.getEntereddt();
                        String submitdt5 = mylist.getSubmitdt();

                        // Only the fields needed for the detail view are passed on; the dates are
                        // still in the server's raw form here.
                        displaySearchDialog(title1, descr2, subj3, entereddt4, submitdt5);
                    }

                    // Long presses are deliberately ignored; only a normal tap opens the dialog.
                    @Override
                    public void onLongClick(View view, int position) {

                    }
                })
        );

        getAllAssignmentOfClass();

    }

    /**
     * Builds a fresh dialog on every tap from layout_assignment and fills its six text views;
     * nothing is kept after it closes.
     */
    public void displaySearchDialog(String title1, String descr2, String subj3, String entereddt4, String submitdt5)
    {
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.layout_assignment, null);

        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCancelable(true);
        TextView dialogtext = (TextView) promptsView.findViewById(R.id.dialogtext);
        TextView title = (TextView) promptsView.findViewById(R.id.title);
        TextView desc = (TextView) promptsView.findViewById(R.id.desc);
        TextView subj = (TextView) promptsView.findViewById(R.id.subj);
        TextView subdate = (TextView) promptsView.findViewById(R.id.subdate);
        TextView edate = (TextView) promptsView.findViewById(R.id.edate);
        Button okbutton = (Button) promptsView.findViewById(R.id.okbutton);

        // The heading is the subject in upper case plus a suffix, so a subject "math" shows as
        // "MATH ASSIGNMENT".
        dialogtext.setText(subj3.toUpperCase() + " ASSIGNMENT");
        title.setText(title1);
        desc.setText(descr2);
        subj.setText(subj3);
        // Both dates go through convertdate, so a yyyy-MM-dd value shows as dd-MM-yyyy and an
        // unparseable one shows blank.
        subdate.setText(convertdate(submitdt5));
        edate.setText((convertdate(entereddt4)));

        // The OK button cancels the dialog; because it is cancelable, back or an outside tap
        // closes it as well.
        okbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                alertDialog.cancel();
            }
        });
        alertDialog.setView(promptsView);
        alertDialog.show();
    }


    // Converts yyyy-MM-dd to dd-MM-yyyy; returns "" when the date can't be parsed
    private String convertdate(String datestr)
    {

        try {
            String myFormat = "yyyy-MM-dd";
            // The format is lenient by default, so out-of-range fields roll over instead of
            // failing.
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
            Date date = null;
            // parse(String) reads only from the start, so a value with a trailing time part such
            // as "yyyy-MM-dd HH:mm:ss" still converts, with the time dropped.
            date = sdf.parse(datestr);

            System.out.println("Converted date: " + datestr + "\t" + date);
            String myFormat1 = "dd-MM-yyyy";
            SimpleDateFormat sdf1 = new SimpleDateFormat(myFormat1);
            String newDate = sdf1.format(date);
            System.out.println("Converted String: " + newDate);
            return newDate;
        } catch (Exception e) {
            return "";
        }

    }

    public void getAllAssignmentOfClass() {
        // The loading dialog is shown before the request, and every callback path below cancels
        // it.
        loadingDialog = new MyProgressDialog(AllAssignmentByTeacherActivity.this).display("Loading . . . ");
        loadingDialog.show();
        // A new Retrofit client is built on each call; the Gson converter delivers the body as a
        // Gson JsonObject.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        AssignmentOfClassAPI assignmentOfClassAPI = retrofit.create(AssignmentOfClassAPI.class);
        // Arguments go in the order school_id, school_year, user_id, all taken from preferences in
        // onCreate.
        Call<JsonObject> call = assignmentOfClassAPI.appgetassignmentofteacher(school_id, school_year, user_id);
        // enqueue runs the request off the main thread; on Android Retrofit calls these callbacks
        // back on the main thread, so they may touch views.
        call.enqueue(new Callback<JsonObject>() {
                         @Override
                         public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                             try {
                                 System.out.println("OUTPUT RESPONSE CODE " + response.code());
                                 //converting response to json object
                                 JSONObject obj = new JSONObject(response.body().toString());
                                 IP_OP = String.valueOf(obj);
                                 System.out.println("OUTPUT RESPONSE JSON OBJ " + IP_OP);
                                 // The reply must hold an "assignmentlist" array; if the key is
                                 // missing getJSONArray throws and the catch block shows its
                                 // dialog.
                                 JSONArray jarray = obj.getJSONArray("assignmentlist");
                                 System.out.println("OUTPUT JARY IP  " + jarray);

                                 //show Dialog box if there are no assignments
                                 if (jarray.length() == 0) {
                                     LayoutInflater li = LayoutInflater.from(AllAssignmentByTeacherActivity.this);
                                     View promptsView = li.inflate(R.layout.layout_ok_only, null);

                                     final AlertDialog alertDialog = new AlertDialog.Builder(AllAssignmentByTeacherActivity.this).create();
                                     alertDialog.setCancelable(true);
                                     TextView dialogtext = (TextView) promptsView.findViewById(R.id.pass);
                                     Button btn = (Button) promptsView.findViewById(R.id.button);
                                     dialogtext.setText("Error : No assigments");
                                     btn.setOnClickListener(new View.OnClickListener() {
                                         public void onClick(View arg0) {
                                             // Closing the dialog leaves the screen entirely: it
                                             // opens TeacherMainActivity and finishes this one.
                                             Intent intent = new Intent(getApplicationContext(), TeacherMainActivity.class);
                                             startActivity(intent);
                                             finish();
                                         }
                                     });

                                     alertDialog.setView(promptsView);
                                     alertDialog.show();
                                     loadingDialog.cancel();

                                 }

                                 // Each entry must carry every key read below as a value; a
                                 // missing one throws and stops the loop, leaving earlier entries
                                 // in the list.
                                 for (int i = 0; i < jarray.length(); i++) {
                                     //getting assignment object from json array
                                     JSONObject jobj = jarray.getJSONObject(i);
                                     jobj.getInt("id");

                                     // Naming is crossed here: the server's "submitdt" goes into
                                     // assgmntdt, and its "assgmntdt" goes into entereddt.
                                     assgmntdt = jobj.getString("submitdt");
                                     subj = jobj.getString("subject");
                                     descr = jobj.getString("description");
                                     entereddt = jobj.getString("assgmntdt");
                                     title = jobj.getString("title");
                                     classnames = jobj.getString("classid");

                                     // Arguments are passed in the order submit date, subject,
                                     // description, assigned date, title, class id.
                                     allAssignmentOfClass = new AllAssignmentOfClass(assgmntdt, subj, descr, entereddt, title, classnames);


                                     // The list is never cleared, so running this method a second
                                     // time would append every assignment again after the first
                                     // set.
                                     allAssignmentOfClassList.add(allAssignmentOfClass);
                                 }

                                 // A new adapter over the same list is set so the RecyclerView
                                 // redraws with all appended rows at once.
                                 allAssignmentOfClassAdaptor = new AllAssignmentOfClassAdapter(allAssignmentOfClassList);
                                 recyclerView.setAdapter(allAssignmentOfClassAdaptor);
                                 loadingDialog.cancel();
                             } catch (Exception e) {
                                 LayoutInflater li = LayoutInflater.from(AllAssignmentByTeacherActivity.this);
                                 View promptsView = li.inflate(R.layout.layout_ok_only, null);

                                 final AlertDialog alertDialog = new AlertDialog.Builder(AllAssignmentByTeacherActivity.this).create();
                                 alertDialog.setCancelable(true);
                                 TextView dialogtext = (TextView) promptsView.findViewById(R.id.pass);
                                 Button btn = (Button) promptsView.findViewById(R.id.button);
                                 dialogtext.setText("Error : No assigments");
                                 btn.setOnClickListener(new View.OnClickListener() {
                                     public void onClick(View arg0) {
                                         Intent intent = new Intent(getApplicationContext(), TeacherMainActivity.class);
                                         startActivity(intent);
                                         finish();
                                     }
                                 });

                                 alertDialog.setView(promptsView);
                                 alertDialog.show();
                                 loadingDialog.cancel();
                             }
                         }

                         //if error occurs
                         @Override
                         public void onFailure(Call<JsonObject> call, Throwable t) {

                             LayoutInflater li = LayoutInflater.from(AllAssignmentByTeacherActivity.this);
                             View promptsView = li.inflate(R.layout.layout_ok_only, null);

                             final AlertDialog alertDialog = new AlertDialog.Builder(AllAssignmentByTeacherActivity.this).create();
                             alertDialog.setCancelable(true);
                             TextView dialogtext = (TextView) promptsView.findViewById(R.id.pass);
                             Button btn = (Button) promptsView.findViewById(R.id.button);
                             dialogtext.setText("network Error : Please try again");
                             btn.setOnClickListener(new View.OnClickListener() {
                                 public void onClick(View arg0) {
                                     Intent intent = new Intent(getApplicationContext(), TeacherMainActivity.class);
                                     startActivity(intent);
                                     finish();
                                 }
                             });

                             alertDialog.setView(promptsView);
                             alertDialog.show();
                             loadingDialog.cancel();

                         }
                     }
        );
    }


    //Method to set menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The options menu comes from R.menu.main; returning true makes it show.
        getMenuInflater().inflate(R.menu.main, menu);

        return true;
    }

    //Method to work menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Handling toolbar menu stuff1
        int id = item.getItemId();

        // The settings item is used as a way home: it opens TeacherMainActivity and closes this
        // screen.
        if (id == R.id.action_settings) {

            startActivity(new Intent(getApplicationContext(), TeacherMainActivity.class));
            finish();
        }
        // Other items fall through to the default handling, which returns false for items it does
        // not handle.
        return super.onOptionsItemSelected(item);
    }

    //Method of back pressed
    @Override
    public void onBackPressed() {
        //start previous(first) activity
        startActivity(new Intent(getApplicationContext(), TeacherMainActivity.class));
        //close this(current) activity
        finish();
    }

}
