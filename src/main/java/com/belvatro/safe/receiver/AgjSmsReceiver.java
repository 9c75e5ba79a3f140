/*
 * Handles SMS_DELIVER broadcasts on KitKat and later: it parses the PDUs, joins the message parts,
 * normalizes the sender, and asks SafeManagerService.checkMsg whether the message is to be
 * blocked. Blocked messages only abort the broadcast; all others are written to the SMS inbox,
 * announced through a NotifyManager when SIM support allows, and then, if enabled, passed on as
 * handler messages 1 and 2, a status broadcast and the unread-SMS service. The static context of
 * the latest broadcast is shared with the vibration and ringtone helpers, which the SmsHandler
 * reaches through the static accessors.
 */
package com.belvatro.safe.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;

import com.android.internal.telephony.SmsMessageBase;
import com.belvatro.safe.service.NotifyUnReadSmsService;
import com.belvatro.safe.service.SafeManagerService;

import unnamed.GuideStateChecker;
import unnamed.Logger;
import unnamed.NotifyManager;
import unnamed.NotifyManagerFactory;
import unnamed.PhoneNumberHelper;
import unnamed.SimHelper;
import unnamed.SmsHandler;
import unnamed.CursorUtils;
import unnamed.ActivityLauncher;
import unnamed.UnreadCounter;
import unnamed.UnreadNotifier;
import unnamed.SimSupport;

public class AgjSmsReceiver extends BroadcastReceiver{
    private String tag = "AgjSmsReceiver";
    private static Context appContext;
    /**
     * Replaced by a new player on each playRingtone call.
     */
    private MediaPlayer player;
    private Handler handler = new SmsHandler(this);

    private void vibrate3() {
	if(appContext != null){
	    Vibrator myVibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
	    // Vibrates for 600 ms.
	    myVibrator.vibrate(600);
	}
    }

    // Accessor used by the handler.
    public static void vibrate3(AgjSmsReceiver receiver) {
	receiver.vibrate3();
    }
    
    private void playRingtone(){
	Context context = appContext;
	try {
	    if(context != null){
		AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
		int volume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
		// A ring volume of 0 plays nothing.
		if(volume != 0){
		    // A fresh player per call means a player already released on completion is never
		    // reused.
		    player = new MediaPlayer();
		    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
			    mp.release();
			}
		    });
		    player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
		    String ringtoneUri= GuideStateChecker.getRingtoneUri(appContext);
		    if(ringtoneUri == null){
			player.setDataSource(appContext,
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		    }else{
			player.setDataSource(appContext,
				Uri.parse(ringtoneUri));
		    }
		    player.prepare();
		    player.start();
		}
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	    // On failure the player is released and cleared so a later call starts clean.
	    if (player != null) {
		player.release();
		player = null;
	    }
	}
    }

    // Accessor used by the handler.
    public static void playRingtone(AgjSmsReceiver receiver) {
	receiver.playRingtone();
    }
    
    @SuppressWarnings("deprecation")
    @Override 
    public void onReceive(Context context, Intent intent) {
	if (ActivityLauncher.sdkInt() >= Build.VERSION_CODES.KITKAT) {
	    appContext = context;
	    if (intent.getAction().equalsIgnoreCase(
		    "android.provider.Telephony.SMS_DELIVER")) {
		// This SIM id can be replaced below on XT800 devices.
		int simId = SimHelper.getSimId(AgjSmsReceiver.appContext, intent);
		Logger.log(tag+":SimId " + Integer.toString(simId));
		String address = null;
		StringBuilder body = null;
		SmsMessageBase[] messages;
		boolean isXT800 = Build.MODEL.equals("XT800") ? true : false;
		try {
		    Bundle bundle = intent.getExtras();
		    if (bundle != null) {
			Object[] pdus = (Object[]) bundle.get("pdus");
			// Nothing happens, and the broadcast is not aborted, when there are no PDUs or
			// PhoneNumberHelper.getVersion() is below 4.
			if (pdus != null && pdus.length != 0
				&& PhoneNumberHelper.getVersion() >= 4) {
			    messages = new SmsMessageBase[pdus.length];
			    for (int i = 0; i < pdus.length; i++) {
				if (isXT800) {
				    Bundle bd = new Bundle();
				    bd.putByteArray("pdu", (byte[]) pdus[i]);
				    messages[i] = SimHelper.fromBundle(bd);
				    // On XT800 the SIM id comes from the bundle filled by fromBundle, -1 when
				    // absent; the last PDU's value wins.
				    simId = bd.getInt("sim", -1);
				} else {
				    messages[i] = SimHelper
					    .fromPdu(pdus[i]);
				}
			    }
			    // The sender is taken from the first part only.
			    address = messages[0]
				    .getDisplayOriginatingAddress();
			    address = PhoneNumberHelper.normalize(address);
			    if (address != null) {
				long date = System.currentTimeMillis();
				int count = messages.length;
				body = new StringBuilder();
				// Parts are joined in PDU order, e.g. parts "Hel" and "lo" give body "Hello".
				for (int i = 0; i < count; i++) {
				    body.append(messages[i]
					    .getDisplayMessageBody());
				}
				if (SafeManagerService.checkMsg(context, address,
					body.toString(), simId)) {
				    Logger.log(tag+":abortBroadcast ");
				    // A blocked message is neither stored nor announced.
				    abortBroadcast();
				} else {
				    Logger.log(tag+":receiver sms ");
				    ContentResolver resolver = context
					    .getContentResolver();
				    try {
					ContentValues values = new ContentValues();
					values.put("address", address);
					values.put("body", body.toString());
					values.put("date", date);
					values.put("read", 0);
					values.put("type", 1);
					values.put("reply_path_present", 0);
					// Stored as an unread received message (type 1).
					Uri uri = resolver.insert(Uri.parse("content://sms/inbox"),
							values);
					// If the insert returns no URI, parseId throws and the catch skips the
					// notification steps; the code after the catch still runs.
					long id = ContentUris.parseId(uri);
					if (SimSupport.isSupported(appContext)){
					    NotifyManager notifyManager = NotifyManagerFactory.create(appContext);
					    if(notifyManager != null){
					    notifyManager.notify(AgjSmsReceiver.appContext, Long.toString(id), simId,true);
					    }
					}
					if (android.os.Build.MODEL.equalsIgnoreCase("NX507J")) {
					    // On NX507J the unread counter is set to the new row id plus one.
					    UnreadCounter.set(appContext, id+1);
					}
			        } catch (Exception e) {
					e.printStackTrace();
        		    }
				    // Handler messages, status broadcast and floating service below all require
				    // CursorUtils.isEnabled.
				    if (CursorUtils.isEnabled(context)) {
					if (GuideStateChecker
					        .isNotifyOnSms(context)) {
				        this.handler.sendEmptyMessage(1);
				    }
					if (GuideStateChecker.isNotifyOnStatus(
					        context)) {
					    this.handler.sendEmptyMessage(2);
				    }
					    Intent statusIntent = new Intent(
					            "com.belvatro.safe.msg.notify");
					    String statusName =
					            CursorUtils.lookup(
					            appContext,address);
					    // The extra reads "name:body" when a name is found for the address,
					    // otherwise "address:body", e.g. "10086:Hello".
					    if (!TextUtils.isEmpty(statusName))
							statusIntent.putExtra("status_notify",
							        (new StringBuffer())
								.append(
									statusName)
								.append(":")
								.append(body)
								.toString());
					else 
							statusIntent
							        .putExtra(
									"status_notify",
									(new StringBuffer())
											.append(
												address)
											.append(':')
											.append(body)
											.toString());
					appContext.sendBroadcast(statusIntent);
					UnreadNotifier unreadNotifier = UnreadNotifier
							.getInstance(
							        appContext);
					// Starts the unread-SMS service with action show when the notifier is
					// inactive; otherwise the running notifier is updated and reset.
					if (!unreadNotifier.isActive()) {
					    Intent floatIntent = new Intent();
					    floatIntent
							    .setAction("show");
					    floatIntent
							    .putExtra("sms", true);
					    floatIntent
							    .setClass(
									appContext,
									NotifyUnReadSmsService.class);
					    appContext
							    .startService(floatIntent);
					}
					else {
					    unreadNotifier.update();
					    unreadNotifier.reset();
				       }
				       
				    }
				}
			    }
			}
		    }
		} catch (Exception e) {
		    // Any failure while reading or parsing the PDUs is only printed.
		    e.printStackTrace();
	   }
	}

}
}
}
