package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.safe.heathcheck.FeeScanActivity;
import com.belvatro.safe.positivedefense.TyuApkFileOpenView;
import com.belvatro.safe.vipcenter.secret.GridItemActivity;

import java.util.Map;

/**
 * A screen's handler for its worker's reports. The media picker (GridItemActivity): 1 the album is
 * loaded, 2 one more item moved, 3 the move is done (the picker closes with its result). Other
 * owners: their static access method named in the table, given the message (see OwnerCall).
 */
public class ScanHandler extends Handler {
    private static final Map<String, String> ACTIONS = OwnerCall.table();

    private final Object owner;

    public ScanHandler(Object owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (owner instanceof GridItemActivity) {
            handle((GridItemActivity) owner, msg);
        } else if (owner instanceof FeeScanActivity) {
            handle((FeeScanActivity) owner, msg);
        } else if (owner instanceof TyuApkFileOpenView) {
            handle((TyuApkFileOpenView) owner, msg);
        } else {
            OwnerCall.call(owner, ACTIONS, new Object[] { msg }, null, msg.what);
        }
    }

    /** The fee scan: message 1, the scan found these messages (obj): the list shows them. */
    private static void handle(FeeScanActivity a, Message msg) {
        if (msg.what == 1 && msg.obj instanceof java.util.List) {
            FeeScanActivity.getItems(a).clear();
            FeeScanActivity.getItems(a).addAll((java.util.List) msg.obj);
            FeeScanActivity.setScanning(a, false);
            FeeScanActivity.getLoadingView(a).setVisibility(android.view.View.GONE);
            FeeScanActivity.requestRefresh(a);
        }
    }

    /**
     * The APK viewer: 1 the cloud's answer (obj): a dangerous file (401) is not installed, any
     * other goes to the installer; 2 no answer: the installer, with a warning.
     */
    private static void handle(TyuApkFileOpenView a, Message msg) {
        LoadingDialog dialog = TyuApkFileOpenView.getProgressDialog(a);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        android.net.Uri apk = a.getIntent().getData();
        if (msg.what == 1) {
            org.json.JSONObject verdict;
            try {
                verdict = new org.json.JSONObject((String) msg.obj);
            } catch (org.json.JSONException e) {
                verdict = new org.json.JSONObject();
            }
            if (verdict.optInt("code") == 401) {
                ToastUtil.showToast(a, a.getString(com.belvatro.safe.R.string.tyu_danger, verdict.optString("des")));
            } else {
                ToastUtil.showToast(a, verdict.optString("des"));
                ApkDownloader.install(a, apk);
            }
        } else {
            ToastUtil.showToast(a, com.belvatro.safe.R.string.tyu_check_failed);
            ApkDownloader.install(a, apk);
        }
        a.finish();
    }

    private static void handle(GridItemActivity a, Message msg) {
        if (GridItemActivity.isActivityDestroyed(a)) return;
        ProgressDialogView progress = GridItemActivity.getProgressDialog(a);
        switch (msg.what) {
            case 1: {
                if (progress != null && progress.isShowing()) progress.dismiss();
                GridItemActivity.setFirstLoad(a, false);
                if (GridItemActivity.getAdapter(a) == null) {
                    GridItemActivity.getGridView(a).setAdapter(GridItemActivity.setAdapter(a, new GridAdapter(a)));
                } else {
                    GridItemActivity.getAdapter(a).notifyDataSetChanged();
                }
                GridItemActivity.getGridView(a).setSelection(GridItemActivity.getScrollPosition(a));
                boolean empty = GridItemActivity.getAdapter(a).getCount() == 0;
                GridItemActivity.getEmptyView(a).setVisibility(empty ? android.view.View.VISIBLE : android.view.View.GONE);
                if (empty) GridItemActivity.getEmptyView(a).setText(GridItemActivity.isPictureMode(a) ? "\u6ca1\u6709\u56fe\u7247" : "\u6ca1\u6709\u89c6\u9891");
                break;
            }
            case 2:
                if (progress != null) progress.setProgress(GridItemActivity.getProcessedCount(a));
                break;
            case 3:
                if (progress != null && progress.isShowing()) progress.dismiss();
                ToastUtil.showToast(a, "\u5df2\u79fb\u5165" + a.okCount + "\u4e2a" + (a.failCount > 0 ? "\uff0c" + a.failCount + "\u4e2a\u672a\u80fd\u79fb\u5165" : ""));
                GridItemActivity.getSelectedMap(a).clear();
                a.setResult(GridItemActivity.getResultCode(a));
                a.finish();
                break;
        }
    }
}
