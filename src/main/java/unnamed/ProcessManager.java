package unnamed;

import android.content.Context;

import com.belvatro.safe.memoryaccelerate.MemoryItem;

import java.util.ArrayList;

/**
 * The last scan of the running apps for the forced acceleration: the list the scan and process
 * screens show, and the apps chosen in it.
 */
public class ProcessManager {
    /** How many apps the last scan found. */
    public static int processCount;
    private static ArrayList processList = new ArrayList();
    private final Context context;

    public ProcessManager(Context context) {
        this.context = context;
    }

    /** Loads the filter's lists (the process white list) once the app starts. */
    public void init() {
        createFilter(context);
    }

    public static AppFilter createFilter(Context context) {
        return new AppFilter(context);
    }

    /** Lists the running apps that the filter does not keep. */
    public static synchronized void scan(Context context, AppFilter filter) {
        filter.load();
        processList = new ProcessScanner(context).scan(filter);
        processCount = processList.size();
    }

    public static synchronized ArrayList getProcessList() {
        return processList;
    }

    public static ArrayList getRunningProcesses() {
        return getProcessList();
    }

    /** The packages of the checked apps. */
    public static synchronized ArrayList getSelectedList() {
        return ProcessScanner.checkedPackages(processList);
    }

    /** Memory the checked apps hold. */
    public static synchronized long getSelectedSize() {
        long size = 0;
        for (Object o : processList) {
            MemoryItem item = (MemoryItem) o;
            if (item.isChecked()) {
                size += item.getOptimizeSize();
            }
        }
        return size;
    }
}
