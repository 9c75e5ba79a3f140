package unnamed;

import android.view.View;

import com.belvatro.safe.advancedtools.LockListView;

/** The lock list's search box in focus: the tip goes, so the keyboard does not cover it half. */
public class SearchFocusListener implements View.OnFocusChangeListener {
    private final LockListView view;

    public SearchFocusListener(LockListView view) {
        this.view = view;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) LockListView.getFloatView(view).setVisibility(View.GONE);
    }
}
