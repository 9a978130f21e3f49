/*
 * Drives each role's home screen as its user does, through AppDriver, against the replacement
 * server whose seed data every test reloads first. A test logs in to get the home's intent, often
 * edits the server's rows through state() before opening that intent so the home reads the changed
 * data, then waits for the answers to fill the screen before it asserts texts, visibility or
 * session values. Navigation checks clear the queue of started activities, click a card, dialog
 * button or drawer entry, and pop the one intent that click started. The helpers here wait on
 * views through AppDriver.await, which runs the main looper, where the server's answers arrive.
 */
package com.synetix.sgps;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import schoolserver.SchoolServer;
import schoolserver.SchoolState;

import static com.synetix.sgps.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The role home screens: their dashboards from the replacement server and where each card and drawer entry leads. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    @Before
    public void setUp() {
        // Tests add, remove and rewrite rows, so each one needs the seed data reloaded first;
        // otherwise the counts it compares would depend on the tests that ran before it.
        serverUp();
    }

    /**
     * The homes ask for many things at once: the answers still on their way land here, not in
     * the next test, where they would lay out views of an activity that test never had.
     */
    @After
    public void tearDown() {
        // The deadline is fixed before the wait starts, and await runs the main looper on every
        // pass, so any answers still in flight are delivered during this half second.
        final long end = System.currentTimeMillis() + 500;
        await(new Callable<Boolean>() {
            public Boolean call() {
                return System.currentTimeMillis() >= end;
            }
        });
    }

    /**
     * Reads the current text of a TextView on the activity; the id must name a TextView or the
     * cast fails.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Looks the id up inside the drawer's first header view, where the name and class labels live,
     * rather than on the activity.
     */
    private static String headerText(Activity a, int id) {
        NavigationView nav = a.findViewById(R.id.nav_view);
        return ((TextView) nav.getHeaderView(0).findViewById(id)).getText().toString();
    }

    /**
     * Checks only the view's own visibility flag, not its parents', so a VISIBLE view inside a
     * hidden parent still counts as shown.
     */
    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Waits for an exact match; after 10 s await fails and lists the texts of any dialogs on
     * screen, which helps when an error dialog replaced the expected text.
     */
    private static void awaitText(final Activity a, final int id, final String expected) {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text(a, id).equals(expected);
            }
        });
    }

    /**
     * The test is re-evaluated after each looper pass, so a card that a late server answer turns
     * visible is caught as soon as it appears.
     */
    private static void awaitShown(final Activity a, final int id) {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shown(a, id);
            }
        });
    }

    /**
     * Pops every queued start request, including those left by login or by opening earlier
     * screens, so the next call to next sees only what the following click starts.
     */
    private static void drainStarted() {
        while (shadowOf(app()).getNextStartedActivity() != null) {
        }
    }

    /**
     * Always acts on the latest dialog, so it must run right after the click that opened that
     * dialog; click then waits until the button can be reached.
     */
    private static void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(id));
    }

    /** The next started screen; fails unless it is of the expected class. */
    private static Intent next(Class<?> expected) {
        // Takes exactly one intent off the queue and compares class names as strings, so a screen
        // started through a differently built intent still matches.
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + expected.getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** How many children the seed parent has at school 106 in 2026, as the server knows them. */
    private static String children() {
        // Counts the students with this parent's contact number at school 106 who also have a
        // studentyears row for 2026; for example, two such students with one year row each give
        // "2". The result is a string so it can be compared with the kidscount text directly.
        int n = 0;
        for (JsonObject child : state().rows("students", "smscontactno", "9876543210", "schoolid", "106")) {
            if (state().row("studentyears", "studentid", SchoolState.str(child, "id"), "year", "2026") != null) {
                n++;
            }
        }
        return String.valueOf(n);
    }

    private static String today() {
        // Formatted as day-month-year, the form the sms and notification rows hold in entereddt,
        // so a row set to this value counts as sent today.
        return new SimpleDateFormat("dd-MM-yyyy").format(new Date());
    }

    // ---- parent

    private static ParentMainActivity parentHome(Intent home) {
        // Waits for the bus text and the faculty count, two separate answers, so the dashboard is
        // filled before the caller asserts anything on it.
        final ParentMainActivity a = open(home);
        awaitText(a, R.id.busnumber, "School Bus 3   KA 01 AB 1234");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text(a, R.id.faculty).endsWith(" Faculties");
            }
        });
        return a;
    }

    @Test
    public void parentHomeShowsTheChildrenParentsTeachersBusAndVoiceIndicator() {
        // login only returns the home's intent; parentHome opens it and waits for the dashboard.
        Intent home = login(R.id.parent, "9876543210", "parent123");
        assertEquals(ParentMainActivity.class.getName(), home.getComponent().getClassName());
        ParentMainActivity a = parentHome(home);
        assertEquals(children(), text(a, R.id.kidscount));
        assertEquals("Mr . Ravi Kumar\n&\nMrs . Meera Kumar", headerText(a, R.id.sname));
        assertTrue(shown(a, R.id.gmap));
        assertTrue(shown(a, R.id.busll));
        assertTrue(shown(a, R.id.vmessage));
        assertFalse(shown(a, R.id.newmessage));
        assertFalse(shown(a, R.id.changeschool));
        assertEquals("KA 01 AB 1234", session().getString("busno", ""));
    }

    @Test
    public void todaysNotificationOrSmsShowsTheNewMessageIndicatorAndHeardVoiceHidesItsOwn() {
        Intent home = login(R.id.parent, "9876543210", "parent123");
        // Every voice message is given status "R", so the voice indicator has nothing unheard to
        // show; the sms row dated today then has to raise the new-message indicator by itself.
        for (JsonObject info : state().rows("voiceinfo")) {
            info.addProperty("status", "R");
        }
        state().row("sms", "id", "1").addProperty("entereddt", today() + "|08:00");
        ParentMainActivity a = parentHome(home);
        awaitShown(a, R.id.newmessage);
        assertFalse(shown(a, R.id.vmessage));

        // The sms is moved into the past and a notification is dated today, and a fresh home is
        // opened, so this second check shows that a notification alone also raises the indicator.
        state().row("sms", "id", "1").addProperty("entereddt", "01-01-2020|08:00");
        state().row("notifications", "id", "1").addProperty("entereddt", today());
        a = parentHome(new Intent(app(), ParentMainActivity.class));
        awaitShown(a, R.id.newmessage);
    }

    @Test
    public void childChooserListsTheChildrenOfThisSchoolAndSwitchesTheHeader() {
        ParentMainActivity a = parentHome(login(R.id.parent, "9876543210", "parent123"));
        // The toolbar's first menu item holds the submenu of children, whose titles arrive from
        // the server after the screen opens.
        final Menu menu = ((androidx.appcompat.widget.Toolbar) a.findViewById(R.id.toolbar)).getMenu();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return menu.getItem(0).getSubMenu().getItem(0).getTitle().toString().equals("Arjun Kumar");
            }
        });
        // each child's record is asked for at once, and the last to arrive fills the header
        settle();
        Menu kids = menu.getItem(0).getSubMenu();
        assertEquals("Diya Kumar", kids.getItem(1).getTitle().toString());
        assertTrue(kids.getItem(1).isVisible());
        // The submenu has at least six entries; those beyond the children this parent has at
        // school 106 stay hidden.
        for (int i = 2; i < 6; i++) {
            assertFalse(kids.getItem(i).isVisible());
        }
        // The selection goes straight to the activity's handler, and the header then changes to
        // the chosen child once that child's record arrives.
        a.onOptionsItemSelected(kids.getItem(1));
        awaitText(a, R.id.studentname, "Diya Kumar");
        settle();
        a.onOptionsItemSelected(kids.getItem(0));
        awaitText(a, R.id.studentname, "Arjun Kumar");
        // Choosing a child stores that child's id in the session, as "501" shows for the first
        // child.
        assertEquals("501", session().getString("std_id", ""));
        assertTrue(a.getSupportActionBar().getSubtitle().toString().startsWith("Arjun Kumar(1001) : 5-A"));
    }

    @Test
    public void changeSchoolIsShownOnlyForAParentOfSeveralSchoolsAndLeadsToTheSchoolPicker() {
        Intent home = login(R.id.parent, "9876543210", "parent123");
        // The second school, a child in it and that child's 2026 class row are added after login
        // but before the home opens, so the home finds a parent of two schools and offers the
        // school picker.
        state().table("schools").add(SchoolState.obj("id", "107", "name", "Example School 107", "year", "2026"));
        state().table("students").add(SchoolState.obj("id", 503, "schoolid", "107", "admission_no", "2001",
                "name", "Kavya Kumar", "smscontactno", "9876543210", "sex", "F", "dob", "2016-02-20", "doa", "2022-06-01",
                "f_name", "Ravi Kumar", "m_name", "Meera Kumar"));
        state().table("studentyears").add(SchoolState.obj("studentid", 503, "year", "2026", "classid", 11, "sectionid", 21));
        ParentMainActivity a = parentHome(home);
        awaitShown(a, R.id.changeschool);
        assertEquals(children(), text(a, R.id.kidscount));
        // answers still landing move the cards; a user taps once the screen stands still
        settle();
        // After settling, any queued start requests are cleared so that next sees only what the
        // changeschool click starts.
        drainStarted();
        click(a, R.id.changeschool);
        open(next(SelectSchoolActivity.class));
        // The picker lists the schools in a dialog; the row is tapped with touch events dispatched
        // through the window, not with performClick.
        awaitDialogText("Example School 107");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv107sn));
        // the kids menu of the picked school lists its own child, and choosing it loads that child
        final ParentMainActivity b = open(next(ParentMainActivity.class));
        final Menu kids = ((androidx.appcompat.widget.Toolbar) b.findViewById(R.id.toolbar)).getMenu().getItem(0).getSubMenu();
        // Waits until the new home's second child entry is hidden and its header shows the child
        // of school 107, so both the menu and the header come from the picked school.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !kids.getItem(1).isVisible() && headerText(b, R.id.studentname).equals("Kavya Kumar");
            }
        });
        assertEquals("Kavya Kumar", kids.getItem(0).getTitle().toString());
        settle();
        b.onOptionsItemSelected(kids.getItem(0));
        settle();
        assertEquals("Kavya Kumar", headerText(b, R.id.studentname));
        // The home now counts only the children of the picked school, which is one.
        assertEquals("1", text(b, R.id.kidscount));
    }

    @Test
    public void everyParentCardAndDrawerEntryReachesItsScreen() {
        Intent home = login(R.id.parent, "9876543210", "parent123");
        // Each row gives the card's id, the screen it should start and, when not null, the
        // request_type extra expected together with position "0".
        Object[][] cards = {
                {R.id.btn_mykids, MyKidsActivity.class, null},
                {R.id.btn_mykidsteachers, MyKidsTeachersActivity.class, "all"},
                {R.id.academic, MyKidsAcademicsActivity.class, "all"},
                {R.id.btn_fee, MyKidsFeesActivity.class, "all"},
                {R.id.btn_voicemessages, VoiceMessageActivity.class, null},
                {R.id.gmap, GoogleMapActivity.class, null},
                {R.id.btn_psettings, SettingsActivity.class, null},
        };
        for (Object[] card : cards) {
            // Only the map card waits for the full dashboard through parentHome; the other cards
            // open the home and rely on settle and on click waiting until the card can be reached.
            ParentMainActivity a = card[1] == GoogleMapActivity.class ? parentHome(home) : open(home);
            settle();
            drainStarted();
            click(a, (Integer) card[0]);
            Intent next = next((Class<?>) card[1]);
            if (card[2] != null) {
                assertEquals("0", next.getStringExtra("position"));
                assertEquals(card[2], next.getStringExtra("request_type"));
            }
        }
        // Each row names a card that opens a dialog, the button in that dialog and the screen the
        // button should start.
        Object[][] dialogs = {
                {R.id.btn_store, R.id.req, MyKidsStoreRequestActivity.class},
                {R.id.btn_store, R.id.apr, MyKidsStoreAprovedActivity.class},
                {R.id.btn_alertmessages, R.id.button1, NotificationParentActivity.class},
                {R.id.btn_alertmessages, R.id.button2, MessageInfoListActivity.class},
        };
        for (Object[] d : dialogs) {
            ParentMainActivity a = open(home);
            settle();
            drainStarted();
            click(a, (Integer) d[0]);
            clickInDialog((Integer) d[1]);
            next((Class<?>) d[2]);
        }
        // Drawer entries are reached by opening the drawer and scrolling it until the entry's view
        // exists, which drawerItem does.
        Object[][] entries = {
                {R.id.students, MyKidsActivity.class},
                {R.id.academics, MyKidsAcademicsActivity.class},
                {R.id.teachers, MyKidsTeachersActivity.class},
                {R.id.transaction, MyKidsFeesActivity.class},
                {R.id.vmsg, VoiceMessageActivity.class},
                {R.id.msg, MessageInfoListActivity.class},
        };
        for (Object[] e : entries) {
            ParentMainActivity a = open(home);
            drainStarted();
            drawerItem(a, (Integer) e[0]);
            next((Class<?>) e[1]);
        }
        ParentMainActivity a = parentHome(home);
        drainStarted();
        // The exit entry opens a confirmation dialog, and its button starts the logout screen with
        // type "ex".
        drawerItem(a, R.id.exit);
        clickInDialog(R.id.button);
        assertEquals("ex", next(LogoutActivity.class).getStringExtra("type"));
    }

    @Test
    public void parentWithoutChildrenThisYearIsOfferedOnlyLogout() {
        Intent home = login(R.id.parent, "9876543210", "parent123");
        // Every 2026-or-other year row of every child of this parent is removed, across all
        // schools, so the home finds no enrolled child at all.
        for (JsonObject child : state().rows("students", "smscontactno", "9876543210")) {
            for (JsonObject yr : state().rows("studentyears", "studentid", SchoolState.str(child, "id"))) {
                state().table("studentyears").remove(yr);
            }
        }
        open(home);
        awaitDialogText("No Student(s) found");
        drainStarted();
        clickInDialog(R.id.button);
        // The only way out of the no-students dialog starts logout with type "lo", unlike the "ex"
        // of the drawer's exit entry.
        assertEquals("lo", next(LogoutActivity.class).getStringExtra("type"));
    }

    @Test
    public void theOtherParentHomesOpenAndLoadTheChildren() {
        login(R.id.parent, "9876543210", "parent123");
        // The header joins both parents' names across three lines with an ampersand line between
        // them.
        final String parents = "Mr . Ravi Kumar\n&\nMrs . Meera Kumar";
        final ParentMainNewActivity pager = open(ParentMainNewActivity.class);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return headerText(pager, R.id.sname).equals(parents);
            }
        });
        // The pager home is checked for two pages once the header shows the parents.
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) pager.findViewById(R.id.viewpager)).getAdapter().getCount());

        final MyClassroomActivity classroom = open(MyClassroomActivity.class);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text(classroom, R.id.kidscount).equals(children()) && headerText(classroom, R.id.sname).equals(parents);
            }
        });

        // The session's role is set to "parent" before this screen opens; commit writes it at once
        // so the screen reads it during creation.
        session().edit().putString("user_roleid", "parent").commit();
        final ParentTestActivity test = open(ParentTestActivity.class);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // the count shows before the first child's record is asked for
                return text(test, R.id.kidscount).equals(children())
                        && headerText(test, R.id.studentname).equals("Arjun Kumar");
            }
        });
    }

    // ---- teacher

    private static TeacherMainActivity teacherHome(Intent home) {
        // Waits for the subject card to read a number followed by " Classes" and for the teacher's
        // name, two answers that arrive independently.
        final TeacherMainActivity a = open(home);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text(a, R.id.mysubject).matches("\\d+ Classes");
            }
        });
        awaitText(a, R.id.sname, "Lakshmi Iyer");
        return a;
    }

    @Test
    public void teacherHomeShowsTheStaffAndClassTeacherCards() {
        Intent home = login(R.id.teacher, "teacher", "teacher123");
        final TeacherMainActivity a = teacherHome(home);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The attendance card fills from the class teacher answer, which can land after
                // the name and subject count.
                return text(a, R.id.attendance).startsWith("Class 5 - A");
            }
        });
        assertEquals("Class 5 A", text(a, R.id.myclass));
        assertTrue(shown(a, R.id.mclass));
        assertEquals("Class Teacher of 5 A\nExample School 106", headerText(a, R.id.classname));
        NavigationView nav = a.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(R.id.myclass).isVisible());
        assertEquals("Lakshmi Iyer", session().getString("parentteachername", ""));
    }

    @Test
    public void teacherWhoLeadsNoClassHasNoClassCardNorMyClassEntry() {
        Intent home = login(R.id.teacher, "teacher", "teacher123");
        // The classteachers row at index 0 is removed before the home opens, after which the
        // teacher is expected to lead no class and the header falls back to the faculty line.
        state().table("classteachers").remove(0);
        final TeacherMainActivity a = teacherHome(home);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return headerText(a, R.id.classname).equals("Faculty of Example School 106");
            }
        });
        assertFalse(shown(a, R.id.mclass));
        assertFalse(shown(a, R.id.myclassabsent));
        NavigationView nav = a.findViewById(R.id.nav_view);
        assertFalse(nav.getMenu().findItem(R.id.myclass).isVisible());
    }

    @Test
    public void teacherClassListOpensAttendanceOfTheChosenClass() {
        TeacherMainActivity a = teacherHome(login(R.id.teacher, "teacher", "teacher123"));
        click(a, R.id.btn_listallclassforatt);
        // The class list lives in a dialog; the wait needs both adapter items and laid-out rows,
        // since tapping needs a row view to touch.
        final RecyclerView rv = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return rv.getAdapter().getItemCount() > 0 && rv.getChildCount() > 0;
            }
        });
        drainStarted();
        tapRow(rv, 0);
        Intent next = next(StudentAttendanceListActivity.class);
        // The extras carry the class and section ids, 11 and 21, and the class label of the chosen
        // row.
        assertEquals("11", next.getStringExtra("cid"));
        assertEquals("21", next.getStringExtra("did"));
        assertEquals("5 - A", next.getStringExtra("classess"));
    }

    @Test
    public void everyTeacherCardAndDrawerEntryReachesItsScreen() {
        Intent home = login(R.id.teacher, "teacher", "teacher123");
        Object[][] cards = {
                {R.id.myclass, StudentsInClassActivity.class},
                {R.id.myclassabsent, AbsentListActivity.class},
                {R.id.mysubject, MySubjectClassesActivity.class},
                {R.id.btn_studymeterial, StudyMeterialTeacherListActivity.class},
                {R.id.btn_classvideos, SchoolVideoLinkListTeacherActivity.class},
                {R.id.btn_mysubjectassignment, AllAssignmentByTeacherActivity.class},
                {R.id.btn_questionpaper, QuestionPaperForTeacherActivity.class},
                {R.id.btn_psettings, SettingsActivity.class},
                {R.id.btn_voicemessagestp, VoiceMessageActivity.class},
                {R.id.btn_exammarklist, StudentsForExamMarkListActivity.class},
        };
        for (Object[] card : cards) {
            final TeacherMainActivity a = teacherHome(home);
            // The class-teacher cards depend on their own answer, so each pass waits for the
            // absent card and the attendance text before tapping anything.
            await(new Callable<Boolean>() {
                public Boolean call() {
                    return shown(a, R.id.myclassabsent) && text(a, R.id.attendance).startsWith("Class 5 - A");
                }
            });
            settle();
            drainStarted();
            click(a, (Integer) card[0]);
            Intent next = next((Class<?>) card[1]);
            // Only the two class-teacher cards pass the class and section ids; the students card
            // also says which kind of list to show.
            if (card[1] == StudentsInClassActivity.class || card[1] == AbsentListActivity.class) {
                assertEquals("11", next.getStringExtra("cid"));
                assertEquals("21", next.getStringExtra("did"));
            }
            if (card[1] == StudentsInClassActivity.class) {
                assertEquals("classteacher", next.getStringExtra("request_type"));
                assertEquals("5 - A", next.getStringExtra("classess"));
            }
        }
        Object[][] entries = {
                {R.id.about, AppSchoolImageDataListActivity.class},
                {R.id.msg, VoiceMessageActivity.class},
        };
        for (Object[] e : entries) {
            TeacherMainActivity a = teacherHome(home);
            drainStarted();
            drawerItem(a, (Integer) e[0]);
            next((Class<?>) e[1]);
        }
        TeacherMainActivity a = teacherHome(home);
        drainStarted();
        drawerItem(a, R.id.exit);
        clickInDialog(R.id.button);
        assertEquals("ex", next(LogoutActivity.class).getStringExtra("type"));
    }

    // ---- principal

    private static PrincipalMainActivity principalHome(Intent home) {
        // A principal's home counts as loaded once the header name arrives; other cards are waited
        // for by the caller.
        PrincipalMainActivity a = open(home);
        awaitText(a, R.id.sname, "Anita Sharma");
        return a;
    }

    @Test
    public void principalApprovesAllPendingStudyMaterialAndVideoLinks() {
        PrincipalMainActivity a = principalHome(login(R.id.principal, "principal", "principal123"));
        // the class she leads and the subjects she teaches, each on its own line
        awaitText(a, R.id.mysubject, "English");
        assertEquals("Nil", text(a, R.id.myclass));
        awaitShown(a, R.id.smaprov);
        awaitShown(a, R.id.cvaprov);

        click(a, R.id.smaprov);
        // The confirmation text ends with a space, so the comparison is exact, space included.
        assertEquals("Do you want to approve all pending study materials ? ", awaitDialogText("Do you want"));
        clickInDialog(R.id.button);
        awaitDialogText("All pending study materials aproved !");
        clickInDialog(R.id.button);
        // After the yes button the server holds no pending study material for school 106.
        assertTrue(state().rows("gallery", "schoolid", "106", "status", "P").isEmpty());
        // The count line is rebuilt from the server's rows, so with four 2026 rows it must read
        // "Approved 4 -- Not Approved 0", and the approve button disappears.
        awaitText(a, R.id.smcount, "Approved " + state().rows("gallery", "schoolid", "106", "year", "2026").size()
                + " -- Not Approved 0");
        assertFalse(shown(a, R.id.smaprov));

        click(a, R.id.cvaprov);
        assertEquals("Do you want to approve all pending video links ? ", awaitDialogText("Do you want"));
        clickInDialog(R.id.button);
        awaitDialogText("All pending video links aproved !");
        clickInDialog(R.id.button);
        assertTrue(state().rows("videolinks", "schoolid", "106", "active", "N").isEmpty());
        awaitText(a, R.id.cvcount, "Approved " + state().rows("videolinks", "schoolid", "106", "year", "2026").size()
                + " -- Not Approved 0");
        assertFalse(shown(a, R.id.cvaprov));
    }

    @Test
    public void approveButtonsStayHiddenWhenNothingIsPendingNoLeavesItPendingAndARefusalClosesTheLoading() {
        Intent home = login(R.id.principal, "principal", "principal123");
        // All inactive video links are marked active before the home opens, so the video approve
        // button has nothing pending and must stay hidden.
        for (JsonObject v : state().rows("videolinks", "active", "N")) {
            v.addProperty("active", "Y");
        }
        PrincipalMainActivity a = principalHome(home);
        awaitShown(a, R.id.smaprov);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text(a, R.id.cvcount).endsWith("-- Not Approved 0");
            }
        });
        assertFalse(shown(a, R.id.cvaprov));
        click(a, R.id.smaprov);
        // button1 declines the approval, and the server's pending study materials are left as they
        // were.
        clickInDialog(R.id.button1);
        assertFalse(state().rows("gallery", "schoolid", "106", "status", "P").isEmpty());

        // the server answers without the success text: the loading closes all the same
        final JsonObject refused = new JsonObject();
        refused.addProperty("statusMessage", "no_file_updated");
        // The approval route is replaced with a reply that lacks the success text, to check that
        // the loading dialog still closes.
        SchoolServer.start().add("appupdateallschoolimages", (q, state) -> SchoolServer.Reply.json(refused));
        try {
            click(a, R.id.smaprov);
            clickInDialog(R.id.button);
            await(new Callable<Boolean>() {
                public Boolean call() {
                    return !dialogTexts().contains("Loading . . . ");
                }
            });
        } finally {
            // The finally block stops the server even when the wait for the loading dialog fails.
            SchoolServer.start().stop();
        }
    }

    @Test
    public void everyPrincipalCardAndDrawerEntryReachesItsScreen() {
        Intent home = login(R.id.principal, "principal", "principal123");
        // Each row pairs a principal card with the screen it should start; every pass reopens the
        // home so the previous screen is left behind.
        Object[][] cards = {
                {R.id.allclass, AllClassOFPrincipalActivity.class},
                {R.id.attend, AllClassOFPrincipalActivity2.class},
                {R.id.btn_classvideos, SchoolVideoLinkListPrincipalActivity.class},
                {R.id.btn_notif, NotificationPrincipalActivity.class},
                {R.id.btn_studymeterial, StudyMeterialPrincipalListActivity.class},
                {R.id.btn_questionpaper, QuestionPaperForPrincipalActivity.class},
                {R.id.btn_psettings, SettingsActivity.class},
                {R.id.btn_voicemessagestp, VoiceMessageActivity.class},
                {R.id.btn_exammarklist, StudentsForExamMarkListActivity.class},
        };
        for (Object[] card : cards) {
            PrincipalMainActivity a = principalHome(home);
            settle();
            drainStarted();
            click(a, (Integer) card[0]);
            next((Class<?>) card[1]);
        }
        PrincipalMainActivity a = principalHome(home);
        drainStarted();
        drawerItem(a, R.id.msg);
        next(VoiceMessageActivity.class);
        a = principalHome(home);
        drainStarted();
        drawerItem(a, R.id.exit);
        clickInDialog(R.id.button);
        assertEquals("ex", next(LogoutActivity.class).getStringExtra("type"));
    }

    // ---- administrator

    private static AdminMainActivity adminHome(Intent home) {
        AdminMainActivity a = open(home);
        awaitText(a, R.id.sname, "Rahul Verma");
        return a;
    }

    @Test
    public void adminHomeCountsNewAdmissionsAndTcsFromTheServer() {
        Intent home = login(R.id.administrator, "admin", "admin123");
        // Waits for a nonzero admission count and a numeric TC count before reading the TC number.
        final AdminMainActivity first = adminHome(home);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text(first, R.id.newadmtxt).matches("[1-9]\\d* New Admission") && text(first, R.id.tctxt).matches("\\d+ TC");
            }
        });
        // The count is the first word of the text; for example "3 TC" gives 3, and after one more
        // certificate row the reopened home must show "4 TC".
        int tcs = Integer.parseInt(text(first, R.id.tctxt).split(" ")[0]);
        state().table("transfercertificates").add(SchoolState.obj("id", 2, "schoolid", "106", "year", "2026",
                "admission_no", "0951", "name", "Meena Das", "classid", 13, "issuedt", "2026-06-02"));
        AdminMainActivity a = adminHome(home);
        awaitText(a, R.id.tctxt, (tcs + 1) + " TC");
    }

    @Test
    public void staffHomesWithoutConnectionGoToTheConnectionCheck() {
        // Each login runs while connected and yields its home's intent; the network is marked
        // disconnected only afterwards, so only opening the homes meets the lost connection.
        Intent home = login(R.id.administrator, "admin", "admin123");
        Intent principalHome = login(R.id.principal, "principal", "principal123");
        Intent teacherHome = login(R.id.teacher, "teacher", "teacher123");
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.DISCONNECTED));
        // Opening each staff home with no active network starts the connection check screen.
        open(home);
        next(CheckConnectionActivity.class);
        open(principalHome);
        next(CheckConnectionActivity.class);
        open(teacherHome);
        next(CheckConnectionActivity.class);
    }

    @Test
    public void everyAdminCardFeeDueChoiceAndDrawerEntryReachesItsScreen() {
        Intent home = login(R.id.administrator, "admin", "admin123");
        // Each fee-due choice in the dialog maps to a reqtype extra: students, class category or
        // route.
        for (Object[] d : new Object[][]{{R.id.std, "std"}, {R.id.claswise, "cat"}, {R.id.routewise, "route"}}) {
            AdminMainActivity a = adminHome(home);
            settle();
            drainStarted();
            click(a, R.id.btn_feedues);
            clickInDialog((Integer) d[0]);
            assertEquals(d[1], next(FeeDueFullReportAdminActivity.class).getStringExtra("reqtype"));
        }
        Object[][] cards = {
                {R.id.btn_feepaid, AllClassOFSchoolActivity.class},
                {R.id.academic, AllAssignmentByTeacherActivity.class},
                {R.id.btn_classvideos, SchoolVideoLinkListActivity.class},
                {R.id.btn_studymeterial, StudyMeterialPrincipalListActivity.class},
                {R.id.btn_newadmission, NewAdmissionOfSchoolActivity.class},
                {R.id.btn_tcdetails, TcOfSchoolActivity.class},
                {R.id.btn_psettings, SettingsActivity.class},
        };
        for (Object[] card : cards) {
            AdminMainActivity a = adminHome(home);
            settle();
            drainStarted();
            click(a, (Integer) card[0]);
            Intent next = next((Class<?>) card[1]);
            // The fee-paid card reuses the class list screen and tells it which report to show
            // through req_type.
            if (card[1] == AllClassOFSchoolActivity.class) {
                assertEquals("paid", next.getStringExtra("req_type"));
            }
        }
        AdminMainActivity a = adminHome(home);
        drainStarted();
        drawerItem(a, R.id.msg);
        next(VoiceMessageActivity.class);
        a = adminHome(home);
        drainStarted();
        drawerItem(a, R.id.exit);
        clickInDialog(R.id.button);
        assertEquals("ex", next(LogoutActivity.class).getStringExtra("type"));
    }

    // ---- staff dashboard

    @Test
    public void staffDashboardFromTheStudentsHomeEntryShowsTheSchoolCounts() {
        login(R.id.administrator, "admin", "admin123");
        // A bill of 16000 is added before the dashboard opens, so the collected sum must include
        // it.
        state().table("feebills").add(SchoolState.obj("billno", "5901", "schoolid", "106", "year", "2026", "amount", 16000));
        StudentsActivity students = open(StudentsActivity.class);
        drainStarted();
        // The dashboard is reached from the students screen's drawer home entry, not from login.
        drawerItem(students, R.id.home);
        final MainActivity a = open(next(MainActivity.class));
        // A set of staff ids is used, so a teacher who appears in several teaching rows counts
        // once toward the faculty count.
        java.util.Set<String> teaching = new java.util.HashSet<>();
        for (JsonObject t : state().rows("teaching", "schoolid", "106", "year", "2026")) {
            teaching.add(SchoolState.str(t, "staffid"));
        }
        int enrolled = 0;
        for (JsonObject yr : state().rows("studentyears", "year", "2026")) {
            // A 2026 year row counts only when its student belongs to school 106, since year rows
            // carry no school of their own.
            if ("106".equals(state().field("students", "id", SchoolState.str(yr, "studentid"), "schoolid"))) {
                enrolled++;
            }
        }
        awaitText(a, R.id.kidscount, String.valueOf(enrolled));
        assertEquals(String.valueOf(teaching.size()), text(a, R.id.faccount));
        // Non-faculty is every staff row of school 106 minus the distinct teaching staff; for
        // example 10 staff with 6 teaching give "4".
        assertEquals(String.valueOf(state().rows("staff", "schoolid", "106").size() - teaching.size()), text(a, R.id.nonfaccount));
        long collected = 0;
        for (JsonObject bill : state().rows("feebills", "schoolid", "106", "year", "2026")) {
            collected += bill.get("amount").getAsLong();
        }
        // The collected amount is shown with the rupee sign and a trailing " /-", summed over
        // every 2026 bill of the school.
        assertEquals("\u20B9 " + collected + " /-", text(a, R.id.collcount));
        drainStarted();
        click(a, R.id.btn_students);
        next(StudentsActivity.class);
    }
}
