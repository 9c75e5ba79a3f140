package unnamed;

import android.widget.AbsListView;

import com.belvatro.safe.view.TaskView;

/** The icons wait while the task list is flung. */
public class TaskScrollListener implements AbsListView.OnScrollListener {
    private final TaskView view;

    public TaskScrollListener(TaskView view) {
        this.view = view;
    }

    @Override
    public void onScrollStateChanged(AbsListView list, int state) {
        if (view.imageFetcher != null) {
            view.imageFetcher.setPauseWork(state == AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        }
    }

    @Override
    public void onScroll(AbsListView list, int first, int visible, int total) {
    }
}
