/*
 * Handles the Facebook native ad that MainActivity requests. When it loads, the big Facebook
 * layout is inflated, filled from activity.nativeAd, added to activity.nativeAdLayout and
 * registered for clicks. When it fails, an AdMob unified native ad is requested instead, and
 * BigNativeAdLoader shows it in activity.admobContainer. If that also fails, FallbackAdListener
 * hides the ad section. All shared state lives on the activity: nativeAd, nativeAdView and both
 * containers.
 */
package app.ads;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.jaltenor.vmate.statusdownload.MainActivity;
import com.jaltenor.vmate.statusdownload.R;
import com.jaltenor.vmate.statusdownload.Splashactivity;

import java.util.ArrayList;

/**
 * Listener for Facebook native ads in MainActivity.
 */
public class FacebookNativeAdListener implements NativeAdListener {
    public final MainActivity activity;

    public FacebookNativeAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError error) {
        error.getErrorMessage();
        // The AdMob request uses the unit id held on Splashactivity.
        FrameLayout admobLayout = activity.admobContainer;
        AdLoader.Builder builder = new AdLoader.Builder(activity, Splashactivity.nativeAdUnitId);
        builder.forUnifiedNativeAd(new BigNativeAdLoader(activity, activity, admobLayout));
        // The content callback and the failure listener get the same container, so a success fills
        // it and a failure collapses it.
        builder.withAdListener(new FallbackAdListener(activity, admobLayout)).build().loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        FrameLayout nativeAdLayout = activity.nativeAdLayout;
        // The layout is made visible before the identity check, so it shows even when the loaded
        // ad is then ignored.
        nativeAdLayout.setVisibility(View.VISIBLE);
        // Only the ad the activity currently holds is rendered, and a callback for any other ad
        // returns here.
        if (activity.nativeAd == null || activity.nativeAd != ad) {
            return;
        }
        // Any earlier view binding is removed before the ad is bound to the newly inflated view
        // below.
        activity.nativeAd.unregisterView();
        // attachToRoot is false because the view is added to nativeAdLayout explicitly a few steps
        // later.
        activity.nativeAdView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.fb_native_big, activity.nativeAdLayout, false);
        LinearLayout adChoicesContainer = (LinearLayout) activity.nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, activity.nativeAd, activity.nativeAdLayout);
        adChoicesContainer.removeAllViews();
        // The container is cleared first so it never holds two AdChoices views, and index 0 puts
        // this one first.
        adChoicesContainer.addView(adOptionsView, 0);
        AdIconView nativeAdIcon = (AdIconView) activity.nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) activity.nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) activity.nativeAdView.findViewById(R.id.native_ad_media);
        activity.nativeAdLayout.addView(activity.nativeAdView);
        TextView nativeAdSocialContext = (TextView) activity.nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) activity.nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = (TextView) activity.nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = (Button) activity.nativeAdView.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(activity.nativeAd.getAdvertiserName());
        nativeAdBody.setText(activity.nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(activity.nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the layout doesn't shift when
        // there is no call to action.
        nativeAdCallToAction.setVisibility(activity.nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(activity.nativeAd.getAdCallToAction());
        sponsoredLabel.setText(activity.nativeAd.getSponsoredTranslation());
        // Only the title and the call-to-action button are listed as clickable. The media view and
        // the icon are passed as separate arguments.
        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        activity.nativeAd.registerViewForInteraction(activity.nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
