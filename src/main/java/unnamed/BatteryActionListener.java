package unnamed;

import android.view.View;

import com.belvatro.safe.R;
import com.belvatro.safe.subproductor.BatteryView;

/** The download/install button of BatteryView. */
public class BatteryActionListener implements View.OnClickListener {
    private final BatteryView a;

    public BatteryActionListener(BatteryView activity) {
        this.a = activity;
    }

    @Override
    public void onClick(View v) {
        int state = CompanionDownload.onClick(a, a.state, a.apkName, a.packageName, a.getString(R.string.product_battery), a.actionButton);
        a.state = state;
    }
}
