package unnamed;

import java.io.File;

/** One hidden item of the secret box: where it is kept and where it came from. */
public class SecretFileInfo {
    public long id;
    public int type;
    /** The file in the secret directory. */
    public String path;
    public String originalPath;
    public String name;
    /** The original name's extension with its dot (".jpg"), or ".abcd" when it has none. */
    public String extension;

    public SecretFileInfo(long id, int type, String path, String originalPath) {
        this.id = id;
        this.type = type;
        this.path = path;
        this.originalPath = originalPath;
        this.name = new File(originalPath).getName();
        int dot = name.lastIndexOf('.');
        this.extension = dot > 0 ? name.substring(dot) : ".abcd";
    }

    public long size() {
        return new File(path).length();
    }
}
