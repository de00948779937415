/*
 * Builds a two-tab screen for one status folder: a video page and an image page, each a
 * StatusListFragment given the same folder path. The tabs use custom views whose text colour and
 * background follow selection through a listener. Setup also shows a short toast when the package
 * that matches the folder is not installed. It then shows or hides the ad area by connectivity and
 * starts a native ad request, and NativeAdPopulator puts the loaded ad into the frame container.
 */
package app.media.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class StatusTabsFragment extends Fragment {

    /**
     * Holds the folder path from param1; it is passed to both pages and matched against known
     * folder names below.
     */
    public String statusPath;

    public ViewPager viewPager;

    public FrameLayout adContainer;
    public NativeAdLayout nativeAdLayout;
    public TabLayout tabLayout;
    public RelativeLayout adLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            statusPath = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_wp_main_fragment, container, false);
        tabLayout = view.findViewById(R.id.TabLayout);
        viewPager = view.findViewById(R.id.viewPager);

        // The child fragment manager makes the two pages children of this fragment.
        StatusPagerAdapter pagerAdapter = new StatusPagerAdapter(getChildFragmentManager());
        // A limit of 3 is above the page count of 2, so both pages stay alive when the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);


        // setupWithViewPager created one tab per page, two here, so indexes 0 and 1 exist; each
        // gets the same custom layout and then its own text below.
        tabLayout.getTabAt(0).setCustomView(R.layout.custom_tab_online);
        tabLayout.getTabAt(1).setCustomView(R.layout.custom_tab_online);


        ((TextView) tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tabtxt)).setText("VIDEO");

        ((TextView) tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tabtxt)).setText("IMAGE");

        ((TextView) tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tabtxt)).setTextColor(getResources().getColor(R.color.colorAccent));

        ((TextView) tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tabtxt)).setBackgroundResource(R.drawable.select_bg);

        // onTabUnselected restores white text on unselect_box, and onTabSelected applies the accent
        // colour on select_bg. onTabReselected does nothing.
        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ((TextView) tab.getCustomView().findViewById(R.id.tabtxt)).setTextColor(getResources().getColor(R.color.White));
                ((TextView) tab.getCustomView().findViewById(R.id.tabtxt)).setBackgroundResource(R.drawable.unselect_box);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ((TextView) tab.getCustomView().findViewById(R.id.tabtxt)).setTextColor(getResources().getColor(R.color.colorAccent));
                ((TextView) tab.getCustomView().findViewById(R.id.tabtxt)).setBackgroundResource(R.drawable.select_bg);
            }
        };
        // The listener is added after tab 0 was styled by hand, so it handles only later selection
        // changes.
        tabLayout.addOnTabSelectedListener(tabListener);

        // This local copy shadows the field for the rest of the method.
        TabLayout tabLayout = this.tabLayout;
        // The colours come from MainActivity.activity's resources, not from this fragment's own.
        Context context = MainActivity.activity;
        int whiteColor = context.getResources().getColor(R.color.White);
        int accentColor = context.getResources().getColor(R.color.colorAccent);

        if (tabLayout == null) {
            throw null;
        } else {
            tabLayout.setTabTextColors(whiteColor, accentColor);

            // Only the first matching branch runs; each branch checks one package and shows a
            // toast when it is missing, and a path that matches none of them skips the check. The
            // third branch checks the same package name as the first. Because each folder name
            // follows a slash, a folder name with extra letters before the shared part does not
            // match the first test.
            if (statusPath.contains("/WhatsApp/Media/.Statuses")) {
                boolean isPackageExisted = isAppInstalled("com.whatsapp");
                if (isPackageExisted) {

                } else {
                    Toast.makeText(MainActivity.activity, "Whatsapp is not Installed", Toast.LENGTH_SHORT).show();
                }

            } else if (statusPath.contains("/WhatsApp Business/Media/.Statuses")) {
                boolean isPackageExisted = isAppInstalled("com.whatsapp.w4b");
                if (!isPackageExisted) {
                    Toast.makeText(MainActivity.activity, "Business Whatsapp is not Installed", Toast.LENGTH_SHORT).show();
                }

            } else if (statusPath.contains("/GBWhatsApp/Media/.Statuses")) {
                boolean isPackageExisted = isAppInstalled("com.whatsapp");
                if (!isPackageExisted) {
                    Toast.makeText(MainActivity.activity, "GB Whatsapp is not Installed", Toast.LENGTH_SHORT).show();
                }

            }
            //native
            adLayout = (RelativeLayout) view.findViewById(R.id.add_lay);
            adContainer = (FrameLayout) view.findViewById(R.id.frame);

            boolean isAdShow;
            try {
                // Any exception here, including a missing service, counts as offline.
                ConnectivityManager connectivityManager
                        = (ConnectivityManager) MainActivity.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                // Online means an active network that is both available and connected; with no
                // active network the result is false.
                isAdShow = activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected();
            } catch (Exception e) {
                e.getMessage();
                isAdShow = false;
            }

            // Visibility reflects only connectivity. The ad request below is sent either way, and
            // StatusTabsAdFailureListener hides the area again if loading fails.
            if (isAdShow) {
                adLayout.setVisibility(View.VISIBLE);
            } else {
                adLayout.setVisibility(View.GONE);
            }

            nativeAdLayout = view.findViewById(R.id.nativeAd);

            // Load a native ad into the container

            AdLoader adLoader = new AdLoader.Builder(MainActivity.activity, Splashactivity.nativeAdUnitId)
                    .forUnifiedNativeAd(new NativeAdPopulator(this, MainActivity.activity, adContainer))
                    .withAdListener(new StatusTabsAdFailureListener(this, adContainer))
                    .build();
            // NativeAdPopulator receives a loaded ad, and StatusTabsAdFailureListener gets the
            // same container for failures. Loading is asynchronous, so the view is returned before
            // either listener is called.
            adLoader.loadAd(new AdRequest.Builder().build());

            return view;
        }
    }




    /**
     * Supplies the two pages. FragmentPagerAdapter calls getItem only for positions that have no
     * fragment yet, and it keeps created pages in the child fragment manager.
     */
    public class StatusPagerAdapter extends FragmentPagerAdapter {

        public StatusPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            StatusListFragment frag = null;
            // Position 0 gets kind "0" (videos) and position 1 gets kind "1" (images), both with
            // statusPath. Any other position returns null, which a getCount of 2 keeps from being
            // requested.
            if (position == 0) {
                String folderPath = statusPath;

                frag = new StatusListFragment();
                Bundle args = new Bundle();
                args.putString("param1", folderPath);
                args.putString("param2", "0");
                frag.setArguments(args);
                return frag;
            } else if (position == 1) {
                String folderPath = statusPath;
                frag = new StatusListFragment();
                Bundle args = new Bundle();
                args.putString("param1", folderPath);
                args.putString("param2", "1");
                frag.setArguments(args);
                return frag;
            }
            return frag;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // These titles feed the tabs that setupWithViewPager creates.
            if (position == 0) {
                return "Videos";
            } else if (position == 1) {
                return "Images";
            }
            return null;
        }
    }

    /**
     * NameNotFoundException means the package is not installed, so the method returns false.
     */
    public final boolean isAppInstalled(String packageName) {
        PackageManager packageManager = MainActivity.activity.getPackageManager();
        boolean app_installed;
        try {
            // Only whether the lookup throws matters; the returned info is discarded.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
}
