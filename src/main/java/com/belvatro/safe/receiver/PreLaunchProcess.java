package com.belvatro.safe.receiver;

import android.content.Context;

/**
 * Whether one of the app's screens that sends the user on to another app (the privacy history
 * clean to the system's app details, the settings, the share picker) is open: set on resume,
 * cleared when the screen goes. Kept in the preferences, so every process of the app can read it.
 */
public class PreLaunchProcess {
    private static final String PREFS = "pre_launch";
    private static final String KEY = "screen_active";

    public static void setEnabled(Context context, boolean active) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY, active).apply();
    }

    public static void setActive(Context context, boolean active) {
        setEnabled(context, active);
    }

    public static void notifyVipProcess(Context context, boolean active) {
        setEnabled(context, active);
    }
}
