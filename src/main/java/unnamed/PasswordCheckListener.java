package unnamed;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.belvatro.safe.backup.BackUpSelectView;

/** The private space password dialog's box: shows or hides the password typed. */
public class PasswordCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final EditText edit;

    public PasswordCheckListener(BackUpSelectView view, CompoundButton box, EditText edit) {
        this.edit = edit;
    }

    @Override
    public void onCheckedChanged(CompoundButton box, boolean checked) {
        edit.setTransformationMethod(checked ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        edit.setSelection(edit.getText().length());
    }
}
