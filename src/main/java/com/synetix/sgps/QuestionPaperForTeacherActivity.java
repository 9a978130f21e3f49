/*
 * Lets a teacher list the question papers they have entered and upload a new one as a PDF. On
 * creation it reads the signed-in user's details from shared preferences, fetches that user's
 * papers through Retrofit, sorts them and shows them in a list whose rows open a PDF viewer, and
 * scans external storage for PDF files. The floating button opens a form whose year, class,
 * division and subject spinners fill in a chain: each selection starts the request that fills the
 * next spinner through shared field lists and adapters. Saving reads the chosen file into memory
 * and posts it with the form values as one multipart request.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.CardViewAdapter;
import com.synetix.sgps.adaptor.QuestionpaperAdaptor;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.ClassAndDivisionAPI;
import com.synetix.sgps.interfaceapi.ExamResultAPI;
import com.synetix.sgps.interfaceapi.SubjectOfClassAPI;
import com.synetix.sgps.model.AppSchoolImageGallery;
import com.synetix.sgps.model.Due;
import com.synetix.sgps.model.Questionpaper;
import com.synetix.sgps.util.RecyclerTouchListener;
import com.synetix.sgps.util.TypefaceSpan;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Screen state lives in fields shared by the network callbacks and the dialogs, so a callback that
 * arrives late writes into whatever lists and views the latest dialog has set up.
 */
public class QuestionPaperForTeacherActivity extends AppCompatActivity {


    /**
     * Rows shown by questionpaperAdaptor, rebuilt in sorted order by each exam list response; a
     * tapped row's position indexes this list.
     */
    List<Questionpaper> questionpaperList = new ArrayList<>();
    /**
     * Holds the "startdate-id" sort keys used to order questionpaperList; it is rebuilt with it on
     * every exam list response.
     */
    public List<String> questionStringList = new ArrayList<>();
    QuestionpaperAdaptor questionpaperAdaptor;
    RecyclerView recyclerView;
    /**
     * Holds whichever progress dialog was shown last, either the exam list load or the upload, and
     * the callbacks cancel it through this field.
     */
    AlertDialog ad;
    /**
     * Filled from shared preferences in onCreate, with an empty string for any missing key, so
     * requests can carry empty parameters.
     */
    String user_name, school_id, admission_id, std_id, std_name, user_type, tid;
    SharedPreferences settings;
    String PREFS_NAME = "SchoolUserInfo";

    private static final int FILE_SELECT_CODE = 0;

    Button save;
    public List<String> yearStringList = new ArrayList<>();
    public List<String> classStringList = new ArrayList<>();
    public List<String> divStringList = new ArrayList<>();
    public List<String> subjStringList = new ArrayList<>();
    /**
     * classList, divList and subjList run parallel to classStringList, divStringList and
     * subjStringList: the same index names the same entry, so a spinner position read from a
     * string adapter can index the Due list.
     */
    List<Due> classList = new ArrayList<>();
    List<Due> divList = new ArrayList<>();
    List<Due> subjList = new ArrayList<>();


    Due clas;
    Due div;
    Due subj;


    Spinner exyear, exclass, exdiv, exsubj;
    EditText exname, exstart, exend, exend1, exmark, exfile, exdate;

    /**
     * adapter1 to adapter4 wrap the year, class, division and subject string lists; the callbacks
     * refill those lists and then reattach the adapters to the spinners.
     */
    ArrayAdapter adapter1, adapter2, adapter3, adapter4;
    String BASE_URL, BASE_URL2, BASE_URL3;
    CardViewAdapter cardDataAdapter;
    RecyclerView cardRecyclerView;
    /**
     * PDF entries found by getAllPdfFile and offered by showFileChooser; each entry's category
     * holds the file's absolute path.
     */
    List<AppSchoolImageGallery> cardItemList = new ArrayList<>();
    AppSchoolImageGallery carditem;
    String appo_date = "";
    String std_class, school_name, school_year, academic_year, class_id, division_id, user_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads preferences, titles the action bar, wires the list, then starts the exam list
        // request and the storage scan, in that order.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_questionpaper_fab);

        // BASE_URL serves the upload, BASE_URL2 the class and division lookups, and BASE_URL3 the
        // exam list and subject lookups.
        BASE_URL = new ConnectionUrl().getBaseurl();
        BASE_URL2 = "https://erp.example/onlinesgps/";
        BASE_URL3 = new ConnectionUrl().getBaseur3();

        adapter1 = new ArrayAdapter(this, android.R.layout.simple_spinner_item, yearStringList);
        adapter2 = new ArrayAdapter(this, android.R.layout.simple_spinner_item, classStringList);
        adapter3 = new ArrayAdapter(this, android.R.layout.simple_spinner_item, divStringList);
        adapter4 = new ArrayAdapter(this, android.R.layout.simple_spinner_item, subjStringList);

        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        user_id = settings.getString("user_id", "");
        System.out.println("USERID = " + user_id);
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

        // The title and the "by name(id)" subtitle each get a font from an asset file through
        // TypefaceSpan over their whole length.
        SpannableString s5 = new SpannableString("QUESTION PAPER UPLOADED  ");
        s5.setSpan(new TypefaceSpan(this, "font.otf"), 0, s5.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString s4 = new SpannableString("by " + user_name + "(" + user_id + ")");
        s4.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, s4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ActionBar ab = getSupportActionBar();
        ab.setTitle(s5);
        ab.setSubtitle(s4);
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displaydialog();
            }
        });


        recyclerView = findViewById(R.id.recycler_view);
        questionpaperAdaptor = new QuestionpaperAdaptor(questionpaperList);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(questionpaperAdaptor);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Sends the paper's numeric id to PdfViewerActivity as a string extra named
                // "fileid"; the position indexes questionpaperList, which must match what the
                // adapter shows.
                int key = questionpaperList.get(position).getId();
                Intent intent = new Intent(getApplicationContext(), PdfViewerActivity.class);
                intent.putExtra("fileid", String.valueOf(key));
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        // The request is keyed by user, school and year; the class and division arguments passed
        // here do not go into it.
        getexamofclass(school_id, school_year, class_id, division_id);
        getAllPdfFile();
    }

    // Collects PDF files found one directory level below external storage
    private void getAllPdfFile() {
        // Cleared first so that a repeat scan does not keep entries from an earlier one.
        cardItemList.clear();
        File f = Environment.getExternalStorageDirectory();
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            if (files == null) {
                return;
            }
            // Only direct children of external storage and the files one level inside its
            // subdirectories are examined; deeper folders are not walked.
            for (int i = 0; i < files.length; i++) {

                if (files[i].isDirectory()) {
                    // A subdirectory named exactly "forbiden" is skipped, and an unreadable one,
                    // where listFiles gives null, is passed over.
                    if (!files[i].getName().equals("forbiden")) {
                        File[] files1 = files[i].listFiles();
                        if (files1 == null) {
                            continue;
                        }
                        for (int k = 0; k < files1.length; k++) {
                            File sub_file = files1[k];
                            // The extension is compared in upper case, so "a.pdf", "a.PDF" and
                            // "a.Pdf" all match.
                            if (getFileExtension(files1[k]).toUpperCase().equals("PDF")) {
                                System.out.println("SUB_FILE/DIR " + files1[k].getAbsoluteFile() + " " + files[i].isDirectory());
                                // The id is k, the index within its own folder, so entries from
                                // different folders can share an id; the path goes in as the
                                // category and the file name as the title.
                                carditem = new AppSchoolImageGallery(k, sub_file.getAbsolutePath(), sub_file.getName());
                                cardItemList.add(carditem);
                            }
                        }

                    }
                } else {
                    // PDFs lying directly in the storage root are only logged and are not added to
                    // cardItemList.
                    if (getFileExtension(files[i]).toUpperCase().equals("PDF")) {
                        System.out.println("SUB_FILE/DIR " + files[i].getAbsoluteFile() + " " + files[i].isDirectory());
                    }
                }
            }
        }

    }

    /**
     * Shows a progress dialog, fetches the teacher's papers, and on success replaces
     * questionpaperList with the rows sorted by start date; the dialog is cancelled on success, on
     * a parsing error and on a network failure.
     */
    public void getexamofclass(final String schoolid, String year, String cid, String sid) {
        ad = new MyProgressDialog(this).display("Loading . . . ");
        ad.show();
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL3)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        final ExamResultAPI service = retrofit.create(ExamResultAPI.class);
        Call<JsonObject> call = service.appQuestionsByStaff(user_id, schoolid, year);
        System.out.println("EXAM LIST TEACHER URL = " + BASE_URL3 + "appQuestionsByStaff?enteredby=" + user_id + "&schoolid=" + schoolid + "&acyear=" + year);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("EXAM LIST TEACHER RESPONSE CODE " + response.code());
                    // A response without a body makes body() null, and the NullPointerException
                    // lands in the catch below, which only logs and cancels the dialog.
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    System.out.println("EXAM LIST TEACHER JSON OBJ " + jsonObject);
                    JSONArray jsonArray = jsonObject.getJSONArray("examList");
                    System.out.println("OUTPUT JARY IP  " + jsonArray);
                    questionpaperList.clear();
                    questionStringList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject j = jsonArray.getJSONObject(i);
                        String book_date = j.getString("startdate");
                        // Each key joins the start date and id with "-"; the sort compares whole
                        // strings, so ids are ordered as text: with the same start date, id 10
                        // sorts before id 9 because '1' comes before '9'.
                        questionStringList.add(book_date + "-" + j.getInt("id"));
                    }

                    // Sort by start date, then rebuild the list in that order
                    Collections.sort(questionStringList);
                    // For each sorted key, the array is scanned for every object producing that
                    // same key; if two objects share a key, each of the two equal keys matches
                    // both, and four rows are added.
                    for (int i = 0; i < questionStringList.size(); i++) {
                        String split = questionStringList.get(i);

                        for (int k = 0; k < jsonArray.length(); k++) {
                            JSONObject j = jsonArray.getJSONObject(k);
                            if (split.equals(j.getString("startdate") + "-" + j.getInt("id"))) {
                                int id = j.getInt("id");
                                String examname = j.getString("examname");
                                String classid = String.valueOf(j.getInt("classid"));
                                String sectionid = String.valueOf(j.getInt("sectionid"));
                                String subjectid = j.getString("subjectid");
                                String marks = String.valueOf(j.getString("totalmarks"));
                                String startdt = j.getString("startdate");
                                String startt = j.getString("starttime");
                                String endt = j.getString("endtime");
                                String year = j.getString("year");
                                String schoolid = j.getString("schoolid");
                                String enteredby = j.getString("enteredby");
                                String entereddt = j.getString("entereddt");
                                String approved = j.getString("approved");
                                String approvedby = j.getString("approvedby");

                                // The schoolid value is split on "-" and its first two parts fill
                                // the third and fourth constructor arguments; a value without "-"
                                // makes spliit[1] throw, and the catch then leaves the list partly
                                // rebuilt and the adapter not reset.
                                String[] spliit = schoolid.split("-");
                                String str = "";

                                // "Y" shows as APPROVED, "N" as NOT APPROVED, and any other value,
                                // empty included, as REJECTED.
                                if (approved.equals("Y")) {
                                    str = "APPROVED";
                                } else if (approved.equals("N")) {
                                    str = "NOT APPROVED";
                                } else {
                                    str = "REJECTED";
                                }

                                final Questionpaper questionpaper = new Questionpaper(id, examname, spliit[0], spliit[1], subjectid, marks, startdt, startt, endt, year, schoolid, enteredby, entereddt, str, approvedby, "");
                                questionpaperList.add(questionpaper);
                            }
                        }
                    }

                    // A new adapter is attached over the refilled list so that the RecyclerView
                    // redraws from the sorted rows.
                    questionpaperAdaptor = new QuestionpaperAdaptor(questionpaperList);
                    recyclerView.setAdapter(questionpaperAdaptor);
                    ad.cancel();
                } catch (Exception e) {
                    // Any JSON error, such as a missing "examList" key or field, ends here; rows
                    // already added stay in questionpaperList.
                    System.out.println("EXAM LIST TEACHER EXE " + e);
                    ad.cancel();
                }
            }


            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("EXAM LIST TEACHER FAIL " + t);
                ad.cancel();
            }
        });
    }

    /**
     * Finishes the activity directly instead of running the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * The action_settings item closes this screen; super is still called for every item, that one
     * included.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the upload form in a new AlertDialog; its spinners fill in order year, class,
     * division, subject, each through the listener on the one before it.
     */
    private void displaydialog() {
        View counterView = LayoutInflater.from(this).inflate(R.layout.layout_questionpaper_save, null);
        // This local ad shadows the field, so the save handler below cancels the form while
        // uploadQuestionPaper puts its progress dialog in the field.
        final AlertDialog ad = new AlertDialog.Builder(this).create();
        ad.setCancelable(true);

        // These views are stored in fields, so the spinner callbacks and pickers write to the form
        // that was opened last.
        save = counterView.findViewById(R.id.save);

        exyear = counterView.findViewById(R.id.exyear);
        exclass = counterView.findViewById(R.id.exclass);
        exdiv = counterView.findViewById(R.id.exdiv);
        exsubj = counterView.findViewById(R.id.exsubj);
        // The year list only ever holds the school year from preferences; attaching it selects
        // that year and starts the class request.
        yearStringList.clear();
        yearStringList.add(school_year);
        exyear.setAdapter(adapter1);

        exname = counterView.findViewById(R.id.exname);
        exstart = counterView.findViewById(R.id.exstart);
        exend = counterView.findViewById(R.id.exend);
        exend1 = counterView.findViewById(R.id.exend1);
        exmark = counterView.findViewById(R.id.exmark);
        exfile = counterView.findViewById(R.id.exfile);

        // A tap on the file field opens the in-app chooser over the scanned PDFs, which writes the
        // chosen path back into this field.
        exfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFileChooser();
            }
        });

        exname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        exend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        exend1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displaydatepicker();

            }
        });

        exstart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                starttimedialog();

            }
        });
        // This replaces the listener set on exend above, since a view keeps one click listener, so
        // a tap on exend opens the end time picker.
        exend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endtimedialog();

            }
        });

        // Fresh adapters are built for each dialog over the same shared string lists, which the
        // callbacks refill before reattaching them.
        adapter2 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, classStringList);
        adapter3 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, divStringList);
        adapter4 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, subjStringList);

        exyear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, final int i, long l) {
                // Selecting a year starts the class request; the year string is passed along but
                // the class request itself uses only the school id.
                loadclassinspinner(school_id, exyear.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        exclass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes classList, which works only while classList and
                // classStringList stay in the same order and length.
                i = exclass.getSelectedItemPosition();
                Due data = classList.get(i);
                loaddivinspinner(school_id, String.valueOf(data.getId()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // A division selection reads both the class and division positions and fetches the
        // subjects for that pair and the chosen year.
        exdiv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                //Spinner class item selected
                i = exclass.getSelectedItemPosition();
                Due data = classList.get(i);

                //Spinner Division item selected
                i = exdiv.getSelectedItemPosition();
                Due data2 = divList.get(i);
                loadsubjinspinner(school_id, exyear.getSelectedItem().toString(), String.valueOf(data.getId()), String.valueOf(data2.getId()));

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Gathers the selected class, division and subject ids and the file, then uploads and
        // closes the form; any exception is swallowed and the form stays open.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // exfile holds the absolute path copied from the chooser; typed or empty text
                    // gives a File that likely does not exist, and then nothing is sent.
                    File imagefile = new File(exfile.getText().toString().trim());

                    //Spinner class item selected
                    int i = exclass.getSelectedItemPosition();
                    Due data = classList.get(i);

                    //Spinner Division item selected
                    i = exdiv.getSelectedItemPosition();
                    Due data2 = divList.get(i);

                    //Spinner Subject for selected class, div
                    i = exsubj.getSelectedItemPosition();
                    // When the subject request failed, subjList holds a single placeholder with id
                    // 0, so saving then sends subject id 0.
                    Due data3 = subjList.get(i);


                    if (imagefile.exists()) {
                        FileInputStream fis = new FileInputStream(imagefile);
                        byte[] audioBytes;
                        try {
                            // The whole file is read into memory before the stream is closed in
                            // the finally block, even when reading fails.
                            audioBytes = getBytes(fis);
                        } finally {
                            fis.close();
                        }
                        uploadQuestionPaper(audioBytes, exname.getText().toString(), exend1.getText().toString(), String.valueOf(data.getId()), String.valueOf(data2.getId()), String.valueOf(data3.getId()), exmark.getText().toString(), user_id, exstart.getText().toString(), exend.getText().toString(), exyear.getSelectedItem().toString());
                        // Cancels the form dialog; the progress dialog that uploadQuestionPaper
                        // put in the field stays until the upload callback.
                        ad.cancel();
                    }

                } catch (Exception e) {

                }
            }

        });

        ad.setView(counterView);

        ad.show();
    }

    /**
     * Recurses through subdirectories but adds only what the recursive calls return, so the result
     * is always empty; listFiles returning null for an unreadable folder would throw in the loop.
     */
    private List<File> getListFiles(File parentDir) {
        ArrayList<File> inFiles = new ArrayList<File>();
        File[] files = parentDir.listFiles();
        for (File file : files) {
            if (file.isDirectory()) {
                inFiles.addAll(getListFiles(file));
            }
        }
        return inFiles;
    }

    /**
     * Returns the text after the last dot: "notes.PDF" gives "PDF" and "a.b.pdf" gives "pdf".
     */
    private static String getFileExtension(File f) {
        String ext = "";
        String fileName = f.getName();
        int i = fileName.lastIndexOf(".");

        // i > 0 excludes names starting with a dot, so ".pdf" has no extension, and a trailing dot
        // as in "file." gives an empty one.
        if (i > 0 && i < fileName.length() - 1) {
            ext = fileName.substring(i + 1);
        }
        return ext;
    }

    /**
     * Shows the scanned PDFs as a three-column grid in its own dialog; picking one copies its path
     * into exfile and closes this dialog only.
     */
    private void showFileChooser() {

        View counterView = LayoutInflater.from(this).inflate(R.layout.activity_card_view, null);
        final AlertDialog ad = new AlertDialog.Builder(this).create();
        ad.setCancelable(true);

        cardRecyclerView = counterView.findViewById(R.id.card_view_recycler_list);
        // The grid shows cardItemList as it stood after the last storage scan; files added later
        // appear only after another scan.
        RecyclerView.LayoutManager gridlayoutManager = new GridLayoutManager(this, 3);
        cardRecyclerView.setLayoutManager(gridlayoutManager);
        cardDataAdapter = new CardViewAdapter(cardItemList);
        cardRecyclerView.setAdapter(cardDataAdapter);
        cardRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, cardRecyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                AppSchoolImageGallery single_gallery = cardItemList.get(position);
                String tt = String.valueOf(single_gallery.getId());
                // The category holds the absolute path of the file
                String cc = String.valueOf(single_gallery.getCategory());
                String tt1 = String.valueOf(single_gallery.getTitle());
                exfile.setText(cc);
                ad.cancel();
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        ad.setView(counterView);

        ad.show();

    }


    /**
     * For a "content" Uri it reads the "_data" column of the first row; it returns null when no
     * row exists, the query or column lookup throws, or the scheme is neither "content" nor
     * "file".
     */
    public String getPath(Uri uri) throws URISyntaxException {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {"_data"};
            Cursor cursor = null;
            try {
                cursor = getContentResolver().query(uri, projection, null, null, null);
                // A null cursor throws here, and the exception is absorbed by the empty catch,
                // which leads to the null return.
                int column_index = cursor.getColumnIndexOrThrow("_data");
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // A "file" Uri already carries the filesystem path, so no query is needed.
            return uri.getPath();
        }
        return null;
    }

    /**
     * Fetches active classes for the school and fills classList and classStringList in step;
     * attaching adapter2 lets exclass report its selection, which starts the division request.
     */
    private void loadclassinspinner(String school_id, String year) {

        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        final ClassAndDivisionAPI service = retrofit.create(ClassAndDivisionAPI.class);
        Call<JsonObject> call = service.getactiveclass(school_id);
        System.out.println("Load Spinner load class: " + BASE_URL2 + "getactiveclass?schoolid=" + school_id);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("Load Spinner load class: JOUTPUT RESPONSE CODE " + response.code());

                    // The response is read from the "classmast" array; each entry needs "id",
                    // "classname" and "schoolid", or the catch below leaves the lists as far as
                    // they were filled.
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    JSONArray jsonArray = jsonObject.getJSONArray("classmast");
                    classList.clear();
                    classStringList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        clas = new Due(jsonObject.getInt("id"), jsonObject.getString("classname"), jsonObject.getString("schoolid"));
                        classList.add(clas);
                        classStringList.add(jsonObject.getString("classname"));
                    }

                    // Reattaching the adapter after refilling its list makes the spinner show the
                    // new classes.
                    adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    exclass.setAdapter(adapter2);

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
     * Fetches divisions for one class; on success exdiv gets the new list and its selection starts
     * the subject request.
     */
    private void loaddivinspinner(String schoolid, String classid) {
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        final ClassAndDivisionAPI service = retrofit.create(ClassAndDivisionAPI.class);
        // Both ids travel as strings; the class id comes from the selected Due's getId().
        Call<JsonObject> call = service.getsectionwithclass(schoolid, classid);
        System.out.println("Load Spinner load division: " + BASE_URL2 + "getsectionwithclass?schoolid=" + schoolid + "&classid=" + classid);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("Load Spinner load division: JOUTPUT RESPONSE CODE " + response.code());

                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    JSONArray jsonArray = jsonObject.getJSONArray("section");
                    divList.clear();
                    divStringList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        div = new Due(jsonObject.getInt("id"), jsonObject.getString("section"), jsonObject.getString("schoolid"));
                        divList.add(div);
                        divStringList.add(jsonObject.getString("section"));
                    }

                    adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    exdiv.setAdapter(adapter3);

                } catch (Exception e) {
                    divList.clear();
                    divStringList.clear();

                    div = new Due(0, "All", "Test");
                    divList.add(div);
                    divStringList.add("NO DIVISION");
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
     * Fetches subjects for the year, class and division and fills subjList and subjStringList,
     * which the save handler indexes by exsubj's position.
     */
    private void loadsubjinspinner(String school_id, String year, String classid, String divid) {
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL3)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        final SubjectOfClassAPI service = retrofit.create(SubjectOfClassAPI.class);
        // This lookup goes to BASE_URL3, unlike the class and division lookups, which use
        // BASE_URL2.
        Call<JsonObject> call = service.appgetclasswisesubjects(year, school_id, classid, divid);
        System.out.println("Load Spinner load Subj: " + BASE_URL3 + "appgetclasswisesubjects?acyear=" + year + "&schoolid=" + school_id + "&classid=" + classid + "&sectionid=" + divid);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("Load Spinner load division: JOUTPUT RESPONSE CODE " + response.code());

                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    JSONArray jsonArray = jsonObject.getJSONArray("clsnameinfo");
                    subjList.clear();
                    subjStringList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        // subjectid arrives as a string and is parsed to int; a non-numeric value
                        // throws and switches to the placeholder branch.
                        subj = new Due(Integer.parseInt(jsonObject.getString("subjectid")), jsonObject.getString("subject"), jsonObject.getString("subjectcode"));
                        subjList.add(subj);
                        subjStringList.add(jsonObject.getString("subject"));
                    }

                    adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    exsubj.setAdapter(adapter4);

                } catch (Exception e) {
                    // The fallback leaves one entry with id 0 labelled "SELECT SUBJECT" in the
                    // string list and "NO SUBJECT" in the Due.
                    subjList.clear();
                    subjStringList.clear();

                    subj = new Due(0, "NO SUBJECT", "Test");
                    subjList.add(subj);
                    subjStringList.add("SELECT SUBJECT");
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
     * Opens a date picker at today's date and writes the choice into exdate as day/month/year.
     */
    public void display(View view) {
        final Calendar c = Calendar.getInstance();
        //current year
        int year = c.get(Calendar.YEAR);
        //current month
        int month = c.get(Calendar.MONTH);
        //current day
        int day = c.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                //Set selected date in exdate
                exdate.setText(i2 + "/" + (i1 + 1) + "/" + i);
            }
        }, year, month, day).show();
    }

    /**
     * Opens a date picker at today's date and writes the pick into exend1, which the upload sends
     * as the exam date.
     */
    public void displaydatepicker() {
        final Calendar c = Calendar.getInstance();
        //current year
        int year = c.get(Calendar.YEAR);
        //current month
        int month = c.get(Calendar.MONTH);
        //current day
        int day = c.get(Calendar.DAY_OF_MONTH);
        // DatePicker months start at zero, so the listener adds one: a month index of 2 is written
        // as 3, with day and month not zero-padded.
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                //Set selected date in exend1
                exend1.setText(i2 + "/" + (i1 + 1) + "/" + i);
            }
        }, year, month, day).show();
    }

    /**
     * Opens a time picker that starts at 0:00 in 12-hour display, although the current hour and
     * minute are read, and writes the pick into exstart.
     */
    public void starttimedialog() {
        Calendar c = Calendar.getInstance();
        //current hour
        int hour = c.get(Calendar.HOUR_OF_DAY);
        //current minute
        int minute = c.get(Calendar.MINUTE);
        // The callback hour runs 0 to 23 whatever the display mode; values under 10 get a leading
        // zero, so 9 and 5 give "09:05" and 14 and 30 give "14:30".
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int i, int i1) {
                //Set selected time in exstart as HH:mm
                if (i < 10) {
                    if (i1 < 10) {
                        exstart.setText("0" + i + ":" + "0" + i1);
                    } else {
                        exstart.setText("0" + i + ":" + i1);
                    }

                } else {
                    if (i1 < 10) {
                        exstart.setText(i + ":" + "0" + i1);
                    } else {
                        exstart.setText(i + ":" + i1);
                    }

                }
            }
        }, 0, 0, false).show();
    }

    /**
     * Opens a time picker starting at 0:00 and writes the pick into exend in the same zero-padded
     * 24-hour form as the start time.
     */
    public void endtimedialog() {
        Calendar c = Calendar.getInstance();
        //current hour
        int hour = c.get(Calendar.HOUR_OF_DAY);
        //current minute
        int minute = c.get(Calendar.MINUTE);
        // Padding is applied to hour and minute separately, so hour 21 with minute 7 gives
        // "21:07".
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int i, int i1) {
                //Set selected time in exend as HH:mm
                if (i < 10) {
                    if (i1 < 10) {
                        exend.setText("0" + i + ":" + "0" + i1);
                    } else {
                        exend.setText("0" + i + ":" + i1);
                    }

                } else {
                    if (i1 < 10) {
                        exend.setText(i + ":" + "0" + i1);
                    } else {
                        exend.setText(i + ":" + i1);
                    }

                }
            }
        }, 0, 0, false).show();
    }

    /**
     * Posts the PDF bytes and form values as one multipart call, with a progress dialog stored in
     * the shared ad field until the callback cancels it.
     */
    private void uploadQuestionPaper(byte[] bytes, String exam, String examdt, String classid, String section, String subject, String mark, String enteredby, String starttime, String endtime, String acyear) {
        System.out.println("IU STARTED");
        ad = new MyProgressDialog(this).display("Loading . . . ");
        ad.show();

        // Connect, read and write timeouts are each three minutes, so the whole file can be sent
        // over slow links before the call fails.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(3, TimeUnit.MINUTES)
                .readTimeout(3, TimeUnit.MINUTES)
                .writeTimeout(3, TimeUnit.MINUTES)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create()).build();
        System.out.println("IU RETROFIT STARTED");
        ExamResultAPI retrofitInterface = retrofit.create(ExamResultAPI.class);

        // The file part is named "pdf", always with filename "file.pdf" and type application/pdf,
        // whatever the file was called; school_id comes from preferences, not from a parameter.
        Call<JsonObject> call = retrofitInterface.appUploadQuestionpaper(MultipartBody.Part.createFormData("pdf", "file.pdf", RequestBody.create(MediaType.parse("application/pdf"), bytes)), school_id, exam, examdt, classid, section, subject, mark, enteredby, starttime, endtime, acyear);
        System.out.println("IU RETROFIT URL = " + BASE_URL + "schoolimageupload");

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // This toast shows for every HTTP response, with FAILED for error codes. A 200
                // shows SUCCESS a second time.
                Toast.makeText(getBaseContext(), response.code() == 200 ? "SUCCESS" : "FAILED", Toast.LENGTH_LONG).show();
                // Both branches cancel the progress dialog in this handler.
                if (response.code() == 200) {
                    System.out.println("IU RETROFIT FILE UPLOADED : RESP CODE" + response.code());
                    Toast.makeText(getBaseContext(), "SUCCESS", Toast.LENGTH_LONG).show();
                    ad.cancel();
                } else {
                    ResponseBody errorBody = response.errorBody();
                    Gson gson = new Gson();

                    try {
                        // The error body is parsed into the util Response class, but only the
                        // status code is logged; an IOException while reading the body is printed
                        // and skipped.
                        com.synetix.sgps.util.Response errorResponse = gson.fromJson(errorBody.string(), com.synetix.sgps.util.Response.class);
                        System.out.println("IU RETROFIT FILE UPLOADED ERR : RESP CODE" + response.code());

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Cancelled after the error handling so the dialog closes even when the error
                    // body cannot be read.
                    ad.cancel();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("IU RETROFIT FAIL " + t);
                ad.cancel();
            }
        });
    }

    /**
     * Copies the stream into memory in 1024-byte reads until read returns -1: a 2500-byte file
     * takes reads of 1024, 1024 and 452 bytes.
     */
    public byte[] getBytes(InputStream is) throws IOException {
        System.out.println("IU BYTE CONVERSION STARTED");
        int len;
        int size = 1024;
        byte[] buf;

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        buf = new byte[size];
        // Only the len bytes actually read are written, so a short final read adds no stale bytes
        // from earlier reads.
        while ((len = is.read(buf)) != -1)
            bos.write(buf, 0, len);
        buf = bos.toByteArray();

        return buf;
    }

    public void check(View view) {

    }
}
