package unnamed;

import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.belvatro.safe.vipcenter.secret.GridItemActivity;
import com.belvatro.safe.vipcenter.secret.GridPicActivity;

import java.util.Map;

/**
 * A grid's scrolling: the media picker (GridItemActivity) keeps its position for a reload and
 * redraws once a fling stops; the album list (GridPicActivity) redraws too. Other owners: their
 * static access method named in the table, given the list view and the scroll state (see OwnerCall).
 */
public class ScrollListener implements AbsListView.OnScrollListener {
    private static final Map<String, String> ACTIONS = OwnerCall.table();

    private final Object owner;
    public boolean flinging;

    public ScrollListener(Object owner) {
        this.owner = owner;
    }

    public void onScrollStateChanged(AbsListView view, int state) {
        boolean was = flinging;
        flinging = state == SCROLL_STATE_FLING;
        BaseAdapter adapter = null;
        if (owner instanceof GridItemActivity) {
            GridItemActivity.setScrollPosition((GridItemActivity) owner, view.getFirstVisiblePosition());
            adapter = GridItemActivity.getAdapter((GridItemActivity) owner);
        } else if (owner instanceof GridPicActivity) {
            adapter = GridPicActivity.getAdapter((GridPicActivity) owner);
        } else {
            OwnerCall.call(owner, ACTIONS, new Object[] { view }, null, state);
        }
        if (was && !flinging && adapter != null) adapter.notifyDataSetChanged();
    }

    public void onScroll(AbsListView view, int first, int visible, int total) {
    }
}
