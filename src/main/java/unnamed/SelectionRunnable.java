package unnamed;

import com.belvatro.safe.sms.ui.ConversationSelActivity;

/**
 * ConversationSelActivity's loadTask: the selected conversations' numbers are put into the list
 * being edited. For GridSecretPicActivity it is the select-all / deselect-all pass (operation), which
 * that screen carries out itself.
 */
public class SelectionRunnable implements Runnable {
	private ConversationSelActivity selActivity;

	public SelectionRunnable(ConversationSelActivity activity) {
		this.selActivity = activity;
	}

	/** GridSecretPicActivity: the screen does the select-all pass itself, then its grid is redrawn. */
	private Object gridOwner;

	public SelectionRunnable(Object activity, int operation) {
		this.gridOwner = activity;
	}

	@Override
	public void run() {
		if (selActivity != null) {
			ConversationSelActivity.doProcessSelected(selActivity);
		} else if (gridOwner != null) {
			OwnerCall.call(gridOwner, "selectionDone", new Object[0], null, 0);
		}
	}
}
