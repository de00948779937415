/*
 * Passes a play/pause tap to the handler's onItemAction, then sets the row's icon from
 * Video_player_activity.isVideoPaused as it stands after the handler returns.
 */
package app.ads;

import android.view.View;

import app.media.model.MediaItem;

import com.jaltenor.vmate.statusdownload.R;
import com.jaltenor.vmate.statusdownload.Video_player_activity;

/**
 * Listener for play/pause button.
 */
public class PlayPauseClickListener implements View.OnClickListener {

    public final VideoListAdapter.ViewHolder holder;
    public final VideoListAdapter.ItemActionListener handler;
    public final int position;
    public final MediaItem item;

    public PlayPauseClickListener(VideoListAdapter.ViewHolder holder, VideoListAdapter.ItemActionListener handler, int position, MediaItem item) {
        this.holder = holder;
        this.handler = handler;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        handler.onItemAction(position, item, v);
        // Paused shows the play icon and playing shows the pause icon, so the icon always offers
        // the next action.
        if (Video_player_activity.isVideoPaused) {
            holder.playPauseIcon.setImageResource(R.drawable.play_but);
        } else {
            holder.playPauseIcon.setImageResource(R.drawable.pause_but);
        }
    }
}
