package unnamed;

/** A block / allow run of the notification manager is under way (its settings pages are open). */
public class DisposeState {
    public static boolean pending;
}
