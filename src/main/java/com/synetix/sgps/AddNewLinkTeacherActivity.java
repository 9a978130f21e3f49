/*
 * Lets a signed-in user post a video link, with a title and description, to one class division or
 * to every division of a class. On start it reads the session values from shared preferences,
 * starts an inactivity timer and loads the class spinner from the server; choosing a class loads
 * that class's divisions, with an "ALL" row put first. The upload button sends one save request
 * per chosen division and counts the successful replies in classcount, and the reply that brings
 * the count to the number of requests opens a dialog to upload again or go to the link list. A
 * popup picker fills a list with the user's classes, loaded by one request for a "teacher" and
 * another for a "principal". Any touch or key press restarts the timer, and when it runs out the
 * screen finishes and opens TestActivity.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.TeacherClassListsAdaptor;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.ClassAndDivisionAPI;
import com.synetix.sgps.interfaceapi.GetSubjetTeacherNameAPI;
import com.synetix.sgps.interfaceapi.PrincipalAPI;
import com.synetix.sgps.interfaceapi.SchoolVideoLinkAPI;
import com.synetix.sgps.model.Due;
import com.synetix.sgps.model.MySubjectClasses;
import com.synetix.sgps.model.SchoolVideoLink;
import com.synetix.sgps.model.TimerValue;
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

public class AddNewLinkTeacherActivity extends AppCompatActivity {
    EditText vlink, vtitle, vdescription;
    /**
     * Both base URLs get the same value from ConnectionUrl in onCreate. The class and division
     * loaders and the upload use BASE_URL2, and the two popup loaders use BASE_URL.
     */
    String PREFS_NAME = "SchoolUserInfo", BASE_URL, BASE_URL2;
    SharedPreferences settings;
    Button up;
    Spinner spclass, spdiv;
    EditText cdid;
    AlertDialog ad;

    ArrayAdapter<String> adapter1;
    ArrayAdapter<String> adapter2;

    List<Due> classList = new ArrayList<>();
    List<String> classStringList = new ArrayList<>();

    List<Due> divList = new ArrayList<>();
    List<String> divStringList = new ArrayList<>();

    /**
     * Scratch holders that the spinner loaders overwrite for each parsed row. The listeners
     * declare their own locals with the same name, so they don't read these.
     */
    Due clas, divis;
    /**
     * Count of save requests that got HTTP 200 in the current batch. prepareforupload resets it
     * and each successful reply adds one.
     */
    int classcount = 0;
    String user_id,user_type, user_name, school_id, school_name, school_year, academic_year, std_id, admission_id, std_name, class_id, division_id, std_class;
    MyCountDownTimer countDownTimer;
    /**
     * Ticks since the timer last started. The timer callbacks and onUserInteraction reset it, and
     * it is only logged.
     */
    int tmpc = 0;

    /**
     * Written by the popup picker when a row is chosen. The upload path reads the spinners, not
     * these.
     */
    String clas_id,div_id;

    // FOR GET TEACHER LOGED CLASS / SUBJECT LIST
    MySubjectClasses mySubjectClasses;
    /**
     * Replaced by a new empty list at the start of each popup load. The picker's OK button and row
     * clicks read rows from it by the same position the adapter shows.
     */
    List<MySubjectClasses> mySubjectClassesList;
    TeacherClassListsAdaptor teacherClassListAdaptor;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_link);

        TimerValue value = new TimerValue();
        // The start time and interval come from TimerValue. onUserInteraction restarts this timer,
        // and if it ever finishes, onFinish ends the screen.
        countDownTimer = new MyCountDownTimer(value.getStartTime(), value.getInterval());
        countDownTimer.start();

        vlink = (EditText) findViewById(R.id.vlink);
        cdid  = (EditText) findViewById(R.id.classdiv);

        vtitle = (EditText) findViewById(R.id.vtitle);
        vdescription = (EditText) findViewById(R.id.vdescription);

        // The link can arrive prefilled from the launching intent. With no extra, the field is
        // given null, which a TextView shows as empty text.
        String videolink = getIntent().getStringExtra("videolink");
        vlink.setText(videolink);

        up = (Button) findViewById(R.id.uploads);

        // Coloring the navigation bar needs API 21 or newer, so older devices keep the default
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setNavigationBarColor(this.getResources().getColor(R.color.colorPrimary));
        }

        ConnectionUrl bu = new ConnectionUrl();
        BASE_URL=bu.getBaseurl();
        BASE_URL2=bu.getBaseurl();

        // Each value falls back to an empty string when the key is absent. An empty user_type
        // means the popup starts neither class loader.
        settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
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

        spclass=(Spinner) findViewById(R.id.spclass);
        spdiv=(Spinner) findViewById(R.id.spdiv);

        // The request is async and its callback sets adapter1, which is only created further down.
        // This works because Retrofit runs the callback on the main thread after onCreate has
        // returned.
        loadintospinner1(school_id,school_year);

        // Each class selection, including the one the spinner makes once its adapter is set,
        // reloads the division spinner for that class.
        spclass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                int pos = spclass.getSelectedItemPosition();
                // pos indexes classList because loadintospinner1 fills classList and
                // classStringList in the same order.
                Due clas = classList.get(pos);
                loadintospinner2(school_id, String.valueOf(clas.getId()));
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {}
        });

        // The adapters wrap the string lists themselves. The loaders clear and refill those lists
        // in place and then call setAdapter again to show the new rows.
        adapter1 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, classStringList);
        adapter2 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, divStringList);

        // The custom font span covers the whole title string, from 0 to its length.
        SpannableString s = new SpannableString("ADD NEW VIDEO LINK");
        s.setSpan(new TypefaceSpan(this, "font.otf"), 0, s.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString s1 = new SpannableString("CLICK AND UPLOAD NEW STUDY MATERIAL");
        s1.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, s1.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        getSupportActionBar().setTitle(s);
        up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A spinner with no adapter or no rows reports position -1, so a tap before the
                // loaders have answered, or after the division load failed, sends nothing.
                if (spclass.getSelectedItemPosition() < 0 || spdiv.getSelectedItemPosition() < 0) {
                    return;
                }
                Due clas = classList.get(spclass.getSelectedItemPosition());
                Due due_div = divList.get(spdiv.getSelectedItemPosition());
                // The "ALL" row is the placeholder with id 999 that loadintospinner2 inserts at
                // index 0.
                if (due_div.getCategory().equals("ALL")) {
                    ArrayList<String> big_div_list = new ArrayList<>();
                    for (int jk = 0; jk < divList.size(); jk++) {
                        Due dv = divList.get(jk);
                        // Skipping id 999 leaves only real divisions. For example, divList [ALL
                        // 999, A 11, B 12] gives ["11","12"], and two requests go out for the
                        // chosen class.
                        if (dv.getId()!=999) {
                            big_div_list.add(String.valueOf(dv.getId()));
                        }
                    }
                    System.out.println("APP LINK  DIV LIST SIZE " + big_div_list.size());
                    prepareforupload(big_div_list,String.valueOf(clas.getId()));
                } else {
                    ArrayList<String> div_list = new ArrayList<>();
                    div_list.add(String.valueOf(due_div.getId()));
                    prepareforupload(div_list,String.valueOf(clas.getId()));
                }
            }
        });
    }

    /**
     * Sends every request without waiting for the one before, so each reads the same title,
     * description and link text. classcount is reset first so this batch counts only its own
     * replies. An empty list sends nothing and shows no dialog.
     */
    private void prepareforupload(ArrayList<String> cldl,String class_id) {
        classcount = 0;
        for (int i = 0; i < cldl.size(); i+=1) {
            String div_id = String.valueOf(cldl.get(i));
            uploaddata(class_id,div_id,cldl.size());
        }
    }

    /**
     * clsdivlstsize is the batch size, which the reply handler compares against classcount. The
     * record carries a fixed "N" along with the entered text and session ids.
     */
    private void uploaddata(String cl_id, String sec_id, int clsdivlstsize) {
        // Each call replaces ad. Each callback below closes the dialog of its own request.
        final AlertDialog sendDialog = new MyProgressDialog(this).display("Sending . . . ");
        ad = sendDialog;
        sendDialog.show();

        SchoolVideoLink app_link = new SchoolVideoLink(vtitle.getText().toString(),vdescription.getText().toString(),
                user_id,cl_id,sec_id,school_id,school_year,"N",vlink.getText().toString());
        try {
            System.out.println("APP LINK : DATA INSERTION START");
            // A new Retrofit client with a Gson converter is built for this one call, and enqueue
            // runs it in the background.
            Call<JsonObject> wsresponse = new Retrofit.Builder()
                    .baseUrl(BASE_URL2)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(SchoolVideoLinkAPI.class)
                    .saveschoolvideolink(app_link);

            System.out.println("APP LINK :: API Started " + BASE_URL);
            wsresponse.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> ws, Response<JsonObject> response) {

                    try {
                        System.out.println("APP LINK : SAVE / UPDATED: " + response.code());
                        // Only status 200 counts toward the batch. Any other status, or a failure,
                        // shows "LINK NOT SAVED", and that batch then never reaches its size and
                        // never opens the completion dialog.
                        if (response.code() == 200) {
                            classcount = classcount + 1;
                            // Replies can arrive in any order. Whichever 200 reply makes the count
                            // equal the batch size opens the dialog, so with two divisions it is
                            // the second success, whichever one that is.
                            if (clsdivlstsize == classcount) {
                                View mView = LayoutInflater.from(AddNewLinkTeacherActivity.this).inflate(R.layout.layout_yes_noo, null);
                                final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(AddNewLinkTeacherActivity.this).create();
                                // The dialog can't be dismissed with back or an outside tap, so
                                // the user must pick yes or no, and either one finishes this
                                // screen.
                                alertDialog.setCancelable(false);

                                TextView pass = (TextView) mView.findViewById(R.id.pass);
                                Button yes = (Button) mView.findViewById(R.id.button);
                                Button no = (Button) mView.findViewById(R.id.button1);

                                pass.setText("APP LINK UPLOADED SUCCESSFULLY. UPLOAD ANOTHER LINK ? ");
                                yes.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alertDialog.cancel();

                                        // Yes opens this screen again for another upload and
                                        // closes this one.
                                        final Intent intent = new Intent(getApplicationContext(), AddNewLinkTeacherActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                });

                                no.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alertDialog.cancel();

                                        // No goes to the teacher's link list and closes this
                                        // screen.
                                        final Intent intent = new Intent(getApplicationContext(), SchoolVideoLinkListTeacherActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                });

                                alertDialog.setView(mView);
                                alertDialog.show();
                            }
                        } else {
                            Toast.makeText(getBaseContext(), "LINK NOT SAVED", Toast.LENGTH_LONG).show();
                        }
                        // The progress dialog of this request closes after any reply, whether it
                        // counted or not.
                        sendDialog.cancel();
                    } catch (Exception e) {
                        // An exception while building the dialog is only logged, and the progress
                        // dialog is still closed.
                        System.out.println("APP LINK :: Exception : " + e.toString());
                        sendDialog.cancel();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    System.out.println("APP LINK :: onFailure : " + t.toString());
                    sendDialog.cancel();
                    Toast.makeText(getBaseContext(), "LINK NOT SAVED", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            System.out.println("APP LINK ::Exception Main : " + e.toString());
        }
    }

    // Get Class Div From PopUp listView
    public void getclassdiv(View view) {
        // Opens the class picker popup. The View argument is not read.
        getclassdialog();
    }

    /**
     * Builds a cancelable popup with a list. listView is assigned before a loader starts because
     * the loader's callback later sets its adapter. Only the user types "teacher" and "principal"
     * start a loader; for any other type the list stays empty.
     */
    public void getclassdialog() {
        View mView = LayoutInflater.from(this).inflate(R.layout.activity_teacher_class_listviews, null);
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(this).create();
        alertDialog.setCancelable(true);

        listView = (ListView) mView.findViewById(R.id.list_view_with_checkbox);
        final Button okbutton = (Button) mView.findViewById(R.id.selectbtn);
        // The OK button is hidden here and again on row clicks, so a single row tap is how a
        // selection is made.
        okbutton.setVisibility(View.GONE);

        if(user_type.equals("teacher")) {
            getTeacherSubjectList(school_id, school_year, user_id);
        }
        else if(user_type.equals("principal")) {
            getPrincipalClassList(school_id, school_year, user_id);
        }

        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ad = new MyProgressDialog(AddNewLinkTeacherActivity.this).display("Sending . . . ");
                ad.show();
                // With several rows checked, each match overwrites clas_id, div_id and the class
                // field in turn, so the last checked row wins.
                for(int j=0;j<mySubjectClassesList.size();j++)
                {
                    if(mySubjectClassesList.get(j).isChecked())
                    {
                        clas_id = mySubjectClassesList.get(j).getClassid();
                        div_id = mySubjectClassesList.get(j).getDivisionid();
                        System.out.println("CLASS DIV : "+clas_id);
                        System.out.println("CLASS DIV : "+div_id);
                        cdid.setText(mySubjectClassesList.get(j).getClassname()+" "+mySubjectClassesList.get(j).getDivision());
                        ad.cancel();
                        up.setVisibility(View.VISIBLE);
                    }
                }
                alertDialog.cancel();
            }
        });

        // The clicked position indexes mySubjectClassesList directly, which matches the rows
        // because the adapter was built from that list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                MySubjectClasses model = (MySubjectClasses) parent.getAdapter().getItem(position);
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb);

                okbutton.setVisibility(View.GONE); // No need Ok button
                clas_id = mySubjectClassesList.get(position).getClassid();
                div_id = mySubjectClassesList.get(position).getDivisionid();
                cdid.setText(mySubjectClassesList.get(position).getClassname()+" "+mySubjectClassesList.get(position).getDivision());
                // ad at this point holds the loader's progress dialog, which the loader has
                // already cancelled once its reply was handled.
                ad.cancel();
                // The upload button is shown once a class and division are picked. The upload
                // itself still takes its ids from the spinners.
                up.setVisibility(View.VISIBLE);
                alertDialog.cancel();

            }
        });

        alertDialog.setView(mView);
        alertDialog.show();
    }

    //Load Teacher's Log Class from Server as Application
    public void getTeacherSubjectList(String sid,String year,String teacherid)
    {
        // This replaces ad, so later ad.cancel() calls close this loading dialog.
        ad = new MyProgressDialog(this).display("Loading . . . ");
        ad.show();
        // The list is reset before the request, so a reload never shows the rows of an earlier
        // load.
        mySubjectClassesList = new ArrayList<MySubjectClasses>();
        Call<JsonObject> wsresponse = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(GetSubjetTeacherNameAPI.class)
                .allclassofteacher(teacherid,sid,year);


        System.out.println("CHECK DUP URL : "+ BASE_URL+"appallclassofteacher?staffid="+teacherid+"&sid="+sid+"&year="+year);
        wsresponse.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // checkEx collects the request URL, status code, class names and progress markers.
                // It is shown in a dialog after an exception, and in a debuggable build after a
                // successful parse too.
                String checkEx = "URL : "+ BASE_URL+"appallclassofteacher?staffid="+teacherid+"&sid="+sid+"&year="+year;

                try {
                    System.out.println("CHECK DUP RESPONSE CODE " + response.code());
                    // For a non-2xx status Retrofit gives a null body, so toString throws here and
                    // control drops to the catch, which shows the trace and "NO DATA FOUND".
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    JSONArray jary = jsonObject.getJSONArray("teachersubjectlistinfo");

                    // getString throws if statusCode is missing, so the key is required for the
                    // list to load.
                    checkEx = checkEx+"\n"+jsonObject.getString("statusCode");
                    System.out.println("CHECK DUP JARY IP  " + jary);
                    checkEx = checkEx + "\nCLASS LIST";
                    for (int j = 0; j < jary.length(); j = j + 1) {
                        JSONObject jobject = jary.getJSONObject(j);
                        // Each of these getInt and getString calls throws if its key is absent, so
                        // every row must carry all eight keys even though only some are used.
                        int id = jobject.getInt("id");
                        String classid = jobject.getString("classid");
                        String divisionid = jobject.getString("sectionid");
                        String classname = jobject.getString("classname");
                        String division = jobject.getString("section");
                        String subjectname = jobject.getString("subjectname");
                        String subjectid = jobject.getString("subjectid");
                        String active =jobject.getString("active");

                        checkEx = checkEx+"\n"+classname;

                        // Rows whose active flag isn't exactly "Y" are left out, and every row
                        // that is added starts unchecked.
                        if(active.equals("Y")) {
                            mySubjectClasses = new MySubjectClasses(classid, divisionid, classname, division, false);
                            mySubjectClassesList.add(mySubjectClasses);

                            System.out.println
                                    ("\nmySubjectClasses    classid: " + classid + "     divisionid: " + divisionid + "     classname: " + classname + "     division: " + division);
                        }
                    }

                    // The adapter is created only after every row has parsed, so one bad row
                    // leaves the list without an adapter even if earlier rows were added.
                    teacherClassListAdaptor = new TeacherClassListsAdaptor(getApplicationContext(), mySubjectClassesList);
                    checkEx = checkEx+"\nADAPTER CREATED";
                    teacherClassListAdaptor.notifyDataSetChanged();
                    checkEx = checkEx+"\nDATA SET CHANGE NOTIFIED";
                    listView.setAdapter(teacherClassListAdaptor);
                    checkEx = checkEx+"\nLIST VIEW UPDATED";
                    // The loading dialog closes only after the adapter is set.
                    ad.cancel();


                    View mView = LayoutInflater.from(AddNewLinkTeacherActivity.this).inflate(R.layout.test_error_layout_dialog, null);
                    final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(AddNewLinkTeacherActivity.this).create();
                    alertDialog.setCancelable(false);

                    Button btn1 =  (Button) mView.findViewById(R.id.btn1);
                    TextView tv1 = (TextView) mView.findViewById(R.id.tv1);
                    tv1.setText(checkEx);
                    btn1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.cancel();
                        }
                    });
                    alertDialog.setView(mView);
                    // the trace of a good load is for debuggable builds only
                    if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                        alertDialog.show();
                    }
                } catch (Exception e) {
                    // The trace holds the markers reached before the failure, so it shows how far
                    // parsing got, and this dialog is shown in every build.
                    checkEx = checkEx+"\nERROR : "+e;
                    ad.cancel();

                    View mView = LayoutInflater.from(AddNewLinkTeacherActivity.this).inflate(R.layout.test_error_layout_dialog, null);
                    final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(AddNewLinkTeacherActivity.this).create();
                    alertDialog.setCancelable(false);

                    Button btn1 =  (Button) mView.findViewById(R.id.btn1);
                    TextView tv1 = (TextView) mView.findViewById(R.id.tv1);
                    tv1.setText(checkEx);
                    btn1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.cancel();
                        }
                    });
                    alertDialog.setView(mView);
                    alertDialog.show();

                    Toast.makeText(getBaseContext(), "NO DATA FOUND", Toast.LENGTH_LONG).show();
                    System.out.println("CHECK DUP : EXE " + e);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("CHECK DUP  EXEXE " + t.toString());
                // A network failure closes the loading dialog and leaves the popup list empty.
                ad.cancel();
                Toast.makeText(getBaseContext(), "NETWORK ERROR", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The request sends only the school_id field; the sid, year and principalid arguments are not
     * part of the call.
     */
    public void getPrincipalClassList(String sid,String year,String principalid)
    {
        ad = new MyProgressDialog(this).display("Loading . . . ");
        ad.show();
        mySubjectClassesList = new ArrayList<MySubjectClasses>();
        Call<JsonObject> wsresponse = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(PrincipalAPI.class)
                .getclasssectionname(school_id);

        System.out.println("OUTPUT URL = "+BASE_URL+"appgetallclass?schoolid="+school_id);

        wsresponse.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("CHECK DUP RESPONSE CODE " + response.code());
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    // The reply must have a "classmast" array; without it getJSONArray throws and
                    // the catch shows "NO DATA FOUND".
                    JSONArray jary = jsonObject.getJSONArray("classmast");

                    System.out.println("CHECK DUP JARY IP  " + jary);
                    for (int j = 0; j < jary.length(); j = j + 1) {
                        JSONObject jobject = jary.getJSONObject(j);

                        int id = jobject.getInt("id");
                        String classid = jobject.getString("classconfigid");
                        // The division id is the row's own id and the class id is its
                        // classconfigid, so each row here is one class and division pair.
                        String divisionid = String.valueOf(id);

                        // class name comes as "<class>-<division>"
                        String classii = jobject.getString("classname");
                        String[] seperated = classii.split("-");
                        String classname = seperated[0];
                        // For "10-B", classname is "10" and division is "B". A name with no hyphen
                        // has no element 1, so this throws, the catch runs and the list gets no
                        // adapter.
                        String division = seperated[1];

                        // The school id is only logged here, under the division label.
                        String subjectname=jobject.getString("schoolid");

                        mySubjectClasses = new MySubjectClasses(classid, divisionid,classname, division, false);
                        mySubjectClassesList.add(mySubjectClasses);

                        System.out.println
                                ("\nmySubjectClasses    classid: " + classid + "     divisionid: " + divisionid + "     classname: " + classii + "     division: " + subjectname);
                    }

                    teacherClassListAdaptor = new TeacherClassListsAdaptor(getApplicationContext(), mySubjectClassesList);
                    teacherClassListAdaptor.notifyDataSetChanged();
                    listView.setAdapter(teacherClassListAdaptor);
                    // The loading dialog closes only after the list has its adapter.
                    ad.cancel();
                } catch (Exception e) {
                    ad.cancel();
                    Toast.makeText(getBaseContext(), "NO DATA FOUND", Toast.LENGTH_LONG).show();
                    System.out.println("CHECK DUP : EXE " + e);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Unlike the teacher loader, a failure here shows no toast and only closes the
                // loading dialog.
                System.out.println("CHECK DUP  EXEXE " + t.toString());
                ad.cancel();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops it from firing its finish callback, and so opening
        // TestActivity, after this screen is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back always opens the link list and finishes this screen, rather than going back to
        // whatever screen came before.
        Intent intent = new Intent(getApplicationContext(),SchoolVideoLinkListTeacherActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Only the school id is sent; year is not part of the request. On an exception or a failure
     * the class spinner gets no adapter, so it stays empty and the upload button does nothing.
     */
    private void loadintospinner1(String sc_id, String year) {
        Call<JsonObject> wsresponse = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ClassAndDivisionAPI.class)
                .getactiveclass(sc_id);
        System.out.println("Load Spinner load class: " + BASE_URL2+"getactiveclass?schoolid="+sc_id);

        wsresponse.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("Load Spinner load class: JOUTPUT RESPONSE CODE " + response.code());
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    JSONArray jary = jsonObject.getJSONArray("classmast");

                    // Both lists are cleared and refilled together, so index i of the spinner text
                    // and of classList always name the same class.
                    classList.clear();
                    classStringList.clear();


                    for (int j = 0; j < jary.length(); j = j + 1) {
                        JSONObject jobject = jary.getJSONObject(j);

                        int id = jobject.getInt("id");
                        String category = jobject.getString("classname");
                        String schid = jobject.getString("schoolid");

                        clas = new Due(id, category, schid);
                        classList.add(clas);
                        classStringList.add(jobject.getString("classname"));
                    }

                    adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spclass.setAdapter(adapter1);
                } catch (Exception e) {
                    System.out.println("OUTPUT " + e.toString());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("OUTPUT " + t.toString());
            }
        });
    }

    /**
     * A parsed reply puts the "ALL" placeholder at index 0 and the real divisions after it, so the
     * spinner starts on "ALL" and an immediate upload targets every division of the class.
     */
    private void loadintospinner2(String sc_id, String classid) {
        Call<JsonObject> wsresponse = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ClassAndDivisionAPI.class)
                .getsectionwithclass(sc_id, classid);
        System.out.println("Load Spinner load division: " + BASE_URL2+"getsectionwithclass?schoolid="+sc_id+"&classid="+classid);
        wsresponse.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("Load Spinner load division: JOUTPUT RESPONSE CODE " + response.code());
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    JSONArray jary = jsonObject.getJSONArray("section");

                    divList.clear();
                    divStringList.clear();

                    divis = new Due(999, "ALL", "123");
                    divList.add(divis);
                    divStringList.add("ALL");
                    for (int j = 0; j < jary.length(); j = j + 1) {
                        JSONObject jobject = jary.getJSONObject(j);

                        int id = jobject.getInt("id");
                        String category = jobject.getString("section");
                        String schid = jobject.getString("schoolid");

                        divis = new Due(id, category, schid);
                        divList.add(divis);
                        divStringList.add(jobject.getString("section"));
                    }

                    // The adapter is attached once a response is read, here or with the
                    // fallback below. Until then the spinner has no adapter and selects nothing.
                    adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spdiv.setAdapter(adapter2);
                } catch (Exception e) {
                    // A body that won't parse still leaves the "ALL" row, so the spinner shows one
                    // row and a tap on upload sends an empty batch.
                    divList.clear();
                    divStringList.clear();

                    // The fallback row is the "ALL" placeholder alone, so no division is sent.
                    divis = new Due(999, "ALL", "Test");
                    divList.add(divis);
                    divStringList.add("ALL");
                    spdiv.setAdapter(adapter2);

                    System.out.println("OUTPUT " + e.toString());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("OUTPUT " + t.toString());
                // A network failure attaches an empty adapter, so the spinner shows nothing and
                // the upload guard returns.
                divList.clear();
                divStringList.clear();
                spdiv.setAdapter(adapter2);
            }
        });
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        countDownTimer.cancel();
        tmpc = 0;
        countDownTimer.start();
    }

    /**
     * Inner class, so its callbacks read and reset the activity's tmpc and countDownTimer fields
     * directly.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tmpc++;

            System.out.println("Ticking " + tmpc + " from VoiceMessage");
        }

        @Override
        public void onFinish() {
            // The timer has already ended by now, so this cancel and the one in
            // displaylogoutdialog only repeat the reset.
            countDownTimer.cancel();
            tmpc = 0;
            System.out.println("Ticking: Finished from VoiceMessage");
            displaylogoutdialog();
        }
    }

    /**
     * Despite its name it shows no dialog: it stops the timer, finishes this screen and opens
     * TestActivity.
     */
    private void displaylogoutdialog() {
        countDownTimer.cancel();
        tmpc = 0;

        // finish only marks the screen to close after this call returns, so startActivity on the
        // next line still runs from here.
        finish();
        Intent i = new Intent(getApplicationContext(), TestActivity.class);
        startActivity(i);
    }
}
