/*
 * Receives text shared into the app and passes it to an add-link screen chosen by the user's role.
 * onCreate binds the add-video-link form, colors the navigation bar, loads the user's saved
 * details and sets the action bar title. When the starting intent has extras, EXTRA_TEXT is
 * forwarded under "videolink" to AddNewLinkActivity for a principal or AddNewLinkTeacherActivity
 * for a teacher, and this screen finishes. Any other role, or a launch with no extras, stays on
 * the form.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.synetix.sgps.adaptor.TeacherClassListsAdaptor;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.model.MySubjectClasses;
import com.synetix.sgps.util.TypefaceSpan;

import java.util.List;

public class YoutubeLinkActivity extends AppCompatActivity {

    MySubjectClasses mySubjectClasses;
    List<MySubjectClasses> mySubjectClassesList;
    List<MySubjectClasses> newmySubjectClassesList;
    TeacherClassListsAdaptor teacherClassListAdaptor;
    ListView listView;
    AlertDialog ad;
    String class_id,division_id;

    /* SETTINGS ASSIGN START */
    String user_id, user_type, user_name, school_id, school_name, school_year, academic_year;
    String std_id, admission_id, std_name, std_class;
    SharedPreferences settings;
    String PREFS_NAME = "SchoolUserInfo";
    String BASE_URL,clas_id,div_id;
    EditText vlink,vtitle,vdescription,cdid;
Button up;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_youtube_link);
        vlink = (EditText)findViewById(R.id.vlink);
        cdid = (EditText)findViewById(R.id.classdiv);
        vtitle = (EditText)findViewById(R.id.vtitle);
        vdescription = (EditText)findViewById(R.id.vdescription);
        up = (Button)findViewById(R.id.uploads);
        // setNavigationBarColor exists from API 21 (Lollipop) onward, so the call is made only on
        // those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
        }
        ConnectionUrl ApiSetting = new ConnectionUrl();
        BASE_URL = ApiSetting.getBaseurl();
        /* SETTINGS ASSIGN START */
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Every key defaults to an empty string, so user_type is never null and the equals checks
        // below cannot throw; an empty role matches neither branch.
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

        SpannableString s = new SpannableString("ADD NEW VIDEO LINK");
        // The span covers the whole title text from index 0 to its length.
        s.setSpan(new TypefaceSpan(this, "font.otf"), 0, s.length(),
         Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString s2 = new SpannableString("CLICK AND UPLOAD NEW STUDY MATERIAL");
        s2.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, s2.length(),
         Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ActionBar actionBar = getSupportActionBar();

         actionBar.setTitle(s);

        // getExtras returns null when the starting intent has no extras, which skips the
        // forwarding below.
        final Bundle extras = getIntent().getExtras();

        // Forward a shared link to the add-link screen matching the user's role
        if (extras != null) {
            // It can be null when the extras carry no text, and it is forwarded as it is.
            String videolink = extras.getString(Intent.EXTRA_TEXT);
            // The role comparison is exact and case-sensitive, so only the strings "principal" and
            // "teacher" trigger forwarding.
            if (user_type.equals("principal")) {

                Intent intent = new Intent(getApplicationContext(), AddNewLinkActivity.class);
                // The target screen reads the link under the key "videolink".
                intent.putExtra("videolink", videolink);
                startActivity(intent);
                // Finishing here means leaving the add-link screen does not return to this one.
                finish();
            } else if (user_type.equals("teacher")) {
                Intent intent = new Intent(getApplicationContext(), AddNewLinkTeacherActivity.class);
                intent.putExtra("videolink", videolink);
                startActivity(intent);
                // Same as the principal branch but with the teacher's add-link screen.
                finish();
            }

        }

    }

}
