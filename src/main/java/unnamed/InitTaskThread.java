package unnamed;

import com.belvatro.safe.main.MainPageActivity;

/**
 * The main page's one-time set-up, then its background work.
 */
public class InitTaskThread extends Thread {

    private final MainPageActivity activity;

    public InitTaskThread(MainPageActivity activity) {
        super("InitTaskThread");
        this.activity = activity;
    }

    @Override
    public void run() {
        // The data-usage set-up reminder starts counting from the first main page.
        if (PrefUtils.getFlowDialogTime(activity) == 0) {
            PrefUtils.setFlowDialogTime(activity, System.currentTimeMillis());
        }
        MainPageActivity.startWorker(activity);
    }
}
