package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * A page of the private space's communication protection (TelephoneProjectActivity): its title,
 * its view (made once), a reload of its data, and a select mode (1) for deleting.
 */
public abstract class BasePage {
    private String title;
    protected Activity activity;
    private View view;
    protected int mode;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public View getView(Activity activity) {
        if (view == null) {
            this.activity = activity;
            view = createView(activity);
            refresh();
        }
        return view;
    }

    protected abstract View createView(Activity activity);

    /** Reads the page's data again. */
    public abstract void refresh();

    /** 0: normal; 1: select mode. Leaving select mode forgets the selection. */
    public void setMode(int mode) {
        this.mode = mode;
        if (view != null) refresh();
    }

    /** Deletes what is selected (select mode). */
    public void deleteSelected() {
    }

    /** Selects every row (true) or none. */
    public void selectAll(boolean all) {
    }
}
