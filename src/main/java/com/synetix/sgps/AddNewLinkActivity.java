/*
 * Lets a user attach a video link to one or more class divisions and save it to the server through
 * Retrofit. onCreate reads the user and school from SharedPreferences and loads the school's
 * classes into the first spinner. Each class selection reloads the second spinner with an "ALL"
 * entry followed by that class's divisions. The upload button turns the chosen division, or every
 * real division for "ALL", into a list of records that uploaddatatest sends in one batched call;
 * its success dialog either restarts this screen or opens the principal's link list. A separate
 * list dialog (getclassdialog) lets teachers or principals pick a class and division from a
 * server-loaded list, filling the cdid field and revealing the upload button.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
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
import com.synetix.sgps.model.AppSchoolVideoLink;
import com.synetix.sgps.model.CustomAppSchoolVideoLink;
import com.synetix.sgps.model.Due;
import com.synetix.sgps.model.MySubjectClasses;
import com.synetix.sgps.model.SchoolVideoLink;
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

public class AddNewLinkActivity extends AppCompatActivity {
    ListView listView;
    Button up;
    TeacherClassListsAdaptor teacherClassListAdaptor;

    /**
     * onCreate reads the user, school and student keys from this preferences file, each with an
     * empty-string default, so a missing key yields "" rather than null.
     */
    String PREFS_NAME = "SchoolUserInfo";
    SharedPreferences settings;
    String school_id,school_name,std_id,admission_id,class_id,division_id,std_name,user_type,user_id,std_class,user_name;
    String clas_id, div_id;
    String school_year, academic_year;

    /**
     * BASE_URL1 serves the spinner loads, the class-list loads and the single-division save;
     * BASE_URL3 is used only by the batched save in uploaddatatest.
     */
    String BASE_URL1, BASE_URL3;

    ArrayAdapter<String> adapter1,adapter2;
    Spinner spclass, spdiv;
    Due clas;
    Due divis;

    /**
     * classList and classStringList are filled in the same loop, so index i of the string list
     * shown in the spinner names the Due at index i; divList and divStringList follow the same
     * rule. Click handlers look up the Due by spinner position, so adding to one list without the
     * other would select the wrong record.
     */
    List<String> classStringList = new ArrayList<>();
    List<Due> classList = new ArrayList<>();
    List<String> divStringList = new ArrayList<>();
    List<Due> divList = new ArrayList<>();

    /**
     * Replaced by a new list on each call to getTeacherSubjectList or getPrincipalClassList, and
     * read by row position from the list dialog, so row positions follow the order of the server
     * array.
     */
    List<MySubjectClasses> mySubjectClassesList;
    MySubjectClasses mySubjectClasses;
    EditText vlink, cdid;
    EditText vtitle, vdescription;

    /**
     * Holds the progress dialog most recently returned by MyProgressDialog.display; each request
     * method overwrites it, and callbacks cancel whichever dialog it refers to when they run.
     */
    AlertDialog ad;
    /**
     * Counts successful single-division saves in uploaddata. The completion dialog appears
     * when this equals the expected number of divisions.
     */
    int classcount =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_link);

        vlink = (EditText) findViewById(R.id.vlink);
        cdid = (EditText) findViewById(R.id.classdiv);
        vtitle = (EditText) findViewById(R.id.vtitle);
        vdescription = (EditText) findViewById(R.id.vdescription);


    // The link can arrive prefilled through the "videolink" intent extra; when the extra is
    // absent, getStringExtra returns null and the field shows empty.
    String x=getIntent().getStringExtra("videolink");
    vlink.setText(x);



        up = (Button) findViewById(R.id.uploads);


        // setNavigationBarColor exists only from API 21, so older devices keep the default bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
        }

        ConnectionUrl conurl = new ConnectionUrl();
        BASE_URL1 = conurl.getBaseurl();
        BASE_URL3 = conurl.getBaseur3();

        // Because every value read here defaults to "", the equals checks on user_type further
        // down never throw. An empty user_type loads no list in getclassdialog and takes the
        // teacher path in onBackPressed.
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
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


        spclass = (Spinner) findViewById(R.id.spclass);
        spdiv = (Spinner) findViewById(R.id.spdiv);
        // The request is only enqueued here. Its callback runs on the main thread after onCreate
        // returns, and by then adapter1 and adapter2 below have been created, which the callback
        // needs when it attaches adapter1.
        loadintospinner1(school_id,school_year);

        // Each class selection, including the first one the spinner makes once its adapter is set
        // with items, fetches that class's divisions and rebuilds the division spinner.
        spclass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                int pos = spclass.getSelectedItemPosition();
                // The spinner position doubles as the index into classList because both lists are
                // built in the same loop.
                Due due11 = classList.get(pos);

                loadintospinner2(school_id, String.valueOf(due11.getId()));

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });



        // Both adapters wrap the live string lists, so the loaders only refill those lists and set
        // the adapter again for the spinners to show the new items.
        adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, classStringList);
        adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, divStringList);


        // The app's TypefaceSpan with "font.otf" covers the whole title text before it becomes the
        // action bar title.
        SpannableString s = new SpannableString("ADD NEW VIDEO LINK");
        s.setSpan(new TypefaceSpan(this, "font.otf"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString s1 = new SpannableString("CLICK AND UPLOAD NEW STUDY MATERIAL");
        s1.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, s1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);


        // This handler takes the class and division from the two spinners alone.
        up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both spinners need items here. With an empty spinner the position is -1, so the
                // tap stops with a message.
                int pos = spclass.getSelectedItemPosition();
                if (pos < 0 || spdiv.getSelectedItemPosition() < 0) {
                    Toast.makeText(getBaseContext(), "NO DATA FOUND", Toast.LENGTH_LONG).show();
                    return;
                }
                Due due11 = classList.get(pos);


                int pos1 = spdiv.getSelectedItemPosition();
                // pos1 indexes divList the same way; index 0 is the "ALL" placeholder that
                // loadintospinner2 adds first.
                Due due2 = divList.get(pos1);

                // Example: divisions 4, 5 and 6 give divList [999 ALL, 4, 5, 6]. Picking ALL sends
                // "4", "5" and "6", while picking 5 sends only "5"; both cases use the selected
                // class id.
                if(due2.getCategory().equals("ALL")){

                    // every real division except the "ALL" placeholder (id 999)
                    ArrayList<String> allsectionids = new ArrayList<>();
                    for(int i =0; i < divList.size() ; i++){
                        Due ddd = divList.get(i);
                        if(ddd.getId() != 999){
                            allsectionids.add(String.valueOf((ddd.getId())));
                        }

                    }
                    System.out.println("APP LINK  DIV LIST SIZE "+allsectionids.size());
                    // "ALL" without any division: nothing to save
                    if (allsectionids.isEmpty()) {
                        Toast.makeText(getBaseContext(), "NO DATA FOUND", Toast.LENGTH_LONG).show();
                        return;
                    }
                    prepareforupload(allsectionids,String.valueOf(due11.getId()));

                }
                else{
                    // A single chosen division still goes through a list, so both branches share
                    // prepareforupload.
                    ArrayList<String> allsectionids = new ArrayList<>();
                    allsectionids.add(String.valueOf(due2.getId()));
                    prepareforupload(allsectionids,String.valueOf(due11.getId()));
                }
            }
        });
    }


    /**
     * Builds one AppSchoolVideoLink per division id and sends them all in one request. Each record
     * carries the class id passed as s and the title, description and link as typed at the moment
     * of the tap. The constructor takes its values by position, in the order: literal "Y", class
     * id, description, division id, user id, link, school id, title, school year. Reordering the
     * arguments would put values in the wrong fields. With three division ids, the request carries
     * three records that differ only in division id.
     */
    private void prepareforupload(ArrayList<String> allsectionids, String s) {

        // Resets the success count that uploaddata compares against the division total, so a count
        // from an earlier attempt does not carry over.
        classcount = 0;
        List<AppSchoolVideoLink> videoLinkList = new ArrayList<>();
        for (int i = 0; i < allsectionids.size(); i++) {

            videoLinkList.add(new AppSchoolVideoLink("Y",s,
                    vdescription.getText().toString(), allsectionids.get(i),
                    user_id,vlink.getText().toString(), school_id,vtitle.getText().toString(),school_year
            ));

        }

        // The whole batch travels wrapped in one CustomAppSchoolVideoLink, so the server receives
        // every division in a single call instead of one call per division as in uploaddata.
        CustomAppSchoolVideoLink customAppSchoolVideoLink = new CustomAppSchoolVideoLink();
        customAppSchoolVideoLink.setId(1);
        customAppSchoolVideoLink.setVideoLinkList(videoLinkList);
        uploaddatatest(customAppSchoolVideoLink);
    }

    /**
     * Shows a progress dialog, posts the batch to saveallschoolvideolink on BASE_URL3, and closes
     * the dialog in every callback path. Only HTTP 200 opens the follow-up dialog. Any other code,
     * such as 201 or 500, just closes the progress dialog with no message, and a network failure
     * closes it with a retry toast.
     */
    private void uploaddatatest(CustomAppSchoolVideoLink customAppSchoolVideoLink) {

        MyProgressDialog progressDialog = new MyProgressDialog(AddNewLinkActivity.this);
        ad = progressDialog.display("Sending . . . ");
        ad.show();

        try {
            System.out.println("APP LINK  USAGE LOG: DATA INSERTION START");
            // A new Retrofit instance is built per call with the Gson converter, so the batch
            // object is serialized to JSON by Gson.
            Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL3).addConverterFactory(GsonConverterFactory.create()).build();

            SchoolVideoLinkAPI api = retrofit.create(SchoolVideoLinkAPI.class);

            Call<JsonObject> call =  api.saveallschoolvideolink(customAppSchoolVideoLink);
            System.out.println("APP LINK  USAGE LOG: API Started ");

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        System.out.println("APP LINK  USAGE LOG: SAVE / UPDATED: "+response.code());

                        if(response.code() == 200){
                            LayoutInflater inflater = LayoutInflater.from(AddNewLinkActivity.this);
                            View subView = inflater.inflate(R.layout.layout_yes_noo, null);

                            final AlertDialog.Builder builder = new AlertDialog.Builder(AddNewLinkActivity.this);

                            final AlertDialog alertDialog = builder.create();
                            // Not cancelable, so back or an outside tap cannot dismiss it; the
                            // user must choose one of the two buttons, and each of them leaves
                            // this screen.
                            alertDialog.setCancelable(false);

                            final TextView passtxt = (TextView) subView.findViewById(R.id.pass);
                            final Button okbutton = (Button) subView.findViewById(R.id.button);
                            final Button nobutton = (Button) subView.findViewById(R.id.button1);
                            passtxt.setText("Video Link saved. Do you want  to save another link ? ");

                            okbutton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.cancel();
                                    // Yes opens a fresh instance of this screen and finishes the
                                    // current one, which clears the form; the new intent carries
                                    // no "videolink" extra, so the link field starts empty.
                                    Intent intent = new Intent(getApplicationContext(), AddNewLinkActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });

                            nobutton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.cancel();
                                    // No goes to the principal's link list whatever the user type;
                                    // only onBackPressed sends teachers to their own list.
                                    Intent intent = new Intent(getApplicationContext(), SchoolVideoLinkListPrincipalActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                            alertDialog.setView(subView);
                            alertDialog.show();

                        }
                        // Runs after the success dialog is shown and also for non-200 codes, so
                        // the progress dialog closes in either case.
                        ad.cancel();
                    }
                    catch (Exception e){
                        System.out.println("APP LINK  USAGE LOG: Exception : "+e.toString());
                        ad.cancel();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    System.out.println("APP LINK  USAGE LOG: onFailure : "+t.toString());
                    ad.cancel();
                    Toast.makeText(getBaseContext(), "Video Link not saved. Please try again.", Toast.LENGTH_LONG).show();
                }
            });

        }
        catch (Exception e){
            System.out.println("APP LINK  USAGE LOG:Exception Main : "+e.toString());
        }
    }

    /**
     * Saves one class and division per call to saveschoolvideolink on BASE_URL1. SchoolVideoLink
     * takes its arguments in this order: title, description, user id, class id, division id,
     * school id, school year, literal "Y", link. When each division is sent with clsdivlstsize set
     * to the total, each 200 response adds one to classcount, and the completion dialog appears
     * only on the response that brings the count to the total. For three divisions, the dialog
     * shows after the third success; a non-200 response is not counted, so the count never reaches
     * the total for that batch.
     */
    private void uploaddata(String classid, String diviid, int clsdivlstsize) {
        MyProgressDialog progressDialog = new MyProgressDialog(AddNewLinkActivity.this);
        ad = progressDialog.display("Sending . . . ");
        ad.show();
        SchoolVideoLink schoolVideoLink = new SchoolVideoLink(vtitle.getText().toString(),vdescription.getText().toString(),
                user_id,classid,diviid,school_id,school_year,"Y",vlink.getText().toString()
                 );

        try {
            System.out.println("APP LINK  USAGE LOG: DATA INSERTION START");
            Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL1).addConverterFactory(GsonConverterFactory.create()).build();

            SchoolVideoLinkAPI api = retrofit.create(SchoolVideoLinkAPI.class);

            Call<JsonObject> call =  api.saveschoolvideolink(schoolVideoLink);
            System.out.println("APP LINK  USAGE LOG: API Started ");

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        System.out.println("APP LINK  USAGE LOG: SAVE / UPDATED: "+response.code());

                        if(response.code() == 200){
                            // Responses can arrive in any order; only the count decides when the
                            // dialog opens, not which division finished last.
                            classcount++;
                            if(clsdivlstsize == classcount){
                                LayoutInflater inflater = LayoutInflater.from(AddNewLinkActivity.this);
                                View subView = inflater.inflate(R.layout.layout_yes_noo, null);

                                final AlertDialog.Builder builder = new AlertDialog.Builder(AddNewLinkActivity.this);

                                final AlertDialog alertDialog = builder.create();
                                alertDialog.setCancelable(false);

                                final TextView passtxt = (TextView) subView.findViewById(R.id.pass);
                                final Button okbutton = (Button) subView.findViewById(R.id.button);
                                final Button nobutton = (Button) subView.findViewById(R.id.button1);
                                passtxt.setText("APP LINK UPLOADED SUCCESSFULLY. UPLOAD ANOTHER LINK ? ");

                                okbutton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.cancel();
                                        Intent intent = new Intent(getApplicationContext(), AddNewLinkActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                });

                                nobutton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.cancel();
                                        Intent intent = new Intent(getApplicationContext(), SchoolVideoLinkListPrincipalActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                                alertDialog.setView(subView);
                                alertDialog.show();
                            }

                        }
                        ad.cancel();
                    }
                    catch (Exception e){
                        System.out.println("APP LINK  USAGE LOG: Exception : "+e.toString());
                        ad.cancel();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Only logs; classcount is not incremented for a failed call.
                    System.out.println("APP LINK  USAGE LOG: onFailure : "+t.toString());
                }
            });

        }
        catch (Exception e){
            System.out.println("APP LINK  USAGE LOG:Exception Main : "+e.toString());
        }
    }

    /**
     * The single View parameter matches the form Android uses for an android:onClick handler named
     * in a layout; the view itself is ignored.
     */
    public void getclassdiv(View view) {

        getclassdialog();
    }
    /**
     * Builds a cancelable dialog around a list view and fills it asynchronously. Teachers get
     * their classes from getTeacherSubjectList, principals get every class from
     * getPrincipalClassList, and any other user type gets an empty list. Picking a row stores its
     * class and division ids in clas_id and div_id, writes "classname division" into cdid, reveals
     * the upload button and closes the dialog.
     */
    public void getclassdialog(){

        LayoutInflater inflater = LayoutInflater.from(this);
        View subView = inflater.inflate(R.layout.activity_teacher_class_listviews, null);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final AlertDialog alertDialog = builder.create();

        alertDialog.setCancelable(true);
        // listView must be assigned before a loader runs, because the loader's callback attaches
        // its adapter to this field.
        listView = (ListView) subView.findViewById(R.id.list_view_with_checkbox);
        final Button okbutton = (Button)subView.findViewById(R.id.selectbtn);
        // The select button starts hidden, and row clicks hide it again, so a single row tap does
        // the picking.
        okbutton.setVisibility(View.GONE);
        if(user_type.equals("teacher")){
            getTeacherSubjectList(school_id,school_year,user_id);
        }
        else if(user_type.equals("principal")){
            getPrincipalClassList(school_id, school_year, user_id);
        }
        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MyProgressDialog progressDialog = new MyProgressDialog(AddNewLinkActivity.this);
                ad = progressDialog.display("Sending . . . ");
                ad.show();
                // If several rows are checked, each overwrites clas_id, div_id and the cdid text,
                // so the last checked row in list order wins; with rows 2 and 5 checked, row 5's
                // values remain.
                for (int i = 0; i < mySubjectClassesList.size(); i++) {
                    MySubjectClasses singleStudent = mySubjectClassesList.get(i);
                    if (singleStudent.isChecked()) {
                        clas_id = mySubjectClassesList.get(i).getClassid();
                        div_id = mySubjectClassesList.get(i).getDivisionid();
                        System.out.println("CLASS DIV : " + clas_id);
                        System.out.println("CLASS DIV : " + div_id);

                        cdid.setText(mySubjectClassesList.get(i).getClassname()+" "+ mySubjectClassesList.get(i).getDivision());
                        ad.cancel();
                        up.setVisibility(View.VISIBLE);

                    }
                }
                alertDialog.cancel();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is taken from mySubjectClassesList by row position, which lines up
                // with the adapter because the adapter was built from that same list.
                MySubjectClasses dataModel = (MySubjectClasses) parent.getAdapter().getItem(position);
                CheckBox cb = (CheckBox) view.findViewById(R.id.cb);

                okbutton.setVisibility(View.GONE);

                clas_id = mySubjectClassesList.get(position).getClassid();
                div_id = mySubjectClassesList.get(position).getDivisionid();
                cdid.setText(mySubjectClassesList.get(position).getClassname()+" "+ mySubjectClassesList.get(position).getDivision());
                ad.cancel();
                up.setVisibility(View.VISIBLE);
                alertDialog.cancel();
            }
        });
        alertDialog.setView(subView);
        alertDialog.show();
    }
    /**
     * Requests allclassofteacher with the teacher id, school id and year. Each entry of the
     * "teachersubjectlistinfo" array becomes an unchecked MySubjectClasses made of class id,
     * section id, class name and section. Entries are added in array order with no merging of
     * repeats.
     */
    public void getTeacherSubjectList(String schoolid, String year, String teacherid) {

        MyProgressDialog progressDialog = new MyProgressDialog(AddNewLinkActivity.this);
        ad = progressDialog.display("Loading . . . ");
        ad.show();

        mySubjectClassesList = new ArrayList<>();

        Retrofit retrofit1 = new Retrofit.Builder()
                .baseUrl(BASE_URL1)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        GetSubjetTeacherNameAPI api1 = retrofit1.create(GetSubjetTeacherNameAPI.class);
        Call<JsonObject> call1 = api1.allclassofteacher(teacherid, schoolid, year);

        System.out.println("CHECK DUP URL : " + BASE_URL1 + "appallclassofteacher?staffid=" + teacherid+"&sid="+schoolid
                + "&year="+year);

        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    {
                        System.out.println("CHECK DUP RESPONSE CODE " + response.code());
                        // On a non-2xx response Retrofit's body() is null, so toString throws and
                        // the catch shows "NO DATA FOUND"; a missing array key or field fails the
                        // same way.
                        final JSONObject obj = new JSONObject(response.body().toString());
                        JSONArray jArry = obj.getJSONArray("teachersubjectlistinfo");
                        System.out.println("CHECK DUP JARY IP  " + jArry);
                        for (int i = 0; i < jArry.length(); i++) {
                            JSONObject jobcnt = jArry.getJSONObject(i);
                            int id = jobcnt.getInt("id");
                            String classid = jobcnt.getString("classid");
                            String sectionid = jobcnt.getString("sectionid");
                            String classname = jobcnt.getString("classname");
                            String section = jobcnt.getString("section");
                            String subjectname = jobcnt.getString("subjectname");
                            String subjectid = jobcnt.getString("subjectid");

                            mySubjectClasses= new MySubjectClasses(classid,sectionid,classname,section,false);

                            mySubjectClassesList.add(mySubjectClasses);
                            System.out.println("\nmySubjectClasses    " + "classid: " + classid + "     divisionid: " + sectionid + "     classname: " + classname + "     division: " + section);
                        }
                        // The adapter is created only after the whole array parses, so an error
                        // partway leaves the list view without this adapter even though
                        // mySubjectClassesList holds the entries read so far.
                        teacherClassListAdaptor = new TeacherClassListsAdaptor(getApplicationContext(), mySubjectClassesList);
                        teacherClassListAdaptor.notifyDataSetChanged();
                        listView.setAdapter(teacherClassListAdaptor);
                        ad.cancel();
                    }
                } catch (Exception e) {
                    ad.cancel();
                    Toast.makeText(getBaseContext(), "NO DATA FOUND", Toast.LENGTH_LONG).show();
                    System.out.println("CHECK DUP : EXE " + e);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t)
            {
                // A network failure closes the loading dialog without a message, unlike
                // getPrincipalClassList, which also shows a toast.
                System.out.println("CHECK DUP  EXEXE " + t.toString());
                ad.cancel();

            }
        });
    }

    /**
     * Loads every class-division record of the school through getclasssectionname and shows them
     * in the same list. Only the school_id field is sent; the year and id parameters are not part
     * of this request. Each "classmast" entry becomes a MySubjectClasses with classconfigid as
     * class id and the entry's own id as division id. For example, id 42, classconfigid "7" and
     * classname "8-A" give class id "7", division id "42", class name "8" and division "A".
     */
    public void getPrincipalClassList(String schoolid, String year, String teacherid) {

        MyProgressDialog progressDialog = new MyProgressDialog(AddNewLinkActivity.this);
        ad = progressDialog.display("Loading . . . ");
        ad.show();

        mySubjectClassesList = new ArrayList<>();

        Retrofit retrofit1 = new Retrofit.Builder()
                .baseUrl(BASE_URL1)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        PrincipalAPI api1 = retrofit1.create(PrincipalAPI.class);
        Call<JsonObject> call1 = api1.getclasssectionname(school_id);

        System.out.println("OUTPUT URL = " + BASE_URL1 + "appgetallclass?schoolid=" + school_id);

        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    {
                        System.out.println("CHECK DUP RESPONSE CODE " + response.code());
                        final JSONObject obj = new JSONObject(response.body().toString());
                        JSONArray jArry = obj.getJSONArray("classmast");
                        System.out.println("CHECK DUP JARY IP  " + jArry);
                        for (int i = 0; i < jArry.length(); i++) {
                            JSONObject jobcnt = jArry.getJSONObject(i);

                          int  id1 = jobcnt.getInt("id");

                            String classid = jobcnt.getString("classconfigid");
                            String sectionid = String.valueOf(id1) ;
                            String classname = jobcnt.getString("classname");

                         // class name comes as "<class>-<division>"
                         String[] classname1 = classname.split("-");
                    String      classname2 =   classname1[0];

                     // A name without a hyphen leaves only index 0, so reading index 1 throws; the
                     // catch then shows "NO DATA FOUND" and no adapter is set. Parts after the
                     // second are ignored, so "8-A-X" still yields "8" and "A".
                     String         section = classname1[1];

                       // This holds the entry's schoolid value and is used only in the log line
                       // below.
                       String         subjectname = jobcnt.getString("schoolid");

                            mySubjectClasses= new MySubjectClasses(classid,sectionid,classname2,section,false);

                            mySubjectClassesList.add(mySubjectClasses);
                            System.out.println("\nmySubjectClasses    " + "classid: " + classid + "     divisionid: " + sectionid + "     classname: " + classname + "     division: " + subjectname);
                        }
                        teacherClassListAdaptor = new TeacherClassListsAdaptor(getApplicationContext(), mySubjectClassesList);
                        teacherClassListAdaptor.notifyDataSetChanged();
                        listView.setAdapter(teacherClassListAdaptor);
                        ad.cancel();
                    }
                } catch (Exception e) {
                    ad.cancel();
                    Toast.makeText(getBaseContext(), "NO DATA FOUND", Toast.LENGTH_LONG).show();
                    System.out.println("CHECK DUP : EXE " + e);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("CHECK DUP  EXEXE " + t.toString());
                ad.cancel();
                Toast.makeText(getBaseContext(), "NO DATA FOUND", Toast.LENGTH_LONG).show();

            }
        });
    }


    @Override
    public void onBackPressed() {

        if(user_type.equals("principal")){
            finish();

        }
        else {

            startActivity(new Intent(getApplicationContext(), SchoolVideoLinkListTeacherActivity.class));
            finish();
        }

    }


    /**
     * Fetches the school's active classes and rebuilds the class spinner. Only the school id goes
     * into the request; session is not sent. A network failure only logs and leaves the spinner as
     * it was, so without an earlier load it stays empty and the upload button reports "NO DATA
     * FOUND".
     */
    private void loadintospinner1(String schoolid,String session) {

        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL1).addConverterFactory(GsonConverterFactory.create()).build();
        ClassAndDivisionAPI api = retrofit.create(ClassAndDivisionAPI.class);
        Call<JsonObject> call = api.getactiveclass(schoolid);

        System.out.println("Load Spinner load class: " + BASE_URL1 + "getactiveclass?schoolid=" + schoolid);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    {
                        System.out.println("Load Spinner load class: JOUTPUT RESPONSE CODE " + response.code());
                        final JSONObject obj = new JSONObject(response.body().toString());

                        JSONArray jArry = obj.getJSONArray("classmast");
                        // Clearing before refilling keeps a repeated load from duplicating classes
                        // and keeps both lists aligned.
                        classList.clear();
                        classStringList.clear();


                        for (int i = 0; i < jArry.length(); i++) {
                            JSONObject jsonObject = jArry.getJSONObject(i);
                            int sid = jsonObject.getInt("id");
                            String sname = jsonObject.getString("classname");
                            String sdate = jsonObject.getString("schoolid");


                            clas = new Due(sid, sname, sdate);
                            classList.add(clas);
                            // The display string is read from the same key as the Due's name, so
                            // the two always agree at each index.
                            classStringList.add(jsonObject.getString("classname"));
                        }
                        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spclass.setAdapter(adapter1);

                    }
                } catch (Exception e) {
                    System.out.println("OUTPUT " + e.toString());
                    Toast.makeText(getBaseContext(), "NO DATA FOUND", Toast.LENGTH_LONG).show();

                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("OUTPUT " + t.toString());

            }

        });


    }

    /**
     * Rebuilds the division spinner for one class. The "ALL" placeholder always sits at index 0,
     * followed by the class's sections in server order. Both lists are cleared first, so switching
     * classes never mixes divisions from two classes. Example: sections 4 "A" and 5 "B" give the
     * labels ALL, A, B, backed by ids 999, 4, 5.
     */
    private void loadintospinner2(String schoolid, String classid) {

        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL1).addConverterFactory(GsonConverterFactory.create()).build();
        ClassAndDivisionAPI api = retrofit.create(ClassAndDivisionAPI.class);
        Call<JsonObject> call = api.getsectionwithclass(schoolid,classid);

        System.out.println("Load Spinner load division: " + BASE_URL1 + "getsectionwithclass?schoolid=" + schoolid+"&classid="+classid);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    {
                        System.out.println("Load Spinner load division: JOUTPUT RESPONSE CODE " + response.code());
                        final JSONObject obj = new JSONObject(response.body().toString());

                        JSONArray jArry = obj.getJSONArray("section");
                        divList.clear();
                        divStringList.clear();


                       // placeholder entry that stands for all divisions
                       divis = new Due(999, "ALL", "123");
                        divList.add(divis);
                        divStringList.add("ALL");


                        for (int i = 0; i < jArry.length(); i++) {
                            JSONObject jsonObject = jArry.getJSONObject(i);
                            int sid = jsonObject.getInt("id");
                          String sname = jsonObject.getString("section");
                           String sdate = jsonObject.getString("schoolid");

                            divis = new Due(sid, sname, sdate);
                            divList.add(divis);
                            divStringList.add(jsonObject.getString("section"));
                        }
                        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // Setting adapter2 again on every load redraws the spinner from the
                        // refilled lists and starts it at index 0, the "ALL" entry.
                        spdiv.setAdapter(adapter2);


                    }
                } catch (Exception e) {

                    // If the response fails to parse, the divisions are replaced by the "ALL"
                    // placeholder alone.
                    divList.clear();
                    divStringList.clear();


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
                // On network failure both lists are emptied, so the spinner shows no divisions and
                // a tap on upload stops at the empty-selection check with "NO DATA FOUND".
                divList.clear();
                divStringList.clear();
                spdiv.setAdapter(adapter2);
            }
        });
    }

}
