package unnamed;

import android.view.View;

/**
 * Options for the next alert that Alert_Controller lays out: an extra icon button in the title and
 * which button gets the highlighted background (1 positive, 2 neutral, 3 negative). Alert_Controller
 * resets each after use.
 */
public class PendingAlertOptions {
    public static int pendingIconResource;
    public static View.OnClickListener pendingIconClickListener;
    public static int pendingButtonBackground;
}
