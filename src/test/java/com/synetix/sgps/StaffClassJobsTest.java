package com.synetix.sgps;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import schoolserver.SchoolServer;
import schoolserver.SchoolState;

import static com.synetix.sgps.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The teachers' and principal's class jobs (issue 8): class lists, attendance, absentees,
 * assignments, exam marks and results, against the replacement server's seed data (class 5-A of
 * school 106 has Arjun Kumar 1001, Bhavna Rao 1003 and Chetan Das 1004; teacher GPS/106/0023 is
 * its class teacher).
 */
@RunWith(RobolectricTestRunner.class)
public class StaffClassJobsTest {

    @Before
    public void setUp() {
        serverUp();
    }

    // ------------------------------------------------------------------ helpers

    private static SchoolState state() {
        return SchoolServer.start().state();
    }

    /** FirstActivity → role → LoginActivity → the role's home, opened. */
    private static <T extends Activity> T home(int roleButton, String user, String password) {
        FirstActivity first = open(FirstActivity.class);
        click(first, roleButton);
        LoginActivity login = follow();
        type(login, R.id.user, user);
        type(login, R.id.pass, password);
        click(login, R.id.button);
        return open(awaitStarted());
    }

    /** The session the login of a staff member leaves (school 106, year 2026). */
    private static void session(String userType, String staffId) {
        app().getSharedPreferences("SchoolUserInfo", Context.MODE_PRIVATE).edit()
                .putString("user_type", userType).putString("user_id", staffId)
                .putString("school_id", "106").putString("school_name", "Example School 106")
                .putString("school_year", "2026").commit();
    }

    private static SharedPreferences prefs() {
        return app().getSharedPreferences("SchoolUserInfo", Context.MODE_PRIVATE);
    }

    /** Lets the window draw frames (layout, spinner selections) for a moment. */
    private static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Waits until the list shows at least n rows. */
    private static void awaitRows(final RecyclerView list, final int n) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() >= n;
            }
        });
    }

    /** The row at the position, laid out. */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("no row " + position, row);
        return row;
    }

    /** The texts of every row, in order. */
    private static List<String> rowTexts(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(String.join(" | ", texts(row(list, i))));
        }
        return out;
    }

    /** Taps the row as a finger does (the app's RecyclerTouchListener sees the touch). */
    private static void tap(RecyclerView list, int position) {
        View row = row(list, position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycler_view);
    }

    /** The dialog shown last. */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The next activity the app started: its class name. */
    private static String started() {
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no activity was started", next);
        return next.getComponent().getShortClassName().replace(".", "");
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    // ------------------------------------------------------------------ teacher's class

    @Test
    public void classTeacherOpensHerClassAndAStudentsPages() {
        TeacherMainActivity home = home(R.id.teacher, "teacher", "teacher123");
        await(() -> "Class 5 A".equals(textOf(home, R.id.myclass)));
        click(home, R.id.myclass);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals("classteacher", intent.getStringExtra("request_type"));
        StudentsInClassActivity students = open(intent);
        awaitRows(list(students), 3);
        assertEquals("STUDENTS OF CLASS 5 - A", students.getSupportActionBar().getTitle().toString());
        List<String> rows = rowTexts(list(students));
        assertTrue(rows.toString(), rows.get(1).contains("Bhavna Rao") && rows.get(1).contains("1003"));

        tap(list(students), 1);
        assertEquals("503", prefs().getString("std_id", ""));
        StudentProfileActivity profile = follow();
        await(() -> "9876500003".equals(textOf(profile, R.id.phone)));
        click(profile, R.id.fab_academics);
        Intent academics = shadowOf(app()).getNextStartedActivity();
        assertEquals(MyStudentsAcademicsActivity.class.getName(), academics.getComponent().getClassName());
        assertEquals("classteacher", academics.getStringExtra("request_type"));
        click(profile, R.id.fab_feepayment);
        assertEquals("MyKidsFeesActivity", started());
        click(profile, R.id.voicemsg);
        Intent voice = shadowOf(app()).getNextStartedActivity();
        assertEquals(VoiceMessageActivity.class.getName(), voice.getComponent().getClassName());
        assertEquals("9876500003", String.valueOf(voice.getCharSequenceExtra("usid")));
    }

    private static String textOf(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    // ------------------------------------------------------------------ subject classes

    @Test
    public void subjectClassesListTheTeachersClassesAndOpenTheirStudents() {
        TeacherMainActivity home = home(R.id.teacher, "teacher", "teacher123");
        click(home, R.id.mysubject);
        MySubjectClassesActivity classes = follow();
        awaitRows(list(classes), 3);
        assertEquals("[Mathematics | 5 - A, Mathematics | 6 - A, Science | 7 - B]", rowTexts(list(classes)).toString());

        tap(list(classes), 2);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals("13", intent.getStringExtra("cid"));
        assertEquals("26", intent.getStringExtra("did"));
        assertEquals("subjectteacher", intent.getStringExtra("request_type"));
        StudentsInClassActivity students = open(intent);
        awaitRows(list(students), 1);
        assertTrue(rowTexts(list(students)).get(0).contains("Diya Kumar"));
    }

    // ------------------------------------------------------------------ academics of a student

    @Test
    public void studentsAcademicsCountsAndOpensEachScreen() {
        session("teacher", "GPS/106/0023");
        prefs().edit().putString("std_id", "501").putString("std_name", "Arjun Kumar").commit();
        Intent intent = new Intent(app(), MyStudentsAcademicsActivity.class)
                .putExtra("request_type", "classteacher").putExtra("position", "0");
        MyStudentsAcademicsActivity academics = open(intent);
        await(() -> "2".equals(textOf(academics, R.id.myclass)) && !"----".equals(textOf(academics, R.id.assignmentcount)));
        assertEquals("11", prefs().getString("class_id", ""));

        int[] links = {R.id.attend, R.id.assigncount, R.id.timetable, R.id.atendence, R.id.examresult};
        String[] screens = {"AllSubjectOfClassActivity", "AllAssignmentOfClassActivity", "DayWiseTimetableActivity",
                "AttendanceActivity", "StudentExamTypeListActivity"};
        for (int i = 0; i < links.length; i++) {
            click(academics, links[i]);
            assertEquals(screens[i], started());
        }
    }
}
