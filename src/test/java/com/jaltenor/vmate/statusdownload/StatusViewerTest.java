/*
 * Robolectric tests that open the status screens from the app's start and check which files are
 * listed and in what order, the empty and not-installed cases, and the save, share, delete and
 * pause actions of the full-screen image and video screens. put() builds files with chosen ages,
 * show() taps a home button and checks the two tabs, tab() selects one and waits for its list to
 * load, and names() reads the listed file names. Video_player_activity's static flags are reset
 * before each test because they outlive the activity.
 */
package com.jaltenor.vmate.statusdownload;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.DownloadListAdapter;
import app.media.ui.StatusListFragment;
import app.media.ui.StatusTabsFragment;

import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The status viewer, its full-screen image and its video player, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class StatusViewerTest {

    /**
     * Share intents must carry this content URI followed by the file name, not a file path.
     */
    static final String SHARED = "content://com.jaltenor.vmate.statusdownload.fileProvider/external_files/WhatsApp/Media/.Statuses/";
    File ROOT;
    /**
     * Null at the start of each test, because JUnit makes a new instance per test. The first
     * show() sets it, and later calls in the same test reuse it.
     */
    Activity main;

    @Before
    public void resetStatics() throws Exception {
        ROOT = Environment.getExternalStorageDirectory();
        Video_player_activity.isVideoPaused = false;
        Video_player_activity.productListMode = false;
        Video_player_activity.storageDownloadMode = false;
        Video_player_activity.showDeleteButton = false;
    }

    /**
     * Writes text into dir/name, creating folders, and back-dates the file by minutesOld minutes;
     * the long 60000L keeps the product from overflowing int. For example, 30 sets the time
     * 1,800,000 ms before now.
     */
    static File put(File dir, String name, int minutesOld, String text) throws Exception {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        Files.writeString(f.toPath(), text);
        f.setLastModified(System.currentTimeMillis() - minutesOld * 60000L);
        return f;
    }

    /** Runs the main looper and its clock until done, while AsyncTasks and the player's reader work. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Allows up to 10 s of real time. Each round moves the looper clock 50 ms and sleeps 10 ms
        // so background threads can progress, and the final assert fails the test if done never
        // became true.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /** From the app's start (once), taps a status-folder button and returns the tabs it shows. */
    StatusTabsFragment show(int button) throws Exception {
        if (main == null) main = AppStart.start();
        main.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StatusTabsFragment tabs = (StatusTabsFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.container);
        // Tab 0 must read VIDEO and tab 1 IMAGE, the order that tab() and the tests rely on.
        for (int i = 0; i < 2; i++) {
            assertEquals(i == 0 ? "VIDEO" : "IMAGE", ((TextView) tabs.tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tabtxt)).getText().toString());
        }
        return tabs;
    }

    /** Selects a tab and returns its list once loaded, laid out. */
    static RecyclerView tab(StatusTabsFragment tabs, int tab) throws Exception {
        tabs.tabLayout.getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
        StatusListFragment list = null;
        // Every child fragment is cast to StatusListFragment, and the one whose mediaType is the
        // tab index as text ("0" or "1") is kept.
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (((StatusListFragment) f).mediaType.equals("" + tab)) list = (StatusListFragment) f;
        }
        StatusListFragment shown = list;
        waitFor(() -> shown.progressBar.getVisibility() == View.GONE);
        return OnlineVideosTest.layout(shown.recyclerView);
    }

    static List<String> names(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        // findViewHolderForAdapterPosition gives null for items that are not laid out, so every
        // item must fit on screen after layout.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            names.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_musicname)).getText().toString());
        }
        return names;
    }

    /**
     * The chooser wraps the share intent in EXTRA_INTENT, and the shared URI is that inner
     * intent's EXTRA_STREAM.
     */
    static String stream(Intent chooser) {
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM).toString();
    }

    static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * The ages set the expected order. Videos: new.mp4 (5 min) before old.mp4 (30). Images: b.png
     * (10) before a.jpg (20).
     */
    File statuses() throws Exception {
        File dir = new File(ROOT, "WhatsApp/Media/.Statuses");
        put(dir, "old.mp4", 30, "old video");
        put(dir, "new.mp4", 5, "new video");
        put(dir, "a.jpg", 20, "a");
        put(dir, "b.png", 10, "b");
        return dir;
    }

    @Test
    public void listsVideosAndImagesNewestFirst() throws Exception {
        File dir = statuses();
        // With c.gif (40 min) and d.jpeg (1 min) the images list as d, b, a, c. E.JPG is left out
        // although it is newer, so the extension match is case-sensitive, and the text file and
        // the folder named .mp4 are not listed either.
        put(dir, "c.gif", 40, "c");
        put(dir, "d.jpeg", 1, "d");
        put(dir, "E.JPG", 2, "upper case: not listed");
        put(dir, "notes.txt", 3, "not media");
        new File(dir, "folder.mp4").mkdirs();
        StatusTabsFragment tabs = show(R.id.btn_whatsapp);
        assertEquals("Whatsapp is not Installed", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("new.mp4", "old.mp4"), names(tab(tabs, 0)));
        assertEquals(List.of("d.jpeg", "b.png", "a.jpg", "c.gif"), names(tab(tabs, 1)));
    }

    @Test
    public void emptyOrMissingFolderListsNothing() throws Exception {
        // The Business folder exists but is empty and its package is installed, so the list is
        // empty and no toast appears. The GB folder is missing and its app is not installed,
        // giving an empty list and a toast.
        new File(ROOT, "WhatsApp Business/Media/.Statuses").mkdirs();
        PackageInfo business = new PackageInfo();
        business.packageName = "com.whatsapp.w4b";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(business);
        assertEquals(0, tab(show(R.id.btn_whatsapp_business), 1).getAdapter().getItemCount());
        assertFalse(ShadowToast.showedToast("Business Whatsapp is not Installed"));
        assertEquals(0, tab(show(R.id.btn_gbwhatsapp), 0).getAdapter().getItemCount());
        assertEquals("GB Whatsapp is not Installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imageFullScreenSavesSharesDeletes() throws Exception {
        File dir = statuses();
        // Item 1 of the image tab is a.jpg, because b.png is newer. The screen uses the adapter's
        // own list and pages over both images.
        tab(show(R.id.btn_whatsapp), 1).findViewHolderForAdapterPosition(1).itemView.performClick();
        Image_full_screen screen = (Image_full_screen) AppStart.launch(shadowOf(main).getNextStartedActivity());
        assertSame(DownloadListAdapter.items, screen.statusList);
        assertEquals(2, screen.viewPager.getAdapter().getCount());
        assertEquals("a.jpg", screen.currentStatus.fileName);
        assertEquals(View.VISIBLE, screen.downloadButton.getVisibility());

        screen.downloadButton.performClick();
        assertEquals("Image Download", ShadowToast.getTextOfLatestToast());
        assertEquals("a", Files.readString(new File(ROOT, "Download/Status Saver/a.jpg").toPath()));
        assertEquals(R.drawable.ic_baseline_check_24, icon(screen.downloadStatusIcon));
        // A different file now sits at the target. The second tap must leave it untouched and
        // report it as already saved, and trim() ignores any spaces around the toast text.
        put(new File(ROOT, "Download/Status Saver"), "a.jpg", 0, "kept");
        screen.downloadButton.performClick();
        assertEquals("Image Already Download", ShadowToast.getTextOfLatestToast().trim());
        assertEquals("kept", Files.readString(new File(ROOT, "Download/Status Saver/a.jpg").toPath()));

        screen.viewPager.setCurrentItem(0);
        assertEquals("b.png", screen.currentStatus.fileName);
        screen.shareButton.performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(SHARED + "b.png", stream(chooser));

        screen.deleteButton.performClick();
        assertEquals("Are you sure want to Delete", DownloadsTest.message(DownloadsTest.dialog()));
        DownloadsTest.press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(new File(dir, "b.png").exists());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void videoPlayerPlaysSavesSharesAndMovesOn() throws Exception {
        statuses();
        tab(show(R.id.btn_whatsapp), 0).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first-run swipe hint's frames run the clock on while it shows: seen it before.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.mycompany.myAppName", 0).edit().putBoolean("firstrun", false).commit();
        // Item 0 of the video tab is new.mp4, and the first page's PlayerView shows the activity's
        // single player.
        Video_player_activity player = (Video_player_activity) AppStart.launch(shadowOf(main).getNextStartedActivity());
        assertEquals(2, player.adapter.getItemCount());
        assertEquals(0, player.currentPosition);
        assertEquals("new.mp4", player.toolbar.getTitle().toString());
        View page = player.layoutManager.findViewByPosition(0);
        assertSame(player.player, ((PlayerView) page.findViewById(R.id.exoplayerView)).getPlayer());

        page.findViewById(R.id.downloadbutton).performClick();
        assertEquals("Video Download", ShadowToast.getTextOfLatestToast());
        assertEquals("new video", Files.readString(new File(ROOT, "Download/Status Saver/new.mp4").toPath()));
        assertEquals(R.drawable.ic_baseline_check_24, icon(page.findViewById(R.id.downloadbtn)));
        page.findViewById(R.id.downloadbutton).performClick();
        assertEquals("Video Already Download", ShadowToast.getTextOfLatestToast().trim());

        page.findViewById(R.id.share_btn).performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(SHARED + "new.mp4", stream(chooser));

        // The first tap on the frame pauses: the static flag and playWhenReady flip and the icon
        // becomes play. A second tap resumes and shows the pause icon.
        page.findViewById(R.id.playframe).performClick();
        assertTrue(Video_player_activity.isVideoPaused);
        assertFalse(player.player.getPlayWhenReady());
        assertEquals(R.drawable.play_but, icon(page.findViewById(R.id.playpause)));
        page.findViewById(R.id.playframe).performClick();
        assertFalse(Video_player_activity.isVideoPaused);
        assertEquals(R.drawable.pause_but, icon(page.findViewById(R.id.playpause)));

        // Once playing again, the player's reader works through the file and the activity moves to
        // the second video, whose page then holds the same player.
        waitFor(() -> player.currentPosition == 1);
        assertEquals("old.mp4", player.toolbar.getTitle().toString());
        assertSame(player.player, ((PlayerView) player.layoutManager.findViewByPosition(1).findViewById(R.id.exoplayerView)).getPlayer());
    }
}
