package unnamed;

import com.belvatro.safe.optimize.VestigeFileList;

import java.util.ArrayList;
import java.util.List;

/** Cleans the residue page's checked entries; they leave the list. */
public class VestigeBackgroundThread extends Thread {
    private final VestigeFileList activity;

    public VestigeBackgroundThread(VestigeFileList activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List checked;
        synchronized (activity) {
            checked = new ArrayList(VestigeFileList.getCheckedItems(activity));
        }
        for (Object o : checked) {
            Cleanable entry = (Cleanable) o;
            entry.clean();
            synchronized (activity) {
                VestigeFileList.getFoundFiles(activity).remove(entry);
                VestigeFileList.getCheckedItems(activity).remove(entry);
            }
        }
        activity.handler.sendEmptyMessage(24);
    }
}
