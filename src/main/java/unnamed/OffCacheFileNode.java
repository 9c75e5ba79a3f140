package unnamed;

/** A folder or file in the cache browser's tree. */
public class OffCacheFileNode {
    public String path;
    public String name;
    public boolean directory;
    public long size;

    public OffCacheFileNode(Object unused) {
    }
}
