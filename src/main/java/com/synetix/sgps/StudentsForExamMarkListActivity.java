/*
 * Lets a teacher or principal choose a year, class, division, exam and subject, load the students
 * with any saved marks, enter marks or absences per row, and send the list to be saved, edited or
 * approved. Control runs from displayyeardialog through the cascading spinner loaders to
 * getoutofmark, which fetches the maximum mark before loadstudentsofclass1 rebuilds
 * studentForMarkList. A row tap opens markeditordialog, whose grade request in getgradeoutofmark
 * finishes later and updates that row. The ex_* selection fields, tempyear and the editmode,
 * mklistsaved and setapprove flags are shared by all requests and decide which floating buttons
 * show.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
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

import java.io.File;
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

public class StudentsForExamMarkListActivity extends AppCompatActivity {

    /**
     * Opened in onCreate over the "SchoolUserInfo" preferences; every user and school value below
     * is read from it once, with "" as the default for a missing key.
     */
    SharedPreferences settings;
    /**
     * Both fields are set from the same R.id.recycler_view in onCreate, so they refer to one view;
     * the code below draws only through recyclerView.
     */
    RecyclerView recyclerView, recyclerView1;
    StudentForMark studentForMark;
    StudentsForMarkListAdapter studentsForMarkListAdapter;
    StudentsForMarKListEditAdapter studentsForMarKListEditAdapter;
    /**
     * Rows of the currently loaded mark list, in the order the server returned them. A
     * RecyclerView position, a row tap and both editors index into it, so it must not be reordered
     * while a dialog for a row is open. loadstudentsofclass1 clears and refills it, and a
     * successful save clears it.
     */
    List<StudentForMark> studentForMarkList = new ArrayList<>();
    /**
     * Rows confirmed in the mark editor, which the Edit button sends. Each confirm or absent
     * choice appends the row object without checking, so a row changed twice appears twice and is
     * sent twice. The list is cleared only when loadstudentsofclass1 loads a new list.
     */
    List<StudentForMark> studentForMarkUpdateList = new ArrayList<>();
    List<String> studentnamelist = new ArrayList<>();
    String user_id, user_type, user_name;
    String school_id, school_name, academic_year, school_year, std_id, std_name, class_id, division_id, std_class, admission_id;
    /**
     * Both start as the ConnectionUrl base. getoutofmark, loadstudentsofclass1 and savemark then
     * overwrite BASE_URL2 with a fixed address, and every spinner loader that runs afterwards
     * builds its Retrofit on whatever BASE_URL2 holds at that moment.
     */
    String BASE_URL, BASE_URL2, IP_OP;
    /**
     * Progress dialog shared by loadstudentsofclass1 and savemark; each call replaces it, so a
     * response cancels the dialog created by the most recent of those calls.
     */
    android.app.AlertDialog ad;
    /**
     * tempyear is the year picked in the year dialog; the exam and subject spinners, the
     * out-of-mark, student list and grade requests, and every Examinationmark built by the buttons
     * send it.
     */
    String ph, fdate, strDate,filepath,subje,descr,title,classess,entereddt,schoolname,sw,dname,sname,year,subj,assgmntdt,request_type,tid,tempyear,sid,clid,did,schoolid,doc;
    private File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "SGPS");

    /**
     * fabsave sends every loaded row as new marks, fabedit sends studentForMarkUpdateList with
     * exam mark ids, fabapprove sends every loaded row marked "Y", and fabselect restarts the
     * selection. The first three start hidden and are shown by the loader and the editors.
     */
    FloatingActionButton fabedit, fabsave, fabselect, fabapprove,floatingActionButton5,floatingActionButton6;
    FloatingActionMenu mainfab;

    /**
     * Rebuilt by each Save, Edit or Approve click before its confirm dialog opens; the confirm
     * button passes the field as it stands at that moment to savemark.
     */
    List<Examinationmark> exammarklist;

    Button camcel_search, okbutton;

    /**
     * Spinners of the class, division, exam and subject dialog. adapter_1 to adapter_4 are
     * recreated each time that dialog opens but wrap the shared label lists below, so each loader
     * fills its list first and then attaches the adapter.
     */
    Spinner sp_class, sp_div, sp_exam, sp_subj;
    ArrayAdapter<String> adapter_1, adapter_2, adapter_3, adapter_4;
    /**
     * Each Due list is paired with the label list after it: the loaders add to both in the same
     * loop step, so index i of the labels a spinner shows is index i of its Due list, and the
     * listeners turn a spinner position into a Due by that index.
     */
    List<Due> class_List = new ArrayList<>();
    List<String> classString_List = new ArrayList<>();
    List<Due> div_List = new ArrayList<>();
    List<String> divString_List = new ArrayList<>();
    List<Due> exam_List = new ArrayList<>();
    List<String> examString_List = new ArrayList<>();
    List<Due> subj_List = new ArrayList<>();
    List<String> subjString_List = new ArrayList<>();
    /**
     * Last Due built by the class, division, exam and subject loaders; each is also added to its
     * list, so these hold only the final element of the most recent load.
     */
    Due pclass, pdiv, pexam, psubj;
    /**
     * Set when the selection is confirmed and read by every later request. ex_div is the division
     * id while ex_div_name is its label: the out-of-mark and grade requests send the label, the
     * student list request and the Examinationmark rows send the id. ex_classname is the class
     * label, a colon, and the division label.
     */
    String ex_id, ex_cls, ex_div, ex_sub, ex_classname, ex_div_name, ex_name, subj_name;
    /**
     * spclass, spdiv, adapter1, adapter2, classList, divList, clas and divis belong to
     * displaysearchdialog, whose rows pair a staff member's subject-and-class entry with an
     * academic term.
     */
    Spinner spclass, spdiv, spyear;
    Button classdivselect, srch_mrd;
    ArrayAdapter<String> adapter1, adapter2;
    TextView strpre, strabs, strtot;
    LinearLayout strength;
    EditText searchMrd;
    List<Due> classList = new ArrayList<>();
    List<String> classStringList = new ArrayList<>();
    List<Due> divList = new ArrayList<>();
    List<String> divStringList = new ArrayList<>();
    Due clas, divis;
    /**
     * Name of the preferences file read in onCreate.
     */
    String PREFS_NAME = "SchoolUserInfo", flag = "NORMAL";
    /**
     * editmode means the loaded list already has saved marks, so changes go through Edit with exam
     * mark ids. savemod means the list is new and goes through Save. mklistsaved means some loaded
     * row had approve "Y". setapprove means some loaded row had a non-blank enteredby. editmode,
     * mklistsaved and setapprove are reset each time a list is loaded.
     */
    boolean editmode = false, savemod = false, mklistsaved = false, setapprove = false;
    /**
     * Grade shared between getgradeoutofmark and its callback; markeditordialog clears it before
     * each request, and the callback writes the fetched grade or "--".
     */
    String grad = "";
    /**
     * Hold the mark and grade editors last opened, so the grade callback can close the mark editor
     * after writing the row; opening another editor replaces the reference.
     */
    AlertDialog alertDialogeditmark, alertDialogeditgrade;
    /**
     * Backing list of the year spinner, cleared and refilled each time displayyeardialog runs.
     */
    List<String> yearlist = new ArrayList<>();

    /**
     * Wires the floating buttons and the row-tap handler to the shared row list and then opens the
     * year dialog, which starts the selection chain; no mark data is requested until a year is
     * chosen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.std_mark_list_fab);
        studentnamelist.clear();
        studentForMarkList.clear();
        mainfab = findViewById(R.id.material_design_android_floating_action_menu);
        fabedit = findViewById(R.id.update);
        fabsave = findViewById(R.id.save);
        fabselect = findViewById(R.id.select);
        fabapprove = findViewById(R.id.approve);
        // Save, Approve and Edit stay hidden until loadstudentsofclass1 knows whether the chosen
        // list already has stored marks.
        fabsave.setVisibility(View.GONE);
        fabapprove.setVisibility(View.GONE);
        fabedit.setVisibility(View.GONE);
        settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // user_type "principal" is the value that enables the Approve button and picks the main
        // screen onBackPressed returns to; school_year must parse as an integer because
        // displayyeardialog feeds it to Integer.parseInt.
        user_id = settings.getString("user_id", "");
        System.out.println("USER ID = " + user_id);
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


        // Both bases come from ConnectionUrl here; BASE_URL2 is replaced later as described at its
        // field.
        ConnectionUrl url = new ConnectionUrl();
        BASE_URL = url.getBaseurl();
        BASE_URL2 = url.getBaseurl();

        // Today's date as day/month/year, used for the subtitle text built below.
        Date d = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        strDate = dateFormat.format(d);
        // ex_classname is still null when onCreate runs, so the first title is the plain label;
        // the selection dialog's OK handler replaces title and subtitle once a subject is chosen.
        SpannableString htitle = new SpannableString("STUDENTS MARK INFORMATION" + (ex_classname == null ? "" : "  (" + ex_classname + ")"));
        htitle.setSpan(new TypefaceSpan(this, "font.otf"), 0, htitle.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString hsubti = new SpannableString("on " + strDate);
        hsubti.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, hsubti.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(htitle);

        // Restarts the whole selection from the year dialog; the rows on screen stay until a new
        // list loads.
        fabselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayyeardialog();
            }
        });

        // Save path for a list with no stored marks: one Examinationmark per loaded row, built
        // without an exam mark id, so the server receives every student of the class in one batch.
        fabsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One timestamp in yyyy-MM-dd HH:mm:ss is taken per click and shared by all rows
                // of the batch.
                String datetime = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date());
                exammarklist = new ArrayList<>();
                for (int i = 0; i < studentForMarkList.size(); i++) {

                    StudentForMark studentForMark = studentForMarkList.get(i);
                    // Rows whose isEmpty() is true are sent with blank mark and grade rather than
                    // skipped, so the batch has exactly one entry per loaded row.
                    if (studentForMark.isEmpty()) {
                        System.out.println("MARK EMPTY AT " + i);
                        Examinationmark examinationmark = new Examinationmark(ex_id, studentForMark.getAdmission_no(), ex_cls, ex_div, ex_sub, "", "", school_id, user_id, tempyear, datetime);
                        exammarklist.add(examinationmark);
                    } else {
                        // Filled rows carry the mark and grade held in the row, which for edited
                        // rows are the values stored by the editor and the grade callback.
                        Examinationmark examinationmark = new Examinationmark(ex_id, studentForMark.getAdmission_no(), ex_cls, ex_div, ex_sub, studentForMark.getMark(), studentForMark.getGrade(), school_id, user_id, tempyear, datetime);
                        exammarklist.add(examinationmark);
                    }
                }
                // The request is sent only from the SAVE button of this confirm dialog; CANCEL or
                // a back press drops the built list without sending.
                final View bbb;
                bbb = LayoutInflater.from(StudentsForExamMarkListActivity.this).inflate(R.layout.layout_yes_nos, null);
                final AlertDialog ad11 = new AlertDialog.Builder(StudentsForExamMarkListActivity.this).create();
                ad11.setCancelable(true);
                TextView strre = bbb.findViewById(R.id.pass);
                Button button1 = bbb.findViewById(R.id.button);
                Button button11 = bbb.findViewById(R.id.button1);
                strre.setText("DO YOU WANT TO SAVE THE LIST ?");
                button1.setText("SAVE");
                button11.setText("CANCEL");
                button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        savemark(exammarklist);
                        ad11.cancel();
                    }
                });
                button11.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ad11.cancel();
                    }
                });
                ad11.setView(bbb);
                ad11.show();
            }
        });

        // Edit path: only rows touched in the mark editor are sent, each with its stored exam mark
        // id as the first constructor argument so the existing record can be matched. All three
        // button paths end in savemark.
        fabedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String datetime = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date());
                exammarklist = new ArrayList<>();
                // Empty when nothing was edited since the last load, in which case a confirmed
                // Edit calls savemark with an empty list.
                for (int i = 0; i < studentForMarkUpdateList.size(); i++) {

                    StudentForMark studentForMark = studentForMarkUpdateList.get(i);
                    // Same blank-or-filled split as the Save path, with the row's exam mark id
                    // added in front.
                    if (studentForMark.isEmpty()) {
                        System.out.println("MARK EMPTY AT " + i);
                        Examinationmark examinationmark = new Examinationmark(studentForMark.getExammarkid(), ex_id, studentForMark.getAdmission_no(), ex_cls, ex_div, ex_sub, "", "", school_id, user_id, tempyear, datetime);
                        exammarklist.add(examinationmark);
                    } else {
                        Examinationmark examinationmark = new Examinationmark(studentForMark.getExammarkid(), ex_id, studentForMark.getAdmission_no(), ex_cls, ex_div, ex_sub, studentForMark.getMark(), studentForMark.getGrade(), school_id, user_id, tempyear, datetime);
                        exammarklist.add(examinationmark);
                    }
                }
                final View bbb;
                bbb = LayoutInflater.from(StudentsForExamMarkListActivity.this).inflate(R.layout.layout_yes_nos, null);
                final AlertDialog ad11 = new AlertDialog.Builder(StudentsForExamMarkListActivity.this).create();
                ad11.setCancelable(true);
                TextView strre = bbb.findViewById(R.id.pass);
                Button button1 = bbb.findViewById(R.id.button);
                Button button11 = bbb.findViewById(R.id.button1);
                strre.setText("DO YOU WANT TO SAVE THE LIST ?");
                button1.setText("SAVE");
                button11.setText("CANCEL");
                button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        savemark(exammarklist);
                        ad11.cancel();
                    }
                });
                button11.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ad11.cancel();
                    }
                });
                ad11.setView(bbb);
                ad11.show();
            }
        });

        // Approve path: every loaded row is sent with its exam mark id. Filled rows use the
        // constructor with "Y" and name the current user as approver; rows whose isEmpty() is true
        // go out blank and without the "Y" argument or an approver.
        fabapprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String datetime = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date());
                Date dat = new Date();
                exammarklist = new ArrayList<>();
                for (int i = 0; i < studentForMarkList.size(); i++) {

                    StudentForMark studentForMark = studentForMarkList.get(i);
                    if (studentForMark.isEmpty()) {
                        System.out.println("MARK EMPTY AT " + i);
                        Examinationmark examinationmark = new Examinationmark(studentForMark.getExammarkid(), ex_id, studentForMark.getAdmission_no(), ex_cls, ex_div, ex_sub, "", "", school_id, user_id, tempyear, datetime);
                        exammarklist.add(examinationmark);
                    } else {
                        Examinationmark examinationmark = new Examinationmark(studentForMark.getExammarkid(), ex_id, studentForMark.getAdmission_no(), ex_cls, ex_div, ex_sub, studentForMark.getMark(), studentForMark.getGrade(), school_id, user_id, tempyear, datetime, "Y");
                        examinationmark.setApprovedby(user_id);
                        exammarklist.add(examinationmark);
                    }
                }

                final View bbb;
                bbb = LayoutInflater.from(StudentsForExamMarkListActivity.this).inflate(R.layout.layout_yes_nos, null);
                final AlertDialog ad11 = new AlertDialog.Builder(StudentsForExamMarkListActivity.this).create();
                ad11.setCancelable(true);
                TextView strre = bbb.findViewById(R.id.pass);
                Button button1 = bbb.findViewById(R.id.button);
                Button button11 = bbb.findViewById(R.id.button1);
                strre.setText("Do you want to approv this marklist ?");
                button1.setText("Yes");
                button11.setText("No");
                button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Approval goes through the same savemark call as Save and Edit; the
                        // difference lies only in the "Y" and approver values inside the rows.
                        savemark(exammarklist);
                        ad11.cancel();
                    }
                });
                button11.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ad11.cancel();
                    }
                });
                ad11.setView(bbb);
                ad11.show();
            }
        });

        // Both lookups use the same id, so recyclerView and recyclerView1 are one view.
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView1 = findViewById(R.id.recycler_view);
        // Wraps the shared row list; later code attaches a new adapter over the same list after
        // each change instead of notifying this one.
        studentsForMarkListAdapter = new StudentsForMarkListAdapter(studentForMarkList);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(studentsForMarkListAdapter);
        // Handles a tap on a row. The tapped row view's own mark field, not the model, decides
        // whether a confirm step comes first, and a row whose approve value is "Y" opens only an
        // information dialog, so approved marks cannot reach the editor from here.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The position comes from the RecyclerView, so it matches studentForMarkList as
                // long as the attached adapter wraps that list.
                final StudentForMark item = studentForMarkList.get(position);
                final EditText etmark = (EditText) view.findViewById(R.id.mark);
                final LinearLayout lnmk = (LinearLayout) view.findViewById(R.id.llmain);

                // A mark already shown in the row asks "change the mark?" first; YES closes the
                // prompt and opens the editor for the same position.
                if (!etmark.getText().toString().trim().equals("")) {

                    // Only the exact value "Y" locks the row; any other value, including the "" a
                    // row gets when the server sends no approve key, allows editing.
                    if (!item.getApprove().equals("Y")) {
                        System.out.println("ON CLICK RECYCLER NULL ");
                        final View bbb;
                        bbb = LayoutInflater.from(StudentsForExamMarkListActivity.this).inflate(R.layout.layout_yes_no, null);
                        final AlertDialog ad112 = new android.app.AlertDialog.Builder(StudentsForExamMarkListActivity.this).create();
                        ad112.setCancelable(true);
                        CustomFontTextView strre = bbb.findViewById(R.id.pass);
                        Button button1 = bbb.findViewById(R.id.button);
                        Button button11 = bbb.findViewById(R.id.button1);
                        strre.setText("DO YOU WANT TO CHANGE THE MARK ?");
                        button1.setText("YES");

                        button1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ad112.cancel();
                                // The prompt is cancelled before the editor opens, so only one
                                // dialog is on screen.
                                markeditordialog(position);
                            }
                        });
                        button11.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ad112.cancel();
                            }
                        });
                        ad112.setView(bbb);
                        ad112.show();
                    } else {
                        final View fbv;
                        fbv = LayoutInflater.from(StudentsForExamMarkListActivity.this).inflate(R.layout.layout_single_button, null);
                        final AlertDialog fb = new android.app.AlertDialog.Builder(StudentsForExamMarkListActivity.this).create();
                        fb.setCancelable(true);
                        Button button1 = fbv.findViewById(R.id.button);
                        button1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                fb.cancel();
                            }
                        });
                        fb.setView(fbv);
                        fb.show();
                    }

                } else {
                    // Row shows no mark yet: an unapproved row goes straight to the editor without
                    // a prompt, an approved one gets the same notice as above.
                    System.out.println("ON CLICK RECYCLER  " + item.getMark());
                    if (!item.getApprove().equals("Y")) {

                        markeditordialog(position);
                    } else {
                        final View fbv;
                        fbv = LayoutInflater.from(StudentsForExamMarkListActivity.this).inflate(R.layout.layout_single_button, null);
                        final AlertDialog fb = new android.app.AlertDialog.Builder(StudentsForExamMarkListActivity.this).create();
                        fb.setCancelable(true);
                        Button button1 = fbv.findViewById(R.id.button);
                        button1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                fb.cancel();
                            }
                        });
                        fb.setView(fbv);
                        fb.show();
                    }

                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // Both branches open the year dialog, so principals and teachers start the same way; they
        // differ later in the Approve button and the back target.
        if (user_type.equals("principal")) {

            displayyeardialog();
        } else {
            displayyeardialog();
        }
    }

    /**
     * Non-cancelable year picker offering the current school year and the year before. Its OK
     * button stores the choice in tempyear and then opens the class selection dialog, whose exam
     * and subject requests need tempyear.
     */
    private void displayyeardialog() {
        final View yearv = LayoutInflater.from(StudentsForExamMarkListActivity.this).inflate(R.layout.year_spinner_dialog, null);
        final AlertDialog ad1 = new AlertDialog.Builder(StudentsForExamMarkListActivity.this).create();
        ad1.setCancelable(false);
        Button button7 = yearv.findViewById(R.id.button7);
        spyear = yearv.findViewById(R.id.spyear);
        // The adapter wraps yearlist directly, so filling the list after creating the adapter
        // still shows the two entries.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (this, android.R.layout.simple_spinner_item, yearlist);

        // Offer the current school year and the one before it
        yearlist.clear();
        // A school_year of 12 would list "12" then "11"; the first entry is preselected, so OK
        // without touching the spinner picks the current year. A non-numeric or empty school_year
        // throws NumberFormatException here.
        int cyear = Integer.parseInt(school_year);
        yearlist.add(String.valueOf(cyear));
        yearlist.add(String.valueOf(cyear - 1));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spyear.setAdapter(adapter);

        spyear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        button7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // yearlist holds exactly two entries at this point, so the spinner has a selected
                // item to read.
                tempyear = spyear.getSelectedItem().toString();

                // The next dialog opens before this one is cancelled; its loaders read the
                // tempyear set just above.
                displaysearchdialogprincipal();
                ad1.cancel();
            }
        });
        ad1.setView(yearv);
        ad1.show();

    }

    /**
     * Cascading selection dialog: class, then division, then exam, then subject, each list loaded
     * from the server when the one before it is selected. The OK button stays hidden until a
     * subject is selected and, when pressed, copies the four choices into the ex_* fields, sets
     * the action bar titles and starts getoutofmark.
     */
    private void displaysearchdialogprincipal() {

        View curuentView = LayoutInflater.from(StudentsForExamMarkListActivity.this).inflate(R.layout.layout_class_div_sub_exm_select, null);
        final AlertDialog ad1 = new AlertDialog.Builder(StudentsForExamMarkListActivity.this).create();
        ad1.setCancelable(true);
        okbutton = curuentView.findViewById(R.id.okbutton);
        sp_class = curuentView.findViewById(R.id.sp_class);
        sp_div = curuentView.findViewById(R.id.sp_div);
        sp_exam = curuentView.findViewById(R.id.sp_exam);
        sp_subj = curuentView.findViewById(R.id.sp_subj);
        okbutton.setVisibility(View.GONE);
        // Recreated on every open over the shared label lists, so entries from an earlier opening
        // stay in those lists until each loader clears and refills its own.
        adapter_1 = new ArrayAdapter<String>(StudentsForExamMarkListActivity.this, android.R.layout.simple_spinner_item, classString_List);
        adapter_2 = new ArrayAdapter<String>(StudentsForExamMarkListActivity.this, android.R.layout.simple_spinner_item, divString_List);
        adapter_3 = new ArrayAdapter<String>(StudentsForExamMarkListActivity.this, android.R.layout.simple_spinner_item, examString_List);
        adapter_4 = new ArrayAdapter<String>(StudentsForExamMarkListActivity.this, android.R.layout.simple_spinner_item, subjString_List);
        // Starts the cascade: when the class adapter is attached, the spinner selects its first
        // entry and fires the class listener below, which loads divisions, and so on down to
        // subjects. The year argument is passed, but loadClassSpinner sends only the school id.
        loadClassSpinner(school_id, tempyear);
        sp_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                // Looks up class_List at the selected index; the class id chosen here is the only
                // input to the division list.
                int pos = sp_class.getSelectedItemPosition();
                Due sel = class_List.get(pos);
                loadDivSpinner(school_id, String.valueOf(sel.getId()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        sp_div.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                // Exams are loaded for school and year only, so the division picked does not
                // change the exam list; reselecting a division still reloads it, and the new exam
                // adapter in turn refreshes the subject list.
                sp_div.getSelectedItemPosition();
                loadExamSpinner(school_id, tempyear);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        sp_exam.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                // Subjects depend on the class id, the division label (getCategory of the division
                // Due), the exam id and the year, in the parameter order loadSubjSpinner expects.
                int pos = sp_class.getSelectedItemPosition();
                Due sel = class_List.get(pos);
                int pos1 = sp_div.getSelectedItemPosition();
                Due sel1 = div_List.get(pos1);
                int pos2 = sp_exam.getSelectedItemPosition();
                Due sel2 = exam_List.get(pos2);
                loadSubjSpinner(school_id, String.valueOf(sel.getId()), sel1.getCategory(), String.valueOf(sel2.getId()), tempyear);


            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        sp_subj.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                int pos = sp_class.getSelectedItemPosition();
                Due sel = class_List.get(pos);
                int pos1 = sp_div.getSelectedItemPosition();
                Due sel1 = div_List.get(pos1);
                int pos2 = sp_exam.getSelectedItemPosition();
                Due sel2 = exam_List.get(pos2);
                int pos3 = sp_subj.getSelectedItemPosition();
                Due sel3 = subj_List.get(pos3);
                // A subject is selected, so every spinner holds a value and OK can be offered.
                okbutton.setVisibility(View.VISIBLE);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                // Hidden again when the subject spinner loses its selection.
                okbutton.setVisibility(View.GONE);
            }
        });
        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each position indexes the Due list that filled that spinner, so those lists must
                // not be refilled between the selection and this click.
                int pos = sp_class.getSelectedItemPosition();
                Due sel = class_List.get(pos);
                int pos1 = sp_div.getSelectedItemPosition();
                Due sel1 = div_List.get(pos1);
                int pos2 = sp_exam.getSelectedItemPosition();
                Due sel2 = exam_List.get(pos2);
                int pos3 = sp_subj.getSelectedItemPosition();
                Due sel3 = subj_List.get(pos3);
                ex_id = String.valueOf(sel2.getId());
                ex_cls = String.valueOf(sel.getId());
                ex_div = String.valueOf(sel1.getId());
                ex_sub = String.valueOf(sel3.getId());
                // Example: class label "5" and division label "B" give "5:B", shown in the
                // subtitle after the subject and the bracketed exam name as "OF  5:B".
                ex_classname = sel.getCategory() + ":" + sel1.getCategory();
                ex_name = sel2.getCategory();
                String subjectname = sel3.getCategory();
                subj_name = sel3.getCategory();
                ex_div_name = sel1.getCategory();
                SpannableString htitle = new SpannableString("STUDENTS MARK INFORMATION   ");
                htitle.setSpan(new TypefaceSpan(StudentsForExamMarkListActivity.this, "font.otf"), 0, htitle.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString hsubti = new SpannableString(subjectname + "   ( " + ex_name + " )  OF  " + ex_classname);
                hsubti.setSpan(new TypefaceSpan(StudentsForExamMarkListActivity.this, "hnormal.otf"), 0, hsubti.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ActionBar title = getSupportActionBar();
                title.setTitle(htitle);
                title.setSubtitle(hsubti);

                // The maximum mark is fetched first and only its success loads the students, so a
                // failed out-of-mark request leaves the previous rows on screen.
                getoutofmark();
                ad1.cancel();
            }
        });
        ad1.setView(curuentView);
        ad1.show();
    }

    /**
     * Shows an assignment summary in the layout_assignment dialog: the subject in upper case with
     * " ASSIGNMENT" as heading, then title, notes and subject, with submition placed in the
     * subdate field and attachedefiles in the edate field. The single button only closes it.
     */
    public void displaySearchDialog(String assignmentname, String notes, String subjectname, String attachedefiles, String submition) {

        View curuentView = LayoutInflater.from(this).inflate(R.layout.layout_assignment, null);
        final AlertDialog ad11 = new AlertDialog.Builder(this).create();
        ad11.setCancelable(true);

        TextView titles = curuentView.findViewById(R.id.dialogtext);
        TextView title = curuentView.findViewById(R.id.title);
        TextView desc = curuentView.findViewById(R.id.desc);
        TextView subj = curuentView.findViewById(R.id.subj);
        TextView sdate = curuentView.findViewById(R.id.subdate);
        TextView edate = curuentView.findViewById(R.id.edate);


        Button laterbutton = curuentView.findViewById(R.id.okbutton);

        titles.setText(subjectname.toUpperCase() + " ASSIGNMENT");
        title.setText(assignmentname);
        desc.setText(notes);
        subj.setText(subjectname);
        sdate.setText(submition);
        edate.setText(attachedefiles);


        laterbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad11.cancel();
            }
        });


        ad11.setView(curuentView);
        ad11.show();
    }

    /**
     * Requests the maximum mark for the chosen school, year, class, division label, exam and
     * subject, then hands it to loadstudentsofclass1. A non-200 status, a parse error, a missing
     * key or a network failure shows "ERROR LOADING" and stops the chain there.
     */
    private void getoutofmark() {
        // From here on BASE_URL2 holds this fixed address, including for spinner loads triggered
        // later in the same screen.
        BASE_URL2 = "https://erp.school.example/onlinesgpspay/";

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ExamSaveAPI mn = retrofit.create(ExamSaveAPI.class);
        Call<JsonObject> call = mn.displayexamoutofmarks(school_id, tempyear, ex_cls, ex_div_name, ex_id, ex_sub);
        System.out.println("OUT OF MARK: URL " + BASE_URL2 + "displayexamoutofmarks?schoolid=" + school_id + "&year=" + tempyear + "&classid=" + ex_cls + "&division=" + ex_div_name + "&examid=" + ex_id + "&subjectid=" + ex_sub);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("OUT OF MARK : : OUTPUT RESPONSE CODE " + response.code());
                    if (response.code() == 200) {
                        // The Gson JsonObject is printed and reparsed with org.json; a null body
                        // on a 200 reply throws here and lands in the catch.
                        JSONObject mainJson = new JSONObject(response.body().toString());
                        String mainJson1 = String.valueOf(mainJson);
                        System.out.println("OUT OF MARK : : OUTPUT RESPONSE JSON OBJ " + mainJson1);
                        final JSONArray jArray = mainJson.getJSONArray("commonlists");
                        // statusMessage is only logged, but a reply without it throws and aborts
                        // the load.
                        String res = mainJson.getString("statusMessage");
                        System.out.println("OUT OF MARK : : RESP  " + res);
                        System.out.println("OUT OF MARK : : OUTPUT JARY IP  " + jArray);
                        // Only the first entry is used. An empty commonlists array throws here,
                        // the outer catch shows "ERROR LOADING", and the student list is never
                        // requested.
                        JSONObject jsonObject = jArray.getJSONObject(0);
                        String outofmarks = jsonObject.getString("description");
                        // The first entry's description is passed on as text, unparsed; the mark
                        // editor later compares typed marks against the row's maximum with
                        // Double.parseDouble.
                        loadstudentsofclass1(outofmarks);

                    } else {
                        System.out.println("OUT OF MARK : : ERROR");
                        Toast.makeText(getBaseContext(), "ERROR LOADING", Toast.LENGTH_LONG).show();

                    }
                } catch (Exception e) {
                    System.out.println("OUT OF MARK : : ERROR 1" + e.toString());
                    Toast.makeText(getBaseContext(), "ERROR LOADING", Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("OUT OF MARK : OUTPUT FAIL" + t.toString());
                Toast.makeText(getBaseContext(), "ERROR LOADING", Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Loads the students of the chosen exam, class, subject, division id, school and year with any
     * stored marks, rebuilds studentForMarkList, and decides from each row's exam mark id, approve
     * and enteredby values which of Save, Edit and Approve show. Every row is built with outofM as
     * its last constructor argument.
     */
    private void loadstudentsofclass1(String outofM) {
        BASE_URL2 = "https://erp.school.example/onlinesgpspay/";
        // Dismissed once the request ends; on success, after the list has been rebuilt.
        ad = new MyProgressDialog(this).display("Loading . . . ");
        ad.show();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ExamSaveAPI mn = retrofit.create(ExamSaveAPI.class);
        // The division goes as its id here, unlike the out-of-mark and grade requests, which send
        // the label.
        Call<JsonObject> call = mn.liststudentsmarkinfo(ex_id, ex_cls, ex_sub, ex_div, school_id, tempyear);
        System.out.println("MarkList Student : URL " + BASE_URL2 + "liststudentsmarkinfo?examid=" + ex_id + "&classid=" + ex_cls + "&subjectid=" + ex_sub + "&divisionid=" + ex_div + "&schoolid=" + school_id + "&activeyear=" + tempyear);
        call.enqueue(new Callback<JsonObject>() {
                         @Override
                         public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                             try {
                                 System.out.println("MarkList Student : : OUTPUT RESPONSE CODE " + response.code());
                                 if (response.code() == 200) {
                                     JSONObject mainJson = new JSONObject(response.body().toString());
                                     String mainJson1 = String.valueOf(mainJson);
                                     System.out.println("MarkList Student : : OUTPUT RESPONSE JSON OBJ " + mainJson1);
                                     final JSONArray jArray = mainJson.getJSONArray("markinfo");
                                     System.out.println("MarkList Student : : OUTPUT JARY IP  " + jArray);
                                     // Cleared and flags reset before parsing, so nothing from an
                                     // earlier list carries over; savemod is not reset here, but
                                     // each row below either sets it or leaves the edit-mode value
                                     // in place.
                                     studentForMarkList.clear();
                                     studentForMarkUpdateList.clear();
                                     editmode = false;
                                     mklistsaved = false;
                                     setapprove = false;


                                     // Rows keep server order: element i of markinfo becomes
                                     // position i on screen.
                                     for (int i = 0; i < jArray.length(); i++) {


                                         JSONObject jsonObject = jArray.getJSONObject(i);
                                         // id, admission_no, studentname and seclan are required:
                                         // a row missing one throws to the outer catch, which
                                         // shows "ERROR LOADING" after the list was already
                                         // cleared above and without attaching a new adapter.
                                         int studentid = jsonObject.getInt("id");
                                         String exammarkid = "";
                                         // exammarkid, marks, grade, enteredby and approve are
                                         // optional; a missing key leaves "" and the row still
                                         // loads.
                                         try {
                                             exammarkid = jsonObject.getString("exammarkid");
                                         } catch (Exception y) {
                                             exammarkid = "";
                                             System.out.println("MarkList Student : : ER no exmid " + y);
                                         }
                                         String admission_no = jsonObject.getString("admission_no");
                                         String studentname = jsonObject.getString("studentname");

                                         String mark = "";
                                         try {
                                             mark = jsonObject.getString("marks");
                                         } catch (Exception e) {
                                             mark = "";
                                             System.out.println("MarkList Student : : ER no mark " + e);
                                         }
                                         String grade = "";
                                         try {
                                             grade = jsonObject.getString("grade");
                                         } catch (Exception e) {
                                             grade = "";
                                             System.out.println("MarkList Student : : ER no grade " + e);
                                         }
                                         String enteredby = "";
                                         try {
                                             enteredby = jsonObject.getString("enteredby");
                                             // A single row with a non-blank enteredby is enough
                                             // to make setapprove true for the whole list.
                                             if (!enteredby.trim().equals("")) {
                                                 setapprove = true;
                                             }
                                         } catch (Exception e) {
                                             enteredby = "";
                                             System.out.println("MarkList Student : : ER no enteredby " + e);
                                         }
                                         String approve = "";
                                         try {
                                             approve = jsonObject.getString("approve");
                                             // A single row with approve exactly "Y" sets
                                             // mklistsaved; within one load it is only ever set to
                                             // true, never back to false.
                                             if (approve.equals("Y")) {
                                                 mklistsaved = true;

                                             }
                                         } catch (Exception e) {
                                             approve = "";
                                             System.out.println("MarkList Student : : ER no approve " + e);
                                         }
                                         String seclan = jsonObject.getString("seclan");

                                         // A numeric exam mark id means marks were saved before, so the list is edited, not newly saved
                                         try {
                                             // Every row runs this block again, so the fab states
                                             // and editmode that survive are the ones set for the
                                             // last row with a numeric exam mark id. Earlier rows
                                             // count only through the mklistsaved and setapprove
                                             // flags, which add up across rows. The list is
                                             // treated as new and Save is shown only when no row
                                             // has a numeric exam mark id.
                                             int exmid = Integer.parseInt(exammarkid);
                                             System.out.println("EXM ID ERR = " + exmid);
                                             // Worked cases for a row with a numeric id:
                                             // mklistsaved true and setapprove false first hide
                                             // Edit, then the else below shows it again, leaving
                                             // Edit visible and Approve hidden; mklistsaved false
                                             // and setapprove true show Edit, and Approve only for
                                             // a principal; both true leave Edit hidden and show
                                             // Approve only to a principal.
                                             if (mklistsaved) {
                                                 fabedit.setVisibility(View.GONE);
                                                 fabapprove.setVisibility(View.GONE);


                                             } else {
                                                 fabedit.setVisibility(View.VISIBLE);
                                                 if (user_type.equals("principal")) {
                                                     fabapprove.setVisibility(View.VISIBLE);
                                                 } else {
                                                     fabapprove.setVisibility(View.GONE);
                                                 }
                                             }
                                             if (setapprove) {
                                                 if (user_type.equals("principal")) {
                                                     fabapprove.setVisibility(View.VISIBLE);
                                                 } else {
                                                     fabapprove.setVisibility(View.GONE);
                                                 }
                                             } else {
                                                 fabapprove.setVisibility(View.GONE);
                                                 fabedit.setVisibility(View.VISIBLE);
                                             }
                                             // From now on the catch below leaves the buttons
                                             // alone, so a later row without a numeric id cannot
                                             // bring Save back.
                                             editmode = true;
                                             savemod = false;
                                             fabsave.setVisibility(View.GONE);

                                         } catch (Exception e) {
                                             // Example with exam mark ids "", "17", "": the first
                                             // row shows Save and sets savemod, the second
                                             // switches to edit mode and hides Save, the third
                                             // changes nothing because editmode is already true.
                                             if (!editmode) {
                                                 fabedit.setVisibility(View.GONE);
                                                 editmode = false;
                                                 savemod = true;
                                                 fabsave.setVisibility(View.VISIBLE);
                                             }
                                         }


                                         // Every row gets the same outofM text from getoutofmark;
                                         // markeditordialog reads each row's maximum back through
                                         // getSeclan.
                                         studentForMark = new StudentForMark(studentid, exammarkid, admission_no, studentname, mark, grade, enteredby, approve, outofM);
                                         studentForMarkList.add(studentForMark);

                                     }

                                     // A new adapter over the refilled list replaces the old one
                                     // rather than notifying it of the change.
                                     studentsForMarkListAdapter = new StudentsForMarkListAdapter(studentForMarkList);
                                     recyclerView.setAdapter(studentsForMarkListAdapter);
                                     // Closed only after the adapter swap, so the progress dialog
                                     // stays up while rows are built.
                                     ad.cancel();
                                 } else {
                                     System.out.println("MarkList Student : : ERROR");
                                     ad.cancel();
                                     Toast.makeText(getBaseContext(), "ERROR LOADING", Toast.LENGTH_LONG).show();

                                 }
                             } catch (Exception e) {
                                 System.out.println("MarkList Student : : ERROR 1" + e.toString());
                                 ad.cancel();
                                 Toast.makeText(getBaseContext(), "ERROR LOADING", Toast.LENGTH_LONG).show();

                             }
                         }

                         @Override
                         public void onFailure(Call<JsonObject> call, Throwable t) {
                             System.out.println("MarkList Student : OUTPUT FAIL" + t.toString());
                             ad.cancel();
                             Toast.makeText(getBaseContext(), "ERROR LOADING", Toast.LENGTH_LONG).show();

                         }
                     }
        );
    }

    /**
     * Prints the JSON that Gson produces for the given rows as one line on standard output.
     */
    public void logmarks(List<Examinationmark> examinationmark) {
        Gson gson1 = new Gson();
        String studentsfinfo = gson1.toJson(examinationmark);
        System.out.println("CONVERTED JSON " + studentsfinfo);
    }

    /**
     * Posts the given rows through exammarksave and, on a reply whose status is "success", shows a
     * dialog whose OK resets the screen and reopens the class selection with the same year. Any
     * other status, and any network failure, shows "ERROR SAVING". Save, Edit and Approve all use
     * this method; only the rows built by the caller differ.
     */
    public void savemark(List<Examinationmark> examinationmark) {
        BASE_URL2 = "https://erp.school.example/onlinesgpspay/";
        ad = new MyProgressDialog(this).display("Loading . . . ");
        ad.show();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ExamSaveAPI mn = retrofit.create(ExamSaveAPI.class);
        Call<JsonObject> call = mn.exammarksave(examinationmark);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("MarkList SAVE  : : OUTPUT RESPONSE CODE " + response.code());
                    if (response.code() == 200) {
                        JSONObject mainJson = new JSONObject(response.body().toString());
                        String mainJson1 = String.valueOf(mainJson);
                        System.out.println("MarkList SAVE : : OUTPUT RESPONSE JSON OBJ " + mainJson1);
                        // A 200 reply without a status key goes to the catch, which only logs, so
                        // the user sees no message.
                        String sta = mainJson.getString("status");

                        System.out.println("MarkList SAVE : : OUTPUT JARY IP  " + sta);
                        // Only the exact text "success" counts; any other status value, including
                        // a different letter case, shows "ERROR SAVING".
                        if (sta.equals("success")) {


                            final View bbb;
                            bbb = LayoutInflater.from(StudentsForExamMarkListActivity.this).inflate(R.layout.layout_single_button, null);
                            final AlertDialog ad11 = new AlertDialog.Builder(StudentsForExamMarkListActivity.this).create();
                            ad11.setCancelable(true);
                            TextView strre = bbb.findViewById(R.id.pass);
                            Button button1 = bbb.findViewById(R.id.button);
                            strre.setText("EXAM MARK LIST SAVED !");
                            button1.setText("OK");
                            button1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // OK closes the fab menu, hides Save and Edit, clears the rows
                                    // and reopens the selection dialog; Approve keeps its
                                    // visibility and the flags keep their values until the next
                                    // list loads.
                                    mainfab.close(true);
                                    fabsave.setVisibility(View.GONE);
                                    fabedit.setVisibility(View.GONE);
                                    // The selection dialog is reopened with the existing tempyear,
                                    // so the year is not asked again.
                                    displaysearchdialogprincipal();
                                    studentForMarkList.clear();
                                    studentsForMarkListAdapter = new StudentsForMarkListAdapter(studentForMarkList);
                                    recyclerView.setAdapter(studentsForMarkListAdapter);
                                    ad11.cancel();
                                }
                            });
                            ad11.setView(bbb);
                            ad11.show();

                        } else {
                            System.out.println("MarkList SAVE  : : OUTPUT RESPONSE ERROR ");
                            Toast.makeText(getBaseContext(), "ERROR SAVING", Toast.LENGTH_LONG).show();
                        }

                    }
                    // Runs for any HTTP status. The progress dialog stays up only if reading the
                    // body throws.
                    ad.cancel();


                } catch (Exception e) {
                    System.out.println("MarkList SAVE  : : OUTPUT RESPONSE EXE " + e);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("MarkList SAVE  : : OUTPUT RESPONSE FAIL " + t);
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
     * The settings menu item starts FirstActivity and finishes this screen; any other item goes on
     * to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            Intent i = new Intent(getApplicationContext(), FirstActivity.class);
            startActivity(i);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Leaves for a main screen chosen by user_type. A confirm is asked only when a list with
     * stored marks is loaded (editmode) and no row is approved (mklistsaved false); a new list in
     * Save mode, or an approved one, is left without asking, whether or not marks were typed.
     */
    @Override
    public void onBackPressed() {
        // Principals return to PrincipalMainActivity and every other user type to
        // TeacherMainActivity, each by starting it and finishing this screen.
        if (user_type.equals("principal")) {
            if (mklistsaved) {
                Intent i = new Intent(getApplicationContext(), PrincipalMainActivity.class);
                startActivity(i);
                finish();
            } else {
                if (editmode) {
                    final View bbb;
                    bbb = LayoutInflater.from(StudentsForExamMarkListActivity.this).inflate(R.layout.layout_yes_nos, null);
                    final AlertDialog ad11 = new AlertDialog.Builder(StudentsForExamMarkListActivity.this).create();
                    ad11.setCancelable(true);
                    TextView strre = bbb.findViewById(R.id.pass);
                    Button button1 = bbb.findViewById(R.id.button);
                    Button button11 = bbb.findViewById(R.id.button1);
                    strre.setText("Do you want to exit before saving ?");
                    button1.setText("Yes");
                    button11.setText("No");
                    // Yes leaves without sending anything; No only closes the prompt and keeps the
                    // screen and its rows.
                    button1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent(getApplicationContext(), PrincipalMainActivity.class);
                            startActivity(i);
                            finish();
                        }
                    });
                    button11.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ad11.cancel();
                        }
                    });
                    ad11.setView(bbb);
                    ad11.show();
                } else {
                    Intent i = new Intent(getApplicationContext(), PrincipalMainActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        } else {
            if (mklistsaved) {
                Intent i = new Intent(getApplicationContext(), TeacherMainActivity.class);
                startActivity(i);
                finish();
            } else {
                if (editmode) {
                    final View bbb;
                    bbb = LayoutInflater.from(StudentsForExamMarkListActivity.this).inflate(R.layout.layout_yes_nos, null);
                    final AlertDialog ad11 = new AlertDialog.Builder(StudentsForExamMarkListActivity.this).create();
                    ad11.setCancelable(true);
                    TextView strre = bbb.findViewById(R.id.pass);
                    Button button1 = bbb.findViewById(R.id.button);
                    Button button11 = bbb.findViewById(R.id.button1);
                    strre.setText("Do you want to exit before saving ?");
                    button1.setText("Yes");
                    button11.setText("No");
                    button1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent(getApplicationContext(), TeacherMainActivity.class);
                            startActivity(i);
                            finish();
                        }
                    });
                    button11.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ad11.cancel();
                        }
                    });
                    ad11.setView(bbb);
                    ad11.show();
                } else {
                    Intent i = new Intent(getApplicationContext(), TeacherMainActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        }
    }

    /**
     * Alternative selection dialog: a staff member's subject-and-class entries from
     * loadintospinner1 and academic terms from loadintospinner2, both requested with school_year
     * rather than tempyear. OK takes the exam id from the term and the class, division and subject
     * values from the entry, derives ex_div_name from the entry's label, then starts getoutofmark
     * like the other dialog.
     */
    private void displaysearchdialog() {

        View curuentView = LayoutInflater.from(StudentsForExamMarkListActivity.this).inflate(R.layout.layout_subj_class_term, null);
        final AlertDialog ad1 = new AlertDialog.Builder(StudentsForExamMarkListActivity.this).create();
        ad1.setCancelable(true);

        classdivselect = curuentView.findViewById(R.id.okbutton);
        spclass = curuentView.findViewById(R.id.spclass);
        spdiv = curuentView.findViewById(R.id.spexam);
        adapter1 = new ArrayAdapter<String>(StudentsForExamMarkListActivity.this, android.R.layout.simple_spinner_item, classStringList);
        adapter2 = new ArrayAdapter<String>(StudentsForExamMarkListActivity.this, android.R.layout.simple_spinner_item, divStringList);
        // Attaching the class adapter selects its first entry, whose listener below then loads the
        // terms.
        loadintospinner1(school_id, school_year);
        spclass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                int pos = spclass.getSelectedItemPosition();
                Due sel = classList.get(pos);
                // Terms are loaded for school and school_year, not for the selected entry, so each
                // class change reloads the same term list.
                loadintospinner2(school_id, school_year);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        classdivselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = spclass.getSelectedItemPosition();
                Due sel = classList.get(pos);
                int pos1 = spdiv.getSelectedItemPosition();
                Due sel1 = divList.get(pos1);
                ex_id = String.valueOf(sel1.getId());
                ex_cls = sel.getCategory();
                ex_div = sel.getMonth();
                ex_sub = sel.getAdmno();
                ex_classname = sel.getName();
                ex_name = sel1.getCategory();
                // The name reads "subject - class:division"
                String rew[] = ex_classname.split("-");
                // Example: label "Maths    -  5:B" splits at "-" into "Maths    " and "  5:B",
                // which trims to "5:B"; splitting that at ":" gives the division label "B". A
                // label with no "-" or no ":" after it throws ArrayIndexOutOfBoundsException here,
                // and a subject name containing "-" shifts the parts.
                String tit = rew[0];
                String tit1 = rew[1];
                tit1 = tit1.trim();
                String loop[] = tit1.split(":");
                ex_div_name = loop[1].trim();
                SpannableString htitle = new SpannableString("STUDENTS MARK INFORMATION   ");
                htitle.setSpan(new TypefaceSpan(StudentsForExamMarkListActivity.this, "font.otf"), 0, htitle.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString hsubti = new SpannableString(ex_sub + "   ( " + ex_name + " )  OF  " + tit1);
                hsubti.setSpan(new TypefaceSpan(StudentsForExamMarkListActivity.this, "hnormal.otf"), 0, hsubti.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ActionBar title = getSupportActionBar();
                title.setTitle(htitle);
                title.setSubtitle(hsubti);

                getoutofmark();
                ad1.cancel();
            }
        });
        ad1.setView(curuentView);
        ad1.show();
    }

    /**
     * Fetches the staff member's subject-and-class assignments through allclassofteacher with
     * user_id, school and year, and fills classList and classStringList with one entry each per
     * element. Errors and failures are only logged.
     */
    private void loadintospinner1(String ss, String sec) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        GetSubjetTeacherNameAPI mn = retrofit.create(GetSubjetTeacherNameAPI.class);
        Call<JsonObject> call = mn.allclassofteacher(user_id, ss, sec);
        System.out.println("Load Spinner load class: " + BASE_URL2 + "appallclassofteacher?staffid=" + user_id + "&sid=" + ss + "&year=" + sec);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {

                    System.out.println("Load Spinner load class: JOUTPUT RESPONSE CODE " + response.code());
                    JSONObject mainJson = new JSONObject(response.body().toString());
                    JSONArray jArray = mainJson.getJSONArray("teachersubjectlistinfo");
                    classList.clear();
                    classStringList.clear();
                    for (int j = 0; j < jArray.length(); j++) {
                        JSONObject jsonObject = jArray.getJSONObject(j);

                        int id = jsonObject.getInt("id");
                        String classid = jsonObject.getString("classid");
                        String sectionid = jsonObject.getString("sectionid");
                        String classname = jsonObject.getString("classname");
                        String section = jsonObject.getString("section");
                        String subjectname = jsonObject.getString("subjectname");
                        String subjectid = jsonObject.getString("subjectid");
                        // Example: subject "Maths", class "5" and section "B" give "Maths    -
                        // 5:B", the shape displaysearchdialog splits on.
                        String classText = subjectname + "    -  " + classname + ":" + section;
                        clas = new Due(classid, sectionid, classText, subjectid);
                        classList.add(clas);
                        classStringList.add(classText);
                    }

                    adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // Attaching the adapter selects the first entry and so triggers the term load
                    // through the spclass listener.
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
     * Fetches academic terms through getacademicterm with school and year for the term spinner of
     * displaysearchdialog; each Due is built from the term's id, termname and schoolid.
     */
    private void loadintospinner2(String ss, String sec) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ExamResultAPI mn = retrofit.create(ExamResultAPI.class);
        Call<JsonObject> call = mn.getacademicterm(ss, sec);
        System.out.println("Load Spinner URL " + BASE_URL + "getacademicterm?schoolid=" + schoolid + "&year=" + year);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {

                    System.out.println("Load Spinner load exam: JOUTPUT RESPONSE CODE " + response.code());
                    JSONObject mainJson = new JSONObject(response.body().toString());
                    JSONArray jArray = mainJson.getJSONArray("acterm");
                    divList.clear();
                    divStringList.clear();
                    for (int j = 0; j < jArray.length(); j++) {
                        JSONObject jsonObject = jArray.getJSONObject(j);

                        divis = new Due(jsonObject.getInt("id"), jsonObject.getString("termname"), jsonObject.getString("schoolid"));
                        divList.add(divis);
                        divStringList.add(jsonObject.getString("termname"));
                    }
                    adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spdiv.setAdapter(adapter2);
                } catch (Exception e) {
                    divList.clear();
                    divStringList.clear();
                    divis = new Due(0, "All", "Test");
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
     * Loads the school's active classes into class_List and classString_List; the tempyear
     * parameter is not part of this request. Attaching adapter_1 selects the first class and
     * starts the division load through the sp_class listener. Errors and failures are only logged,
     * so the cascade stops there.
     */
    private void loadClassSpinner(String sid, String tempyear) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ClassAndDivisionAPI mn = retrofit.create(ClassAndDivisionAPI.class);
        Call<JsonObject> call = mn.getactiveclass(sid);
        System.out.println("Load Spinner load class: " + BASE_URL2 + "getactiveclass?schoolid=" + sid);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {

                    System.out.println("Load Spinner load class: JOUTPUT RESPONSE CODE " + response.code());
                    JSONObject mainJson = new JSONObject(response.body().toString());
                    JSONArray jArray = mainJson.getJSONArray("classmast");
                    class_List.clear();
                    classString_List.clear();
                    for (int j = 0; j < jArray.length(); j++) {
                        JSONObject jsonObject = jArray.getJSONObject(j);

                        pclass = new Due(jsonObject.getInt("id"), jsonObject.getString("classname"), jsonObject.getString("schoolid"));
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
     * Loads the divisions of one class through getsectionwithclass with school and class id;
     * attaching adapter_2 selects the first division and so starts the exam load. Errors and
     * failures are only logged.
     */
    private void loadDivSpinner(String sid, String cid) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ClassAndDivisionAPI mn = retrofit.create(ClassAndDivisionAPI.class);
        Call<JsonObject> call = mn.getsectionwithclass(sid, cid);
        System.out.println("Load Spinner load division: " + BASE_URL2 + "getsectionwithclass?schoolid=" + sid + "&classid=" + cid);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {

                    System.out.println("Load Spinner load division: JOUTPUT RESPONSE CODE " + response.code());
                    JSONObject mainJson = new JSONObject(response.body().toString());
                    JSONArray jArray = mainJson.getJSONArray("section");
                    div_List.clear();
                    divString_List.clear();
                    for (int j = 0; j < jArray.length(); j++) {
                        JSONObject jsonObject = jArray.getJSONObject(j);
                        pdiv = new Due(jsonObject.getInt("id"), jsonObject.getString("section"), jsonObject.getString("schoolid"));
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
     * Loads academic terms as the exam list for the school and the chosen year; attaching
     * adapter_3 fires the exam listener, which asks for subjects. Errors and failures are only
     * logged.
     */
    private void loadExamSpinner(String sid, String yr) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ExamResultAPI mn = retrofit.create(ExamResultAPI.class);
        Call<JsonObject> call = mn.getacademicterm(sid, yr);
        System.out.println("Load Spinner URL " + BASE_URL + "appgetacademicterm?schoolid=" + sid + "&year=" + yr);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {

                    System.out.println("Load Spinner load exam: JOUTPUT RESPONSE CODE " + response.code());
                    JSONObject mainJson = new JSONObject(response.body().toString());
                    JSONArray jArray = mainJson.getJSONArray("acterm");
                    exam_List.clear();
                    examString_List.clear();
                    for (int j = 0; j < jArray.length(); j++) {
                        JSONObject jsonObject = jArray.getJSONObject(j);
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
     * Loads the subject list for the chosen class id, division label, exam id and year from the
     * commonlists array; attaching adapter_4 selects the first subject, which shows the OK button.
     */
    private void loadSubjSpinner(String sec, String cid, String did, String eid, String yr) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ExamResultAPI mn = retrofit.create(ExamResultAPI.class);
        Call<JsonObject> call = mn.getsubjforstudmrkinfo(sec, cid, did, eid, yr);
        System.out.println("Load Spinner Subj URL " + BASE_URL + "getsubjforstudmrkinfo?schoolid=" + sec + "&classid=" + cid + "&division=" + did + "&examid=" + eid + "&year=" + yr);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {

                    System.out.println("Load Spinner Subj : JOUTPUT RESPONSE CODE " + response.code());
                    JSONObject mainJson = new JSONObject(response.body().toString());
                    JSONArray jArray = mainJson.getJSONArray("commonlists");
                    System.out.println("Load Spinner Subj : JARRAY " + jArray);
                    subj_List.clear();
                    subjString_List.clear();
                    int jArrLength = jArray.length();
                    // An empty subject list leaves nothing selected, so OK is hidden here directly
                    // rather than through the subject listener.
                    if (jArrLength == 0) {
                        okbutton.setVisibility(View.GONE);
                    }
                    for (int j = 0; j < jArray.length(); j++) {
                        JSONObject jsonObject = jArray.getJSONObject(j);
                        // description fills both text arguments of the Due; the OK handler takes
                        // the subject label from getCategory of this Due.
                        psubj = new Due(jsonObject.getInt("id"), jsonObject.getString("description"), jsonObject.getString("description"));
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
     * Asks the server for the grade of one mark in the chosen exam and subject; on reply writes it
     * to row pos, redraws the list and closes the mark editor. A non-200 reply or an unreadable
     * body sets the row's grade to "--" and opens gradeeditordialog; a network failure is only
     * logged, leaving the editor open and the row with its new mark but its earlier grade.
     */
    private String getgradeoutofmark(String mrk, int pos) {
        String bac = "https://erp.school.example/onlinesgpspay/";
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(bac)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ExamSaveAPI mn = retrofit.create(ExamSaveAPI.class);
        Call<JsonObject> call = mn.displaygradeforexammark(school_id, tempyear, ex_cls, ex_div_name, ex_id, ex_sub, mrk);
        System.out.println("GRADE OF MARK: URL " + bac + "displaygradeforexammark?schoolid=" + school_id + "&year=" + tempyear + "&classid=" + ex_cls + "&division=" + ex_div_name + "&examid=" + ex_id + "&subjectid=" + ex_sub + "&mark=" + mrk);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("GRADE OF MARK : : OUTPUT RESPONSE CODE " + response.code());
                    if (response.code() == 200) {
                        JSONObject mainJson = new JSONObject(response.body().toString());
                        String mainJson1 = String.valueOf(mainJson);
                        System.out.println("GRADE OF MARK : : OUTPUT RESPONSE JSON OBJ " + mainJson1);
                        final JSONArray jArray = mainJson.getJSONArray("commonlists");
                        String res = mainJson.getString("statusMessage");
                        System.out.println("GRADE OF MARK : : RESP  " + res);
                        System.out.println("GRADE OF MARK : : OUTPUT JARY IP  " + jArray);
                        // Only the first entry's description is taken; an empty commonlists array
                        // throws into the catch and follows the "--" path.
                        JSONObject jsonObject = jArray.getJSONObject(0);
                        grad = jsonObject.getString("description");
                        // grad is a field; the mark editor clears it before each request.
                        studentForMarkList.get(pos).setGrade(grad);
                        studentsForMarkListAdapter = new StudentsForMarkListAdapter(studentForMarkList);
                        recyclerView.removeAllViewsInLayout();
                        recyclerView.setAdapter(studentsForMarkListAdapter);
                        // The mark editor stays open until this point, so it closes only once the
                        // grade is stored in the row.
                        alertDialogeditmark.cancel();

                    } else {
                        System.out.println("GRADE OF MARK : : ERROR");
                        // Non-200: the grade editor opens for the same row, showing the new mark
                        // against the row's maximum, and the row is stored with "--".
                        grad = "--";
                        gradeeditordialog(pos);
                        studentForMarkList.get(pos).setGrade(grad);
                        studentsForMarkListAdapter = new StudentsForMarkListAdapter(studentForMarkList);
                        recyclerView.removeAllViewsInLayout();
                        recyclerView.setAdapter(studentsForMarkListAdapter);
                        alertDialogeditmark.cancel();
                    }
                } catch (Exception e) {
                    System.out.println("GRADE OF MARK : : ERROR 1" + e.toString());
                    grad = "--";
                    gradeeditordialog(pos);
                    studentForMarkList.get(pos).setGrade(grad);
                    studentsForMarkListAdapter = new StudentsForMarkListAdapter(studentForMarkList);
                    recyclerView.removeAllViewsInLayout();
                    recyclerView.setAdapter(studentsForMarkListAdapter);
                    alertDialogeditmark.cancel();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("GRADE OF MARK : OUTPUT FAIL" + t.toString());

            }
        });
        // Returns the grade known so far; the fetched one arrives later in the callback
        return grad;
    }

    /**
     * Mark editor for row pos, showing the student, the row's maximum from getSeclan and a mark
     * field. The confirm button stores the mark, requests its grade and queues the row for Edit;
     * the absent button stores "A" with grade "--". Both then set the floating buttons by the same
     * rules as loadstudentsofclass1.
     */
    public void markeditordialog(int pos) {
        final StudentForMark item = studentForMarkList.get(pos);
        final View fbv;
        fbv = LayoutInflater.from(StudentsForExamMarkListActivity.this).inflate(R.layout.layout_edit_mark, null);
        alertDialogeditmark = new android.app.AlertDialog.Builder(StudentsForExamMarkListActivity.this).create();
        alertDialogeditmark.setCancelable(true);
        // The maximum shown and enforced below comes from the row as text.
        final String outof_mark = item.getSeclan();
        EditText etmark = (EditText) fbv.findViewById(R.id.mark);
        TextView stdname = fbv.findViewById(R.id.std);
        TextView markoutof = fbv.findViewById(R.id.outofmark);
        TextView grade = fbv.findViewById(R.id.grade);
        Button button1 = fbv.findViewById(R.id.button5);
        Button button11 = fbv.findViewById(R.id.button6);
        markoutof.setText("OUT OF   " + outof_mark);
        grade.setText("");
        stdname.setText(item.getStudentname().toUpperCase() + " (" + item.getAdmission_no() + ")");
        etmark.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // "A" marks the student absent; marks above the maximum are cleared
                if (!etmark.getText().toString().trim().equals("")) {
                    // Lower-case "a" is rewritten as "A"; the setText call runs this watcher
                    // again, which then finds "A" unchanged and stops, so the rewrite does not
                    // loop.
                    if (etmark.getText().toString().trim().toUpperCase().equals("A")) {
                        grade.setText("--");
                        if (!etmark.getText().toString().equals("A")) {
                            etmark.setText("A");
                        }

                    } else if (etmark.getText().toString().trim().equals(".")) {
                        // A lone "." is cleared, so a decimal mark has to start with a digit, such
                        // as "0.5".
                        etmark.setText("");
                    } else {
                        try {
                            // Compared as doubles: with a maximum of 50, "49.5" and "50" stay,
                            // while "55" or "50.1" is cleared with grade "--". A maximum that does
                            // not parse throws NumberFormatException, caught below, so every
                            // numeric entry is then cleared.
                            if (!(Double.parseDouble(etmark.getText().toString().trim()) <= Double.parseDouble(outof_mark))) {
                                grade.setText("--");
                                etmark.setText("");
                            }
                        } catch (NumberFormatException nfe) {
                            // Anything else that is not a number, such as "5a", is cleared.
                            etmark.setText("");
                        }
                    }
                }
            }


            @Override
            public void afterTextChanged(Editable s) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }
        });
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String grades = "";
                grade.setText("");
                // grad is cleared first, so the editor shows no grade until the callback writes
                // the grade for this mark to the row and closes this editor.
                grad = "";
                grades = getgradeoutofmark(etmark.getText().toString(), pos);
                studentForMarkList.get(pos).setMark(etmark.getText().toString().trim());
                // The current user is recorded as the one who entered this mark.
                studentForMarkList.get(pos).setEnteredby(user_id);
                // Queued for the Edit button; see studentForMarkUpdateList for how repeats are
                // handled.
                studentForMarkUpdateList.add(studentForMarkList.get(pos));
                studentsForMarkListAdapter = new StudentsForMarkListAdapter(studentForMarkList);
                recyclerView.removeAllViewsInLayout();
                recyclerView.setAdapter(studentsForMarkListAdapter);
                grade.setText(grades);
                // Same button rules as loadstudentsofclass1: a list with stored marks keeps Save
                // hidden and chooses Edit and Approve from the flags, while a new list sets
                // savemod, shows Save and hides Edit.
                if (editmode) {
                    if (mklistsaved) {
                        fabedit.setVisibility(View.GONE);


                    } else {
                        fabedit.setVisibility(View.VISIBLE);
                    }
                    if (setapprove) {
                        if (user_type.equals("principal")) {
                            fabapprove.setVisibility(View.VISIBLE);
                        } else {
                            fabapprove.setVisibility(View.GONE);
                        }
                    } else {
                        fabapprove.setVisibility(View.GONE);
                        fabedit.setVisibility(View.VISIBLE);
                    }


                    fabsave.setVisibility(View.GONE);
                } else {

                    savemod = true;
                    fabsave.setVisibility(View.VISIBLE);
                    fabedit.setVisibility(View.GONE);
                }

            }
        });
        // Absent button: stores "A" and "--" directly without a grade request and closes the
        // editor itself, whereas confirm leaves closing to the grade callback.
        button11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                grade.setText("");

                // "A" here is the same absent marker the text watcher accepts.
                studentForMarkList.get(pos).setMark("A");
                studentForMarkList.get(pos).setGrade("--");
                studentForMarkUpdateList.add(studentForMarkList.get(pos));

                studentsForMarkListAdapter = new StudentsForMarkListAdapter(studentForMarkList);
                recyclerView.removeAllViewsInLayout();
                recyclerView.setAdapter(studentsForMarkListAdapter);
                grade.setText("--");
                if (editmode) {
                    if (mklistsaved) {
                        fabedit.setVisibility(View.GONE);


                    } else {
                        fabedit.setVisibility(View.VISIBLE);
                    }
                    if (setapprove) {
                        if (user_type.equals("principal")) {
                            fabapprove.setVisibility(View.VISIBLE);
                        } else {
                            fabapprove.setVisibility(View.GONE);
                        }
                    } else {
                        fabapprove.setVisibility(View.GONE);
                        fabedit.setVisibility(View.VISIBLE);
                    }


                    fabsave.setVisibility(View.GONE);
                } else {
                    savemod = true;
                    fabsave.setVisibility(View.VISIBLE);
                    fabedit.setVisibility(View.GONE);
                }

                alertDialogeditmark.cancel();
            }
        });
        alertDialogeditmark.setView(fbv);
        alertDialogeditmark.show();
    }

    /**
     * Shown when no grade came back for a mark: displays the row's mark over its maximum and the
     * subject label. Its button only reapplies the floating-button rules and closes, so the row
     * keeps the "--" grade set by the caller.
     */
    public void gradeeditordialog(int pos) {
        final StudentForMark item = studentForMarkList.get(pos);
        final View fbv;
        fbv = LayoutInflater.from(StudentsForExamMarkListActivity.this).inflate(R.layout.layout_edit_grade, null);
        alertDialogeditgrade = new android.app.AlertDialog.Builder(StudentsForExamMarkListActivity.this).create();
        alertDialogeditgrade.setCancelable(true);
        final String outof_mark = item.getSeclan();
        EditText etgrade = (EditText) fbv.findViewById(R.id.grade);
        TextView stdname = fbv.findViewById(R.id.std);
        TextView subjt = fbv.findViewById(R.id.subject);
        TextView markoutof = fbv.findViewById(R.id.mark);
        Button button1 = fbv.findViewById(R.id.button5);
        // The mark editor stored the new mark in the row before requesting the grade, so that mark
        // shows here.
        markoutof.setText(item.getMark() + " / " + outof_mark);
        stdname.setText(item.getStudentname().toUpperCase() + " (" + item.getAdmission_no() + ")");
        subjt.setText(subj_name);

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editmode) {
                    if (mklistsaved) {
                        fabedit.setVisibility(View.GONE);


                    } else {
                        fabedit.setVisibility(View.VISIBLE);
                    }
                    if (setapprove) {
                        if (user_type.equals("principal")) {
                            fabapprove.setVisibility(View.VISIBLE);
                        } else {
                            fabapprove.setVisibility(View.GONE);
                        }
                    } else {
                        fabapprove.setVisibility(View.GONE);
                        fabedit.setVisibility(View.VISIBLE);
                    }


                    fabsave.setVisibility(View.GONE);
                } else {
                    savemod = true;
                    fabsave.setVisibility(View.VISIBLE);
                    fabedit.setVisibility(View.GONE);
                }
                // The mark editor was already cancelled by the grade callback that opened this
                // dialog, so closing this one leaves no editor on screen.
                alertDialogeditgrade.cancel();

            }


        });
        alertDialogeditgrade.setView(fbv);
        alertDialogeditgrade.show();
    }
}
