package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.safe.vipcenter.secret.ListFileViewActivity;

/** The file picker's handler: 1 show the current list, 2 one more file moved, 3 the move is done. */
public class ListFileHandler extends Handler {
    private final ListFileViewActivity activity;

    public ListFileHandler(ListFileViewActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        ListFileViewActivity a = activity;
        if (a.isFinishing()) return;
        switch (msg.what) {
            case 1:
                a.adapter = new FileListAdapter(a, a, ListFileViewActivity.files, a.getFileTypeCode());
                a.listView.setAdapter(a.adapter);
                a.selectAllState = false;
                a.selectAllBox.setChecked(false);
                a.updateTitle();
                break;
            case 2:
                if (a.progressDialog != null) a.progressDialog.setProgress(a.progress);
                break;
            case 3:
                if (a.progressDialog != null && a.progressDialog.isShowing()) a.progressDialog.dismiss();
                ToastUtil.showToast(a, "\u5df2\u79fb\u5165" + a.movedCount + "\u4e2a" + (a.failCount > 0 ? "\uff0c" + a.failCount + "\u4e2a\u672a\u80fd\u79fb\u5165" : ""));
                a.selectedPaths.clear();
                a.progress = 0;
                a.startLoading();
                break;
        }
    }
}
