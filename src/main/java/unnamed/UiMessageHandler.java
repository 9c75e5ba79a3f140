package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListAdapter;

import com.belvatro.safe.trojan.TrojanKillerToolActivity;

import java.io.File;

/**
 * UI side of the killer tool list: 0 the list could not be loaded (the retry button shows), 1 the
 * list is ready (shown, then the tools' icons are fetched), 2 an icon or a tool's state changed.
 */
public class UiMessageHandler extends Handler {
    private final TrojanKillerToolActivity activity;

    public UiMessageHandler(TrojanKillerToolActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.destroyed) {
            return;
        }
        switch (msg.what) {
        case 0:
            TrojanKillerToolActivity.getLoadingDialog(activity).dismiss();
            activity.footerView.setVisibility(View.VISIBLE);
            break;
        case 1:
            TrojanKillerToolActivity.getLoadingDialog(activity).dismiss();
            activity.footerView.setVisibility(View.GONE);
            TrojanKillerToolActivity.refreshDisplayList(activity);
            ListAdapter adapter = activity.listView.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                Object o = adapter.getItem(i);
                if (o instanceof AppItem && ((AppItem) o).getLogo() != null
                        && ((AppItem) o).getLogo().startsWith("http")) {
                    AppItem item = (AppItem) o;
                    activity.cloudRequester.downloadIcon(item, item.getLogo(),
                            new File(activity.getCacheDir(), "killer_icons/" + item.getPackageName() + ".png"));
                }
            }
            break;
        case 2:
            TrojanKillerToolActivity.refreshDisplayList(activity);
            break;
        default:
            break;
        }
    }
}
