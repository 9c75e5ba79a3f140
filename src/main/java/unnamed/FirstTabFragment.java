package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.notificationmanage.NotiListActivity;

import java.util.ArrayList;

/**
 * The notification manager's first tab: the apps allowed to notify (name, notifications posted),
 * checked by a tap, and the button that blocks the checked ones (SecondTabFragment is the same
 * page for the blocked apps, with the allow button).
 */
public class FirstTabFragment extends TabItem {
    private final ArrayList items = new ArrayList();
    private TextView emptyView;
    private final int buttonText;
    private final int emptyText;
    private final BaseAdapter adapter = new BaseAdapter() {
        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.noti_app_item, parent, false);
            NotiManageHelper.NotiApp app = (NotiManageHelper.NotiApp) items.get(position);
            ((TextView) view.findViewById(R.id.noti_app_name)).setText(app.label);
            ((TextView) view.findViewById(R.id.noti_app_count)).setText(
                    parent.getContext().getString(R.string.noti_app_count, app.count));
            ((CheckBox) view.findViewById(R.id.noti_app_check)).setChecked(app.checked);
            return view;
        }
    };

    public FirstTabFragment() {
        this(R.string.noti_block, R.string.noti_empty_allowed);
    }

    protected FirstTabFragment(int buttonText, int emptyText) {
        this.buttonText = buttonText;
        this.emptyText = emptyText;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.noti_tab_list, container, false);
        ListView list = (ListView) view.findViewById(android.R.id.list);
        emptyView = (TextView) view.findViewById(android.R.id.empty);
        emptyView.setText(emptyText);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                NotiManageHelper.NotiApp app = (NotiManageHelper.NotiApp) items.get(position);
                app.checked = !app.checked;
                adapter.notifyDataSetChanged();
            }
        });
        Button action = (Button) view.findViewById(R.id.noti_tab_action);
        action.setText(buttonText);
        action.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((NotiListActivity) getActivity()).startDisposeItems(getCheckedPackages(), false);
            }
        });
        showEmpty();
        return view;
    }

    /** Shows these apps. */
    public void setItems(ArrayList apps) {
        items.clear();
        items.addAll(apps);
        adapter.notifyDataSetChanged();
        showEmpty();
    }

    private void showEmpty() {
        if (emptyView != null) {
            emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    public ArrayList getCheckedPackages() {
        ArrayList packages = new ArrayList();
        for (Object o : items) {
            NotiManageHelper.NotiApp app = (NotiManageHelper.NotiApp) o;
            if (app.checked) {
                packages.add(app.packageName);
            }
        }
        return packages;
    }
}
