package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.belvatro.safe.harassfilter.HarassFilterActivity;
import com.belvatro.safe.positivedefense.TyuPopupActivity;

/**
 * For HarassFilterActivity: message 1 (a call or SMS was just blocked) reloads the record tabs.
 * For TyuPopupActivity: a server reply (a String) is handled by the activity; 201, 301 and 701
 * end the download screen, 401 ends it with an error.
 */
public class ActivityHandler extends Handler {
	public static final int MSG_REFRESH = 1;

	private HarassFilterActivity harass;
	/** TyuPopupActivity, reached through its static access methods. */
	private Object popup;

	public ActivityHandler(HarassFilterActivity harass) {
		super(Looper.getMainLooper());
		this.harass = harass;
	}

	public ActivityHandler(Object popup) {
		super(Looper.getMainLooper());
		this.popup = popup;
	}

	/** The active defense popup, reached directly. */
	private TyuPopupActivity tyu;

	public ActivityHandler(TyuPopupActivity popup) {
		super(Looper.getMainLooper());
		this.popup = popup;
		this.tyu = popup;
	}

	/**
	 * The popup: a server answer goes to the popup; 201, 301 and 701 (checked, not dangerous) hand
	 * the downloaded APK to the installer, telling of a newer version when the answer said so; 401
	 * (the download or the check failed) ends it with an error.
	 */
	private void handleTyu(Message msg) {
		if (msg.obj instanceof String) {
			TyuPopupActivity.handleResponse(tyu, (String) msg.obj);
			return;
		}
		if (msg.what != 201 && msg.what != 301 && msg.what != 701 && msg.what != 401) {
			return;
		}
		Dialog dialog = TyuPopupActivity.getProgressDialog(tyu);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (msg.what == 401) {
			Toast.makeText(tyu, "下载失败", Toast.LENGTH_SHORT).show();
		} else {
			if (tyu.needsUpgrade) {
				Toast.makeText(tyu, "该软件有更新的版本，建议安装最新版", Toast.LENGTH_SHORT).show();
			}
			if (tyu.downloader != null && tyu.downloader.file() != null) {
				ApkDownloader.install(tyu, android.net.Uri.fromFile(tyu.downloader.file()));
			}
		}
		tyu.finish();
	}

	@Override
	public void handleMessage(Message msg) {
		if (tyu != null) {
			handleTyu(msg);
			return;
		}
		if (harass != null) {
			if (msg.what == MSG_REFRESH) {
				SmsListFragment sms = HarassFilterActivity.getSmsFragment(harass);
				if (sms != null) {
					sms.refresh();
				}
				CallListFragment calls = HarassFilterActivity.getCallFragment(harass);
				if (calls != null) {
					calls.refresh();
				}
			}
			return;
		}
		if (msg.obj instanceof String) {
			OwnerCall.call(popup, "handleResponse", new Object[] { msg.obj }, null, msg.what);
			return;
		}
		if (msg.what == 201 || msg.what == 301 || msg.what == 701 || msg.what == 401) {
			Object dialog = staticGet(popup, "getProgressDialog");
			if (dialog instanceof Dialog && ((Dialog) dialog).isShowing()) {
				((Dialog) dialog).dismiss();
			}
			if (msg.what == 401) {
				Toast.makeText((Activity) popup, "下载失败", Toast.LENGTH_SHORT).show();
			}
			((Activity) popup).finish();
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
