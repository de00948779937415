package app.ads;

import android.view.View;

import app.media.model.MediaCategory;

import com.jaltenor.vmate.statusdownload.Video_player_activity;

/**
 * Listener for adapter item tap.
 */
public class ItemTapListener implements View.OnClickListener {

    public final PlayerListAdapter.PlayerActionHandler handler;
    public final int position;
    public final MediaCategory item;

    /**
     * The holder argument is accepted but not kept.
     */
    public ItemTapListener(PlayerListAdapter.PlayerControlsHolder holder, PlayerListAdapter.PlayerActionHandler handler, int position, MediaCategory item) {
        this.handler = handler;
        this.position = position;
        this.item = item;
    }

    /**
     * The handler must also implement Video_player_activity.VideoActionListener, or this cast
     * throws ClassCastException.
     */
    @Override
    public void onClick(View v) {
        ((Video_player_activity.VideoActionListener) handler).onItemAction(position, item, v);
    }
}
