package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.service.NotificationMoniterService;

/** The notification prompt's "cancel": it is not offered again (see ToastUtil.checkPackage). */
public class NegativeClickListener implements DialogInterface.OnClickListener {
    private final NotificationMoniterService service;

    public NegativeClickListener(NotificationMoniterService service) {
        this.service = service;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PrefStore.put(service, "noti_prompt_" + service.getPackageName(), false);
        dialog.dismiss();
    }
}
