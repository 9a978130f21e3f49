/*
 * Shows a parent's screen with a navigation drawer and fills the drawer header with the parents'
 * names fetched from the server. onCreate reads the stored login values from SharedPreferences,
 * builds the toolbar titles, styles the drawer menu and then starts a chain of two asynchronous
 * Retrofit calls. getAllStudents finds the students linked to the stored user id, school year and
 * school id, then passes the first student's id to getStudent, which writes the names into the
 * header views. Drawer items open other screens and finish this one, and the exit item blanks the
 * stored login values.
 */
package com.synetix.sgps;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.interfaceapi.GetStudentsAPI;
import com.synetix.sgps.interfaceapi.MyStudentsAPI;
import com.synetix.sgps.util.CustomTypefaceSpan;
import com.synetix.sgps.util.TypefaceSpan;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyFeedbacksListActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    DrawerLayout drawer;
    private SwitchCompat switcher;
    ExpandableRelativeLayout expandableLayout1;
    Button b1,b2;
    TextView tv1,tv3,tv5,tv6,tv2,stdc,colc,facc,nfacc,ip,op,ap;
    int   ip_count, op_count, ap_count, nt_count, cr_count;
    String BASE_URL;
    private View navHeader;
    TextView s_name,s_id;
    String sid,sname;
    String schoolid,schoolname,year;
    /**
     * Name of the preferences file that onCreate reads and the exit item rewrites; both must use
     * the same name to act on the same values.
     */
    String PREFS_NAME = "SchoolUserInfo";
    SharedPreferences settings;
    int backpress=0;
    String IP_OUTPUT,OP_OUTPUT;
    String sw;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list_all_feedbacks_fab);
        // Must be set before getAllStudents runs, because both Retrofit builders use it as their
        // base URL.
        BASE_URL = new ConnectionUrl().getBaseurl();

        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        // Missing keys come back as empty strings, so a user with no stored values still triggers
        // the request, using empty parameters.
        sid = settings.getString("user_id","");
        sname = settings.getString("sname","");
        schoolid = settings.getString("school_id","");
        schoolname =  settings.getString("schoolname","");
        year = settings.getString("school_year","");

        SpannableString s1 = new SpannableString("MAPLEWOOD ACADEMY");
        s1.setSpan(new TypefaceSpan(this, "font.otf"), 0, s1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The subtitle takes the form name (id), for example "Central (12)" when schoolname is
        // "Central" and schoolid is "12".
        SpannableString s2 = new SpannableString(schoolname+" ("+schoolid+")");
        s2.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, s2.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar was called on the
        // line above.
        getSupportActionBar().setTitle(s1);
        getSupportActionBar().setSubtitle(s2);



        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState matches the toolbar's drawer icon to the drawer's current open or closed
        // state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            // Marks the menu entry at index 6 as checked to highlight this screen; the menu needs
            // at least seven top-level items, or getItem throws.
            navigationView.getMenu().getItem(6).setChecked(true);
        }

        // Each top-level title and each title in its submenu is replaced with a copy spanned in
        // the asset font; submenu items are styled before their parent item.
        Menu m = navigationView.getMenu();
        // Set font for menu items....
        for (int i = 0; i < m.size(); i++) {
            MenuItem mi = null;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                mi =m.getItem(i);
            }
            //for sub menu.....
            SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = null;
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                        subMenuItem =subMenu.getItem(j);
                    }
                    applyFontToMenuItem(subMenuItem);
                }
            }
            //font for menu......
            applyFontToMenuItem(mi);
        }

        // The header views are looked up before the network chain starts, because the getStudent
        // callback writes into s_name and s_id.
        navHeader = navigationView.getHeaderView(0);

        s_name = (TextView) navHeader.findViewById(R.id.sname);
        s_id =  (TextView) navHeader.findViewById(R.id.sid);
        getAllStudents(sid);

    }

    /**
     * Has the View-argument signature of a layout click handler; it finishes this activity so it
     * is not left on the back stack.
     */
    public void students(View view) {
        startActivity(new Intent(getApplicationContext(),StudentsActivity.class));
        finish();
    }

    public void expandableButton1(View view) {

        // The layout is looked up again on every click, and toggle switches it between expanded
        // and collapsed.
        expandableLayout1 = (ExpandableRelativeLayout) findViewById(R.id.expandableLayout1);

        expandableLayout1.toggle();


    }

    /**
     * Back always opens ParentMainActivity and closes this screen instead of returning to the
     * previous activity.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(),ParentMainActivity.class));
        finish();
    }
    private void applyFontToMenuItem(MenuItem mi) {
        // The typeface is loaded from assets again on every call, once per menu item.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/font.otf");
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("" , font), 0 , mNewTitle.length(),  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }



    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each navigation branch follows the same pattern: start the target with a request code,
        // slide it in from the left, then finish this activity.
        if (id == R.id.home) {

            Intent i = new Intent(this, ParentMainActivity.class);
            startActivityForResult(i, 300);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
            finish();
        } else if (id == R.id.students) {

            Intent i = new Intent(this, MyKidsActivity.class);
            startActivityForResult(i, 300);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
            finish();

        } else if (id == R.id.academics) {

            Intent i = new Intent(this, MyKidsAcademicsActivity.class);
            startActivityForResult(i, 400 );
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
            finish();

        } else if (id == R.id.teachers) {

            Intent i = new Intent(this, MyKidsTeachersActivity.class);
            startActivityForResult(i, 400 );
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
            finish();

        } else if (id == R.id.transaction) {

            Intent i = new Intent(this, FeePaymentActivity.class);
            startActivityForResult(i,600);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
            finish();

        } else if (id == R.id.about) {

        } else if (id == R.id.msg) {

        } else if (id == R.id.exit) {

            // Overwrites the listed keys with empty strings, including school_id and school_year,
            // which onCreate reads; commit writes them synchronously before the next screen
            // starts.
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("sid", "");
            editor.putString("utype", "");
            editor.putString("sname", "");
            editor.putString("schoolid", "");
            editor.putString("schoolname", "");
            editor.putString("year", "");
            editor.putString("acyearformat", "");
            editor.putString("admissionid", "");
            editor.putString("stdname", "");
            editor.putString("classid", "");
            editor.putString("division", "");
            editor.putString("school_id", "");
            editor.putString("school_year", "");
            editor.commit();

            Intent i = new Intent(getApplicationContext(),FirstActivity.class);
            startActivity(i);
            finish();
        }

        // Runs for every item, including about and msg, which do nothing else; returning true
        // shows the tapped item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Although the parameter is called smsno, getAllStudents passes a student id here; the request
     * runs asynchronously and its callback updates the drawer header.
     */
    public void getStudent(final String smsno) {
        System.out.println("JOUTPUT JSON START  "+smsno);
        Retrofit retro_builder = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        GetStudentsAPI api = retro_builder.create(GetStudentsAPI.class);
        Call<JsonObject> jobservice = api.studentinfo(smsno);

        jobservice.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, final Response<JsonObject> response) {
                try {
                    System.out.println("JOUTPUT RESPONSE CODE "+ response.code() );
                    // The Gson body is converted to text and parsed again with org.json; a null
                    // body, which Retrofit returns for an unsuccessful response, throws here and
                    // ends in the toast below.
                    JSONObject jobj=new JSONObject(response.body().toString());
                    String strobj=String.valueOf(jobj);
                    System.out.println("JOUTPUT RESPONSE JSON OBJ "+ strobj );

                    // Every field read below must be present in studentadmn, because getString
                    // throws on a missing key, and then the header keeps its layout text.
                    JSONObject  studentadmn = jobj.getJSONObject("studentadmn");
                    System.out.println("JOUTPUT JARY IP  "+studentadmn);


                    String admissionNo = studentadmn.getString("admissionNo");
                    String doa = studentadmn.getString("doa");
                    String name = studentadmn.getString("name");
                    String sex = studentadmn.getString("sex");
                    String dob = studentadmn.getString("dob");
                    String fName = studentadmn.getString("fName");
                    String mName = studentadmn.getString("mName");
                    String address = studentadmn.getString("address");
                    String em = studentadmn.getString("eMail");
                    String guardian = studentadmn.getString("guardian");
                    String smscontactno = studentadmn.getString("smscontactno");

                    System.out.println("JOUTPUT admissionNo   "+admissionNo);
                    System.out.println("JOUTPUT doa   "+doa);
                    System.out.println("JOUTPUT name   "+name);
                    System.out.println("JOUTPUT sex   "+sex);
                    System.out.println("JOUTPUT dob   "+dob);
                    System.out.println("JOUTPUT fName   "+fName);


                    // Hides the id line and shows both parents, for example "Mr . A", "&" and "Mrs
                    // . B" on three lines when fName is A and mName is B.
                    s_id.setVisibility(View.GONE);
                    s_name.setText("Mr . "+fName+"\n&\nMrs . "+mName);

                } //try
                catch (Exception e) {
                    // Any parse or lookup error ends up here; the user sees a toast, and the
                    // header is not updated.
                    Toast.makeText(getBaseContext(), "NO DATA FOUND", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure is only printed; the user sees no message, and the header
                // keeps its layout text.
                System.out.println("OUTPUT "+t.toString());
            }
        });
    }

    public void getAllStudents(final String smsno) {
        Retrofit retro_builder = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        MyStudentsAPI api = retro_builder.create(MyStudentsAPI.class);
        // The school year and school id come from the values read in onCreate, so both must be
        // loaded before this call.
        Call<JsonObject> jobservice = api.getstudentinfobysmsno(smsno,year,schoolid);

        jobservice.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, final Response<JsonObject> response) {
                try {
                    System.out.println("OUTPUT PARENT PHONE "+ smsno );
                    System.out.println("OUTPUT RESPONSE CODE "+ response.code() );
                    JSONObject jobj=new JSONObject(response.body().toString());
                    String strobj=String.valueOf(jobj);
                    System.out.println("OUTPUT RESPONSE JSON OBJ "+ strobj );

                    // A response without a studlist array throws here and leads to the toast
                    // below.
                    JSONArray studlist = jobj.getJSONArray("studlist");
                    System.out.println("OUTPUT JARY IP  "+studlist);

                    // Only the first list entry is used: for studlist [{"id":42},{"id":7}] this
                    // yields "42", and getStudent("42") runs next. An empty list makes
                    // getJSONObject(0) throw. This local sid hides the field of the same name.
                    String sid = String.valueOf(studlist.getJSONObject(0).getInt("id"));

                    getStudent(sid);

                } //try
                catch (Exception e) {
                    Toast.makeText(getBaseContext(), "NO DATA FOUND", Toast.LENGTH_LONG).show();
                    System.out.println("OUTPUT 1"+e.toString());
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // As in getStudent, a transport failure is only printed, so getStudent is never
                // reached and the header stays unchanged.
                System.out.println("OUTPUT 2"+t.toString());
            }
        });
    }

}
