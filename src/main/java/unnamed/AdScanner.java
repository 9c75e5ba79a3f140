package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.coreservice.safe.AdAppItem;
import com.belvatro.safe.adscan.AdData$AdAction;
import com.belvatro.safe.adscan.AdData$AdItem;
import com.belvatro.safe.adscan.AdData$AdStyle;
import com.belvatro.safe.adscan.ScanJni;
import com.belvatro.sdks.AgjScanEngine;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Finds the ad plugins in an app: the classes of its dex files are matched against the ad
 * library's features, and the ads of the matched features, with their styles and actions, make up
 * the app's AdAppItem.
 */
public class AdScanner {
    private final Context context;

    public AdScanner(Context context) {
        this.context = context;
    }

    public AdAppItem scan(AppInfo app, PackageManager pm) {
        return scanApp(context, app);
    }

    public static AdAppItem scanApp(Context context, AppInfo app) {
        AdAppItem item = new AdAppItem();
        item.setPname(app.pname);
        item.setTitle(app.loadLabel(null));
        item.setFilePath(app.sourcePath);
        item.setCatchInstallTime(System.currentTimeMillis());
        item.setmAdLibVer(AgjScanEngine.getAdEngineVer());
        Set<Integer> features = new LinkedHashSet<Integer>();
        for (String cls : dexClasses(context, app)) {
            String feature = AgjScanEngine.checkAd(cls);
            if (feature != null) {
                features.add(Integer.valueOf(feature));
            }
        }
        item.mFeatureListClass.addAll(features);
        if (features.isEmpty()) {
            return item;
        }
        int sdk = sdkVersion(context, app);
        int[] ids = new int[features.size()];
        int[] lows = new int[ids.length];
        int[] highs = new int[ids.length];
        int i = 0;
        for (Integer f : features) {
            ids[i] = f;
            lows[i] = sdk > 0 ? sdk : 0;
            highs[i++] = sdk > 0 ? sdk : Integer.MAX_VALUE;
        }
        String ads = AgjScanEngine.getAdsByFetureIds(ids, lows, highs);
        for (String id : ads == null ? new String[0] : ads.split(",")) {
            if (id.length() == 0) {
                continue;
            }
            String json = AgjScanEngine.getAdInfoById(Integer.parseInt(id));
            if (json == null) {
                continue;
            }
            AdData$AdItem ad = AdData$AdItem.fromJson(json);
            item.addAditem(ad, ad.mLevel);
            try {
                JSONObject jo = new JSONObject(json);
                String style = AgjScanEngine.getStyleInfoById(jo.optInt("style"));
                if (style != null) {
                    item.addStyleList(AdData$AdStyle.fromJson(style));
                }
                String action = AgjScanEngine.getActionInfoById(jo.optInt("action"));
                if (action != null) {
                    item.addActionList(AdData$AdAction.fromJson(action));
                }
            } catch (Exception e) {
                // the ad stands without its style and action
            }
        }
        return item;
    }

    private static int sdkVersion(Context context, AppInfo app) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(app.pname, 0);
            return info.targetSdkVersion;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The classes defined in the app's dex files, read from a copy of them in the cache folder. */
    private static List<String> dexClasses(Context context, AppInfo app) {
        List<String> classes = new ArrayList<String>();
        File dir = new File(context.getCacheDir(), "adscan");
        File dex = new File(dir, "classes.dex");
        synchronized (AdScanner.class) {
            for (int n = 1; n < 10; n++) {
                String entry = n == 1 ? "classes.dex" : "classes" + n + ".dex";
                if (!FileCopier.extractEntry(app.sourcePath, entry, dex.getAbsolutePath())) {
                    break;
                }
                String[] names = ScanJni.getDexClassList(dex.getAbsolutePath());
                if (names != null) {
                    for (String name : names) {
                        classes.add(name);
                    }
                }
                dex.delete();
            }
        }
        return classes;
    }
}
