package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.view.CommonConfirm;

/** The third button of a pop-up. */
public class OptionClickListener implements DialogInterface.OnClickListener {
    private final CommonConfirm confirm;

    public OptionClickListener(CommonConfirm confirm) {
        this.confirm = confirm;
    }

    public void onClick(DialogInterface dialog, int which) {
        confirm.handleButton(DialogInterface.BUTTON_NEUTRAL);
    }
}
