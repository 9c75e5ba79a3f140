package unnamed;

import android.content.Context;

/** Usage statistics kept on the phone: see Analytics. */
public class StatisticsReporter extends Analytics {
    protected StatisticsReporter(Context c) {
        super(c);
    }
}
