package unnamed;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.belvatro.safe.softwaremanage.ui.SystemAppsTrashActivity;

/** Puts the chosen app back from the trash through the root shell; the list is read again after. */
public class TrashDetailTask extends AsyncTask<Void, Void, Boolean> {
    private final SystemAppsTrashActivity activity;
    private final TrashAppInfo app;

    public TrashDetailTask(SystemAppsTrashActivity activity, Object unused) {
        this.activity = activity;
        this.app = SystemAppsTrashActivity.getSelectedApp(activity);
    }

    @Override
    protected void onPreExecute() {
        SystemAppsTrashActivity.getProgressDialog(activity).show();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return AppSystemUtils.restoreSystemApp(activity, app);
    }

    @Override
    protected void onPostExecute(Boolean restored) {
        AppProgressDialog dialog = SystemAppsTrashActivity.getProgressDialog(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (restored) {
            activity.setResult(Activity.RESULT_OK);
            Toast.makeText(activity, app.appName + "已恢复，重启手机后生效", Toast.LENGTH_SHORT).show();
            new TrashScanThread(activity).start();
        } else {
            Toast.makeText(activity, app.appName + "恢复失败，请确认已获取ROOT权限", Toast.LENGTH_SHORT).show();
        }
        SystemAppsTrashActivity.setSelectedApp(activity, null);
    }
}
