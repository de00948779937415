package app.ads;

import android.content.Intent;
import android.view.View;

import app.media.model.MediaCategory;

import com.jaltenor.vmate.statusdownload.Image_full_screen;
import com.jaltenor.vmate.statusdownload.MainActivity;
import com.jaltenor.vmate.statusdownload.Video_player_activity;

/**
 * Opens a saved item: videos in the player, images and GIFs full screen.
 */
public class SavedItemClickListener implements View.OnClickListener {
    public final StatusDownloadAdapter.ViewHolder holder;
    public final String mimeType;
    public final MediaCategory item;

    public SavedItemClickListener(StatusDownloadAdapter.ViewHolder holder, String mimeType, MediaCategory item) {
        this.holder = holder;
        this.mimeType = mimeType;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Any MIME type mentioning neither "image" nor "gif" goes to the player. image/gif already
        // matches "image".
        if (!mimeType.contains("image") && !mimeType.contains("gif")) {
            Video_player_activity.productListMode = true;
            Intent intent = new Intent(MainActivity.context, Video_player_activity.class);
            intent.putExtra("video_uri", item.filePath);
            // downloadshow is true here but false in DownloadItemClickListener, and no
            // storagedownload extra is sent.
            intent.putExtra("downloadshow", true);
            // The whole static list and the tapped position are passed together, so both must come
            // from the same list.
            intent.putExtra("product_list_data", StatusDownloadAdapter.items);
            intent.putExtra("position", holder.getAdapterPosition());
            MainActivity.context.startActivity(intent);
        } else {
            StatusDownloadAdapter.ViewHolder h = holder;
            // The item is read again from the static list by the holder's current position, and
            // the adapter's folder path is passed as whoIs.
            MediaCategory cat = StatusDownloadAdapter.items.get(h.getAdapterPosition());
            Image_full_screen.start(h.itemView.getContext(), cat, h.adapter.folderPath, h.getAdapterPosition());
        }
    }
}
