/*
 * Splash-screen version of OpenSettingsListener. It sets awaitingPermissionResult on
 * Splashactivity, then opens the system app-details settings page for this package in a new task.
 */
package app.ads;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.jaltenor.vmate.statusdownload.Splashactivity;

/**
 * Listener that opens application settings from splash.
 */
public class SplashOpenSettingsListener implements DialogInterface.OnClickListener {

    public final Splashactivity activity;

    public SplashOpenSettingsListener(Splashactivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // The flag is set before the settings screen starts, so the splash activity can see it
        // once the user returns.
        activity.awaitingPermissionResult = true;
        if (activity != null) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            // NEW_TASK starts the settings page in its own task. NO_HISTORY and
            // EXCLUDE_FROM_RECENTS drop it from the back stack and recents once it is left.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            activity.startActivity(intent);
        }
    }
}
