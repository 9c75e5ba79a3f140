package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.belvatro.safe.advancedtools.SDCardWriteReadTest;

import java.text.DecimalFormat;

/**
 * Shows the storage card test as it runs: "progress" moves the bar, "Sdcard_WriteSpeed" and
 * "Sdcard_ReadSpeed" (MB/s) show the results.
 */
public class SDCardTestHandler extends Handler {
    private final SDCardWriteReadTest activity;
    private final DecimalFormat format = new DecimalFormat("0.00");

    public SDCardTestHandler(SDCardWriteReadTest activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        if (data.containsKey("progress") && SDCardWriteReadTest.getProgressBar(activity) != null) {
            SDCardWriteReadTest.getProgressBar(activity).setProgress(data.getInt("progress"));
        }
        if (data.containsKey("Sdcard_WriteSpeed")) {
            SDCardWriteReadTest.getWriteLayout(activity).setVisibility(View.VISIBLE);
            SDCardWriteReadTest.getWriteSpeedText(activity).setText(format.format(data.getDouble("Sdcard_WriteSpeed")) + " MB/s");
        }
        if (data.containsKey("Sdcard_ReadSpeed")) {
            SDCardWriteReadTest.getReadLayout(activity).setVisibility(View.VISIBLE);
            SDCardWriteReadTest.getReadSpeedText(activity).setText(format.format(data.getDouble("Sdcard_ReadSpeed")) + " MB/s");
        }
    }
}
