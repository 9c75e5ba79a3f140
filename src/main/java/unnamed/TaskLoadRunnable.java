package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.belvatro.safe.view.TaskView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the running apps for the task manager: each package of the running processes, checked
 * when it is kept alive (the keep-alive list, or always kept by the process white list: pinned);
 * user apps and system apps are sorted apart, then message 0.
 */
public class TaskLoadRunnable implements Runnable {
    private final TaskView view;

    public TaskLoadRunnable(TaskView view) {
        this.view = view;
    }

    @Override
    public void run() {
        ActivityManager am = (ActivityManager) view.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        HashMap kept = TaskView.getWhiteListDb(view).getAll();
        AppFilter filter = TaskView.getTaskHelper(view);
        PackageManager pm = view.getPackageManager();
        Map<String, TaskInfo> tasks = new LinkedHashMap<String, TaskInfo>();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                if (p.pkgList == null) {
                    continue;
                }
                for (String pkg : p.pkgList) {
                    if (tasks.containsKey(pkg)) {
                        continue;
                    }
                    String label = pkg;
                    boolean system = false;
                    try {
                        ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
                        label = pm.getApplicationLabel(info).toString();
                        system = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                    } catch (PackageManager.NameNotFoundException e) {
                        // not installed: shown by its name
                    }
                    TaskInfo task = new TaskInfo(label, pkg, system);
                    task.pinned = filter.isProtectedApp(pkg);
                    task.setWhiteListed(task.pinned || kept.containsKey(pkg));
                    tasks.put(pkg, task);
                }
            }
        }
        final ArrayList users = new ArrayList();
        final ArrayList systems = new ArrayList();
        for (TaskInfo task : tasks.values()) {
            (task.isSystemProcess() ? systems : users).add(task);
        }
        TaskView.sort(view, users);
        TaskView.sort(view, systems);
        TaskView.getHandler(view).post(new Runnable() {
            public void run() {
                TaskView.getUserTasks(view).clear();
                TaskView.getUserTasks(view).addAll(users);
                TaskView.getSystemTasks(view).clear();
                TaskView.getSystemTasks(view).addAll(systems);
                TaskView.getHandler(view).sendEmptyMessage(0);
            }
        });
    }
}
