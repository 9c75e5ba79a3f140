package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.belvatro.safe.softwaremanage.ui.SystemAppsRemoveActivity;

/** Message 1: shows the scanned system apps (or the empty view) and lets the trash be opened. */
public class RefreshHandler extends Handler {
    private final SystemAppsRemoveActivity activity;

    public RefreshHandler(SystemAppsRemoveActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1 || activity.isFinishing()) {
            return;
        }
        SystemAppsRemoveActivity.getAllApps(activity).clear();
        SystemAppsRemoveActivity.getAllApps(activity).addAll(SystemAppsRemoveActivity.getSystemApps(activity));
        SystemAppsRemoveActivity.getAppAdapter(activity).notifyDataSetChanged();
        SystemAppsRemoveActivity.getLoadingView(activity).setVisibility(View.GONE);
        boolean empty = SystemAppsRemoveActivity.getAllApps(activity).isEmpty();
        SystemAppsRemoveActivity.getListView(activity).setVisibility(empty ? View.GONE : View.VISIBLE);
        SystemAppsRemoveActivity.getEmptyView(activity).setVisibility(empty ? View.VISIBLE : View.GONE);
        SystemAppsRemoveActivity.getFooterView(activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemAppsRemoveActivity.launchTrashActivityFor(activity);
            }
        });
        SystemAppsRemoveActivity.setScanning(activity, false);
    }
}
