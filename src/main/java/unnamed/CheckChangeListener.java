package unnamed;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.belvatro.safe.plantask.PlanDetailView;
import com.belvatro.safe.view.wheelview.WheelView;

/**
 * On the plan screen's time wheels, the no-end-time box greys the wheels out; on the anti-theft
 * password screen, the show-password box shows or hides the typed password.
 */
public class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    private WheelView[] wheels;
    private EditText password;

    public CheckChangeListener(PlanDetailView view, WheelView hours, WheelView mins, WheelView amPm) {
        wheels = new WheelView[] { hours, mins, amPm };
    }

    public CheckChangeListener(com.belvatro.safe.view.BgPasswordView view, CheckBox box, EditText password) {
        this.password = password;
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (wheels != null) {
            for (WheelView wheel : wheels) {
                wheel.setDisabledStyle(isChecked);
            }
        } else {
            password.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            password.setSelection(password.getText().length());
        }
    }
}
