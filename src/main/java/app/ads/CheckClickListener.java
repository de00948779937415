/*
 * On a tap, passes the category item, its position and the tapped view to the handler, then marks
 * the row by switching its download icon to a check mark.
 */
package app.ads;

import android.view.View;

import app.media.model.MediaCategory;

import com.jaltenor.vmate.statusdownload.R;

/**
 * Listener for video selection/check.
 */
public class CheckClickListener implements View.OnClickListener {

    public final VideoListAdapter.ViewHolder holder;
    public final VideoListAdapter.ItemActionListener handler;
    public final int position;
    public final MediaCategory item;

    public CheckClickListener(VideoListAdapter.ViewHolder holder, VideoListAdapter.ItemActionListener handler, int position, MediaCategory item) {
        this.holder = holder;
        this.handler = handler;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        handler.onCategoryAction(position, item, v);
        // The icon changes after the handler returns, whatever the handler did with the item.
        holder.downloadIcon.setImageResource(R.drawable.ic_baseline_check_24);
    }
}
