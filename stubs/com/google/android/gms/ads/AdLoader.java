// Stand-in for AdMob's AdLoader, written for this project: fetches nothing; answers a request on the main thread
// with a plain native ad made from it (headline = ad unit id), or a network error when offline.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import java.util.Collections;
import java.util.List;

public final class AdLoader {
    private final Context context;
    private final String adUnitId;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
    private final AdListener adListener;

    private AdLoader(Builder b) {
        context = b.context;
        adUnitId = b.adUnitId;
        nativeListener = b.nativeListener;
        adListener = b.adListener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.answer(context, new AdRequest.Answer() {
            @Override public void online(boolean online) {
                if (!online) {
                    if (adListener != null) adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                    return;
                }
                if (nativeListener != null) nativeListener.onUnifiedNativeAdLoaded(new PlainAd(adUnitId));
                if (adListener != null) adListener.onAdLoaded();
            }
        });
    }

    private static final class PlainAd extends UnifiedNativeAd {
        private final String headline;
        PlainAd(String headline) { this.headline = headline; }
        @Override public String getHeadline() { return headline; }
        @Override public String getBody() { return ""; }
        @Override public String getCallToAction() { return ""; }
        @Override public NativeAd.Image getIcon() { return null; }
        @Override public List<NativeAd.Image> getImages() { return Collections.emptyList(); }
    }

    public static final class Builder {
        private final Context context;
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() { return new AdLoader(this); }
    }
}
