package unnamed;

import android.content.Context;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.belvatro.safe.view.EditItem;

/**
 * For EditItem: saves the edited entry. For the app lock screen: a matching password unlocks the
 * locked app and closes the lock.
 */
public class OkClickListener implements View.OnClickListener {
	private EditItem editItem;
	/** AppLockService, reached through its static access methods. */
	private Object lockService;
	private EditText input;

	public OkClickListener(EditItem editItem) {
		this.editItem = editItem;
	}

	public OkClickListener(Object lockService, EditText input) {
		this.lockService = lockService;
		this.input = input;
	}

	@Override
	public void onClick(View v) {
		if (editItem != null) {
			EditItem.performSave(editItem);
			return;
		}
		Context context = (Context) lockService;
		String password = AppPrefs.getAppLockPassword(context, false);
		if (password != null && password.equals(input.getText().toString())) {
			AppPrefs.setUnlockedPackage(context, (String) staticGet(lockService, "getLockedPackage"));
			OwnerCall.call(lockService, "hide", new Object[0], v, 0);
		} else {
			input.setText("");
			Toast.makeText(context, "密码错误", Toast.LENGTH_SHORT).show();
		}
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
