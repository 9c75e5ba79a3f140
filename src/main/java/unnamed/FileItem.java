package unnamed;

/** A row of the file picker (ListFileViewActivity): a folder or a file of the picked kind. */
public class FileItem {
    /** The path. */
    public String a;
    /** The name shown. */
    public String b;
    /** The key the selection holds it by (the path for a file). */
    public String c;
    /** Selected. */
    public boolean d;
    /** The kind: that of the picker for a file (0 file, 1 picture, 2 video), -1 for a folder. */
    public int e;

    public FileItem(String key, String path, String name, int type) {
        c = key;
        a = path;
        b = name;
        e = type;
    }

    public boolean isDirectory() {
        return e == -1;
    }

    public void a(boolean selected) {
        d = selected;
    }
}
