package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.safe.softwaremanage.ui.SoftwareInfoActivity;

/** Message 1: the app's details are read; shows its name and builds the tabs. */
public class InfoHandler extends Handler {
    private final SoftwareInfoActivity activity;

    public InfoHandler(SoftwareInfoActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1) {
            return;
        }
        if (msg.obj != null) {
            SoftwareInfoActivity.getTitleView(activity).setTitle((String) msg.obj);
        }
        SoftwareInfoActivity.showTabs(activity);
    }
}
