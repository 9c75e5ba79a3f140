package unnamed;

import com.belvatro.safe.sms.ui.RecentCallsActivity;
import com.belvatro.safe.uibase.list.BaseNormalAdapterListActivity;

import java.util.ArrayList;
import java.util.HashMap;

/** Looks up the area of each number in the recent calls picker, then has the list redrawn. */
public class LoadCallLogThread extends Thread {
    private final RecentCallsActivity activity;

    public LoadCallLogThread(RecentCallsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ArrayList items = new ArrayList();
        for (int i = 0; i < BaseNormalAdapterListActivity.countOf(activity); i++) {
            items.add(BaseNormalAdapterListActivity.itemOf(activity, i));
        }
        ContactNameResolver resolver = ContactNameResolver.getInstance(activity);
        for (Object o : items) {
            HashMap map = (HashMap) o;
            String number = (String) map.get("number");
            if (number != null) {
                map.put("area", resolver.getLocation(number));
            }
        }
        activity.handler.sendEmptyMessage(0);
    }
}
