/*
 * Lists the students of one class and division, fetched from a remote service, and opens a fee
 * payment screen for whichever student is tapped. onCreate reads the class, division and request
 * type from the launching intent and the school and year from stored preferences, builds the list,
 * then calls getAllStudentsInClass, whose asynchronous callback fills the shared
 * studentOfParentList and rebinds the RecyclerView. An inactivity countdown is restarted on every
 * user interaction; when it runs out, a session dialog clears the stored user fields and returns
 * to FirstActivity. Back and the settings menu item both leave by a route chosen from the request
 * type.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.StudentsOfParentAdapter;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.MyStudentsAPI;
import com.synetix.sgps.model.StudentOfParent;
import com.synetix.sgps.model.TimerValue;
import com.synetix.sgps.util.RecyclerTouchListener;
import com.synetix.sgps.util.TypefaceSpan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class StudentsInClassFeePaidActivity extends AppCompatActivity {

    StudentsOfParentAdapter studentsOfParentAdaptor;

    /**
     * Shared by the adapter and the touch listener: a tapped position is used as an index into
     * this list, so its order must match the rows shown.
     */
    List<StudentOfParent> studentOfParentList = new ArrayList<>();

    StudentOfParent studentOfParent;

    RecyclerView recyclerView, recyclerView1;

    /**
     * request_type decides where back and settings navigation go; clid and did are the class and
     * division sent in the student query.
     */
    String BASE_URL, PREFS_NAME = "SchoolUserInfo", request_type, clid, did, admission_id, school_id, descr, title, subj, assgmntdt, entereddt, subje;

    SharedPreferences settings;

    String IP_OP, sid, sw, user_id, user_type, std_class, user_name, school_name, school_year, academic_year, std_id, std_name, class_id, division_id, classess, tid, year, ph;

    Button camcel_search,srch_mrd;

    EditText searchMrd;

    String schoolid, schoolname, sname, doc, dname;

    String BASE_URL2;


    /**
     * Assigned in getAllStudentsInClass and cancelled on the success, exception and failure paths,
     * and from the no-data dialog's OK button.
     */
    AlertDialog loadingDialog;
    /**
     * Created first in onCreate, because onUserInteraction and onDestroy dereference it.
     */
    MyCountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list_all_subject_of_class);

        TimerValue timerValue = new TimerValue();
        // TimerValue supplies the total duration and the tick interval, which CountDownTimer
        // treats as milliseconds.
        countDownTimer = new MyCountDownTimer(timerValue.getStartTime(), timerValue.getInterval());
        countDownTimer.start();

        // The class id arrives under the key "cid". The subject extra is read into subje.
        did = getIntent().getStringExtra("did");
        clid = getIntent().getStringExtra("cid");
        classess = getIntent().getStringExtra("classess");
        request_type = getIntent().getStringExtra("request_type");
        subje = getIntent().getStringExtra("subject");

        // Missing preference keys become empty strings, so the query below may carry an empty
        // school id or year.
        settings = getSharedPreferences("SchoolUserInfo", MODE_PRIVATE);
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

        ConnectionUrl connectionUrl = new ConnectionUrl();

        BASE_URL = connectionUrl.getBaseurl();
        // Both fields receive the same value; the student request is built on BASE_URL2.
        BASE_URL2 = connectionUrl.getBaseurl();

        // The typeface span covers the whole title, from 0 to its length. If the "classess" extra
        // is absent, Java string concatenation shows the word null.
        SpannableString s = new SpannableString("STUDENTS OF CLASS " + classess);
        s.setSpan(new TypefaceSpan(this, "font.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView1 = (RecyclerView) findViewById(R.id.recycler_view);

        // The adapter wraps the same list object that the network callback fills later.
        studentsOfParentAdaptor = new StudentsOfParentAdapter(studentOfParentList);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(studentsOfParentAdaptor);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // position indexes studentOfParentList directly, matching the adapter row order.
                StudentOfParent student = studentOfParentList.get(position);

                final String sid = String.valueOf(student.getId());
                String stuname = student.getName();
                String admissionNo = student.getAdmissionNo();

                Intent intent = new Intent(getApplicationContext(), FeePaymentOfStudentActivity.class);

                intent.putExtra("school_id", school_id);
                intent.putExtra("school_year", school_year);
                // The row's admission number, not the admission_id stored in preferences, is
                // passed under the key "admission_id".
                intent.putExtra("admission_id", admissionNo);
                intent.putExtra("std_name", stuname);
                startActivity(intent);
            }


            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        // Started last, so the RecyclerView and adapter already exist when the response arrives.
        getAllStudentsInClass();


    }

    /**
     * Shows a cancelable dialog of assignment details. The heading is the upper-cased subject plus
     * " ASSIGNMENT", e.g. "Math" becomes "MATH ASSIGNMENT", and OK only cancels the dialog.
     */
    public void displaySearchDialog(String assgid, String assgmt, String subject, String subdt, String edt) {

        View v = LayoutInflater.from(StudentsInClassFeePaidActivity.this).inflate(R.layout.layout_assignment, null);
        final AlertDialog adb = new AlertDialog.Builder(this).create();
        adb.setCancelable(true);

        TextView dialogtext = (TextView) v.findViewById(R.id.dialogtext);
        TextView title = (TextView) v.findViewById(R.id.title);
        TextView desc = (TextView) v.findViewById(R.id.desc);
        TextView subj = (TextView) v.findViewById(R.id.subj);
        TextView subdate = (TextView) v.findViewById(R.id.subdate);
        TextView entdate = (TextView) v.findViewById(R.id.edate);

        Button okbutton = (Button) v.findViewById(R.id.okbutton);

        dialogtext.setText(subject.toUpperCase() + " ASSIGNMENT");
        title.setText(assgid);
        desc.setText(assgmt);
        subj.setText(subject);
        subdate.setText(subdt);
        entdate.setText(edt);

        okbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                adb.cancel();
            }

        });

        adb.setView(v);
        adb.show();

    }

    /**
     * Shows a loading dialog, then sends the class, division, school and year query through
     * Retrofit with a Gson converter. Retrofit runs the enqueued callbacks on the Android main
     * thread, so they can touch views.
     */
    public void getAllStudentsInClass() {

        MyProgressDialog myProgressDialog = new MyProgressDialog(StudentsInClassFeePaidActivity.this);
        loadingDialog = myProgressDialog.display("Loading . . . ");
        loadingDialog.show();

        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL2).addConverterFactory(GsonConverterFactory.create()).build();

        MyStudentsAPI ser = retrofit.create(MyStudentsAPI.class);

        Call<JsonObject> call = ser.studentfullinfoapp(clid, did, school_id, school_year);

        // Only a log of the query parameters cid, did, sid and year; the actual path comes from
        // MyStudentsAPI.
        System.out.println("StudentInClass : URL " + BASE_URL2 + "appgetallstudentinclass?" + "cid=" + clid + "&" + "did=" + did + "&" + "sid=" + school_id + "&" + "year=" + school_year);

        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {

                    System.out.println("StudentInClass : OUTPUT RESPONSE CODE " + response.code());

                    // Only code 200 counts as success; any other code, including other 2xx codes,
                    // shows the no-data dialog.
                    if (response.code() == 200) {

                        // The Gson body is turned into a string and parsed again with org.json. A
                        // missing key or a wrong type throws, which is handled by the catch below.
                        final JSONObject jsonobj = new JSONObject(response.body().toString());

                        System.out.println("StudentInClass : OUTPUT RESPONSE JSON OBJ " + jsonobj);

                        final JSONArray jary = jsonobj.getJSONArray("studentinyearUpdateList");

                        System.out.println("StudentInClass : OUTPUT JARY IP  " + jary);

                        // Parsed entries are appended to the existing list in array order.
                        for (int j = 0; j < jary.length(); j++) {

                            final JSONObject js = jary.getJSONObject(j);

                            // A missing or non-numeric field throws here and jumps to the catch.
                            // Entries added before it stay in the list, but the adapter is not
                            // reset.
                            final int studentmastid = js.getInt("studentmastid");

                            String routename = js.getString("routename");
                            String remarks = js.getString("remarks");

                            final String admission_no = js.getString("admission_no");

                            studentOfParent = new StudentOfParent(
                                    studentmastid,
                                    admission_no,
                                    routename,
                                    remarks);

                            studentOfParentList.add(studentOfParent);
                        }

                        // Setting a new adapter over the same list redraws every row with the
                        // parsed entries.
                        studentsOfParentAdaptor = new StudentsOfParentAdapter(studentOfParentList);
                        recyclerView.setAdapter(studentsOfParentAdaptor);

                        // The loader closes only after the rows are bound.
                        loadingDialog.cancel();
                    } else {

                        // The loading dialog stays open behind this one until OK is pressed.
                        final View v = LayoutInflater.from(StudentsInClassFeePaidActivity.this).inflate(R.layout.layout_alert_dialog, null);

                        final AlertDialog adb = new AlertDialog.Builder(StudentsInClassFeePaidActivity.this).create();

                        adb.setCancelable(true);

                        TextView dialogtext = (TextView) v.findViewById(R.id.dialogtext);
                        Button reconnect = (Button) v.findViewById(R.id.reconnect);

                        GifImageView gifImageView = (GifImageView) v.findViewById(R.id.imgview);

                        gifImageView.setImageResource(R.drawable.db_alert);

                        reconnect.setText("OK");
                        dialogtext.setText("NO DATA AVAILABLE NOW");

                        reconnect.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                // OK closes the loader, opens the class list with req_type "paid",
                                // and finishes this screen.
                                loadingDialog.cancel();

                                Intent intent = new Intent(getApplicationContext(), AllClassOFSchoolActivity.class);
                                intent.putExtra("req_type", "paid");
                                startActivity(intent);
                                finish();
                            }
                        });

                        adb.setView(v);
                        adb.show();

                    }

                } catch (Exception e) {

                    // Any parse or view error is only logged; the loader closes and the user sees
                    // no message.
                    System.out.println("StudentInClass : OUTPUT 1" + e.toString());
                    loadingDialog.cancel();

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                // A network failure is logged, the loading dialog is closed and a toast is shown.
                System.out.println("OUTPUT 2" + t.toString());
                // On a transport failure the loader is closed before the toast, so the screen is
                // left without a spinner.
                loadingDialog.cancel();
                Toast.makeText(getBaseContext(), "Network Error : Please try again", Toast.LENGTH_LONG).show();

            }

        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Settings follows the same routes as onBackPressed. request_type must have been passed as
        // an extra, because equals is called on it.
        int id = item.getItemId();


        if (id == R.id.action_settings) {

            if (request_type.equals("classteacher")) {

                Intent intent = new Intent(getApplicationContext(), TeacherMainActivity.class);
                startActivity(intent);
                finish();

            } else if (request_type.equals("subjectteacher")) {

                finish();

            } else  {

                finish();

            }
        }

        // The super call still runs after finish and returns its default result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // A class teacher is sent to TeacherMainActivity explicitly; every other value just
        // finishes, falling back to the previous activity on the stack.
        if (request_type.equals("classteacher")) {

            Intent intent = new Intent(getApplicationContext(), TeacherMainActivity.class);
            startActivity(intent);
            finish();

        } else if (request_type.equals("subjectteacher")) {

            finish();

        } else  {

            finish();

        }

    }

    /**
     * Any touch or key restarts the countdown from its full duration. The timer fires only after
     * one uninterrupted idle period of that length.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        countDownTimer.cancel();
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelled first so that onFinish cannot show a dialog on a destroyed activity.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * An inner, non-static class, so onFinish can call the enclosing activity's
     * displaylogoutdialog. onTick deliberately does nothing.
     */
    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {

            displaylogoutdialog();

        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    /**
     * The dialog is not cancelable, so OK is the only way out. OK overwrites the listed preference
     * keys with empty strings rather than removing them, then opens FirstActivity.
     */
    private void displaylogoutdialog() {

        System.out.println("LOGIN : PARENT  " + "Loginretrofit Exception : ELSE");

        final View v = LayoutInflater.from(StudentsInClassFeePaidActivity.this).inflate(R.layout.layout_ok_only, null);

        final AlertDialog adb = new AlertDialog.Builder(StudentsInClassFeePaidActivity.this).create();

        adb.setCancelable(false);

        TextView dialogtext = (TextView) v.findViewById(R.id.pass);

        Button reconnect = (Button) v.findViewById(R.id.button);

        dialogtext.setText("INVALID SESSION");

        reconnect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                SharedPreferences.Editor editor = settings.edit();
                editor.putString("tid", "");
                editor.putString("user_id", "");
                editor.putString("user_type", "");
                editor.putString("user_name", "");
                editor.putString("school_id", "");
                editor.putString("school_name", "");
                editor.putString("school_year", "");
                editor.putString("academic_year", "");
                editor.putString("rollid", "");
                editor.putString("std_id", "");
                editor.putString("admission_id", "");
                editor.putString("std_name", "");
                editor.putString("class_id", "");
                editor.putString("division_id", "");
                editor.putString("std_class", "");
                // commit writes synchronously, so the cleared values are stored before
                // FirstActivity starts and reads them.
                editor.commit();

                Intent intent = new Intent(getApplicationContext(), FirstActivity.class);
                startActivity(intent);
                finish();

                // The dialog is dismissed after finish is requested; the activity is not yet
                // destroyed at that point, so the cancel still applies.
                adb.cancel();
            }
        });

        adb.setView(v);
        adb.show();

    }


}
