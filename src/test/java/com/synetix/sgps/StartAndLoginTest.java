/*
 * Drives the launcher, the role picker and the login screen under Robolectric against a locally
 * run school server, then checks where each login leads and what it leaves in the SchoolUserInfo
 * preferences. Every test starts from serverUp in setUp. The helpers loginScreen and login chain
 * the role click, the login form and the wait for the next started activity, so each test reads as
 * one user's path. The failure cases mark the shadow network as disconnected, stop the server, or
 * replace its apploginsession reply. They then assert that no activity starts and that the session
 * stays empty.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import schoolserver.SchoolServer;
import schoolserver.SchoolState;

import static com.synetix.sgps.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The start and the login of each role, from the launcher on, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    @Before
    public void setUp() {
        // Runs before every test, so a test that stops the server at its end still leaves the next
        // one a reachable server.
        serverUp();
    }

    /** FirstActivity → role → LoginActivity; types the user and password and presses login. */
    private LoginActivity loginScreen(int roleButton) {
        FirstActivity first = open(FirstActivity.class);
        click(first, roleButton);
        // follow returns the activity the role click started, which is a LoginActivity carrying
        // that role's user_type extra.
        return follow();
    }

    /**
     * Returns the intent the login started rather than the opened screen, so callers can check its
     * target before deciding whether to open it. awaitStarted waits because the login reply comes
     * back asynchronously.
     */
    private Intent login(int roleButton, String user, String password) {
        LoginActivity login = loginScreen(roleButton);
        type(login, R.id.user, user);
        type(login, R.id.pass, password);
        click(login, R.id.button);
        return awaitStarted();
    }

    private SharedPreferences session() {
        // The preferences file the app keeps its session in. Because reads use an empty default,
        // an unset key comes back as "", which the refusal cases compare against.
        return app().getSharedPreferences("SchoolUserInfo", Context.MODE_PRIVATE);
    }

    @Test
    public void launcherOpensTheRolePicker() {
        // With Robolectric's default connected network, the launcher moves straight on to the role
        // picker.
        open(CheckConnectionActivity.class);
        assertEquals(FirstActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void launcherWithoutConnectionShowsItsDialog() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks the active network as Wi-Fi but disconnected, so the app's connectivity check sees
        // no connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.DISCONNECTED));
        open(CheckConnectionActivity.class);
        // Nothing starts while the no-connection dialog waits for the user.
        assertNull(shadowOf(app()).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's reconnect button opens the role picker even though the network is still
        // marked disconnected.
        click(dialog.findViewById(R.id.reconnect));
        assertEquals(FirstActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachRoleButtonOpensLoginWithItsUserType() {
        int[] buttons = {R.id.parent, R.id.teacher, R.id.principal, R.id.administrator};
        String[] types = {"parent", "teacher", "principal", "administrator"};
        FirstActivity first = open(FirstActivity.class);
        // One FirstActivity serves all four clicks. getNextStartedActivity removes each intent it
        // returns, so every pass checks only the intent its own click produced.
        for (int i = 0; i < buttons.length; i++) {
            click(first, buttons[i]);
            Intent next = shadowOf(app()).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(types[i], next.getStringExtra("user_type"));
        }
    }

    @Test
    public void teacherLogsIn() {
        Intent home = login(R.id.teacher, "teacher", "teacher123");
        assertEquals(TeacherMainActivity.class.getName(), home.getComponent().getClassName());
        open(home);
        assertEquals("teacher", session().getString("user_type", ""));
        // The id, school and year expected here are the values the server returns for the teacher
        // account.
        assertEquals("GPS/106/0023", session().getString("user_id", ""));
        assertEquals("106", session().getString("school_id", ""));
        assertEquals("2026", session().getString("school_year", ""));
    }

    @Test
    public void principalLogsIn() {
        Intent home = login(R.id.principal, "principal", "principal123");
        assertEquals(PrincipalMainActivity.class.getName(), home.getComponent().getClassName());
        open(home);
        assertEquals("principal", session().getString("user_type", ""));
    }

    @Test
    public void administratorLogsIn() {
        Intent home = login(R.id.administrator, "admin", "admin123");
        assertEquals(AdminMainActivity.class.getName(), home.getComponent().getClassName());
        open(home);
        assertEquals("administrator", session().getString("user_type", ""));
    }

    @Test
    public void parentOfTwoSchoolsPicksOneByTappingItsName() {
        // Adds school 107 and a student there whose SMS number is the parent's login, so this
        // parent now has children in two schools.
        state().table("schools").add(SchoolState.obj("id", "107", "name", "Example School 107", "year", "2026"));
        state().table("students").add(SchoolState.obj("id", 503, "schoolid", "107", "admission_no", "2001",
                "name", "Kavya Kumar", "smscontactno", "9876543210"));
        state().table("studentyears").add(SchoolState.obj("studentid", 503, "year", "2026", "classid", 11, "sectionid", 21));
        open(login(R.id.parent, "9876543210", "parent123"));
        // A one-element array lets the anonymous Callable hand the found view back, since it can
        // only capture effectively final locals.
        final TextView[] name = new TextView[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    // Scans every dialog shown so far for one that is still open and holds the
                    // view for school 107; a closed dialog yields null and is passed over.
                    name[0] = dialog.isShowing() ? (TextView) dialog.findViewById(R.id.tv107sn) : null;
                    if (name[0] != null && name[0].isShown()) {
                        return true;
                    }
                }
                return false;
            }
        });
        assertEquals("Example School 107", name[0].getText().toString());
        tap(name[0]);
        assertEquals(ParentMainActivity.class.getName(), awaitStarted().getComponent().getClassName());
        // The session ends up with the school that was tapped, not the default 106.
        assertEquals("107", session().getString("school_id", ""));
    }

    @Test
    public void parentLogsInThroughTheirOnlySchool() {
        Intent select = login(R.id.parent, "9876543210", "parent123");
        // With a single school, the login stops at the school picker, and the parent's phone
        // number becomes the user_id.
        assertEquals(SelectSchoolActivity.class.getName(), select.getComponent().getClassName());
        assertEquals("9876543210", session().getString("user_id", ""));
        // with the server out of reach the picker says so, and its button asks again
        SchoolServer.start().stop();
        open(select);
        awaitDialogText("NO DATA AVAILABLE NOW");
        // Brought back up before the reconnect click, so the picker's repeated request succeeds.
        serverUp();
        click(ShadowAlertDialog.getLatestDialog().findViewById(R.id.reconnect));
        Intent home = awaitStarted();
        assertEquals(ParentMainActivity.class.getName(), home.getComponent().getClassName());
        open(home);
        assertEquals("106", session().getString("school_id", ""));
    }

    @Test
    public void loginWithoutConnectionOnlyOpensTheConnectionCheck() {
        LoginActivity login = loginScreen(R.id.teacher);
        type(login, R.id.user, "teacher");
        type(login, R.id.pass, "teacher123");
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.DISCONNECTED));
        click(login, R.id.button);
        assertEquals(CheckConnectionActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // No loading dialog appears when the login is attempted without a connection.
        assertFalse(dialogTexts().contains("Loading . . . "));
        // After pending work is allowed to run, no further activity has started and no user_type
        // has been written.
        settle();
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals("", session().getString("user_type", ""));
    }

    @Test
    public void schoolInfoThatFailsOrCannotBeReadAfterTheLoginSaysSo() {
        com.google.gson.JsonObject noSchool = new com.google.gson.JsonObject();
        // A reply whose acsess array is empty; the other reply is a plain-text body that is not
        // JSON.
        noSchool.add("acsess", new com.google.gson.JsonArray());
        SchoolServer.Reply[] replies = {SchoolServer.Reply.text("text/plain", "down"), SchoolServer.Reply.json(noSchool)};
        try {
            for (final SchoolServer.Reply reply : replies) {
                // Each pass replaces the apploginsession handler with one that returns that pass's
                // fixed reply.
                SchoolServer.start().add("apploginsession", (q, state) -> reply);
                // Clears earlier toasts, so the wait below sees only this pass's message.
                ShadowToast.reset();
                LoginActivity login = loginScreen(R.id.teacher);
                type(login, R.id.user, "teacher");
                type(login, R.id.pass, "teacher123");
                click(login, R.id.button);
                await(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        // Both the non-JSON body and the empty acsess list end in this same
                        // network-error toast.
                        return "Network Error : Please try again ".equals(ShadowToast.getTextOfLatestToast());
                    }
                });
                assertFalse(dialogTexts().contains("Loading . . . "));
                assertNull(shadowOf(app()).getNextStartedActivity());
            }
        } finally {
            // Stops the server together with its replaced handler; the next test's setUp starts
            // one again.
            SchoolServer.start().stop();
        }
    }

    @Test
    public void roleNotMatchingTheChosenButtonIsAnInvalidLogin() {
        LoginActivity login = loginScreen(R.id.principal);
        // Valid teacher credentials entered under the principal button are refused as an unknown
        // user.
        type(login, R.id.user, "teacher");
        type(login, R.id.pass, "teacher123");
        click(login, R.id.button);
        assertEquals("Invalid Login : No User Found !", awaitDialogText("Invalid Login"));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void anotherUserThanTheRememberedOneIsRoutedByTheirRole() {
        LoginActivity login = loginScreen(R.id.teacher);
        // Remembers the teacher before a different user logs in under another role button.
        click(login, R.id.btn_rememberme);
        type(login, R.id.user, "teacher");
        type(login, R.id.pass, "teacher123");
        click(login, R.id.button);
        awaitStarted();
        // A principal entering through the parent button still reaches the principal's home, so
        // their own role decides the route.
        Intent home = login(R.id.parent, "principal", "principal123");
        assertEquals(PrincipalMainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("principal", session().getString("user_type", ""));
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity login = loginScreen(R.id.teacher);
        type(login, R.id.user, "teacher");
        type(login, R.id.pass, "wrong");
        click(login, R.id.button);
        // Waits for a dialog containing the prefix, then compares its full text.
        assertEquals("Login Error : Enter correct username & password !", awaitDialogText("Login Error"));
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals("", session().getString("user_type", ""));
    }

    @Test
    public void rememberMeFillsTheFieldsNextTime() {
        LoginActivity login = loginScreen(R.id.teacher);
        click(login, R.id.btn_rememberme);
        type(login, R.id.user, "teacher");
        type(login, R.id.pass, "teacher123");
        click(login, R.id.button);
        awaitStarted();
        LoginActivity again = loginScreen(R.id.teacher);
        // A fresh login screen for the same role is prefilled with both values that remember me
        // stored.
        assertEquals("teacher", ((TextView) again.findViewById(R.id.user)).getText().toString());
        assertEquals("teacher123", ((TextView) again.findViewById(R.id.pass)).getText().toString());
    }

    @Test
    public void withoutRememberMeTheFieldsStayEmpty() {
        login(R.id.teacher, "teacher", "teacher123");
        LoginActivity again = loginScreen(R.id.teacher);
        assertEquals("", ((TextView) again.findViewById(R.id.user)).getText().toString());
        // Without remember me, no password is kept in the session preferences.
        assertEquals("", session().getString("password", ""));
    }
}
