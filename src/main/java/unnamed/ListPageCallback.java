package unnamed;

import android.view.View;

import com.belvatro.safe.harassfilter.BlackWhiteListActivity;
import com.belvatro.safe.view.TitleActionBar;

/** Switches BlackWhiteListActivity's title bar and tabs with its pages' edit mode. */
public class ListPageCallback implements ListPageListener {
	private final BlackWhiteListActivity activity;

	public ListPageCallback(BlackWhiteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onEditModeChanged(ListPage page, boolean editMode) {
		TitleActionBar titleBar = BlackWhiteListActivity.getTitleBar(activity);
		if (editMode) {
			titleBar.setEditMode(true);
			titleBar.setEditTitle("已选择0项");
			activity.setTabWidgetVisibility(View.GONE);
		} else {
			BlackWhiteListActivity.exitEditMode(activity);
		}
	}

	@Override
	public void onSelectionChanged(ListPage page, int selected, int total) {
		BlackWhiteListActivity.getTitleBar(activity).setEditTitle("已选择" + selected + "项");
	}
}
