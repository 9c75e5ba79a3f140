package unnamed;

import android.widget.CompoundButton;
import android.widget.EditText;

/** The "show password" box of the private space's password dialog (VipCenterSetup). */
public class PasswordShowListener extends ShowPasswordListener {
    public PasswordShowListener(Object owner, CompoundButton box, EditText... fields) {
        super(owner, box, fields);
    }
}
