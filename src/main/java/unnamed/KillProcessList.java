package unnamed;

import android.content.Context;

import java.util.List;

/** The memory clean's process lists (KillProcessListManager) as the start service fills them. */
public class KillProcessList {
    private final KillProcessListManager lists;

    private KillProcessList(Context context) {
        lists = KillProcessListManager.getInstance(context);
    }

    public static KillProcessList getInstance(Context context) {
        return new KillProcessList(context);
    }

    public void updateBlackList(List<String> names) {
        for (String name : names) {
            lists.addBlackItem(name);
        }
    }

    public void updateWhiteList(List<String> names) {
        for (String name : names) {
            lists.addWhiteItem(name);
        }
    }
}
