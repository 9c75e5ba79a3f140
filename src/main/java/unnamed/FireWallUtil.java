package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.belvatro.safe.common.ExecuteRoot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The firewall's state and rules (preferences "DroidWallPrefs"): whether it is on, the uids allowed
 * on Wi-Fi and on mobile data (white-list mode), and the iptables chain that lets only those uids
 * out, run through the root shell.
 */
public class FireWallUtil {
    public static AppInfo[] cachedApps;
    static final String PREFS = "DroidWallPrefs", CHAIN = "belvatro_wall";
    static final String[] WIFI_IF = { "wlan+", "eth+", "tiwlan+" }, MOBILE_IF = { "rmnet+", "pdp+", "ppp+", "ccmni+" };

    private static SharedPreferences prefs(Context c) {
        return c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isEnabled(Context c) {
        return prefs(c).getBoolean("Enabled", false);
    }

    /** Stores whether the rules are on; with forget, the app list is read again next time. */
    public static void updateState(Context c, boolean forget) {
        prefs(c).edit().putBoolean("Enabled", isEnabled(c)).commit();
        if (forget) cachedApps = null;
    }

    static void setEnabled(Context c, boolean on) {
        prefs(c).edit().putBoolean("Enabled", on).commit();
    }

    private static Set<String> uids(Context c, String key) {
        return new HashSet<String>(Arrays.asList(prefs(c).getString(key, "").split("\\|")));
    }

    /** The installed apps that may use the network, each marked with the saved Wi-Fi and mobile choice. */
    public static synchronized AppInfo[] getApps(Context c) {
        if (cachedApps != null) return cachedApps;
        PackageManager pm = c.getPackageManager();
        Set<String> wifi = uids(c, "AllowedUidsWifi"), mobile = uids(c, "AllowedUids3G");
        List<AppInfo> list = new ArrayList<AppInfo>();
        for (ApplicationInfo ai : pm.getInstalledApplications(0)) {
            if (pm.checkPermission("android.permission.INTERNET", ai.packageName) != PackageManager.PERMISSION_GRANTED) continue;
            AppInfo app = new AppInfo(ai, pm);
            app.uid = ai.uid;
            app.selectedWifi = wifi.contains(String.valueOf(ai.uid));
            app.selected3g = mobile.contains(String.valueOf(ai.uid));
            list.add(app);
        }
        cachedApps = list.toArray(new AppInfo[list.size()]);
        return cachedApps;
    }

    /** Saves the ticked uids of the list. */
    static void saveRules(Context c) {
        StringBuilder wifi = new StringBuilder(), mobile = new StringBuilder();
        for (AppInfo app : getApps(c)) {
            if (app.selectedWifi) wifi.append(app.uid).append('|');
            if (app.selected3g) mobile.append(app.uid).append('|');
        }
        prefs(c).edit().putString("AllowedUidsWifi", wifi.toString()).putString("AllowedUids3G", mobile.toString()).commit();
    }

    /** The iptables script: a fresh chain that returns for the allowed uids on each interface and rejects the rest. */
    static String[] rulesScript(Context c) {
        List<String> cmds = new ArrayList<String>(Arrays.asList(purgeScript()));
        cmds.add("iptables -N " + CHAIN);
        cmds.add("iptables -A OUTPUT -j " + CHAIN);
        addRules(cmds, WIFI_IF, uids(c, "AllowedUidsWifi"));
        addRules(cmds, MOBILE_IF, uids(c, "AllowedUids3G"));
        return cmds.toArray(new String[cmds.size()]);
    }

    private static void addRules(List<String> cmds, String[] ifs, Set<String> allowed) {
        for (String itf : ifs) {
            for (String uid : allowed) {
                if (uid.length() > 0) cmds.add("iptables -A " + CHAIN + " -o " + itf + " -m owner --uid-owner " + uid + " -j RETURN");
            }
            cmds.add("iptables -A " + CHAIN + " -o " + itf + " -j REJECT");
        }
    }

    static String[] purgeScript() {
        return new String[] { "iptables -D OUTPUT -j " + CHAIN, "iptables -F " + CHAIN, "iptables -X " + CHAIN };
    }

    /** Runs a script in the root shell; false without root. */
    static boolean runAsRoot(String[] script) {
        try {
            ExecuteRoot shell = ExecuteRoot.getInstance(true);
            if (shell.execute() != null) return false;
            shell.executeAll(script);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
