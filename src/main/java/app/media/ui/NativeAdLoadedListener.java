/*
 * Fills and shows a native ad once the ad loader delivers one. It inflates the small ad layout and
 * registers its headline, image, body, call-to-action and icon views. Next it copies the ad's text
 * and images into those views and binds the ad to the layout. Last, it swaps the result into the
 * container passed from DownloadsFragment. The fragment argument is accepted but only the activity
 * and container are kept.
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

public class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final Activity activity;
    public final FrameLayout container;

    public NativeAdLoadedListener(DownloadsFragment fragment, Activity activity, FrameLayout container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        // The layout's root must be a UnifiedNativeAdView, otherwise the cast below throws
        // ClassCastException.
        View view = activity.getLayoutInflater().inflate(R.layout.googlenative_small, null);
        UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) view;

        adView(ad, unifiedNativeAdView);

        // Clearing first means a later load replaces the previous ad instead of stacking a second
        // one.
        container.removeAllViews();
        container.addView(unifiedNativeAdView);

    }

    /**
     * Asset views are registered first, because the setText calls below read them back through the
     * getters.
     */
    private void adView(UnifiedNativeAd ad, UnifiedNativeAdView av) {
        av.setHeadlineView(av.findViewById(R.id.appinstall_headline1));
        av.setImageView(av.findViewById(R.id.appinstall_image));
        av.setBodyView(av.findViewById(R.id.appinstall_body));
        av.setCallToActionView(av.findViewById(R.id.appinstall_call_to_action));
        av.setIconView(av.findViewById(R.id.appinstall_app_icon));
        ((TextView) av.getHeadlineView()).setText(ad.getHeadline());
        ((TextView) av.getBodyView()).setText(ad.getBody());
        ((Button) av.getCallToActionView()).setText(ad.getCallToAction());
        // INVISIBLE rather than GONE keeps the icon's space, so the text beside it does not shift
        // when an ad has no icon.
        if (ad.getIcon() == null) {
            av.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) av.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
            av.getIconView().setVisibility(View.VISIBLE);
        }
        List<NativeAd.Image> images = ad.getImages();
        // Only the first image is shown; with an empty list the image view keeps whatever the
        // layout inflated.
        if (images.size() > 0)
            ((ImageView) av.getImageView()).setImageDrawable(images.get(0).getDrawable());
        // Called last, after every asset view is registered and filled, so the SDK can bind the ad
        // to those views.
        av.setNativeAd(ad);

    }
}
