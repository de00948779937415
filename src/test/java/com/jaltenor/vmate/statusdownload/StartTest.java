/*
 * Robolectric tests that follow the app from its splash screen: the 5 s timer to MainActivity, the
 * storage-permission prompts with their rationale and Settings dialogs on both the splash and main
 * screens, the remote-config fetch that sets the ad unit ids, the home buttons' screens and
 * layout, and the ad areas with and without a network. Before each test, reset() puts the static
 * fields the app reads back to known values, so no result depends on which test ran before. idle()
 * moves the main looper's clock, so timers and posted work run in order.
 */
package com.jaltenor.vmate.statusdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

import app.ads.InterstitialAdHelper;
import app.media.ui.StatusTabsFragment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Both storage permissions in one fixed order: each int array passed to
     * onRequestPermissionsResult gives one code per entry in this order, and the rationale path
     * checks that only the first, WRITE_EXTERNAL_STORAGE, is asked for again.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    Application app;

    @Before
    public void reset() {
        app = RuntimeEnvironment.getApplication();
        // With no config file named, the splash screen's remote-config fetch fails ("Fetch Failed"
        // in the remote-config test), and a test that wants success sets the property itself.
        System.clearProperty(FirebaseRemoteConfig.CONFIG_FILE_PROPERTY);
        // Known ad unit ids: the native ad's headline is later expected to equal nativeAdUnitId,
        // and a failed fetch must leave this value unchanged.
        Splashactivity.nativeAdUnitId = "ca-app-pub-0000000000000000/0000000000";
        Splashactivity.interstitialAdUnitId = "ca-app-pub-0000000000000000/1111111111";
        // Cleared so that a test can tell whether the splash screen loaded a new interstitial.
        InterstitialAdHelper.interstitialAd = null;
    }

    /**
     * Advances the main looper's clock by the given seconds, running every task due in that span,
     * then runs what those tasks posted for the new time. idle(0) only drains pending work, as
     * after a dialog button click, and idle(4) followed by idle(1) lands exactly on the 5 s mark.
     */
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * After start, downloadPath points into the external Download folder. Tapping the Business
     * button puts a StatusTabsFragment in the container, and its statusPath and the static
     * WHO_IS_STATUS both name that folder.
     */
    @Test
    public void startReachesMainActivityWhoseButtonsOpenTheirScreens() throws Exception {
        MainActivity main = (MainActivity) AppStart.start();
        assertEquals(Environment.getExternalStorageDirectory() + "/Download/Status Saver", MainActivity.downloadPath);

        main.findViewById(R.id.btn_whatsapp_business).performClick();
        // Lets the work posted by the click, such as the fragment change, run before the container
        // is read.
        idle(1);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof StatusTabsFragment);
        String folder = Environment.getExternalStorageDirectory() + "/WhatsApp Business/Media/.Statuses";
        assertEquals(folder, ((StatusTabsFragment) shown).statusPath);
        assertEquals(folder, MainActivity.WHO_IS_STATUS);
    }

    /** At phone size all five buttons fit the width, and a screen opened from home gets the room below them. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void homeButtonsFitAPhoneAndItsScreensGetTheRoomBelow() throws Exception {
        // One image in the statuses folder and one in the downloads folder, so each list opened
        // below has an item.
        File root = Environment.getExternalStorageDirectory();
        StatusViewerTest.put(new File(root, "WhatsApp/Media/.Statuses"), "a.jpg", 1, "image");
        StatusViewerTest.put(new File(root, "Download/Status Saver"), "b.jpg", 1, "image");
        MainActivity main = (MainActivity) AppStart.start();
        idle(1);
        // Each button must start at or to the right of x=0 and end at or before the window's right
        // edge, so none is cut off at 360dp.
        for (int id : new int[]{R.id.btn_whatsapp, R.id.btn_whatsapp_business, R.id.btn_gbwhatsapp, R.id.btn_downloads, R.id.btn_online}) {
            View button = main.findViewById(id);
            int[] at = new int[2];
            button.getLocationOnScreen(at);
            assertTrue(at[0] >= 0 && at[0] + button.getWidth() <= main.getWindow().getDecorView().getWidth());
        }
        // 150dp in pixels: 150 px at density 1, or 300 at density 2. The list must be taller than
        // this to show it got the space under the buttons.
        float row = 150 * main.getResources().getDisplayMetrics().density;
        for (int id : new int[]{R.id.btn_whatsapp, R.id.btn_downloads}) {
            main.findViewById(id).performClick();
            idle(1);
            assertTrue(main.findViewById(R.id.recyclerview).getHeight() > row);
        }
    }

    @Test
    public void splashPermissionPaths() {
        // granted already: MainActivity after the 5 s timer
        shadowOf(app).grantPermissions(STORAGE);
        // Permissions are granted before launch, so there is no prompt: nothing opens at 4 s, and
        // MainActivity opens once the clock reaches 5 s.
        Splashactivity splash = Robolectric.buildActivity(Splashactivity.class).setup().get();
        idle(4);
        assertNull(AppStart.nextScreen(splash));
        idle(1);
        assertEquals(MainActivity.class.getName(), AppStart.nextScreen(splash).getComponent().getClassName());

        // granted already, but left with back within the 5 s: nothing opens afterwards
        ActivityController<Splashactivity> left = Robolectric.buildActivity(Splashactivity.class).setup();
        // Back is pressed and the activity is torn down before the timer fires, so after 6 s the
        // timer must not start MainActivity.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        idle(6);
        assertNull(AppStart.nextScreen(left.get()));

        // not granted: asks; granted at the prompt: MainActivity once
        shadowOf(app).denyPermissions(STORAGE);
        splash = Robolectric.buildActivity(Splashactivity.class).setup().get();
        assertEquals(1, shadowOf(splash).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(STORAGE);
        // Simulates granting at the prompt (0 is PERMISSION_GRANTED): MainActivity opens at once,
        // and the null after 6 s shows the timer did not open it a second time.
        splash.onRequestPermissionsResult(1, STORAGE, new int[]{0, 0});
        assertNotNull(AppStart.nextScreen(splash));
        idle(6);
        assertNull(AppStart.nextScreen(splash));

        // denied with rationale: "Need to allow" dialog; Allow asks again, Deny closes
        shadowOf(app).denyPermissions(STORAGE);
        // With rationale on for both permissions, a denial (-1 is PERMISSION_DENIED) shows the
        // "Need to allow" dialog instead of the Settings one.
        for (String permission : STORAGE) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        splash = Robolectric.buildActivity(Splashactivity.class).setup().get();
        splash.onRequestPermissionsResult(1, STORAGE, new int[]{-1, -1});
        AlertDialog rationale = DownloadsTest.dialog();
        assertEquals("Need to allow permission for access Media and downloads.", DownloadsTest.message(rationale));
        // Allow asks again for WRITE_EXTERNAL_STORAGE alone, one permission instead of two. A
        // second denial shows the dialog again, and its Deny button finishes the splash.
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(1, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);
        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        DownloadsTest.dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(splash.isFinishing());
    }

    /**
     * No permission is granted and no rationale is set, so a denial is treated as final: the
     * dialog points to Settings, and its positive button opens this app's details screen through a
     * package: URI.
     */
    @Test
    public void splashDeniedForGoodGoesToSettingsAndChecksAgainOnReturn() {
        ActivityController<Splashactivity> controller = Robolectric.buildActivity(Splashactivity.class).setup();
        Splashactivity splash = controller.get();
        splash.onRequestPermissionsResult(1, STORAGE, new int[]{-1, -1});
        AlertDialog settings = DownloadsTest.dialog();
        assertTrue(DownloadsTest.message(settings).contains("from Settings"));
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        Intent details = AppStart.nextScreen(splash);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals("package:" + app.getPackageName(), details.getDataString());

        // Coming back to the splash (pause, then resume) must issue a fresh permission request,
        // which shows up as a different last-request object.
        Object asked = shadowOf(splash).getLastRequestedPermission();
        controller.pause().resume();
        assertNotSame(asked, shadowOf(splash).getLastRequestedPermission());

        // Cancel asks again through its own "Need to allow" dialog
        splash.permissionDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        AlertDialog again = DownloadsTest.dialog();
        assertEquals("Need to allow permission for access Media and downloads.", DownloadsTest.message(again));
        asked = shadowOf(splash).getLastRequestedPermission();
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertNotSame(asked, shadowOf(splash).getLastRequestedPermission());

        // granted in Settings: back from there opens MainActivity
        splash.onRequestPermissionsResult(1, STORAGE, new int[]{-1, -1});
        // Takes the Settings path again and grants the permissions as if in Settings. Resuming
        // then opens MainActivity instead of asking.
        DownloadsTest.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        shadowOf(app).grantPermissions(STORAGE);
        controller.pause().resume();
        assertEquals(MainActivity.class.getName(), AppStart.nextScreen(splash).getComponent().getClassName());
    }

    /**
     * MainActivity repeats the splash screen's handling. If the permissions are granted at launch,
     * nothing is requested. A denial with rationale on WRITE_EXTERNAL_STORAGE asks again for one
     * permission. A denial without rationale goes through permissionDialog to the app's Settings
     * page, and resuming asks again.
     */
    @Test
    public void mainActivityPermissionFlow() {
        shadowOf(app).grantPermissions(STORAGE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertNull(shadowOf(main).getLastRequestedPermission());

        shadowOf(app).denyPermissions(STORAGE);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        main.onRequestPermissionsResult(1, STORAGE, new int[]{-1, -1});
        AlertDialog rationale = DownloadsTest.dialog();
        assertEquals("Need to allow permission for access Media and downloads.", DownloadsTest.message(rationale));
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestedPermissions.length);

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        main.onRequestPermissionsResult(1, STORAGE, new int[]{-1, -1});
        main.permissionDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("package:" + app.getPackageName(), AppStart.nextScreen(main).getDataString());
        Object asked = shadowOf(main).getLastRequestedPermission();
        controller.pause().resume();
        assertNotSame(asked, shadowOf(main).getLastRequestedPermission());
    }

    /**
     * Without a config file the fetch fails: a "Fetch Failed" toast, the default native id kept
     * and no interstitial. With a properties file that sets google_native and google_inter, the
     * fetch succeeds, both ids take the file's values and the interstitial ends up loaded.
     */
    @Test
    public void remoteConfigFetchSucceedsFromItsFileAndFailsWithout() throws Exception {
        Robolectric.buildActivity(Splashactivity.class).setup();
        idle(1);
        assertEquals("Fetch Failed", ShadowToast.getTextOfLatestToast());
        assertEquals("ca-app-pub-0000000000000000/0000000000", Splashactivity.nativeAdUnitId);
        assertNull(InterstitialAdHelper.interstitialAd);

        // Properties format, one key=value per line; the system property below points the next
        // fetch at this file.
        File config = File.createTempFile("remote", ".properties");
        try (FileWriter writer = new FileWriter(config)) {
            writer.write("google_native=native-from-config\ngoogle_inter=inter-from-config\n");
        }
        System.setProperty(FirebaseRemoteConfig.CONFIG_FILE_PROPERTY, config.getPath());
        Robolectric.buildActivity(Splashactivity.class).setup();
        idle(1);
        assertEquals("Fetch Succeeded", ShadowToast.getTextOfLatestToast());
        assertEquals("native-from-config", Splashactivity.nativeAdUnitId);
        assertEquals("inter-from-config", Splashactivity.interstitialAdUnitId);
        assertTrue(InterstitialAdHelper.interstitialAd.isLoaded());
    }

    /**
     * Online, the native ad shows and its headline reads the native ad unit id. With no active
     * network, MainActivity's ad container gets height 0 and its section is gone, and a status
     * screen opened from there collapses its ad area the same way and adds no ad view.
     */
    @Test
    public void adAreasFillOnlineAndCollapseOffline() throws Exception {
        MainActivity main = (MainActivity) AppStart.start();
        idle(1);
        TextView headline = main.admobContainer.findViewById(R.id.appinstall_headline1);
        assertEquals(Splashactivity.nativeAdUnitId, headline.getText().toString());
        assertEquals(View.VISIBLE, main.adSection.getVisibility());

        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        main = (MainActivity) AppStart.start();
        idle(1);
        assertEquals(0, main.admobContainer.getLayoutParams().height);
        assertEquals(View.GONE, main.adSection.getVisibility());
        main.findViewById(R.id.btn_whatsapp).performClick();
        idle(1);
        StatusTabsFragment statuses = (StatusTabsFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(0, statuses.adContainer.getLayoutParams().height);
        assertEquals(View.GONE, statuses.adLayout.getVisibility());
        assertFalse(statuses.adContainer.getChildCount() > 0);
    }
}
