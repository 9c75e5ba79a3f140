package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.backup.BackUpSelectView;

/** The local archive list: the archive tapped is the one to restore. */
public class SelectFileItemListener implements DialogInterface.OnClickListener {
    private final BackUpSelectView view;

    public SelectFileItemListener(BackUpSelectView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BackUpSelectView.setSelectedIndex(view, which);
    }
}
