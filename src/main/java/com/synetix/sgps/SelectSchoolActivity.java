/*
 * Lets a parent pick the school to work with, then opens ParentMainActivity. onCreate reads
 * user_id and school_year from preferences and calls getallschool, which asks the server for the
 * user's institutions. A single institution is saved and opened at once. Several institutions fill
 * a dialog built by getSchool, where tapping a row saves that school and opens the main screen. A
 * failed or unreadable reply shows loadfailed's dialog, whose Retry button starts getallschool
 * again. getAllStudents1 separately fills studentOfParentList from a second call.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.interfaceapi.InstitutionAPI;
import com.synetix.sgps.interfaceapi.MyStudentsAPI;
import com.synetix.sgps.model.StudentOfParent;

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
 * Shared state: the row views and the count1..count10 flags are written by getSchool and by the
 * reply loop in getallschool, and both run on the main thread.
 */
public class SelectSchoolActivity extends AppCompatActivity {

    /**
     * Base URL for both Retrofit builders; Retrofit rejects a base URL whose path does not end in
     * "/", and getallschool builds it outside any try, so such a value would throw from onCreate.
     */
    String BASE_URL2;
    SharedPreferences settings;

    String user_id, school_year;

    /**
     * One LinearLayout row and one label per school id from 101 to 110 in layout_select_school;
     * they are assigned only in getSchool, so they are null before it runs.
     */
    boolean s1, s2, s3, s4, s5, s6, s7, s8;
    LinearLayout school101, school102, school103, school104, school105, school106, school107, school108, school109, school110;
    TextView tv101, tv102, tv103, tv104, tv105, tv106, tv107, tv108, tv109, tv110;

    String school_id;
    /**
     * The school-choice dialog; kept in a field so onDestroy can dismiss it.
     */
    AlertDialog dialog1;
    /**
     * Filled only by getAllStudents1, which clears it first.
     */
    List<StudentOfParent> studentOfParentList = new ArrayList<>();
    /**
     * Preferences file that supplies user_id and school_year, and receives school_id and
     * school_name once a school is chosen.
     */
    String PREFS_NAME = "SchoolUserInfo";
    /**
     * count is only ever set to 0 in this class; count1..count10 become 1 when the matching row is
     * shown. Nothing here sets them back to 0, so a flag set on an earlier pass still counts
     * later.
     */
    int count = 0, count1 = 0, count2 = 0, count3 = 0, count4 = 0, count5 = 0, count6 = 0, count7 = 0, count8 = 0, count9 = 0, count10 = 0;
    String tempschool = "0";
    List<String> schoolidlist = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must provide an action bar, because getSupportActionBar() returns null without
        // one and hide() would then throw.
        getSupportActionBar().hide();
        setContentView(R.layout.activity_select_school);
        BASE_URL2 = new ConnectionUrl().getBaseurl();
        settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Missing keys read as "", and those values are passed as they are to the institution
        // call.
        user_id = settings.getString("user_id", "");
        school_year = settings.getString("school_year", "");
        // Asynchronous; this activity's own layout stays on screen until the reply arrives.
        getallschool();

    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a dialog that is still showing from outliving the activity's
        // window.
        if (dialog1 != null && dialog1.isShowing()) {
            dialog1.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Builds and shows the choice dialog with every row hidden, and wires each row's tap. It must
     * run before the reply loop in getallschool, which reads the row and label fields it assigns.
     */
    private void getSchool() {

        LayoutInflater inflater = LayoutInflater.from(this);
        View promptsView = inflater.inflate(R.layout.layout_select_school, null);

        dialog1 = new AlertDialog.Builder(this).create();
        // Back and outside taps do not dismiss the dialog. It is made cancellable later only when
        // no row is shown.
        dialog1.setCancelable(false);

        school101 = promptsView.findViewById(R.id.school101);
        school102 = promptsView.findViewById(R.id.school102);
        school103 = promptsView.findViewById(R.id.school103);
        school104 = promptsView.findViewById(R.id.school104);
        school105 = promptsView.findViewById(R.id.school105);
        school106 = promptsView.findViewById(R.id.school106);
        school107 = promptsView.findViewById(R.id.school107);
        school108 = promptsView.findViewById(R.id.school108);
        school109 = promptsView.findViewById(R.id.school109);
        school110 = promptsView.findViewById(R.id.school110);

        tv101 = promptsView.findViewById(R.id.tv101sn);
        tv102 = promptsView.findViewById(R.id.tv102sn);
        tv103 = promptsView.findViewById(R.id.tv103sn);
        tv104 = promptsView.findViewById(R.id.tv104sn);
        tv105 = promptsView.findViewById(R.id.tv105sn);
        tv106 = promptsView.findViewById(R.id.tv106sn);
        tv107 = promptsView.findViewById(R.id.tv107sn);
        tv108 = promptsView.findViewById(R.id.tv108sn);
        tv109 = promptsView.findViewById(R.id.tv109sn);
        tv110 = promptsView.findViewById(R.id.tv110sn);


        // All rows start hidden, so only ids found in the server reply become visible.
        school101.setVisibility(View.GONE);
        school102.setVisibility(View.GONE);
        school103.setVisibility(View.GONE);
        school104.setVisibility(View.GONE);
        school105.setVisibility(View.GONE);
        school106.setVisibility(View.GONE);
        school107.setVisibility(View.GONE);
        school108.setVisibility(View.GONE);
        school109.setVisibility(View.GONE);
        school110.setVisibility(View.GONE);


        // Prints 0 unless getAllStudents1 has already filled the list.
        System.out.println("Getting Schoool : SOP LIST SIZE " + studentOfParentList.size());


        // Rows 101 to 108 save a fixed school name, not the label text set from the reply. Rows
        // 109 and 110 save their label text instead.
        school101.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharedPreferences.Editor editor = settings.edit();
                editor.putString("school_id", "101");
                editor.putString("school_name", "Example School 101");
                // commit() writes synchronously, so the saved school is on disk before
                // ParentMainActivity starts.
                editor.commit();
                Intent intent = new Intent(getApplicationContext(), ParentMainActivity.class);
                startActivity(intent);
                // Finishing removes this screen, so Back from the main screen does not return to
                // the chooser.
                finish();


            }
        });
        school102.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharedPreferences.Editor editor = settings.edit();
                editor.putString("school_id", "102");
                editor.putString("school_name", "Example School 102");
                editor.commit();
                Intent intent = new Intent(getApplicationContext(), ParentMainActivity.class);
                startActivity(intent);
                finish();


            }
        });
        school103.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharedPreferences.Editor editor = settings.edit();
                editor.putString("school_id", "103");
                editor.putString("school_name", "Example School 103");
                editor.commit();
                Intent intent = new Intent(getApplicationContext(), ParentMainActivity.class);
                startActivity(intent);
                finish();


            }
        });
        school104.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharedPreferences.Editor editor = settings.edit();
                editor.putString("school_id", "104");
                editor.putString("school_name", "Example Preschool 104");
                editor.commit();
                Intent intent = new Intent(getApplicationContext(), ParentMainActivity.class);
                startActivity(intent);
                finish();


            }
        });
        school105.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharedPreferences.Editor editor = settings.edit();
                editor.putString("school_id", "105");
                editor.putString("school_name", "Example School 105");
                editor.commit();
                Intent intent = new Intent(getApplicationContext(), ParentMainActivity.class);
                startActivity(intent);
                finish();


            }
        });
        school106.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharedPreferences.Editor editor = settings.edit();
                editor.putString("school_id", "106");
                editor.putString("school_name", "Example School 106");
                editor.commit();
                Intent intent = new Intent(getApplicationContext(), ParentMainActivity.class);
                startActivity(intent);
                finish();


            }
        });
        school107.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharedPreferences.Editor editor = settings.edit();
                editor.putString("school_id", "107");
                editor.putString("school_name", "Example School 107");
                editor.commit();
                Intent intent = new Intent(getApplicationContext(), ParentMainActivity.class);
                startActivity(intent);
                finish();


            }
        });
        school108.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharedPreferences.Editor editor = settings.edit();
                editor.putString("school_id", "108");
                editor.putString("school_name", "Example School 108");
                editor.commit();
                Intent intent = new Intent(getApplicationContext(), ParentMainActivity.class);
                startActivity(intent);
                finish();


            }
        });

        school109.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharedPreferences.Editor editor = settings.edit();
                editor.putString("school_id", "109");
                // Saves the label that the reply loop filled from the "institute" field, not a
                // fixed name.
                editor.putString("school_name", tv109.getText().toString());
                editor.commit();
                Intent intent = new Intent(getApplicationContext(), ParentMainActivity.class);
                startActivity(intent);
                finish();


            }
        });

        school110.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharedPreferences.Editor editor = settings.edit();
                editor.putString("school_id", "110");
                editor.putString("school_name", tv110.getText().toString());
                editor.commit();
                Intent intent = new Intent(getApplicationContext(), ParentMainActivity.class);
                startActivity(intent);
                finish();


            }
        });

        // Always prints 0, since count is only ever assigned 0.
        System.out.println("SCHOOL COUNT = " + count);

        // The dialog is shown before any row is visible; the loop in getallschool reveals rows
        // afterwards on the same showing dialog.
        dialog1.setView(promptsView);
        dialog1.show();

    }

    /**
     * Loads the institutions for user_id and school_year. It saves the only one, or lists several
     * in the dialog. A network failure or an unreadable answer offers to load them again.
     */
    public void getallschool() {

        // A new Retrofit instance is built on every call, including each Retry.
        Retrofit retrofit2 = new Retrofit.Builder().baseUrl(BASE_URL2).addConverterFactory(GsonConverterFactory.create()).build();
        InstitutionAPI institutionAPI = retrofit2.create(InstitutionAPI.class);
        Call<JsonObject> institutionsCall = institutionAPI.loaduserinstitutions(user_id, school_year);
        System.out.println("Getting Schoool : URL : " + BASE_URL2 + "loaduserinstitutions?contactno=" + user_id + "&acyear=" + school_year);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, so the views can be changed there directly.
        institutionsCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("Getting Schoool : GETSTUDENT RESPONSE CODE " + response.code());
                    // A non-2xx reply has a null body() in Retrofit, so this throws. A missing
                    // "info", "instituteid" or "institute" key makes org.json throw too. Every
                    // such case ends in the catch below, which offers to load them again.
                    JSONObject jObj = new JSONObject(response.body().toString());

                    // The reply must hold an "info" array of objects, each carrying "instituteid"
                    // and "institute" strings.
                    JSONArray jsonarray = jObj.getJSONArray("info");

                    // Example: info = [{"instituteid":"103","institute":"X"}] saves school_id
                    // "103" and school_name "X", then opens the main screen without showing the
                    // dialog. An empty array matches neither branch, so nothing further happens
                    // and no dialog appears.
                    if (jsonarray.length() == 1) {

                        JSONObject jsonobject = jsonarray.getJSONObject(0);
                        String ids = jsonobject.getString("instituteid");
                        String name = jsonobject.getString("institute");

                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("school_id", ids);
                        editor.putString("school_name", name);
                        editor.commit();


                        System.out.println("Ticking: Finished from SelectSchoolActivity Started");
                        // Both branches start the same activity and finish; only the log text
                        // differs.
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Intent intent = new Intent(getApplicationContext(), ParentMainActivity.class);
                            startActivity(intent);
                            System.out.println("Ticking: Finished from SelectSchoolActivity : Starting in O");
                            finish();
                        } else {
                            System.out.println("Ticking: Finished from SelectSchoolActivity : Starting bellow O");
                            Intent intent = new Intent(getApplicationContext(), ParentMainActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    } else if (jsonarray.length() > 1) {

                        // Called before the loop because the loop writes to the row fields that
                        // getSchool assigns; on a first reply those fields are still null. A
                        // second multi-school reply replaces dialog1 with a new dialog.
                        getSchool();

                        // Example: ids "102", "107" and "999" show rows 102 and 107 with the
                        // server's names and set count2 and count7 to 1. "999" matches no case and
                        // is skipped. A repeated id sets the same row twice, so the last name
                        // wins.
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonobject = jsonarray.getJSONObject(i);
                            String id = jsonobject.getString("instituteid");
                            String sname = jsonobject.getString("institute");
                            count = 0;
                            System.out.println("Getting Schoool : SCHOOLID " + id);

                            // A switch on a String compares with equals, so only exact text
                            // matches; "0101" or " 101" shows nothing.
                            switch (id) {
                                case "101": {
                                    school101.setVisibility(View.VISIBLE);
                                    tv101.setText(sname);
                                    count1 = 1;
                                    break;
                                }
                                case "102": {
                                    school102.setVisibility(View.VISIBLE);
                                    tv102.setText(sname);
                                    count2 = 1;
                                    break;
                                }
                                case "103": {
                                    school103.setVisibility(View.VISIBLE);
                                    tv103.setText(sname);
                                    count3 = 1;
                                    break;
                                }
                                case "104": {
                                    school104.setVisibility(View.VISIBLE);
                                    tv104.setText(sname);
                                    count4 = 1;
                                    break;
                                }
                                case "105": {
                                    school105.setVisibility(View.VISIBLE);
                                    tv105.setText(sname);
                                    count5 = 1;
                                    break;
                                }
                                case "106": {
                                    school106.setVisibility(View.VISIBLE);
                                    tv106.setText(sname);
                                    count6 = 1;
                                    break;
                                }
                                case "107": {
                                    school107.setVisibility(View.VISIBLE);
                                    tv107.setText(sname);
                                    count7 = 1;
                                    break;
                                }
                                case "108": {
                                    school108.setVisibility(View.VISIBLE);
                                    tv108.setText(sname);
                                    count8 = 1;
                                    break;
                                }
                                case "109": {
                                    school109.setVisibility(View.VISIBLE);
                                    tv109.setText(sname);
                                    count9 = 1;
                                    break;
                                }
                                case "110": {
                                    school110.setVisibility(View.VISIBLE);
                                    tv110.setText(sname);
                                    count10 = 1;
                                    break;
                                }
                            }


                        }

                        // A zero sum means no row was revealed, so the dialog would be empty. It
                        // is made cancellable so the user can close it.
                        if (count1 + count2 + count3 + count4 + count5 + count6 + count7 + count8 + count9 + count10 == 0) {
                            dialog1.setCancelable(true);
                        }

                    }

                } catch (Exception exe) {
                    // Also catches the NullPointerException from a missing body and the
                    // JSONException from missing keys.
                    System.out.println("Getting Schoool : GETSTUDENT NO DATA FOUND  " + exe.toString());
                    loadfailed();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Reached on network or conversion errors, where no HTTP reply was read.
                System.out.println("Getting Schoool : GETSTUDENT OUTPUT " + t.toString());
                loadfailed();
            }
        });


    }

    /**
     * Tells that the institutions could not be loaded; its button asks for them again.
     */
    private void loadfailed() {
        // Inflated fresh on every failure, so each failed attempt shows its own dialog.
        View promptsView = LayoutInflater.from(this).inflate(R.layout.layout_alert_dialog, null);
        final AlertDialog ad = new AlertDialog.Builder(this).create();
        // Not cancellable, so Retry is the only way out of this dialog.
        ad.setCancelable(false);
        TextView dialogText = (TextView) promptsView.findViewById(R.id.dialogtext);
        Button btnreconnect = (Button) promptsView.findViewById(R.id.reconnect);
        dialogText.setText("NO DATA AVAILABLE NOW");
        btnreconnect.setText("Retry");
        btnreconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this dialog before the new request starts. If that request fails too,
                // loadfailed shows a new dialog.
                ad.cancel();
                getallschool();
            }
        });
        ad.setView(promptsView);
        ad.show();
    }


    /**
     * Requests the students for a contact number, school_year and school_id, and replaces
     * studentOfParentList with the results. Failures are only logged, and the list keeps whatever
     * it held.
     */
    public void getAllStudents1(final String smsno) {

        Retrofit retrofit1 = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        MyStudentsAPI myStudentsAPI = retrofit1.create(MyStudentsAPI.class);
        // school_id is the field, not the preference; this class assigns nothing to it.
        final Call<JsonObject> jsonObjectCall = myStudentsAPI.getstudentinfobysmsno(smsno, school_year, school_id);
        System.out.println("ParentMainActivity2 :URL " + BASE_URL2 + "appgetstudentbysmscontactno?smscontactno=" + smsno + "&acyear=" + school_year);
        jsonObjectCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("ParentMainActivity : ALL STD PARENT PHONE " + smsno);
                    System.out.println("ParentMainActivity : ALL STD RESPONSE CODE " + response.code());
                    JSONObject jObj = new JSONObject(response.body().toString());
                    String my = String.valueOf(jObj);
                    System.out.println("ParentMainActivity : ALL STD RESPONSE JSON OBJ " + my);
                    // The reply must hold a "studentmasterlist" array; each entry needs "id",
                    // "name", "remarks" and "admission_no".
                    JSONArray student_list = jObj.getJSONArray("studentmasterlist");

                    // Cleared before filling so that repeated calls do not add duplicates. If an
                    // entry fails to parse, the list keeps the entries added before it.
                    studentOfParentList.clear();
                    for (int i = 0; i < student_list.length(); i++) {
                        JSONObject stobj = student_list.getJSONObject(i);
                        int id = stobj.getInt("id");
                        String name = stobj.getString("name");
                        String level = stobj.getString("remarks");
                        String adsmno = stobj.getString("admission_no");
                        // The constructor takes its arguments in the order id, admission number,
                        // name, and remarks.
                        StudentOfParent studentOfParent = new StudentOfParent(id, adsmno, name, level);
                        studentOfParentList.add(studentOfParent);

                    }


                    if ((count1 == 1) && (count2 == 1) && (count3 == 1) && (count4 == 1) && (count5 == 1) && (count6 == 1) && (count7 == 1) && (count8 == 1)) {


                    }
                } catch (Exception exe) {
                    // A parse failure is only printed; no dialog or retry follows, unlike in
                    // getallschool.
                    System.out.println("ParentMainActivity : ALL STD exe1" + exe.toString());


                }


            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure is only printed, and studentOfParentList is left unchanged.
                System.out.println("ParentMainActivity : ALL STD exe 2" + t.toString());


            }
        });

    }
}
