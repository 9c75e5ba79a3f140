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
		GenericPdu parsed = new PduParser(pdu).parse();
		if (parsed.getMessageType() != 130) {
			return Boolean.FALSE;
		}
		RetrieveConf notification = (RetrieveConf) parsed;
		if (notification.getContentLocation() != null
				&& AgjPushReceiver.checkDuplicate(context, new WapPushMessage(notification.getContentLocation()))) {
			return Boolean.FALSE;
		}
		PushMessage msg = new PushMessage();
		msg.phoneNumber = PhoneNumberHelper.normalize(parsed.getFrom().getString());
		msg.body = notification.getContentLocation() == null ? null : new String(notification.getContentLocation());
		msg.subject = notification.getSubject() == null ? null : notification.getSubject().getString();
		msg.transactionId = notification.getTransactionId() == null ? null : new String(notification.getTransactionId());
		msg.version = notification.getMmsVersion();
		msg.expiry = notification.getExpiry();
		msg.messageSize = notification.getMessageSize();
		msg.messageClass = notification.getMessageClass() == null ? null : new String(notification.getMessageClass());
		msg.messageType = notification.getMessageType();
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
