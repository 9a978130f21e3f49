/*
 * A menu screen with a navigation drawer, built from the login values cached in the
 * "SchoolUserInfo" preferences: the school name and id form the toolbar subtitle, and the user id
 * and name fill the drawer header. Button handlers open the full student list, a class-wise list
 * chosen from a spinner dialog, the staff list or the teacher-subject list, and each one finishes
 * this activity. Drawer items go home, reload this screen, open the teachers screen or log out by
 * blanking the saved sid. Back goes to ParentMainActivity.
 */
package com.synetix.sgps;

import android.app.Activity;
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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.synetix.sgps.util.CustomTypefaceSpan;
import com.synetix.sgps.util.TypefaceSpan;

public class StudentsActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    DrawerLayout drawer;
    private View navHeader;
    TextView s_id, s_name;

    Button b1, b2;

    SharedPreferences settings;
    String PREFS_NAME = "SchoolUserInfo";
    String sid;
    String sname;
    String sw;

    Button srch;
    Spinner sp;

    String year;
    String schoolid;
    String schoolname;
    String BASE_URL;

    TextView ip;
    TextView tv1;

    int backpress = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_students);

        // Missing keys read as empty strings, so with nothing saved the subtitle is just " ()".
        settings = getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        sid = settings.getString("sid", "");
        sname = settings.getString("sname", "");
        schoolid = settings.getString("schoolid", "");
        schoolname = settings.getString("schoolname", "");
        year = settings.getString("year", "");

        SpannableString titleSt = new SpannableString("NORTHFIELD ACADEMY");
        titleSt.setSpan(new TypefaceSpan(this, "hthin.otf"), 0, titleSt.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString subSt = new SpannableString(schoolname+" ("+schoolid+")");
        subSt.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, subSt.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar must be installed as the action bar before getSupportActionBar is called
        // below, or that call returns null.
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(titleSt);
        getSupportActionBar().setSubtitle(subSt);

        drawer = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's drawer icon to the DrawerLayout, and syncState draws the
        // icon in the state that matches the drawer.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE){
            // Marks the third drawer item, at index 2, as the current screen. The version check
            // passes on API 3 and above.
            navigationView.getMenu().getItem(2).setChecked(true);
        }

        Menu m = navigationView.getMenu();
        // Each top-level item gets the custom font, and so does each item of its submenu, so
        // section headers and their children match.
        for (int i = 0; i < m.size(); i++) {

            MenuItem mi = null;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE){
                mi = m.getItem(i);
            }


            //for applying a font to subMenu ...
            SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {

                    MenuItem subMenuItem = null;
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE){
                        subMenuItem = subMenu.getItem(j);
                    }

                    applyFontToMenuItem(subMenuItem);
                }
            }

            applyFontToMenuItem(mi);
        }
        // Index 0 is the header layout declared on the NavigationView; it holds the id and name
        // fields.
        navHeader = navigationView.getHeaderView(0);
        s_id = (TextView) navHeader.findViewById(R.id.sid);
        s_name = (TextView) navHeader.findViewById(R.id.sname);
        s_id.setText(sid);
        s_name.setText(sname);
    }

    /**
     * "all" with class id "0" asks the list screen for every student rather than one class.
     */
    public void allStudents(View view){
        Intent intent = new Intent(getApplicationContext(), AllStudentsListActivity.class);
        intent.putExtra("type", "all");
        intent.putExtra("classid", "0");
        startActivity(intent);
        finish();
    }

    public void selectClass(View view){


        LayoutInflater li = LayoutInflater.from(StudentsActivity.this);
        View promptsView = li.inflate(R.layout.spinner_layout, null);

        // The dialog is not cancelable, so the search button is the only way out of it.
        final AlertDialog usercard = new AlertDialog.Builder(StudentsActivity.this).create();
        usercard.setTitle("Select A Class");
        usercard.setCancelable(false);

        sp = (Spinner) promptsView.findViewById(R.id.spinner);
        srch = (Button) promptsView.findViewById(R.id.srch);


        srch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every branch below reassigns classid, so this first value is never sent. Labels
                // match exactly and case-sensitively. "I" and "II" give the same id, and any
                // unlisted label gives "0". The spinner's entries, the class_names array, give it
                // a selection.
                String classid = "276";
                if(sp.getSelectedItem().toString().equals("PRE KG")){
                    classid = "273";
                } else  if(sp.getSelectedItem().toString().equals("LKG")){
                    classid = "274";
                }else  if(sp.getSelectedItem().toString().equals("UKG")){
                    classid = "275";
                }else  if(sp.getSelectedItem().toString().equals("I")||sp.getSelectedItem().toString().equals("II")){
                    classid = "276";
                }else  if(sp.getSelectedItem().toString().equals("III")){
                    classid = "277";
                }else  if(sp.getSelectedItem().toString().equals("IV")){
                    classid = "278";
                }else  if(sp.getSelectedItem().toString().equals("V")){
                    classid = "279";
                }else  if(sp.getSelectedItem().toString().equals("VI")){
                    classid = "280";
                }else  if(sp.getSelectedItem().toString().equals("VII")){
                    classid = "281";
                }else  if(sp.getSelectedItem().toString().equals("VIII")){
                    classid = "282";
                }else  if(sp.getSelectedItem().toString().equals("IX")){
                    classid = "283";
                }else  if(sp.getSelectedItem().toString().equals("X")){
                    classid = "284";
                }else  if(sp.getSelectedItem().toString().equals("XI")){
                    classid = "285";
                }else  if(sp.getSelectedItem().toString().equals("XII")){
                    classid = "286";
                }else {
                    classid = "0";
                }

                Intent intent = new Intent(getApplicationContext(), AllStudentsListActivity.class);
                intent.putExtra("type", "classwise");
                intent.putExtra("classid", classid);
                // The dialog is dismissed before finish so its window is not left attached to a
                // finished activity.
                usercard.dismiss();
                startActivity(intent);
                finish();
            }
        });

        usercard.setView(promptsView);
        usercard.show();
    }

    @Override
    public void onBackPressed() {
        // Back always opens ParentMainActivity and closes this screen instead of returning to the
        // previous one.
        Intent intent = new Intent(getApplicationContext(), ParentMainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Loads the typeface from assets on each call and wraps the item's title in a span over its
     * whole length. INCLUSIVE_INCLUSIVE lets text added at either end keep the font.
     */
    private void applyFontToMenuItem(MenuItem mi) {
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/font.otf");
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Ids are compared one after another. "about" only closes the drawer, and an unmatched id
        // does the same.
        if (id == R.id.home) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
        }
        if (id == R.id.students) {
            Intent intent = new Intent(getApplicationContext(), StudentsActivity.class);
            startActivity(intent);
            finish();
        }
        if (id == R.id.staff) {
            Intent intent = new Intent(getApplicationContext(), TeachersActivity.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.about) {
        } else if (id == R.id.exit) {
            // Logging out clears only sid; the other saved values stay. commit writes
            // synchronously, so the blank value is stored before the login screen opens.
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("sid", "");
            editor.commit();
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(intent);
            finish();
        }

        // Returning true shows the tapped item as selected, and the drawer is closed even on paths
        // that already called finish.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Opens the full staff list and closes this menu, so back from that list cannot return here
     * through the stack.
     */
    public void staffList(View view){
        Intent intent = new Intent(getApplicationContext(), AllStaffListActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Opens the teacher-subject list and likewise finishes this screen.
     */
    public void teacherList(View view){
        Intent intent = new Intent(getApplicationContext(), TeacherSubjectListActivity.class);
        startActivity(intent);
        finish();
    }


}
