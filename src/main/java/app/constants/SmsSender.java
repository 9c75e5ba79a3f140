/*
 * Static helpers that send SMS text through SmsHelper or DualSimManager using the shared global
 * context, and forward key/content pairs to SmsHelper.persistPair.
 */
package app.constants;

import android.app.PendingIntent;
import android.content.Context;

import com.tencent.server.base.QQSecureApplication;

import java.util.ArrayList;

public final class SmsSender {
	/**
	 * 发送短信
	 */
	public static void sendTextMessage(String phoneNumber, String callerPkgName, String message, PendingIntent sentIntent, PendingIntent deliveryIntent) {
		// The shared global context is used here, not a caller-supplied one, with -1 as the second
		// argument and null as the fourth.
		SmsHelper.sendText(QQSecureApplication.getContext(), - 1, phoneNumber, (String) (null), message, sentIntent, deliveryIntent);
	}

    public static void persistPair(String key, String content, Context ctx) {
		SmsHelper.persistPair(key, content);
	}
    
	
	 /**
	 * 发送长信，失败时提示用户
	 */
	public static void sendMultipartTextMessage(String phoneNumber, String callerPkgName, ArrayList<String> separatedMessage, ArrayList<PendingIntent> sentIntents,
            ArrayList<PendingIntent> deliveryIntents) {
		// A null number or null part list sends nothing and shows no toast. Only an exception
		// thrown while sending shows the failure toast.
		if(phoneNumber != null && separatedMessage != null){
			Context ctx = QQSecureApplication.getContext();
			try{
				DualSimManager.getInstance(ctx).sendMultipartText(ctx,-1, phoneNumber, null, separatedMessage,
						sentIntents, deliveryIntents);
			}catch (Exception e) {
				uilib.components.ToastUtil.show(ctx, ctx.getString(PluginR.string.sms_send_failed));
			}
		}
	}
}
