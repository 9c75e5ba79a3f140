package unnamed;

import android.location.Location;
import android.os.Handler;

import com.belvatro.safe.service.PickOptService;
import com.belvatro.safe.ui_rebuild.PickproofCilck4;

/** Where PhoneMonitor's location goes: the anti-theft service (sent back by SMS) or the location page. */
public class PhoneStateCallback {
    private final Handler target;
    private final int what;

    public PhoneStateCallback(PickOptService service) {
        target = PickOptService.getHandler(service);
        what = PickHandler.LOCATED;
    }

    public PhoneStateCallback(PickproofCilck4 page) {
        target = page.handler;
        what = LocationResultHandler.LOCATED;
    }

    public void onLocation(Location location) {
        target.obtainMessage(what, location).sendToTarget();
    }
}
