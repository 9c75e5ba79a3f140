package unnamed;

import android.content.Context;

/** Builder of the app's alert (see BaseDialogBuilder). */
public class DialogBuilder extends BaseDialogBuilder<DialogBuilder> {
    public DialogBuilder(Context context) {
        super(context);
    }
}
