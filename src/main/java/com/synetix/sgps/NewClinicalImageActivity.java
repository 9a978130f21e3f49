/*
 * Lets a teacher or principal attach one image or PDF, choose a class and division, and send the
 * file bytes with one record per chosen class-division to the server. onCreate reads the user and
 * school fields from shared preferences and requests the class list; choosing a class then fetches
 * that class's divisions. The picker dialog hands off to camera, gallery or document intents, and
 * onActivityResult stores the result in the shared fields f and fil, which the rotate and upload
 * handlers read later. The upload click builds class-division-school keys and passes them through
 * prepareforuploadtest to uploadImageTemp, and a matching server reply opens the completion
 * dialog.
 */
package com.synetix.sgps;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.CardViewAdapter;
import com.synetix.sgps.adaptor.TeacherClassListsAdaptor;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.ClassAndDivisionAPI;
import com.synetix.sgps.interfaceapi.GetSubjetTeacherNameAPI;
import com.synetix.sgps.interfaceapi.PrincipalAPI;
import com.synetix.sgps.interfaceapi.SchoolImageGalleryAPI;
import com.synetix.sgps.model.AppSchoolImageGallery;
import com.synetix.sgps.model.CustomAppSchoolVideoLink;
import com.synetix.sgps.model.Due;
import com.synetix.sgps.model.MySubjectClasses;
import com.synetix.sgps.util.RecyclerTouchListener;
import com.synetix.sgps.util.TypefaceSpan;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NewClinicalImageActivity extends AppCompatActivity {

    ImageView iv;
    EditText et;
    EditText cdid;
    ProgressBar pb;
    TextView fp;
    Button up, gt;
    /**
     * Request codes given to startActivityForResult and matched again in onActivityResult. Each
     * picker path (document, gallery, camera) needs its own distinct value so that the right
     * result branch runs.
     */
    private int PDF = 9, GAL = 99, CAM = 999;
    /**
     * Target file handed to the camera intent. The camera branch of onActivityResult decodes it,
     * so it must be set before the camera result arrives; both capture methods set it before
     * starting the camera.
     */
    File photoFile = null;
    Bitmap bitmap;
    int degree = 0;

    /**
     * Request code for the three-permission request made in getPermissionToCamera.
     * onRequestPermissionsResult checks for this code and ignores any other.
     */
    private int CAMERA_REQUEST_CODE = 123;
    /**
     * Name of the shared preferences file from which onCreate reads the signed-in user and school
     * fields.
     */
    String PREFS_NAME = "SchoolUserInfo";


    SharedPreferences settings;
    String user_id;
    String user_type;
    String user_name;
    String school_id;
    String school_name;
    String school_year;
    String academic_year;
    String std_id;
    String admission_id;
    String std_name;
    String class_id;
    String division_id;
    String std_class;
    String vid;
    String filecat;
    /**
     * Holds the last class-division-school key built by the single-division upload path or by the
     * class dialog. The ALL upload path leaves it unchanged.
     */
    String classdivid;


    /**
     * PDF entries collected by getAllPdfFile. showFileChooser shows them, and sortfile filters
     * them into sortList by title prefix.
     */
    List<AppSchoolImageGallery> cardItemList = new ArrayList<>();
    CardViewAdapter cardDataAdapter;
    RecyclerView cardRecyclerView;
    AppSchoolImageGallery carditem;
    File dir;
    private static final String IMAGE_DIRECTORY_NAME = "SGPS";

    String responseurl;
    String camerapath;
    String adm;

    /**
     * Tells the chooser's item click which list its position indexes. It is true for cardItemList,
     * and false after a search has filled sortList.
     */
    boolean all = true;
    int chkcount;


    /**
     * Stream over fil that the upload click opens. That click's finally block closes it through
     * closeQuietly.
     */
    InputStream is;

    /**
     * f is the file whose existence allows an upload, fil is the file whose bytes are read and
     * sent, and newfil receives each rotation result. The picker result paths set f and fil to the
     * same file, and the rotate handler moves both to the rotated file.
     */
    File f;
    File fil;
    File newfil;

    List<AppSchoolImageGallery> sortList;
    LinearLayout rotatell;

    String mrd_no;
    String pname;
    String doc;

    MySubjectClasses mySubjectClasses;
    List<MySubjectClasses> mySubjectClassesList;
    TeacherClassListsAdaptor teacherClassListAdaptor;

    Spinner spclass, spdiv;
    /**
     * loadintospinner1 fills classList and classStringList together in the same order. A spinner
     * position therefore picks the same class in both lists.
     */
    List<Due> classList = new ArrayList<Due>();
    List<String> classStringList = new ArrayList<String>();
    ArrayAdapter<String> adapter1;
    Due clas;

    /**
     * Divisions use the same pairing. After a successful division load, index 0 is the synthetic
     * ALL entry with id 999 and the real divisions follow it.
     */
    List<Due> divList = new ArrayList<Due>();
    List<String> divStringList = new ArrayList<String>();
    ArrayAdapter<String> adapter2;
    Due divis;

    /**
     * Counts rotate taps. Values 0 through 3 each pick a rotation angle in the rotate handler, and
     * the value-3 branch resets it.
     */
    int rotatecount = 0;
    File mainFile;
    /**
     * Counts successful per-key replies in uploadImage and newuploadImage. prepareforupload resets
     * it to zero before each batch so that replies from an earlier batch are not included in the
     * tally.
     */
    int classcount = 0;
    /**
     * Base URLs read from ConnectionUrl in onCreate. Each Retrofit builder uses one of them, so
     * they must be set before any network call starts.
     */
    String BASE_URL1,BASE_URL2,BASE_URL3;

    /**
     * Sets up views and state in an order that later steps depend on. Preferences are read before
     * the class fetch because it needs school_id, and base URLs are read before loadintospinner1
     * builds its Retrofit client. adapter1 and adapter2 are created a few lines after the fetch
     * starts. The Retrofit callback is posted to the main thread and runs after onCreate returns,
     * by which time both adapters exist.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_clinical_image_fab);

        rotatell = findViewById(R.id.rotatebtn);

        // setNavigationBarColor exists only from Lollipop on, so older releases keep the default
        // bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
        }

        // The cache directory normally exists already, so the else branch with its toast is the
        // usual path. dir is later the target folder for copied gallery and PDF picks.
        dir = getCacheDir();
        if (!dir.exists()) {

            try {

                dir.mkdir();
                Toast.makeText(getBaseContext(), "DIRECTORY CREATED", Toast.LENGTH_LONG).show();

            } catch (Exception e) {
                Toast.makeText(getBaseContext(), "ERR " + e, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getBaseContext(), "DIRECTORY EXIST " + dir.getPath(), Toast.LENGTH_LONG).show();
        }
        // Missing keys default to the empty string. A user_type that is neither teacher nor
        // principal makes the upload click send nothing and makes the back press do nothing.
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


        // The title and subtitle each carry a TypefaceSpan over their full length, built with the
        // named font file. SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing if text is
        // inserted at either edge.
        SpannableString s = new SpannableString("NEW STUDY MATERIAL");
        s.setSpan(new TypefaceSpan(this, "font.otf"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString sk = new SpannableString("CLICK AND UPLOAD NEW STUDY MATERIAL");
        sk.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, sk.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(s);
        actionBar.setSubtitle(sk);

        iv = findViewById(R.id.image);
        fp = findViewById(R.id.filepath);
        up = findViewById(R.id.uploads);
        et = findViewById(R.id.description);
        cdid = findViewById(R.id.classdiv);
        pb = findViewById(R.id.progressBar2);

        spclass = findViewById(R.id.spclass);
        spdiv = findViewById(R.id.spdiv);


        ConnectionUrl connectionUrl=new ConnectionUrl();

        BASE_URL3=connectionUrl.getBaseur3();
        BASE_URL2=connectionUrl.getBaseur2();
        BASE_URL1=connectionUrl.getBaseurl();

        // Starts the asynchronous class fetch. The class spinner stays empty until the response
        // arrives, and the upload click returns early while either spinner is empty.
        loadintospinner1(school_id, school_year);

        // Fires for each class choice, including the automatic first selection once the adapter is
        // attached. Each call fetches that class's divisions using the class's numeric id.
        spclass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The position is read from the spinner rather than from the callback argument. It
                // indexes classList because classStringList, which the spinner shows, was filled
                // in the same order.
                int pos = spclass.getSelectedItemPosition();
                Due selectedClass = classList.get(pos);
                loadintospinner2(school_id, String.valueOf(selectedClass.getId()));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The adapters wrap the live string lists. Clearing and refilling those lists in the
        // Retrofit callbacks therefore changes what a spinner shows once its adapter is attached.
        adapter1 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, classStringList);

        adapter2 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, divStringList);


        // Ask for camera and storage permissions.
        getPermissionToCamera();

        // Tapping the preview image is the only way the picker dialog opens.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectImage();

                // Runs right after the dialog is shown, not after a pick. It puts the chooser back
                // into whole-list mode.
                all = true;

            }
        });

        up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until both spinners hold items; divList gets at least one entry
                // from either loadintospinner2 path.
                int pos = spclass.getSelectedItemPosition();
                if (pos < 0 || pos >= classList.size()) {
                    return;
                }
                Due selectedClass = classList.get(pos);

                int pos2 = spdiv.getSelectedItemPosition();
                if (pos2 < 0 || pos2 >= divList.size()) {
                    return;
                }
                Due selectedDivision = divList.get(pos2);
                try {

                    // An upload needs an existing f and a non-empty description. The bytes are
                    // read from fil, which the picker and rotate paths set alongside f.
                    if (f != null && f.exists()) {

                        if (!et.getText().toString().equals("")) {
                            System.out.println("IU FILE EXIST = TRUE " + f.getAbsolutePath());

                            boolean fileExists = fil.exists();
                            System.out.println("IU FILE EXIST : " + fileExists);

                            is = new FileInputStream(fil);


                            // Teachers and principals follow the same steps. They differ only in
                            // the flag passed to prepareforuploadtest, T or P, which decides the
                            // status value stored in every record.
                            if (user_type.equals("teacher")) {

                                // When the selected division is the ALL entry, the upload covers
                                // every real division of the selected class. For example, class id
                                // 4 with divisions 10 and 11 in school 7 gives the keys 4-10-7 and
                                // 4-11-7.
                                if (selectedDivision.getCategory().equals("ALL")) {

                                    ArrayList<String> dlist = new ArrayList<>();

                                    ArrayList<String> clas_div_list = new ArrayList<>();


                                    for (int d = 0; d < divList.size(); d++) {

                                        Due div = divList.get(d);

                                        // 999 marks the synthetic "ALL" entry
                                        if (div.getId()!=999) {
                                            clas_div_list.add(selectedClass.getId() + "-" + div.getId() + "-" + school_id);
                                        }

                                    }

                                    // The whole file is read into memory once. The same bytes go
                                    // out in a single request together with all the records.
                                    byte[] inputData = getBytes(is);

                                    prepareforuploadtest(clas_div_list,inputData,"T");

                                    System.out.println("DEMO CLASS DIV 1 " + selectedClass.getId() + " " + selectedDivision.getCategory() + " " + school_id);

                                } else {

                                    ArrayList<String> clas_div_list = new ArrayList<>();

                                    // A single division gives one key. For class 4, division 10
                                    // and school 7, classdivid becomes 4-10-7 and the list holds
                                    // only that key.
                                    classdivid = selectedClass.getId() + "-" + selectedDivision.getId() + "-" + school_id;

                                    clas_div_list.add(classdivid);

                                    byte[] inputData = getBytes(is);

                                    prepareforuploadtest(clas_div_list,inputData,"T");

                                    System.out.println("DEMO CLASS DIV 2 " + selectedClass.getId() + " " + selectedDivision.getId() + " " + school_id);


                                }

                            } else if (user_type.equals("principal")) {

                                if (selectedDivision.getCategory().equals("ALL")) {

                                    ArrayList<String> dlist = new ArrayList<>();
                                    ArrayList<String> clas_div_list = new ArrayList<>();

                                    for (int d = 0; d < divList.size(); d++) {

                                        Due div = divList.get(d);

                                        // 999 marks the synthetic "ALL" entry
                                        if (div.getId()!=999) {
                                            clas_div_list.add(selectedClass.getId() + "-" + div.getId() + "-" + school_id);
                                        }

                                    }

                                    for (int i=0;i<clas_div_list.size();i++){

                                        System.out.println("CLASS LIST "+clas_div_list.get(i));

                                    }

                                    byte[] inputData = getBytes(is);

                                    prepareforuploadtest(clas_div_list,inputData,"P");

                                } else {

                                    ArrayList<String> clas_div_list = new ArrayList<>();

                                    classdivid = selectedClass.getId() + "-" + selectedDivision.getId() + "-" + school_id;

                                    clas_div_list.add(classdivid);

                                    byte[] inputData = getBytes(is);

                                    prepareforuploadtest(clas_div_list,inputData,"P");

                                }

                            }

                            responseurl = "https://erp.example/onlinesgpspay/schoolimageupload?category=" + "METERIAL" + "&status=" + "Y" + "&title=" + et.getText().toString() + "&userid=" + user_id + "&username=" + classdivid + "&schoolid=" + school_id + "&year=" + school_year;
                            // The upload button stays hidden until uploadImageTemp's response or
                            // failure callback shows it again, so a second tap cannot start
                            // another request while one is running.
                            up.setVisibility(View.GONE);


                        } else {
                            Toast.makeText(getBaseContext(), "Please Enter Description", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(getBaseContext(), "Select An Image", Toast.LENGTH_LONG).show();
                        System.out.println("IU FILE EXIST = FALSE ");
                    }

                } catch (Exception e) {
                    System.out.println("IU FILE EXE =  " + e);
                    e.printStackTrace();
                } finally {
                    // The finally block runs on every path through the try, including the toast
                    // branches. On those paths is may still be null, or may be a stream that an
                    // earlier tap already closed, and closeQuietly handles both cases.
                    closeQuietly(is);
                }


            }
        });

        // Scans external storage now so that cardItemList is filled before showFileChooser
        // displays it.
        getAllPdfFile();

        rotatell.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View view) {


                // The rotated image is written back to the current file, which fil points to
                // after each turn.
                File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + File.separator);

                File mypath=new File(mediaStorageDir,"schoolimage.jpeg");
                String picturePath = mypath.getAbsolutePath();

                System.out.println("IU PICTURE PATH "+picturePath);


              File newFile=new File(picturePath);
              newfil=newFile;


                try {

                    System.out.println("IU FILE ROTATE # " + rotatecount);

                    BitmapFactory.Options options = new BitmapFactory.Options();

                    // Each branch rotates the file f in place through rotateImage, decodes the
                    // result, writes it back over the same file as JPEG at quality 65, shows it,
                    // and points both f and fil at it.
                    if (rotatecount == 0) {

                        String path = rotateImage(270, f.getPath());

                        newfil = new File(path);

                        bitmap = BitmapFactory.decodeFile(newfil.getAbsolutePath(), options);

                        System.out.println("IU FILE PATH1 " + newfil.getAbsolutePath());


                        fil = newfil;
                        System.out.println("IU FILE PATH2 " + fil.getAbsolutePath());


                        OutputStream fOut = null;


                        try {

                            fOut = new FileOutputStream(newfil);

                            bitmap.compress(Bitmap.CompressFormat.JPEG, 65, fOut);

                            fOut.flush();

                            fOut.close();

                            iv.setImageBitmap(bitmap);

                            f = newfil;

                            System.out.println("IU FILE ROTATE : " + newfil.getAbsolutePath());


                        } catch (FileNotFoundException e) {
                            System.out.println("IU FILE FNF EXE : " + e);
                            e.printStackTrace();
                        } catch (IOException e) {
                            System.out.println("IU FILE IO EXE : " + e);
                            e.printStackTrace();
                        } catch (Exception e) {
                            System.out.println("IU FILE COMM EXE : " + e);
                            e.printStackTrace();
                        }


                    } else if (rotatecount == 1) {

                        String path = rotateImage(180, f.getPath());

                        newfil = new File(path);

                        bitmap = BitmapFactory.decodeFile(newfil.getAbsolutePath(), options);

                        System.out.println("IU FILE PATH1 " + newfil.getAbsolutePath());


                        fil = newfil;
                        System.out.println("IU FILE PATH2 " + fil.getAbsolutePath());


                        OutputStream fOut = null;


                        try {

                            fOut = new FileOutputStream(newfil);

                            bitmap.compress(Bitmap.CompressFormat.JPEG, 65, fOut);

                            fOut.flush();

                            fOut.close();

                            iv.setImageBitmap(bitmap);

                            f = newfil;

                            System.out.println("IU FILE ROTATE : " + newfil.getAbsolutePath());


                        } catch (FileNotFoundException e) {
                            System.out.println("IU FILE FNF EXE : " + e);
                            e.printStackTrace();
                        } catch (IOException e) {
                            System.out.println("IU FILE IO EXE : " + e);
                            e.printStackTrace();
                        } catch (Exception e) {
                            System.out.println("IU FILE COMM EXE : " + e);
                            e.printStackTrace();
                        }


                    } else if (rotatecount == 2) {

                        String path = rotateImage(90, f.getPath());

                        newfil = new File(path);

                        bitmap = BitmapFactory.decodeFile(newfil.getAbsolutePath(), options);

                        System.out.println("IU FILE PATH1 " + newfil.getAbsolutePath());


                        fil = newfil;
                        System.out.println("IU FILE PATH2 " + fil.getAbsolutePath());


                        OutputStream fOut = null;


                        try {

                            fOut = new FileOutputStream(newfil);

                            bitmap.compress(Bitmap.CompressFormat.JPEG, 65, fOut);

                            fOut.flush();

                            fOut.close();

                            iv.setImageBitmap(bitmap);

                            f = newfil;

                            System.out.println("IU FILE ROTATE : " + newfil.getAbsolutePath());


                        } catch (FileNotFoundException e) {
                            System.out.println("IU FILE FNF EXE : " + e);
                            e.printStackTrace();
                        } catch (IOException e) {
                            System.out.println("IU FILE IO EXE : " + e);
                            e.printStackTrace();
                        } catch (Exception e) {
                            System.out.println("IU FILE COMM EXE : " + e);
                            e.printStackTrace();
                        }


                    } else if (rotatecount == 3) {

                        String path = rotateImage(0, f.getPath());

                        newfil = new File(path);

                        // Angle 0 makes rotateImage return at once, so this branch only re-encodes
                        // f and shows it again.
                        rotatecount = 0;

                        bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(), options);

                        System.out.println("IU FILE PATH1 " + f.getAbsolutePath());


                        fil = f;
                        System.out.println("IU FILE PATH2 " + fil.getAbsolutePath());


                        OutputStream fOut = null;


                        try {

                            fOut = new FileOutputStream(f);

                            bitmap.compress(Bitmap.CompressFormat.JPEG, 65, fOut);

                            fOut.flush();

                            fOut.close();

                            iv.setImageBitmap(bitmap);

                            System.out.println("IU FILE ROTATE : " + f.getAbsolutePath());


                        } catch (FileNotFoundException e) {
                            System.out.println("IU FILE FNF EXE : " + e);
                            e.printStackTrace();
                        } catch (IOException e) {
                            System.out.println("IU FILE IO EXE : " + e);
                            e.printStackTrace();
                        } catch (Exception e) {
                            System.out.println("IU FILE COMM EXE : " + e);
                            e.printStackTrace();
                        }


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Counter trace from a fresh screen: taps run angles 270, 180, 90 and then 0. The
                // 0 branch sets the counter to 0 and this increment makes it 1, so later taps
                // cycle through 180, 90 and 0 instead of starting again at 270.
                rotatecount++;

            }
        });


    }


    /**
     * Rotates the image at imagePath by angle degrees, writes it back over the same path, and
     * returns that path unchanged. An angle of zero or less returns at once without touching the
     * file. Only images wider than they are tall get rotated; a portrait image is decoded and
     * written back without rotation. A png extension picks the PNG encoder and jpeg or jpg picks
     * JPEG at quality 100, with the extension compared without regard to case.
     */
    private String rotateImage(int angle, String imagePath) {

        System.out.println("IU rotate path " + imagePath);


        if (angle <= 0) {
            return imagePath;
        }

        FileOutputStream out = null;
        FileOutputStream outStream = null;
        try {

            Bitmap source = BitmapFactory.decodeFile(imagePath);
            Matrix matrix = new Matrix();
            // only landscape images are rotated
            if (source.getWidth() > source.getHeight()) {
                matrix.setRotate(angle);
                source = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            }

            out = new FileOutputStream(imagePath);
            // The extension is the text after the last dot of the last path segment. For
            // /a/b/photo.JPG it is JPG, which the case-insensitive check below treats as JPEG.
            String targetName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
            String extenName = targetName.substring(targetName.lastIndexOf(".") + 1);

            outStream = new FileOutputStream(imagePath);

            if (extenName.equalsIgnoreCase("png")) {
                source.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            } else if (extenName.equalsIgnoreCase("jpeg") || extenName.equalsIgnoreCase("jpg")) {
                source.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            }

            out.flush();
            out.close();
            source.recycle();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
            closeQuietly(outStream);
        }


        return imagePath;

    }


    /**
     * Shows a four-item dialog and matches the choice by its label text, so renaming an option
     * means changing the matching equals check too. Camera and gallery set filecat to METERIAL,
     * and PDF sets it to PDF; filecat later goes into every uploaded record.
     */
    private void selectImage() {

        // Hides the previous path label. Only the PDF result branch makes it visible again.
        fp.setVisibility(View.GONE);

        final CharSequence[] options = {"Open Camera", "Open Gallery", "Open Pdf", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(NewClinicalImageActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (options[item].equals("Open Camera")) {

                    filecat = "METERIAL";

                    // Lollipop and later go through captureImage, which passes a FileProvider
                    // content URI. Older releases fall back to captureImageold, which passes a
                    // plain file URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)

                        captureImage();

                    else

                        captureImageold();

                } else if (options[item].equals("Open Gallery")) {

                    filecat = "METERIAL";

                    // ACTION_PICK on the external images collection returns a content URI.
                    // onActivityResult copies that content into dir before it is used.
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, GAL);

                } else if (options[item].equals("Open Pdf")) {


                    filecat = "PDF";

                    // ACTION_GET_CONTENT with the PDF MIME type lets any document provider answer
                    // through the chooser. The returned content URI is copied into dir by the PDF
                    // branch of onActivityResult.
                    Intent intent = new Intent();
                    intent.setType("application/pdf");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select a PDF "), PDF);

                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }


    /**
     * Without camera permission, this only asks for camera and storage permission with request
     * code 0. onRequestPermissionsResult does not handle that code, so the user must tap Open
     * Camera again after granting. With permission, it creates a file in the app's external
     * pictures folder, points photoFile, f and fil at it, and asks the camera app to write there.
     */
    private void captureImage() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            //Permission not given, request the permission!
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        } else {
            //Permission already given
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            try {
                photoFile = createImageFile();

                System.out.println("CAMERA TEST : FILE PATH" + photoFile.getAbsolutePath());


                if (photoFile != null) {

                    f = photoFile;
                    fil = photoFile;


                    // getUriForFile throws IllegalArgumentException unless a provider with this
                    // authority is configured to cover the file's folder. The catch below turns
                    // such an exception into a toast.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.synetix.fileprovider", photoFile));
                    startActivityForResult(takePictureIntent, CAM);
                }
            } catch (Exception ex) {
                displayMessage(getBaseContext(), ex.getMessage().toString());
            }
        }
    }


    /**
     * Camera path for older releases. It writes to a timestamped file under the public
     * Pictures/SGPS folder and passes a file URI. When createImageFile4 returns null, the camera
     * is not started and the only message is the directory error.
     */
    private void captureImageold() {

        try {
            //use standard intent to capture an image
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            photoFile = createImageFile4();

            //we will handle the returned data in onActivityResult


            if (photoFile != null) {

                f = photoFile;
                fil = photoFile;


                displayMessage(getBaseContext(), photoFile.getAbsolutePath());

                System.out.println("CAMERA TEST : FILE PATH" + photoFile.getAbsolutePath());

                Uri uri = Uri.fromFile(photoFile);
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(captureIntent, CAM);
            }

        } catch (Exception e) {
            //display an error message
            String errorMessage = "Camera is not available." + e.toString();
            displayMessage(getBaseContext(), errorMessage);
        }

    }


    /**
     * Creates a timestamped image file in the public pictures folder.
     */
    private File createImageFile4() {

        // Returns null only when the folder is missing and mkdirs fails. The file itself is not
        // created here, because the camera app writes it. Names have one-second resolution, so two
        // captures within the same second get the same name.
        File mediaStorageDir = new File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES),
                "SGPS"
        );

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                displayMessage(getBaseContext(), "Unable to create directory.");
                return null;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator
                + "IMG_" + timeStamp + ".jpg");
        return mediaFile;
    }


    /**
     * createTempFile creates an empty, uniquely named camera*.jpg file in the app-specific
     * pictures folder, so repeated captures never share a file. camerapath records the file's
     * absolute path.
     */
    private File createImageFile() throws IOException {

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        File image = File.createTempFile(
                "camera",  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        camerapath = image.getAbsolutePath();

        return image;
    }


    /**
     * Shows a long toast. Callers pass getBaseContext as the context.
     */
    private void displayMessage(Context context, String message) {

        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }


    /**
     * Returns a bitmap rotated by degree, with filtering turned on. createBitmap sizes the result
     * to fit the rotated image, so turning a 4000x3000 bitmap by 90 or 270 degrees gives
     * 3000x4000. With degree 0 the matrix is the identity, and createBitmap may hand back the
     * source bitmap itself.
     */
    private Bitmap rotateImage(int degree, Bitmap bitmap) {

        Matrix matrix = new Matrix();

        matrix.setRotate(degree);

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

    }


    /**
     * Removes any folder part from a provider-supplied display name, so a/b/report.pdf becomes
     * report.pdf. A null name passes through unchanged.
     */
    private static String baseName(String name) {
        if (name == null) {
            return null;
        }
        return new File(name).getName();
    }


    /**
     * Closes c when it is non-null and only logs an IOException. Finally blocks can therefore pass
     * streams that were never opened or that are already closed.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Copies picked content into a directory named after its display name, so picking two items
     * with the same name overwrites the earlier copy. Returns null when the copy fails; the
     * failure is logged.
     */
    private String copyFileToInternalStorage(Uri uri, String newDirName) {

        // Asks only for the display name and size columns. The first row supplies the name used
        // for the destination file.
        Cursor returnCursor = getContentResolver().query(uri, new String[]{
                OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE
        }, null, null, null);

        System.out.println("FILE :: URI : " + uri);
        System.out.println("FILE ::  DIR : " + newDirName);


        // Read the display name and size of the picked content.
        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
        returnCursor.moveToFirst();
        String name = baseName(returnCursor.getString(nameIndex));
        String size = (Long.toString(returnCursor.getLong(sizeIndex)));
        returnCursor.close();


        File output;

        // A non-empty newDirName is created with mkdir when it is missing; mkdir creates only the
        // last folder level. An empty name targets cacheDir/media/pdf instead.
        if (!newDirName.equals("")) {

            File dir = new File(newDirName);

            if (!dir.exists()) {
                dir.mkdir();
                System.out.println("FILE DIR : " + newDirName + "   CREATED");
            } else {
                System.out.println("FILE DIR : " + newDirName + "   EXIST");
            }

            output = new File(newDirName + "/" + name);
        } else {
            File customTempFile = new File(getCacheDir(), "media/pdf");
            output = new File(customTempFile.getAbsolutePath() + "/" + name);
        }


        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            // Copies in 1 KB chunks until read returns -1. A 2500-byte source is written as 1024,
            // 1024 and then 452 bytes.
            inputStream = getContentResolver().openInputStream(uri);
            outputStream = new FileOutputStream(output);
            int read = 0;
            int bufferSize = 1024;
            final byte[] buffers = new byte[bufferSize];
            while ((read = inputStream.read(buffers)) != -1) {
                outputStream.write(buffers, 0, read);
            }

            inputStream.close();
            outputStream.close();

        } catch (Exception e) {

            Log.e("Exception", e.getMessage());
            // Any failure while opening or copying returns null. Both callers in onActivityResult
            // turn a null result into a toast and return early.
            return null;
        } finally {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }

        // Returns the destination path, which onActivityResult then uses for both f and fil.
        return output.getPath();
    }


    /**
     * Routes each result by its request code. PDF and gallery results are copied into dir and
     * become f and fil. The camera already wrote to photoFile, which f and fil have pointed at
     * since the capture started.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning here keeps a cancelled picker, which delivers no data, from reaching the
        // branches below.
        if (resultCode == Activity.RESULT_CANCELED) {

            return;
        }


        if (requestCode == PDF && resultCode == Activity.RESULT_OK) {

            // Copying puts the picked content at a file path that the upload click can open with
            // FileInputStream. The preview becomes a PDF icon instead of a decoded bitmap.
            String copiedpath = copyFileToInternalStorage(data.getData(), dir.getAbsolutePath());
            if (copiedpath == null) {
                displayMessage(getBaseContext(), "Unable to copy the selected file");
                return;
            }

            f = new File(copiedpath);
            fil = new File(copiedpath);

            fp.setText(copiedpath);
            fp.setVisibility(View.VISIBLE);

            iv.setImageResource(R.drawable.ic_pdf);

        } else if (requestCode == CAM && resultCode == Activity.RESULT_OK) {

            // Reads the full-size photo that the camera app wrote to photoFile.
            Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath());

            System.out.println("IMAGE PATH = " + photoFile.getAbsolutePath());

            iv.setImageBitmap(bitmap); //set it to imageview and display it

            fp.setText(photoFile.getAbsolutePath());

            ExifInterface ei = null;
            try {
                ei = new ExifInterface(photoFile.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);

            System.out.println("IU FILE ORIENTATION # " + orientation);


            try {

                String filename = "gray.jpg";
                String path = photoFile.getParent() + File.separator + filename;
                Bitmap newbitm;

                // The EXIF orientation changes only the preview. ORIENTATION_ROTATE_90 shows the
                // photo turned 90 degrees clockwise, while photoFile, which is what gets uploaded,
                // keeps its stored pixels. Values not listed here, such as the flipped
                // orientations, fall to default and are shown turned 90 degrees.
                switch (orientation) {

                    case ExifInterface.ORIENTATION_UNDEFINED:
                        Bitmap mapunk = rotateImage(0, bitmap);
                        iv.setImageBitmap(mapunk);
                        break;
                    case ExifInterface.ORIENTATION_NORMAL:
                        Bitmap map = rotateImage(0, bitmap);
                        iv.setImageBitmap(map);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        Bitmap map90 = rotateImage(90, bitmap);
                        iv.setImageBitmap(map90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        Bitmap map180 = rotateImage(180, bitmap);
                        iv.setImageBitmap(map180);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        Bitmap map270 = rotateImage(270, bitmap);
                        iv.setImageBitmap(map270);
                        break;
                    default:
                        newbitm = rotateImage(90, bitmap);
                        iv.setImageBitmap(newbitm);
                        break;

                }


                File file = new File(path);
                file.createNewFile();
                ByteArrayOutputStream outputS = new ByteArrayOutputStream();
                byte[] byteArray = outputS.toByteArray();
                FileOutputStream fosg = new FileOutputStream(file);
                fosg.write(byteArray);
                fosg.flush();
                fosg.close();


            } catch (Exception e) {

            }


        } else if (requestCode == GAL && resultCode == Activity.RESULT_OK) {

            // The gallery returns a content URI. Copying it into dir under its display name gives
            // a readable file path, and the bitmap decoded from that copy becomes the preview.
            if (data != null) {

                String copiedpath = copyFileToInternalStorage(data.getData(), dir.getAbsolutePath());
                if (copiedpath == null) {
                    displayMessage(getBaseContext(), "Unable to copy the selected file");
                    return;
                }

                f = new File(copiedpath);
                fil = new File(copiedpath);
                Bitmap galbt = BitmapFactory.decodeFile(copiedpath);
                iv.setImageBitmap(galbt);

                fp.setText(copiedpath.trim());

            }
        }

    }


    /**
     * Reads the stream to its end in 1 KB steps and returns all the bytes in one array. It does
     * not close the stream, which is left to the caller's finally block. An empty file gives a
     * zero-length array.
     */
    public byte[] getBytes(InputStream inputStream) throws IOException {

        System.out.println("IU BYTE CONVERSION STARTED");

        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();

    }


    /**
     * Shows a success dialog that cannot be cancelled. Yes starts this activity again from a fresh
     * state, dropping the picked file and the spinner choices. No goes to the principal home
     * screen when user_type is principal and to the teacher home screen for every other value;
     * both buttons finish this screen.
     */
    public void completed() {

        LayoutInflater inflater = LayoutInflater.from(NewClinicalImageActivity.this);
        View subView = inflater.inflate(R.layout.layout_yes_noo, null);

        AlertDialog alertDialog = new AlertDialog.Builder(NewClinicalImageActivity.this).create();

        alertDialog.setCancelable(false);

        TextView pass = (TextView) subView.findViewById(R.id.pass);
        Button yes = (Button) subView.findViewById(R.id.button);
        Button no = (Button) subView.findViewById(R.id.button1);

        pass.setText("FILE UPLOADED SUCCESSFULLY. UPLOAD ANOTHER FILE ? ");

        yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                alertDialog.cancel();

                Intent intent = new Intent(getApplicationContext(), NewClinicalImageActivity.class);
                startActivity(intent);
                finish();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (user_type.equals("principal")) {

                    alertDialog.cancel();

                    Intent intent = new Intent(getApplicationContext(), PrincipalMainActivity.class);
                    startActivity(intent);
                    finish();

                } else {

                    alertDialog.cancel();

                    Intent intent = new Intent(getApplicationContext(), TeacherMainActivity.class);
                    startActivity(intent);
                    finish();
                }

            }

        });

        alertDialog.setView(subView);
        alertDialog.show();
    }


    ListView listView;

    public void getclassdiv(View view) {
    }

    /**
     * Shows the user's classes in a dialog list that the asynchronous fetch fills later by setting
     * an adapter on the listView field. listView must therefore be assigned before the fetch
     * starts, as it is here. Tapping a row stores that row's key in classdivid, shows its class
     * and division in cdid, and reveals the upload button.
     */
    public void getclassdialog() {

        LayoutInflater inflater = LayoutInflater.from(NewClinicalImageActivity.this);
        View subView = inflater.inflate(R.layout.activity_teacher_class_listviews, null);

        AlertDialog alertDialog = new AlertDialog.Builder(NewClinicalImageActivity.this).create();
        alertDialog.setCancelable(true);
        listView = (ListView) subView.findViewById(R.id.list_view_with_checkbox);
        Button okbutton = (Button) subView.findViewById(R.id.selectbtn);
        // The OK button is hidden here and again on each row tap, so a choice is made by tapping a
        // row.
        okbutton.setVisibility(View.GONE);


        if (user_type.equals("teacher")) {
            getTeacherSubjectList(school_id, school_year, user_id);
        } else if (user_type.equals("principal")) {
            getPrincipalClassList(school_id, school_year, user_id);
        }


        okbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MyProgressDialog myProgressDialog = new MyProgressDialog(NewClinicalImageActivity.this);
                ad = myProgressDialog.display("Sending . . . ");
                ad.show();


                for (int i = 0; i < mySubjectClassesList.size(); i++) {

                    if (mySubjectClassesList.get(i).isChecked()) {

                        String classid = mySubjectClassesList.get(i).getClassid();
                        String divisionid = mySubjectClassesList.get(i).getDivisionid();

                        classdivid = classid + "-" + divisionid + school_id;

                        cdid.setText(mySubjectClassesList.get(i).getClassname() + " " + mySubjectClassesList.get(i).getDivision());

                        ad.cancel();

                        up.setVisibility(View.VISIBLE);

                    }

                }


                alertDialog.cancel();


            }
        });

        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adap, View view, int position, long l) {


                MySubjectClasses users =
                        (MySubjectClasses) adap.getAdapter().getItem(position);
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb);

                okbutton.setVisibility(View.GONE);


                // The row position indexes mySubjectClassesList directly, which works because the
                // adapter was built from that same list.
                String classid = mySubjectClassesList.get(position).getClassid();
                String divisionid = mySubjectClassesList.get(position).getDivisionid();

                classdivid = classid + "-" + divisionid + "-" + school_id;


                cdid.setText(mySubjectClassesList.get(position).getClassname() + " " + mySubjectClassesList.get(position).getDivision());


                ad.cancel();

                up.setVisibility(View.VISIBLE);

                alertDialog.cancel();


            }
        });


        alertDialog.setView(subView);
        alertDialog.show();

    }


    /**
     * Fetches the teacher's class rows from BASE_URL1 and keeps only rows whose active flag is Y,
     * turning each into an unchecked MySubjectClasses entry for the dialog list. The progress
     * dialog stored in ad is closed on a successful parse. Any exception while parsing shows a NO
     * DATA FOUND toast instead.
     */
    public void getTeacherSubjectList(String schoolid, String year, String staffID) {


        MyProgressDialog myProgressDialog = new MyProgressDialog(NewClinicalImageActivity.this);
        ad = myProgressDialog.display("Loading . . . ");

        ad.show();

        // Each call starts a new list, so opening the dialog again does not add rows on top of
        // earlier ones.
        mySubjectClassesList = new ArrayList<>();

        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL1).addConverterFactory(GsonConverterFactory.create()).build();

        GetSubjetTeacherNameAPI teacherSubjectDetailsAPI = retrofit.create(GetSubjetTeacherNameAPI.class);

        Call<JsonObject> call = teacherSubjectDetailsAPI.allclassofteacher(staffID, schoolid, year);

        String BASE_URL = BASE_URL1;
        System.out.println("CHECK DUP URL : " + BASE_URL + "appallclassofteacher?staffid=" + staffID + "&sid=" + schoolid + "&year=" + year);

        call.enqueue(new Callback<JsonObject>() {
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    System.out.println("CHECK DUP RESPONSE CODE " + response.code());
                    String jsoinput = response.body().toString();

                    JSONObject jobj = new JSONObject(jsoinput);
                    JSONArray jary = jobj.getJSONArray("teachersubjectlistinfo");
                    System.out.println("CHECK DUP JARY IP  " + jary);

                    for (int i = 0; i < jary.length(); i++) {
                        JSONObject jsonObjResult = jary.getJSONObject(i);

                        int id = jsonObjResult.getInt("id");
                        String classid = jsonObjResult.getString("classid");
                        String divisionid = jsonObjResult.getString("sectionid");
                        String classname = jsonObjResult.getString("classname");
                        String division = jsonObjResult.getString("section");
                        String subjectname = jsonObjResult.getString("subjectname");
                        String subjectid = jsonObjResult.getString("subjectid");
                        String active = jsonObjResult.getString("active");


                        // Rows are not merged by class and division, so two active rows with the
                        // same classid and sectionid give two entries in the list.
                        if (active.equals("Y")) {

                            mySubjectClasses = new MySubjectClasses(classid, divisionid, classname, division, false);
                            mySubjectClassesList.add(mySubjectClasses);

                            System.out.println("\nmySubjectClasses    classid: " + classid + "     divisionid: " + divisionid + "     classname: " + classname + "     division: " + division);

                        }
                    }

                    // A new adapter is attached each time. notifyDataSetChanged on a freshly built
                    // adapter only confirms the data it already holds.
                    teacherClassListAdaptor = new TeacherClassListsAdaptor(getApplicationContext(), mySubjectClassesList);
                    teacherClassListAdaptor.notifyDataSetChanged();
                    listView.setAdapter(teacherClassListAdaptor);

                    ad.cancel();
                } catch (Exception e) {

                    Toast.makeText(getBaseContext(), "NO DATA FOUND", Toast.LENGTH_LONG).show();

                    System.out.println("CHECK DUP : EXE " + e);

                }

            }

            public void onFailure(Call<JsonObject> call, Throwable t) {

                System.out.println("CHECK DUP  EXEXE " + t.toString());
            }

        });

    }

    /**
     * Lists every class of the school from BASE_URL2 for a principal. The request sends only
     * school_id, so year and staffID do not change the result.
     */
    public void getPrincipalClassList(String schoolid, String year, String staffID) {


        MyProgressDialog myProgressDialog = new MyProgressDialog(NewClinicalImageActivity.this);
        ad = myProgressDialog.display("Loading . . . ");

        ad.show();

        mySubjectClassesList = new ArrayList<>();

        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL2).addConverterFactory(GsonConverterFactory.create()).build();

        PrincipalAPI teacherSubjectDetailsAPI = retrofit.create(PrincipalAPI.class);

        Call<JsonObject> call = teacherSubjectDetailsAPI.getclasssectionname(school_id);

        String BASE_URL = BASE_URL2;
        System.out.println("OUTPUT URL = " + BASE_URL+"appgetallclass?schoolid="+school_id);

        call.enqueue(new Callback<JsonObject>() {
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    System.out.println("CHECK DUP RESPONSE CODE " + response.code());
                    String jsoinput = response.body().toString();

                    JSONObject jobj = new JSONObject(jsoinput);
                    JSONArray jary = jobj.getJSONArray("classmast");
                    System.out.println("CHECK DUP JARY IP  " + jary);

                    for (int i = 0; i < jary.length(); i++) {
                        JSONObject jsonObjResult = jary.getJSONObject(i);

                        int id = jsonObjResult.getInt("id");
                        String classid = jsonObjResult.getString("classconfigid");
                        String sid = String.valueOf(id);
                        // class name comes as "class-division"
                        String classname = jsonObjResult.getString("classname");
                        // For the class name 5-A, cname becomes 5 and dname becomes A. A name
                        // without a hyphen throws at separated[1], and the catch then shows NO
                        // DATA FOUND and drops the entries that follow.
                        String separated[] = classname.split("-");
                        String cname = separated[0];
                        String dname = separated[1];
                        String division = jsonObjResult.getString("schoolid");

                        // The record's numeric id becomes the entry's division id, and
                        // classconfigid becomes its class id.
                        mySubjectClasses = new MySubjectClasses(classid, sid, cname, dname, false);
                        mySubjectClassesList.add(mySubjectClasses);

                        System.out.println("\nmySubjectClasses    classid: " + classid + "     divisionid: " + sid + "     classname: " + classname + "     division: " + division);

                    }

                    teacherClassListAdaptor = new TeacherClassListsAdaptor(getApplicationContext(), mySubjectClassesList);
                    teacherClassListAdaptor.notifyDataSetChanged();
                    listView.setAdapter(teacherClassListAdaptor);

                    ad.cancel();
                } catch (Exception e) {

                    Toast.makeText(getBaseContext(), "NO DATA FOUND", Toast.LENGTH_LONG).show();

                    System.out.println("CHECK DUP : EXE " + e);

                }

            }

            public void onFailure(Call<JsonObject> call, Throwable t) {

                System.out.println("CHECK DUP  EXEXE " + t.toString());
            }

        });

    }


    /**
     * Performs a blocking multipart POST of the given file as the image part, using the Apache
     * HTTP client. Because execute blocks until the reply arrives, this method must run off the
     * main thread.
     */
    public void upload_image(File f) {

        System.out.println("IU NEW METHOD STARTED");

        try {
            pb.setVisibility(View.VISIBLE);
            HttpClient httpclient = new DefaultHttpClient();

            httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);


            String postURL = "https://erp.example/onlinesgpspay/schoolimageupload?category=" + "METERIAL" + "&status=" + "Y" + "&title=" + "TEST_DEMO" + "&userid=" + "DEMO" + "&username=" + "DEMOUSER" + "&schoolid=" + "106" + "&year=" + "2019";

            HttpPost httppost = new HttpPost(postURL);

            MultipartEntity entity = new MultipartEntity();

            entity.addPart("image", new FileBody(f, "image/jpeg"));

            httppost.setEntity(entity);

            System.out.println("IU EXECUTING REQUESR " + httppost.getRequestLine());

            HttpResponse response = httpclient.execute(httppost);

            HttpEntity resEntity = response.getEntity();

            System.out.println("IU RESPONSE BODY " + response.getStatusLine());

            if (response.getStatusLine().equals("HTTP/1.1 200 \n{\"statusCode\":\"200\",\"statusMessage\":\"file_upload\"}")) {
                pb.setVisibility(View.GONE);
                completed();

            }

            if (resEntity != null) {
                System.out.println(EntityUtils.toString(resEntity));
            }

            if (resEntity != null) {
                resEntity.consumeContent();
            }

            // Shutting down the connection manager releases the connections of this one-off
            // client.
            httpclient.getConnectionManager().shutdown();

        } catch (Exception e) {
            System.out.println("IU HTTP EXCEPTION " + e);
        }
    }


    /**
     * Posts fil as a multipart image part to responseurl on a background thread. onPostExecute
     * runs on the main thread and opens the completion dialog whether the request returned or
     * threw, because an exception is only stored in result.
     */
    private class MyTask extends AsyncTask<Void, Void, Void> {

        String result;

        @Override
        protected Void doInBackground(Void... params) {

            try {

                System.out.println("IU URL :" + responseurl);
                HttpClient httpclient = new DefaultHttpClient();

                httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

                HttpPost httppost = new HttpPost(responseurl);
                MultipartEntity entity = new MultipartEntity();


                entity.addPart("image", new FileBody(fil, "image/jpeg"));

                httppost.setEntity(entity);


                System.out.println("IU EXECUTING REQUESR " + httppost.getRequestLine());

                HttpResponse response = httpclient.execute(httppost);
                HttpEntity resEntity = response.getEntity();

                System.out.println("IU RESPONSE BODY " + response.getStatusLine());

                response.getStatusLine().equals("HTTP/1.1 200 \n{\"statusCode\":\"200\",\"statusMessage\":\"file_upload\"}");

                if (resEntity != null) {
                    System.out.println(EntityUtils.toString(resEntity));
                }

                if (resEntity != null) {
                    resEntity.consumeContent();
                }

                httpclient.getConnectionManager().shutdown();

            } catch (Exception e) {

                e.printStackTrace();

                result = e.toString();

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            pb.setVisibility(View.GONE);

            completed();

            super.onPostExecute(aVoid);
        }
    }


    /**
     * Back opens the study material list for the user's role and finishes this screen. For any
     * other user_type the press is consumed with no effect, because super is not called.
     */
    @Override
    public void onBackPressed() {

        if (user_type.equals("teacher")) {
            Intent inst = new Intent(getApplicationContext(), StudyMeterialTeacherListActivity.class);
            startActivity(inst);
            finish();

        } else if (user_type.equals("principal")) {
            Intent inst = new Intent(getApplicationContext(), StudyMeterialPrincipalListActivity.class);
            startActivity(inst);
            finish();

        }
    }


    /**
     * Asks for all three permissions in one request when any of them is missing, so the result
     * array normally holds three entries in the order listed.
     */
    public void getPermissionToCamera() {

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //Permission not given, request the permission!
            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            requestPermissions(permissions, CAMERA_REQUEST_CODE);
        }
    }


    /**
     * A denial of any permission, or an answer that does not hold exactly three results, shows a
     * toast and closes the whole task with finishAffinity. An interrupted request delivers an
     * empty array and is treated the same way.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == CAMERA_REQUEST_CODE) {

            if (grantResults.length != 3 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED || grantResults[2] != PackageManager.PERMISSION_GRANTED) {

                Toast.makeText(this, "You must give permissions to use this app. App is closing.", Toast.LENGTH_SHORT).show();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    finishAffinity();
                }
            }
        }
    }


    /**
     * Shared progress dialog handle. The two class-list fetches set it, and their success paths
     * and the class dialog's click handlers cancel it.
     */
    AlertDialog ad;

    /**
     * Shows cardItemList in a three-column grid with a name search. Picking an entry makes its
     * stored path the file to upload, shows the PDF icon, and hides the rotate control. The search
     * button filters by prefix through sortfile and sets all to false, so later taps index
     * sortList.
     */
    private void showFileChooser() {

        LayoutInflater inflater = LayoutInflater.from(NewClinicalImageActivity.this);
        View subView = inflater.inflate(R.layout.activity_card_view, null);

        AlertDialog alertDialog = new AlertDialog.Builder(NewClinicalImageActivity.this).create();
        alertDialog.setCancelable(true);
        cardRecyclerView = (RecyclerView) subView.findViewById(R.id.card_view_recycler_list);

        EditText et = (EditText) subView.findViewById(R.id.filename);
        Button bt = (Button) subView.findViewById(R.id.search);


        GridLayoutManager gridLayoutManager = new GridLayoutManager(NewClinicalImageActivity.this, 3);
        cardRecyclerView.setLayoutManager(gridLayoutManager);
        cardDataAdapter = new CardViewAdapter(cardItemList);
        cardRecyclerView.setAdapter(cardDataAdapter);

        bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String filname = et.getText().toString();

                sortfile(filname);

                all = false;


            }
        });


        cardRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(NewClinicalImageActivity.this, cardRecyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View vv, int position) {

                if (all) {

                    AppSchoolImageGallery pickedPdf = cardItemList.get(position);


                    String id = String.valueOf(pickedPdf.getId());
                    // The entry's category value is used as the file path and is written into fp,
                    // from which f, fil and newfil are built.
                    String pdfPath = String.valueOf(pickedPdf.getCategory());
                    String fname = String.valueOf(pickedPdf.getTitle());


                    fp.setText(pdfPath);
                    fp.setVisibility(View.VISIBLE);

                    iv.setImageResource(R.drawable.ic_pdf);
                    rotatell.setVisibility(View.GONE);

                    File image = new File(fp.getText().toString());

                    f = image;
                    newfil = image;
                    fil = image;


                    alertDialog.cancel();

                } else {

                    AppSchoolImageGallery pickedPdf = sortList.get(position);


                    String id = String.valueOf(pickedPdf.getId());
                    String pdfPath = String.valueOf(pickedPdf.getCategory());
                    String fname = String.valueOf(pickedPdf.getTitle());


                    fp.setText(pdfPath);
                    fp.setVisibility(View.VISIBLE);

                    iv.setImageResource(R.drawable.ic_pdf);
                    rotatell.setVisibility(View.GONE);

                    File image = new File(fp.getText().toString());

                    f = image;
                    newfil = image;
                    fil = image;


                    alertDialog.cancel();


                }


            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));


        alertDialog.setView(subView);
        alertDialog.show();

    }


    /**
     * Keeps the entries whose title starts with the search text, ignoring case. For the search
     * rep, Report.pdf and REPLY.pdf match but MyReport.pdf does not. An empty search keeps every
     * entry. The grid then gets a new adapter over sortList.
     */
    public void sortfile(String string) {

        System.out.println("PDF SORT SRCH NAME = " + string);

        sortList = new ArrayList<>();

        sortList.clear();

        System.out.println("PDF SORT LIST SIZE " + cardItemList.size());

        for (int i = 0; i < cardItemList.size(); i++) {

            AppSchoolImageGallery schoolImageGallery = cardItemList.get(i);

            System.out.println("PDF SORT FILE IN LIST " + schoolImageGallery.getTitle());


            String s_str = string.toUpperCase();

            if (schoolImageGallery.getTitle().toUpperCase().startsWith(s_str)) {

                sortList.add(schoolImageGallery);
            }


        }


        cardDataAdapter = new CardViewAdapter(sortList);
        cardRecyclerView.removeAllViewsInLayout();
        cardRecyclerView.setAdapter(cardDataAdapter);


    }


    /**
     * Collects PDFs one level deep under external storage. For each top-level folder except one
     * named forbiden it checks that folder's direct children, and for the WhatsApp folder it reads
     * three fixed document folders instead. PDFs at the top level are only logged, not added. Each
     * entry's id is its index within its own folder, so ids repeat across folders.
     */
    private void getAllPdfFile() {

        cardItemList.clear();

        File root = Environment.getExternalStorageDirectory();

        if (root.isDirectory()) {
            File[] listFile = root.listFiles();

            // listing fails (null) when storage access is not granted
            if (listFile == null) {
                return;
            }

            for (int i = 0; i < listFile.length; i++) {

                if (listFile[i].isDirectory()) {

                    if (!listFile[i].getName().equals("forbiden")) {

                        if (!listFile[i].getName().equals("WhatsApp")) {

                            File[] listFile2 = listFile[i].listFiles();
                            if (listFile2 != null) {
                                for (int j = 0; j < listFile2.length; j++) {

                                    File fl2 = listFile2[j];

                                    if (getFileExtension(listFile2[j]).toUpperCase().equals("PDF")) {

                                        System.out.println("SUB_FILE/DIR " + listFile2[j].getAbsoluteFile() + " " + listFile[i].isDirectory());

                                        carditem = new AppSchoolImageGallery(j, fl2.getAbsolutePath(), fl2.getName());
                                        cardItemList.add(carditem);

                                    }
                                }
                            }

                        } else {


                            try {

                                String Path = Environment.getExternalStorageDirectory() + File.separator + "WhatsApp" + File.separator + "Media" + File.separator + "WhatsApp Documents";
                                File WAFile = new File(Path);
                                File[] WAFileArray = WAFile.listFiles();

                                // A missing folder makes listFiles return null, and the exception
                                // that follows is swallowed. Each of the three WhatsApp folders is
                                // therefore tried on its own.
                                for (int j = 0; j < WAFileArray.length; j++) {

                                    File fl3 = WAFileArray[j];

                                    if (getFileExtension(WAFileArray[j]).toUpperCase().equals("PDF")) {

                                        System.out.println("SUB_FILE/DIR " + WAFileArray[j].getAbsoluteFile() + " " + listFile[i].isDirectory());

                                        carditem = new AppSchoolImageGallery(j, fl3.getAbsolutePath(), fl3.getName());
                                        cardItemList.add(carditem);

                                    }

                                }

                            } catch (Exception e) {

                            }

                            try {

                                String Path = Environment.getExternalStorageDirectory() + File.separator + "WhatsApp" + File.separator + "Media" + File.separator + "WhatsApp Documents" + File.separator + "Private";
                                File WAFile = new File(Path);

                                File[] WAFileArray = WAFile.listFiles();

                                for (int j = 0; j < WAFileArray.length; j++) {

                                    File fl4 = WAFileArray[j];

                                    if (getFileExtension(WAFileArray[j]).toUpperCase().equals("PDF")) {

                                        System.out.println("SUB_FILE/DIR " + WAFileArray[j].getAbsoluteFile() + " " + listFile[i].isDirectory());

                                        carditem = new AppSchoolImageGallery(j, fl4.getAbsolutePath(), fl4.getName());
                                        cardItemList.add(carditem);

                                    }

                                }

                            } catch (Exception e) {

                            }

                            try {

                                String Path = Environment.getExternalStorageDirectory() + File.separator + "WhatsApp" + File.separator + "Media" + File.separator + "WhatsApp Documents" + File.separator + "Sent";
                                File WAFile = new File(Path);

                                File[] WAFileArray = WAFile.listFiles();

                                for (int j = 0; j < WAFileArray.length; j++) {

                                    File fl5 = WAFileArray[j];

                                    if (getFileExtension(WAFileArray[j]).toUpperCase().equals("PDF")) {

                                        System.out.println("SUB_FILE/DIR " + WAFileArray[j].getAbsoluteFile() + " " + listFile[i].isDirectory());

                                        carditem = new AppSchoolImageGallery(j, fl5.getAbsolutePath(), fl5.getName());
                                        cardItemList.add(carditem);

                                    }

                                }

                            } catch (Exception e) {

                            }


                        }

                    }

                } else {
                    if (getFileExtension(listFile[i]).toUpperCase().equals("PDF")) {

                        System.out.println("SUB_FILE/DIR " + listFile[i].getAbsoluteFile() + " " + listFile[i].isDirectory());

                    }
                }
            }
        }
    }

    /**
     * Returns the text after the last dot, or an empty string when there is no dot or the only dot
     * starts the name. report.final.PDF gives PDF, and .pdf gives an empty string.
     */
    private static String getFileExtension(File file) {
        String name = file.getName();
        if (name.lastIndexOf(".") != -1 && name.lastIndexOf(".") != 0)
            return name.substring(name.lastIndexOf(".") + 1);
        else return "";
    }


    /**
     * Replaces classList and classStringList with the school's active classes and attaches
     * adapter1 to the class spinner, which triggers the first division load. The adapter is
     * attached only after a full parse. Any error is only logged and leaves the spinner as it was.
     */
    private void loadintospinner1(final String sid, final String ayr) {

        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL1).addConverterFactory(GsonConverterFactory.create()).build();

        ClassAndDivisionAPI classAndDivisionAPI = retrofit.create(ClassAndDivisionAPI.class);

        Call<JsonObject> call = classAndDivisionAPI.getactiveclass(sid);

        System.out.println("Load Spinner load class: " + BASE_URL1+ "getactiveclass?schoolid=" + sid);

        call.enqueue(new Callback<JsonObject>() {
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                try {

                    System.out.println("Load Spinner load class: JOUTPUT RESPONSE CODE " + response.code());

                    JSONObject jobj = new JSONObject(response.body().toString());
                    JSONArray jary = jobj.getJSONArray("classmast");

                    classList.clear();
                    classStringList.clear();

                    for (int i = 0; i < jary.length(); i++) {
                        JSONObject jsonObjResult = jary.getJSONObject(i);

                        // Each Due is built from the row's id, classname and schoolid, and its id
                        // is the class id used in the upload keys.
                        clas = new Due(jsonObjResult.getInt("id"), jsonObjResult.getString("classname"), jsonObjResult.getString("schoolid"));
                        classList.add(clas);
                        classStringList.add(jsonObjResult.getString("classname"));


                    }
                    adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spclass.setAdapter(adapter1);


                } catch (Exception e) {
                    System.out.println("OUTPUT " + e.toString());
                }
            }

            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                System.out.println("OUTPUT " + t.toString());
            }
        });

    }


    /**
     * On success, divList starts with the synthetic ALL entry followed by the class's divisions,
     * so a class with sections A and B gives ALL, A, B. On a parse error the lists hold a single
     * All entry with id 0, and spdiv is not given the adapter again.
     */
    private void loadintospinner2(String sid, String cid) {

        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL1).addConverterFactory(GsonConverterFactory.create()).build();

        ClassAndDivisionAPI classAndDivisionAPI = retrofit.create(ClassAndDivisionAPI.class);

        Call<JsonObject> call = classAndDivisionAPI.getsectionwithclass(sid, cid);

        System.out.println("Load Spinner load division: " + BASE_URL1 + "getsectionwithclass?schoolid=" + sid+"&classid="+cid);

        call.enqueue(new Callback<JsonObject>() {
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                try {

                    System.out.println("Load Spinner load division: JOUTPUT RESPONSE CODE " + response.code());

                    JSONObject jobj = new JSONObject(response.body().toString());
                    JSONArray jary = jobj.getJSONArray("section");

                    divList.clear();
                    divStringList.clear();

                    // Added before the real sections so that ALL is the default first choice. Its
                    // id 999 is the value the upload loops skip when they build keys.
                    divis = new Due(999, "ALL", "123");
                    divList.add(divis);
                    divStringList.add("ALL");

                    for (int i = 0; i < jary.length(); i++) {
                        JSONObject jsonObjResult = jary.getJSONObject(i);

                        divis = new Due(jsonObjResult.getInt("id"), jsonObjResult.getString("section"), jsonObjResult.getString("schoolid"));
                        divList.add(divis);
                        divStringList.add(jsonObjResult.getString("section"));


                    }
                    adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spdiv.setAdapter(adapter2);


                } catch (Exception e) {

                    divList.clear();
                    divStringList.clear();

                    divis = new Due(0, "All", "Test");
                    divList.add(divis);
                    divStringList.add("All");

                    System.out.println("OUTPUT " + e.toString());
                }
            }

            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                System.out.println("OUTPUT " + t.toString());
            }
        });

    }


    /**
     * Copies fsrc to fdest using try-with-resources, which closes both streams. It returns the
     * string success, or the exception's text on failure, so callers detect failure by comparing
     * against success.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public String copyfile(File fsrc, File fdest) {

        try (InputStream fis = new FileInputStream(fsrc)) {

            try (OutputStream output = new FileOutputStream(fdest)) {

                byte[] buffer = new byte[1024];
                int length;
                while ((length = fis.read(buffer)) > 0) {
                    output.write(buffer, 0, length);
                }

            }

            return "success";
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return e.toString();
        } catch (IOException fnf) {
            fnf.printStackTrace();
            return fnf.toString();
        }

    }


    /**
     * Sends the bytes as one part named image.jpg along with the description, user id, one
     * class-division key, filecat, school and year, making one request per key. Each file_upload
     * reply raises classcount, and the dialog opens when classcount reaches classlstsize. For a
     * three-key batch, the replies take classcount to 1, 2 and 3, and only the third opens the
     * dialog.
     */
    private void newuploadImage(byte[] biysarry, final String classdiv, final int classlstsize) {

        if (biysarry != null && biysarry.length > 0) {
            System.out.println("IU BYTE ARRAY OK");
        } else {
            System.out.println("IU BYTE ARRAY EMPTY");
        }


        System.out.println("IU STARTED");

        String descrpt = et.getText().toString();

        pb.setVisibility(View.VISIBLE);

        // Connect, read and write may each take up to three minutes before the call ends in
        // onFailure.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(3, TimeUnit.MINUTES).readTimeout(3, TimeUnit.MINUTES).writeTimeout(3, TimeUnit.MINUTES).build();

        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL1).client(okHttpClient).addConverterFactory(GsonConverterFactory.create()).build();

        System.out.println("IU RETROFIT STARTED");

        SchoolImageGalleryAPI thisgalleryAPI = retrofit.create(SchoolImageGalleryAPI.class);


        Call<JsonObject> call = thisgalleryAPI.schoolimageuploadforprincipal(MultipartBody.Part.createFormData("image", "image.jpg", RequestBody.create(MediaType.parse("image/*"), biysarry)),
                et.getText().toString(), user_id, classdiv, filecat, school_id, school_year);

        System.out.println("IU RETROFIT URL = " + BASE_URL1 + "newschoolimageupload2");

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // Hides the progress bar on any response, including a response whose statusMessage
                // is not file_upload.
                pb.setVisibility(View.GONE);

                try {
                    String jsoinput = response.body().toString();

                    JSONObject jobj = new JSONObject(jsoinput);
                    String message = jobj.getString("statusMessage");

                    if (message.equals("file_upload")) {
                        System.out.println("IU RETROFIT RESP " + message);

                        classcount++;

                        if (classcount == classlstsize) {

                            completed();

                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                System.out.println("IU RETROFIT FAIL " + t);
                pb.setVisibility(View.GONE);
                et.setText("");
                Resources defimage = getResources();
                iv.setImageDrawable(defimage.getDrawable(R.drawable.clickpic));

            }
        });

    }


    /**
     * Builds one AppSchoolImageGallery record per key, all with the same category, description,
     * user, school and year. The status is Y for the P flag and P for any other flag. All records
     * travel together in one CustomAppSchoolVideoLink with id 1.
     */
    private void prepareforuploadtest(ArrayList<String> mlist, byte[] imgbyte, String ss) {

        classcount = 0;

        List<AppSchoolImageGallery> galleryRecords = new ArrayList<>();

        if (ss.equals("P")) {

            for (int i = 0; i < mlist.size(); i++) {

                // Each key is one class-division-school string taken from the upload click, such
                // as 4-10-7.
                galleryRecords.add(new AppSchoolImageGallery(filecat, "Y", et.getText().toString(), user_id, mlist.get(i), school_id, school_year));
            }


            CustomAppSchoolVideoLink appvideo = new CustomAppSchoolVideoLink();
            appvideo.setId(1);
            appvideo.setSchoolimageList(galleryRecords);

            uploadImageTemp(imgbyte, appvideo);

        } else {


            for (int i = 0; i < mlist.size(); i++) {

                galleryRecords.add(new AppSchoolImageGallery(filecat, "P", et.getText().toString(), user_id, mlist.get(i), school_id, school_year));
            }


            CustomAppSchoolVideoLink appvideo = new CustomAppSchoolVideoLink();
            appvideo.setId(1);
            appvideo.setSchoolimageList(galleryRecords);

            uploadImageTemp(imgbyte, appvideo);
        }


    }

    /**
     * Sends the image bytes and the whole record list in one call to BASE_URL3, so one request
     * covers every selected division. The JSON string built first is only printed, and the call
     * receives appvideo itself.
     */
    private void uploadImageTemp(byte[] imgbyte, CustomAppSchoolVideoLink appvideo) {


        try {

            Gson gson = new Gson();

            String jsonString = gson.toJson(appvideo);
            System.out.println("IU CONVERTED JSON " + jsonString);


            System.out.println("IU STARTED");

            String descrpt = et.getText().toString();

            pb.setVisibility(View.VISIBLE);

            OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(3, TimeUnit.MINUTES).readTimeout(3, TimeUnit.MINUTES).writeTimeout(3, TimeUnit.MINUTES).build();

            // Unlike the per-key paths, this call uses BASE_URL3, which must point at the server
            // that accepts the combined upload.
            Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL3).client(okHttpClient).addConverterFactory(GsonConverterFactory.create()).build();

            System.out.println("IU RETROFIT STARTED");

            SchoolImageGalleryAPI thisgalleryAPI = retrofit.create(SchoolImageGalleryAPI.class);


            Call<JsonObject> call = thisgalleryAPI.allschoolimageupload(MultipartBody.Part.createFormData("image", "image.jpg", RequestBody.create(MediaType.parse("image/*"), imgbyte)), appvideo);

            System.out.println("IU RETROFIT URL = " + BASE_URL3 + "allschoolimageupload");

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    // Both callbacks hide the progress bar and show the upload button again. This
                    // path waits for file_uploaded, while uploadImage and newuploadImage wait for
                    // file_upload.
                    pb.setVisibility(View.GONE);
                    up.setVisibility(View.VISIBLE);

                    try {
                        String jsoinput = response.body().toString();

                        JSONObject jobj = new JSONObject(jsoinput);
                        String message = jobj.getString("statusMessage");

                        // Only this status opens the completion dialog. Any other reply just makes
                        // the button available again, leaving the file and description in place
                        // for another try.
                        if (message.equals("file_uploaded")) {
                            System.out.println("IU RETROFIT RESP " + message);

                            completed();

                        }
                    } catch (Exception e) {
                        System.out.println("IU RETROFIT EXE 1" + e);
                    }


                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                    System.out.println("IU RETROFIT FAIL 2" + t);
                    pb.setVisibility(View.GONE);
                    up.setVisibility(View.VISIBLE);
                    et.setText("");
                    Resources defimage = getResources();
                    iv.setImageDrawable(defimage.getDrawable(R.drawable.clickpic));

                }
            });


        } catch (Exception e) {
            System.out.println("IU RETROFIT EXE 3" + e);
        }
    }

    /**
     * Sends one request per key, through newuploadImage for the P flag and uploadImage otherwise.
     * Each call is given the batch size so that the last successful reply opens the dialog.
     * classcount is reset first so that counts left over from an earlier batch cannot reach the
     * new batch size early.
     */
    private void prepareforupload(ArrayList<String> mlist, byte[] imgbyte, String ss) {

        classcount = 0;

        if (ss.equals("P")) {

            for (int i = 0; i < mlist.size(); i++) {

                newuploadImage(imgbyte, mlist.get(i), mlist.size());

            }

        } else {

            for (int i = 0; i < mlist.size(); i++) {

                uploadImage(imgbyte, mlist.get(i), mlist.size());

            }

        }

    }

    /**
     * Does the same per-key upload as newuploadImage but uses the schoolimageupload call on
     * BASE_URL1. A file_upload reply raises the shared classcount, and the reply that brings it to
     * classlstsize opens the completion dialog.
     */
    private void uploadImage(byte[] biysarry, final String classdiv, final int classlstsize) {


        try {
            System.out.println("IU STARTED");

            String descrpt = et.getText().toString();

            pb.setVisibility(View.VISIBLE);

            OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(3, TimeUnit.MINUTES).readTimeout(3, TimeUnit.MINUTES).writeTimeout(3, TimeUnit.MINUTES).build();

            Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL1).client(okHttpClient).addConverterFactory(GsonConverterFactory.create()).build();

            System.out.println("IU RETROFIT STARTED");

            SchoolImageGalleryAPI thisgalleryAPI = retrofit.create(SchoolImageGalleryAPI.class);


            Call<JsonObject> call = thisgalleryAPI.schoolimageupload(MultipartBody.Part.createFormData("image", "image.jpg", RequestBody.create(MediaType.parse("image/*"), biysarry)),
                    et.getText().toString(), user_id, classdiv, filecat, school_id, school_year);

            System.out.println("IU RETROFIT URL = " + BASE_URL1 + "schoolimageupload");

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    pb.setVisibility(View.GONE);

                    try {
                        String jsoinput = response.body().toString();

                        JSONObject jobj = new JSONObject(jsoinput);
                        String message = jobj.getString("statusMessage");

                        if (message.equals("file_upload")) {
                            System.out.println("IU RETROFIT RESP " + message);

                            classcount++;

                            if (classcount == classlstsize) {

                                completed();

                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                    // Resets the description and preview in the same way as the other upload
                    // paths. The progress bar is hidden, and the file fields remain set for
                    // another try.
                    System.out.println("IU RETROFIT FAIL " + t);
                    pb.setVisibility(View.GONE);
                    et.setText("");
                    Resources defimage = getResources();
                    iv.setImageDrawable(defimage.getDrawable(R.drawable.clickpic));

                }
            });
        } catch (Exception e) {
            System.out.println("IU RETROFIT EXE " + e);
        }

    }
}
