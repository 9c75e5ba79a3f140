package unnamed;

/** Wheel items min..max, each written with the format (plain numbers by default). */
public class NumberWheelAdapter implements WheelAdapter {
    private final int min;
    private final int max;
    private final String format;

    public NumberWheelAdapter(int min, int max) {
        this(min, max, null);
    }

    public NumberWheelAdapter(int min, int max, String format) {
        this.min = min;
        this.max = max;
        this.format = format;
    }

    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = min + index;
        return format != null ? String.format(format, value) : Integer.toString(value);
    }

    public int getItemsCount() {
        return max - min + 1;
    }

    public int getMaximumLength() {
        int length = Math.max(Integer.toString(max).length(), Integer.toString(min).length());
        return min < 0 ? length + 1 : length;
    }
}
