package unnamed;

import android.content.Context;

/** Usage statistics kept on the phone, also as an object bound to a context: see Analytics. */
public class StatsReporter extends Analytics {
    public StatsReporter(Context c) {
        super(c);
    }

    /** Counts the event. */
    public void report(String event) { onEvent(context, event); }
}
