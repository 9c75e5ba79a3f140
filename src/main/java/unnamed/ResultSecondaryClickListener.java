package unnamed;

import android.view.View;

import com.belvatro.safe.qrcode.QRCodeScanResultActivity;

/** The scan result's "打开网页" (offered without a network check): opens the scanned address. */
public class ResultSecondaryClickListener implements View.OnClickListener {
    private final QRCodeScanResultActivity activity;

    public ResultSecondaryClickListener(QRCodeScanResultActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        String content = activity.getIntent().getStringExtra(QRCodeScanResultActivity.extraResultContent);
        if (content != null) {
            ResultUrlSpan.open(activity, content);
        }
    }
}
