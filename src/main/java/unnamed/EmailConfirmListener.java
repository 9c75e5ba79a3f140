package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.belvatro.safe.R;
import com.belvatro.safe.pickproof.PickproofSetting;

/** "Send" in the safe-mail notice: a mail with the anti-theft password to the safe mailbox is written. */
public class EmailConfirmListener implements DialogInterface.OnClickListener {
    private final PickproofSetting setting;
    private final String email;

    public EmailConfirmListener(PickproofSetting setting, String email) {
        this.setting = setting;
        this.email = email;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (email == null || email.length() == 0) return;
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email))
                .putExtra(Intent.EXTRA_SUBJECT, setting.getString(R.string.sniper))
                .putExtra(Intent.EXTRA_TEXT, setting.getString(R.string.send_password) + AppPrefs.getPassword(setting, false)
                        + setting.getString(R.string.send_password_tail));
        ToastUtil.startActivitySafely(setting, mail);
    }
}
