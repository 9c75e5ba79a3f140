package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.belvatro.safe.util.VestigeFileItem;
import com.belvatro.safe.util.VestigerPath;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The residue the storage may hold: for each app that is not installed, the cache rule folders of
 * assets/clean_rules.txt and its Android/data folder, where they exist (one VestigeFileItem per app,
 * a VestigerPath per folder).
 */
public class VestigeScanner {
    public static ArrayList getTargets(Context context) {
        PackageManager pm = context.getPackageManager();
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        Map byPackage = new LinkedHashMap();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getAssets().open(CacheRuleManager.ASSET), "UTF-8"));
            for (String line; (line = reader.readLine()) != null; ) {
                String[] f = line.split("\t", -1);
                if (f.length >= 5 && f[0].equals("C") && !f[1].equals("*")) {
                    add(byPackage, pm, f[1], f[2], root + "/" + f[3], f[4]);
                }
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        File[] data = new File(root, "Android/data").listFiles();
        if (data != null) {
            for (File dir : data) {
                if (dir.isDirectory() && !dir.getName().startsWith(".")) {
                    add(byPackage, pm, dir.getName(), dir.getName(), dir.getAbsolutePath(), "软件数据");
                }
            }
        }
        return new ArrayList(byPackage.values());
    }

    private static void add(Map byPackage, PackageManager pm, String pkg, String app, String dir, String desc) {
        if (!new File(dir).isDirectory()) {
            return;
        }
        try {
            pm.getPackageInfo(pkg, 0);
            return;
        } catch (PackageManager.NameNotFoundException e) {
            // not installed: the folder is residue
        }
        VestigeFileItem item = (VestigeFileItem) byPackage.get(pkg);
        if (item == null) {
            item = new VestigeFileItem(pkg);
            item.name = app;
            byPackage.put(pkg, item);
        }
        VestigerPath path = new VestigerPath();
        path.filePath = dir;
        path.name = desc;
        path.pathDesc = desc;
        item.addVestigerPath(path);
    }
}
