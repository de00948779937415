/*
 * Receives a loaded native ad from the ad loader, builds a small ad view for it and shows that
 * view in the given container. The callback inflates the layout, registers each asset view with
 * the ad view, and fills in the headline, body, action text, icon and first image from the ad. It
 * then registers the ad itself and swaps the container's contents for the new view.
 */
package app.media.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.jaltenor.vmate.statusdownload.R;

import java.util.List;

public class NativeAdPopulator implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final Activity activity;
    public final FrameLayout container;

    public NativeAdPopulator(StatusTabsFragment statusTabsFragment, Activity activity, FrameLayout frameLayout) {
        this.activity = activity;
        this.container = frameLayout;
    }

    @Override
    public void onUnifiedNativeAdLoaded(final UnifiedNativeAd unifiedNativeAd) {
        // With a null parent no layout params are taken from a parent here; addView below gives
        // the view the container's defaults.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.googlenative_small, null);

        // The casts below assume that, in this layout, the headline and body are TextViews, the
        // action is a Button, and the image and icon are ImageViews.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline1));
        adView.setImageView(adView.findViewById(R.id.appinstall_image));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));

        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());

        // A null icon hides the icon with INVISIBLE, so its space in the layout is kept.
        if (unifiedNativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        List<NativeAd.Image> images = unifiedNativeAd.getImages();
        // Only the first image is shown; with an empty list the image view keeps whatever the
        // layout gives it.
        if (images.size() > 0) {
            NativeAd.Image image = images.get(0);
            ((ImageView) adView.getImageView()).setImageDrawable(image.getDrawable());
        }

        // This is called after the assets are set, and it ties the ad to the view so the library
        // can record clicks and impressions.
        adView.setNativeAd(unifiedNativeAd);

        // Clearing first means each newly loaded ad replaces the previous one instead of stacking
        // in the container.
        container.removeAllViews();
        container.addView(adView);
    }
}
