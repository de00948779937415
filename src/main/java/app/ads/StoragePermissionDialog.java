package app.ads;

import android.app.Dialog;
import android.content.DialogInterface;

import com.jaltenor.vmate.statusdownload.MainActivity;

import d.b.k.i_2;

/**
 * Dialog shown when storage permission is needed.
 */
public class StoragePermissionDialog implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public StoragePermissionDialog(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * A click opens a second dialog. Allow requests WRITE_EXTERNAL_STORAGE with request code 1,
     * and Deny finishes the activity.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        i_2.a alertDialogBuilder = new i_2.a(activity);
        alertDialogBuilder.a.h = "Need to allow permission for access Media and downloads.";
        alertDialogBuilder.a.m = false;
        alertDialogBuilder.a.i = "Allow";
        alertDialogBuilder.a.j = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // This dialog is closed before the permission request is made.
                dialog.cancel();
                d.i.d.a.l(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
            }
        };
        alertDialogBuilder.a.k = "Deny";
        alertDialogBuilder.a.l = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        };
        Dialog alertDialog = alertDialogBuilder.a();
        alertDialog.show();
        // With cancelable set to false, the back key and outside taps cannot dismiss the dialog,
        // so the user has to pick Allow or Deny.
        alertDialog.setCancelable(false);
    }
}
