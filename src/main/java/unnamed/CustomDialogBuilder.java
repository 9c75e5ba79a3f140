package unnamed;

import android.content.Context;
import android.content.DialogInterface;

/** Builder of the app's alert (see BaseDialogBuilder). */
public class CustomDialogBuilder extends BaseDialogBuilder<CustomDialogBuilder> {
    public CustomDialogBuilder(Context context) {
        super(context);
    }

    public CustomDialogBuilder setOnCloseListener(DialogInterface.OnDismissListener l) { return setOnDismissListener(l); }
}
