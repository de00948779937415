/*
 * Lists the media files of one folder as a two-column grid of videos or images, for a page of
 * StatusTabsFragment's pager, which creates one instance with kind "0" and one with kind "1".
 * onCreate reads the arguments and onCreateView copies them; onCreateView also sets the shared
 * save folder. Each onStart starts a scan task that collects matching files on a background
 * thread. Its onPostExecute stores the list in mediaItems and calls setupGrid, which builds a
 * DownloadListAdapter and hides the progress bar. When the page becomes visible the fragment is
 * detached and reattached, which rebuilds the view and scans again.
 */
package app.media.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.DownloadListAdapter;
import app.media.model.MediaCategory;
import app.status.util.FileUtils;
import app.status.util.FormatUtils;

import com.jaltenor.vmate.statusdownload.MainActivity;
import com.jaltenor.vmate.statusdownload.R;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StatusListFragment extends Fragment  {

    /**
     * Video pages use 0 and image pages use 1; the adapter receives this value.
     */
    public int mediaKind;
    public String mediaType;
    public String argPath;
    public String argType;
    public ArrayList<MediaCategory> mediaItems;
    /**
     * Every instance shares it because it is static; onCreateView sets it to
     * <storage>/Download/<app_name> each time.
     */
    public static String saveFolderPath;
    public String currentFileName;
    public String folderPath = "";
    public RecyclerView recyclerView;

    public ProgressBar progressBar;


    public DownloadListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // param1 holds the folder path and param2 the media kind string.
            argPath = getArguments().getString("param1");
            argType = getArguments().getString("param2");

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_wp_status_fr, container, false);
        Environment.getExternalStorageDirectory().toString();
        saveFolderPath = Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_DOWNLOADS + ("/") + getResources().getString(R.string.app_name);
        progressBar = view.findViewById(R.id.progressBar);
        // The arguments are copied here, so folderPath stays empty until the view is created and
        // then takes argPath.
        folderPath = argPath;
        mediaType = argType;
        recyclerView = view.findViewById(R.id.recyclerview);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the exact string "0" picks the video task; "1" or anything else picks images.
        // mediaType must not be null here.
        if (mediaType.equals("0")) {
            mediaKind = 0;
            new VideoLoadTask().execute();
        } else {
            mediaKind = 1;
            new ImageLoadTask().execute();
        }
    }


    /**
     * Collects the .mp4 files of folderPath in the background, newest first.
     */
    public class VideoLoadTask extends AsyncTask<Void, Void, List<MediaCategory>> {
        @Override
        protected List<MediaCategory> doInBackground(Void... params) {
            String folderPathh = folderPath + File.separator;
            File folder = new File(folderPathh);
            // Each scan fills a list of its own; the field takes it on the main thread once done.
            ArrayList<MediaCategory> mediaItems = new ArrayList<>();
            // A path that is missing, is not a directory or cannot be read yields null, so the
            // scan returns an empty list.
            File[] listFiles = folder.listFiles();

            if (listFiles != null) {
                // LASTMODIFIED_REVERSE orders by modification time, descending; files with times
                // 300, 100 and 200 end up in the order 300, 200, 100.
                Arrays.sort(listFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
                for (File file : listFiles) {
                    // Subfolders are skipped even if their names end in a media suffix.
                    if (!file.isDirectory()) {
                        currentFileName = file.getName();
                        if (currentFileName.endsWith(".mp4")) {
                            MediaCategory mediaItem = new MediaCategory();
                            mediaItem.fileName = file.getName();
                            FormatUtils.formatRelativeTime(file.lastModified());
                            mediaItem.mimeType = FileUtils.getMimeType(file);
                            mediaItem.filePath = file.getAbsolutePath();
                            FormatUtils.formatSize(file.length(), MainActivity.activity);
                            // savedPath is the file's name under saveFolderPath. For example,
                            // .../.Statuses/a.mp4 becomes <storage>/Download/<app_name>/a.mp4.
                            mediaItem.savedPath = saveFolderPath + File.separator + file.getName();
                            mediaItems.add(mediaItem);

                        }
                    }
                }
            }
            return mediaItems;
        }

        @Override
        protected void onPostExecute(List<MediaCategory> mediaItems) {
            super.onPostExecute(mediaItems);
            // The cast succeeds because the background step builds an ArrayList; each scan
            // replaces the field rather than appending to it.
            StatusListFragment.this.mediaItems = (ArrayList<MediaCategory>) mediaItems;
            { setupGrid(StatusListFragment.this); }
        }
    }

    /**
     * Keeps files ending in .jpg, .jpeg, .png or .gif, matched case-sensitively. The path, sort
     * order and savedPath rules match VideoLoadTask.
     */
    public class ImageLoadTask extends AsyncTask<Void, Void, List<MediaCategory>> {
        @Override
        protected List<MediaCategory> doInBackground(Void... params) {
            String folderPathh = folderPath + File.separator;
            File folder = new File(folderPathh);
            // Each scan fills a list of its own; the field takes it on the main thread once done.
            ArrayList<MediaCategory> mediaItems = new ArrayList<>();
            // As in the video scan, a null listing gives an empty result.
            File[] listFiles = folder.listFiles();

            if (listFiles != null) {
                Arrays.sort(listFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
                for (File file : listFiles) {
                    if (!file.isDirectory()) {
                        currentFileName = file.getName();
                        // Matches are case-sensitive, so IMG.PNG is not listed while img.png is.
                        if (currentFileName.endsWith(".jpg") || currentFileName.endsWith(".jpeg") || currentFileName.endsWith(".png") || currentFileName.endsWith(".gif")) {
                            MediaCategory mediaItem = new MediaCategory();
                            mediaItem.fileName = file.getName();
                            FormatUtils.formatRelativeTime(file.lastModified());
                            mediaItem.mimeType = FileUtils.getMimeType(file);
                            mediaItem.filePath = file.getAbsolutePath();
                            FormatUtils.formatSize(file.length(), MainActivity.activity);
                            mediaItem.savedPath = saveFolderPath + File.separator + file.getName();
                            mediaItems.add(mediaItem);

                        }
                    }
                }
            }
            return mediaItems;
        }

        @Override
        protected void onPostExecute(List<MediaCategory> mediaItems) {
            super.onPostExecute(mediaItems);
            StatusListFragment.this.mediaItems = (ArrayList<MediaCategory>) mediaItems;
            { setupGrid(StatusListFragment.this); }
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Runs only when the page becomes visible. A null fragment manager throws NullPointerException.
        if (isVisibleToUser) {

            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager == null) {
                throw null;
            }
            // The detach and attach in one transaction tear down and rebuild this fragment's view,
            // so onStart runs again and the folder is rescanned whenever the page is shown. The
            // transaction is committed asynchronously.
            fragmentManager.beginTransaction().detach(this).attach(this).commit();

        }
    }
    /**
     * Two-column grid. The progress bar stays visible until a scan completes.
     */
    public static void setupGrid(StatusListFragment fragment) {
        fragment.recyclerView.setLayoutManager(new GridLayoutManager(fragment.getContext(), 2));
        // A new DownloadListAdapter is built on every scan with the list, folder path and kind,
        // replacing the previous adapter.
        fragment.adapter = new DownloadListAdapter(fragment.getContext(), fragment.mediaItems, fragment.folderPath, fragment.mediaKind);
        fragment.recyclerView.setAdapter(fragment.adapter);
        fragment.progressBar.setVisibility(View.GONE);
    }
}
