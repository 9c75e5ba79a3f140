package unnamed;

import com.belvatro.safe.optimize.VestigeFileList;
import com.belvatro.safe.util.VestigeFileItem;
import com.belvatro.safe.util.VestigerPath;
import com.belvatro.safe.util.VestigerResult;

import java.util.HashSet;
import java.util.List;

/**
 * Scans the residue targets of its page: each folder with files makes one entry, checked unless
 * the user unchecked that folder before.
 */
public class VestigeScanThread extends Thread {
    private final VestigeFileList activity;

    public VestigeScanThread(VestigeFileList activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(10);
        FileSelectionManager selection = FileSelectionManager.getInstance(activity);
        for (Object o : VestigeScanner.getTargets(activity)) {
            if (VestigeFileList.isCancelled(activity)) {
                break;
            }
            VestigeFileItem target = (VestigeFileItem) o;
            activity.handler.obtainMessage(20, target.name).sendToTarget();
            List paths = target.getVestigerPath();
            for (int i = 0; paths != null && i < paths.size(); i++) {
                target.initAddFileWithFilter((VestigerPath) paths.get(i), new HashSet(), true);
            }
            for (Object r : target.vestigerResult) {
                VestigerResult result = (VestigerResult) r;
                if (result.fileSize <= 0) {
                    continue;
                }
                boolean checked = selection.isChecked(result.filePath);
                Cleanable entry = new Cleanable(result.filePath, target.filePackage,
                        target.name + " " + result.name, result.fileSize, checked);
                synchronized (activity) {
                    VestigeFileList.getFoundFiles(activity).add(entry);
                    (checked ? VestigeFileList.getCheckedItems(activity) : VestigeFileList.getUncheckedItems(activity)).add(entry);
                }
            }
            activity.handler.sendEmptyMessage(21);
        }
        activity.handler.sendEmptyMessage(VestigeFileList.isCancelled(activity) ? 23 : 22);
    }
}
