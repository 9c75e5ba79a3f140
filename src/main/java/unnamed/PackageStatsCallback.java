package unnamed;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

import com.belvatro.safe.data.ReadAppSizeTread;

/** The package manager's answer to a size request: the sizes go to the thread, its latch is released. */
public class PackageStatsCallback extends IPackageStatsObserver.Stub {
    private final ReadAppSizeTread thread;

    public PackageStatsCallback(ReadAppSizeTread thread) {
        this.thread = thread;
    }

    @Override
    public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
        if (succeeded && stats != null) {
            ReadAppSizeTread.setCacheSize(thread, stats.cacheSize);
            ReadAppSizeTread.setDataSize(thread, stats.dataSize);
            ReadAppSizeTread.setCodeSize(thread, stats.codeSize);
        }
        ReadAppSizeTread.getLatch(thread).countDown();
    }
}
