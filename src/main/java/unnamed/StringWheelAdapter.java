package unnamed;

/** Wheel items taken from an array of texts. */
public class StringWheelAdapter implements WheelAdapter {
    private final String[] items;

    public StringWheelAdapter(String[] items) {
        this.items = items;
    }

    public String getItem(int index) {
        return index >= 0 && index < items.length ? items[index] : null;
    }

    public int getItemsCount() {
        return items.length;
    }

    public int getMaximumLength() {
        int length = 0;
        for (String item : items) {
            length = Math.max(length, item.length());
        }
        return length;
    }
}
