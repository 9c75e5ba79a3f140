package unnamed;

import com.belvatro.safe.optimize.SystemDeepClean;

import java.util.ArrayList;

/** Deletes the files chosen on the deep clean page, saves what is left and ends the clean. */
public class DeepCleanTask implements Runnable {
    private final SystemDeepClean clean;
    private final ArrayList paths;

    public DeepCleanTask(SystemDeepClean clean, ArrayList paths) {
        this.clean = clean;
        this.paths = paths;
    }

    @Override
    public void run() {
        CleanDataManager.deleteFiles(paths);
        SystemDeepClean.accessSaveSelections(clean);
        SystemDeepClean.accessSetCleanState(clean, 14);
    }
}
