package app.ads;

import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.jaltenor.vmate.statusdownload.Image_full_screen;

/**
 * A listener that hides the ad space if the ad fails to load.
 */
public class CollapseAdListener extends AdListener {

    public final Image_full_screen activity;
    public final FrameLayout adLayout;

    public CollapseAdListener(Image_full_screen activity, FrameLayout adLayout) {
        this.activity = activity;
        this.adLayout = adLayout;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Hide ad space
        adLayout.getLayoutParams().height = 0;
        adLayout.requestLayout();
    }
}
