package unnamed;

import android.os.AsyncTask;

import com.belvatro.safe.optimize.RepeatFileListActivity;

/**
 * Loads the duplicate files: the kept result when there is one (then the list is final), else the
 * scan is started and the list follows its news.
 */
public class RepeatFileLoadTask extends AsyncTask {
    private final RepeatFileListActivity activity;

    public RepeatFileLoadTask(RepeatFileListActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        RepeatFileListActivity.loadRepeatFilesOf(activity);
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (activity.fileCache == null) {
            RepeatFileListActivity.setScanDone(activity, true);
            RepeatFileListActivity.refreshResultsOf(activity, true);
        } else {
            RepeatFileListActivity.refreshResultsOf(activity, RepeatFileListActivity.isScanDone(activity));
        }
    }
}
