package unnamed;

import com.belvatro.safe.common.ExecuteRoot;
import com.belvatro.safe.trojan.TrojanKillResultActivity;

import java.io.File;

/**
 * Run when the results open: where the phone has the su program, the root shell is opened so
 * that system apps can be removed later.
 */
public class BackgroundCheckTask implements Runnable {
    private final TrojanKillResultActivity activity;

    public BackgroundCheckTask(TrojanKillResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (new File("/system/bin/su").exists() || new File("/system/xbin/su").exists()) {
            ExecuteRoot root = ExecuteRoot.getInstance(true);
            if (root.getExitValue() == null) {
                TrojanKillResultActivity.setRootExecutor(activity, root);
            }
        }
    }
}
