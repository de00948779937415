package app.ads;

import android.view.View;

import app.ads.VideoListAdapter.ItemActionListener;
import app.media.model.MediaCategory;

import com.jaltenor.vmate.statusdownload.Video_player_activity;

/**
 * Forwards a click, with its row position and item, to the listener. The listener must be a
 * Video_player_activity.ItemActionHandler, or the cast throws ClassCastException.
 */
public class ItemClickListener implements View.OnClickListener {
    public final ItemActionListener listener;
    public final int position;
    public final MediaCategory item;

    public ItemClickListener(VideoListAdapter.ViewHolder holder, ItemActionListener listener, int position, MediaCategory item) {
        this.listener = listener;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ((Video_player_activity.ItemActionHandler) listener).onAction(position, item, v);
    }
}
