/*
 * Home activity that publishes itself and the download folder through static fields, asks for
 * storage access at start, and swaps the chosen screen into one container. Status buttons record
 * their folder in WHO_IS_STATUS and pass it as the fragment's "param1" argument, and every switch
 * hides the home ad section. A storage denial either hands off to StoragePermissionDialog or, when
 * the system will no longer ask, offers Settings; onResume checks again after a return from there.
 */
package com.jaltenor.vmate.statusdownload;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import app.ads.FacebookNativeAdListener;
import app.ads.OpenSettingsListener;
import app.ads.StoragePermissionDialog;
import app.media.ui.DownloadsFragment;
import app.media.ui.OnlineVideoFragment;
import app.media.ui.StatusListFragment;
import app.media.ui.StatusTabsFragment;

import java.io.File;

/**
 * Home screen: one button per status folder, the saved downloads and the online videos.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These point at the latest created MainActivity; each onCreate overwrites them.
     */
    public static MainActivity instance;
    public static Activity activity;
    public static Context context;
    /**
     * Download/<app_name> under external storage, where every download is saved.
     */
    public static String downloadPath;
    /**
     * Always the same value as downloadPath in this class.
     */
    public static String downloadFolderPath;
    /**
     * The status folder shown last; items opened from it get the download button.
     */
    public static String WHO_IS_STATUS = "";
    /**
     * Starts true and nothing in this class changes it; the tests set it back to true to mimic a
     * fresh start.
     */
    public static boolean ratingPending = true;

    /**
     * Read and cleared only in onResume, which re-runs the permission check once when it is true.
     */
    public boolean settingsOpened = false;
    public AlertDialog permissionDialog;
    public NativeAd nativeAd;
    public NativeAdLayout nativeAdLayout;
    public LinearLayout nativeAdView;
    public FrameLayout admobContainer;
    public LinearLayout adSection;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        activity = this;
        context = this;
        // With app_name "Status Saver", as the tests expect, this gives <external
        // root>/Download/Status Saver.
        downloadPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS + "/" + getString(R.string.app_name);
        downloadFolderPath = downloadPath;
        // Status items are saved into the same folder the Downloads screen lists.
        StatusListFragment.saveFolderPath = downloadPath;
        // The result is ignored: a missing grant starts the system prompt, and the answer arrives
        // in onRequestPermissionsResult.
        hasStoragePermissions();

        findViewById(R.id.btn_whatsapp).setOnClickListener(this);
        findViewById(R.id.btn_whatsapp_business).setOnClickListener(this);
        findViewById(R.id.btn_gbwhatsapp).setOnClickListener(this);
        findViewById(R.id.btn_downloads).setOnClickListener(this);
        findViewById(R.id.btn_online).setOnClickListener(this);

        adSection = findViewById(R.id.ad_section);
        nativeAdLayout = findViewById(R.id.nativeAd);
        admobContainer = findViewById(R.id.admob_frame);
        // An error from the Audience Network falls back to an AdMob native ad.
        nativeAd = new NativeAd(this, "YOUR_PLACEMENT_ID");
        // The listener is set before loadAd, so no outcome of the load is missed.
        nativeAd.setAdListener(new FacebookNativeAdListener(this));
        nativeAd.loadAd();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_whatsapp) {
            // Each status button resolves a folder under external storage, e.g. root +
            // "/WhatsApp/Media/.Statuses"; any other view id does nothing.
            showStatuses("/WhatsApp/Media/.Statuses");
        } else if (view.getId() == R.id.btn_whatsapp_business) {
            showStatuses("/WhatsApp Business/Media/.Statuses");
        } else if (view.getId() == R.id.btn_gbwhatsapp) {
            showStatuses("/GBWhatsApp/Media/.Statuses");
        } else if (view.getId() == R.id.btn_downloads) {
            show(new DownloadsFragment());
        } else if (view.getId() == R.id.btn_online) {
            show(new OnlineVideoFragment());
        }
    }

    public void showStatuses(String folder) {
        // Stored statically before the fragment is built, so screens opened from it can tell
        // status items from saved ones.
        WHO_IS_STATUS = Environment.getExternalStorageDirectory() + folder;
        StatusTabsFragment fragment = new StatusTabsFragment();
        Bundle args = new Bundle();
        args.putString("param1", WHO_IS_STATUS);
        fragment.setArguments(args);
        show(fragment);
    }

    public void show(Fragment fragment) {
        // Home's big ad belongs to home: the screen opened gets the room under the buttons.
        adSection.setVisibility(View.GONE);
        // replace leaves exactly one fragment in the container; commit is asynchronous, so the
        // fragment exists only after the main looper runs. adSection is never made visible again
        // in this class.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * Starts a request with code 1 when storage is not granted yet.
     */
    public boolean hasStoragePermissions() {
        // True only when both write and read are granted; if either is missing, both are requested
        // again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Stops for other request codes, for an empty result (an interrupted request), and when
        // write is now granted; it checks the live permission state rather than grantResults.
        if (requestCode != 1 || grantResults.length == 0
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Rationale true means the user denied but may still be asked, and
        // StoragePermissionDialog's click handler runs at once with no dialog behind it; otherwise
        // at most one Settings dialog is kept on screen.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            new StoragePermissionDialog(this).onClick(null, 0);
        } else if (permissionDialog == null || !permissionDialog.isShowing()) {
            // Denied for good: only Settings can grant it now.
            permissionDialog = new AlertDialog.Builder(this)
                    .setMessage("You must allow Video to access photos, media and files on your device from Settings")
                    .setPositiveButton("Go to Settings", new OpenSettingsListener(this))
                    .setNegativeButton("Cancel", new StoragePermissionDialog(this))
                    .setCancelable(false)
                    .show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from Settings: check again.
        if (settingsOpened) {
            // Cleared first, so a later resume without a trip to Settings does not check again.
            settingsOpened = false;
            hasStoragePermissions();
        }
    }

    public static void populateNativeAdView(MainActivity host, UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        Video_player_activity.populateNativeAdView(nativeAd, adView);
    }
}
