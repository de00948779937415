package app.media.ui;

import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.jaltenor.vmate.statusdownload.R;

public class TabSelectionListener implements TabLayout.d_2 {
	public final OnlineVideoFragment.FetchVideosTask fetchTask;

    public TabSelectionListener(OnlineVideoFragment.FetchVideosTask fetchVideosTask) {
		this.fetchTask = fetchVideosTask;
    }

    @Override
    public void c(TabLayout.g_2 tab) {
        ((TextView) tab.e.findViewById(R.id.tabtxt)).setTextColor(fetchTask.getFragment().s().getColor(R.color.colorAccent));
        ((TextView) tab.e.findViewById(R.id.tabtxt)).setBackgroundResource(R.drawable.select_bg);
    }

    @Override
    public void b(TabLayout.g_2 tab) {
        ((TextView) tab.e.findViewById(R.id.tabtxt)).setBackgroundResource(R.drawable.unselect_box);
        ((TextView) tab.e.findViewById(R.id.tabtxt)).setTextColor(fetchTask.getFragment().s().getColor(R.color.white));
    }

    @Override
    public void a(TabLayout.g_2 tab) {
    }
}
