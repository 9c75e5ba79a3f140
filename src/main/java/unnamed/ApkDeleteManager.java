package unnamed;

import java.util.ArrayList;

/** The installed packages' APK files waiting to be offered for deletion (pop-up type 1000). */
public class ApkDeleteManager {
    private static final ArrayList pendingApks = new ArrayList();

    public static ArrayList getPendingApks() {
        return pendingApks;
    }
}
