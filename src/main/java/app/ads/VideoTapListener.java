/*
 * Hands a tap to the handler's onItemAction with the media item and position fixed when it was
 * constructed, plus the tapped view. Any effect comes from the handler.
 */
package app.ads;

import android.view.View;

import app.media.model.MediaItem;


/**
 * Forwards a click on a player item to the action handler.
 */
public class VideoTapListener implements View.OnClickListener {
    public final VideoListAdapter.ItemActionListener handler;
    public final int position;
    public final MediaItem item;

    public VideoTapListener(VideoListAdapter.ViewHolder holder, VideoListAdapter.ItemActionListener handler, int position, MediaItem item) {
        this.handler = handler;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The position is the captured bind-time value, not the holder's current adapter position.
        handler.onItemAction(position, item, v);
    }
}
