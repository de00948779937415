package app.ads;

import android.app.ProgressDialog;

/**
 * Runnable that dismisses the progress dialog and shows the prepared ad.
 */
public final class DismissProgressRunnable implements Runnable {

    public final ProgressDialog dialog;

    public DismissProgressRunnable(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // If the dialog is missing or already dismissed, this step is skipped; the show call below
        // runs either way.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        InterstitialAdHelper.interstitialAd.show();
    }
}
