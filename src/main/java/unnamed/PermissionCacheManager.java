package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The permission advisor's app lists as last built: per permission kind, and for all apps. The
 * advisor clears them when it closes.
 */
public class PermissionCacheManager {
    private static final PermissionCacheManager INSTANCE = new PermissionCacheManager();
    private final Map<Integer, List> permissionApps = new HashMap<Integer, List>();
    private List allApps;

    public static PermissionCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized List getPermissionApps(int permissionId) {
        return permissionApps.get(permissionId);
    }

    public synchronized void putPermissionApps(int permissionId, List apps) {
        permissionApps.put(permissionId, apps);
    }

    public synchronized List getAllApps() {
        return allApps;
    }

    public synchronized void putAllApps(List apps) {
        allApps = apps;
    }

    public synchronized void clear() {
        permissionApps.clear();
        allApps = null;
    }
}
