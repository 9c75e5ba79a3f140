package unnamed;

import java.util.ArrayList;

/** An album (a media bucket): its id, name and pictures or videos. */
public class MediaGroup {
    public long id;
    public String name;
    public final ArrayList<MediaItem> pictures = new ArrayList<MediaItem>();
    public final ArrayList<MediaItem> videos = new ArrayList<MediaItem>();

    public MediaGroup(long id, String name) {
        this.id = id;
        this.name = name;
    }

    /** An empty album of the same id and name, to be scanned again. */
    public MediaGroup(MediaGroup other) {
        this(other.id, other.name);
    }

    public ArrayList getItems(boolean picture) {
        return picture ? pictures : videos;
    }

    /** The first item's path, for the album's cover. */
    public String cover(boolean picture) {
        ArrayList<MediaItem> items = picture ? pictures : videos;
        return items.isEmpty() ? null : items.get(0).path;
    }
}
