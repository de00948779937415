/*
 * Counterpart of BigNativeAdLoader for the full-screen image screen. When an AdMob unified native
 * ad loads, it inflates the small native layout, fills it through the static
 * Image_full_screen.populateNativeAdView, and replaces whatever the container held.
 */
package app.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.jaltenor.vmate.statusdownload.Image_full_screen;
import com.jaltenor.vmate.statusdownload.R;

/**
 * Shows a loaded AdMob unified native ad in the small layout.
 */
public class SmallNativeAdLoader implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    /**
     * activity supplies the layout inflater, and container is the slot the ad view goes into.
     */
    public final Image_full_screen host;
    public final Activity activity;
    public final FrameLayout container;

    public SmallNativeAdLoader(Image_full_screen host, Activity activity, FrameLayout container) {
        this.host = host;
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // With a null parent the root's layout_ attributes are dropped, so the container's default
        // layout params apply when the view is added.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                .inflate(R.layout.googlenative_small, null);
        Image_full_screen.populateNativeAdView(unifiedNativeAd, adView);
        container.removeAllViews();
        container.addView(adView);
    }
}
