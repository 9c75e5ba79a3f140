package unnamed;

/** A file found by a folder scan: its folder, path, name and type (3: an APK). */
public class ScanFile {
    public String dir;
    public String path;
    public String name;
    public int type;

    public ScanFile(String dir, String path, String name, int type) {
        this.dir = dir;
        this.path = path;
        this.name = name;
        this.type = type;
    }
}
