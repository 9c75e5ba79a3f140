package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.belvatro.safe.vipcenter.secret.ListSecretFileActivity;

import java.util.Map;

/**
 * The secret file box's handler (ListSecretFileActivity): 1 the list is loaded, 3 loaded after
 * files were added, 4 deleting done, 5 restoring done, 6 one more item done, 17 no external
 * storage. Other owners: their static access method named in the table, given the message (see
 * OwnerCall).
 */
public class ResultHandler extends Handler {
    private static final Map<String, String> ACTIONS = OwnerCall.table();

    private final Object owner;

    public ResultHandler(Object owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (owner instanceof ListSecretFileActivity) {
            handle((ListSecretFileActivity) owner, msg);
        } else {
            OwnerCall.call(owner, ACTIONS, new Object[] { msg }, null, msg.what);
        }
    }

    private static void handle(ListSecretFileActivity a, Message msg) {
        if (a.isFinishing()) return;
        OperationProgressDialog progress = ListSecretFileActivity.getProgressDialog(a);
        switch (msg.what) {
            case 1:
            case 3: {
                if (progress != null && progress.isShowing()) progress.dismiss();
                FileListAdapter2 adapter = ListSecretFileActivity.getAdapter(a);
                if (adapter == null) {
                    adapter = ListSecretFileActivity.setAdapter(a, new FileListAdapter2(a));
                    ListSecretFileActivity.getFileListView(a).setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                int n = ListSecretFileActivity.getFileList().size();
                ListSecretFileActivity.getCountText(a).setText("\u5171" + n + "\u4e2a\u9690\u79c1\u6587\u4ef6");
                ListSecretFileActivity.getSummaryText(a).setText(SecretDirectory.encryptedDir);
                ListSecretFileActivity.getEmptyView(a).setText(n == 0 ? "\u6682\u65e0\u9690\u79c1\u6587\u4ef6\uff0c\u70b9\u51fb\u201c\u6dfb\u52a0\u6587\u4ef6\u201d\u628a\u6587\u4ef6\u79fb\u5165" : "\u957f\u6309\u53ef\u9009\u62e9\u6587\u4ef6\u8fdb\u884c\u8fd8\u539f\u6216\u5220\u9664");
                if (msg.what == 3) ListSecretFileActivity.showConfirm(a, a, 3);
                else if (n == 0 && msg.arg1 == 1) a.showDialog(2);
                break;
            }
            case 4:
            case 5:
                if (progress != null && progress.isShowing()) progress.dismiss();
                ListSecretFileActivity.getSelectedItems(a).clear();
                ListSecretFileActivity.setSelectMode(a, false);
                ListSecretFileActivity.setAllSelected(a, false);
                ListSecretFileActivity.applySelectMode(a, false);
                if (msg.what == 5) ListSecretFileActivity.showConfirm(a, a, 2);
                a.getWindow().getDecorView().post(new Runnable() {
                    public void run() {
                        new Thread(new OperationTask(a, 2)).start();
                    }
                });
                break;
            case 6:
                if (progress != null) progress.setProgress(ListSecretFileActivity.getProgressCount(a));
                break;
            case 17:
                if (progress != null && progress.isShowing()) progress.dismiss();
                ToastUtil.showToast(a, "\u8bf7\u63d2\u5165SD\u5361");
                ListSecretFileActivity.getEmptyView(a).setVisibility(View.VISIBLE);
                break;
        }
    }
}
