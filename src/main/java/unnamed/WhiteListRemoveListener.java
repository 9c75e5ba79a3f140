package unnamed;

import android.view.View;

import com.belvatro.safe.R;
import com.belvatro.safe.memoryaccelerate.set.WhiteListActivity;

/** A white list row's remove button: the app leaves the white list (it may be ended again). */
public class WhiteListRemoveListener implements View.OnClickListener {
    private final WhiteListActivity a;
    private final WhiteItem item;

    public WhiteListRemoveListener(WhiteListActivity activity, WhiteItem item) {
        this.a = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        WhiteListManager.getInstance(a).remove(item.getPackageName());
        WhiteListActivity.getWhiteListDb(a).delete(item.getPackageName());
        WhiteListActivity.getWhiteItems(a).remove(item);
        WhiteListActivity.listAdapterOf(a).refresh();
        ToastUtil.showToast(a, item.getLabel() + a.getString(R.string.cancel_message));
    }
}
