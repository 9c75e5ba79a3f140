package unnamed;

/** The album id that stands for every album (the media picker's mode 88). */
public class MediaIds {
    public static final long defaultId = -1L;
}
