package unnamed;

import com.belvatro.safe.advancedtools.AppLockSetting;

/** How the app lock settings' rows look for the stored state (the password row, the friend phone, the lock time). */
final class AppLockRows {
    private AppLockRows() {
    }

    static void refresh(AppLockSetting s) {
        boolean on = AppPrefs.isPasswordEnabled(s);
        s.passwordSummary.setText(on ? 2131427941 : 2131427942);
        boolean phone = on && AppPrefs.hasFriendPhone(s);
        int enabled = s.getResources().getColor(2131296281), disabled = s.getResources().getColor(2131296297),
                highlight = s.getResources().getColor(2131296282);
        s.lockTimeItem.setClickable(phone);
        s.lockTimeSummary.setTextColor(phone ? highlight : disabled);
        ((android.widget.TextView) s.lockTimeItem.findViewById(2131231038)).setTextColor(phone ? enabled : disabled);
        ((android.widget.TextView) s.phoneItem.findViewById(2131231038)).setTextColor(on ? enabled : disabled);
        ((android.widget.TextView) s.phoneItem.findViewById(2131231143)).setTextColor(on ? enabled : disabled);
        s.phoneItem.setClickable(on);
    }
}
