package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.belvatro.safe.softwaremanage.ui.SystemAppsTrashActivity;

import java.util.List;

/** Message 1: shows the apps found in the trash, or the empty view. */
public class TrashHandler extends Handler {
    private final SystemAppsTrashActivity activity;

    public TrashHandler(SystemAppsTrashActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1 || activity.isFinishing()) {
            return;
        }
        SystemAppsTrashActivity.setTrashList(activity, (List) msg.obj);
        SystemAppsTrashActivity.getTrashAdapter(activity).notifyDataSetChanged();
        SystemAppsTrashActivity.getLoadingView(activity).setVisibility(View.GONE);
        boolean empty = ((List) msg.obj).isEmpty();
        SystemAppsTrashActivity.getListView(activity).setVisibility(empty ? View.GONE : View.VISIBLE);
        SystemAppsTrashActivity.getEmptyView(activity).setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
