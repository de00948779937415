/*
 * Dialog button listener that opens a second dialog asking for storage access, which can't be
 * cancelled. Allow requests WRITE_EXTERNAL_STORAGE with request code 1, and the outcome reaches
 * Splashactivity through the activity's permission-result callback. Deny finishes the splash
 * activity, so the app can't go past the splash without a decision.
 */
package app.ads;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;

import com.jaltenor.vmate.statusdownload.Splashactivity;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

/**
 * Dialog shown when permission needed in splash.
 */
public class SplashPermissionDialog implements DialogInterface.OnClickListener {

    public final Splashactivity activity;

    public SplashPermissionDialog(Splashactivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setMessage("Need to allow permission for access Media and downloads.");
        // Because it can't be cancelled, neither back nor a tap outside dismisses it, and the user
        // must choose Allow or Deny.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The dialog is closed before the system permission prompt appears.
                dialog.cancel();
                // Request code 1 is handed back with the result, so the activity can match it to
                // this request.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        });
        alertDialogBuilder.setNegativeButton("Deny", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
        Dialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);
    }
}
