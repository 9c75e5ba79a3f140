package unnamed;

import android.content.Context;

/** The dialogs of the secret picture box (GridSecretPicActivity) as it holds them: the builders' alert. */
public class ctm extends CustomDialog {
    public ctm(Context context) {
        super(context);
    }

    public ctm(Context context, int theme) {
        super(context, theme);
    }
}
