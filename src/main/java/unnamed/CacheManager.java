package unnamed;

import android.content.Context;

import com.belvatro.safe.optimize.monitoring.GarbageDataResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The junk the monitor has found and nobody cleaned yet, one entry per folder, kept in
 * files/clean/monitor_cache (a line each: package, app, name, description, folder, files joined by
 * ';', tab separated). Entries whose files are all gone drop out when the list is read.
 */
public class CacheManager {
    private static CacheManager instance;

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    private static File fileOf(Context context) {
        File dir = new File(context.getFilesDir(), "clean");
        dir.mkdirs();
        return new File(dir, "monitor_cache");
    }

    public synchronized ArrayList getCacheList(Context context) {
        ArrayList list = read(fileOf(context));
        for (Iterator it = list.iterator(); it.hasNext(); ) {
            GarbageDataResult item = (GarbageDataResult) it.next();
            long size = 0;
            StringBuilder left = new StringBuilder();
            for (String path : String.valueOf(item.trashFileList).split(";")) {
                File file = new File(path);
                if (path.length() > 0 && file.exists()) {
                    size += file.length();
                    left.append(left.length() > 0 ? ";" : "").append(path);
                }
            }
            if (size == 0) {
                it.remove();
            } else {
                item.trashFileList = left.toString();
                item.fileListSize = size;
            }
        }
        return list;
    }

    /** Adds the found entries, replacing older ones of the same folder. */
    public synchronized void merge(Context context, GarbageDataResult[] found) {
        ArrayList list = getCacheList(context);
        if (found != null) {
            for (GarbageDataResult item : found) {
                for (Iterator it = list.iterator(); it.hasNext(); ) {
                    if (String.valueOf(((GarbageDataResult) it.next()).parentPath).equals(item.parentPath)) {
                        it.remove();
                    }
                }
                list.add(item);
            }
        }
        write(fileOf(context), list);
    }

    private static ArrayList read(File file) {
        ArrayList list = new ArrayList();
        if (!file.exists()) {
            return list;
        }
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            for (String line; (line = in.readLine()) != null; ) {
                String[] f = line.split("\t", -1);
                if (f.length == 6) {
                    list.add(new GarbageDataResult(f[0], f[1], f[2], f[3], f[4], f[5], 0, 0));
                }
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private static void write(File file, ArrayList list) {
        try {
            Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            for (Object o : list) {
                GarbageDataResult item = (GarbageDataResult) o;
                out.write(item.packageName + "\t" + item.appName + "\t" + item.name + "\t" + item.des + "\t"
                        + item.parentPath + "\t" + item.trashFileList + "\n");
            }
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void clear(Context context) {
        fileOf(context).delete();
    }
}
