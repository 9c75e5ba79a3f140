package unnamed;

/** One health-check item: what was checked, how it came out and what it costs the score. */
public class HealthItem {
    public static final int CATEGORY_SAFE = 0;
    public static final int CATEGORY_WARNING = 1;
    public static final int CATEGORY_SUGGEST = 2;
    public static final int CATEGORY_RISK = 3;
    /** Nothing to do (or nothing the app can do) about it. */
    public static final int STATE_NORMAL = 0;
    /** A tap on the item fixes it. */
    public static final int STATE_FIXABLE = 1;

    public int id;
    public String title;
    public int category;
    public int state;
    /** Points the item takes from the score of 100. */
    public int penalty;

    public HealthItem(int id, String title, int category, int state, int penalty) {
        this.id = id;
        this.title = title;
        this.category = category;
        this.state = state;
        this.penalty = penalty;
    }
}
