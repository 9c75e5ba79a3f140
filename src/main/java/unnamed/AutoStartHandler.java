package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.belvatro.safe.optimize.autostart.AutoStartActivity;

/** Message 1: the autostart apps are loaded; the list (or the empty tip) shows. */
public class AutoStartHandler extends Handler {
    private final AutoStartActivity activity;

    public AutoStartHandler(AutoStartActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1 || activity.isFinishing()) {
            return;
        }
        AutoStartActivity.getStartupApps(activity).clear();
        AutoStartActivity.getStartupApps(activity).addAll(AutoStartActivity.getLoadedApps(activity));
        boolean any = !AutoStartActivity.getLoadedApps(activity).isEmpty();
        AutoStartActivity.setNoResults(activity, any);
        AutoStartActivity.getLoadingView(activity).setVisibility(View.GONE);
        AutoStartActivity.getResultView(activity).setVisibility(View.VISIBLE);
        AutoStartActivity.getListView(activity).setVisibility(any ? View.VISIBLE : View.GONE);
        AutoStartActivity.getBottomView(activity).setVisibility(any ? View.VISIBLE : View.GONE);
        AutoStartActivity.refreshEmptyTip(activity);
    }
}
