package unnamed;

import com.belvatro.coreservice.appinfo.AppInfo;
import android.app.ActivityManager;
import android.app.AppGlobals;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CursorAdapter;
import android.widget.Toast;

import com.belvatro.safe.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Random;

/**
 * Toasts, safe activity starts, unit conversion, size and time formatting, package checks and the
 * small files the app keeps in its private files folder.
 */
public class ToastUtil {
    private static final String TAG = "ToastUtil";

    // toasts
    public static void showToast(Context c, String text) { Toast.makeText(c, text, Toast.LENGTH_SHORT).show(); }
    public static void showToastMessage(Context c, String text) { showToast(c, text); }
    public static void showToast(Context c, int resId) { Toast.makeText(c, resId, Toast.LENGTH_SHORT).show(); }
    public static void show(Context c, String text) { showToast(c, text); }
    public static void show(Context c, int resId) { showToast(c, resId); }
    public static void showMessage(Context c, String text) { showToast(c, text); }
    public static void showText(Context c, String text) { showToast(c, text); }
    public static void showTip(Context c, String text) { showToast(c, text); }
    public static void showShort(Context c, int resId) { showToast(c, resId); }
    public static void showResource(Context c, int resId) { showToast(c, resId); }
    public static void showTextToast(Context c, String text) { showToast(c, text); }

    // activity starts that log instead of failing when nothing handles the intent
    public static boolean startActivitySafely(Context c, Intent intent) {
        try {
            if (!(c instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            c.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no activity for " + intent, e);
        } catch (SecurityException e) {
            Log.w(TAG, "not allowed: " + intent, e);
        }
        return false;
    }
    public static void show(Context c, Intent intent) { startActivitySafely(c, intent); }
    public static void startActivity(Context c, Intent intent) { startActivitySafely(c, intent); }
    public static void openActivity(Context c, Intent intent) { startActivitySafely(c, intent); }

    public static void startForResult(android.app.Activity a, Intent intent, int requestCode) {
        try {
            a.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no activity for " + intent, e);
        }
    }
    public static void startActivityForResult(android.app.Activity a, Intent intent, int requestCode) { startForResult(a, intent, requestCode); }

    // units
    public static int dpToPx(Context c, float dp) { return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5f); }
    public static int dip2px(Context c, float dp) { return dpToPx(c, dp); }
    public static int dipToPx(Context c, float dp) { return dpToPx(c, dp); }
    public static int dp2px(Context c, int dp) { return dpToPx(c, dp); }

    // sizes and times
    /** A byte count as B, KB, MB or GB with the given number of decimals. */
    public static android.graphics.drawable.Drawable convertIcon(android.graphics.drawable.Drawable icon, int scale) { return ActivityLauncher.toDrawable(icon, scale); }
    public static String formatSize(double bytes, int decimals) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int u = 0;
        while (Math.abs(bytes) >= 1024 && u < units.length - 1) {
            bytes /= 1024;
            u++;
        }
        return String.format(java.util.Locale.US, "%." + (u == 0 ? 0 : decimals) + "f", bytes) + units[u];
    }
    public static String formatSize(double bytes) { return formatSize(bytes, 2); }
    public static String formatSize(long bytes, int decimals) { return formatSize((double) bytes, decimals); }
    public static String formatFileSize(double bytes, int decimals) { return formatSize(bytes, decimals); }
    /** Data used, e.g. 1.50MB. */
    public static String formatFlow(long bytes) { return formatSize((double) bytes, 2); }

    public static CharSequence getRelativeTimeSpan(long time, long now, long minResolution, int flags) {
        return DateUtils.getRelativeTimeSpanString(time, now, minResolution, flags);
    }
    public static String formatRelativeTime(long time, long now, long minResolution, int flags) {
        return getRelativeTimeSpan(time, now, minResolution, flags).toString();
    }
    public static CharSequence getRelativeTime(long time, long now, long minResolution, int flags) {
        return getRelativeTimeSpan(time, now, minResolution, flags);
    }

    /** A random code of the given number of digits. */
    public static String generateCode(int digits) {
        Random r = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) sb.append(r.nextInt(10));
        return sb.toString();
    }

    // platform
    public static int getSdkInt() { return Build.VERSION.SDK_INT; }
    public static int getSdkVersion() { return Build.VERSION.SDK_INT; }
    public static int getApiLevel() { return Build.VERSION.SDK_INT; }

    public static View inflate(Context c, int layout) { return LayoutInflater.from(c).inflate(layout, null); }
    public static View inflateView(Context c, int layout) { return inflate(c, layout); }

    public static void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
    public static void hideSoftInput(View v) { hideKeyboard(v); }

    /** The anti-theft pager is drawn in its frame. */
    public static void bindPager(View pager) { pager.setBackgroundResource(R.drawable.pager_frame_background); }

    public static void closeCursor(Object o) {
        if (o instanceof Cursor) {
            if (!((Cursor) o).isClosed()) ((Cursor) o).close();
        } else if (o instanceof CursorAdapter) {
            ((CursorAdapter) o).changeCursor(null);
        }
    }
    public static void release(Object adapter) { closeCursor(adapter); }
    public static void releaseAdapter(Object adapter) { closeCursor(adapter); }

    // network
    public static boolean isNetworkAvailable(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    /** Apks are uploaded for a report only over Wi-Fi. */
    public static boolean isApkUploadAllowed(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected() && ni.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** True when this phone cannot send SMS. */
    public static boolean isSmsRestricted(Context c) {
        TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null || !tm.isSmsCapable();
    }

    // packages
    public static boolean isPackageInstalled(Context c, String pkg) {
        if (pkg == null) return false;
        try {
            c.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    public static boolean isInstalled(Context c, String pkg) { return isPackageInstalled(c, pkg); }
    public static boolean isAppInstalled(Context c, String pkg) { return isPackageInstalled(c, pkg); }

    /** The package of the activity in front. */
    public static String getTopPackage(Context c) {
        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) return "";
        return tasks.get(0).topActivity.getPackageName();
    }

    public static boolean isLauncherPackage(Context c, String pkg) {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        for (ResolveInfo ri : c.getPackageManager().queryIntentActivities(home, 0)) {
            if (ri.activityInfo != null && ri.activityInfo.packageName.equals(pkg)) return true;
        }
        return false;
    }

    /** A user app other than this one. */
    public static boolean isCountableApp(AppInfo info, Context c) {
        return info.pname != null && !info.pname.equals(c.getPackageName()) && (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
    }
    public static boolean checkApp(AppInfo info, Context c) { return isCountableApp(info, c); }

    /** The install monitor setting ("monitor_install"). */
    public static boolean checkSetting(Context c) { return PrefStore.getBool(c, "monitor_install", true); }

    /** The notification-manager prompt for this package is offered until it was turned down. */
    public static boolean checkPackage(Context c, String pkg) { return PrefStore.getBool(c, "noti_prompt_" + pkg, true); }

    /** The tab of apps that need root ("root_list"). */
    public static boolean isRootListEnabled(Context c) { return PrefStore.getBool(c, "root_list", true); }

    // small files in the app's files folder
    private static File file(String name) {
        Context c = AppGlobals.getInitialApplication();
        return new File(c.getFilesDir(), name);
    }

    public static boolean fileExists(String name) { return file(name).exists(); }
    public static void deleteFile(String name) { file(name).delete(); }

    public static String readFile(String name) {
        try (FileInputStream in = new FileInputStream(file(name))) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } catch (java.io.IOException e) {
            return "";
        }
    }

    /** Writes the text; mode is a Context file mode (0 replaces, MODE_APPEND appends). */
    public static void writeFile(String name, int mode, String content) {
        try (FileOutputStream out = new FileOutputStream(file(name), (mode & Context.MODE_APPEND) != 0)) {
            out.write(content.getBytes("UTF-8"));
        } catch (java.io.IOException e) {
            Log.w(TAG, "cannot write " + name, e);
        }
    }
}
