package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.belvatro.safe.vipcenter.secret.ListSecretFileActivity;
import com.belvatro.safe.vipcenter.secret.ListFileViewActivity;

/** The select-all bar of the secret file box: selects every file, or none when all are. */
public class SelectModeClickListener implements View.OnClickListener {
    private final ListSecretFileActivity activity;

    public SelectModeClickListener(ListSecretFileActivity activity) {
        this.activity = activity;
    }

    public SelectModeClickListener(ListSecretFileActivity activity, Context context) {
        this(activity);
    }

    public void onClick(View v) {
        if (ListSecretFileActivity.isAllSelected(activity)) {
            ListSecretFileActivity.runDeselectAll(activity);
            ListSecretFileActivity.setAllSelected(activity, false);
        } else {
            ListSecretFileActivity.runSelectAll(activity);
            ListSecretFileActivity.setAllSelected(activity, true);
        }
        ListSecretFileActivity.refreshSelectionCount(activity);
    }
}
