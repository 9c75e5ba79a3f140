package unnamed;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.belvatro.safe.vipcenter.VipSetPasswordActivity;

/** The "show password" box of the password set-up: both fields show what is typed while checked. */
public class ProtectCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final VipSetPasswordActivity activity;

    public ProtectCheckListener(VipSetPasswordActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton box, boolean checked) {
        for (EditText f : new EditText[] { VipSetPasswordActivity.getPasswordInput(activity), VipSetPasswordActivity.getConfirmInput(activity) }) {
            f.setTransformationMethod(checked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            f.setSelection(f.getText().length());
        }
    }
}
