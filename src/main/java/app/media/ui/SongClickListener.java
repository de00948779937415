/*
 * Opens Video_player_activity for a tapped grid row. It passes the row's video uri, its position
 * and the fragment's whole visible list, so the player can index into that list. Each row gets its
 * own instance, which holds its adapter and bound position.
 */
package app.media.ui;

import android.content.Intent;
import android.view.View;

import com.jaltenor.vmate.statusdownload.MainActivity;
import com.jaltenor.vmate.statusdownload.Video_player_activity;

public class SongClickListener implements View.OnClickListener {
    public final SongListFragment.SongAdapter adapter;
    public final int position;

    public SongClickListener(SongListFragment.SongAdapter adapter,int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.searchView.clearFocus();
        adapter.fragment.searchView.requestFocus();
        // Static flag on the player activity, set before the launch so the activity sees it when
        // it starts.
        Video_player_activity.productListMode = false;
        Intent intent = new Intent(MainActivity.activity, Video_player_activity.class);
        // Adapters are always built over the fragment's visibleItems, so this uri belongs to the
        // same entry found at "position" in product_list_data.
        intent.putExtra("video_uri", adapter.items.get(position).uri);
        intent.putExtra("downloadshow", false);
        intent.putExtra("position", position);
        // ArrayList and MediaItem are both Serializable, so this goes through the putExtra(String,
        // Serializable) overload.
        intent.putExtra("product_list_data",  adapter.fragment.visibleItems);

        adapter.fragment.startActivity(intent);
    }
}
