package unnamed;

import android.view.View;

import com.belvatro.safe.subproductor.BatteryView;

/** The title bar's back button of BatteryView: closes the screen. */
public class BatteryTitleListener implements View.OnClickListener {
    private final BatteryView activity;

    public BatteryTitleListener(BatteryView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
