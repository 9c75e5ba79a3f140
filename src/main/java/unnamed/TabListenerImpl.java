package unnamed;

import android.view.View;

import com.belvatro.safe.harassfilter.HarassFilterActivity;
import com.belvatro.safe.view.TitleActionBar;

/** Switches HarassFilterActivity's title bar and tab strip with its tabs' edit mode. */
public class TabListenerImpl implements TabListener {
	private final HarassFilterActivity activity;

	public TabListenerImpl(HarassFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onEditModeChanged(TabItem tab, boolean editMode) {
		TitleActionBar titleBar = HarassFilterActivity.getTitleBar(activity);
		if (editMode) {
			titleBar.setEditMode(true);
			titleBar.setEditTitle("已选择0项");
			activity.updateTitleBar();
			activity.setTabWidgetVisibility(View.GONE);
		} else {
			HarassFilterActivity.exitEditModeFor(activity, false);
		}
	}

	@Override
	public void onSelectionChanged(TabItem tab, int selected, int total) {
		HarassFilterActivity.getTitleBar(activity).setEditTitle("已选择" + selected + "项");
	}
}
