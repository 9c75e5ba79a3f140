package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.backup.BackUpSelectView;

/** OK of the select screen's help: the help has been seen (its dialog closes). */
public class HelpConfirmListener implements DialogInterface.OnClickListener {
    private final BackUpSelectView view;

    public HelpConfirmListener(BackUpSelectView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
