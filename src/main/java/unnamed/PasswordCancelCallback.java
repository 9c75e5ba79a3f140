package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.belvatro.safe.pickproof.PickproofView;

/** The anti-theft password dialog cancelled: the typed text goes with it. */
public class PasswordCancelCallback implements DialogInterface.OnCancelListener {
    private final PickproofView view;
    private final EditText password;

    public PasswordCancelCallback(PickproofView view, EditText password) {
        this.view = view;
        this.password = password;
    }

    public void onCancel(DialogInterface dialog) {
        password.setText("");
        view.removeDialog(1000);
    }
}
