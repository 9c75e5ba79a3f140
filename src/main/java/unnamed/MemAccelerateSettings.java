package unnamed;

import android.content.Context;

import com.belvatro.safe.memoryaccelerate.MemoryUtil;

/**
 * The two switches the forced ("strong") acceleration needs: the app's accessibility service
 * (the input service, which taps through each app's settings page) and the user's choice to use
 * it (the usage switch, the memory settings' auto-accelerate preference).
 */
public class MemAccelerateSettings {

    /** The accessibility service is on and this Android version can use it. */
    public static boolean isInputServiceOpen(Context context) {
        return MemoryUtil.isForceFlowAvailable(context);
    }

    public static boolean isUsageServiceOpen(Context context) {
        return AppPrefs.isAutoAccelerateEnabled(context);
    }

    public static void setUsageServiceOpen(Context context, boolean open) {
        AppPrefs.setAutoAccelerateEnabled(context, open);
    }

    /** The home-screen rocket: the forced acceleration can run. */
    public static boolean isFeatureEnabled(Context context) {
        return isInputServiceOpen(context);
    }

    /** The home-screen rocket: the user chose the forced acceleration. */
    public static boolean isWidgetShown(Context context) {
        return isUsageServiceOpen(context);
    }
}
