package unnamed;

import android.view.View;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.PickproofCilck4;

/** "Locate this phone" on the location page: the location found shows in the page's dialog. */
public class LocationConfirmListener implements View.OnClickListener {
    private final PickproofCilck4 page;

    public LocationConfirmListener(PickproofCilck4 page) {
        this.page = page;
    }

    public void onClick(View v) {
        page.loadingDialog = LoadingDialog.show(page, page.getString(R.string.handle_location), page.getString(R.string.pickproof_locating));
        PhoneMonitor monitor = new PhoneMonitor();
        monitor.init(page);
        monitor.setCallback(new PhoneStateCallback(page));
        monitor.start();
    }
}
