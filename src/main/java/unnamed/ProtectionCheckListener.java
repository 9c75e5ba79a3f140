package unnamed;

import android.widget.CompoundButton;

import com.belvatro.safe.view.FunctionSetActivity;

/** The real-time protection box of the function settings: turns protection on or off. */
public class ProtectionCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final FunctionSetActivity activity;

    public ProtectionCheckListener(FunctionSetActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        FunctionSetActivity.toggleProtection(activity, isChecked);
    }
}
