package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Folders that uninstalled apps left on the storage (Android/data and Android/obb of their package). */
public class ResidueFragment extends VestigeTab {
    @Override
    protected List<File> find() {
        List<File> left = new ArrayList<File>();
        Context context = getActivity();
        PackageManager pm = context.getPackageManager();
        for (Object root : StoragePaths.getPaths(context)) {
            for (String area : new String[] {"Android/data", "Android/obb"}) {
                File[] dirs = new File((String) root, area).listFiles();
                if (dirs == null) {
                    continue;
                }
                for (File d : dirs) {
                    if (d.isDirectory() && PackageUtil.getPackageInfo(d.getName(), context) == null) {
                        left.add(d);
                    }
                }
            }
        }
        return left;
    }

    @Override
    protected String describe(File f) {
        return f.getName() + "（" + f.getParentFile().getName() + "）";
    }
}
