/*
 * Collapses a fragment's ad slot when its AdMob ad fails: the container's height drops to zero and
 * the owner's ad area is hidden.
 */
package app.media.ui;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;

public class StatusTabsAdFailureListener extends AdListener {

    public final StatusTabsFragment owner;

    public final FrameLayout container;

    public StatusTabsAdFailureListener(StatusTabsFragment owner, FrameLayout container) {
        super();
        this.owner = owner;
        this.container = container;
    }

    /**
     * On failure the container collapses to zero height and the owner's ad area is hidden.
     * owner.adLayout is set in onCreateView before the load starts.
     */
    @Override
    public void onAdFailedToLoad(int i) {
        // Needs the container attached with layout params; the new height is not applied until
        // requestLayout, and the error code is ignored.
        ViewGroup.LayoutParams params = this.container.getLayoutParams();
        params.height = 0;
        this.container.requestLayout();
        owner.adLayout.setVisibility(android.view.View.GONE);
    }
}
