package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Usage statistics kept on the phone (nothing is sent): each event's count, the last value
 * recorded for a key, time spent between an event's begin and end, and the time marks of the
 * daily report. They live in the "stats" preference file. The other statistics classes
 * (StatisticsReporter, StatUtil, StatsUtil, StatsReporter, AnalyticsAgent) are names of this one.
 */
public class Analytics {
    private static final String FILE = "stats";
    private static Analytics instance;
    protected final Context context;

    protected Analytics(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static synchronized Analytics getInstance(Context c) {
        if (instance == null) instance = new Analytics(c);
        return instance;
    }

    static SharedPreferences store(Context c) { return c.getSharedPreferences(FILE, Context.MODE_PRIVATE); }

    /** How often the event was recorded. */
    public static long getCount(Context c, String event) { return store(c).getLong("n_" + event, 0); }

    /** The last value recorded for the key. */
    public static long getValue(Context c, String key) { return store(c).getLong("v_" + key, 0); }

    // counted events
    public static synchronized void onEvent(Context c, String event) {
        SharedPreferences s = store(c);
        s.edit().putLong("n_" + event, s.getLong("n_" + event, 0) + 1).apply();
    }
    public static void onEvent(Context c, String event, long times) { for (long i = 0; i < times; i++) onEvent(c, event); }
    public static void logEvent(Context c, String event) { onEvent(c, event); }
    public static void recordEvent(Context c, String event) { onEvent(c, event); }
    public static void trackEvent(Context c, String event) { onEvent(c, event); }
    public static void addEvent(Context c, String event) { onEvent(c, event); }
    public static void countEvent(Context c, String event) { onEvent(c, event); }
    public static void reportEvent(Context c, String event) { onEvent(c, event); }
    public static void reportEvent(Context c, String event, long times) { onEvent(c, event, times); }
    public static void reportCount(Context c, String event, long times) { onEvent(c, event, times); }
    public static void report(Context c, String event) { onEvent(c, event); }
    public static void report(Context c, String event, int value) { putValue(c, event, (long) value); }
    /** A switch turned on or off. */
    public static void reportOn(Context c, String event) { onEvent(c, event + "_on"); }
    public static void reportOff(Context c, String event) { onEvent(c, event + "_off"); }
    public static void onPlanAdded(Context c) { onEvent(c, "plan_add"); }

    // pages shown
    public static void logPage(Context c, String page) { onEvent(c, "page_" + page); }
    public static void logPageView(Context c, String page) { logPage(c, page); }
    public static void recordPage(Context c, String page) { logPage(c, page); }
    public static void trackPage(Context c, String page) { logPage(c, page); }

    // values
    public static void putValue(Context c, String key, Long value) { store(c).edit().putLong("v_" + key, value).apply(); }
    public static void setValue(Context c, String key, long value) { putValue(c, key, value); }
    public static void addValue(Context c, String key, long value) { putValue(c, key, value); }
    public static void logValue(Context c, String key, long value) { putValue(c, key, value); }
    public static void reportValue(Context c, String key, long value) { putValue(c, key, value); }
    public static void reportSize(Context c, String key, long value) { putValue(c, key, value); }
    public static void reportDuration(Context c, String key, long value) { putValue(c, key, value); }
    public static void putTime(Context c, String key, long time) { putValue(c, key, time); }
    public static void saveTime(Context c, String key, long time) { putValue(c, key, time); }

    // the daily report: "tb" holds the time of the first start, then of the last report
    public static Long getFirstLaunchTime(Context c) { return getValue(c, "tb"); }
    public static Long getLastDailyTime(Context c) { return getValue(c, "tb"); }
    public static Long getLastUploadTime(Context c) { return getValue(c, "tb"); }
    public static long daysBetween(long from, long to) { return (to - from) / (24L * 60 * 60 * 1000); }

    /** Closes the day: counts the report and starts the next day from now. */
    public static void reportDaily(Context c) {
        onEvent(c, "daily_report");
        putTime(c, "tb", System.currentTimeMillis());
    }
    public static void upload(Context c) { reportDaily(c); }

    // timed events and pages (begin ... end adds the time between to the event's duration)
    public void onEventStart(String event) { store(context).edit().putLong("b_" + event, System.currentTimeMillis()).apply(); }
    public void onEventBegin(String event) { onEventStart(event); }
    public void beginEvent(String event) { onEventStart(event); }
    public void startEvent(String event) { onEventStart(event); }
    public void onPageStart(String page) { onEventStart("page_" + page); }
    public void startPage(String page) { onPageStart(page); }

    public synchronized void onEventEnd(String event) {
        SharedPreferences s = store(context);
        long begin = s.getLong("b_" + event, 0);
        if (begin == 0) return;
        s.edit().remove("b_" + event)
                .putLong("d_" + event, s.getLong("d_" + event, 0) + System.currentTimeMillis() - begin)
                .putLong("n_" + event, s.getLong("n_" + event, 0) + 1).apply();
    }
    public void endEvent(String event) { onEventEnd(event); }
    public void onPageEnd(String page) { onEventEnd("page_" + page); }
    public void endPage(String page) { onPageEnd(page); }
    public void onEvent(String event) { onEvent(context, event); }
}
