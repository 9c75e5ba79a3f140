package unnamed;

import android.app.AppGlobals;
import com.belvatro.safe.optimize.model.CleanCacheModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** The clean page's last result (files/clean/clean_model), kept whole after each change. */
public class CleanCacheStore {
    private static CleanCacheStore instance;

    public static synchronized CleanCacheStore getInstance() {
        if (instance == null) {
            instance = new CleanCacheStore();
        }
        return instance;
    }

    static File fileOf(String name) {
        File dir = new File(AppGlobals.getInitialApplication().getFilesDir(), "clean");
        dir.mkdirs();
        return new File(dir, name);
    }

    public synchronized boolean update(CleanCacheModel model) {
        return write(fileOf("clean_model"), model);
    }

    public synchronized CleanCacheModel read() {
        return (CleanCacheModel) readObject(fileOf("clean_model"));
    }

    static boolean write(File file, Object o) {
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(o);
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    static Object readObject(File file) {
        if (!file.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            Object o = in.readObject();
            in.close();
            return o;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
