package unnamed;

import android.content.DialogInterface;

import com.belvatro.coreservice.safe.Trojan;
import com.belvatro.safe.trojan.TrojanKillResultActivity;

import java.util.ArrayList;

/**
 * OK on "system apps can't be uninstalled": with the root shell, the apps still installed are
 * removed through it, and the results are read again.
 */
public class SystemAppDialogListener implements DialogInterface.OnClickListener {
    private final TrojanKillResultActivity activity;

    public SystemAppDialogListener(TrojanKillResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final ArrayList removed = TrojanKillResultActivity.getRemovedTrojans(activity);
        if (TrojanKillResultActivity.getRootExecutor(activity) == null || removed == null) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                for (Object o : removed) {
                    String pname = ((Trojan) o).mPname;
                    if (ToastUtil.isInstalled(activity, pname)) {
                        activity.removePackage(pname);
                    }
                }
                TrojanKillResultActivity.getHandler(activity).post(new Runnable() {
                    @Override
                    public void run() {
                        TrojanKillResultActivity.reloadTrojanList(activity);
                    }
                });
            }
        }.start();
    }
}
