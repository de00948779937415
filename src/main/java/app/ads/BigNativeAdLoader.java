/*
 * Receives an AdMob unified native ad when its AdLoader finishes, inflates the big native layout,
 * has MainActivity.populateNativeAdView fill it, and puts it into the given container.
 * FacebookNativeAdListener creates one of these for its AdMob fallback after a Facebook native ad
 * fails.
 */
package app.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.jaltenor.vmate.statusdownload.MainActivity;
import com.jaltenor.vmate.statusdownload.R;

/**
 * Shows a loaded AdMob unified native ad in the big layout.
 */
public class BigNativeAdLoader implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    /**
     * host is handed to populateNativeAdView, activity supplies the layout inflater, and container
     * receives the finished ad view.
     */
    public final MainActivity host;
    public final Activity activity;
    public final FrameLayout container;

    public BigNativeAdLoader(MainActivity host, Activity activity, FrameLayout container) {
        this.host = host;
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                .inflate(R.layout.googlenative_big, null);
        MainActivity.populateNativeAdView(host, unifiedNativeAd, adView);
        // Clearing first means the container holds only the newest ad, even if another ad arrives
        // later.
        container.removeAllViews();
        container.addView(adView);
    }
}
