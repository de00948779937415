package app.ads;

import android.view.View;

import app.media.model.MediaItem;

import com.jaltenor.vmate.statusdownload.Video_player_activity;

/**
 * Forwards a click on a player item to the action handler.
 */
public class VideoClickListener implements View.OnClickListener {
    public final PlayerListAdapter.PlayerActionHandler handler;
    public final int position;
    public final MediaItem item;

    /**
     * The holder argument is accepted but not kept.
     */
    public VideoClickListener(PlayerListAdapter.PlayerControlsHolder holder, PlayerListAdapter.PlayerActionHandler handler, int position, MediaItem item) {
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
        ((Video_player_activity.VideoActionListener) handler).onVideoAction(position, item, v);
    }
}
