/*
 * Opens a tapped row of DownloadListAdapter and picks the screen from the MIME type the adapter
 * worked out at bind time. Videos go to Video_player_activity along with the whole static list and
 * the row's position. Images and GIFs go to Image_full_screen.
 */
package app.ads;

import android.content.Intent;
import android.view.View;

import app.media.model.MediaCategory;

import com.jaltenor.vmate.statusdownload.Image_full_screen;
import com.jaltenor.vmate.statusdownload.MainActivity;
import com.jaltenor.vmate.statusdownload.Video_player_activity;

/**
 * Opens a downloaded item: videos in the player, images and GIFs full screen.
 */
public class DownloadItemClickListener implements View.OnClickListener {
    public final DownloadListAdapter.DownloadViewHolder holder;
    public final String mimeType;
    public final MediaCategory item;

    public DownloadItemClickListener(DownloadListAdapter.DownloadViewHolder holder, String mimeType, MediaCategory item) {
        this.holder = holder;
        this.mimeType = mimeType;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // Any MIME string containing neither "image" nor "gif" counts as video. For example,
        // "video/mp4" takes this branch and "image/png" takes the other.
        if (!mimeType.contains("image") && !mimeType.contains("gif")) {
            // The flag is set as a static field on the player class, so it is in place before the
            // activity starts.
            Video_player_activity.productListMode = true;
            Intent intent = new Intent(MainActivity.context, Video_player_activity.class);
            intent.putExtra("video_uri", item.filePath);
            intent.putExtra("downloadshow", false);
            intent.putExtra("storagedownload", true);
            // getAdapterPosition is read at click time, so it reflects the row's current place in
            // the list rather than its place at bind time.
            intent.putExtra("position", holder.getAdapterPosition());
            intent.putExtra("product_list_data", DownloadListAdapter.items);
            MainActivity.context.startActivity(intent);
        } else {
            DownloadListAdapter.DownloadViewHolder h = holder;
            // This branch reads the item again from the static list by the current position,
            // instead of using the item captured at bind time.
            MediaCategory cat = DownloadListAdapter.items.get(h.getAdapterPosition());
            Image_full_screen.start(h.itemView.getContext(), cat, h.adapter.folderPath, h.getAdapterPosition());
        }
    }
}
