package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.belvatro.safe.softwaremanage.ui.SystemAppsRemoveActivity;

/** Message 1: shows the scanned system apps (or the empty view) and lets the trash be opened. */
public class RefreshHandler extends Handler {
    private final SystemAppsRemoveActivity a;

    public RefreshHandler(SystemAppsRemoveActivity activity) {
        super(Looper.getMainLooper());
        this.a = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1 || a.isFinishing()) {
            return;
        }
        SystemAppsRemoveActivity.getAllApps(a).clear();
        SystemAppsRemoveActivity.getAllApps(a).addAll(SystemAppsRemoveActivity.getSystemApps(a));
        SystemAppsRemoveActivity.getAppAdapter(a).notifyDataSetChanged();
        SystemAppsRemoveActivity.getLoadingView(a).setVisibility(View.GONE);
        boolean empty = SystemAppsRemoveActivity.getAllApps(a).isEmpty();
        SystemAppsRemoveActivity.getListView(a).setVisibility(empty ? View.GONE : View.VISIBLE);
        SystemAppsRemoveActivity.getEmptyView(a).setVisibility(empty ? View.VISIBLE : View.GONE);
        SystemAppsRemoveActivity.getFooterView(a).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemAppsRemoveActivity.launchTrashActivityFor(a);
            }
        });
        SystemAppsRemoveActivity.setScanning(a, false);
    }
}
