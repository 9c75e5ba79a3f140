package unnamed;

import com.belvatro.safe.data.AgjConfigManager;

import java.util.List;
import java.util.Map;

/**
 * One cloud config file the app keeps (key, file name in the config folder) with the version it
 * has; it enters the manager's table and list, which make the "(key,version)|..." request.
 */
public class ConfigEntry {
    public final String key;
    public final String fileName;
    public final int version;

    public ConfigEntry(AgjConfigManager manager, String key, String fileName, Map items, List entries) {
        this.key = key;
        this.fileName = fileName;
        this.version = AgjConfigManager.getConfigStore(manager).getVersion(key);
        items.put(key, this);
        entries.add(this);
    }
}
