package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.belvatro.safe.mysorft.MoveAppList;

/** Message 0: the phone and SD lists are built; message 1: their sizes are measured. */
public class MoveAppHandler extends Handler {
    private final MoveAppList a;

    public MoveAppHandler(MoveAppList activity) {
        super(Looper.getMainLooper());
        this.a = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (a.isFinishing()) {
            return;
        }
        if (msg.what == 0) {
            MoveAppList.getAllApps(a).clear();
            MoveAppList.getAllApps(a).addAll(MoveAppList.getPhoneApps(a));
            MoveAppList.getSdApps(a).clear();
            MoveAppList.getSdApps(a).addAll(MoveAppList.getSdAppItems(a));
            MoveAppList.getLoadingBar(a).setVisibility(View.GONE);
            MoveAppList.getPhoneListView(a).setAdapter(MoveAppList.getPhoneAdapter(a));
            MoveAppList.getSdListView(a).setAdapter(MoveAppList.getSdAdapter(a));
            MoveAppList.refreshStorageInfo(a);
        } else if (msg.what == 1) {
            MoveAppList.getPhoneAdapter(a).notifyDataSetChanged();
            MoveAppList.getSdAdapter(a).notifyDataSetChanged();
            LoadingDialog dialog = MoveAppList.getProgressDialog(a);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
