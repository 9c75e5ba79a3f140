package unnamed;

import android.content.Context;

/** The shake clean: ends the running apps but this one and tells how much memory is free after. */
public class MemoryManager {
    private final Context context;

    public MemoryManager(Context context) {
        this.context = context;
    }

    /** Ends the running apps; returns how many were ended. */
    public int clean() {
        return new ProcessKiller(context).killAll(context);
    }

    public long getAvailableMemory() {
        return BatteryUtil.getAvailableMemory(context);
    }

    /** Memory in use, in percent. */
    public int getUsedPercent() {
        return (int) BatteryUtil.getCurrentValue(context);
    }
}
