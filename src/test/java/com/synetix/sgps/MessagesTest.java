/*
 * Drives the app's messaging screens end to end under Robolectric, against a simulated school
 * server whose tables the tests read and edit through state(). Each test either logs in or writes
 * a session directly, opens a screen and acts on its views and dialogs. It then polls with await
 * until the UI or a server table reaches the expected value, because loads finish asynchronously.
 * Screens are read through a RecyclerView that the helpers measure and lay out by hand, and
 * dialogs are found among those Robolectric has shown. Notification targets are compared as
 * class-section id pairs, and voice message rows by their sender line.
 */
package com.synetix.sgps;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.synetix.sgps.database.DatabaseHelper;
import com.synetix.sgps.model.Messageinfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import schoolserver.SchoolState;

import static com.synetix.sgps.AppDriver.*;
import static org.junit.Assert.*;

/**
 * The messaging jobs: notifications (principal sends and manages, parent reads), the parent's text
 * messages, voice messages (record and send, moderate, receive and play) and the school bus.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Expected content of the seeded voice message; the play test compares the file the app writes
     * against these bytes.
     */
    private static final byte[] SEED_AUDIO = Base64.getDecoder().decode("SUQzAwAAAAAAAA==");

    @Before
    public void setUp() {
        // Starts the server before any screen opens, since every test's screens load from it.
        serverUp();
        // the host has no audio decoder: every source plays as a two-second clip
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // The second argument is the preparation delay; zero lets prepare complete at
                // once, so the play button's text changes without waiting.
                return new ShadowMediaPlayer.MediaInfo(2000, 0);
            }
        });
    }

    // ---- principal: notifications ----

    @Test
    public void principalSendsANotificationToEveryClassFromTheHome() {
        // Counted first, so the new notification is found as row seeded + 1 however many rows the
        // seed holds.
        int seeded = state().table("notifications").size();
        PrincipalMainActivity home = open(login(R.id.principal, "principal", "principal123"));
        // Calls the home's click handler directly with a null view; follow then opens the activity
        // the handler started.
        home.notif(null);
        NotificationPrincipalActivity screen = follow();
        awaitRows(screen, "School reopens on 1 June.");
        assertTrue(rowTexts(screen).contains("Sports day moved."));

        // Position 0 in both spinners is ALL, so the notice targets every class and division.
        send(screen, "Holiday on Friday.", 0, 0);
        assertEquals("Notification Saved", awaitDialogText("Notification Saved"));
        clickInDialog(R.id.button);
        awaitRows(screen, "Holiday on Friday.");

        // Sending to ALL and ALL stores one target per class-section pair, six of them here, in
        // class order.
        JsonObject stored = lastNotification(seeded + 1);
        assertEquals("Y", stored.get("active").getAsString());
        // entereddt is compared in the same dd-MM-yyyy pattern, so the test passes only when the
        // app stamps the current day on save.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), stored.get("entereddt").getAsString());
        assertEquals(Arrays.asList("11-21", "11-22", "12-23", "12-24", "13-25", "13-26"), targets(stored));
    }

    @Test
    public void aClassWithAllDivisionsReachesItsSectionsAndOneDivisionItself() {
        int seeded = state().table("notifications").size();
        NotificationPrincipalActivity screen = asPrincipal(NotificationPrincipalActivity.class);
        // Class position 3 with division ALL expands to that class's two sections, 13-25 and
        // 13-26.
        send(screen, "Class 7 trip.", 3, 0);
        awaitDialogText("Notification Saved");
        assertEquals(Arrays.asList("13-25", "13-26"), targets(lastNotification(seeded + 1)));

        // a new screen: the send dialog reuses the screen's last division list until the next loads
        send(asPrincipal(NotificationPrincipalActivity.class), "5-B library day.", 1, 2);
        // Class position 1 with division position 2 picks a single section, giving just 11-22.
        assertEquals(Arrays.asList("11-22"), targets(lastNotification(seeded + 2)));
    }

    @Test
    public void blankNotificationIsNotSent() {
        int seeded = state().table("notifications").size();
        NotificationPrincipalActivity screen = asPrincipal(NotificationPrincipalActivity.class);
        // The message is only spaces, so the dialog must stay open and the table size must not
        // change.
        Dialog dialog = send(screen, "   ", 0, 0);
        assertTrue(dialog.isShowing());
        assertEquals(seeded, state().table("notifications").size());
    }

    @Test
    public void clearingTheActiveBoxStopsParentsSeeingTheNotification() {
        NotificationPrincipalActivity screen = asPrincipal(NotificationPrincipalActivity.class);
        awaitRows(screen, "Parents meeting on 27 June.");
        // Tapping the row opens the edit dialog, which holds the active checkbox.
        tapRow(recycler(screen), rowTexts(screen).indexOf("Parents meeting on 27 June."));
        CheckBox active = (CheckBox) dialogView(R.id.checkBox5);
        assertEquals(View.VISIBLE, active.getVisibility());
        assertTrue(active.isChecked());
        // Unchecking saves at once; the await polls server row id 4 until active becomes N.
        click(active);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "N".equals(state().row("notifications", "id", "4").get("active").getAsString());
            }
        });

        // Class 11, division 21 saw this notice while it was active (see the newest-first test);
        // now only the other notice remains.
        NotificationParentActivity parent = asParent(NotificationParentActivity.class, "11", "21");
        awaitRows(parent, "School reopens on 1 June.");
        assertFalse(rowTexts(parent).contains("Parents meeting on 27 June."));
    }

    // ---- parent: notifications and text messages ----

    @Test
    public void parentReadsNotificationsFromTheAlertCard() {
        ParentMainActivity home = parentHome();
        // The alert card opens a chooser dialog; button1 leads to notifications and button2, in a
        // later test, to text messages.
        home.alertmessages(null);
        clickInDialog(R.id.button1);
        NotificationParentActivity screen = follow();
        awaitRows(screen, "School reopens on 1 June.");
        // the home keeps the class of the child whose record arrived last: 5-A or 7-B
        List<String> rows = rowTexts(screen);
        // Either list is accepted because the child chosen depends on arrival order; the actual
        // rows are printed on failure.
        assertTrue(rows.toString(), rows.equals(Arrays.asList("Parents meeting on 27 June.", "School reopens on 1 June."))
                || rows.equals(Arrays.asList("Class 7 science fair on 20 June.", "School reopens on 1 June.")));
    }

    @Test
    public void parentSeesTheActiveNotificationsOfTheChildsClassNewestFirst() {
        // Class 11, division 21 sees two active notices, newest first, and the header takes the
        // child's name from the std_name session value.
        NotificationParentActivity screen = asParent(NotificationParentActivity.class, "11", "21");
        awaitRows(screen, "School reopens on 1 June.");
        assertEquals(Arrays.asList("Parents meeting on 27 June.", "School reopens on 1 June."), rowTexts(screen));
        assertTrue(texts(recycler(screen)).contains("Notification for Arjun Kumar"));
    }

    @Test
    public void parentHomeShowsTheNewIconForANotificationSentToday() {
        SchoolState s = state();
        JsonObject today = s.row("notifications", "id", "4");
        // The seeded notice id 4 is restamped with the current day before the home opens, so the
        // home's check for a notice sent today finds it.
        today.addProperty("entereddt", new SimpleDateFormat("dd-MM-yyyy").format(new Date()));
        final ParentMainActivity home = parentHome();
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Polled because the icon is shown only after the notification load returns.
                return home.findViewById(R.id.newmessage).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void parentReadsTextMessagesFromTheAlertCard() {
        ParentMainActivity home = parentHome();
        home.alertmessages(null);
        clickInDialog(R.id.button2);
        MessageInfoListActivity screen = follow();
        awaitRows(screen, "Fee for term 1 is due by 30 June.");
        // Two messages, newest first; the header reads Message For plus the parent's user id, and
        // unread rows carry NEW.
        assertEquals(Arrays.asList("Arjun was absent today.", "Fee for term 1 is due by 30 June."), rowTexts(screen));
        assertTrue(texts(recycler(screen)).contains("Message For  9876543210"));
        assertTrue(texts(recycler(screen)).contains("NEW"));
    }

    @Test
    public void textMessagesAreStoredOnceAndOpeningOneMarksItRead() {
        // The screen is opened twice so the second load meets messages the first already saved;
        // the local database must still hold two.
        asParent(MessageInfoListActivity.class, "11", "21");
        MessageInfoListActivity screen = asParent(MessageInfoListActivity.class, "11", "21");
        awaitRows(screen, "Fee for term 1 is due by 30 June.");
        DatabaseHelper db = new DatabaseHelper(app());
        assertEquals(2, db.getAllmessage().size());

        // Row 0 is message 2, the newest; opening it shows its text in a dialog and changes only
        // its stat.
        tapRow(recycler(screen), 0);
        assertTrue(dialogTexts().contains("Arjun was absent today."));
        List<String> stats = new ArrayList<>();
        for (Messageinfo m : db.getAllmessage()) {
            stats.add(m.getMsgid() + ":" + m.getStat());
        }
        // getAllmessage lists msgid 2 first; 2 is now O while 1 stays N, so one NEW label is left.
        assertEquals(Arrays.asList("2:O", "1:N"), stats);
        assertEquals(1, texts(recycler(screen)).stream().filter("NEW"::equals).count());
    }

    // ---- voice messages ----

    @Test
    public void teacherRecordsSendsAndFollowsAVoiceMessage() throws Exception {
        TeacherMainActivity home = open(login(R.id.teacher, "teacher", "teacher123"));
        home.voicemessagestp(null);
        VoiceMessageActivity screen = follow();
        awaitRows(screen, "LAKSHMI IYER            106  (ACTIVE)");
        // The teacher's list holds two seeded messages, so the next one stored gets id 3.
        assertEquals(2, recycler(screen).getAdapter().getItemCount());

        // The bytes include 0, 0xff and CR LF, so the base64 round trip below shows the upload
        // keeps raw bytes intact.
        byte[] audio = {1, 2, 3, 4, 5, 0, (byte) 0xff, 13, 10};
        Button record = record(screen, audio);
        // After recording stops, the same button plays the take (PLAYING...) and then pauses it
        // (RESUME).
        click(record);
        assertEquals("PLAYING...", ((TextView) dialogView(R.id.textvoice)).getText().toString());
        click(record);
        assertEquals("RESUME", record.getText().toString());

        click(dialogView(R.id.send));
        final ListView classes = awaitClassList();
        assertEquals("5 A", ((TextView) classes.getAdapter().getView(0, null, classes).findViewById(R.id.classname)).getText());
        // Choosing the first class, 5 A, and pressing select sends the message and restarts the
        // list screen, which awaitStarted returns.
        choose(classes, 0);
        click(dialogView(R.id.selectbtn));
        VoiceMessageActivity again = open(awaitStarted());
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !state().rows("voiceinfo", "vmessageid", "3").isEmpty();
            }
        });

        JsonObject sent = state().row("voicemessages", "id", "3");
        assertEquals("P", sent.get("status").getAsString());
        assertArrayEquals(audio, Base64.getDecoder().decode(sent.get("audio").getAsString()));
        // The recipient row for message 3 carries admission id 1001.
        assertEquals("1001", state().row("voiceinfo", "vmessageid", "3").get("admissionid").getAsString());

        // The new message shows as PENDING, status P, until a principal approves it.
        awaitRows(again, "LAKSHMI IYER            106  (PENDING)");
        assertEquals(3, recycler(again).getAdapter().getItemCount());
        tapRow(recycler(again), 0);
        // The exam button opens the delivery list, where the pupil's parents show as not yet
        // received.
        click(dialogView(R.id.exam));
        VoiceMessageInfoListActivity info = follow();
        awaitRows(info, "ARJUN KUMAR 's PARENT(s)");
        assertTrue(texts(recycler(info)).contains("NOT YET RECEIVED BY"));
    }

    @Test
    public void anotherTeacherSeesOnlyTheVoiceMessagesSheSent() {
        // A message from a second teacher, id 9 and status Y; the session below logs in as that
        // teacher.
        state().table("voicemessages").add(SchoolState.obj("id", 9, "schoolid", "106", "msgfrom", "GPS/106/0031",
                "msgto", "0", "fromname", "Meera Nair", "toname", "0", "msgdt", "2026-12-01 09:00:00.0", "status", "Y"));
        session().edit().putString("user_id", "GPS/106/0031").putString("user_type", "teacher")
                .putString("school_id", "106").putString("school_year", "2026").commit();
        VoiceMessageActivity screen = open(new Intent(app(), VoiceMessageActivity.class).putExtra("usnm", "0").putExtra("usid", "0"));
        awaitRows(screen, "MEERA NAIR            106  (ACTIVE)");
        // Only her own message is listed, so the two seeded messages from the other teacher are
        // left out.
        assertEquals(1, recycler(screen).getAdapter().getItemCount());
    }

    @Test
    public void principalSendsAVoiceMessageToAClassOfTheSchool() throws Exception {
        VoiceMessageActivity screen = asPrincipal(VoiceMessageActivity.class);
        awaitRows(screen, "LAKSHMI IYER            106  (ACTIVE)");
        record(screen, new byte[] {7, 7, 7});
        click(dialogView(R.id.send));
        ListView classes = awaitClassList();
        assertEquals("5 A", ((TextView) classes.getAdapter().getView(0, null, classes).findViewById(R.id.classname)).getText());
        choose(classes, 0);
        click(dialogView(R.id.selectbtn));
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Here the recipient row is matched by class 11 and section 21, the pair the
                // parent tests use for 5 A.
                return !state().rows("voiceinfo", "vmessageid", "3", "classid", "11", "sectionid", "21").isEmpty();
            }
        });
        JsonObject sent = state().row("voicemessages", "id", "3");
        // The principal's messages take their sender name and id from the principal session, and
        // still start pending.
        assertEquals("Principal", sent.get("fromname").getAsString());
        assertEquals("GPS/106/0001", sent.get("msgfrom").getAsString());
        assertEquals("P", sent.get("status").getAsString());
    }

    @Test
    public void principalApprovesAndRejectsWhatParentsReceive() {
        PrincipalMainActivity home = open(login(R.id.principal, "principal", "principal123"));
        home.voicemessagestp(null);
        final VoiceMessageActivity screen = follow();
        awaitRows(screen, "LAKSHMI IYER            106  (ACTIVE)");
        // The principal's list starts on ACTIVE messages, one in the seed.
        assertEquals(1, recycler(screen).getAdapter().getItemCount());

        // noappll switches to the pending list; appll, below, switches back.
        click(screen, R.id.noappll);
        awaitRows(screen, "LAKSHMI IYER            106  (PENDING)");
        tapRow(recycler(screen), 0);
        assertEquals("APPROVE", ((Button) dialogView(R.id.approve)).getText().toString());
        // On a pending message the dialog button reads APPROVE and sets status Y; on an active one
        // it reads REJECT and sets R.
        click(dialogView(R.id.approve));
        awaitStatus("2", "Y");
        click(screen, R.id.appll);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Both messages are active now, so the active list grows to two.
                return recycler(screen).getAdapter().getItemCount() == 2;
            }
        });

        // Row 1 is message 1, which is rejected next.
        tapRow(recycler(screen), 1);
        assertEquals("REJECT", ((Button) dialogView(R.id.approve)).getText().toString());
        click(dialogView(R.id.approve));
        awaitStatus("1", "R");

        VoiceMessageActivity parent = asParent(VoiceMessageActivity.class, "11", "21");
        awaitRows(parent, "LAKSHMI IYER  ( ARJUN KUMAR'S TEACHER)");
        assertEquals(1, recycler(parent).getAdapter().getItemCount());
        // Only message 2 is active, so the parent's list holds it alone; appSchoolVoiceMessageList
        // is read directly for its id.
        assertEquals(2, parent.appSchoolVoiceMessageList.get(0).getId());
    }

    @Test
    public void parentPlaysAVoiceMessageAndItIsMarkedRead() throws Exception {
        ParentMainActivity home = parentHome();
        home.voicemessages(null);
        VoiceMessageActivity screen = follow();
        awaitRows(screen, "LAKSHMI IYER  ( ARJUN KUMAR'S TEACHER)");
        // The new-message button is hidden for parents.
        assertEquals(View.GONE, screen.findViewById(R.id.fab_new).getVisibility());

        tapRow(recycler(screen), 0);
        // Tapping a row opens the play dialog, which downloads and plays the audio; the button
        // reads PAUSE once playback starts.
        final Button player = (Button) dialogView(R.id.voicebutton);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return player.getText().toString().equals("PAUSE");
            }
        });
        // The app saves the downloaded audio at this path under external storage before playing
        // it.
        File file = new File(Environment.getExternalStorageDirectory(), "SGPS_APP/VoiceMessages/voice_message.mp3");
        assertArrayEquals(SEED_AUDIO, Files.readAllBytes(file.toPath()));
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Playing marks recipient row id 1 as R, which the info screen then reports as
                // READ BY.
                return "R".equals(state().row("voiceinfo", "id", "1").get("status").getAsString());
            }
        });

        Intent infoIntent = new Intent(app(), VoiceMessageInfoListActivity.class).putExtra("mid", "1");
        VoiceMessageInfoListActivity info = open(infoIntent);
        awaitRows(info, "ARJUN KUMAR 's PARENT(s)");
        assertTrue(texts(recycler(info)).contains("READ BY"));
    }

    // ---- school bus ----

    @Test
    public void parentSeesTheBusAndItsLastPosition() {
        final ParentMainActivity home = parentHome();
        // The bus text is filled only after the child record loads, so it is polled for.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) home.findViewById(R.id.busnumber)).getText().toString().startsWith("School Bus");
            }
        });
        assertEquals(View.VISIBLE, home.findViewById(R.id.gmap).getVisibility());
        assertEquals("School Bus 3   KA 01 AB 1234", ((TextView) home.findViewById(R.id.busnumber)).getText().toString());
        // Tapping the map icon opens the map screen, which lists the bus name, its number and the
        // latitude and longitude of its last snapshot.
        click(home, R.id.gmap);
        final GoogleMapActivity map = follow();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return texts(map.findViewById(android.R.id.content)).contains("School Bus 3");
            }
        });
        assertEquals(Arrays.asList("School Bus 3", "KA 01 AB 1234", "Latitude : 12.9716", "Longitude : 77.5946"),
                texts(map.findViewById(android.R.id.content)));
    }

    @Test
    public void busWithoutASnapshotHasNoPosition() {
        // Sets a bus number that has no stored position; the map then shows the not-available text
        // instead of coordinates.
        session().edit().putString("busno", "KA 99 ZZ 0000").commit();
        final GoogleMapActivity map = open(GoogleMapActivity.class);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return texts(map.findViewById(android.R.id.content)).contains("Bus position not available");
            }
        });
    }

    // ---- helpers ----

    /** The parent's home after login, once a child's record has been stored. */
    private static ParentMainActivity parentHome() {
        // Polls for busno in the session, which the home writes once a child's record arrives, so
        // callers get a loaded home.
        ParentMainActivity home = open(login(R.id.parent, "9876543210", "parent123"));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !session().getString("busno", "").isEmpty();
            }
        });
        return home;
    }

    /** Opens the screen with the session a principal's login stores. */
    private static <T extends Activity> T asPrincipal(Class<T> type) {
        // These keys match what the principal login stores; commit writes synchronously, so the
        // screen reads them when it is created.
        session().edit().putString("user_id", "GPS/106/0001").putString("user_type", "principal")
                .putString("school_id", "106").putString("school_year", "2026").commit();
        return open(new Intent(app(), type).putExtra("usnm", "0").putExtra("usid", "0"));
    }

    /** Opens the screen with the session the parent home stores for the child in class cid, division did. */
    private static <T extends Activity> T asParent(Class<T> type, String cid, String did) {
        // class_id and division_id select whose notifications and voice messages load; std_name
        // feeds the header.
        session().edit().putString("user_id", "9876543210").putString("user_type", "parent")
                .putString("school_id", "106").putString("school_year", "2026").putString("class_id", cid)
                .putString("division_id", did).putString("std_name", "Arjun Kumar").commit();
        return open(new Intent(app(), type).putExtra("usnm", "0").putExtra("usid", "0"));
    }

    /**
     * FAB → START → STOP in the record dialog; writes the audio where the recorder was told to,
     * since the host's recorder writes nothing. Returns the dialog's record button.
     */
    private static Button record(VoiceMessageActivity screen, byte[] audio) throws Exception {
        // The FAB menu must be opened before fab_new can be clicked.
        openMenu((com.github.clans.fab.FloatingActionMenu) screen.findViewById(R.id.material_design_android_floating_action_menu));
        click(screen, R.id.fab_new);
        Button record = (Button) dialogView(R.id.voicebutton);
        // The first click starts recording (the button reads STOP); the second stops it and
        // reveals send.
        click(record);
        assertEquals("STOP", record.getText().toString());
        click(record);
        assertEquals(View.VISIBLE, dialogView(R.id.send).getVisibility());
        // Reads the private fileName field by reflection to find the recorder's output path, then
        // writes the bytes there.
        Files.write(new File(field(screen, "fileName")).toPath(), audio);
        return record;
    }

    /** FAB → types the message, picks the class and division positions (0 = ALL), presses SEND. */
    private static Dialog send(Activity screen, String message, final int classPosition, final int divPosition) {
        // The class spinner counts as loaded once it has four entries: ALL plus three classes.
        click(screen, R.id.fab);
        final Spinner classes = (Spinner) dialogView(R.id.sp_class);
        final Spinner divisions = (Spinner) dialogView(R.id.sp_div);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return classes.getAdapter() != null && classes.getAdapter().getCount() == 4;
            }
        });
        select(classes, classPosition);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Class ALL offers only ALL; a specific class offers ALL plus two divisions, three
                // entries.
                return divisions.getAdapter() != null
                        && divisions.getAdapter().getCount() == (classPosition == 0 ? 1 : 3);
            }
        });
        // Runs pending work from the class choice before the division is picked.
        settle();
        select(divisions, divPosition);
        // The dialog is looked up again by its OK button so the returned Dialog is the one the
        // spinners belong to.
        Dialog dialog = dialogOf(R.id.okbutton);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.okbutton).getVisibility());
        type(dialog.findViewById(R.id.notif), message);
        click(dialog.findViewById(R.id.okbutton));
        return dialog;
    }

    /** Selects the position and tells the listener, as the spinner does on its next layout. */
    private static void select(Spinner spinner, int position) {
        choose(spinner, position);
        // The spinner is never laid out here, so its listener is invoked by hand with id equal to
        // position; idle then runs whatever the listener posted.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
        idle();
    }

    private static Callable<Boolean> notificationCount(final int count) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Tests for equality, not at least, so lastNotification waits for exactly that
                // many rows.
                return state().table("notifications").size() == count;
            }
        };
    }

    /** The last stored notification, once there are count. */
    private static JsonObject lastNotification(int count) {
        await(notificationCount(count));
        // The table is copied into a list so its last element can be indexed; that element is
        // taken as the newly saved notice.
        List<JsonElement> rows = new ArrayList<>();
        for (JsonElement e : state().table("notifications")) {
            rows.add(e);
        }
        return rows.get(rows.size() - 1).getAsJsonObject();
    }

    private static List<String> targets(JsonObject notification) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : notification.getAsJsonArray("targets")) {
            // Each target is rendered as classid-sectionid; class 11, section 21 gives 11-21.
            out.add(e.getAsJsonObject().get("classid").getAsString() + "-" + e.getAsJsonObject().get("sectionid").getAsString());
        }
        return out;
    }

    private static void awaitStatus(final String id, final String status) {
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Polls the server row until the approve or reject click has been saved.
                return status.equals(state().row("voicemessages", "id", id).get("status").getAsString());
            }
        });
    }

    private static RecyclerView recycler(Activity screen) {
        RecyclerView rv = screen.findViewById(R.id.recycler_view);
        // A RecyclerView has no child rows until it is measured and laid out; fixing it at 480 by
        // 1600 makes the rows of these short lists bind.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        return rv;
    }

    /** The main text of each row (the message, or the sender line of a voice message). */
    private static List<String> rowTexts(Activity screen) {
        RecyclerView rv = recycler(screen);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // Notification and text message rows have a msg view; voice message rows lack it, so
            // user is read instead.
            View main = row.findViewById(R.id.msg) != null ? row.findViewById(R.id.msg) : row.findViewById(R.id.user);
            out.add(((TextView) main).getText().toString());
        }
        return out;
    }

    private static void awaitRows(final Activity screen, final String text) {
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The rows are rebuilt on each poll, so data bound after an asynchronous load is
                // seen.
                return rowTexts(screen).contains(text);
            }
        });
    }

    /** The newest showing dialog holding the view, or null. */
    private static Dialog findDialog(int id) {
        Dialog found = null;
        // Dialogs that are no longer showing are skipped; each later match overwrites the earlier
        // one, leaving the newest.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                found = dialog;
            }
        }
        return found;
    }

    private static Dialog dialogOf(int id) {
        Dialog found = findDialog(id);
        // Fails the test here with a message, instead of returning null to a caller that would
        // throw later.
        assertNotNull("no dialog shows the view", found);
        return found;
    }

    private static View dialogView(int id) {
        return dialogOf(id).findViewById(id);
    }

    private static void clickInDialog(int id) {
        click(dialogView(id));
    }

    private static ListView awaitClassList() {
        // A one-element array lets the anonymous Callable hand the found list back, since captured
        // locals must be final.
        final ListView[] list = new ListView[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                Dialog dialog = findDialog(R.id.list_view_with_checkbox);
                list[0] = dialog == null ? null : (ListView) dialog.findViewById(R.id.list_view_with_checkbox);
                // Waits until the class list has at least one row, because it fills after a server
                // call.
                return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 0;
            }
        });
        return list[0];
    }

    private static String field(Object target, String name) throws Exception {
        // getDeclaredField sees only fields declared on the exact class, not inherited ones; a
        // missing name throws NoSuchFieldException, and a non-String value throws
        // ClassCastException on the cast.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (String) f.get(target);
    }
}
