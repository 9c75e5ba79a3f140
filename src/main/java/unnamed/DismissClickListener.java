package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.vipcenter.secret.ListFileViewActivity;

/** Closes the file picker's note on where hidden files are kept. */
public class DismissClickListener implements DialogInterface.OnClickListener {
    public DismissClickListener(ListFileViewActivity activity) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
