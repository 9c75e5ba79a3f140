package unnamed;

import android.content.Context;

/** Usage statistics kept on the phone: see Analytics. */
public class StatsUtil extends Analytics {
    protected StatsUtil(Context c) {
        super(c);
    }
}
