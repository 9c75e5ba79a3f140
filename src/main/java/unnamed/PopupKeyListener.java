package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.belvatro.safe.view.EditItem;

/** Back or menu closes the open dropdown. */
public class PopupKeyListener implements View.OnKeyListener {
	private EditItem editItem;
	/** VipSetSecretQuestionActivity. */
	private Object questionActivity;


	public PopupKeyListener(EditItem owner) {
		this.editItem = owner;
	}

	public PopupKeyListener(Object owner) {
		this.questionActivity = owner;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_MENU) {
			return false;
		}
		PopupWindow popup = editItem != null ? EditItem.getPopupWindow(editItem) : (PopupWindow) staticGet(questionActivity, "getQuestionPopup");
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
			return true;
		}
		return false;
	}
	/** The owner's static getter of that name (the owner's class is not needed to build this one). */
	private static Object staticGet(Object owner, String name) {
		try {
			for (java.lang.reflect.Method m : owner.getClass().getMethods()) {
				Class[] p = m.getParameterTypes();
				if (m.getName().equals(name) && p.length == 1 && p[0].isInstance(owner)) {
					return m.invoke(null, owner);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
