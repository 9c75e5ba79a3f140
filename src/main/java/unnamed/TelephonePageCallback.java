package unnamed;

import com.belvatro.safe.R;
import com.belvatro.safe.view.TitleActionBar;
import com.belvatro.safe.vipcenter.TelephoneProjectActivity;

import android.view.View;

/**
 * The communication protection's answer to its pages: select mode turns the title bar into the
 * edit bar (delete, select all) and every page into select mode; leaving collapses it.
 */
public class TelephonePageCallback implements PageCallback {
    private final TelephoneProjectActivity activity;
    private boolean all;

    public TelephonePageCallback(TelephoneProjectActivity activity) {
        this.activity = activity;
    }

    private BasePage current() {
        return (BasePage) activity.pageAdapter.getPage(TelephoneProjectActivity.getCurrentPage(activity));
    }

    public void onSelectMode(boolean on) {
        TitleActionBar bar = TelephoneProjectActivity.getTitleBar(activity);
        if (!on) {
            TelephoneProjectActivity.refreshPages(activity, false);
            return;
        }
        all = false;
        activity.setMode(1);
        bar.setExpanded(true);
        bar.setEditTitle("\u5df2\u9009\u62e90\u9879");
        bar.setEditButtonVisibility(TitleActionBar.TYPE_LEFT, View.VISIBLE);
        bar.setEditButtonVisibility(TitleActionBar.TYPE_RIGHT, View.VISIBLE);
        bar.setEditButton(TitleActionBar.TYPE_LEFT, R.drawable.title_select_all, new View.OnClickListener() {
            public void onClick(View v) {
                all = !all;
                current().selectAll(all);
            }
        });
        bar.setEditButton(TitleActionBar.TYPE_RIGHT, R.drawable.title_btn_select, new View.OnClickListener() {
            public void onClick(View v) {
                current().deleteSelected();
                TelephoneProjectActivity.refreshPages(activity, true);
            }
        });
    }

    public void onSelectionChanged(int count) {
        TelephoneProjectActivity.getTitleBar(activity).setEditTitle("\u5df2\u9009\u62e9" + count + "\u9879");
    }
}
