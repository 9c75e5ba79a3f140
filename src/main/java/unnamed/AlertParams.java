package unnamed;

import android.content.Context;

/** AlertDialogParams under the name the error report screen reads AlertActivity's alertParams by. */
public class AlertParams extends AlertDialogParams {
    public AlertParams(Context context) {
        super(context);
    }
}
