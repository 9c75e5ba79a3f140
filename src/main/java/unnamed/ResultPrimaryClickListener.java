package unnamed;

import android.view.View;

import com.belvatro.safe.qrcode.QRCodeScanResultActivity;

/** The scan result's "继续扫描": back to the scanner, which scans again. */
public class ResultPrimaryClickListener implements View.OnClickListener {
    private final QRCodeScanResultActivity activity;

    public ResultPrimaryClickListener(QRCodeScanResultActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.setResult(QRCodeScanResultActivity.RESULT_RESCAN);
        activity.finish();
    }
}
