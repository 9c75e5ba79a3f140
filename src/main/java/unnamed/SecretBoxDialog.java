package unnamed;

import android.content.Context;

/** The dialogs of the secret picture box (GridSecretPicActivity) as it holds them: the builders' alert. */
public class SecretBoxDialog extends CustomDialog {
    public SecretBoxDialog(Context context) {
        super(context);
    }

    public SecretBoxDialog(Context context, int theme) {
        super(context, theme);
    }
}
