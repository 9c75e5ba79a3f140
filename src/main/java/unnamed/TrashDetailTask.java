package unnamed;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.belvatro.safe.softwaremanage.ui.SystemAppsTrashActivity;

/** Puts the chosen app back from the trash through the root shell; the list is read again after. */
public class TrashDetailTask extends AsyncTask<Void, Void, Boolean> {
    private final SystemAppsTrashActivity a;
    private final TrashAppInfo app;

    public TrashDetailTask(SystemAppsTrashActivity activity, Object unused) {
        this.a = activity;
        this.app = SystemAppsTrashActivity.getSelectedApp(activity);
    }

    @Override
    protected void onPreExecute() {
        SystemAppsTrashActivity.getProgressDialog(a).show();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return AppSystemUtils.restoreSystemApp(a, app);
    }

    @Override
    protected void onPostExecute(Boolean restored) {
        AppProgressDialog dialog = SystemAppsTrashActivity.getProgressDialog(a);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (restored) {
            a.setResult(Activity.RESULT_OK);
            Toast.makeText(a, app.appName + "已恢复，重启手机后生效", Toast.LENGTH_SHORT).show();
            new TrashScanThread(a).start();
        } else {
            Toast.makeText(a, app.appName + "恢复失败，请确认已获取ROOT权限", Toast.LENGTH_SHORT).show();
        }
        SystemAppsTrashActivity.setSelectedApp(a, null);
    }
}
