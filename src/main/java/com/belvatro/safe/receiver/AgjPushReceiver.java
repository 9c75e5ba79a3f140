/*
 * Handles incoming WAP push broadcasts that carry MMS notifications on KitKat and later: onReceive
 * records the SIM id and hands the intent to a PushReadTask built with this receiver. That task
 * and the PushHandler reach back through the static accessors to read or set simId, check for
 * duplicates, play a sound or vibrate. handleWapPush decides per message: a blocked sender with
 * non-positive status is stored in the MMS provider unless trusted, a positive status is stored in
 * the SMS provider, and both paths abort the broadcast. The context of the latest broadcast sits
 * in a static field that the sound and vibration helpers share.
 */
package com.belvatro.safe.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.belvatro.safe.view.CommonConfirm;

import unnamed.ActivityLauncher;
import unnamed.BlockList;
import unnamed.ContactNameResolver;
import unnamed.CursorHelper;
import unnamed.GuideStateChecker;
import unnamed.MmsColumns;
import unnamed.MmsProvider;
import unnamed.PushHandler;
import unnamed.PushMessage;
import unnamed.PushReadTask;
import unnamed.PushSettings;
import unnamed.SimHelper;
import unnamed.SmsProvider;
import unnamed.WapPushMessage;
import unnamed.ErrorHandler;

public class AgjPushReceiver extends BroadcastReceiver {
    /**
     * One player per receiver instance; playRingtone releases it either when playback completes or
     * when playback does not start.
     */
    private MediaPlayer player = new MediaPlayer();
    /**
     * Set on every onReceive; vibrate2 and playRingtone do nothing while it is still null.
     */
    private static Context appContext;
    /**
     * Set in onReceive before the read task starts, and again through setSimId by the handler or
     * task.
     */
    private int simId;
    private Handler handler = new PushHandler(this);

    // Accessors used by the handler and the read task.
    public static int setSimId(AgjPushReceiver receiver, int simId) {
	// Returns the value it stored, so a caller can assign and use it in one expression.
	receiver.simId = simId;
	return simId;
    }

    public static void vibrate2(AgjPushReceiver receiver) {
	receiver.vibrate2();
    }

    public static boolean checkDuplicate(Context context,
	    WapPushMessage pushMessage) {
	return queryDuplicate(context, pushMessage);
    }

    public static void playRingtone(AgjPushReceiver receiver) {
	receiver.playRingtone();
    }

    public static int getSimId(AgjPushReceiver receiver) {
	return receiver.simId;
    }

    public static Handler getHandler(AgjPushReceiver receiver) {
	return receiver.handler;
    }

    /**
     * Vibrates for 600 ms.
     */
    private void vibrate2() {
	if (appContext != null) {
	    Vibrator myVibrator = (Vibrator) appContext
		    .getSystemService(Context.VIBRATOR_SERVICE);
	    myVibrator.vibrate(600);
	}
    }

    private void playRingtone() {
	Context context = appContext;
	try {
	    if (context != null) {
		AudioManager audioManager = (AudioManager) appContext
			.getSystemService(Context.AUDIO_SERVICE);
		// A ring volume of 0 skips playback and falls through to the release at the end.
		int volume = audioManager
			.getStreamVolume(AudioManager.STREAM_RING);
		if (volume != 0) {
		    player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
		    String ringtoneUri = GuideStateChecker
			    .getRingtoneUri(appContext);
		    // With no stored ringtone choice the system default notification sound is used.
		    if (ringtoneUri == null) {
			player.setDataSource(appContext, RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		    } else {
			player.setDataSource(appContext,
				Uri.parse(ringtoneUri));
		    }
		    // The player frees itself once the sound has finished.
		    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
			    mp.release();
			}
		    });
		    player.prepare();
		    player.start();
		    // Returning here skips the release below, so the sound keeps playing after the method
		    // ends.
		    return;
		}
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
	// Reached when the context is null, the ring volume is zero, or any setup step threw.
	player.release();
    }

    /**
     * Treats the push payload bytes as the content location text (platform default charset) and
     * reports true if any MMS row already has that ct_l; a null payload or null cursor gives
     * false.
     */
    private static boolean queryDuplicate(Context context,
	    WapPushMessage pushMessage) {
	Cursor cursor = null;
	byte[] data = pushMessage.getBytes();
	if (data != null) {
	    String contentLocation = new String(data);
	    cursor = CursorHelper.query(context, context.getContentResolver(),
		    MmsColumns.CONTENT_URI, new String[] { BaseColumns._ID },
		    "ct_l = ?", new String[] { contentLocation }, null);
	    if (cursor != null) {
		try {
		    if (cursor.getCount() > 0)
			return true;
		} finally {
		    // The finally block closes the cursor even on the early return true.
		    cursor.close();
		}
	    }
	}
	return false;
    }

    /**
     * Returns false after each path that aborts the broadcast, and true when status is
     * non-positive and the sender is either not blocked or blocked but trusted.
     */
    public boolean handleWapPush(Context context, int push_status, int simId,
	    PushMessage msg) {

	if ((push_status <= 0) && BlockList.isBlocked(context, msg.phoneNumber)) {
	    GuideStateChecker.markBlocked(context, msg.phoneNumber);
	    // Stops lower-priority receivers of this ordered broadcast from also handling the push.
	    abortBroadcast();
	    // Trusted numbers are marked blocked but not stored; they go on to the settings refresh
	    // below.
	    if (!(BlockList.isTrusted(context, msg.phoneNumber))) {
		ContentValues values = new ContentValues();
		values.put("phone_number", msg.phoneNumber);
		values.put("date", System.currentTimeMillis());
		values.put("read", 0);
		values.put("type", 1);
		values.put("simid", simId);
		// The contact name lookup is skipped for a null or empty number; a found name is stored
		// under subject.
		if (msg.phoneNumber != null && msg.phoneNumber.length() > 0) {
		    String name = ContactNameResolver.getInstance(context)
			    .resolve(msg.phoneNumber);
		    if (name != null)
			values.put("subject", name);
		}
		values.put("body", msg.body);
		values.put("sub", msg.subject);
		values.put("tr_id", msg.transactionId);
		values.put("v", msg.version);
		values.put("exp", msg.expiry);
		values.put("m_size", msg.messageSize);
		values.put("m_cls", msg.messageClass);
		values.put("m_type", msg.messageType);
		Cursor cursor = null;
		// With a null body or number no duplicate check or insert happens at all.
		if (msg.body != null && msg.phoneNumber != null) {
		    try {
			cursor = context.getContentResolver().query(
				MmsProvider.CONTENT_URI,
				null,
				"phone_number=? and body=?",
				new String[] { msg.phoneNumber, msg.body }, null);
		    } catch (Exception e) {
			e.printStackTrace();
			if ((null != cursor)
				&& (!cursor.isClosed())) {
			    cursor.close();
			}
			cursor = null;
		    }
		    // Inserts only when no row has the same number and body, or when the duplicate query
		    // failed.
		    if (cursor == null || cursor.getCount() <= 0) {
			context.getContentResolver().insert(
				MmsProvider.CONTENT_URI, values);
			PushSettings.refresh(context);
			if (GuideStateChecker.shouldConfirm(context)
				&& !GuideStateChecker.isConfirmShown(context)) {
			    // The pending flag is cleared before launching, so the confirm screen (type 4) is
			    // opened once until the flag is set again.
			    GuideStateChecker.setConfirmPending(context, false);
			    Intent intent = new Intent();
			    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    intent.setClass(context, CommonConfirm.class);
			    intent.putExtra("type", 4);
			    ActivityLauncher.start(context, intent);
			}
		    }
		    if (cursor != null) {
			try {
			    cursor.close();
			} catch (Exception e) {
			    ErrorHandler.report(e);
			}
		    }
		}
		return false;
	    }
	    // Only blocked but trusted senders reach this point.
	    PushSettings.refresh(context);
	    if (GuideStateChecker.shouldConfirm(context)
		    && !GuideStateChecker.isConfirmShown(context)) {
		GuideStateChecker.setConfirmPending(context, false);
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, CommonConfirm.class);
		intent.putExtra("type", 4);
		ActivityLauncher.start(context, intent);
	    }
	} else if (push_status > 0) {
	    abortBroadcast();
	    ContentValues values = new ContentValues();
	    values.put("phone_number", msg.phoneNumber);
	    values.put("date", System.currentTimeMillis());
	    values.put("read", 0);
	    if (msg.phoneNumber != null && msg.phoneNumber.length() > 0) {
		String name = ContactNameResolver.getInstance(context)
			.resolve(msg.phoneNumber);
		if (name != null)
		    values.put("subject", name);
	    }
	    // The body is stored as ct_l, which is also the column the duplicate query below compares
	    // the body against.
	    if (!TextUtils.isEmpty(msg.body)) {
		values.put("ct_l", msg.body);
	    }
	    if (!TextUtils.isEmpty(msg.subject)) {
		values.put("sub", msg.subject);
	    }
	    values.put("tr_id", msg.transactionId);
	    values.put("v", msg.version);
	    values.put("exp", msg.expiry);
	    values.put("m_size", msg.messageSize);
	    values.put("m_type", msg.messageType);
	    Cursor cursor = null;
	    if (msg.body != null && msg.phoneNumber != null) {
		try {
		    cursor = context.getContentResolver().query(
			    SmsProvider.CONTENT_URI,
			    null,
			    "phone_number=? and ct_l=?",
			    new String[] { msg.phoneNumber, msg.body }, null);
		} catch (Exception e) {
		    e.printStackTrace();
		    if ((null != cursor)
			    && (!cursor.isClosed())) {
			cursor.close();
		    }
		    cursor = null;
		}
		if (cursor == null || cursor.getCount() <= 0) {
		    context.getContentResolver().insert(
			    SmsProvider.CONTENT_URI, values);
		    // After a new row, the unread flag is set and push settings are updated with the last
		    // update time.
		    GuideStateChecker.setUnread(context, true);
		    PushSettings.update(context,
			    GuideStateChecker.getLastUpdate(context), true);
		}
		if (cursor != null) {
		    try {
			cursor.close();
		    } catch (Exception e) {
			ErrorHandler.report(e);
		    }
		}
	    }
	    return false;
	}

	return true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
	// Broadcasts on releases before KitKat are ignored entirely.
	if (ActivityLauncher.sdkInt() >= Build.VERSION_CODES.KITKAT) {
	    appContext = context;
	    // WAP_PUSH_DELIVER is what the default SMS app is sent (the manifest's action).
	    if (intent.getAction().equals("android.provider.Telephony.WAP_PUSH_RECEIVED")
		    || intent.getAction().equals("android.provider.Telephony.WAP_PUSH_DELIVER")) {
		String type = intent.getType();
		// Pushes of any other MIME type are ignored.
		if ("application/vnd.wap.mms-message".equals(type)) {
		    simId = SimHelper
			    .getSimId(AgjPushReceiver.appContext, intent);
		    // Reading and storing the push run on the task, not in onReceive.
		    new PushReadTask(this, context).execute(intent);
		}
	    }
	}
    }
}
