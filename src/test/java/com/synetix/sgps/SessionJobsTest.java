/*
 * Checks the session behaviour every role shares: password change, logout and exit, the idle
 * timeout that sends a home screen to TestActivity, the services that end a session, and the
 * update prompt. Tests log in through the real role picker and login screen, or write the session
 * preferences directly when only a service or the logout screen is under test. Started activities
 * come from a shared queue, so drainStarted empties it before an action and next asserts the one
 * screen that action started. Service tests take each service's tick handler and deliver ticks by
 * hand, and timeout tests advance the main looper's clock instead of sleeping.
 */
package com.synetix.sgps;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.synetix.sgps.model.TimerValue;
import com.synetix.sgps.service.IntractiveService;
import com.synetix.sgps.service.IsAppForgroundService;
import com.synetix.sgps.service.LogoutService;
import com.synetix.sgps.service.NotificationService;
import com.synetix.sgps.service.TestService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

import schoolserver.SchoolServer;

import static com.synetix.sgps.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The session jobs every role shares: change password, logout and exit, the idle timeout, the services and the update prompt. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {

    @Before
    public void setUp() {
        // Each test needs the school server answering logins and password requests.
        serverUp();
    }

    private static Intent login(int roleButton, String user, String password, boolean remember) {
        FirstActivity first = open(FirstActivity.class);
        click(first, roleButton);
        LoginActivity login = follow();
        // The check mark's visibility shows the remember state the screen opened with, so the
        // toggle is clicked only when it differs from what the caller asked for.
        if (remember != (login.findViewById(R.id.ivcheck).getVisibility() == View.VISIBLE)) {
            click(login, R.id.btn_rememberme);
        }
        type(login, R.id.user, user);
        type(login, R.id.pass, password);
        click(login, R.id.button);
        // Returns the intent of the screen login started without opening it, so the caller chooses
        // how to open it.
        return awaitStarted();
    }

    private static void drainStarted() {
        // The empty body is intended: each call removes one queued start, until none is left.
        while (shadowOf(app()).getNextStartedActivity() != null) {
        }
    }

    private static Intent next(Class<?> expected) {
        Intent next = shadowOf(app()).getNextStartedActivity();
        // Fails with the expected screen's name when the action started nothing.
        assertNotNull("nothing started, expected " + expected.getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void clickInDialog(int id) {
        click(ShadowDialog.getLatestDialog().findViewById(id));
    }

    private static void typeInDialog(int id, String text) {
        type(ShadowDialog.getLatestDialog().findViewById(id), text);
    }

    private static String storedPassword(String user) {
        // Reads the password straight from the server's users table, independent of anything the
        // app shows.
        return SchoolServer.start().state().field("users", "username", user, "password");
    }

    // ---- change password

    private static SettingsActivity settingsFromTeacherHome() {
        TeacherMainActivity home = open(login(R.id.teacher, "teacher", "teacher123", false));
        // Opening the home may queue further starts; they are dropped so that next checks only the
        // settings screen.
        drainStarted();
        click(home, R.id.btn_psettings);
        SettingsActivity settings = open(next(SettingsActivity.class));
        return settings;
    }

    private static void changePassword(SettingsActivity settings, String user, String old, String now, String confirm) {
        click(settings, R.id.btn_cpassword);
        typeInDialog(R.id.user_name, user);
        typeInDialog(R.id.oldPassword, old);
        typeInDialog(R.id.newPassword, now);
        typeInDialog(R.id.conPassword, confirm);
        // The fields are typed into the latest dialog, which is the change-password dialog the
        // settings button opened.
        clickInDialog(R.id.okbutton);
    }

    @Test
    public void changedPasswordReplacesTheOldOneAndThePleaseLoginDialogLogsOut() {
        final SettingsActivity settings = settingsFromTeacherHome();
        // printedDuring returns what was printed while the block ran, gathered here and after the
        // failed login for the check at the end.
        String printed = printedDuring(() -> {
            changePassword(settings, "teacher", "teacher123", "chalk456", "chalk456");
            assertEquals("PASSWORD CHANGE SUCCESSFULLY ! PLEASE LOGIN ", awaitDialogText("PASSWORD CHANGE"));
        });
        drainStarted();
        // The dialog's button starts LogoutActivity with type "lo", the exit test below sees "ex"
        // instead.
        clickInDialog(R.id.button);
        Intent logout = next(LogoutActivity.class);
        assertEquals("lo", logout.getStringExtra("type"));
        open(logout);
        next(FirstActivity.class);
        assertEquals("", session().getString("school_id", ""));

        click(open(FirstActivity.class), R.id.teacher);
        LoginActivity again = follow();
        type(again, R.id.user, "teacher");
        type(again, R.id.pass, "teacher123");
        printed += printedDuring(() -> {
            click(again, R.id.button);
            // The old password now fails at the server.
            assertEquals("Login Error : Enter correct username & password !", awaitDialogText("Login Error"));
        });
        // the passwords travel in the request bodies, not in the URLs that the server logs
        assertFalse(printed, printed.contains("teacher123") || printed.contains("chalk456"));
        drainStarted();
        // A fresh login with the new password reaches the teacher home again.
        Intent home = login(R.id.teacher, "teacher", "chalk456", false);
        assertEquals(TeacherMainActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void passwordStaysForAnEmptyFieldARepeatedPasswordAMismatchedConfirmationOrAWrongOldPassword() throws Exception {
        SettingsActivity settings = settingsFromTeacherHome();
        // Each case is old, new and confirmation: an empty new password, a new password equal to
        // the old one, a confirmation that differs, and a wrong old password.
        String[][] cases = {
                {"teacher123", "", "chalk456"},
                {"teacher123", "teacher123", "teacher123"},
                {"teacher123", "chalk456", "chalk457"},
                {"wrong", "chalk456", "chalk456"},
        };
        for (String[] c : cases) {
            changePassword(settings, "teacher", c[0], c[1], c[2]);
            // The short sleep and idle give any request the dialog sent time to reach the server
            // before the stored password is read.
            Thread.sleep(300);
            idle();
            // In all four cases the server keeps the original password and no success dialog
            // appears.
            assertEquals("teacher123", storedPassword("teacher"));
            for (String text : dialogTexts()) {
                assertFalse(text.startsWith("PASSWORD CHANGE"));
            }
        }
    }

    // ---- logout and exit

    @Test
    public void exitFromTheDrawerAndTheDoubleBackPressKeepTheRememberedLogin() {
        TeacherMainActivity home = open(login(R.id.teacher, "teacher", "teacher123", true));
        drainStarted();
        // The first back press shows no dialog; only the second opens the exit dialog.
        home.onBackPressed();
        assertTrue(dialogTexts().isEmpty());
        home.onBackPressed();
        clickInDialog(R.id.button);
        Intent exit = next(LogoutActivity.class);
        assertEquals("ex", exit.getStringExtra("type"));
        // Exit passes the user id to LogoutActivity along with type "ex".
        assertEquals("GPS/106/0023", exit.getStringExtra("uid"));
        open(exit);
        next(FirstActivity.class);
        assertEquals("", session().getString("school_id", ""));
        // Login was remembered, so exit keeps the username while the school id is cleared.
        assertEquals("teacher", session().getString("username", ""));

        // Without remember, exit from the drawer clears the user id and the username too.
        home = open(login(R.id.teacher, "teacher", "teacher123", false));
        drainStarted();
        drawerItem(home, R.id.exit);
        clickInDialog(R.id.button);
        open(next(LogoutActivity.class));
        next(FirstActivity.class);
        assertEquals("", session().getString("user_id", ""));
        assertEquals("", session().getString("username", ""));
    }

    @Test
    public void logoutAndExitDropTheLoginOnlyWhenRememberIsNo() {
        // Six runs: each of the two types with each remember value "no", "yes" and empty.
        for (String type : new String[]{"lo", "ex"}) {
            for (String remember : new String[]{"no", "yes", ""}) {
                // The session is rewritten every run, so each LogoutActivity starts from a full
                // logged-in state.
                session().edit().putString("user_id", "GPS/106/0023").putString("user_type", "teacher")
                        .putString("username", "teacher").putString("password", "teacher123")
                        .putString("remember", remember).putString("school_id", "106").putString("school_year", "2026")
                        .putString("std_id", "501").commit();
                Intent intent = new Intent(app(), LogoutActivity.class);
                intent.putExtra("uid", "GPS/106/0023");
                intent.putExtra("type", type);
                intent.putExtra("school", "106");
                drainStarted();
                open(intent);
                next(FirstActivity.class);
                // Only remember equal to "no" drops the login; "yes" and the empty string both
                // keep username, password and user id.
                String kept = remember.equals("no") ? "" : "teacher";
                assertEquals(type + "/" + remember, kept, session().getString("username", ""));
                assertEquals(kept.isEmpty() ? "" : "teacher123", session().getString("password", ""));
                assertEquals(kept.isEmpty() ? "" : "GPS/106/0023", session().getString("user_id", ""));
                // School id and student id are cleared in all six runs.
                assertEquals("", session().getString("school_id", ""));
                assertEquals("", session().getString("std_id", ""));
            }
        }
    }

    // ---- session timeout

    @Test
    public void idleHomeScreenTimesOutToTestActivityWhoseLogoutClearsTheSession() {
        TeacherMainActivity home = open(login(R.id.teacher, "teacher", "teacher123", false));
        drainStarted();
        long timeout = new TimerValue().getStartTime();
        // Worked example: idling the timeout less 60 s, interacting, then idling the timeout less
        // 60 s again starts nothing, because the interaction restarted the timer; another 61 s
        // puts the clock 1 s past the timeout since the interaction, and the home finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(timeout - 60000));
        home.onUserInteraction();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(timeout - 60000));
        assertNull(shadowOf(app()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(61000));
        assertTrue(home.isFinishing());
        // The home is replaced by TestActivity, whose dialog reads "Invalid Session" with only its
        // second button shown.
        TestActivity timedOut = open(next(TestActivity.class));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Invalid Session", ((TextView) dialog.findViewById(R.id.pass)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.button).getVisibility());
        // That button logs out: user and school ids are cleared, FirstActivity starts and the
        // dialog closes.
        clickInDialog(R.id.button1);
        next(FirstActivity.class);
        assertEquals("", session().getString("user_id", ""));
        assertEquals("", session().getString("school_id", ""));
        assertFalse(dialog.isShowing());
        // Back from the next screen does not return to an empty timeout screen
        assertTrue(timedOut.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void questionPapersOpenedFromAHomeDoNotTimeOutAndBackStartsTheTimeoutAgain() throws Exception {
        long timeout = new TimerValue().getStartTime();
        int[] roles = {R.id.teacher, R.id.principal};
        String[] users = {"teacher", "principal"};
        for (int i = 0; i < roles.length; i++) {
            Intent intent = login(roles[i], users[i], users[i] + "123", false);
            // The home is built with a controller instead of open, so the test can pause, stop,
            // restart and resume it.
            org.robolectric.android.controller.ActivityController<android.app.Activity> home = Robolectric.buildActivity(
                    (Class<android.app.Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            drainStarted();
            click(home.get(), R.id.btn_questionpaper);
            // Both roles' question paper screens have class names containing ".QuestionPaperFor".
            assertTrue(shadowOf(app()).getNextStartedActivity().getComponent().getClassName().contains(".QuestionPaperFor"));
            home.pause().stop();
            // While the home is stopped behind the question papers, a minute past the timeout
            // neither finishes it nor starts anything.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(timeout + 60000));
            assertFalse(home.get().isFinishing());
            assertNull(shadowOf(app()).getNextStartedActivity());
            // back on the home, an idle timeout ends the session again
            home.restart().resume();
            // Once resumed, one second past the timeout finishes the home and starts TestActivity,
            // so the timer began again on return.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(timeout + 1000));
            assertTrue(home.get().isFinishing());
            next(TestActivity.class);
        }
    }

    // ---- services

    @Test
    public void allFiveServicesAreDeclared() throws Exception {
        Class<?>[] services = {NotificationService.class, IsAppForgroundService.class, LogoutService.class,
                IntractiveService.class, TestService.class};
        for (Class<?> s : services) {
            // getServiceInfo throws NameNotFoundException for a service the manifest does not
            // declare, which fails the test.
            assertNotNull(app().getPackageManager().getServiceInfo(new ComponentName(app(), s), 0));
        }
    }

    @Test
    public void notificationServicePostsANewVoiceMessageOnceAndMarksItNotified() throws Exception {
        login(R.id.parent, "9876543210", "parent123", false);
        // The school id is written after the parent's login so that the service reads it from the
        // session.
        session().edit().putString("school_id", "106").commit();
        for (com.google.gson.JsonObject info : SchoolServer.start().state().rows("voiceinfo")) {
            // Every voice message except id 1 is marked "R", leaving message 1 as the only one for
            // the service to post.
            if (!"1".equals(schoolserver.SchoolState.str(info, "id"))) {
                info.addProperty("status", "R");
            }
        }
        open(ParentTestActivity.class);
        // Opening ParentTestActivity starts the notification service; its intent is reused to
        // build the service under test.
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        NotificationService service = Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1).get();
        Handler ticks = takeTicks(service);
        final NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // One tick posts the notification for message 1 and changes its server row to status "P".
        tick(ticks, 1);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "P".equals(SchoolServer.start().state().field("voiceinfo", "id", "1", "status"));
            }
        });
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("New Voice Message ", shadowOf(n).getContentTitle().toString());
        assertEquals("Voice message from Lakshmi Iyer (2026-06-12 10:15:00.0)", shadowOf(n).getContentText().toString());
        // A second tick must not post message 1 again, since its row is already marked.
        tick(ticks, 1);
        Thread.sleep(500);
        idle();
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        // Destroying the service removes its notification.
        service.onDestroy();
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }

    /**
     * The service's tick handler, taken from the service: its own ticking thread (an endless loop
     * that posts to that field) then ends at its next tick, so no tick runs on into other tests;
     * the test delivers the ticks itself.
     */
    private static Handler takeTicks(Service service) throws Exception {
        // The field is looked up on the service's own class, so every service passed in must
        // declare a field named handler.
        Field f = service.getClass().getDeclaredField("handler");
        f.setAccessible(true);
        Handler handler = (Handler) f.get(service);
        f.set(service, null);
        return handler;
    }

    private static void tick(Handler handler, int times) {
        for (int i = 0; i < times; i++) {
            // Each call runs handleMessage directly on the test thread with an empty message, as
            // one timer tick.
            handler.handleMessage(Message.obtain());
        }
        // idle then runs whatever the tick posted to the main looper, such as a dialog.
        idle();
    }

    private static void loggedInTeacher() {
        // Writes a teacher session with no login screen; the watchdog tests then check whether its
        // user id was cleared.
        session().edit().putString("user_id", "GPS/106/0023").putString("user_type", "teacher")
                .putString("school_id", "106").putString("school_year", "2026").commit();
    }

    private static void okLeadsToFirstActivity() {
        // a service has no window: its dialog shows only as an overlay
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                ShadowDialog.getLatestDialog().getWindow().getAttributes().type);
        drainStarted();
        clickInDialog(R.id.button);
        // OK in the watchdog dialog leads back to the role picker.
        next(FirstActivity.class);
    }

    @Test
    public void backgroundWatchdogClearsTheSessionAfterFiveTicksAwayFromTheApp() throws Exception {
        loggedInTeacher();
        Handler ticks = takeTicks(Robolectric.buildService(IsAppForgroundService.class).create().startCommand(0, 1).get());
        // Eight ticks while the app's process counts as in front leave the session alone.
        tick(ticks, 8);
        assertEquals("GPS/106/0023", session().getString("user_id", ""));

        // the task list holds only the app's own task; its process importance tells that it is away
        ActivityManager.RunningAppProcessInfo away = new ActivityManager.RunningAppProcessInfo(app().getPackageName(), android.os.Process.myPid(), null);
        // IMPORTANCE_CACHED marks the app's process as not in the foreground.
        away.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(away));
        // Away from the app, five ticks keep the session and the sixth clears it and shows the
        // login prompt.
        tick(ticks, 5);
        assertEquals("GPS/106/0023", session().getString("user_id", ""));
        tick(ticks, 1);
        assertEquals("", session().getString("user_id", ""));
        assertEquals("PHONE IDEAL FOR LONG TIME. PLEASE LOGIN", awaitDialogText("PHONE"));
        okLeadsToFirstActivity();
    }

    @Test
    public void screenOffWatchdogAsksForLoginAfterTwoTicksWithTheScreenOff() throws Exception {
        loggedInTeacher();
        Handler ticks = takeTicks(Robolectric.buildService(LogoutService.class).create().startCommand(0, 1).get());
        PowerManager pm = (PowerManager) app().getSystemService(Context.POWER_SERVICE);
        // Five ticks with the screen on show no dialog.
        shadowOf(pm).setIsInteractive(true);
        tick(ticks, 5);
        assertTrue(dialogTexts().isEmpty());
        shadowOf(pm).setIsInteractive(false);
        // With the screen off, two ticks show nothing and the third shows the login prompt.
        tick(ticks, 2);
        assertTrue(dialogTexts().isEmpty());
        tick(ticks, 1);
        assertEquals("PHONE IDEAL FOR LONG TIME. PLEASE LOGIN", awaitDialogText("PHONE"));
        okLeadsToFirstActivity();
    }

    @Test
    public void interactionWatchdogClearsTheSessionAtItsHundredAndTwentiethCount() throws Exception {
        loggedInTeacher();
        Handler ticks = takeTicks(Robolectric.buildService(IntractiveService.class).create().startCommand(0, 1).get());
        // After 118 ticks the session holds; the 119th clears the user id and shows the invalid
        // session prompt.
        tick(ticks, 118);
        assertEquals("GPS/106/0023", session().getString("user_id", ""));
        tick(ticks, 1);
        assertEquals("", session().getString("user_id", ""));
        assertEquals("INVALID SESSION", awaitDialogText("INVALID"));
        okLeadsToFirstActivity();
    }

    @Test
    public void testServiceOpensTheTimeoutScreenWhenItsTimerRunsOut() {
        Intent intent = new Intent(app(), TestService.class);
        // The classname extra is passed on to TestActivity when the timer runs out.
        intent.putExtra("classname", "TeacherMainActivity");
        Robolectric.buildService(TestService.class, intent).create().startCommand(0, 1);
        // One second short of the timer nothing starts; two more seconds pass it and TestActivity
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(new TimerValue().getStartTime() - 1000));
        assertNull(shadowOf(app()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("TeacherMainActivity", next(TestActivity.class).getStringExtra("classname"));
    }

    // ---- update prompt

    @Test
    public void updatePromptShowsTheNextVersionAndTheReleaseNotesAndLaterReturnsToTheStart() {
        Intent intent = new Intent(app(), UpdateActivity.class);
        // The installed version comes in through the "ov" extra; the screen then shows 1.06 as the
        // next version.
        intent.putExtra("ov", "1.05");
        final UpdateActivity update = open(intent);
        assertEquals("1.05", ((TextView) update.findViewById(R.id.oldver)).getText().toString());
        assertEquals("1.06", ((TextView) update.findViewById(R.id.newver)).getText().toString());
        // The release notes fill in after the version labels, so their first bullet is awaited
        // before the full text is compared.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) update.findViewById(R.id.whatsnew)).getText().toString().startsWith("* ");
            }
        });
        assertEquals("* Voice messages from the class teacher\n\n*  Bus location on the home screen\n\n*  Faster loading\n\n",
                ((TextView) update.findViewById(R.id.whatsnew)).getText().toString());
        drainStarted();
        // The first button is the later choice: it returns to FirstActivity and finishes the
        // update screen.
        click(update, R.id.button1);
        next(FirstActivity.class);
        assertTrue(update.isFinishing());
    }
}
