package unnamed;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.softwaremanage.model.SoftItem;
import com.belvatro.safe.softwaremanage.ui.SoftwareInfoActivity;
import com.belvatro.safe.softwaremanage.ui.SoftwareManageActivity;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * A tab of the software manager listing installed apps (all, third-party or system ones). A click
 * opens the app's details; in edit mode clicks choose apps and uninstallSelected uninstalls them.
 * The list can be sorted by name, size or install time.
 */
public abstract class InstalledAppsTab extends TabItem implements AdapterView.OnItemClickListener {
    public static final int SORT_NAME = 0;
    public static final int SORT_SIZE = 1;
    public static final int SORT_TIME = 2;

    protected final SoftwareManageActivity owner;
    private final List<SoftItem> apps = new ArrayList<SoftItem>();
    private final Set<String> chosen = new HashSet<String>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean editMode;
    private int sortMode = SORT_NAME;
    private ListView listView;
    private TextView summary;
    private TextView empty;
    private final AppAdapter adapter = new AppAdapter();

    protected InstalledAppsTab(SoftwareManageActivity owner) {
        this.owner = owner;
    }

    /** Whether the tab lists this app. */
    protected abstract boolean accepts(ApplicationInfo ai);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        View v = inflater.inflate(R.layout.software_app_tab, container, false);
        listView = (ListView) v.findViewById(R.id.software_app_list);
        summary = (TextView) v.findViewById(R.id.software_app_summary);
        empty = (TextView) v.findViewById(R.id.software_app_empty);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        reload();
        return v;
    }

    /** Reads the installed apps again, off the main thread. */
    public void reload() {
        final android.content.Context context = owner.getApplicationContext();
        new Thread() {
            @Override
            public void run() {
                PackageManager pm = context.getPackageManager();
                final List<SoftItem> found = new ArrayList<SoftItem>();
                for (ApplicationInfo ai : pm.getInstalledApplications(0)) {
                    if (ai.packageName.equals(context.getPackageName()) || !accepts(ai)) {
                        continue;
                    }
                    found.add(item(context, pm, ai));
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        apps.clear();
                        apps.addAll(found);
                        sort(sortMode);
                    }
                });
            }
        }.start();
    }

    private static SoftItem item(android.content.Context context, PackageManager pm, ApplicationInfo ai) {
        SoftItem s = new SoftItem(context, ai.packageName);
        if (s.PackageName.length() == 0) {
            s.PackageName = ai.packageName;
            s.name = String.valueOf(ai.loadLabel(pm));
            s.hanyuPinyinString = PinyinUtils.toPinyin(s.name);
            s.sourceDir = ai.sourceDir == null ? "" : ai.sourceDir;
            s.size = PackageSizeUtils.getPackageSize(ai.packageName);
            s.isSystemApp = (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            try {
                android.content.pm.PackageInfo pi = pm.getPackageInfo(ai.packageName, 0);
                s.versionName = pi.versionName == null ? "" : pi.versionName;
                s.versionCode = pi.versionCode;
                s.installTime = pi.firstInstallTime;
            } catch (PackageManager.NameNotFoundException e) {
                // removed meanwhile: keeps the defaults
            }
        }
        s.formatSize = ToastUtil.formatSize(s.size, 2);
        s.icon = ai.loadIcon(pm);
        return s;
    }

    /** Orders the list: SORT_NAME by pinyin, SORT_SIZE largest first, SORT_TIME newest first. */
    public void sort(int mode) {
        sortMode = mode;
        final Collator collator = Collator.getInstance(Locale.CHINA);
        Comparator<SoftItem> c;
        if (mode == SORT_SIZE) {
            c = new Comparator<SoftItem>() {
                public int compare(SoftItem a, SoftItem b) { return Long.compare(b.size, a.size); }
            };
        } else if (mode == SORT_TIME) {
            c = new Comparator<SoftItem>() {
                public int compare(SoftItem a, SoftItem b) { return Long.compare(b.installTime, a.installTime); }
            };
        } else {
            c = new Comparator<SoftItem>() {
                public int compare(SoftItem a, SoftItem b) { return collator.compare(a.hanyuPinyinString, b.hanyuPinyinString); }
            };
        }
        Collections.sort(apps, c);
        refresh();
    }

    public int getSortMode() {
        return sortMode;
    }

    public List<SoftItem> getApps() {
        return apps;
    }

    private void refresh() {
        adapter.notifyDataSetChanged();
        if (summary != null) {
            summary.setText("共" + apps.size() + "个软件");
            empty.setVisibility(apps.isEmpty() ? View.VISIBLE : View.GONE);
            empty.setText("没有软件");
        }
    }

    public void enterEditMode() {
        editMode = true;
        chosen.clear();
        adapter.notifyDataSetChanged();
    }

    public void exitEditMode() {
        editMode = false;
        chosen.clear();
        adapter.notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    /** Asks the system to uninstall each chosen app; the package receiver then reloads the list. */
    public int uninstallSelected() {
        int n = 0;
        for (String pkg : new ArrayList<String>(chosen)) {
            Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkg));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            owner.startActivity(intent);
            n++;
        }
        return n;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SoftItem s = apps.get(position);
        if (editMode) {
            if (!chosen.remove(s.PackageName)) {
                chosen.add(s.PackageName);
            }
            adapter.notifyDataSetChanged();
            return;
        }
        Intent intent = new Intent(owner, SoftwareInfoActivity.class);
        intent.putExtra("pname", s.PackageName);
        intent.putExtra("going", "remark");
        intent.putExtra("hasRoot", true);
        intent.putExtra("isRooted", owner.rooted);
        owner.startActivity(intent);
    }

    private class AppAdapter extends BaseAdapter {
        public int getCount() { return apps.size(); }
        public Object getItem(int position) { return apps.get(position); }
        public long getItemId(int position) { return position; }

        public View getView(int position, View row, ViewGroup parent) {
            if (row == null) {
                row = LayoutInflater.from(owner).inflate(R.layout.software_app_item, parent, false);
            }
            SoftItem s = apps.get(position);
            ((ImageView) row.findViewById(R.id.software_app_icon)).setImageDrawable(s.icon);
            ((TextView) row.findViewById(R.id.software_app_name)).setText(s.name);
            ((TextView) row.findViewById(R.id.software_app_detail)).setText(s.versionName + "  " + s.formatSize);
            CheckBox box = (CheckBox) row.findViewById(R.id.software_app_check);
            box.setVisibility(editMode ? View.VISIBLE : View.GONE);
            box.setChecked(chosen.contains(s.PackageName));
            return row;
        }
    }
}
