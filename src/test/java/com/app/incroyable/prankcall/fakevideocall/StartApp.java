/*
 * Walks the app screen by screen. Each launch intent becomes a Robolectric activity that is set up
 * and has its visible texts printed. The main looper is then stepped until that activity starts
 * another activity of this package or nothing is left to run. The previous screen is paused and
 * stopped before the next is built, and destroyed only if it had finished.
 */
package com.app.incroyable.prankcall.fakevideocall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * The start command (mvn -q test -Dtest=StartApp): runs the app in Robolectric from its launcher
 * activity. As Android would, it runs the main looper's delays, launches each activity of this
 * app that the app starts, and prints each screen it reaches, until the app rests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The launcher intent declared in the manifest starts the walk.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> screen = null;
        while (intent != null) {
            if (screen != null) {
                if (screen.get().isFinishing()) {
                    screen.pause().stop().destroy();
                } else {
                    screen.pause().stop();
                }
            }
            // setup drives create, start, resume and visible, so texts set in onCreate or onResume
            // are in place for printing.
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup();
            System.out.println("== " + screen.get().getClass().getSimpleName());
            printTexts(screen.get().getWindow().getDecorView());
            intent = null;
            // Caps each screen at sixty seconds of looper time; runToNextTask advances the clock,
            // so long delays count toward the cap.
            long end = SystemClock.uptimeMillis() + 60_000;
            while (intent == null && SystemClock.uptimeMillis() < end) {
                Intent started = shadowOf(app).getNextStartedActivity();
                // Intents for other packages, such as a system picker or the home screen, are
                // dropped, and the loop reads the next one without running the looper.
                if (started != null && started.getComponent() != null
                        && app.getPackageName().equals(started.getComponent().getPackageName())) {
                    intent = started;
                } else if (started == null) {
                    // Duration.ZERO from the looper is read as nothing scheduled, so the app rests
                    // on the current screen.
                    if (looper.getNextScheduledTaskTime().equals(Duration.ZERO)) {
                        break;
                    }
                    looper.runToNextTask();
                }
            }
        }
        System.out.println("== the app rests on " + screen.get().getClass().getSimpleName());
    }

    private static void printTexts(View view) {
        // A hidden view's whole subtree is skipped, because isShown is false when the view or any
        // of its parents is not visible.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out, so only labels with content print, each indented by three
        // spaces.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
