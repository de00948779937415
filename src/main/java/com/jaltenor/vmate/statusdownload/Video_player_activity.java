/*
 * Plays a vertical, page-snapping list of videos with one ExoPlayer at a time, and downloads or
 * shares the video on screen. onCreate reads the list and start page from the intent and attaches
 * a scroll listener. Whenever the computed page changes, that listener releases the old player,
 * builds a new one for the entry and binds it to the PlayerView inside that page's row. Share and
 * download actions from the toolbar buttons and the adapter callbacks build a progress dialog and
 * run DownloadTask, which writes under FileUtils.getDownloadFilePath and shares the file
 * afterwards when shareAfterDownload is set. The static mode flags choose the entry type and
 * whether files are copied locally or fetched over the network, while the lifecycle callbacks
 * pause, resume or release the player and the wake lock.
 */
package com.jaltenor.vmate.statusdownload;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdLayout;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import app.ads.BannerAdListener;
import app.ads.BottomControlsTouchListener;
import app.ads.DeleteConfirmListener;
import app.ads.DismissClickListener;
import app.ads.InterstitialAdHelper;
import app.ads.NativeAdLoadedListener;
import app.ads.RateClickListener;
import app.ads.ScrollToPositionRunnable;
import app.ads.TopControlsTouchListener;
import app.ads.VideoListAdapter;
import app.media.model.MediaCategory;
import app.media.model.MediaItem;
import app.status.util.FileUtils;

import org.apache.commons.io.IOUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Registered as the listener of every player built in the scroll listener, so state changes of the
 * current video arrive here; onPlayerStateChanged is the only callback with a body.
 */
public class Video_player_activity extends AppCompatActivity implements Player.EventListener {
    /**
     * Acquired in onCreate, released in onStop and acquired again in onRestart, so each stop and
     * restart cycle keeps acquire and release calls paired.
     */
    public PowerManager.WakeLock wakeLock;
    /**
     * Read and written only for the first-run flag that decides whether the swipe hint animation
     * plays.
     */
    public SharedPreferences prefs = null;

    public RecyclerView recyclerView;
    /**
     * Set to false when a video ends; no other code in this class reads or writes it.
     */
    public static boolean isAutoPlayPending;
    /**
     * The single live player. The scroll listener replaces it on every page change after releasing
     * the previous one, and onDestroy releases it and sets it to null.
     */
    public SimpleExoPlayer player;
    public VideoListAdapter adapter;
    /**
     * Raw list whose element type depends on productListMode: MediaCategory entries when the flag
     * is set, MediaItem entries otherwise. Each element is cast to the matching type when its page
     * is played.
     */
    public ArrayList productList;

    public ProgressBar progressBar;
    public PlayerView playerView;
    /**
     * Taken from the "video_uri" extra and used only by the toolbar share and download buttons. It
     * stays null when the intent has no such extra.
     */
    public String videoUri;
    /**
     * This field and downloadProgressBar are rebound every time a download dialog is built, so
     * onProgressUpdate always draws into the most recently built dialog.
     */
    public TextView downloadPercentageText;
    public ProgressBar downloadProgressBar;
    public LinearLayout swipeLayout;
    public LinearLayoutManager layoutManager;
    public FrameLayout animFrame, shareButton, downloadButton;
    /**
     * Static, and set to the entry's address on every page change. The network branch of
     * downloadVideo names and fetches this value rather than its url argument.
     */
    public static String currentVideoUrl;
    public Toolbar toolbar;
    /**
     * Set by whichever action starts a download and read only in onPostExecute. Because there is
     * one field, the value set by the last action before the task finishes decides whether the
     * file is shared.
     */
    public boolean shareAfterDownload = false;

    /**
     * Written by the DownloadTask constructor and by the media scanner completion callbacks, and
     * read in doInBackground and onPostExecute.
     */
    public String downloadedFilePath;
    /**
     * Loaded in onPostExecute; an int stored under "rating" that is below 2 still allows the
     * rating prompt.
     */
    public SharedPreferences ratingPrefs;
    public SharedPreferences.Editor prefsEditor;
    public int ratingCount;
    public Dialog downloadDialog;
    public ImageView closeDialogIcon;
    /**
     * Page index from the "position" extra, defaulting to 0; the list scrolls there at the end of
     * onCreate.
     */
    public int initialPosition = 0;
    /**
     * Starts at -1 so that the first scroll report, for page 0 or any other page, differs from it
     * and builds the first player.
     */
    public int currentPosition = -1;
    public int counter = 0;
    /**
     * When the intent sets "downloadshow", onCreate hides the download button and shows an
     * interstitial.
     */
    public static boolean showDeleteButton = false;
    /**
     * These flags are static and outlive a single activity instance. Only showDeleteButton and
     * storageDownloadMode are reset from the intent in onCreate.
     */
    public static boolean isVideoPaused = false;
    /**
     * When set, entries are local files: download copies the file through FileUtils.copyFile and
     * share sends the path straight away without a network fetch.
     */
    public static boolean storageDownloadMode = false;
    /**
     * Read in onCreate and in the scroll listener to choose the entry type. Nothing in this class
     * assigns it, so it keeps whatever value was last stored in it.
     */
    public static boolean productListMode = false;
    /**
     * Shown only when the connectivity check in onCreate finds an active, connected network.
     */
    public RelativeLayout adLayout;
    public NativeAdLayout nativeAdLayout;
    public FrameLayout adFrame;


    /**
     * The order of steps matters here. The views are looked up before anything uses them, the
     * adapter is attached before the scroll listener, and the scroll listener is attached before
     * scrollToPosition, so that the scroll report for the first page builds its player.
     */
    @SuppressLint("InvalidWakeLockTag")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_video_player_activity);


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        playerView = (PlayerView) findViewById(R.id.exoplayerView);
        recyclerView = (RecyclerView) findViewById(R.id.recylerview);
        swipeLayout = (LinearLayout) findViewById(R.id.swip_lin);
        animFrame = (FrameLayout) findViewById(R.id.frameanim);


        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // SCREEN_DIM_WAKE_LOCK keeps the screen on at reduced brightness while held.
        // ON_AFTER_RELEASE makes the release reset the screen-off timer, so the screen does not go
        // dark at the instant of release.
        this.wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "My Tag");
        // Acquired with no timeout, so the lock is held until onStop releases it.
        this.wakeLock.acquire();


        prefs = getSharedPreferences("com.mycompany.myAppName", MODE_PRIVATE);
        // A missing key reads as true, so a fresh install counts as the first run. commit writes
        // the flag synchronously, before the hint starts.
        if (prefs.getBoolean("firstrun", true)) {
            prefs.edit().putBoolean("firstrun", false).commit();
            animFrame.setVisibility(View.VISIBLE);
            // Moves the swipe hint from 100 pixels above its place down to its place, bouncing,
            // over 2000 ms, and repeats without end until it is cancelled.
            ObjectAnimator animation = ObjectAnimator.ofFloat(swipeLayout, "translationY", -100, 0);
            animation.setDuration(2000);
            animation.setInterpolator(new BounceInterpolator());
            animation.setRepeatCount(ObjectAnimator.INFINITE);
            animation.start();

            // Cancels the repeating animation after 2000 ms, the length of a single cycle, and
            // hides the overlay frame, so the hint bounces about once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    animation.cancel();
                    animFrame.setVisibility(View.GONE);
                }
            }, 2000);
        }
        downloadButton = (FrameLayout) findViewById(R.id.downloadbutton);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Video_player_activity.this.finish();
            }
        });

        shareButton = (FrameLayout) findViewById(R.id.share_btn);

        if (getIntent().hasExtra("video_uri"))
        {
            videoUri = getIntent().getStringExtra("video_uri");
        }
        // The cast is unchecked, so a list of the wrong type is not caught here; it fails later
        // with a ClassCastException when the scroll listener casts an entry for its page.
        if (productListMode)
        {
            productList = (ArrayList<MediaCategory>) getIntent().getSerializableExtra("product_list_data");
        }
        else
        {
            productList = (ArrayList<MediaItem>) getIntent().getSerializableExtra("product_list_data");
        }

        // With no "position" extra the list starts at page 0.
        initialPosition = getIntent().getIntExtra("position", 0);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        // The snap helper lets the list rest on one page at a time. The scroll listener's offset
        // divided by height math relies on each page being as tall as the list.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);


        // Unlike the other static flags, these two are reset from the intent every time the
        // activity is created, and each defaults to false.
        showDeleteButton = getIntent().getBooleanExtra("downloadshow", false);
        storageDownloadMode = getIntent().getBooleanExtra("storagedownload", false);

        // The adapter reports taps through two callbacks: onItemAction for MediaItem rows and
        // onCategoryAction for MediaCategory rows. Both send share to startDownloadOrShare and
        // download to downloadVideo, and both toggle playback from the play frame.
        adapter = new VideoListAdapter(this, productList, new VideoListAdapter.ItemActionListener() {
            public void onItemAction(int position, MediaItem item, View view) {
                if (view.getId() == R.id.share_btn) {
                    // Set before the download starts so that onPostExecute shares the file once it
                    // is written.
                    shareAfterDownload = true;
                    startDownloadOrShare(item.uri);
                } else if (view.getId() == R.id.downloadbutton) {
                    shareAfterDownload = false;
                    downloadVideo(item.uri);
                } else if (view.getId() == R.id.playframe) {
                    // Toggles pause on the current player. The flag is static, so the paused state
                    // carries over to the next page and to later instances of this screen. The
                    // player is null until the first page has been built.
                    if (!isVideoPaused) {
                        isVideoPaused = true;
                        if (player != null) {
                            player.setPlayWhenReady(false);
                            player.getPlaybackState();
                        }
                    } else {
                        isVideoPaused = false;
                        if (player != null) {
                            player.setPlayWhenReady(true);
                            player.getPlaybackState();
                        }
                    }
                }
            }

            // Same routing as onItemAction, plus a delete button that opens a confirmation for the
            // entry's filePath.
            public void onCategoryAction(int position, MediaCategory item, View view) {
                if (view.getId() == R.id.share_btn) {
                    shareAfterDownload = true;
                    startDownloadOrShare(item.filePath);
                } else if (view.getId() == R.id.downloadbutton) {
                    shareAfterDownload = false;
                    downloadVideo(item.filePath);
                } else if (view.getId() == R.id.deletebutton) {
                    showDeleteConfirmation(Video_player_activity.this, item.filePath);
                } else if (view.getId() == R.id.playframe) {
                    if (!isVideoPaused) {
                        isVideoPaused = true;
                        if (player != null) {
                            player.setPlayWhenReady(false);
                            player.getPlaybackState();
                        }
                    } else {
                        isVideoPaused = false;
                        if (player != null) {
                            player.setPlayWhenReady(true);
                            player.getPlaybackState();
                        }
                    }
                }
            }
        });
        // Stable ids let RecyclerView keep row views across the notifyDataSetChanged calls made on
        // every page change.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Page index is the scroll offset divided by the list height, using integer
                // division. With a height of 1200 px, an offset of 2400 gives page 2 and an offset
                // of 1800 still gives page 1, so the page only changes once a whole page height
                // has been scrolled.
                int position = recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight();

                // Playback is rebuilt only when the page index changes, not on every pixel of
                // scroll.
                if (position != currentPosition) {
                    currentPosition = position;

                    // The listener is removed before release so that the old player can no longer
                    // report state changes, such as an end of playback, to this activity.
                    if (player != null) {
                        player.removeListener(Video_player_activity.this);
                        player.release();
                    }

                    int positionPlay = currentPosition;
                    if (productListMode)
                    {
                        // In productListMode each entry is a MediaCategory whose filePath holds the
                        // video and fileName the title. Otherwise each entry is a MediaItem with
                        // uri and title.
                        MediaCategory item = (MediaCategory) Video_player_activity.this.productList.get(positionPlay);

                        // Builds a fresh player from a default track selector, renderers factory
                        // and load control, with no DRM session manager.
                        DefaultTrackSelector trackSelector = new DefaultTrackSelector();
                        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(Video_player_activity.this);
                        DefaultLoadControl loadControl = new DefaultLoadControl();
                        final SimpleExoPlayer player = new SimpleExoPlayer(renderersFactory, trackSelector, loadControl, null);

                        String userAgent = Util.getUserAgent(Video_player_activity.this,
                                "Origin");
                        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(Video_player_activity.this, userAgent);
                        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                        // Constant bitrate seeking lets the extractor estimate seek positions from
                        // the bitrate in files that have no seek index.
                        extractorsFactory.setConstantBitrateSeekingEnabled(true);
                        Assertions.checkState(true);
                        final ExtractorMediaSource videoSource = new ExtractorMediaSource(Uri.parse(item.filePath), dataSourceFactory, extractorsFactory, null, null);
                        // Both flags are true, so the player starts from the beginning of the new
                        // source with its previous state reset.
                        player.prepare(videoSource, true, true);
                        toolbar.setTitle(item.fileName);

                        currentVideoUrl = item.filePath;
                        // Asks the adapter to rebind every row after currentVideoUrl has changed,
                        // before the page's own row view is looked up.
                        Video_player_activity.this.adapter.notifyDataSetChanged();
                        player.setVideoScalingMode(2);
                        player.addListener(Video_player_activity.this);
                        // The row view of the page being played is looked up by position, so the
                        // new player is bound to the PlayerView inside that row, not to the
                        // activity's own playerView.
                        View pageView = Video_player_activity.this.layoutManager.findViewByPosition(positionPlay);
                        PlayerView pagePlayerView = (PlayerView) pageView.findViewById(R.id.exoplayerView);
                        pagePlayerView.setPlayer(player);
                        pagePlayerView.setResizeMode(3);
                        // The built-in controller is off; taps on the video go to the touch
                        // listener, which is given this row's play frame.
                        pagePlayerView.setUseController(false);
                        FrameLayout playFrame = (FrameLayout) pageView.findViewById(R.id.playframe);
                        pagePlayerView.setOnTouchListener(new TopControlsTouchListener( Video_player_activity.this, playFrame));

                        player.setPlayWhenReady(true);
                        // The field is replaced last, so until this point it still refers to the
                        // player released above.
                        Video_player_activity.this.player = player;
                    }
                    else
                    {
                        // MediaItem branch: the title comes from item.title and the video from
                        // item.uri.
                        MediaItem item = (MediaItem) Video_player_activity.this.productList.get(positionPlay);
                        Video_player_activity.this.toolbar.setTitle(item.title);

                        // Stores the raw uri, with any spaces kept, so downloadVideo derives the
                        // file name from the unencoded text.
                        currentVideoUrl = item.uri;

                        DefaultTrackSelector trackSelector = new DefaultTrackSelector();
                        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory( Video_player_activity.this);
                        DefaultLoadControl loadControl = new DefaultLoadControl();
                        final SimpleExoPlayer player = new SimpleExoPlayer(renderersFactory, trackSelector, loadControl, null);
                        String userAgent = Util.getUserAgent(Video_player_activity.this,
                                "Origin");
                        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory( Video_player_activity.this, userAgent);


                        // Whitespace is replaced before parsing. For example, "a b.mp4" becomes
                        // "a%20b.mp4". The category branch above parses filePath as given.
                        String encodedUrl = item.uri.replaceAll("\\s", "%20");
                        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                        extractorsFactory.setConstantBitrateSeekingEnabled(true);
                        Assertions.checkState(true);
                        final ExtractorMediaSource videoSource = new ExtractorMediaSource(Uri.parse(encodedUrl), dataSourceFactory, extractorsFactory, null, null);
                        player.prepare(videoSource, true, true);

                        player.setVideoScalingMode(2);
                        player.addListener( Video_player_activity.this);

                        Video_player_activity.this.adapter.notifyDataSetChanged();

                        View pageView = Video_player_activity.this.layoutManager.findViewByPosition(positionPlay);
                        PlayerView pagePlayerView = (PlayerView) pageView.findViewById(R.id.exoplayerView);
                        FrameLayout playFrame = (FrameLayout) pageView.findViewById(R.id.playframe);
                        // This branch attaches BottomControlsTouchListener, while the category
                        // branch attaches TopControlsTouchListener.
                        pagePlayerView.setOnTouchListener(new BottomControlsTouchListener( Video_player_activity.this, playFrame));
                        pagePlayerView.setPlayer(player);
                        pagePlayerView.setResizeMode(3);
                        player.setPlayWhenReady(true);
                         Video_player_activity.this.player = player;
                        pagePlayerView.setUseController(false);
                    }
                }
            }
        });
        // Scrolling to the start page makes the listener above build the player for that page.
        recyclerView.scrollToPosition(initialPosition);


        adLayout = (RelativeLayout) (findViewById(R.id.add_lay));
        adFrame = findViewById(R.id.frame);

        // Connectivity is read through MainActivity.instance. Any exception leaves isOnline false,
        // which hides the ad area.
        boolean isOnline = false;
        try {

            ConnectivityManager cm = (ConnectivityManager) MainActivity.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {

                isOnline = true;
            } else {
                isOnline = false;
            }
        } catch (Exception e) {
            e.getMessage();
        }
        if (isOnline) {
            adLayout.setVisibility(View.VISIBLE);

        } else {
            adLayout.setVisibility(View.GONE);
        }

        nativeAdLayout = (NativeAdLayout) findViewById(R.id.nativeAd);

        // The native ad is requested whatever the connectivity result, with the unit id from
        // Splashactivity. A loaded ad goes to NativeAdLoadedListener and ad events go to
        // BannerAdListener, both given adFrame.
        Activity activity = MainActivity.instance;

        FrameLayout frameLayout = adFrame;
        AdLoader.Builder builder = new AdLoader.Builder(activity, Splashactivity.nativeAdUnitId);
        builder.forUnifiedNativeAd(new NativeAdLoadedListener(this, activity, frameLayout));
        builder.withAdListener(new BannerAdListener(this, frameLayout)).build().loadAd(new AdRequest.Builder().build());


        // Entries opened from the downloads list cannot be downloaded again, so the download
        // button is hidden and an interstitial is shown instead.
        if (showDeleteButton) {
            downloadButton.setVisibility(View.GONE);
            InterstitialAdHelper.showInterstitial(Video_player_activity.this);
        } else {
            downloadButton.setVisibility(View.VISIBLE);
        }

        // Toolbar share: in storage mode it shares videoUri directly. Otherwise it shares the file
        // at the download path if it exists, or downloads it first with shareAfterDownload set.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (storageDownloadMode) {
                    shareVideo(videoUri);
                } else {
                    downloadDialog = new Dialog(Video_player_activity.this);
                    downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    downloadDialog.setCancelable(false);
                    downloadDialog.setContentView(R.layout.download_dialog);
                    // The dialog is sized to 95% of the screen width and 40% of its height; on a
                    // 1080 by 2340 screen that is 1026 by 936 pixels.
                    downloadDialog.getWindow().setLayout((int) ((double) getResources().getDisplayMetrics().widthPixels * 0.95), (int) ((double) getResources().getDisplayMetrics().heightPixels * 0.4));
                    downloadProgressBar = downloadDialog.findViewById(R.id.ProgressBar);
                    downloadPercentageText = downloadDialog.findViewById(R.id.text_percentage);
                    closeDialogIcon = downloadDialog.findViewById(R.id.closeicon);

                    // The file name is the text after the last slash, for example "a/b/clip.mp4"
                    // gives "clip.mp4". Text without a slash gives lastIndexOf -1 and so the whole
                    // string.
                    String fileName = videoUri.substring(videoUri.lastIndexOf("/") + 1);

                    final String fullName = FileUtils.getDownloadFilePath(fileName);
                    // Requests a media scan of the target path. The callback runs later, when the
                    // scan completes, and writes downloadedFilePath, the same field DownloadTask
                    // reads.
                    MediaScannerConnection.scanFile( Video_player_activity.this, new String[]{fullName},
                            null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                    downloadedFilePath = path;
                                }
                            });


                    File fileWithinMyDir = new File(fullName);

                    // An existing file at the target path counts as already downloaded, so it is
                    // shared with no network fetch.
                    if (fileWithinMyDir.exists()) {
                        shareVideo(fullName);
                    } else {
                        shareAfterDownload = true;
                        new DownloadTask(Video_player_activity.this, downloadDialog,
                                videoUri,
                                fullName).execute();
                    }

                }
            }
        });

        // Toolbar download: in storage mode it copies videoUri to a file named after its last path
        // segment. Otherwise it uses the same dialog and path logic as share, and shows a toast
        // instead of sharing when the file already exists.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (storageDownloadMode) {
                    FileUtils fileUtils = new FileUtils();
                    fileUtils.copyFile(videoUri, videoUri.substring(videoUri.lastIndexOf("/") + 1), Video_player_activity.this);
                } else {
                    downloadDialog = new Dialog(Video_player_activity.this);
                    downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    downloadDialog.setCancelable(false);
                    downloadDialog.setContentView(R.layout.download_dialog);
                    downloadDialog.getWindow().setLayout((int) ((double) getResources().getDisplayMetrics().widthPixels * 0.95), (int) ((double) getResources().getDisplayMetrics().heightPixels * 0.4));
                    downloadProgressBar = downloadDialog.findViewById(R.id.ProgressBar);
                    downloadPercentageText = downloadDialog.findViewById(R.id.text_percentage);
                    closeDialogIcon = downloadDialog.findViewById(R.id.closeicon);

                    String fileName = videoUri.substring(videoUri.lastIndexOf("/") + 1);

                    final String fullName = FileUtils.getDownloadFilePath(fileName);
                    MediaScannerConnection.scanFile( Video_player_activity.this, new String[]{fullName},
                            null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                    downloadedFilePath = path;
                                }
                            });


                    File fileWithinMyDir = new File(fullName);

                    if (fileWithinMyDir.exists()) {
                        Toast.makeText(Video_player_activity.this, "Already Downloaded", Toast.LENGTH_SHORT).show();
                    } else {
                        // Cleared so that a share requested earlier does not make this download
                        // open the share sheet.
                        shareAfterDownload = false;
                        new DownloadTask(Video_player_activity.this, downloadDialog,
                                videoUri,
                                fullName).execute();
                    }
                }
            }
        });


        // Enables vector drawables referenced from resources such as selectors on older platform
        // versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }




    /**
     * Streams a URL to downloadedFilePath on a background thread, showing the percentage in the
     * dialog. Once downloaded, it announces the file, may show a rating prompt, and shares the file
     * when shareAfterDownload is set.
     */
    public class DownloadTask extends AsyncTask<Void, String, Void> {

        /**
         * The address fetched in doInBackground; the destination is not kept here but in the outer
         * downloadedFilePath.
         */
        public String videoUrl;
        public Context context;
        /**
         * Set from the dialog's close icon and checked after each chunk is read, so a cancel stops
         * the copy at the next loop test.
         */
        public boolean isCancelled;
        public Dialog progressDialog;
        /**
         * Reset to true in onPreExecute and set to false by any exception during the copy;
         * onPostExecute chooses its toasts and whether to share from it.
         */
        public boolean downloadSucceeded = true;

        /**
         * The destination is written to the activity's downloadedFilePath field, so every task
         * shares one destination field with the scanner callbacks.
         */
        public DownloadTask(Context context, Dialog progressDialog, String videoUrl, String fileDestination) {
            this.progressDialog = progressDialog;
            this.videoUrl = videoUrl;
            this.context = context;
            downloadedFilePath = fileDestination;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // The close icon bound here is whichever one the latest dialog set in closeDialogIcon,
            // which is the icon of this task's dialog when the task starts right after building
            // it.
            this.progressDialog.show();
            downloadSucceeded = true;
            closeDialogIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Marks the task cancelled and dismisses the dialog; onPostExecute then skips
                    // the success toast, the media scan and the share.
                    DownloadTask.this.isCancelled = true;
                    DownloadTask.this.progressDialog.dismiss();

                }
            });
        }

        @Override
        public Void doInBackground(Void... params) {
            // downloadedFilePath is the fileDestination given to the constructor.
            String filePath = downloadedFilePath;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(videoUrl);

                URLConnection connection = url.openConnection();
                connection.connect();
                // getContentLength returns -1 when the server sends no length.
                int fileLength = connection.getContentLength();
                input = new BufferedInputStream(connection.getInputStream(), 8192);

                File outputFile = new File(filePath);
                if (outputFile.exists()) {
                    outputFile.createNewFile();
                }

                // FileOutputStream truncates any file already at the path, so a leftover file is
                // overwritten from the start.
                output = new FileOutputStream(filePath);


                // Copies in 1024-byte chunks. The read happens before the cancel test, so one
                // chunk read after a cancel is dropped without being written.
                byte[] data = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1 && !this.isCancelled) {
                    total += (long) count;
                    // The product is computed in long. As an int, 100 * total would overflow past
                    // about 21 MB. For example, 512000 of 2048000 bytes gives 25.
                    // Without a length from the server (-1, as with chunked transfer) no percentage
                    // can be worked out, so none is shown.
                    if (fileLength > 0) {
                        publishProgress(new String[]{"" + ((int) ((100 * total) / ((long) fileLength)))});
                    }
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
                // A cancelled copy has its partial file deleted. downloadSucceeded stays true, so
                // onPostExecute relies on isCancelled to skip its success path.
                if (isCancelled) {
                    File path = new File(filePath);
                    FileUtils.deleteRecursive(path);
                    return null;
                }

            } catch (Exception e) {
                downloadSucceeded = false;
                // A part written before the failure would later count as downloaded, so it goes.
                FileUtils.deleteRecursive(new File(filePath));
            } finally {
                // Covers the path where an exception skipped the close calls above; on success
                // both streams are already closed and closing them again quietly has no effect.
                IOUtils.closeQuietly(input);
                IOUtils.closeQuietly(output);
            }
            return null;
        }


        @Override
        public void onPostExecute(Void  voidParam) {


            // Shown for any failed copy, including one that was then cancelled.
            if (!downloadSucceeded) {
                Toast.makeText(context, "Can't download", Toast.LENGTH_SHORT).show();
            }

            // The dialog may already have been dismissed by the close icon, hence the isShowing
            // check. The reference is cleared whether or not dismiss throws.
            try {
                if (this.progressDialog != null && this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
            } finally {
                this.progressDialog = null;
            }

            // Everything in this block runs only when the download finished and was not cancelled.
            if(!isCancelled && downloadSucceeded){
                Toast.makeText(Video_player_activity.this, "Download sucessfully", Toast.LENGTH_SHORT).show();

                // The media scan below needs a uri. A DocumentFile is resolved through the saved
                // tree uri when the file lies on a removable volume; otherwise the plain file uri
                // is used.
                String filePath = downloadedFilePath;
                if (filePath != null) {
                    File file = new File(filePath);
                    DocumentFile documentFile = null;
                    // resolves the file inside the granted tree uri when it lies on removable storage
                    resolveDocument:
                    {
                        // On KitKat and earlier the plain file is used directly.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                            documentFile = DocumentFile.fromFile(file);
                        } else {
                            // getExternalFilesDirs returns one directory per storage volume. The
                            // primary one is skipped, and each other root is the path before
                            // "/Android/data"; for example,
                            // "/storage/ABCD-1234/Android/data/pkg/files/external" gives
                            // "/storage/ABCD-1234".
                            List<String> storageRoots = new ArrayList<>();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                File[] externalFilesDirs = Video_player_activity.this.getExternalFilesDirs("external");
                                for (File dir : externalFilesDirs) {
                                    if (!(dir == null || dir.equals(Video_player_activity.this.getExternalFilesDir("external")))) {
                                        int lastIndexOf = dir.getAbsolutePath().lastIndexOf("/Android/data");
                                        if (lastIndexOf >= 0) {
                                            String root = dir.getAbsolutePath().substring(0, lastIndexOf);
                                            try {
                                                // Made canonical so it compares like the file's
                                                // canonical path below; if that fails, the raw root
                                                // is kept.
                                                root = new File(root).getCanonicalPath();
                                            } catch (IOException e) {
                                            }
                                            storageRoots.add(root);
                                        }
                                    }
                                }
                            }
                            // Without any secondary volume the list falls back to this fixed path,
                            // so the prefix test below still has one root to try.
                            if (storageRoots.isEmpty()) {
                                storageRoots.add("/storage/sdcard1");
                            }
                            String[] roots = storageRoots.toArray(new String[0]);
                            String mountPoint = null;
                            try {
                                for (String root : roots) {
                                    // The first root that is a string prefix of the file's
                                    // canonical path is taken as its mount point.
                                    if (file.getCanonicalPath().startsWith(root)) {
                                        mountPoint = root;
                                        break;
                                    }
                                }
                            } catch (IOException e) {

                            }
                            // A file on none of the roots leaves documentFile null, and the plain
                            // file uri is used.
                            if (mountPoint != null) {
                                String relativePath;
                                boolean isMountRoot;
                                try {
                                    String canonicalPath = file.getCanonicalPath();
                                    if (!mountPoint.equals(canonicalPath)) {
                                        // Cuts the mount point and the slash after it; root
                                        // "/storage/ABCD-1234" and file
                                        // "/storage/ABCD-1234/Download/a.mp4" give
                                        // "Download/a.mp4".
                                        relativePath = canonicalPath.substring(mountPoint.length() + 1);
                                        isMountRoot = false;
                                    } else {
                                        relativePath = null;
                                        isMountRoot = true;
                                    }
                                } catch (IOException e) {
                                    // An IOException leaves the labelled block, so documentFile
                                    // stays null and the plain file uri is used.
                                    break resolveDocument;
                                } catch (Exception e) {
                                    // Any other exception is treated as if the file were the mount
                                    // root itself, so no path walk is done.
                                    relativePath = null;
                                    isMountRoot = true;
                                }
                                // The tree uri is read from the default preferences under "URI";
                                // without it documentFile stays null.
                                String savedUri = PreferenceManager.getDefaultSharedPreferences(Video_player_activity.this).getString("URI", null);
                                Uri treeUri = savedUri != null ? Uri.parse(savedUri) : null;
                                if (treeUri != null) {
                                    documentFile = DocumentFile.fromTreeUri(Video_player_activity.this, treeUri);
                                    if (!isMountRoot) {
                                        // Walks the relative path one segment at a time. Existing
                                        // children are followed, missing folders are created, and
                                        // a missing last segment is created as a file with the
                                        // type string "image".
                                        String[] parts = relativePath.split("\\/");
                                        // A stale tree uri gives null for a missing part; the plain file is
                                        // used then.
                                        for (int i = 0; i < parts.length && documentFile != null; i++) {
                                            DocumentFile child = documentFile.findFile(parts[i]);
                                            if (child != null) {
                                                documentFile = child;
                                            } else if (i < parts.length - 1) {
                                                documentFile = documentFile.createDirectory(parts[i]);
                                            } else {
                                                documentFile = documentFile.createFile("image", parts[i]);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Announces the file to the media scanner through the document uri when one
                    // was resolved, otherwise through a plain file uri.
                    Uri uri = (documentFile == null ? DocumentFile.fromFile(new File(filePath)) : documentFile).getUri();
                    Video_player_activity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                }

                // The rating prompt is gated on MainActivity.ratingPending and on a stored
                // "rating" value below 2.
                if (MainActivity.ratingPending) {
                    ratingPrefs = getApplicationContext().getSharedPreferences("rating_pref", MODE_PRIVATE);
                    Random random = new Random();
                    int retryCount = 0;
                    // With retryCount at 0 this is nextInt(2), which gives 0 or 1, so the prompt
                    // shows on about half of the eligible successful downloads.
                    int order = retryCount + random.nextInt(2 - retryCount);
                    if (order == 1 && ratingPrefs.getInt("rating", 0) < 2) {
                        final Dialog dialog = new Dialog(Video_player_activity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_rate);
                        TextView cancel = dialog.findViewById(R.id.cancle);
                        TextView rateUs = (TextView) dialog.findViewById(R.id.rate_us);
                        dialog.getWindow().setBackgroundDrawable(
                                new ColorDrawable(Color.TRANSPARENT));
                        cancel.setOnClickListener(new DismissClickListener(Video_player_activity.this, dialog));
                        rateUs.setOnClickListener(new RateClickListener(Video_player_activity.this, dialog));

                        // The pending flag is cleared only when the dialog is actually shown, so a
                        // skipped roll leaves the prompt eligible for the next download.
                        MainActivity.ratingPending = false;
                        dialog.show();

                    }
                }

            }
            // Sharing happens only when a share action set the flag and the download finished
            // without being cancelled.
            if (shareAfterDownload && !isCancelled && downloadSucceeded) {
                shareVideo(downloadedFilePath);
            }
        }

        @Override
        public void onProgressUpdate( String[] strings) {
            // Runs on the UI thread with the percentage text; for "25" the bar moves to 25 and the
            // label reads "25 %".
            downloadProgressBar.setProgress(Integer.parseInt(strings[0]));
            downloadPercentageText.setText(Integer.parseInt(strings[0]) + " %");
        }
    }

    /**
     * Shares the file through a FileProvider uri with a promotional text. getUriForFile throws for
     * a path outside the provider's configured roots; the exception is caught and printed, so no
     * chooser appears in that case.
     */
    public final void shareVideo(String path) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_TEXT, "Best Status Downloader " + "https://play.google.com/store/apps/details?id=" + "com.jaltenor.vmate.statusdownload" + "\n" + "\n");
            File fileWithinMyDir = new File(path);
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.jaltenor.vmate.statusdownload.fileProvider", fileWithinMyDir));
            startActivity(Intent.createChooser(intent, "Share Using"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Storage mode copies the file at url. In network mode both the file name and the fetched
     * address come from currentVideoUrl, and shareAfterDownload keeps the value its caller set.
     */
    public void downloadVideo(final String url) {
        if (storageDownloadMode) {
            FileUtils fileUtils = new FileUtils();
            fileUtils.copyFile(url, url.substring(url.lastIndexOf("/") + 1), Video_player_activity.this);
        } else {
            downloadDialog = new Dialog(Video_player_activity.this);
            downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            downloadDialog.setCancelable(false);
            downloadDialog.setContentView(R.layout.download_dialog);
            downloadDialog.getWindow().setLayout((int) ((double) getResources().getDisplayMetrics().widthPixels * 0.95), (int) ((double) getResources().getDisplayMetrics().heightPixels * 0.4));
            downloadProgressBar = downloadDialog.findViewById(R.id.ProgressBar);
            downloadPercentageText = downloadDialog.findViewById(R.id.text_percentage);
            closeDialogIcon = downloadDialog.findViewById(R.id.closeicon);

            String fileName = currentVideoUrl.substring(currentVideoUrl.lastIndexOf("/") + 1);

            final String fullName = FileUtils.getDownloadFilePath(fileName);
            MediaScannerConnection.scanFile(Video_player_activity.this, new String[]{fullName},
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            downloadedFilePath = path;
                        }
                    });
            File fileWithinMyDir = new File(fullName);
            if (fileWithinMyDir.exists()) {
                Toast.makeText(this, "Already Downloaded", Toast.LENGTH_SHORT).show();
            } else {
                new DownloadTask(this, downloadDialog,
                        currentVideoUrl,
                        fullName).execute();
            }
        }
    }

    /**
     * Storage mode shares url directly. Otherwise the target path is derived from url: an existing
     * file is shared at once, and a missing one is downloaded and then shared through
     * onPostExecute.
     */
    public void startDownloadOrShare(final String url) {
        if (storageDownloadMode) {
            shareVideo(url);
        } else {
            downloadDialog = new Dialog(Video_player_activity.this);
            downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            downloadDialog.setCancelable(false);
            downloadDialog.setContentView(R.layout.download_dialog);
            downloadDialog.getWindow().setLayout((int) ((double) getResources().getDisplayMetrics().widthPixels * 0.95), (int) ((double) getResources().getDisplayMetrics().heightPixels * 0.4));
            downloadProgressBar = downloadDialog.findViewById(R.id.ProgressBar);
            downloadPercentageText = downloadDialog.findViewById(R.id.text_percentage);
            closeDialogIcon = downloadDialog.findViewById(R.id.closeicon);

            String fileName = url.substring(url.lastIndexOf("/") + 1);

            final String fullName = FileUtils.getDownloadFilePath(fileName);
            MediaScannerConnection.scanFile(Video_player_activity.this, new String[]{fullName},
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            downloadedFilePath = path;
                        }
                    });
            File fileWithinMyDir = new File(fullName);
            if (fileWithinMyDir.exists()) {
                shareVideo(fullName);
            } else {
                new DownloadTask(this, downloadDialog,
                        url,
                        fullName).execute();
            }
        }
    }

    /**
     * Releases the player and nulls the field so later lifecycle callbacks skip it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Pauses playback without releasing it, so onRestart can resume the same player.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The screen is held on only while this screen shows; onRestart takes it again.
        this.wakeLock.release();
    }

    @Override
    public void onRestart() {
        // Resumes playback whatever isVideoPaused holds, so a video the user had paused starts
        // playing again after the screen returns.
        super.onRestart();
        this.wakeLock.acquire();
        if (player != null) {
            player.setPlayWhenReady(true);
            player.getPlaybackState();
        }
    }

    /**
     * The empty callbacks that follow are required by Player.EventListener; none of them acts.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
    }

    @Override
    public void onPositionDiscontinuity(int i) {
    }

    @Override
    public void onSeekProcessed() {
    }

    @Override
    public void onLoadingChanged(boolean playWhenReady) {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Buffering shows the spinner and ready hides it. At the end the list moves to the next page
        // after 150 ms.
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                progressBar.setVisibility(View.VISIBLE);
                return;
            case Player.STATE_READY:
                progressBar.setVisibility(View.GONE);
                return;
            case Player.STATE_ENDED:
                // When the video ends, the runnable is given the page after the current one, for
                // example page 4 when page 3 ends, and runs 150 ms later.
                isAutoPlayPending = false;
                Handler handler = new Handler();
                final int nextPosition = currentPosition + 1;
                handler.postDelayed(new ScrollToPositionRunnable( Video_player_activity.this, nextPosition), 150);
                return;
            default:
                return;
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void onRepeatModeChanged(int repeatmode) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }


    /**
     * Static, and given the activity explicitly. The positive button hands the uri to
     * DeleteConfirmListener, and the negative button only closes the dialog.
     */
    public static void showDeleteConfirmation(Video_player_activity activity, final String uri) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Are you sure want to Delete");
        builder.setPositiveButton(R.string.delete, new DeleteConfirmListener(activity, uri));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Binds each asset view by id, fills the text assets and the icon, then shows the first image.
     * setNativeAd is called last, after every asset view is set.
     */
    public static void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline1));
        adView.setImageView(adView.findViewById(R.id.appinstall_image));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        NativeAd.Image icon = nativeAd.getIcon();

        // INVISIBLE keeps the icon's space in the layout while hiding it.
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        List<NativeAd.Image> images = nativeAd.getImages();

        // With no images the image view keeps its layout's own content.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        adView.setNativeAd(nativeAd);
    }
}
