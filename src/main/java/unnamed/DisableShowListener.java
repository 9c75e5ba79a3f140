package unnamed;

import android.widget.CompoundButton;
import android.widget.EditText;

/** The "show password" box of the dialog that checks the password before it is changed (VipCenterSetup). */
public class DisableShowListener extends ShowPasswordListener {
    public DisableShowListener(Object owner, CompoundButton box, EditText... fields) {
        super(owner, box, fields);
    }
}
