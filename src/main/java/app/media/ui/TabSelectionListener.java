/*
 * Restyles the custom tab views as the selection moves: the newly selected tab's tabtxt gets the
 * accent colour and select_bg, and the tab being left gets white text and unselect_box.
 */
package app.media.ui;

import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.jaltenor.vmate.statusdownload.R;

public class TabSelectionListener implements TabLayout.OnTabSelectedListener {
	/**
	 * Used only to reach the fragment's resources through getFragment.
	 */
	public final OnlineVideoFragment.FetchVideosTask fetchTask;

    public TabSelectionListener(OnlineVideoFragment.FetchVideosTask fetchVideosTask) {
		this.fetchTask = fetchVideosTask;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        ((TextView) tab.getCustomView().findViewById(R.id.tabtxt)).setTextColor(fetchTask.getFragment().getResources().getColor(R.color.colorAccent));
        ((TextView) tab.getCustomView().findViewById(R.id.tabtxt)).setBackgroundResource(R.drawable.select_bg);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        ((TextView) tab.getCustomView().findViewById(R.id.tabtxt)).setBackgroundResource(R.drawable.unselect_box);
        ((TextView) tab.getCustomView().findViewById(R.id.tabtxt)).setTextColor(fetchTask.getFragment().getResources().getColor(R.color.white));
    }

    /**
     * Reselecting a tab keeps its current look.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
