package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.softwaremanage.ui.SystemAppsTrashActivity;

import java.util.List;

/** The rows of the trash: label and backup size of each removed app, marked when installed again. */
public class TrashAdapter extends BaseAdapter {
    private final SystemAppsTrashActivity activity;

    public TrashAdapter(SystemAppsTrashActivity activity, Object unused) {
        this.activity = activity;
    }

    private List list() {
        return SystemAppsTrashActivity.getTrashList(activity);
    }

    @Override
    public int getCount() {
        return list() == null ? 0 : list().size();
    }

    @Override
    public Object getItem(int position) {
        return list().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        if (row == null) {
            row = SystemAppsTrashActivity.getInflater(activity).inflate(R.layout.system_app_item, parent, false);
        }
        TrashAppInfo app = (TrashAppInfo) getItem(position);
        ((TextView) row.findViewById(R.id.system_app_label)).setText(app.appName + (app.installed ? "（已安装）" : ""));
        ((TextView) row.findViewById(R.id.system_app_size)).setText(ToastUtil.formatSize(app.size, 2));
        return row;
    }
}
