package unnamed;

import com.belvatro.safe.R;
import com.belvatro.safe.advancedtools.AppLockSetting;

/** How the app lock settings' rows look for the stored state (the password row, the friend phone, the lock time). */
final class AppLockRows {
    private AppLockRows() {
    }

    static void refresh(AppLockSetting s) {
        boolean on = AppPrefs.isPasswordEnabled(s);
        s.passwordSummary.setText(on ? R.string.app_lock_on : R.string.app_lock_off);
        boolean phone = on && AppPrefs.hasFriendPhone(s);
        int enabled = s.getResources().getColor(R.color.app_lock_text_enabled), disabled = s.getResources().getColor(R.color.app_lock_text_disabled),
                highlight = s.getResources().getColor(R.color.app_lock_text_highlight);
        s.lockTimeItem.setClickable(phone);
        s.lockTimeSummary.setTextColor(phone ? highlight : disabled);
        ((android.widget.TextView) s.lockTimeItem.findViewById(R.id.set_item_title)).setTextColor(phone ? enabled : disabled);
        ((android.widget.TextView) s.phoneItem.findViewById(R.id.set_item_title)).setTextColor(on ? enabled : disabled);
        ((android.widget.TextView) s.phoneItem.findViewById(R.id.set_item_summary)).setTextColor(on ? enabled : disabled);
        s.phoneItem.setClickable(on);
    }
}
