package unnamed;

/**
 * Marks the public parcel constructors of the ad records, which their creators call.
 */
public final class ParcelConstructorTag {
    public static final ParcelConstructorTag TAG = new ParcelConstructorTag();

    private ParcelConstructorTag() {
    }
}
