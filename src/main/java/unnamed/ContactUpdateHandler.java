package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.safe.vipcenter.ContactList;

/** The picked contacts are collected: the progress closes and they are saved. */
public class ContactUpdateHandler extends Handler {
	static final int MSG_LOADED = 1;
	private final ContactList activity;

	public ContactUpdateHandler(ContactList activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != MSG_LOADED) {
			return;
		}
		LoadingDialog dialog = ContactList.getProgressDialog(activity);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		ContactList.triggerSave(activity);
	}
}
