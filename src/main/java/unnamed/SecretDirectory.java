package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The secret box on external storage: a hidden item is moved into the secret directory (one
 * folder per kind, a ".nomedia" file keeping galleries out) and listed in its index with the place
 * it came from; restoring moves it back there, or into the restore directory when that place is
 * taken or cannot be written. Kinds are those of the pickers: 0 files, 1 pictures, 2 videos.
 */
public class SecretDirectory {
    public static final int FILE = 0, PICTURE = 1, VIDEO = 2;
    /** What restore gives: moved back to its place, moved to the restore directory, not restored. */
    public static final int RESTORED = 1, RESTORED_ELSEWHERE = 2, FAILED = 0;

    /** The secret directory (the names the screens show it by). */
    public static String rootPath, encryptedDir, encryptedPath;
    /** Where an item goes back when its own place is not free. */
    public static String restoreDir, restorePath;

    static {
        refresh();
    }

    /** Takes the directories from the current external storage. */
    public static synchronized void refresh() {
        String ext = Environment.getExternalStorageDirectory().getAbsolutePath();
        rootPath = encryptedDir = encryptedPath = ext + "/.privacy_box/";
        restoreDir = restorePath = ext + "/privacy_restore/";
    }

    private static File index() {
        return new File(rootPath, "index.txt");
    }

    private static File kindDir(int type) {
        File d = new File(rootPath, type == PICTURE ? "pic" : type == VIDEO ? "video" : "file");
        if (!d.isDirectory()) d.mkdirs();
        File noMedia = new File(rootPath, ".nomedia");
        try {
            if (!noMedia.exists()) noMedia.createNewFile();
        } catch (IOException ignored) {
        }
        return d;
    }

    /** Every hidden item of a kind, oldest first. */
    public static synchronized List<SecretFileInfo> list(int type) {
        List<SecretFileInfo> out = new ArrayList<SecretFileInfo>();
        for (SecretFileInfo i : readIndex()) if (i.type == type && new File(i.path).exists()) out.add(i);
        return out;
    }

    /** The list as the screens hold it: rows (FileItem2) by id. */
    public static FileTree listTree(int type) {
        FileTree tree = new FileTree();
        for (SecretFileInfo i : list(type)) tree.put(i.id, new FileItem2(i));
        return tree;
    }

    /** The same items' details by id. */
    public static FileTree infoTree(int type) {
        FileTree tree = new FileTree();
        for (SecretFileInfo i : list(type)) tree.put(i.id, i);
        return tree;
    }

    public static synchronized SecretFileInfo find(long id) {
        for (SecretFileInfo i : readIndex()) if (i.id == id) return i;
        return null;
    }

    /** Hides a file; its id, or -1 when it could not be moved. */
    public static synchronized long hide(Context context, File file, int type) {
        refresh();
        if (!file.isFile()) return -1;
        List<SecretFileInfo> all = readIndex();
        long id = System.currentTimeMillis();
        for (SecretFileInfo i : all) if (i.id >= id) id = i.id + 1;
        File target = new File(kindDir(type), String.valueOf(id));
        if (!move(file, target)) return -1;
        all.add(new SecretFileInfo(id, type, target.getAbsolutePath(), file.getAbsolutePath()));
        writeIndex(all);
        forgetMedia(context, file.getAbsolutePath());
        return id;
    }

    /** Puts a hidden item back: RESTORED, RESTORED_ELSEWHERE or FAILED. */
    public static synchronized int restore(Context context, long id) {
        refresh();
        List<SecretFileInfo> all = readIndex();
        SecretFileInfo info = null;
        for (SecretFileInfo i : all) if (i.id == id) info = i;
        if (info == null) return FAILED;
        File from = new File(info.path);
        File to = new File(info.originalPath);
        int result = RESTORED;
        File parent = to.getParentFile();
        if (to.exists() || parent == null || (!parent.isDirectory() && !parent.mkdirs()) || !move(from, to)) {
            File dir = new File(restoreDir);
            dir.mkdirs();
            to = new File(dir, info.name);
            for (int n = 1; to.exists(); n++) to = new File(dir, n + "_" + info.name);
            if (!move(from, to)) return FAILED;
            result = RESTORED_ELSEWHERE;
        }
        all.remove(info);
        writeIndex(all);
        if (context != null) MediaScannerConnection.scanFile(context, new String[] { to.getAbsolutePath() }, null, null);
        return result;
    }

    /** Deletes a hidden item for good. */
    public static synchronized boolean delete(long id) {
        List<SecretFileInfo> all = readIndex();
        for (SecretFileInfo i : all) {
            if (i.id == id) {
                new File(i.path).delete();
                all.remove(i);
                writeIndex(all);
                return true;
            }
        }
        return false;
    }

    /** A hidden picture by its id (a row's name): scaled down to a thumbnail, or to screen size. */
    public static Bitmap loadBitmap(boolean thumbnail, String id) {
        SecretFileInfo info;
        try {
            info = find(Long.parseLong(id));
        } catch (NumberFormatException e) {
            return null;
        }
        if (info == null) return null;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(info.path, o);
        int want = thumbnail ? 160 : 1024;
        int sample = 1;
        while (o.outWidth / (sample * 2) >= want && o.outHeight / (sample * 2) >= want) sample *= 2;
        o.inJustDecodeBounds = false;
        o.inSampleSize = sample;
        return BitmapFactory.decodeFile(info.path, o);
    }

    private static List<SecretFileInfo> readIndex() {
        List<SecretFileInfo> out = new ArrayList<SecretFileInfo>();
        File f = index();
        if (!f.exists()) return out;
        try (BufferedReader r = new BufferedReader(new FileReader(f))) {
            String line;
            while ((line = r.readLine()) != null) {
                String[] p = line.split("\t", 4);
                if (p.length == 4) out.add(new SecretFileInfo(Long.parseLong(p[0]), Integer.parseInt(p[1]), p[2], p[3]));
            }
        } catch (IOException | NumberFormatException e) {
            ErrorLogger.log(e);
        }
        return out;
    }

    private static void writeIndex(List<SecretFileInfo> all) {
        File f = index();
        f.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(f)) {
            for (SecretFileInfo i : all) w.write(i.id + "\t" + i.type + "\t" + i.path + "\t" + i.originalPath + "\n");
        } catch (IOException e) {
            ErrorLogger.log(e);
        }
    }

    private static boolean move(File from, File to) {
        if (from.renameTo(to)) return true;
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        } catch (IOException e) {
            to.delete();
            return false;
        }
        return from.delete();
    }

    /** The media store's row of a hidden file goes, so galleries stop showing it. */
    private static void forgetMedia(Context context, String path) {
        if (context == null) return;
        try {
            context.getContentResolver().delete(MediaStore.Files.getContentUri("external"), "_data=?", new String[] { path });
        } catch (Exception ignored) {
        }
    }
}
