package unnamed;

import android.content.Intent;
import android.view.View;

import com.belvatro.safe.advancedtools.AppLockSetting;
import com.belvatro.safe.advancedtools.LockListView;

/** The lock list's settings button: the app lock's settings. */
public class LockSettingsListener implements View.OnClickListener {
    private final LockListView view;

    public LockSettingsListener(LockListView view) {
        this.view = view;
    }

    public void onClick(View v) {
        view.startActivity(new Intent(view, AppLockSetting.class));
    }
}
