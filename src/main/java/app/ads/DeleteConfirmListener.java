/*
 * Deletes the file at filePath when the dialog button is clicked and, on success, closes the
 * activity and shows a toast.
 */
package app.ads;

import android.content.DialogInterface;
import android.widget.Toast;

import com.jaltenor.vmate.statusdownload.Video_player_activity;

import java.io.File;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final Video_player_activity activity;
    public final String filePath;

    public DeleteConfirmListener(Video_player_activity activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        //DELETE VIDEO
        File file = new File(filePath);
        // File.delete returns false when the file is missing or cannot be removed; then the
        // activity stays open and nothing is shown.
        boolean deleted = file.delete();
        if (deleted) {
            activity.finish();
            Toast.makeText(activity, "Delete sucessfully", Toast.LENGTH_SHORT).show();
        }
    }
}
