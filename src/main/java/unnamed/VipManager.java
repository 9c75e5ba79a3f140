package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The private space's protected items: the locked apps (kept in the "app_lock" preferences as the
 * string set "packages") and the private contacts.
 */
public class VipManager {
	private final Context context;

	private VipManager(Context context) {
		this.context = context;
	}

	public static VipManager getInstance(Context context) {
		return new VipManager(context);
	}

	/** Replaces the list's content with the locked package names. */
	public void loadAppLockList(ArrayList list) {
		Set<String> packages = context.getSharedPreferences("app_lock", Context.MODE_PRIVATE).getStringSet("packages",
				new HashSet<String>());
		list.clear();
		list.addAll(packages);
	}

	/** Adds the private contacts' numbers to the list. */
	public void loadNodes(ArrayList list) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(VipListUris.CONTENT_URI, new String[] { "phone_number" }, null,
					null, null);
			while (cursor != null && cursor.moveToNext()) {
				list.add(cursor.getString(0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
