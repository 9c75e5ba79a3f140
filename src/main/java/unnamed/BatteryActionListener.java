package unnamed;

import android.view.View;

import com.belvatro.safe.R;
import com.belvatro.safe.subproductor.BatteryView;

/** The download/install button of BatteryView. */
public class BatteryActionListener implements View.OnClickListener {
    private final BatteryView activity;

    public BatteryActionListener(BatteryView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int state = CompanionDownload.onClick(activity, activity.state, activity.apkName, activity.packageName, activity.getString(R.string.product_battery), activity.actionButton);
        activity.state = state;
    }
}
