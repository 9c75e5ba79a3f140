package unnamed;

import android.content.Context;

import com.belvatro.safe.historyclean.HistoryCleanActivity;

import java.util.ArrayList;

/** Clears the histories chosen on the privacy history clean, one package key at a time. */
public class ClearPackagesThread extends Thread {
    private final HistoryCleanActivity activity;
    private final ArrayList packages;

    public ClearPackagesThread(HistoryCleanActivity activity, ArrayList packages) {
        this.activity = activity;
        this.packages = packages;
    }

    @Override
    public void run() {
        Context context = activity.getApplicationContext();
        for (Object o : packages) {
            String pkg = String.valueOf(o);
            if (pkg.equals("system.Clipboard.manager")) {
                HistoryCleanUtils.clearClipboard(context);
            } else if (pkg.equals("com.android.browser")) {
                HistoryCleanUtils.clearBrowserHistory(context);
            } else if (pkg.equals("com.android.phone")) {
                HistoryCleanUtils.clearCallLog(context);
            } else if (pkg.equals("com.android.mms")) {
                HistoryCleanUtils.clearSms(context);
            } else if (pkg.equals("com.android.vending")) {
                AppPrefs.setMarketHistoryFlag(context, false);
            } else {
                HistoryCleanUtils.clearHistory(pkg);
            }
        }
        HistoryCleanActivity.getHandler(activity).sendEmptyMessage(104);
    }
}
