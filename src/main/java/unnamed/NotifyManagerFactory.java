package unnamed;

import android.content.Context;

public class NotifyManagerFactory {
	public static NotifyManager create(Context context) {
		return new NotifyManager(context);
	}
}
