package unnamed;

import android.view.View;

import com.belvatro.safe.mysorft.SoftwareUpdate;

/** The update list's title button: downloads every app that can be updated. */
public class TitleLeftListener implements View.OnClickListener {
    private final SoftwareUpdate update;

    public TitleLeftListener(SoftwareUpdate update) {
        this.update = update;
    }

    @Override
    public void onClick(View v) {
        SoftwareUpdate.startAvailableUpdates(update);
        SoftwareUpdate.refreshList(update);
    }
}
