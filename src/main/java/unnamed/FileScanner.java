package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * What the secret box's pickers list: the folders and files of external storage (the file picker,
 * kinds 0 any file, 1 pictures, 2 videos) and the albums of pictures or videos (the media picker),
 * from the media store, or by walking external storage where the media store has nothing.
 */
public class FileScanner {
    /** External storage could be read at the last root listing. */
    public static boolean storageReadable;

    private static final String[] PICTURES = { "jpg", "jpeg", "png", "gif", "bmp", "webp" };
    private static final String[] VIDEOS = { "mp4", "3gp", "avi", "mkv", "mov", "wmv", "rmvb", "flv" };
    private static ArrayList items = new ArrayList();

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /** The kind of a file name: 1 a picture, 2 a video, 0 anything else. */
    public static int kindOf(String name) {
        String ext = extension(name);
        if (Arrays.asList(PICTURES).contains(ext)) return 1;
        if (Arrays.asList(VIDEOS).contains(ext)) return 2;
        return 0;
    }

    /** The MIME type of a file (or of a bare ".ext"), from its extension. */
    public static String getMimeType(File file) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension(file.getName()));
        return type == null ? "*/*" : type;
    }

    /** The top of the picker: the external storage's folders and files ("SDCARD"). */
    public static ArrayList listRoot(String root, int type) {
        File dir = Environment.getExternalStorageDirectory();
        storageReadable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && dir.canRead();
        ArrayList list = listFolder(dir.getAbsolutePath(), type);
        return list == null ? new ArrayList() : list;
    }

    /** A folder's subfolders and its files of the kind (any file for 0), folders first, by name. */
    public static ArrayList listFolder(String path, int type) {
        File[] children = new File(path).listFiles();
        if (children == null) return null;
        Arrays.sort(children, new Comparator<File>() {
            public int compare(File x, File y) {
                if (x.isDirectory() != y.isDirectory()) return x.isDirectory() ? -1 : 1;
                return x.getName().compareToIgnoreCase(y.getName());
            }
        });
        ArrayList list = new ArrayList();
        for (File f : children) {
            if (f.getName().startsWith(".")) continue;
            if (f.isDirectory()) {
                list.add(new FileItem(f.getAbsolutePath(), f.getAbsolutePath(), f.getName(), -1));
            } else if (type <= 0 || kindOf(f.getName()) == type) {
                list.add(new FileItem(f.getAbsolutePath(), f.getAbsolutePath(), f.getName(), Math.max(type, 0)));
            }
        }
        return list;
    }

    /** The albums of pictures (or videos), each with its items. */
    public static ArrayList<MediaGroup> albums(Context context, boolean picture) {
        LinkedHashMap<Long, MediaGroup> groups = new LinkedHashMap<Long, MediaGroup>();
        collect(context, picture, MediaIds.defaultId, groups);
        return new ArrayList<MediaGroup>(groups.values());
    }

    /** Every item of an album (MediaIds.defaultId: of every album), kept for getItems. */
    public static synchronized void scan(Context context, Long albumId, boolean picture) {
        LinkedHashMap<Long, MediaGroup> groups = new LinkedHashMap<Long, MediaGroup>();
        collect(context, picture, albumId == null ? MediaIds.defaultId : albumId, groups);
        ArrayList all = new ArrayList();
        for (MediaGroup g : groups.values()) all.addAll(g.getItems(picture));
        items = all;
    }

    public static synchronized ArrayList getItems() {
        return items;
    }

    /** Fills an album with its items. */
    public static MediaGroup scanGroup(Context context, MediaGroup group, boolean picture) {
        LinkedHashMap<Long, MediaGroup> groups = new LinkedHashMap<Long, MediaGroup>();
        collect(context, picture, group.id, groups);
        MediaGroup found = groups.get(group.id);
        if (found != null) group.getItems(picture).addAll(found.getItems(picture));
        return group;
    }

    private static void collect(Context context, boolean picture, long albumId, LinkedHashMap<Long, MediaGroup> groups) {
        Uri uri = picture ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Cursor c = null;
        try {
            c = context.getContentResolver().query(uri, new String[] { "_id", "_data", "bucket_id", "bucket_display_name" },
                    albumId == MediaIds.defaultId ? null : "bucket_id=?",
                    albumId == MediaIds.defaultId ? null : new String[] { String.valueOf(albumId) }, "date_added DESC");
        } catch (Exception e) {
            c = null;
        }
        if (c == null) {
            walk(Environment.getExternalStorageDirectory(), picture ? 1 : 2, albumId, groups);
            return;
        }
        try {
            while (c.moveToNext()) {
                String path = c.getString(1);
                if (path == null || !new File(path).isFile()) continue;
                add(groups, c.getLong(2), c.getString(3), new MediaItem(c.getLong(0), path), picture);
            }
        } finally {
            c.close();
        }
        // a media store that has not indexed the files yet knows none of them
        if (groups.isEmpty()) walk(Environment.getExternalStorageDirectory(), picture ? 1 : 2, albumId, groups);
    }

    /** The stand-in for the media store: each folder holding such files is an album. */
    private static void walk(File dir, int kind, long albumId, LinkedHashMap<Long, MediaGroup> groups) {
        File[] children = dir.listFiles();
        if (children == null) return;
        Arrays.sort(children);
        for (File f : children) {
            if (f.getName().startsWith(".")) continue;
            if (f.isDirectory()) {
                walk(f, kind, albumId, groups);
            } else if (kindOf(f.getName()) == kind) {
                long bucket = dir.getAbsolutePath().hashCode() & 0x7fffffffL;
                if (albumId != MediaIds.defaultId && albumId != bucket) continue;
                add(groups, bucket, dir.getName(), new MediaItem(f.getAbsolutePath().hashCode() & 0x7fffffffL, f.getAbsolutePath()), kind == 1);
            }
        }
    }

    private static void add(LinkedHashMap<Long, MediaGroup> groups, long bucket, String name, MediaItem item, boolean picture) {
        MediaGroup g = groups.get(bucket);
        if (g == null) groups.put(bucket, g = new MediaGroup(bucket, name));
        g.getItems(picture).add(item);
    }
}
