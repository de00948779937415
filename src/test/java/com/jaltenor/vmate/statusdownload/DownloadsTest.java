/*
 * Checks the Downloads screen against real files in Download/Status Saver. It covers tab titles
 * and counts, Delete All per tab, and the full-screen image and video player opened from a saved
 * item, including share, delete, the interstitial dialog and the wake lock. Each test writes files
 * with put, starts the app through AppStart, clicks through, and reads dialogs and toasts from
 * Robolectric shadows. AsyncTasks run inline, so file work is done once a click returns and the
 * main looper has idled.
 */
package com.jaltenor.vmate.statusdownload;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.InterstitialAdHelper;
import app.media.ui.DownloadsFragment;
import app.media.ui.StatusGridFragment;
import app.media.ui.StatusListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    /**
     * The folder MainActivity uses as downloadPath when app_name is "Status Saver"; it is created
     * before the app starts so put can write into it.
     */
    File saved;

    @Before
    public void setUp() throws Exception {
        // Runs AsyncTask bodies on the calling thread, so deletes and listings finish within the
        // click.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Static fields are reset so each test starts from the values a freshly started app would
        // have.
        InterstitialAdHelper.interstitialAd = null;
        // Without this property, savedVideoWithoutInterstitialStillOpensAndPlays expects no
        // interstitial; the video test sets it to a temporary file.
        System.clearProperty("remoteconfig.file");
        StatusListFragment.saveFolderPath = null;
        MainActivity.WHO_IS_STATUS = "";
        Video_player_activity.productListMode = false;
        Video_player_activity.isVideoPaused = false;
        saved = new File(Environment.getExternalStorageDirectory(), "Download/Status Saver");
        saved.mkdirs();
    }

    @After
    public void tearDown() {
        System.clearProperty("remoteconfig.file");
    }

    File put(String name) throws Exception {
        File f = new File(saved, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // 64 zero bytes, since only the names and extensions matter to these tests.
            out.write(new byte[64]);
        }
        return f;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app, taps Downloads and shows the given tab. */
    static DownloadsFragment openDownloads(int tab) throws Exception {
        // AppStart returns the screen after the splash, here the home activity with the Downloads
        // button.
        FragmentActivity main = (FragmentActivity) AppStart.start();
        main.findViewById(R.id.btn_downloads).performClick();
        // Commits the fragment transaction posted by the click.
        idle();
        DownloadsFragment df = (DownloadsFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        // Clicks the tab's view as a user would, rather than selecting the tab in code.
        df.tabLayout.getTabAt(tab).view.performClick();
        idle();
        return df;
    }

    /** The grid of the tab shown, laid out. */
    static RecyclerView grid(DownloadsFragment df) {
        idle();
        for (Fragment f : df.getChildFragmentManager().getFragments()) {
            // Every child fragment is assumed to be a StatusGridFragment; argType "0" is the
            // videos tab and "1" the images tab, matched against the pager's current page.
            StatusGridFragment g = (StatusGridFragment) f;
            if (g.argType.equals(String.valueOf(df.viewPager.getCurrentItem()))) {
                // Measured and laid out at 1080 by 1920 so its view holders exist.
                return OnlineVideosTest.layout(g.recyclerView);
            }
        }
        throw new AssertionError("no grid");
    }

    static AlertDialog dialog() {
        // If a ProgressDialog was shown last, this cast fails.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(Dialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    static Activity follow(Activity from) throws Exception {
        // Fully builds the screen that the given activity started last.
        return AppStart.launch(shadowOf(from).getNextStartedActivity());
    }

    static Uri sharedUri(Activity from) {
        Intent chooser = shadowOf(from).getNextStartedActivity();
        // The chooser wraps the ACTION_SEND intent, whose EXTRA_STREAM is the file's URI.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
    }

    /** Share sends the saved file; Delete asks, removes it and closes the screen. */
    static void sharesThenDeletes(Activity screen, View share, View delete, File file) {
        share.performClick();
        // The URI's last segment is the file name, e.g. "i.jpg".
        assertEquals(file.getName(), sharedUri(screen).getLastPathSegment());
        delete.performClick();
        idle();
        assertEquals("Are you sure want to Delete", message(dialog()));
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(file.exists());
        // Deleting the only item closes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void downloadsListsBothTabsAndDeletesAllVideosAfterConfirm() throws Exception {
        // v.mp4 counts as a video, while i.jpg and p.png fall on the images tab, hence one item
        // first and two later.
        File video = put("v.mp4");
        File image = put("i.jpg");
        put("p.png");
        DownloadsFragment df = openDownloads(0);
        assertEquals("VIDEOS", ((TextView) df.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tabtxt)).getText());
        assertEquals("IMAGES", ((TextView) df.tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tabtxt)).getText());
        assertEquals(1, grid(df).getAdapter().getItemCount());

        df.deleteAllCard.performClick();
        idle();
        assertEquals("Are you sure you want to all delete?", message(dialog()));
        // Negative keeps the file; only positive deletes.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(video.exists());

        df.deleteAllCard.performClick();
        idle();
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(video.exists());
        // Delete All on the videos tab leaves images alone, and the grid reloads empty.
        assertTrue(image.exists());
        assertEquals("Delete All Video Sucessfully", ShadowToast.getTextOfLatestToast());
        assertEquals(0, grid(df).getAdapter().getItemCount());

        df.tabLayout.getTabAt(1).view.performClick();
        assertEquals(2, grid(df).getAdapter().getItemCount());
    }

    @Test
    public void deleteAllRemovesMp4OnVideosTabAndEverythingElseOnImagesTab() throws Exception {
        // d.mp4.part survives the videos tab, so only names ending in .mp4 count as videos; the
        // images tab then removes all the rest, even c.txt, leaving the folder empty.
        File[] others = {put("a.jpg"), put("b.gif"), put("c.txt"), put("d.mp4.part")};
        File[] videos = {put("x.mp4"), put("y.mp4")};
        DownloadsFragment df = openDownloads(0);
        df.deleteAllCard.performClick();
        idle();
        press(DialogInterface.BUTTON_POSITIVE);
        for (File f : videos) assertFalse(f.exists());
        for (File f : others) assertTrue(f.exists());

        df.tabLayout.getTabAt(1).view.performClick();
        idle();
        df.deleteAllCard.performClick();
        idle();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, saved.list().length);
        assertEquals("Delete All Image Sucessfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedImageOpensWithoutDownloadAndSharesAndDeletes() throws Exception {
        File image = put("i.jpg");
        DownloadsFragment df = openDownloads(1);
        RecyclerView rv = grid(df);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Image_full_screen full = (Image_full_screen) follow(df.getActivity());
        // setUp left WHO_IS_STATUS empty and no status folder was opened, so the saved image gets
        // no download button.
        assertEquals(View.GONE, full.findViewById(R.id.downloadbutton).getVisibility());

        sharesThenDeletes(full, full.findViewById(R.id.share_btn), full.findViewById(R.id.deletbtn), image);
    }

    @Test
    public void savedVideoShowsInterstitialSharesAndDeletes() throws Exception {
        File config = File.createTempFile("remote", ".properties");
        // Supplies ad unit ids under these keys; with them, the interstitial has loaded by the
        // time Downloads is open.
        Files.writeString(config.toPath(), "google_native=native-unit\ngoogle_inter=inter-unit\n");
        System.setProperty("remoteconfig.file", config.getPath());
        File video = put("v.mp4");
        DownloadsFragment df = openDownloads(0);
        assertTrue(InterstitialAdHelper.interstitialAd.isLoaded());
        grid(df).findViewHolderForAdapterPosition(0).itemView.performClick();
        Video_player_activity player = (Video_player_activity) follow(df.getActivity());
        // One second covers the 1000 ms delay in showInterstitial: the dialog has come and gone,
        // and the loaded ad has been used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ProgressDialog ad = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Loading Ad...", shadowOf(ad).getMessage().toString());
        assertFalse(ad.isShowing());
        assertFalse(InterstitialAdHelper.interstitialAd.isLoaded());

        // The player lists items in rows; row 0 is the tapped video, which offers delete but not
        // download.
        View row = player.layoutManager.findViewByPosition(0);
        assertEquals(View.GONE, player.findViewById(R.id.downloadbutton).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.downloadbutton).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.deletebutton).getVisibility());
        sharesThenDeletes(player, row.findViewById(R.id.share_btn), row.findViewById(R.id.deletebutton), video);
        assertEquals("Delete sucessfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedVideoWithoutInterstitialStillOpensAndPlays() throws Exception {
        put("v.mp4");
        DownloadsFragment df = openDownloads(0);
        // There is no config property, so no interstitial was created and showInterstitial returns
        // without a dialog.
        assertNull(InterstitialAdHelper.interstitialAd);
        grid(df).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Built through an ActivityController so the lifecycle can be driven step by step.
        ActivityController<Video_player_activity> screen = Robolectric.buildActivity(Video_player_activity.class, shadowOf(df.getActivity()).getNextStartedActivity()).setup();
        Video_player_activity player = screen.get();
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertEquals("v.mp4", player.toolbar.getTitle().toString());
        assertNotNull(player.player);
        assertFalse(player.isFinishing());

        // the screen is held on only while the player shows
        PowerManager.WakeLock screenOn = ShadowPowerManager.getLatestWakeLock();
        assertTrue(screenOn.isHeld());
        // Stopping releases the lock, and restarting takes it again before any resume.
        screen.pause().stop();
        assertFalse(screenOn.isHeld());
        screen.restart();
        assertTrue(screenOn.isHeld());
        screen.pause().stop().destroy();
        assertFalse(screenOn.isHeld());
    }
}
