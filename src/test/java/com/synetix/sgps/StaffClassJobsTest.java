/*
 * Robolectric tests that drive the school app's staff screens as a class teacher, subject teacher
 * or principal. Each test logs in through the role's home or writes the login session into
 * preferences, opens the screen, waits for server-filled lists and dialogs, taps rows and
 * floating-menu buttons, then checks the on-screen texts and the rows the server state holds
 * afterwards. The dialog helpers skip any dialog recorded in the shared static list `earlier`,
 * which setUp refills before each test, so dialogs from earlier tests are not matched. Most
 * waiting is polling through `await`, and spinner choices are followed by `settle`, which lets
 * server replies arrive before the next step.
 */
package com.synetix.sgps;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.StudentAttendanceEditAdapter;
import com.synetix.sgps.interfaceapi.ExamResultAPI;
import com.synetix.sgps.interfaceapi.ExamSaveAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import schoolserver.SchoolServer;
import schoolserver.SchoolState;

import static com.synetix.sgps.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The teachers' and principal's class jobs: class lists, attendance, absentees,
 * assignments, exam marks and results, against the replacement server's seed data (class 5-A of
 * school 106 has Arjun Kumar 1001, Bhavna Rao 1801 and Chetan Das 1802; teacher GPS/106/0023 is
 * its class teacher).
 */
@RunWith(RobolectricTestRunner.class)
public class StaffClassJobsTest {

    /**
     * Runs before every test: brings the server up, then records every dialog Robolectric already
     * lists as shown, so that `shown()` in this test only sees dialogs opened after this point.
     */
    @Before
    public void setUp() {
        serverUp();
        // `earlier` is static and outlives each test, so it is cleared first; otherwise it would
        // keep growing with every earlier test's snapshot.
        earlier.clear();
        earlier.addAll(ShadowDialog.getShownDialogs());
    }

    // ------------------------------------------------------------------ helpers

    /** FirstActivity → role → LoginActivity → the role's home, opened. */
    private static <T extends Activity> T home(int roleButton, String user, String password) {
        // Chains the role login with opening the intent it yields, so callers get the role's home
        // activity in one step; the generic return type lets each test assign it straight to
        // TeacherMainActivity or PrincipalMainActivity.
        return open(login(roleButton, user, password));
    }

    /** The session the login of a staff member leaves (school 106, year 2026). */
    private static void session(String userType, String staffId) {
        // Writes the same preference keys a staff login leaves, so a test can open a screen
        // directly without going through the login screens; commit() writes synchronously, so the
        // next activity opened reads these values.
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
        // Advances the main looper's clock by 100 ms and runs the tasks posted within it, such as
        // layout passes and spinner selection callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Waits until the list shows at least n rows. */
    private static void awaitRows(final RecyclerView list, final int n) {
        // Polls until the adapter is set and has at least n items; a list with no adapter yet
        // counts as not ready, so the test waits instead of failing on null.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() >= n;
            }
        });
    }

    /** The row at the position, laid out. */
    private static View row(RecyclerView list, int position) {
        // Measures and lays out the list at a fixed 720 by 4000 pixels so the layout manager binds
        // rows; the tall height lets several rows be laid out at once, and a position outside the
        // laid-out rows fails the assertNotNull below.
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
            // Each row becomes its texts joined by " | ", for example the row of the Mathematics
            // class of 5-A gives "Mathematics | 5 - A", as the subject-class test compares.
            out.add(String.join(" | ", texts(row(list, i))));
        }
        return out;
    }

    private static String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycler_view);
    }

    /** Dialogs earlier tests left in Robolectric's list of shown dialogs: not this test's. */
    private static final List<Dialog> earlier = new ArrayList<>();

    /** The dialogs this test's screens show, newest first. */
    private static List<Dialog> shown() {
        // Builds the list fresh on every call, because the set of open dialogs changes while tests
        // wait.
        List<Dialog> out = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            boolean old = false;
            for (Dialog e : earlier) {
                // Compares by identity, so only the exact dialog objects recorded in setUp are
                // excluded, not dialogs that merely look alike.
                old |= e == dialog;
            }
            if (!old && dialog.isShowing()) {
                // Inserting at index 0 reverses Robolectric's order, so the newest dialog comes
                // first and the matching loops below pick the latest one.
                out.add(0, dialog);
            }
        }
        return out;
    }

    /** Waits for a dialog of this test showing the text; returns it. */
    private static Dialog awaitDialog(final String text) {
        // A one-element array lets the anonymous Callable store its match, because a local it
        // captures must be final.
        final Dialog[] found = new Dialog[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Dialog dialog : shown()) {
                    // The null check keeps the first match, which is the newest dialog showing the
                    // text, even if older dialogs also contain it.
                    if (found[0] == null && texts(dialog.getWindow().getDecorView()).contains(text)) {
                        found[0] = dialog;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** The dialog on screen that holds a view of that id (the latest such), once it shows. */
    private static Dialog dialogWith(final int id) {
        final Dialog[] found = new Dialog[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Dialog dialog : shown()) {
                    // Matches by view id rather than text, for dialogs such as the year or mark
                    // editors whose buttons are known but whose texts vary.
                    if (found[0] == null && dialog.findViewById(id) != null) {
                        found[0] = dialog;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** Clicks the view of that id in the dialog on screen. */
    private static void clickInDialog(int id) {
        // Waits for the dialog through dialogWith, so the click only happens once a showing dialog
        // holds that view.
        click(dialogWith(id).findViewById(id));
    }

    /** Clicks the view of that id in the dialog on screen that shows the text. */
    private static void clickInDialog(String text, int id) {
        click(awaitDialog(text).findViewById(id));
    }

    /** Opens the screen's floating menu, unless it is open, as a user does to see its buttons. */
    private static void menu(Activity activity) {
        // The floating buttons of a screen sit inside this menu, and the tests open it first, as a
        // user would, before checking a button's visibility or clicking it.
        FloatingActionMenu menu = activity.findViewById(R.id.material_design_android_floating_action_menu);
        // Opens only a closed menu, so repeated clickInMenu calls on one screen leave an already
        // open menu as it is.
        if (!menu.isOpened()) {
            openMenu(menu);
        }
    }

    /** Clicks the floating button of that id, opening the screen's floating menu first. */
    private static void clickInMenu(Activity activity, int id) {
        menu(activity);
        click(activity, id);
    }

    /** The next activity the app started: its class name. */
    private static String started() {
        // Takes the next queued start from the shadow application; each call consumes one intent,
        // so consecutive calls see consecutive starts.
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no activity was started", next);
        // getShortClassName drops the package prefix and leaves a leading dot for classes in the
        // app's package, for example ".MyKidsFeesActivity", and removing dots turns it into the
        // plain name the tests compare.
        return next.getComponent().getShortClassName().replace(".", "");
    }

    private static String today() {
        // ISO form yyyy-MM-dd, the same form as the attdate values the attendance rows store, such
        // as "2026-12-10".
        return LocalDate.now().toString();
    }

    // ------------------------------------------------------------------ teacher's class

    @Test
    public void classTeacherOpensHerClassAndAStudentsPages() {
        // Logs in as the class teacher of 5-A and waits until her home shows her class before
        // clicking, because the label is filled in after the home opens.
        TeacherMainActivity home = home(R.id.teacher, "teacher", "teacher123");
        await(() -> "Class 5 A".equals(textOf(home, R.id.myclass)));
        click(home, R.id.myclass);
        // The intent is checked before it is opened, since its request_type decides whether the
        // student list is opened as a class teacher's, subject teacher's or principal's.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals("classteacher", intent.getStringExtra("request_type"));
        StudentsInClassActivity students = open(intent);
        awaitRows(list(students), 3);
        assertEquals("STUDENTS OF CLASS 5 - A", students.getSupportActionBar().getTitle().toString());
        List<String> rows = rowTexts(list(students));
        assertTrue(rows.toString(), rows.get(1).contains("Bhavna Rao") && rows.get(1).contains("1801"));

        tapRow(list(students), 1);
        // Tapping Bhavna Rao's row stores her student id, 801, which differs from her admission
        // number 1801 shown in the row.
        assertEquals("801", prefs().getString("std_id", ""));
        StudentProfileActivity profile = follow();
        await(() -> "9876500003".equals(textOf(profile, R.id.phone)));
        clickInMenu(profile, R.id.fab_academics);
        Intent academics = shadowOf(app()).getNextStartedActivity();
        assertEquals(MyStudentsAcademicsActivity.class.getName(), academics.getComponent().getClassName());
        assertEquals("classteacher", academics.getStringExtra("request_type"));
        clickInMenu(profile, R.id.fab_feepayment);
        assertEquals("MyKidsFeesActivity", started());
        clickInMenu(profile, R.id.voicemsg);
        Intent voice = shadowOf(app()).getNextStartedActivity();
        assertEquals(VoiceMessageActivity.class.getName(), voice.getComponent().getClassName());
        // The voice message screen receives the student's phone number, the same one the profile
        // shows, under the "usid" extra.
        assertEquals("9876500003", String.valueOf(voice.getCharSequenceExtra("usid")));
    }

    // ------------------------------------------------------------------ subject classes

    @Test
    public void subjectClassesListTheTeachersClassesAndOpenTheirStudents() {
        TeacherMainActivity home = home(R.id.teacher, "teacher", "teacher123");
        click(home, R.id.mysubject);
        MySubjectClassesActivity classes = follow();
        awaitRows(list(classes), 3);
        assertEquals("[Mathematics | 5 - A, Mathematics | 6 - A, Science | 7 - B]", rowTexts(list(classes)).toString());

        tapRow(list(classes), 2);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // Row 2 is Science of 7-B, so the started intent carries that class and division's ids, 13
        // and 26.
        assertEquals("13", intent.getStringExtra("cid"));
        assertEquals("26", intent.getStringExtra("did"));
        assertEquals("subjectteacher", intent.getStringExtra("request_type"));
        StudentsInClassActivity students = open(intent);
        awaitRows(list(students), 1);
        assertTrue(rowTexts(list(students)).get(0).contains("Diya Kumar"));

        // the student's assignments in the teacher's subject
        tapRow(list(students), 0);
        StudentProfileActivity profile = follow();
        clickInMenu(profile, R.id.fab_academics);
        Intent academicsIntent = shadowOf(app()).getNextStartedActivity();
        // The profile of a student opened from a subject class passes position "0" to the
        // academics screen.
        assertEquals("0", academicsIntent.getStringExtra("position"));
        MyStudentsAcademicsActivity academics = open(academicsIntent);
        // Waits until the assignment count has been filled in, when its label starts with "New",
        // before clicking the link next to it.
        await(() -> textOf(academics, R.id.assignmentcount).startsWith("New"));
        click(academics, R.id.assigncount);
        AllAssignmentOfClassActivity assignments = follow();
        awaitRows(list(assignments), 1);
        assertTrue(rowTexts(list(assignments)).get(0).contains("PLANT CELL DIAGRAM"));
    }

    // ------------------------------------------------------------------ academics of a student

    @Test
    public void studentsAcademicsCountsAndOpensEachScreen() {
        session("teacher", "GPS/106/0023");
        // The academics screen reads the chosen student from preferences, the same std_id and
        // std_name keys a row tap writes.
        prefs().edit().putString("std_id", "501").putString("std_name", "Arjun Kumar").commit();
        Intent intent = new Intent(app(), MyStudentsAcademicsActivity.class)
                .putExtra("request_type", "classteacher").putExtra("position", "0");
        MyStudentsAcademicsActivity academics = open(intent);
        // Both values load separately from the server, so the test waits until the class count
        // shows 2 and the assignment count has left its "----" placeholder.
        await(() -> "2".equals(textOf(academics, R.id.myclass)) && !"----".equals(textOf(academics, R.id.assignmentcount)));
        // Loading the academics stores the student's class id, 11, in preferences for the screens
        // it opens.
        assertEquals("11", prefs().getString("class_id", ""));

        // links and screens are parallel arrays: clicking links[i] must start the screen named
        // screens[i], and started() consumes each start so the next check sees only the next one.
        int[] links = {R.id.attend, R.id.assigncount, R.id.timetable, R.id.atendence, R.id.examresult};
        String[] screens = {"AllSubjectOfClassActivity", "AllAssignmentOfClassActivity", "DayWiseTimetableActivity",
                "AttendanceActivity", "StudentExamTypeListActivity"};
        for (int i = 0; i < links.length; i++) {
            click(academics, links[i]);
            assertEquals(screens[i], started());
        }
    }

    // ------------------------------------------------------------------ attendance

    @Test
    public void classTeacherTakesTodaysAttendanceAndUpdatesIt() {
        TeacherMainActivity home = home(R.id.teacher, "teacher", "teacher123");
        click(home, R.id.btn_listallclassforatt);
        // The class teacher's classes for attendance come in a dialog whose list has the same id
        // as the screens' lists, so the list is found inside that dialog.
        RecyclerView classes = (RecyclerView) dialogWith(R.id.recycler_view).findViewById(R.id.recycler_view);
        awaitRows(classes, 1);
        tapRow(classes, 0);
        StudentAttendanceListActivity attendance = follow();
        // A day without attendance prompts "Attendance not taken !"; btn1 goes on to take it, and
        // all three pupils are then listed.
        clickInDialog("Attendance not taken !", R.id.btn1);
        awaitRows(list(attendance), 3);
        // Tapping Bhavna's row marks her absent, which the absent counter shows at once as 1.
        tapRow(list(attendance), 1);
        assertEquals("1", textOf(attendance, R.id.attabsent));
        clickInMenu(attendance, R.id.save);

        // Saving starts a fresh attendance screen, which is opened here to read the totals the
        // server now returns: 3 pupils, 2 present, 1 absent.
        StudentAttendanceListActivity saved = open(awaitStarted());
        await(() -> "3".equals(textOf(saved, R.id.atttotal)));
        assertEquals("2", textOf(saved, R.id.attpresent));
        assertEquals("1", textOf(saved, R.id.attabsent));
        assertEquals("Absent", statusToday("1801"));
        assertEquals("Present", statusToday("1001"));

        clickInMenu(saved, R.id.edit);
        // Edit swaps in the edit adapter; the mark on row 1 shows Bhavna's saved absence is
        // carried into the edit.
        await(() -> list(saved).getAdapter() instanceof StudentAttendanceEditAdapter);
        assertEquals(View.VISIBLE, row(list(saved), 1).findViewById(R.id.iv).getVisibility());
        tapRow(list(saved), 2);
        clickInMenu(saved, R.id.save);
        StudentAttendanceListActivity updated = open(awaitStarted());
        await(() -> "2".equals(textOf(updated, R.id.attabsent)));
        assertEquals("Absent", statusToday("1802"));
        // After the update three rows exist for today, so the edit changed the saved rows rather
        // than adding a second set.
        assertEquals(3, state().rows("attendance", "attdate", today()).size());
    }

    private static String statusToday(String admissionNo) {
        // Looks up today's row of the pupil by admission number and date and returns its
        // attstatus.
        return SchoolState.str(state().row("attendance", "admission_no", admissionNo, "attdate", today()), "attstatus");
    }

    @Test
    public void attendanceOfAnotherDayWithThePresentAndAbsentFilters() {
        // a record of another day whose id is also Bhavna's student id (801)
        state().table("attendance").add(SchoolState.obj("id", 801, "schoolid", "106", "year", "2026", "classid", 11,
                "sectionid", 21, "studentid", 501, "admission_no", "1001", "attdate", "2026-12-10",
                "attstatus", "Present", "enteredby", "GPS/106/0023", "latepresent", "N"));
        // The session is written directly, and the screen is opened with the class, division and
        // label a class list would pass.
        session("teacher", "GPS/106/0023");
        StudentAttendanceListActivity attendance = open(new Intent(app(), StudentAttendanceListActivity.class)
                .putExtra("cid", "11").putExtra("did", "21").putExtra("classess", "5 - A"));
        // btn2 of the prompt, unlike btn1, leaves today untaken, so the date filter can be tried
        // on an earlier day.
        clickInDialog("Attendance not taken !", R.id.btn2);
        clickInMenu(attendance, R.id.date);
        Dialog pick = dialogWith(R.id.fromdate);
        // The date dialog takes a from and to date typed as dd/MM/yyyy; the same day in both
        // fields shows that one day, and the subtitle echoes it as "on 16/12/2026".
        type(pick.findViewById(R.id.fromdate), "16/12/2026");
        type(pick.findViewById(R.id.todate), "16/12/2026");
        click(pick.findViewById(R.id.button4));
        awaitRows(list(attendance), 3);
        assertEquals("1", textOf(attendance, R.id.attabsent));
        assertEquals("on 16/12/2026", attendance.getSupportActionBar().getSubtitle().toString());

        // The absent filter leaves Bhavna's row only and the present filter the other two, from
        // the same three loaded rows.
        clickInMenu(attendance, R.id.absent);
        List<String> absent = rowTexts(list(attendance));
        assertEquals(1, absent.size());
        assertTrue(absent.get(0), absent.get(0).contains("Bhavna Rao"));
        clickInMenu(attendance, R.id.present);
        assertEquals(2, list(attendance).getAdapter().getItemCount());

        // Edit finds nothing taken today; the teacher takes it from there
        clickInMenu(attendance, R.id.edit);
        clickInDialog("Attendance not taken !", R.id.btn1);
        await(() -> list(attendance).getAdapter() instanceof StudentAttendanceEditAdapter
                && list(attendance).getAdapter().getItemCount() == 3);
        tapRow(list(attendance), 1);
        clickInMenu(attendance, R.id.save);
        awaitStarted();
        // The extra row with id 801 keeps its Present status after Bhavna, student id 801, is
        // marked absent today, so the save did not pick rows by an id equal to the student id.
        assertEquals("Present", SchoolState.str(state().row("attendance", "id", "801"), "attstatus"));
        assertEquals("Absent", statusToday("1801"));
        assertEquals(3, state().rows("attendance", "attdate", today()).size());
    }

    // ------------------------------------------------------------------ absentees

    /** Today's attendance of the pupil, as a class teacher's save leaves it. */
    private static void attendedToday(int id, String classid, String sectionid, String studentid, String admissionNo, String status) {
        // The ids arrive as strings and are parsed to numbers, so the row holds numbers in the
        // same fields as the extra row the other attendance test adds.
        JsonObject row = SchoolState.obj("id", id, "schoolid", "106", "year", "2026", "classid", Integer.parseInt(classid),
                "sectionid", Integer.parseInt(sectionid), "studentid", Integer.parseInt(studentid), "admission_no", admissionNo,
                "attdate", today(), "attstatus", status, "enteredby", "GPS/106/0023", "latepresent", "N");
        state().table("attendance").add(row);
    }

    @Test
    public void classTeacherSeesTodaysAbsenteesOfHerClassAndThePrincipalThoseOfTheSchool() {
        // Bhavna is absent in 5-A (class 11, division 21) and admission number 1002 is absent in
        // class 13, division 26, so the class teacher's list should hold one row and the
        // principal's two.
        attendedToday(101, "11", "21", "501", "1001", "Present");
        attendedToday(102, "11", "21", "801", "1801", "Absent");
        attendedToday(103, "13", "26", "502", "1002", "Absent");
        TeacherMainActivity home = home(R.id.teacher, "teacher", "teacher123");
        await(() -> "Class 5 A".equals(textOf(home, R.id.myclass)));
        click(home, R.id.myclassabsent);
        AbsentListActivity classList = follow();
        awaitRows(list(classList), 1);
        List<String> rows = rowTexts(list(classList));
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("Bhavna Rao") && rows.get(0).contains("5 A"));

        session("principal", "GPS/106/0001");
        // Class and division "0" ask for the whole school, as the principal's absentee list does.
        AbsentListActivity schoolList = open(new Intent(app(), AbsentListActivity.class).putExtra("cid", "0").putExtra("did", "0"));
        awaitRows(list(schoolList), 2);
        String all = rowTexts(list(schoolList)).toString();
        assertTrue(all, all.contains("Bhavna Rao") && all.contains("Diya Kumar") && !all.contains("Arjun"));
    }

    @Test
    public void aSchoolWithNoAbsenteesTodaySaysSo() {
        // The only row for today is a Present one, so the school list has no absentees and the
        // screen shows its notice dialog.
        attendedToday(101, "11", "21", "501", "1001", "Present");
        session("principal", "GPS/106/0001");
        open(new Intent(app(), AbsentListActivity.class).putExtra("cid", "0").putExtra("did", "0"));
        awaitDialog("NO ABSENT STUDENTS TODAY");
    }

    // ------------------------------------------------------------------ assignments

    @Test
    public void teacherSeesTheAssignmentsSheSetWithTheirDetails() {
        TeacherMainActivity home = home(R.id.teacher, "teacher", "teacher123");
        click(home, R.id.btn_mysubjectassignment);
        AllAssignmentByTeacherActivity assignments = follow();
        awaitRows(list(assignments), 2);
        List<String> rows = rowTexts(list(assignments));
        assertEquals(2, rows.size());
        // Rows are headed by subject and class in capitals, and the teacher's two assignments come
        // in this order: Mathematics of 5-A, then Science of 7-B.
        assertTrue(rows.get(0), rows.get(0).contains("MATHEMATICS ASSIGNMENT OF 5-A") && rows.get(0).contains("FRACTIONS WORKSHEET"));
        assertTrue(rows.get(1), rows.get(1).contains("SCIENCE ASSIGNMENT OF 7-B"));

        tapRow(list(assignments), 0);
        // Tapping a row opens a dialog with the assignment's details, including its text.
        assertTrue(texts(awaitDialog("MATHEMATICS ASSIGNMENT").getWindow().getDecorView())
                .contains("Exercises 1 to 10 on page 42"));
    }

    // ------------------------------------------------------------------ exam marks

    /** Chooses the entry of the spinner with that text, once the server has filled it. */
    private static void choose(final Spinner spinner, final String text) {
        // The spinner is filled by a server reply, so this waits until an entry with the text
        // exists before choosing it.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return position(spinner, text) >= 0;
            }
        });
        // Calls the AppDriver method of the same name, which selects by position, then settles so
        // the lists this choice loads can arrive.
        AppDriver.choose(spinner, position(spinner, text));
        settle();
    }

    /** Lets the lists a selection asks the server for arrive and be shown. */
    private static void settle() {
        // Ten rounds of 100 ms of looper time and 30 ms of real time let background replies land
        // and their results be posted to the screen; an interrupt fails the test instead of being
        // swallowed.
        for (int i = 0; i < 10; i++) {
            frames();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        frames();
    }

    private static int position(Spinner spinner, String text) {
        // Returns -1 while the adapter is missing or holds no entry whose String.valueOf equals
        // the text; await in choose relies on that to keep waiting.
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                return i;
            }
        }
        return -1;
    }

    /** The year dialog's OK, then class, division, exam and subject, then OK: the mark list loads. */
    private static void chooseExam(String year, String classname, String division, String exam, String subject) {
        // The year dialog comes first; after its OK the class, division, exam and subject dialog
        // follows.
        Dialog years = dialogWith(R.id.button7);
        choose((Spinner) years.findViewById(R.id.spyear), year);
        click(years.findViewById(R.id.button7));
        frames();
        chooseClassAndExam(classname, division, exam, subject);
    }

    /**
     * In the class, division, exam and subject dialog: chooses each (again, when a list the
     * server sent late reset an earlier choice), then OK.
     */
    private static void chooseClassAndExam(String classname, String division, String exam, String subject) {
        Dialog select = dialogWith(R.id.sp_class);
        int[] spinners = {R.id.sp_class, R.id.sp_div, R.id.sp_exam, R.id.sp_subj};
        String[] texts = {classname, division, exam, subject};
        // Up to five passes: a pass that changes nothing ends the loop, and a choice that a late
        // list reset is made again on the next pass; after five passes OK is clicked either way.
        for (int attempt = 0; attempt < 5; attempt++) {
            boolean chosen = true;
            for (int i = 0; i < spinners.length; i++) {
                Spinner spinner = (Spinner) select.findViewById(spinners[i]);
                if (!texts[i].equals(String.valueOf(spinner.getSelectedItem()))) {
                    choose(spinner, texts[i]);
                    chosen = false;
                }
            }
            if (chosen) {
                break;
            }
        }
        click(select.findViewById(R.id.okbutton));
    }

    /** The row's mark editor: types the mark and confirms; the grade comes from the server. */
    private static void enterMark(RecyclerView marks, int position, String mark) {
        tapRow(marks, position);
        // The mark editor's confirm button is button5; after typing, the server's grade is shown
        // before the editor closes.
        Dialog editor = dialogWith(R.id.button5);
        type(editor.findViewById(R.id.mark), mark);
        click(editor.findViewById(R.id.button5));
        await(() -> !editor.isShowing());
        // Lays the list out again so the row shows the new mark and grade before the caller reads
        // its text.
        row(marks, position);
    }

    @Test
    public void teacherEntersMarksWithTheirGradesAndFindsThemAgain() {
        TeacherMainActivity home = home(R.id.teacher, "teacher", "teacher123");
        click(home, R.id.btn_exammarklist);
        StudentsForExamMarkListActivity marks = follow();
        chooseExam("2026", "5", "A", "Term 2", "Mathematics");
        awaitRows(list(marks), 3);
        // The subtitle shows subject, exam and class as the chosen entries combine them.
        assertEquals("Mathematics   ( Term 2 )  OF  5:A", marks.getSupportActionBar().getSubtitle().toString());
        menu(marks);
        assertEquals(View.VISIBLE, marks.findViewById(R.id.save).getVisibility());

        // Row 1 is used to check the mark field: the letter x is refused and the letter A is
        // accepted with no grade ("--"); button6 leaves the editor without entering a mark.
        tapRow(list(marks), 1);
        Dialog editor = dialogWith(R.id.button6);
        EditText mark = editor.findViewById(R.id.mark);
        type(mark, "x");
        assertEquals("", mark.getText().toString());
        type(mark, "A");
        assertEquals("A", mark.getText().toString());
        assertEquals("--", ((TextView) editor.findViewById(R.id.grade)).getText().toString());
        click(editor.findViewById(R.id.button6));
        enterMark(list(marks), 0, "87");
        // A mark of 87 gets grade A2 from the server, and 41 for the third pupil (1802) later gets
        // C2.
        assertTrue(rowTexts(list(marks)).get(0), rowTexts(list(marks)).get(0).contains("A2"));
        enterMark(list(marks), 2, "41");
        clickInMenu(marks, R.id.save);
        clickInDialog("DO YOU WANT TO SAVE THE LIST ?", R.id.button);
        awaitDialog("EXAM MARK LIST SAVED !");
        JsonObject arjun = state().row("exammarks", "examid", "42", "subjectid", "32", "admission_no", "1001");
        assertEquals("87", SchoolState.str(arjun, "marks"));
        assertEquals("A2", SchoolState.str(arjun, "grade"));
        // A teacher's saved marks are stored with approve "N", waiting for the principal.
        assertEquals("N", SchoolState.str(arjun, "approve"));
        assertEquals("C2", SchoolState.str(state().row("exammarks", "examid", "42", "admission_no", "1802"), "grade"));

        clickInDialog("EXAM MARK LIST SAVED !", R.id.button);
        frames();
        // After the save notice the class and exam dialog is shown again without the year dialog,
        // and choosing the same list reloads the saved marks.
        chooseClassAndExam("5", "A", "Term 2", "Mathematics");
        awaitRows(list(marks), 3);
        assertEquals("87", ((EditText) row(list(marks), 0).findViewById(R.id.mark)).getText().toString());
        menu(marks);
        // Once marks exist the screen offers update instead of save, and the teacher gets no
        // approve button.
        assertEquals(View.VISIBLE, marks.findViewById(R.id.update).getVisibility());
        assertEquals(View.GONE, marks.findViewById(R.id.approve).getVisibility());
    }

    @Test
    public void principalApprovesMarksAndOnlyApprovedMarksAreResults() {
        // Before approval no English result of 5-A in Term 1 is returned, since only approved
        // marks count as results.
        assertEquals(0, approvedResults("31").size());
        PrincipalMainActivity home = home(R.id.principal, "principal", "principal123");
        click(home, R.id.btn_exammarklist);
        StudentsForExamMarkListActivity marks = follow();
        chooseExam("2026", "5", "A", "Term 1", "English");
        awaitRows(list(marks), 3);
        String arjunRow = rowTexts(list(marks)).get(0);
        assertTrue(arjunRow, arjunRow.contains("ARJUN KUMAR ( 1001 )") && arjunRow.contains("78") && arjunRow.contains("B1"));
        menu(marks);
        assertEquals(View.VISIBLE, marks.findViewById(R.id.approve).getVisibility());
        clickInMenu(marks, R.id.approve);
        // Confirms with the dialog's button, whose prompt text is matched exactly as the screen
        // spells it.
        clickInDialog("Do you want to approv this marklist ?", R.id.button);
        awaitDialog("EXAM MARK LIST SAVED !");

        JsonObject arjun = state().row("exammarks", "id", "4");
        assertEquals("Y", SchoolState.str(arjun, "approve"));
        // Approval stores approve "Y" and the principal's staff id as approver, and Arjun's
        // approved mark then appears as a result.
        assertEquals("GPS/106/0001", SchoolState.str(arjun, "approvedby"));
        assertEquals("[1001]", approvedResults("31").toString());
    }

    /** The admission numbers of the approved English or Maths results of 5-A in Term 1, as the app asks for them. */
    private static List<String> approvedResults(String subject) {
        try {
            // Builds a separate Retrofit client from the app's ExamResultAPI interface and runs
            // the call synchronously with execute(); an IOException fails the test as an
            // AssertionError.
            ExamResultAPI api = new Retrofit.Builder()
                    .baseUrl("https://portal.example/onlinepay/")
                    .addConverterFactory(GsonConverterFactory.create()).build()
                    .create(ExamResultAPI.class);
            List<String> out = new ArrayList<>();
            // The arguments are school 106, year 2026, class 11, division 21, the subject id and
            // exam 41, which the tests use as Term 1.
            for (JsonElement e : api.getapprovedmarks("106", "2026", "11", "21", subject, "41")
                    .execute().body().getAsJsonArray("resultlist")) {
                out.add(e.getAsJsonObject().get("admissionno").getAsString());
            }
            return out;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The grade the server gives a mark of Mathematics in Term 1 of class 5 (out of 50), or null. */
    private static String gradeOf(String mark) {
        try {
            JsonObject reply = new Retrofit.Builder()
                    .baseUrl("https://erp.school.example/onlinesgpspay/")
                    .addConverterFactory(GsonConverterFactory.create()).build()
                    .create(ExamSaveAPI.class)
                    .displaygradeforexammark("106", "2026", "11", "A", "41", "32", mark).execute().body();
            // An empty commonlists array means the server gave no grade, returned as null;
            // otherwise the first entry's description is the grade.
            return reply.getAsJsonArray("commonlists").size() == 0 ? null
                    : reply.getAsJsonArray("commonlists").get(0).getAsJsonObject().get("description").getAsString();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void gradesFollowTheSchoolsBandsOnThePercentageOfTheMaximum() {
        // Marks are out of 50: 45.5 is 91% and gets A1, 45 is exactly 90% and gets A2; 16.5 is 33%
        // and gets D, 16 is 32% and gets E; a mark that is not a number gets no grade.
        assertEquals("A1", gradeOf("50"));
        assertEquals("A1", gradeOf("45.5"));
        assertEquals("A2", gradeOf("45"));
        assertEquals("D", gradeOf("16.5"));
        assertEquals("E", gradeOf("16"));
        assertNull(gradeOf("A"));
    }

    @Test
    public void theOlderMarkListScreenLoadsTheSameMarks() {
        session("principal", "GPS/106/0001");
        // Opens the older mark list screen with the principal's session and expects it to show the
        // same saved Term 1 Mathematics marks.
        StudentsForExamMarkListActivityTest marks = open(StudentsForExamMarkListActivityTest.class);
        chooseExam("2026", "5", "A", "Term 1", "Mathematics");
        awaitRows(list(marks), 3);
        String rows = rowTexts(list(marks)).toString();
        assertTrue(rows, rows.contains("ARJUN KUMAR ( 1001 )") && rows.contains("42") && rows.contains("A2"));
    }

    // ------------------------------------------------------------------ class results

    @Test
    public void principalSeesApprovedAndWaitingMarksOfAClassPerSubject() throws Exception {
        session("principal", "GPS/106/0001");
        SelectSubjectOfClassActivity subjects = open(new Intent(app(), SelectSubjectOfClassActivity.class)
                .putExtra("cid", "11").putExtra("did", "21").putExtra("classname", "5-A").putExtra("tempyear", "2026"));
        awaitRows(list(subjects), 2);
        List<String> names = rowTexts(list(subjects));
        // The order of the two subjects is not fixed, so the row holding Mathematics is picked by
        // its text.
        tapRow(list(subjects), names.get(0).contains("Mathematics") ? 0 : 1);
        StudentExamTypeListActivity terms = follow();
        awaitRows(list(terms), 2);
        tapRow(list(terms), 0);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // Term 1 of Mathematics is opened with subject id 32 and exam id 41, the ids the result
        // screen loads by.
        assertEquals("32", intent.getStringExtra("subjectid"));
        assertEquals("41", intent.getStringExtra("exid"));
        ExamResultOFClassActivity results = open(intent);
        // The result screen first asks which marks to show; the approved button lists the three
        // approved Mathematics marks.
        clickInDialog(R.id.approved);
        awaitRows(list(results), 3);
        String approved = rowTexts(list(results)).toString();
        assertTrue(approved, approved.contains("42") && approved.contains("A2") && approved.contains("38"));

        ExamResultOFClassActivity english = open(new Intent(app(), ExamResultOFClassActivity.class)
                .putExtra("exid", "41").putExtra("cid", "11").putExtra("did", "21").putExtra("classess", "5-A")
                .putExtra("request_type", "principal").putExtra("subject", "English").putExtra("subjectid", "31")
                .putExtra("exname", "Term 1").putExtra("tempyear", "2026"));
        // English in Term 1 has one mark waiting for approval, Arjun's 78, which the not-approved
        // choice lists.
        clickInDialog(R.id.notapproved);
        awaitRows(list(english), 1);
        assertEquals(1, list(english).getAdapter().getItemCount());
        assertTrue(rowTexts(list(english)).get(0).contains("78"));

        // the screen closes while its load is on the way: no error opens on the closed screen
        SchoolServer.start().stop();
        // A second result screen is set up from the Mathematics intent, its approved button is
        // clicked, and it is destroyed before the load can finish.
        ActivityController<ExamResultOFClassActivity> closing = Robolectric.buildActivity(ExamResultOFClassActivity.class, intent).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.approved).performClick();
        closing.pause().stop().destroy();
        // Half a second of real time lets the load end, and idling the looper runs what it posts,
        // so any error dialog it would open would now be listed.
        Thread.sleep(500);
        idle();
        assertFalse(dialogTexts().contains("Error : No exam reult found !"));
    }

    @Test
    public void subjectTeacherSeesTheClassesApprovedMarksFromAStudentsAcademics() {
        session("teacher", "GPS/106/0023");
        // as MyStudentsAcademicsActivity's exam link starts it for a subject teacher
        StudentExamTypeListActivity terms = open(new Intent(app(), StudentExamTypeListActivity.class)
                .putExtra("cid", "11").putExtra("did", "21").putExtra("classess", "5-A")
                .putExtra("request_type", "subjectteacher").putExtra("subject", "").putExtra("subjectid", "")
                .putExtra("requestfrom", "stdprofile"));
        // Started as from a student's academics, with empty subject and subject id, the screen
        // lists 5-A's three terms, Term 1 first.
        awaitRows(list(terms), 3);
        assertTrue(rowTexts(list(terms)).get(0).contains("Term 1"));
        tapRow(list(terms), 0);
        ExamResultOFClassActivity results = follow();
        clickInDialog(R.id.approved);
        // Term 1's approved marks of 5-A: three in Mathematics, Arjun's Science and Hindi
        awaitRows(list(results), 5);
        // Term 1's approved marks of 5-A across the subjects give five rows.
        assertEquals(5, list(results).getAdapter().getItemCount());
    }

    // ------------------------------------------------------------------ principal's classes

    @Test
    public void principalOpensAClassesTeachersAssignmentsAndStudents() {
        PrincipalMainActivity home = home(R.id.principal, "principal", "principal123");
        click(home, R.id.allclass);
        AllClassOFPrincipalActivity classes = follow();
        awaitRows(list(classes), 6);
        assertTrue(rowTexts(list(classes)).get(0).contains("5-A"));
        tapRow(list(classes), 0);
        // Tapping the class opens an options dialog; the steps below return to this same dialog
        // object for each option.
        Dialog options = dialogWith(R.id.teach);

        click(options.findViewById(R.id.teach));
        AllTeacherOfClassActivity teachers = follow();
        awaitRows(list(teachers), 2);
        String staff = rowTexts(list(teachers)).toString();
        assertTrue(staff, staff.contains("Lakshmi Iyer") && staff.contains("Anita Sharma"));
        // The teachers' order is not fixed, so Lakshmi Iyer's row is chosen by comparing where
        // each name sits in the joined texts.
        tapRow(list(teachers), staff.indexOf("Lakshmi") < staff.indexOf("Anita") ? 0 : 1);
        assertTrue(texts(awaitDialog("LAKSHMI IYER").getWindow().getDecorView()).contains("9000000023"));

        click(options.findViewById(R.id.assign));
        AllAssignmentOfClassPrincipalActivity assignments = follow();
        awaitRows(list(assignments), 2);
        String set = rowTexts(list(assignments)).toString();
        assertTrue(set, set.contains("FRACTIONS WORKSHEET") && set.contains("ESSAY: MY SCHOOL"));

        click(options.findViewById(R.id.std));
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals("principal", intent.getStringExtra("request_type"));
        StudentsInClassActivity students = open(intent);
        awaitRows(list(students), 3);

        click(options.findViewById(R.id.exam));
        Dialog years = dialogWith(R.id.button7);
        // OK of the year dialog with its preselected year starts the subject choice for 2026.
        click(years.findViewById(R.id.button7));
        Intent exams = shadowOf(app()).getNextStartedActivity();
        assertEquals(SelectSubjectOfClassActivity.class.getName(), exams.getComponent().getClassName());
        assertEquals("2026", exams.getStringExtra("tempyear"));
    }

    @Test
    public void principalTakesAnyClassesAttendance() {
        PrincipalMainActivity home = home(R.id.principal, "principal", "principal123");
        click(home, R.id.btn_listallclassforatt);
        AllClassOFPrincipalActivity2 classes = follow();
        awaitRows(list(classes), 6);
        tapRow(list(classes), 2);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // Row 2 of the principal's class list carries class id 12 and division id 23, whose single
        // pupil has admission number 1803.
        assertEquals("12", intent.getStringExtra("cid"));
        assertEquals("23", intent.getStringExtra("did"));
        StudentAttendanceListActivity attendance = open(intent);
        clickInDialog("Attendance not taken !", R.id.btn1);
        awaitRows(list(attendance), 1);
        tapRow(list(attendance), 0);
        clickInMenu(attendance, R.id.save);
        assertEquals("12", awaitStarted().getStringExtra("cid"));
        assertEquals("Absent", statusToday("1803"));
        // Attendance the principal saves is recorded with the principal's staff id in enteredby.
        assertEquals("GPS/106/0001", SchoolState.str(state().row("attendance", "admission_no", "1803"), "enteredby"));
    }
}
