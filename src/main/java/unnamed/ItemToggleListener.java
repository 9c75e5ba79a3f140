package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import com.belvatro.safe.view.FunctionSwitchSetActivity;

/** The box of one row of the function switches: saves the row's switch and applies it. */
public class ItemToggleListener implements CompoundButton.OnCheckedChangeListener {
    private final FunctionSwitchSetActivity activity;
    private final View item;

    public ItemToggleListener(FunctionSwitchSetActivity activity, View item) {
        this.activity = activity;
        this.item = item;
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (item == FunctionSwitchSetActivity.getFirewallItem(activity)) {
            FunctionSwitchSetActivity.applySwitchState(activity, isChecked);
        } else if (item == FunctionSwitchSetActivity.getBlacklistItem(activity)) {
            activity.setNotification(isChecked);
        } else if (item == FunctionSwitchSetActivity.getAutoStartItem(activity)) {
            AppPrefs.setAutoStartEnabled(activity, isChecked);
            ActionDispatcher.applyAutoStart(activity, isChecked, null);
            FunctionSwitchSetActivity.applyStatLog(activity, isChecked);
        } else if (item == FunctionSwitchSetActivity.getCallItem(activity)) {
            AppPrefs.setCallSetEnabled(activity, isChecked);
        } else if (item == FunctionSwitchSetActivity.getTrafficItem(activity)) {
            AppPrefs.setTrafficMonitorEnabled(activity, isChecked);
        } else if (item == FunctionSwitchSetActivity.getCleanItem(activity)) {
            AppPrefs.setCleanStreamEnabled(activity, isChecked);
        }
    }
}
