package e.c.b.c.e.a;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jaltenor.vmate.statusdownload.Splashactivity;

import app.ads.DismissProgressRunnable;

/**
 * The app's interstitial: loaded once at start, shown behind a short progress dialog.
 */
public class q91 {

    public static InterstitialAd c;

    public static void R(Activity activity) {
        c = new InterstitialAd(activity);
        c.setAdUnitId(Splashactivity.interstitialAdUnitId);
        c.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Does nothing until an interstitial has loaded.
     */
    public static void T(Activity activity) {
        if (c != null && c.isLoaded()) {
            ProgressDialog dialog = new ProgressDialog(activity);
            dialog.setMessage("Loading Ad...");
            dialog.setCancelable(false);
            dialog.show();
            new Handler().postDelayed(new DismissProgressRunnable(dialog), 1000);
        }
    }
}
