package unnamed;

import android.content.Context;

import java.util.List;

/** The autostart manager's list of known apps (AutoStartListManager), filled from "package,description" lines. */
public class AutostartManager {
    private final AutoStartListManager list;

    private AutostartManager(Context context) {
        list = AutoStartListManager.getInstance(context);
    }

    public static AutostartManager getInstance(Context context) {
        return new AutostartManager(context);
    }

    public void updateList(List<String> lines) {
        for (String line : lines) {
            String[] parts = line.split(",", 2);
            list.addItem(parts[0].trim(), parts.length > 1 ? parts[1].trim() : "");
        }
    }
}
