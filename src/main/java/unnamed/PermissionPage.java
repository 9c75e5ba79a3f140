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
import android.widget.Toast;

import com.belvatro.safe.R;
import com.belvatro.safe.main.safecenter.locallocaltask.PermissionTask;
import com.belvatro.safe.permission.AppPermissionListActivity;
import com.belvatro.safe.permission.AppPermissionsActivity;
import com.belvatro.safe.permission.PermissionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The advisor's "by permission" tab: all apps, then each permission kind with how many apps hold
 * it; a row opens the list of those apps (AppPermissionListActivity).
 */
public class PermissionPage extends TabItem {
    private List items;
    private BaseAdapter adapter;

    public PermissionPage(PermissionTask task, List items) {
        this.items = items;
    }

    public PermissionPage(HashMap appToPermissions, HashMap permissionToApps, List items) {
        this.items = items;
    }

    public void update(PermissionTask task, List items) {
        this.items = items;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        list.setId(android.R.id.list);
        adapter = new BaseAdapter() {
            public int getCount() {
                return items == null ? 1 : items.size() + 1;
            }

            public Object getItem(int position) {
                return position == 0 ? null : items.get(position - 1);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View v, ViewGroup parent) {
                if (v == null) {
                    v = inflater.inflate(R.layout.permission_item_view, parent, false);
                }
                PermissionItem item = (PermissionItem) getItem(position);
                AppPermissionsActivity a = (AppPermissionsActivity) getActivity();
                ((ImageView) v.findViewById(R.id.icon)).setImageResource(item == null ? R.drawable.perm_all : item.getResId());
                ((TextView) v.findViewById(R.id.title)).setText(item == null ? getString(R.string.perm_all_apps) : item.getPermissionName());
                ((TextView) v.findViewById(R.id.count)).setText(getString(R.string.perm_apps_count,
                        item == null ? AppPermissionsActivity.getAppCount(a) : item.getCount()));
                return v;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open((PermissionItem) adapter.getItem(position));
            }
        });
        return list;
    }

    private void open(PermissionItem item) {
        AppPermissionsActivity a = (AppPermissionsActivity) getActivity();
        Intent intent = new Intent(a, AppPermissionListActivity.class);
        intent.putExtra("all_permission_apps", AppPermissionsActivity.getAppToPermissions(a));
        if (item == null) {
            intent.putExtra("is_all_permission_apps", true);
        } else {
            ArrayList apps = (ArrayList) AppPermissionsActivity.getPermissionToApps(a).get(item.getPermissionId());
            if (apps == null || apps.isEmpty()) {
                Toast.makeText(a, R.string.perm_none, Toast.LENGTH_SHORT).show();
                return;
            }
            intent.putCharSequenceArrayListExtra("permission_apps", new ArrayList<CharSequence>(apps));
            intent.putExtra("permission", item);
        }
        startActivity(intent);
    }
}
