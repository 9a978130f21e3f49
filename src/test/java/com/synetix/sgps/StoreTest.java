/*
 * Exercises the parent's school store screens, which are reached from the parent home through the
 * store card's dialog, against the server's store data. Helpers shared with ParentFeesTest open
 * the home and wait for the subtitle and the rows. rowTexts flattens each row's views into one
 * line joined by " | ", and the assertions compare those lines. The request case changes
 * quantities, saves, and checks both the reopened screen and the server's storerequests table. The
 * approved cases read the bill spinner and its lines for each child.
 */
package com.synetix.sgps;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import schoolserver.SchoolServer;
import schoolserver.SchoolState;

import static com.synetix.sgps.AppDriver.*;
import static com.synetix.sgps.ParentFeesTest.awaitRows;
import static com.synetix.sgps.ParentFeesTest.awaitSubtitle;
import static com.synetix.sgps.ParentFeesTest.parentHome;
import static com.synetix.sgps.ParentFeesTest.rowTexts;
import static org.junit.Assert.*;

/** The parent's school store: requesting items for a child and the child's store bills. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Before
    public void setUp() {
        serverUp();
    }

    /** The parent's home, the store card, then the dialog's button. */
    private static <T extends android.app.Activity> T store(int button) {
        click(parentHome(), R.id.btn_store);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // getShownDialogs also keeps earlier dialogs, so the last entry is the one the store card
        // just opened.
        click(shown.get(shown.size() - 1).findViewById(button));
        return follow();
    }

    /** Taps the row as a finger does (the screen reacts through its RecyclerTouchListener), then one of its views. */
    private static void tapInRow(RecyclerView list, int position, int viewId) {
        tapRow(list, position);
        // findViewByPosition returns null for a row that is not laid out, so position must be a
        // row currently on screen.
        click(list.getLayoutManager().findViewByPosition(position).findViewById(viewId));
    }

    private static void awaitText(final RecyclerView list, final String text) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Checks for the adapter first, then for rows, then for the text, so the wait
                // keeps polling while the list is still loading instead of failing.
                return list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && rowTexts(list).contains(text);
            }
        });
    }

    /** Waits for the dialog with an OK button that the screen shows after a save, and presses it. */
    private static void pressOk() {
        final View[] ok = new View[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    // Keeps the last open dialog that has an R.id.button, so a dialog shown later
                    // wins over an earlier one.
                    if (dialog.isShowing() && dialog.findViewById(R.id.button) != null) {
                        ok[0] = dialog.findViewById(R.id.button);
                    }
                }
                return ok[0] != null;
            }
        });
        click(ok[0]);
    }

    @Test
    public void requestSavesTheChosenQuantitiesAndTheyComeBackNextTime() {
        MyKidsStoreRequestActivity request = store(R.id.req);
        awaitSubtitle(request, "Arjun Kumar(1001)");
        awaitRows(request.recyclerView, 3);
        // the items of class 5 for a boy, with the default numbers
        assertEquals("01 | Notebook, 200 pages | 6 | NOT SAVED | - | +\n"
                + "02 | Mathematics textbook, class 5 | 1 | NOT SAVED | - | +\n"
                + "03 | Uniform shirt (boys) | 2 | NOT SAVED | - | +\n", rowTexts(request.recyclerView));

        // Raises the notebook from 6 to 7 and lowers the shirt from 2 to 1, which are the saved
        // values checked on the reopened screen.
        tapInRow(request.recyclerView, 0, R.id.plussll);
        tapInRow(request.recyclerView, 2, R.id.minusll);
        click(request, R.id.save);
        pressOk();
        awaitText(request.recyclerView, "SAVED | - | +\n");
        // One stored request per item gives three rows.
        assertEquals(3, SchoolServer.start().state().table("storerequests").size());

        // A fresh screen reads the quantities back from the server, which proves the save reached
        // it.
        MyKidsStoreRequestActivity again = open(new Intent(app(), MyKidsStoreRequestActivity.class));
        awaitText(again.recyclerView, "| SAVED |");
        assertEquals("01 | Notebook, 200 pages | 7 | SAVED | - | +\n"
                + "02 | Mathematics textbook, class 5 | 1 | SAVED | - | +\n"
                + "03 | Uniform shirt (boys) | 1 | SAVED | - | +\n", rowTexts(again.recyclerView));

        // a saved request is updated, not saved again
        tapInRow(again.recyclerView, 1, R.id.minusll);
        click(again, R.id.save);
        pressOk();
        SchoolState s = SchoolServer.start().state();
        assertEquals(3, s.table("storerequests").size());
        // Lowering the textbook from 1 to 0 keeps three rows and sets item 302's quantity to 0, so
        // the save updated the existing row.
        assertEquals("0", SchoolState.str(s.row("storerequests", "itemid", "302"), "quantity"));
    }

    @Test
    public void approvedShowsTheChildsBillLinesAndTotals() {
        MyKidsStoreAprovedActivity approved = store(R.id.apr);
        awaitSubtitle(approved, "Arjun Kumar(1001)");
        awaitRows(approved.recyclerView, 2);
        // The first bill is selected when the screen opens.
        assertEquals("Bill 7001 of 2026-06-03", approved.bill_spinner.getSelectedItem().toString());
        String rows = rowTexts(approved.recyclerView);
        // Each line shows unit price times count with its total, e.g. 45 × 6 = 270.
        assertTrue(rows, rows.contains("Notebook, 200 pages | 45 \u20B9     X  6 No(s) | 270 \u20B9"));
        assertTrue(rows, rows.contains("Mathematics textbook, class 5 | 320 \u20B9     X  1 No(s) | 320 \u20B9"));
    }

    @Test
    public void aChildWithoutBillsShowsNoBillLines() {
        MyKidsStoreAprovedActivity approved = store(R.id.apr);
        awaitRows(approved.recyclerView, 2);
        // Choosing the second child reloads that child's bills; Diya has none, so the bill spinner
        // empties.
        choose(approved.kids_spinner, 1);
        awaitSubtitle(approved, "Diya Kumar(1002)");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return approved.bill_spinner.getAdapter().getCount() == 0;
            }
        });
    }
}
