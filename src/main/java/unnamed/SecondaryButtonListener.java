package unnamed;

import android.view.View;

import com.belvatro.safe.backup.BackUpSelectView;

/** The select screen's second button: back up to (or restore from) the account on the server. */
public class SecondaryButtonListener implements View.OnClickListener {
    private final BackUpSelectView view;

    public SecondaryButtonListener(BackUpSelectView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        BackUpSelectView.setCloudEnabled(view, true);
        BackUpSelectView.callCheckAndStartSync(view);
    }
}
