package app.ads;

import android.view.View;

import app.media.model.MediaCategory;

import com.jaltenor.vmate.statusdownload.Video_player_activity;

/**
 * Listener for adapter item tap.
 */
public class ItemSelectListener implements View.OnClickListener {

    public final PlayerListAdapter.PlayerActionHandler handler;
    public final int position;
    public final MediaCategory item;

    public ItemSelectListener(PlayerListAdapter.PlayerControlsHolder holder, PlayerListAdapter.PlayerActionHandler handler, int position, MediaCategory item) {
        this.handler = handler;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ((Video_player_activity.VideoActionListener) handler).onItemAction(position, item, v);
    }
}
