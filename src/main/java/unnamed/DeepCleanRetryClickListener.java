package unnamed;

import android.view.View;

import com.belvatro.safe.optimize.SystemDeepClean;

/** "重新扫描" after a deep clean: back to the lists of what is left. */
public class DeepCleanRetryClickListener implements View.OnClickListener {
    private final SystemDeepClean clean;

    public DeepCleanRetryClickListener(SystemDeepClean clean) {
        this.clean = clean;
    }

    @Override
    public void onClick(View v) {
        clean.loadingView.setVisibility(View.GONE);
        View panel = SystemDeepClean.accessScanPanel(clean);
        panel.setAlpha(1.0F);
        panel.setVisibility(View.VISIBLE);
        SystemDeepClean.accessClearSelection(clean);
        new Thread(new ScanDataLoader(clean)).start();
    }
}
