package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.advancedtools.LockListView;

/** The lock list's apps are read (message 1): the list shows them; the first time, a tip points at the first app. */
public class LockListUiHandler extends Handler {
    private final LockListView view;

    public LockListUiHandler(LockListView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1 || view.isFinishing()) return;
        if (view.loadingDialog != null) {
            view.loadingDialog.dismiss();
            view.loadingDialog = null;
        }
        if (view.adapter == null) {
            view.adapter = new LockAppAdapter(view);
            view.listView.setAdapter(view.adapter);
        } else {
            view.adapter.notifyDataSetChanged();
        }
        if (!view.itemList.isEmpty() && !PrefStore.getBool(view, "lock_list_tip_shown", false)) {
            PrefStore.put(view, "lock_list_tip_shown", true);
            ((TextView) LockListView.getFloatView(view).findViewById(R.id.lock_tip_text)).setText(LockListView.getHelpText(view));
            view.listView.post(new Runnable() {
                public void run() {
                    View first = view.listView.getChildAt(0);
                    if (first != null) new ShowFloatRunnable(view, first).run();
                }
            });
        }
    }
}
