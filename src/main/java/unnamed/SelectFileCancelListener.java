package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.backup.BackUpSelectView;

/** Cancel of the local archive list: nothing is restored; the list is built afresh next time. */
public class SelectFileCancelListener implements DialogInterface.OnClickListener {
    private final BackUpSelectView view;

    public SelectFileCancelListener(BackUpSelectView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        view.removeDialog(200);
    }
}
