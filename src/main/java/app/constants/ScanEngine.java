/*
 * Abstract scan engine with two static helpers, abstract state and control methods, and a nested
 * ScanWorker task passed to startTask. A worker is configured with setMode and setEngine before it
 * runs. run then picks a score from PermissionManager and passes that score, together with the
 * stored engine, to the subclass's process method.
 */
package app.constants;

import java.util.List;

public abstract class ScanEngine {
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_0_B = 0;
    public static final int CODE_1003 = 1003;
    public static final int CODE_1004 = 1004;
    public static final int CODE_2 = 2;

    /**
     * Returns true only when the current process uid is exactly 1000.
     */
    public static boolean isSystemUid() {
        return android.os.Process.myUid() == 1000;
    }

    public abstract String buildReport(int i, List<String> list);

    public static boolean isPermissionGranted() {
        return com.meri.service.permission.PermissionChecker.isPermissionGranted();
    }

    public abstract String buildSummary(int i, List<String> list);

    public abstract String getDisplayName(int i, String str);

    public abstract String getDisplayText(int i, String str);

    public abstract int getProgress();

    public abstract int getResultCode();

    public abstract int getScanState();

    public abstract boolean isCanceled();

    public abstract boolean isRunning();

    public abstract void onItemFound(String str);

    public abstract void pauseScan();

    public abstract void resumeScan();

    public abstract int startTask(int i, ScanWorker scanWorker);

    /**
     * FLAG_1 through FLAG_8 are single bits. FLAG_1 has the same value as the bit that
     * ScanWorker.run tests in mode.
     */
    public interface ModeFlags {
        public static final int FLAG_0 = 0;
        public static final int FLAG_1 = 1;
        public static final int FLAG_2 = 2;
        public static final int FLAG_4 = 4;
        public static final int FLAG_8 = 8;
    }

    public static abstract class ScanWorker extends BaseTask {
        /**
         * engine stays null unless setEngine is called, and run passes it to process as it is, so
         * process may receive null.
         */
        private ScanEngine engine = null;
        /**
         * mode defaults to 0, which leaves the tested bit clear, so an unconfigured worker uses
         * the normal score.
         */
        private int mode = 0;

        public void setMode(int scanFlags) {
            this.mode = scanFlags;
        }

        public void setEngine(ScanEngine engine) {
            this.engine = engine;
        }

        public abstract void process(int value, ScanEngine scanEngine);

        @Override
        public final void run() {
            // succ records whether the alternative score was taken. score stays 0 otherwise and is
            // then not used.
            boolean succ = false;
            int score = 0;
            com.meri.service.permission.PermissionManager permissionService = com.meri.service.permission.PermissionManager.getInstance();
            int normalScore = permissionService.getNormalScore(0);

            // bit 1 of the mode selects the alternative score
            if ((mode & 1) != 0 && permissionService != null) {
                score = permissionService.getScore(0);
                succ = true;
            }

            // Example: mode 3 has the low bit set, so finalScore is getScore(0); with mode 2 the
            // bit is clear, so finalScore is getNormalScore(0).
            int finalScore = succ ? score : normalScore;
            process(finalScore, engine);
        }
    }
}
