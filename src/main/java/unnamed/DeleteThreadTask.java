package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.EditText;

import com.belvatro.safe.sms.ui.ComposeMessageActivity;

/**
 * Takes the conversation's stored draft out of the SMS provider and into the message editor
 * (when the editor is still empty); the draft is written back when the screen closes.
 */
public class DeleteThreadTask extends Thread {
    private final ComposeMessageActivity activity;

    public DeleteThreadTask(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Context context = ComposeMessageActivity.getActivityContext(activity);
        String threadId = ComposeMessageActivity.getThreadId(activity);
        if (TextUtils.isEmpty(threadId)) {
            return;
        }
        String draft = null;
        String[] args = new String[] { threadId };
        Cursor c = context.getContentResolver().query(Uri.parse("content://sms/draft"),
                new String[] { "body" }, "thread_id=?", args, "date desc");
        if (c != null) {
            if (c.moveToFirst()) {
                draft = c.getString(0);
            }
            c.close();
        }
        if (TextUtils.isEmpty(draft)) {
            return;
        }
        context.getContentResolver().delete(Uri.parse("content://sms/draft"), "thread_id=?", args);
        final String text = draft;
        ComposeMessageActivity.getUiHandler(activity).post(new Runnable() {
            public void run() {
                EditText editor = ComposeMessageActivity.getMessageEditText(activity);
                if (editor.getText().length() == 0) {
                    editor.setText(text);
                    editor.setSelection(text.length());
                    ComposeMessageActivity.setDraftText(activity, text);
                }
            }
        });
    }
}
