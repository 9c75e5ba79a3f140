package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belvatro.safe.optimize.SystemDeepClean;
import com.belvatro.safe.optimize.ViewOffCacheDetail;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * File kinds by suffix (text, audio, video, image, apk) and opening a file with the app that shows
 * its kind. A file of an unknown kind is not opened; its callers then let the user pick the kind.
 */
public class BigFileChecker {
    public static final String[] KIND_NAMES = {"文本", "音频", "视频", "图像"};
    public static final String[] KIND_TYPES = {"text/*", "audio/*", "video/*", "image/*"};

    private static final String[][] SUFFIXES = {
        {"txt", "log", "xml", "html", "htm", "json", "csv"},
        {"mp3", "wav", "amr", "aac", "m4a", "ogg", "flac", "wma"},
        {"mp4", "3gp", "avi", "mkv", "rmvb", "flv", "wmv", "mov"},
        {"jpg", "jpeg", "png", "gif", "bmp", "webp"},
    };

    private static BigFileChecker instance;

    public static synchronized BigFileChecker getInstance(Context context) {
        if (instance == null) {
            instance = new BigFileChecker();
        }
        return instance;
    }

    /** The kind of a suffix (index into KIND_NAMES), 4 for apk, -1 when unknown. */
    public static int kindOf(String suffix) {
        String s = suffix.toLowerCase(Locale.US);
        if (s.equals("apk")) {
            return 4;
        }
        for (int kind = 0; kind < SUFFIXES.length; kind++) {
            for (String known : SUFFIXES[kind]) {
                if (known.equals(s)) {
                    return kind;
                }
            }
        }
        return -1;
    }

    private static String suffixOf(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** The kinds of a set of suffixes, e.g. "图像、视频"; unknown suffixes count as "文件". */
    public String getTypeDescription(Set suffixes) {
        Set names = new LinkedHashSet();
        for (Iterator it = suffixes.iterator(); it.hasNext(); ) {
            int kind = kindOf(String.valueOf(it.next()));
            names.add(kind < 0 ? "文件" : kind == 4 ? "安装包" : KIND_NAMES[kind]);
        }
        StringBuilder sb = new StringBuilder();
        for (Iterator it = names.iterator(); it.hasNext(); ) {
            if (sb.length() > 0) {
                sb.append("、");
            }
            sb.append(it.next());
        }
        return sb.toString();
    }

    /** Opens the file as the given MIME type; false when no app takes it. */
    public static boolean openAs(Context context, String path, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean open(Context context, String path) {
        int kind = kindOf(suffixOf(path));
        if (kind < 0) {
            return false;
        }
        return openAs(context, path, kind == 4 ? "application/vnd.android.package-archive" : KIND_TYPES[kind]);
    }

    public static boolean openFile(SystemDeepClean clean, String path) {
        return open(clean, path);
    }

    public static boolean tryOpen(ViewOffCacheDetail detail, String path) {
        return open(detail, path);
    }

    /** Opens the folder that holds the file in a file manager. */
    public static boolean openFolder(Context context, String path) {
        File file = new File(path);
        File dir = file.isDirectory() ? file : file.getParentFile();
        return dir != null && openAs(context, dir.getPath(), "resource/folder");
    }
}
