/*
 * Forwards a play/pause tap on a MediaCategory row to the listener, then swaps the row's
 * play/pause icon to match the player activity's static paused flag.
 */
package app.ads;

import android.view.View;

import app.ads.VideoListAdapter.ItemActionListener;
import app.media.model.MediaCategory;

import com.jaltenor.vmate.statusdownload.R;
import com.jaltenor.vmate.statusdownload.Video_player_activity;

public class ItemPlayPauseClickListener implements View.OnClickListener {
    public final ItemActionListener listener;
    public final int position;
    public final MediaCategory item;
    /**
     * Kept to reach playPauseIcon, which is updated after the callback.
     */
    public final VideoListAdapter.ViewHolder holder;

    public ItemPlayPauseClickListener(VideoListAdapter.ViewHolder holder, ItemActionListener listener, int position, MediaCategory item) {
        this.holder = holder;
        this.listener = listener;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        listener.onCategoryAction(position, item, v);
        // isVideoPaused is read after onCategoryAction, so the icon reflects the state the handler just
        // set. When paused, the play icon is shown.
        if (Video_player_activity.isVideoPaused) {
            // For example, a tap that pauses playback leaves isVideoPaused true, so play_but
            // appears for resuming.
            holder.playPauseIcon.setImageResource(R.drawable.play_but);
        } else {
            holder.playPauseIcon.setImageResource(R.drawable.pause_but);
        }
    }
}
