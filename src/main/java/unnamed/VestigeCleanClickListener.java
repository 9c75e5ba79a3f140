package unnamed;

import android.view.View;

import com.belvatro.safe.optimize.VestigeFileList;

/** The residue page's clean button: cleans the checked entries in the background. */
public class VestigeCleanClickListener implements View.OnClickListener {
    private final VestigeFileList activity;

    public VestigeCleanClickListener(VestigeFileList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (VestigeFileList.isSelectionLocked(activity) || VestigeFileList.getCheckedItems(activity).isEmpty()) {
            return;
        }
        VestigeFileList.setSelectionLocked(activity, true);
        if (activity.progressDialog != null) {
            activity.progressDialog.show();
        }
        VestigeFileList.startBackgroundTaskOf(activity);
    }
}
