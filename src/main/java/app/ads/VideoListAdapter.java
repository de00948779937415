/*
 * Binds full-size rows that hold a player view plus share, download, delete and play/pause
 * buttons. The static Video_player_activity.productListMode decides whether items holds MediaItem
 * or MediaCategory objects. Each bind attaches per-row listeners that carry the position and item
 * to one ItemActionListener. The download icon shows a check when the matching file already
 * exists: a .mp4 under MainActivity.downloadFolderPath or, in storage mode, the item's savedPath.
 * Download versus delete visibility and a timed hide of the play frame are set once per holder.
 */
package app.ads;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.model.MediaCategory;
import app.media.model.MediaItem;

import com.google.android.exoplayer2.ui.PlayerView;
import com.jaltenor.vmate.statusdownload.MainActivity;
import com.jaltenor.vmate.statusdownload.R;
import com.jaltenor.vmate.statusdownload.Video_player_activity;

import java.io.File;
import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter {

    /**
     * Raw list whose element type must match productListMode at bind time; a mismatch makes the
     * cast in onBindViewHolder throw ClassCastException.
     */
    public ArrayList items;
    /**
     * Row clicks for MediaItem rows and for MediaCategory rows (product list mode).
     */
    public interface ItemActionListener {
        void onItemAction(int position, MediaItem item, View view);

        void onCategoryAction(int position, MediaCategory item, View view);
    }

    
    /**
     * Shared by every listener created in onBindViewHolder, and it is what finally receives each
     * row action.
     */
    public ItemActionListener listener;

    public VideoListAdapter(Context context, ArrayList items, ItemActionListener listener) {

        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // The flag is read on every bind, so changing it needs the list contents swapped and the
        // rows rebound.
        if (!Video_player_activity.productListMode) {
            final MediaItem item = (MediaItem) items.get(position);
            final ItemActionListener listener = this.listener;
            // New listeners are made on each bind because the same holder is reused for other
            // positions and must carry the current position and item.
            viewHolder.itemView.setOnClickListener(new VideoClickListener(viewHolder, listener, position, item));
            viewHolder.downloadButton.setOnClickListener(new VideoActionListener(viewHolder, listener, position, item));
            viewHolder.shareButton.setOnClickListener(new VideoTapListener(viewHolder, listener, position, item));
            viewHolder.deleteButton.setOnClickListener(new VideoSelectListener(viewHolder, listener, position, item));
            viewHolder.playFrame.setOnClickListener(new PlayPauseClickListener(viewHolder, listener, position, item));
            // For example, with title "clip" the check is for downloadFolderPath/clip.mp4. The
            // icon is set either way because holders are reused.
            String path = MainActivity.downloadFolderPath + File.separator + item.title + ".mp4";
            if (new File(path).exists()) {
                viewHolder.downloadIcon.setImageResource(R.drawable.ic_baseline_check_24);
            } else {
                viewHolder.downloadIcon.setImageResource(R.drawable.downloads);
            }
        } else {
            final MediaCategory item = (MediaCategory) items.get(position);
            final ItemActionListener listener = this.listener;
            viewHolder.itemView.setOnClickListener(new ItemTapListener(viewHolder, listener, position, item));
            viewHolder.downloadButton.setOnClickListener(new CheckClickListener(viewHolder, listener, position, item));
            viewHolder.shareButton.setOnClickListener(new ItemSelectListener(viewHolder, listener, position, item));

            viewHolder.deleteButton.setOnClickListener(new ItemClickListener(viewHolder, listener, position, item));
            viewHolder.playFrame.setOnClickListener(new ItemPlayPauseClickListener(viewHolder, listener, position, item));
        }

        // In storage mode, savedPath holds a file path, and its existence decides the check or
        // download icon.
        if (Video_player_activity.storageDownloadMode && Video_player_activity.productListMode) {
            // This runs after the mode branch and is the only place that sets the icon for
            // MediaCategory rows.
            MediaCategory item = (MediaCategory) items.get(position);
            String path = item.savedPath;
            // A null savedPath would make new File throw NullPointerException.
            if (new File(item.savedPath).exists()) {
                viewHolder.downloadIcon.setImageResource(R.drawable.ic_baseline_check_24);
            } else {
                viewHolder.downloadIcon.setImageResource(R.drawable.downloads);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated without a parent, so the XML root's layout params are dropped and the next line
        // sets them explicitly.
        View view = inflater.inflate(R.layout.item_watch_layout, null);
        // MATCH_PARENT in both directions makes each row fill the RecyclerView, one item per
        // screen.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public PlayerView playerView;
        public FrameLayout shareButton;
        public FrameLayout downloadButton;
        public FrameLayout deleteButton;
        public ImageView downloadIcon;
        public ImageView playPauseIcon;
        public FrameLayout playFrame;

        public ViewHolder(View itemView) {
            super(itemView);
            playerView = itemView.findViewById(R.id.exoplayerView);
            shareButton = itemView.findViewById(R.id.share_btn);
            downloadButton = itemView.findViewById(R.id.downloadbutton);
            deleteButton = itemView.findViewById(R.id.deletebutton);
            downloadIcon = itemView.findViewById(R.id.downloadbtn);
            playPauseIcon = itemView.findViewById(R.id.playpause);
            playFrame = itemView.findViewById(R.id.playframe);
            
            // When showDeleteButton is true, delete is shown and download is hidden; otherwise
            // it is the reverse. The flag is read once, when the holder is created, so later
            // changes affect only new holders.
            if (Video_player_activity.showDeleteButton) {
                downloadButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                downloadButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
            }

            // Each holder gets its own Handler, and 5000 ms after creation the play frame is
            // hidden, even if the holder has been rebound since.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playFrame.setVisibility(View.GONE);
                }
            }, 5000);

        }
    }
}
