package unnamed;

/** The screen's density, noted by the private space's main screen for its pages. */
public class ScreenInfo {
    public static float density = 1f;
}
