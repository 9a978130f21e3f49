/*
 * Lets a teacher or principal photograph study material, pick one class and division, and upload
 * the photo with a typed description as a multipart HTTP POST. onCreate loads the saved user
 * details from shared preferences and asks for camera and storage permissions. Tapping the image
 * opens the capture dialog, and onActivityResult rotates the photo and writes a smaller JPEG copy
 * into fil. getclassdiv opens a list dialog filled by a Retrofit call chosen by user_type, and
 * picking a row sets classdivid and reveals the upload button. The upload button builds
 * responseurl and runs MyTask, which posts fil off the main thread and then calls completed or
 * re-shows the button.
 */
package com.synetix.sgps;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.TeacherClassListsAdaptor;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.GetSubjetTeacherNameAPI;
import com.synetix.sgps.interfaceapi.PrincipalAPI;
import com.synetix.sgps.model.MySubjectClasses;
import com.synetix.sgps.util.TypefaceSpan;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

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
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NewImageUploadActivity extends AppCompatActivity {

    Button up;
    ImageView iv;
    EditText et,cdid;
    /**
     * Request code for the permission request; onRequestPermissionsResult matches the literal 123,
     * so both places must change together.
     */
    private int CAMERA_REQUEST_CODE = 123;
    Bitmap bitmap;
    /**
     * The captured photo found after the camera returns; the upload button refuses to post until
     * it is non-null and exists on disk.
     */
    File f;
    /**
     * newfil is the path returned by rotateImage and decoded for the preview; fil is the
     * quality-65 JPEG copy that MyTask actually sends.
     */
    File newfil,fil;
    InputStream is;
    Button gt;
    /**
     * Built on the upload click and read later by MyTask on its background thread, so it must be
     * set before execute is called.
     */
    String responseurl;
    String user_id,user_type,user_name;
    String school_id,academic_year,school_name,std_id,admission_id,std_name, class_id, division_id, std_class,school_year;
    SharedPreferences settings;
    /**
     * Every value read from this preferences file in onCreate falls back to an empty string when
     * the key is missing.
     */
    String PREFS_NAME="SchoolUserInfo";
    ProgressBar pb;
    String vid;
    String doc,adm,pname,type,classdivid;
    /**
     * Shared progress dialog; each list load and the OK button replace it, and the callbacks
     * cancel whichever dialog is current at that moment.
     */
    AlertDialog ad;
    ListView listView;
    /**
     * Raw rows parsed from the server; newmySubjectClassesList holds the filtered rows and is the
     * same list the adapter shows, so a row position indexes it directly.
     */
    List<MySubjectClasses> mySubjectClassesList;
    MySubjectClasses mySubjectClasses;
    TeacherClassListsAdaptor teacherClassListAdaptor;
    int chkcount;
    List<MySubjectClasses> newmySubjectClassesList;
    String BASE_URL,mrd_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_clinical_image);
        // setNavigationBarColor exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setNavigationBarColor(
                    getResources().getColor(R.color.colorPrimary));
        }
        /******************get saved user details **********************/
        settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        user_id=settings.getString("user_id","");
        user_type=settings.getString("user_type","");
        user_name=settings.getString("user_name","");
        school_id=settings.getString("school_id", "");
        school_name=settings.getString("school_name","");
        school_year=settings.getString("school_year","");
        academic_year=settings.getString("academic_year","");
        std_id=settings.getString("std_id","");
        admission_id=settings.getString("admission_id","");
        std_name=settings.getString("std_name","");
        class_id=settings.getString("class_id","");
        division_id=settings.getString("division_id","");
        std_class=settings.getString("std_class","");
        /****************** for action bar title and for font change  **********************/
        SpannableString s = new SpannableString("NEW STUDY MATERIAL");
        s.setSpan(new TypefaceSpan(this,"font.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString s1 = new SpannableString("CLICK AND UPLOAD NEW STUDY MATERIAL");
        s1.setSpan(new TypefaceSpan(this,"hnormal.otf"), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The activity theme must provide an action bar; getSupportActionBar returns null
        // otherwise and the title calls would throw.
        ActionBar actionbar = getSupportActionBar();
        actionbar.setTitle(s);        //set title
        actionbar.setSubtitle(s1);
        iv=(ImageView)findViewById(R.id.image);
        up=(Button)findViewById(R.id.uploads);
        et=(EditText)findViewById(R.id.description);
        cdid=findViewById(R.id.classdiv);
        pb=(ProgressBar)findViewById(R.id.progressBar2);
        // Hidden until a class and division is chosen in getclassdialog, so an upload cannot start
        // before classdivid has a value.
        up.setVisibility(View.GONE);

        ConnectionUrl connectionurl = new ConnectionUrl();
        // Used as the Retrofit base URL for both class list calls; Retrofit rejects a base URL
        // that does not end in a slash.
        BASE_URL = connectionurl.getBaseurl();   // FROM ConnectionUrl CLASS
        // Asked at startup; if any of the three permissions is refused, onRequestPermissionsResult
        // closes the app.
        getPermissionToCamera();
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();    // SHOW IMAGE SOURCE DIALOG
            }
        });
        /*******************         ONCLICK LISTENER FOR CAMERA UPLOAD BUTTON            ***********************/
        up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // f is only assigned after a successful camera result, so null here means no
                    // photo has been taken yet.
                    if (f != null && f.exists()) {                                      // CHECK WHETHER F EXISTS OR NOT
                        if (!et.getText().toString().equals("")) {                 // DESCRIPTION EDITTEXT VALIDATION
                            System.out.println( "IU FILE EXIST = TRUE " + f.getAbsolutePath());
                            // Opening and closing fil checks that the compressed copy can be
                            // opened; a FileNotFoundException skips to the catch and no upload
                            // starts.
                            is= new FileInputStream(fil);
                            is.close();
                            // Only the free-text description is URL-encoded, for example "Unit 3
                            // notes" becomes "Unit+3+notes"; user_id, school_id and school_year
                            // are appended as stored, and classdivid goes in the username
                            // parameter.
                            responseurl= "https://erp.school.example/onlinesgpspay/schoolimageupload?category=METERIAL&status=Y&title=" +
                                            URLEncoder.encode(et.getText().toString(), "UTF-8") + "&userid=" + user_id + "&username=" + classdivid + "&schoolid=" + school_id + "&year=" + school_year;
                            // The POST runs on the AsyncTask worker; hiding the button right after
                            // stops a second tap from starting another upload, and onPostExecute
                            // shows it again only on failure.
                            new MyTask().execute();
                            up.setVisibility(View.GONE);
                        }
                       else {
                            Toast.makeText(getBaseContext(),"Please Enter Description", Toast.LENGTH_LONG).show();
                        }
                    }
                    else{
                        Toast.makeText(getBaseContext(),"Select An Image", Toast.LENGTH_LONG).show();
                        System.out.println( "IU FILE EXIST = FALSE ");
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rotates the image file in place and always returns the same path. An angle of zero or less
     * returns at once, and only a landscape bitmap (width greater than height) is turned, so a
     * 4000x3000 photo with angle 90 becomes 3000x4000 while a portrait photo is rewritten
     * unrotated. The output format follows the file extension and is written at quality 100.
     */
    private String rotateImage(int angle, String imagePath){
        if(angle <= 0) return imagePath;
        try {
            // decodeFile returns null for a file it cannot decode; getWidth then throws and the
            // catch returns the path untouched.
            Bitmap srcBitmap = BitmapFactory.decodeFile(imagePath);
            Matrix matrix = new Matrix();
            if(srcBitmap.getWidth() > srcBitmap.getHeight()){
                matrix.setRotate(angle);
                srcBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);
            }

            FileOutputStream fos = new FileOutputStream(imagePath);

            // The extension is the text after the last dot of the file name, so "temp.jpg" gives
            // "jpg"; a name with no dot yields the whole name.
            String fName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
            String type = fName.substring(fName.lastIndexOf(".") + 1);

            FileOutputStream out = new FileOutputStream(imagePath);
            // PNG and JPG/JPEG are matched case-insensitively, so "photo.JPG" is written as JPEG.
            if (type.equalsIgnoreCase("png")) {
                srcBitmap.compress(Bitmap.CompressFormat.PNG,100, out);
            }
            else if (type.equalsIgnoreCase("jpeg") || type.equalsIgnoreCase("jpg")) {
                srcBitmap.compress(Bitmap.CompressFormat.JPEG,100, out);
            }
            fos.flush();
            fos.close();
            out.close();
            // Frees the pixel memory at once since the bitmap is not used after being written.
            srcBitmap.recycle();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // Exceptions are printed and swallowed, so callers get the input path back whether or not
        // the rewrite succeeded.
        return imagePath;
    }


    /*************************         SELECT IMAGE FROM GALLERY OR CAMERA                   ***********************/
    private void selectImage() {
        // Each tap is matched by option text, so the strings here must equal the ones tested
        // below.
        final CharSequence[] options = {"Open Camera", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Open Camera")) {
                    // The camera writes to temp.jpg at the external storage root; onActivityResult
                    // searches that directory for the same name, so both must match.
                    File f = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                    // The authority must match a FileProvider declared in the manifest whose paths
                    // cover this file, otherwise getUriForFile throws IllegalArgumentException.
                    Uri photoURI = FileProvider.getUriForFile(
                            NewImageUploadActivity.this,
                            "com.synetix.sgps.provider",
                            f);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    intent.putExtra("imageFilePath", f.getPath());
                    // Request code 1 is the one onActivityResult treats as a camera capture.
                    startActivityForResult(intent, 1);
                }
                else if (options[item].equals("Choose from Gallery")) {
                    Intent intent = new   Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 2);
                }
                else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /*************************         CLICK IMAGE FROM CAMERA & SELECT FROM GALLERY **********************************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture returns another result code and leaves f, fil and the preview as
        // they were.
        if (resultCode == RESULT_OK) {

            if (requestCode == 1) {
                System.out.println( "IU CAMERA STARTED");
                // f first points at the storage directory and is replaced by the temp.jpg entry if
                // one is listed; if none is found it stays pointed at the directory.
                f = new File(Environment.getExternalStorageDirectory().toString());
                for (File temp : f.listFiles()) {
                    if (temp.getName().equals("temp.jpg")) {
                        f = temp;
                        break;
                    }
                }
                try {
                    BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                    // Rewrites temp.jpg in place; the returned path is the same file, now rotated
                    // if it was landscape.
                    String fPath = rotateImage(90, f.getPath());
                    newfil=new File(fPath);
                    bitmap = BitmapFactory.decodeFile(newfil.getAbsolutePath(), bitmapOptions);
                    System.out.println("IU FILE PATH1 " + newfil.getAbsolutePath());
                    iv.setImageBitmap(bitmap);                                 // SET IMAGE TO IV (IMAGE VIEW)
                    String path = android.os.Environment.getExternalStorageDirectory() + File.separator;      // GET EXTERNAL MEMORY PATH TO WRITE
                    // The upload copy is a second file, schoolimage.jpeg, in the storage root;
                    // MyTask posts this file, not temp.jpg.
                    fil = new File(path, "schoolimage.jpeg");               // SET FILE TO BE STORED *
                    System.out.println("IU FILE PATH2 " + fil.getAbsolutePath());
                    try {
                        FileOutputStream out = new FileOutputStream(fil);
                        // Quality 65 gives a smaller file than the quality-100 rewrite in
                        // rotateImage, which keeps the upload lighter.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 65, out);
                        out.flush();
                        out.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();                                   // BITMAP RUN TIME EXCEPTION
                }
            }

            else if (requestCode == 4) {
                System.out.println( "IU GALARY STARTED");
                // Reads the picked image's file path from the MediaStore DATA column of the first
                // cursor row.
                Uri selectedImage = data.getData();
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor c = getContentResolver().query(selectedImage, filePath, null, null, null);
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePath[0]);
                String picturePath = c.getString(columnIndex);
                System.out.println( "IU PICTURE PATH " + picturePath);
                String fPath1 = rotateImage(90, new File(picturePath).getPath());
                newfil=new File(fPath1);
                c.close();
                // Only the preview and newfil change in this branch; f and fil keep their earlier
                // values, so the upload button still checks and sends the last camera file.
                Bitmap thumbnail = (BitmapFactory.decodeFile(picturePath));
                Log.w("path of from gallery", "" + picturePath);
                iv.setImageBitmap(thumbnail);
                System.out.println( "IU IMAGE SET IN IV ");
            }
        }
    }

    /******************************     BYTE CONVERSION FOR IMAGE CONTENT  *************************************************/
    public byte[] getBytes(InputStream inputStream) throws IOException {
        System.out.println( "IU BYTE CONVERSION STARTED");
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
     * Shows a non-cancelable success dialog, so the user must pick one of its two buttons to leave
     * it.
     */
    public void completed()
    {
        LayoutInflater li = LayoutInflater.from(NewImageUploadActivity.this);
        View promptsView = li.inflate(R.layout.layout_yes_noo, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(NewImageUploadActivity.this).create();
        alertDialog.setCancelable(false);
        TextView tv=(TextView)promptsView.findViewById(R.id.pass);
        Button b6=(Button)promptsView.findViewById(R.id.button);
        Button b5=(Button)promptsView.findViewById(R.id.button1);
        tv.setText("FILE UPLOADED SUCCESSFULLY. UPLOAD ANOTHER FILE ? ");

        b6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // R.id.button starts NewClinicalImageActivity for another upload; both buttons
                // finish this activity so it does not stay on the back stack.
                alertDialog.cancel();
                Intent in = new Intent(getApplicationContext(), NewClinicalImageActivity.class);
                startActivity(in);
                NewImageUploadActivity.this.finish();
            }
        });
        b5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
                // R.id.button1 leaves to FirstActivity instead.
                Intent in = new Intent(getApplicationContext(), FirstActivity.class);
                startActivity(in);
                NewImageUploadActivity.this.finish();
            }
        });
        alertDialog.setView(promptsView);
        alertDialog.show();
    }


    /**
     * Opens the class picker and starts filling it. The list request is asynchronous: the dialog
     * shows at once and the callback later sets the adapter on the listView field, which is
     * assigned here first so the callback reaches this dialog's list. Any user_type other than
     * teacher or principal leaves the list empty.
     */
    public void getclassdialog(){
        LayoutInflater li = LayoutInflater.from(NewImageUploadActivity.this);
        View promptsView = li.inflate(R.layout.activity_teacher_class_listviews, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(NewImageUploadActivity.this).create();
        alertDialog.setCancelable(true);
        listView = (ListView) promptsView.findViewById(R.id.list_view_with_checkbox);
        final Button okbutton = (Button) promptsView.findViewById(R.id.selectbtn);
        // The OK button starts hidden and row taps hide it again, so in practice a choice is made
        // by tapping a row.
        okbutton.setVisibility(View.GONE);
        if(user_type.equals("teacher")){
            getTeacherSubjectList(school_id,school_year,user_id);
        }
        else if (user_type.equals("principal")){
            getPrincipalClassList(school_id,school_year,user_id);
        }

        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MyProgressDialog mpd = new MyProgressDialog(NewImageUploadActivity.this);
                ad = mpd.display("Sending . . . ");
                ad.show();

                // Every checked row overwrites classdivid and the label, so when several rows are
                // checked the last one in list order wins.
                for(int i=0 ; i< newmySubjectClassesList.size();i++) {
                    if (newmySubjectClassesList.get(i).isChecked()) {

                        String sclassid = newmySubjectClassesList.get(i).getClassid();  // GET ONLY SELECTED STD ID
                        String sdivisionid = newmySubjectClassesList.get(i).getDivisionid();
                        classdivid = sclassid + "-" + sdivisionid + school_id;
                        cdid.setText(newmySubjectClassesList.get(i).getClassname() + " " + newmySubjectClassesList.get(i).getDivision());  // DISPLAY SELECTED CLASS NAME & DIVISION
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
                // The row is resolved through newmySubjectClassesList at the same position, which
                // works because that list is the one the adapter displays.
                MySubjectClasses mySubjectClasses = (MySubjectClasses) parent.getAdapter().getItem(position);
                CheckBox checkBox = view.findViewById(R.id.cb);
                okbutton.setVisibility(View.GONE);

                String sclassid = newmySubjectClassesList.get(position).getClassid();  // GET ONLY SELECTED STD ID
                String sdivisionid = newmySubjectClassesList.get(position).getDivisionid();
                // For classid "5", divisionid "2" and school_id "S1" this gives "5-2-S1", which
                // later goes out as the username query parameter.
                classdivid = sclassid + "-" + sdivisionid + "-" +school_id;
                cdid.setText(newmySubjectClassesList.get(position).getClassname()+ " " + newmySubjectClassesList.get(position).getDivision());  // DISPLAY SELECTED CLASS NAME & DIVISION
                ad.cancel();
                // Choosing a row is what enables uploading; the dialog closes in the same tap.
                up.setVisibility(View.VISIBLE);
                alertDialog.cancel();
            }
        });
        alertDialog.setView(promptsView);
        alertDialog.show();
    }


    /****************** LOAD THE TEACHER CLASS LIST AND SKIP DUPLICATE ENTRIES ****************/
    public void getTeacherSubjectList(String schoolId, String acYear, String staffId) {

        MyProgressDialog mpd = new MyProgressDialog(this);
        ad = mpd.display("Loading . . . ");
        ad.show();

        // Reset on each call so reopening the picker does not pile up rows from earlier loads.
        mySubjectClassesList = new ArrayList<MySubjectClasses>();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        GetSubjetTeacherNameAPI api = retrofit.create(GetSubjetTeacherNameAPI.class);
        Call<JsonObject> call = api.allclassofteacher(staffId, schoolId, acYear);
        System.out.println("CHECK DUP URL : " + BASE_URL + "appallclassofteacher?staffid=" + staffId + "&sid=" + schoolId + "&year=" + acYear);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("CHECK DUP RESPONSE CODE " + response.code());
                    // response.body() is null for a non-2xx response, and the resulting exception
                    // lands in the catch below.
                    JSONObject jobj = new JSONObject(response.body().toString());
                    JSONArray jary = jobj.getJSONArray("teachersubjectlistinfo");
                    System.out.println("CHECK DUP JARY IP  " + jary);
                    for (int i = 0; i < jary.length(); i++) {
                        JSONObject json_data = jary.getJSONObject(i);
                        int id = json_data.getInt("id");
                        String classid = json_data.getString("classid");
                        String divisionid = json_data.getString("sectionid");  // the api's sectionid is the division id
                        String classname = json_data.getString("classname");
                        String division = json_data.getString("section");
                        String subjectname = json_data.getString("subjectname");
                        String subjid = json_data.getString("subjectid");
                        // Each row starts unchecked, and the subject fields read above are not
                        // stored, so several subjects of one class and division become identical
                        // rows.
                        mySubjectClasses = new MySubjectClasses(classid, divisionid, classname, division,  false);
                        mySubjectClassesList.add(mySubjectClasses);
                        System.out.println("\nmySubjectClasses    classid: " + classid + "     divisionid: " + divisionid + "     classname: " + classname + "     division: " + division);
                    }

                    newmySubjectClassesList = new ArrayList<>();
                    // Duplicate filter. Each entry is compared only with the entry right before
                    // it, and it is dropped when both class id and division id match. Entry 0 is
                    // always kept. Repeats that are not next to each other both stay, so the
                    // server has to return rows grouped by class and division.
                    for (int j = 0; j < mySubjectClassesList.size(); j++) {

                        if ((j == 0)) {
                            newmySubjectClassesList.add(mySubjectClassesList.get(0));
                        } else {

                            // Example: rows (5,A), (5,A), (6,B), (5,A) keep (5,A), (6,B), (5,A),
                            // three rows.
                            if (mySubjectClassesList.get(j).getClassid().equals(mySubjectClassesList.get(j - 1).getClassid()) && mySubjectClassesList.get(j).getDivisionid().equals(mySubjectClassesList.get(j - 1).getDivisionid()))
                            {
                                System.out.println("CHECK DUP : DUPLICATE");
                            } else {
                                newmySubjectClassesList.add(mySubjectClassesList.get(j));
                                System.out.println("CHECK DUP : UNIQUE");
                            }
                        }
                        System.out.println("CHECK DUP : COUNT = " + j);
                    }

                    System.out.println("CHECK DUP : EXIT LOOP");
                    teacherClassListAdaptor = new TeacherClassListsAdaptor(getApplicationContext(), newmySubjectClassesList);
                    teacherClassListAdaptor.notifyDataSetChanged();
                    // Sets the adapter on the list of the most recently opened picker.
                    listView.setAdapter(teacherClassListAdaptor);
                    ad.cancel();

                } catch (Exception e) {
                    ad.cancel();
                    Toast.makeText(getBaseContext(), "NO DATA FOUND", Toast.LENGTH_LONG).show();
                    System.out.println("CHECK DUP : EXE " + e);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // No toast on a network failure; the picker simply stays empty.
                ad.cancel();
                System.out.println("CHECK DUP  EXEXE " + t.toString());
            }
        });
    }


    /**
     * Loads every class and division of the school for a principal. Only the school id is sent,
     * and it is taken from the school_id field; acYear and staffId are not used in the request.
     */
    public void getPrincipalClassList(final String schoolId, final String acYear, final String staffId) {

        MyProgressDialog mpd = new MyProgressDialog(this);
        ad = mpd.display("Loading . . . ");
        ad.show();

        mySubjectClassesList = new ArrayList<MySubjectClasses>();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        PrincipalAPI api = retrofit.create(PrincipalAPI.class);
        Call<JsonObject> call = api.getclasssectionname(school_id);
        System.out.println("OUTPUT URL = " + BASE_URL + "appgetallclass?schoolid=" + school_id);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    System.out.println("CHECK DUP RESPONSE CODE " + response.code());
                    JSONObject jobj = new JSONObject(response.body().toString());
                    JSONArray jary = jobj.getJSONArray("classmast");
                    System.out.println("CHECK DUP JARY IP  " + jary);
                    for (int i = 0; i < jary.length(); i++) {
                        JSONObject json_data = jary.getJSONObject(i);
                        int cid = json_data.getInt("id");
                        // The class config id becomes the class id and the row's own id becomes
                        // the division id.
                        String classid = json_data.getString("classconfigid");
                        String divisionid = String.valueOf(cid);
                        String aclassname = json_data.getString("classname");
                        // The class name is split on "-", so "VII-A" gives class "VII" and
                        // division "A"; a name without "-" has no second piece, throws, and the
                        // catch reports "NO DATA FOUND" for the whole list.
                        String[] cs = aclassname.split("-");
                        String classname = cs[0];
                        String division = cs[1];
                        String schoolid = json_data.getString("schoolid");
                        mySubjectClasses = new MySubjectClasses(classid, divisionid, classname, division, false);
                        mySubjectClassesList.add(mySubjectClasses);
                        System.out.println("\nmySubjectClasses    classid: " + classid + "     divisionid: " + divisionid + "     classname: " + aclassname + "     division: " + schoolid);
                    }

                    newmySubjectClassesList = new ArrayList<>();
                    // Same adjacent-only duplicate filter as the teacher list. It compares class
                    // id and division id with the previous entry, and entry 0 is always kept.
                    for (int j = 0; j < mySubjectClassesList.size(); j++) {

                        if ((j == 0)) {
                            newmySubjectClassesList.add(mySubjectClassesList.get(0));
                        } else {

                            if (mySubjectClassesList.get(j).getClassid().equals(mySubjectClassesList.get(j - 1).getClassid()) && mySubjectClassesList.get(j).getDivisionid().equals(mySubjectClassesList.get(j - 1).getDivisionid()))
                            {
                                System.out.println("CHECK DUP : DUPLICATE");
                            } else {
                                newmySubjectClassesList.add(mySubjectClassesList.get(j));
                                System.out.println("CHECK DUP : UNIQUE");
                            }
                        }
                        System.out.println("CHECK DUP : COUNT = " + j);
                    }

                    System.out.println("CHECK DUP : EXIT LOOP");
                    teacherClassListAdaptor = new TeacherClassListsAdaptor(getApplicationContext(), newmySubjectClassesList);
                    teacherClassListAdaptor.notifyDataSetChanged();
                    // Same adapter and list field as the teacher path, so row clicks in
                    // getclassdialog work the same for both user types.
                    listView.setAdapter(teacherClassListAdaptor);
                    ad.cancel();

                } catch (Exception e) {
                    ad.cancel();
                    Toast.makeText(getBaseContext(), "NO DATA FOUND", Toast.LENGTH_LONG).show();
                    System.out.println("CHECK DUP : EXE " + e);
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                ad.cancel();
                System.out.println("CHECK DUP  EXEXE " + t.toString());
            }
        });
    }


    /*********************************************        NEW METHOD FOR MULTIPART POST        *************************************************/
    public void upload_image(File imageFile) {

            System.out.println("IU NEW METHOD STARTED");
            try {


                pb.setVisibility(View.VISIBLE);
                HttpClient httpClient = new DefaultHttpClient();
                httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

                String urll = "https://erp.school.example/onlinesgpspay/schoolimageupload?category=METERIAL&status=Y&title=TEST_DEMO&userid=DEMO&username=DEMOUSER&schoolid=106&year=2019";

                HttpPost postRequest = new HttpPost(urll);


                MultipartEntity params = new MultipartEntity();
                FileBody fileBody = new FileBody(imageFile,"image/jpeg");
                params.addPart("image", fileBody);


                postRequest.setEntity(params);
                System.out.println("IU EXECUTING REQUESR " + postRequest.getRequestLine());
                HttpResponse response = httpClient.execute(postRequest);

                HttpEntity resEntity = response.getEntity();
                String body = response.getStatusLine().toString();
                System.out.println("IU RESPONSE BODY " + body);


                if (response.getStatusLine().equals("HTTP/1.1 200 \n{\"statusCode\":\"200\",\"statusMessage\":\"file_upload\"}")) {
                    pb.setVisibility(View.GONE);
                    completed();
                }
                // The response body is printed first and then consumed so the connection can be
                // released before shutdown.
                if (resEntity != null) {
                    System.out.println( EntityUtils.toString(resEntity));
                }
                if (resEntity != null) {
                    resEntity.consumeContent();
                }
                httpClient.getConnectionManager().shutdown();
            } catch (Exception exp) {
                System.out.println( "IU HTTP EXCEPTION " + exp);
            }
    }



    /**
     * Back goes to the study material list for the user's role; for any other user_type the press
     * does nothing, because super is not called.
     */
    @Override
    public void onBackPressed() {

        if (user_type.equals("teacher")) {
            Intent in = new Intent(getApplicationContext(), StudyMeterialTeacherListActivity.class);
            startActivity(in);
            finish();
        } else if (user_type.equals("principal")) {
            Intent in = new Intent(getApplicationContext(), StudyMeterialPrincipalListActivity.class);
            startActivity(in);
            finish();
        }
    }

    /**
     * A public void method taking a View, the shape Android needs for an android:onClick handler.
     */
    public void getclassdiv(View view) {
        getclassdialog();
    }


    /**
     * Asks for all three permissions together if any one of them is missing; nothing is asked when
     * all are already granted.
     */
    public void getPermissionToCamera() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

            // Permission is not granted; request it
            String[] PERMISSIONS = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
            // Results come back in this array's order: read storage, camera, write storage.
            requestPermissions(PERMISSIONS, CAMERA_REQUEST_CODE);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 123: {
                // All three results must be present and granted; an empty result array, as from an
                // interrupted request, also counts as refusal. finishAffinity closes this activity
                // and those below it in the task, and exists only from API 16.
                if (grantResults.length != 3 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED || grantResults[2] != PackageManager.PERMISSION_GRANTED) {
                    // cancelled
                    Toast.makeText(this, "You must give permissions to use this app. App is closing.", Toast.LENGTH_SHORT).show();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        finishAffinity();
                }
            }
        }
    }


    /****************    Async task used for long running tasks  ******************/
    private class MyTask extends AsyncTask<Void, Void, Void> {
        String result;
        @Override
        protected Void doInBackground(Void... unsued) {
            HttpClient httpClient = new DefaultHttpClient();
            try {
                System.out.println("IU URL :" + responseurl);
                httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                HttpPost postRequest = new HttpPost(responseurl);
                MultipartEntity params = new MultipartEntity();
                // fil comes from the last camera result, written in onActivityResult.
                FileBody fileBody = new FileBody(fil,"image/jpeg");
                params.addPart("image", fileBody);
                postRequest.setEntity(params);
                System.out.println("IU EXECUTING REQUESR " + postRequest.getRequestLine());
                HttpResponse response = httpClient.execute(postRequest);

                HttpEntity resEntity = response.getEntity();
                String body = response.getStatusLine().toString();
                System.out.println("IU RESPONSE BODY " + body);


                // Any status other than 200 is treated as failure, even when the body arrives.
                if (response.getStatusLine().getStatusCode() != 200) {
                    result = body;
                }
                if (resEntity != null) {
                    System.out.println( EntityUtils.toString(resEntity));
                }
                if (resEntity != null) {
                    resEntity.consumeContent();
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = e.toString();
            } finally {
                // In finally so the connection manager is shut down on success, on a non-200 reply
                // and after an exception.
                httpClient.getConnectionManager().shutdown();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void unused) {
            pb.setVisibility(View.GONE);
            // On failure the upload button reappears so the user can retry with the same file,
            // description and class; on success completed offers the next step.
            if (result != null) {
                Toast.makeText(getBaseContext(), "Upload failed. Please try again", Toast.LENGTH_LONG).show();
                up.setVisibility(View.VISIBLE);
            } else {
                completed();
            }
            super.onPostExecute(unused);
        }
    }


}
