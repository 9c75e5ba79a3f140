package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.belvatro.safe.optimize.OptimizeExpandableListView;
import com.belvatro.safe.optimize.view.DragLayout;

/** Binds a group adapter to its list; refresh redraws it, reset closes every group. */
public class SysOptExpandController {
    private final OptimizeExpandableListView listView;
    private final SysOptGroupAdapter adapter;
    private final LinearLayout panel;
    private final DragLayout dragLayout;

    public SysOptExpandController(OptimizeExpandableListView listView, SysOptGroupAdapter adapter,
                                  LinearLayout panel, DragLayout dragLayout) {
        this.listView = listView;
        this.adapter = adapter;
        this.panel = panel;
        this.dragLayout = dragLayout;
        listView.setGroupIndicator(null);
        listView.setAdapter(adapter);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
        if (panel != null) {
            panel.setVisibility(adapter.getGroupCount() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void reset() {
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.collapseGroup(i);
        }
        if (dragLayout != null) {
            dragLayout.collapse();
        }
    }
}
