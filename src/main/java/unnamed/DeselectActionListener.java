package unnamed;

import android.view.View;

import com.belvatro.safe.vipcenter.secret.ListSecretFileActivity;

/** The title bar's select-none button of the secret file box in select mode. */
public class DeselectActionListener implements View.OnClickListener {
    private final ListSecretFileActivity activity;

    public DeselectActionListener(ListSecretFileActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        ListSecretFileActivity.runDeselectAll(activity);
        ListSecretFileActivity.setAllSelected(activity, false);
        ListSecretFileActivity.refreshSelectionCount(activity);
    }
}
