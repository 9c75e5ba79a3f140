package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Install packages whose app is already installed in the same or a newer version. */
public class ApkFragment extends VestigeTab {
    private Context context;

    @Override
    protected List<File> find() {
        List<File> left = new ArrayList<File>();
        context = getActivity();
        for (Object root : StoragePaths.getPaths(context)) {
            walk(new File((String) root), left, 0);
        }
        return left;
    }

    private void walk(File dir, List<File> left, int depth) {
        File[] files = dir.listFiles();
        if (files == null || depth > 8) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        for (File f : files) {
            if (f.isDirectory()) {
                walk(f, left, depth + 1);
            } else if (f.getName().toLowerCase().endsWith(".apk")) {
                PackageInfo archive = pm.getPackageArchiveInfo(f.getPath(), 0);
                PackageInfo installed = archive == null ? null : PackageUtil.getPackageInfo(archive.packageName, context);
                if (installed != null && installed.versionCode >= archive.versionCode) {
                    left.add(f);
                }
            }
        }
    }

    @Override
    protected String describe(File f) {
        return f.getName() + "（已安装）";
    }
}
