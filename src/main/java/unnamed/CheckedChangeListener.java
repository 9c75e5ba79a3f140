package unnamed;

import android.widget.CompoundButton;

import com.belvatro.safe.advancedtools.AppLockView;

/** The "show password" box of the app lock screen (AppLockView): shows or hides its password field. */
public class CheckedChangeListener extends ShowPasswordListener {
    public CheckedChangeListener(AppLockView view, CompoundButton box) {
        super(view, box, view.passwordInput);
    }
}
