package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.optimize.autostart.AutoStartActivity;
import com.belvatro.safe.ui.FireWall;

/**
 * The autostart apps: icon, name, whether it starts at boot, and a switch. The switch shows the
 * choice made on the page, else the app's state (off when blocked); a tap flips the choice.
 */
public class AppListAdapter extends BaseAdapter {
    private final AutoStartActivity activity;

    public AppListAdapter(AutoStartActivity activity, Object unused) {
        this.activity = activity;
    }

    /** The firewall's apps: name and a Wi-Fi and a mobile-data box each, which the firewall screen listens to. */
    private FireWall fireWall;
    private AppInfo[] rows;
    private int rowLayout, textId;
    private LayoutInflater inflater;

    public AppListAdapter(FireWall owner, CompoundButton.OnCheckedChangeListener listener, int rowLayout, int textId,
            AppInfo[] rows, LayoutInflater inflater, AppInfo[] sorted) {
        this.activity = null;
        this.fireWall = owner;
        this.rows = sorted;
        this.rowLayout = rowLayout;
        this.textId = textId;
        this.inflater = inflater;
    }

    private View getFireWallView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView : inflater.inflate(rowLayout, parent, false);
        AppInfo app = rows[position];
        ((TextView) v.findViewById(textId)).setText(app.getLabel());
        CheckBox wifi = (CheckBox) v.findViewById(R.id.itemcheck_wifi), mobile = (CheckBox) v.findViewById(R.id.itemcheck_3g);
        wifi.setOnCheckedChangeListener(null);
        mobile.setOnCheckedChangeListener(null);
        wifi.setTag(app);
        mobile.setTag(app);
        wifi.setChecked(app.selectedWifi);
        mobile.setChecked(app.selected3g);
        wifi.setOnCheckedChangeListener(fireWall);
        mobile.setOnCheckedChangeListener(fireWall);
        return v;
    }

    @Override
    public int getCount() {
        if (fireWall != null) return rows.length;
        return AutoStartActivity.getLoadedApps(activity).size();
    }

    @Override
    public Object getItem(int position) {
        if (fireWall != null) return rows[position];
        return AutoStartActivity.getLoadedApps(activity).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private boolean isOn(AppInfo2 info) {
        return AutoStartActivity.hasAppState(info.packageName)
                ? AutoStartActivity.isAppChecked(info.packageName)
                : !AutoStartActivity.isAppDisabled(activity, info);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (fireWall != null) return getFireWallView(position, convertView, parent);
        View v = convertView != null ? convertView : activity.inflater.inflate(R.layout.auto_start_item, parent, false);
        final AppInfo2 info = (AppInfo2) getItem(position);
        boolean on = isOn(info);
        ImageView icon = (ImageView) v.findViewById(R.id.auto_start_item_icon);
        try {
            icon.setImageDrawable(activity.getPackageManager().getApplicationIcon(info.packageName));
        } catch (Exception e) {
            icon.setImageResource(R.drawable.icon_app);
        }
        ((TextView) v.findViewById(R.id.auto_start_item_name)).setText(info.getAppName());
        ((TextView) v.findViewById(R.id.auto_start_item_state)).setText(on ? "开机自启动：允许" : "开机自启动：已禁止");
        CheckBox toggle = (CheckBox) v.findViewById(R.id.auto_start_item_toggle);
        toggle.setChecked(on);
        toggle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AutoStartActivity.toggleApp(activity, info);
            }
        });
        return v;
    }
}
