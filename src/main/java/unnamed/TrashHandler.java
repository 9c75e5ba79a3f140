package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.belvatro.safe.softwaremanage.ui.SystemAppsTrashActivity;

import java.util.List;

/** Message 1: shows the apps found in the trash, or the empty view. */
public class TrashHandler extends Handler {
    private final SystemAppsTrashActivity a;

    public TrashHandler(SystemAppsTrashActivity activity) {
        super(Looper.getMainLooper());
        this.a = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1 || a.isFinishing()) {
            return;
        }
        SystemAppsTrashActivity.setTrashList(a, (List) msg.obj);
        SystemAppsTrashActivity.getTrashAdapter(a).notifyDataSetChanged();
        SystemAppsTrashActivity.getLoadingView(a).setVisibility(View.GONE);
        boolean empty = ((List) msg.obj).isEmpty();
        SystemAppsTrashActivity.getListView(a).setVisibility(empty ? View.GONE : View.VISIBLE);
        SystemAppsTrashActivity.getEmptyView(a).setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
