package com.synetix.sgps;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.internal.NavigationMenuItemView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import schoolserver.SchoolServer;
import schoolserver.SchoolState;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app as its user does: starts screens, follows the screens they start, waits for the server. */
public class AppDriver {

    /** Starts the replacement server (once per JVM) and loads its seed data anew. */
    public static void serverUp() {
        SchoolServer.start().state().reset();
    }

    /** The replacement server's state. */
    public static SchoolState state() {
        return SchoolServer.start().state();
    }

    /** The app's session, as LoginActivity stores it. */
    public static SharedPreferences session() {
        return app().getSharedPreferences("SchoolUserInfo", Context.MODE_PRIVATE);
    }

    /** FirstActivity → the role's login → the home the login starts (a parent's through SelectSchool). */
    public static Intent login(int roleButton, String user, String password) {
        FirstActivity first = open(FirstActivity.class);
        click(first, roleButton);
        LoginActivity login = follow();
        type(login, R.id.user, user);
        type(login, R.id.pass, password);
        click(login, R.id.button);
        Intent next = awaitStarted();
        if (next.getComponent().getClassName().equals(SelectSchoolActivity.class.getName())) {
            open(next);
            next = awaitStarted();
        }
        return next;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Creates, starts and resumes the activity for the intent, as the system does. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(new Intent(app(), type));
    }

    /** The next activity the app started, opened; fails when the app started none. */
    public static <T extends Activity> T follow() {
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no activity was started", next);
        return open(next);
    }

    /** The next activity the app started, or null; waits for the server's answers up to 10 s. */
    public static Intent awaitStarted() {
        final Intent[] next = new Intent[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(app()).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Runs the main looper until the condition holds (answers from the server arrive there). */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out waiting; dialogs show " + dialogTexts());
    }

    /**
     * Lets the requests in flight land for half a second: a choice in one spinner may reload
     * another several times, and each list that arrives resets its selection.
     */
    public static void settle() {
        final long end = System.currentTimeMillis() + 500;
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() >= end;
            }
        });
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Clicks the view as its user does: fails when the user could not reach it. */
    public static void click(View view) {
        reach(view);
        view.performClick();
        idle();
    }

    /**
     * Taps the list's row at the adapter position as a finger does (the screens listen through
     * RecyclerTouchListener), once the user can reach the row.
     */
    public static void tapRow(final RecyclerView list, final int position) {
        // a hand takes longer between two taps than a double tap lasts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 100));
        list.scrollToPosition(position);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getLayoutManager().findViewByPosition(position) != null;
            }
        });
        tap(list.getLayoutManager().findViewByPosition(position));
    }

    /** Touches the middle of the view as a finger does, once the user can reach it: the touch goes where the window sends it. */
    public static void tap(View view) {
        reach(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Taps, as a finger does, each button shown under the view; a handler the screen lacks stops the app here. */
    public static void tapEachShownButton(View root) {
        List<View> buttons = new ArrayList<>();
        shownButtons(root, buttons);
        for (View button : buttons) {
            tap(button);
        }
    }

    private static void shownButtons(View view, List<View> out) {
        if (view instanceof Button && view.isShown()) {
            out.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shownButtons(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Opens a floating action menu as its user does, by its own button, and lets it unfold. */
    public static void openMenu(FloatingActionMenu menu) {
        for (int i = 0; i < menu.getChildCount(); i++) {
            View child = menu.getChildAt(i);
            if (child instanceof FloatingActionButton && child.getId() == View.NO_ID) {
                click(child);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return;
            }
        }
        fail("the menu has no button of its own");
    }

    /** Opens the screen's drawer, as a swipe from its edge does, and taps the drawer's entry. */
    public static void drawerItem(Activity activity, int itemId) {
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        idle();
        RecyclerView entries = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.nav_view)).getChildAt(0);
        View entry = entry(entries, itemId);
        for (int i = 0; entry == null && i < entries.getAdapter().getItemCount(); i++) {
            entries.scrollToPosition(i); // the user scrolls the drawer down to the entry
            idle();
            entry = entry(entries, itemId);
        }
        click(entry);
    }

    private static View entry(View view, int itemId) {
        if (view instanceof NavigationMenuItemView && ((NavigationMenuItemView) view).getItemData().getItemId() == itemId) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = entry(((ViewGroup) view).getChildAt(i), itemId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void type(Activity activity, int id, String text) {
        type(activity.findViewById(id), text);
    }

    public static void type(View view, String text) {
        reach(view);
        ((TextView) view).setText(text);
    }

    /** Picks the entry of a spinner, or taps the row of a list, once the user can reach it. */
    public static void choose(AdapterView<?> view, int position) {
        reach(view);
        if (view instanceof Spinner) {
            view.setSelection(position);
        } else {
            view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
        }
        idle();
    }

    /**
     * Fails unless a user could reach the view: shown, of some size, and inside its window once
     * its scrolling parents have brought it into view. Waits up to 10 s for the server's answers
     * that fill or show it, as a user waits for the screen.
     */
    public static void reach(View view) {
        assertNotNull("no such view", view);
        long end = System.currentTimeMillis() + 10000;
        for (String why = unreachable(view); why != null; why = unreachable(view)) {
            if (System.currentTimeMillis() > end) {
                fail((view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId())) + why);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static String unreachable(View view) {
        idle();
        if (!view.isShown()) {
            return " is not shown";
        }
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return " has no size";
        }
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        Rect seen = new Rect();
        return view.getGlobalVisibleRect(seen) && !seen.isEmpty() ? null : " lies outside the window";
    }

    /** Draws the view (an activity's decor view, or a dialog's) into a PNG file; needs NATIVE graphics. */
    public static void picture(View root, String file) throws java.io.IOException {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** What the app and the school's server print while the job runs. */
    public static String printedDuring(Runnable job) {
        java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
        java.io.PrintStream out = System.out;
        System.setOut(new java.io.PrintStream(printed, true));
        try {
            job.run();
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    /** The texts of every dialog on screen. */
    public static List<String> dialogTexts() {
        List<String> out = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                out.addAll(texts(dialog.getWindow().getDecorView()));
            }
        }
        return out;
    }

    /** Waits for a dialog text that starts with the prefix, and returns that text. */
    public static String awaitDialogText(final String prefix) {
        final String[] found = new String[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String text : dialogTexts()) {
                    if (text.startsWith(prefix)) {
                        found[0] = text;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    /** The texts of every visible TextView under the view, in screen order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
