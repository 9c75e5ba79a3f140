package unnamed;

import android.view.View;

import com.belvatro.safe.memoryaccelerate.set.WhiteListActivity;

/** "Add to the white list": the installed apps not yet on it are found in the background, then the add screen opens (message 1). */
public class WhiteListConfirmListener implements View.OnClickListener {
    private final WhiteListActivity activity;

    public WhiteListConfirmListener(WhiteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new Thread(new Runnable() {
            public void run() {
                WhiteListActivity.refreshApps(activity);
                WhiteListActivity.getHandler(activity).sendEmptyMessage(1);
            }
        }).start();
    }
}
