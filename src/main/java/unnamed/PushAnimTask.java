package unnamed;

import android.os.AsyncTask;
import android.widget.LinearLayout;

import com.belvatro.safe.R;
import com.belvatro.safe.optimize.PushLinearLayout;

/**
 * Snaps a push layout's content open (step +10) or pushed up (step -10), 10 px every 10 ms,
 * between a top margin of 0 and minus its height.
 */
public class PushAnimTask extends AsyncTask {
    private final PushLinearLayout layout;

    public PushAnimTask(PushLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        int step = ((Integer) params[0]).intValue();
        LinearLayout content = (LinearLayout) layout.findViewById(R.id.content_view);
        if (content == null) {
            return null;
        }
        int max = content.getLayoutParams().height;
        while (true) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content.getLayoutParams();
            int margin = Math.max(-max, Math.min(0, lp.topMargin + step));
            publishProgress(Integer.valueOf(margin));
            if (margin == 0 || margin == -max) {
                return null;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return null;
            }
        }
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        LinearLayout content = (LinearLayout) layout.findViewById(R.id.content_view);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content.getLayoutParams();
        lp.topMargin = ((Integer) values[0]).intValue();
        content.setLayoutParams(lp);
    }
}
