package unnamed;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

/** A "show password" box: while checked, its password fields show what is typed. */
public class ShowPasswordListener implements CompoundButton.OnCheckedChangeListener {
    private final EditText[] fields;

    public ShowPasswordListener(Object owner, CompoundButton box, EditText... fields) {
        this.fields = fields;
    }

    public void onCheckedChanged(CompoundButton box, boolean checked) {
        for (EditText f : fields) {
            f.setTransformationMethod(checked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            f.setSelection(f.getText().length());
        }
    }
}
