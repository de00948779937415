// Stand-in for AdMob's AdListener, written for this project: the callbacks the stand-in loaders call; no-op defaults.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}
    public void onAdFailedToLoad(int errorCode) {}
}
