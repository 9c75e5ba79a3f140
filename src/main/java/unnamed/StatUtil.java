package unnamed;

import android.content.Context;

/** Usage statistics kept on the phone: see Analytics. */
public class StatUtil extends Analytics {
    protected StatUtil(Context c) {
        super(c);
    }
}
