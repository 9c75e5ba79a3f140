package unnamed;

/** A row of the secret box's lists: a hidden item and whether it is selected. */
public class FileItem2 {
    /** The item's id as text. */
    public String id;
    /** The hidden file. */
    public String path;
    /** The id. */
    public Long key;
    /** Where the item came from. */
    public String value;
    public String name;
    public boolean checked;

    public FileItem2(SecretFileInfo info) {
        id = String.valueOf(info.id);
        path = info.path;
        key = info.id;
        value = info.originalPath;
        name = info.name;
    }
}
