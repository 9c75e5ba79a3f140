package unnamed;

import android.content.Context;

/** Builder of the app's alert (see BaseDialogBuilder). */
public class AppDialogBuilder extends BaseDialogBuilder<AppDialogBuilder> {
    public AppDialogBuilder(Context context) {
        super(context);
    }
}
