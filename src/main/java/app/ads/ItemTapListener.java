/*
 * Works like ItemSelectListener: a tap calls onCategoryAction with the captured position and
 * category item and the tapped view.
 */
package app.ads;

import android.view.View;

import app.media.model.MediaCategory;


/**
 * Listener for adapter item tap.
 */
public class ItemTapListener implements View.OnClickListener {

    public final VideoListAdapter.ItemActionListener handler;
    public final int position;
    public final MediaCategory item;

    public ItemTapListener(VideoListAdapter.ViewHolder holder, VideoListAdapter.ItemActionListener handler, int position, MediaCategory item) {
        this.handler = handler;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The view passed on is the one this listener was set on.
        handler.onCategoryAction(position, item, v);
    }
}
