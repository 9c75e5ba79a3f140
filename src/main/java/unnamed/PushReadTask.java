package unnamed;

import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.receiver.AgjPushReceiver;

/**
 * Reads a pushed MMS notification while the receiver still holds the broadcast, so the receiver
 * can abort it. A repeat of one already stored is
 * dropped; otherwise it goes through the receiver's block handling (private contact, blocked
 * sender), and one that reaches the user rings or vibrates as the settings say.
 */
public class PushReadTask {
	private final AgjPushReceiver receiver;
	private final Context context;

	public PushReadTask(AgjPushReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	public void execute(Intent intent) {
		onPostExecute(read(intent));
	}

	private Boolean read(Intent intent) {
		byte[] pdu = intent.getByteArrayExtra("data");
		GenericPdu parsed = new PduParser(pdu).a();
		if (parsed.a() != 130) {
			return Boolean.FALSE;
		}
		RetrieveConf notification = (RetrieveConf) parsed;
		if (notification.d() != null
				&& AgjPushReceiver.checkDuplicate(context, new WapPushMessage(notification.d()))) {
			return Boolean.FALSE;
		}
		PushMessage msg = new PushMessage();
		msg.phoneNumber = PhoneNumberHelper.normalize(parsed.c().b());
		msg.body = notification.d() == null ? null : new String(notification.d());
		msg.subject = notification.h() == null ? null : notification.h().b();
		msg.transactionId = notification.i() == null ? null : new String(notification.i());
		msg.version = notification.b();
		msg.expiry = notification.e();
		msg.messageSize = notification.g();
		msg.messageClass = notification.f() == null ? null : new String(notification.f());
		msg.messageType = notification.a();
		int status = CodeActions.getPrivateContactMode(context, msg.phoneNumber, true);
		return receiver.handleWapPush(context, status, AgjPushReceiver.getSimId(receiver), msg);
	}

	private void onPostExecute(Boolean delivered) {
		if (delivered) {
			if (GuideStateChecker.isNotifyOnSms(context)) {
				AgjPushReceiver.getHandler(receiver).sendEmptyMessage(1);
			}
			if (GuideStateChecker.isNotifyOnStatus(context)) {
				AgjPushReceiver.getHandler(receiver).sendEmptyMessage(2);
			}
		}
	}
}
