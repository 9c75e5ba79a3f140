package unnamed;

import android.content.Context;

import java.util.List;

/** The data-usage alert's white list (HighFlowWhiteListManager), filled from "package,name" lines. */
public class HighFlowWhiteList {
    private final HighFlowWhiteListManager list;

    private HighFlowWhiteList(Context context) {
        list = HighFlowWhiteListManager.getInstance(context);
    }

    public static HighFlowWhiteList getInstance(Context context) {
        return new HighFlowWhiteList(context);
    }

    public void update(List<String> lines) {
        for (String line : lines) {
            String[] parts = line.split(",", 2);
            list.add(parts[0].trim(), parts.length > 1 ? parts[1].trim() : "");
        }
    }
}
