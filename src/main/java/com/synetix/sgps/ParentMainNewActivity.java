/*
 * Parent home screen that reads the saved session values from the "SchoolUserInfo" preferences,
 * sets up the toolbar and navigation drawer, then asks the server for every student tied to the
 * stored user id and shows them as swipeable pages. Once the list arrives, and again on each page
 * selection, a second request loads that student's details. The details are committed back into
 * the same preferences and the parents' names are shown in the drawer header. kidsprofile saves
 * the current page's student before opening the profile screen. Drawer items open other screens;
 * exit asks for confirmation before opening the logout screen.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.CustomviewPagerStudentAdaptor;
import com.synetix.sgps.connection.CheckConnection;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.interfaceapi.GetStudentsAPI;
import com.synetix.sgps.interfaceapi.MyStudentsAPI;
import com.synetix.sgps.model.CustomViewPagerStudentModel;
import com.synetix.sgps.model.StudentOfParent;
import com.synetix.sgps.util.CustomTypefaceSpan;
import com.synetix.sgps.util.InitCap;
import com.synetix.sgps.util.TypefaceSpan;
import com.viewpagerindicator.CirclePageIndicator;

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

public class ParentMainNewActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{

    /**
     * Checked once in onCreate and again before every details request; getStudent leaves the
     * screen when it reports no connection.
     */
    CheckConnection cc;
    DrawerLayout drawer;
    private View navHeader;
    /**
     * Filled only by getAllStudents and shared by the pager adapter, the page listener and
     * kidsprofile, so list index and page index stay the same.
     */
    List<CustomViewPagerStudentModel> customViewPagerStudentModelList=new ArrayList<CustomViewPagerStudentModel>();
        CustomViewPagerStudentModel viewpagermodel,viewpagermode2;
    TextView studentname;
    /**
     * Root address for both Retrofit services, taken from ConnectionUrl once in onCreate.
     */
    String BASE_URL;
    /**
     * Session values loaded from preferences in onCreate; any key never saved reads as an empty
     * string.
     */
    String std_class,
            user_id ,
            user_type ,
            user_name,
            std_id ,
            admission_id ,
            std_name ,
            class_id ,
            division_id ,
            school_id,parentteachername,
            school_name,school_year,academic_year;


    /**
     * Index of the selected page; it stays 0 until the first onPageSelected, so kidsprofile uses
     * the first student by default.
     */
    int currentpage;
    ViewPager viewPager;
    TextView s_id,s_name;
    SharedPreferences settings;
    String PREFS_NAME="SchoolUserInfo";
    int backpress=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_main_new);

        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
        }

        cc=new CheckConnection(this);

        cc.isConected();

        BASE_URL = new  ConnectionUrl().getBaseurl();


        // Private preferences shared with the writes in getStudent and kidsprofile, so later reads
        // see the most recently chosen student.
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        user_id = settings.getString("user_id","");
        user_type = settings.getString("user_type","");
        user_name = settings.getString("user_name","");
        school_id = settings.getString("school_id","");
        school_name = settings.getString("school_name","");
        school_year = settings.getString("school_year","");
        academic_year = settings.getString("academic_year","");
        std_id = settings.getString("std_id","");
        admission_id = settings.getString("admission_id","");
        std_name = settings.getString("std_name","");
        class_id = settings.getString("class_id","");
        division_id = settings.getString("division_id","");
        std_class=settings.getString("std_class","");



        System.out.println("USER ID = "+user_id);

        viewPager = (ViewPager)  findViewById(R.id.viewpager);
        // The adapter is attached while the list is still empty so the pager and indicator can be
        // wired before the network reply; getAllStudents replaces it once data exists.
        viewPager.setAdapter(new CustomviewPagerStudentAdaptor(ParentMainNewActivity.this,  customViewPagerStudentModelList));

        //CircleIndicator
        CirclePageIndicator circleIndicator = findViewById(R.id.indicator);
        // The indicator draws one dot per adapter page, so it stays empty until the student list
        // loads.
        circleIndicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                // Stored before the request so kidsprofile opens the same student whose details
                // are being fetched.
                currentpage=i;
                String std_id= customViewPagerStudentModelList.get(i).getStdid();


                 // Every selection starts a fresh details request, including swiping back to a
                 // student already loaded.
                 getStudent(std_id);


            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });



        SpannableString s = new SpannableString("PARENT APPICATION");
        s.setSpan(new TypefaceSpan(this, "font.otf"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The subtitle appends the saved school name in parentheses; with no saved name the
        // parentheses are left empty.
        SpannableString s1 = new SpannableString("MAPLE VALLEY ACADEMY - ( "+school_name+")");
        s1.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, s1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);



        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(s);
        getSupportActionBar().setSubtitle(s1);


        drawer = findViewById(R.id.drawer_layout);
        // Links the toolbar's drawer icon to the drawer; syncState makes the icon match the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        final NavigationView navigationView = findViewById(R.id.nav_view);



        // Clicks on drawer items are routed to onNavigationItemSelected below.
        navigationView.setNavigationItemSelectedListener(this);

        // check the default checked item of the menu (show home page)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            // Marks the first menu entry as checked so the drawer highlights the home item when
            // the screen opens.
            navigationView.getMenu().getItem(0).setChecked(true);
        }

        // iterate over the navigation menu, and change typeface of each item
        Menu menu = navigationView.getMenu();
        // Each top-level item is restyled, and items inside a sub menu are restyled before their
        // parent item.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                menuItem = menu.getItem(i);
            }

            // check for sub menu
            SubMenu subMenu = menuItem.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                        subMenuItem = subMenu.getItem(j);
                    }
                    applyFontToMenuItem(subMenuItem);
                }
            }

            // set the type face for the each menu item
            applyFontToMenuItem(menuItem);
        }

        // initialize navigation menu header
        navHeader = navigationView.getHeaderView(0);
        // Header views that getStudent fills later; s_id is hidden and s_name receives the
        // parents' names.
        s_id = (TextView) navHeader.findViewById(R.id.sid);
        s_name = (TextView) navHeader.findViewById(R.id.sname);
        studentname=(TextView) navHeader.findViewById(R.id.studentname);




        // Started last so the header views and pager fields are already set when the callbacks
        // write into them.
        getAllStudents(user_id);

    }



// Opens the profile of the student shown on the current page
public void kidsprofile(View view){

    // If the student list is still empty, because loading has not finished or failed, get throws
    // IndexOutOfBoundsException here.
    CustomViewPagerStudentModel studentModel=customViewPagerStudentModelList.get(currentpage);

    String selectedStdId=studentModel.getStdid();
    String selectedStdClass=studentModel.getStdclass();
    // commit writes synchronously, so the chosen id and class are stored before the profile screen
    // starts and reads them.
    SharedPreferences.Editor editor1 = settings.edit();
    editor1.putString("std_id",selectedStdId);
    editor1.putString("std_class",selectedStdClass);
    editor1.commit();

    Intent intent = new Intent(getApplicationContext(), StudentProfileActivity.class);
    // "single" requests one student, unlike the drawer entries, which pass "all".
    intent.putExtra("position", "0");
    intent.putExtra("request_type", "single");
    startActivity(intent);



}

/**
 * Called from onCreate with the stored user id. Each call builds its own Retrofit instance with a
 * Gson converter.
 */
public void getAllStudents(String sms_no){


    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build();
    MyStudentsAPI studentsAPI = retrofit.create(MyStudentsAPI.class);
    // Students are looked up by this value together with the saved school year and school id.
    Call<JsonObject> call = studentsAPI.getstudentinfobysmsno(sms_no,school_year,school_id);

    System.out.println("ParentMainActivity :URL "+BASE_URL+"appgetstudentbysmscontactno?smscontactno="+sms_no+"&acyear="+school_year);

    call.enqueue(new Callback<JsonObject>() {
        @Override
        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

            try {

                System.out.println("ParentMainActivity : ALL STD PARENT PHONE "+sms_no);
                System.out.println("ParentMainActivity : ALL STD RESPONSE CODE "+response.code());

                // The Gson body is turned back into text and reparsed with org.json; a null body
                // from an error response throws here and lands in the catch.
                JSONObject object = new JSONObject(response.body().toString());
                String jsonObj = String.valueOf(object);
                System.out.println("ParentMainActivity : ALL STD RESPONSE JSON OBJ "+jsonObj);
                // Each array entry must hold an int "id" and string "name", "remarks" and
                // "admission_no"; a missing key stops the loop, and entries added so far stay in
                // the list without a new adapter.
                JSONArray jsonMainNode = object.getJSONArray("studentmasterlist");

                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    int id = jsonChildNode.getInt("id");
                    String name = jsonChildNode.getString("name");
                    String remarks = jsonChildNode.getString("remarks");
                    String admission_no = jsonChildNode.getString("admission_no");
                    StudentOfParent studentOfParent=new StudentOfParent(id,admission_no,name,remarks);
                    // The numeric id is stored as text, so id 42 becomes "42", the form getStudent
                    // sends back to the server.
                    viewpagermodel = new CustomViewPagerStudentModel(String.valueOf(id),admission_no,name,remarks,R.layout.page_viewer_student_layout);
                    // The list is never cleared, so a second call in the same activity would
                    // append duplicate pages.
                    customViewPagerStudentModelList.add(viewpagermodel);
                }

                // A fresh adapter is set over the now-filled list so the pager and its indicator
                // show one page per student.
                viewPager.setAdapter(new CustomviewPagerStudentAdaptor(ParentMainNewActivity.this,  customViewPagerStudentModelList));
                // The first student's details are requested directly here rather than through the
                // page listener. An empty array makes getJSONObject(0) throw, so no details are
                // loaded.
                JSONObject jsonChildNode1 = jsonMainNode.getJSONObject(0);
                int fid =jsonChildNode1.getInt("id");
                String stdid=String.valueOf(fid);

                  getStudent(stdid);



            } catch (Exception e) {

                System.out.println("ParentMainActivity : ALL STD exe1"+e.toString());

            }



        }

        @Override
        public void onFailure(Call<JsonObject> call, Throwable t) {

            // A failed transport call is only logged; the pager stays empty and no dialog appears.
            System.out.println("ParentMainActivity : ALL STD exe 2"+t.toString());



        }
    });



}


/**
 * Loads one student's details and saves them as the current student; called after the list loads
 * and on every page change.
 */
public void getStudent(String std_id){

    // With no connection this screen is replaced by CheckConnectionActivity and no request is
    // sent.
    if (!cc.isConected()){

        Intent intent = new Intent(getApplicationContext(), CheckConnectionActivity.class);
        startActivity(intent);
        finish();
    }else {

        System.out.println("ParentMainActivity : GETSTUDENT JSON START  "+std_id);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        GetStudentsAPI studentsAPI = retrofit.create(GetStudentsAPI.class);
        // The request carries the student id and the saved school year.
        Call<JsonObject> call = studentsAPI.studentinfo1(std_id,school_year);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {


                try {


                    System.out.println("ParentMainActivity : GETSTUDENT RESPONSE CODE "+response.code());
                    JSONObject object = new JSONObject(response.body().toString());
                    String jsonObj = String.valueOf(object);
                    System.out.println("ParentMainActivity : GETSTUDENT RESPONSE JSON OBJ " + jsonObj);

                    // Expected shape is studdata holding a studmast object for personal fields and
                    // a studyr object for the yearly class fields.
                    JSONObject jsonMainNode = object.getJSONObject("studdata");

                    JSONObject jsonstudentinfo = jsonMainNode.getJSONObject("studmast");

                    JSONObject jsonstudentyearinfo = jsonMainNode.getJSONObject("studyr");

                    System.out.println("ParentMainActivity : STD INFO  "+jsonMainNode);
                    System.out.println("ParentMainActivity : STD MAST  "+jsonstudentinfo);
                    System.out.println("ParentMainActivity : STD IN YEAR  "+jsonstudentyearinfo);

                    String admission_no = jsonstudentinfo.getString("admission_no");
                    String doa = jsonstudentinfo.getString("doa");

                    String name = jsonstudentinfo.getString("name");
                    // Student, father and mother names are run through InitCap before being stored
                    // and displayed.
                    name=new InitCap().convert(name);
                    String sex = jsonstudentinfo.getString("sex");
                    String dob = jsonstudentinfo.getString("dob");
                    String f_name = jsonstudentinfo.getString("f_name");
                    f_name=new InitCap().convert(f_name);
                    String m_name = jsonstudentinfo.getString("m_name");
                     m_name=new InitCap().convert(m_name);
                    String division_id = jsonstudentyearinfo.getString("classsection");
                    // Class id arrives as an int and is stored as text; the division is read
                    // directly as a string.
                    String class_id = String.valueOf(jsonstudentyearinfo.getInt("admissiontoclass"));

                    System.out.println("ParentMainActivity : GETSTUDENT admissionNo   "+admission_no);
                    System.out.println("ParentMainActivity : GETSTUDENT doa   "+doa);
                    System.out.println("ParentMainActivity : GETSTUDENT name   "+name);
                    System.out.println("ParentMainActivity : GETSTUDENT sex   "+sex);
                    System.out.println("ParentMainActivity : GETSTUDENT dob   "+dob);
                    System.out.println("ParentMainActivity : GETSTUDENT fName   "+f_name);


                    //saving to shared prefernce

                    SharedPreferences.Editor editor = settings.edit();
                    // Requests are asynchronous, so if pages change quickly the stored student is
                    // whichever response arrives last.
                    editor.putString("std_id",std_id);
                    editor.putString("admission_id",admission_no);
                    editor.putString("std_name",name);
                    editor.putString("class_id",class_id);
                    editor.putString("division_id",division_id);
                    editor.putString("parentteachername",f_name);
                    editor.commit();

                    // Only the name line stays visible in the header.
                    s_id.setVisibility(View.GONE);

                    // With father "Ravi" and mother "Asha" the header shows three lines: "Mr .
                    // Ravi", "&" and "Mrs . Asha".
                    s_name.setText("Mr . "+f_name+"\n&\nMrs . "+m_name);



                } catch (Exception e) {

                    // Any missing field, wrong type or null body ends here, and nothing is written
                    // to preferences for that student.
                    System.out.println("ParentMainActivity : GETSTUDENT NO DATA FOUND  "+e.toString());
                    // Inflated without a parent because the dialog provides its own container
                    // through setView.
                    View dialogview = LayoutInflater.from(ParentMainNewActivity.this).inflate(R.layout.layout_alert_dialog, null);
                    AlertDialog alertDialog;
                    AlertDialog.Builder alertDialogbuilder = new AlertDialog.Builder(ParentMainNewActivity.this);
                    alertDialog = alertDialogbuilder.create();

                    alertDialog.setCancelable(true);
                    TextView dialogtext = dialogview.findViewById(R.id.dialogtext);

                    Button reconnectb = dialogview.findViewById(R.id.reconnect);
                    GifImageView imageView = dialogview.findViewById(R.id.imgview);
                    imageView.setImageResource(R.drawable.db_alert);
                    dialogtext.setText("NO DATA AVAILABLE NOW");
                    reconnectb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The button opens ParentMainActivity, not this class, and finishes
                            // this screen before closing the dialog.
                            Intent intent = new Intent(getApplicationContext(), ParentMainActivity.class);
                            startActivity(intent);
                            finish();
                            alertDialog.cancel();
                        }
                    });
                    alertDialog.setView(dialogview);
                    alertDialog.show();

                }

            }

            // Transport failures show the same "no data" dialog and reconnect action as parse
            // failures.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                System.out.println("ParentMainActivity : GETSTUDENT OUTPUT "+t.toString());


                View dialogview = LayoutInflater.from(ParentMainNewActivity.this).inflate(R.layout.layout_alert_dialog, null);
                AlertDialog alertDialog;
                AlertDialog.Builder alertDialogbuilder = new AlertDialog.Builder(ParentMainNewActivity.this);
                alertDialog = alertDialogbuilder.create();

                alertDialog.setCancelable(true);
                TextView dialogtext = dialogview.findViewById(R.id.dialogtext);

                Button reconnectb = dialogview.findViewById(R.id.reconnect);
                GifImageView imageView = dialogview.findViewById(R.id.imgview);
                imageView.setImageResource(R.drawable.db_alert);
                dialogtext.setText("NO DATA AVAILABLE NOW");
                reconnectb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(getApplicationContext(), ParentMainActivity.class);
                        startActivity(intent);
                        finish();
                        alertDialog.cancel();
                    }
                });
                alertDialog.setView(dialogview);
                alertDialog.show();

            }
        });
    }

}



    /**
     * Home only closes the drawer. Students, academics, teachers, voice message and messages
     * finish this screen after starting theirs. Fees and about keep it on the back stack.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // check for which item invoked
        switch (item.getItemId()) {
            case R.id.home:

                break;
            case R.id.students:

                Intent intent = new Intent(this, MyKidsActivity.class);
                startActivityForResult(intent, 300);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                    // The slide animation replaces the default transition for the screen just
                    // started.
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
                finish();
                break;

            case R.id.academics:

                Intent intent1 = new Intent(this, MyKidsAcademicsActivity.class);
                // Position "0" and request type "all" are passed as strings, the same pair used
                // for the teachers and fees screens.
                intent1.putExtra("position", "0");
                intent1.putExtra("request_type", "all");
                startActivityForResult(intent1, 400);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
                finish();
                break;

            case R.id.teachers:

                Intent intent2 = new Intent(this, MyKidsTeachersActivity.class);
                intent2.putExtra("position", "0");
                intent2.putExtra("request_type", "all");
                startActivityForResult(intent2, 500);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
                finish();
                break;

            case R.id.transaction:


                Intent intent3 = new Intent(this, MyKidsFeesActivity.class);
                intent3.putExtra("position", "0");
                intent3.putExtra("request_type", "all");
                startActivityForResult(intent3, 600);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
                break;

            case R.id.about:

                startActivityForResult(new Intent(getApplicationContext(), CardViewActivity.class), 700);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
                break;

            case R.id.vmsg:


                Intent intent7 = new Intent(getApplicationContext(), VoiceMessageActivity.class);
                // Both voice message extras are passed as the string "0".
                intent7.putExtra("usnm", "0");
                intent7.putExtra("usid", "0");
                startActivityForResult(intent7, 700);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }

                finish();
                break;

            case R.id.msg:


              Intent intent5=new Intent(this, MessageInfoListActivity.class);
                startActivityForResult(intent5, 600);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
                finish();
                break;


            case R.id.exit:


                // Logout is confirmed through a two-button dialog; only the yes button leaves the
                // screen.
                View dialogview = LayoutInflater.from(this).inflate(R.layout.layout_yes_no_logout, null);
                AlertDialog alertDialog;
                AlertDialog.Builder alertDialogbuilder = new AlertDialog.Builder(this);
                alertDialog = alertDialogbuilder.create();

                alertDialog.setCancelable(true);
                Button butyes = dialogview.findViewById(R.id.button);
                Button butno = dialogview.findViewById(R.id.button1);
                butyes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The logout screen receives the stored user id, the type "lo" and the
                        // school id.
                        Intent intent = new Intent(getApplicationContext(), LogoutActivity.class);
                        intent.putExtra("uid", user_id);
                        intent.putExtra("type", "lo");
                        intent.putExtra("school", school_id);
                        startActivity(intent);
                        finish();

                    }
                });
                butno.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        alertDialog.cancel();
                    }
                });
                alertDialog.setView(dialogview);
                alertDialog.show();
                break;
        }

        // close the drawer
        drawer.closeDrawer(GravityCompat.START);
        // Returning true shows the tapped item as selected; the drawer has already been closed for
        // every item, exit included.
        return true;
    }

    /**
     * Reloads the asset font on every call, once per menu item, and spans it across the whole
     * title; a null item throws on getTitle.
     */
    private void applyFontToMenuItem(MenuItem mi) {
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/font.otf");
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }
}
