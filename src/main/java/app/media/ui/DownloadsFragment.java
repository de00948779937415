/*
 * Shows downloaded media in a two-tab pager, videos first and images second, with each page a
 * StatusGridFragment built by the inner adapter. onCreateView wires the tabs and their styling,
 * the delete-all confirmation, ad visibility by network state, and starts a native ad request. The
 * ad request's callbacks, NativeAdLoadedListener and AdFailureListener, later act on adContainer
 * and adLayout. deleteFilesIn reads viewPager's current page, so it depends on onCreateView having
 * run. After a delete the fragment is detached and reattached so its pages are rebuilt.
 */
package app.media.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.tabs.TabLayout;
import com.jaltenor.vmate.statusdownload.MainActivity;
import com.jaltenor.vmate.statusdownload.R;
import com.jaltenor.vmate.statusdownload.Splashactivity;

import java.io.File;

public class DownloadsFragment extends Fragment {

    /**
     * Card that opens the delete-all confirmation dialog.
     */
    public CardView deleteAllCard;

    /**
     * Read by deleteFilesIn to choose what gets removed: page 0 means .mp4 files, and any other
     * page means every other file.
     */
    public ViewPager viewPager;
    public TabLayout tabLayout;

    public NativeAdLayout nativeAdLayout;
    /**
     * Receives the loaded native ad view; AdFailureListener sets its height to 0 when loading
     * fails.
     */
    public FrameLayout adContainer;
    /**
     * Wrapper around the ad, made visible only when a network connection is up and hidden again by
     * AdFailureListener on failure.
     */
    public RelativeLayout adLayout;

    // Deletes the videos (first tab) or the images (second tab) in the given folder
    public static void deleteFilesIn(DownloadsFragment downloadsFragment, String folderName) {
        // Path is the external storage root plus "/" plus folderName, e.g. "Download/<app name>"
        // gives <root>/Download/<app name>; if that is not a directory nothing happens and no
        // toast appears.
        File file = new File(Environment.getExternalStorageDirectory() + "/" + folderName);
        if (file.isDirectory()) {
            String[] list = file.list();
            // Counts removed names so the toast below fires once, on the first match; with no
            // match there is no toast.
            int deleted = 0;
            for (int i = 0; i < list.length; i++) {
                // The current tab is checked for every entry: tab 0 removes only names ending in
                // .mp4, e.g. clip.mp4 goes and photo.jpg stays, while the other tab does the
                // reverse.
                if (downloadsFragment.viewPager.getCurrentItem() == 0) {
                    if (list[i].endsWith(".mp4")) {
                        new File(file, list[i]).delete();
                        if (deleted++ == 0) {
                            Toast.makeText(MainActivity.activity, "Delete All Video Sucessfully", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (!list[i].endsWith(".mp4")) {
                    new File(file, list[i]).delete();
                    if (deleted++ == 0) {
                        Toast.makeText(MainActivity.activity, "Delete All Image Sucessfully", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String string = getArguments().getString("param1");
            String string2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_downloadfragment, container, false);
        this.tabLayout = (TabLayout) view.findViewById(R.id.TabLayout);
        this.viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        DownloadsPagerAdapter downloadPagerAdapter = new DownloadsPagerAdapter(getChildFragmentManager());
        // With only two pages, a limit of 3 keeps both grid fragments alive while the user
        // switches tabs.
        this.viewPager.setOffscreenPageLimit(3);
        this.viewPager.setAdapter(downloadPagerAdapter);
        // Creates the tabs from the adapter's page titles; getTabAt(0) and getTabAt(1) exist only
        // after this call, so the custom views must be set afterwards.
        this.tabLayout.setupWithViewPager(this.viewPager);
        this.deleteAllCard = (CardView) view.findViewById(R.id.alldelet);
        // Both tabs use the same custom layout, and their labels are then overwritten with
        // upper-case text.
        this.tabLayout.getTabAt(0).setCustomView(R.layout.custom_tab_online);
        this.tabLayout.getTabAt(1).setCustomView(R.layout.custom_tab_online);
        ((TextView) this.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tabtxt)).setText("VIDEOS");
        ((TextView) this.tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tabtxt)).setText("IMAGES");
        ((TextView) this.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tabtxt)).setTextColor(getResources().getColor(R.color.colorAccent));
        ((TextView) tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tabtxt)).setBackgroundResource(R.drawable.select_bg);

        // Tab 0 is styled as selected by hand above, because this listener only reacts to later
        // selection changes.
        TabLayout tabs = this.tabLayout;
        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            // unselected tab: white text, plain box
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ((TextView) tab.getCustomView().findViewById(R.id.tabtxt)).setTextColor(getResources().getColor(R.color.White));
                ((TextView) tab.getCustomView().findViewById(R.id.tabtxt)).setBackgroundResource(R.drawable.unselect_box);
            }

            // selected tab: accent text, highlighted background
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ((TextView) tab.getCustomView().findViewById(R.id.tabtxt)).setTextColor(getResources().getColor(R.color.colorAccent));
                ((TextView) tab.getCustomView().findViewById(R.id.tabtxt)).setBackgroundResource(R.drawable.select_bg);
            }
        };
        tabs.addOnTabSelectedListener(tabListener);
        // Confirming removes the current tab's files and reloads the fragment; declining just
        // closes the dialog.
        this.deleteAllCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.activity);
                dialogBuilder.setMessage("Are you sure you want to all delete?");
                dialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The folder is relative to the external storage root: the standard
                        // Download directory, then the app's name.
                        deleteFilesIn(DownloadsFragment.this, Environment.DIRECTORY_DOWNLOADS + "/" + getResources().getString(R.string.app_name));
                        // getFragmentManager returns null once the fragment is no longer
                        // associated with a manager.
                        FragmentManager fragmentManager = DownloadsFragment.this.getFragmentManager();
                        if (fragmentManager != null) {
                            // reload this fragment so the lists show the deleted files gone
                            fragmentManager.beginTransaction().detach(DownloadsFragment.this).attach(DownloadsFragment.this).commit();
                            return;
                        }
                        throw null;
                    }

                });
                // Dismisses without touching any files.
                dialogBuilder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                dialogBuilder.show();
            }
        });
        TabLayout coloredTabs = this.tabLayout;
        // Normal tab text is white and selected tab text uses the accent colour.
        coloredTabs.setTabTextColors(MainActivity.activity.getResources().getColor(R.color.White), MainActivity.activity.getResources().getColor(R.color.colorAccent));
        this.adLayout = (RelativeLayout) view.findViewById(R.id.add_lay);
        this.adContainer = (FrameLayout) view.findViewById(R.id.frame);
        try {
            // Shows the ad area only when there is an active network that is both available and
            // connected; a null result, meaning no active network, hides it.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) MainActivity.activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected()) {
                this.adLayout.setVisibility(View.VISIBLE);
            } else {
                this.adLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.getMessage();

            // Any failure while querying the connectivity service also hides the ad area.
            this.adLayout.setVisibility(View.GONE);
        }
        this.nativeAdLayout = (NativeAdLayout) view.findViewById(R.id.nativeAd);
        Activity activity = MainActivity.activity;
        FrameLayout frameLayout = this.adContainer;
        // The request is sent even when the ad area was hidden above; the unit id comes from
        // Splashactivity.
        AdLoader.Builder builder = new AdLoader.Builder(activity, Splashactivity.nativeAdUnitId);
        // On success, NativeAdLoadedListener replaces adContainer's contents with the filled-in ad
        // view.
        builder.forUnifiedNativeAd(new NativeAdLoadedListener(DownloadsFragment.this, activity, frameLayout));
        // On failure, AdFailureListener collapses adContainer and hides adLayout.
        builder.withAdListener(new AdFailureListener(DownloadsFragment.this, frameLayout)).build().loadAd(new AdRequest.Builder().build());
        return view;
    }

    /**
     * Supplies one StatusGridFragment per tab; getCount fixes the number of tabs at two.
     */
    public class DownloadsPagerAdapter extends FragmentPagerAdapter {
        public DownloadsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            StatusGridFragment statusGridFragment = null;
            // Both pages get the folder from MainActivity.downloadPath, and param2 "0" or "1"
            // equals the tab index that deleteFilesIn reads through getCurrentItem.
            if (position == 0) {
                String downloadPath = MainActivity.downloadPath;
                statusGridFragment = new StatusGridFragment();
                Bundle bundle = new Bundle();
                bundle.putString("param1", downloadPath);
                bundle.putString("param2", "0");
                statusGridFragment.setArguments(bundle);
            } else if (position == 1) {
                String downloadPath = MainActivity.downloadPath;
                statusGridFragment = new StatusGridFragment();
                Bundle bundle = new Bundle();
                bundle.putString("param1", downloadPath);
                bundle.putString("param2", "1");
                statusGridFragment.setArguments(bundle);
            }
            // Only positions 0 and 1 are ever requested, because getCount returns 2.
            return statusGridFragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // These titles create the tabs in setupWithViewPager; the custom tab views then show
            // "VIDEOS" and "IMAGES" instead.
            if (position == 0) {
                return "Videos";
            }
            if (position != 1) {
                return null;
            }
            return "Images";
        }
    }
}
