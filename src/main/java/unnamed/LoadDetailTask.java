package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.safe.softwaremanage.ui.SystemAppsRemoveActivity;

/** Removes the chosen system app through the root shell, with the wait dialog up meanwhile. */
public class LoadDetailTask extends AsyncTask<Void, Void, Boolean> {
    private final SystemAppsRemoveActivity activity;
    private final AppInfo app;

    public LoadDetailTask(SystemAppsRemoveActivity activity, Object unused) {
        this.activity = activity;
        this.app = SystemAppsRemoveActivity.getSelectedApp(activity);
    }

    @Override
    protected void onPreExecute() {
        SystemAppsRemoveActivity.getProgressDialog(activity).show();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return AppSystemUtils.removeSystemApp(activity, app);
    }

    @Override
    protected void onPostExecute(Boolean removed) {
        AppProgressDialog dialog = SystemAppsRemoveActivity.getProgressDialog(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (removed) {
            SystemAppsRemoveActivity.getAllApps(activity).remove(app);
            SystemAppsRemoveActivity.getSystemApps(activity).remove(app);
            SystemAppsRemoveActivity.getAppAdapter(activity).notifyDataSetChanged();
            Toast.makeText(activity, app.loadLabel(null) + "已卸载，可在回收站恢复", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, app.loadLabel(null) + "卸载失败，请确认已获取ROOT权限", Toast.LENGTH_SHORT).show();
        }
        SystemAppsRemoveActivity.setSelectedApp(activity, null);
    }
}
