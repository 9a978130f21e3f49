/*
 * Drives the app through Robolectric from its first screen and checks the administrator's fee-due
 * reports, the fee-paid and pending-fee drill-downs, the admission and TC counts, and the student,
 * staff and teacher lists against fixed names and amounts. The private helpers build on
 * AppDriver's static calls: adminHome logs in, dueReport opens one of the three report modes,
 * awaitChooser and ok wait for the screen's background loads, and rows lays out the RecyclerView
 * to read the texts of each row, including any nested list of fee lines. The screens fill their
 * lists from server replies, so tests poll with await rather than reading at once. The few real
 * sleeps give a slow server reply time to arrive after a screen has closed.
 */
package com.synetix.sgps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import schoolserver.SchoolServer;

import static com.synetix.sgps.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The administrator's jobs and the staff dashboard lists, from the app's start, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AdministrationTest {

    @Before
    public void setUp() {
        // Runs before every test, since each test opens screens that load their data from the
        // server.
        serverUp();
    }

    /** FirstActivity → administrator → login as admin → AdminMainActivity. */
    private AdminMainActivity adminHome() {
        // The login form is reached by the administrator button of the first screen, so this
        // credential pair signs in as administrator.
        FirstActivity first = open(FirstActivity.class);
        click(first, R.id.administrator);
        LoginActivity login = follow();
        type(login, R.id.user, "admin");
        type(login, R.id.pass, "admin123");
        click(login, R.id.button);
        // The login starts the admin home only once its reply has come, so awaitStarted waits for
        // that start before the screen is opened.
        return open(awaitStarted());
    }

    /** Admin home → fee-dues card → the report button of the dialog → the report with its chooser loaded. */
    private FeeDueFullReportAdminActivity dueReport(int button) {
        AdminMainActivity home = adminHome();
        click(home, R.id.btn_feedues);
        // The fee-dues card opens a dialog whose buttons pick the report mode; the given button id
        // chooses class-wise, route-wise or student-wise.
        click(ShadowAlertDialog.getLatestDialog().findViewById(button));
        FeeDueFullReportAdminActivity report = follow();
        // The report is returned only once its chooser lists are filled, so callers can pick
        // entries without racing the loads.
        awaitChooser(report);
        return report;
    }

    /** Waits until the chooser's lists have come from the server. */
    private static void awaitChooser(final FeeDueFullReportAdminActivity report) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The division spinner counts only while its row cldvll is visible; when it is
                // hidden, an empty division list does not block the wait.
                return report.spterm.getCount() > 0 && report.spcat.getCount() > 0 && report.spclass.getCount() > 0
                        && report.sproot.getCount() > 0
                        && (report.cldvll.getVisibility() != View.VISIBLE || report.spdiv.getCount() > 0);
            }
        });
    }

    /** Selects the entry with that text. */
    private static void choose(Spinner spinner, String text) {
        // Spinner items are matched by their toString text, and the first match wins; a missing
        // entry fails the test with the text in the message rather than leaving the default
        // choice.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (text.equals(spinner.getItemAtPosition(i).toString())) {
                AppDriver.choose(spinner, i);
                return;
            }
        }
        fail(text + " not offered");
    }

    /** Presses OK in the chooser and waits until the progress dialog has gone. */
    private static void ok(final FeeDueFullReportAdminActivity report) {
        // OK starts the report load behind the dialog ad, so rows read before it closes would
        // still be empty.
        click(report.btnok);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !report.ad.isShowing();
            }
        });
    }

    /** The texts of each row of the list. */
    private static List<List<String>> rows(Activity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // A RecyclerView creates row views only during layout, so it is measured 1080 pixels wide
        // and at most 10000 tall and laid out before its children are counted; rows beyond that
        // height would not be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 10000);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            List<String> texts = texts(row);
            // Rows of the due reports carry their fee lines in a nested ListView, whose views are
            // built straight from its adapter instead of relying on the inner list's own layout.
            ListView lines = (ListView) row.findViewById(R.id.duerow_lines);
            if (lines != null) {
                for (int j = 0; j < lines.getAdapter().getCount(); j++) {
                    texts.addAll(texts(lines.getAdapter().getView(j, null, lines)));
                }
            }
            rows.add(texts);
        }
        return rows;
    }

    /** Taps the row at the position, as a finger does (the screens listen through RecyclerTouchListener). */
    private static void tap(Activity activity, int position) {
        // The list is laid out first so the row at the position exists as a child when the tap
        // looks for it.
        rows(activity);
        tapRow((RecyclerView) activity.findViewById(R.id.recycler_view), position);
    }

    /** Waits until the screen's list shows that many rows, and returns their texts. */
    private static List<List<String>> awaitRows(final Activity activity, final int count) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count must match exactly, so a list still filling in, or one with extra
                // rows, keeps the wait going; the texts are read once more for the return value.
                return rows(activity).size() == count;
            }
        });
        return rows(activity);
    }

    private static void assertRow(List<String> row, String... texts) {
        // The texts may appear anywhere in the row and in any order; the failure message shows the
        // whole row beside the texts expected.
        assertTrue(row + " shows " + Arrays.asList(texts), row.containsAll(Arrays.asList(texts)));
    }

    @Test
    public void classwiseDueReportListsEachStudentOfTheClassWithTheirUnpaidFees() {
        FeeDueFullReportAdminActivity report = dueReport(R.id.claswise);
        choose(report.spclass, "7");
        choose(report.spterm, "Term 1");
        ok(report);
        // the parent's dues rule: tuition less discount, the admission fee of a new student, the bus fee of her route only
        List<List<String>> rows = rows(report);
        assertEquals(1, rows.size());
        assertRow(rows.get(0), "DIYA KUMAR", "1002", "7 - B", "Tuition fee", "13500", "Admission fee", "5000",
                "Bus fee", "4500");
        assertFalse(rows.get(0).contains("4000"));
        // The buttons shown in the total row are tapped before the total text is read.
        tapEachShownButton(report.findViewById(R.id.trtotal));
        assertEquals("23000", report.tvtotal.getText().toString());
    }

    @Test
    public void routeReportListsOnlyTheStudentsOnTheRouteWithTheirLines() {
        FeeDueFullReportAdminActivity report = dueReport(R.id.routewise);
        choose(report.sproot, "Lake Road");
        choose(report.spterm, "Term 2");
        ok(report);
        // Diya takes Station Road
        List<List<String>> rows = rows(report);
        // Only Arjun rides Lake Road, so his 12000 tuition and 4000 bus fee give the 16000 total,
        // and Diya's 13500 tuition is absent.
        assertEquals(1, rows.size());
        assertRow(rows.get(0), "ARJUN KUMAR", "1001", "5 - A", "Tuition fee", "12000", "Bus fee", "4000");
        assertFalse(rows.get(0).contains("13500"));
        assertEquals("16000", report.tvtotal.getText().toString());
    }

    @Test
    public void studentReportFindsTheStudentByTypedNameAndOffersToCallTheParent() {
        final FeeDueFullReportAdminActivity report = dueReport(R.id.std);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The student list has to be complete, five entries, before typing, or the typed
                // name would be matched against a partial list.
                return report.sopStringList.size() == 5;
            }
        });
        type(report.myAutoComplete, "diya");
        idle();
        // Typing "diya" narrows the suggestions to the one entry whose text contains the name.
        assertEquals(Arrays.asList("DIYA KUMAR (1002) - 7-B"), report.sopStringListnew);
        // a typed name is no choice yet: OK leaves the chooser open
        click(report.btnok);
        assertTrue(report.btnok.isShown());
        // Entering the suggestion's exact text is what the OK button accepts as a chosen student.
        type(report.myAutoComplete, report.adapter10.getItem(0));
        choose(report.spterm, "Term 2");
        ok(report);
        List<List<String>> rows = rows(report);
        assertEquals(1, rows.size());
        assertRow(rows.get(0), "DIYA KUMAR", "Tuition fee", "13500", "Bus fee", "4500");

        tap(report, 0);
        AlertDialog choice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        click(choice.findViewById(R.id.llcall));
        // The call choice starts a dial intent for the number of Diya's parent, the same number
        // the parent login uses.
        Intent dial = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9876543210", dial.getDataString());
        // The row is tapped again because picking call closed the previous dialog.
        tap(report, 0);
        click(ShadowAlertDialog.getLatestDialog().findViewById(R.id.llsms));
        assertEquals("sms:9876543210", shadowOf(app()).getNextStartedActivity().getDataString());
    }

    @Test
    public void feesTheParentPaidAreNoLongerDueAndNothingDueShowsTheDialog() throws Exception {
        // the parent pays Arjun's term 2 online (test code marks the order paid): the fee
        // endpoint stores the bill the admin's report reads
        JsonObject order = new JsonObject();
        // The order row is marked paid with the same order id, payment id and signature the
        // request sends, so the fee endpoint accepts the payment as settled.
        order.addProperty("orderid", "order_106_t");
        order.addProperty("schoolid", "106");
        order.addProperty("status", "paid");
        order.addProperty("paymentid", "pay_t");
        order.addProperty("signature", "sig_t");
        SchoolServer.start().state().table("feeorders").add(order);
        // The two fee lines, 12000 tuition and 4000 bus fee, add up to the 16000 paid amount.
        String body = "{\"feestrans\":[{\"admissionNo\":\"1001\",\"fsmid\":\"902\",\"total\":12000},"
                + "{\"admissionNo\":\"1001\",\"fsmid\":\"904\",\"total\":4000}],"
                + "\"payment\":{\"admno\":\"1001\",\"mode\":\"O\",\"amount\":16000,\"schoolid\":\"106\"},"
                + "\"paymentorder\":{\"amount\":16000,\"paymentid\":\"pay_t\",\"orderid\":\"order_106_t\",\"signature\":\"sig_t\"}}";
        HttpURLConnection c = (HttpURLConnection)
                new URL("https://portal.example/onlinepay/savefeesbyapp?acyear=2026&userid=9876543210").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        // A 200 reply shows the payment was stored before the report is opened.
        assertEquals(200, c.getResponseCode());

        FeeDueFullReportAdminActivity report = dueReport(R.id.claswise);
        choose(report.spclass, "5");
        choose(report.spterm, "Term 2");
        ok(report);
        List<List<String>> rows = rows(report);
        // The class still has students owing fees, so the list is checked to be non-empty before
        // checking that Arjun is absent; an empty list would pass the loop trivially.
        assertFalse(rows.isEmpty());
        for (List<String> row : rows) {
            assertFalse(row.toString(), row.contains("ARJUN KUMAR"));
        }

        // class 6 has no pupils, so nothing is due
        FeeDueFullReportAdminActivity empty = dueReport(R.id.claswise);
        choose(empty.spclass, "6");
        choose(empty.spterm, "Term 2");
        ok(empty);
        assertTrue(rows(empty).isEmpty());
        // An empty class shows the error dialog instead of rows.
        assertEquals("Error : No Pending fees found !", awaitDialogText("Error"));
    }

    @Test
    public void categoryAndDivisionNarrowTheClasswiseReport() {
        final FeeDueFullReportAdminActivity report = dueReport(R.id.claswise);
        choose(report.spclass, "7");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the divisions of class 7 (7-A is division 25)
                return report.spdiv.getCount() == 3 && report.divList.get(1).getId() == 25;
            }
        });
        settle();
        choose(report.spdiv, "B");
        // The Transport category with division B leaves only Diya's 4500 bus fee and drops her
        // tuition line.
        choose(report.spcat, "Transport");
        choose(report.spterm, "Term 2");
        ok(report);
        List<List<String>> rows = rows(report);
        assertEquals(1, rows.size());
        assertRow(rows.get(0), "DIYA KUMAR", "Bus fee", "4500");
        assertFalse(rows.get(0).contains("Tuition fee"));

        // The floating button reopens the chooser on the same screen, which has to load its lists
        // again.
        click(report, R.id.fab);
        awaitChooser(report);
        choose(report.spclass, "7");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the divisions of class 7 (7-A is division 25)
                return report.spdiv.getCount() == 3 && report.divList.get(1).getId() == 25;
            }
        });
        settle();
        choose(report.spdiv, "A");
        choose(report.spterm, "Term 2");
        ok(report);
        // Division A of class 7 with Term 2 has no dues, so the error dialog appears.
        assertEquals("Error : No Pending fees found !", awaitDialogText("Error"));
    }

    @Test
    public void feePaidCardLeadsThroughAClassAndAStudentToThePayments() {
        AdminMainActivity home = adminHome();
        click(home, R.id.btn_feepaid);
        AllClassOFSchoolActivity classes = follow();
        // The fee-paid card lists six classes; tapping the first leads to its three students and
        // then to the first student's payments.
        List<List<String>> rows = awaitRows(classes, 6);
        assertRow(rows.get(0), "5-A");
        tap(classes, 0);
        StudentsInClassFeePaidActivity students = follow();
        assertRow(awaitRows(students, 3).get(0), "Arjun Kumar - 1001", "5-A");
        tap(students, 0);
        FeePaymentOfStudentActivity payments = follow();
        // bill 5001, paid at the office, as the parent's fees-paid list shows it
        assertRow(awaitRows(payments, 2).get(0), "5001", "2026-06-10", "Tuition", "Term wise:Term 1", "12000");
    }

    @Test
    public void newAdmissionAndTcListsAgreeWithTheCardsCounts() {
        final AdminMainActivity home = adminHome();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The card texts are filled in from a reply, so the wait checks their endings
                // rather than a fixed count, which is asserted exactly next.
                return home.newadmtxt.getText().toString().endsWith("New Admission")
                        && home.tctxt.getText().toString().endsWith(" TC");
            }
        });
        assertEquals("1 New Admission", home.newadmtxt.getText().toString());
        assertEquals("1 TC", home.tctxt.getText().toString());
        click(home, R.id.btn_newadmission);
        NewAdmissionOfSchoolActivity admissions = follow();
        // Each list row holds a class and its count, and the single row agrees with the card's
        // count of one.
        assertEquals(Arrays.asList(Arrays.asList("7", "1")), awaitRows(admissions, 1));

        click(home, R.id.btn_tcdetails);
        TcOfSchoolActivity tcs = follow();
        assertEquals(Arrays.asList(Arrays.asList("6", "1")), awaitRows(tcs, 1));
    }

    @Test
    public void staffDashboardListsAllStudentsOrOneClass() {
        adminHome();
        // The dashboard is opened directly once the admin session exists, without passing through
        // the admin home's buttons.
        MainActivity dashboard = open(MainActivity.class);
        click(dashboard, R.id.btn_students);
        StudentsActivity students = follow();
        click(students, R.id.btn_allStudents);
        AllStudentsListActivity all = follow();
        List<List<String>> rows = awaitRows(all, 8);
        assertRow(rows.get(0), "ARJUN KUMAR", "501", "5 A", "1001");
        assertRow(rows.get(1), "DIYA KUMAR", "502", "7 B", "1002");

        // An intent with type classwise and a class id makes the same list screen show only that
        // class's students.
        Intent classwise = new Intent(app(), AllStudentsListActivity.class);
        classwise.putExtra("type", "classwise");
        classwise.putExtra("classid", "13");
        AllStudentsListActivity one = open(classwise);
        rows = awaitRows(one, 1);
        assertRow(rows.get(0), "DIYA KUMAR");
    }

    @Test
    public void classChooserListsTheStudentsOfTheChosenClass() {
        // The class chooser is reached from the parent's side through the teachers screen.
        ParentMainActivity home = open(login(R.id.parent, "9876543210", "parent123"));
        click(home, R.id.btn_mykidsteachers);
        MyKidsTeachersActivity teachers = follow();
        click(teachers, R.id.btn_students);
        StudentsActivity students = follow();
        click(students, R.id.btn_selectClass);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        Spinner classes = chooser.findViewById(R.id.spinner);
        // Index 9 of the class spinner is the class shown as VII, which the next assertion
        // confirms.
        AppDriver.choose(classes, 9);
        assertEquals("VII", classes.getSelectedItem());
        click(chooser.findViewById(R.id.srch));
        AllStudentsListActivity list = follow();
        List<List<String>> rows = awaitRows(list, 2);
        assertRow(rows.get(0), "GAURI NAIR", "901", "VII A", "1901");
        assertRow(rows.get(1), "HARISH MENON", "902", "VII A", "1902");
    }

    @Test
    public void staffDashboardListsStaffTeachersAndTheirSubjects() {
        adminHome();
        StudentsActivity students = open(StudentsActivity.class);
        click(students, R.id.btn_staffList);
        AllStaffListActivity staff = follow();
        List<List<String>> rows = awaitRows(staff, 3);
        // The second of three staff rows carries Rahul Verma's staff number and phone.
        assertRow(rows.get(1), "Rahul Verma", "GPS/106/0002", "9000000002");

        click(students, R.id.btn_teacherList);
        TeacherSubjectListActivity subjects = follow();
        rows = awaitRows(subjects, 3);
        // A teacher with two subjects takes two rows, one per subject.
        assertRow(rows.get(0), "Lakshmi Iyer", "Mathematics");
        assertRow(rows.get(1), "Lakshmi Iyer", "Science");
        assertRow(rows.get(2), "Anita Sharma", "English");

        // the administrator takes no subject: not a teacher
        TeachersActivity teachers = open(TeachersActivity.class);
        // Only staff with a subject count as teachers, so the three staff give two teacher rows.
        rows = awaitRows(teachers, 2);
        assertRow(rows.get(0), "Lakshmi Iyer", "GPS/106/0023", "9000000023");
        assertRow(rows.get(1), "Anita Sharma", "GPS/106/0001");
    }

    @Test
    public void pendingFeesOfAClassLeadToAStudentsDues() throws Exception {
        adminHome();
        Intent pending = new Intent(app(), AllClassOFSchoolActivity.class);
        pending.putExtra("req_type", "pending");
        AllClassOFSchoolActivity classes = open(pending);
        awaitRows(classes, 6);
        // The sixth class holds Diya, a new student whose pending fees are listed.
        tap(classes, 5);
        StudentsInClassFeePendingActivity students = follow();
        assertRow(awaitRows(students, 1).get(0), "DIYA KUMAR", "1002", "NEW STUD");
        tap(students, 0);
        // The dues screen is built through an ActivityController so the test can pause, stop and
        // destroy it later while a reply is still on its way.
        ActivityController<FeeDueNewStdAdminActivity> screen = Robolectric.buildActivity(
                FeeDueNewStdAdminActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
        final FeeDueNewStdAdminActivity dues = screen.get();
        Callable<Boolean> termsShown = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dues.spterm != null && dues.spterm.getCount() > 0;
            }
        };
        await(termsShown);
        choose(dues.spterm, "Term 2");
        click(dues.ok);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !rows(dues).isEmpty();
            }
        });
        // A new student's dues read 13500 tuition and 4500 bus fee, in that order.
        assertEquals(Arrays.asList(Arrays.asList("TUITION FEE", "13500"), Arrays.asList("BUS FEE", "4500")), rows(dues));

        // Back while the dues load: their failure opens nothing on the closed screen
        SchoolServer.start().add("loadfees", (q, state) -> {
            // The handler replaces the fee load with a reply that arrives after 500 milliseconds
            // and is plain text rather than fee data.
            Thread.sleep(500);
            return SchoolServer.Reply.text("text/plain", "late");
        });
        click(dues, R.id.fab);
        await(termsShown);
        choose(dues.spterm, "Term 2");
        click(dues.ok);
        screen.pause().stop().destroy();
        // Sleeping 1000 milliseconds outlasts the 500 millisecond reply, and idle then runs
        // whatever the reply posted to the main thread.
        Thread.sleep(1000);
        idle();
        assertFalse(dialogTexts().contains("NO FEE DUES 1"));

        // the student's data never comes: the floating button's selection leaves no loading behind
        SchoolServer.start().stop();
        FeeDueNewStdAdminActivity unloaded = open(dues.getIntent());
        // A short sleep and idle let the failed load finish before the floating button is pressed.
        Thread.sleep(300);
        idle();
        click(unloaded, R.id.fab);
        assertFalse(dialogTexts().contains("Loading . . . "));
    }

    @Test
    public void pendingFeesOfAYearWithoutFeeCategoriesSaySoAndReloadStaysOnTheScreen() {
        adminHome();
        // The school year 2030 has no fee categories, so the screen opens with the no-data dialog.
        session().edit().putString("school_year", "2030").commit();
        Intent intent = new Intent(app(), StudentsInClassFeePendingActivity.class);
        intent.putExtra("cid", "11");
        intent.putExtra("did", "21");
        StudentsInClassFeePendingActivity students = open(intent);
        assertEquals("NO DATA AVAILABLE NOW", awaitDialogText("NO DATA"));
        click(ShadowAlertDialog.getLatestDialog().findViewById(R.id.reconnect));
        click(students, R.id.btn_reload);
        settle();
        // Reconnecting and then reloading must keep the screen open rather than finishing it.
        assertFalse(students.isFinishing());
    }

    @Test
    public void olderDueScreenListsAStudentsUnpaidFees() {
        adminHome();
        Intent intent = new Intent(app(), FeeDueForAdminActivity.class);
        intent.putExtra("reqtype", "cat");
        intent.putExtra("adm", "1001");
        intent.putExtra("catid", "A");
        intent.putExtra("mval", "1");
        intent.putExtra("yer", "2026");
        FeeDueForAdminActivity dues = open(intent);
        List<List<String>> rows = awaitRows(dues, 3);
        // term 1 was paid at the office (bill 5001)
        assertRow(rows.get(0), "TUITION", "TERM 2", "12000", "1001");
        assertRow(rows.get(1), "TRANSPORT", "TERM 2", "4000");
        assertRow(rows.get(2), "ANNUAL CHARGES", "YEAR", "3000");

        // asked to pick first, the dues are those of the same year
        Intent pick = new Intent(app(), FeeDueForAdminActivity.class);
        pick.putExtra("reqtype", "pick");
        pick.putExtra("adm", "1001");
        pick.putExtra("yer", "2026");
        final FeeDueForAdminActivity picked = open(pick);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return picked.sp.getCount() > 0;
            }
        });
        click(picked.ok);
        assertRow(awaitRows(picked, 3).get(0), "TUITION", "TERM 2", "12000", "1001");
    }

    @Test
    public void pendingFeesByCategoryListOnlyStudentsOwingThatCategory() {
        adminHome();
        Intent pending = new Intent(app(), AllClassOFSchoolActivity.class);
        pending.putExtra("req_type", "pendingcat");
        AllClassOFSchoolActivity classes = open(pending);
        awaitRows(classes, 6);
        tap(classes, 0);
        final StudentsInClassFeePendingByCatActivity students = follow();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The category and term spinners are ready only at four and two entries.
                return students.spcat.getCount() == 4 && students.spterm.getCount() == 2;
            }
        });
        // Arjun has paid the tuition of term 1 (bill 5001); his classmates have not
        choose(students.spcat, "Tuition");
        click(students, R.id.btn_reload);
        // the screen decides two seconds after the class's students have come
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll advances the main looper by one second, so the two-second delayed
                // decision runs within a few polls.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return !rows(students).isEmpty();
            }
        });
        for (List<String> row : rows(students)) {
            assertFalse(row.toString(), row.contains("ARJUN KUMAR"));
        }
        // the due lookups of this reload still answer into the list after it shows
        settle();
        choose(students.spcat, "Transport");
        choose(students.spterm, "Term 2");
        click(students, R.id.btn_reload);
        // Only Arjun owes the Transport fee of term 2, and his dues screen shows the single 4000
        // bus fee.
        assertRow(awaitRows(students, 1).get(0), "ARJUN KUMAR", "1001");
        tap(students, 0);
        FeeDueNewStdAdminByCatActivity dues = follow();
        assertEquals(Arrays.asList(Arrays.asList("BUS FEE", "4000")), awaitRows(dues, 1));
    }

    @Test
    public void aTermAlreadyPaidLetsTheAdminChooseAnotherOne() {
        adminHome();
        Intent intent = new Intent(app(), FeeDueNewStdAdminByCatActivity.class);
        intent.putExtra("catid", "A");
        intent.putExtra("admid", "1001");
        intent.putExtra("sdid", "501");
        intent.putExtra("acyear", "2026");
        intent.putExtra("ttype", "39");
        intent.putExtra("term", "461");
        intent.putExtra("classid", "11");
        intent.putExtra("divid", "21");
        final FeeDueNewStdAdminByCatActivity dues = open(intent);
        // Arjun has paid term 1 (bill 5001)
        assertEquals("NO DATA FOUND", awaitDialogText("NO DATA"));
        click(ShadowAlertDialog.getLatestDialog().findViewById(R.id.reconnect));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dues.spyear != null && dues.spyear.getCount() > 0;
            }
        });
        choose(dues.spyear, "2026");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Choosing the year loads the terms, and the wait is for both of them.
                return dues.spterm.getCount() == 2;
            }
        });
        // the year's first selection and the choice may each load the terms again
        settle();
        choose(dues.spterm, "Term 2");
        click(dues.ok);
        // The unpaid Term 2 lists 12000 tuition and 4000 bus fee, matching the fees the older due
        // screen shows for Arjun.
        assertEquals(Arrays.asList(Arrays.asList("TUITION FEE", "12000"), Arrays.asList("BUS FEE", "4000")),
                awaitRows(dues, 2));
    }
}
