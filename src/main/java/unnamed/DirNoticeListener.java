package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.belvatro.safe.vipcenter.secret.ListSecretFileActivity;
import com.belvatro.safe.vipcenter.secret.ListFileViewActivity;

/** Closes the note on where hidden files are kept. */
public class DirNoticeListener implements DialogInterface.OnClickListener {
    private final ListSecretFileActivity activity;

    public DirNoticeListener(ListSecretFileActivity activity) {
        this.activity = activity;
    }

    public DirNoticeListener(ListSecretFileActivity activity, Context context) {
        this(activity);
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
