/*
 * Closes the given dialog when the clicked view fires, taking no other action.
 */
package app.ads;

import android.app.Dialog;
import android.view.View;

import com.jaltenor.vmate.statusdownload.Video_player_activity;

public class DismissClickListener implements View.OnClickListener {
    public final Video_player_activity playerActivity;
    public final Dialog dialog;

    /**
     * The dialog passed here is the one dismissed, and the listener keeps it for its lifetime.
     */
    public DismissClickListener(Video_player_activity playerActivity, Dialog dialog) {
        this.playerActivity = playerActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
