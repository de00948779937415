// Stand-in for AdMob's AdRequest, written for this project: an empty request carrying only the error codes,
// plus the shared "answer on the main thread after checking the device's network" step used by the loaders.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public final class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    interface Answer { void online(boolean online); }

    private AdRequest() {}

    /** Posts to the main thread; there checks the network through the context's ConnectivityManager. */
    @SuppressWarnings("deprecation")
    static void answer(final Context context, final Answer answer) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                ConnectivityManager cm = context == null ? null
                        : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
                answer.online(info != null && info.isConnected());
            }
        });
    }

    public static final class Builder {
        public AdRequest build() { return new AdRequest(); }
    }
}
