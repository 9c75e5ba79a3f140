package unnamed;

import android.view.View;

import com.belvatro.safe.backup.BackUpSelectView;

/** The select screen's first button: back up to (or restore from) the storage card. */
public class PrimaryButtonListener implements View.OnClickListener {
    private final BackUpSelectView view;

    public PrimaryButtonListener(BackUpSelectView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        BackUpSelectView.setCloudEnabled(view, false);
        BackUpSelectView.callCheckAndStartSync(view);
    }
}
