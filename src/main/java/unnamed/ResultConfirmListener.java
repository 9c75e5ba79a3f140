package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.backup.BackUpSelectView;

/** OK of the select screen's result: the screen closes, its run done. */
public class ResultConfirmListener implements DialogInterface.OnClickListener {
    private final BackUpSelectView view;

    public ResultConfirmListener(BackUpSelectView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        view.finish();
    }
}
