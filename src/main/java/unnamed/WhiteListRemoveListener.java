package unnamed;

import android.view.View;

import com.belvatro.safe.R;
import com.belvatro.safe.memoryaccelerate.set.WhiteListActivity;

/** A white list row's remove button: the app leaves the white list (it may be ended again). */
public class WhiteListRemoveListener implements View.OnClickListener {
    private final WhiteListActivity activity;
    private final WhiteItem item;

    public WhiteListRemoveListener(WhiteListActivity activity, WhiteItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        WhiteListManager.getInstance(activity).remove(item.getPackageName());
        WhiteListActivity.getWhiteListDb(activity).delete(item.getPackageName());
        WhiteListActivity.getWhiteItems(activity).remove(item);
        WhiteListActivity.listAdapterOf(activity).refresh();
        ToastUtil.showToast(activity, item.getLabel() + activity.getString(R.string.cancel_message));
    }
}
