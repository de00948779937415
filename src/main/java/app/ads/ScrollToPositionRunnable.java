/*
 * Smooth-scrolls the player activity's recyclerView to a position fixed at construction whenever
 * it is run.
 */
package app.ads;

import com.jaltenor.vmate.statusdownload.Video_player_activity;

public class ScrollToPositionRunnable implements Runnable {
    public final Video_player_activity playerActivity;
    public final int position;

    public ScrollToPositionRunnable(Video_player_activity playerActivity, int position) {
        this.playerActivity = playerActivity;
        this.position = position;
    }

    @Override
    public void run() {
        // recyclerView is read at run time, so it must be set by then.
        playerActivity.recyclerView.smoothScrollToPosition(position);
    }
}
