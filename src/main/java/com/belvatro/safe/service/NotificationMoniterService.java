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
    public void onNotificationPosted(StatusBarNotification paramStatusBarNotification)  {
        // the notification manager lists the apps by the notifications they posted
        NotiManageHelper.record(this, paramStatusBarNotification.getPackageName());
        // count is static and only ever incremented, so it is shared by all instances and keeps
        // rising past 5.
        count++;
        // the prompt is offered once, on the fifth posted notification
        if(count == 5){
            if(ToastUtil.checkPackage(this, getPackageName())){
                PromptDialogBuilder localDialogBuilder = new PromptDialogBuilder(this);
                localDialogBuilder.setTitle(R.string.noti_prompt_title);
                localDialogBuilder.setMessage(R.string.noti_prompt_message);
                localDialogBuilder.setCancelable(true);
                localDialogBuilder.setPositiveButton(R.string.noti_prompt_manage, new PositiveClickListener(this));
                localDialogBuilder.setNegativeButton(R.string.cancel, new NegativeClickListener(this));
                // dialog is never cleared here, so each instance creates and shows at most one
                // dialog. The builder is still built when a dialog already exists.
                if (dialog == null)
                { dialog = localDialogBuilder.create();
                    dialog.show();
                }
            }
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification paramStatusBarNotification)  {

    }

    @Override
    public int onStartCommand(Intent paramIntent, int flags, int startId)  {
        return super.onStartCommand(paramIntent, flags, startId);
    }
}
