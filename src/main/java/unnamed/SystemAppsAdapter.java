package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.safe.R;
import com.belvatro.safe.softwaremanage.ui.SystemAppsRemoveActivity;

/** The rows of the system-app list: icon, label and size of each app. */
public class SystemAppsAdapter extends BaseAdapter {
    private final SystemAppsRemoveActivity activity;

    public SystemAppsAdapter(SystemAppsRemoveActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return SystemAppsRemoveActivity.getAllApps(activity).size();
    }

    @Override
    public Object getItem(int position) {
        return SystemAppsRemoveActivity.getAllApps(activity).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        if (row == null) {
            row = activity.layoutInflater.inflate(R.layout.system_app_item, parent, false);
        }
        AppInfo app = (AppInfo) getItem(position);
        ((ImageView) row.findViewById(R.id.system_app_icon)).setImageDrawable(app.loadIcon(null));
        ((TextView) row.findViewById(R.id.system_app_label)).setText(app.loadLabel(null));
        ((TextView) row.findViewById(R.id.system_app_size)).setText(ToastUtil.formatSize(app.getFilesize(), 2));
        return row;
    }
}
