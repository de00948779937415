/*
 * Shows a controls frame on any touch and hides it again 5000 ms after the last touch. Each
 * listener has its own Handler, so repeated touches restart a single countdown.
 */
package app.ads;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.jaltenor.vmate.statusdownload.Video_player_activity;

public class BottomControlsTouchListener implements View.OnTouchListener {
    public final Video_player_activity playerActivity;
    public final FrameLayout controls;
    /**
     * Created on the constructing thread's looper, which is where the hide runnable runs.
     */
    public final Handler handler = new Handler();

    public BottomControlsTouchListener(Video_player_activity playerActivity, FrameLayout controls) {
        this.playerActivity = playerActivity;
        this.controls = controls;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        controls.setVisibility(View.VISIBLE);
        // Each touch moves the hide to 5000 ms after it, so earlier pending hides are removed.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                controls.setVisibility(View.GONE);
            }
        }, 5000);
        // Returning false leaves the event unconsumed, so the touched view still handles it
        // normally.
        return false;
    }
}
