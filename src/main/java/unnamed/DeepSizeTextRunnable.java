package unnamed;

import com.belvatro.safe.optimize.SystemOptimize;

/** Shows the deep clean size in the page's deep size text. */
public class DeepSizeTextRunnable implements Runnable {
    private final SystemOptimize optimize;

    public DeepSizeTextRunnable(SystemOptimize optimize) {
        this.optimize = optimize;
    }

    @Override
    public void run() {
        if (optimize.deepSizeView != null) {
            optimize.deepSizeView.setText(SizeFormatter.format(optimize.deepCleanSize));
        }
    }
}
