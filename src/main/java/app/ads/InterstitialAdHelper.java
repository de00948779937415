/*
 * Loads one app-wide AdMob interstitial into a static field and, once it is ready, shows a
 * non-cancellable progress dialog whose close is scheduled one second later.
 */
package app.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jaltenor.vmate.statusdownload.Splashactivity;

/**
 * The app's interstitial: loaded once at start, shown behind a short progress dialog.
 */
public class InterstitialAdHelper {

    /**
     * Shared by every screen; it is null until loadInterstitial runs, and each call replaces it
     * with a fresh request.
     */
    public static InterstitialAd interstitialAd;

    public static void loadInterstitial(Activity activity) {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(Splashactivity.interstitialAdUnitId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Does nothing until an interstitial has loaded.
     */
    public static void showInterstitial(Activity activity) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            ProgressDialog dialog = new ProgressDialog(activity);
            dialog.setMessage("Loading Ad...");
            dialog.setCancelable(false);
            dialog.show();
            // new Handler() binds to the calling thread's looper, so this must run on the main
            // thread; 1000 ms later the dialog is handed to DismissProgressRunnable.
            new Handler().postDelayed(new DismissProgressRunnable(dialog), 1000);
        }
    }
}
