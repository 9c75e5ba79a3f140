package unnamed;

/** A picture or video of an album, as the media picker (GridItemActivity) shows it. */
public class MediaItem {
    public long id;
    public String path;
    public boolean selected;

    public MediaItem(long id, String path) {
        this.id = id;
        this.path = path;
    }
}
