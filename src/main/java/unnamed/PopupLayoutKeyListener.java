package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.belvatro.safe.view.ManualItem;

/** Back or menu closes the open dropdown. */
public class PopupLayoutKeyListener implements View.OnKeyListener {
	private ManualItem owner;


	public PopupLayoutKeyListener(ManualItem owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_MENU) {
			return false;
		}
		PopupWindow popup = ManualItem.getPopupWindow(owner);
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
			return true;
		}
		return false;
	}
}
