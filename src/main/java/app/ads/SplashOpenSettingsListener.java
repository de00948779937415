package app.ads;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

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
        // The flag is set before the launch below, so it stays true even if startActivity throws.
        activity.awaitingPermissionResult = true;
        if (activity != null) {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.addCategory("android.intent.category.DEFAULT");
            // The package: URI with this app's own package name selects this app's details page,
            // not a general settings screen.
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            intent.addFlags(268435456);
            intent.addFlags(1073741824);
            intent.addFlags(8388608);
            activity.startActivity(intent);
        }
    }
}
