/*
 * Shows a splash screen that gates entry to MainActivity on storage read and write access, while
 * fetching ad unit ids from Firebase Remote Config. onCreate schedules a 5-second launch if access
 * is already held, or else fires the system prompt through hasStoragePermissions. The result
 * callback then counts rationale-eligible denials and shows either a re-ask dialog or a
 * go-to-Settings dialog, or launches MainActivity. The launched flag keeps the result and resume
 * paths from starting MainActivity twice, and onDestroy drops any pending timed launch. The fetch
 * runs whatever the permission state and, on success, rewrites the static ad ids read by other
 * screens before loading an interstitial.
 */
package com.jaltenor.vmate.statusdownload;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import app.ads.InterstitialAdHelper;
import app.ads.SplashOpenSettingsListener;
import app.ads.SplashPermissionDialog;

public class Splashactivity extends AppCompatActivity {

    /**
     * Set after the result or resume path starts MainActivity; the timed launch from onCreate does
     * not set it.
     */
    public boolean launched = false;
    /**
     * Set true only when a fetch succeeds.
     */
    public boolean fetchDone;
    public FirebaseRemoteConfig remoteConfig;


    /**
     * Read by Image_full_screen.loadNativeAds; screens created before a successful fetch use the
     * initial value.
     */
    public static String nativeAdUnitId = "ca-app-pub-0000000000000000/0000000000";
    public static String interstitialAdUnitId = "ca-app-pub-0000000000000000/1111111111";

    public Splashactivity() {
    }




    /**
     * Kept so that a later result does not stack a second Settings dialog while one is showing.
     */
    public AlertDialog permissionDialog;
    /**
     * Counts, across results, each permission that comes back denied with a rationale still
     * allowed.
     */
    public int permissionDenials = 0;
    /**
     * onResume rechecks access only while this is true; the Allow button resets it to false.
     */
    public boolean awaitingPermissionResult = false;
    /**
     * Main-thread handler that holds the timed launch, cleared in onDestroy.
     */
    public Handler handler = new Handler();

    /**
     * Has a side effect: on API 23 and later, if either permission is missing it fires the request
     * with code 1 and returns false. Below API 23 it returns true without checking.
     */
    public boolean hasStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (  checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                return true;

            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, }, 1);
                return false;
            }
        }
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashactivity);

        // Navigation is scheduled here only if access is already granted. Otherwise
        // onRequestPermissionsResult, or onResume back from Settings, starts MainActivity.
        if (hasStoragePermissions()) {

            // A 5000 ms pause before MainActivity opens and the splash is finished.
            handler.postDelayed(new Runnable() {
                public void run() {
                    startActivity(new Intent(Splashactivity.this, MainActivity.class));
                    finish();
                }
            }, 5000);
        }

        remoteConfig = FirebaseRemoteConfig.getInstance();

        // A minimum interval of 0 lets each fetch go to the server rather than being served from
        // the cache.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0)
                .build();

        remoteConfig.setConfigSettingsAsync(configSettings);


        // A listener scoped to this activity is removed when the activity stops, so no result
        // arrives after the splash has stopped.
        remoteConfig.fetch().addOnCompleteListener(this,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            // After config data is successfully fetched, it must be activated before newly fetched
                            // values are returned.
                            remoteConfig.activateFetched();
                            Toast.makeText(Splashactivity.this, "Fetch Succeeded",
                                    Toast.LENGTH_SHORT).show();
                            fetchDone = true;
                            if (fetchDone) {

                                // The fetched values replace the static ids; any screen created
                                // afterwards requests ads with them.
                                nativeAdUnitId = "" + remoteConfig.getString("google_native");
                                interstitialAdUnitId = "" + remoteConfig.getString("google_inter");

                                // Called only after both ids are replaced.
                                InterstitialAdHelper.loadInterstitial(Splashactivity.this);

                            }


                        } else {
                            Toast.makeText(Splashactivity.this, "Fetch Failed",
                                    Toast.LENGTH_SHORT).show();


                        }
                    }
                });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 matches both requests made in this class; an empty grantResults, from an
        // interrupted request, is ignored.
        if (requestCode == 1 && grantResults.length > 0) {
            // Example: on the first denial with both permissions rationale-eligible, WRITE raises
            // the count to 1 and shows nothing, then READ raises it to 2 and shows the re-ask
            // dialog. A third such denial returns with no dialog.
            for (String permission : permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    permissionDenials++;
                    if (permissionDenials == 2 || permissionDenials == 3) {
                        if (permissionDenials == 3) {
                            return;
                        }
                        new AlertDialog.Builder(this)
                                .setMessage(
                                        "Need to allow permission for access Media and downloads."
                                )
                                .setCancelable(false)
                                .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.cancel();
                                        ActivityCompat.requestPermissions(Splashactivity.this, new String[]{
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                                        }, 1);
                                        // Resetting to 1 means the next rationale-eligible denial
                                        // reaches 2 and brings the dialog back.
                                        permissionDenials = 1;
                                        awaitingPermissionResult = false;
                                    }
                                })
                                .setNegativeButton("Deny", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Splashactivity.this.finish();
                                    }
                                })
                                .show().setCancelable(false);
                    }
                } else if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                    // The guard matters because the loop can find two granted permissions in one
                    // result.
                    if (!launched) {
                        startActivity(new Intent(Splashactivity.this, MainActivity.class));
                        finish();
                        launched = true;
                    }
                } else {
                    // Denied with no rationale allowed, so the prompt will not reappear and the
                    // user is sent to Settings instead.
                    if (permissionDialog == null || !permissionDialog.isShowing()) {
                        permissionDialog = new AlertDialog.Builder(this)
                                .setMessage(
                                        "You must allow Video to access photos, media and files on your device from Settings"
                                )
                                .setPositiveButton("Go to Settings", new SplashOpenSettingsListener(Splashactivity.this))
                                .setNegativeButton("Cancel", new SplashPermissionDialog(Splashactivity.this))
                                .show();
                        permissionDialog.setCancelable(false);
                    }
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including when the system prompt closes, but does nothing unless
        // awaitingPermissionResult is set.
        if (awaitingPermissionResult) {
            awaitingPermissionResult = false;
            // A failed check re-fires the system prompt from inside hasStoragePermissions.
            if (!hasStoragePermissions()) {
                hasStoragePermissions();
            } else if (!launched) {
                // Granted in Settings: the main screen opens as after a grant at the prompt.
                startActivity(new Intent(Splashactivity.this, MainActivity.class));
                finish();
                launched = true;
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving the splash before its timer ends opens nothing afterwards.
        handler.removeCallbacksAndMessages(null);
    }

}
