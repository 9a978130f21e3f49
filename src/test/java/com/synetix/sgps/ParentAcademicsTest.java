/*
 * Drives the parent's screens under Robolectric against a local school server, reaching them
 * either through the real login or by writing the session preferences directly. Each test opens a
 * screen, polls with await until the loaded texts appear, and then asserts on views, started
 * intents, dialogs, toasts and rows stored on the server. The helpers fall into three kinds:
 * navigation (parentHome, academics, academicsFromHome, examTerms), waits built on await, and
 * seeders that add rows to the server state. Seeded rows must be added before the screen that
 * reads them opens. parentSession must run before any screen opened by intent, because those
 * screens read the student from the SchoolUserInfo preferences.
 */
package com.synetix.sgps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import schoolserver.SchoolServer;
import schoolserver.SchoolState;

import static com.synetix.sgps.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The parent's view of each child: kids, academics, subjects, assignments, timetable, leave, attendance, exams, teachers. */
@RunWith(RobolectricTestRunner.class)
public class ParentAcademicsTest {

    @Before
    public void setUp() {
        // Runs before each test, ahead of any seeding, so the screens and seeders below have a
        // server to talk to.
        serverUp();
    }

    /** FirstActivity → parent login → SelectSchoolActivity → ParentMainActivity, loaded. */
    private ParentMainActivity parentHome() {
        FirstActivity first = open(FirstActivity.class);
        click(first, R.id.parent);
        LoginActivity login = follow();
        type(login, R.id.user, "9876543210");
        type(login, R.id.pass, "parent123");
        click(login, R.id.button);
        // The first screen started after login is opened only to pass through it, and its handle
        // is dropped; the home screen is the next one started.
        open(awaitStarted());
        final ParentMainActivity home = open(awaitStarted());
        // Home counts as loaded only once the kids count reads 2; the card clicks in later tests
        // need the children list already fetched.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(home, R.id.kidscount).equals("2");
            }
        });
        return home;
    }

    /** The session the parent home leaves for its first child (Arjun, class 5-A). */
    private void parentSession() {
        // Writes the keys a parent session carries and uses commit, which is synchronous, so a
        // screen opened on the next line already reads them; tests then override single keys such
        // as std_id or class_id.
        SharedPreferences.Editor e = app().getSharedPreferences("SchoolUserInfo", Context.MODE_PRIVATE).edit();
        e.putString("user_id", "9876543210").putString("user_type", "parent").putString("school_id", "106")
                .putString("school_name", "Example School 106").putString("school_year", "2026")
                .putString("std_id", "501").putString("admission_id", "1001").putString("std_name", "Arjun Kumar")
                .putString("class_id", "11").putString("division_id", "21").putString("std_class", "5-A").commit();
    }

    /**
     * Extras come as alternating key, value pairs, so intent(X, "did", "1") puts did = "1"; an odd
     * count makes extras[k + 1] throw ArrayIndexOutOfBoundsException.
     */
    private static Intent intent(Class<?> type, String... extras) {
        Intent i = new Intent(app(), type);
        for (int k = 0; k < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        return i;
    }

    /**
     * Reads only this activity's own view tree; dialogs live in their own windows, so tests use
     * dialogTexts for those.
     */
    private static List<String> screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts of the screen as a user reads them, scrolling its list from the first row to the last. */
    private static List<String> scrolledScreen(Activity activity) {
        // Only rows near the visible area are bound, so each position is scrolled to and the
        // looper idled before reading. The result repeats rows seen at several steps, so it suits
        // contains checks but not counting.
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            idle();
            out.addAll(screen(activity));
        }
        return out;
    }

    /** Waits until the screen shows the text. */
    private static void awaitText(final Activity activity, final String text) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // List.contains matches whole texts, so the text must equal one view's text
                // exactly; a substring does not count.
                return screen(activity).contains(text);
            }
        });
    }

    /** Waits until the screen shows every one of the texts. */
    private static void awaitTexts(final Activity activity, final String... texts) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen(activity).containsAll(Arrays.asList(texts));
            }
        });
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the row at the position as a finger does (the app's RecyclerTouchListener reads touches), once the user can reach it. */
    private static void tapRow(Activity activity, int position) {
        AppDriver.tapRow((RecyclerView) activity.findViewById(R.id.recycler_view), position);
    }

    @Test
    public void myKidsCardListsTheChildrenAndOpensAProfile() {
        ParentMainActivity home = parentHome();
        click(home, R.id.btn_mykids);
        MyKidsActivity kids = follow();
        awaitText(kids, "Diya Kumar - 1002");
        assertTrue(screen(kids).contains("Arjun Kumar - 1001"));

        // Row 1 is the second child; its intent is inspected before it is opened so the request
        // type can be checked.
        tapRow(kids, 1);
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(StudentProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("single", next.getStringExtra("request_type"));
        final StudentProfileActivity profile = open(next);
        awaitText(profile, "Diya Kumar");
        assertEquals("GIRL", text(profile, R.id.gender));
        assertEquals("1002", text(profile, R.id.termtype));

        // Only the first tab's details are bound at first, so the parent details must not be on
        // screen yet.
        assertFalse(screen(profile).contains("Ravi Kumar"));

        click(profile, R.id.ll2);
        // the details arrive in two answers: the name's and the full record's
        awaitTexts(profile, "Ravi Kumar", "Meera Kumar", "ENGINEER");
        // A tab switch replaces the shown details rather than adding to them, which is why the
        // previous tab's text is checked as gone.
        assertFalse(screen(profile).contains("Diya Kumar"));
        click(profile, R.id.ll3);
        awaitTexts(profile, "O+", "BLUE", "YES", "NO");
        assertFalse(screen(profile).contains("Meera Kumar"));
        // Opening the second child's profile stores that child's id as the current student in the
        // session.
        assertEquals("502", app().getSharedPreferences("SchoolUserInfo", Context.MODE_PRIVATE).getString("std_id", ""));
    }

    /** The day the academics screen shows: today's, or tomorrow's after noon (hour above 12); Saturday and Sunday give Monday. */
    private static String nextSchoolDay() {
        Calendar c = Calendar.getInstance();
        // Example: at 13:05 on a Friday the hour 13 is above 12, so the day moves to Saturday and
        // the result is MONDAY; at 12:30 the hour is 12, so today's name is kept.
        if (c.get(Calendar.HOUR_OF_DAY) > 12) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        int d = c.get(Calendar.DAY_OF_WEEK);
        // Locale.ENGLISH keeps the weekday names English whatever the device locale, so they
        // compare with the screen's uppercase labels.
        return d == Calendar.SATURDAY || d == Calendar.SUNDAY ? "MONDAY"
                : new SimpleDateFormat("EEEE", Locale.ENGLISH).format(c.getTime()).toUpperCase();
    }

    private MyKidsAcademicsActivity academics() {
        parentSession();
        // Position 0 with request_type all opens the first child with the child spinner shown.
        final MyKidsAcademicsActivity screen = open(intent(MyKidsAcademicsActivity.class, "position", "0", "request_type", "all"));
        awaitAcademics(screen);
        return screen;
    }

    private static void awaitAcademics(final MyKidsAcademicsActivity screen) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both conditions must hold, since the class figure and the assignment count are
                // filled by separate answers.
                return text(screen, R.id.myclass).equals("4") && !text(screen, R.id.assignmentcount).isEmpty();
            }
        });
    }

    /** Parent login → home → academics card, its first child (Arjun) loaded. */
    private MyKidsAcademicsActivity academicsFromHome() {
        ParentMainActivity home = parentHome();
        // Lets pending work finish before the card is clicked, so the click acts on a fully loaded
        // home.
        settle();
        click(home, R.id.academic);
        MyKidsAcademicsActivity screen = follow();
        awaitAcademics(screen);
        return screen;
    }

    @Test
    public void academicsScreenOpensTheChildsExamResultsAndAttendance() {
        // Seeded before the screens open, so the attendance screen reached later finds a Present
        // row for today.
        addAttendance(day(0), "Present");
        MyKidsAcademicsActivity academics = academicsFromHome();
        click(academics, R.id.examresult);
        StudentExamTypeListActivity terms = follow();
        awaitText(terms, "Term 1");
        tapRow(terms, 0);
        ExamResultActivity results = follow();
        awaitText(results, "Hindi");
        // Marks and grade are shown joined by two spaces, a dash and two spaces.
        assertTrue(screen(results).contains("42  -  A2"));

        // The academics screen is still held after the results screen opened, so clicks on it
        // still start screens.
        click(academics, R.id.btn_attendance);
        AttendanceActivity attendance = follow();
        awaitText(attendance, "Present");
    }

    @Test
    public void leaveRequestAndClassScreensAreForTheChildShown() {
        MyKidsAcademicsActivity academics = academicsFromHome();
        click(academics, R.id.btn_leaverequest);
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        // DatePicker months are zero-based, so month index 11 is stored as month 12 in the field's
        // text.
        pickDate(form, R.id.frmdt, 2026, 11, 21);
        click(form.findViewById(R.id.okbutton));
        // Waits until the server has stored exactly one leave request.
        await(() -> leaveRequests().size() == 1);
        // The first child's admission number shows that the request was filed for the child on
        // screen.
        assertEquals("1001", leaveRequests().get(0).getAsJsonObject().get("admission_no").getAsString());

        click(academics, R.id.attend);
        AllSubjectOfClassActivity subjects = follow();
        assertEquals("ARJUN KUMAR(1001) : 5-A , Example School 106", subjects.getSupportActionBar().getSubtitle().toString());
    }

    @Test
    public void academicsCardShowsSubjectAndAssignmentCountsAndTheNextSchoolDay() {
        ParentMainActivity home = parentHome();
        click(home, R.id.academic);
        // getNextStartedActivity removes the intent it returns, so each later call sees only
        // activities started after it.
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals("all", next.getStringExtra("request_type"));
        MyKidsAcademicsActivity screen = open(next);
        awaitAcademics(screen);
        assertEquals("2", text(screen, R.id.assignmentcount));
        assertEquals(nextSchoolDay(), text(screen, R.id.timetableday));
        assertEquals("11", text(screen, R.id.classid));
        assertEquals("21", text(screen, R.id.div));
        assertEquals("ARJUN KUMAR(1001) : 5-A , Example School 106", screen.getSupportActionBar().getSubtitle().toString());

        click(screen, R.id.timetable);
        Intent timetable = shadowOf(app()).getNextStartedActivity();
        assertEquals(DayWiseTimetableActivity.class.getName(), timetable.getComponent().getClassName());
        List<String> weekdays = Arrays.asList("MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY");
        // Maps the weekday to its one-based position: MONDAY gives "1" and FRIDAY gives "5".
        // nextSchoolDay never returns a weekend day, so indexOf never gives -1 here.
        assertEquals(String.valueOf(weekdays.indexOf(nextSchoolDay()) + 1), timetable.getStringExtra("did"));
    }

    @Test
    public void academicsOfTheStoredChildInSingleMode() {
        parentSession();
        // Overriding std_id after parentSession makes single mode load the second child instead of
        // the first.
        app().getSharedPreferences("SchoolUserInfo", Context.MODE_PRIVATE).edit().putString("std_id", "502").commit();
        final MyKidsAcademicsActivity screen = open(intent(MyKidsAcademicsActivity.class, "position", "0", "request_type", "single"));
        // Single mode hides the spinner layout right away, so this is asserted before any answer
        // arrives.
        assertEquals(View.GONE, screen.findViewById(R.id.spinner_layout).getVisibility());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(screen, R.id.assignmentcount).equals("1");
            }
        });
        assertEquals("13", text(screen, R.id.classid));
        assertEquals("DIYA KUMAR(1002) : 7-B , Example School 106", screen.getSupportActionBar().getSubtitle().toString());
    }

    @Test
    public void academicsOfTheChildChosenInTheSpinner() {
        MyKidsAcademicsActivity screen = academics();
        Spinner kids = screen.findViewById(R.id.std_list);
        assertEquals("Diya Kumar", kids.getItemAtPosition(1));
        // Choosing spinner index 1 switches to the second child; the class id and the assignment
        // count arrive separately, so each is awaited on its own.
        choose(kids, 1);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(screen, R.id.classid).equals("13");
            }
        });
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(screen, R.id.assignmentcount).equals("1");
            }
        });
        // The chosen child's division is written back into the session.
        assertEquals("26", app().getSharedPreferences("SchoolUserInfo", Context.MODE_PRIVATE).getString("division_id", ""));
    }

    private static String day(int fromToday) {
        // Calendar.add rolls over month and year ends; negative offsets go back in time; the
        // pattern matches the server's date strings.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, fromToday);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private static void addAssignment(String title, String submitdt) {
        // The id is 90 plus the title's length, so "Due today" gets 99 and "Due tomorrow" gets
        // 102; titles of equal length would share an id. Class 11 and division 21 match the first
        // child's session, so these rows show on its list.
        SchoolServer.start().state().table("assignments").add(SchoolState.obj(
                "id", 90 + title.length(), "schoolid", "106", "year", "2026", "classid", 11, "sectionid", 21,
                "subjectid", 33, "title", title, "description", "Read", "assgmntdt", day(-1), "submitdt", submitdt,
                "entereddt", day(-1)));
    }

    @Test
    public void subjectsOfTheClassWithTheirTeachers() {
        MyKidsAcademicsActivity academics = academics();
        click(academics, R.id.attend);
        AllSubjectOfClassActivity subjects = follow();
        awaitText(subjects, "English");
        assertTrue(screen(subjects).contains("Mathematics"));
        List<String> rows = screen(subjects);
        // Row positions follow on-screen order: whichever subject appears first is row 0.
        tapRow(subjects, rows.indexOf("Mathematics") < rows.indexOf("English") ? 0 : 1);
        assertTrue(dialogTexts().containsAll(Arrays.asList("MATHEMATICS", "Lakshmi Iyer")));
    }

    @Test
    public void classAssignmentsCarryTheirDueDateLabelsAndOpenTheirDetail() {
        addAssignment("Due today", day(0));
        addAssignment("Due tomorrow", day(1));
        MyKidsAcademicsActivity academics = academics();
        click(academics, R.id.assigncount);
        // The count reads 4: the two rows seeded above plus the two the server already holds, the
        // 2 asserted in the card test.
        assertEquals("4", text(academics, R.id.assignmentcount));
        AllAssignmentOfClassActivity list = follow();
        awaitText(list, "DUE TODAY");
        // The list runs past the visible area, so it is read while scrolling through every row.
        List<String> shown = scrolledScreen(list);
        assertTrue(shown.contains("EXPIRED  : 09-12-2026"));
        assertTrue(shown.contains("IMPORTANT : NEED TO SUBMIT TODAY "));
        assertTrue(shown.contains("IMPORTANT : NEED TO SUBMIT TOMORROW "));
        assertTrue(shown.contains("FRACTIONS WORKSHEET"));

        tapRow(list, 0);
        assertTrue(dialogTexts().containsAll(Arrays.asList("MATHEMATICS ASSIGNMENT", "Fractions worksheet",
                "09-12-2026", "02-12-2026")));
    }

    @Test
    public void timetableOfADayWithItsTeachersAndTheWeekdayButtons() {
        parentSession();
        // did "1" is Monday, as the title assertion shows; the session still supplies the class
        // and division.
        DayWiseTimetableActivity monday = open(intent(DayWiseTimetableActivity.class, "did", "1", "studentname", "Arjun Kumar"));
        assertEquals("TIMETABLE ( MONDAY )", monday.getSupportActionBar().getTitle().toString());
        awaitText(monday, "ENGLISH");
        List<String> rows = screen(monday);
        // Row order checks that periods are listed in timetable order rather than by name.
        assertTrue(rows.indexOf("MATHEMATICS") < rows.indexOf("ENGLISH"));
        assertTrue(rows.contains("SUBJECT") && rows.contains("LANGUAGE"));

        tapRow(monday, 0);
        awaitDialogText("Lakshmi Iyer");

        // The floating menu is opened first, as a user does, before its Tuesday button is pressed.
        openMenu((FloatingActionMenu) monday.findViewById(R.id.material_design_android_floating_action_menu));
        click(monday, R.id.fab_tuesday);
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals("2", next.getStringExtra("did"));
        // Pressing a day finishes the current screen, so day screens replace one another instead
        // of stacking.
        assertTrue(monday.isFinishing());
        DayWiseTimetableActivity tuesday = open(next);
        assertEquals("TIMETABLE ( TUESDAY )", tuesday.getSupportActionBar().getTitle().toString());
        awaitText(tuesday, "MATHEMATICS");
        rows = screen(tuesday);
        assertTrue(rows.indexOf("ENGLISH") < rows.indexOf("MATHEMATICS"));
    }

    @Test
    public void classWithoutATimetableSaysSo() {
        parentSession();
        // Class 13 and division 26 have no timetable on the server, so the screen answers with a
        // dialog instead of rows.
        app().getSharedPreferences("SchoolUserInfo", Context.MODE_PRIVATE).edit().putString("class_id", "13").putString("division_id", "26").commit();
        open(intent(DayWiseTimetableActivity.class, "did", "3", "studentname", "Diya Kumar"));
        awaitDialogText("NO TIMETABLE AVAILABLE NOW");
    }

    /** Picks the date in the date picker the field opens, as the user does. */
    private static void pickDate(AlertDialog form, int field, int year, int month, int day) {
        click(form.findViewById(field));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate only moves the picker; the positive button fires the listener that writes the
        // field.
        picker.updateDate(year, month, day);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static JsonArray leaveRequests() {
        // Re-reads the live server table on each call, so repeated calls see rows stored in the
        // meantime.
        return SchoolServer.start().state().table("leaverequests");
    }

    @Test
    public void leaveRequestIsStoredAndClosesItsForm() {
        MyKidsAcademicsActivity academics = academics();
        click(academics, R.id.btn_leaverequest);
        final AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        pickDate(form, R.id.frmdt, 2026, 11, 21);
        pickDate(form, R.id.todt, 2026, 11, 22);
        type(form.findViewById(R.id.reason), "Fever");
        // The field shows the one-based month, so month index 11 appears as 12.
        assertEquals("2026-12-21", ((TextView) form.findViewById(R.id.frmdt)).getText().toString());
        click(form.findViewById(R.id.okbutton));
        // The form closing marks the end of the submission, so the stored row is read only after
        // it closes.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !form.isShowing();
            }
        });
        assertEquals(1, leaveRequests().size());
        JsonObject stored = leaveRequests().get(0).getAsJsonObject();
        assertEquals("1001", stored.get("admission_no").getAsString());
        assertEquals("2026-12-21", stored.get("fromdt").getAsString());
        assertEquals("2026-12-22", stored.get("todate").getAsString());
        assertEquals("Fever", stored.get("reason").getAsString());
    }

    @Test
    public void leaveRequestWithNothingFilledIsNotSentButAFromDateAloneIs() {
        MyKidsAcademicsActivity academics = academics();
        click(academics, R.id.btn_leaverequest);
        final AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        // With no date chosen the OK button keeps the form open and sends nothing.
        click(form.findViewById(R.id.okbutton));
        assertTrue(form.isShowing());
        assertEquals(0, leaveRequests().size());

        pickDate(form, R.id.frmdt, 2026, 11, 21);
        click(form.findViewById(R.id.okbutton));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !form.isShowing();
            }
        });
        // A missing reason and a missing end date are stored as empty strings, not left out.
        assertEquals("", leaveRequests().get(0).getAsJsonObject().get("reason").getAsString());
        assertEquals("", leaveRequests().get(0).getAsJsonObject().get("todate").getAsString());
    }

    private static void addAttendance(String date, String status) {
        // The id is fixed at 90 and the student is the first child (501, admission 1001), so every
        // call adds a row with the same id.
        SchoolServer.start().state().table("attendance").add(SchoolState.obj(
                "id", 90, "schoolid", "106", "year", "2026", "classid", 11, "sectionid", 21, "studentid", 501,
                "admission_no", "1001", "attdate", date, "attstatus", status, "enteredby", "GPS/106/0023", "latepresent", "N"));
    }

    @Test
    public void attendanceOfTodayAndOfAPickedDay() throws Exception {
        addAttendance(day(0), "Present");
        parentSession();
        AttendanceActivity attendance = open(AttendanceActivity.class);
        Date today = new SimpleDateFormat("yyyy-MM-dd").parse(day(0));
        // The screen prints the day as its uppercase English weekday, then the date with a
        // midnight time in parentheses.
        String label = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(today).toUpperCase()
                + " ( " + day(0) + " 00:00:00.0 )";
        awaitText(attendance, label);
        assertTrue(screen(attendance).contains("Present"));

        click(attendance, R.id.dt);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month index 5 is June; the day shown afterwards is marked Absent by data the server
        // already holds.
        picker.updateDate(2026, 5, 2);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        awaitText(attendance, "TUESDAY ( 2026-06-02 00:00:00.0 )");
        assertTrue(screen(attendance).contains("Absent"));
        assertFalse(screen(attendance).contains(label));
        // The date field shows day first, then the one-based month, with no zero padding.
        assertEquals("2/6/2026", text(attendance, R.id.dt));
    }

    /** The screen fetches this month's or today's attendance at its start; lets that answer land first. */
    private static void awaitFirstLoad() {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Matches Loading anywhere in the joined dialog texts, not only as a whole text.
                return !dialogTexts().toString().contains("Loading");
            }
        });
    }

    @Test
    public void attendanceOfAWeekShowsOnlyThatWeeksDays() throws Exception {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat weekday = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        // The first and the eighth of this month are seven days apart, so they fall in different
        // weeks.
        c.set(Calendar.DAY_OF_MONTH, 1);
        String first = ymd.format(c.getTime());
        c.set(Calendar.DAY_OF_MONTH, 8);
        String eighth = ymd.format(c.getTime());
        addAttendance(first, "Absent");
        addAttendance(eighth, "Present");
        parentSession();
        AttendanceActivity attendance = open(AttendanceActivity.class);
        awaitFirstLoad();
        openMenu((FloatingActionMenu) attendance.findViewById(R.id.material_design_android_floating_action_menu));
        click(attendance, R.id.week);
        assertEquals("WEEK 1", ((Spinner) attendance.findViewById(R.id.spin)).getItemAtPosition(0));
        awaitText(attendance, weekday.format(ymd.parse(first)).toUpperCase() + " ( " + first + " 00:00:00.0 )");
        // The calendar still sits on the eighth, so this builds the eighth's label, which week 1
        // must not show.
        assertFalse(screen(attendance).contains(weekday.format(c.getTime()).toUpperCase() + " ( " + eighth + " 00:00:00.0 )"));
    }

    @Test
    public void attendanceOfAMonthCountsPresentAndAbsentDays() {
        parentSession();
        final AltAttendanceActivity attendance = open(AltAttendanceActivity.class);
        awaitFirstLoad();
        // what the month pager calls for its JUNE page (the school year's June)
        attendance.dogetatt("JUNE");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Working days are 3, which the next lines split into 2 present and 1 absent.
                return text(attendance, R.id.wd).equals("3");
            }
        });
        assertEquals("2", text(attendance, R.id.pr));
        assertEquals("1", text(attendance, R.id.ab));
        assertTrue(scrolledScreen(attendance).contains("02-06-2026    -   Tuesday"));
    }

    private StudentExamTypeListActivity examTerms() {
        parentSession();
        // These extras describe the first child's class and the school year for the term list.
        StudentExamTypeListActivity terms = open(intent(StudentExamTypeListActivity.class, "cid", "11", "did", "21",
                "classess", "5-A", "request_type", "all", "subject", "", "subjectid", "", "requestfrom", "stdprofile",
                "tempyear", "2026"));
        // Waiting for "Term 2" ensures both terms are listed before rows are tapped.
        awaitText(terms, "Term 2");
        return terms;
    }

    @Test
    public void examResultsOfATermShowTheApprovedMarksAndGrades() {
        StudentExamTypeListActivity terms = examTerms();
        assertTrue(screen(terms).contains("From   01-06-2026    To    30-09-2026"));
        tapRow(terms, 0);
        Intent next = shadowOf(app()).getNextStartedActivity();
        // Row 0 passes its term name to the results screen as exname.
        assertEquals("Term 1", next.getStringExtra("exname"));
        ExamResultActivity results = open(next);
        assertEquals("Examination Result ( 2026-2027)", results.getSupportActionBar().getTitle().toString());
        awaitText(results, "Hindi");
        List<String> shown = screen(results);
        assertTrue(shown.contains("42  -  A2"));
        // English is entered but not yet approved
        assertFalse(shown.contains("78  -  B1"));
        // no marks entered: "--"; a grade stored as null: NIL
        assertTrue(shown.contains("--  -  --"));
        assertTrue(shown.contains("NIL"));
    }

    @Test
    public void termWithoutApprovedMarksHasNoResult() {
        StudentExamTypeListActivity terms = examTerms();
        // Row 1 is the second term, which has no approved marks on the server.
        tapRow(terms, 1);
        open(shadowOf(app()).getNextStartedActivity());
        awaitDialogText("Error : No exam result found !");
    }

    private static void awaitClassTeacher(final MyKidsTeachersActivity teachers) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both texts must match because the class teacher and the faculty count may arrive
                // separately.
                return text(teachers, R.id.clasteacher).equals("Lakshmi Iyer")
                        && text(teachers, R.id.facultycount).equals("2 Faculties");
            }
        });
    }

    @Test
    public void teachersCardShowsTheClassTeacherAndDialsASubjectTeacher() {
        ParentMainActivity home = parentHome();
        click(home, R.id.btn_mykidsteachers);
        MyKidsTeachersActivity teachers = follow();
        awaitClassTeacher(teachers);
        assertEquals("GPS/106/0023", text(teachers, R.id.clasteacherid));

        // Opened from the home card, the class teacher card starts nothing; the voice-message mode
        // in the next test does.
        click(teachers, R.id.cteacher);
        assertNull(shadowOf(app()).getNextStartedActivity());

        click(teachers, R.id.teachers);
        AllSubjectTeacherOfClassActivity list = follow();
        awaitText(list, "Lakshmi Iyer");
        List<String> rows = screen(list);
        // Finds the row by on-screen order, as in the subjects test.
        int row = rows.indexOf("Lakshmi Iyer") < rows.indexOf("Anita Sharma") ? 0 : 1;
        tapRow(list, row);
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // The call view is looked up inside the laid-out row; findViewByPosition returns null for
        // a row not laid out, which would make this line throw.
        click(rv.getLayoutManager().findViewByPosition(row).findViewById(R.id.cvaprov));
        // A one-element array lets the anonymous Callable, which may only capture effectively
        // final locals, hand the intent back out.
        final Intent[] dial = new Intent[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                dial[0] = shadowOf(app()).getNextStartedActivity();
                return dial[0] != null;
            }
        });
        assertEquals(Intent.ACTION_DIAL, dial[0].getAction());
        assertEquals("tel:9000000023", dial[0].getData().toString());
    }

    @Test
    public void classTeacherCardOpensAVoiceMessageToThatTeacher() {
        parentSession();
        // request_type vm makes the class teacher card open a voice message instead of doing
        // nothing.
        MyKidsTeachersActivity teachers = open(intent(MyKidsTeachersActivity.class, "position", "0", "request_type", "vm"));
        awaitClassTeacher(teachers);
        click(teachers, R.id.cteacher);
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(VoiceMessageActivity.class.getName(), next.getComponent().getClassName());
        // The name and id are put as CharSequence extras, so they are read back that way.
        assertEquals("Lakshmi Iyer", next.getCharSequenceExtra("usnm").toString());
        assertEquals("GPS/106/0023", next.getCharSequenceExtra("usid").toString());
    }

    @Test
    public void classWithoutAClassTeacherSaysSo() {
        parentSession();
        MyKidsTeachersActivity teachers = open(intent(MyKidsTeachersActivity.class, "position", "0", "request_type", "all"));
        Spinner kids = teachers.findViewById(R.id.std_list);
        // The first child's load must finish before the second child, who has no class teacher, is
        // chosen.
        awaitText(teachers, "2 Faculties");
        choose(kids, 1);
        awaitDialogText("Class teacher not assigned");
    }

    @Test
    public void subjectTeacherListsOpenAndLoad() {
        parentSession();
        AllTeacherContactActivity contacts = open(AllTeacherContactActivity.class);
        awaitText(contacts, "Lakshmi Iyer");
        assertTrue(screen(contacts).contains("Mathematics"));
        VoiceMessageListActivity voice = open(VoiceMessageListActivity.class);
        awaitText(voice, "Anita Sharma");
        assertTrue(screen(voice).contains("English"));
    }

    @Test
    public void moreAndFeedbackScreensOpenWithTheirDrawers() {
        parentSession();
        MyKidsMoreActivity more = open(intent(MyKidsMoreActivity.class, "position", "0", "request_type", "single"));
        NavigationView nav = more.findViewById(R.id.nav_view);
        // Each screen checks its own drawer item: index 2 here and index 6 on the feedback list.
        assertTrue(nav.getMenu().getItem(2).isChecked());
        click(more, R.id.change_pass);
        // Pressing change password puts up a dialog, so the dialog texts are no longer empty.
        assertFalse(dialogTexts().isEmpty());
        // it reads the student list under older session keys (year, schoolid) that login no longer writes
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "NO DATA FOUND".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        MyFeedbacksListActivity feedbacks = open(MyFeedbacksListActivity.class);
        // The title is compared in uppercase, as the screen shows it.
        assertEquals("MAPLEWOOD ACADEMY", feedbacks.getSupportActionBar().getTitle().toString());
        nav = feedbacks.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().getItem(6).isChecked());
    }
}
