package unnamed;

import java.io.File;

/** A residue entry that can be cleaned: a folder or file of a removed app, its size, its check. */
public class Cleanable {
    public String path;
    public String packageName;
    public String name;
    public long size;
    public boolean checked;

    public Cleanable(String path, String packageName, String name, long size, boolean checked) {
        this.path = path;
        this.packageName = packageName;
        this.name = name;
        this.size = size;
        this.checked = checked;
    }

    /** Deletes the entry with all it holds; returns the bytes freed. */
    public long clean() {
        return CleanDataManager.delete(new File(path));
    }
}
