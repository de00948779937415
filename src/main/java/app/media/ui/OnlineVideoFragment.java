/*
 * Fetches a JSON video list from a server address kept in preferences and shows it as one tab per
 * category, headed by an "All" tab. onCreateView checks connectivity and then starts
 * FetchVideosTask. That task downloads and parses the list off the main thread, filling its own
 * videos list and the fragment's categories list. Its onPostExecute runs back on the main thread:
 * it publishes the list to the static allVideos, builds a VideoPagerAdapter over categories and
 * styles the tabs, leaving later styling to TabSelectionListener. Failures are reported through
 * JsonErrorRunnable or NoDataRunnable and leave categories empty, so the spinner stays and no tabs
 * appear.
 */
package app.media.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.media.model.MediaItem;
import app.status.util.FormatUtils;

import com.google.android.material.tabs.TabLayout;
import com.jaltenor.vmate.statusdownload.MainActivity;
import com.jaltenor.vmate.statusdownload.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineVideoFragment extends Fragment {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Static, so the last fetched list is reachable without this fragment instance; onPostExecute
     * replaces it wholesale rather than merging.
     */
    public static ArrayList<MediaItem> allVideos = new ArrayList<>();
    /**
     * Tab titles in tab order: "All" first, then each distinct category in first-seen order. The
     * background task writes it and the adapter reads it, so it must be filled before the adapter
     * is set.
     */
    public ArrayList<String> categories = new ArrayList<>();
    /**
     * Copies of the items whose category equals the first tab title, collected in onPostExecute.
     */
    public ArrayList<MediaItem> filteredVideos = new ArrayList<>();
    public ProgressBar progressBar;
    public TextView noInternetText;


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_online_video_fr, viewGroup, false);
        this.noInternetText = (TextView) view.findViewById(R.id.nointernet);
        // Connectivity is checked here for the message and again below for the fetch; when offline
        // the progress bar stays visible and no task starts, only a short toast appears.
        if (isNetworkAvailable()) {
            noInternetText.setVisibility(View.GONE);
        } else {
            noInternetText.setVisibility(View.VISIBLE);
        }

        this.tabLayout = (TabLayout) view.findViewById(R.id.TabLayout);
        this.viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        this.progressBar.setVisibility(View.VISIBLE);

        if (isNetworkAvailable()) {
            new FetchVideosTask().execute();
        } else {
            Toast.makeText(MainActivity.activity, "Please Check Your Network!!!", Toast.LENGTH_SHORT).show();
        }

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard of whichever view in the activity has focus when this fragment
        // pauses; with no focused view there is no window token, so nothing is done.
        View currentFocus = MainActivity.activity.getCurrentFocus();
        if (currentFocus != null) {
            ((InputMethodManager) MainActivity.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }


    /**
     * Downloads and parses in doInBackground, then builds the tabs in onPostExecute on the main
     * thread. Results reach the UI only when categories is non-empty, which happens only after a
     * full parse succeeds.
     */
    public class FetchVideosTask extends AsyncTask<Void, Void, Void> {
        // This fetch's videos; they replace allVideos on the main thread once it is done.
        public ArrayList<MediaItem> videos = new ArrayList<>();

        public FetchVideosTask() {
        }

        /**
         * Gives TabSelectionListener access to the enclosing fragment, whose resources supply the
         * tab colours.
         */
        OnlineVideoFragment getFragment() {
            return OnlineVideoFragment.this;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            FormatUtils formatUtils = new FormatUtils();
            String response;

            try {
                // The server address comes from the video_server preference, falling back to a
                // built-in default, and FormatUtils.readStream reads the whole body as text.
                HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).getString("video_server", "http://203.0.113.10:2525/videostatus")).openConnection();
                httpURLConnection.setRequestMethod("GET");
                response = formatUtils.readStream(new BufferedInputStream(httpURLConnection.getInputStream()));
            } catch (MalformedURLException e) {
                e.getMessage();
                response = null;
            } catch (ProtocolException e) {
                e.getMessage();
                response = null;
            } catch (IOException e) {
                e.getMessage();
                response = null;
            } catch (Exception e) {
                e.getMessage();
                response = null;
            }

            if (response != null) {
                try {
                    // Expects a top-level object whose Data array holds objects with string fields
                    // ID, Title, Video, Thumb, Views and Category. A missing field throws
                    // JSONException and abandons the rest, so categories stays empty and nothing
                    // is shown, even though earlier items remain in videos.
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("Data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String id = jsonObject.getString("ID");
                        String title = jsonObject.getString("Title");
                        String video = jsonObject.getString("Video");
                        String thumb = jsonObject.getString("Thumb");
                        String views = jsonObject.getString("Views");
                        String category = jsonObject.getString("Category");
                        MediaItem mediaItem = new MediaItem();
                        mediaItem.id = id;
                        mediaItem.title = title;
                        mediaItem.uri = video;
                        mediaItem.thumbnailUrl = thumb;
                        mediaItem.category = category;
                        videos.add(mediaItem);
                    }
                    // Distinct categories in first-seen order: items tagged Music, News, Music
                    // give [Music, News], and categories then becomes [All, Music, News].
                    ArrayList videoCategories = new ArrayList();
                    for (int i = 0; i < videos.size(); i++) {
                        String category = videos.get(i).category;
                        if (!videoCategories.contains(category)) {
                            videoCategories.add(category);
                        }
                    }
                    // "All" is added only after every item has parsed, so categories is empty
                    // after any failure.
                    categories.addAll(Collections.singleton("All"));
                    categories.addAll(videoCategories);
                } catch (JSONException e) {
                    e.getMessage();
                    // The error is posted to the main thread for its toast, while this thread goes
                    // on to return.
                    MainActivity.activity.runOnUiThread(new JsonErrorRunnable(this, e));
                }
            } else {
                MainActivity.activity.runOnUiThread(new NoDataRunnable(this));
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A screen left before the list arrived shows nothing.
            if (categories.size() > 0 && isAdded()) {
                // Only here, on the main thread, does the fetched list replace the static
                // allVideos.
                allVideos = videos;
                progressBar.setVisibility(View.GONE);
                // categories.get(0) is the "All" entry added first in doInBackground, so only
                // items whose own category text equals it are copied into filteredVideos.
                String firstCategory = categories.get(0);
                for (int i = 0; i < allVideos.size(); i++) {
                    String category = allVideos.get(i).category;
                    String uri = allVideos.get(i).uri;
                    String id = allVideos.get(i).id;
                    String sourcePath = allVideos.get(i).sourcePath;
                    String title = allVideos.get(i).title;
                    String thumbnailUrl = allVideos.get(i).thumbnailUrl;
                    if (category.equals(firstCategory)) {
                        MediaItem mediaItem = new MediaItem();
                        mediaItem.id = id;
                        mediaItem.uri = uri;
                        mediaItem.sourcePath = sourcePath;
                        mediaItem.title = title;
                        mediaItem.category = category;
                        mediaItem.thumbnailUrl = thumbnailUrl;
                        filteredVideos.add(mediaItem);
                    }
                }
                // Keeps every category page alive instead of the default single page on each side,
                // so switching tabs does not recreate the lists.
                viewPager.setOffscreenPageLimit(categories.size());
                viewPager.setAdapter(new VideoPagerAdapter(getChildFragmentManager()));
                // setupWithViewPager creates one tab per adapter page, so getTabAt(i) below exists
                // for every index of categories.
                tabLayout.setupWithViewPager(viewPager);
                for (int i = 0; i < categories.size(); i++) {
                    // Each tab gets the custom layout whose tabtxt view TabSelectionListener later
                    // restyles.
                    tabLayout.getTabAt(i).setCustomView(R.layout.custom_tab_online);
                    ((TextView) tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tabtxt)).setText(categories.get(i));
                }
                ((TextView) tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tabtxt)).setTextColor(getResources().getColor(R.color.colorAccent));
                ((TextView) tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tabtxt)).setBackgroundResource(R.drawable.select_bg);
                // Tab 0 is already selected before the listener is attached, so its selected look
                // is applied by hand above; the listener handles every later change.
                TabSelectionListener listener = new TabSelectionListener(this);
                tabLayout.addOnTabSelectedListener(listener);
            }
        }
    }

    /**
     * Supplies one SongListFragment per categories entry, with the category text as page title;
     * count and titles are read from categories on every call.
     */
    public class VideoPagerAdapter extends FragmentPagerAdapter {
        public VideoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return categories.get(i);
        }

        @Override
        public Fragment getItem(int i) {

            // Position 0 passes "All" explicitly, which equals categories.get(0), so both branches
            // give the same arguments; param2 is always empty.
            if (i == 0) {
                Fragment instance = new SongListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("param1", "All");
                bundle.putString("param2", "");
                instance.setArguments(bundle);
                return instance;
            } else {
                String category = categories.get(i);
                Fragment instance = new SongListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("param1", category);
                bundle.putString("param2", "");
                instance.setArguments(bundle);
                return instance;
            }
        }

    }

    /**
     * True only when an active network exists and reports itself both available and connected; any
     * exception yields false.
     */
    public boolean isNetworkAvailable() {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) MainActivity.activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return (activeNetworkInfo == null || !activeNetworkInfo.isAvailable() || !activeNetworkInfo.isConnected()) ? false : true;
        } catch (Exception e) {
            e.getMessage();
            return false;
        }
    }
}
