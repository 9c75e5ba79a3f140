package unnamed;

import com.belvatro.safe.optimize.SystemOptimize;

import java.util.ArrayList;

/** Deletes the files chosen on the clean page, saves what is left and reports the end. */
public class CleanFilesRunnable implements Runnable {
    private final SystemOptimize optimize;
    private final ArrayList paths;

    public CleanFilesRunnable(SystemOptimize optimize, ArrayList paths) {
        this.optimize = optimize;
        this.paths = paths;
    }

    @Override
    public void run() {
        SystemOptimize.accessSendCleaningMessage(optimize);
        CleanDataManager.deleteFiles(paths);
        SystemOptimize.accessSaveCleanModel(optimize);
        SystemOptimize.accessSendFinishMessage(optimize);
    }
}
