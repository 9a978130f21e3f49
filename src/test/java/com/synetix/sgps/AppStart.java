package com.synetix.sgps;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.synetix.sgps.AppDriver.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): brings up the replacement server, opens the manifest's launcher,
 * follows the screens it starts, prints the texts on the screen and writes it to screen.png.
 * Its name keeps it out of the test run; run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        serverUp();
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity screen = open(launch);
        for (Intent next = shadowOf(app()).getNextStartedActivity(); next != null;
                next = shadowOf(app()).getNextStartedActivity()) {
            screen = open(next);
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : texts(root)) {
            System.out.println("  " + text);
        }
        picture(root, "screen.png");
        System.out.println("Written: screen.png");
    }
}
