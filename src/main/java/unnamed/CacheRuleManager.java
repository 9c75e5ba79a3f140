package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * The clean rules of assets/clean_rules.txt (tab separated: C cache folders, A ad folders, W white
 * paths, dirs relative to the external storage root). They are kept for findRule, and written for
 * the clean engine to files/clean_rules.dat with the storage root and the installed packages in
 * front.
 */
public class CacheRuleManager {
    public static final String ASSET = "clean_rules.txt";

    private static CacheRuleManager instance;

    private final List rules = new ArrayList();
    private final List lines = new ArrayList();
    private String root;

    public static synchronized CacheRuleManager getInstance() {
        if (instance == null) {
            instance = new CacheRuleManager();
        }
        return instance;
    }

    /** Reads the rules once for the storage root; a new root (storage mounted elsewhere) reads them again. */
    public synchronized void load(Context context) {
        String now = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (now.equals(root)) {
            return;
        }
        root = now;
        rules.clear();
        lines.clear();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(ASSET), "UTF-8"));
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.trim().length() == 0 || line.startsWith("#")) {
                    continue;
                }
                lines.add(line);
                String[] f = line.split("\t", -1);
                if (f[0].equals("C") && f.length >= 8) {
                    CacheRule rule = new CacheRule();
                    rule.packageName = f[1];
                    rule.appName = f[2];
                    rule.dir = root + "/" + f[3];
                    rule.desc = f[4];
                    rule.descDel = f[5];
                    rule.garbage = "1".equals(f[6]);
                    rule.share = "1".equals(f[7]);
                    if (f.length > 8 && f[8].length() > 0) {
                        for (String suffix : f[8].split(",")) {
                            rule.whiteSuffixes.add(suffix.trim().toLowerCase());
                        }
                    }
                    rules.add(rule);
                }
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The rule whose folder holds this file and keeps it by its suffix, or null. */
    public synchronized CacheRule findRule(String filePath) {
        for (int i = 0; i < rules.size(); i++) {
            CacheRule rule = (CacheRule) rules.get(i);
            if (rule.covers(filePath) && rule.isWhiteFile(filePath)) {
                return rule;
            }
        }
        return null;
    }

    /** The app name a rule gives a package, or null. */
    public synchronized String appNameOf(String packageName) {
        for (int i = 0; i < rules.size(); i++) {
            CacheRule rule = (CacheRule) rules.get(i);
            if (rule.packageName.equals(packageName)) {
                return rule.appName;
            }
        }
        return null;
    }

    /** Writes the engine's rules file for the packages installed now and returns its path. */
    public synchronized String writeEngineRules(Context context) {
        load(context);
        File file = new File(context.getFilesDir(), "clean_rules.dat");
        File tmp = new File(context.getFilesDir(), "clean_rules.dat.tmp");
        try {
            Writer out = new OutputStreamWriter(new FileOutputStream(tmp), "UTF-8");
            out.write("ROOT\t" + root + "\n");
            for (Object o : context.getPackageManager().getInstalledApplications(0)) {
                out.write("I\t" + ((ApplicationInfo) o).packageName + "\n");
            }
            for (int i = 0; i < lines.size(); i++) {
                out.write(lines.get(i) + "\n");
            }
            out.close();
            // replaced in one step: a scan reading the old file meanwhile reads it whole
            tmp.renameTo(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }
}
