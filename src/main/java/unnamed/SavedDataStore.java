package unnamed;

import android.app.AppGlobals;
import com.belvatro.safe.optimize.model.CLeanSavedDatasModel;
import com.belvatro.safe.optimize.model.SysOptBaseModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * The scan results of each clean group, kept as files (files/clean/<key>) so the scan service's
 * process and the pages' process share them.
 */
public class SavedDataStore {
    private static File fileOf(String key) {
        File dir = new File(AppGlobals.getInitialApplication().getFilesDir(), "clean");
        dir.mkdirs();
        return new File(dir, key);
    }

    public static synchronized boolean save(String key, CLeanSavedDatasModel model) {
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileOf(key)));
            out.writeLong(model.size);
            out.writeLong(model.sizeSel);
            out.writeObject(model.datas);
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Fills model from the saved group; with nothing saved it stays as it is. */
    public static synchronized boolean load(String key, CLeanSavedDatasModel model) {
        File file = fileOf(key);
        if (!file.exists()) {
            return false;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            model.size = in.readLong();
            model.sizeSel = in.readLong();
            model.datas = (ArrayList) in.readObject();
            in.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** A group of these items, its size their sum and nothing selected. */
    public static CLeanSavedDatasModel serialize(ArrayList items) {
        long size = 0;
        for (Object o : items) {
            if (o != null) {
                size += ((SysOptBaseModel) o).mSize;
            }
        }
        return new CLeanSavedDatasModel(size, 0, items);
    }
}
