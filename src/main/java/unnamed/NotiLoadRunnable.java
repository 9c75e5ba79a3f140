package unnamed;

import com.belvatro.safe.notificationmanage.NotiListActivity;

/** Sorts the loaded apps into the two tabs (allowed, blocked), each by name, then message 1. */
public class NotiLoadRunnable implements Runnable {
    private final NotiListActivity activity;

    public NotiLoadRunnable(NotiListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        java.util.ArrayList allowed = new java.util.ArrayList();
        java.util.ArrayList blocked = new java.util.ArrayList();
        for (Object o : activity.resultMap.values()) {
            NotiManageHelper.NotiApp app = (NotiManageHelper.NotiApp) o;
            (app.blocked ? blocked : allowed).add(app);
        }
        activity.sortByChineseName(allowed);
        activity.sortByChineseName(blocked);
        final java.util.ArrayList first = allowed;
        final java.util.ArrayList second = blocked;
        NotiListActivity.getUiHandler(activity).post(new Runnable() {
            public void run() {
                activity.firstList.clear();
                activity.firstList.addAll(first);
                activity.secondList.clear();
                activity.secondList.addAll(second);
                NotiListActivity.getUiHandler(activity).sendEmptyMessage(1);
            }
        });
    }
}
