package unnamed;

import android.content.Context;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.belvatro.safe.sms.ui.ConversationSelActivity;

/**
 * UI-thread messages. ConversationSelActivity: 0 the numbers are cached, the threads are queried;
 * 200 the selected conversations were deleted, 7 the deleting was stopped: the list is read again.
 * CreateMessageActivity: 3 the draft was saved.
 */
public class UiHandler extends Handler {
	private ConversationSelActivity selActivity;
	/** CreateMessageActivity. */
	private Context createActivity;

	public UiHandler(ConversationSelActivity activity) {
		super(Looper.getMainLooper());
		this.selActivity = activity;
	}

	public UiHandler(Object activity) {
		super(Looper.getMainLooper());
		this.createActivity = (Context) activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (createActivity != null) {
			if (msg.what == 3) {
				Toast.makeText(createActivity, "已保存为草稿", Toast.LENGTH_SHORT).show();
			}
			return;
		}
		switch (msg.what) {
		case 0:
			ConversationSelActivity.doQueryConversations(selActivity);
			break;
		case 200:
		case 7:
			selActivity.removeDialog(300);
			ConversationSelActivity.getSelectedIds(selActivity).clear();
			Toast.makeText(selActivity, msg.what == 200 ? "已删除" : "已取消", Toast.LENGTH_SHORT).show();
			ConversationSelActivity.doQueryConversations(selActivity);
			ConversationSelActivity.doUpdateSelectionState(selActivity);
			break;
		default:
			break;
		}
	}
}
