package unnamed;

import android.view.View;

import com.belvatro.safe.subproductor.BatteryView;

/** The title bar's back button of BatteryView: closes the screen. */
public class BatteryTitleListener implements View.OnClickListener {
    private final BatteryView a;

    public BatteryTitleListener(BatteryView activity) {
        this.a = activity;
    }

    @Override
    public void onClick(View v) {
        a.finish();
    }
}
