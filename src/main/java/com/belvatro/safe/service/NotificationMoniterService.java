package com.belvatro.safe.service;

import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.belvatro.safe.R;
import unnamed.NegativeClickListener;
import unnamed.NotiManageHelper;
import unnamed.PositiveClickListener;
import unnamed.ToastUtil;
import unnamed.PromptDialog;
import unnamed.PromptDialogBuilder;

public class NotificationMoniterService extends NotificationListenerService
{
    private PromptDialog dialog;
    public static int count = 0;

    public static PromptDialog getDialog(NotificationMoniterService service)
    {
        return service.dialog;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification notification)  {
        // the notification manager lists the apps by the notifications they posted
        NotiManageHelper.record(this, notification.getPackageName());
        // count is static and only ever incremented, so it is shared by all instances and keeps
        // rising past 5.
        count++;
        // the prompt is offered once, on the fifth posted notification
        if(count == 5){
            if(ToastUtil.checkPackage(this, getPackageName())){
                PromptDialogBuilder builder = new PromptDialogBuilder(this);
                builder.setTitle(R.string.noti_prompt_title);
                builder.setMessage(R.string.noti_prompt_message);
                builder.setCancelable(true);
                builder.setPositiveButton(R.string.noti_prompt_manage, new PositiveClickListener(this));
                builder.setNegativeButton(R.string.cancel, new NegativeClickListener(this));
                // dialog is never cleared here, so each instance creates and shows at most one
                // dialog. The builder is still built when a dialog already exists.
                if (dialog == null)
                { dialog = builder.create();
                    dialog.show();
                }
            }
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification notification)  {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)  {
        return super.onStartCommand(intent, flags, startId);
    }
}
