/*
 * Static facade that forwards each call to VirusKillerManager or ScanConfig and adds no logic of
 * its own. Instance operations first resolve the manager through ServiceLocator.get. The version
 * lookups and the feature check instead call static methods directly, so they do not depend on the
 * locator.
 */
package app.constants;

import android.content.Context;

import java.util.List;

import meri.service.viruskiller.entity.QScanAdBehaviorInfo;
import meri.service.viruskiller.entity.QScanResultEntity;

public class VirusKillerFacade {
    public static List<QScanAdBehaviorInfo> getAdBehaviorList() {
        // ServiceLocator.get is called again on every use; this class caches nothing.
        return ServiceLocator.get(com.meri.service.viruskiller.VirusKillerManager.class).getAdBehaviorList();
    }

    public static int getVersionCode(Context context) {
        return com.meri.service.viruskiller.VirusKillerManager.getVersionCode(context);
    }

    public static String getVersionName(Context context) {
        return com.meri.service.viruskiller.VirusKillerManager.getVersionName(context);
    }

    /**
     * Passes both ints through unchanged, so the whole decision is made by ScanConfig.
     */
    public static boolean isFeatureEnabled(int safeScanConfig, int defaultConfig) {
        return com.meri.service.viruskiller.ScanConfig.isFeatureEnabled(safeScanConfig, defaultConfig);
    }

    public static boolean isSafeEntity(QScanResultEntity entity) {
        return ServiceLocator.get(com.meri.service.viruskiller.VirusKillerManager.class).isSafeEntity(entity);
    }
}
