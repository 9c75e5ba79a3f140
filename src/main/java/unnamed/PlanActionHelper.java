package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;

import com.belvatro.safe.R;
import com.belvatro.safe.common.ExecuteRoot;
import com.belvatro.safe.plantask.PlanTaskView;
import com.belvatro.safe.service.PlanTaskService;

/**
 * What the ranged plans do. edata1 (or, at the end of the window, the state saved in last_type)
 * is an index into the type's option list: 0 sleep sets the ringer (feature_sleep_items),
 * 1 clean ends background apps, 2 net cut turns WLAN off or on, 3 protection sets the
 * interception mode (filter_modes). At the start of a window the state it replaces is saved in
 * last_type, to be put back at the end.
 */
public class PlanActionHelper {

    // a fired plan, from PlanTaskService: logged
    public static void executeCallPlan(PlanTaskService service, PlanItem plan) { runLogged(service, plan); }
    public static void executeSmsPlan(PlanTaskService service, PlanItem plan) { runLogged(service, plan); }
    public static void executeEmailPlan(PlanTaskService service, PlanItem plan) { runLogged(service, plan); }
    public static void executeReminderPlan(PlanTaskService service, PlanItem plan) { runLogged(service, plan); }

    // a plan switched on or off inside its window, from the plan list
    public static void runProcessClear(PlanTaskView view, PlanItem plan) { run(view, plan); }
    public static void runNetState(PlanTaskView view, PlanItem plan) { run(view, plan); }
    public static void runProfile(PlanTaskView view, PlanItem plan) { run(view, plan); }
    public static void runTraffic(PlanTaskView view, PlanItem plan) { run(view, plan); }

    private static void runLogged(PlanTaskService service, PlanItem plan) {
        String done = run(service, plan);
        if (done != null) {
            PlanTaskService.writeActionLogFor(service, plan, done, plan.isNormal() ? "" : "（恢复）");
        }
    }

    /** Applies the plan's option; returns the option's name, or null when there was none. */
    private static String run(Context context, PlanItem plan) {
        int option;
        try {
            option = Integer.parseInt(plan.getExtraData1().trim());
        } catch (Exception e) {
            return null;
        }
        if (option < 0) {
            return null;
        }
        int previous = -1;
        int items;
        switch (plan.getType()) {
        case 0: {
            items = R.array.feature_sleep_items;
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int[] modes = { AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_NORMAL };
            for (int i = 0; i < modes.length; i++) {
                if (modes[i] == audio.getRingerMode()) {
                    previous = i;
                }
            }
            audio.setRingerMode(modes[option % modes.length]);
            break;
        }
        case 1:
            items = R.array.feature_clean_items;
            CacheScanner apps = new CacheScanner(context); // the apps the memory clean may end
            apps.scan();
            apps.killAll();
            break;
        case 2: {
            items = R.array.feature_netcut_items;
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            previous = wifi.isWifiEnabled() ? 1 : 0;
            wifi.setWifiEnabled(option == 1);
            break;
        }
        case 3:
            items = R.array.feature_protection_items;
            previous = AppPrefs.getFilterMode(context);
            AppPrefs.setFilterMode(context, option);
            break;
        default:
            return null;
        }
        if (plan.getId() > 0) {
            ContentValues values = new ContentValues();
            values.put("last_time", System.currentTimeMillis());
            values.put("last_statue", plan.isNormal() ? 0 : 1);
            if (plan.isNormal()) {
                values.put("last_type", previous);
            }
            context.getContentResolver().update(ContentUris.withAppendedId(PlanContract.CONTENT_URI, plan.getId()),
                    values, null, null);
        }
        String[] names = context.getResources().getStringArray(items);
        return names[option % names.length];
    }

    /** Shut down (type 7) or restart (type 8) through the root shell; logged either way. */
    public static void runPowerPlan(Context context, int type, String planName) {
        String result;
        try {
            ExecuteRoot root = ExecuteRoot.getInstance(true);
            root.execute(type == 7 ? "reboot -p" : "reboot");
            result = "已执行";
        } catch (Exception e) {
            result = context.getString(R.string.need_root);
        }
        ContentValues values = new ContentValues();
        values.put("date", System.currentTimeMillis());
        values.put("type", "0");
        values.put("content", planName + ":" + result);
        context.getContentResolver().insert(ActionLogContract.CONTENT_URI, values);
    }

    public static void runPowerPlan(PlanTaskService service, PlanItem plan) {
        runPowerPlan(service, plan.getType(), plan.getName());
    }
}
