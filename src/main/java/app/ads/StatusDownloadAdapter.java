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
 * Lists saved media files. Each row shows the title, a thumbnail read from the file at
 * model.filePath, and a play overlay for non-image files.
 */
public class StatusDownloadAdapter extends RecyclerView.Adapter {


    /**
     * This field is static, so every instance shares one list. Constructing another adapter
     * replaces the list that all of them read.
     */
    public static ArrayList<MediaCategory> items;
    public Context context;
    public String folderPath = "";

    public StatusDownloadAdapter(Context context, ArrayList<MediaCategory> list, String folderPath, int isImage) {
        this.context = context;
        items = list;
        this.folderPath = folderPath;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(this.context);
        View view = layoutInflater.inflate(R.layout.status_download, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        MediaCategory model = items.get(position);
        viewHolder.title.setText(model.fileName);
        // The mime type comes from the path in filePath and decides whether the row is an image or
        // playable media.
        String mimeType = FileUtils.getMimeType(new File(model.filePath));

        // Images have no playback, so their play/pause overlay is hidden; a reused row shows it
        // again for other media.
        if (mimeType.contains("image")) {
            viewHolder.playPauseLayout.setVisibility(View.GONE);
        } else {
            viewHolder.playPauseLayout.setVisibility(View.VISIBLE);
        }
        viewHolder.itemView.setOnClickListener(new SavedItemClickListener(viewHolder, mimeType, model));
        // Glide decodes the thumbnail straight from the local file.
        Glide.with(viewHolder.itemView.getContext())
                .load(new File(model.filePath))
                .into(viewHolder.thumbnail);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public final StatusDownloadAdapter adapter = StatusDownloadAdapter.this;
        public TextView title;
        public ImageView thumbnail;
        public RelativeLayout playPauseLayout;

        public ViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.tv_musicname);
            playPauseLayout = v.findViewById(R.id.playpauese);
            thumbnail = v.findViewById(R.id.thumb);
        }

    }

}
