package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.belvatro.safe.mysorft.MoveAppList;

/** Message 0: the phone and SD lists are built; message 1: their sizes are measured. */
public class MoveAppHandler extends Handler {
    private final MoveAppList activity;

    public MoveAppHandler(MoveAppList activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        if (msg.what == 0) {
            MoveAppList.getAllApps(activity).clear();
            MoveAppList.getAllApps(activity).addAll(MoveAppList.getPhoneApps(activity));
            MoveAppList.getSdApps(activity).clear();
            MoveAppList.getSdApps(activity).addAll(MoveAppList.getSdAppItems(activity));
            MoveAppList.getLoadingBar(activity).setVisibility(View.GONE);
            MoveAppList.getPhoneListView(activity).setAdapter(MoveAppList.getPhoneAdapter(activity));
            MoveAppList.getSdListView(activity).setAdapter(MoveAppList.getSdAdapter(activity));
            MoveAppList.refreshStorageInfo(activity);
        } else if (msg.what == 1) {
            MoveAppList.getPhoneAdapter(activity).notifyDataSetChanged();
            MoveAppList.getSdAdapter(activity).notifyDataSetChanged();
            LoadingDialog dialog = MoveAppList.getProgressDialog(activity);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
