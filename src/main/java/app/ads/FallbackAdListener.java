/*
 * Acts as the AdMob fallback's failure listener. When that ad fails, the container shrinks to zero
 * height and MainActivity's ad section is hidden, so no empty ad space is left.
 */
package app.ads;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.jaltenor.vmate.statusdownload.MainActivity;

/**
 * Listener that collapses the ad layout and hides the ad section on failure.
 */
public class FallbackAdListener extends AdListener {
    public final MainActivity host;
    public final FrameLayout adContainer;

    public FallbackAdListener(MainActivity host, FrameLayout adContainer) {
        this.host = host;
        this.adContainer = adContainer;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Changing the height on the existing layout params has no visible effect until
        // requestLayout runs.
        adContainer.getLayoutParams().height = 0;
        adContainer.requestLayout();
        host.adSection.setVisibility(View.GONE);
    }
}
