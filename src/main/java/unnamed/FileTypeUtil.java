package unnamed;

import java.io.File;
import java.util.Locale;

/** File kinds by suffix: 0 image, 1 video, 2 audio, 3 apk. */
public class FileTypeUtil {
    public static final String[] TYPE_NAMES = {"图片", "视频", "音频", "安装包"};

    private static final String[][] SUFFIXES = {
        {"jpg", "jpeg", "png", "gif", "bmp", "webp"},
        {"mp4", "3gp", "avi", "mkv", "rmvb", "flv", "wmv", "mov"},
        {"mp3", "wav", "amr", "aac", "m4a", "ogg", "flac", "wma"},
        {"apk"},
    };

    /** The kind of a suffix, -1 when none. */
    public static int typeOf(String suffix) {
        String s = suffix == null ? "" : suffix.toLowerCase(Locale.US);
        for (int type = 0; type < SUFFIXES.length; type++) {
            for (String known : SUFFIXES[type]) {
                if (known.equals(s)) {
                    return type;
                }
            }
        }
        return -1;
    }

    public static boolean isFileType(File file, int type) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 && typeOf(name.substring(dot + 1)) == type;
    }

    /** Counts the suffix under its kind. */
    public static void countType(String suffix, int[] types) {
        int type = typeOf(suffix);
        if (type >= 0 && type < types.length) {
            types[type]++;
        }
    }

    /** The name of the kind counted most, "文件" when none was counted. */
    public static String getTypeName(int[] types) {
        int best = -1;
        for (int i = 0; i < types.length && i < TYPE_NAMES.length; i++) {
            if (types[i] > 0 && (best < 0 || types[i] > types[best])) {
                best = i;
            }
        }
        return best < 0 ? "文件" : TYPE_NAMES[best];
    }
}
