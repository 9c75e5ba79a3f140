package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belvatro.safe.service.SendMessageService;
import com.belvatro.safe.sms.ui.KeyguardSmsActivity;

import java.util.LinkedList;

/**
 * Quick reply from the lock screen popup: queues the text to the sender in the same thread,
 * has SendMessageService send it, marks the message answered as read and shows the next unread
 * one (or closes when it was the last).
 */
public class KeyguardSendListener implements View.OnClickListener {
    private final KeyguardSmsActivity activity;

    public KeyguardSendListener(KeyguardSmsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        EditText edit = KeyguardSmsActivity.getReplyEdit(activity);
        String text = edit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showText(activity.context, "请输入要发送的内容!");
            return;
        }
        Context context = activity.context;
        String threadId = KeyguardSmsActivity.getThreadId(activity);
        ContentValues values = new ContentValues();
        values.put("address", KeyguardSmsActivity.getAddress(activity));
        values.put("thread_id", threadId);
        values.put("body", text);
        values.put("date", System.currentTimeMillis());
        values.put("read", 1);
        values.put("type", 6);
        context.getContentResolver().insert(Uri.parse("content://sms"), values);
        Intent service = new Intent(context, SendMessageService.class);
        service.putExtra("conversation_id", threadId);
        service.putExtra("show_notify", true);
        context.startService(service);

        ContentValues read = new ContentValues();
        read.put("read", 1);
        read.put("seen", 1);
        context.getContentResolver().update(
                Uri.parse("content://sms/" + KeyguardSmsActivity.getSmsId(activity)), read, null, null);
        edit.setText("");
        LinkedList messages = KeyguardSmsActivity.getMessages(activity);
        int index = KeyguardSmsActivity.getCurrentIndex(activity);
        messages.remove(index - 1);
        if (messages.isEmpty()) {
            activity.dismiss();
        } else {
            KeyguardSmsActivity.setCurrentIndex(activity, Math.min(index, messages.size()));
            activity.bindMessage();
        }
    }
}
