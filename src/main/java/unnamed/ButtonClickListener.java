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

    public ButtonClickListener(Alert_Controller controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        Message m = null;
        if (v == Alert_Controller.getPositiveButton(controller)) m = Alert_Controller.getPositiveMessage(controller);
        else if (v == Alert_Controller.getNegativeButton(controller)) m = Alert_Controller.getNegativeMessage(controller);
        else if (v == Alert_Controller.getNeutralButton(controller)) m = Alert_Controller.getNeutralMessage(controller);
        if (m != null) Message.obtain(m).sendToTarget();
        Alert_Controller.getHandler(controller)
                .obtainMessage(AlertHandler.MSG_DISMISS, Alert_Controller.getDialogInterface(controller)).sendToTarget();
    }
}
