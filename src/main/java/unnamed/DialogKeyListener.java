package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.belvatro.safe.view.EditItem;

/**
 * Back on a dropdown's content view. EditItem's dropdown is closed here; for the plan detail
 * screen the key is left to the focusable popup, which closes itself.
 */
public class DialogKeyListener implements View.OnKeyListener {
	private EditItem editItem;

	public DialogKeyListener(EditItem editItem) {
		this.editItem = editItem;
	}

	/** PlanDetailView: the key is left to its focusable popup. */
	public DialogKeyListener(Object planDetail) {
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (editItem == null || keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		PopupWindow popup = EditItem.getPopupWindow(editItem);
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
			return true;
		}
		return false;
	}
}
