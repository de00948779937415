/*
 * Collapses the ad area when the native ad request fails. It zeroes the container's height and
 * requests a new layout so the change takes effect, then hides the owning fragment's adLayout.
 */
package app.media.ui;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;

public class AdFailureListener extends AdListener {
    public final DownloadsFragment owner;
    public final FrameLayout container;

    public AdFailureListener(DownloadsFragment owner, FrameLayout container) {
        this.owner = owner;
        this.container = container;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        container.getLayoutParams().height = 0;
        container.requestLayout();
        owner.adLayout.setVisibility(View.GONE);
    }
}
