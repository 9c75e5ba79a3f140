package com.belvatro.safe.util;

import android.content.Context;

import com.belvatro.safe.common.ExecuteRoot;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * The firewall (iptables, with root) as the boot receiver sees it: whether it is on (the firewall
 * screen's preferences, "DroidWallPrefs") and applying its saved rules again after a reboot,
 * when the kernel has forgotten them. The rules are the iptables commands the firewall saved to
 * files/firewall_rules.sh.
 */
public class FireWallApi {
    public static final String PREFS_NAME = "DroidWallPrefs";
    public static final String PREF_ENABLED = "Enabled";
    public static final String RULES_FILE = "firewall_rules.sh";

    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(PREF_ENABLED, false);
    }

    /** Runs the saved rules in the root shell; false when there are none or root is refused. */
    public static boolean applyRules(Context context) {
        File rules = new File(context.getFilesDir(), RULES_FILE);
        if (!isEnabled(context) || !rules.exists()) {
            return false;
        }
        StringBuilder script = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new FileReader(rules));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().length() > 0) {
                    script.append(line).append('\n');
                }
            }
            reader.close();
        } catch (IOException e) {
            return false;
        }
        if (script.length() == 0) {
            return false;
        }
        ExecuteRoot root = ExecuteRoot.getInstance(true);
        if (root.getExitValue() != null) {
            return false;
        }
        try {
            root.execute(script.toString().trim());
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
