/*
 * Lets a user pick an academic year, then a class, section, exam and subject, load that group's
 * students with any stored marks, and enter or change marks to send back to the server. Retrofit
 * calls with Gson conversion fill cascading spinners in a selection dialog. Confirming that dialog
 * copies the chosen ids into the ex_* fields, fetches the subject's out-of mark, and only then
 * loads the student rows into studentForMarkList, which backs every RecyclerView adapter built
 * here. Tapping a row opens a mark editor, which writes the mark into that row and asks the server
 * for its grade asynchronously. Whether loaded rows carry stored mark ids sets editmode, which
 * picks between insert and update records on save and decides whether Back prompts to save. The
 * student, grade, out-of-mark and save requests all read tempyear and the ex_* fields, so the year
 * and selection dialogs must finish first.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.StudentsForMarKListEditAdapter;
import com.synetix.sgps.adaptor.StudentsForMarkListAdapter;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.ClassAndDivisionAPI;
import com.synetix.sgps.interfaceapi.ExamResultAPI;
import com.synetix.sgps.interfaceapi.ExamSaveAPI;
import com.synetix.sgps.interfaceapi.GetSubjetTeacherNameAPI;
import com.synetix.sgps.model.Due;
import com.synetix.sgps.model.Examinationmark;
import com.synetix.sgps.model.StudentForMark;
import com.synetix.sgps.util.RecyclerTouchListener;
import com.synetix.sgps.util.TypefaceSpan;
import com.thebrownarrow.customfont.CustomFontTextView;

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

public class StudentsForExamMarkListActivityTest extends AppCompatActivity{

    /**
     * Rows shown in the RecyclerView. Every adapter built in this class wraps this same list, and
     * tap positions, the mark editor and the grade callback all index into it. It is cleared and
     * refilled on each student load and cleared after a successful save, so a position is valid
     * only for the list of the current load.
     */
    List<StudentForMark> studentForMarkList = new ArrayList<>();
    List<StudentForMark> studentForMarkEditList = new ArrayList<>();
    List<String> studentnamelist = new ArrayList<>();

    /**
     * Parallel object and label lists for displaysearchdialog: classList[i] is the entry whose
     * label is classStringList[i], so a spinner position read from the label adapter indexes the
     * object list directly. divList and divStringList pair the same way for academic terms.
     */
    List<Due> classList = new ArrayList<>();
    List<String> classStringList=new ArrayList<>();
    Due clas;
    List<Due> divList = new ArrayList<>();
    List<String> divStringList=new ArrayList<>();
    Due divis;

    /**
     * Parallel object and label lists for the four spinners of displaysearchdialogprincipal. Each
     * loader clears and refills both lists of a pair in the same pass, and the selection listeners
     * turn a spinner position back into its object by indexing the object list. Both lists of a
     * pair must therefore keep the same length and order.
     */
    List<Due> class_List = new ArrayList<>();
    List<String> classString_List=new ArrayList<>();
    Due pclass;
    List<Due> div_List = new ArrayList<>();
    List<String> divString_List=new ArrayList<>();
    Due pdiv;
    List<Due> exam_List = new ArrayList<>();
    List<String> examString_List=new ArrayList<>();
    Due pexam;
    List<Due> subj_List = new ArrayList<>();
    List<String> subjString_List=new ArrayList<>();
    Due psubj;

    /**
     * Rebuilt over studentForMarkList whenever rows, marks or grades change, and set on
     * recyclerView again rather than notified of the change.
     */
    StudentsForMarkListAdapter studentsForMarkListAdapter;
    StudentsForMarKListEditAdapter studentsForMarKListEditAdapter;

    RecyclerView recyclerView1,recyclerView;
    AlertDialog ad;
    StudentForMark studentForMark;
    /**
     * Rebuilt from studentForMarkList each time a save or update is started. savemark receives
     * this list as it stands at that moment.
     */
    List<Examinationmark> exammarklist;
    /**
     * BASE_URL and BASE_URL2 start from ConnectionUrl. loadstudentsofclass1, savemark and
     * getoutofmark overwrite BASE_URL2 with a fixed base address. The spinner loaders build their
     * clients from BASE_URL2, so they use the ConnectionUrl value only until the first of those
     * calls and the fixed address afterwards. BASE_URL appears only in log lines.
     */
    String BASE_URL,BASE_URL2,IP_OP;

    /**
     * The user fields are copied from the SchoolUserInfo preferences in onCreate, with "" as the
     * default for each. school_id and user_id go into requests and saved records, school_year
     * seeds the year list, and user_type is compared once in onCreate.
     */
    String user_id,user_type,user_name,school_id,school_name,school_year,academic_year,std_id,std_name,std_class,class_id,division_id,classess,sname,sid,clid,did,sw;

    Spinner spclass,spdiv;
    Spinner sp_class,sp_div,sp_exam,sp_subj;
    ArrayAdapter<String> adapter1,adapter2,adapter_1,adapter_2,adapter_3,adapter_4;
    Button classdivselect,okbutton;
    /**
     * ex_id, ex_cls, ex_div and ex_sub hold the exam, class, division and subject ids chosen in a
     * selection dialog, and ex_div_name holds the section label. getoutofmark,
     * loadstudentsofclass1, getgradeoutofmark and the record builders all read them, so a dialog's
     * OK button must set them before any of those run.
     */
    String ex_id,ex_cls,ex_div,ex_sub,ex_classname,ex_name,ex_div_name,subje,doc,subj,tid,fdate,entereddt,descr,assgmntdt,title,dname;

    String schoolid,schoolname,year,strDate,ph,admission_id,request_type;
    SharedPreferences settings;
    String PREFS_NAME = "SchoolUserInfo";
    String flag = "NORMAL";

    TextView strtot,strpre,strabs;
    LinearLayout strength;
    Button  srch_mrd,camcel_search;
    EditText searchMrd;
    FloatingActionMenu mainfab;
    FloatingActionButton fabedit,fabsave,fabselect,fabapprove,floatingActionButton5,floatingActionButton6;
    /**
     * editmode becomes true once any loaded row carries a stored mark id. It selects the update
     * button and the save-before-exit prompt, and each load resets it to false.
     */
    boolean editmode=false,savemod=false;
    /**
     * Grade from the most recent completed grade lookup, shared by all rows.
     */
    String grad="";
    Spinner spyear;
    /**
     * Year chosen in the year dialog. The exam, subject, out-of-mark, student, grade and save
     * requests send it, and each saved record includes it.
     */
    String tempyear;
    List<String> yearlist = new ArrayList<>();
    /**
     * Inflates the layout and hides the save, update and approve buttons until a load has run. It
     * then reads the signed-in user's details, wires the select, save and update buttons and the
     * row tap handler, and opens the year dialog, which starts the whole selection chain.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.std_mark_list_fab);

        // Both lists start empty. The adapter built below is bound to studentForMarkList before
        // any load fills it.
        studentnamelist.clear();
        studentForMarkList.clear();
        mainfab =  (FloatingActionMenu)findViewById(R.id.material_design_android_floating_action_menu);
        fabedit =  (FloatingActionButton)findViewById(R.id.update);
        fabsave =  (FloatingActionButton)findViewById(R.id.save);
        fabselect=  (FloatingActionButton)findViewById(R.id.select);
        fabapprove=  (FloatingActionButton)findViewById(R.id.approve);
        // Save and update stay hidden until a load chooses between insert and update mode. No
        // other line in this class changes the visibility of the approve button.
        fabsave.setVisibility(View.GONE);
        fabapprove.setVisibility(View.GONE);
        fabedit.setVisibility(View.GONE);
        // Any key that is absent reads as "", so later comparisons and parsing see an empty string
        // rather than null.
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        user_id = settings.getString("user_id", "");
        System.out.println("USER ID = "+user_id);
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

        ConnectionUrl bs = new ConnectionUrl();
        BASE_URL = bs.getBaseurl();
        BASE_URL2 = bs.getBaseurl();
        // Today's date as day/month/year, formatted in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        strDate = sdf.format(new Date());

        // On a fresh start ex_classname is still null, so the title is only the heading. The
        // selection dialogs later replace both title and subtitle.
        SpannableString s0 = new SpannableString("STUDENTS MARK INFORMATION" + (ex_classname == null ? "" : "  " +"("+ ex_classname +")") );
        s0.setSpan(new TypefaceSpan(StudentsForExamMarkListActivityTest.this, "font.otf"), 0, s0.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        final SpannableString s = new SpannableString("on " + strDate);
        s.setSpan(new TypefaceSpan(StudentsForExamMarkListActivityTest.this, "hnormal.otf"), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s0);
        // Select restarts at the year dialog, so a different year, class, exam or subject can be
        // chosen without leaving the screen.
        fabselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayyeardialog();
            }
        });
        // Save builds insert records, which carry no stored mark id.
        fabsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every record of one save shares this timestamp, formatted as year-month-day
                // hour:minute:second in the device's default time zone.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String date = df.format(new Date());

                exammarklist = new ArrayList<>();
                for(int x=0;x< studentForMarkList.size();x++){
                    StudentForMark mmt =    studentForMarkList.get(x);
                    // Rows for which isEmpty returns true use the shorter constructor, which
                    // carries no mark or grade. All other rows also send getMark and getGrade.
                    if(mmt.isEmpty()== true){
                        System.out.println("MARK EMPTY AT "+x);
                        Examinationmark meexm = new Examinationmark(  ex_id,mmt.getAdmission_no(),ex_cls,ex_div,ex_sub,school_id,user_id,tempyear,date);
                        exammarklist.add(meexm);
                    }
                    else{
                        Examinationmark meexm = new Examinationmark(   ex_id,mmt.getAdmission_no(),ex_cls,ex_div,ex_sub, mmt.getMark(),mmt.getGrade(), school_id,user_id,tempyear,date);
                        exammarklist.add(meexm);
                    }
                }
                // The records are already built when the confirmation appears. SAVE sends exactly
                // that list and closes the dialog. CANCEL closes it, and nothing is sent.
                LayoutInflater li = LayoutInflater.from(StudentsForExamMarkListActivityTest.this);
                View pop = li.inflate(R.layout.layout_yes_nos, null);
                final AlertDialog alertDialog = new AlertDialog.Builder(StudentsForExamMarkListActivityTest.this).create();
                alertDialog.setCancelable(true);
                TextView pas = (TextView) pop.findViewById(R.id.pass);
                Button ab = (Button) pop.findViewById(R.id.button);
                Button ba = (Button) pop.findViewById(R.id.button1);
                pas.setText("DO YOU WANT TO SAVE THE LIST ?");
                ab.setText("SAVE");
                ba.setText("CANCEL");
                ab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        savemark(exammarklist);
                        alertDialog.cancel();
                    }
                });
                ba.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.cancel();
                    }
                });
                alertDialog.setView(pop);
                alertDialog.show();
            }
        });
        // Update differs from Save only in passing each row's getExammarkid as the first
        // constructor argument, so every record carries the id that was loaded with its row.
        fabedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String date = df.format(new Date());
                exammarklist = new ArrayList<>();
                for(int x=0;x< studentForMarkList.size();x++){
                    StudentForMark mmt =    studentForMarkList.get(x);
                    if(mmt.isEmpty()== true){
                        System.out.println("MARK EMPTY AT "+x);
                        Examinationmark meexm = new Examinationmark( mmt.getExammarkid(),ex_id,mmt.getAdmission_no(),ex_cls,ex_div,ex_sub,school_id,user_id,tempyear,date);
                        exammarklist.add(meexm);
                    }
                    else{
                        Examinationmark meexm
                                = new Examinationmark( mmt.getExammarkid(), ex_id,mmt.getAdmission_no(),ex_cls,ex_div,ex_sub, mmt.getMark(),mmt.getGrade(), school_id,user_id,tempyear,date);
                        exammarklist.add(meexm);
                    }
                }
                LayoutInflater li = LayoutInflater.from(StudentsForExamMarkListActivityTest.this);
                View pop = li.inflate(R.layout.layout_yes_nos, null);
                final AlertDialog alertDialog = new AlertDialog.Builder(StudentsForExamMarkListActivityTest.this).create();
                alertDialog.setCancelable(true);
                TextView pas = (TextView) pop.findViewById(R.id.pass);
                Button ab = (Button) pop.findViewById(R.id.button);
                Button ba = (Button) pop.findViewById(R.id.button1);
                pas.setText("DO YOU WANT TO SAVE THE LIST ?");
                ab.setText("SAVE");
                ba.setText("CANCEL");
                ab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        savemark(exammarklist);
                        alertDialog.cancel();
                    }
                });
                ba.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.cancel();
                    }
                });
                alertDialog.setView(pop);
                alertDialog.show();
            }
        });

        // Both fields refer to the same RecyclerView. All later code works through recyclerView.
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView1 = (RecyclerView) findViewById(R.id.recycler_view);
        studentsForMarkListAdapter = new StudentsForMarkListAdapter(studentForMarkList);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(studentsForMarkListAdapter);
        // Taps arrive through RecyclerTouchListener. Position indexes studentForMarkList directly
        // because every adapter set on this view wraps that list.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(StudentsForExamMarkListActivityTest.this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                StudentForMark qns = studentForMarkList.get(position);
                // The branch depends on the text in the tapped row's mark field as the row view
                // shows it, not on the model's value.
                EditText mrk= (EditText) view.findViewById(R.id.mark);
                LinearLayout ll= (LinearLayout) view.findViewById(R.id. llmain);
                if(mrk.getText().toString().trim().equals("")) {
                    System.out.println("ON CLICK RECYCLER  " + qns.getMark());
                    // A row whose approve value is exactly "Y" gets only the single-button dialog,
                    // and its button just closes it, so an approved mark cannot be edited from
                    // this screen.
                    if(qns.getApprove().equals("Y")){
                        LayoutInflater li = LayoutInflater.from(StudentsForExamMarkListActivityTest.this);
                        View pop = li.inflate(R.layout.layout_single_button, null);
                        final AlertDialog alertDialog = new AlertDialog.Builder(StudentsForExamMarkListActivityTest.this).create();
                        alertDialog.setCancelable(true);
                        Button ab = (Button) pop.findViewById(R.id.button);
                        ab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.cancel();
                            }
                        });
                        alertDialog.setView(pop);
                        alertDialog.show();
                    }
                    else {
                        // An empty, unapproved row opens the editor straight away with no
                        // confirmation.
                        markeditordialog(position);
                    }
                }
                else {
                    // A row that already shows a mark is checked for approval first. An unapproved
                    // one needs a YES in the confirmation below before the editor opens.
                    if(qns.getApprove().equals("Y")){
                        LayoutInflater li = LayoutInflater.from(StudentsForExamMarkListActivityTest.this);
                        View pop = li.inflate(R.layout.layout_single_button, null);
                        final AlertDialog alertDialog = new AlertDialog.Builder(StudentsForExamMarkListActivityTest.this).create();
                        alertDialog.setCancelable(true);
                        Button ab = (Button) pop.findViewById(R.id.button);
                        ab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.cancel();
                            }
                        });
                        alertDialog.setView(pop);
                        alertDialog.show();
                    }
                    else {
                        System.out.println("ON CLICK RECYCLER NULL ");
                        LayoutInflater li = LayoutInflater.from(StudentsForExamMarkListActivityTest.this);
                        View pop = li.inflate(R.layout.layout_yes_no, null);
                        final AlertDialog alertDialog = new AlertDialog.Builder(StudentsForExamMarkListActivityTest.this).create();
                        alertDialog.setCancelable(true);
                        CustomFontTextView pas = (CustomFontTextView) pop.findViewById(R.id.pass);
                        Button ab = (Button) pop.findViewById(R.id.button);
                        Button ba = (Button) pop.findViewById(R.id.button1);
                        pas.setText("DO YOU WANT TO CHANGE THE MARK ?");
                        ab.setText("YES");
                        ab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The confirmation closes before the editor opens, so only one
                                // dialog is on screen at a time.
                                alertDialog.cancel();
                                markeditordialog(position);
                            }
                        });
                        ba.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.cancel();
                            }
                        });
                        alertDialog.setView(pop);
                        alertDialog.show();
                    }
                }
            }

            // Long presses do nothing.
            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // Both user types take the same path. Nothing loads until a year is picked in the year
        // dialog.
        if(user_type.equals("principal")) displayyeardialog();
        else{
            displayyeardialog();
        }

    }
    /**
     * Shows a non-cancelable dialog that offers the school year and the year before it. Its button
     * stores the pick in tempyear and opens the class, section, exam and subject dialog. Example:
     * if school_year parses to N, the spinner lists N first and N-1 second, so the default pick is
     * N.
     */
    private void displayyeardialog() {
        LayoutInflater li = LayoutInflater.from(StudentsForExamMarkListActivityTest.this);
        View pop = li.inflate(R.layout.year_spinner_dialog, null);
        final AlertDialog alertDialog1 = new AlertDialog.Builder(StudentsForExamMarkListActivityTest.this).create();
        alertDialog1.setCancelable(false);
        Button ab1= (Button) pop.findViewById(R.id.button7);
        spyear= (Spinner) pop.findViewById(R.id. spyear);
        // The adapter holds a reference to yearlist, so the list filled below is what the spinner
        // shows once the adapter is attached.
        ArrayAdapter adapterp = new ArrayAdapter(this, android.R.layout.simple_spinner_item, yearlist);
        yearlist.clear();
        // school_year must hold an integer text. Otherwise parseInt throws NumberFormatException
        // before the dialog is shown.
        int dte = Integer.parseInt(school_year);
        yearlist.add(String.valueOf(dte));
        yearlist.add(String.valueOf(dte - 1));
        adapterp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spyear.setAdapter(adapterp);
        spyear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getSelectedItem always has a value here because the list holds two entries.
                tempyear = spyear.getSelectedItem().toString();
                // The next dialog is opened after tempyear is set, so its loaders already see the
                // chosen year.
                displaysearchdialogprincipal();
                alertDialog1.cancel();
            }
        });
        alertDialog1.setView(pop);
        alertDialog1.show();
    }
    /**
     * Loads the students and any stored marks for the chosen exam, class, subject and division.
     * The out-of value is passed in from getoutofmark. The progress dialog is cancelled once the
     * request ends, successfully or not.
     */
    private void loadstudentsofclass1(final String outofmark) {

        // BASE_URL2 is replaced with a fixed base address here, and every later client built from
        // it, including the spinner loaders, uses that address.
        BASE_URL2 = "https://erp.schoolportal.example/onlinesgpspay/";

        // The loading dialog is kept in a field that savemark also reassigns.
        ad=new MyProgressDialog(StudentsForExamMarkListActivityTest.this).display("Loading . . . ");
        ad.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ExamSaveAPI api = retrofit.create(ExamSaveAPI.class);
        // The query carries exam, class, subject and division ids, then school and year, as the
        // logged URL shows.
        Call<JsonObject> call = api.liststudentsmarkinfo(ex_id,ex_cls,ex_sub,ex_div,school_id,tempyear);
        System.out.println("MarkList Student : URL "+ BASE_URL2 +"liststudentsmarkinfo?examid="+ ex_id +"&classid="+ ex_cls +"&subjectid="+ ex_sub +"&divisionid="+ ex_div +"&schoolid="+ school_id +"&activeyear="+ tempyear);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("MarkList Student : : OUTPUT RESPONSE CODE "+response.code());
                    // Only status 200 is parsed. Any other code shows the error toast and leaves
                    // the current rows, adapter and mode unchanged.
                    if(response.code()==200) {
                        JSONObject jObj = new JSONObject(response.body().toString());
                        String ip = String.valueOf(jObj);
                        System.out.println("MarkList Student : : OUTPUT RESPONSE JSON OBJ " + ip);
                        // Each element of markinfo becomes one row. id, admission_no, studentname
                        // and seclan are required, while exammarkid, marks, grade, enteredby and
                        // approve fall back to "" when absent.
                        JSONArray jary = jObj.getJSONArray("markinfo");
                        System.out.println("MarkList Student : : OUTPUT JARY IP  " + jary);
                        // The list is cleared before parsing. If a required field is missing
                        // partway through, the JSONException empties the list again and the
                        // adapter is replaced.
                        studentForMarkList.clear();
                        // The mode is worked out again for each load. It starts false so the first
                        // row without an id can choose insert mode.
                        editmode = false;
                        for (int x = 0; x < jary.length(); x++) {
                            JSONObject jsonObject = jary.getJSONObject(x);
                            int id = jsonObject.getInt("id");
                            String exammarkid ="";
                            try { exammarkid = jsonObject.getString("exammarkid");}catch (Exception er){System.out.println("MarkList Student : : ER no exmid "+er);}
                            String admission_no = jsonObject.getString("admission_no");
                            String studentname = jsonObject.getString("studentname");
                            String marks = "";
                            try { marks = jsonObject.getString("marks");}catch (Exception er){System.out.println("MarkList Student : : ER no mark "+er);}
                            String grade ="";
                            try { grade = jsonObject.getString("grade");}catch (Exception er){System.out.println("MarkList Student : : ER no grade "+er);}
                            String enteredby = "";
                            try { enteredby= jsonObject.getString("enteredby");}catch (Exception er){System.out.println("MarkList Student : : ER no enteredby "+er);}
                            String approve="";
                            try { approve= jsonObject.getString("approve");}catch (Exception er){System.out.println("MarkList Student : : ER no approve "+er);}
                           String seclang = jsonObject.getString("seclan");
                            // Whether exammarkid parses as an integer decides the mode. Stored
                            // marks have ids and switch to edit (update) mode. A missing id stays
                            // "", fails to parse, and switches to save (insert) mode only while
                            // no earlier row had an id, so any stored id in the response puts the
                            // whole list in edit mode.
                            try {
                                int exmm = Integer.parseInt(exammarkid);
                                System.out.println("EXM ID ERR = "+exmm);
                                fabedit.setVisibility(View.VISIBLE);
                                editmode = true;
                                savemod=false;
                                fabsave.setVisibility(View.GONE);
                            }
                            catch (Exception er){
                                // Example: rows whose exammarkid values are "", "7" and "" give
                                // insert mode after the first row and edit mode after the second.
                                // The third row leaves edit mode in place because editmode is
                                // already true.
                                if(!editmode) {
                                    fabedit.setVisibility(View.GONE);
                                    editmode=false;
                                    savemod=true;
                                    fabsave.setVisibility(View.VISIBLE);
                                }
                            }
                            // The out-of value fetched by getoutofmark is passed to every row of
                            // this load.
                            studentForMark = new StudentForMark(id, exammarkid, admission_no, studentname, marks, grade, enteredby , approve, outofmark);
                            studentForMarkList.add(studentForMark);
                        }
                        // A new adapter over the refilled list is set in place of a change
                        // notification.
                        studentsForMarkListAdapter = new StudentsForMarkListAdapter(studentForMarkList);
                        recyclerView.setAdapter(studentsForMarkListAdapter);
                        ad.cancel();
                    } else {
                        System.out.println("MarkList Student : : ERROR");
                        ad.cancel();
                        Toast.makeText(getBaseContext(), "ERROR LOADING STUDENTS", Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (Exception e) {
                    System.out.println("MarkList Student : : ERROR 1" + e.toString());
                    // Any parse or view error ends with an empty list on screen, so a half-parsed
                    // response is never shown.
                    studentForMarkList.clear();
                    studentsForMarkListAdapter = new StudentsForMarkListAdapter(studentForMarkList);
                    recyclerView.setAdapter(studentsForMarkListAdapter);
                    ad.cancel();
                    Toast.makeText(getBaseContext(), "ERROR LOADING STUDENTS", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure leaves the earlier rows, adapter and mode as they were.
                System.out.println("MarkList Student : OUTPUT FAIL" + t.toString());
                ad.cancel();
                Toast.makeText(getBaseContext(), "ERROR LOADING STUDENTS", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Serializes exammarklist with Gson and prints the resulting JSON.
     */
    public void logmarks(List<Examinationmark> examinationmarks) {
        String marksJson = new Gson().toJson(exammarklist);
        System.out.println("CONVERTED JSON "+marksJson);
    }
    /**
     * Sends all records in one exammarksave call. A "success" status shows a confirmation whose OK
     * resets the screen. Any other status, a non-200 code, a parse error or a network failure
     * shows the ERROR SAVING toast, and the rows stay on screen so the user can save again.
     */
    public void savemark(List<Examinationmark> examinationmarks) {
        BASE_URL2 = "https://erp.schoolportal.example/onlinesgpspay/";

        ad=new MyProgressDialog(StudentsForExamMarkListActivityTest.this).display("Loading . . . ");
        ad.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ExamSaveAPI api = retrofit.create(ExamSaveAPI.class);
        Call<JsonObject> call = api.exammarksave(examinationmarks);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("MarkList SAVE  : : OUTPUT RESPONSE CODE "+response.code());
                    if(response.code()==200) {
                        JSONObject jObj = new JSONObject(response.body().toString());
                        String ip = String.valueOf(jObj);
                        System.out.println("MarkList SAVE : : OUTPUT RESPONSE JSON OBJ " + ip);
                        // status is required. A body without it throws JSONException and reaches
                        // the catch below.
                        String status = jObj.getString("status");
                        System.out.println("MarkList SAVE : : OUTPUT JARY IP  " + status);

                        // Only the exact string "success" counts. Any other value, including one
                        // in different letter case, gets the error toast.
                        if(status.equals("success")) {
                            LayoutInflater layoutInflater = LayoutInflater.from(StudentsForExamMarkListActivityTest.this);
                            View prompt = layoutInflater.inflate(R.layout.layout_single_button, null);
                            final AlertDialog alertD = new AlertDialog.Builder(StudentsForExamMarkListActivityTest.this).create();
                            alertD.setCancelable(true);
                            TextView ttl = (TextView) prompt.findViewById(R.id.pass);
                            Button btn = (Button) prompt.findViewById(R.id.button);
                            ttl.setText("EXAM MARK LIST SAVED !");
                            btn.setText("OK");
                            btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // OK clears the screen for the next choice: the menu closes,
                                    // both mode buttons are hidden, the selection dialog reopens
                                    // with the same tempyear, and the rows are emptied. editmode
                                    // keeps its value until the next load resets it.
                                    mainfab.close(true);
                                    fabsave.setVisibility(View.GONE);
                                    fabedit.setVisibility(View.GONE);
                                    displaysearchdialogprincipal();
                                    studentForMarkList.clear();
                                    studentsForMarkListAdapter = new StudentsForMarkListAdapter(studentForMarkList);
                                    recyclerView.setAdapter(studentsForMarkListAdapter);

                                    alertD.cancel();
                                }
                            });
                            alertD.setView(prompt);
                            alertD.show();
                        }
                        else{
                            Toast.makeText(getBaseContext(), "ERROR SAVING", Toast.LENGTH_LONG).show();
                        }
                    }
                    else {
                        Toast.makeText(getBaseContext(), "ERROR SAVING", Toast.LENGTH_LONG).show();
                    }
                    // Reached for any response code. Parse errors are handled below.
                    ad.cancel();
                } catch (Exception e) {
                    System.out.println("MarkList Student : : ERROR 1" + e.toString());
                    ad.cancel();
                    Toast.makeText(getBaseContext(), "ERROR SAVING", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("MarkList Student : OUTPUT FAIL" + t.toString());
                ad.cancel();
                Toast.makeText(getBaseContext(), "ERROR SAVING", Toast.LENGTH_LONG).show();
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    /**
     * The settings item opens FirstActivity and finishes this activity without asking about
     * unsaved marks.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id ==R.id.action_settings){
            Intent i = new Intent(getApplicationContext(),FirstActivity.class);
            startActivity(i);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Back asks about saving only when editmode is true. In insert mode, or with nothing loaded,
     * it goes straight to FirstActivity and finishes, and marks that were entered but not saved
     * are not sent.
     */
    @Override
    public void onBackPressed() {
       if(editmode==true){
            LayoutInflater li = LayoutInflater.from(StudentsForExamMarkListActivityTest.this);
            View pop = li.inflate(R.layout.layout_yes_nos, null);
            final AlertDialog alertDialog = new AlertDialog.Builder(StudentsForExamMarkListActivityTest.this).create();
            alertDialog.setCancelable(true);
            TextView pas = (TextView) pop.findViewById(R.id.pass);
            Button ab = (Button) pop.findViewById(R.id.button);
            Button ba = (Button) pop.findViewById(R.id.button1);
            pas.setText("DO YOU WANT TO SAVE BEFORE EXIT ?");
            ab.setText("SAVE");
            ba.setText("CANCEL");
            ab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // SAVE builds update records with each row's stored id, as the update button
                    // does, and stays on this screen. The result then follows savemark's usual
                    // dialog or toast.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String date = df.format(new Date());
                    exammarklist = new ArrayList<>();
                    for (int x = 0; x < studentForMarkList.size(); x++) {
                        StudentForMark mmt = studentForMarkList.get(x);
                        if (mmt.isEmpty() == true) {
                            System.out.println("MARK EMPTY AT " + x);
                            Examinationmark meexm = new Examinationmark( mmt.getExammarkid(),ex_id,mmt.getAdmission_no(),ex_cls,ex_div,ex_sub,school_id,user_id,tempyear,date);
                            exammarklist.add(meexm);
                        } else {
                            Examinationmark meexm = new Examinationmark( mmt.getExammarkid(), ex_id,mmt.getAdmission_no(),ex_cls,ex_div,ex_sub, mmt.getMark(),mmt.getGrade(), school_id,user_id,tempyear,date);
                            exammarklist.add(meexm);
                        }
                    }
                    savemark(exammarklist);
                    alertDialog.cancel();
                }
            });
            // CANCEL leaves for FirstActivity without sending anything.
            ba.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(getApplicationContext(), FirstActivity.class);
                    startActivity(i);
                    finish();
                }
            });
            alertDialog.setView(pop);
            alertDialog.show();
        }
        else{
            Intent i = new Intent(getApplicationContext(), FirstActivity.class);
            startActivity(i);
            finish();
        }
    }
    /**
     * Builds a two-spinner variant of the selection dialog. The first spinner lists subject, class
     * and section entries for this user id, and the second lists academic terms. OK derives the
     * same ex_* fields and then fetches the out-of mark.
     */
    private void displaysearchdialog() {
        LayoutInflater li = LayoutInflater.from(StudentsForExamMarkListActivityTest.this);
        View pop = li.inflate(R.layout.layout_subj_class_term, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(StudentsForExamMarkListActivityTest.this).create();
        alertDialog.setCancelable(true);
        classdivselect =(Button) pop.findViewById(R.id. okbutton);
        spclass = (Spinner) pop.findViewById(R.id.spclass);
        spdiv = (Spinner) pop.findViewById(R.id.spexam);

        // Both adapters wrap the shared label lists, which the loaders fill before attaching the
        // adapters to the spinners.
        adapter1 = new ArrayAdapter<String>(StudentsForExamMarkListActivityTest.this, android.R.layout.simple_spinner_item, classStringList);
        adapter2 = new ArrayAdapter<String>(StudentsForExamMarkListActivityTest.this, android.R.layout.simple_spinner_item, divStringList);

        // The class request here is sent with school_year rather than tempyear.
        loadintospinner1(school_id,school_year);

        // Every class pick reloads the term list. The chosen entry is not passed to
        // loadintospinner2, so the terms do not depend on the class.
        spclass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int pos = spclass.getSelectedItemPosition();
                Due lg = classList.get(pos);
                loadintospinner2(school_id,school_year);
            }
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        classdivselect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                int pos = spclass.getSelectedItemPosition();
                Due lg = classList.get(pos);
                int pos1 = spdiv.getSelectedItemPosition();
                Due lg1 = divList.get(pos1);

                // Here the term id becomes ex_id, and the class, division and subject ids come
                // from the entry's getCategory, getMonth and getAdmno values.
                ex_id = String.valueOf(lg1.getId());
                ex_cls = lg.getCategory();
                ex_div = lg.getMonth();
                ex_sub = lg.getAdmno();
                ex_classname=lg.getName();
                ex_name=lg1.getCategory();

                // name is "<subject>    -  <class>:<section>"
                String[] v = ex_classname.split("-");
                // Example: "Maths    -  X:B" splits into "Maths    " and "  X:B". The second part
                // trims to "X:B", and the text after its colon gives ex_div_name "B". A label
                // without "-" or ":" throws ArrayIndexOutOfBoundsException.
                String cls =   v[0];
                String sub =   v[1].trim();
                String[] b = sub.split(":");
                ex_div_name =   b[1].trim();

                SpannableString s10 = new SpannableString("STUDENTS MARK INFORMATION   ");
                s10.setSpan(new TypefaceSpan(StudentsForExamMarkListActivityTest.this, "font.otf"), 0, s10.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The subtitle shows ex_sub, which in this dialog comes from the entry's getAdmno
                // value, then the term name and the trimmed class:section text.
                final SpannableString s4 = new SpannableString(  ex_sub +"   ( "+ ex_name +" )  OF  "+sub);
                s4.setSpan(new TypefaceSpan(StudentsForExamMarkListActivityTest.this, "hnormal.otf"), 0, s4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ActionBar actionBar = getSupportActionBar();
                actionBar.setTitle(s10);
                actionBar.setSubtitle(s4);
                // getoutofmark leads on to the student load. The dialog closes right away, without
                // waiting for either request.
                getoutofmark();
                alertDialog.cancel();
            }
        });
        alertDialog.setView(pop);
        alertDialog.show();
    }
    /**
     * Shows read-only details of one assignment, with the upper-cased subject in the heading. Its
     * button only closes the dialog. subject must not be null because toUpperCase is called on it.
     */
    public void displaySearchDialog(  String title,String description,String subject, String enddate, String subdate){

        LayoutInflater li = LayoutInflater.from(StudentsForExamMarkListActivityTest.this);
        View pop = li.inflate(R.layout.layout_assignment, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(StudentsForExamMarkListActivityTest.this).create();
        alertDialog.setCancelable(true);
        TextView tt = (TextView) pop.findViewById(R.id. dialogtext);
        TextView ttle = (TextView) pop.findViewById(R.id. title);
        TextView desc = (TextView) pop.findViewById(R.id. desc);
        TextView sb = (TextView) pop.findViewById(R.id. subj);
        TextView sd = (TextView) pop.findViewById(R.id. subdate);
        TextView ed = (TextView) pop.findViewById(R.id. edate);
        Button   adb = (Button) pop.findViewById(R.id. okbutton);
        tt.setText(subject.toUpperCase()+" ASSIGNMENT");
        ttle.setText(title);
        desc.setText(description);
        sb.setText(subject);
        sd.setText(subdate);
        ed.setText(enddate);

        adb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                alertDialog.cancel();
            }
        });
        alertDialog.setView(pop);
        alertDialog.show();
    }
    /**
     * Builds the class, section, exam and subject dialog. Its spinners cascade: attaching an
     * adapter makes a spinner report its first item as selected, and each listener then loads the
     * next spinner, so class leads to sections, section to exams and exam to subjects. OK copies
     * the chosen ids and labels into the ex_* fields and starts getoutofmark.
     */
    private void displaysearchdialogprincipal() {
        LayoutInflater li = LayoutInflater.from(StudentsForExamMarkListActivityTest.this);
        View pop = li.inflate(R.layout.layout_class_div_sub_exm_select, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(StudentsForExamMarkListActivityTest.this).create();
        alertDialog.setCancelable(true);
        okbutton =(Button) pop.findViewById(R.id. okbutton);
        sp_class = (Spinner) pop.findViewById(R.id.sp_class);
        sp_div = (Spinner) pop.findViewById(R.id.sp_div);
        sp_exam = (Spinner) pop.findViewById(R.id.sp_exam);
        sp_subj = (Spinner) pop.findViewById(R.id.sp_subj);
        // OK stays hidden until a subject is selected, so the ex_* fields are never filled from a
        // partial selection.
        okbutton.setVisibility(View.GONE);
        adapter_1 = new ArrayAdapter<String>(StudentsForExamMarkListActivityTest.this, android.R.layout.simple_spinner_item, classString_List);
        adapter_2 = new ArrayAdapter<String>(StudentsForExamMarkListActivityTest.this, android.R.layout.simple_spinner_item, divString_List);
        adapter_3 = new ArrayAdapter<String>(StudentsForExamMarkListActivityTest.this, android.R.layout.simple_spinner_item, examString_List);
        adapter_4 = new ArrayAdapter<String>(StudentsForExamMarkListActivityTest.this, android.R.layout.simple_spinner_item, subjString_List);
        // Loading the classes starts the cascade. The later spinners stay empty until each earlier
        // one reports a selection.
        loadClassSpinner(school_id,tempyear);
        sp_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int pos = sp_class.getSelectedItemPosition();
                // The selected class's id decides which sections load.
                Due lg = class_List.get(pos);
                loadDivSpinner(school_id,String.valueOf(lg.getId()));
            }
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sp_div.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int pos1 = sp_div.getSelectedItemPosition();
                // Any section pick reloads the exam list for tempyear. The exam request itself
                // sends no section or class.
                loadExamSpinner(school_id,tempyear);
            }
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sp_exam.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The subject request needs the class id, the section entry's getCategory value,
                // the exam id and the year, so all three earlier spinners are read again here.
                int pos = sp_class.getSelectedItemPosition();
                Due lg = class_List.get(pos);
                int pos1 = sp_div.getSelectedItemPosition();
                Due lg1 = div_List.get(pos1);
                int pos2 = sp_exam.getSelectedItemPosition();
                Due lg2 = exam_List.get(pos2);

                loadSubjSpinner(school_id,String.valueOf(lg.getId()),lg1.getCategory(),String.valueOf(lg2.getId()),tempyear);
            }
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sp_subj.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int pos = sp_class.getSelectedItemPosition();
                Due lg = class_List.get(pos);
                int pos1 = sp_div.getSelectedItemPosition();
                Due lg1 = div_List.get(pos1);
                int pos2 = sp_exam.getSelectedItemPosition();
                Due lg2 = exam_List.get(pos2);
                int pos3 = sp_subj.getSelectedItemPosition();
                Due lg3 = subj_List.get(pos3);
                // Selecting any subject shows OK. Selection listeners run again whenever an
                // earlier spinner reloads and selects its first item.
                okbutton.setVisibility(View.VISIBLE);
            }
            public void onNothingSelected(AdapterView<?> parent) {
                okbutton.setVisibility(View.GONE);
            }
        });
        okbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                int pos = sp_class.getSelectedItemPosition();
                Due lg = class_List.get(pos);
                int pos1 = sp_div.getSelectedItemPosition();
                Due lg1 = div_List.get(pos1);
                int pos2 = sp_exam.getSelectedItemPosition();
                Due lg2 = exam_List.get(pos2);
                int pos3 = sp_subj.getSelectedItemPosition();
                Due lg3 = subj_List.get(pos3);
                // The ids are turned into strings because the requests and the record constructors
                // take strings.
                ex_id = String.valueOf(lg2.getId());
                ex_cls = String.valueOf(lg.getId());
                ex_div = String.valueOf(lg1.getId());
                ex_sub = String.valueOf(lg3.getId());
                // Example: class "X" and section "B" give ex_classname "X:B". With exam "Term 1"
                // and subject "Maths", the subtitle reads "Maths   ( Term 1 )  OF  X:B".
                ex_classname=lg.getCategory()+":"+lg1.getCategory();
                ex_name=lg2.getCategory();
                // The out-of-mark and grade requests send this section label as the division,
                // while the student list request sends ex_div, the section id.
                ex_div_name=lg1.getCategory();
                SpannableString s10 = new SpannableString("STUDENTS MARK INFORMATION   ");
                s10.setSpan(new TypefaceSpan(StudentsForExamMarkListActivityTest.this, "font.otf"), 0, s10.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                final SpannableString s4 = new SpannableString(  lg3.getCategory() +"   ( "+ ex_name +" )  OF  "+ex_classname);
                s4.setSpan(new TypefaceSpan(StudentsForExamMarkListActivityTest.this, "hnormal.otf"), 0, s4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ActionBar actionBar = getSupportActionBar();
                actionBar.setTitle(s10);
                actionBar.setSubtitle(s4);

                // The out-of-mark lookup leads on to the student load. The dialog closes without
                // waiting for either request.
                getoutofmark();
                alertDialog.cancel();
            }
        });

        alertDialog.setView(pop);
        alertDialog.show();
    }
    /**
     * Fills classList and classStringList from the teachersubjectlistinfo array for this user id,
     * school and year, then attaches adapter1 to spclass. A parse error is only logged, and
     * spclass keeps whatever adapter it had.
     */
    private void loadintospinner1(String schoolid,String year) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        GetSubjetTeacherNameAPI api = retrofit.create(GetSubjetTeacherNameAPI.class);
        Call<JsonObject> call = api.allclassofteacher(user_id,schoolid,year);
        System.out.println("Load Spinner load class: "+ BASE_URL2 +"appallclassofteacher?staffid="+ user_id +"&sid="+ schoolid +"&year="+ year);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("Load Spinner load class: JOUTPUT RESPONSE CODE "+response.code());
                    JSONObject jObj = new JSONObject(response.body().toString());
                    JSONArray jsonArray = jObj.getJSONArray("teachersubjectlistinfo");
                    classList.clear();
                    classStringList.clear();
                    for (int x = 0; x < jsonArray.length(); x++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(x);
                        int id = jsonObject.getInt("id");
                        String classid = jsonObject.getString("classid");
                        String sectionid = jsonObject.getString("sectionid");
                        String classname = jsonObject.getString("classname");
                        String sectionname = jsonObject.getString("section");
                        String subjectname = jsonObject.getString("subjectname");
                        String subjectid = jsonObject.getString("subjectid");
                        // Example: subject "Maths", class "X" and section "B" give the label
                        // "Maths    -  X:B", which displaysearchdialog later splits apart again.
                        String classdivsec = subjectname+"    -  "+classname + ":" + sectionname;
                        // The Due receives classid, sectionid, the label and subjectid in that
                        // order.
                        clas = new Due(classid, sectionid, classdivsec, subjectid);
                        classList.add(clas);
                        classStringList.add(classdivsec);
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
     * Fills the term lists behind displaysearchdialog's second spinner from the acterm array for
     * the given school and year, then attaches adapter2 to spdiv.
     */
    private void loadintospinner2(String schoolid,String year) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ExamResultAPI api = retrofit.create(ExamResultAPI.class);
        Call<JsonObject> call = api.getacademicterm(schoolid,year);
        System.out.println("Load Spinner URL " + BASE_URL + "getacademicterm?schoolid=" + this.schoolid + "&year=" + this.year);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("Load Spinner load exam: JOUTPUT RESPONSE CODE "+response.code());
                    JSONObject jObj = new JSONObject(response.body().toString());
                    JSONArray jsonArray = jObj.getJSONArray("acterm");
                    divList.clear();
                    divStringList.clear();
                    for (int x = 0; x < jsonArray.length(); x++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(x);
                        // Here each Due receives the term id, its termname and the schoolid.
                        divis = new Due(jsonObject.getInt("id"), jsonObject.getString("termname"), jsonObject.getString("schoolid"));
                        divList.add(divis);
                        divStringList.add(jsonObject.getString("termname"));
                    }
                    adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spdiv.setAdapter(adapter2);
                } catch (Exception e) {
                    divList.clear();
                    divStringList.clear();
                    divis = new Due( 0, "All", "Test");
                    divList.add(clas);
                    divStringList.add("All");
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
     * Fills class_List and classString_List from the classmast array, then attaches adapter_1 to
     * sp_class, which starts the cascade. Errors are only logged, so the later spinners stay empty
     * and OK stays hidden.
     */
    private void loadClassSpinner(String school_id,String year) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ClassAndDivisionAPI api = retrofit.create(ClassAndDivisionAPI.class);
        Call<JsonObject> call = api.getactiveclass(school_id);

        System.out.println("Load Spinner load class: "+ BASE_URL2 +"getactiveclass?schoolid="+ school_id);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("Load Spinner load class: JOUTPUT RESPONSE CODE "+response.code());
                        JSONObject jObj = new JSONObject(response.body().toString());
                        JSONArray jsonArray = jObj.getJSONArray("classmast");
                        // Both lists are cleared and filled in the same pass, so labels and
                        // objects stay aligned by index.
                        class_List.clear();
                        classString_List.clear();
                        for (int x = 0; x < jsonArray.length(); x++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(x);
                            pclass = new Due( jsonObject.getInt("id"), jsonObject.getString("classname"), jsonObject.getString("schoolid"));
                            class_List.add(pclass);
                            classString_List.add(jsonObject.getString("classname"));
                        }
                        adapter_1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        sp_class.setAdapter(adapter_1);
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
     * Fills the sections of one class id from the section array and attaches adapter_2. Its first
     * reported selection starts the exam load.
     */
    private void loadDivSpinner( String school_id,String class_id) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ClassAndDivisionAPI api = retrofit.create(ClassAndDivisionAPI.class);
        Call<JsonObject> call = api.getsectionwithclass(school_id,class_id);

        System.out.println("Load Spinner load division: "+ BASE_URL2 +"getsectionwithclass?schoolid="+ school_id +"&classid="+ class_id);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("Load Spinner load division: JOUTPUT RESPONSE CODE "+response.code());
                    JSONObject jObj = new JSONObject(response.body().toString());
                    JSONArray jsonArray = jObj.getJSONArray("section");
                    // A new class pick replaces the old sections, so a section position never
                    // points into an earlier class's list.
                    div_List.clear();
                    divString_List.clear();
                    for (int x = 0; x < jsonArray.length(); x++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(x);
                        pdiv = new Due( jsonObject.getInt("id"), jsonObject.getString("section"), jsonObject.getString("schoolid"));
                        div_List.add(pdiv);
                        divString_List.add(jsonObject.getString("section"));
                    }
                    adapter_2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sp_div.setAdapter(adapter_2);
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
     * Fills the exam spinner from the academic terms for the school and year. An exam here is a
     * term entry, and its id becomes ex_id on OK.
     */
    private void loadExamSpinner(String schoolid,String year) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ExamResultAPI api = retrofit.create(ExamResultAPI.class);
        Call<JsonObject> call = api.getacademicterm(schoolid,year);
        System.out.println("Load Spinner URL " + BASE_URL + "appgetacademicterm?schoolid=" + schoolid + "&year=" + year);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("Load Spinner load exam: JOUTPUT RESPONSE CODE "+response.code());
                    JSONObject jObj = new JSONObject(response.body().toString());
                    JSONArray jsonArray = jObj.getJSONArray("acterm");
                    exam_List.clear();
                    examString_List.clear();
                    for (int x = 0; x < jsonArray.length(); x++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(x);
                        pexam = new Due(jsonObject.getInt("id"), jsonObject.getString("termname"), jsonObject.getString("schoolid"));
                        exam_List.add(pexam);
                        examString_List.add(jsonObject.getString("termname"));
                    }
                    adapter_3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sp_exam.setAdapter(adapter_3);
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
     * Fills subjects for the chosen class, section, exam and year from the commonlists array. Each
     * element's description serves both as the spinner label and as the Due's second text value.
     */
    private void loadSubjSpinner(String schoolid,String clsid,String divid,String examid,String year) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ExamResultAPI api = retrofit.create(ExamResultAPI.class);
        Call<JsonObject> call = api.getsubjforstudmrkinfo(schoolid,clsid,divid,examid,year);
        System.out.println("Load Spinner Subj URL "+ BASE_URL +"getsubjforstudmrkinfo?schoolid="+ schoolid +"&classid="+ clsid +"&division="+ divid +"&examid="+ examid +"&year="+ year);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("Load Spinner Subj : JOUTPUT RESPONSE CODE "+response.code());
                    JSONObject jObj = new JSONObject(response.body().toString());
                    JSONArray jsonArray = jObj.getJSONArray("commonlists");
                    System.out.println("Load Spinner Subj : JARRAY "+jsonArray);
                    subj_List.clear();
                    subjString_List.clear();
                    // An empty subject list hides OK, so nothing can be confirmed without a
                    // subject.
                    if(jsonArray.length()==0) {
                        okbutton.setVisibility(View.GONE);
                    }
                    for (int x = 0; x < jsonArray.length(); x++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(x);
                        psubj = new Due( jsonObject.getInt("id"), jsonObject.getString("description"), jsonObject.getString("description"));
                        subj_List.add(psubj);
                        subjString_List.add(jsonObject.getString("description"));
                    }
                    adapter_4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sp_subj.setAdapter(adapter_4);
                } catch (Exception e) {
                    System.out.println("Load Spinner Subj : ERR " + e.toString());
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("Load Spinner Subj : FAIL" + t.toString());
            }
        });
    }
    /**
     * Fetches the out-of value for the chosen school, year, class, section label, exam and
     * subject, and passes the first commonlists description to loadstudentsofclass1. A non-200
     * code, an empty list, missing fields or a network failure is only logged: no rows load, no
     * message appears, and no loading dialog is shown for this step.
     */
    private void getoutofmark() {
        BASE_URL2 = "https://erp.schoolportal.example/onlinesgpspay/";
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ExamSaveAPI api = retrofit.create(ExamSaveAPI.class);
        Call<JsonObject> call = api.displayexamoutofmarks(school_id,tempyear,ex_cls,ex_div_name,ex_id,ex_sub);
        System.out.println("OUT OF MARK: URL https://erp.schoolportal.example/onlinesgpspay/displayexamoutofmarks?schoolid="+school_id+"&year="+ tempyear +"&classid="+ ex_cls +"&division="+ ex_div_name +"&examid="+ ex_id +"&subjectid="+ ex_sub);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("OUT OF MARK : : OUTPUT RESPONSE CODE "+response.code());
                    if(response.code()==200) {
                        JSONObject jObj = new JSONObject(response.body().toString());
                        String ip = String.valueOf(jObj);
                        System.out.println("OUT OF MARK : : OUTPUT RESPONSE JSON OBJ " + ip);
                        JSONArray jary = jObj.getJSONArray("commonlists");
                        // statusMessage is required as well as commonlists. A body lacking either
                        // reaches the catch, and the student load never starts.
                        String statusMessage = jObj.getString("statusMessage");
                        System.out.println("OUT OF MARK : : RESP  " + statusMessage);
                        System.out.println("OUT OF MARK : : OUTPUT JARY IP  " + jary);
                        // getJSONObject(0) throws JSONException on an empty array, and the catch
                        // only logs it.
                        JSONObject jsonObject = jary.getJSONObject(0);
                        String outofmrk = jsonObject.getString("description");
                        loadstudentsofclass1(outofmrk);
                    } else {
                        System.out.println("OUT OF MARK : : ERROR");
                        return;
                    }
                } catch (Exception e) {
                    System.out.println("OUT OF MARK : : ERROR 1" + e.toString());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("OUT OF MARK : OUTPUT FAIL" + t.toString());
            }
        });
    }
    /**
     * Requests the grade for one mark. When the reply arrives, it writes the grade into the row at
     * position and rebuilds the adapter so the list shows it. The callback runs later, so the
     * row's grade changes after the editor has already closed.
     */
    private String getgradeoutofmark(String mark,final int position) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://erp.schoolportal.example/onlinesgpspay/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ExamSaveAPI api = retrofit.create(ExamSaveAPI.class);
        Call<JsonObject> call = api.displaygradeforexammark(school_id,tempyear,ex_cls,ex_div_name,ex_id,ex_sub,mark);
        System.out.println("GRADE OF MARK: URL https://erp.schoolportal.example/onlinesgpspay/displaygradeforexammark?schoolid="+ school_id +"&year="+ tempyear +"&classid="+ ex_cls +"&division="+ ex_div_name +"&examid="+ ex_id +"&subjectid="+ ex_sub +"&mark="+ mark);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("GRADE OF MARK : : OUTPUT RESPONSE CODE "+response.code());
                    if(response.code()==200) {
                        JSONObject jObj = new JSONObject(response.body().toString());
                        String ip = String.valueOf(jObj);
                        System.out.println("GRADE OF MARK : : OUTPUT RESPONSE JSON OBJ " + ip);
                        JSONArray jary = jObj.getJSONArray("commonlists");
                        String statusMessage = jObj.getString("statusMessage");
                        System.out.println("GRADE OF MARK : : RESP  " + statusMessage);
                        System.out.println("GRADE OF MARK : : OUTPUT JARY IP  " + jary);
                        JSONObject jsonObject = jary.getJSONObject(0);
                        // The first commonlists description is taken as the grade and is also
                        // stored in the shared grad field.
                        grad = jsonObject.getString("description");
                        studentForMarkList.get(position).setGrade(grad);
                        studentsForMarkListAdapter = new StudentsForMarkListAdapter(studentForMarkList);
                        // The current child views are removed before the new adapter is attached,
                        // so no view bound by the old adapter stays on screen.
                        recyclerView.removeAllViewsInLayout();
                        recyclerView.setAdapter(studentsForMarkListAdapter);
                    } else {
                        System.out.println("GRADE OF MARK : : ERROR");
                        // A non-200 reply clears both the shared grade and the row's grade.
                        grad="";
                        studentForMarkList.get(position).setGrade(grad);
                        studentsForMarkListAdapter = new StudentsForMarkListAdapter(studentForMarkList);
                        recyclerView.removeAllViewsInLayout();
                        recyclerView.setAdapter(studentsForMarkListAdapter);
                    }
                } catch (Exception e) {
                    System.out.println("GRADE OF MARK : : ERROR 1" + e.toString());
                    grad="";
                    // The size check skips the write when the list has shrunk, for example after a
                    // new load or a successful save emptied it before the reply arrived.
                    if (position < studentForMarkList.size()) studentForMarkList.get(position).setGrade(grad);
                    studentsForMarkListAdapter = new StudentsForMarkListAdapter(studentForMarkList);
                    recyclerView.removeAllViewsInLayout();
                    recyclerView.setAdapter(studentsForMarkListAdapter);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure leaves the row's grade and the shared grad value as they were.
                System.out.println("GRADE OF MARK : OUTPUT FAIL" + t.toString());
            }
        });
        // the request is asynchronous, so this is the grade from the previous lookup
        return grad;
    }
    /**
     * Opens the mark editor for one row. A text watcher limits input to "A" or a number no greater
     * than the row's out-of value. The first button stores the typed mark and the second stores
     * "A"; each then starts a grade lookup, refreshes the list and shows the save or update button
     * according to editmode.
     */
    public void markeditordialog(final int position) {
        StudentForMark qns = studentForMarkList.get(position);
        LayoutInflater layoutInflater = LayoutInflater.from(StudentsForExamMarkListActivityTest.this);
        View prompt = layoutInflater.inflate(R.layout.layout_edit_mark, null);
        final AlertDialog alertD = new AlertDialog.Builder(StudentsForExamMarkListActivityTest.this).create();
        alertD.setCancelable(true);
        final String seclang = qns.getSeclan();
        final EditText mark = (EditText) prompt.findViewById(R.id.mark);
        TextView std = (TextView) prompt.findViewById(R.id.std);
        TextView outofmark = (TextView) prompt.findViewById(R.id.outofmark);
        final TextView grade = (TextView) prompt.findViewById(R.id.grade);
        Button btn = (Button) prompt.findViewById(R.id.button5);
        Button ba = (Button) prompt.findViewById(R.id.button6);
        // The limit shown here, and checked by the watcher, comes from the row's getSeclan value.
        outofmark.setText("OUT OF   "+seclang);
        grade.setText("");
        // The heading shows the upper-cased student name followed by the admission number in
        // brackets.
        std.setText(qns.getStudentname().toUpperCase()+" ("+qns.getAdmission_no()+")");
        mark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty field is accepted as it is, so clearing the text never triggers a
                // reset.
                if(!mark.getText().toString().trim().equals("")){
                    // Example: typing a lowercase "a" matches after upper-casing, so the grade
                    // shows "--" and the field is rewritten as "A".
                    if(mark.getText().toString().trim().toUpperCase().equals("A")){
                        grade.setText("--");
                        // setText re-enters this watcher, so only set it when it changes
                        if(!mark.getText().toString().equals("A")) {
                            mark.setText("A");
                        }
                    }
                    else {
                        // seclang must be numeric text. For example, with an out-of value of 50,
                        // typing "4" is kept, but "45" then "455" clears the field and resets the
                        // grade to "--".
                        try {
                            if (Double.parseDouble(mark.getText().toString().trim()) > Double.parseDouble(seclang)) {
                                grade.setText("--");
                                mark.setText("");
                            }
                        } catch (NumberFormatException nfe) {
                            grade.setText("--");
                            mark.setText("");
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                grade.setText("");
                String grad = getgradeoutofmark(mark.getText().toString(),position);
                // The row stores the trimmed text, while the lookup above was sent the untrimmed
                // text. An empty field stores "".
                studentForMarkList.get(position).setMark(mark.getText().toString().trim());
                // Rebuilding the adapter shows the new mark at once. The grade appears later, when
                // getgradeoutofmark's callback rebuilds the adapter again.
                studentsForMarkListAdapter = new StudentsForMarkListAdapter(studentForMarkList);
                recyclerView.removeAllViewsInLayout();
                recyclerView.setAdapter(studentsForMarkListAdapter);
                grade.setText(grad);
                // In update mode the update button is shown. Otherwise insert mode is set and the
                // save button is shown, so the first mark entered in a new list enables saving.
                if(editmode==true){
                    fabedit.setVisibility(View.VISIBLE);
                    fabsave.setVisibility(View.GONE);
                }
                else {
                    savemod=true;
                    fabsave.setVisibility(View.VISIBLE);
                    fabedit.setVisibility(View.GONE);
                }
                alertD.cancel();
            }
        });
        ba.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                grade.setText("");
                // The grade lookup sends "A", the same value the row's mark is stored as.
                String grad = getgradeoutofmark("A",position);
                // "A" is stored as the mark, the same value the watcher keeps when it is typed.
                studentForMarkList.get(position).setMark("A");
                studentsForMarkListAdapter = new StudentsForMarkListAdapter(studentForMarkList);
                recyclerView.removeAllViewsInLayout();
                recyclerView.setAdapter(studentsForMarkListAdapter);
                grade.setText(grad);
                // Mode buttons follow editmode exactly as after an ordinary mark, so recording "A"
                // also enables saving.
                if(editmode==true){
                    fabedit.setVisibility(View.VISIBLE);
                    fabsave.setVisibility(View.GONE);
                }
                else {
                    savemod=true;
                    fabsave.setVisibility(View.VISIBLE);
                    fabedit.setVisibility(View.GONE);
                }
                alertD.cancel();
            }
        });

        alertD.setView(prompt);
        alertD.show();
    }
}
