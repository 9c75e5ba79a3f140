package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.HashMap;

/** The caller area window over the call screen: number, name or channel, area and label. */
public class CallAreaView {
	private final Context context;
	private final WindowManager windowManager;
	private TextView view;

	public CallAreaView(Context context) {
		this.context = context;
		this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	public void show(HashMap info, boolean firstRing) {
		dismiss();
		StringBuilder text = new StringBuilder();
		append(text, (String) info.get("number"));
		append(text, (String) info.get("name"));
		append(text, (String) info.get("channel"));
		String number = (String) info.get("number");
		if (number != null) {
			append(text, CodeActions.getCachedLocation(context, number));
		}
		String label = (String) info.get("label");
		if (!TextUtils.isEmpty(label)) {
			String count = (String) info.get("count");
			append(text, TextUtils.isEmpty(count) ? label : count + "人标记为" + label);
		}
		view = new TextView(context);
		view.setText(text.toString());
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(0xCC2E7D32);
		view.setPadding(24, 16, 24, 16);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
						: WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				PixelFormat.TRANSLUCENT);
		lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		lp.y = firstRing ? 200 : 120;
		windowManager.addView(view, lp);
	}

	private static void append(StringBuilder sb, String part) {
		if (!TextUtils.isEmpty(part)) {
			if (sb.length() > 0) {
				sb.append('\n');
			}
			sb.append(part);
		}
	}

	public void dismiss() {
		if (view != null) {
			try {
				windowManager.removeView(view);
			} catch (Exception e) {
				e.printStackTrace();
			}
			view = null;
		}
	}
}
