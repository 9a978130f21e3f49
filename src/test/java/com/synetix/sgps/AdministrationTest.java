package com.synetix.sgps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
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
        serverUp();
    }

    /** FirstActivity → administrator → login as admin → AdminMainActivity. */
    private AdminMainActivity adminHome() {
        FirstActivity first = open(FirstActivity.class);
        click(first, R.id.administrator);
        LoginActivity login = follow();
        type(login, R.id.user, "admin");
        type(login, R.id.pass, "admin123");
        click(login, R.id.button);
        return open(awaitStarted());
    }

    /** Admin home → fee-dues card → the report button of the dialog → the report with its chooser loaded. */
    private FeeDueFullReportAdminActivity dueReport(int button) {
        AdminMainActivity home = adminHome();
        click(home, R.id.btn_feedues);
        ShadowAlertDialog.getLatestDialog().findViewById(button).performClick();
        final FeeDueFullReportAdminActivity report = follow();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return report.spterm.getCount() > 0 && report.spcat.getCount() > 0 && report.spclass.getCount() > 0
                        && report.sproot.getCount() > 0;
            }
        });
        return report;
    }

    /** Selects the entry with that text. */
    private static void choose(Spinner spinner, String text) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (text.equals(spinner.getItemAtPosition(i).toString())) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        fail(text + " not offered");
    }

    /** Presses OK in the chooser and waits until the progress dialog has gone. */
    private static void ok(final FeeDueFullReportAdminActivity report) {
        report.btnok.performClick();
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
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 10000);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            List<String> texts = texts(row);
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

    @Test
    public void classwiseDueReportListsEachStudentOfTheClassWithTheirUnpaidFees() {
        FeeDueFullReportAdminActivity report = dueReport(R.id.claswise);
        choose(report.spclass, "5");
        choose(report.spterm, "Term 1");
        ok(report);
        // Arjun's term-1 tuition is paid: only his bus fee is due
        assertEquals(1, rows(report).size());
        assertTrue(rows(report).get(0).containsAll(java.util.Arrays.asList("ARJUN KUMAR", "1001", "5 - A", "Bus fee", "1500")));
        assertFalse(rows(report).get(0).contains("Tuition fee"));
        assertEquals("1500", report.tvtotal.getText().toString());
    }
}
