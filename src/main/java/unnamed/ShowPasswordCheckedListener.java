package unnamed;

import android.widget.CompoundButton;
import android.widget.EditText;

/** The "show password" box of the app lock's password dialog (AppLockSetting). */
public class ShowPasswordCheckedListener extends ShowPasswordListener {
    public ShowPasswordCheckedListener(Object owner, CompoundButton box, EditText... fields) {
        super(owner, box, fields);
    }
}
