package unnamed;

import android.content.Intent;
import android.widget.CompoundButton;

import com.belvatro.safe.service.PlanUpdateService;
import com.belvatro.safe.view.FunctionSwitchSetActivity;

/** The automatic-update box: saves it and starts or stops the daily update (PlanUpdateService). */
public class ItemClickListener4 implements CompoundButton.OnCheckedChangeListener {
    private final FunctionSwitchSetActivity activity;

    public ItemClickListener4(FunctionSwitchSetActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        AppPrefs.setUpdateEnabled(activity, isChecked);
        Intent service = new Intent(activity, PlanUpdateService.class);
        if (isChecked) {
            activity.startService(service);
        } else {
            activity.stopService(service);
        }
    }
}
