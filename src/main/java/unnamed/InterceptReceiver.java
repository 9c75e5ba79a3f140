package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.harassfilter.HarassFilterActivity;

/** A call or SMS was blocked: the open records screen or conversation list is refreshed. */
public class InterceptReceiver extends BroadcastReceiver {
	private HarassFilterActivity harass;
	/** ConversationListActivity. */
	private Object conversations;

	public InterceptReceiver(HarassFilterActivity harass, Object unused) {
		this.harass = harass;
	}

	public InterceptReceiver(Object conversations, Object unused) {
		this.conversations = conversations;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (harass != null) {
			HarassFilterActivity.getHandler(harass).sendEmptyMessage(ActivityHandler.MSG_REFRESH);
		} else if (conversations != null) {
			try {
				conversations.getClass().getMethod("onSmsChanged", long.class, boolean.class)
						.invoke(conversations, 0L, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
