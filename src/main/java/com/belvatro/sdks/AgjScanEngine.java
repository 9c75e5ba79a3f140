/*
 * Java front end to the native "agjengine" library, which the static block loads when the class
 * initializes, so every native method here is bound before any of them can run. initLib prepares
 * the data directory. If either database file is missing there, initLib resets both native
 * libraries and copies only the missing files out of the app's bundled assets. getBgLibVer takes
 * the larger of two native version numbers, and getBgLibVerString reads that number as Unix
 * seconds and formats it. getProtectApps turns the native comma-separated list into keys of a
 * caller's map.
 */
package com.belvatro.sdks;

import android.content.res.AssetManager;

import com.belvatro.safe.main.SafeApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import unnamed.DataPaths;
import unnamed.ErrorHandler;
import unnamed.NativeLoader;

public class AgjScanEngine {

    private static final String DATABASE_NAME = "bg.dat";
    /**
     * String concatenation adds no separator, so the file lands inside the directory only if
     * DataPaths.basePath ends with one.
     */
    private static final String DATABASE_FILE = DataPaths.basePath + DATABASE_NAME;

    private static final String AD_BASE = "adfile.dat";
    private static final String AD_BASE_FILE = DataPaths.basePath + AD_BASE;

    public static native boolean loadStrApk(String Path);

    public static native int updateBgLib(int ver,  int index, String[] strArray, int size);

    public static native void resetBgLib();
    public static native void resetAdLib();

    public static native int getBgTVer();
    public static native int getBgRVer();
    /**
     * 木马杀毒以及陷阱杀毒的库更新时间
     */
    public static int getBgLibVer() {
        // Stays 0 when either native call throws, for example when the library failed to load,
        // because the catch below swallows every Throwable.
        int bgLibVer = 0;
        try {
            // With versions 5 and 9 the result is 9, so the newer of the two libraries sets the
            // reported version.
            bgLibVer = Math.max(getBgTVer(), getBgRVer());
        } catch (Throwable e) {
        }
        return bgLibVer;
    }

    public static String getBgLibVerString() {
        long ver = getBgLibVer();

        // The long version times 1000 turns seconds into the milliseconds Date expects, without
        // int overflow. Formatting uses the default time zone, and a version of 0 prints the
        // epoch.
        return new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(ver * 1000L));
    }
    public static native boolean checkProtectApp(String packName, String appName);
    public static native String[] loadApkInfo(String apkPath, String pkgName);

    public static native String getProtectApps();

    public static void getProtectApps(HashMap<String, Long> apps) {
        try {
            // A null native result throws inside the try and leaves the map unchanged. An empty
            // string splits into one empty name, which is then stored as a key.
            String[] result = getProtectApps().split(",");
            for (String s : result) {
                // Every name maps to 0, which also resets any value the caller already had for
                // that key.
                apps.put(s, 0l);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public static native String[] checkClearPaths(String paths[]);

    public static void initLib() {
        File basePath = new File(DataPaths.basePath);
        // The directory is created before the existence checks so that the copies below have
        // somewhere to write; the mkdirs result is not checked.
        if (!basePath.exists()) {
            basePath.mkdirs();
        }
        boolean bgExists = new File(DATABASE_FILE).exists();
        boolean adExists = new File(AD_BASE_FILE).exists();
        // Both native libraries are reset even if only one file is missing, and the reset happens
        // before the copy. A Throwable from the reset is ignored so that copying still runs.
        if (bgExists == false || adExists == false) {
            try {
                resetBgLib();
                resetAdLib();
            } catch (Throwable e) {
            }

            //拷贝预置库文件
            AssetManager am = SafeApplication.getInstance().getAssets();
            String[] files = null;
            try {
                // Lists the root of the assets. On IOException files stays null and nothing is
                // copied.
                files = am.list("");
            } catch (IOException e) {
            }
            if (files != null) {
                for (String name : files) {
                    // The bgExists test leaves an existing database file untouched; only a missing
                    // one is restored from assets.
                    if (name.equals(DATABASE_NAME) && bgExists == false) {
                        try {
                            InputStream is = am.open(name);
                            FileOutputStream fos = new FileOutputStream(DATABASE_FILE);
                            BufferedInputStream bis = new BufferedInputStream(
                                    is);
                            BufferedOutputStream bos = new BufferedOutputStream(
                                    fos);
                            // Copies in 1 KB chunks until read returns -1, writing only the bytes
                            // actually read each time.
                            byte[] buffer = new byte[1024];
                            int length = bis.read(buffer);
                            while (length != -1) {
                                bos.write(buffer, 0, length);
                                length = bis.read(buffer);
                            }
                            bis.close();
                            bos.close();
                        } catch (IOException e) {
                            // Copy errors are reported and logged but not rethrown, so initLib
                            // returns normally either way.
                            ErrorHandler.handle(e);
                            e.printStackTrace();
                        }
                    } else if (name.equals(AD_BASE) && adExists == false) {
                        try {
                            InputStream is = am.open(name);
                            FileOutputStream fos = new FileOutputStream(AD_BASE_FILE);
                            BufferedInputStream bis = new BufferedInputStream(is);
                            BufferedOutputStream bos = new BufferedOutputStream(fos);
                            byte[] buffer = new byte[1024];
                            int length = bis.read(buffer);
                            while (length != -1) {
                                bos.write(buffer, 0, length);
                                length = bis.read(buffer);
                            }
                            bis.close();
                            bos.close();
                        } catch (IOException e) {
                            ErrorHandler.handle(e);
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    public static native String[] checkTrojan(String pkgName, String key);
    public static native void clearStrList();

    public static native String getAdInfoById(int id);

    public static native String getAdEngineVer();

    public static native String getActionInfoById(int id);
    public static native String getStyleInfoById(int id);

    public static native String checkAd(String adPath);

    public static native String getAdsByFetureIds(int[] ids, int[] lowSdkVers, int[] highSdkVers);



    static {
        NativeLoader.load("agjengine");
    }
}
