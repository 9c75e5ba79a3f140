package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.safe.qrcode.QRCodeScanActivity;

/** The QR scanner's handler: 0, the URL check is over (another scanned address may be checked). */
public class QRCodeScanHandler extends Handler {
    private final QRCodeScanActivity activity;

    public QRCodeScanHandler(QRCodeScanActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            QRCodeScanActivity.setCheckingUrl(activity, false);
        }
    }
}
