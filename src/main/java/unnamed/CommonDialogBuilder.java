package unnamed;

import android.content.Context;

/** Builder of the app's alert (see BaseDialogBuilder). */
public class CommonDialogBuilder extends BaseDialogBuilder<CommonDialogBuilder> {
    public CommonDialogBuilder(Context context) {
        super(context);
    }
}
