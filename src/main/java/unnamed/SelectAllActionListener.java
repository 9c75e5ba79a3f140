package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.belvatro.safe.vipcenter.secret.ListSecretFileActivity;
import com.belvatro.safe.vipcenter.secret.ListFileViewActivity;

/** The title bar's select-all button in select mode. */
public class SelectAllActionListener implements View.OnClickListener {
    private final ListSecretFileActivity activity;

    public SelectAllActionListener(ListSecretFileActivity activity) {
        this.activity = activity;
    }

    public SelectAllActionListener(ListSecretFileActivity activity, Context context) {
        this(activity);
    }

    public void onClick(View v) {
        ListSecretFileActivity.runSelectAll(activity);
        ListSecretFileActivity.setAllSelected(activity, true);
        ListSecretFileActivity.refreshSelectionCount(activity);
    }
}
