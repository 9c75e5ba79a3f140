package unnamed;

import android.view.View;
import android.widget.AbsListView;

import com.belvatro.safe.advancedtools.LockListView;

/** Scrolling the lock list puts its tip away. */
public class LockListScrollListener implements AbsListView.OnScrollListener {
    private final LockListView view;

    public LockListScrollListener(LockListView view) {
        this.view = view;
    }

    public void onScrollStateChanged(AbsListView list, int state) {
        View tip = LockListView.getFloatView(view);
        if (state != SCROLL_STATE_IDLE && tip.getVisibility() == View.VISIBLE) {
            tip.startAnimation(LockListView.getHideAnimation(view));
            tip.setVisibility(View.GONE);
        }
    }

    public void onScroll(AbsListView list, int first, int visible, int total) {
    }
}
