package unnamed;

import android.view.View;

import com.belvatro.safe.view.DialogView;

/** The second button of the message pop-up: closes it. */
public class CancelButtonListener implements View.OnClickListener {
    private final DialogView dialog;

    public CancelButtonListener(DialogView dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.finish();
    }
}
