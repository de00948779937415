/*
 * Shows a full-screen, swipeable viewer for a list of media statuses, with download, delete and
 * share actions for the item that is current. start packs one item, a who_is tag and a starting
 * index into an Intent. onCreate reads them back, picks one of two static adapter lists by the
 * tag, and hands that list to an inner pager adapter that loads each page with Glide.
 * currentStatus is the shared state: it starts as the Intent's item, is replaced by the list item
 * on each page selection, and is what the download, delete and share handlers act on. A native ad
 * is requested on every creation, while the banner layout is shown only when a network is
 * connected.
 */
package com.jaltenor.vmate.statusdownload;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import app.ads.CollapseAdListener;
import app.ads.DeleteFileListener;
import app.ads.DownloadListAdapter;
import app.ads.SmallNativeAdLoader;
import app.ads.StatusDownloadAdapter;
import app.media.model.MediaCategory;
import app.status.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Image_full_screen extends AppCompatActivity implements View.OnClickListener {
    /**
     * Compared, ignoring case, with MainActivity.WHO_IS_STATUS: a match selects
     * DownloadListAdapter.items and shows the download controls, and any other value selects
     * StatusDownloadAdapter.items.
     */
    public String whoIs = "";
    public SharedPreferences prefs = null;
    public LinearLayout swipeHint;
    public FrameLayout animFrame;
    public ViewPager viewPager;
    /**
     * Holds a reference to the chosen adapter's static list, so the page count and page contents
     * follow that list.
     */
    public ArrayList<MediaCategory> statusList;
    /**
     * Starts as the item from the Intent and is then set from statusList in onPageSelected; the
     * download, delete and share handlers read it when clicked.
     */
    public MediaCategory currentStatus;
    public ImageView thumbnailView, downloadActionIcon, shareIcon, playIcon, downloadStatusIcon;
    public LinearLayout bottomBar;
    public FrameLayout downloadButton, deleteButton, shareButton;
    public RelativeLayout adBannerLayout;
    public ImagePagerAdapter pagerAdapter;
    public NativeAdLayout nativeAdLayout;
    public FrameLayout adContainer;
    /**
     * Starting page index into statusList; it is 0 when the Intent has no "pos" extra, and
     * onPageSelected does not update it.
     */
    public int position;
    /**
     * The swipe-hint animator that is running now, kept so the delayed runnables can cancel it.
     */
    public ObjectAnimator hintAnimation;

    public Image_full_screen() {
    }

    /**
     * The extra keys must match those onCreate reads; "status_info" is read back with
     * getSerializableExtra, and position must be a valid index in the list that whoIs selects.
     */
    public static void start(Context from, MediaCategory status, String whoIs, int position) {
        Intent startingIntent = new Intent(from, Image_full_screen.class);
        startingIntent.putExtra("status_info", status);
        startingIntent.putExtra("who_is", whoIs);
        startingIntent.putExtra("pos", position);
        from.startActivity(startingIntent);
    }


    @Override
    public void onClick(View view) {
        // Only the small download icon is handled here; clicks from the other views registered
        // with this listener do nothing.
        if (view.getId() == R.id.imgIcDownloadFullScreenActivity) {
            FileUtils fileUtils = new FileUtils();
            // The check icon is set as soon as copyFile returns, with no result from the copy
            // consulted.
            fileUtils.copyFile(currentStatus.filePath, currentStatus.fileName, this);
            downloadActionIcon.setImageResource(R.drawable.ic_baseline_check_24);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_full_screen);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        swipeHint = findViewById(R.id.swip_lin);
        animFrame = findViewById(R.id.frameanim);
        prefs = getSharedPreferences("com.mycompany.myAppName1", MODE_PRIVATE);
        // The swipe hint animation is shown only on the first launch
        if (prefs.getBoolean("firstrun1", true)) {
            // commit writes synchronously, so the flag is already stored before the hint starts
            // and later launches skip it.
            prefs.edit().putBoolean("firstrun1", false).commit();

            animFrame.setVisibility(View.VISIBLE);
            // Timeline: from 0 to 2000 ms swipeHint slides from -50 to 100 px on x. At 2000 ms
            // that animator is swapped for a 100 to -50 slide, and at 4000 ms that one is
            // cancelled and the frame hidden. Each animator therefore runs one pass despite
            // INFINITE repeats.
            ObjectAnimator translateAnim = ObjectAnimator.ofFloat(swipeHint, "translationX", -50, 100);
            translateAnim.setDuration(2000);
            translateAnim.setInterpolator(new AccelerateInterpolator());
            translateAnim.setRepeatCount(ObjectAnimator.INFINITE);
            translateAnim.start();
            hintAnimation = translateAnim;
            // A Handler built without a Looper binds to the calling thread's looper, here the main
            // thread, so both runnables can touch views.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    // The first animator must be cancelled before the reverse one starts, or both
                    // would drive translationX at once.
                    hintAnimation.cancel();
                    ObjectAnimator translateAnim = ObjectAnimator.ofFloat(swipeHint, "translationX", 100, -50);
                    translateAnim.setDuration(2000);
                    translateAnim.setInterpolator(new AccelerateInterpolator());
                    translateAnim.setRepeatCount(ObjectAnimator.INFINITE);
                    translateAnim.start();
                    hintAnimation = translateAnim;
                }
            }, 2000);

            Handler handler2 = new Handler();
            handler2.postDelayed(new Runnable() {
                public void run() {
                    hintAnimation.cancel();
                    animFrame.setVisibility(View.GONE);
                }
            }, 4000);
        }
        downloadStatusIcon = findViewById(R.id.downloadbtn);
        downloadButton = findViewById(R.id.downloadbutton);
        deleteButton = findViewById(R.id.deletbtn);
        shareButton = findViewById(R.id.share_btn);
        thumbnailView = findViewById(R.id.imgStatusThumbFullScreenActivity);
        downloadActionIcon = findViewById(R.id.imgIcDownloadFullScreenActivity);
        shareIcon = findViewById(R.id.imgIcShareFullScreenActivity);
        bottomBar = findViewById(R.id.layoutBottomFullScreenActivity);
        playIcon = findViewById(R.id.imgIcPlayButtonFullScreenActivity);



        downloadActionIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        thumbnailView.setOnClickListener(this);
        playIcon.setOnClickListener(this);
        adBannerLayout = findViewById(R.id.add_lay);
        adContainer = findViewById(R.id.frame);
        // isOnline becomes true only when an active network exists, is available and is connected;
        // any exception from the lookup counts as offline.
        boolean isOnline = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {
                isOnline = true;
            } else {
                isOnline = false;
            }
        } catch (Exception e) {
            e.getMessage();
            isOnline = false;
        }
        if (isOnline == true) {
            adBannerLayout.setVisibility(View.VISIBLE);
        } else {
            adBannerLayout.setVisibility(View.GONE);
        }
        nativeAdLayout = findViewById(R.id.nativeAd);
        // The native ad is requested whether or not a network was found; only the banner layout's
        // visibility depends on isOnline.
        loadNativeAds(adContainer);
        currentStatus = (MediaCategory) getIntent().getSerializableExtra("status_info");
        // whoIs must be non-null before the next check, since equalsIgnoreCase is called on it.
        this.whoIs = getIntent().getStringExtra("who_is");
        this.position = getIntent().getIntExtra("pos", 0);
        if (this.whoIs.equalsIgnoreCase(MainActivity.WHO_IS_STATUS)) {
            statusList = DownloadListAdapter.items;
        } else {
            statusList = StatusDownloadAdapter.items;
        }

        // position must be a valid index in statusList, or get throws IndexOutOfBoundsException
        // before the pager is built.
        String filePath = statusList.get(this.position).filePath;
        viewPager = findViewById(R.id.viewpager);
        // The adapter reads statusList from this activity, so the list has to be chosen before
        // setAdapter.
        pagerAdapter = new ImagePagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(this.position);
        int currentPosition = viewPager.getCurrentItem();
        if (this.whoIs.equalsIgnoreCase(MainActivity.WHO_IS_STATUS)) {
            downloadButton.setVisibility(View.VISIBLE);
        } else {
            downloadButton.setVisibility(View.GONE);
        }

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileUtils fileUtils = new FileUtils();
                // Same copy as the icon handler in onClick, but it marks downloadStatusIcon
                // instead of downloadActionIcon.
                fileUtils.copyFile(currentStatus.filePath, currentStatus.fileName, Image_full_screen.this);
                downloadStatusIcon.setImageResource(R.drawable.ic_baseline_check_24);
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The path is captured at tap time, so the dialog deletes the item that was
                // current then, even if the user swipes before confirming.
                String path = currentStatus.filePath;
                new AlertDialog.Builder(Image_full_screen.this)
                        .setMessage("Are you sure want to Delete")
                        .setPositiveButton(R.string.delete, new DeleteFileListener(Image_full_screen.this, path))
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String path = currentStatus.filePath;
                try {
                    // The file is shared as a content URI built by FileProvider. The authority
                    // string must match a provider declared for the app, and getUriForFile throws
                    // for a path outside its configured roots. Any such exception is only printed,
                    // so the chooser does not appear.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("*/*");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Best Status Downloader "
                            + "https://play.google.com/store/apps/details?id="
                            + "com.jaltenor.vmate.statusdownload" + "\n\n");
                    File file = new File(path);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(Image_full_screen.this,
                            "com.jaltenor.vmate.statusdownload.fileProvider", file));
                    startActivity(Intent.createChooser(shareIntent, "Share Using"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The parameter shadows the position field. currentStatus.savedPath must be
                // non-null here, since a File is built from it.
                currentStatus = statusList.get(position);
                // savedPath is checked as a path on disk. If it exists, the item counts as already
                // downloaded and shows the check icon.
                File savedFile = new File(currentStatus.savedPath);
                if (savedFile.exists()){
                    downloadStatusIcon.setImageResource(R.drawable.ic_baseline_check_24);
                }else{
                    downloadStatusIcon.setImageResource(R.drawable.downloads);
                }
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // currentStatus is still the Intent's item at this point; a null item only shows a toast,
        // and the pager stays usable.
        if (currentStatus != null) {
            // Any mimeType not containing "image" is treated as video. mimeType must be non-null.
            if (currentStatus.mimeType.contains("image")) {
                // filePath is decoded at full size. decodeFile returns null for a
                // missing or undecodable file, hence the toast.
                Bitmap bitmap = BitmapFactory.decodeFile(currentStatus.filePath);
                if (bitmap != null) {
                    thumbnailView.setImageBitmap(bitmap);
                } else {
                    Toast.makeText(Image_full_screen.this, "Error Loading Picture!", Toast.LENGTH_SHORT).show();
                }
                playIcon.setVisibility(View.GONE);
            } else {
                // createVideoThumbnail returns null when no frame can be read; then thumbnailView
                // keeps its previous image and no toast is shown.
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(currentStatus.filePath,
                        MediaStore.Video.Thumbnails.MINI_KIND);
                if (bitmap != null) {
                    thumbnailView.setImageBitmap(bitmap);
                }
                playIcon.setVisibility(View.VISIBLE);
            }
            // Unlike the earlier checks, this one tolerates a null whoIs and treats it like a
            // non-status source.
            if (this.whoIs != null && this.whoIs.equalsIgnoreCase(MainActivity.WHO_IS_STATUS)) {
                downloadActionIcon.setVisibility(View.VISIBLE);
                File savedFile = new File(currentStatus.savedPath);
                // The first page was selected before the page listener was added, so the download
                // button's icon is set here too.
                if (savedFile.exists()){
                    downloadActionIcon.setImageResource(R.drawable.ic_baseline_check_24);
                    downloadStatusIcon.setImageResource(R.drawable.ic_baseline_check_24);
                }else{
                    downloadActionIcon.setImageResource(R.drawable.downloads);
                    downloadStatusIcon.setImageResource(R.drawable.downloads);
                }

            } else {
                // INVISIBLE keeps the icon's space in the layout, where GONE would collapse it.
                downloadActionIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            Toast.makeText(Image_full_screen.this, "Error Loading Picture/Video!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds a loaded ad to a view by resource id, so adView's layout must contain all five ids.
     * Headline, body and call-to-action are set without null checks. A missing icon is hidden but
     * keeps its space, and only the first image is shown. setNativeAd comes last, after every
     * asset view is registered and filled.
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

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }


        List<NativeAd.Image> images = nativeAd.getImages();

        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }


        adView.setNativeAd(nativeAd);



    }
    /**
     * Reads Splashactivity.nativeAdUnitId at call time, so it uses the remote value only if the
     * splash fetch succeeded before this screen was created. The success loader and the ad
     * listener both receive the same frame, and each call sends one request.
     */
    private void loadNativeAds(FrameLayout frameLayout) {
        AdLoader.Builder builder = new AdLoader.Builder(Image_full_screen.this, Splashactivity.nativeAdUnitId);
        builder.forUnifiedNativeAd(new SmallNativeAdLoader(this, this, frameLayout)).withAdListener(new CollapseAdListener(Image_full_screen.this,frameLayout)).build().loadAd(new AdRequest.Builder().build());

    }

    /**
     * Inner class, so it reads the activity's statusList directly. The root of pager_item_wp must
     * be a FrameLayout, because isViewFromObject and destroyItem cast the page object to one.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        public LayoutInflater inflater;
        public Context context;

        public ImagePagerAdapter(Context context) {
            this.context = context;
            this.inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return statusList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((FrameLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Inflated unattached and then added by hand, because the pager expects
            // instantiateItem to add the view itself. Returning the view as its own key makes
            // isViewFromObject an identity check.
            View imageLayout = inflater.inflate(R.layout.pager_item_wp, container, false);
            ImageView image = (ImageView) imageLayout.findViewById(R.id.imageView);
            // Glide loads asynchronously into the page's ImageView with a request tied to context,
            // the activity.
            Glide.with(context).load(statusList.get(position).filePath).into(image);

            container.addView(imageLayout);
            return imageLayout;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pairs with addView in instantiateItem; the pager calls this for pages that move
            // outside its offscreen limit.
            container.removeView((FrameLayout) object);
        }
    }
}
