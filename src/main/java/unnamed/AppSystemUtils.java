package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;

import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.safe.common.ExecuteRoot;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Removing system apps through the root shell: the APK is first copied into the trash folder on
 * the storage (with a note of where it lived), then deleted from the system partition; restoring
 * copies it back.
 */
public final class AppSystemUtils {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su"};

    private AppSystemUtils() {
    }

    /** The trash folder: &lt;storage&gt;/com.belvatro.safe/systemapp_trash/. */
    public static File getTrashDir() {
        return new File(Environment.getExternalStorageDirectory(), "com.belvatro.safe/systemapp_trash");
    }

    /** A su binary is present. */
    public static boolean isRootSupported() {
        for (String p : SU_PATHS) {
            if (new File(p).exists()) {
                return true;
            }
        }
        return false;
    }

    /** The root shell answers as user 0 (asked only where a su binary is). */
    public static boolean isRootGranted(Context context) {
        if (!isRootSupported()) {
            return false;
        }
        try {
            String out = ExecuteRoot.getInstance(true).execute("id -u");
            return out != null && out.trim().equals("0");
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * The removable system apps, labelled. Type 1 marks platform components (android, com.android.*),
     * whose removal may harm the system; 0 the other preinstalled apps.
     */
    public static ArrayList querySystemApps(Context context) {
        PackageManager pm = context.getPackageManager();
        ArrayList<AppInfo> list = new ArrayList<AppInfo>();
        for (ApplicationInfo ai : pm.getInstalledApplications(0)) {
            if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0 || ai.sourceDir == null
                    || ai.packageName.equals(context.getPackageName())) {
                continue;
            }
            AppInfo app = new AppInfo(ai, context);
            app.setLabel(String.valueOf(ai.loadLabel(pm)));
            app.setIcon(ai.loadIcon(pm));
            app.setmSysUinstallType(ai.packageName.equals("android") || ai.packageName.startsWith("com.android.") ? 1 : 0);
            list.add(app);
        }
        return list;
    }

    /** 0 when an APK of this size can be backed up, -1 when the storage lacks room, -2 without storage. */
    public static int getRemoveStatus(long size) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return -2;
        }
        try {
            StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return fs.getAvailableBlocksLong() * fs.getBlockSizeLong() > size ? 0 : -1;
        } catch (IllegalArgumentException e) {
            return -2;
        }
    }

    /**
     * Backs the app's APK up into the trash and deletes it from the system; true when both happened.
     * Without a su binary the root shell is not started.
     */
    public static boolean removeSystemApp(Context context, AppInfo app) {
        if (!isRootSupported()) {
            return false;
        }
        File trash = getTrashDir();
        trash.mkdirs();
        File backup = new File(trash, app.pname + ".apk");
        try {
            FileOutputStream note = new FileOutputStream(new File(trash, app.pname + ".path"));
            note.write(app.sourcePath.getBytes("UTF-8"));
            note.close();
            ExecuteRoot shell = ExecuteRoot.getInstance(true);
            shell.execute("mount -o remount,rw /system\n"
                    + "cat " + quote(app.sourcePath) + " > " + quote(backup.getAbsolutePath())
                    + " && rm -f " + quote(app.sourcePath) + "\n"
                    + "pm uninstall " + quote(app.pname) + "\n"
                    + "mount -o remount,ro /system");
        } catch (Exception e) {
            // no root shell, or it broke off: judged by the files below
        }
        boolean removed = backup.length() > 0 && !new File(app.sourcePath).exists();
        if (!removed) {
            backup.delete();
            new File(trash, app.pname + ".path").delete();
        }
        return removed;
    }

    /** The apps in the trash, labelled from their backed-up APKs. */
    public static List<TrashAppInfo> queryTrash(Context context) {
        List<TrashAppInfo> list = new ArrayList<TrashAppInfo>();
        File[] files = getTrashDir().listFiles();
        if (files == null) {
            return list;
        }
        PackageManager pm = context.getPackageManager();
        for (File f : files) {
            if (!f.getName().endsWith(".apk")) {
                continue;
            }
            TrashAppInfo t = new TrashAppInfo();
            t.packageName = f.getName().substring(0, f.getName().length() - 4);
            t.backupPath = f.getAbsolutePath();
            t.systemPath = readNote(new File(getTrashDir(), t.packageName + ".path"));
            t.size = f.length();
            t.label = t.packageName;
            PackageInfo pi = pm.getPackageArchiveInfo(f.getAbsolutePath(), 0);
            if (pi != null && pi.applicationInfo != null) {
                pi.applicationInfo.sourceDir = f.getAbsolutePath();
                pi.applicationInfo.publicSourceDir = f.getAbsolutePath();
                t.label = String.valueOf(pi.applicationInfo.loadLabel(pm));
            }
            t.appName = t.label;
            t.installed = PackageUtil.getPackageInfo(t.packageName, context) != null;
            list.add(t);
        }
        return list;
    }

    /** Copies the APK back to where it lived on the system; true when it is there again. */
    public static boolean restoreSystemApp(Context context, TrashAppInfo app) {
        if (app.systemPath == null || app.systemPath.length() == 0 || !isRootSupported()
                || !app.systemPath.matches("/system/.+\\.apk") || app.systemPath.contains("/..")) {
            return false;
        }
        try {
            ExecuteRoot.getInstance(true).execute("mount -o remount,rw /system\n"
                    + "cat " + quote(app.backupPath) + " > " + quote(app.systemPath) + "\n"
                    + "chmod 644 " + quote(app.systemPath) + "\n"
                    + "mount -o remount,ro /system");
        } catch (RuntimeException e) {
            // no root shell: judged by the file below
        }
        File restored = new File(app.systemPath);
        if (restored.length() != new File(app.backupPath).length()) {
            return false;
        }
        new File(app.backupPath).delete();
        new File(getTrashDir(), app.packageName + ".path").delete();
        return true;
    }

    private static String readNote(File note) {
        try {
            java.io.FileInputStream in = new java.io.FileInputStream(note);
            byte[] b = new byte[(int) note.length()];
            int n = in.read(b);
            in.close();
            return new String(b, 0, Math.max(n, 0), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /** A single-quoted shell word. */
    private static String quote(String s) {
        return "'" + s.replace("'", "'\\''") + "'";
    }
}
