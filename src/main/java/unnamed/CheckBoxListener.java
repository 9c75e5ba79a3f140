package unnamed;

import android.widget.CompoundButton;
import android.widget.EditText;

/** The "show password" box of the app lock window (AppLockService). */
public class CheckBoxListener extends ShowPasswordListener {
    public CheckBoxListener(Object owner, CompoundButton box, EditText... fields) {
        super(owner, box, fields);
    }
}
