package unnamed;

import android.content.Context;

/** Phone state that the older screens look up; the battery level for DataView. */
public class ContactLookup {
    private final Context context;

    private ContactLookup(Context context) {
        this.context = context;
    }

    public static ContactLookup get(Context c) {
        return new ContactLookup(c);
    }

    public int getBatteryLevel() {
        return BatteryUtil.getBatteryLevel(context);
    }
}
