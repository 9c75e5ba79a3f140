package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;

import com.belvatro.safe.memoryaccelerate.MemoryItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The running apps the memory clean can end: each package of the running app processes (but this
 * app and the ones the filter keeps), with the memory its processes hold; and the ending of them.
 */
public class ProcessScanner {
    private final Context context;
    private final ActivityManager activityManager;

    public ProcessScanner(Context context) {
        this.context = context;
        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /** The running apps the filter does not keep, each checked, user apps first. */
    public ArrayList<MemoryItem> scan(AppFilter filter) {
        Map<String, MemoryItem> byPackage = new LinkedHashMap<String, MemoryItem>();
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return new ArrayList<MemoryItem>();
        }
        PackageManager pm = context.getPackageManager();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pkgList == null) {
                continue;
            }
            long size = memoryOf(process.pid);
            for (String pkg : process.pkgList) {
                if (pkg.equals(context.getPackageName()) || (filter != null && filter.isKept(pkg))) {
                    continue;
                }
                MemoryItem item = byPackage.get(pkg);
                if (item == null) {
                    item = new MemoryItem();
                    item.setPname(pkg);
                    item.setTitle(pkg);
                    try {
                        ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
                        item.setTitle(pm.getApplicationLabel(info).toString());
                        item.setSystemApp((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        // not an installed package: listed under its name
                    }
                    item.setChecked(true);
                    byPackage.put(pkg, item);
                }
                item.setOptimizeSize(item.getOptimizeSize() + size);
                size = 0;
            }
        }
        ArrayList<MemoryItem> users = new ArrayList<MemoryItem>();
        ArrayList<MemoryItem> systems = new ArrayList<MemoryItem>();
        for (MemoryItem item : byPackage.values()) {
            item.setOptimizeSizeFormatStr(ToastUtil.formatFileSize((double) item.getOptimizeSize(), 2));
            (item.isSystemApp() ? systems : users).add(item);
        }
        users.addAll(systems);
        return users;
    }

    /** The memory one process holds (its proportional set size), 0 where the system gives none. */
    private long memoryOf(int pid) {
        try {
            Debug.MemoryInfo[] infos = activityManager.getProcessMemoryInfo(new int[] {pid});
            if (infos != null && infos.length > 0 && infos[0] != null) {
                return infos[0].getTotalPss() * 1024L;
            }
        } catch (RuntimeException e) {
            // no memory figures on this system
        }
        return 0;
    }

    /** Ends these apps (ActivityManager.killBackgroundProcesses); returns how many. */
    public int kill(List<String> packageNames) {
        ArrayList<String> names = new ArrayList<String>(packageNames);
        new ProcessKiller(context).killProcesses(context, names);
        return names.size();
    }

    /** The checked apps' packages. */
    public static ArrayList<String> checkedPackages(List items) {
        ArrayList<String> names = new ArrayList<String>();
        for (Object o : items) {
            MemoryItem item = (MemoryItem) o;
            if (item.isChecked()) {
                names.add(item.pname);
            }
        }
        return names;
    }
}
