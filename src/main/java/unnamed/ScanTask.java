package unnamed;

import android.content.Intent;
import android.os.AsyncTask;

import com.belvatro.safe.positivedefense.TyuApkFileOpenView;

import java.util.Map;

/**
 * The background scan of a screen (its owner) as an AsyncTask: doInBackground calls the owner's
 * access method that its table names (see OwnerCall), with the task's parameters; the part that
 * owns a screen adds the entry.
 */
public class ScanTask extends AsyncTask<String, Object, Object> {
    private static final Map<String, String> ACTIONS = OwnerCall.table();
    static { ACTIONS.put("CacheListView", "scanCachesFor"); }
    static { ACTIONS.put("MemAccActivity", "scanApps"); }
    private final Object owner;
    private final Object[] args;

    public ScanTask(Object owner, Object... args) {
        this.owner = owner;
        this.args = args;
    }

    public void start() { execute(); }

    @Override
    protected Object doInBackground(String... params) {
        if (owner instanceof TyuApkFileOpenView) {
            checkApkFile((TyuApkFileOpenView) owner, (Intent) args[0]);
            return null;
        }
        Object[] all = new Object[args.length + 1];
        System.arraycopy(args, 0, all, 0, args.length);
        all[args.length] = params;
        OwnerCall.call(owner, ACTIONS, all, this, 0);
        return null;
    }

    /**
     * The APK viewer: asks the cloud about the opened file and hands its answer to the viewer's
     * handler (message 1, or 2 when the file could not be read or the cloud not reached).
     */
    private static void checkApkFile(TyuApkFileOpenView view, Intent intent) {
        try {
            String json = ApkDownloader.check(view, intent.getData(), null);
            view.handler.obtainMessage(1, json).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
            view.handler.sendEmptyMessage(2);
        }
    }
}
