package unnamed;

/** The items of a WheelView. */
public interface WheelAdapter {
    int getItemsCount();

    String getItem(int index);

    /** The longest item's length, or 0 to have it measured from the items. */
    int getMaximumLength();
}
