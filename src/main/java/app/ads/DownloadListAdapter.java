/*
 * RecyclerView adapter for downloaded status files. Each row shows the file name, a thumbnail
 * loaded by Glide and, for files that aren't images, a play overlay. The row data lives in a
 * static list that DownloadItemClickListener reads again on click, so the list given to the most
 * recently built instance is the one every row and click uses. Each bind attaches a new click
 * listener that carries the row's MIME type.
 */
package app.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.model.MediaCategory;
import app.status.util.FileUtils;

import com.bumptech.glide.Glide;
import com.jaltenor.vmate.statusdownload.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Adapter that lists downloaded status files with a title and a thumbnail.
 */
public class DownloadListAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Static, so every instance and the click listener share one list, and each constructor call
     * replaces it.
     */
    public static ArrayList<MediaCategory> items;
    /**
     * Passed on to the full-screen image screen when an image row is tapped.
     */
    public String folderPath = "";

    public DownloadListAdapter(Context context, ArrayList<MediaCategory> items, String folderPath, int mediaKind) {
        this.context = context;
        this.items = items;
        this.folderPath = folderPath;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.status_download, viewGroup, false);
        return new DownloadViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        DownloadListAdapter.DownloadViewHolder h = (DownloadViewHolder) viewHolder;
        // The title and the file below both come from the bound index i.
        MediaCategory cat = items.get(i);
        h.title.setText(cat.fileName);
        File file = new File(cat.filePath);
        // The MIME type comes from the file, not from the item. It decides both the overlay here
        // and the screen opened on click.
        String mimeType = FileUtils.getMimeType(file);
        // Every image type, image/gif included, hides the play overlay; other media show it, also
        // on a reused holder.
        if (mimeType.contains("image")) {
            h.playPauseLayout.setVisibility(View.GONE);
        } else {
            h.playPauseLayout.setVisibility(View.VISIBLE);
        }

        h.itemView.setOnClickListener(new DownloadItemClickListener(h, mimeType, cat));

        File gif = new File(cat.filePath);
        // Glide loads the same File into the thumbnail whatever the media kind, and the request is
        // tied to the row view's context.
        Glide.with(h.itemView.getContext()).load(gif).into(h.thumb);
    }

    public class DownloadViewHolder extends RecyclerView.ViewHolder {

        // Outer adapter, read by the click listener
        public final DownloadListAdapter adapter = DownloadListAdapter.this;
        /**
         * The row views are looked up once in the constructor, so each bind reuses them without
         * searching the layout again.
         */
        public TextView title;
        public RelativeLayout playPauseLayout;
        public ImageView thumb;

        public DownloadViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_musicname);
            playPauseLayout = (RelativeLayout) itemView.findViewById(R.id.playpauese);
            thumb = itemView.findViewById(R.id.thumb);
        }
    }
}
