package unnamed;

import android.view.View;
import android.widget.EditText;

import com.belvatro.safe.pickproof.PickproofView5;

/** Cancel in a safe-phone dialog: the dialog closes, the stored phone stays. */
public class CancelPhoneClickListener implements View.OnClickListener {
    private final PickproofView5 screen;

    public CancelPhoneClickListener(PickproofView5 screen, EditText phone) {
        this.screen = screen;
    }

    public void onClick(View v) {
        if (screen.dialog != null) screen.dialog.dismiss();
    }
}
