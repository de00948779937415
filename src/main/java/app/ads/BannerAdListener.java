/*
 * Collapses the banner area when a banner ad fails to load, by zeroing the container's height and
 * hiding the activity's adLayout.
 */
package app.ads;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.jaltenor.vmate.statusdownload.Video_player_activity;

public class BannerAdListener extends AdListener {
    /**
     * Supplies adLayout, which is read when a load fails, not at construction.
     */
    public final Video_player_activity playerActivity;
    public final FrameLayout adContainer;

    public BannerAdListener(Video_player_activity playerActivity, FrameLayout adContainer) {
        this.playerActivity = playerActivity;
        this.adContainer = adContainer;
    }

    /**
     * Only the failure callback is overridden, so a successful load leaves the container as it is.
     */
    @Override
    public void onAdFailedToLoad(int i) {
        // The zero height takes effect only after requestLayout(). The surrounding adLayout is
        // hidden as well.
        adContainer.getLayoutParams().height = 0;
        adContainer.requestLayout();
        playerActivity.adLayout.setVisibility(View.GONE);
    }
}
