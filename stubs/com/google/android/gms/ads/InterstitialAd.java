// Stand-in for AdMob's InterstitialAd, written for this project: fetches and displays nothing; a load becomes
// "loaded" on the main thread when the device is online, and show() only consumes it.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private final Context context;
    private boolean loaded;

    public InterstitialAd(Context context) { this.context = context; }

    public void setAdUnitId(String adUnitId) {}

    public void loadAd(AdRequest request) {
        AdRequest.answer(context, new AdRequest.Answer() {
            @Override public void online(boolean online) { if (online) loaded = true; }
        });
    }

    public boolean isLoaded() { return loaded; }

    public void show() { loaded = false; }
}
