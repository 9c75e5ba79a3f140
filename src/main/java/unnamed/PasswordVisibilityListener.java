package unnamed;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.belvatro.safe.pickproof.PickproofSetting;

/** "Show password" of the settings' password dialog: both fields. */
public class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    private final EditText password, confirm;

    public PasswordVisibilityListener(PickproofSetting setting, CheckBox box, EditText password, EditText confirm) {
        this.password = password;
        this.confirm = confirm;
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        PasswordShowCheckListener.show(password, isChecked);
        PasswordShowCheckListener.show(confirm, isChecked);
    }
}
