package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.belvatro.safe.notificationmanage.NotiGuideActivity;
import com.belvatro.safe.service.NotificationMoniterService;

/** The notification prompt's "manage" button: the notification manager opens. */
public class PositiveClickListener implements DialogInterface.OnClickListener {
    private final NotificationMoniterService service;

    public PositiveClickListener(NotificationMoniterService service) {
        this.service = service;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(service, NotiGuideActivity.class);
        intent.putExtra("isNotiAlert", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(intent);
    }
}
