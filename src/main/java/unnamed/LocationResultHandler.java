package unnamed;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.safe.ui_rebuild.PickproofCilck4;

/** The location page's handler: a location found is shown in the page's dialog 100. */
public class LocationResultHandler extends Handler {
    public static final int LOCATED = 1;
    private final PickproofCilck4 page;

    public LocationResultHandler(PickproofCilck4 page) {
        super(Looper.getMainLooper());
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != LOCATED || page.isFinishing()) return;
        Location l = (Location) msg.obj;
        PickproofCilck4.setLatitude(page, String.valueOf(l.getLatitude()));
        PickproofCilck4.setLongitude(page, String.valueOf(l.getLongitude()));
        if (page.loadingDialog != null) page.loadingDialog.dismiss();
        page.removeDialog(100);
        page.showDialog(100);
    }
}
