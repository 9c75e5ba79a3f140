package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.belvatro.coreservice.appinfo.AppInfo;

/** The once-a-day notice that a protected app just opened is guarded. */
public class AppInfoNotifier {
	private final Context context;
	private Toast toast;

	public AppInfoNotifier(Context context) {
		this.context = context;
	}

	public void show(AppInfo info) {
		dismiss();
		String label = info.pname;
		try {
			PackageManager pm = context.getPackageManager();
			label = pm.getApplicationLabel(pm.getApplicationInfo(info.pname, 0)).toString();
		} catch (Exception e) {
			// keep the package name
		}
		toast = Toast.makeText(context, label + " 已受安全保护", Toast.LENGTH_LONG);
		toast.show();
	}

	public void dismiss() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}
}
