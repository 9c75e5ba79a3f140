package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.belvatro.safe.harassfilter.RecentUnknownCalls;
import android.app.Activity;

/**
 * For RecentUnknownCalls: 1 the calls are loaded, 2 the already marked numbers are known, 3 the
 * selection changed. For RecentCalls: 100 the numbers were added to the list, 200 their history
 * was cleared.
 */
public class RecentCallsHandler extends Handler {
	public static final int MSG_CALLS_LOADED = 1;
	public static final int MSG_MARKS_LOADED = 2;
	public static final int MSG_SELECTION = 3;

	private RecentUnknownCalls unknownCalls;
	/** vipcenter/RecentCalls. */
	private Activity recentCalls;

	public RecentCallsHandler(RecentUnknownCalls unknownCalls) {
		super(Looper.getMainLooper());
		this.unknownCalls = unknownCalls;
	}

	public RecentCallsHandler(Activity recentCalls) {
		super(Looper.getMainLooper());
		this.recentCalls = recentCalls;
	}

	@Override
	public void handleMessage(Message msg) {
		if (unknownCalls != null) {
			handleUnknown(msg.what);
		} else if (msg.what == 100) {
			Toast.makeText(recentCalls, "已添加", Toast.LENGTH_SHORT).show();
		} else if (msg.what == 200) {
			Toast.makeText(recentCalls, "已清除所选号码的记录", Toast.LENGTH_SHORT).show();
			recentCalls.finish();
		}
	}

	private void handleUnknown(int what) {
		RecentUnknownCalls a = unknownCalls;
		if (what == MSG_CALLS_LOADED) {
			boolean empty = RecentUnknownCalls.getCallList(a).isEmpty();
			RecentUnknownCalls.getEmptyView(a).setVisibility(empty ? View.VISIBLE : View.GONE);
			RecentUnknownCalls.getSelectAllLayout(a).setVisibility(empty ? View.GONE : View.VISIBLE);
			RecentUnknownCalls.getBottomBar(a).setVisibility(empty ? View.GONE : View.VISIBLE);
			RecentUnknownCalls.getController(a).notifyDataSetChanged();
			RecentUnknownCalls.triggerLoad(a);
		} else if (what == MSG_MARKS_LOADED) {
			RecentUnknownCalls.getController(a).notifyDataSetChanged();
		} else if (what == MSG_SELECTION) {
			int selected = RecentUnknownCalls.getSelectedNumbers(a).size();
			RecentUnknownCalls.getLabelButton(a).setText(selected > 0 ? "标记(" + selected + ")" : "标记");
			RecentUnknownCalls.getSelectAllBox(a).setChecked(selected > 0
					&& selected == RecentUnknownCalls.getCallList(a).size());
			RecentUnknownCalls.getController(a).notifyDataSetChanged();
		}
	}
}
