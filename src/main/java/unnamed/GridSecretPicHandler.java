package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.safe.vipcenter.secret.GridSecretPicActivity;

/**
 * The secret picture box's handler (GridSecretPicActivity): 1 the list is loaded (arg1 the load's
 * mode), 6 one more item done, 7 restoring done, 8 deleting done, 9 the selection changed,
 * 16 no external storage, 25 load again, 27 the camera gave an empty file, 28 look for the camera's
 * file.
 */
public class GridSecretPicHandler extends Handler {
    private final GridSecretPicActivity activity;

    public GridSecretPicHandler(GridSecretPicActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        GridSecretPicActivity a = activity;
        if (a.isFinishing()) return;
        SecretBoxProgressDialog progress = GridSecretPicActivity.getProgressDialog(a);
        switch (msg.what) {
            case 1: {
                FileGridAdapter adapter = GridSecretPicActivity.getAdapter(a);
                if (adapter == null) {
                    adapter = GridSecretPicActivity.setAdapter(a, new FileGridAdapter(a));
                    GridSecretPicActivity.getGridView(a).setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                boolean picture = GridSecretPicActivity.isPictureModeOf(a);
                int n = adapter.getCount();
                GridSecretPicActivity.getCountText(a).setText("\u5171" + n + (picture ? "\u5f20\u9690\u79c1\u56fe\u7247" : "\u4e2a\u9690\u79c1\u89c6\u9891"));
                GridSecretPicActivity.getInfoText(a).setText(n == 0 ? (picture ? "\u6682\u65e0\u9690\u79c1\u56fe\u7247" : "\u6682\u65e0\u9690\u79c1\u89c6\u9891") : "\u957f\u6309\u53ef\u9009\u62e9\u8fdb\u884c\u8fd8\u539f\u6216\u5220\u9664");
                if (msg.arg1 == 3) GridSecretPicActivity.showMessageOf(a, a, 3);
                else if (n == 0 && msg.arg1 == 1) a.showDialog(2);
                break;
            }
            case 6:
                if (progress != null) progress.setProgress(GridSecretPicActivity.getProgress(a));
                break;
            case 7:
            case 8:
                if (progress != null && progress.isShowing()) progress.dismiss();
                GridSecretPicActivity.leaveEditMode(a);
                if (msg.what == 7) GridSecretPicActivity.showMessageOf(a, a, 2);
                GridSecretPicActivity.startTaskOf(a, 2);
                break;
            case 9:
                if (GridSecretPicActivity.getAdapter(a) != null) GridSecretPicActivity.getAdapter(a).notifyDataSetChanged();
                if (GridSecretPicActivity.isEditMode(a)) GridSecretPicActivity.refreshSelectionCount(a);
                break;
            case 16:
                ToastUtil.showToast(a, "\u8bf7\u63d2\u5165SD\u5361");
                break;
            case 25:
                GridSecretPicActivity.startTaskOf(a, 2);
                break;
            case 27:
                ToastUtil.showToast(a, "\u62cd\u6444\u5931\u8d25\uff0c\u6ca1\u6709\u5f97\u5230\u6587\u4ef6");
                break;
            case 28: {
                java.io.File f = new java.io.File(GridSecretPicActivity.getCameraFilePath());
                if (f.exists() && f.length() > 0) GridSecretPicActivity.processCaptureOf(a, (Intent) msg.obj);
                else GridSecretPicActivity.checkCameraFileOf(a, (Intent) msg.obj);
                break;
            }
        }
    }
}
