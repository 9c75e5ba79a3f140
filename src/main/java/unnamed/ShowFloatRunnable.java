package unnamed;

import android.view.View;

import com.belvatro.safe.advancedtools.LockListView;

/** Shows the lock list's tip at a row once the tip has been measured. */
public class ShowFloatRunnable implements Runnable {
    private final LockListView view;
    private final View target;

    public ShowFloatRunnable(LockListView view, View target) {
        this.view = view;
        this.target = target;
    }

    public void run() {
        view.scrollToView(target);
    }
}
