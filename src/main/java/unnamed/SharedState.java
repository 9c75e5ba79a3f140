package unnamed;

/** The album the album list (GridPicActivity) opened, handed to the media picker (GridItemActivity). */
public class SharedState extends MediaGroup {
    public SharedState(MediaGroup group) {
        super(group.id, group.name);
        pictures.addAll(group.pictures);
        videos.addAll(group.videos);
    }
}
