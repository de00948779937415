/*
 * Displays a loaded native ad: inflates the small native layout, has the player activity fill it
 * from the ad, and makes it the only child of the container.
 */
package app.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.jaltenor.vmate.statusdownload.R;
import com.jaltenor.vmate.statusdownload.Video_player_activity;

public class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final Video_player_activity playerActivity;
    public final Activity activity;
    public final FrameLayout adContainer;

    public NativeAdLoadedListener(Video_player_activity playerActivity, Activity activity, FrameLayout adContainer) {
        this.playerActivity = playerActivity;
        this.activity = activity;
        this.adContainer = adContainer;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        // Inflated with no parent, so the container supplies layout params when the view is added.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                .inflate(R.layout.googlenative_small, null);

        Video_player_activity.populateNativeAdView(nativeAd, adView);
        // Clearing first keeps a single ad view in the container when several loads arrive.
        adContainer.removeAllViews();
        adContainer.addView(adView);
    }
}
