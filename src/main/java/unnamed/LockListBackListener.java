package unnamed;

import android.view.View;

import com.belvatro.safe.advancedtools.LockListView;

/** The lock list's back button. */
public class LockListBackListener implements View.OnClickListener {
    private final LockListView view;

    public LockListBackListener(LockListView view) {
        this.view = view;
    }

    public void onClick(View v) {
        view.finish();
    }
}
