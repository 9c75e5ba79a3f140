package unnamed;

import android.content.Context;

import java.io.File;

/**
 * What the guide sets up before it shows: the data folder (init) and the record that this
 * version's guide has been reached, so the next launch is not taken for an upgrade (prepare).
 */
public class DataInitializer {

    private final Context context;

    private DataInitializer(Context context) {
        this.context = context;
    }

    public static DataInitializer getInstance(Context context) {
        return new DataInitializer(context.getApplicationContext());
    }

    public void init() {
        FileUtil.init(context);
        new File(FileUtil.dataDir).mkdirs();
    }

    public void prepare() {
        int current = PrefUtils.getCurrentVersionCode(context);
        PrefUtils.setLastVersionCode(context, current);
        VersionState.lastVersionCode = current;
        VersionState.currentVersionCode = current;
    }
}
