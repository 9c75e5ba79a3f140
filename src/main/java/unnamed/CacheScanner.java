package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import com.belvatro.safe.memoryaccelerate.MemoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * What the task widget shows and does: the free memory (MB), the running apps and tasks, and
 * ending the apps the memory clean may end.
 */
public class CacheScanner {
    private final Context context;
    private final ActivityManager activityManager;
    private ArrayList<MemoryItem> apps = new ArrayList<MemoryItem>();
    private int availableMemory;

    public CacheScanner(Context context) {
        this.context = context;
        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /** Lists the running apps the memory clean may end, and reads the free memory. */
    public void scan() {
        apps = new ProcessScanner(context).scan(new AppFilter(context));
        refresh();
    }

    /** Reads the free memory again. */
    public void refresh() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        availableMemory = (int) (mi.availMem / (1024 * 1024));
    }

    public int getProcessCount() {
        return apps.size();
    }

    public int getAvailableMemory() {
        return availableMemory;
    }

    /** The running tasks (recent app windows). */
    public int getTaskCount() {
        List tasks = activityManager.getRunningTasks(100);
        return tasks == null ? 0 : tasks.size();
    }

    /** Ends every listed app; they leave the list. */
    public void killAll() {
        ArrayList<String> names = new ArrayList<String>();
        for (MemoryItem item : apps) {
            names.add(item.pname);
        }
        new ProcessScanner(context).kill(names);
        apps = new ArrayList<MemoryItem>();
    }
}
