package unnamed;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.belvatro.safe.R;
import com.belvatro.safe.sms.ui.SmsSetActivity;

/**
 * Puts a launcher shortcut to the conversation list ("from_launcher", so that back returns to
 * the home screen) on the desktop.
 */
public class ShortcutThread implements Runnable {
    private final SmsSetActivity activity;

    public ShortcutThread(SmsSetActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Intent open = new Intent().setClassName(activity,
                "com.belvatro.safe.sms.ui.ConversationListActivity");
        open.setAction("from_launcher");
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String label = "安全短信";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager manager = activity.getSystemService(ShortcutManager.class);
            if (manager != null) {
                ShortcutInfo info = new ShortcutInfo.Builder(activity, "sms_conversations")
                        .setShortLabel(label)
                        .setIcon(Icon.createWithResource(activity, R.drawable.default_avatar))
                        .setIntent(open).build();
                manager.requestPinShortcut(info, null);
            }
        } else {
            Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, open);
            install.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);
            install.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(activity, R.drawable.default_avatar));
            install.putExtra("duplicate", false);
            activity.sendBroadcast(install);
        }
    }
}
