/*
 * Serves four videos in two category folders from a temporary folder over a local HTTP server, and
 * checks the online screen and player against them. The list address is written to the
 * "video_server" preference before the Online button is clicked. Fetches and downloads run on
 * background threads, so waitFor idles the main looper and polls until a condition holds. The
 * tests cover category tabs and search, network and parse failures, download, cancel and 404,
 * share, and the rating prompt's counting, with saved files read back from
 * MainActivity.downloadPath.
 */
package com.jaltenor.vmate.statusdownload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.ui.OnlineVideoFragment;
import app.media.ui.SongListFragment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import videoserver.VideoServer;

/** The online list from the video server stand-in, and its player's download, share and rating. */
@RunWith(RobolectricTestRunner.class)
public class OnlineVideosTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Root of the temporary folder; each subfolder becomes a category tab.
     */
    File served;
    HttpServer server;
    MainActivity main;

    @Before
    public void serve() throws Exception {
        served = folder.getRoot();
        // big.mp4 is 8 << 20 = 8,388,608 bytes, far larger than the others; it is the download
        // cancelled later.
        put("Funny/big.mp4", 8 << 20);
        put("Funny/cat.mp4", 3000);
        put("Love/heart.mp4", 2000);
        put("Love/kiss.mp4", 5000);
        // Port 0 lets the system pick a free port, which address reads back.
        server = VideoServer.start(served, 0);
        // A static list that would otherwise still hold videos from an earlier test.
        OnlineVideoFragment.allVideos.clear();
        MainActivity.ratingPending = true; // its value at the app's start
    }

    @After
    public void stop() {
        // Zero means stop at once without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void listsTabsPerCategoryAndSearchesTitles() throws Exception {
        OnlineVideoFragment online = list();
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            tabs.add(((TextView) online.tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tabtxt)).getText().toString());
        }
        // The first tab is All, then one tab per folder: Funny and Love.
        assertEquals(List.of("All", "Funny", "Love"), tabs);
        assertEquals(List.of("big", "cat"), titles(grid(online, 1)));
        assertEquals(List.of("heart", "kiss"), titles(grid(online, 2)));
        SongListFragment all = grid(online, 0);
        assertEquals(Set.of("big", "cat", "heart", "kiss"), Set.copyOf(titles(all)));
        // Matching ignores case, so "KiS" finds kiss; an empty query shows all four again.
        all.searchView.setQuery("KiS", false);
        assertEquals(List.of("kiss"), titles(all));
        all.searchView.setQuery("", false);
        assertEquals(4, titles(all).size());

        // opened again and left before the list arrives, then opened once more: fetched again,
        // each video still listed once
        online(address("/videostatus"));
        // Switching to Downloads replaces the online screen while its first fetch may still be
        // running.
        main.findViewById(R.id.btn_downloads).performClick();
        OnlineVideoFragment again = online(address("/videostatus"));
        waitFor(() -> again.tabLayout.getTabCount() == 3);
        assertEquals(List.of("big", "cat"), titles(grid(again, 1)));
        // Four, not eight: the second fetch does not add to entries from the first.
        assertEquals(4, titles(grid(again, 0)).size());
    }

    @Test
    public void reportsNoNetworkUnansweredServerAndBadJson() throws Exception {
        main = (MainActivity) AppStart.start();
        ConnectivityManager cm = main.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, the toast and the no-internet text appear without waiting, so no
        // fetch is tried.
        shadowOf(cm).setActiveNetworkInfo(null);
        OnlineVideoFragment online = online(address("/videostatus"));
        assertEquals("Please Check Your Network!!!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, online.noInternetText.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(network);
        int closedPort;
        // Binding port 0 and then closing the socket yields a port nothing listens on, so the
        // fetch is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        online("http://127.0.0.1:" + closedPort + "/videostatus");
        waitFor(() -> "Couldn't get json from server. Check LogCat for possible errors!".equals(ShadowToast.getTextOfLatestToast()));

        // Served as plain text at /list.txt, so the fetch succeeds, parsing fails and no tab is
        // built.
        Files.writeString(new File(served, "list.txt").toPath(), "<html>not json</html>");
        online = online(address("/list.txt"));
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Json parsing error: "));
        assertEquals(0, online.tabLayout.getTabCount());
    }

    @Test
    public void downloadsOnceCancelsAndFails() throws Exception {
        OnlineVideoFragment online = list();
        Video_player_activity player = play(grid(online, 2), 1);
        assertEquals("kiss", player.toolbar.getTitle().toString()); // opened at the tapped video
        download(player, "Download sucessfully");
        // After success the percentage reads "100 %" and the saved bytes equal the served file's.
        assertEquals("100 %", player.downloadPercentageText.getText().toString());
        assertArrayEquals(Files.readAllBytes(new File(served, "Love/kiss.mp4").toPath()), Files.readAllBytes(saved("kiss.mp4").toPath()));
        // The file now exists in the download folder, so the button only shows a toast.
        player.downloadButton.performClick();
        assertEquals("Already Downloaded", ShadowToast.getTextOfLatestToast());

        Video_player_activity big = play(grid(online, 1), 0);
        big.downloadButton.performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The close icon in the progress dialog cancels the download, and big.mp4 is never left
        // saved.
        progress.findViewById(R.id.closeicon).performClick();
        assertFalse(progress.isShowing());

        assertTrue(new File(served, "Funny/cat.mp4").delete()); // the address now answers 404
        Video_player_activity failing = play(grid(online, 1), 1);
        download(failing, "Can't download"); // runs after the cancelled task ends
        failing.shareButton.performClick(); // a failed download shares nothing
        waitFor(() -> !failing.downloadDialog.isShowing());
        assertEquals("Can't download", ShadowToast.getTextOfLatestToast());
        // Neither the failed download nor the share started a chooser.
        assertEquals(null, shadowOf(failing).getNextStartedActivity());
        assertFalse(saved("big.mp4").exists());
        assertFalse(saved("cat.mp4").exists());
    }

    @Test
    public void sharesAfterDownloadingOrTheSavedFile() throws Exception {
        Video_player_activity player = play(grid(list(), 2), 0);
        // Sharing before any download first downloads the video, then opens the chooser.
        player.shareButton.performClick();
        waitFor(() -> !player.downloadDialog.isShowing());
        assertTrue(saved("heart.mp4").exists());
        // Pass 0 checks the chooser after that download; pass 1 checks the one shared from the
        // saved file, which needs no dialog.
        for (int i = 0; i < 2; i++) {
            Intent chooser = shadowOf(player).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // A content URI, as a FileProvider gives, pointing at the saved copy.
            assertEquals("content", stream.getScheme());
            assertTrue(stream.getPath().endsWith("/Download/Status Saver/heart.mp4"));
            player.shareButton.performClick(); // now shared from the saved file, at once
        }
    }

    @Test
    public void ratingPromptCountsRatesUntilTwo() throws Exception {
        Video_player_activity player = play(grid(list(), 2), 0);
        SharedPreferences ratings = player.getSharedPreferences("rating_pref", 0);
        Dialog prompt = prompt(player);
        // Cancel neither counts a rating nor opens the store.
        prompt.findViewById(R.id.cancle).performClick();
        assertFalse(prompt.isShowing());
        assertEquals(0, ratings.getInt("rating", 0));
        assertEquals(null, shadowOf(player).getNextStartedActivity());
        for (int rates = 1; rates <= 2; rates++) {
            MainActivity.ratingPending = true; // as at the app's next start
            prompt = prompt(player);
            // Each Rate Us tap raises the stored "rating" count by one and opens the app's store
            // page.
            prompt.findViewById(R.id.rate_us).performClick();
            assertFalse(prompt.isShowing());
            assertEquals(rates, ratings.getInt("rating", 0));
            Intent store = shadowOf(player).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("http://play.google.com/store/apps/details?id=com.jaltenor.vmate.statusdownload", store.getDataString());
        }
        MainActivity.ratingPending = true;
        // After two rates the prompt stays away: ten more downloads leave ratingPending true.
        for (int i = 0; i < 10; i++) {
            saved("heart.mp4").delete();
            download(player, "Download sucessfully");
            assertTrue(MainActivity.ratingPending); // the prompt shows no more
        }
    }

    /** Downloads again (the saved file removed) until the prompt shows, as it does on one download in two. */
    Dialog prompt(Video_player_activity player) {
        // At most 40 tries, and the loop ends as soon as ratingPending turns false, which happens
        // when the prompt shows. The file is deleted first so the click downloads rather than
        // reporting Already Downloaded.
        for (int i = 0; i < 40 && MainActivity.ratingPending; i++) {
            saved("heart.mp4").delete();
            download(player, "Download sucessfully");
        }
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertTrue(prompt.findViewById(R.id.rate_us) != null);
        return prompt;
    }

    void download(Video_player_activity player, String toast) {
        player.downloadButton.performClick();
        // The progress dialog closes when the download ends, whether it succeeded or not.
        waitFor(() -> !player.downloadDialog.isShowing());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    OnlineVideoFragment list() throws Exception {
        main = (MainActivity) AppStart.start();
        OnlineVideoFragment online = online(address("/videostatus"));
        waitFor(() -> online.tabLayout.getTabCount() == 3);
        return online;
    }

    OnlineVideoFragment online(String listAddress) {
        // commit, not apply, so the address is stored before the screen reads it.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("video_server", listAddress).commit();
        main.findViewById(R.id.btn_online).performClick();
        idle();
        return (OnlineVideoFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    SongListFragment grid(OnlineVideoFragment online, int tab) {
        online.tabLayout.getTabAt(tab).select();
        idle();
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>".
        return (SongListFragment) online.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab);
    }

    static List<String> titles(SongListFragment grid) {
        // Every row must fit in the 1920-pixel layout, or findViewHolderForAdapterPosition returns
        // null.
        RecyclerView rv = layout(grid.recyclerView);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_musicname)).getText().toString());
        }
        return titles;
    }

    Video_player_activity play(SongListFragment grid, int row) throws Exception {
        layout(grid.recyclerView).findViewHolderForAdapterPosition(row).itemView.performClick();
        Video_player_activity player = (Video_player_activity) AppStart.launch(shadowOf(main).getNextStartedActivity());
        // Cleared so later checks see only what the player itself starts, such as a chooser or the
        // store.
        shadowOf(player).clearNextStartedActivities();
        idle();
        return player;
    }

    static RecyclerView layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    static File saved(String name) {
        // downloadPath is set by MainActivity.onCreate, so the app must have started first.
        return new File(MainActivity.downloadPath, name);
    }

    String address(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    void put(String path, int size) throws Exception {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            // A pattern that differs per file: for "Love/kiss.mp4" (13 characters) the bytes run
            // 13, 44, 75 and on, so comparing bytes catches a wrong file.
            data[i] = (byte) (i * 31 + path.length());
        }
        File file = new File(served, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) {
        // Gives up after 20 seconds of real time, sleeping 10 ms between checks so background
        // threads can post their results.
        long deadline = System.currentTimeMillis() + 20_000;
        while (idleThen(condition)) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static boolean idleThen(BooleanSupplier condition) {
        idle();
        // Returns true while the condition still fails, after pending main-looper work has run.
        return !condition.getAsBoolean();
    }
}
