package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.belvatro.safe.R;
import com.belvatro.safe.mysorft.SoftwareUpdate;
import com.belvatro.safe.view.AutoBackActivity;

/**
 * For the update list: message 1 shows the result of a query (the list, "no updates", or the
 * query button again after a failure). For the QQ sync screen: 0x123 download progress, 0x110 a
 * broken download, 0x111 no connection.
 */
public class UpdateHandler extends Handler {
    private SoftwareUpdate update;
    private AutoBackActivity autoBack;

    public UpdateHandler(SoftwareUpdate update) {
        super(Looper.getMainLooper());
        this.update = update;
    }

    public UpdateHandler(AutoBackActivity autoBack) {
        super(Looper.getMainLooper());
        this.autoBack = autoBack;
    }

    @Override
    public void handleMessage(Message msg) {
        if (update != null) {
            if (msg.what == 1 && !SoftwareUpdate.wasDestroyed(update)) {
                showQueryResult();
            }
            return;
        }
        switch (msg.what) {
        case 0x123:
            AutoBackActivity.getProgressBar(autoBack).setProgress(AutoBackActivity.getProgress());
            if (AutoBackActivity.getProgress() >= 100) {
                AutoBackActivity.getInstallButton(autoBack).setText("安装");
                AutoBackActivity.getInstallButton(autoBack).setEnabled(true);
            }
            break;
        case 0x110:
            Toast.makeText(autoBack, "下载中断，请重试", Toast.LENGTH_SHORT).show();
            AutoBackActivity.getInstallButton(autoBack).setEnabled(true);
            break;
        case 0x111:
            Toast.makeText(autoBack, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
            AutoBackActivity.getInstallButton(autoBack).setEnabled(true);
            break;
        default:
            break;
        }
    }

    private void showQueryResult() {
        LoadingDialog dialog = SoftwareUpdate.getLoadingDialog(update);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        SoftwareUpdate.getProgressView(update).setVisibility(View.GONE);
        SoftwareUpdate.getQueryButton(update).setText(SoftwareUpdate.getQueryLabel(update));
        if (!SoftwareUpdate.isDataLoaded(update)) {
            Toast.makeText(update, R.string.manual_not_connect, Toast.LENGTH_SHORT).show();
            return;
        }
        SoftwareUpdate.refreshList(update);
        int count = SoftwareUpdate.getAllApps(update).size();
        SoftwareUpdate.setUpdateCount(update, count);
        SoftwareUpdate.showListState(update);
        SoftwareUpdate.getStatusView(update).setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        SoftwareUpdate.getQueryButton(update).setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        SoftwareUpdate.getNoUpdateView(update).setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        SoftwareUpdate.getUpdateView(update).setVisibility(count == 0 ? View.GONE : View.VISIBLE);
    }
}
