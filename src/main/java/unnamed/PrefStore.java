package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The one preference file behind AppPrefs, AppPreferences, SettingsPrefs, PrefUtils, Prefs and the
 * other preference classes: the app's default SharedPreferences, so that the preference screens
 * (PreferenceManager) and the code read and write the same values.
 */
class PrefStore {
    static SharedPreferences preferences(Context c) {
        return PreferenceManager.getDefaultSharedPreferences(c.getApplicationContext() != null ? c.getApplicationContext() : c);
    }

    /** The stored value, or null; a value a preference screen stored as text is read as text. */
    static Object raw(Context c, String k) {
        return preferences(c).getAll().get(k);
    }

    static boolean getBool(Context c, String k, boolean d) {
        Object v = raw(c, k);
        return v instanceof Boolean ? (Boolean) v : v instanceof String ? Boolean.parseBoolean((String) v) : d;
    }

    static int getInt(Context c, String k, int d) {
        Object v = raw(c, k);
        if (v instanceof Number) return ((Number) v).intValue();
        try { return v instanceof String ? Integer.parseInt(((String) v).trim()) : d; } catch (NumberFormatException e) { return d; }
    }

    static long getLong(Context c, String k, long d) {
        Object v = raw(c, k);
        if (v instanceof Number) return ((Number) v).longValue();
        try { return v instanceof String ? Long.parseLong(((String) v).trim()) : d; } catch (NumberFormatException e) { return d; }
    }

    static String getStr(Context c, String k, String d) {
        Object v = raw(c, k);
        return v == null ? d : v.toString();
    }

    static void put(Context c, String k, Object v) {
        SharedPreferences.Editor e = preferences(c).edit();
        if (v == null) e.remove(k);
        else if (v instanceof Boolean) e.putBoolean(k, (Boolean) v);
        else if (v instanceof Integer) e.putInt(k, (Integer) v);
        else if (v instanceof Long) e.putLong(k, (Long) v);
        else if (v instanceof Float || v instanceof Double) e.putFloat(k, ((Number) v).floatValue());
        else e.putString(k, v.toString());
        e.apply();
    }

    static String versionName(Context c) {
        try { return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName; } catch (Exception e) { return ""; }
    }

    static int versionCode(Context c) {
        try { return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionCode; } catch (Exception e) { return 0; }
    }
}
