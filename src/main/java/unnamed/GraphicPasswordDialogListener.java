package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.pickproof.PickproofView;

/** The anti-theft screen's pattern dialog cancelled. */
public class GraphicPasswordDialogListener implements DialogInterface.OnCancelListener {
    private final PickproofView view;

    public GraphicPasswordDialogListener(PickproofView view) {
        this.view = view;
    }

    public void onCancel(DialogInterface dialog) {
        view.removeDialog(1001);
    }
}
