/*
 * Posted to the UI thread when the video list request yields no response, it shows a long toast
 * saying no JSON arrived.
 */
package app.media.ui;

import android.widget.Toast;

import com.jaltenor.vmate.statusdownload.MainActivity;

public class NoDataRunnable implements Runnable {
    public NoDataRunnable(OnlineVideoFragment.FetchVideosTask fetchVideosTask) {
    }

    @Override
    public void run() {
        Toast.makeText(MainActivity.activity, "Couldn't get json from server. Check LogCat for possible errors!", Toast.LENGTH_LONG).show();
    }
}
