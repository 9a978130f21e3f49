/*
 * Shows the signed-in school's dashboard inside a navigation-drawer layout. onCreate reads the
 * user and school keys from the 'SchoolUserInfo' preferences, sets the toolbar title and a 'school
 * name (school id)' subtitle, and wires up the drawer toggle. It then applies a custom font to
 * each drawer menu and submenu item, fills the drawer header, and finally calls fillDashboard with
 * the stored school id and year. fillDashboard fetches the counts asynchronously and writes them
 * into text views bound earlier in onCreate. Drawer choices and the Back key either open other
 * screens and finish this one, or close the drawer.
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
import com.synetix.sgps.interfaceapi.DashBoardAPI;
import com.synetix.sgps.util.CustomTypefaceSpan;
import com.synetix.sgps.util.TypefaceSpan;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

	//--------------------------------------------------Variable Declaration----------------------------------------------------------------
    String schoolid, year, sname, schoolname;
    SharedPreferences settings;  //Declaring Shared Preferences
    DrawerLayout drawer;
    SwitchCompat switcher;
    private View navHeader;
    String usr_id, usr_name, usr_type;
    //-------------------------------------------------Acadamic Expandable------------------------------------------------------------------------

    ExpandableRelativeLayout expandableLayout1;

    String BASE_URL;
    TextView ipText, opText, apText;
    Button button1, button2;
    TextView userIdText, userNameText; //-----For DrawerMenu View of Name and ID
    String PREFS_NAME = "SchoolUserInfo";
    //----------------------------------------------------DashBoardData----------------------------------------------------------------------
    TextView studentCountText, teacherCountText, nonTeachingCountText, collectionText, flashText;
    TextView textView1, textView2, textView3, textView5, textView6;
    String IP_OUTPUT, OP_OUTPUT;
    int crCount, apCount, ipCount, opCount, ntCount;
    /**
     * Counts Back presses inside the two-second window; backpressTime is updated only when the
     * toast is shown.
     */
    int backpress = 0;
    long backpressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ConnectionUrl connectionurl = new ConnectionUrl();
        BASE_URL = connectionurl.getBaseurl();
        studentCountText = (TextView) findViewById(R.id.kidscount);
        teacherCountText = (TextView) findViewById(R.id.faccount);
        nonTeachingCountText = (TextView) findViewById(R.id.nonfaccount);
        collectionText = (TextView) findViewById(R.id.collcount);
        flashText = (TextView) findViewById(R.id.flash);
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Every key defaults to an empty string, so with nothing stored the header is blank and
        // the dashboard is requested with empty ids.
        usr_id = settings.getString("user_id", "");
        usr_name = settings.getString("user_name", "");
        usr_type = settings.getString("user_type", "");
        // The drawer header shows 'sname', a key separate from 'user_name'; the exit branch below
        // does not clear it.
        sname = settings.getString("sname", "");
        schoolid = settings.getString("school_id", "");
        schoolname = settings.getString("school_name", "");
        year = settings.getString("school_year", "");
        System.out.println("SID SCHOOL ID " + schoolid);
        System.out.println("SID YEAR      " + year);
        //-----------------------------------------Action Bar Customization--------------------------------------------
        SpannableString text = new SpannableString("RIVERSIDE ACADEMY");
        text.setSpan(new TypefaceSpan(this, "font.otf"), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // For example, school_name 'Central' and school_id '12' give the subtitle 'Central (12)';
        // with nothing stored it reads ' ()'.
        SpannableString ssb = new SpannableString(schoolname + " (" + schoolid + ")");
        ssb.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after the setSupportActionBar call above.
        getSupportActionBar().setTitle(text);
        getSupportActionBar().setSubtitle(ssb);
        //----------------------------------------Navigation Drawer Customization--------------------------------------------------------------------------
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle puts the drawer icon on the toolbar and opens or closes the drawer; syncState
        // matches the icon to the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        //--------------------------------------------NavigationView--------------------------------------------
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.CUPCAKE) {
            // Marks the first drawer entry as checked when the screen opens.
            navigationView.getMenu().getItem(0).setChecked(true);

        }

        Menu m = navigationView.getMenu();
        // Each top-level item gets the font, and so does each item of its submenu; submenus are
        // walked only one level deep.
        for (int i = 0; i < m.size(); i++) {
            MenuItem mi = null;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.CUPCAKE) {
                mi = m.getItem(i);
            }

            //for applying a font to subMenu ...
            SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = null;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.CUPCAKE) {
                        subMenuItem = subMenu.getItem(j);
                    }
                    applyFontToMenuItem(subMenuItem);
                }
            }

            applyFontToMenuItem(mi);
        }
        navHeader = navigationView.getHeaderView(0);
        userIdText = (TextView) navHeader.findViewById(R.id.sid);
        userNameText = (TextView) navHeader.findViewById(R.id.sname);
        userIdText.setText(usr_id);
        userNameText.setText(sname);
        // Runs last, after the count views and the stored ids above are ready for the callback.
        fillDashboard(schoolid, year);
    }

    /**
     * Public and taking a View, the signature Android needs for an android:onClick handler named
     * in XML; finish drops the dashboard from the back stack.
     */
    public void students(View view) //NavigationSideDrawer
    {
        Intent i = new Intent(getApplicationContext(), StudentsActivity.class);
        startActivity(i);
        finish();
    }
    //------------------------------------------------DashBoard Data---------------------------------------------------------------------
    private void fillDashboard(String schoolid, String year)        //---Dash Board
    {
        // Requests getdashboardinfo for the given school and year and fills the four count views
        // when the reply arrives.
        System.out.println("OUTPUT RETRO DASH BOARD STARTING ");
        try {
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create());
            Retrofit retrofit = builder.build();
            DashBoardAPI client = retrofit.create(DashBoardAPI.class);
            Call<JsonObject> call = client.getdashboardinfo(schoolid, year);
            System.out.println("OUTPUT DO LOGIN");
            System.out.println("OUTPUT URL : " + BASE_URL + "getdashboardinfo?schoolid=" + schoolid + "&year=" + year);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        System.out.println("OUTPUT RESPONSE CODE " + response.code());
                        // body() is null on a non-2xx reply; that case, like any missing key, ends
                        // in the catch, which shows the toast.
                        JSONObject object = new JSONObject(response.body().toString());
                        System.out.println("OUTPUT " + response.body().toString());
                        // Expects a 'dashboard' object with studentcount, teachcount,
                        // nonteachcount and collection; getString also accepts numeric values and
                        // returns them as text.
                        JSONObject jn = object.getJSONObject("dashboard");
                        String studentcount = jn.getString("studentcount");
                        String teachcount = jn.getString("teachcount");
                        String nonteachcount = jn.getString("nonteachcount");
                        String collcount = jn.getString("collection");
                        studentCountText.setText(studentcount);
                        teacherCountText.setText(teachcount);
                        nonTeachingCountText.setText(nonteachcount);
                        // For example, a collection of '25000' is shown as '₹ 25000 /-'.
                        collectionText.setText("\u20B9" + " " + collcount + " /-");

                    } catch (Exception e) {
                        System.out.println("OUTPUT CATCH EXE1" + e.toString());
                        Toast.makeText(getBaseContext(), "NO SUCH USER FOUND" + e, Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable e) {
                    // A network failure is only logged; the count views keep their layout text.
                    System.out.println("OUTPUT  FAIL " + e.toString());
                }
            });
        } catch (Exception e) {
            System.out.println("OUTPUT CATCH EXE2" + e.toString());
        }
    }

    public void expandableButton1(View view) {
        // The layout is looked up again on each tap, and each tap flips it between expanded and
        // collapsed.
        expandableLayout1 = (ExpandableRelativeLayout) findViewById(R.id.expandableLayout1);
        expandableLayout1.toggle(); // toggle expand and collapse
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // The counter resets once the short toast time has passed. Only a second back press
            // within that time finishes the screen.
            if (System.currentTimeMillis() - backpressTime > 2000) backpress = 0;
            // For example, presses at 0 ms and 1500 ms: the gap is under 2000, backpress reaches 2
            // and the screen finishes. If the second press comes at 2500 ms instead, the count
            // resets to 0, rises to 1 and the toast shows again.
            backpress = (backpress + 1);
            if (backpress > 1) {
                finish();
            } else {
                backpressTime = System.currentTimeMillis();
                Toast.makeText(getApplicationContext(), " Press Back again to Exit ", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //--------------------------------------Navigation Side Drawer---------------------------------------------------
    private void applyFontToMenuItem(MenuItem item) {
        // The typeface is loaded from assets on every call, so once per menu item, and the span
        // covers the whole title.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/font.otf");
        SpannableString mNewTitle = new SpannableString(item.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        item.setTitle(mNewTitle);

    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Home and academics have empty branches, so choosing them only closes the drawer below.
        if (id == R.id.home) {

        } else if (id == R.id.students) {
            Intent i = new Intent(getApplicationContext(), StudentsActivity.class);
            startActivity(i);
            finish();
        } else if (id == R.id.staff) {
            Intent i = new Intent(getApplicationContext(), TeachersActivity.class);
            startActivity(i);
            finish();
        } else if (id == R.id.academics) {

        } else if (id == R.id.about) {
            Intent i = new Intent(getApplicationContext(), TeacherSubjectListActivity.class);
            startActivity(i);
            finish();
        } else if (id == R.id.exit) {
            // Exit clears the user, school and student keys but leaves tid, rollid, username,
            // password and remember, then returns to FirstActivity.
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("user_id", "");
            editor.putString("user_type", "");
            editor.putString("user_name", "");
            editor.putString("school_id", "");
            editor.putString("school_name", "");
            editor.putString("school_year", "");
            editor.putString("academic_year", "");
            editor.putString("std_id", "");
            editor.putString("admission_id", "");
            editor.putString("std_name", "");
            editor.putString("class_id", "");
            editor.putString("division_id", "");
            editor.putString("std_class", "");
            editor.commit();
            Intent i = new Intent(getApplicationContext(), FirstActivity.class);
            startActivity(i);
            finish();

        }

        // Every branch reaches this point, including those that finished; returning true shows the
        // tapped item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

}
