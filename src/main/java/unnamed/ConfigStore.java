package unnamed;

import android.content.Context;

import com.belvatro.safe.data.AgjConfigManager;

/**
 * The versions of the cloud config files the app has. saveCloudParam takes the server's new list
 * ("(key,version)|(key,version)...", the request's own form), keeps it, and marks what the files
 * that changed need afterwards: SMS filter rules (mr), the service's numbers and rules (ns, regr1),
 * clean rules (clf3, clbk, clbr, clvo), the ad library (ad), the privacy data (sd).
 */
public class ConfigStore extends PrefStore {
    private static ConfigStore instance;
    private final Context context;

    private ConfigStore(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore(context);
        }
        return instance;
    }

    public int getVersion(String key) {
        return getInt(context, "cloud_config_ver_" + key, 0);
    }

    public String getCloudParam() {
        return getStr(context, "cloud_param", "");
    }

    public void saveCloudParam(String param) {
        boolean filter = false, service = false, clean = false, ad = false, privacy = false;
        if (param != null) {
            for (String item : param.split("\\|")) {
                String[] kv = item.replace("(", "").replace(")", "").split(",");
                if (kv.length != 2) {
                    continue;
                }
                String key = kv[0].trim();
                int version;
                try {
                    version = Integer.parseInt(kv[1].trim());
                } catch (NumberFormatException e) {
                    continue;
                }
                if (version == getVersion(key)) {
                    continue;
                }
                put(context, "cloud_config_ver_" + key, version);
                filter |= key.equals("mr");
                service |= key.equals("ns") || key.equals("regr1");
                clean |= key.startsWith("cl");
                ad |= key.equals("ad");
                privacy |= key.equals("sd");
            }
            put(context, "cloud_param", param);
        }
        AgjConfigManager.setMsgFilterOnUpdate(filter);
        AgjConfigManager.setNotifyServiceOnUpdate(service);
        AgjConfigManager.setCleanOnUpdate(clean);
        AgjConfigManager.setAdScanResetOnUpdate(ad);
        AgjConfigManager.setPrivacyOnUpdate(privacy);
    }
}
