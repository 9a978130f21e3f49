/*
 * Robolectric tests for the app's media screens: class video links, study material, the image
 * gallery, question papers and certificates. Each test acts as a user would, by logging in,
 * clicking, typing, pressing dialog buttons and tapping list rows, and then checks what the
 * screens show and which rows the server state holds. Before every test, setUp calls serverUp.
 * Helpers either log in through a role button or write the session into the "SchoolUserInfo"
 * preferences so a screen can be opened directly. Responses arrive asynchronously, so every wait
 * is a condition handed to await, and list helpers lay out the recycler view at a fixed size
 * before reading row texts.
 */
package com.synetix.sgps;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import schoolserver.SchoolServer;
import schoolserver.SchoolState;

import static com.synetix.sgps.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Video links, study material, the image gallery, question papers and PDF viewing, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    @Before
    public void setUp() {
        // JUnit runs this before every @Test method, so each test's first request finds the server
        // started.
        serverUp();
    }

    // ---- helpers ----

    /** FirstActivity → role → login; returns the role's home, opened. */
    private <T extends Activity> T home(int roleButton, String user, String password) {
        // The caller's variable fixes T. A role button that leads to a different home screen
        // therefore fails with a ClassCastException where the result is assigned, not inside this
        // helper.
        return open(login(roleButton, user, password));
    }

    /** The session a role's login stores, for screens opened directly. */
    private void session(String type, String user) {
        // The file name and keys must match those the screens read. The school, year, class and
        // division values are the same for every role, and later checks rely on them, such as a
        // gallery username of "11-21-106".
        SharedPreferences.Editor e = app().getSharedPreferences("SchoolUserInfo", Context.MODE_PRIVATE).edit();
        e.putString("user_type", type).putString("user_id", user).putString("school_id", "106")
                .putString("school_year", "2026").putString("class_id", "11").putString("division_id", "21");
        // commit writes synchronously, so the values are stored before the next screen is opened
        // and reads them.
        e.commit();
    }

    /** Clicks the view with the id in the dialog shown last that has one. */
    private void dialogClick(int id) {
        // getShownDialogs keeps every dialog shown during the test, including dismissed ones.
        // isShowing filters those out, and walking from the end lets the newest dialog that holds
        // the id win over older ones.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View v = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
            if (v != null) {
                click(v);
                return;
            }
        }
        // This is reached only when no showing dialog holds the id. The message lists the dialog
        // texts so the failure shows what was on screen.
        fail("no dialog with that view; dialogs show " + dialogTexts());
    }

    /** Types into the view with the id in the dialog shown last that has one. */
    private void dialogType(int id, String text) {
        // This uses the same newest-first search over showing dialogs as dialogClick, but types
        // into the view it finds.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View v = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
            if (v != null) {
                type(v, text);
                return;
            }
        }
        fail("no dialog with that view; dialogs show " + dialogTexts());
    }

    /** The texts of the list's rows (laid out first). */
    private static List<String> rows(Activity a) {
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // A RecyclerView creates and binds children only after measure and layout. An exact 480 by
        // 4000 size lets a list of this test's size bind all its rows, but rows that fall beyond
        // 4000 pixels would not be bound and would be missing from the result.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return texts(list);
    }

    /**
     * The condition lays the list out again on each check. The rows are read once more after the
     * wait, so the caller gets the full list to assert other rows against, not just the one waited
     * for.
     */
    private static List<String> awaitRows(final Activity a, final String text) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(a).contains(text);
            }
        });
        return rows(a);
    }

    /** Taps the list's row at the position as the user does (RecyclerTouchListener). */
    private static void tapRow(Activity a, int position) {
        // The layout runs first so the row at the position exists as a child before the touch is
        // sent to it.
        rows(a);
        AppDriver.tapRow((RecyclerView) a.findViewById(R.id.recycler_view), position);
    }

    /** The position of the row that shows the text. */
    private static int rowOf(Activity a, String text) {
        // Only bound children are searched. The result is the adapter position, not the child
        // index, because that is what tapRow takes.
        rows(a);
        RecyclerView list = a.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAdapterPosition(list.getChildAt(i));
            }
        }
        // Failing with the text makes a missing row visible in the test report.
        throw new AssertionError("no row shows " + text);
    }

    /**
     * These spinners are filled from server responses. The condition holds once an adapter is set
     * and has at least one entry, so choose is never called on an empty spinner.
     */
    private static void awaitSpinner(final Activity a, final int id) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Spinner s = a.findViewById(id);
                return s.getAdapter() != null && s.getAdapter().getCount() > 0;
            }
        });
    }

    /** Parent login → home → academics card, the first child loaded there; then that screen's button. */
    private <T extends Activity> T fromParentAcademics(int button) {
        // The parent account's login leads to ParentMainActivity. The kid count must read "2"
        // before the academics card is clicked, so the card acts on loaded children.
        final ParentMainActivity home = open(login(R.id.parent, "9876543210", "parent123"));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((android.widget.TextView) home.findViewById(R.id.kidscount)).getText().toString().equals("2");
            }
        });
        click(home, R.id.academic);
        final MyKidsAcademicsActivity academics = follow();
        // The wait covers both the stored session's division_id and the screen's div text. The
        // next screen's request then uses division 21, the one the parent tests' seeded rows
        // belong to.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "21".equals(AppDriver.session().getString("division_id", ""))
                        && ((android.widget.TextView) academics.findViewById(R.id.div)).getText().toString().equals("21");
            }
        });
        // The button id chooses which academics screen opens, and follow returns it typed as the
        // caller expects.
        click(academics, button);
        return follow();
    }

    // ---- class video links ----

    @Test
    public void teacherAddsLinkThatStaysPendingUntilApproved() {
        // This is the teacher account, whose entries are stored with enteredby "GPS/106/0023".
        TeacherMainActivity main = home(R.id.teacher, "teacher", "teacher123");
        click(main, R.id.btn_classvideos);
        SchoolVideoLinkListTeacherActivity list = follow();
        // The list opens with a dialog, and its button7 is pressed before the rows can be checked.
        dialogClick(R.id.button7);
        // By default the list shows approved links, and each approved row carries the text
        // "APPROVED".
        assertTrue(awaitRows(list, "ADDING FRACTIONS").contains("APPROVED"));

        click(list, R.id.fab);
        final AddNewLinkTeacherActivity add = follow();
        // The division spinner must be filled before the class picker opens; otherwise the upload
        // has no division list to expand.
        awaitSpinner(add, R.id.spdiv);
        // the class picker lists the teacher's classes with no trace of its request over them
        click(add, R.id.classdiv);
        // The picker's list view fills from a response, so the dialog texts are read only after it
        // has entries.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return add.listView.getAdapter() != null && add.listView.getAdapter().getCount() > 0;
            }
        });
        for (String text : dialogTexts()) {
            assertFalse(text, text.startsWith("URL : "));
        }
        type(add, R.id.vtitle, "Long division");
        type(add, R.id.vdescription, "Dividing by two digits");
        type(add, R.id.vlink, "https://videos.example/division");
        // Pressing upload sends the save and then shows a success dialog. Its button1 is pressed
        // on the next steps.
        click(add, R.id.uploads);
        awaitDialogText("APP LINK UPLOADED SUCCESSFULLY");
        dialogClick(R.id.button1);

        // the division spinner starts on ALL: one link per division of class 5, each pending
        List<JsonObject> saved = state().rows("videolinks", "title", "Long division");
        assertEquals(2, saved.size());
        // the app sends the divisions' saves at once, so they may land in either order
        java.util.Set<String> divisions = new java.util.TreeSet<>();
        for (JsonObject link : saved) {
            divisions.add(SchoolState.str(link, "sectionid"));
        }
        assertEquals(java.util.Arrays.asList("21", "22"), new java.util.ArrayList<>(divisions));
        // Each saved link must be inactive ("N") and carry the teacher's staff id, whichever
        // division it went to.
        for (JsonObject link : saved) {
            assertEquals("N", SchoolState.str(link, "active"));
            assertEquals("GPS/106/0023", SchoolState.str(link, "enteredby"));
        }

        // Dismissing the success dialog starts the list screen again. follow returns that new
        // instance, and it too opens with the button7 dialog.
        SchoolVideoLinkListTeacherActivity again = follow();
        dialogClick(R.id.button7);
        awaitRows(again, "ADDING FRACTIONS");
        // noappll switches the list to pending links. The new link then shows as "NOT APPROVED",
        // and the approved link is expected to drop out.
        click(again, R.id.noappll);
        List<String> pending = awaitRows(again, "LONG DIVISION");
        assertTrue(pending.contains("NOT APPROVED"));
        assertFalse(pending.contains("ADDING FRACTIONS"));
    }

    @Test
    public void teacherFiltersTheLinksByClassAndDivision() {
        // The approved link for class 13, division 26 is added before login. The list's first load
        // therefore already includes it next to the default class's link.
        state().table("videolinks").add(SchoolState.obj("id", 3, "schoolid", "106", "year", "2026", "classid", 13,
                "sectionid", 26, "title", "Photosynthesis", "description", "How leaves make food",
                "link", "https://videos.example/photosynthesis", "enteredby", "GPS/106/0023", "entereddt", "10-06-2026", "active", "Y"));
        TeacherMainActivity main = home(R.id.teacher, "teacher", "teacher123");
        click(main, R.id.btn_classvideos);
        final SchoolVideoLinkListTeacherActivity list = follow();
        // This has the same effect as dialogClick(R.id.button7), but it reads the opening dialog
        // directly.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button7));
        awaitRows(list, "PHOTOSYNTHESIS");
        // The search entry sits inside the floating action menu, so the menu is opened before it
        // is clicked.
        openMenu(list.materialDesignFAM);
        click(list, R.id.search);
        Dialog chooser = ShadowDialog.getLatestDialog();
        final Spinner classes = chooser.findViewById(R.id.spclass);
        // The chooser needs more than two classes, so position 2 exists, and a loaded divList
        // before a class is picked.
        await(() -> classes.getCount() > 2 && !list.divList.isEmpty());
        choose(classes, 2);
        settle();
        // Picking the third class reloads divList. The condition waits for the reload to give two
        // divisions with id 26 second, which is the seeded link's division, before position 1 is
        // chosen.
        await(() -> list.divList.size() == 2 && list.divList.get(1).getId() == 26);
        choose((Spinner) chooser.findViewById(R.id.spdiv), 1);
        click(chooser.findViewById(R.id.okbutton));
        // After OK, only the seeded link may show. The default class's link, "ADDING FRACTIONS",
        // must be gone.
        List<String> shown = rows(list);
        assertTrue(shown.contains("PHOTOSYNTHESIS"));
        assertFalse(shown.contains("ADDING FRACTIONS"));
    }

    @Test
    public void linkSharedFromAnotherAppOpensTheAddScreenOfTheRole() {
        // These arrays are parallel: sharing as types[i] must start screens[i].
        String[] types = {"teacher", "principal"};
        Class<?>[] screens = {AddNewLinkTeacherActivity.class, AddNewLinkActivity.class};
        for (int i = 0; i < types.length; i++) {
            // The user id is arbitrary here. The only checks are which screen starts and what it
            // shows, and both follow the role.
            session(types[i], "x");
            Intent share = new Intent(app(), YoutubeLinkActivity.class).setAction(Intent.ACTION_SEND)
                    .setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://videos.example/shared");
            open(share);
            // The share screen does not show the link itself. It starts the role's add screen, and
            // that screen must show the shared text in vlink.
            Intent next = shadowOf(app()).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            Activity add = open(next);
            assertEquals("https://videos.example/shared",
                    ((android.widget.TextView) add.findViewById(R.id.vlink)).getText().toString());
        }
    }

    @Test
    public void principalApprovesAPendingLinkAndClassSeesIt() {
        PrincipalMainActivity main = home(R.id.principal, "principal", "principal123");
        click(main, R.id.btn_classvideos);
        SchoolVideoLinkListPrincipalActivity list = follow();
        List<String> approved = awaitRows(list, "ADDING FRACTIONS");
        // The approved list labels each row with its class and division, here "5-A". The pending
        // link "PLANT CELLS" is not in it.
        assertTrue(approved.contains("5-A"));
        assertFalse(approved.contains("PLANT CELLS"));

        click(list, R.id.noappll);
        awaitRows(list, "PLANT CELLS");
        // In the pending list, row 0 is the pending link. Its dialog offers "APPROVE". For an
        // approved link, the same R.id.approve button is labelled "REJECT", as the next test
        // shows.
        tapRow(list, 0);
        assertTrue(dialogTexts().contains("APPROVE"));
        dialogClick(R.id.approve);
        awaitDialogText("VIDEO LINK AVAILABLE STATUS UPDATED");
        // Approval flips the row with id 2 to active "Y" in the stored table.
        assertEquals("Y", state().field("videolinks", "id", "2", "active"));
        // The reconnect button closes the status dialog. The pending list is then expected to drop
        // the approved link.
        dialogClick(R.id.reconnect);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !rows(list).contains("PLANT CELLS");
            }
        });

        // session writes class 11, division 21. The second edit replaces them with class 13,
        // division 26, the newly approved link's class, so the parent's list has it to show.
        session("parent", "9876543210");
        SharedPreferences.Editor e = app().getSharedPreferences("SchoolUserInfo", Context.MODE_PRIVATE).edit();
        e.putString("class_id", "13").putString("division_id", "26").commit();
        awaitRows(open(SchoolVideoLinkListActivity.class), "PLANT CELLS");
    }

    @Test
    public void principalRejectsAnApprovedLinkBackToPending() {
        session("principal", "GPS/106/0001");
        SchoolVideoLinkListPrincipalActivity list = open(SchoolVideoLinkListPrincipalActivity.class);
        awaitRows(list, "ADDING FRACTIONS");
        // Row 0 of the default approved list is link 1. Its dialog is labelled "REJECT", and the
        // same approve button moves it back to "N".
        tapRow(list, 0);
        assertTrue(dialogTexts().contains("REJECT"));
        dialogClick(R.id.approve);
        awaitDialogText("VIDEO LINK AVAILABLE STATUS UPDATED");
        assertEquals("N", state().field("videolinks", "id", "1", "active"));
    }

    @Test
    public void principalFiltersLinksByClassAndDivision() {
        // Link 2 is made approved in the state before the screen opens, so the unfiltered list
        // shows both links.
        state().row("videolinks", "id", "2").addProperty("active", "Y");
        session("principal", "GPS/106/0001");
        SchoolVideoLinkListPrincipalActivity list = open(SchoolVideoLinkListPrincipalActivity.class);
        assertTrue(awaitRows(list, "PLANT CELLS").contains("ADDING FRACTIONS"));
        openMenu((com.github.clans.fab.FloatingActionMenu) list.findViewById(R.id.material_design_android_floating_action_menu));
        click(list, R.id.search);
        final Dialog chooser = ShadowDialog.getLatestDialog();
        // The division spinner must hold more than one entry before a class is picked, or the
        // later choice of position 1 would have nothing to select.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Spinner divisions = chooser.findViewById(R.id.spdiv);
                return divisions.getAdapter() != null && divisions.getAdapter().getCount() > 1;
            }
        });
        choose((Spinner) chooser.findViewById(R.id.spclass), 2);
        // Class position 2 is confirmed only when divList has been reloaded and starts with
        // division 25.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.divList.get(0).getId() == 25;
            }
        });
        // one class choice may load the divisions more than once: each list that lands selects its first
        final long end = System.currentTimeMillis() + 500;
        // The condition is only the clock, so this waits at least 500 ms. Division lists that land
        // late would otherwise reset the choice below to their first entry.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() >= end;
            }
        });
        choose((Spinner) chooser.findViewById(R.id.spdiv), 1);
        dialogClick(R.id.okbutton);
        // The filtered list shows the "7-B" label and no longer shows link 1.
        List<String> shown = rows(list);
        assertTrue(shown.contains("7-B"));
        assertFalse(shown.contains("ADDING FRACTIONS"));

        // Row 0 is now link 2. Pressing the button flips it from "Y" to "N", while link 1 stays
        // "Y". This shows that the action touches only the tapped row.
        tapRow(list, 0);
        assertTrue(dialogTexts().contains("Plant cells"));
        dialogClick(R.id.approve);
        awaitDialogText("VIDEO LINK AVAILABLE STATUS UPDATED");
        assertEquals("N", state().field("videolinks", "id", "2", "active"));
        assertEquals("Y", state().field("videolinks", "id", "1", "active"));
    }

    @Test
    public void principalAddsAnApprovedLinkForOneDivisionAndReturnsToTheList() {
        session("principal", "GPS/106/0001");
        SchoolVideoLinkListPrincipalActivity list = open(SchoolVideoLinkListPrincipalActivity.class);
        click(list, R.id.fab);
        AddNewLinkActivity add = follow();
        awaitSpinner(add, R.id.spdiv);
        // Picking division position 2 saves one link, for section 22. Saved by a principal, it is
        // approved at once ("Y"), unlike the teacher's.
        choose((Spinner) add.findViewById(R.id.spdiv), 2);
        type(add, R.id.vtitle, "Angles");
        type(add, R.id.vdescription, "Measuring angles");
        type(add, R.id.vlink, "https://videos.example/angles");
        click(add, R.id.uploads);
        awaitDialogText("Video Link saved");
        dialogClick(R.id.button1);

        List<JsonObject> saved = state().rows("videolinks", "title", "Angles");
        assertEquals(1, saved.size());
        assertEquals("22", SchoolState.str(saved.get(0), "sectionid"));
        assertEquals("Y", SchoolState.str(saved.get(0), "active"));
        // Dismissing the saved dialog starts the list screen again, and the new link must appear
        // there.
        awaitRows(follow(), "ANGLES");
    }

    @Test
    public void principalsLinkForAClassWhoseDivisionsCannotBeReadIsNotSaved() {
        session("principal", "GPS/106/0001");
        AddNewLinkActivity add = open(AddNewLinkActivity.class);
        awaitSpinner(add, R.id.spdiv);
        final Spinner divisions = add.findViewById(R.id.spdiv);
        // A single division is chosen first, so the later reset to "ALL" can be seen.
        choose(divisions, 1);
        // From here on, getsectionwithclass answers with an empty JSON object. The class change
        // below then finds no divisions to read.
        SchoolServer.start().add("getsectionwithclass", (q, state) -> SchoolServer.Reply.json(new JsonObject()));
        try {
            choose((Spinner) add.findViewById(R.id.spclass), 1);
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // With no divisions read, the spinner must fall back to a single entry, "ALL".
                    return divisions.getCount() == 1;
                }
            });
            assertEquals("ALL", divisions.getSelectedItem());
            type(add, R.id.vtitle, "Angles");
            type(add, R.id.vlink, "https://videos.example/angles");
            click(add, R.id.uploads);
            // With "ALL" and no known divisions, the upload shows the "NO DATA FOUND" toast and
            // sends no save.
            assertEquals("NO DATA FOUND", ShadowToast.getTextOfLatestToast());
            // settle runs before the table is checked, so a save still in flight would have landed
            // and failed the check.
            settle();
            assertTrue(state().rows("videolinks", "title", "Angles").isEmpty());
        } finally {
            // The finally block stops the server even when an assertion above fails.
            SchoolServer.start().stop();
        }
    }

    @Test
    public void staffWatchAClassVideoAndTheViewIsCounted() {
        AdminMainActivity main = home(R.id.administrator, "admin", "admin123");
        // The session is replaced after login, so the view record must carry this staff id as
        // accessedby.
        session("administrator", "GPS/106/0002");
        click(main, R.id.btn_classvideos);
        SchoolVideoLinkListActivity list = follow();
        List<String> shown = awaitRows(list, "ADDING FRACTIONS");
        assertFalse(shown.contains("PLANT CELLS"));
        // Row 0 is link 1. Tapping it starts an ACTION_VIEW intent with the link, and the view is
        // recorded separately in "videoviews".
        tapRow(list, 0);
        Intent view = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://videos.example/fractions", view.getDataString());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The condition requires exactly one record, so a tap counted twice keeps it
                // false.
                return state().rows("videoviews", "videoid", "1", "accessedby", "GPS/106/0002").size() == 1;
            }
        });
    }

    @Test
    public void parentSearchesClassVideosByTitleAndDate() {
        // A second approved link is added for class 11, division 21, the parent's class, with a
        // later entry date than link 1. This lets title and date searches tell the two apart.
        JsonObject second = SchoolState.obj("id", 9, "schoolid", "106", "year", "2026", "classid", 11, "sectionid", 21,
                "title", "Multiplying fractions", "description", "Times tables of fractions",
                "link", "https://videos.example/multiply", "enteredby", "GPS/106/0023", "entereddt", "20-06-2026", "active", "Y");
        state().table("videolinks").add(second);
        SchoolVideoLinkListActivity list = fromParentAcademics(R.id.btn_classvideos);
        awaitRows(list, "MULTIPLYING FRACTIONS");

        com.github.clans.fab.FloatingActionMenu menu = list.findViewById(R.id.material_design_android_floating_action_menu);
        openMenu(menu);
        click(list, R.id.searchtitle);
        // The lower-case fragment "mult" is expected to match the upper-case row title
        // "MULTIPLYING FRACTIONS".
        dialogType(R.id.content, "mult");
        dialogClick(R.id.okbutton);
        List<String> byTitle = rows(list);
        assertTrue(byTitle.contains("MULTIPLYING FRACTIONS"));
        assertFalse(byTitle.contains("ADDING FRACTIONS"));

        openMenu(menu);
        // all clears the title filter before the date search. Otherwise the date search would run
        // on the already filtered rows.
        click(list, R.id.all);
        click(list, R.id.searchdate);
        // The typed date is expected to match the entry date of "ADDING FRACTIONS" only.
        dialogType(R.id.date, "06-06-2026");
        dialogClick(R.id.okbutton);
        List<String> byDate = rows(list);
        assertTrue(byDate.contains("ADDING FRACTIONS"));
        assertFalse(byDate.contains("MULTIPLYING FRACTIONS"));
    }

    // ---- study material ----

    /** A one-page PDF as the viewer stand-in reads it. */
    private static final String PDF = "%PDF-1.4\n1 0 obj << /Type /Page >> endobj\n%%EOF\n";

    /** Stands in for the document picker's provider: one file, named and sized, with its bytes. */
    public static class PickedFiles extends android.content.ContentProvider {
        /**
         * This file is shared by the test and the provider. pickPdf sets it before the provider is
         * queried or opened.
         */
        static java.io.File file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            // Whatever the uri, projection or selection, every query gets one row with the file's
            // display name and its length in bytes.
            android.database.MatrixCursor c = new android.database.MatrixCursor(
                    new String[]{android.provider.OpenableColumns.DISPLAY_NAME, android.provider.OpenableColumns.SIZE});
            c.addRow(new Object[]{file.getName(), file.length()});
            return c;
        }

        @Override
        public android.os.ParcelFileDescriptor openFile(android.net.Uri uri, String mode) throws java.io.FileNotFoundException {
            // Every uri opens the same file, read-only.
            return android.os.ParcelFileDescriptor.open(file, android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(android.net.Uri uri) {
            // Every uri is reported as a PDF.
            return "application/pdf";
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            // The provider accepts no writes. Insert returns no uri, and delete and update report
            // zero rows.
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static java.io.File writeFile(java.io.File dir, String name, String content) {
        try {
            // mkdirs runs first, so a directory that does not exist yet still works.
            dir.mkdirs();
            java.io.File f = new java.io.File(dir, name);
            // ISO_8859_1 maps each character to one byte, so the file's bytes match the string
            // character for character. downloaded reads files back the same way.
            java.nio.file.Files.write(f.toPath(), content.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
            return f;
        } catch (java.io.IOException e) {
            // The IOException is turned into an AssertionError, so callers need no throws clause
            // and a failed write fails the test.
            throw new AssertionError(e);
        }
    }

    /** Picks the PDF in the upload screen as the user does: the photo, "Open Pdf", the picker's answer. */
    private void pickPdf(NewClinicalImageActivity upload, String name) {
        // The file goes under the app's external "picked" directory. The provider is then
        // registered under the authority that the result uri below names.
        PickedFiles.file = writeFile(app().getExternalFilesDir("picked"), name, PDF);
        org.robolectric.Robolectric.setupContentProvider(PickedFiles.class, "com.synetix.sgps.test.files");
        click(upload, R.id.image);
        choose(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView(), 2);
        // The upload screen is expected to start a chooser for a result, not to open a picker
        // directly.
        Intent chooser = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The result's content uri reaches PickedFiles, which serves the file written above.
        shadowOf(upload).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.parse("content://com.synetix.sgps.test.files/" + name)));
        // idle runs the work posted by the result, so the picked file is handled before the caller
        // continues.
        idle();
    }

    private static String downloaded(Activity viewer) {
        // The viewers save what they download under the external "PdfFiles" directory.
        final java.io.File dir = viewer.getExternalFilesDir("PdfFiles");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                java.io.File[] files = dir.listFiles();
                // The file must be the only one there and non-empty. A second file in the
                // directory keeps the condition false.
                return files != null && files.length == 1 && files[0].length() > 0;
            }
        });
        try {
            return new String(java.nio.file.Files.readAllBytes(dir.listFiles()[0].toPath()), java.nio.charset.StandardCharsets.ISO_8859_1);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void teacherUploadsAPdfThatWaitsForApproval() {
        TeacherMainActivity main = home(R.id.teacher, "teacher", "teacher123");
        click(main, R.id.btn_studymeterial);
        StudyMeterialTeacherListActivity list = follow();
        // Approved material shows the status text "ACTIVE".
        assertTrue(awaitRows(list, "FRACTIONS WORKSHEET").contains("ACTIVE"));
        click(list, R.id.fab);
        NewClinicalImageActivity upload = follow();
        awaitSpinner(upload, R.id.spdiv);
        choose((Spinner) upload.findViewById(R.id.spdiv), 1);
        pickPdf(upload, "ratios.pdf");
        type(upload, R.id.description, "Ratios practice");
        click(upload, R.id.uploads);
        awaitDialogText("FILE UPLOADED SUCCESSFULLY");

        // A teacher's upload is stored with category "PDF" and status "P" (pending). Its username
        // joins the session's class, division and school ids as "11-21-106".
        JsonObject saved = state().row("gallery", "title", "Ratios practice");
        assertEquals("PDF", SchoolState.str(saved, "category"));
        assertEquals("P", SchoolState.str(saved, "status"));
        assertEquals("11-21-106", SchoolState.str(saved, "username"));
        dialogClick(R.id.button1);
        // Dismissing the success dialog starts the teacher's home screen, not the list.
        assertEquals(TeacherMainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        List<String> mine = awaitRows(open(StudyMeterialTeacherListActivity.class), "RATIOS PRACTICE");
        assertTrue(mine.contains("PENDING"));
    }

    @Test
    public void principalUploadIsApprovedAtOnceForEveryDivision() {
        session("principal", "GPS/106/0001");
        NewClinicalImageActivity upload = open(NewClinicalImageActivity.class);
        // No division is chosen, so the spinner keeps its first entry. The upload is saved once
        // per division of the class, 21 then 22, in that order, and each is approved ("Y").
        awaitSpinner(upload, R.id.spdiv);
        pickPdf(upload, "timetable.pdf");
        type(upload, R.id.description, "Exam timetable");
        click(upload, R.id.uploads);
        awaitDialogText("FILE UPLOADED SUCCESSFULLY");
        List<JsonObject> saved = state().rows("gallery", "title", "Exam timetable");
        assertEquals(2, saved.size());
        assertEquals("11-21-106", SchoolState.str(saved.get(0), "username"));
        assertEquals("11-22-106", SchoolState.str(saved.get(1), "username"));
        assertEquals("Y", SchoolState.str(saved.get(0), "status"));
    }

    @Test
    public void principalApprovesPendingPictureFromTheList() {
        PrincipalMainActivity main = home(R.id.principal, "principal", "principal123");
        click(main, R.id.btn_studymeterial);
        StudyMeterialPrincipalListActivity list = follow();
        assertFalse(awaitRows(list, "FRACTIONS WORKSHEET").contains("PLANT CELLS"));
        click(list, R.id.noappll);
        List<String> pending = awaitRows(list, "PLANT CELLS");
        assertFalse(pending.contains("FRACTIONS WORKSHEET"));
        // In the pending list, row 0 is the picture with id 2, which is passed to the image screen
        // as the "id" extra.
        tapRow(list, 0);
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(DisplayImagePrincipalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("id"));
        DisplayImagePrincipalActivity image = open(next);
        click(image, R.id.btn_approve);
        // Approving restarts the principal's list, and the picture's status becomes "Y".
        assertEquals(StudyMeterialPrincipalListActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertEquals("Y", state().field("gallery", "id", "2", "status"));
    }

    @Test
    public void principalRejectsAPdfFromItsViewer() {
        session("principal", "GPS/106/0001");
        StudyMeterialPrincipalListActivity list = open(StudyMeterialPrincipalListActivity.class);
        awaitRows(list, "DECIMALS NOTES");
        // Where "DECIMALS NOTES" sits in the list is not fixed by the test, so its position is
        // looked up rather than assumed.
        tapRow(list, rowOf(list, "DECIMALS NOTES"));
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(PdfViewer.class.getName(), next.getComponent().getClassName());
        PdfViewer viewer = open(next);
        // For the principal, the viewer shows the btnll button row. The parent's viewer hides it.
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.btnll).getVisibility());
        // The download must be in place before reject is pressed. Its bytes start as a PDF's do.
        assertTrue(downloaded(viewer).startsWith("%PDF"));
        click(viewer, R.id.rejc);
        awaitStarted();
        // Rejecting sets the PDF item's status (id 3) to "N" and starts another screen.
        assertEquals("N", state().field("gallery", "id", "3", "status"));
    }

    @Test
    public void parentSeesApprovedMaterialOfTheClassAndOpensIt() {
        StudyMeterialStudentListActivity list = fromParentAcademics(R.id.btn_studymaterial);
        List<String> shown = awaitRows(list, "DECIMALS NOTES");
        assertTrue(shown.contains("FRACTIONS WORKSHEET"));
        assertFalse(shown.contains("PLANT CELLS"));

        // A PDF row opens PdfViewer with the "flag" extra "N". There the button row is GONE and
        // only the download is shown.
        tapRow(list, rowOf(list, "DECIMALS NOTES"));
        Intent pdf = shadowOf(app()).getNextStartedActivity();
        assertEquals(PdfViewer.class.getName(), pdf.getComponent().getClassName());
        assertEquals("N", pdf.getStringExtra("flag"));
        PdfViewer viewer = open(pdf);
        assertEquals(View.GONE, viewer.findViewById(R.id.btnll).getVisibility());
        assertTrue(downloaded(viewer).contains("Decimals notes"));

        // A picture row opens DisplayImageActivity instead. The condition holds once the image
        // view has a drawable.
        tapRow(list, rowOf(list, "FRACTIONS WORKSHEET"));
        Intent picture = shadowOf(app()).getNextStartedActivity();
        assertEquals(DisplayImageActivity.class.getName(), picture.getComponent().getClassName());
        final DisplayImageActivity image = open(picture);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((android.widget.ImageView) image.findViewById(R.id.myZoomageView)).getDrawable() != null;
            }
        });
    }

    // ---- school image gallery ----

    @Test
    public void teacherOpensTheGalleryFromTheDrawerAndAPicture() {
        TeacherMainActivity main = home(R.id.teacher, "teacher", "teacher123");
        com.google.android.material.navigation.NavigationView drawer = main.findViewById(R.id.nav_view);
        // The drawer's about item is passed straight to the screen's handler, which starts the
        // gallery.
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.about));
        AppSchoolImageDataListActivity gallery = follow();
        // The gallery shows titles as stored, in mixed case. The pending picture and the PDF are
        // both left out.
        List<String> shown = awaitRows(gallery, "Fractions worksheet");
        assertFalse(shown.contains("Plant cells"));
        assertFalse(shown.contains("Decimals notes"));

        tapRow(gallery, 0);
        final DisplayImageActivity image = follow();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((android.widget.ImageView) image.findViewById(R.id.myZoomageView)).getDrawable() != null;
            }
        });
    }

    @Test
    public void cardGridShowsTheGalleryAndATapNamesThePicture() {
        session("parent", "9876543210");
        CardViewActivity grid = open(CardViewActivity.class);
        final RecyclerView cards = grid.findViewById(R.id.card_view_recycler_list);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cards.getAdapter().getItemCount() > 0;
            }
        });
        // The grid is laid out at an exact 480 by 2000, so its cards are bound before their texts
        // are read.
        cards.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 480, 2000);
        // The picture must show on exactly one card, not once per division or source.
        assertEquals(1, java.util.Collections.frequency(texts(cards), "Fractions worksheet"));
        AppDriver.tapRow(cards, 0);
        // Tapping a card shows its title as a toast.
        assertEquals("Fractions worksheet", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Photo, class and description as the user gives them; MyTask posts the photo. */
    @Test
    public void photoForAClassGoesToTheGallery() throws Exception {
        NewImageUploadActivity upload = teachersUpload();
        click(upload, R.id.image);
        // Item 0 of the photo dialog starts the camera for a result.
        choose(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView(), 0);
        Intent camera = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The file is written at the external storage root before an empty result is delivered.
        // The camera result itself carries no data.
        writeFile(android.os.Environment.getExternalStorageDirectory(), "temp.jpg", "photo");
        shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, new Intent());

        click(upload, R.id.classdiv);
        final android.widget.ListView classes = (android.widget.ListView)
                ShadowDialog.getLatestDialog().findViewById(R.id.list_view_with_checkbox);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return classes.getAdapter() != null && classes.getAdapter().getCount() > 0;
            }
        });
        // After the first class in the checkbox list is chosen, the upload button is asserted
        // visible.
        choose(classes, 0);
        assertEquals(View.VISIBLE, upload.findViewById(R.id.uploads).getVisibility());
        type(upload, R.id.description, "Sports day relay");
        click(upload, R.id.uploads);

        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return state().row("gallery", "title", "Sports day relay") != null;
            }
        });
        JsonObject saved = state().row("gallery", "title", "Sports day relay");
        // A gallery photo is saved approved ("Y") at once, with the class-division-school username
        // "11-21-106".
        assertEquals("11-21-106", SchoolState.str(saved, "username"));
        assertEquals("Y", SchoolState.str(saved, "status"));
        awaitRows(open(AppSchoolImageDataListActivity.class), "Sports day relay");
    }

    /** Teacher login → home → the drawer's gallery entry → the gallery's add button. */
    private NewImageUploadActivity teachersUpload() {
        TeacherMainActivity main = home(R.id.teacher, "teacher", "teacher123");
        // drawerItem opens the same about entry that the earlier gallery test passes to
        // onNavigationItemSelected by hand.
        drawerItem(main, R.id.about);
        AppSchoolImageDataListActivity gallery = follow();
        click(gallery, R.id.fab);
        return follow();
    }

    @Test
    public void galleryUploadOffersEveryClassOfTheTeacher() {
        click(teachersUpload(), R.id.classdiv);
        final android.widget.ListView classes = ShadowDialog.getLatestDialog().findViewById(R.id.list_view_with_checkbox);
        await(() -> classes.getAdapter() != null && classes.getAdapter().getCount() > 0);
        // The teacher's class list has three entries. The third is shown as "7 B".
        assertEquals(3, classes.getAdapter().getCount());
        assertTrue(texts(classes.getAdapter().getView(2, null, classes)).contains("7 B"));
    }

    // ---- question papers and certificates ----

    @Test
    public void teacherUploadsAQuestionPaperThatWaitsForApproval() {
        // The PDF is written into the external Download directory before the screen opens, so the
        // form's file list offers it as its first row.
        writeFile(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Download"), "unit3.pdf", PDF);
        TeacherMainActivity main = home(R.id.teacher, "teacher", "teacher123");
        click(main, R.id.btn_questionpaper);
        QuestionPaperForTeacherActivity list = follow();
        // Row texts, with their leading and inner spaces, must match the screen's formatting
        // exactly, or contains fails.
        assertTrue(awaitRows(list, "   Unit Test 1  OF CLASS 5-A").contains("  APPROVED"));

        click(list, R.id.fab);
        final Dialog form = ShadowDialog.getLatestDialog();
        // The subject spinner fills from a response. Saving before it is filled would leave no
        // subject, so the form waits.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Spinner subjects = form.findViewById(R.id.exsubj);
                return subjects.getAdapter() != null && subjects.getAdapter().getCount() > 0;
            }
        });
        dialogType(R.id.exname, "Unit Test 3");
        dialogType(R.id.exend1, "15/9/2026");
        dialogType(R.id.exstart, "09:00");
        dialogType(R.id.exend, "10:00");
        dialogType(R.id.exmark, "20");
        dialogClick(R.id.exfile);
        // exfile opens a file list dialog. Its recycler is laid out at an exact 480 by 800 so row
        // 0 is bound before it is tapped.
        RecyclerView files = ShadowDialog.getLatestDialog().findViewById(R.id.card_view_recycler_list);
        files.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        files.layout(0, 0, 480, 800);
        AppDriver.tapRow(files, 0);
        assertTrue(((android.widget.TextView) form.findViewById(R.id.exfile)).getText().toString().endsWith("unit3.pdf"));
        click(form.findViewById(R.id.save));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return state().row("questionpapers", "examname", "Unit Test 3") != null;
            }
        });

        JsonObject saved = state().row("questionpapers", "examname", "Unit Test 3");
        // A teacher's paper is stored unapproved ("N"), with the session's class 11 and division
        // 21, subject 31 and the teacher's staff id.
        assertEquals("N", SchoolState.str(saved, "approved"));
        assertEquals("11", SchoolState.str(saved, "classid"));
        assertEquals("21", SchoolState.str(saved, "sectionid"));
        assertEquals("31", SchoolState.str(saved, "subjectid"));
        assertEquals("15/9/2026", SchoolState.str(saved, "examdt"));
        assertEquals("GPS/106/0023", SchoolState.str(saved, "enteredby"));
        assertTrue(awaitRows(open(QuestionPaperForTeacherActivity.class), "   Unit Test 3  OF CLASS 5-A").contains("  NOT APPROVED"));
    }

    @Test
    public void principalApprovesAPaperAndParentsThenSeeIt() {
        session("parent", "9876543210");
        // Before approval, the parent's list holds the approved paper 1 but not the pending paper
        // 2.
        assertFalse(awaitRows(open(QuestionPaperForParentActivity.class), "   Unit Test 1  OF CLASS 5-A")
                .contains("   Unit Test 2  OF CLASS 5-A"));

        PrincipalMainActivity main = home(R.id.principal, "principal", "principal123");
        click(main, R.id.btn_questionpaper);
        QuestionPaperForPrincipalActivity list = follow();
        // The principal's default list shows pending papers only, so paper 2 is row 0.
        assertFalse(awaitRows(list, "   Unit Test 2  OF CLASS 5-A").contains("   Unit Test 1  OF CLASS 5-A"));
        tapRow(list, 0);
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals("2", next.getStringExtra("fileid"));
        PdfViewerApproveActivity viewer = open(next);
        assertTrue(downloaded(viewer).contains("Unit Test 2"));
        click(viewer, R.id.appr);
        awaitDialogText("QUESTION PAPER APPROVED SUCCESSFULLY");
        // The reconnect button closes the approval dialog and also finishes the viewer.
        dialogClick(R.id.reconnect);
        assertTrue(viewer.isFinishing());
        assertEquals("Y", state().field("questionpapers", "id", "2", "approved"));
        // Approval records both "Y" and the approving principal's staff id.
        assertEquals("GPS/106/0001", state().field("questionpapers", "id", "2", "approvedby"));

        // appll switches the list to approved papers, where paper 2 now appears.
        click(list, R.id.appll);
        awaitRows(list, "   Unit Test 2  OF CLASS 5-A");
        session("parent", "9876543210");
        awaitRows(open(QuestionPaperForParentActivity.class), "   Unit Test 2  OF CLASS 5-A");
    }

    @Test
    public void rejectedPaperShowsAsRejectedToItsTeacherAndNotToParents() {
        session("principal", "GPS/106/0001");
        // The viewer is opened directly with the paper id. Rejecting needs no download first.
        PdfViewerApproveActivity viewer = open(new Intent(app(), PdfViewerApproveActivity.class).putExtra("fileid", "2"));
        click(viewer, R.id.rejc);
        awaitDialogText("QUESTION PAPER REJECTED SUCCESSFULLY");
        // A rejected paper is stored as "R", distinct from the pending "N".
        assertEquals("R", state().field("questionpapers", "id", "2", "approved"));

        session("teacher", "GPS/106/0023");
        List<String> mine = awaitRows(open(QuestionPaperForTeacherActivity.class), "   Unit Test 2  OF CLASS 5-A");
        assertTrue(mine.contains("  REJECTED"));
        session("principal", "GPS/106/0001");
        // With paper 2 rejected, the principal's pending list has no rows. An empty list offers no
        // row to wait for, so the wait is on the load finishing.
        assertTrue(rowsAfterLoad(open(QuestionPaperForPrincipalActivity.class)).isEmpty());
    }

    @Test
    public void parentOpensAnApprovedPaper() {
        QuestionPaperForParentActivity list = fromParentAcademics(R.id.btn_questionpaper);
        awaitRows(list, "   Unit Test 1  OF CLASS 5-A");
        tapRow(list, 0);
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), next.getComponent().getClassName());
        PdfViewerActivity viewer = open(next);
        // The parent's viewer hides the btnll approval buttons.
        assertEquals(View.GONE, viewer.findViewById(R.id.btnll).getVisibility());
        assertTrue(downloaded(viewer).contains("Unit Test 1"));
    }

    @Test
    public void certificateViewerDownloadsTheCertificate() {
        // All five extras are passed. The downloaded certificate must contain the student's name.
        CertificateViewer viewer = open(new Intent(app(), CertificateViewer.class).putExtra("id", "1")
                .putExtra("cid", "2").putExtra("scid", "3").putExtra("schoolid", "106").putExtra("year", "2026"));
        assertTrue(downloaded(viewer).contains("Arjun Kumar"));
    }

    @Test
    public void unknownCertificateShowsTheDownloadError() {
        // No certificate exists for id 7, so the download fails and the condition waits for a
        // toast starting with "ERROR".
        open(new Intent(app(), CertificateViewer.class).putExtra("id", "7")
                .putExtra("cid", "2").putExtra("scid", "3").putExtra("schoolid", "106").putExtra("year", "2026"));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
                return toast != null && toast.startsWith("ERROR");
            }
        });
    }

    /** The rows once the list's request has been answered (its progress dialog closed). */
    private static List<String> rowsAfterLoad(Activity a) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The load is taken as finished once no showing dialog has the "Loading . . . "
                // text. This works for lists that end up empty, where awaitRows would have no row
                // to wait for.
                return !dialogTexts().contains("Loading . . . ");
            }
        });
        return rows(a);
    }
}
