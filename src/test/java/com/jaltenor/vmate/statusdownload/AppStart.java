/*
 * Drives the real app launch under Robolectric and hands the screen after the splash to other
 * tests. start clears the FileProvider cache, launches the launcher activity, grants whatever it
 * asked for and replays the result. It then advances the main looper five seconds so the splash's
 * timers start the next screen, which is built from that intent. printTexts walks a view tree and
 * prints it to the console.
 */
package com.jaltenor.vmate.statusdownload;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The app's start in Robolectric: `mvn -q test -Dtest=AppStart` launches the manifest's launcher
 * activity, grants storage at its prompt as a user would, runs its timers until the next screen
 * shows, and prints that screen and its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Builds the activity named by the intent's component through create, start and resume; fails
     * if the intent has no component or names a class that is not an activity.
     */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen an activity started, passing over the system's permission prompts. */
    public static Intent nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Under Robolectric, ActivityCompat.requestPermissions shows up as a started intent with
        // this action, so those intents are dropped.
        while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /** Returns the activity shown after the splash screen. */
    public static Activity start() throws ClassNotFoundException {
        // a new process: no FileProvider roots cached from an earlier start's storage
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        ShadowActivity.PermissionsRequest prompt = shadowOf(splash).getLastRequestedPermission();
        if (prompt != null) {
            // new int[n] is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
            // requested permission reads as granted.
            shadowOf(app).grantPermissions(prompt.requestedPermissions);
            splash.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, new int[prompt.requestedPermissions.length]);
        }
        // Runs posted and delayed work up to five seconds of simulated time.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        return launch(nextScreen(splash));
    }

    static void printTexts(View view) {
        // A hidden or gone view skips its whole subtree, children included.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void main() throws Exception {
        Activity shown = start();
        // Lets the shown screen's work delayed up to one second run before its texts are printed.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("Shown: " + shown.getClass().getSimpleName());
        printTexts(shown.getWindow().getDecorView());
    }
}
