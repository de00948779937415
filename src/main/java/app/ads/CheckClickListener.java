package app.ads;

import android.view.View;

import app.media.model.MediaCategory;

import com.jaltenor.vmate.statusdownload.R;
import com.jaltenor.vmate.statusdownload.Video_player_activity;

/**
 * Listener for video selection/check.
 */
public class CheckClickListener implements View.OnClickListener {

    public final PlayerListAdapter.PlayerControlsHolder holder;
    public final PlayerListAdapter.PlayerActionHandler handler;
    public final int position;
    public final MediaCategory item;

    public CheckClickListener(PlayerListAdapter.PlayerControlsHolder holder, PlayerListAdapter.PlayerActionHandler handler, int position, MediaCategory item) {
        this.holder = holder;
        this.handler = handler;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ((Video_player_activity.VideoActionListener) handler).onItemAction(position, item, v);
        // This always sets the check icon after the handler runs. This listener never restores an
        // unchecked icon, so each tap only marks the item.
        holder.checkIcon.setImageResource(R.drawable.ic_baseline_check_24);
    }
}
