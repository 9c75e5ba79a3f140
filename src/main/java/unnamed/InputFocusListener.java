package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.belvatro.safe.advancedtools.IpCallSettingActivity;

/** Marks the box around a text field as selected while the field has the focus. */
public class InputFocusListener implements View.OnFocusChangeListener {
    private LinearLayout box;

    public InputFocusListener(IpCallSettingActivity activity, LinearLayout box) {
        this.box = box;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        LinearLayout target = box;
        if (target != null) {
            target.setSelected(hasFocus);
        }
    }
}
