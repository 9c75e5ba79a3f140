package unnamed;

import android.os.Message;
import android.view.View;

import com.belvatro.safe.view.Alert_Controller;

/**
 * The alert's button listener: sends the clicked button's message (its listener runs) and then
 * closes the dialog.
 */
public class ButtonClickListener implements View.OnClickListener {
    private final Alert_Controller controller;
    private com.belvatro.safe.view.PreLoadUninstallActivity kingRoot;

    public ButtonClickListener(Alert_Controller controller) {
        this.controller = controller;
    }

    /** The KingRoot screen's button: installs the downloaded APK, else downloads it. */
    public ButtonClickListener(com.belvatro.safe.view.PreLoadUninstallActivity activity) {
        this.controller = null;
        this.kingRoot = activity;
    }

    @Override
    public void onClick(View v) {
        if (kingRoot != null) {
            String path = com.belvatro.safe.view.PreLoadUninstallActivity.getCacheDirPath() + "/"
                    + com.belvatro.safe.view.PreLoadUninstallActivity.getApkFileName();
            if (new java.io.File(path).exists()) {
                com.belvatro.safe.view.PreLoadUninstallActivity.installApk(kingRoot, path,
                        com.belvatro.safe.view.PreLoadUninstallActivity.getLaunchType(kingRoot));
            } else {
                v.setEnabled(false);
                new Thread(new DownloadRunnable(kingRoot)).start();
            }
            return;
        }
        Message m = null;
        if (v == Alert_Controller.getPositiveButton(controller)) m = Alert_Controller.getPositiveMessage(controller);
        else if (v == Alert_Controller.getNegativeButton(controller)) m = Alert_Controller.getNegativeMessage(controller);
        else if (v == Alert_Controller.getNeutralButton(controller)) m = Alert_Controller.getNeutralMessage(controller);
        if (m != null) Message.obtain(m).sendToTarget();
        Alert_Controller.getHandler(controller)
                .obtainMessage(AlertHandler.MSG_DISMISS, Alert_Controller.getDialogInterface(controller)).sendToTarget();
    }
}
