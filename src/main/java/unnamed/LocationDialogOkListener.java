package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.ui_rebuild.PickproofCilck4;

/** "I see" on the location dialog. */
public class LocationDialogOkListener implements DialogInterface.OnClickListener {
    public LocationDialogOkListener(PickproofCilck4 page) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
