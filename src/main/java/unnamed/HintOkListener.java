package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.belvatro.safe.vipcenter.VipCenterSetup;

/** OK of the private space's name dialog (VipCenterSetup dialog 5): the name is the space's title. */
public class HintOkListener implements DialogInterface.OnClickListener {
    private final VipCenterSetup setup;
    private final EditText input;

    public HintOkListener(VipCenterSetup setup, EditText input) {
        this.setup = setup;
        this.input = input;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (which != DialogInterface.BUTTON_POSITIVE) return;
        String text = input.getText().toString().trim();
        AppPrefs.setHintText(setup, text);
        setup.setRowText(setup.rowPassword, null, text);
    }
}
