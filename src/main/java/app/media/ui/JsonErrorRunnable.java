/*
 * Shows the JSON parsing failure from the video list fetch as a long toast, posted to the UI
 * thread because toasts must be shown there.
 */
package app.media.ui;

import android.widget.Toast;

import com.jaltenor.vmate.statusdownload.MainActivity;

import org.json.JSONException;

public class JsonErrorRunnable implements Runnable {
    public final JSONException error;

    public JsonErrorRunnable(OnlineVideoFragment.FetchVideosTask fetchVideosTask, JSONException e) {
    	this.error = e;
    }

    @Override
    public void run() {
        Toast.makeText(MainActivity.activity, "Json parsing error: " + this.error.getMessage(), Toast.LENGTH_LONG).show();
    }
}
