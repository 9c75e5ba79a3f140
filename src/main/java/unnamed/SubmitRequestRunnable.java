package unnamed;

import com.belvatro.safe.desktop.animal.FestivalCourteousActivity;

/** The prize screen's submit: the winner's contact goes to the server (FestivalSubmitTask.submit). */
public class SubmitRequestRunnable implements Runnable {
    private final FestivalCourteousActivity activity;
    private final String contact;

    public SubmitRequestRunnable(FestivalCourteousActivity activity, String contact) {
        this.activity = activity;
        this.contact = contact;
    }

    @Override
    public void run() {
        FestivalSubmitTask.submit(activity.getApplicationContext(), contact);
    }
}
