package unnamed;

import android.view.View;

import com.belvatro.safe.R;
import com.belvatro.safe.optimize.RepeatFileListActivity;
import com.belvatro.safe.vipcenter.secret.bean.BigFileItem;

import java.io.File;
import java.util.ArrayList;

/**
 * The duplicate page's clean button: deletes the checked files on a worker thread, behind a
 * progress dialog, and drops them from the list.
 */
public class RepeatCleanClickListener implements View.OnClickListener, Runnable {
    private final RepeatFileListActivity activity;
    private ArrayList files;

    public RepeatCleanClickListener(RepeatFileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RepeatFileAdapter adapter = RepeatFileListActivity.getAdapter(activity);
        if (adapter.isNoneSelected() || RepeatFileListActivity.getScanThread(activity) != null) {
            return;
        }
        files = adapter.getSelectedFiles();
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.setCancelable(false);
        dialog.setMessage(activity.getString(R.string.cleangarbageingtext));
        dialog.show();
        RepeatFileListActivity.setProgressDialog(activity, dialog);
        Thread thread = new Thread(this);
        RepeatFileListActivity.setScanThread(activity, thread);
        thread.start();
    }

    @Override
    public void run() {
        for (Object o : files) {
            BigFileItem item = (BigFileItem) o;
            CleanDataManager.delete(new File(item.path));
            synchronized (activity.repeatFiles) {
                activity.repeatFiles.remove(item);
            }
        }
        DataStore.remove("fskey_003");
        RepeatFileListActivity.setClearCacheOnExit(activity, false);
        RepeatFileListActivity.setScanThread(activity, null);
        activity.handler.sendEmptyMessage(3);
    }
}
