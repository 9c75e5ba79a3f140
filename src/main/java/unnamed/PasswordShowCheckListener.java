package unnamed;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.belvatro.safe.pickproof.PickproofView;

/** "Show password" of the anti-theft password dialog. */
public class PasswordShowCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final EditText password;

    public PasswordShowCheckListener(PickproofView view, CheckBox box, EditText password) {
        this.password = password;
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        show(password, isChecked);
    }

    static void show(EditText edit, boolean visible) {
        edit.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        edit.setSelection(edit.getText().length());
    }
}
