package unnamed;

import android.content.Context;

/** Usage statistics kept on the phone, with timed events and pages: see Analytics. */
public class AnalyticsAgent extends Analytics {
    private static AnalyticsAgent agent;

    protected AnalyticsAgent(Context c) {
        super(c);
    }

    public static synchronized AnalyticsAgent getInstance(Context c) {
        if (agent == null) agent = new AnalyticsAgent(c);
        return agent;
    }
}
