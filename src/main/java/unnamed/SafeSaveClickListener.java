package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.belvatro.safe.pickproof.PickproofView5;

/**
 * Save in the stored-safe-phone dialog: the SIM-change lock follows the box; a changed number is
 * checked (the result comes to the screen's handler), an unchanged one just closes the dialog.
 */
public class SafeSaveClickListener implements View.OnClickListener {
    private final PickproofView5 screen;
    private final EditText phone;
    private final CheckBox simCheck;
    private final String oldPhone;

    public SafeSaveClickListener(PickproofView5 screen, EditText phone, CheckBox simCheck, String oldPhone) {
        this.screen = screen;
        this.phone = phone;
        this.simCheck = simCheck;
        this.oldPhone = oldPhone;
    }

    public void onClick(View v) {
        AppPrefs.setSimCheckEnabled(screen, simCheck.isChecked());
        String number = phone.getText().toString().trim();
        if (number.equals(oldPhone)) {
            screen.dialog.dismiss();
        } else {
            PickproofView5.submitCode(screen, number);
        }
    }
}
