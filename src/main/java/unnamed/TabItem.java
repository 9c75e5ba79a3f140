package unnamed;

import android.support.v4.app.Fragment;

/**
 * A page of a tabbed screen (see TabPagerHelper): a fragment with a tab title and the hooks the
 * screen calls on its pages (back key, leaving edit mode, the pager moving).
 */
public class TabItem extends Fragment {
    private String title = "";

    public void setTitle(String title) { this.title = title == null ? "" : title; }
    public void setTabTitle(String title) { setTitle(title); }
    public String getTitle() { return title; }
    public String getTabTitle() { return title; }

    /** The back key on this page: true when the page handled it (by default it does not). */
    public boolean handleBackKey() { return false; }

    /** The screen leaves edit (selection) mode. */
    public void onExitEditMode() {
    }

    public void exitEditMode() { onExitEditMode(); }

    /** The pager now shows the page at position. */
    public void onPositionChanged(int position) {
    }
}
