/*
 * Dialog button listener that deletes the file at filePath. Only if the delete succeeds does it
 * close the full-screen activity and show a toast.
 */
package app.ads;

import android.content.DialogInterface;
import android.widget.Toast;

import com.jaltenor.vmate.statusdownload.Image_full_screen;

import java.io.File;

/**
 * Listener for delete dialog.
 */
public class DeleteFileListener implements DialogInterface.OnClickListener {

    public final Image_full_screen activity;
    public final String filePath;

    public DeleteFileListener(Image_full_screen activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        File fdelete = new File(filePath);
        // File.delete returns false when the file is missing or can't be removed, and then nothing
        // else happens and the activity stays open.
        if (fdelete.delete()) {
            activity.finish();
            Toast.makeText(activity, "Delete sucessfully", Toast.LENGTH_SHORT).show();
        }
    }
}
