package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.safe.service.DelUnHarassFilterService;
import com.belvatro.safe.view.EditItem;

/**
 * After each save (message 100) the service reloads its lists, and the inbox is searched for
 * messages the changed lists now block, which the user may delete.
 */
public class EditItemHandler extends Handler {
	private final EditItem owner;

	public EditItemHandler(EditItem owner) {
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 100) {
			owner.sendBroadcast(new Intent("com.belvatro.safe.service.change"));
			owner.startService(new Intent(owner, DelUnHarassFilterService.class));
		}
	}
}
