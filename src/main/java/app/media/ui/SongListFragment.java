/*
 * Shows the videos of one category in a two-column grid with a live title search. onCreate reads
 * the category from "param1". onCreateView then copies entries out of the static
 * OnlineVideoFragment.allVideos into allItems, the search source, and visibleItems, the shown
 * list. It reads the static list only once, so later additions to it are not shown. Every query
 * change filters allItems and installs a new adapter over the result. Because of that,
 * visibleItems and the adapter's list are the same object that SongClickListener passes to the
 * player.
 */
package app.media.ui;

import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.model.MediaItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.jaltenor.vmate.statusdownload.MainActivity;
import com.jaltenor.vmate.statusdownload.R;

import java.util.ArrayList;
import java.util.Collections;

public class SongListFragment extends Fragment {

    /**
     * Set from "param1"; it must equal an item's category exactly, or be "All" to take every item.
     */
    public String category;
    public RecyclerView recyclerView;
    /**
     * Replaced by a new list on each query change; SongClickListener sends it to the player as the
     * playable list.
     */
    public ArrayList<MediaItem> visibleItems = new ArrayList<>();
    public SearchView searchView;
    public SongAdapter adapter;
    /**
     * Unfiltered source for searching, filled once in onCreateView and never filtered itself.
     */
    public ArrayList<MediaItem> allItems = new ArrayList<>();
    ArrayList<MediaItem> temp = new ArrayList<>();

    public SongListFragment() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            category = getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.fragment_online_song_fromcate_fr, container, false);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);


        searchView = view.findViewById(R.id.action_search);
        // Looks up the framework ids of SearchView's inner text field, search icon and close
        // button by name, so they can be restyled below.
        int searchTextId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        int searchButtonId = searchView.getContext().getResources().getIdentifier("android:id/search_button", null, null);
        int closeButtonId = searchView.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);
        SearchManager searchManager = (SearchManager) MainActivity.activity.getSystemService(Context.SEARCH_SERVICE);
        if (searchManager != null) {
            // Attaches the hosting activity's searchable configuration when the search service is
            // available.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(MainActivity.activity.getComponentName()));
        }
        TextView searchText = (TextView) searchView.findViewById(searchTextId);
        searchText.setTextColor(getResources().getColor(R.color.white));
        searchText.setHintTextColor(Color.parseColor("#F1EFEF"));
        searchText.setHint("Enter video name");
        ImageView searchButton = (ImageView) searchView.findViewById(searchButtonId);
        ((ImageView) searchView.findViewById(closeButtonId)).setImageResource(R.drawable.close_ic1);
        searchButton.setImageResource(R.drawable.ic_action_action_search);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting a search hides the keyboard.
                MainActivity.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                SongListFragment.this.searchView.clearFocus();
                // Returning false lets SearchView still perform its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Filtering always starts from allItems, so a shorter query widens the results
                // again; an empty query matches every title.
                SongListFragment.this.visibleItems = filterByTitle(SongListFragment.this.allItems, query);


                // A new adapter on each keystroke rebinds the whole grid and keeps adapter.items
                // identical to visibleItems.
                SongListFragment.this.adapter = new SongAdapter(MainActivity.activity, SongListFragment.this.visibleItems);
                SongListFragment.this.recyclerView.setAdapter(SongListFragment.this.adapter);
                return false;
            }
        });
        for (int i = 0; i < OnlineVideoFragment.allVideos.size(); i++) {
            String uri = OnlineVideoFragment.allVideos.get(i).uri;
            String id = OnlineVideoFragment.allVideos.get(i).id;
            String sourcePath = OnlineVideoFragment.allVideos.get(i).sourcePath;
            String title = OnlineVideoFragment.allVideos.get(i).title;
            String itemCategory = OnlineVideoFragment.allVideos.get(i).category;
            String thumbnailUrl = OnlineVideoFragment.allVideos.get(i).thumbnailUrl;
            // Exact, case-sensitive match; a copy is made, so allItems and visibleItems share the
            // copy but not the original object.
            if (itemCategory.equals(this.category)) {

                MediaItem mediaItem = new MediaItem();
                mediaItem.id = id;
                mediaItem.uri = uri;
                mediaItem.sourcePath = sourcePath;
                mediaItem.title = title;
                mediaItem.category = itemCategory;
                mediaItem.thumbnailUrl = thumbnailUrl;

                this.visibleItems.add(mediaItem);
                allItems.add(mediaItem);
            }


            // "All" adds the original objects, and the shuffle after each add leaves visibleItems
            // in random order while allItems keeps source order, so search results come back
            // unshuffled.
            if (this.category.equals("All")) {
                this.visibleItems.add(OnlineVideoFragment.allVideos.get(i));
                Collections.shuffle(this.visibleItems);

                allItems.add(OnlineVideoFragment.allVideos.get(i));
            }
        }
        // Two columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(MainActivity.activity, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new SongAdapter(MainActivity.activity, visibleItems);
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * Binds MediaItem entries to online_item rows with a title and a thumbnail; the fragment field
     * lets SongClickListener reach searchView and visibleItems.
     */
    public class SongAdapter extends RecyclerView.Adapter {
        public Context context;
        public ArrayList<MediaItem> items;
        public LayoutInflater inflater;
        // owning fragment, used by the item click listener
        final SongListFragment fragment = SongListFragment.this;

        /**
         * Caches child view lookups once per inflated row, so binding does not search the
         * hierarchy again.
         */
        public class SongViewHolder extends RecyclerView.ViewHolder {
            public View itemView;
            public ImageView musicIcon;
            public ImageView thumbnail;
            public TextView titleText;
            public TextView durationText;
            public LinearLayout rootLayout;
            public RelativeLayout mainLayout;

            public SongViewHolder(View view) {
                super(view);
                this.itemView = view;
                this.rootLayout = (LinearLayout) view.findViewById(R.id.rl_main);
                this.mainLayout = (RelativeLayout) view.findViewById(R.id.main);
                this.musicIcon = (ImageView) view.findViewById(R.id.iv_music);
                this.thumbnail = (ImageView) view.findViewById(R.id.thumb);
                this.titleText = (TextView) view.findViewById(R.id.tv_musicname);
                this.durationText = (TextView) view.findViewById(R.id.tv_musicduaration);
            }
        }

        public SongAdapter(Context context, ArrayList<MediaItem> items) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public long getItemId(int i) {
            // Ids are positions, so an item gets a different id whenever filtering moves it.
            return (long) i;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new SongViewHolder(this.inflater.inflate(R.layout.online_item, null));
        }


        @Override
        public int getItemViewType(int i) {
            // Returning the position makes every row its own view type, so a holder is reused only
            // for the same position.
            return i;
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            SongViewHolder songViewHolder = (SongViewHolder) viewHolder;
            // Glide loads thumbnailUrl into the thumb view asynchronously, tied to the given
            // context.
            songViewHolder.titleText.setText(this.items.get(i).title);
            RequestManager requestManager = Glide.with(this.context);
            String thumbnailUrl = this.items.get(i).thumbnailUrl;
            requestManager.load(thumbnailUrl).into(songViewHolder.thumbnail);
            // A new listener on each bind captures the position current at bind time.
            songViewHolder.itemView.setOnClickListener(new SongClickListener(this, i));
        }

    }

    /**
     * Case-insensitive substring match on title that keeps the input order. It returns a new list
     * and leaves videos unchanged.
     */
    private ArrayList<MediaItem> filterByTitle(ArrayList<MediaItem> videos, String query) {
        // Example: the query "fun" against "Funny Dog", "Cat" and "summer FUN" keeps "Funny Dog"
        // and "summer FUN", in that order.
        ArrayList<MediaItem> matches = new ArrayList<>();

        for (int i = 0; i < videos.size(); i++) {
            String title = videos.get(i).title.toLowerCase();

            // Both sides are lowercased for each title, and contains("") is true, so an empty
            // query keeps every video.
            if (title.contains(query.toLowerCase())) {
                matches.add(videos.get(i));
            }
        }
        return matches;
    }

}
