package unnamed;

import com.belvatro.safe.notificationmanage.NotiListActivity;

/** Sorts the loaded apps into the two tabs (allowed, blocked), each by name, then message 1. */
public class NotiLoadRunnable implements Runnable {
    private final NotiListActivity a;

    public NotiLoadRunnable(NotiListActivity activity) {
        this.a = activity;
    }

    @Override
    public void run() {
        java.util.ArrayList allowed = new java.util.ArrayList();
        java.util.ArrayList blocked = new java.util.ArrayList();
        for (Object o : a.resultMap.values()) {
            NotiManageHelper.NotiApp app = (NotiManageHelper.NotiApp) o;
            (app.blocked ? blocked : allowed).add(app);
        }
        a.sortByChineseName(allowed);
        a.sortByChineseName(blocked);
        final java.util.ArrayList first = allowed;
        final java.util.ArrayList second = blocked;
        NotiListActivity.getUiHandler(a).post(new Runnable() {
            public void run() {
                a.firstList.clear();
                a.firstList.addAll(first);
                a.secondList.clear();
                a.secondList.addAll(second);
                NotiListActivity.getUiHandler(a).sendEmptyMessage(1);
            }
        });
    }
}
