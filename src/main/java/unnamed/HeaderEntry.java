package unnamed;

/** One extra value of a download (a request header, or a value the thread keeps). */
public class HeaderEntry {
    private final String name;
    private String value;

    public HeaderEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
