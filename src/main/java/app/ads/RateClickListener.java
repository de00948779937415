package app.ads;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.jaltenor.vmate.statusdownload.Video_player_activity;

/**
 * Rate button: closes the dialog, counts the tap in ratingPrefs, then opens the app's Play Store page.
 */
public class RateClickListener implements View.OnClickListener {
    public final Video_player_activity playerActivity;
    public final Dialog dialog;

    public RateClickListener(Video_player_activity playerActivity, Dialog dialog) {
        this.playerActivity = playerActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // "rating" counts rate taps. With no stored value the first tap writes 1 (0 + 1). The
        // count is kept in ratingCount.
        playerActivity.ratingCount = playerActivity.ratingPrefs.getInt("rating", 0) + 1;
        playerActivity.ratingPrefs.getInt("rating", 0);
        playerActivity.prefsEditor = playerActivity.ratingPrefs.edit();

        playerActivity.prefsEditor.putInt("rating", playerActivity.ratingCount);
        // commit() writes synchronously, so the count is saved before another app takes the
        // foreground.
        playerActivity.prefsEditor.commit();
        final String appPackageName = playerActivity.getPackageName(); // getPackageName() from Context or Activity object

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName));
        // If no app can handle the URL, startActivity throws, and a toast is shown instead.
        try {
            playerActivity.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(playerActivity, "Not found app ", Toast.LENGTH_LONG).show();
        }
    }
}
