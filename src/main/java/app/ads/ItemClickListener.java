/*
 * Binds a fixed row position and MediaCategory to a click so the adapter's ItemActionListener can
 * act on that row.
 */
package app.ads;

import android.view.View;

import app.ads.VideoListAdapter.ItemActionListener;
import app.media.model.MediaCategory;


/**
 * Forwards a click, with its row position and item, to the listener.
 */
public class ItemClickListener implements View.OnClickListener {
    public final ItemActionListener listener;
    /**
     * Captured at bind time, so if rows shift without being rebound this value can lag the adapter
     * position.
     */
    public final int position;
    public final MediaCategory item;

    public ItemClickListener(VideoListAdapter.ViewHolder holder, ItemActionListener listener, int position, MediaCategory item) {
        this.listener = listener;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        listener.onCategoryAction(position, item, v);
    }
}
