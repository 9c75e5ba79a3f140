package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.backup.BackUpSelectView;

/** OK of the local archive list: the chosen archive is restored; the list is built afresh next time. */
public class SelectFileConfirmListener implements DialogInterface.OnClickListener {
    private final BackUpSelectView view;

    public SelectFileConfirmListener(BackUpSelectView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        view.removeDialog(200);
        BackUpSelectView.callStartLocalRestore(view);
    }
}
