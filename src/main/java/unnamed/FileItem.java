package unnamed;

/** A row of the file picker (ListFileViewActivity): a folder or a file of the picked kind. */
public class FileItem {
    /** The path. */
    public String path;
    /** The name shown. */
    public String name;
    /** The key the selection holds it by (the path for a file). */
    public String key;
    /** Selected. */
    public boolean selected;
    /** The kind: that of the picker for a file (0 file, 1 picture, 2 video), -1 for a folder. */
    public int type;

    public FileItem(String key, String path, String name, int type) {
        this.key = key;
        this.path = path;
        this.name = name;
        this.type = type;
    }

    public boolean isDirectory() {
        return type == -1;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
