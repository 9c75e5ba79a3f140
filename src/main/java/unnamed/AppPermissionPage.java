package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.coreservice.appinfo.AppInfoManager;
import com.belvatro.safe.R;
import com.belvatro.safe.main.safecenter.locallocaltask.PermissionTask;
import com.belvatro.safe.permission.AppInfoPerm;
import com.belvatro.safe.permission.AppPermissionInfoActivity;
import com.belvatro.safe.permission.AppPermissionsActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The advisor's "by app" tab: each app with how many sensitive permission kinds it holds, most
 * first; a row opens the app's permissions (AppPermissionInfoActivity).
 */
public class AppPermissionPage extends TabItem {
    private final List<AppInfoPerm> apps = new ArrayList<AppInfoPerm>();
    private BaseAdapter adapter;

    public AppPermissionPage(PermissionTask task) {
    }

    public AppPermissionPage(HashMap appToPermissions) {
    }

    public void update(PermissionTask task) {
        if (adapter != null) {
            load();
            adapter.notifyDataSetChanged();
        }
    }

    private void load() {
        apps.clear();
        AppInfoManager manager = AppInfoManager.getAppInfoManager(getActivity());
        HashMap found = AppPermissionsActivity.getAppToPermissions((AppPermissionsActivity) getActivity());
        for (Object o : found.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            AppInfo info = manager.getAppInfo((String) e.getKey());
            if (info != null) {
                AppInfoPerm app = new AppInfoPerm(info);
                app.setPermissionCount(((List) e.getValue()).size());
                apps.add(app);
            }
        }
        Collections.sort(apps);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        list.setId(android.R.id.list);
        load();
        adapter = new BaseAdapter() {
            public int getCount() {
                return apps.size();
            }

            public Object getItem(int position) {
                return apps.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View v, ViewGroup parent) {
                if (v == null) {
                    v = inflater.inflate(R.layout.permission_item_view, parent, false);
                }
                AppInfoPerm app = apps.get(position);
                ImageView icon = (ImageView) v.findViewById(R.id.icon);
                try {
                    icon.setImageDrawable(getActivity().getPackageManager().getApplicationIcon(app.getPackageName()));
                } catch (Exception e) {
                    icon.setImageResource(R.drawable.default_icon);
                }
                ((TextView) v.findViewById(R.id.title)).setText(app.getName());
                ((TextView) v.findViewById(R.id.count)).setText(getString(R.string.perm_app_kinds, app.getPermissionCount()));
                return v;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(getActivity(), AppPermissionInfoActivity.class)
                        .putExtra("package_name", apps.get(position).getPackageName()));
            }
        });
        return list;
    }
}
